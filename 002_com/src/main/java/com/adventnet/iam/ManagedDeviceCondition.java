/*
 * Represents a MANAGED_DEVICE conditional-access rule that carries an MDM enrollment level and a
 * device security score. In the parent they are stored as a two-element string array of their
 * numeric values: element 0 is the enrollment and element 1 the score. validateConditions builds
 * that array with the defaults RESTRICTED and NONE in place of nulls, and initialize parses it
 * back from getConditionValues.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.adventnet.iam.ManagedDeviceDetails.DeviceSecurityScore;

import java.util.Map;

@WireObject
public class ManagedDeviceCondition  extends ConditionalAccess {
		
	/**
	 * These defaults remain whenever a constructor leaves a field unset.
	 */
	private MDMEnrollment mdmEnrollment = MDMEnrollment.RESTRICTED;
	private DeviceSecurityScore securityScore = DeviceSecurityScore.NONE;
		
	public ManagedDeviceCondition() {}
		
	public ManagedDeviceCondition(Criteria criteria,MDMEnrollment mdmEnrollment,DeviceSecurityScore securityScore)
	{
		// validateConditions is static so it can run inside the super call, before the fields
		// below are assigned. The null defaults are then repeated for the fields.
		super(ConditionType.MANAGED_DEVICE,criteria,validateConditions(mdmEnrollment, securityScore));
		
		this.mdmEnrollment = (mdmEnrollment!=null) ? mdmEnrollment : MDMEnrollment.RESTRICTED;
		this.securityScore = (securityScore!=null) ? securityScore : DeviceSecurityScore.NONE;
	}
	
	/**
	 * Sets only the two fields of this class. Element 0 is read only when IAMUtil.isValid accepts
	 * it, and element 1 only when the array has a second entry.
	 */
	public ManagedDeviceCondition(String[] conditionValues)
	{
		if(IAMUtil.isValid(conditionValues[0]))
		{
			this.mdmEnrollment = MDMEnrollment.getMDMEnrollment(IAMUtil.getInt(conditionValues[0]));
		}
		if(conditionValues.length>1)
		{
			this.securityScore = DeviceSecurityScore.getScore(IAMUtil.getInt(conditionValues[1]));
		}	
	}
	
	public ManagedDeviceCondition(Map<String,Object> map)
	{
		initialize(map);
	}
	
	public void initialize(Map<String,Object> map) 
	{
		super.initialize(map);
		// Needs at least two entries that Integer.parseInt accepts. A shorter array throws
		// ArrayIndexOutOfBoundsException, and a non-numeric entry throws NumberFormatException.
		String[] valArr = getConditionValues();
		
		this.mdmEnrollment = MDMEnrollment.getMDMEnrollment(Integer.parseInt(valArr[0]));
		this.securityScore = DeviceSecurityScore.getScore(Integer.parseInt(valArr[1]));
	}
		
	public static String[] validateConditions(MDMEnrollment mdmEnrollment,DeviceSecurityScore securityScore)
	{
		String[] conditionValues = new String[2];
		
		// For example (null, null) gives the string forms of RESTRICTED.getValue() and
		// NONE.getScore().
		conditionValues[0] = String.valueOf( (mdmEnrollment!=null) ? mdmEnrollment.getValue() : MDMEnrollment.RESTRICTED.getValue() );
		conditionValues[1] = String.valueOf( (securityScore!=null) ? securityScore.getScore() : DeviceSecurityScore.NONE.getScore() );
		
		return conditionValues;
	}
	
	public MDMEnrollment getMdmEnrollment()
	{
		return mdmEnrollment;
	}
	
	public DeviceSecurityScore getSecurityScore()
	{
		return securityScore;
	}
}
