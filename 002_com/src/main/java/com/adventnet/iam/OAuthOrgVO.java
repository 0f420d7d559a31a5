/*
 * Holds the org or app-account context of an OAuth token, built either from a stored row map or
 * from explicit values that are first packed into such a map. Both paths end in initialize, which
 * turns loosely typed map values into fields: comma-joined strings become lists, and missing or
 * "null" text falls back to defaults. The per-org premium grid entries (AppSorgIds) can be queried
 * or replaced, and replacing one writes the list back into the data map. A validated time together
 * with a fixed one-hour cache lifetime decides isCacheExpired. createBackwardCompatibleVersion
 * rebuilds a copy from a reduced, string-valued map.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

@IAM2ProtoAnnotations.WireObject
public class OAuthOrgVO extends VO {

	@IAM2ProtoAnnotations.WireField(name = "ZID_TYPE",number=1)
	private OAuthToken.ZIDType zidType;
	@IAM2ProtoAnnotations.WireField(name = "ZID",number=2)
	private long zid;
	@IAM2ProtoAnnotations.WireField(name = "DEF_SORG",number=3)
	private long defSorg;
	@IAM2ProtoAnnotations.WireField(name = "SORG_LIST_LIST",number=4)
	private List<String> sorgList;
	@IAM2ProtoAnnotations.WireField(name = "DEF_APPACC",number=6)
	private long defAppAcc;
	@IAM2ProtoAnnotations.WireField(name = "APPACC_LIST",number=7)
	private List<String> appAccList;
	@IAM2ProtoAnnotations.WireField(name = "ORG_MODEL",number=8)
	private int orgModel;

	@IAM2ProtoAnnotations.WireField(name = "CLI_META",number=9)
	private oauthClientMeta clientMeta;
	@IAM2ProtoAnnotations.WireField(name = "IS_API_KEY",number=10)
	private boolean isApiKey;
	@IAM2ProtoAnnotations.WireField(name = "VAL_TIME",number=11)
	private long validatedTime;
	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, so cached data counts as expired one hour after
	 * validatedTime.
	 */
	@IAM2ProtoAnnotations.WireField(name = "EXP_TIME",number=12)
	private long cacheExpTime=60*60*1000L;

	/**
	 * -1 stands for "no expiry known" and is also what initialize sets for a blank or "null"
	 * value.
	 */
	@IAM2ProtoAnnotations.WireField(name = "TOKEN_EXP_TIME",number=13)
	private long tokenExpiryTime = -1L;


    public List<String> getSorgList() {
        return this.sorgList;
    }

    public List<String> getAppAccList() {
        return this.appAccList;
    }

	public List<AppSorgIds> getAppSorgIdsList() {
		return appSorgIdsList;
	}

	@IAM2ProtoAnnotations.WireObject
	public static class oauthClientMeta
	{
		public oauthClientMeta(String cliId, String cliName, int cliType, int cliZidType) {
			super();
			this.cliId = cliId;
			this.cliName = cliName;
			this.cliType = cliType;
			this.cliZidType = cliZidType;
		}

		private String cliId;
		private String cliName;
		private int cliType;
		private int cliZidType;

		public String getClientId() {
			return cliId;
		}

		public String getClientName() {
			return cliName;
		}

		public int getClientType() {
			return cliType;
		}

		public int getClientZidType() {
			return cliZidType;
		}

	}

	private List<AppSorgIds> appSorgIdsList;


	/**
	 * Enum defining the organization models.
	 */
	public enum ORGModel {
		/**
		 * App account model.
		 */
		APPACC(1),

		/**
		 * SORG model.
		 */
		SORG(2),

		/**
		 * No specific model.
		 */
		NO_MODEL(3),

		/**
		 * Both SORG and app account models.
		 */
		MULTI(4);

		/**
		 * The associated integer value for the model.
		 */
		private int orgModel = -1;

		/**
		 * Constructor to assign the model's integer value.
		 *
		 * @param model the integer representation of the organization model.
		 */
		private ORGModel(int model) {
			this.orgModel = model;
		}

		/**
		 * Returns the integer representation of the organization model.
		 *
		 * @return the integer value of the model
		 */
		public int getOrgModel() {
			return orgModel;
		}
	}

	public OAuthOrgVO() {
	}

	/**
	 * Creates OAuthOrgVO object with hashmap.
	 */
	public OAuthOrgVO(Map<String, Object> rowHashMap) {
		super(rowHashMap);
		initialize(rowHashMap);
	}
	/**
	 * Creates OAuthOrgVO with org and user details.
	 * @param zidtype Org zid type.
	 * @param zid Org or app zid.
	 * @param defSorg Default sorg.
	 * @param sorglist Sorg list.
	 * @param defAppacc Default app account.
	 * @param appAccList App account list.
	 */
	public OAuthOrgVO(OAuthToken.ZIDType zidtype,String zid, String defSorg, ArrayList<String> sorglist, 
			String defAppacc, ArrayList<String> appAccList,ORGModel orgModel, List<AppSorgIds> gridNames, 
			boolean isApiKey, long tokenExpiryTime, oauthClientMeta cli ) {
		this.data = new HashMap<>();
		this.data.put("ZID_TYPE", zidtype);
		this.data.put("ZID",zid );
		// Sorg data is stored only for the SORG and MULTI models with a non-null list. For
		// example, with APPACC and a sorg list given, the sorg values are dropped.
		if(orgModel==ORGModel.SORG || orgModel==ORGModel.MULTI)
		{
			if(sorglist!=null)
			{
				this.data.put("DEF_SORG", defSorg);
				this.data.put("SORG_LIST", sorglist!=null?String.join(",", sorglist):null);
			}
		}
		if(orgModel==ORGModel.APPACC || orgModel==ORGModel.MULTI)
		{
			if(appAccList!=null)
			{
				this.data.put("DEF_APPACC", defAppacc);
				this.data.put("APPACC_LIST", String.join(",", appAccList));
			}
		}
		// orgModel must not be null, or this call throws.
		this.data.put("ORG_MODEL", orgModel.getOrgModel());
		this.data.put("PREMIUM_GRID_NAME", gridNames);
		this.data.put("IS_API_KEY", isApiKey);
		// A newly built object counts as validated now, so isCacheExpired stays false for the next
		// hour.
		this.data.put("VAL_TIME", System.currentTimeMillis());
		this.data.put("TOKEN_EXP_TIME", tokenExpiryTime);
		if(cli!=null)
		{
			this.data.put("CLI_ID", cli.getClientId());
			this.data.put("CLI_NAME", cli.getClientName());
			this.data.put("CLI_TYPE", cli.getClientType());
			this.data.put("CLI_ZID_TYPE", cli.getClientZidType());
		}
		initialize(this.data);
	}

	@Override
	public void initialize(Map<String, Object> rowHashMap) {
		super.initialize(rowHashMap);

		this.zidType = OAuthToken.ZIDType.getzidType(getString(rowHashMap.get("ZID_TYPE")));
		this.zid = getLongValue(rowHashMap.get("ZID"));
		this.defSorg = getLongValue(rowHashMap.get("DEF_SORG"));
		this.defAppAcc = getLongValue(rowHashMap.get("DEF_APPACC"));

		Object appAccListStr = rowHashMap.get("APPACC_LIST");
		if(appAccListStr!=null)
		{
			// A string such as "10,20" becomes ["10","20"] in a fixed-size list, while a List
			// value is used as is. When the key is absent, the field keeps its previous value.
			appAccList = appAccListStr instanceof String ? Arrays.asList(((String)appAccListStr).split(",")) : (List)appAccListStr;
		}

		Object sorgListStr = rowHashMap.get("SORG_LIST");
		if(sorgListStr!=null)
		{
			sorgList = sorgListStr instanceof String ? Arrays.asList(((String)sorgListStr).split(",")) : (List)sorgListStr;
		}
		this.orgModel = getIntValue(rowHashMap.get("ORG_MODEL"));

		this.appSorgIdsList = rowHashMap.get("PREMIUM_GRID_NAME")!=null? (List<AppSorgIds>)rowHashMap.get("PREMIUM_GRID_NAME"):null;
		if(appSorgIdsList==null)
		{
			// Falls back to the key that updatePremiumGridAndValidatedTime writes into the data
			// map, so grid updates survive a rebuild from that map.
			this.appSorgIdsList = rowHashMap.get("com.adventnet.iam.AppSorgIds")!=null? (List<AppSorgIds>)rowHashMap.get("com.adventnet.iam.AppSorgIds"):null;
		}

		// When the key is absent, the API key flag and the validated time keep their current
		// values instead of being reset.
		this.isApiKey = rowHashMap.get("IS_API_KEY")!=null ? getBoolean(rowHashMap.get("IS_API_KEY")) : this.isApiKey;
		this.validatedTime = rowHashMap.get("VAL_TIME")!=null ? getLongValue(rowHashMap.get("VAL_TIME")) : this.validatedTime;

		Object tokenExpVal = rowHashMap.get("TOKEN_EXP_TIME");
		String tokenExpValStr = tokenExpVal == null ? null : String.valueOf(tokenExpVal).trim();
		// Missing, blank or "null" text (in any case, after trimming) gives -1. For example, "
		// null " gives -1, while "5000" is passed to getLongValue.
		this.tokenExpiryTime = tokenExpVal == null || tokenExpValStr == null || tokenExpValStr.isEmpty()
				|| "null".equalsIgnoreCase(tokenExpValStr)
				? -1L
				: getLongValue(tokenExpVal);

		if(rowHashMap.get("CLI_ID")!=null && rowHashMap.get("CLI_NAME")!=null &&
				rowHashMap.get("CLI_TYPE")!=null && rowHashMap.get("CLI_ZID_TYPE")!=null)
		{
			this.clientMeta = new oauthClientMeta(getString(rowHashMap.get("CLI_ID")), getString(rowHashMap.get("CLI_NAME")),
					getIntValue(rowHashMap.get("CLI_TYPE")), getIntValue(rowHashMap.get("CLI_ZID_TYPE")));
		}
		else
		{
			this.clientMeta = null;
		}
	}

	public List<String> getAllAppOrgids()
	{
		return getAllAppOrgids(null);

	}
	public List<String> getAllAppOrgids(OAuthToken.ZIDType zidType)
	{
		if(this.appSorgIdsList==null || this.appSorgIdsList.isEmpty())
		{
			return Collections.emptyList();
		}
		// A null type means every entry is kept. Null ids are dropped and duplicates are removed,
		// keeping first-seen order.
		return this.appSorgIdsList.stream().filter(a->zidType==null|| zidType.equals(a.getOrgZidType())).map(AppSorgIds::getAppOrgid).filter(Objects::nonNull).distinct().collect(Collectors.toList());
	}


	public String getPremiumGridName(String appOrgid, OAuthToken.ZIDType zidType)
	{
		if(this.appSorgIdsList==null || this.appSorgIdsList.isEmpty())
		{
			return null;
		}

		// Ids and types are matched with Objects.equals, so a null matches a null. Grid names are
		// trimmed and the text "null" counts as absent. For example, matching entries with " null
		// " and then "g1" return "g1".
		return this.appSorgIdsList.stream()
				.filter(Objects::nonNull)
				.filter(e -> Objects.equals(e.getAppOrgid(), appOrgid) && Objects.equals(e.getOrgZidType(), zidType))
				.map(AppSorgIds::getPremiumGridName)
				.map(e -> {
					String val = e==null? null : e.trim();
					return "null".equalsIgnoreCase(val) ? null : val;
				})
				.filter(Objects::nonNull)
				.findFirst()
				.orElse(null);
	}

	/**
	 * Gets OAuth Org zid type.
	 * @return OAuth Org zid type.
	 */
	public OAuthToken.ZIDType getZidtype() {
		return zidType;
	}

	/**
	 * Gets the Org or App zid(zuid/srid)
	 */
	public long getZid() {
		return this.zid;
	}
	public long getDefSorg() {
		return defSorg;
	}

	public int getOrgModel() {
		return orgModel;
	}

	public long getDefAppAcc() {
		return defAppAcc;
	}

	public long getValidatedTime() {
		return validatedTime;
	}

	public boolean getisApiKey()
	{
		return this.isApiKey;
	}


	public boolean isCacheExpired()
	{ 
		// An object whose validated time was never set holds 0 here, so it reads as expired.
		if(System.currentTimeMillis() - validatedTime > cacheExpTime)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public long getTokenExpiryTime(){
		return this.tokenExpiryTime;
	}

	public oauthClientMeta getOAuthClientMeta()
	{
		return this.clientMeta;
	}
	/**
	 * Sets the validated time to now, also in the backing data map.
	 */
	public void refreshValidatedTime()
	{
		this.validatedTime = System.currentTimeMillis();
		if(this.data !=null)
		{
			this.data.put("VAL_TIME", validatedTime);
		}
	}

	public void updatePremiumGridAndValidatedTime(String zidString, OAuthToken.ZIDType type, String zPremiumServicePlan){
		if(this.appSorgIdsList != null && !this.appSorgIdsList.isEmpty()) {
			for (int index = 0; index < this.appSorgIdsList.size(); index++) {
				AppSorgIds appSorgId = this.appSorgIdsList.get(index);
				// Only the first entry matching both the id and the type is replaced, with a new
				// AppSorgIds carrying the new plan.
				if (Objects.equals(appSorgId.getAppOrgid(), zidString) && Objects.equals(appSorgId.getOrgZidType(), type))
				{
					// update premium grid
					this.appSorgIdsList.set(index, new AppSorgIds(zidString, type, zPremiumServicePlan));
					if(this.data != null) {
						this.data.put("com.adventnet.iam.AppSorgIds", appSorgIdsList);
					}
					refreshValidatedTime();
					return;
				}
			}
		}
		// The validated time is refreshed even when no entry matched or there are no entries at
		// all.
		refreshValidatedTime();
	}

	public OAuthOrgVO createBackwardCompatibleVersion(){
		// Only the zid, the lists with their defaults, and the org model are copied, as strings.
		// The copy has no grid entries or client meta, a tokenExpiryTime of -1 and a validatedTime
		// of 0, so it reads as expired.
		Map<String,Object> v1 = new HashMap<>();
		v1.put("ZID_TYPE", zidType);
		v1.put("ZID", String.valueOf(zid));
		// Empty lists are left out together with their default, so the copy's default stays unset.
		if(sorgList != null && !sorgList.isEmpty()) {
			v1.put("DEF_SORG", String.valueOf(defSorg));
			v1.put("SORG_LIST", String.join(",", sorgList));
		}
		if(appAccList != null && !appAccList.isEmpty()) {
			v1.put("DEF_APPACC", String.valueOf(defAppAcc));
			v1.put("APPACC_LIST", String.join(",", appAccList));
		}
		v1.put("ORG_MODEL", orgModel);
		return new OAuthOrgVO(v1);
	}

	public enum OAuthOrgVOFormat{
		V1,
		V2
	}
}
