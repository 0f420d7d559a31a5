package com.adventnet.iam.xss;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes untrusted text for the context it is written into.
 */
public class IAMEncoder
{
	/**
	 * For a JavaScript string literal: letters, digits, space, comma, period and underscore stay,
	 * every other character becomes \\xHH or \\uHHHH.
	 */
	public static String encodeJavaScript(String input)
	{
		if (input == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(input.length());
		for (char c : input.toCharArray())
		{
			if (Character.isLetterOrDigit(c) && c < 128 || c == ' ' || c == ',' || c == '.' || c == '_')
			{
				sb.append(c);
			}
			else if (c < 256)
			{
				sb.append(String.format("\\x%02X", (int) c));
			}
			else
			{
				sb.append(String.format("\\u%04X", (int) c));
			}
		}
		return sb.toString();
	}

	/** For a URL parameter: UTF-8 percent-encoding, a space as %20. */
	public static String encodeURL(String input)
	{
		return input == null ? null : URLEncoder.encode(input, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
