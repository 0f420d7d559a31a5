/*
 * Wraps an email address, optionally normalized to Unicode NFC under a configuration flag, for
 * comparison with other wrappers or raw strings. Equality with another wrapper is case-sensitive,
 * while equality with a String normalizes it and ignores case.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;

import java.text.Normalizer;

public class IAMEmail {
	public static final String DOMAIN_SPLIT = "@";
	public static final Normalizer.Form NORMALIZATION_FORM = Normalizer.Form.NFC;

	private String emailId;

	private IAMEmail(String emailId)
	{
		this.emailId = normalizeString(emailId);
	}

	public String getEmailId()
	{
		return emailId;
	}

	public static IAMEmail getInstance(String emailid)
	{
		return new IAMEmail(emailid);
	}

	@Override
	public boolean equals(Object emailid)
	{
		if(emailid == null)
		{
			return false;
		}
		if(emailid instanceof IAMEmail)
		{
			return (emailid == this) ? true : emailId != null && emailId.equals(((IAMEmail) emailid).getEmailId());
		}
		if(emailid instanceof String)
		{
			String normalizedEmailid = normalizeString((String) emailid);
			// The raw string is normalized the same way as the stored id before matching, and a
			// null stored id never matches.
			return emailId != null && emailId.equalsIgnoreCase(normalizedEmailid);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return this.emailId == null ? 0 : this.emailId.hashCode();
	}

	@Override
	public String toString() {
		return emailId;
	}

	/**
	 * Returns the string in NFC form when email id normalization is enabled, otherwise the string unchanged
	 */
	public static String normalizeString(String string)
	{
		// The flag is read on each call and defaults to false, so an instance keeps the form it
		// had when it was built.
		if(string != null && AccountsConfiguration.getConfigurationTyped("enable.emailid.normalization",false).booleanValue())
		{
			return Normalizer.normalize(string, NORMALIZATION_FORM);
		}
		return string;
	}
}
