/*
 * Holds one RADIUS client's settings as a value object that converts to and from a keyed map. The
 * map constructor and initialize read the upper-case keys, and getData writes them back; the
 * convenience constructor builds such a map and feeds it through initialize, so both paths share
 * one parsing step. EAP protocols are kept as a packed integer in which each EAPProtocol owns one
 * bit, and the nested enum decodes that integer into a set and caches the result per integer. The
 * shared secret is kept in the form read from the map and is decrypted only on read, through
 * CryptoHandler. Status, MFA status and applies-to are ints whose -1 default marks them unset, and
 * getData leaves out each field still at its default.
 */
package com.adventnet.iam;

import com.adventnet.iam.RadiusUtil.AppliesTo;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.agent.CryptoHandler;

import java.util.Arrays;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Value object for a RADIUS client.
 */
public class RadiusClient extends VO
{

	private static final Logger LOGGER = Logger.getLogger(RadiusClient.class.getName());
	/**
	 * Supported EAP Protocols; each one has a fixed bit position.
	 */
	public enum EAPProtocol
	{
		/**
		 * A constant's bit position is its place in the packed integer, so PAP is bit 0 and
		 * EAP_TTLS is bit 1. Positions must stay unique and unchanged, or stored integers decode
		 * to different protocols.
		 */
		PAP(0), EAP_TTLS(1);

		private int bitPosition;

		EAPProtocol(int bitPosition)
		{
			this.bitPosition = bitPosition;
		}

		public int getBitPosition()
		{
			return bitPosition;
		}
		
		/**
		 * Maps each packed integer to its decoded set and is filled lazily by
		 * getAllAllowedEAPProtocols. It gains one entry for each distinct integer looked up.
		 */
		private static final Map<Integer, Set<EAPProtocol>> ENUMANDVALUESMAP = new ConcurrentHashMap<Integer, Set<EAPProtocol>>();

        /**
         * Returns the protocols whose bit is set in the integer: when the bit set from
         * AccountsUtil.toBitSet has bits 0 and 1, the result is {PAP, EAP_TTLS}, and bits with no
         * matching constant are ignored. The set is built once per integer, and every later caller
         * with that integer gets the same set instance.
         */
        public static Set<EAPProtocol> getAllAllowedEAPProtocols(int eapProtocolInteger)
        {
            return ENUMANDVALUESMAP.computeIfAbsent(eapProtocolInteger, key -> {
                Set<EAPProtocol> eapProtoColsSet = EnumSet.noneOf(EAPProtocol.class);
                BitSet bitSet = AccountsUtil.toBitSet(eapProtocolInteger);

                for (EAPProtocol eapProtocol : EAPProtocol.values())
                {
                    if (bitSet.get(eapProtocol.getBitPosition()))
                    {
                        eapProtoColsSet.add(eapProtocol);
                    }
                }
                return eapProtoColsSet;
            });
        }
	}

	public enum RadiusStatus
	{
		INACTIVE(0), ACTIVE(1);
		/**
		 * Each constant passes its own value, so the -1 initializer is always replaced: INACTIVE
		 * stores 0 and ACTIVE stores 1 in the STATUS field.
		 */
		private int status = -1;
		RadiusStatus(int status)
		{
			this.status = status;
		}
		public int getStatus()
		{
			return status;
		}
	}
	
	public enum RadiusMFAStatus
	{
		DISABLED(0), ENABLED(1);
		private int status = 0;
		RadiusMFAStatus(int status)
		{
			this.status = status;
		}
		public int getStatus()
		{
			return status;
		}
	}

	
	private String name = null;
	/**
	 * Packed protocol bits, as laid out by EAPProtocol; getData omits values of 0 or below.
	 */
	private int eapProtocols = 0;
	/**
	 * Bits of the protocols to drop, set by removeEAPProtocols and sent separately from
	 * eapProtocols under REMOVE_EAP_PROTOCOLS.
	 */
	private int removeEapProtocols = 0;
	private long createdTime = 0;
	private long modifiedTime = 0;
	/**
	 * -1 marks the value as unset so that getData omits it; RadiusMFAStatus uses 0 and 1.
	 */
	private int mfaStatus = -1;
	private String radiusId = null;
	private String ipAddressArray[] = null;
	private String sharedSecret = null;
	private int status = -1;
	private long lastAccessedTime = 0;
	/**
	 * Carried under the fully qualified RadiusClientIP class name as its map key, separately from
	 * the comma-joined ipAddressArray.
	 */
	private List<RadiusClientIP> clientIPList = null;
	private int appliesTo = -1;

