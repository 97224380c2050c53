package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the data server, which can't be had. It serves the files of one folder
 * (Android_version.txt, "version=<v> describe=<text>", and camera.bin) under
 * /Public/Uploads/Android/ on 127.0.0.1, answering "Range: bytes=<from>-<to>" with 206 and those
 * bytes. Run alone: java server.DataServer <folder> [port].
 */
public final class DataServer {

	private final HttpServer http;

	private DataServer(File folder, int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/Public/Uploads/Android/", exchange -> serve(folder, exchange));
		http.start();
	}

	public static DataServer start(File folder, int port) throws IOException {
		return new DataServer(folder, port);
	}

	/** The address of a file on this server. */
	public String url(String name) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/Public/Uploads/Android/" + name;
	}

	public void stop() {
		http.stop(0);
	}

	private static void serve(File folder, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		int from = 0;
		int to = data.length - 1;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-", -1);
			from = Integer.parseInt(bounds[0].trim());
			if (bounds[1].trim().length() > 0) {
				to = Math.min(to, Integer.parseInt(bounds[1].trim()));
			}
			status = 206;
			exchange.getResponseHeaders().add("Content-Range",
					"bytes " + from + "-" + to + "/" + data.length);
		}
		int length = Math.max(0, to - from + 1);
		exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
		OutputStream out = exchange.getResponseBody();
		out.write(data, from, length);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		DataServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("serving " + args[0] + " at " + server.url(""));
	}
}
