package com.adventnet.iam;

import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

/**
 * A smart formula of a unified group with the member role it grants, built from a map of formula
 * table columns.
 */
public class UnifiedGroupSmartFormulaVO extends VO {

    /**
     * Stays null until initialize runs, unlike the member VO, which starts with a default role.
     */
    private AccountsConstants.UnifiedGroupMemberRole memberRole = null;
    private String smartFormula;
    private int sourceService = -1;
    private String formulaName = null;

    private String addedBy = null;
    private String modifiedBy = null;
    private long createdTime = -1;
    private long modifiedTime = -1;

    public UnifiedGroupSmartFormulaVO() {
        super();
    }

    /**
     * UnifiedGroupSmartFormulaVO constructor
     *
     * @param fieldsMap fields of UnifiedGroupSmartFormulaTable and the given table.
     */
    public UnifiedGroupSmartFormulaVO(Map<String, Object> fieldsMap) {
        super(fieldsMap);
        initialize(fieldsMap);
    }

    /**
     * initialize the UnifiedGroupSmartFormulaVO with the given fields Map.
     *
     * @param fieldsMap fields of UnifiedGroupSmartFormulaTable and the given table.
     */
    public void initialize(Map<String, Object> fieldsMap) {
        super.initialize(fieldsMap);

        // No fallback integer is passed here, unlike the other enum reads, so the role comes
        // straight from the raw column value.
        this.memberRole = AccountsConstants.UnifiedGroupMemberRole.getGroupMemberRoleEnum(getInteger(
                fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.MEMBER_ROLE.column())));
        this.smartFormula = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.SMART_FORMULA.column());
        // -1 when the source service column is absent.
        this.sourceService = getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.SOURCE_SERVICE.column(), -1);
        this.formulaName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.FORMULA_NAME.column());

        this.addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.ADDED_BY.column());
        this.modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.MODIFIED_BY.column());
        // Timestamps fall back to their current value, which is -1 on a fresh object.
        this.createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.CREATED_TIME.column(), this.createdTime);
        this.modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.MODIFIED_TIME.column(), this.modifiedTime);
    }

    /**
     * Get the smartFormula of the group.
     *
     * @return group smartFormula
     */
    public String getSmartFormula() {
        return smartFormula;
    }

    /**
     * Get the formula name of the Unified Group Smart Formula
     *
     * @return Formula name of the smart formula.
     */
    public String formulaName() {
        // Named without a get prefix, so JavaBeans introspection does not expose it as a property;
        // the same holds for memberRole.
        return formulaName;
    }

    /**
     * Get the MemberRole on applying this smartFormula
     *
     * @return Member Role on applying this smartFormula.
     */
    public AccountsConstants.UnifiedGroupMemberRole memberRole() {
        return memberRole;
    }

    /**
     * Get the source service of the group.
     *
     * @return Source service of the group
     */
    public int getSourceService() {
        return sourceService;
    }

    /**
     * Get the zuid of the Adding User
     *
     * @return zuid of the adding user
     */
    public String getAddedBy() {
        return this.addedBy;
    }

    /**
     * Get the zuid of the Modifying User
     *
     * @return zuid of the modifying user
     */
    public String getModifiedBy() {
        return this.modifiedBy;
    }

    /**
     * Get the timestamp of the Creation Time
     *
     * @return timestamp of the created time
     */
    public long getCreatedTime() {
        return this.createdTime;
    }

    /**
     * Get the timestamp of the Modification Time
     *
     * @return timestamp of the modified time
     */
    public long getModifiedTime() {
        return this.modifiedTime;
    }
}
