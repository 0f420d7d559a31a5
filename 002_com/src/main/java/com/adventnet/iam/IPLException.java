/*
 * Exception for policy-evaluation failures that carries one of the IPLErrorCode constants as a
 * string code, plus an optional description. The constructors turn an enum constant, or its name,
 * into the code stored in errorCode and pass the matching constant up to IAMException.
 * getErrorCodeObj then maps that string onto an IAMErrorCode and falls back to Z101. The nested
 * enum lists internal configuration errors and access-denial reasons, each identified by its
 * constant name.
 */
package com.adventnet.iam;

import com.zoho.resource.ErrorCode;

import java.util.logging.Level;
import java.util.logging.Logger;

public class IPLException extends IAMException
{
	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorDesc;	

	private static final Logger LOGGER = Logger.getLogger(IPLException.class.getName());
	
	public IPLException(String ipl)
	{
		// An unknown name resolves to null, with a logged warning, before it reaches IAMException,
		// while errorCode still keeps the raw string.
		super(IPLErrorCode.getErrorCode(ipl));
		this.errorCode = ipl;
	}
	
	public IPLException(IPLErrorCode ipl)
	{
		// Delegates through the constant's name, so the same lookup as the string constructor
		// runs; errorDesc stays null here.
		this(ipl.getErrorCode());
	}

	public IPLException(IPLErrorCode ipl, Throwable throwable)
	{
		super(ipl, throwable);
		// errorDesc is never assigned in this constructor, so getErrorDescription returns null.
		this.errorCode = ipl.getErrorCode();			
	}

	public IPLException(IPLErrorCode ipl, String errorDesc)
	{
		super(ipl, errorDesc);
		this.errorCode = ipl.getErrorCode();
		// Colons become hyphens, so "user:123" becomes "user-123"; a null description falls back
		// to the constant's own text.
		this.errorDesc = errorDesc != null ? errorDesc.replaceAll(":", "-") : ipl.getDescription();
	}

	@Override
	public String getErrorCode()
	{
		return this.errorCode;
	}

	@Override
	public String getErrorDescription()
	{
		return this.errorDesc;
	}
	
	@Override
	public IAMErrorCode getErrorCodeObj()
	{
		if(this.errorCode!=null)
		{
			// Looks up the stored string among the IAMErrorCode values; a null code or a name with
			// no match yields Z101.
			IAMErrorCode errorCode = IAMErrorCode.getErrorCode(this.errorCode);
			if(errorCode != null)
			{
				return errorCode;
			}
		}
		return IAMErrorCode.Z101;		
	}

	public enum IPLErrorCode implements ErrorCode
	{
		IPL_INTERNAL_01("No principal context present"), 
		IPL_INTERNAL_02("Invalid PrincipalResource/Context configured"), 
		IPL_INTERNAL_03("Exception while validating Principal"), 
		IPL_INTERNAL_04("IsAllow(PolicyType) needs to be specified for Policies"), 
		IPL_INTERNAL_05("Invalid CriteriaOperands/Comparators passed"), 
		IPL_INTERNAL_06("Exception while converting Criteria to Java equivalent"), 
		IPL_INTERNAL_07("Failed to list JAR files in the directory while compiling Criteria"), 
		IPL_INTERNAL_08("Incompatable role passed for Principal"),
		IPL_INTERNAL_09("Required param annotation not defined for the API"),
		IPL_INTERNAL_10("Invalid service provided"),
		IPL_INTERNAL_11("Invalid IAM ErrorCode provided"),
		IPL_INTERNAL_12("Policy misconfigured. policy already added in deny"),
		IPL_INTERNAL_13("JEXL Tried to perform POST/PUT/DELETE Operatins"),
		IPL_INTERNAL_14("No such entry in IPLContextResource enums"),
		IPL_INTERNAL_15("Service applicability not provided"),
		IPL_INTERNAL_16("Invalid Policy term used in file"),
		IPL_INTERNAL_17("Exception in loading policy template"),
		IPL_INTERNAL_18("Exception while loading policies to APIs map"),
		IPL_INTERNAL_19("Policy not defined properly"),		
		IPL_INTERNAL_20("Policy Duplicate found"),
		IPL_INTERNAL_21("Policy misconfigured. policy already added in Allow"),
		IPL_INTERNAL_22("Error In resolving param in policy"),
		IPL01("API access denied for the current user. Deny policy failed."),
		IPL02("API access denied for the current user. No allow policies matched"),
		IPL03("API access denied for the current user. policy principal failed."),
		IPLEX01("Current service not allowed to invoke this API"),
		IPLEX02("Current user is not Active"),
		IPLEX03("The current user role does not have a higher privilege level"),
		IPLEX04("Current user and resource user cannot be same"),
		IPLEX05("Organization is not Active"),
		IPLEX06("Parent AppService validation failed"),
		IPLEX07("Not allowed to add Non-group user email"),
		IPLEX08("Current user and resource user should be same"),
		IPLEX09("AppService is not Active to perform this operation"),
		IPLEX10("AppService Member is not Active to perform this operation"),
		IPLEX11("Current user is not confirmed"),
		IPLEX12("Resource user must have a higher privilege role"),
		IPLEX13("Current user and resource user must be same"),
		IPLEX14("Closed User is not allowed"),
		IPLEX15("Spam User is not allowed"),
		IPLEX16("DCMigrated User is not allowed"),
		IPLEX17("Temp User is not allowed"),
		IPLEX18("Unapproved User is not allowed"),
		IPLEX19("Resource User is not Active"),
		IPLEX20("Resource user is not confirmed"),
		IPLEX21("Operation not permitted: AppService is closed"),
		IPLEX22("No such AppService Member"),
		IPLEX23("Current AppService not found"),
		IPLEX24("Current AppService orgType does not match"),
		IPLEX25("Current AppService zid does not match"),
		IPLEX26("Current AppService is not enabled"),
		IPLEX27("Current AppService Member not found"),
		IPLEX28("Current AppService Member is not active"),
		IPLEX29("Required role operation not permitted"),
		IPLEX30("User Type not allowed"),

		;
		private String description;

		IPLErrorCode(String description)
		{
			this.description = description;
		}

		@Override
		public String getErrorCode()
		{
			// Returns the constant name, such as "IPLEX05", which getErrorCode(String) maps back
			// to the constant through valueOf.
			return this.name();
		}

		@Override
		public String getDescription()
		{
			return this.description;
		}

		public int getHttpResponseCode()
		{
			// Every constant reports no HTTP status: -1 here, with hasHttpResponseCode returning
			// false.
			return -1;
		}

		public boolean hasHttpResponseCode()
		{
			return false;
		}
		
		public static IPLErrorCode getErrorCode(String errorCode)
		{
			try{
				// valueOf is case-sensitive and throws for an unknown or null name; both cases are
				// logged and return null, so "ipl01" gives null.
				return IPLErrorCode.valueOf(errorCode);
			}catch(Exception e){
				LOGGER.log(Level.WARNING, "Invalid/No Such Error Code",e);
			}
			return null;
		}
	}

}
