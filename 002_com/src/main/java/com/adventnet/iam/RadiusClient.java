/*
 * Holds one RADIUS client record and converts it between a key-to-value map (initialize and
 * getData) and typed getters and setters. EAP protocols are kept as an int bitmask built from each
 * EAPProtocol's bit position, and removals are kept in a second mask rather than cleared from the
 * first. The shared secret is held only in encrypted form: setSharedSecret encrypts through
 * AccountsAgentSetup and getSharedSecret decrypts on every call with the same label and
 * "AaaServer" argument. Sentinel values (-1 for the status fields, 0 for times and masks, null
 * otherwise) mark unset fields, and getData leaves them out.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.agent.AccountsAgentSetup;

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

@IAM2ProtoAnnotations.WireObject
public class RadiusClient extends VO {
	private static final Logger LOGGER = Logger.getLogger(RadiusClient.class.getName());

	@IAM2ProtoAnnotations.WireField(name = "NAME", number = 1)
	private String name = null;

	@IAM2ProtoAnnotations.WireField(name = "EAP_PROTOCOLS", number = 2)
	private int eapProtocols = 0;

	@IAM2ProtoAnnotations.WireField(name = "REMOVE_EAP_PROTOCOLS", number = 3)
	private int removeEapProtocols = 0;

	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 4)
	private long createdTime = 0;

	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 5)
	private long modifiedTime = 0;

	/**
	 * -1 equals RadiusMFAStatus.DEFAULT and means not set; getData omits it.
	 */
	@IAM2ProtoAnnotations.WireField(name = "MFA_STATUS", number = 6)
	private int mfaStatus = -1;

	@IAM2ProtoAnnotations.WireField(name = "RADIUS_ID", number = 7)
	private String radiusId = null;

	@IAM2ProtoAnnotations.WireField(name = "IP_ADDRESS_LIST", number = 8, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String ipAddressString = null;

	/**
	 * Split form of the comma-separated IP list; getData joins it back into IP_ADDRESS_LIST.
	 */
	private String[] ipAddressArray = null;

	/**
	 * Holds ciphertext, either produced by setSharedSecret or read as stored from the map.
	 */
	@IAM2ProtoAnnotations.WireField(name = "SHARED_SECRET", number = 9, kind = IAM2ProtoAnnotations.FIELDKIND.MASK)
	private String sharedSecret = null;

	@IAM2ProtoAnnotations.WireField(name = "STATUS", number = 10)
	private int status = -1;

	@IAM2ProtoAnnotations.WireField(name = "LAST_ACCESSED_TIME", number = 11)
	private  long lastAccessedTime = 0;

	@IAM2ProtoAnnotations.WireField(name = "CLIENT_IP_LIST", number = 12)
	private List<RadiusClientIP> clientIPList = null;

	@IAM2ProtoAnnotations.WireField(name = "APPLIES_TO", number = 13)
	private int appliesTo = -1;

	public RadiusClient() {
	}
    
	public RadiusClient(Map<String, Object> map) {
		initialize(map);
	}

    /**
     * mfaStatus and appliesTo are dereferenced, so neither may be null. An empty IP set or
     * protocol set leaves that field at its default, and a failed encryption throws IAMException.
     */
    public RadiusClient(String name, Set<String> ipAddressList, Set<EAPProtocol> eapProtocolSet, String sharedSecret, RadiusMFAStatus mfaStatus, RadiusUtil.AppliesTo appliesTo) throws IAMException {
        this.name = name;
        this.mfaStatus = mfaStatus.getStatus();
        this.appliesTo = appliesTo.getValue();
        this.setSharedSecret(sharedSecret);
        this.setRadiusClientIPs(ipAddressList);
        this.setEAPProtocols(eapProtocolSet);
    }


	/**
	 * name and radiusId are taken straight from the map and become null when absent. The numeric
	 * fields pass their current value as the fallback. The IP array is replaced only when the
	 * joined string passes IAMUtil.isValid.
	 */
	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.name = (String) map.get("NAME");
		this.eapProtocols = getInteger(map, "EAP_PROTOCOLS", this.eapProtocols);
		this.removeEapProtocols = getInteger(map, "REMOVE_EAP_PROTOCOLS", this.removeEapProtocols);
		this.createdTime = getLong(map, "CREATED_TIME", this.createdTime);
		this.modifiedTime = getLong(map, "MODIFIED_TIME", this.modifiedTime);
		this.radiusId = (String) map.get("RADIUS_ID");
		this.mfaStatus = getInteger(map, "MFA_STATUS", this.mfaStatus);
		String ipAddressString = getString(map.get("IP_ADDRESS_LIST"));
		if (IAMUtil.isValid(ipAddressString)) {
			this.ipAddressArray = ipAddressString.split(",");
		}
		this.sharedSecret = getString(map.get("SHARED_SECRET"));
		this.lastAccessedTime = this.getLong(map, "LAST_ACCESSED_TIME", this.lastAccessedTime);
		// CLIENT_IP_LIST is preferred, else the class-name key is read, which is the key getData
		// writes, so a getData-then-initialize round trip goes through the fallback.
		this.clientIPList = map.containsKey("CLIENT_IP_LIST") ? (List<RadiusClientIP>) map.get("CLIENT_IP_LIST") : (List<RadiusClientIP>) map.get("com.adventnet.iam.RadiusClientIP");
		this.appliesTo = this.getInteger(map, "APPLIES_TO", this.appliesTo);
		this.status = this.getInteger(map, "STATUS", this.status);
	}

	/**
	 * For {EAP_TTLS, EAP_TLS}, bits 0 and 1 are set before conversion. A null or empty set leaves
	 * the current mask unchanged, so this method cannot clear protocols.
	 */
	public void setEAPProtocols(Set<EAPProtocol> eapProtocolSet){
		if (eapProtocolSet != null && !eapProtocolSet.isEmpty()) {
			BitSet bs = new BitSet();
			for (EAPProtocol eapProtocol : eapProtocolSet) {
				bs.set(eapProtocol.getBitPosition(), true);
			}
			this.eapProtocols = AccountsUtil.toInt(bs);
		}
	}

	/**
	 * Builds a separate removal mask and leaves eapProtocols untouched. A null set throws
	 * NullPointerException in the loop.
	 */
	public void removeEAPProtocols(Set<EAPProtocol> eapProtocolList) {
		BitSet bitSet = new BitSet();
		for(EAPProtocol modes: eapProtocolList) {
			bitSet.set(modes.getBitPosition(), true);
		}
		this.removeEapProtocols = AccountsUtil.toInt(bitSet);
	}
		
	public int getRemoveProtocols() {
		return this.removeEapProtocols;
	}

	public int getEAPProtocols() {
		return this.eapProtocols;
	}

	public String getName() {
		return this.name;
	}

	public long getCreatedTime() {
		return this.createdTime;
	}

	public long getModifiedTime() {
		return this.modifiedTime;
	}

	public String getRadiusId() {
		return this.radiusId;
	}

	public int getMFAStatus() {
		return this.mfaStatus;
	}

	/**
	 * Decrypts on every call and returns null when the stored value fails IAMUtil.isValid. Any
	 * decryption error is logged and rethrown as IAMException Z101.
	 */
	public String getSharedSecret() throws IAMException {
		String plainSharedSecret = null;
		try {
			if (!IAMUtil.isValid(sharedSecret)) {
				return null;
			}
			plainSharedSecret = AccountsAgentSetup.getInstance().decrypt(AccountsConstants.AccountsAgentEARLabel.RADIUS_EAR_SECRET_KEY_LABEL.getLabel(), "AaaServer", sharedSecret, false);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ">>>Shared secret decryption failed for radius secret label", e);
			throw new IAMException(IAMException.IAMErrorCode.Z101);
		}
		return plainSharedSecret;
	}

	/**
	 * Decoding is cached per mask value in EAPProtocol's shared map.
	 */
	public Set<EAPProtocol> getEAPProtocolSet() {
		return EAPProtocol.getAllAllowedEAPProtocols(this.eapProtocols);
	}

	public String[] getIPAddresses() {
		return this.ipAddressArray;
	}

	/**
	 * Arrays.asList returns a fixed-size list backed by the array, so set() on the result writes
	 * into this object's array.
	 */
	public List<String> getIPAddressList() {
		if (ipAddressArray != null)
			return Arrays.asList(ipAddressArray);
		return null;
	}

	public List<RadiusClientIP> getIPAddressVOList() {
		return this.clientIPList;
	}

	public void setAppliesTo(RadiusUtil.AppliesTo appliesTo) {
		this.appliesTo = appliesTo.getValue();
	}

	public RadiusUtil.AppliesTo getAppliesTo() {
		return  RadiusUtil.AppliesTo.getAppliesTo(this.appliesTo);
	}
	
	public void setStatus(RadiusStatus status){
		this.status = status.getStatus();
	}

	public int getStatus(){
		return this.status;
	}

	public void setLastAccessedTime(long lastAccessedTime) {
		this.lastAccessedTime = lastAccessedTime;
	}

	public long getLastAccessedTime() {
		return this.lastAccessedTime;
	}

	public void setMFAStatus(RadiusMFAStatus mfaStatus) {
		this.mfaStatus = mfaStatus.getStatus();
	}

    /**
     * Input that fails IAMUtil.isValid leaves the stored ciphertext unchanged, so this cannot
     * clear the secret. The label and "AaaServer" argument must match the ones getSharedSecret
     * uses.
     */
    public void setSharedSecret(String sharedSecret) throws IAMException {
		if (IAMUtil.isValid(sharedSecret)) {
			try {
				this.sharedSecret = AccountsAgentSetup.getInstance().encrypt(AccountsConstants.AccountsAgentEARLabel.RADIUS_EAR_SECRET_KEY_LABEL.getLabel(), "AaaServer", sharedSecret, false);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, ">>>Shared secret encryption failed for radius secret label", e);
				throw new IAMException(IAMException.IAMErrorCode.Z101);
			}
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRadiusClientIPs(Set<String> ipAddressList) {

	    if(ipAddressList != null && !ipAddressList.isEmpty()) {
            String ipAddressString = String.join(",", ipAddressList);
            if (IAMUtil.isValid(ipAddressString)) {
                ipAddressArray = ipAddressString.split(",");
            }
        }
	}

	/**
	 * Only values different from their sentinels are written; the masks are written only when
	 * greater than zero.
	 */
	@Override
	public Map<String, Object> getData() {
		Map<String, Object> map = new HashMap<>();
            
		if(IAMUtil.isValid(this.name)) {
			map.put("NAME", this.name);
		}
		
		if (this.eapProtocols > 0) {
			map.put("EAP_PROTOCOLS", this.eapProtocols);
		}
		
		if (this.removeEapProtocols > 0) {
			map.put("REMOVE_EAP_PROTOCOLS", this.removeEapProtocols);
		}
		
		if (this.createdTime != 0) {
			map.put("CREATED_TIME", this.createdTime);
		}
		
		if (this.modifiedTime != 0) {
			map.put("MODIFIED_TIME", this.modifiedTime);
		}
		
		if (IAMUtil.isValid(this.radiusId)) {
			map.put("RADIUS_ID", this.radiusId);
		}
		
		if (this.mfaStatus != -1) {
			map.put("MFA_STATUS", this.mfaStatus);
		}
		
		if (this.ipAddressArray != null) {
			map.put("IP_ADDRESS_LIST",String.join(",",ipAddressArray));
		}
		
		if (IAMUtil.isValid(this.sharedSecret)) {
			map.put("SHARED_SECRET",this.sharedSecret);
		}
		
		if (this.lastAccessedTime != 0) {
			map.put("LAST_ACCESSED_TIME",this.lastAccessedTime);
		}	
		
		if (this.clientIPList != null) {
			// Written under the class-name key rather than CLIENT_IP_LIST; initialize accepts
			// either.
			map.put("com.adventnet.iam.RadiusClientIP",this.clientIPList);
		}	
		
		if (this.appliesTo != -1) {
			map.put("APPLIES_TO",this.appliesTo);
		}
		
		if (this.status != -1){
			map.put("STATUS",this.status);
		}
			
		return map;
	}

	/**
	 * Stored in status as 0 or 1; the field default -1 means unset.
	 */
	public enum RadiusStatus{
		INACTIVE(0),
		ACTIVE(1);

		private int status;
		RadiusStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return this.status;
		}
	}

	public enum RadiusMFAStatus {
		DEFAULT(-1),
		DISABLE(0),
		ENABLE(1);

		private int status;

		RadiusMFAStatus(int status){
			this.status = status;
		}

		public int getStatus() {
			return this.status;
		}

		/**
		 * Any int without a matching constant maps to DEFAULT, e.g. 5 gives DEFAULT.
		 */
		public static RadiusMFAStatus getStatus(int status){
			for (RadiusMFAStatus mfaStatus : RadiusMFAStatus.values()) {
				if (mfaStatus.getStatus() == status) {
					return mfaStatus;
				}
			}
			return DEFAULT;
		}
	}

	public enum EAPProtocol{
		EAP_TTLS(0),
		EAP_TLS(1);

		private int bitPosition;
		/**
		 * Caches the decoded protocol set per mask value, shared across threads through
		 * computeIfAbsent.
		 */
		private static final Map<Integer, Set<EAPProtocol>> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		EAPProtocol(int pos){
			this.bitPosition = pos;
		}

		public int getBitPosition(){
			return this.bitPosition;
		}

		/**
		 * Each mask value yields the same cached EnumSet instance for every caller. Only bit
		 * positions 0 and 1 are checked, so bits above them are ignored.
		 */
		public static Set<EAPProtocol> getAllAllowedEAPProtocols(int eapProtocolInteger){
			return ENUMANDVALUESMAP.computeIfAbsent(eapProtocolInteger,(key) -> {
				Set<EAPProtocol> eapProtoColsSet = EnumSet.noneOf(EAPProtocol.class);
				BitSet bitSet = AccountsUtil.toBitSet(eapProtocolInteger);
				for(EAPProtocol eapProtocol: values()) {
					if(bitSet.get(eapProtocol.getBitPosition())) {
						eapProtoColsSet.add(eapProtocol);
					}
				}
				return eapProtoColsSet;
			});
		}
	}
}
