// Stand-in for Fentario's charge server, a billing service that can't be had here: a small HTTP server
// that answers the price list from the file it was given, and answers every top-up unpaid unless a
// test's own call has set it to pay. Run it alone with: java -cp target/classes fentario.server.ChargeServer PORT PRICE_LIST_FILE
package fentario.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChargeServer {

	private static volatile boolean paying = false;

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("charge server at http://localhost:" + server.getAddress().getPort());
	}

	/** Starts the server on the port (0: a free one) with the price list file, a JSON array of {"priceID", "price"}. */
	public static HttpServer start(int port, String priceListFile) throws IOException {
		final String priceList = new String(Files.readAllBytes(Paths.get(priceListFile)), StandardCharsets.UTF_8).trim();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/pricelist", exchange -> {
			if (hasClient(form(exchange.getRequestURI().getRawQuery()))) {
				answer(exchange, "{\"RetCode\":0,\"RetMsg\":\"OK\",\"PriceList\":" + priceList + "}");
			} else {
				answer(exchange, "{\"RetCode\":1,\"RetMsg\":\"client id and key are required\"}");
			}
		});
		server.createContext("/topup", exchange -> {
			if (!hasClient(form(read(exchange.getRequestBody())))) {
				answer(exchange, "{\"RetCode\":1,\"RetMsg\":\"client id and key are required\"}");
			} else if (paying) {
				answer(exchange, "{\"RetCode\":0,\"RetMsg\":\"paid\",\"OrderID\":\"" + UUID.randomUUID() + "\"}");
			} else {
				answer(exchange, "{\"RetCode\":2,\"RetMsg\":\"unpaid\"}");
			}
		});
		server.start();
		return server;
	}

	/** For tests only: lets top-ups be paid. */
	public static void setPaying(boolean value) {
		paying = value;
	}

	private static boolean hasClient(Map<String, String> form) {
		return !form.getOrDefault("clientId", "").isEmpty() && !form.getOrDefault("clientKey", "").isEmpty();
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> form = new HashMap<String, String>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				String[] nameValue = pair.split("=", 2);
				form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return form;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
