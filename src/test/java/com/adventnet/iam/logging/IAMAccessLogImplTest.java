/*
 * Runs one POST through SecurityFilter on an embedded Jetty server and checks the parameter map
 * that IAMAccessLogImpl leaves in the request when the request log runs. The rules come from a
 * security.xml written to a temp folder. It marks a plain password parameter secret, and a pin key
 * secret inside JSON templates, including a template reached through a key matched by a named
 * regex. The request log hands the logged map back through a CompletableFuture, since it runs on a
 * server thread after the response.
 */
package com.adventnet.iam.logging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adventnet.iam.filter.AuthenticationProviderImpl;
import com.adventnet.iam.security.SecurityFilter;
import com.zoho.accounts.cache.IAMCacheFactoryTest;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** At the end of a request through SecurityFilter the host's access log takes its params from IAMAccessLogImpl, secrets masked. */
class IAMAccessLogImplTest
{
	@Test
	@SuppressWarnings("unchecked")
	void secretParamsAndSecretJsonKeysAreMasked() throws Exception
	{
		// The library must be running before SecurityFilter starts with this context.
		IAMCacheFactoryTest.startLibrary();
		Path dir = Files.createTempDirectory("accesslog");
		// The file marks password secret. Its card template makes pin secret, and the wallet
		// template applies card to every key matching card_ followed by digits.
		Files.writeString(dir.resolve("security.xml"), "<security><jsontemplate name=\"card\"><key name=\"pin\" secret=\"true\"/></jsontemplate>"
				+ "<regex name=\"cardkey\" value=\"card_[0-9]+\"/><jsontemplate name=\"wallet\"><key name=\"cardkey\" name-regex=\"true\" type=\"JSONObject\" template=\"card\"/></jsontemplate>"
				+ "<url path=\"/pay\" method=\"post\" authentication=\"optional\"><param name=\"password\" secret=\"true\"/>"
				+ "<param name=\"card\" type=\"JSONObject\" template=\"card\"/><param name=\"note\" type=\"JSONObject\" template=\"card\"/>"
				+ "<param name=\"wallet\" type=\"JSONObject\" template=\"wallet\"/>"
				+ "<param name=\"memo\" type=\"JSONObject\" template=\"card\"/><param name=\"pick\" type=\"JSONObject\" template=\"card\" template-param=\"kind\"/></url></security>");
		ServletContextHandler context = new ServletContextHandler();
		context.setResourceBase(dir.toString());
		FilterHolder filter = context.addFilter(SecurityFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		filter.setInitParameter("authentication.provider", AuthenticationProviderImpl.class.getName());
		filter.setInitParameter("security.files", "/security.xml");
		filter.setInitParameter("service.name", "ZohoDemo");
		// Only /none has a servlet, so /pay reaches the filter and the request log even though no
		// servlet serves it.
		context.addServlet(HttpServlet.class, "/none");
		CompletableFuture<Object> logged = new CompletableFuture<>();
		Server server = new Server(0);
		server.setHandler(context);
		// This runs after each request. It sets memo as an excluded param just before
		// endOfRequest, then passes the resulting ACCESSLOG_PARAMS_MAP out through the future.
		server.setRequestLog((request, response) -> {
			try
			{
				request.setAttribute("ACCESSLOG_EXCLUDED_PARAMS", List.of("memo"));
				new IAMAccessLogImpl().endOfRequest(request, response);
				logged.complete(request.getAttribute("ACCESSLOG_PARAMS_MAP"));
			}
			catch(Exception e)
			{
				// Failing the future makes logged.get rethrow the error instead of waiting for the
				// timeout.
				logged.completeExceptionally(e);
			}
		});
		server.start();
		try
		{
			// Each JSON value is URL-encoded into the form body. The note value is not JSON at
			// all.
			String body = "user=ann&password=secret1&card=" + URLEncoder.encode("{\"pin\":\"1234\",\"name\":\"Ann\"}", "UTF-8") + "&note=not-json"
					+ "&wallet=" + URLEncoder.encode("{\"card_1\":{\"pin\":\"1234\"}}", "UTF-8")
					+ "&memo=" + URLEncoder.encode("{\"name\":\"Ann\"}", "UTF-8")
					+ "&pick=" + URLEncoder.encode("{\"kind\":5,\"pin\":\"1234\"}", "UTF-8");
			HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + server.getURI().getPort() + "/pay"))
					.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
					HttpResponse.BodyHandlers.discarding());
			// This waits at most ten seconds for the request log, which runs after the client has
			// its response.
			Map<String, String[]> params = (Map<String, String[]>) logged.get(10, TimeUnit.SECONDS);
			assertArrayEquals(new String[] {"ann"}, params.get("user"));
			// Each masked value appears as five asterisks.
			assertArrayEquals(new String[] {"*****"}, params.get("password"));
			JSONObject card = new JSONObject(params.get("card")[0]);
			assertEquals("*****", card.get("pin"));
			assertEquals("Ann", card.get("name"));
			// a value that does not parse as its JSON type is logged as received
			assertArrayEquals(new String[] {"not-json"}, params.get("note"));
			// a key that a named regex of the security file matches is walked with its key rule's template
			assertEquals("*****", new JSONObject(new JSONObject(params.get("wallet")[0]).getString("card_1")).get("pin"));
			// a JSON param on the host's excluded list, and one whose masking fails, are masked whole
			assertArrayEquals(new String[] {"*****"}, params.get("memo"));
			assertArrayEquals(new String[] {"*****"}, params.get("pick"));
		}
		finally
		{
			// Stopping in finally frees the server and its port even when an assertion fails.
			server.stop();
		}
	}
}
