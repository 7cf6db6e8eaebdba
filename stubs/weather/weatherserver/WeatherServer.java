/*
 * Stand-in for the weather API, which cannot be reached from here: serves
 * GET /<key>/ig/api?weather=<place> on 127.0.0.1 from the places in stubs/weather/observations.txt,
 * in the API's XML form, and answers problem_cause for a place that it does not know.
 * It is a test source, not part of the app.
 */
package weatherserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class WeatherServer {

	/** Starts the server on 127.0.0.1:port; stop(0) ends it. */
	public static HttpServer start(int port) throws IOException {
		List<String[]> places = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/weather/observations.txt"), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#"))
				places.add(line.split("\\|"));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			if (!exchange.getRequestURI().getPath().matches("/[^/]+/ig/api")) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			String place = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String parameter : query == null ? new String[0] : query.split("&")) {
				if (parameter.startsWith("weather="))
					place = URLDecoder.decode(parameter.substring(8), StandardCharsets.UTF_8);
			}
			String weather = "<problem_cause data=\"\"/>";
			for (String[] known : places) {
				if (known[0].split(",")[0].equalsIgnoreCase(place) || known[1].equalsIgnoreCase(place)) {
					long fahrenheit = Math.round(Double.parseDouble(known[2]) * 9 / 5 + 32);
					weather = "<forecast_information><city data=\"" + known[0] + "\"/><postal_code data=\"" + known[1]
							+ "\"/></forecast_information><current_conditions><temp_f data=\"" + fahrenheit
							+ "\"/><temp_c data=\"" + known[2] + "\"/></current_conditions>";
				}
			}
			byte[] reply = ("<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>" + weather + "</weather></xml_api_reply>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(reply);
			}
		});
		server.start();
		return server;
	}
}
