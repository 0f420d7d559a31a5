// Stand-in for the maker's com.zoho.resource.CodecUtil (not on Maven Central): hashing and Base64
// helpers with only the members this code base calls, done with the JDK and Jedis' MurmurHash.
package com.zoho.resource;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import redis.clients.util.MurmurHash;

public class CodecUtil
{
	private static byte[] digest(String algorithm, String... data) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance(algorithm);
		for(String s : data)
		{
			if(s != null)
			{
				md.update(s.getBytes(StandardCharsets.UTF_8));
			}
		}
		return md.digest();
	}

	private static String hex(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(byte b : bytes)
		{
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	public static String sha512Hex(String... data) throws Exception
	{
		return hex(digest("SHA-512", data));
	}

	public static String sha256Hex(String... data) throws Exception
	{
		return hex(digest("SHA-256", data));
	}

	public static String sha512UsingBase64(String... data) throws Exception
	{
		return BASE64_ENCODE(digest("SHA-512", data));
	}

	public static String sha512Base64UrlEncode(String... data) throws Exception
	{
		return BASE64_URL_ENCODE(digest("SHA-512", data));
	}

	/**
	 * The prefix (when given) followed by the first length characters of the SHA-512 hex of data.
	 */
	public static String getTruncatedSHA512Hash(String prefix, int length, String... data) throws Exception
	{
		String hash = sha512Hex(data);
		return (prefix == null ? "" : prefix) + hash.substring(0, Math.max(0, Math.min(length, hash.length())));
	}

	public static String BASE64_ENCODE(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}

	/** either alphabet, standard or URL-safe (JWT signatures and key moduli come URL-safe) */
	public static byte[] BASE64_DECODE(String data)
	{
		return org.apache.commons.codec.binary.Base64.decodeBase64(data);
	}

	public static String BASE64_URL_ENCODE(byte[] data)
	{
		return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
	}

	public static byte[] BASE64_URL_DECODE(String data)
	{
		return Base64.getUrlDecoder().decode(data.trim().replace("=", ""));
	}

	public static long murmurhash_64AAsLong(byte[] data, int seed)
	{
		return MurmurHash.hash64A(data, seed);
	}

	public static String murmurhash_64A(byte[] data, int seed)
	{
		return Long.toHexString(murmurhash_64AAsLong(data, seed));
	}

	public static PublicKey buildECDSAPublicKey(byte[] encodedKey) throws Exception
	{
		return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encodedKey));
	}

	public static boolean verifyECDSASignature(PublicKey key, byte[] signature, byte[] data) throws Exception
	{
		Signature verifier = Signature.getInstance("SHA256withECDSA");
		verifier.initVerify(key);
		verifier.update(data);
		return verifier.verify(signature);
	}
}