	public RadiusClient()
	{
	}

	public RadiusClient( Map<String, Object> data )
	{
		initialize(data);
	}
	
	/**
	 * Runs its arguments through the same keyed map that initialize reads, so the fields end up as
	 * if they had been loaded. appliesTo must not be null because its value is read
	 * unconditionally, and a null or empty protocol set leaves EAP_PROTOCOLS out of the map.
	 */
	public RadiusClient( String name, Set<String> ipAddressList, Set<EAPProtocol> eapProtocolSet, String sharedSecret, int mfaStatus, AppliesTo appliesTo)
	{
		Map<String, Object> data = new HashMap<>();
		if(eapProtocolSet != null && eapProtocolSet.isEmpty() == false)
		{
			// Sets one bit per chosen protocol, so {EAP_TTLS} sets only bit 1, before the bits are
			// packed into the stored integer.
			BitSet bs = new BitSet();
			for (EAPProtocol eapProtocol : eapProtocolSet)
			{
				bs.set(eapProtocol.getBitPosition(), true);
			}
			
			data.put("EAP_PROTOCOLS", AccountsUtil.toInt(bs));
		}

		if(ipAddressList != null)
		{
			// Joins with commas, which initialize splits again, so an entry that itself contains a
			// comma comes back as two entries. The set's iteration order decides the array order.
			data.put("IP_ADDRESS_LIST", String.join(",", ipAddressList));
		}
		
		data.put("NAME", name);
		data.put("SHARED_SECRET", sharedSecret);
		data.put("MFA_STATUS", mfaStatus);
		data.put("APPLIES_TO", appliesTo.getValue());
		initialize(data);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);
		// NAME, RADIUS_ID and the RadiusClientIP list are read with a plain get, so a map without
		// those keys sets them to null. The numeric and time fields instead pass their current
		// value as the fallback.
		this.name = ( String ) data.get("NAME");
		this.eapProtocols = getInteger(data, "EAP_PROTOCOLS", this.eapProtocols);
		this.removeEapProtocols = getInteger(data, "REMOVE_EAP_PROTOCOLS", this.removeEapProtocols);
		this.createdTime = getLong(data, "CREATED_TIME", this.createdTime);
		this.modifiedTime = getLong(data, "MODIFIED_TIME", this.modifiedTime);
		this.radiusId = ( String ) data.get("RADIUS_ID");
		this.mfaStatus = getInteger(data, "MFA_STATUS", this.mfaStatus);
		String ipAddressStr = getString(data.get("IP_ADDRESS_LIST"));
		// Replaces the array only when IAMUtil.isValid accepts the string; otherwise an array from
		// an earlier initialize stays. For example, "a,b" becomes a two-element array.
		if(IAMUtil.isValid(ipAddressStr))
		{
			this.ipAddressArray = ipAddressStr.split(",");
		}
		this.sharedSecret = getString(data.get("SHARED_SECRET"));
		this.lastAccessedTime = getLong(data, "LAST_ACCESSED_TIME", this.lastAccessedTime);
		// The unchecked cast does not check element types, so a list holding other types fails
		// only when its elements are read as RadiusClientIP.
		this.clientIPList = (List<RadiusClientIP>)data.get("com.adventnet.iam.RadiusClientIP");
		this.appliesTo = getInteger(data, "APPLIES_TO", this.appliesTo);
		this.status = getInteger(data, "STATUS", this.status);
	}
	
	/**
	 * Removes the provided eap protocol from the radius client
	 */
	public void removeEAPProtocols(Set<EAPProtocol> eapProtocolList)
	{
		// Replaces any earlier removal bits instead of adding to them, and leaves eapProtocols
		// unchanged. A null set throws NullPointerException.
		BitSet bitSet = new BitSet();
		for (EAPProtocol modes : eapProtocolList)
		{
			bitSet.set(modes.getBitPosition(), true);
		}
		removeEapProtocols = AccountsUtil.toInt(bitSet);
	}
	
	/**
	 * Return the eapProtocols which has to be removed from an authenticator
	 */
	public int getRemoveProtocols()
	{
		return removeEapProtocols;
	}

	/**
	 * Returns the EAP protocol value in integer. 
	 */
	public int getEAPProtocols()
	{
		return this.eapProtocols;
	}

	/**
	 * Get the name of NAS.
	 */
	public String getName()
	{
		return this.name;
	}

	public long getCreatedTime()
	{
		return createdTime;
	}

	public long getModifiedTime()
	{
		return modifiedTime;
	}

	public String getRadiusId()
	{
		return this.radiusId;
	}

	/**
	 * Get the value of mfa status
	 */
	public int getMFAStatus()
	{
		return this.mfaStatus;
	}

	/**
	 * Get the decrypted shared secret, or null if decryption fails
	 */
	public String getSharedSecret()
	{
		try
		{
			// Decrypts on every call with the RADIUS key label and the fixed "AaaServer" argument.
			// Any exception is logged at WARNING and becomes a null return, so callers test for
			// null rather than catch.
			return CryptoHandler.getInstance().decrypt(AccountsConstants.AccountsAgentEARLabel.RADIUS_EAR_SECRET_KEY_LABEL.getLabel(), "AaaServer", this.sharedSecret, false);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, ">>>Shared secret decryption failed for RADIUS_EAR_SECRET_KEY_LABEL", e);
		}
		return null;
	}
	
	/**
	 * Returns the Object which stores all the EAP Protocol which is allowed for the client.
	 */
	public Set<EAPProtocol> getEAPProtocolSet()
	{
		// Goes through the shared EAPProtocol cache, so repeated calls for the same integer return
		// the same set instance.
		return EAPProtocol.getAllAllowedEAPProtocols(eapProtocols);
	}

	/**
	 * This method will return all the ip addresses of the Radius client.
	 */
	public String[] getIPAddresses()
	{
		// Returns the field itself, not a copy.
		return this.ipAddressArray;
	}

	public List<String> getIPAddressList()
	{
		if(this.ipAddressArray != null)
		{
			// Arrays.asList gives a fixed-size view backed by the internal array: setting an
			// element also changes what getIPAddresses returns, and add or remove throws
			// UnsupportedOperationException.
			return Arrays.asList(this.ipAddressArray);
		}
		return null;
	}

	public List<RadiusClientIP> getIPAddressVOList()
	{
		return this.clientIPList;
	}
	
	public void setAppliesTo( AppliesTo appliesTo )
	{
		this.appliesTo = appliesTo.getValue();
	}
	
	public AppliesTo getAppliesTo()
	{
		return AppliesTo.getAppliesTo(this.appliesTo);
	}
	
	public void setStatus( RadiusStatus status )
	{
		this.status = status.getStatus();
	}
	
	public int getStatus()
	{
		return this.status;
	}
	
	public void setLastAccessedTime(long lastAccessedTime)
	{
		this.lastAccessedTime = lastAccessedTime;
	}
	
	public long getLastAccessedTime()
	{
		return this.lastAccessedTime;
	}
	
	@Override
	public Map<String, Object> getData()
	{
		// Uses the same keys that initialize reads, but writes a field only when it is off its
		// unset default. A value equal to the default, such as an eapProtocols of 0 or a status of
		// -1, therefore cannot be sent through this map.
		Map<String, Object> data  = new HashMap<>();
		if(IAMUtil.isValid(this.name))
		{
			data.put("NAME", this.name);
		}
		if(this.eapProtocols > 0)
		{
			data.put("EAP_PROTOCOLS", this.eapProtocols);
		}
		if(this.removeEapProtocols > 0)
		{
			data.put("REMOVE_EAP_PROTOCOLS", this.removeEapProtocols);
		}
		if(this.createdTime != 0)
		{
			data.put("CREATED_TIME", this.createdTime);
		}
		if(this.modifiedTime != 0)
		{
			data.put("MODIFIED_TIME", this.modifiedTime);
		}
		if(IAMUtil.isValid(this.radiusId))
		{
			data.put("RADIUS_ID", this.radiusId);
		}
		if(this.mfaStatus != -1)
		{
			data.put("MFA_STATUS", this.mfaStatus);
		}
		if(this.ipAddressArray != null)
		{
			data.put("IP_ADDRESS_LIST", String.join(",", this.ipAddressArray));
		}
		if(IAMUtil.isValid(this.sharedSecret))
		{
			data.put("SHARED_SECRET", this.sharedSecret);
		}
		if(this.lastAccessedTime != 0)
		{
			data.put("LAST_ACCESSED_TIME", this.lastAccessedTime);
		}
		if(this.clientIPList != null)
		{
			data.put("com.adventnet.iam.RadiusClientIP", this.clientIPList);
		}
		if(this.appliesTo != -1)
		{
			data.put("APPLIES_TO", this.appliesTo);
		}
		if(this.status != -1)
		{
			data.put("STATUS", this.status);
		}
		return data;
	}
}
