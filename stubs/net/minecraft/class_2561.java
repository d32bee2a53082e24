// Stand-in for Minecraft's Text (intermediary name class_2561): a chat message.
package net.minecraft;

public interface class_2561 {
	String getString();

	// Text.literal
	static class_5250 method_43470(String text) {
		return new class_5250(text);
	}

	// Text.of
	static class_2561 method_30163(String text) {
		return new class_5250(text);
	}
}
