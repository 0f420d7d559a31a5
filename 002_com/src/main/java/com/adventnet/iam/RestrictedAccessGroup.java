/*
 * Holds a restricted access group's id, name, status and description, filled from a property map
 * keyed by column name.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

@WireObject
public class RestrictedAccessGroup extends com.adventnet.iam.VO
{
	
	@WireField(name = "ZAGID", number = 1)
	private String zagid;
	
	@WireField(name = "NAME", number = 2)
	private String name;
	
	@WireField(name = "STATUS", number = 3)
	private int status;
	
	@WireField(name = "DESCRIPTION", number = 4)
	private String description;
	
	public RestrictedAccessGroup()
	{
	}
	
	/**
	 * Unlike the other map constructors here, it does not call super(props). The superclass only
	 * gets the map through super.initialize at the end of initialize.
	 */
	public RestrictedAccessGroup(Map<String, Object> props)
	{
		initialize(props);
	}

	@Override
	public void initialize(Map<String, Object> props) {
		// These are plain casts, so a non-String ZAGID, NAME or DESCRIPTION throws
		// ClassCastException.
		zagid = (String) props.get("ZAGID");
		name = (String) props.get("NAME");
		status = getInteger(props, "STATUS", AccountsConstants.RestrictedAccessGroupStatus.ACTIVE.getDbValue());
        description = (String) props.get("DESCRIPTION");
		super.initialize(props);
	}

	public String getZagid() {
		return zagid;
	}

	/**
	 * True only when the status equals ACTIVE's database value, the same value passed to
	 * getInteger when reading STATUS.
	 */
	public boolean isEnabled() {
		return getStatus() == AccountsConstants.RestrictedAccessGroupStatus.ACTIVE.getDbValue();
	}
	
	public int getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
