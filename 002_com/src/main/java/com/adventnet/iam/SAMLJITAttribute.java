/*
 * Maps one user profile field (first, last or display name) to the name of the attribute that
 * carries it, tagged with a service ID. It can be built from an enum field plus an attribute name,
 * from raw values, or from a column-keyed map. getData writes the same three columns back.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class SAMLJITAttribute extends VO {

    @IAM2ProtoAnnotations.WireField(name = "SERVICE_ID", number = 1)
    private int serviceId;

    @IAM2ProtoAnnotations.WireField(name = "FIELD_NAME", number = 2)
    private String fieldName;

    @IAM2ProtoAnnotations.WireField(name = "ATTRIBUTE_NAME", number = 3)
    private String attributeName;

    public SAMLJITAttribute(){

    }

    /**
     * Looks up the service ID of "AaaServer" through IAMProxy while constructing, and stores the
     * enum's string, so FIRST_NAME becomes "first_name".
     */
    public SAMLJITAttribute(FIELD_NAME fieldName, String attributeName) {
        this(IAMProxy._getIAMInstance().getServiceAPI().getService("AaaServer").getServiceId(),fieldName.getValue(),attributeName);
    }

    public SAMLJITAttribute(int serviceId,String fieldName,String attributeName){
        this.serviceId = serviceId;
        this.fieldName = fieldName;
        this.attributeName = attributeName;
    }


    public SAMLJITAttribute(Map<String,Object> hmap) {
        initialize(hmap);
    }

    /**
     * hmap must not be null, because get is called on it directly after super.initialize.
     */
    public void initialize(Map<String,Object> hmap) {
        super.initialize(hmap);
        this.serviceId = getIntValue(hmap.get("SERVICE_ID"));
        this.fieldName = getString(hmap.get("FIELD_NAME"));
        this.attributeName = getString(hmap.get("ATTRIBUTE_NAME"));
    }

    public int getServiceId(){
        return serviceId;
    }

    public String getFieldName(){
        return  fieldName;
    }

    public String getAttributeName(){
        return  attributeName;
    }


    /**
     * Builds a new map with only these three columns. Unlike SAMLAuthentication, it does not start
     * from super.getData().
     */
    public Map<String,Object> getData(){
        Map<String,Object> jitAttributeMap = new HashMap<>();
        jitAttributeMap.put("SERVICE_ID",this.serviceId);
        jitAttributeMap.put("FIELD_NAME",this.fieldName);
        jitAttributeMap.put("ATTRIBUTE_NAME",this.attributeName);
        return jitAttributeMap;
    }


    public enum FIELD_NAME {
        FIRST_NAME("first_name"),
        LAST_NAME("last_name"),
        DISPLAY_NAME("display_name");

        private String value = null;
        FIELD_NAME(String value) {
            this.value = value;
        }

        public String getValue(){
            return value;
        }

        /**
         * Exact, case-sensitive match on the stored string: "first_name" gives FIRST_NAME, while
         * "First_Name" or null gives null.
         */
        public static FIELD_NAME valueOfString(String val){
            for (FIELD_NAME field : values()){
                if (field.getValue().equals(val)){
                    return field;
                }
            }
            return null;
        }

    }




}
