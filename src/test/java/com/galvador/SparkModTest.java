package com.galvador;

import com.mojang.brigadier.CommandDispatcher;
import com.sun.net.httpserver.HttpServer;
import net.minecraft.class_2168;
import net.minecraft.server.Main;
import openai.CompletionsServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Each job typed into the mod as the server stand-in loads it, with the OpenAI stand-in on a free port.
class SparkModTest {
	/**
	 * Relative, so it resolves under the working directory of the test run; sparksetup's reply is
	 * compared against its absolute path.
	 */
	private static final File KEY_FILE = new File("./config/buildspark/api-key.txt");
	private static CommandDispatcher<class_2168> dispatcher;
	private static HttpServer openAi;

	/**
	 * Collects every message a command sends back; run clears it, so each call sees only its own
	 * messages.
	 */
	private final List<String> feedback = new ArrayList<>();

	@BeforeAll
	static void load() throws Exception {
		openAi = CompletionsServer.start(0);
		// Port 0 lets the system pick a free port, which is read back from the server's address;
		// the mod is expected to send its completions request to this URL.
		System.setProperty("buildspark.openai.url", "http://localhost:" + openAi.getAddress().getPort() + "/v1/engines/text-davinci-003/completions");
		dispatcher = Main.load(false);
	}

	@AfterAll
	static void stop() {
		openAi.stop(0);
	}

	@BeforeEach
	void removeConfig() {
		KEY_FILE.delete();
		// A folder is deleted only when empty, so this must follow the key file's deletion; when
		// neither exists, both calls just return false.
		KEY_FILE.getParentFile().delete();
	}

	private String run(String line) {
		feedback.clear();
		dispatcher.execute(line, new class_2168(feedback::add));
		// Exactly one message is expected, and the whole list is shown on failure.
		assertEquals(1, feedback.size(), feedback.toString());
		return feedback.get(0);
	}

	@SuppressWarnings("unchecked")
	private static List<String> ideas(String theme) throws ReflectiveOperationException {
		// Reads the mod's private static map of ready-made ideas by reflection, so a test can tell
		// a ready-made answer from an AI one.
		Field field = SparkMod.class.getDeclaredField("THEME_IDEAS");
		field.setAccessible(true);
		return ((Map<String, List<String>>) field.get(null)).get(theme);
	}

	@Test
	void sparkAnswersAReadyMadeIdeaOfItsTheme() throws Exception {
		assertTrue(ideas("Medieval").contains(run("spark Medieval")));
		// The extra word noapi still gives a ready-made idea.
		assertTrue(ideas("Sci-Fi").contains(run("spark Sci-Fi noapi")));
		assertEquals("No predefined ideas available for the theme: Pirate", run("spark Pirate"));
	}

	@Test
	void sparksetupCreatesTheKeyFileOnceAndKeepsIt() throws Exception {
		String answer = "Successfully set up the API key file. Please enter your API key in the file at " + KEY_FILE.getAbsolutePath();
		assertEquals(answer, run("sparksetup"));
		// A fresh setup leaves the key file empty.
		assertEquals("", Files.readString(KEY_FILE.toPath()));
		Files.writeString(KEY_FILE.toPath(), "my-key");
		// A second run reports the same success but must not overwrite the key written in between.
		assertEquals(answer, run("sparksetup"));
		assertEquals("my-key", Files.readString(KEY_FILE.toPath()));
	}

	@Test
	void themesAreSuggested() {
		// Only themes starting with the typed M are suggested, in the mod's own order.
		assertEquals(List.of("Medieval", "Modern"), dispatcher.getCompletionSuggestions("spark M", null).join().getList());
		// With nothing typed after sparkai, all six themes come back, Write-Your-Own included.
		assertEquals(List.of("Medieval", "Modern", "Fantasy", "Industrial", "Sci-Fi", "Write-Your-Own"),
				dispatcher.getCompletionSuggestions("sparkai ", null).join().getList());
	}

	@Test
	void sparkaiAnswersTheAiIdeaForAThemeOrAPhrase() throws Exception {
		run("sparksetup");
		// The key is written with a trailing newline, and the AI answer is still expected.
		Files.writeString(KEY_FILE.toPath(), "test-key\n");
		String answer = run("sparkai Medieval");
		assertTrue(answer.contains("Medieval") && !ideas("Medieval").contains(answer), answer);
		// A quoted phrase is read as one argument and passed on as the theme.
		assertTrue(run("sparkai \"haunted lighthouse\"").contains("haunted lighthouse"));
	}

	@Test
	void sparkaiReportsAMissingOrRefusedKeyOrASilentService() throws Exception {
		assertEquals("No API key provided.", run("sparkai Modern"));
		run("sparksetup");
		// With the file present but empty, the reply is the OpenAI error rather than the
		// missing-key message.
		assertEquals("An error occurred while getting a building idea from OpenAI.", run("sparkai Modern"));
		Files.writeString(KEY_FILE.toPath(), "test-key");
		String url = System.getProperty("buildspark.openai.url");
		// This socket is bound but never accepts or answers, so the preemptive 30-second limit
		// checks that the mod gives up and reports the error instead of hanging.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("buildspark.openai.url", "http://localhost:" + silent.getLocalPort() + "/v1/engines/text-davinci-003/completions");
			assertEquals("An error occurred while getting a building idea from OpenAI.",
					assertTimeoutPreemptively(Duration.ofSeconds(30), () -> run("sparkai Modern")));
		} finally {
			System.setProperty("buildspark.openai.url", url);
		}
	}

	@Test
	void getIdeaAsksTheAiWhenUsingTheApiKey() throws Exception {
		run("sparksetup");
		Files.writeString(KEY_FILE.toPath(), "test-key");
		// Calls the mod directly, outside any command: once the API key is in use, getIdea must
		// come from the AI.
		SparkMod mod = new SparkMod();
		mod.setUsingApiKey(true);
		String idea = mod.getIdea("Fantasy");
		assertTrue(idea.contains("Fantasy") && !ideas("Fantasy").contains(idea), idea);
	}
}
