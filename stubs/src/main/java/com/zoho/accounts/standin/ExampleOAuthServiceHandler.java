// Host example (not the project's code): the application's OAuthServiceHandler, named by the
// security property com.zoho.oauth.handler in web.xml. The accounts server asks it (POST
// /internal/oauth) for the extra claims of a user's access and ID tokens: of the claims asked,
// those the user's record answers (email, name, org).
package com.zoho.accounts.standin;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OAuthServiceHandler;
import com.adventnet.iam.User;

import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExampleOAuthServiceHandler extends OAuthServiceHandler
{
	private static final Map<String, Function<User, Object>> CLAIMS = Map.of("email", User::getPrimaryEmail, "name", User::getDisplayName, "org", User::getZOID);

	private static JSONObject claimsOf(String zuid, JSONArray claims)
	{
		try
		{
			User user = IAMProxy.getInstance().getUserAPI().getUser(Long.parseLong(zuid));
			JSONObject answer = new JSONObject();
			for(int i = 0; user != null && claims != null && i < claims.length(); i++)
			{
				Function<User, Object> claim = CLAIMS.get(claims.getString(i));
				if(claim != null)
				{
					answer.put(claims.getString(i), claim.apply(user));
				}
			}
			return answer;
		}
		catch(IAMException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public JSONObject getExtraClaimsForAccessToken(String clientId, String zuid, String zid, String appId, String extraUserInput, JSONArray claims)
	{
		return claimsOf(zuid, claims);
	}

	@Override
	public JSONObject getExtraClaimsForIDToken(String zuid, String zid, String appId, String extraUserInput, JSONArray claims, String clientId)
	{
		return claimsOf(zuid, claims);
	}
}
