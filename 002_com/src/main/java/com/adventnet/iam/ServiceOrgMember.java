/*
 * Specialises AppServiceMember for service-org membership. The parent's ZID holds the org id,
 * exposed as ZSOID, and the parent's role string is mapped to an integer user role. initialize
 * forces "IS_APP" to false before the parent reads the map. getUserRole resolves numeric role
 * strings directly and otherwise looks up the app role of the org type's service and maps its
 * name. getData, the isAdmin/isModerator/isNormalUser checks and getUserRoleInt all go through
 * getUserRole.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

@IAM2ProtoAnnotations.WireObject
public class ServiceOrgMember extends AppServiceMember {

    public ServiceOrgMember() {
    }
    
    public ServiceOrgMember(long zuid, int userRole) {
        super(getString(zuid), userRole);
    }
    
    public ServiceOrgMember(String zuid, int userRole) {
        super(zuid, userRole);
    }
    
    public ServiceOrgMember(String zuid, String zarid) {
        super(zuid, zarid);
    }
    
    public ServiceOrgMember(String zuid, List<String> zarids) {
        super(zuid, zarids);
    }
    
    public ServiceOrgMember(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        // This writes into the caller's map, so the map must be mutable, and the caller sees
        // "IS_APP" as false afterwards.
        map.put("IS_APP", false);
        super.initialize(map);
    }

    public long getZSOID() {
        return super.getZID();
    }
    
    public ServiceOrgMember setZSOID(long zsoid) {
        super.setZID(zsoid);
        return this;
    }
    
    public int getUserRole() {
        String role = super.getRole();
        // The strings "-1", "0", "1", "2" and "5" map straight to their numbers. A null role
        // string would throw NullPointerException at this switch.
        switch (role) {
            case "-1":
                return -1;
            case "0":
                return 0;
            case "1":
                return 1;
            case "2":
                return 2;
            case "5":
                return 5;
            default:
                // Any other string is treated as an app role id, which cannot be resolved without
                // a known org type.
                if (getOrgType() == -1) {
                    return -1;
                }

                String serviceName = null;
                // If the org type has no matching service, the warning is logged and the role
                // lookup proceeds with a null service name.
                try {
                    serviceName = AccountsConstants.OrgType.valueOf(this.getOrgType(), false, true, true).getServiceName();
                } catch (Exception ex) {
                    logger.log(Level.WARNING, "Invalid OrgType populated in Sorg Member, ZUID::{0}, ORGTYPE::{1}", new Object[]{this.getZuid(), this.getOrgType()});
                }
                Role r = AccountsUtil.getAppRole(serviceName, role);
                if (r == null) {
                    return -1;
                }

                String roleName = r.getRoleName();
                // Role names are compared case-insensitively. For example, a role named "Admin"
                // gives 1, "SuperAdmin" gives 2 and "external_user" gives 5. Any unrecognised name
                // counts as a normal user (0).
                switch (roleName.toLowerCase()) {
                    case "user":
                        return 0;
                    case "admin":
                        return 1;
                    case "superadmin":
                        return 2;
                    case "external_user":
                        return 5;
                    default:
                        return 0;
                }
        }
    }
    
    @Override
    public int getUserRoleInt() {
        return getUserRole();
    }
    
    public ServiceOrgMember setUserRole(int userRole) {
        super.setRole(getString(userRole));
        return this;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = super.getData();
        map.put("ZSOID", super.getZID());
        // "USER_ROLE" holds the resolved integer, replacing whatever value the parent map put
        // under that key.
        map.put("USER_ROLE", getUserRole());
        return map;
    }
    
    public boolean isAdmin() {
        return getUserRole() == AppServiceMember.UserRole.ADMIN.getRoleInt();
    }
    
    public boolean isModerator() {
        return getUserRole() == AppServiceMember.UserRole.MODERATOR.getRoleInt();
    }
    
    public boolean isNormalUser() {
        return getUserRole() == AppServiceMember.UserRole.NORMAL.getRoleInt();
    }
    
    /**
     * Only 0, 1 and 2 have names here. Role 5, role -1 and any other value return null.
     */
    public static String getRoleName(int userRole) {
        switch (userRole) {
            case 0:
                return "User";
            case 1:
                return "Admin";
            case 2:
                return "SuperAdmin";
            default:
                return null;
        }
    }
}
