/*
 * Pairs an organization type, resolved once from its int code, with whether the organization uses
 * a single or multiple space model. Both values are set only from inside this package.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

public class OrgTypeInfo {

    public enum OrgTypeModel {
        SINGLE, MULTIPLE
    }

    private AccountsConstants.OrgType orgType;
    private OrgTypeModel orgTypeModel;

    OrgTypeInfo(int orgType, OrgTypeModel orgTypeModel) {
        // The int is turned into the enum here, and getOrgType converts it back to its int.
        this.orgType = AccountsConstants.OrgType.valueOf(orgType, false, true, true);
        this.orgTypeModel = orgTypeModel;
    }

    void setOrgTypeModel(OrgTypeModel orgTypeModel) {
        this.orgTypeModel = orgTypeModel;
    }

    public int getOrgType() {
        return orgType.getType();
    }

    public AccountsConstants.OrgType getOrgTypeEnum() {
        return orgType;
    }

    public boolean isSingleSpace() {
        // True only for SINGLE, so a null model reads as not single-space.
        return this.orgTypeModel == OrgTypeModel.SINGLE;
    }

    @Override
    public String toString() {
        return orgType + " :: " + orgTypeModel;
    }
}
