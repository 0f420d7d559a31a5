/*
 * Tests send HTTP requests through the web filters hosted by AgentServer and check the status,
 * body and Location header of each answer. The accounts data behind the server is the live JSON in
 * AgentServer.accountsStore; several tests edit it and restore it in finally blocks so that later
 * tests see the same data. Helper methods build the credentials that some requests need: a DPoP
 * proof, and a context token made on the test thread. start runs once before all tests, so every
 * test shares one server and one set of filter instances.
 */
package com.adventnet.iam.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.ContextAuthToken;
import com.adventnet.iam.IAMContext;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ProcessConstants;
import com.adventnet.iam.agent.AgentServer;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.DPoPDecoder;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.JWTCreator;
import com.zoho.accounts.RSAlgorithm;
import com.zoho.accounts.agent.AccountsAgentSetup.BootStrapConfig;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SecurityFilter, AccountsAgentFilter and StructsFilter of web.xml against the accounts server stand-in. */
class WebFiltersTest
{
	/**
	 * These are the two sign-in cookies that resolve to user 1001, as the 200 answer and body of
	 * the first test show. Tests that need a signed-in browser session send this value as the
	 * Cookie header.
	 */
	static final String COOKIE = "_iamadt=adt1001; _iambdt=bdt1001";

	@BeforeAll
	static void start() throws Exception
	{
		// The server is started first because the next line only reaches the filter instances
		// already present in FILTER_INSTANCES.
		AgentServer.start();
		// the service signs (stateless cookies, calls to other services) with its own ISC key
		SecurityFilterProperties.FILTER_INSTANCES.values().forEach(p -> p.getSecurityProperties().setProperty("isc.private.key", BootStrapConfig.ISC_PRIVATEKEY.getValue()));
	}

	/**
	 * Returns an empty string when there is no Location header. A failing contains check then
	 * reports a readable value instead of throwing from Optional.
	 */
	static String location(HttpResponse<String> r)
	{
		return r.headers().firstValue("Location").orElse("");
	}

	@Test
	void ticketCookieReachesTheServletAsItsUserAndNoTicketGoesToLogin() throws Exception
	{
		HttpResponse<String> r = AgentServer.get("/iam/me", COOKIE);
		assertEquals(200, r.statusCode());
		assertTrue(r.body().startsWith("1001|1001|"), r.body());
		// With no cookie the filter answers 302 to the login page. It passes the requested path
		// URL-encoded as serviceurl, so /iam/me becomes %2Fiam%2Fme.
		r = AgentServer.get("/iam/me", null);
		assertEquals(302, r.statusCode());
		assertTrue(location(r).contains("/login.html?serviceurl=%2Fiam%2Fme"), location(r));
	}

	@Test
	void oauthHeaderPassesAndARevokedTokenIsRefused() throws Exception
	{
		// The arguments of send are the path, one header name and value, a body (null here) and,
		// in later calls, more header name-value pairs.
		HttpResponse<String> r = AgentServer.send("/iam/api", "Authorization", "Zoho-oauthtoken 1000.abc.def", null);
		assertEquals(200, r.statusCode());
		assertTrue(r.body().startsWith("1001|1001|"), r.body());
		// A bad token in an API call gets a 401, not the login redirect that a cookie request
		// gets.
		assertEquals(401, AgentServer.send("/iam/api", "Authorization", "Zoho-oauthtoken 1000.revoked.def", null).statusCode());
	}

