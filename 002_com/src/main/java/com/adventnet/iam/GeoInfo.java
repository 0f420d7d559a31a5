/*
 * Holds one account's allowed IP ranges and geo-location entries plus two flags, and converts them
 * to and from a key/value map. Both constructors store the lists under class-name keys and pass
 * the map to initialize, which prefers the IP_INFOS and GEO_LOCS wire keys when they are present.
 * Callers narrow the data first: getIPRanges by client app, or getGeoLocations by auth mode with
 * expired entries dropped. isIPWithinRange then checks an address against a filtered range list.
 * setGeoLocationList can fill the geo list after construction, and getData writes the current
 * state back to a map.
 */
package com.adventnet.iam;

import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.AuthMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WireObject
public class GeoInfo extends VO{
		
	/**
	 * Each constant carries a short key name, returned by getKeyName.
	 */
	public enum GeoAttribute{

		IP_LIST("ips"),GEO_LIST("geo"),IS_IPENFORCED("ipe");
		String value;
		
		GeoAttribute(String value) {
			this.value = value;
		}
		
		public String getKeyName() {
			return value;
		}
	}
	
	public GeoInfo() {
	}
	
	/**
	 * The geo-populated flag is left out of the map here, so initialize sets it to false.
	 */
	public GeoInfo( List<IPRange> ipinfos, List<GeoLocation> geoLocs, boolean isUserAllowedIPEnforced ) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(IPRange.class.getName(), ipinfos);
		map.put(GeoLocation.class.getName(), geoLocs);
		map.put("IS_USER_IP_ENFORCED", isUserAllowedIPEnforced);
		initialize(map);
	}

	@Deprecated
	public GeoInfo( List<IPRange> ipinfos, List<GeoLocation> geoLocs, boolean isGeoLocationPopulated,boolean isOtherAuthModesEnforced, boolean isUserAllowedIPEnforced) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(IPRange.class.getName(), ipinfos);
		// With the enforce flag on, ALL_OTHER is added to every passed GeoLocation before it is
		// stored, which changes the caller's objects.
		if(geoLocs != null && isOtherAuthModesEnforced) {
			for (GeoLocation geoLocation : geoLocs) {
				geoLocation.addAllOtherAuthMode();
			}
		}
		map.put(GeoLocation.class.getName(), geoLocs);
		map.put("IS_GLOC_POPULATED", isGeoLocationPopulated);
		map.put("IS_USER_IP_ENFORCED", isUserAllowedIPEnforced);
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		// The wire key wins when both keys are present; a map with neither key leaves the list
		// null.
		this.ipInfos = map.containsKey("IP_INFOS") ? (List<IPRange>) map.get("IP_INFOS") : (List<IPRange>) map.get(IPRange.class.getName());
		this.geoLocs = map.containsKey("GEO_LOCS") ? (List<GeoLocation>) map.get("GEO_LOCS") : (List<GeoLocation>) map.get(GeoLocation.class.getName());
		this.isGeoLoctionPopulated = getBooleanValue(map, "IS_GLOC_POPULATED", false);
		this.isUserAllowedIPEnforced = getBooleanValue(map, "IS_USER_IP_ENFORCED", false);
	}

	/**
	 * The list is marked populated even when geoLocs is null. The inherited data map is updated so
	 * that it matches the fields.
	 */
	public void setGeoLocationList(List<GeoLocation> geoLocs,boolean isOtherAuthModesEnforced) {
		this.geoLocs = geoLocs;
		this.isGeoLoctionPopulated=true;
		if(geoLocs != null && isOtherAuthModesEnforced) {
			for (GeoLocation geoLocation : geoLocs) {
				geoLocation.addAllOtherAuthMode();
			}
		}
		this.data.put(GeoLocation.class.getName(), geoLocs);
		this.data.put("IS_GLOC_POPULATED", this.isGeoLoctionPopulated);
	}
	
	@WireField(name="IS_USER_IP_ENFORCED",number=4)
	private boolean isUserAllowedIPEnforced = false;
		
	@WireField(name="IS_GLOC_POPULATED",number=3)
	private boolean isGeoLoctionPopulated = false;
	
	public boolean isUserAllowedIPEnforced()
	{
		return isUserAllowedIPEnforced;
	}
	
	public boolean isGeoLoctionPopulated() {
		return isGeoLoctionPopulated;
	}
	
	@WireField(name="IP_INFOS",number=1)
	private List<IPRange> ipInfos = null;
	@WireField(name="GEO_LOCS",number=2)
	private List<GeoLocation> geoLocs = null;
	
	public List<IPRange> getAllAllowedIPList(){
		return ipInfos;
	}
	
	public List<GeoLocation> getAllGeoLocationList(){
		return geoLocs;
	}
	
	/**
	 * Entries with no expiry (expiryTime 0) are kept. The result is a new list and is empty, never
	 * null, when there is nothing to return.
	 */
	public List<GeoLocation> getAllValidGeoLocationList(){
		List<GeoLocation> validGeoLocations = new ArrayList<>();
		if(geoLocs == null || geoLocs.isEmpty()) {
			return validGeoLocations;
		}
		for(GeoLocation geoLocation : geoLocs) {
			if(!geoLocation.isExpired()) {
				validGeoLocations.add(geoLocation);
			}
		}
		return validGeoLocations;
	}
	
	/**
	 * Returns null when there are no locations, but an empty list when none match, so callers must
	 * handle both. For example, a single unexpired entry whose modes lack the requested one gives
	 * an empty list.
	 */
	public List<GeoLocation> getGeoLocations(AuthMode authenticationMode){
		if(geoLocs == null || geoLocs.isEmpty()) {
			return null;
		}
		
		List<GeoLocation> filteredLoc = new ArrayList<GeoLocation>();
		List<AuthMode> list = null;
		for(GeoLocation geoLoc : geoLocs) {
			list = geoLoc.getAuthModesList();
			if(list.contains(authenticationMode) && !geoLoc.isExpired() ) {
				filteredLoc.add(geoLoc);
			}
		}
		
		return filteredLoc;
	}
	
	/**
	 * A null result here makes isIPWithinRange treat every address as allowed.
	 */
	public List<IPRange> getIPRanges(ClientApp clientApp) {
		if(ipInfos == null || ipInfos.isEmpty()) {
			return null;
		}
		return IPRange.filterMathcingIPRanges(ipInfos, clientApp);
	}
	

	/**
	 * A null or empty list means no restriction. Traces: allow list with a match gives true ==
	 * true, so true; deny list with no match gives false == false, so true; deny list with a match
	 * gives true == false, so false.
	 */
	public static boolean isIPWithinRange(String ipAddress, List<IPRange> filteredList) {
		
		if(filteredList == null || filteredList.isEmpty()) {
			return true;
		}
		
		boolean isIPMatched = false;
		for(IPRange ipr : filteredList){
			if(ipr.isWithinRange(ipAddress)){
				isIPMatched = true;
				break;
			}
		}
		// The list type is taken from its first entry: a match in an allow list allows, a match in a deny list denies.
		boolean isAllowedIP = (filteredList.get(0).getIPType()==AccountsConstants.IPType.ALLOW.getIntType());
		return isIPMatched == isAllowedIP;
	}

	/**
	 * Null lists are omitted, and the IP-enforced flag is written only when it is true. Because
	 * initialize defaults missing flags to false, the map round-trips; the class-name keys are
	 * read back because IP_INFOS and GEO_LOCS are absent.
	 */
	@Override
	public Map<String, Object> getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		if(ipInfos!=null) {
			map.put(IPRange.class.getName(), ipInfos);
		}
		if(geoLocs!=null) {
			map.put(GeoLocation.class.getName(), geoLocs);
		}
		map.put("IS_GLOC_POPULATED", this.isGeoLoctionPopulated);
		if(this.isUserAllowedIPEnforced) {
			map.put("IS_USER_IP_ENFORCED", this.isUserAllowedIPEnforced);
		}
		return map;			
	}
	
}
