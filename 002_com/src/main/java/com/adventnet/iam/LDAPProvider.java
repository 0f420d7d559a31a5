package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

import javax.naming.directory.SearchControls;

/**
 * Holds one LDAP server configuration. It is read from and written back to a map keyed by names
 * such as "PROVIDER_URL" and "REFERRAL".
 */
public class LDAPProvider extends VO {

	public static final String INITIAL_CONTEXT_FACTORY="com.sun.jndi.ldap.LdapCtxFactory";

	private String providerURL=null;

	private String securityAuthentication=null;

	private String securityProtocol=null;
	
	private String orgDN=null;

	/**
	 * These initial values match the fallbacks used in initialize: one-level scope, dereferencing
	 * on, no time limit and referral 0.
	 */
	private int searchScope=SearchControls.ONELEVEL_SCOPE;

	private boolean deReference = true;
	
	private int timeLimit = 0;

	private long ZOID=-1;

	private String searchCriteria=null;
	
	private boolean isSSL=false;
	
	private int referral=0;	//0-ignore 1- throw 2- follow

	private String adminUser=null;

	private String adminPassword=null;

	private String plainTextPassword=null;
	
	public LDAPProvider (){}
	
	/**
	 * LDAPProvider structure containing LDAP acceptable values
	 * @param map
	 */
	public LDAPProvider (Map<String, Object> map){
		super(map);
		initialize(map);	
	}

	/* (non-Javadoc)
	 * @see com.adventnet.iam.VO#initialize(java.util.Map)
	 */
	@Override
	public void initialize(Map<String, Object> map){
		super.initialize(map);
		providerURL = (String) map.get("PROVIDER_URL");
		securityAuthentication = (String) map.get("SECURITY_AUTHENTICATION");
		securityProtocol = (String) map.get("SECURITY_PROTOCOL");
		orgDN=(String)map.get("ORG_DN");
		// Absent keys take the given defaults: ZOID -1, ONELEVEL_SCOPE, time limit 0, dereference
		// true and SSL false.
		ZOID = getLongValue(map,"ZOID", -1L);
		searchScope = getInteger(map, "SEARCH_SCOPE", SearchControls.ONELEVEL_SCOPE);
		timeLimit = getInteger(map, "TIME_LIMIT", 0);
		deReference = getBooleanValue(map,"DE_REF", true);
		searchCriteria = (String) map.get("SEARCH_CRITERIA");
		isSSL = getBooleanValue(map,"USE_SSL", false);
		// The default here is the field's current value rather than a constant. A repeated
		// initialize without REFERRAL therefore keeps the existing referral.
		referral = getInteger(map, "REFERRAL",referral);
		adminUser = (String) map.get("LDAP_ADMIN_EMAIL");
		adminPassword = (String) map.get("LDAP_ADMIN_PASSWORD");
		plainTextPassword=(String)map.get("PLAIN_TEXT_PASSWORD");
	}
			
	/**
	 * 
	 * @return the ZOID of the LDAPProvider
	 */
	public long getZOID() {
		return ZOID;
	}

	/**
	 * 
	 * @return The providerURL value will be the LDAP server URL, with a protocol (like ldap: or ldaps:) and a host.
	 */
	public String getProviderURL() {
		return providerURL;
	}
	/**
	 * 
	 * @return  The type of authentication to use when accessing the LDAP server.
	 */
	public String getSecurityAuthentication() {
		return securityAuthentication;
	}
	/**
	 * 
	 * @return The security protocol that will be used for communicating with the LDAP server. 
	 */
	public String getSecurityProtocol() {
		return securityProtocol;
	}
	/**
	 * 
	 * @return The organization distinguished name
	 */
	public String getOrgDN() {
		return orgDN;
	}
	/**
	 * 
	 * @return  specifies the scope of the search
	 */
	public int getSearchScope() {
		return searchScope;
	}
	/**
	 * 
	 * @return The time limit; 0 (the default value) means no time limit.
	 */
	public int getTimeLimit() {
		return timeLimit;
	}
	/**
	 * 
	 * @return  If true then it will de-reference the link in the LDAP directory
	 */
	public boolean getDeReference() {
		return deReference;
	}
	
