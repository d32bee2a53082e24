// Stand-in for Minecraft's ServerCommandSource (intermediary name class_2168): who ran a command, and where its feedback goes.
package net.minecraft;

import java.util.function.Consumer;

public class class_2168 {
	private final Consumer<String> output;

	public class_2168(Consumer<String> output) {
		this.output = output;
	}

	// sendFeedback: the one who ran the command is the only one here, so broadcastToOps changes nothing.
	public void method_9226(class_2561 message, boolean broadcastToOps) {
		output.accept(message.getString());
	}
}
