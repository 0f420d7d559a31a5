/*
 * Carries one organisation's subscription and license details, keyed by ZID, as fields whose
 * WireField names match the keys of the map that initialize reads. Instances come from the zid
 * constructors, from a map, or from buildForLicenseCacheAPI, which renames the keys of a license
 * JSON into those map keys and then goes through the map constructor. Payment state is an int
 * where only 1 means paid, and numeric fields use -1 for not set. setOrgType and setRegion also
 * copy their value into the inherited data map when it exists; the other setters change only the
 * field.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

@WireObject
public class SubscriptionInfo extends VO {

	private static final String ORG_TYPE = "ORG_TYPE";
	private static final String ZID = "ZID";
	private static final String PAYMENT_STATUS = "PAYMENT_STATUS";
	private static final String PAID_USERS_COUNT = "PAID_USERS_COUNT";
	private static final String SERVICE_NAME = "SERVICE_NAME";
	private static final String PLAN_NAME = "PLAN_NAME";
	private static final String STATUS = "STATUS";
	private static final String LICENSE_TYPE = "LICENSE_TYPE";
	private static final String ORG_NAME = "ORG_NAME";
	private static final String DESCRIPTION = "DESCRIPTION";
	private static final String AMOUNT = "AMOUNT";
	private static final String CURRENCY_CODE = "CURRENCY_CODE";
	private static final String PAY_PERIOD = "PAY_PERIOD";
	private static final String NEXT_DUE_DATE_MS = "NEXT_DUE_DATE_MS";
	private static final String COUNTRY = "COUNTRY";
	private static final String REGION = "REGION";

	/**
	 * Numeric fields default to -1 and strings to null as an unset marker; each WireField name is
	 * also the key initialize reads for that field.
	 */
	@WireField(name=ORG_TYPE, number=1)
	private int orgType = -1;

	@WireField(name=ZID, number=2)
	private String zid = null;
	/**
	 * Kept as 0 or 1 rather than a boolean; isPaid tests for exactly 1.
	 */
	@WireField(name=PAYMENT_STATUS, number=3)
	private int paymentStatus = 0;
	@WireField(name=PAID_USERS_COUNT, number=4)
	private long paidUsersCount = -1;
	@WireField(name=SERVICE_NAME, number=5)
	private String serviceName = null;
	@WireField(name=PLAN_NAME, number=6)
	private String planName = null;
	@WireField(name=STATUS, number=7)
	private String status = null;
	@WireField(name=LICENSE_TYPE, number=8)
	private int licenseType = -1;
	@WireField(name=ORG_NAME, number=9)
	private String orgName = null;
	@WireField(name=DESCRIPTION, number=10)
	private String description = null;
	@WireField(name=AMOUNT, number=11)
	private double amount = -1;
	@WireField(name=CURRENCY_CODE, number=12)
	private String currencyCode = null;
	@WireField(name=PAY_PERIOD, number=13)
	private String payPeriod = null;
	@WireField(name=NEXT_DUE_DATE_MS, number=14)
	private long nextDueDateMs = -1;
	/**
	 * Has no WireField and is not read by initialize, so it holds a value only after
	 * setNextDueDate.
	 */
	private String nextDueDate;
	@WireField(name=COUNTRY, number=15)
	private String country = null;
	@WireField(name=REGION, number=16)
	private String region = null;

	public SubscriptionInfo(String zid) {
		super();
		this.zid = zid;
	}

	/**
	 * Translates the JSON keys into this class's map keys, so the object is filled by the same
	 * initialize path as the map constructor.
	 */
	public static SubscriptionInfo buildForLicenseCacheAPI(JSONObject zidLicense) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Unlike the other string lookups, this one passes no null fallback.
		map.put(ZID, zidLicense.optString("zsoid"));
		map.put(PLAN_NAME, zidLicense.optString("planname", null));
		map.put(DESCRIPTION, zidLicense.optString("description", null));

		// Without licensedetails, only ZID, PLAN_NAME and DESCRIPTION are put, and initialize
		// finds no entry for the remaining keys.
		JSONObject licenseJson = zidLicense.optJSONObject("licensedetails");
		if (licenseJson != null) {
			map.put(SERVICE_NAME, licenseJson.optString("iam_serviceName", null));
			map.put(PAID_USERS_COUNT, licenseJson.optLong("paidusercount", -1));
			map.put(COUNTRY, licenseJson.optString("country", null));
			map.put(CURRENCY_CODE, licenseJson.optString("currencyCode", null));
			map.put(PAY_PERIOD, licenseJson.optString("payperiod", null));
			// The boolean paiduser becomes 1 or 0, the encoding isPaid and initialize expect.
			map.put(PAYMENT_STATUS, licenseJson.optBoolean("paiduser") ? 1 : 0);
			map.put(ORG_NAME, licenseJson.optString("companyname", null));
			map.put(STATUS, licenseJson.optString("status", null));
			map.put(LICENSE_TYPE, licenseJson.optInt("licenseType", -1));
			map.put(NEXT_DUE_DATE_MS, licenseJson.optLong("nextduedateinlong", -1));
			// Stored as the Long that optLong returns; initialize turns it into the double amount
			// through getDouble.
			map.put(AMOUNT, licenseJson.optLong("amount", -1));
		}

		return new SubscriptionInfo(map);
	}

	/**
	 * The flag is folded into 1 or 0 as setPaidStatus does; fields not passed keep their declared
	 * defaults.
	 */
	public SubscriptionInfo(String zid, boolean isPaid, long paidUsersCount) {
		super();
		this.zid = zid;
		this.paymentStatus = isPaid ? 1 : 0;
		this.paidUsersCount = paidUsersCount;
	}
	public SubscriptionInfo(Map<String, Object> map) {
		super();
		this.initialize(map);
	}

	/**
	 * Each String lookup is cast, so a non-String value under such a key throws
	 * ClassCastException; super.initialize runs last, after every field here is set.
	 */
	@Override
	public void initialize(Map<String, Object> map) {
		this.orgType = getInteger(map, ORG_TYPE, -1);
		this.zid = (String) map.get(ZID);
		this.paymentStatus = getInteger(map, PAYMENT_STATUS, 0);
		this.paidUsersCount = getLongValue(map, PAID_USERS_COUNT, -1);
		this.serviceName = (String) map.get(SERVICE_NAME);
		this.planName = (String) map.get(PLAN_NAME);
		this.status = (String) map.get(STATUS);
		this.licenseType = getInteger(map, LICENSE_TYPE, -1);
		this.orgName = (String) map.get(ORG_NAME);
		this.description = (String) map.get(DESCRIPTION);
		// When getDouble returns null, the field falls back to -1, the same unset marker as its
		// declared default.
		Double amountTmp = getDouble(map.get(AMOUNT));
		this.amount = (amountTmp != null ? amountTmp.doubleValue() : -1);
		this.currencyCode = (String) map.get(CURRENCY_CODE);
		this.payPeriod = (String) map.get(PAY_PERIOD);
		this.nextDueDateMs = getLongValue(map, NEXT_DUE_DATE_MS, -1);
		this.country = (String) map.get(COUNTRY);
		this.region = (String) map.get(REGION);
		super.initialize(map);
	}

	public String getZid() {
		return zid;
	}
	/**
	 * Any paymentStatus other than 1, such as 0 or 2, counts as unpaid.
	 */
	public boolean isPaid() {
		return this.paymentStatus == 1;
	}
	public long getPaidUsersCount() {
		return this.paidUsersCount;
	}
	public void setZid(String zid) {
		this.zid = zid;
	}
	public void setPaidStatus(boolean state) {
		this.paymentStatus = (state ? 1 : 0);
	}
	public void setPaidUsersCount(long userscount) {
		this.paidUsersCount = userscount;
	}
	public String getServiceName() {
		return this.serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getPlanName() {
		return this.planName;
	}
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	public String getStatus() {
		return this.status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getLicenseType() {
		return this.licenseType;
	}
	public void setLicenseType(int licenseType) {
		this.licenseType = licenseType;
	}
	public String getOrgName() {
		return this.orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getDescription() {
		return this.description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public double getAmount() {
		return this.amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getCurrencyCode() {
		return this.currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getPayPeriod() {
		return this.payPeriod;
	}
	public void setPayPeriod(String payPeriod) {
		this.payPeriod = payPeriod;
	}
	public long getNextDueDateMs() {
		return this.nextDueDateMs;
	}
	public void setNextDueDateMs(long nextDueDateMs) {
		this.nextDueDateMs = nextDueDateMs;
	}
	public String getNextDueDate() {
		return this.nextDueDate;
	}
	public void setNextDueDate(String nextDueDate) {
		this.nextDueDate = nextDueDate;
	}
	public String getCountry() {
		return this.country;
	}
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Besides the field, puts ORG_TYPE into data when data is non-null, so both hold the same
	 * value; with null data only the field changes.
	 */
	public void setOrgType(int orgType) {
		this.orgType = orgType;

		if (this.data != null) {
			this.data.put(ORG_TYPE, orgType);
		}
	}

	public String getRegion() {
		return this.region;
	}
	/**
	 * Like setOrgType, also writes REGION into data when data is present.
	 */
	public void setRegion(String region) {
		this.region = region;

		if (this.data != null) {
			this.data.put(REGION, region);
		}
	}
}
