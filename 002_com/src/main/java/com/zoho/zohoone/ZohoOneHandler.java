/*
 * Base contract a service implements to take part in Zoho One account management: account creation
 * and updates, member and invitation changes, domain checks, subscriptions, integrations and
 * messages, most of them keyed by the account id zid. Every subclass must implement the abstract
 * methods. Optional write operations throw ZohoOneException with UNSUPPORTED_OPERATION unless
 * overridden, while optional reads return null, -1 or the input unchanged, so callers get an
 * exception from an unsupported write but only null from an unsupported read.
 */
package com.zoho.zohoone;

import com.zoho.accounts.AccountsConstants;
import com.zoho.zohoone.ZohoOneException.ErrorCode;
import com.zoho.zohoone.vo.ZohoOneAccount;
import com.zoho.zohoone.vo.ZohoOneAccountMember;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZohoOneHandler {

    public abstract long createAccount(ZohoOneAccount account, List<ZohoOneAccountMember> members, List<ZohoOneAccountMember> pendingMembers, JSONObject otherParams) throws ZohoOneException;

	public abstract boolean updateAccount(long zid, ZohoOneAccount account, JSONObject otherParams) throws ZohoOneException;

	/**
	 * This and the other overridable write operations below throw UNSUPPORTED_OPERATION by
	 * default, so a service overrides only the operations it handles.
	 */
	public boolean associateApplications(long zid, JSONArray applications, JSONObject otherParams) throws ZohoOneException {
		throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
	}

	public boolean disassociateApplication(long zid, long childServiceId, boolean isMoveToNewAccount, JSONObject otherParams) throws ZohoOneException {
		throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
	}

	public boolean updateLogo(long zid, String logoURL, JSONObject otherParams) throws ZohoOneException {
		throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
	}

	public boolean deleteLogo(long zid, JSONObject otherParams) throws ZohoOneException {
		throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
	}

    public List<JSONObject> getApplicationProperties(long zid, String[] applicationIds ,JSONObject otherParams) throws ZohoOneException {
        throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
    }

  	public boolean updateApplicationProperties(long zid, String applicationId, JSONObject propertyJSON,JSONObject otherParams) throws ZohoOneException {
  		throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
  	}

	public boolean updateApplicationSpecificFields(long zid, String appName, JSONObject applicationSpecificFieldJson, JSONObject otherParams) throws ZohoOneException {
		throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
	}

	/**
	 * Member, invitation, domain and admin checks are abstract, so every service has to implement
	 * them.
	 */
	public abstract boolean updateMembers(long zid, List<ZohoOneAccountMember> members, JSONObject otherParams) throws ZohoOneException;

	public abstract boolean changeMemberStatus(long zid, Long[] zuids, boolean newStatus, JSONObject otherParams) throws ZohoOneException;

	public abstract boolean deleteMember(long zid, long zuid, JSONObject otherParams) throws ZohoOneException;

	public boolean changeOwner(long zid, ZohoOneAccountMember newOwner, JSONObject otherParams) throws ZohoOneException {
		throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
	}

    public abstract boolean updatePendingMember(long zid, String emailId, String firstName, String lastName, ZohoOneAccountMember member, JSONObject otherParams) throws ZohoOneException;
    
    public abstract boolean confirmInvitation(long zid, long zuid, String emailId, JSONObject otherParams) throws ZohoOneException;
    
    public abstract boolean deleteInvitation(long zid, String emailId, JSONObject otherParams) throws ZohoOneException;
    
    public abstract boolean changeInvitationStatus(long zid, String[] emailIDs, boolean enableUser, JSONObject otherParams) throws ZohoOneException;

	public abstract boolean changeDomainName(long zid, String newName, JSONObject otherParams) throws ZohoOneException;

	public abstract boolean isDomainExists(String domainName, JSONObject otherParams) throws ZohoOneException;
	
	public abstract boolean isServiceAdmin(long zid, long zuid) throws ZohoOneException;
	
    public abstract boolean isInvitedMember(long zid, String emailId) throws ZohoOneException;

    /**
     * Default reads return null rather than throwing, so callers receive null from services that
     * do not override them.
     */
    public JSONObject getAccountInfo(long zid, String action, JSONObject otherParams) throws ZohoOneException {
        return null;
    }

    /**
     * The two overloads pick members by zuid or by email id; both default to null.
     */
    public List<JSONObject> getMembersInfo(long zid, String action, JSONObject otherParams, Long[] zuids) throws ZohoOneException {
        return null;
    }

    public List<JSONObject> getMembersInfo(long zid, String action, JSONObject otherParams, String[] emailIds) throws ZohoOneException {
        return null;
    }

    /**
     * Bulk info updates, unlike the info reads above, fail with UNSUPPORTED_OPERATION when not
     * overridden.
     */
    public boolean updateAccountInfo(long zid, String action, JSONObject dataJSON) throws ZohoOneException {
        throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
    }

    public List<JSONObject> updateMembersInfo(long zid, String action, List<JSONObject> dataList) throws ZohoOneException {
        throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
    }
    
	/**
	 * Subscription changes and used-account lookups are abstract like the member operations, so no
	 * default exists for them.
	 */
	public abstract boolean handleSubscriptionChange(long zid, JSONArray subscriptions, JSONObject otherParams) throws ZohoOneException;
    
    public abstract Map<Long, List<JSONObject>> getUsedAccounts(Long[] zuidList, JSONObject otherParams) throws ZohoOneException;
    
    public JSONObject getIntegrationDetails(long zid, String appName, JSONObject integrationParams) throws ZohoOneException{
		throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
	}
	
	public JSONArray updateIntegrationDetails(long zid, String appName, JSONArray updateSet, JSONObject integrationParams) throws ZohoOneException {
		throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
	}
	
	/**
	 * Service messages and notifications default to UNSUPPORTED_OPERATION, so a service must
	 * override these methods to handle either.
	 */
	public JSONObject processServiceMessage(long zid, String messageName, JSONObject messageJSON) throws ZohoOneException {
        throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
    }
	
	public JSONObject handleNotification(long caid, String msgID, JSONObject messageJSON) throws ZohoOneException {
        throw new ZohoOneException(ErrorCode.UNSUPPORTED_OPERATION);
    }

    /**
     * The service org type of the service; ZODAgentFilter hands its type to the callbacks.
     */
    public abstract AccountsConstants.ServiceOrgType getOrgType();

    /**
     * By default the given org type is kept as is and zaaid is ignored; an override may map the
     * pair to a different type.
     */
    public int getServiceOrgType(int orgType, long zaaid){    	
    	return orgType;
    }


	/**
	 * Defaults to null, so no action map is supplied unless a service overrides this method.
	 */
	public Map<ZohoOneUtil.Action, List<ZohoOneUtil.Operation>> getUnauthCallActions() throws ZohoOneException {
		return null;
	}

	/**
	 * Returns -1 for every zid unless overridden.
	 */
	public long getBundleID(long zid){
		return -1;
    }

}
