/*
 * A wire-serialisable KYC record for an organisation: ids, name, industry sector, employee count,
 * a contact person's details, an address and a list of KYCContact entries. initialize copies these
 * from a data map, hands the four sector fields to setIndustrySectorData, and calls
 * super.initialize last, after every field is set. getData returns a fresh map of scalar fields
 * for writing back.
 */
package com.zoho.accounts;

import com.adventnet.iam.Address;
import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@WireObject
public class KYCDetails extends VO
{
	/**
	 * Numeric fields use -1 for unset, matching the defaults passed when the map is read.
	 */
	@WireField(name = "ZID", number = 1)
    private  long               zid					= -1L;
	@WireField(name = "ORG_TYPE", number = 2)
    private  int                orgType				= -1;
	@WireField(name = "ZUID", number = 3)
    private  long               zuid				= -1L;
    @WireField(name = "ORGANISATION_NAME", number = 4, kind = FIELDKIND.LOG_PARTIAL)
    private  String             organisationName	= null;
    @WireField(name = "INDUSTRY_SECTOR", number = 5)
    private  String             industrySector		= null;
    @WireField(name = "INDUSTRY_SUB_SECTOR", number = 6)
    private  String             industrySubSector	= null;
    @WireField(name = "INDUSTRY_SECTOR_TYPE", number = 7)
    private  int                industrySectorType	= -1;
    @WireField(name = "INDUSTRY_SUB_SECTOR_TYPE", number = 8)
    private  int                industrySubSectorType= -1;
    @WireField(name = "EMPLOYEE_COUNT", number = 9)
    private  int	            employeeCount		= -1;
    @WireField(name = "EMAIL_ID", number = 10, kind = FIELDKIND.LOG_PARTIAL)
    private  String             emailId				= null;
    @WireField(name = "FIRST_NAME", number = 11, kind = FIELDKIND.LOG_PARTIAL)
    private  String             firstName			= null;
    @WireField(name = "LAST_NAME", number = 12, kind = FIELDKIND.LOG_PARTIAL)
    private  String             lastName			= null;
    @WireField(name = "MOBILE_NUMBER", number = 13, kind = FIELDKIND.LOG_PARTIAL)
    private  String             mobileNumber		= null;
    @WireField(name = "DESIGNATION", number = 14)
    private  String             designation			= null;
    @WireField(name = "ADDRESS", number = 15, kind = FIELDKIND.LOG_PARTIAL)
    private  Address            address			    = null;
    /**
     * Holds the list object taken from the map as it is; initialize makes no copy.
     */
    @WireField(name = "CONTACTS", number = 16)
    private  List<KYCContact>   kycContacts			= null;
	
	public KYCDetails() {}
	public KYCDetails(Map<String, Object> map) 
	{
		super(map);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) 
	{
		zid = getLongValue(map, "ZID", -1L);
		orgType = getInteger(map, "ORG_TYPE", -1);
		zuid = getLongValue(map, "ZUID", -1L);
		// This is a direct cast, so the value must already be a String, whereas the fields read
		// through Objects.toString below accept any type.
		organisationName = (String) map.get("ORGANISATION_NAME");
		setIndustrySectorData(map);
		employeeCount = getInteger(map, "EMPLOYEE_COUNT", -1);
		// An absent key keeps these five fields as null.
		emailId = Objects.toString(map.get("EMAIL_ID"), null);
		firstName = Objects.toString(map.get("FIRST_NAME"), null);
		lastName = Objects.toString(map.get("LAST_NAME"), null);
		mobileNumber = Objects.toString(map.get("MOBILE_NUMBER"), null);
		designation = Objects.toString(map.get("DESIGNATION"), null);
		// The map must already hold a List of KYCContact objects and an Address. Both are stored
		// by reference and are not built from nested maps.
		kycContacts = (List<KYCContact>) map.get("CONTACTS");
		address = (Address)map.get("ADDRESS");
		super.initialize(map);
	}

	private void setIndustrySectorData(Map<String, Object> map)
	{
		// String.valueOf turns a missing value into the text "null", so IAMUtil.getInt always
		// receives a non-null string; for an Integer 12 it receives "12".
		industrySectorType = IAMUtil.getInt(String.valueOf(map.get("INDUSTRY_SECTOR_TYPE")));
		industrySubSectorType = IAMUtil.getInt(String.valueOf(map.get("INDUSTRY_SUB_SECTOR_TYPE")));
		// Sector names stay null when absent, like the contact fields above.
		industrySector = map.get("INDUSTRY_SECTOR") != null ? map.get("INDUSTRY_SECTOR").toString() : null;
		industrySubSector = map.get("INDUSTRY_SUB_SECTOR") != null ? map.get("INDUSTRY_SUB_SECTOR").toString() : null;
	}
	
	public long getZID() 
	{
		return zid;
	}
	
	public int getOrgType()
	{
		return orgType;
	}
	
	public long getZuid() 
	{
		return zuid;
	}
	
	public String getOrganisationName() 
	{
		return organisationName;
	}
	
	public int getIndustrySectorType() 
	{
		return industrySectorType;
	}
	
	public int getIndustrySubSectorType() 
	{
		return industrySubSectorType;
	}

	public String getIndustrySectorName()
	{
		return industrySector;
	}

	public String getIndustrySubSectorName()
	{
		return industrySubSector;
	}
	
	public int getEmployeeCount() 
	{
		return employeeCount;
	}
	
	public String getContactEmail() 
	{
		return emailId;
	}
	
	public String getFirstName() 
	{
		return firstName;
	}
	
	public String getLastName() 
	{
		return lastName;
	}
	
	public String getMobileNumber() 
	{
		return mobileNumber;
	}
	
	public String getDesignation() 
	{
		return designation;
	}
	
	public List<KYCContact> getKYCContacts() 
	{
		return kycContacts;
	}
	
	public Address getAddress() 
	{
		return address;
	}
	
	@Override
	public Map<String, Object> getData() 
	{
		// The keys match those read by initialize, so these twelve fields survive a getData then
		// initialize round trip. The contact list, the address and the two sector type numbers are
		// not written, so they do not.
		Map<String, Object> map = new HashMap<>();
		map.put("ZID", zid);
		map.put("ORG_TYPE", orgType);
		map.put("ZUID", zuid);
		map.put("ORGANISATION_NAME", organisationName);
		map.put("INDUSTRY_SECTOR", industrySector);
		map.put("INDUSTRY_SUB_SECTOR", industrySubSector);
		map.put("EMPLOYEE_COUNT", employeeCount);
		map.put("EMAIL_ID", emailId);
		map.put("FIRST_NAME", firstName);
		map.put("LAST_NAME", lastName);
		map.put("MOBILE_NUMBER", mobileNumber);
		map.put("DESIGNATION", designation);
		return map;
	}

}
