// Stand-in for Minecraft's MutableText (intermediary name class_5250): a chat message that can be coloured.
package net.minecraft;

public class class_5250 implements class_2561 {
	private final String text;

	class_5250(String text) {
		this.text = text;
	}

	@Override
	public String getString() {
		return text;
	}

	// formatted: the server console prints no colours, so the message stays as it is.
	public class_5250 method_27692(class_124 formatting) {
		return this;
	}
}
