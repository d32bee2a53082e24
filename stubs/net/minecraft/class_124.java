// Stand-in for Minecraft's Formatting (intermediary name class_124): the chat colours that the mod uses.
package net.minecraft;

public enum class_124 {
	field_1060, // GREEN
	field_1061 // RED
}
