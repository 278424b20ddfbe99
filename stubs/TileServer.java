/*
 * Stand-in for the map tile server that com.vellatix.hjgepmap.hjGetMap names, which can't be
 * reached here. It is not that server: it answers the same tile requests, taking x, y and l from
 * the query, with a 256x256 PNG whose colour is worked out from those numbers, so that
 * neighbouring tiles differ. The app's own requests reach it through the JVM's HTTP proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=the port printed here); the app's URLs stay as written.
 *
 * Start:  java stubs/TileServer.java [port]      (0 picks a free port; it prints the port)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class TileServer {

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", TileServer::answer);
		server.start();
		System.out.println("tile server on port " + server.getAddress().getPort());
	}

	static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		byte[] body;
		int status = 200;
		try {
			body = tile(Integer.parseInt(query.get("x")), Integer.parseInt(query.get("y")),
					Integer.parseInt(query.get("l")));
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		} catch (RuntimeException e) {
			status = 404;
			body = "tile requests need x, y and l\n".getBytes();
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** One tile: a colour from x, y and the level, with a darker border. */
	static byte[] tile(int x, int y, int level) throws IOException {
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		float hue = Math.floorMod(x + 2 * y + 5 * level, 12) / 12f;
		g.setColor(Color.getHSBColor(hue, 0.45f, 0.9f));
		g.fillRect(0, 0, 256, 256);
		g.setColor(Color.getHSBColor(hue, 0.6f, 0.5f));
		g.drawRect(0, 0, 255, 255);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
