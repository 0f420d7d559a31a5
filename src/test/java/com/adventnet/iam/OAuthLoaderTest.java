/*
 * Verifies the token kinds that OAuthLoader resolves against the accounts server. Opaque access
 * tokens and API keys are resolved by lookup. RS256 JWTs are signed with this service's configured
 * private key, and each JWT id can be used once. A custom-token scope header is also checked
 * against an action rule that allows that scope. The jwt helper builds the tokens, and the
 * signature test signs one with the real key and one with a fresh random key.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.JWTCreator;
import com.zoho.accounts.RSAlgorithm;
import com.zoho.accounts.cache.IAMCacheFactoryTest;
import com.zoho.resource.CodecUtil;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An OAuth access token, an API key and a signed JWT are verified against the accounts server stand-in (iam-home). */
class OAuthLoaderTest
{
	@BeforeAll
	static void start() throws Exception
	{
		IAMCacheFactoryTest.startLibrary();
	}

	@Test
	void accessTokenAndAPIKeyAreValidatedAndAnUnknownOneRefused() throws Exception
	{
		// The token type decides how the string is resolved, and this access token belongs to user
		// 1001.
		assertEquals("1001", OAuthLoader.getOAuthLoader("oat-1001", null, IAMUtil.TokenType.OAUTHTOKEN).getOAuthToken().getUserZID());
		// An API key resolves to its client id.
		assertEquals("1000.client", OAuthLoader.getOAuthLoader("apikey-1001", null, IAMUtil.TokenType.ZAPIKEY).getOAuthToken().getClientZID());
		// An unknown access token fails with IAMException.
		assertThrows(IAMException.class, () -> OAuthLoader.getOAuthLoader("oat-none", null, IAMUtil.TokenType.OAUTHTOKEN).getOAuthToken());
	}

	/** the stand-in's JWT key oauth-k1 is the public half of this service's configured key */
	private static String jwt(PrivateKey key, String jti) throws Exception
	{
		// The algorithm object holds the private key that sign uses at the end of the chain.
		RSAlgorithm alg = new RSAlgorithm(key);
		alg.setJWTAlgorithm(JWTConstants.JWTAlgs.RS256);
		// getOAuthLoader is given the jwt_-prefixed string, and checkAndGetOAuthTokenObj below
		// gets it without the prefix. The s claim grants users READ for this service, the subject
		// 1001 becomes the user id, and a leeway of 600 widens the time checks.
		return "jwt_" + new JWTCreator.Builder().setKID("oauth-k1").setAlgorithm(JWTConstants.JWTAlgs.RS256).setAuthorizedParty("1000.client").setAudience(IAMProxy.getServiceName())
				.setClaims("s", Map.of(IAMProxy.getServiceName(), Map.of("users", "READ")))
				.setSubject("1001").setJWTID(jti).setLeeway(600).build().sign(alg);
	}

	@Test
	void signedJWTIsVerifiedAndABadSignatureRefused() throws Exception
	{
		String jwt = jwt(IAMCredentialUtil.getISCPrivateKey(), "jti-1");

		assertEquals("1001", OAuthLoader.getOAuthLoader(jwt, null, IAMUtil.TokenType.SCHEDULER_TOKEN).getOAuthToken().getUserZID());
		// its JWT id is spent
		assertNull(OAuthLoader.getOAuthLoader(jwt, null, IAMUtil.TokenType.SCHEDULER_TOKEN).getOAuthToken());
		// Checked directly for this service, and the user object comes from the server's record
		// for subject 1001.
		assertEquals("jdoe", OAuthTokenManager.checkAndGetOAuthTokenObj(jwt.substring("jwt_".length()), IAMProxy.getServiceName()).getUser().getDisplayName());
		// a good token that is not for the service asked about is refused as such
		assertThrows(IAMSecurityException.class, () -> OAuthTokenManager.checkAndGetOAuthTokenObj(jwt.substring("jwt_".length()), "OtherService"));
		// Same claims and the same jti signed with a random key, so only the signature differs;
		// unlike the spent token, which gave null, it throws.
		String forged = jwt(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate(), "jti-1");
		assertThrows(IAMSecurityException.class, () -> OAuthLoader.getOAuthLoader(forged, null, IAMUtil.TokenType.SCHEDULER_TOKEN).getOAuthToken());
	}

	@Test
	void orgScopeHeaderOfACustomTokenPassesTheScopeItsRuleAllows()
	{
		// The rule names service crm and the scope crm.orgdata.read.
		ActionRule rule = new ActionRule(Map.of("path", "/api", "custom-oauthservices", "crm", "custom-oauthscopes", "crm.orgdata.read"));
		rule.setAccountsAttribute(new AccountsURLRule(rule));
		// The header's sn, os and op values crm, orgdata and READ match the scope the rule allows,
		// and io is true.
		String header = new JSONObject().put("sn", "crm").put("os", "orgdata").put("op", "READ").put("io", true).toString();
		// The header is passed base64url-encoded.
		CustomOAuthTokenManager manager = new CustomOAuthTokenManager("oat-1001", CodecUtil.BASE64_URL_ENCODE(header.getBytes()));
		manager.rule = rule;
		// The test passes if no exception is thrown, since no result is checked.
		manager.isAPIAllowedForToken();
	}
}
