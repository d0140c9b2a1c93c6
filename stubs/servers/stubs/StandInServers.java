/*
 * Stand-ins for the two servers the app reaches, which can't be had here. stubs/hosts points their
 * host names at this machine; surefire starts them once per test JVM through this JUnit listener.
 * - Ad-control server, https://www.adcontrol.example/ads/ads_control.php?app=PKG: answers
 *   [{"banner":..,"kare":..,"gecis":..}] with the ids that stubs/adcontrol.properties (or the file
 *   named by the system property stubs.adcontrol) holds for the app named; an app it does not know
 *   gets empty strings. Its TLS key is the build's target/stubs.p12, also the tests' trust store.
 * - Image server, http://www.mor.ninja/mobil/resimdroid.php?klasor=K&resim=R: serves file R of
 *   folder K under stubs/images, or 404 when there is no such file.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StandInServers extends RunListener {
	private static HttpsServer adControl;
	private static HttpServer images;

	@Override
	public void testRunStarted(Description description) throws Exception {
		startAdControl();
		images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		images.createContext("/mobil/resimdroid.php", StandInServers::serveImage);
		images.start();
	}

	public static synchronized void startAdControl() throws Exception {
		if (adControl != null) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		adControl = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		adControl.setHttpsConfigurator(new HttpsConfigurator(tls));
		adControl.createContext("/ads/ads_control.php", StandInServers::answerAdControl);
		adControl.start();
	}

	public static synchronized void stopAdControl() {
		if (adControl != null) {
			adControl.stop(0);
			adControl = null;
		}
	}

	private static void answerAdControl(HttpExchange exchange) throws IOException {
		Properties data = new Properties();
		try (Reader in = new FileReader(System.getProperty("stubs.adcontrol", "stubs/adcontrol.properties"))) {
			data.load(in);
		}
		String[] ids = data.getProperty(param(exchange, "app"), ",,").split(",", -1);
		String json = "[{\"banner\":\"" + ids[0] + "\",\"kare\":\"" + ids[1] + "\",\"gecis\":\"" + ids[2] + "\"}]";
		send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void serveImage(HttpExchange exchange) throws IOException {
		Path file = Paths.get("stubs/images", param(exchange, "klasor"), param(exchange, "resim"));
		if (!Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		send(exchange, URLConnection.guessContentTypeFromName(file.toString()), Files.readAllBytes(file));
	}

	private static String param(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
