// Stand-in for Fabric Loader's @Environment: marks a class that belongs to one side only.
package net.fabricmc.api;

public @interface Environment {
	EnvType value();
}
