package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents attributes of a Service Provider Application.
 */
@IAM2ProtoAnnotations.WireObject
public class ServiceProviderAttribute extends VO{
    @IAM2ProtoAnnotations.WireField(name="ATTRIBUTE_NAME", number = 1)
    private String attributeName =null;
    
    @IAM2ProtoAnnotations.WireField(name="CUSTOM_ATTRIBUTE_VALUE", number = 2)
    private String customAttributeValue =null;

    @IAM2ProtoAnnotations.WireField(name="ATTRIBUTE_VALUE", number = 3)
    private int attributeValue =-1;

    @IAM2ProtoAnnotations.WireField(name="CREATED_TIME", number = 4)
    private long createdTime =-1;
    
    @IAM2ProtoAnnotations.WireField(name="MODIFIED_TIME", number = 5)
    private long modifiedTime =-1;
    
    /**
     * empty constructor
     */
    public ServiceProviderAttribute(){
        
    }
    
    /**
     * constructor
     * @param    attributeName    name of the attribute
     * @param    nameIdAttribute   SAML identifier for attribute value
     */
    public ServiceProviderAttribute(String attributeName,SAMLServiceProvider.SAMLNameID nameIdAttribute){
        this.attributeName = attributeName;
        this.attributeValue =nameIdAttribute.getNameID();
    }
    
    /**
     * constructor
     * @param    attributeName    name of the attribute
     * @param    customAttributeValue   attribute value
     */
    public ServiceProviderAttribute(String attributeName,String customAttributeValue){
        this.attributeName = attributeName;
        this.customAttributeValue = customAttributeValue;
    }

    public ServiceProviderAttribute(Map<String, Object> props) {
        super(props);
        this.initialize(props);
    }

    @Override
    public void initialize(Map<String, Object> props) {
        if (props != null) {
            this.attributeName = getString(props.get("ATTRIBUTE_NAME"));
            this.attributeValue =getInteger(props,"ATTRIBUTE_VALUE", this.attributeValue);
            this.customAttributeValue = getString(props.get("CUSTOM_ATTRIBUTE_VALUE"));
            this.createdTime =getLongValue(props,"CREATED_TIME", this.createdTime);
            this.modifiedTime =getLongValue(props,"MODIFIED_TIME",this.modifiedTime);
        }
        super.initialize(props);
    }
    
    /**
     * method to get name of the attribute
     * @return   name of the attribute
     */
    public String getAttributeName(){
        return this.attributeName;
    }
    
    public SAMLServiceProvider.SAMLNameID getSAMLAttributeValue(){
        return (this.attributeValue != -1)?SAMLServiceProvider.SAMLNameID.getSAMLNameID(this.attributeValue):null;
    }
    
    /**
     * method to get custom attribute value
     * @return  custom attribute value
     */
    public String getCustomAttributeValue(){
        return this.customAttributeValue;
    }
    
    /**
     * method to get the created time of the attribute
     * @return   created time
     */
    public long getCreatedTime(){
        return this.createdTime;
    }

    public long getModifiedTime(){
        return this.modifiedTime;
    }


    @Override
    public Map<String, Object> getData() {
        Map<String, Object> props =new HashMap<>();
        if(IAMUtil.isValid(attributeName))
            props.put("ATTRIBUTE_NAME", attributeName);
        if(attributeValue != -1)
            props.put("ATTRIBUTE_VALUE", attributeValue);
        if(IAMUtil.isValid(customAttributeValue))
            props.put("CUSTOM_ATTRIBUTE_VALUE", customAttributeValue);
        if(createdTime != -1)
            props.put("CREATED_TIME", createdTime);
        if(modifiedTime != -1)
            props.put("MODIFIED_TIME", modifiedTime);
        return props;
    }
}
