/*
 * Runs a separate server process and makes the HTTP calls tests need against it. start is
 * synchronized and guarded by a socket probe, so a process is launched only when nothing answers,
 * and post calls start before every request. post form-encodes name/value pairs and parses the
 * JSON reply. register, login and infor build on it, checking the status field and unwrapping
 * infor. smsCode and records read plain endpoints of the same server.
 */
package com.alleto.haoyue.support;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测试用的后台: starts the backend stand-in (stubs/server, class backend.Server) as its own process
 * once per test JVM, unless 127.0.0.1:443 already answers, and stops it when the JVM ends; and
 * talks to it over HTTPS to set up data (the JVM gets the hosts file and trust store from surefire's
 * argLine).
 */
public final class Backend {

	/**
	 * Each action URL is this base plus a page name and ?action=.
	 */
	public static final String SERVICE = "https://web.example/huaqian2/web/webservice/";
	/**
	 * One shared generator for newMobile. Numbers are random and not tracked, so a repeat is
	 * unlikely but possible.
	 */
	private static final Random random = new Random();

	private Backend() {
	}

	public static synchronized void start() throws Exception {
		// Anything listening on the probed port counts as running; nothing checks that it is
		// backend.Server.
		if (answers()) {
			return;
		}
		// The server runs from the test classes directory and keeps its keystore and log in a
		// sibling server directory.
		File classes = classesDir();
		File serverDir = new File(classes.getParentFile(), "server");
		File log = new File(serverDir, "server.log");
		// Uses the java executable of the JVM running the tests.
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", classes.getPath(), "backend.Server",
				"--keystore", new File(serverDir, "server.p12").getPath(), "--exit-on-eof");
		// Standard error is merged into standard output, and both are appended to server.log, so
		// output from earlier runs is kept.
		pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log));
		final Process process = pb.start();
		// The hook destroys the child process when this JVM shuts down normally; a JVM killed
		// outright runs no hooks.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Polls every 100 ms for up to 30 s. A process that exits early fails at once instead of
		// waiting out the deadline, and the message names the log.
		long end = System.currentTimeMillis() + 30000;
		while (!answers()) {
			if (!process.isAlive() || System.currentTimeMillis() > end) {
				throw new IllegalStateException("backend stand-in did not start, see " + log);
			}
			Thread.sleep(100);
		}
	}

	/** Posts the fields (name, value, name, value...) to an action and answers the reply. */
	public static JSONObject post(String action, String... fields) throws Exception {
		start();
		StringBuilder body = new StringBuilder();
		// The condition i + 1 < length drops a trailing unpaired name: ("a", "1", "b") posts a=1
		// only. Names and values are URL-encoded as UTF-8 and joined with &.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
					.append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		// get_init goes to index.php; every other action goes to system_service.php.
		String page = action.equals("get_init") ? "index.php" : "system_service.php";
		HttpURLConnection c = (HttpURLConnection) new URL(SERVICE + page + "?action=" + action).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws IOException for HTTP status 400 and above, so only successful
		// replies are parsed. A body that is not a JSON object throws JSONException.
		return new JSONObject(read(c.getInputStream()));
	}

	/** A mobile number no test has used yet. */
	public static String newMobile() {
		// "13" followed by a nine-digit number from 100000000 to 999999999, eleven digits in all.
		// For example, nextInt returning 5 gives 13100000005.
		return "13" + (100000000 + random.nextInt(900000000));
	}

	/** Registers as the app does (get_code, the texted code, verify_code, reg): the new user. */
	public static JSONObject register(String mobile, String password, String nickname) throws Exception {
		post("get_code", "username", mobile);
		// The code is read back from the server's record of the last text sent to that number, so
		// get_code must come first.
		post("verify_code", "username", mobile, "code", smsCode(mobile));
		return infor(post("reg", "username", mobile, "password", password, "nickname", nickname));
	}

	/** Signs in: the user with its fresh token (a token held before stops working). */
	public static JSONObject login(String mobile, String password) throws Exception {
		return infor(post("login", "username", mobile, "password", password));
	}

	/** The last check code the server "texted" to mobile. */
	public static String smsCode(String mobile) throws Exception {
		return read(new URL("https://web.example/backend/sms?mobile=" + mobile).openStream());
	}

	/** The records of a kind the server holds now. */
	public static JSONArray records(String kind) throws Exception {
		return new JSONArray(read(new URL("https://web.example/backend/records?kind=" + kind).openStream()));
	}

	private static JSONObject infor(JSONObject reply) throws Exception {
		// Status 1 means accepted. Any other value throws with the whole reply, and a missing
		// status throws JSONException.
		if (reply.getInt("status") != 1) {
			throw new IllegalStateException("backend refused: " + reply);
		}
		return reply.getJSONObject("infor");
	}

	private static boolean answers() {
		try (Socket s = new Socket()) {
			// A 500 ms connect timeout keeps each probe short when nothing is listening.
			s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The directory holding backend/Server.class (target/test-classes). */
	private static File classesDir() throws Exception {
		// When the classes are on disk, backend/Server.class sits two levels below the classes
		// root. Inside a jar, or when the class is not found, target/test-classes under the
		// working directory is used.
		URL url = Backend.class.getClassLoader().getResource("backend/Server.class");
		if (url != null && "file".equals(url.getProtocol())) {
			return new File(url.toURI()).getParentFile().getParentFile();
		}
		return new File(System.getProperty("user.dir"), "target/test-classes");
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream i = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads until end of stream and decodes the whole body as UTF-8 at the end, so a
			// multibyte character split across buffer reads stays intact.
			while ((n = i.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
