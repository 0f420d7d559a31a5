/*
 * Represents a service role, read from a property map keyed by column name or built directly from
 * an id, service id, name, description and default flag. initialize fills the fields from the map
 * and splits the comma-separated operation text into a list. It resolves child role ids either
 * from a ready list or by parsing a comma-separated string. Field initial values such as -1 and
 * empty strings hold only for objects built through the constructors that take no map.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

@WireObject
public class Role extends com.adventnet.iam.VO
{
	
	public static final String IAM_SERVICE_ADMIN = "IAMServiceAdmin";
	
	@WireField(name="ROLE_ID", number = 1)
	private long roleId = -1;

	@WireField(name="ZARID", number = 2)
	private String zarid = null;

	@WireField(name="SERVICE_ID", number = 3)
	private int serviceId = -1;

	@WireField(name="ROLE_NAME", number = 4)
	private String roleName = "";

	@WireField(name="ROLE_DESCRIPTION", number = 5)
	private String roleDescription = "";

	@WireField(name="IS_DEFAULT", number = 6)
	private boolean isDefault = false;

	@WireField(name="ROLE_OPERATION_LIST", number = 7)
	private List<String> roleOperationList = null;
	
	@WireField(name="ROLE_OPERATIONS", number = 8)
	private String roleOperations = null;

	@WireField(name="CREATED_TIME", number = 9)
	private long createdTime = -1;

	@WireField(name="CHILD_ROLE_IDS_LIST", number = 10)
	private List<Long> childRoleIds = null;

	public Role()
	{
	}

	/**
	 * The int roleId widens to the long field, and zarid stays null.
	 */
	public Role(int roleId,int serviceId, String roleName, String roleDescription, boolean isDefault)
	{
		this.roleId = roleId;
		setServiceId(serviceId);
		this.roleName = roleName;
		this.roleDescription = roleDescription;
		this.isDefault = isDefault;
	}

	public Role(String zarId, int serviceId, String roleName, String roleDescription, boolean isDefault)
	{
		this.zarid = zarId;
		setServiceId(serviceId);
		this.roleName = roleName;
		this.roleDescription = roleDescription;
		this.isDefault = isDefault;
	}

	public Role(Map<String, Object> props)
	{
		super(props);
		initialize(props);
	}

	@Override
	public void initialize(Map<String, Object> props)
	{
		// Unlike the sibling classes, this one initializes the superclass before the fields are
		// read.
		super.initialize(props);
		roleId = getIntValue(props.get("ROLE_ID"));
		serviceId = getInteger(props.get("SERVICE_ID"));
		roleName = (String) props.get("ROLE_NAME");
		roleDescription = (String) props.get("ROLE_DESCRIPTION");
		isDefault = getBoolean(props.get("IS_DEFAULT"));
		zarid = (String) props.get("ZARID");
		createdTime = getLongValue(props.get("CREATED_TIME"));
		roleOperations = (String) props.get("ROLE_OPERATIONS");
		// For example "read,write" gives [read, write]. Parts are not trimmed, and Arrays.asList
		// yields a fixed-size list. When the column is absent, the list keeps its previous value.
		if(roleOperations != null)
		{
			this.setRoleOperations(Arrays.asList(roleOperations.split(",")));
		}
		// A non-String CHILD_ROLE_IDS_LIST is taken as it is, without checking its element types.
		// A String there is ignored, and CHILD_ROLE_IDS is parsed instead.
		if(props.containsKey("CHILD_ROLE_IDS_LIST") && !(props.get("CHILD_ROLE_IDS_LIST") instanceof String))
		{
			childRoleIds =  (List<Long>)props.get("CHILD_ROLE_IDS_LIST");
		}
		else
		{
			String childRoleIdStr = (String) props.get("CHILD_ROLE_IDS");
			if(IAMUtil.isValid(childRoleIdStr))
			{
				childRoleIds = new ArrayList<Long>();
				String[] roleIdArr =  childRoleIdStr.split(",");
				for (String roleIdStr : roleIdArr)
				{
					childRoleIds.add(IAMUtil.getLong(roleIdStr));
				}
				// For example "3,7" gives [3, 7]. Storing the list back means a later initialize
				// on the same map takes the first branch and skips parsing.
				props.put("CHILD_ROLE_IDS_LIST", childRoleIds);
			}
		}
	}
	

	public String getRoleName()
	{
		return roleName;
	}

	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}

	public String getRoleDescription()
	{
		return roleDescription;
	}

	public void setRoleDescription(String roleDescription)
	{
		this.roleDescription = roleDescription;
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	public void setIsDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
	}

	public long getRoleId()
	{
		return roleId;
	}

	public void setRoleId(long roleId)
	{
		this.roleId = roleId;
	}

	public int getServiceId()
	{
		return serviceId;
	}

	public void setServiceId(int serviceId)
	{
		this.serviceId = serviceId;
	}
	
	public String getZarid()
	{
		return zarid;
	}

	/**
	 * Returns the parsed list, not the raw ROLE_OPERATIONS text.
	 */
	public List<String> getRoleOperations()
	{
		return this.roleOperationList;
	}

	public void setRoleOperations(List<String> roleOperations)
	{
		this.roleOperationList = roleOperations;
	}
	
	public long getCreatedTime()
	{
		return createdTime;
	}
	
	public List<Long> getChildRoleIds()
	{
		return childRoleIds;
	}
}
