/*
 * Describes a named organization location with an address. It can be filled from a map, from
 * direct constructors, or from a pipe-delimited string in the layout that toString writes. getData
 * writes the address both as text and as the object, so initialize can read either form back.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.HashMap;
import java.util.Map;

@WireObject
public class OrgLocation extends VO {

    @WireField(name = "ZOID", number = 1)
    private long ZOID = -1;

    @WireField(name = "LOCATION_NAME", number = 2, kind = FIELDKIND.LOG_PARTIAL)
    private String locationName = null;

    @WireField(name = "LOCATION_INFO_OBJECT", number = 3, kind = FIELDKIND.LOG_PARTIAL)
    private Address address = null;

    @WireField(name = "IS_PRIMARY", number = 4)
    private boolean isPrimary = false;

    @WireField(name = "LOC_ID", number = 5)
    private String locationId = null;

    @WireField(name = "LOC_NAME_APL", number = 6)
    private String locationNameAPL = null;

    public OrgLocation() {
    }

    /**
     * @param locationName name of the location
     * @param info         address text
     */
    public OrgLocation(long ZOID, String locationName, String info) {
        this.ZOID = ZOID;
        this.locationName = locationName;
        this.address = new Address(info);
    }

    public OrgLocation(long ZOID, String locationName, Address address) {
        this.ZOID = ZOID;
        this.locationName = locationName;
        this.address = address;
    }

    public OrgLocation(Map<String, Object> h) {
        super(h);
        initialize(h);
    }

    @Override
    public void initialize(Map<String, Object> h) {
        // Read without a default, unlike isPrimary below.
        ZOID = getLong(h.get("ZOID"));
        locationName = (String) h.get("LOCATION_NAME");

        // The Address object wins. The LOCATION_INFO text is parsed only when no object is
        // present, and with neither present the address keeps its previous value.
        Object address = h.get("LOCATION_INFO_OBJECT");
        if (address != null) {
            this.address = (Address) address;
        } else if (h.get("LOCATION_INFO") instanceof String) {
            this.address = new Address((String) h.get("LOCATION_INFO"));
        }

        // isPrimary keeps its current value when the key is missing, while locationId and
        // locationNameAPL become null.
        isPrimary = getBooleanValue(h, "IS_PRIMARY", isPrimary);
        locationId = (String) h.get("LOC_ID");
        locationNameAPL = (String) h.get("LOC_NAME_APL");
        super.initialize(h);
    }

    /**
     * Parses "name|zoid|address". A null or empty string leaves every field at its default. ZOID
     * is taken from the argument, not from the text, and only when at least two parts exist.
     */
    public OrgLocation(long zoid, String info) {
        if (info == null || info.equals("")) {
            return;
        }

        String[] arr = info.split("\\|");
        if (arr.length > 0) {
            locationName = arr[0];
        }

        if (arr.length > 1) {
            ZOID = zoid;
        }

        if (arr.length > 2) {
            // Skips past the second pipe so pipes inside the address survive. For example,
            // "HQ|42|Main St|Floor 2" gives the prefix "HQ|42" of length 5, the next pipe at 5,
            // and the address "Main St|Floor 2". split drops trailing empty parts, so "HQ|42|"
            // yields no address.
            String desc = info.substring(info.indexOf('|', (arr[0] + '|' + arr[1]).length()) + 1);
            address = new Address(desc);
        }
    }

    @Override
    public String toString() {
        //return LOCATION_NAME|ZOID|INFO
        return concat("|", locationName, ZOID, address);
    }

    public long getZOID() {
        return ZOID;
    }

    public void setZOID(long zOID) {
        ZOID = zOID;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationNameAPL(String locationNameAPL) {
        this.locationNameAPL = locationNameAPL;
    }

    public String getLocationNameAPL() {
        return locationNameAPL;
    }

    public String getLocationId() {
        return locationId;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public boolean getPrimary() {
        return this.isPrimary;
    }

    public void setPrimary(boolean isprimary) {
        this.isPrimary = isprimary;
    }

    @Override
    public Map<String, Object> getData() {
        // Builds a new map instead of starting from super.getData, so only these location fields
        // are written.
        Map<String, Object> m = new HashMap<>();
        m.put("ZOID", ZOID);
        m.put("LOCATION_NAME", locationName);
        m.put("LOCATION_INFO", address != null ? address.toString() : null);
        m.put("LOCATION_INFO_OBJECT", address);
        m.put("IS_PRIMARY", isPrimary);
        m.put("LOC_ID", locationId);
        m.put("LOC_NAME_APL", locationNameAPL);
        return m;
    }

}
