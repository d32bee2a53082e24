// Stand-in for the Minecraft server with Fabric Loader: loads the mods named by fabric.mod.json, builds the command
// dispatcher, then runs the commands typed on standard input as the server console. A line ending in a tab prints
// the suggestions for what stands before the tab. Given the argument "client", it also starts the "client" entrypoints.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class Main {
	public static void main(String[] args) throws Exception {
		CommandDispatcher<class_2168> dispatcher = load(args.length > 0 && args[0].equals("client"));
		class_2168 console = new class_2168(System.out::println);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			String command = line.startsWith("/") ? line.substring(1) : line;
			try {
				if (command.endsWith("\t")) {
					System.out.println(String.join(" ", dispatcher.getCompletionSuggestions(command.substring(0, command.length() - 1), console).join().getList()));
				} else {
					dispatcher.execute(command, console);
				}
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			}
		}
	}

	// What Fabric Loader and the server do before any command is typed: start each entrypoint, then fire the command registration event.
	public static CommandDispatcher<class_2168> load(boolean client) throws Exception {
		JsonObject entrypoints;
		try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
		}
		// Only "main" and, when client, "client" entrypoints start; Fabric Loader also starts
		// "server" ones on a dedicated server.
		for (JsonElement name : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
		}
		if (client) {
			for (JsonElement name : entrypoints.getAsJsonArray("client")) {
				((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
			}
		}
		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(),
				client ? class_2170.class_5364.INTEGRATED : class_2170.class_5364.DEDICATED);
		return dispatcher;
	}
}
