// Stand-in for Pastebin on loopback: keeps each paste under a new id, answers the API's POST with its link
// and serves the stored text at that link.
package stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * Port 0 lets the system pick a free loopback port, which the returned, already started server
 * reports through getAddress.
 */
public class Pastebin {

	public static HttpServer start() throws IOException {
		final Map<String, String> pastes = new HashMap<String, String>();
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String reply = pastes.get(x.getRequestURI().getPath().substring(1));
			if (x.getRequestMethod().equals("POST")) {
				Map<String, String> form = new HashMap<String, String>();
				String body = new BufferedReader(new InputStreamReader(x.getRequestBody(), "UTF-8")).readLine();
				for (String pair : String.valueOf(body).split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				// Any non-empty key passes here, unlike Pastebin, which rejects unknown keys.
				if (form.getOrDefault("api_dev_key", "").isEmpty()) {
					reply = "Bad API request, invalid api_dev_key";
				} else if (form.getOrDefault("api_paste_code", "").isEmpty()) {
					reply = "Bad API request, api_paste_code was empty";
				} else {
					String id = String.valueOf(pastes.size() + 1);
					pastes.put(id, form.get("api_paste_code"));
					reply = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + id;
				}
			}
			byte[] bytes = (reply == null ? "Not Found" : reply).getBytes("UTF-8");
			x.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
			try (OutputStream out = x.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}
}
