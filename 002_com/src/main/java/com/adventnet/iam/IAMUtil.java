package com.adventnet.iam;

import com.adventnet.iam.ConditionalAccess.ConditionType;
import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.adventnet.iam.security.ActionRule;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.AuthMode;
import com.zoho.accounts.AccountsConstants.ContextType;
import com.zoho.accounts.AccountsConstants.DeviceVerificationMode;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.Credential;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.ZIDRange;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.util.ThreadLocalObjects;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Common checks, conversions, cookie helpers and the accessors of the current request's IAM
 * context (kept per thread in {@link IAMThreadLocals}).
 */
public class IAMUtil
{
	private static final Logger LOGGER = Logger.getLogger(IAMUtil.class.getName());

	public static final Pattern EMAIL_ID_PATTERN = Pattern.compile("^[\\w]([\\w\\-.+'/]*)@([\\w\\-.]*)(\\.[a-zA-Z]{2,22}(\\.[a-zA-Z]{2}){0,2})$");
	private static final Pattern STANDARD_EMAIL = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern IP4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
	private static final Pattern IP6 = Pattern.compile("^[0-9a-fA-F:]*:[0-9a-fA-F:.]*$");
	private static final Pattern DOMAIN_NAME = Pattern.compile("^(?=.{1,253}$)([a-zA-Z0-9]([a-zA-Z0-9\\-_]{0,61}[a-zA-Z0-9])?\\.)*[a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?$");
	private static final Pattern PORTAL_NAME = Pattern.compile("^[a-zA-Z0-9]([a-zA-Z0-9\\-]*[a-zA-Z0-9])?$");
	/** IAM mobile format: country code, a hyphen, then the number, e.g. 91-9876543210. */
	private static final Pattern IAM_MOBILE = Pattern.compile("^\\d{1,4}-\\d{4,15}$");
	private static final Pattern PHONE = Pattern.compile("^\\+?[0-9\\-() ]{4,20}$");
	private static final Pattern HTTP_SPLITTING = Pattern.compile("[\\r\\n]");
	private static final Map<String, Pattern> MATCH_PATTERNS = new ConcurrentHashMap<String, Pattern>();
	private static final ThreadLocal<HttpServletRequest> CURRENT_REQUEST = new ThreadLocal<HttpServletRequest>();
	/** The org types of services by name, dropped when the proxy is reset. */
	private static final Map<String, Integer> ORG_TYPES = new ConcurrentHashMap<String, Integer>();
	/** The portal configurations kept under the portal's zaid, dropped by reinitClientPortalConfigurationCache. */
	private static volatile java.util.Set<String> zaidPortalConfigurations;
	private static Properties buildDetails;
	private static String localHost;
	private static volatile ZIDRange zidRange;

	/**
	 * The kinds of token a request may carry, with the auth header scheme, the client app and the
	 * auth mode they are checked under, and the conditions a conditional access policy checks for
	 * them.
	 */
	public enum TokenType
	{
		TICKET(AuthHeader.Scheme.ticket, ClientApp.WEBCLIENT, AuthMode.SIGNIN, ConditionType.values()),
		SIGNIN_TOKEN(null, ClientApp.WEBCLIENT, AuthMode.SIGNIN, ConditionType.values()),
		WMSTOKEN(null, ClientApp.WEBCLIENT, AuthMode.SIGNIN, ConditionType.values()),
		MDM_SKIP_INTERNAL_TICKET(null, ClientApp.WEBCLIENT, AuthMode.SIGNIN, ConditionType.DAY, ConditionType.TIME, ConditionType.PLATFORM, ConditionType.ROUTING_POLICY, ConditionType.IP_ADDRESS, ConditionType.LOCATION),
		OAUTHTOKEN(AuthHeader.Scheme.oauthtoken, ClientApp.TPCLIENT, AuthMode.OAUTH, ConditionType.DAY, ConditionType.TIME, ConditionType.MANAGED_DEVICE, ConditionType.IP_ADDRESS, ConditionType.LOCATION),
		ZAPIKEY(AuthHeader.Scheme.zapikey, ClientApp.TPCLIENT, AuthMode.OAUTH, ConditionType.DAY, ConditionType.TIME, ConditionType.IP_ADDRESS, ConditionType.LOCATION),
		AUTHOKEN(AuthHeader.Scheme.authtoken, ClientApp.TPCLIENT, AuthMode.TPCLIENT, ConditionType.DAY, ConditionType.TIME, ConditionType.IP_ADDRESS, ConditionType.LOCATION),
		ISCTICKET(null, ClientApp.TPCLIENT, AuthMode.TPCLIENT, ConditionType.IP_ADDRESS, ConditionType.LOCATION),
		PASSWORD(AuthHeader.Scheme.password, ClientApp.TPCLIENT, AuthMode.TPCLIENT, ConditionType.DAY, ConditionType.TIME, ConditionType.IP_ADDRESS, ConditionType.LOCATION),
		MAILCLIENT(AuthHeader.Scheme.mailclient, ClientApp.TPCLIENT, AuthMode.TPCLIENT, ConditionType.DAY, ConditionType.TIME, ConditionType.IP_ADDRESS, ConditionType.LOCATION),
		LDAP_AUTH(AuthHeader.Scheme.ldap, ClientApp.LDAP_AUTH, AuthMode.ALL_OTHER, ConditionType.IP_ADDRESS, ConditionType.LOCATION),
		SCHEDULER_TOKEN(AuthHeader.Scheme.scheduler, ClientApp.TPCLIENT, AuthMode.ALL_OTHER),
		SYSTEM_AUTH(null, ClientApp.TPCLIENT, AuthMode.ALL_OTHER),
		INTERDC_SYSTEM_AUTH(null, ClientApp.TPCLIENT, AuthMode.ALL_OTHER);

		private final AuthHeader.Scheme scheme;
		private final ClientApp clientApp;
		private final AuthMode authMode;
		private final ConditionType[] conditionTypes;

		TokenType(AuthHeader.Scheme scheme, ClientApp clientApp, AuthMode authMode, ConditionType... conditionTypes)
		{
			this.scheme = scheme;
			this.clientApp = clientApp;
			this.authMode = authMode;
			this.conditionTypes = conditionTypes;
		}

		public AuthHeader.Scheme getScheme()
		{
			return scheme;
		}

		public ClientApp getClientApp()
		{
			return clientApp;
		}

		/** Token types of one category are validated by the same conditional access rules. */
		public ClientApp getCategory()
		{
			return clientApp;
		}

		public AuthMode getAuthMode()
		{
			return authMode;
		}

		public ConditionType[] getConditionType()
		{
			return conditionTypes;
		}

		/**
		 * Takes the enum name (any case) or its ordinal as a string; anything else gives null.
		 */
		public static TokenType getTokenType(String value)
		{
			if (!isValid(value))
			{
				return null;
			}
			for (TokenType type : values())
			{
				if (type.name().equalsIgnoreCase(value) || String.valueOf(type.ordinal()).equals(value))
				{
					return type;
				}
			}
			return null;
		}

