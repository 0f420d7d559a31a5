/*
 * Holds one device agent token: an API token and salt, the agent type code, an expiry time and
 * timestamps. The typed constructor stores the token and salt through getEncryptedStr. The getters
 * decode them through getDecryptedStr and cache the plain values. Both helpers act only when the
 * "enabled.device.secret.encryption" configuration flag is true and the string passes
 * IAMUtil.isValid; otherwise they return the string unchanged. getData emits the stored form,
 * never the decrypted cache.
 */
package com.adventnet.iam;

import com.adventnet.iam.DeviceAgent.DeviceAgentType;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.agent.AccountsAgentSetup;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@IAM2ProtoAnnotations.WireObject
public class DeviceAgentToken extends VO
{
    private static final Logger LOGGER = Logger.getLogger(DeviceAgentToken.class.getName());

	@IAM2ProtoAnnotations.WireField(name = "API_TOKEN",number=1)
	private String apiToken = null;
	@IAM2ProtoAnnotations.WireField(name = "TOKEN_SALT",number=2)
	private String tokenSalt = null;
	@IAM2ProtoAnnotations.WireField(name = "AGENT_TYPE",number=3)
	private Integer agentType = null;
	@IAM2ProtoAnnotations.WireField(name = "EXPIRY_TIME",number=4)
	private Long expiryTime = null;
	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME",number=5)
	private Long createdTime = null;
	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME",number=6)
	private Long modifiedTime = null;
	/**
	 * Caches filled on first successful getter call. A null result leaves the cache null, so the
	 * decrypt step runs again next time.
	 */
	private String decryptedApiToken = null;
	private String decryptedTokenSalt = null;
	private DeviceAgentType agentTypeEnum = null;

	public DeviceAgentToken()
	{
		
	}
	/**
	 * Encryption happens here, so a failure surfaces as IAMException before the object exists. A
	 * null agent type leaves agentType null.
	 */
	public DeviceAgentToken(DeviceAgentType agentTypeEnum, String apiToken, String tokenSalt, Long expiryTime) throws IAMException
	{
		if(agentTypeEnum != null)
		{
			this.agentType = agentTypeEnum.getValue();
		}
		this.apiToken = getEncryptedStr(apiToken);
		this.tokenSalt = getEncryptedStr(tokenSalt);
		this.expiryTime = expiryTime;
	}
	
	/**
	 * Map values are taken as already stored, with no encryption applied, since initialize assigns
	 * them directly.
	 */
	public DeviceAgentToken(Map<String, Object> props)
	{
		this.initialize(props);
	}

	@Override
	public void initialize(Map<String, Object> props)
	{
		super.initialize(props);
		this.apiToken = (String) props.get("API_TOKEN");
		this.tokenSalt = (String) props.get("TOKEN_SALT");
		this.agentType = getInteger(props.get("AGENT_TYPE"));
		this.expiryTime = getLong(props.get("EXPIRY_TIME"));
		this.createdTime = getLong(props.get("CREATED_TIME"));
		this.modifiedTime = getLong(props.get("MODIFIED_TIME"));

	}
	
	/**
	 * The configuration flag is read at call time, not at construction. A token stored while the
	 * flag was off comes back undecoded only if the flag is still off, and is decrypted if it has
	 * since been turned on.
	 */
	public String getApiToken() throws IAMException
	{
		if(this.decryptedApiToken == null)
		{
			decryptedApiToken = getDecryptedStr(apiToken);
		}
		return decryptedApiToken;
	}

	public String getTokenSalt() throws IAMException
	{
		if(this.decryptedTokenSalt == null)
		{
			decryptedTokenSalt = getDecryptedStr(tokenSalt);
		}
		return decryptedTokenSalt;
	}
	
	public Integer getAgentTypeByValue()
	{
		return this.agentType;
	}

	/**
	 * Decodes and caches the enum. An unset or unknown code gives null, which is not cached.
	 */
	public DeviceAgentType getAgentType()
	{
		if(this.agentTypeEnum == null)
		{
			if(this.agentType != null)
			{
				this.agentTypeEnum = DeviceAgentType.getType(this.agentType);
			}
		}
		return agentTypeEnum;
	}

	public Long getCreatedTime()
	{
		return createdTime;
	}

	public Long getModifiedTime()
	{
		return modifiedTime;
	}
	
	public Long getExpiryTime()
	{
		return this.expiryTime;
	}

	/**
	 * Contains the token and salt exactly as held in the fields, so a token built with encryption
	 * on is written out in encrypted form.
	 */
	@Override
	public Map<String, Object> getData()
	{
		Map<String,Object> props =  new HashMap<String, Object>();
		if(apiToken != null)
		{
			props.put("API_TOKEN",apiToken);
		}
		if(tokenSalt != null)
		{
			props.put("TOKEN_SALT",tokenSalt);
		}
		if(expiryTime != null)
		{
			props.put("EXPIRY_TIME",expiryTime);
		}
		if(agentType != null)
		{
			props.put("AGENT_TYPE",agentType);
		}
		if(createdTime != null)
		{
			props.put("CREATED_TIME",createdTime);
		}
		if(modifiedTime != null)
		{
			props.put("MODIFIED_TIME",modifiedTime);
		}
		return props;
	}
	
	/**
	 * Encrypts under the device secret key label with the "AaaServer" argument. Any exception is
	 * logged at SEVERE and rethrown as IAMException Z101, so callers never receive a
	 * half-processed string.
	 */
	private String getEncryptedStr(String str) throws IAMException
	{
		if (AccountsConfiguration.getConfigurationTyped("enabled.device.secret.encryption", false) && IAMUtil.isValid(str))
        {
            try
            {
                return AccountsAgentSetup.getInstance().encrypt(AccountsConstants.AccountsAgentEARLabel.DEVICE_EAR_SECRET_KEY_LABEL.getLabel(), "AaaServer", str, false);
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, ">>>Shared secret encryption failed for radius secret label", e);
				throw new IAMException(IAMErrorCode.Z101);
            }
        }
        return str;
	}
	
	/**
	 * Mirror of getEncryptedStr using decrypt with the same label and arguments, and the same Z101
	 * failure path.
	 */
	private String getDecryptedStr(String str) throws IAMException
	{
		if (AccountsConfiguration.getConfigurationTyped("enabled.device.secret.encryption", false) && IAMUtil.isValid(str))
        {
            try
            {
                return AccountsAgentSetup.getInstance().decrypt(AccountsConstants.AccountsAgentEARLabel.DEVICE_EAR_SECRET_KEY_LABEL.getLabel(), "AaaServer", str, false);
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, ">>>Shared secret decryption failed for radius secret label", e);
				throw new IAMException(IAMErrorCode.Z101);
            }
        }
        return str;
	}

}
