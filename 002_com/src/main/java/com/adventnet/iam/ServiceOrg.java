/*
 * Models a service organization as an AppService whose zid slot holds the zsoid. Its domains,
 * members and properties come from the ServiceOrgAPI returned for this object's portal id. Domains
 * and properties load on first access and are cached behind a flag set only after a successful
 * fetch, so a failed call logs a warning and is retried on the next call. Lookups return null when
 * the zsoid or org type is -1 or invalid.
 */
package com.adventnet.iam;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@IAM2ProtoAnnotations.WireObject
public class ServiceOrg extends AppService {

    private static final Logger LOGGER = Logger.getLogger(ServiceOrg.class.getName());

    /**
     * Stays false until getDomains fetches without an IAMException; while false, every getDomains
     * call goes back to the API.
     */
    private boolean isDomainsInitialized = false;
    private List<ServiceOrgDomain> domains = null;
    private Map<String, ServiceOrgProps> propertiesMap = null;
    private boolean isPropsInitialized = false;

    public ServiceOrg() {}

    @Deprecated
    public ServiceOrg(long zsoid, String orgName, int orgType, boolean isEnabled){
        // Delegates with createdBy set to -1L.
        this(zsoid, orgName, orgType, -1L, isEnabled);
    }

    public ServiceOrg(long zsoid, String orgName, int orgType, long createdBy, boolean isEnabled) {
        // The zsoid is stored as a string in the parent's zid slot, and the null arguments are
        // passed for the remaining AppService fields; account status then becomes 1 when enabled
        // and 0 otherwise.
        super(null , String.valueOf(zsoid) , orgName , null , null, orgType, createdBy);
        setAccountStatus(isEnabled ? 1 : 0);
    }

    public ServiceOrg(long zsoid, String orgName, int orgType, long createdBy, boolean isEnabled, int bundleType) {
        super(null , String.valueOf(zsoid) , orgName , null , null, orgType, createdBy);
        setBundleType(bundleType);
        setAccountStatus(isEnabled ? 1 : 0);
    }

    public ServiceOrg(long zsoid, String orgName, int orgType, long createdBy, boolean isEnabled, int bundleType, int environment, long prodZid) {
        super(null , String.valueOf(zsoid) , orgName , null , null, orgType, createdBy);
        setBundleType(bundleType);
        setEnvironment(environment);
        setAccountStatus(isEnabled ? 1 : 0);
        setProductionZid(prodZid);
    }

    public ServiceOrg(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        // Writes IS_APP as false into the caller's map before the parent reads it, so the passed
        // map is changed and the parent sees false whatever the map held.
        map.put("IS_APP", false);
        super.initialize(map);
    }

    public long getZSOID() {
        return super.getZID();
    }

    public String getZsoid() {
        return super.getZid();
    }

    /*
     * Method can be used to get member iterator.
     */
    public Iterator<ServiceOrgMember> getMembersIterator() throws IAMException {
        // No fetch happens when zsoid or org type is -1; the iterator is never cached, so each
        // call asks the API anew.
        if ((getZSOID() == -1) || super.getOrgType() == -1) {
            return null;
        }
        return IAMProxy._getIAMInstance().getServiceOrgAPI(this.getPortalId()).getMembersIterator(super.getOrgType(), getZSOID());
    }
    /*
     * Method returns all the domains of serviceorg
     */
    public List<ServiceOrgDomain> getDomains() {
        if(!isDomainsInitialized) {
            try {

                // Returning here leaves the flag false and domains null, so the guard is checked
                // again on every call.
                if ((getZSOID() == -1) || super.getOrgType() == -1) {
                    return null;
                }
                this.domains = IAMProxy._getIAMInstance().getServiceOrgAPI(this.getPortalId()).getAllDomains(super.getOrgType(), getZSOID());
                isDomainsInitialized = true;
            }
            catch (IAMException e) {
                LOGGER.log(Level.WARNING, null, e);
            }
        }
        return this.domains;
    }

    public ServiceOrgDomain getDomain(String domain) {
        List<ServiceOrgDomain> domainList = getDomains();
        if(domainList != null) {
            for (ServiceOrgDomain sod : domainList) {
                // Matching ignores case and stops at the first hit; a stored "A.org" matches a
                // request for "a.ORG".
                if(sod.getDomain().equalsIgnoreCase(domain)) {
                    return sod;
                }
            }
        }
        return null;
    }

    public boolean isDomainExists(String domain) {
        return getDomain(domain) != null;
    }

    public Map<String, ServiceOrgProps> getProperties() {
        if(!isPropsInitialized) {
            try {
                // Unlike getDomains, this guard tests the string zsoid with isValidZid instead of
                // comparing against -1.
                if (super.getOrgType() == -1 || !IAMUtil.isValidZid(getZsoid())) {
                    return null;
                }
                this.propertiesMap = IAMProxy._getIAMInstance().getServiceOrgAPI(this.getPortalId()).getServiceOrgProperties(super.getOrgType(), this.getZsoid());
                isPropsInitialized = true;
            } catch (IAMException e) {
                LOGGER.log(Level.WARNING, null, e);
            }
        }
        return this.propertiesMap;
    }

    public ServiceOrgProps getServiceOrgProperty(String propName) {
        if(!IAMUtil.isValid(propName)) {
            return null;
        }

        Map<String, ServiceOrgProps> props = getProperties();
        if(props != null && !props.isEmpty()) {
            // The name is lowercased before lookup, so "Theme" and "theme" read the same entry; a
            // null or empty properties map yields null.
            return props.get(propName.toLowerCase());
        }
        return null;
    }

    @Override
    public String getProperty(String propName) {
        // Answers only from the service-org properties; a missing entry yields null without
        // consulting the inherited lookup.
        ServiceOrgProps sorgProp = getServiceOrgProperty(propName);
        if(sorgProp != null) {
            return sorgProp.getPropValue();
        }
        return null;
    }

}
