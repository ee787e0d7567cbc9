package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's PHP web service (https://web.example/huaqian2/web/webservice/index.php
 * and system_service.php, "action=..."): a small working replacement run as its own program. It
 * keeps its records in memory and answers in the JSON form BaseResult / MResult read.
 *
 * <pre>
 * java -cp target/test-classes backend.Server [--bind 127.0.0.1] [--port 443]
 *      [--keystore target/server/server.p12] [--storepass backend] [--exit-on-eof]
 * </pre>
 *
 * Paths: POST (or GET) .../webservice/*.php?action=X runs action X (see {@link Actions});
 * GET /huaqian2/web/uploads/... serves uploaded files; GET /backend/sms?mobile=M answers the last
 * check code "texted" to M and GET /backend/records?kind=K the records of kind K (for tests).
 * With --exit-on-eof the server ends when its standard input closes (its parent process ended).
 */
public final class Server {

	static final String PREFIX = "/huaqian2/web/";

	private Server() {
	}

	/** Every group of actions; a new group adds its line here. */
	static Actions actions() {
		Actions a = new Actions();
		SystemActions.install(a);
		UserActions.install(a);
		FileActions.install(a);
		ProfileActions.install(a);
		MeActions.install(a);
		SetupActions.install(a);
		SkillActions.install(a);
		NeedActions.install(a);
		WalletActions.install(a);
		NoticeActions.install(a);
		TrendActions.install(a);
		HomeActions.install(a);
		return a;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		String bind = "127.0.0.1";
		int port = 443;
		String keystore = "target/server/server.p12";
		String storepass = "backend";
		boolean exitOnEof = false;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.equals("--exit-on-eof")) {
				exitOnEof = true;
			} else if (i + 1 < args.length) {
				String v = args[++i];
				switch (arg) {
				case "--bind": bind = v; break;
				case "--port": port = Integer.parseInt(v); break;
				case "--keystore": keystore = v; break;
				case "--storepass": storepass = v; break;
				default: throw new IllegalArgumentException("unknown option " + arg);
				}
			} else {
				throw new IllegalArgumentException("unknown option " + arg);
			}
		}
		final Actions actions = actions();

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, storepass.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, storepass.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(bind, port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", ex -> handle(actions, ex));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("backend stand-in: https://" + bind + ":" + port + PREFIX + "webservice/");

		if (exitOnEof) {
			while (System.in.read() >= 0) {
				// wait for the parent to go
			}
			System.out.println("backend stand-in: parent gone, stopping");
			System.exit(0);
		}
	}

	private static void handle(Actions actions, HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(PREFIX + "webservice/") && path.endsWith(".php")) {
				Request r = Request.read(ex);
				Map<String, Object> reply;
				synchronized (Store.class) {
					reply = actions.run(r);
				}
				System.out.println(r.action + " → " + reply.get("status") + " " + reply.get("msg"));
				send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith(PREFIX + "uploads/")) {
				Request.Upload f;
				synchronized (Store.class) {
					f = FileActions.file(path.substring(PREFIX.length()));
				}
				if (f == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, f.contentType, f.data);
				}
			} else if (path.equals("/backend/sms")) {
				String code;
				synchronized (Store.class) {
					code = UserActions.sentCodes.get(query(ex, "mobile"));
				}
				send(ex, code == null ? 404 : 200, "text/plain", (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/backend/records")) {
				String json;
				synchronized (Store.class) {
					json = Json.write(Store.all(query(ex, "kind")));
				}
				send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String query(HttpExchange ex, String name) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				}
			}
		}
		return "";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		Request.readAll(ex.getRequestBody());
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (!head) {
				out.write(body);
			}
		}
	}
}
