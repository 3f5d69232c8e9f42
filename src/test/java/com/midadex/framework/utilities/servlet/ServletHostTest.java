/*
 * Starts an embedded Jetty server once for the class, binds ExampleHostServlet at /host and drives
 * it over real HTTP with the JDK HttpClient. Each test instance gets its own client with its own
 * CookieManager. The session cookie therefore carries across the requests within one test, and the
 * session values kept by the helpers can be checked through the echoed hidden inputs. startJetty
 * sets the shared server and url before any test runs, and stopJetty stops the server after all of
 * them.
 */
package com.midadex.framework.utilities.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the servlet helpers in a real Jetty 9.4 on a free loopback port, through ExampleHostServlet,
 * whose web application folder is src/test/resources/servlet.
 */
class ServletHostTest
{
	/**
	 * A user agent that the helpers treat as able to show SVG, so image defaults to svg when it is
	 * not given.
	 */
	private static final String FIREFOX = "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0";
	/**
	 * An old Internet Explorer user agent, for which the default image becomes jpg instead.
	 */
	private static final String MSIE = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)";

	private static Server server;
	private static String url;
	/**
	 * A per-instance field, so each test starts without a session cookie and therefore with a new
	 * session.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	@BeforeAll
	static void startJetty() throws Exception
	{
		// Port 0 lets the system pick a free port on loopback only; the port actually bound is
		// read back after start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		// SESSIONS turns on session handling, which the helpers need in order to keep depth and
		// image between requests.
		final ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// The resource base is the servlet folder on the test classpath, and the servlet's init
		// hands that folder's real path to GrapheneServletContext as its root.
		context.setResourceBase(Paths.get(ServletHostTest.class.getResource("/servlet").toURI()).toString());
		context.addServlet(ExampleHostServlet.class, "/host");
		server.setHandler(context);
		server.start();
		// The local port is known only after start; the Server constructor given an address
		// creates this single connector.
		url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/host";
	}

	@AfterAll
	static void stopJetty() throws Exception
	{
		server.stop();
	}

	/**
	 * Every request goes through the shared client, so the cookie, and with it the session,
	 * persists between calls in one test.
	 */
	private String send(final HttpRequest.Builder request) throws Exception
	{
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	/**
	 * Builds the attribute text of a hidden input as the servlet echoes it, so that it can be
	 * searched for in the response body.
	 */
	private static String input(final String name, final String value)
	{
		return "name=\"" + name + "\" value=\"" + value + "\"";
	}

	@Test
	void getParametersAreReadBackAndTheVertexIsFoundUnderTheServletRoot() throws Exception
	{
		// The first request of a new session stores depth 3. Image is absent and gets the svg
		// default for the Firefox agent.
		final String body = send(HttpRequest.newBuilder(URI.create(url
				+ "?database=extmem://g&vertex-type=Class&vertex=alice&depth=3")).header("User-Agent", FIREFOX));
		assertTrue(body.contains(input("vertex", "alice")), body);
		assertTrue(body.contains(input("depth", "3")), body);
		assertTrue(body.contains(input("image", "svg")), body);
		// The vertex line prints the found vertex as vertex-type, dot, vertex name, here
		// Class.alice.
		assertTrue(body.contains("vertex: Class.alice"), body);
		// the same session asks another database and gives no depth
		final String next = send(HttpRequest.newBuilder(URI.create(url
				+ "?database=extmem://depot&vertex-type=Class&vertex=crate")).header("User-Agent", FIREFOX));
		assertTrue(next.contains("vertex: Class.crate"), next);
		// Depth 3 comes from the session, because this request gives no depth.
		assertTrue(next.contains(input("depth", "3")), next);
		// Stores png as the session's image for the two requests that follow.
		send(HttpRequest.newBuilder(URI.create(url + "?image=png")).header("User-Agent", FIREFOX));
		// a value that the request gives under the -sel name wins over the session's
		String sel = send(HttpRequest.newBuilder(URI.create(url + "?depth-sel=7&image-sel=jpg")).header("User-Agent", FIREFOX));
		assertTrue(sel.contains(input("depth", "7")) && sel.contains(input("image", "jpg")), sel);
		// With no parameters, the session values 3 and png come back, so the -sel values 7 and jpg
		// only affected the one response and were not stored.
		sel = send(HttpRequest.newBuilder(URI.create(url)).header("User-Agent", FIREFOX));
		assertTrue(sel.contains(input("depth", "3")) && sel.contains(input("image", "png")), sel);
	}

	@Test
	void onlyAnSvgAwareUserAgentGetsSvg() throws Exception
	{
		// There is no image parameter and the user agent is one without SVG support, so the echoed
		// image is jpg.
		assertTrue(send(HttpRequest.newBuilder(URI.create(url)).header("User-Agent", MSIE)).contains(input("image", "jpg")));
	}

	@Test
	void postParametersAreReadBackAndKeptInTheSession() throws Exception
	{
		// The builder is reused: each POST call replaces the body, while the client's cookie keeps
		// the session between calls.
		final HttpRequest.Builder post = HttpRequest.newBuilder(URI.create(url))
				.header("Content-Type", "application/x-www-form-urlencoded");
		// a first POST without depth or image gets the defaults
		String body = send(post.POST(HttpRequest.BodyPublishers.ofString("vertex=ann")));
		// With nothing in the session yet, the defaults apply: depth 1 and image svg.
		assertTrue(body.contains(input("depth", "1")), body);
		assertTrue(body.contains(input("image", "svg")), body);
		body = send(post.POST(HttpRequest.BodyPublishers.ofString("vertex=bob&depth=5&image=png")));
		assertTrue(body.contains(input("vertex", "bob")), body);
		assertTrue(body.contains(input("depth", "5")), body);
		// carol gives neither depth nor image, so 5 and png come back from the session that the
		// previous POST filled.
		body = send(post.POST(HttpRequest.BodyPublishers.ofString("vertex=carol")));
		assertTrue(body.contains(input("depth", "5")), body);
		assertTrue(body.contains(input("image", "png")), body);
	}
}