	/**
	 * Generates LDAP DN string from the given prior string and Orgdn.<br></br>
	 * DN = prior, orgDN
	 * @param prior
	 * @return DN
	 */
	public String getDN(String prior){
		// A null prior gives null instead of a DN. For example, "cn=jo" with orgDN "dc=ex,dc=com"
		// gives "cn=jo,dc=ex,dc=com".
		if (prior==null){
			return null;
		}
		StringBuilder sb=new StringBuilder();
		sb.append(prior).append(",").append(orgDN);
		return sb.toString();
	}
	
	
	/**
	 * @return String containing LDAP search criteria.
	 */
	public String getSearchCriteria() {
		return searchCriteria;
	}
	
	/**
	 * Set LDAP search criteria
	 * @param searchCriteria
	 */
	public void setSearchCriteria(String searchCriteria) {
		this.searchCriteria = searchCriteria;
	}
	
	public boolean isSSL() {
		return isSSL;
	}
	public void setSSL(boolean isSSL) {
		this.isSSL = isSSL;
	}
	/**
	 * 
	 * @return referral value for LDAP connection. 
	 */
	public int getReferral() {
		return referral;
	}
	
	/**
	 * 
	 * @return Returns the referral code as a string. 
	 */
	public String getReferralString(){
		// Any value other than 0 or 1 reads as "follow".
		return referral == 0 ? "ignore" : (referral == 1 ? "throw" : "follow");
	}
	
	/**
	 * Sets referral value for LDAP connection.
	 * @param referral
	 */
	public void setReferral(int referral) {
		this.referral = referral;
	}
	
	/**
	 *  Sets referral value for LDAP connection based on its name.
	 *  @param referralString
	 */
	public void setReferral(String referralString){
		if(referralString==null){
				setReferral(0);
				return;
		}
		// Matching ignores case. Null maps to 0, and any name that is neither "ignore" nor
		// "throw", including the empty string, maps to 2.
		referralString = referralString.toLowerCase();
		referral = "ignore".equals(referralString) ? 0 : ("throw".equals(referralString) ? 1 : 2);
	}
	
	/**
	 * 
	 * @return Returns the LDAP super user login name.
	 */
	public String getAdminUser() {
		return adminUser;
	}
	
	
	/**
	 * Sets LDAP super user login name. 
	 * @param adminUser
	 */
	public void setAdminUser(String adminUser) {
		this.adminUser = adminUser;
	}
	
	/**
	 * 
	 * @return LDAP super user password.
	 */
	public String getAdminPassword() {
		return adminPassword;
	}

	public String getPlainTextPassword() {
		return plainTextPassword;
	}

	public void setPlainTextPassword(String plainTextPassword) {
		this.plainTextPassword = plainTextPassword;
	}
	
	public void setProviderURL(String providerURL)
	{
		this.providerURL = providerURL;
	}
	public void setSecurityAuthentication(String securityAuthentication)
	{
		this.securityAuthentication = securityAuthentication;
	}
	public void setSecurityProtocol(String securityProtocol)
	{
		this.securityProtocol = securityProtocol;
	}
	public void setOrgDN(String orgDN)
	{
		this.orgDN = orgDN;
	}
	public void setSearchScope(int searchScope)
	{
		this.searchScope = searchScope;
    }
	public boolean isDeReference() {
		return deReference;
	}
	public void setDeReference(boolean deReference) {
		this.deReference = deReference;
	}
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}
	public void setZOID(long zOID) {
		ZOID = zOID;
	}
	
	@Override
	public HashMap<String, Object> getData()
	{
		// The keys are the same ones read in initialize. USE_SSL is written as 1 or 0, while
		// DE_REF is written as a Boolean.
		HashMap<String, Object> map =  new HashMap<String,Object>();
		map.put("PROVIDER_URL", providerURL);
		map.put("SECURITY_AUTHENTICATION", securityAuthentication);
		map.put("SECURITY_PROTOCOL", securityProtocol);
		map.put("ORG_DN", orgDN);
		map.put("ZOID", ZOID);
		map.put("SEARCH_SCOPE", searchScope);
		map.put("TIME_LIMIT", timeLimit);
		map.put("DE_REF", deReference);
		map.put("SEARCH_CRITERIA", searchCriteria);
		map.put("USE_SSL", isSSL?1:0);
		map.put("REFERRAL", referral);
		map.put("LDAP_ADMIN_EMAIL", adminUser);
		map.put("LDAP_ADMIN_PASSWORD", adminPassword);
		map.put("PLAIN_TEXT_PASSWORD", plainTextPassword);
		return map;
	}

}