	@Test
	void clearingAUsersCacheDropsItsCachedOAuthToken() throws Exception
	{
		// This is the first OAuthToken entry itself, not a copy, so changing it changes what the
		// accounts server answers.
		JSONObject token = AgentServer.accountsStore.getJSONArray("OAuthToken").getJSONObject(0);
		try
		{
			assertEquals(200, AgentServer.send("/iam/api", "Authorization", "Zoho-oauthtoken 1000.abc.def", null).statusCode());
			// the accounts server no longer knows the token
			token.put("AUTHTOKEN", "1000.abc.gone");
			// Clearing user 1001's cache makes the next request ask the accounts server again,
			// where the old token no longer exists. Without this line the cached result would
			// still give 200.
			AbstractTokenManager.clearAllUserCache("1001");
			assertEquals(401, AgentServer.send("/iam/api", "Authorization", "Zoho-oauthtoken 1000.abc.def", null).statusCode());
		}
		finally
		{
			// Putting the token back keeps the other tests that send it passing, whatever the
			// outcome here.
			token.put("AUTHTOKEN", "1000.abc.def");
		}
	}

	@Test
	void passwordHeaderAndApiKeyPassAndWrongOnesAreRefused() throws Exception
	{
		Base64.Encoder b64 = Base64.getEncoder();
		// Basic credentials are the email and password joined by a colon and Base64-encoded, using
		// the platform default charset.
		HttpResponse<String> r = AgentServer.send("/iam/api", "Authorization", "Basic " + b64.encodeToString("jdoe@mail.example:secret-1001".getBytes()), null);
		assertEquals(200, r.statusCode());
		assertTrue(r.body().startsWith("1001|1001|"), r.body());
		assertEquals(401, AgentServer.send("/iam/api", "Authorization", "Basic " + b64.encodeToString("jdoe@mail.example:wrong".getBytes()), null).statusCode());
		// The API key is read from the zapikey query parameter, not from a header.
		r = AgentServer.get("/iam/key?zapikey=apikey-1001", null);
		assertEquals(200, r.statusCode());
		assertTrue(r.body().startsWith("1001|1001|"), r.body());
		assertEquals(401, AgentServer.get("/iam/key?zapikey=unknown", null).statusCode());
	}

	/** A DPoP proof (RFC 9449) of the key, for GET /iam/api with the token. */
	static String dpopProof(KeyPair keys, String token) throws Exception
	{
		// The proof carries the public key as a JWK, with the exponent and modulus
		// base64url-encoded without padding. It is signed RS256 with the matching private key.
		RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		JSONObject jwk = new JSONObject().put("kty", "RSA").put("e", b64.encodeToString(pub.getPublicExponent().toByteArray())).put("n", b64.encodeToString(pub.getModulus().toByteArray()));
		RSAlgorithm alg = new RSAlgorithm(keys.getPrivate());
		alg.setJWTAlgorithm(JWTConstants.JWTAlgs.RS256);
		// The proof's jti is the token itself. htm and htu bind it to GET on this server's port
		// and path, and ath carries the token hash from AbstractTokenManager.
		return new JWTCreator.Builder().setType("dpop+jwt").setHeaderClaims("jwk", jwk).setAlgorithm(JWTConstants.JWTAlgs.RS256).setJWTID(token).setLeeway(60)
				.setClaims("htm", "GET").setClaims("htu", "http://localhost:" + AgentServer.port + "/iam/api").setClaims("ath", AbstractTokenManager.getTokenHash(token)).build().sign(alg);
	}

