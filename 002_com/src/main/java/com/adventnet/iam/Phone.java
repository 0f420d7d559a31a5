/*
 * Represents one phone entry (number, numeric type, label, owning contact id) and keeps type and
 * label consistent through two inverse lookup tables. It can be built from a keyed map, from a
 * "<mob>"-separated string, or from a label and number. Every constructor route ends in
 * initialize, and getData and toString serialize it again. A missing type is derived from the
 * label, and a blank label from the type, with unknown labels falling to TYPE_OTHERS.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class Phone extends VO {

    private static final int TYPE_MOBILE = 1;
    private static final int TYPE_HOME = 2;
    private static final int TYPE_WORK = 3;
    private static final int TYPE_FAX = 4;
    private static final int TYPE_OTHERS = 5;

    public static final String MOBILE = "Mobile";
    public static final String HOME = "Home";
    public static final String WORK = "Work";
    public static final String FAX = "Fax";
    public static final String OTHERS = "Others";

    /**
     * Inverse of labelVsType; both tables must hold the same five pairs, or the type-to-label and
     * label-to-type derivations stop agreeing.
     */
    public static HashMap<Integer, String> typeVsLabel = new HashMap<Integer, String>() {{
        put(TYPE_MOBILE, MOBILE);
        put(TYPE_HOME, HOME);
        put(TYPE_WORK, WORK);
        put(TYPE_FAX, FAX);
        put(TYPE_OTHERS, OTHERS);
    }};

    public static HashMap<String, Integer> labelVsType = new HashMap<String, Integer>() {{
        put(MOBILE, TYPE_MOBILE);
        put(HOME, TYPE_HOME);
        put(WORK, TYPE_WORK);
        put(FAX, TYPE_FAX);
        put(OTHERS, TYPE_OTHERS);
    }};

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public long getContactId(){
        return this.contactId;
    }


    @WireField(name = "NUMBER", number = 1, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String number = null;

    @WireField(name = "TYPE", number = 2)
    private int type = -1;

    @WireField(name = "LABEL", number = 3)
    private String label = null;

    @WireField(name = "CONTACT_ID", number = 4)
    private long contactId = -1;

    public Phone() {
    }

    public Phone(Map<String, Object> phoneDetails) {
        super(phoneDetails);
        initialize(phoneDetails);
    }

    /**
     * Parses "type<mob>number<mob>label". For example, "1<mob>555<mob>Cell" gives type 1, number
     * "555" and label "Cell". A non-numeric or unknown type such as "9" falls back to TYPE_OTHERS,
     * whose label is "Others".
     */
    public Phone(String phoneDetails) {
        phoneDetails = IAMUtil.removeNullChar(phoneDetails);
        if (phoneDetails != null) {
            String number = null;
            int type = TYPE_OTHERS;
            String label = null;
            Map<String, Object> phoneDetailsMap = new HashMap<>();
            String[] phoneNumberDetailsArray = phoneDetails.split("<mob>");
            if(phoneNumberDetailsArray.length > 0) {
                try{
                    type = Integer.parseInt(phoneNumberDetailsArray[0]);
                    if (!typeVsLabel.containsKey(type)){
                        type = TYPE_OTHERS;
                    }
                } catch (NumberFormatException e) {

                }
            }
            // The label from the type table is only a default; a third segment replaces it.
            label = typeVsLabel.getOrDefault(type,null);
            // Without a separator the whole string is read as the type, and the number stays null.
            if(phoneNumberDetailsArray.length > 1) {
                number = phoneNumberDetailsArray[1];
            }
            if(phoneNumberDetailsArray.length > 2) {
                label = phoneNumberDetailsArray[2];
            }
            phoneDetailsMap.put("NUMBER", number);
            phoneDetailsMap.put("TYPE", type);
            phoneDetailsMap.put("LABEL", label);

            initialize(phoneDetailsMap);
        }
    }

    public Phone(String label, String number) {
        Map<String, Object> phoneDetailsMap = new HashMap<>();
        phoneDetailsMap.put("NUMBER", number);
        // An unknown label keeps its text but gets TYPE_OTHERS; e.g. "Cell" gives type 5 with
        // label "Cell".
        phoneDetailsMap.put("TYPE", labelVsType.getOrDefault(label,TYPE_OTHERS));
        phoneDetailsMap.put("LABEL", label);

        initialize(phoneDetailsMap);
    }

    public Phone(String label, String number, long contactId) {
        Map<String, Object> phoneDetailsMap = new HashMap<>();
        phoneDetailsMap.put("NUMBER", number);
        phoneDetailsMap.put("TYPE", labelVsType.getOrDefault(label,TYPE_OTHERS));
        phoneDetailsMap.put("LABEL", label);
        phoneDetailsMap.put("CONTACT_ID", contactId);

        initialize(phoneDetailsMap);
    }

    @Override
    public void initialize(Map<String, Object> phoneDetails) {
        this.number = (String) phoneDetails.get("NUMBER");
        this.type = getInteger(phoneDetails, "TYPE", -1);
        this.label = getString(phoneDetails, "LABEL", null);
        // A missing or -1 TYPE is derived from the label; a null or unknown label gives
        // TYPE_OTHERS.
        if (this.type == -1) {
            this.type = labelVsType.getOrDefault(label, TYPE_OTHERS);
        }
        this.contactId = getLongValue(phoneDetails, "CONTACT_ID", -1);
        super.initialize(phoneDetails);
    }

    public String getNumber() {
        return number;
    }
    /**
     * Lazily derives and caches the type when it is still -1, as after the no-argument
     * constructor.
     */
    private int getType() {
        if (this.type == -1) {
            this.type = labelVsType.getOrDefault(label,TYPE_OTHERS);
        }
        return this.type;
    }

    public void setNumber(String number) {
        this.number = IAMUtil.removeNullChar(number);
    }

    /**
     * The type is reset from the new label on every call, so an unknown label moves the entry to
     * TYPE_OTHERS.
     */
    public void setLabel(String label) {
        this.label = label;
        this.type = labelVsType.getOrDefault(label,TYPE_OTHERS);
    }

    public String getLabel() {
        // A blank label is filled from the type and stored. A type outside the table leaves it
        // null.
        if (!IAMUtil.isValid(this.label) && this.type != -1) {
            this.label = typeVsLabel.getOrDefault(type, null);
        }
        return this.label;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> phoneDetails = new HashMap<>();
        phoneDetails.put("NUMBER", number);
        // The getters are used so derived type and label values are written and cached. number and
        // contactId are written as stored.
        phoneDetails.put("TYPE", getType());
        phoneDetails.put("LABEL", getLabel());
        phoneDetails.put("CONTACT_ID", contactId);
        return phoneDetails;
    }

    @Override
    public String toString() {
        // Passes type, number and label in the order the string constructor parses them; contactId
        // is not included.
        return VO.concat("<mob>", type, number, label);
    }
}
