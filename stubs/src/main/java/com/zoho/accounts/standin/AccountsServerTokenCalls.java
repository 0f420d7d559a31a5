// Stand-in for the accounts server (a sign-in service, not rebuilt), part of AccountsServerStandIn:
// the calls that check credentials and hand out keys, answered from the same store:
// passwords ("Password": ZUID and the SHA-512 hex of the password), API keys
// (kept with the access tokens, "OAuthToken" by AUTHTOKEN), OAuth JWT signing keys ("JWPublicKey" by kID) and their one-time
// JWT ids ("OAuthJTI"), ISC tickets ("ISCTicket"), services' system auth public keys
// ("ServicePublicKey" by KEY, "service_type[_dc]"), secret keys ("IAMSecretKey" by KEY_LABEL) and
// internal access tokens, issued to the internal OAuth clients ("OAuthClient" by CLIENT_SECRET) and
// kept with the access tokens. A wrong password is kept as a failed sign-in ("FailedLoginRecord").
package com.zoho.accounts.standin;

import com.adventnet.iam.IAMException;
import com.zoho.resource.CodecUtil;

import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import org.json.JSONObject;

final class AccountsServerTokenCalls
{
	private AccountsServerTokenCalls()
	{
	}

	static void register(Map<String, Function<Object[], Object>> calls, AccountsServerStandIn store)
	{
		// authenticateV1(emailId, password, serviceName, ipAddress, userAgent, isMailClient, isInternalReq, mdmToken)
		calls.put("AuthAPI.authenticateV1", a -> {
			JSONObject user = store.one("User", "EMAIL_ID", a[0], "U101");
			JSONObject password = store.find("Password", "ZUID", user.get("ZUID"));
			if(password == null || !password.getString("PASSWORD").equals(sha512Hex((String) a[1])))
			{
				// kept as a failed sign-in (audit number 102: invalid password, request type 2: verify password)
				store.record("FailedLoginRecord", new JSONObject().put("Zuid", user.get("ZUID")).put("Zaid", user.opt("ZAID")).put("AuditedTime", System.currentTimeMillis())
						.put("ErrorCode", 102).put("RequestType", 2).put("IpAddress", a[3]).put("UserAgent", a[4]));
				throw new AccountsServerStandIn.Refusal(new IAMException(IAMException.IAMErrorCode.U110));
			}
			return AccountsServerStandIn.vo("User", user);
		});
		// validateISC(iscTicket, zuid, serviceName, iscScope, internal, ipaddress, userAgent)
		calls.put("AuthAPI.validateISC", a -> {
			JSONObject ticket = store.one("ISCTicket", "TICKET", a[0], "T101");
			if(!ticket.get("ZUID").toString().equals(a[1].toString()) || !ticket.getString("ISC_SCOPE").equals(a[3]))
			{
				throw new AccountsServerStandIn.Refusal(new IAMException(IAMException.IAMErrorCode.T101));
			}
			return AccountsServerStandIn.vo("Ticket", ticket);
		});
		// API keys are kept with the access tokens (OAuthAPI.validateOAuthToken)
		calls.put("OAuthAPI.validateAPIKey", a -> AccountsServerStandIn.vo("OAuthToken", store.one("OAuthToken", "AUTHTOKEN", a[0], "OA107")));
		// getPublicKey(issuer, kid)
		calls.put("OAuthAPI.getPublicKey", a -> AccountsServerStandIn.vo("JWPublicKey", store.find("JWPublicKey", "kID", a[1])));
		// isJTIIDValid(clientZid, jtiId, markUsed): a JWT id of that client, not used yet; markUsed spends it
		calls.put("OAuthAPI.isJTIIDValid", a -> {
			JSONObject jti = store.find("OAuthJTI", "JTI_ID", a[1]);
			if(jti == null || !jti.getString("CLIENT_ZID").equals(a[0]) || jti.optBoolean("USED"))
			{
				return false;
			}
			if(Boolean.TRUE.equals(a[2]))
			{
				jti.put("USED", true);
			}
			return true;
		});
		// getServicePublicKeyVO(serviceName, tokenType, dcName): the record keyed "service_type[_dc]"
		calls.put("ServiceAPI.getServicePublicKeyVO", a -> AccountsServerStandIn.vo("JWPublicKey", store.find("ServicePublicKey", "KEY", a[0] + "_" + a[1] + (a[2] == null || "null".equals(a[2]) ? "" : "_" + a[2]))));
		// generateInternalOAuthAccessTokenV1(zuid, orgId, secret): a new access token of the internal
		// client ("OAuthClient" of CLIENT_TYPE internal) whose secret is given, for a user of that org,
		// valid for an hour with the client's scopes
		calls.put("OAuthAPI.generateInternalOAuthAccessTokenV1", a -> {
			JSONObject user = store.one("User", "ZUID", a[0], "U101");
			JSONObject client = store.find("OAuthClient", "CLIENT_SECRET", a[2]);
			if(client == null || !"internal".equals(client.optString("CLIENT_TYPE")))
			{
				throw new AccountsServerStandIn.Refusal(new IAMException(IAMException.IAMErrorCode.OA120));
			}
			if(!String.valueOf(a[1]).equals(user.optString("ZOID")))
			{
				throw new AccountsServerStandIn.Refusal(new IAMException(IAMException.IAMErrorCode.ACL11));
			}
			String token = "1000." + UUID.randomUUID().toString().replace("-", "") + "." + UUID.randomUUID().toString().replace("-", "");
			store.record("OAuthToken", new JSONObject().put("AUTHTOKEN", token).put("ZIT_TYPE", "user").put("USER_ZID", a[0].toString()).put("CLIENT_ZID", client.get("CLIENT_ZID"))
					.put("CLIENT_NAME", client.opt("CLIENT_NAME")).put("EXPIRY_TIME", System.currentTimeMillis() + 3600000L).put("ForService", client.opt("ForService")));
			return token;
		});
		calls.put("CryptoAPI.getSecretKey", a -> AccountsServerStandIn.vo("IAMSecretKey", store.find("IAMSecretKey", "KEY_LABEL", a[0])));
	}

	private static String sha512Hex(String text)
	{
		try
		{
			return CodecUtil.sha512Hex(text);
		}
		catch(Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