		public static TokenType getTokenTypeFromScheme(AuthHeader.Scheme scheme)
		{
			if (scheme == AuthHeader.Scheme.enczapikey)
			{
				return ZAPIKEY;
			}
			if (scheme == AuthHeader.Scheme.basic || scheme == AuthHeader.Scheme.zuid || scheme == AuthHeader.Scheme.username)
			{
				return PASSWORD;
			}
			for (TokenType type : values())
			{
				if (type.scheme != null && type.scheme == scheme)
				{
					return type;
				}
			}
			return null;
		}
	}

	/** Actions of the IAM agent callback requests. */
	public enum Action
	{
		GET_ORG_DATA, UPDATE_ZOID, GET_ORG_STATUS
	}

	public enum EncryptionAlgorithm
	{
		MD5("MD5"), SHA512("SHA-512");

		private final String algorithm;

		EncryptionAlgorithm(String algorithm)
		{
			this.algorithm = algorithm;
		}

		public String getAlgorithm()
		{
			return algorithm;
		}
	}

	/* ****************************** checks ****************************** */

	public static boolean isValid(String value)
	{
		return value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim());
	}

	/** Every one of the strings is valid. */
	public static boolean isValid(String first, String second, String... others)
	{
		if (!isValid(first) || !isValid(second))
		{
			return false;
		}
		for (String other : others)
		{
			if (!isValid(other))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Strings as in {@link #isValid(String)}, collections, maps and arrays when not empty, any
	 * other object when not null.
	 */
	public static boolean isValid(Object value)
	{
		if (value instanceof String)
		{
			return isValid((String) value);
		}
		if (value instanceof Collection)
		{
			return !((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map)
		{
			return !((Map<?, ?>) value).isEmpty();
		}
		if (value instanceof Object[])
		{
			return ((Object[]) value).length > 0;
		}
		return value != null;
	}

	public static boolean isValid(long value)
	{
		return value > 0;
	}

	public static boolean isValidCollection(Collection<?> collection)
	{
		return collection != null && !collection.isEmpty();
	}

	public static boolean isValidMap(Map<?, ?> map)
	{
		return map != null && !map.isEmpty();
	}

	public static boolean isValidArray(Object[] array)
	{
		return array != null && array.length > 0;
	}

	/** A zid (zuid, zoid, zaid ...) is a positive number. */
	public static boolean isValidZid(String zid)
	{
		return isValid(zid) && getLong(zid) > 0;
	}

	public static boolean isValidZid(long zid)
	{
		return zid > 0;
	}

	public static boolean isValidZid(Long zid)
	{
		return zid != null && zid > 0;
	}

	/**
	 * The zid is a valid zid inside the unique id ranges (ZIDRange "ZID") the service API hands
	 * out; the ranges are read once and kept.
	 */
	public static boolean isValidZidRange(String zid)
	{
		if (!isValidZid(zid))
		{
			return false;
		}
		ZIDRange range = zidRange;
		if (range == null)
		{
			try
			{
				VOMap<ZIDRange> ranges = IAMProxy._getIAMInstance().getServiceAPI().getUniqueIdRanges();
				range = ranges != null ? ranges.get(ZIDRange.ZID) : null;
			}
			catch (IAMException e)
			{
				LOGGER.log(Level.WARNING, "Unable to load the unique id ranges", e);
			}
			if (range == null)
			{
				return true;
			}
			zidRange = range;
		}
		return range.isInRange(getLong(zid));
	}

	public static boolean isNonEmptyInput(Object value)
	{
		return value != null && !String.valueOf(value).trim().isEmpty();
	}

	public static boolean isPositiveInt(int value)
	{
		return value > 0;
	}

	public static boolean isPositiveInt(String value)
	{
		try
		{
			return value != null && Integer.parseInt(value.trim()) > 0;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	public static boolean isValidEmailId(String email)
	{
		return isValid(email) && EMAIL_ID_PATTERN.matcher(email.trim()).matches();
	}

	public static boolean isStandardEmailId(String email)
	{
		return isValid(email) && STANDARD_EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isValidIAMMobileFormat(String mobile)
	{
		return isValid(mobile) && IAM_MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean isValidPhoneNumber(String phone)
	{
		return isValid(phone) && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isValidDomainName(String domain)
	{
		return isValid(domain) && DOMAIN_NAME.matcher(domain).matches() && !isIP(domain);
	}

	public static boolean isValidPortalName(String name)
	{
		return isValid(name) && PORTAL_NAME.matcher(name).matches();
	}

	/** Whole-string match of a regular expression; the compiled patterns are kept. */
	public static boolean isMatches(String regex, String value)
	{
		if (!isValid(regex) || value == null)
		{
			return false;
		}
		Pattern pattern = MATCH_PATTERNS.computeIfAbsent(regex, Pattern::compile);
		return pattern.matcher(value).matches();
	}

	/* ****************************** IP addresses ****************************** */

	public static boolean isIP(String ip)
	{
		return isIP4(ip) || isIP6(ip);
	}

	public static boolean isIP4(String ip)
	{
		return ip != null && IP4.matcher(ip).matches();
	}

	public static boolean isIP6(String ip)
	{
		if (ip == null || !IP6.matcher(ip).matches())
		{
			return false;
		}
		try
		{
			return InetAddress.getByName(ip) instanceof java.net.Inet6Address;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Loopback, link-local and the private ranges (10/8, 172.16/12, 192.168/16, fc00::/7) count as
	 * private; anything that is not an IP address does not.
	 */
	public static boolean isPrivateIP(String ip)
	{
		if (!isIP(ip))
		{
			return false;
		}
		try
		{
			InetAddress address = InetAddress.getByName(ip);
			if (address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress())
			{
				return true;
			}
			byte[] bytes = address.getAddress();
			return bytes.length == 16 && (bytes[0] & 0xfe) == 0xfc;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static boolean isPrivateIP(HttpServletRequest request)
	{
		return request != null && isPrivateIP(request.getRemoteAddr());
	}

	/** A private address, or one of the load balancers that terminate SSL for this service. */
	public static boolean isTrustedIP(String ip)
	{
		return isPrivateIP(ip) || (isIP(ip) && IAMProxy._getIAMInstance().isLBSSLIP(ip));
	}

	public static boolean isIPWithinRange(long ip, long fromIp, long toIp)
	{
		return ip >= fromIp && ip <= toIp;
	}

	public static String getRemoteIPAddress(HttpServletRequest request)
	{
		return request != null ? request.getRemoteAddr() : null;
	}

	/**
	 * The address of the user behind the request. A call from another service carries it signed
	 * in the Z-SIGNED_REMOTE_USER_IP header (see generateRemoteUserIPSignature); a header that
	 * verifies gives that address, anything else the request's own remote address.
	 */
	public static String getRemoteUserIPAddress(HttpServletRequest request)
	{
		if (request == null)
		{
			return null;
		}
		Object verified = request.getAttribute(AccountsConstants.Z_SIGNED_REMOTE_USER_IP);
		if (verified instanceof String)
		{
			return (String) verified;
		}
		String ipAddress = request.getRemoteAddr();
		String signed = request.getHeader(AccountsConstants.Z_SIGNED_REMOTE_USER_IP);
		if (isValid(signed))
		{
			String signedIP = IAMCredentialUtil.verifySignatureAndGetData(signed, request);
			if (isIP(signedIP))
			{
				ipAddress = signedIP;
			}
		}
		request.setAttribute(AccountsConstants.Z_SIGNED_REMOTE_USER_IP, ipAddress);
		return ipAddress;
	}

	public static String getLocalHost()
	{
		if (localHost == null)
		{
			try
			{
				localHost = InetAddress.getLocalHost().getHostAddress();
			}
			catch (Exception e)
			{
				localHost = "127.0.0.1";
			}
		}
		return localHost;
	}

	public static String getCurrentAppServerIP()
	{
		HttpServletRequest request = getCurrentRequest();
		return request != null && isValid(request.getLocalAddr()) ? request.getLocalAddr() : getLocalHost();
	}

	/* ****************************** conversions ****************************** */

	/** A value that is not a number gives -1. */
	public static long getLong(String value)
	{
		try
		{
			return value == null ? -1L : Long.parseLong(value.trim());
		}
		catch (NumberFormatException e)
		{
			return -1L;
		}
	}

	public static long getLong(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).longValue();
		}
		return value == null ? -1L : getLong(String.valueOf(value));
	}

	/** A value that is not a number gives -1. */
	public static int getInt(String value)
	{
		try
		{
			return value == null ? -1 : Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public static int getInt(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).intValue();
		}
		return value == null ? -1 : getInt(String.valueOf(value));
	}

	/** Any value, a number or its text; -1 for a missing or non-numeric one, never an exception. */
	public static int getSafeInt(Object value)
	{
		return getInt(value);
	}

	public static String removeNullChar(String value)
	{
		return value == null ? null : value.replace("\u0000", "");
	}

	public static String removeHTTPSplittingChar(String value)
	{
		return value == null ? null : HTTP_SPLITTING.matcher(value).replaceAll("");
	}

	public static String[] convertToStringArray(Collection<?> values)
	{
		if (values == null)
		{
			return null;
		}
		String[] array = new String[values.size()];
		int i = 0;
		for (Object value : values)
		{
			array[i++] = value == null ? null : String.valueOf(value);
		}
		return array;
	}

	public static String[] convertToStringArray(Object[] values)
	{
		if (values == null)
		{
			return null;
		}
		String[] array = new String[values.length];
		for (int i = 0; i < values.length; i++)
		{
			array[i] = values[i] == null ? null : String.valueOf(values[i]);
		}
		return array;
	}

	public static String join(String separator, Object... values)
	{
		if (values == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
			{
				sb.append(separator);
			}
			Object value = values[i];
			sb.append(value instanceof Object[] ? join(separator, (Object[]) value) : String.valueOf(value));
		}
		return sb.toString();
	}

	public static String join(String separator, Collection<?> values)
	{
		return values == null ? null : join(separator, values.toArray());
	}

	public static String concatAllStrings(String... values)
	{
		StringBuilder sb = new StringBuilder();
		for (String value : values)
		{
			sb.append(value);
		}
		return sb.toString();
	}

	public static String encode(String value)
	{
		return value == null ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	public static String getDomainFromEmail(String email)
	{
		if (email == null || email.indexOf('@') < 0)
		{
			return null;
		}
		return email.substring(email.lastIndexOf('@') + 1).toLowerCase();
	}

	/**
	 * A blocked login name keeps the original name before a "#" marker, e.g.
	 * "john@example.com#blocked#123" gives "john@example.com".
	 */
	public static String getUserNameFromBlockedEmail(String email)
	{
		if (email == null)
		{
			return null;
		}
		int idx = email.indexOf('#');
		return idx > 0 ? email.substring(0, idx) : email;
	}

	/** The separator joined hash of the key, so long keys keep a bounded length. */
	public static String getMorphedValue(String separator, String key)
	{
		if (key == null)
		{
			return null;
		}
		return sha512Hex(key).substring(0, 32) + (separator != null ? separator : "");
	}

	/* ****************************** encodings and digests ****************************** */

	public static String BASE64_ENCODE(byte[] data)
	{
		return data == null ? null : Base64.getEncoder().encodeToString(data);
	}

	/** With urlSafe, the URL alphabet without padding. */
	public static String BASE64_ENCODE(byte[] data, boolean urlSafe)
	{
		if (data == null)
		{
			return null;
		}
		return urlSafe ? Base64.getUrlEncoder().withoutPadding().encodeToString(data) : BASE64_ENCODE(data);
	}

	public static byte[] BASE64_DECODE(String data)
	{
		if (data == null)
		{
			return null;
		}
		return data.indexOf('-') >= 0 || data.indexOf('_') >= 0 ? Base64.getUrlDecoder().decode(data) : Base64.getDecoder().decode(data);
	}

	public static String BASE16_ENCODE(byte[] data)
	{
		if (data == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data)
		{
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	/** Text that is not hex (an odd length or a non-hex character) fails with Z101. */
	public static byte[] BASE16_DECODE(String data) throws IAMException
	{
		if (data == null)
		{
			return null;
		}
		int len = data.length();
		if (len % 2 != 0)
		{
			throw new IAMException(IAMException.IAMErrorCode.Z101, "Invalid hex string");
		}
		byte[] out = new byte[len / 2];
		for (int i = 0; i < len; i += 2)
		{
			int high = Character.digit(data.charAt(i), 16);
			int low = Character.digit(data.charAt(i + 1), 16);
			if (high < 0 || low < 0)
			{
				throw new IAMException(IAMException.IAMErrorCode.Z101, "Invalid hex string");
			}
			out[i / 2] = (byte) ((high << 4) + low);
		}
		return out;
	}

	public static MessageDigest SHA512()
	{
		try
		{
			return MessageDigest.getInstance("SHA-512");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static String sha512Hex(String value)
	{
		return BASE16_ENCODE(SHA512().digest(value.getBytes(StandardCharsets.UTF_8)));
	}

	public static String encrypt(String password, String salt)
	{
		return encrypt(password, salt, EncryptionAlgorithm.SHA512);
	}

	/** Hex digest of the salt followed by the password. */
	public static String encrypt(String password, String salt, EncryptionAlgorithm algorithm)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance(algorithm.getAlgorithm());
			if (salt != null)
			{
				md.update(salt.getBytes(StandardCharsets.UTF_8));
			}
			return BASE16_ENCODE(md.digest(password.getBytes(StandardCharsets.UTF_8)));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The remote user's address signed for the remote service (IAMCredentialUtil), so that service
	 * can trust the address it is handed; null when there is no request or signing fails.
	 */
	public static String generateRemoteUserIPSignature(HttpServletRequest request, String remoteServiceName)
	{
		String ip = getRemoteUserIPAddress(request);
		if (ip == null)
		{
			return null;
		}
		try
		{
			return IAMCredentialUtil.generateSignature(remoteServiceName, ip);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, "Unable to sign the remote user ip", e);
			return null;
		}
	}

	/**
	 * The data that the named service signed: a system auth token of that service, else the older
	 * signature (SecurityUtil), which carries its data; null when the signature does not verify.
	 */
	public static String validateSignatureAndGetData(String token, String serviceName) throws Exception
	{
		if (!isValid(token) || !isValid(serviceName))
		{
			return null;
		}
		return com.adventnet.iam.filter.AuthenticationUtil.verifySignatureAndGetData(IAMCredentialUtil.SignatureUseCase.InterService, token, java.util.Collections.singletonList(serviceName), getCurrentRequest());
	}

	/* ****************************** current request context ****************************** */

	private static IAMContext context()
	{
		return IAMThreadLocals.getCurrentContext();
	}

	public static void setCurrentRequest(HttpServletRequest request)
	{
		CURRENT_REQUEST.set(request);
	}

	public static HttpServletRequest getCurrentRequest()
	{
		return CURRENT_REQUEST.get();
	}

	/** Drops everything the thread holds of the current request's credentials and context. */
	public static void cleanupThreadCredentials()
	{
		IAMThreadLocals.remove();
		CURRENT_REQUEST.remove();
		clearBeanProxyThreadLocal();
	}

	public static void setThreadCredentials(Credential credential, AppAccount appAccount, AccountMember member)
	{
		if (credential != null)
		{
			IAMThreadLocals.get().setCredential(credential);
		}
		setCurrentAppAccount(appAccount, member);
	}

	public static User getCurrentUser()
	{
		return context().getUser();
	}

	public static void setCurrentUser(User user)
	{
		context().setActualUser(user);
	}

	public static User getCurrentActualUser()
	{
		return context().getActualUser();
	}

	/** The user a switched request acts as, for this request only. */
	public static void setCurrentTempUser(User user)
	{
		context().setProxyUser(user);
	}

	public static String getCurrentTicket()
	{
		return context().getTicket();
	}

	public static void setCurrentTicket(String ticket)
	{
		context().setTicket(ticket);
	}

	public static TokenType getCurrentTokenType()
	{
		return context().getTokenType();
	}

	public static void setCurrentTokenType(TokenType tokenType)
	{
		context().setTokenType(tokenType);
	}

	public static String getCurrentTicketDomain()
	{
		return context().getTicketDomain();
	}

	public static void setCurrentTicketDomain(String domain)
	{
		context().setTicketDomain(domain);
	}

	/** The hash of the current ticket when the request came with an ISC ticket, else null. */
	public static String getCurrentISCTicketHash()
	{
		String ticket = getCurrentTicket();
		return getCurrentTokenType() == TokenType.ISCTICKET && isValid(ticket) ? sha512Hex(ticket) : null;
	}

	public static void setCurrentContextType(ContextType contextType)
	{
		context().setContextType(contextType);
	}

	public static OrgType getCurrentOrgType()
	{
		return context().getOrgType();
	}

	public static void setCurrentOrgType(OrgType orgType)
	{
		context().setOrgType(orgType);
	}

	public static AppService getCurrentAppService()
	{
		return context().getAppService();
	}

	public static AppServiceMember getCurrentAppServiceMember()
	{
		return context().getAppServiceMember();
	}

	public static AppAccount getCurrentAppAccount()
	{
		return context().getAppAccount();
	}

	public static AccountMember getCurrentAccountMember()
	{
		return context().getAppAccountMember();
	}

	public static void setCurrentAppAccount(AppAccount appAccount, AccountMember member)
	{
		setCurrentAppService(appAccount, member);
	}

	public static ServiceOrg getCurrentServiceOrg()
	{
		return context().getServiceOrg();
	}

	public static ServiceOrgMember getCurrentServiceOrgMember()
	{
		return context().getServiceOrgMember();
	}

	public static void setCurrentServiceOrg(ServiceOrg serviceOrg, ServiceOrgMember member)
	{
		setCurrentAppService(serviceOrg, member);
	}

	private static void setCurrentAppService(AppService app, AppServiceMember member)
	{
		if (app != null)
		{
			context().setAppService(app);
		}
		if (member != null)
		{
			context().setAppServiceMember(member);
		}
	}

	public static void setDirectoryforCurrentRequest()
	{
		context().setDirectory();
	}

	public static String getCurrentTenant()
	{
		return context().getTenant();
	}

	public static void setCurrentTenant(String tenant)
	{
		context().setTenant(tenant);
	}

	public static String getCurrentClientPortal()
	{
		return context().getClientPortal();
	}

	public static void setCurrentClientPortal(String clientPortal)
	{
		context().setClientPortal(clientPortal);
	}

	public static String getCurrentPortalZAID()
	{
		return context().getPortalZAID();
	}

	public static void setCurrentPortalZAID(String zaid)
	{
		context().setPortalZAID(zaid);
	}

	public static String getCurrentPortalZAAID()
	{
		return context().getPortalZAAID();
	}

	public static void setCurrentPortalZAAID(String zaaid)
	{
		context().setPortalZAAID(zaaid);
	}

	/** The request belongs to a client portal. */
	public static boolean isValidClientPortal()
	{
		return isValid(getCurrentClientPortal()) || isValid(getCurrentPortalZAID());
	}

	public static String getCurrentCookieValue()
	{
		return IAMThreadLocals.get().getCookieValue();
	}

	public static void setCurrentCookieValue(String value)
	{
		IAMThreadLocals.get().setCookieValue(value);
	}

	public static void setCurrentIAMTicketValue(String value)
	{
		IAMThreadLocals.get().setIAMTicketValue(value);
	}

	public static void setCurrentUserInTicketCache(boolean inCache)
	{
		IAMThreadLocals.get().setUserInTicketCache(inCache);
	}

	/** The current user was taken from (and still stands in) the ticket cache. */
	public static boolean isValidCurrentUserTicketCache()
	{
		return IAMThreadLocals.get().getUserInTicketCache() && getCurrentActualUser() != null;
	}

	public static boolean getIsClientHandlerZAIDCalled()
	{
		return IAMThreadLocals.get().getIsClientHandlerZAIDCalled();
	}

	public static void setIsClientHandlerZAIDCalled(boolean called)
	{
		IAMThreadLocals.get().setIsClientHandlerZAIDCalled(called);
	}

	/* ****************************** per-request stores ****************************** */

	public static void addToThreadLocalCache(String key, String value)
	{
		IAMThreadLocals local = IAMThreadLocals.get();
		if (local.getThreadLocalStore() == null)
		{
			local.setThreadLocalStore(new HashMap<String, String>());
		}
		local.getThreadLocalStore().put(key, value);
	}

	/** The key of a proxy call in the per-request result store: method, parameter types and args. */
	public static String getThreadLocalKeyName(Method m, Object[] args)
	{
		StringBuilder sb = new StringBuilder(m.getDeclaringClass().getSimpleName()).append('.').append(m.getName()).append('(');
		for (Class<?> type : m.getParameterTypes())
		{
			sb.append(type.getSimpleName()).append(',');
		}
		sb.append(')');
		if (args != null)
		{
			sb.append(join(",", args));
		}
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> proxyStore(boolean create)
	{
		HashMap<String, Object> store = (HashMap<String, Object>) ThreadLocalObjects.getThreadLocal(AccountsConstants.PROXY_THREAD_LOCAL_STORE);
		if (store == null && create)
		{
			store = new HashMap<String, Object>();
			ThreadLocalObjects.addToThreadLocal(AccountsConstants.PROXY_THREAD_LOCAL_STORE, store);
		}
		return store;
	}

	public static void addToIAM2ThreadLocalStore(String key, Object value)
	{
		proxyStore(true).put(key, value);
	}

	public static Object getFromIAM2ThreadLocalStore(String key)
	{
		HashMap<String, Object> store = proxyStore(false);
		return store != null ? store.get(key) : null;
	}

	public static void clearBeanProxyThreadLocal()
	{
		ThreadLocalObjects.addToThreadLocal(AccountsConstants.PROXY_THREAD_LOCAL_STORE, null);
	}

	/** Drops the cached tickets of the request's user (its ticket and cookie) on logout. */
	public static void clearTicketCache(HttpServletRequest request, String serviceName)
	{
		TicketManager.clearCurrentUserCache();
	}

	public static void clearOrgTypeCache()
	{
		ORG_TYPES.clear();
	}

	public static void reinitClientPortalConfigurationCache()
	{
		zaidPortalConfigurations = null;
	}

	/** Recompiles the portal trusted domain pattern when it changed for this service. */
	public static void clearPortalTrustedDomainCache(String serviceName)
	{
		if (serviceName == null || serviceName.equalsIgnoreCase(IAMProxy.getServiceName()))
		{
			com.adventnet.iam.filter.AuthenticationUtil.reInitTrustedDomainPatterns("portal_trusted");
		}
	}

	/* ****************************** cookies, urls and domains ****************************** */

	public static String getCookie(HttpServletRequest request, String name)
	{
		Cookie[] cookies = request != null ? request.getCookies() : null;
		if (cookies != null && name != null)
		{
			for (Cookie cookie : cookies)
			{
				if (name.equals(cookie.getName()))
				{
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	public static void addCookie(HttpServletResponse response, Cookie cookie)
	{
		if (cookie instanceof IAMCookie)
		{
			response.addHeader("Set-Cookie", ((IAMCookie) cookie).toHeaderValue());
		}
		else
		{
			response.addCookie(cookie);
		}
	}

	public static void addCookie(HttpServletResponse response, String name, String value, int remember, boolean secure)
	{
		addCookie(response, name, value, null, remember, secure, true);
	}

	public static void addCookie(HttpServletResponse response, String name, String value, String domain, int maxAge, boolean secure, boolean httpOnly)
	{
		addCookie(response, name, value, domain, maxAge, secure, httpOnly, false, -1L);
	}

	/**
	 * With sameSite, a secure cookie takes the configured SameSite of secure cookies and any other
	 * LAX; a positive expiry (epoch millis) sets the max age.
	 */
	public static void addCookie(HttpServletResponse response, String name, String value, String domain, int maxAge, boolean secure, boolean httpOnly, boolean sameSite, long expiry)
	{
		IAMCookie cookie = newCookie(name, value, domain, expiry > 0 ? (int) Math.max(0, (expiry - System.currentTimeMillis()) / 1000) : maxAge, secure, httpOnly, false);
		if (sameSite)
		{
			cookie.setSameSiteCookie(secure ? IAMCookie.getSameSiteForSecureCookies() : IAMCookie.SameSiteCookie.LAX);
		}
		addCookie(response, cookie);
	}

	/** Partitioned cookies are also SameSite=None, as browsers require. */
	private static IAMCookie newCookie(String name, String value, String domain, int maxAge, boolean secure, boolean httpOnly, boolean partitioned)
	{
		IAMCookie cookie = new IAMCookie(name, value);
		if (isValid(domain))
		{
			cookie.setDomain(domain);
		}
		cookie.setMaxAge(maxAge);
		cookie.setSecure(secure);
		cookie.setHttpOnly(httpOnly);
		if (partitioned)
		{
			cookie.setPartitionedCookie();
			cookie.setSameSiteCookie(IAMCookie.SameSiteCookie.NONE);
		}
		return cookie;
	}

	public static void removeCookie(HttpServletResponse response, String name)
	{
		addCookie(response, name, "", null, 0, false, true);
	}

	public static void removeCookie(String name, String domain, HttpServletResponse response)
	{
		removeCookie(name, domain, false, response);
	}

	public static void removeCookie(String name, String domain, boolean secure, HttpServletResponse response)
	{
		removeCookie(name, domain, secure, response, false);
	}

	public static void removeCookie(String name, String domain, boolean secure, HttpServletResponse response, boolean partitioned)
	{
		addCookie(response, newCookie(name, "", getCookieDomain(domain), 0, secure, true, partitioned));
	}

	public static void removeCookie(HttpServletRequest request, HttpServletResponse response, String name)
	{
		removeCookie(request, response, name, false);
	}

	public static void removeCookie(HttpServletRequest request, HttpServletResponse response, String name, boolean partitioned)
	{
		removeCookie(name, request.getServerName(), request.isSecure(), response, partitioned);
	}

	/** The stateless session cookie of the request. */
	public static String GET_STATELESS_COOKIE(HttpServletRequest request)
	{
		return getCookie(request, IAMProxy.getProperty("iam.stateless.cookie", "_zsl"));
	}

	/**
	 * The sign-in (ADT) cookie of the request, else its single-domain (SDT) cookie; with portal
	 * CSRF on, a client portal request reads the portal's own cookies.
	 */
	public static String GET_TOKENPAIR_COOKIE(HttpServletRequest request, boolean portalCSRFEnabled)
	{
		String zaid = getCurrentPortalZAID();
		boolean clientUser = portalCSRFEnabled && isValid(zaid);
		String value = getCookie(request, TokenPairManager.getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, zaid, clientUser));
		return value != null ? value : getCookie(request, TokenPairManager.getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, zaid, clientUser));
	}

	/**
	 * The stateless validation applies when the stateless cookie carries data signed with the key
	 * of the rule's stateless auth type ("type_keyname"); the data is kept for the request.
	 */
	public static boolean isStatelessValidationApplied(HttpServletRequest request, HttpServletResponse response, String statelessAuthType)
	{
		String cookie = GET_STATELESS_COOKIE(request);
		String[] params = statelessAuthType != null ? statelessAuthType.split("_") : new String[0];
		if (!isValid(cookie) || params.length != 2)
		{
			return false;
		}
		try
		{
			String data = validateSignatureAndGetData(cookie, params[1]);
			if (isValid(data))
			{
				IAMThreadLocals.get().setStatelessUserData(data);
				return true;
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, "Stateless cookie validation failed", e);
		}
		return false;
	}

	/** The host of a URL (or host[:port]) without the port, lower-cased. */
	public static String getDomain(String url)
	{
		if (!isValid(url))
		{
			return url;
		}
		String host = url.trim();
		if (host.contains("://"))
		{
			try
			{
				String h = URI.create(host).getHost();
				if (h != null)
				{
					return h.toLowerCase();
				}
			}
			catch (Exception e)
			{
				// fall through to the plain split
			}
			host = host.substring(host.indexOf("://") + 3);
		}
		int end = host.length();
		for (char c : new char[] {'/', '?', '#'})
		{
			int idx = host.indexOf(c);
			if (idx >= 0 && idx < end)
			{
				end = idx;
			}
		}
		host = host.substring(0, end);
		if (host.startsWith("["))
		{
			return host.substring(1, host.indexOf(']') > 0 ? host.indexOf(']') : host.length()).toLowerCase();
		}
		if (host.indexOf(':') > 0 && host.indexOf(':') == host.lastIndexOf(':'))
		{
			host = host.substring(0, host.indexOf(':'));
		}
		return host.toLowerCase();
	}

	/** The cookie domain for a server URL: its host with the first label dropped, as ".example.com". */
	public static String getCookieDomain(String url)
	{
		String domain = getDomain(url);
		if (!isValid(domain) || isIP(domain) || domain.indexOf('.') < 0 || "localhost".equals(domain))
		{
			return domain;
		}
		return getWildCardDomain(domain);
	}

	/** "accounts.example.com" gives ".example.com"; a two-label domain is prefixed with a dot. */
	public static String getWildCardDomain(String domain)
	{
		if (domain == null)
		{
			return null;
		}
		String[] labels = domain.split("\\.");
		if (labels.length <= 2)
		{
			return "." + domain;
		}
		return domain.substring(domain.indexOf('.'));
	}

	/** The scheme and host (with port) of a URL, e.g. "https://a.example.com:8443". */
	public static String getServerURL(String url)
	{
		if (!isValid(url))
		{
			return null;
		}
		try
		{
			URI uri = URI.create(url.trim());
			if (uri.getScheme() == null || uri.getHost() == null)
			{
				return null;
			}
			return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static String appendParam(String url, String name, String value)
	{
		if (url == null)
		{
			return null;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + encode(name) + "=" + (value == null ? "" : encode(value));
	}

	public static String appendParams(String url, Map<String, String> params)
	{
		if (params != null)
		{
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				url = appendParam(url, entry.getKey(), entry.getValue());
			}
		}
		return url;
	}

	/** Removes every "name=value" pair of the query string that has that name and value. */
	public static String removeParamValue(String queryString, String name, String value)
	{
		if (queryString == null || name == null)
		{
			return queryString;
		}
		StringBuilder sb = new StringBuilder();
		for (String pair : queryString.split("&"))
		{
			int idx = pair.indexOf('=');
			String key = idx >= 0 ? pair.substring(0, idx) : pair;
			String val;
			try
			{
				val = idx >= 0 ? URLDecoder.decode(pair.substring(idx + 1), StandardCharsets.UTF_8) : "";
			}
			catch (IllegalArgumentException e)
			{
				val = pair.substring(idx + 1);
			}
			if (name.equals(key) && (value == null || value.equals(val)))
			{
				continue;
			}
			if (sb.length() > 0)
			{
				sb.append('&');
			}
			sb.append(pair);
		}
		return sb.toString();
	}

	/** Removes the ticket parameters from a query string. */
	public static String removeTicket(String queryString)
	{
		return removeParamValue(removeParamValue(queryString, "ticket", null), "iamticket", null);
	}

	public static boolean isXHRRequest(HttpServletRequest request)
	{
		return request != null && "XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"));
	}

	public static boolean isIFrameRequest(HttpServletRequest request)
	{
		return request != null && "iframe".equalsIgnoreCase(request.getHeader("Sec-Fetch-Dest"));
	}

	public static boolean isCrossSiteIFrameOrXHR(HttpServletRequest request)
	{
		return request != null && "cross-site".equalsIgnoreCase(request.getHeader("Sec-Fetch-Site")) && (isXHRRequest(request) || isIFrameRequest(request) || "empty".equalsIgnoreCase(request.getHeader("Sec-Fetch-Dest")));
	}

	/** Partitioned cookies are set for a request embedded in another site. */
	public static boolean isPartitionedCookieAllowed(HttpServletRequest request)
	{
		if (request == null || !"true".equals(IAMProxy.getProperty("enable.partitioned.cookie", "true")))
		{
			return false;
		}
		String referer = getDomain(request.getHeader("Referer"));
		return isValid(referer) && !referer.equals(getDomain(request.getServerName()));
	}

	/** A secure cookie for an https URL. */
	public static boolean isSecure(long zaid, String url)
	{
		return url != null && url.toLowerCase().startsWith("https");
	}

	public static String getUserAgent(HttpServletRequest request)
	{
		return request != null ? request.getHeader("User-Agent") : null;
	}

	/** The IAM sign-in page (AccountsConfiguration.LOGIN_PAGE on the IAM server). */
	public static String getLoginURL()
	{
		return IAMProxy.getIAMServerURL() + AccountsConfiguration.LOGIN_PAGE.getValue();
	}

	/**
	 * The sign-in page for the service, with the org type and portal of the request when given;
	 * the caller appends its return URL.
	 */
	public static String getLoginURL(HttpServletRequest request, HttpServletResponse response, String serviceName, String orgType, String portalId)
	{
		String url = appendParam(getLoginURL(), "servicename", serviceName);
		if (isValid(orgType))
		{
			url = appendParam(url, AccountsConstants.IAMAgentParams.IAM_ORG_TYPE.getParamName(), orgType);
		}
		return isValid(portalId) ? appendParam(url, "portal_id", portalId) : url;
	}

	public static String getLogoutURL(String serviceName, String serviceUrl)
	{
		String url = appendParam(IAMProxy.getIAMServerURL() + "/logout", "servicename", serviceName);
		return isValid(serviceUrl) ? appendParam(url, "serviceurl", serviceUrl) : url;
	}

	public static String getReauthURL(HttpServletRequest request, String serviceUrl, String actionId)
	{
		String url = appendParam(IAMProxy.getIAMServerURL() + "/account/v1/relogin", "servicename", IAMProxy.getServiceName());
		url = appendParam(url, "serviceurl", serviceUrl);
		return isValid(actionId) ? appendParam(url, "action_id", actionId) : url;
	}

	/** The key under which the reauth time of an action is kept. */
	public static String getReauthActionIdHash(String actionId, String serviceName)
	{
		return sha512Hex(serviceName + ":" + actionId).substring(0, 32);
	}

	/** The rule of the request when it needs authentication, else null. */
	public static ActionRule getURLActionRuleIfAuthRequired(HttpServletRequest request)
	{
		ActionRule rule = request != null ? (ActionRule) request.getAttribute("urlrule") : null;
		return rule != null && rule.isAuthenticationRequired() ? rule : null;
	}

	/** The request's URL rule names IAM roles. */
	public static boolean isIAMRoleURL(HttpServletRequest request)
	{
		ActionRule rule = getURLActionRuleIfAuthRequired(request);
		return rule != null && isValidArray(rule.getRoles());
	}

	/**
	 * Issues a one-time token for a request to a domain outside the IAM cookie domain and sets it
	 * as the iam_ovtt cookie; the token is returned for the redirect.
	 */
	public static String generateNonZohoDomainCookie(HttpServletRequest request, HttpServletResponse response, String zaid)
	{
		try
		{
			byte[] seed = new byte[16];
			new java.security.SecureRandom().nextBytes(seed);
			String token = BASE16_ENCODE(seed);
			String domain = request.getServerName();
			addCookie(response, newCookie("iam_ovtt", token, domain, -1, request.isSecure(), true, isPartitionedCookieAllowed(request)));
			return token;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, "Unable to generate the one-time domain token", e);
			return null;
		}
	}

	/* ****************************** domains and trust ****************************** */

	/**
	 * A domain (or URL) is trusted when it matches the trusted domain pattern or, for a user, one
	 * of the user's trusted domains.
	 */
	public static boolean isTrustedDomain(long zuid, String url)
	{
		String domain = getDomain(url);
		if (!isValid(domain))
		{
			return false;
		}
		Pattern pattern = AccountsConfiguration.TRUSTED_DOMAIN_PATTERN.getValue();
		if (pattern != null && pattern.matcher(domain).matches())
		{
			return true;
		}
		if (zuid > 0)
		{
			try
			{
				List<String> domains = IAMProxy._getIAMInstance().getUserAPI().getTrustedDomains(zuid);
				if (domains != null)
				{
					for (String trusted : domains)
					{
						if (isMatches(trusted, domain))
						{
							return true;
						}
					}
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Unable to get the trusted domains of {0}", zuid);
			}
		}
		return false;
	}

	/** The domain is one the current session was opened for (its ticket domain). */
	public static boolean isSessionTrustedDomain(String domain)
	{
		String ticketDomain = getCurrentTicketDomain();
		if (!isValid(ticketDomain) || !isValid(domain))
		{
			return false;
		}
		String d = getDomain(domain);
		String td = getDomain(ticketDomain.startsWith(".") ? ticketDomain.substring(1) : ticketDomain);
		return d.equals(td) || d.endsWith("." + td);
	}

	public static boolean isWMSChatBarAllowedDomain(String zuid, String domain)
	{
		Pattern pattern = AccountsConfiguration.WMS_TRUSTED_DOMAIN_PATTERN.getValue();
		String d = getDomain(domain);
		return (pattern != null && d != null && pattern.matcher(d).matches()) || isTrustedDomain(getLong(zuid), domain);
	}

	/** The user's login name is in the domain. */
	public static boolean isUserInDomain(String zuid, String domainName)
	{
		try
		{
			User user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(zuid);
			return user != null && domainName != null && domainName.equalsIgnoreCase(getDomainFromEmail(user.getPrimaryEmail()));
		}
		catch (IAMException e)
		{
			return false;
		}
	}

	/** The domain of the org or app behind a zid for the service, else the given default. */
	public static String getServiceDomain(OrgType orgType, String zid, AccountsConstants.ServerDomainType type, String defaultDomain)
	{
		return getServiceDomain(IAMProxy.getCurrentServiceId(), type, zid, defaultDomain);
	}

	public static String getServiceDomain(int serviceId, AccountsConstants.ServerDomainType type, String zid, String defaultDomain)
	{
		String domain = IAMProxy.getProperty("service.domain." + serviceId + "." + type.name().toLowerCase() + "." + zid, null);
		return isValid(domain) ? domain : defaultDomain;
	}

	public static boolean isDomainOperationEnabled(int allowedOperations, AccountsConstants.DomainOperation op)
	{
		return op != null && (allowedOperations & (1 << op.getPosition())) != 0;
	}

	public static boolean isDomainOperationEnabled(java.util.BitSet allowedOperations, AccountsConstants.DomainOperation op)
	{
		return allowedOperations != null && op != null && allowedOperations.get(op.getPosition());
	}

	public static List<AccountsConstants.DomainOperation> getEnabledDomainOperations(int allowedOperations)
	{
		List<AccountsConstants.DomainOperation> ops = new ArrayList<AccountsConstants.DomainOperation>();
		for (AccountsConstants.DomainOperation op : AccountsConstants.DomainOperation.values())
		{
			if (isDomainOperationEnabled(allowedOperations, op))
			{
				ops.add(op);
			}
		}
		return ops;
	}

	/* ****************************** users, orgs and policies ****************************** */

	/**
	 * A user outside an org is always allowed; an org user is allowed unless the org's policy of
	 * that name is switched off (false or 0).
	 */
	public static boolean checkOrgPolicy(User user, String operationName) throws IAMException
	{
		if (user == null)
		{
			return false;
		}
		if (!user.isOrgUser())
		{
			return true;
		}
		OrgPolicy policy = IAMProxy._getIAMInstance().getOrgAPI().getOrgPolicy(user.getZOID());
		OrgPolicy.Policy p = OrgPolicy.Policy.getPolicy(operationName);
		if (policy == null || p == null)
		{
			return true;
		}
		Object value = policy.getCustomPolicy(p.getName());
		value = value != null ? p.getValue(String.valueOf(value)) : p.getDefaultVal();
		return !(Boolean.FALSE.equals(value) || (value instanceof Number && ((Number) value).intValue() == 0));
	}

	public static boolean isUserInCurrentPortal(User user, String zaid)
	{
		return user != null && isValid(zaid) && zaid.equals(user.getZaid());
	}

	/** A closed or inactive user cannot use an OAuth token; a server client needs no active user. */
	public static boolean isOAuthTokenUserActive(User user, int clientType)
	{
		return user != null && !user.isClosed() && user.isActive();
	}

	/**
	 * The password policy of the user's first auth domain in priority order, or null.
	 */
	public static AccountsProto.Account.AuthDomain.PasswordPolicy getHighPriorityPasswordPolicy(User user) throws IAMException
	{
		if (user == null || !user.isOrgUser())
		{
			return null;
		}
		List<String> domains = IAMProxy._getIAMInstance().getAuthDomainAPI().getAuthDomainNamesInOrder(user.getZuid());
		return isValidCollection(domains) ? IAMProxy._getIAMInstance().getAuthDomainAPI().getPasswordPolicy(user.getZaid(), domains.get(0)) : null;
	}

	/** The authorized addresses of the user's first auth domain in priority order, for the service. */
	public static List<AccountsProto.Account.AuthDomain.AuthorizedIp> getAuthorizedIPsOfUser(long zoid, String serviceName, long zuid) throws IAMException
	{
		AuthDomainAPI api = IAMProxy._getIAMInstance().getAuthDomainAPI();
		List<String> domains = api.getAuthDomainNamesInOrder(String.valueOf(zuid));
		return isValidCollection(domains) ? api.getAuthorizedIPs(String.valueOf(zoid), domains.get(0), serviceName) : new ArrayList<AccountsProto.Account.AuthDomain.AuthorizedIp>();
	}

	/**
	 * Portal configurations kept under the portal's zaid rather than its app account id: the
	 * comma-separated names of "zaid.portal.configurations".
	 */
	public static boolean isZAIDPortalConfiguration(String zaid, String configName)
	{
		java.util.Set<String> names = zaidPortalConfigurations;
		if (names == null)
		{
			names = new java.util.HashSet<String>();
			for (String name : IAMProxy.getProperty("zaid.portal.configurations", "").split(","))
			{
				if (isValid(name))
				{
					names.add(name.trim());
				}
			}
			zaidPortalConfigurations = names;
		}
		return configName != null && names.contains(configName);
	}

	public static boolean isAppPasswordSupported(int orgType)
	{
		OrgType type = OrgType.valueOf(orgType, true, true, true);
		return type != null && type.isAppAccountType();
	}

	/** The service org type of the service: the configured "serviceorg.type", else by name; -1 if none. */
	public static int getServiceOrgType(String serviceName, VO configurations)
	{
		Integer cached = ORG_TYPES.get("serviceorg:" + serviceName);
		if (cached != null)
		{
			return cached;
		}
		int type = getInt(configurations != null ? configurations.getProperty("serviceorg.type") : null);
		if (type > 0)
		{
			return type;
		}
		OrgType orgType = OrgType.getServiceOrgType(serviceName);
		type = orgType != null ? orgType.getType() : -1;
		ORG_TYPES.put("serviceorg:" + serviceName, type);
		return type;
	}

	/** The app account type of the service: the configured "appaccount.type", else by name; -1 if none. */
	public static int getAppAccountTypeByServiceName(String serviceName, VO configurations)
	{
		Integer cached = ORG_TYPES.get("appaccount:" + serviceName);
		if (cached != null)
		{
			return cached;
		}
		int type = getInt(configurations != null ? configurations.getProperty("appaccount.type") : null);
		if (type > 0)
		{
			return type;
		}
		OrgType orgType = OrgType.getAppAccountOrgType(serviceName);
		type = orgType != null ? orgType.getType() : -1;
		ORG_TYPES.put("appaccount:" + serviceName, type);
		return type;
	}

	/** The app accounts of the current thread's credential. */
	public static AppAccount[] getAllAppAccount()
	{
		return IAMThreadLocals.get().getCredential().getAppAccounts();
	}

	/* ****************************** IP restriction and devices ****************************** */

	/** The user's allowed addresses admit the address for a ticket. */
	public static boolean isIPAllowed(User user, String ipAddress)
	{
		return isIPAllowed(TokenType.TICKET, user, ipAddress) == null;
	}

	/** The error the user's allowed addresses give for the address, or null when allowed. */
	public static IAMException.IAMErrorCode isIPAllowed(TokenType tokenType, User user, String ipAddress)
	{
		if (user == null)
		{
			return IAMException.IAMErrorCode.T102;
		}
		try
		{
			return ConditionalAccessUtil.isUserIPAllowedV1(tokenType.getAuthMode(), user.getZaid(), user.getZuid(), user.isOrgUser(), ipAddress) ? null : IAMException.IAMErrorCode.T102;
		}
		catch (IAMException e)
		{
			return e.getErrorCodeObj();
		}
	}

	/** As above, through the conditional access policies of the user's org. */
	public static IAMException.IAMErrorCode isIPAllowed(TokenType tokenType, User user, String ipAddress, String mdmToken)
	{
		try
		{
			ConditionalAccessUtil.validateRequest(tokenType, user, ipAddress, mdmToken);
			return null;
		}
		catch (IAMException e)
		{
			return e.getErrorCodeObj();
		}
	}

	public static IAMException.IAMErrorCode isIPAllowedForMailClient(User user, String ipAddress)
	{
		return isIPAllowed(TokenType.MAILCLIENT, user, ipAddress);
	}

	/** The managed device of the token, or null when there is none or it is unknown. */
	public static ManagedDeviceDetails validateAndGetDeviceDetails(String mdmToken)
	{
		return validateAndGetDeviceDetails(mdmToken, null);
	}

	/**
	 * The known device of the token when it matches the token, else the device looked up by the
	 * token; null when there is no token or no such device.
	 */
	public static ManagedDeviceDetails validateAndGetDeviceDetails(String mdmToken, ManagedDeviceDetails knownDevice)
	{
		if (!isValid(mdmToken))
		{
			return null;
		}
		if (knownDevice != null && mdmToken.equals(knownDevice.getMdmToken()))
		{
			return knownDevice;
		}
		try
		{
			return IAMProxy._getIAMInstance().getOrgAPI().getManagedDeviceDetails(mdmToken, null, false);
		}
		catch (IAMException e)
		{
			LOGGER.log(Level.FINE, "Managed device not found", e);
			return null;
		}
	}

	public static DeviceVerificationMode getUserVerificationMode(User user, String ipAddress, String mdmToken)
	{
		return getUserVerificationMode(user, ipAddress, validateAndGetDeviceDetails(mdmToken));
	}

	/**
	 * An active device the user may use verifies the request by itself; a blocked or restricted
	 * one fails. Otherwise the user's allowed addresses decide: a mismatch of address or location
	 * gives the mismatch modes, a match IP_ADDRESS.
	 */
	public static DeviceVerificationMode getUserVerificationMode(User user, String ipAddress, ManagedDeviceDetails device)
	{
		if (device != null && user != null)
		{
			switch (device.getStatus())
			{
				case PERMANENT_BLOCKED:
				case TEMPORARLY_BLOCKED:
					return DeviceVerificationMode.DEVICEBLOCKED;
				case ACTIVE:
					try
					{
						if (device.getRestrictedType() != ManagedDeviceDetails.ManagedDeviceRestrictedType.RESTRICTED || device.checkForDeviceAccess(user.getZaid(), user.getZuid()))
						{
							return DeviceVerificationMode.AUTHORIZEDDEVICE;
						}
						return DeviceVerificationMode.UNAUTHORIZEDDEVICE;
					}
					catch (Exception e)
					{
						return DeviceVerificationMode.UNAUTHORIZEDDEVICE;
					}
				default:
					break;
			}
		}
		IAMException.IAMErrorCode code = isIPAllowed(TokenType.TICKET, user, ipAddress);
		if (code == null)
		{
			return DeviceVerificationMode.IP_ADDRESS;
		}
		return code == IAMException.IAMErrorCode.GEO100 ? DeviceVerificationMode.USER_GEO_LOCATION_MIS_MATCH : DeviceVerificationMode.USER_IP_ADDRESS_MISMATCH;
	}

	/* ****************************** agent settings ****************************** */

	/** The most records one call may ask for; larger requests are split by the iterators. */
	public static int getIteratorThreshold()
	{
		int threshold = getInt(IAMProxy.getProperty("iterator.threshold", "500"));
		return threshold > 0 ? threshold : 500;
	}

	/** The build of this agent, from iam-agent-build.properties on the class path. */
	public static synchronized Properties getIAMAgentBuildDetails()
	{
		if (buildDetails == null)
		{
			Properties props = new Properties();
			try (InputStream in = IAMUtil.class.getClassLoader().getResourceAsStream("iam-agent-build.properties"))
			{
				if (in != null)
				{
					props.load(in);
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.WARNING, "Unable to read the agent build details", e);
			}
			buildDetails = props;
		}
		return buildDetails;
	}

	public static String getAccountsBuildLabel()
	{
		return getIAMAgentBuildDetails().getProperty("build.label", "");
	}

	public static String getAccountsBuildLabel(String serviceName)
	{
		return getAccountsBuildLabel();
	}

	/** This deployment is a grid (a separate deployment of the service), set by "grid.context". */
	public static boolean isGridContext()
	{
		return "true".equals(IAMProxy.getProperty("grid.context", "false"));
	}

	public static boolean isSingleDomainTokenValidationEnabled()
	{
		return AccountsConfiguration.getConfigurationTyped("single.domain.token.validation", false);
	}

	public static boolean isSingleDomainTokenGenerationEnabled()
	{
		return AccountsConfiguration.getConfigurationTyped("single.domain.token.generation", false);
	}

	public static Class<?> getClass(String className) throws ClassNotFoundException
	{
		return Class.forName(className, true, Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : IAMUtil.class.getClassLoader());
	}
}
