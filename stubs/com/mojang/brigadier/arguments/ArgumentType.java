// Stand-in for Brigadier's ArgumentType: reads one kind of value from a typed line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

public interface ArgumentType<T> {
	T parse(StringReader reader);
}