	@Test
	void dpopBoundTokenPassesOnlyWithAProofOfItsKey() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		KeyPair keys = generator.generateKeyPair();
		String proof = dpopProof(keys, "1000.dpop.def");
		JSONArray tokens = AgentServer.accountsStore.getJSONArray("OAuthToken");
		// The thumbprint is taken from the key inside the proof, so only proofs signed with this
		// key pair match it.
		String thumbprint = new DPoPDecoder(proof, null, null, null, null).getPublicKeyThumbprint();
		// The first token entry is copied through a toString round-trip, so the original stays
		// unchanged. The copy is added as a new DPoP-bound token with that thumbprint.
		tokens.put(new JSONObject(tokens.getJSONObject(0).toString()).put("AUTHTOKEN", "1000.dpop.def").put("DPOP_THUMBPRINT", thumbprint));
		// A DPoP token with no proof header is refused.
		assertEquals(401, AgentServer.send("/iam/api", "Authorization", "DPoP 1000.dpop.def", null).statusCode());
		// A proof signed with a freshly generated key pair is also refused, because its thumbprint
		// differs from the stored one.
		assertEquals(401, AgentServer.send("/iam/api", "Authorization", "DPoP 1000.dpop.def", null, "DPoP", dpopProof(generator.generateKeyPair(), "1000.dpop.def")).statusCode());
		HttpResponse<String> r = AgentServer.send("/iam/api", "Authorization", "DPoP 1000.dpop.def", null, "DPoP", proof);
		assertEquals(200, r.statusCode());
		assertTrue(r.body().startsWith("1001|1001|"), r.body());
	}

	@Test
	void statelessCookiePassesOnPostOnlyWithItsCsrfValue() throws Exception
	{
		// The _zsl value is signed with the ISC key that start() set on the filters. The csrf
		// cookie holds the value that a POST must repeat.
		String cookie = "_zsl=" + SecurityUtil.generateSignature("1001:1600000000000", SecurityUtil.SystemAuthType.ISC) + "; csrf=c1";
		// The empty body makes this a POST. Without the csrf parameter it is refused.
		assertEquals(401, AgentServer.send("/iam/api", "Cookie", cookie, "").statusCode());
		HttpResponse<String> r = AgentServer.send("/iam/api?csrf=c1", "Cookie", cookie, "");
		assertEquals(200, r.statusCode(), r.body());
		// Putting an x in front of the signed value breaks the signature, so the request is
		// refused even with the right csrf value.
		assertEquals(401, AgentServer.send("/iam/api?csrf=c1", "Cookie", cookie.replace("_zsl=", "_zsl=x"), "").statusCode());
	}

	@Test
	void clearTicketCacheDropsTheCachedUser() throws Exception
	{
		// The first ticket is saved so it can be put back if clearing the cache removes it from
		// the store.
		JSONArray tickets = AgentServer.accountsStore.getJSONArray("Ticket");
		Object ticket = tickets.get(0);
		try
		{
			assertEquals(200, AgentServer.get("/iam/me", COOKIE).statusCode());
			// The clear endpoint itself answers with a redirect.
			assertEquals(302, AgentServer.get("/IAMClearTicketCache", COOKIE).statusCode());
			HttpResponse<String> r = AgentServer.get("/iam/me", COOKIE);
			assertEquals(302, r.statusCode());
			assertTrue(location(r).contains("/login.html"), location(r));
		}
		finally
		{
			// The ticket is put back only when the array was left empty, so the entry is never
			// duplicated.
			if(tickets.isEmpty())
			{
				tickets.put(ticket);
			}
		}
	}

	@Test
	void reauthIsAskedPastTheRuleTime() throws Exception
	{
		// The rule on /iam/reauth sends a signed-in user to relogin, carrying the service name and
		// the requested URL.
		HttpResponse<String> r = AgentServer.get("/iam/reauth", COOKIE);
		assertEquals(302, r.statusCode());
		assertTrue(location(r).contains("/relogin?servicename=ZohoDemo&serviceurl="), location(r));
	}

	@Test
	void validationIsAuditedToTheAccountsServer() throws Exception
	{
		AgentServer.get("/iam/me", COOKIE);
		// The audit arrives some time after the response, so this polls up to 50 times at 100 ms,
		// waiting at most about five seconds for an Audit key.
		for(int i = 0; i < 50 && !AgentServer.accountsStore.has("Audit"); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(AgentServer.accountsStore.has("Audit"));
	}

	@Test
	void agentControlEndpointsAnswer() throws Exception
	{
		// The monitor control answer is trimmed before comparing, so surrounding whitespace does
		// not matter.
		assertEquals("iamtrue", AgentServer.get("/internal/iamcontrolurl?monitor=true", null).body().trim());
		assertEquals("Cleared", AgentServer.get("/iamclearcache?clearagentcache=true", null).body());
		// clearconfig takes the load balancers' addresses from the accounts server again
		JSONObject configuration = AgentServer.accountsStore.getJSONObject("systemConfiguration");
		String balancers = configuration.getString("lb.ssl.remote.ips");
		// An extra balancer address is appended so the reload can be seen to take effect.
		configuration.put("lb.ssl.remote.ips", balancers + ",10.0.2.5");
		try
		{
			AgentServer.get("/iamclearcache?clearconfig=true", null);
			// This passes only if clearconfig fetched the changed list again.
			assertTrue(IAMProxy._getIAMInstance().isLBSSLIP("10.0.2.5"));
		}
		finally
		{
			configuration.put("lb.ssl.remote.ips", balancers);
			// Reloading after the restore keeps the added address from reaching later tests.
			AgentServer.get("/iamclearcache?clearconfig=true", null);
		}
		// logout drops the sign-in cookies
		HttpResponse<String> r = AgentServer.get("/internal/iamcontrolurl?logout=true", COOKIE);
		// Logout must answer with a Set-Cookie that empties _iamadt and sets Max-Age=0.
		assertTrue(r.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("_iamadt=;") && c.contains("Max-Age=0")), r.headers().toString());
	}

	@Test
	void strutsFilterLetsAnExcludedPathThrough() throws Exception
	{
		// The excluded path reaches the servlet without any user, so both body fields are null.
		HttpResponse<String> r = AgentServer.get("/iam/open", null);
		assertEquals(200, r.statusCode());
		assertEquals("null|null", r.body());
		// A path that is not excluded stays with the struts filter and answers 404.
		assertEquals(404, AgentServer.get("/iam/struts", null).statusCode());
	}

	/** The context token that a service calling GET of the path makes for the signed-in user 1001. */
	static String contextToken(String path) throws Exception
	{
		// The request proxy answers getRemoteAddr with the loopback address and null for every
		// other method. Only the remote address is supplied.
		IAMUtil.setCurrentRequest((HttpServletRequest) Proxy.newProxyInstance(WebFiltersTest.class.getClassLoader(), new Class<?>[]{HttpServletRequest.class}, (p, m, a) -> "getRemoteAddr".equals(m.getName()) ? "127.0.0.1" : null));
		IAMUtil.setCurrentTicket("tkt-1001");
		IAMUtil.setCurrentTokenType(IAMUtil.TokenType.TICKET);
		// The token is made from the ticket and token type set just above, for GET on the given
		// path, with the leading slash left off.
		String token = IAMThreadLocals.getCurrentContext().createHttpToken(new ProcessConstants.HttpMeta("localhost", path, "GET"), new ProcessConstants.ContextAudience("ZohoDemo"), null);
		// Clearing the thread credentials keeps the ticket set above from leaking into later work
		// on this thread.
		IAMUtil.cleanupThreadCredentials();
		return token;
	}

	@Test
	void contextHeaderPassesFromAPrivateAddressAndNotFromAPublicOne() throws Exception
	{
		String token = contextToken("iam/me");
		HttpResponse<String> r = AgentServer.send("/iam/me", "ZI-Authorization", token, null);
		assertEquals(200, r.statusCode(), r.body());
		assertTrue(r.body().contains("|1001|"), r.body());
		// The same token sent with a public address in X-Forwarded-For is not accepted, so the
		// request goes to login.
		r = AgentServer.send("/iam/me", "ZI-Authorization", token, null, "X-Forwarded-For", "203.0.113.7");
		assertEquals(302, r.statusCode(), r.body());
		assertTrue(location(r).contains("/login.html"), location(r));
		// a rule without context-type: the host's IAMHandler gives the context type
		r = AgentServer.send("/iam/open", "ZI-Authorization", contextToken("iam/open"), null);
		assertEquals(200, r.statusCode(), r.body());
		assertTrue(r.body().contains("|1001|"), r.body());
	}

	@Test
	void forgedContextTokenIsRefused() throws Exception
	{
		String token = contextToken("iam/me");
		// This is the index of the first character of the token's last dot-separated segment.
		int signature = token.lastIndexOf('.') + 1;
		// The character is swapped between A and B, so the forged string always differs from the
		// token by exactly one character.
		String forged = token.substring(0, signature) + (token.charAt(signature) == 'A' ? 'B' : 'A') + token.substring(signature + 1);
		HttpResponse<String> r = AgentServer.send("/iam/me", "ZI-Authorization", forged, null);
		assertEquals(401, r.statusCode(), r.body());
	}

	@Test
	void unauthenticatedSpaceSwitchTakesTheHandlersSpace() throws Exception
	{
		// Without sign-in, space 2001 is taken from the handler. An unknown space such as 9999
		// gives null.
		assertEquals("2001|null", AgentServer.get("/iam/open?space=2001", null).body());
		assertEquals("null|null", AgentServer.get("/iam/open?space=9999", null).body());
	}

	@Test
	void oauthControlRequestAnswersTheHandlersClaims() throws Exception
	{
		// The details ask, with action 3, for two claims of user 1001. The expected answer holds
		// only the email claim.
		String details = "{\"action\":3,\"client_id\":\"1000.client\",\"zuid\":\"1001\",\"claims\":[\"email\",\"phone\"]}";
		HttpResponse<String> r = AgentServer.send("/internal/oauth", "Content-Type", "application/x-www-form-urlencoded", "details=" + URLEncoder.encode(details, StandardCharsets.UTF_8));
		assertEquals("{\"email\":\"jdoe@mail.example\"}", r.body().trim());
	}

	@Test
	void proxyCallOfAServiceGetsAContextTokenOfItsUserOnlyFromAPrivateAddress() throws Throwable
	{
		// The signature comes from SecurityUtil.sign with the service key, and X-IAM-Proxy-Auth
		// asks for a context token in the ZI-Authorization response header.
		String signature = "SystemAuth " + SecurityUtil.sign();
		HttpResponse<String> r = AgentServer.send("/iam/proxy", "Cookie", COOKIE, null, "ZS-SystemAuthorization", signature, "X-IAM-Proxy-Auth", "true");
		assertEquals(200, r.statusCode());
		// taken up as the library's proxy client does, the context token names the signed-in user
		ContextAuthToken token = ContextAuthToken.getInstance(r.headers().firstValue("ZI-Authorization").orElseThrow(), new ProcessConstants.ProxyMeta("localhost", "/iam/proxy", "GET"));
		IAMContext context = IAMContext.createContext(token);
		assertEquals("tkt-1001", context.getTicket());
		assertEquals("1001", context.getUserZuid());
		// The same call forwarded from a public address gets 401 and no context token.
		r = AgentServer.send("/iam/proxy", "Cookie", COOKIE, null, "ZS-SystemAuthorization", signature, "X-IAM-Proxy-Auth", "true", "X-Forwarded-For", "203.0.113.7");
		assertEquals(401, r.statusCode());
		assertTrue(r.headers().firstValue("ZI-Authorization").isEmpty());
	}

	@Test
	void clientPortalUserPassesOnItsPortalPathOnEveryRepeatAndNotOnAnotherPortal() throws Exception
	{
		// The request is repeated three times, so later requests, which may be answered from
		// cache, must also pass.
		for(int i = 0; i < 3; i++)
		{
			HttpResponse<String> r = AgentServer.get("/iam/portal?portal=2001", "_iamadt_client_2001=adt1001; _iambdt_client_2001=bdt1001");
			assertEquals(200, r.statusCode(), r.body());
			assertTrue(r.body().startsWith("1001|1001|"), r.body());
		}
		// Cookies named for portal 2002 are not accepted, and the login redirect keeps the portal
		// parameter.
		HttpResponse<String> r = AgentServer.get("/iam/portal?portal=2002", "_iamadt_client_2002=adt1001; _iambdt_client_2002=bdt1001");
		assertEquals(302, r.statusCode(), r.body());
		assertTrue(location(r).contains("/login.html?portal=2002"), location(r));
	}
}
