/*
 * Checks what the Application's startup leaves behind. Two preference values are read back through
 * SP. Then the shared HTTP client sends a GET to a local HttpServer, whose handler records the
 * query string and answers a fixed JSON body. The test idles the main looper until the callback
 * holds the reply, stops the server, and checks both the body and the parameters the client added
 * on its own.
 */
package com.torvolio.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hs.hshttplib.HttpCallBack;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvolio.dao.sp.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PipaAppTest {

	@Test
	public void onCreateLeavesPreferencesAndClientReady() throws Exception {
		assertEquals("notload", SP.create().get("rc_load"));
		assertEquals("external", SP.create().get("netenvi"));

		// One-element arrays let the anonymous handler and callback hand their values back to the
		// test method.
		final String[] query = new String[1];
		// Port 0 takes any free port; the URL below reads the real port back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				query[0] = exchange.getRequestURI().getQuery();
				byte[] body = "{\"error_code\":0}".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		final String[] reply = new String[1];
		PipaApp.getHttpClient().get("http://127.0.0.1:" + server.getAddress().getPort() + "/ping", null,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						reply[0] = t;
					}
				});
		// At most 200 rounds of 25 ms, about 5 s. Idling the main looper on each round lets a
		// callback delivered there run.
		for (int i = 0; i < 200 && reply[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop(0);
		assertEquals("{\"error_code\":0}", reply[0]);
		// The test's URL carries no query, so these parameters must come from the client. The
		// failure message shows the whole query.
		assertTrue(query[0], query[0].contains("packageName=com.torvolio.android.changchun"));
		assertTrue(query[0], query[0].contains("apiVersion=1.0") && query[0].contains("signature="));
	}
}
