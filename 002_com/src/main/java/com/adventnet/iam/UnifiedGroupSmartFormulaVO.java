/*
 * Holds one smart-formula record of a unified group, built from a column-name-to-value map.
 * initialize copies each column into a field and turns the stored member-role number into its
 * enum. It accepts the formula either as base16 text of the protobuf bytes or as a ready
 * SmartGroupFormula object. A formula that cannot be decoded or cast is stored as null and logged
 * at SEVERE, so building the object still succeeds.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants.UnifiedGroupMemberRole;
import com.zoho.accounts.SmartGroupFormulaProto.SmartGroupFormula;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@WireObject
public class UnifiedGroupSmartFormulaVO extends VO
{
	private static final Logger LOGGER = Logger.getLogger(UnifiedGroupSmartFormulaVO.class.getName());

	@WireField(number = 1, name = "ZGSFID")
	private long zgsfid = -1L;

	@WireField(number = 2, name = "MEMBER_ROLE")
	private UnifiedGroupMemberRole memberRole = null;

	@WireField(number = 3, name = "SMART_FORMULA")
	private SmartGroupFormula smartFormula;

	@WireField(number = 4, name = "SOURCE_SERVICE")
	private int sourceService = -1;

	@WireField(number = 5, name = "FORMULA_NAME")
	private String formulaName = null;

	@WireField(number = 6, name = "ADDED_BY")
	private String addedBy = null;

	@WireField(number = 7, name = "MODIFIED_BY")
	private String modifiedBy = null;

	@WireField(number = 8, name = "CREATED_TIME")
	private long createdTime = -1L;

	@WireField(number = 9, name = "MODIFIED_TIME")
	private long modifiedTime = -1L;

	@WireField(number = 10, name = "ZGID")
	private String zgid = null;

	public UnifiedGroupSmartFormulaVO()
	{
	}

	public UnifiedGroupSmartFormulaVO(Map<String, Object> fieldsMap)
	{
		super(fieldsMap);
		initialize(fieldsMap);
	}

	@Override
	public void initialize(Map<String, Object> fieldsMap)
	{
		super.initialize(fieldsMap);
		zgsfid = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.ZGSFID.column(), zgsfid);
		// getInteger turns the raw role value into a number before the enum lookup; what a missing
		// or unknown value becomes rests on getGroupMemberRoleEnum.
		memberRole = UnifiedGroupMemberRole.getGroupMemberRoleEnum(getInteger(fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.MEMBER_ROLE.column())));

		// A String value is treated as hex text: it is base16-decoded to bytes and merged into a
		// fresh builder, so a decode or parse error lands in the catch.
		if(fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.SMART_FORMULA.column()) instanceof String)
		{
			try
			{
				smartFormula = SmartGroupFormula.newBuilder().mergeFrom(IAMUtil.BASE16_DECODE((String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.SMART_FORMULA.column()))).build();
			}
			catch (Exception e)
			{
				smartFormula = null;
				LOGGER.log(Level.SEVERE, "Exception while SmartFormula Proto Base16 Decode", e);
			}
		}
		else
		{
			try
			{
				// Any other value is cast directly; null casts to null without error, while an
				// object of another type throws ClassCastException, which the catch turns into a
				// null formula.
				smartFormula = (SmartGroupFormula) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.SMART_FORMULA.column());
			}
			catch (Exception e)
			{
				smartFormula = null;
				LOGGER.log(Level.SEVERE, "Exception while SmartFormula TypeCasting in VO", e);
			}
		}

		sourceService = getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.SOURCE_SERVICE.column(), -1);
		formulaName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.FORMULA_NAME.column());
		addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.ADDED_BY.column());
		modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.MODIFIED_BY.column());
		createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.CREATED_TIME.column(), createdTime);
		modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSMARTFORMULA.MODIFIED_TIME.column(), modifiedTime);
		// The group ID is read under the unified group table's ZGID column, not a smart-formula
		// column.
		zgid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ZGID.column());
	}

	public String getZGSFID()
	{
		// Returns the ID as decimal text, so an unset ID of -1 comes back as "-1".
		return String.valueOf(zgsfid);
	}

	public SmartGroupFormula getSmartFormula()
	{
		return smartFormula;
	}

	public String getFormulaName()
	{
		return formulaName;
	}

	public UnifiedGroupMemberRole getMemberRoleEnum()
	{
		return memberRole;
	}

	/**
	 * Calls getValue on the enum, so it throws NullPointerException while memberRole is null, as
	 * on an object built with the no-arg constructor.
	 */
	public int getMemberRole()
	{
		return memberRole.getValue();
	}

	public int getSourceService()
	{
		return sourceService;
	}

	public String getAddedBy()
	{
		return addedBy;
	}

	public String getModifiedBy()
	{
		return modifiedBy;
	}

	public long getCreatedTime()
	{
		return createdTime;
	}

	public long getModifiedTime()
	{
		return modifiedTime;
	}

	public String getZGID()
	{
		return zgid;
	}
}
