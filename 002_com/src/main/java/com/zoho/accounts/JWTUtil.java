/*
 * Holds the short claim keys and code tables used in OAuth JWT payloads, plus helpers that split a
 * compact token and turn parsed org.json claim values into plain Java values. splitJWT breaks a
 * token into header, payload and signature text. getCliam then reads one claim, using its second
 * argument both as the wanted shape and as the default. getObjectAsListOrMap does the recursive
 * conversion that getCliam relies on for arrays and nested objects.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.TicketManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class JWTUtil
{
	public static final Logger LOGGER = Logger.getLogger(JWTUtil.class.getName());
	
	/**
	 * Each constant maps to the abbreviated key written in the token payload, and getName returns
	 * that key, not the constant's name().
	 */
	public enum OAuthJWTConstants
	{
		SCOPES("s"),SCOPESINFO("s_i"),SCOPESPROTO("s_p"),ZID_TYPE("z_t"),ORG_TYPE("o_t"),ORG_USER_ZID_TYPE("o_u_z_t"),ORG_USER_ORG_TYPE("o_u_o_t"),APPLICATION_BASED("appl"), ORG_USER_ZID("o_u_z"),
		USER_ORG_INFO("u_o_i"),CLIENT_TYPE("c_t"),REF_SESS_ID("is_rft"),DEVICE_VERIFICATION_MODE("v_m"),USER_TICKET("u_t"),USER_AGENT("ua"),IP_ADDRESS("ip"), RT_AUTO_ID("rt_id"),
		DPOP_JWK("dpop_jwk"), JWT_TYPE("t");
		
		private String name = null;
		
		private OAuthJWTConstants(String name)
		{
			this.name = name;
		}
		
		public String getName()
		{
			return this.name;
		}
	}
	
	public enum JWTType
	{
		NORMAL(0), CHILD_PARENT(1), APP_OS(2);
		
		int type = -1;
		
		private JWTType(int type)
		{
			this.type = type;
		}
		
		public int getType()
		{
			return this.type;
		}
		
		/**
		 * A linear search over the declared constants; any unknown number falls back to NORMAL
		 * rather than failing.
		 */
		public static JWTType getJWTType(int type)
		{
			for(JWTType t : JWTType.values())
			{
				if(t.getType() == type)
				{
					return t;
				}
			}
			return NORMAL;
		}
	}
	
	public enum OAuthKeyUse 
	{
		SIGNATURE(1, "sig"),ENCRYPTION(2, "enc");
		
		int use = -1;
		String claimValue = null;
		
		private OAuthKeyUse(int use, String claimValue)
		{
			this.use = use;
			this.claimValue = claimValue;
		}
		public int getKeyUse()
		{
			return this.use;
		}
		
		public String getClaimValue()
		{
			return this.claimValue;
		}
		
		/**
		 * Unknown numbers fall back to SIGNATURE.
		 */
		public static OAuthKeyUse getOAuthKeyUse(int use)
		{
			for(OAuthKeyUse keyUse : OAuthKeyUse.values())
			{
				if(keyUse.getKeyUse() == use)
				{
					return keyUse;
				}
			}
			return OAuthKeyUse.SIGNATURE;
		}
		
		/**
		 * The match on the claim text ignores case, so "SIG" resolves to SIGNATURE; a null or
		 * unknown value also yields SIGNATURE, since equalsIgnoreCase(null) is false.
		 */
		public static OAuthKeyUse getOAuthKeyUseByClaimValue(String claimValue)
		{
			for(OAuthKeyUse keyUse : OAuthKeyUse.values())
			{
				if(keyUse.getClaimValue().equalsIgnoreCase(claimValue))
				{
					return keyUse;
				}
			}
			return OAuthKeyUse.SIGNATURE;
		}
	}	
	
	
	public static String[] splitJWT(String jwtToken) throws IAMException
	{
		// String.split drops trailing empty strings, so "h.p." yields two parts and "h.p.c" yields
		// three.
		String[] jwtTokenSplit = jwtToken.split("\\.");
		
		// Restores the empty signature, so "h.p." returns {"h", "p", ""}. A bare "h.p" has no
		// trailing dot and still fails below.
		if(jwtTokenSplit.length == 2 && jwtToken.endsWith(".")) //Hack - 2 parts [Header]+[Payload] - ending with "." means no signature is created.
		{
			return new String[]{jwtTokenSplit[0], jwtTokenSplit[1], ""} ;
		}
		// A single part, or four or more, is rejected with JWT101 after the token is passed
		// through TicketManager.maskTicket for the log.
		if(jwtTokenSplit.length != 3)
		{
			LOGGER.log(Level.INFO,"Invalid JWT Passed {0}", new Object[]{TicketManager.maskTicket(jwtToken)});
			throw new IAMException(IAMException.IAMErrorCode.JWT101);
		}
		return jwtTokenSplit;
	}
	
	public static <T> T getCliam(Object claimObj, T fieldType)
	{
		// fieldType doubles as the default, so a missing claim returns it unchanged.
		if(claimObj == null)
		{
			return fieldType;
		}
		
		// An array claim becomes a list of its element strings; any other value, including a
		// JSONObject, becomes a one-element list holding its toString().
		if(fieldType instanceof List<?>) //Multi value
		{
			List<String> list = new ArrayList<>();
			Object allValues = getObjectAsListOrMap(claimObj);
			if(claimObj instanceof JSONArray)
			{
				list.addAll((List<String>)allValues);
			}
			else
			{
				list.add(claimObj.toString());
			}
			
			return (T)list;
		}
		else if(fieldType instanceof Map<?, ?>)
		{
			Map<String, Object> map = new HashMap<>();
			// Only a JSONObject claim is converted, with nested values turned into lists, maps or
			// strings; anything else returns the supplied default map.
			if(claimObj instanceof JSONObject)
			{
				JSONObject jobj = (JSONObject)claimObj;
				Set<String> iter = jobj.keySet();
				for (String key : iter)
				{
					Object valObj = getObjectAsListOrMap(jobj.get(key));
					map.put(key, valObj);
				}
				return (T)map;
			}
			else
			{
				return fieldType;
			}
		}
		else if(fieldType instanceof Long)
		{
			// Parsed numbers may arrive as Integer, so with a default of -1L a claim of 42 is
			// widened to 42L. Any other value is returned as it is.
			if(claimObj instanceof Integer)
			{
				Long val = Long.valueOf(claimObj.toString());
				return (T) val;
			}	
			else 
			{
				return (T) claimObj;
			}
		}
		else //Single value
		{
			return (T) claimObj;
		}
	}
	
	
	/**
	 * Recursively converts org.json values. Arrays become lists of each element's toString(), so a
	 * nested array is kept as its JSON text. Objects become HashMaps, which do not keep key order.
	 */
	public static Object getObjectAsListOrMap(Object obj)
	{
		if(obj instanceof JSONArray)
		{
			JSONArray arr = (JSONArray)obj;
			List<String> list = new ArrayList<>();
			for(int i = 0 ; i < arr.length(); i++)
			{
				list.add(arr.get(i).toString());
			}	
			return list;
		}
		else if(obj instanceof JSONObject)
		{
			JSONObject jobj = (JSONObject)obj;
			Map<String, Object> map = new HashMap<>();
			Iterator<String> iter = jobj.keys();
			while (iter.hasNext())
			{
				String key = iter.next();
				Object valObj = getObjectAsListOrMap(jobj.get(key));
				map.put(key, valObj);
			}
			return map;
		}	
		else
		{
			// Every other value becomes its string form; a null argument throws
			// NullPointerException here.
			return obj.toString();
		}
	}
	
}
