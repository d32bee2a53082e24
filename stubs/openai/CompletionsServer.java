// Stand-in for OpenAI's completions endpoint, on this machine: POST /v1/engines/text-davinci-003/completions with
// "Authorization: Bearer <key>" answers {"choices": [{"text": ...}]}, a building idea made from the prompt's theme.
// Start it with the port as its argument.
package openai;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class CompletionsServer {
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		Gson gson = new Gson();
		server.createContext("/v1/engines/text-davinci-003/completions", exchange -> {
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			Object answer;
			int status;
			// Any non-blank bearer key passes here, while OpenAI's service answers 401 to a key it
			// did not issue.
			if (authorization == null || !authorization.startsWith("Bearer ") || authorization.substring(7).isBlank()) {
				status = 401;
				answer = Map.of("error", Map.of("message", "No API key in the Authorization header."));
			} else {
				String prompt = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class).get("prompt").getAsString();
				int themeAt = prompt.lastIndexOf("theme of ");
				String theme = themeAt < 0 ? prompt : prompt.substring(themeAt + "theme of ".length());
				status = 200;
				// A fixed sentence built around the theme, where the real service returns
				// model-written text and more fields.
				answer = Map.of("choices", List.of(Map.of("text", "Landmark of " + theme + ": Build a landmark in the " + theme
						+ " theme, with a grand entrance, a main hall and a garden around it, using blocks whose colours fit " + theme + ".")));
			}
			byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("OpenAI stand-in listening on http://localhost:" + server.getAddress().getPort() + "/v1/engines/text-davinci-003/completions");
	}
}
