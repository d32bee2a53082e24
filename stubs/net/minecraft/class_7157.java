// Stand-in for Minecraft's CommandRegistryAccess (intermediary name class_7157): only handed to the command registration callback.
package net.minecraft;

public class class_7157 {
}
