// Stand-in for Fabric Loader's ClientModInitializer: a "client" entrypoint, started on the game client only.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
