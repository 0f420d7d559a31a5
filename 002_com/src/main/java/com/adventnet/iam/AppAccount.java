package com.adventnet.iam;

import java.util.Iterator;
import java.util.Map;

/**
 * An AppService whose zid is the zaaid, so getZAAID and getZaaid simply return the inherited ZID
 * and zid.
 */
@IAM2ProtoAnnotations.WireObject
public class AppAccount extends AppService
{

	public AppAccount(){}

	/** Constructor for creating an AppAccount object. The description is initialized to empty string.*/
	public AppAccount(long zaaid,long appZaaid,String orgName, String screenName,int appId,long funId){
		this(zaaid,appZaaid,orgName, screenName,"",appId,funId); //NO I18N
	}

	/** Constructor for creating an AppAccount object without a partner.*/
	public AppAccount(long zaaid,long appZaaid,String orgName, String screenName,String desc,int appId,long funId){
		this(zaaid,appZaaid,orgName, screenName,desc,null,appId,funId); 
	}
	/** Constructor for creating an AppAccount object without a partner.*/
	public AppAccount(long zaaid,long appZaaid,String orgName, String screenName,String desc,int appId,long funId, int bundleType){
		this(zaaid,appZaaid,orgName, screenName,desc,null,appId,funId, bundleType); 
	}

	/** Constructor for creating an AppAccount object. The bundle type is initialized to -1.*/
	public AppAccount(long zaaid,long appZaaid,String orgName, String screenName,String desc,String partnerZid,int appId,long funId){
		// -1 is used as the bundle type when none is given.
		this(zaaid,appZaaid,orgName, screenName,desc,partnerZid,appId,funId,-1); 
	}

	/** Constructor for creating an AppAccount object.*/
	public AppAccount(long zaaid,long appZaaid,String orgName, String screenName,String desc,String partnerZid,int appId,long funId,int bundleType){
		// AppService takes the ids as strings, so both longs are converted here.
		super(String.valueOf(zaaid),String.valueOf(appZaaid),orgName, screenName,desc,appId,funId);
		this.setBundleType(bundleType);
		this.setPartnerZID(partnerZid);
	}

	/**
	 * initialize is not overridden here, so this runs AppService's initialize on the same map
	 * after super(appMap).
	 */
	public AppAccount(Map<String,Object> appMap)
	{
		super(appMap);
		initialize(appMap);
	}
	
	public long getZAAID() { return super.getZID(); }
	public String getZaaid(){return super.getZid();}
	
	public Iterator<AccountMember> getMembersIterator() throws IAMException
	{		
		// Returns null rather than throwing when there is no zaaid or the org type is -1.
		if(getZaaid() == null || super.getOrgType() == -1)
		{return null;}

		return IAMProxy._getIAMInstance().getAppAccountVOAPI(this.getPortalId()).getMembersIterator(super.getOrgType(), this.getZAAID());
	}
	
	public AppAccountService getAppAccountService()
	{
		// Uses the same guard as getMembersIterator. The result wraps a new AppAccount built from
		// getData(), not this object, so it does not share fields with this instance.
		if(getZaaid() == null || super.getOrgType() == -1)
		{return null;}

		return new AppAccountService(this.getData());
	}

}
