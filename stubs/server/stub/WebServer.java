// Stands in for the website and its web service, which can't be had here. JDK only; start it as
//   java stubs/server/stub/WebServer.java PORT FOLDER
// A SOAP POST of GetDiscussion answers with the JSON array of the discussions of the request's
// Type, read from FOLDER/discussions.txt (one a line: Type, ForumId, Title, Description, Name,
// PortraitName, CreateDateTime, apart by tabs). A GET serves FOLDER's files, or 404.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServer {

	private static final String[] KEYS = { "Type", "ForumId", "Title", "Description", "Name", "PortraitName", "CreateDateTime" };

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Stub server on port " + args[0] + ", serving " + args[1]);
	}

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				if ("POST".equals(exchange.getRequestMethod())) {
					soap(exchange, folder);
				}
				else {
					File file = new File(folder, exchange.getRequestURI().getPath());
					if (file.isFile()) {
						send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
					}
					else {
						send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
					}
				}
			}
			finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void soap(HttpExchange exchange, File folder) throws IOException {
		String method, namespace, type;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0);
			Element call = firstElement(body);
			method = call.getLocalName();
			namespace = call.getNamespaceURI();
			Node typeNode = call.getElementsByTagNameNS("*", "Type").item(0);
			type = typeNode == null ? "" : typeNode.getTextContent();
		}
		catch (Exception e) {
			fault(exchange, "Bad request: " + e);
			return;
		}
		if (!"GetDiscussion".equals(method)) {
			fault(exchange, "No method " + method);
			return;
		}
		String result = "<GetDiscussionResult>" + xml(discussions(new File(folder, "discussions.txt"), type)) + "</GetDiscussionResult>";
		envelope(exchange, 200, "<GetDiscussionResponse xmlns=\"" + xml(namespace) + "\">" + result + "</GetDiscussionResponse>");
	}

	/** The JSON array of the discussions of this type; one "Server Error" entry when the file can't be read. */
	static String discussions(File file, String type) {
		StringBuilder json = new StringBuilder("[");
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] values = line.split("\t", -1);
				if (values.length != KEYS.length || !values[0].equals(type)) {
					continue;
				}
				json.append(json.length() > 1 ? ",{" : "{");
				for (int i = 1; i < KEYS.length; i++) {
					json.append(i > 1 ? "," : "").append(json(KEYS[i])).append(':').append(json(values[i]));
				}
				json.append('}');
			}
		}
		catch (IOException e) {
			return "[{\"Name\":\"Server Error\"}]";
		}
		return json.append(']').toString();
	}

	private static void fault(HttpExchange exchange, String message) throws IOException {
		envelope(exchange, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + xml(message) + "</faultstring></soap:Fault>");
	}

	private static void envelope(HttpExchange exchange, int status, String body) throws IOException {
		String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
		send(exchange, status, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " " + status);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("empty " + parent.getLocalName());
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String json(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			}
			else if (c < ' ') {
				out.append(String.format("\\u%04x", (int) c));
			}
			else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}
}
