// Stand-in for Fabric Loader's ModInitializer: a "main" entrypoint, started on the server and on the client.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
