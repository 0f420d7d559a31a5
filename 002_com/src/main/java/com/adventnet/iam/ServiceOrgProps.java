/*
 * Holds one name/value property with its created and modified times, filled from a map keyed by
 * column names and read back only through getters. The map constructor hands the map first to the
 * superclass constructor, then to initialize, which reads the four keys and ends by passing the
 * map to the superclass initialize.
 */
package com.adventnet.iam;

import java.util.Map;

/**
 * This class represents Properties of the service org
 */
@IAM2ProtoAnnotations.WireObject
public class ServiceOrgProps extends VO{
    
    @IAM2ProtoAnnotations.WireField(name="PROP_NAME", number = 1)
    private String propertyName =null;
    
    @IAM2ProtoAnnotations.WireField(name="PROP_VALUE", number = 2)
    private String propertyValue=null;

    /**
     * -1 marks an unset time, and initialize passes the current value to getLongValue as its
     * fallback argument.
     */
    @IAM2ProtoAnnotations.WireField(name="CREATED_TIME", number = 3)
    private long createdTime = -1;
    
    @IAM2ProtoAnnotations.WireField(name="MODIFIED_TIME", number = 4)
    private long modifiedTime = -1;

    public ServiceOrgProps() {
    }

    public ServiceOrgProps(Map<String, Object> props) {
        super(props);
        this.initialize(props);
    }

    @Override
    public void initialize(Map<String, Object> props) {
        // The map is dereferenced without a null check, so props must be non-null, and a
        // non-String value under PROP_NAME or PROP_VALUE throws ClassCastException.
        this.propertyName = (String) props.get("PROP_NAME");
        this.propertyValue = (String) props.get("PROP_VALUE");
        this.createdTime = getLongValue(props,"CREATED_TIME", this.createdTime);
        this.modifiedTime = getLongValue(props,"MODIFIED_TIME", this.modifiedTime);

        super.initialize(props);
    }

    public String getPropName(){
        return this.propertyName;
    }

    public String getPropValue(){
        return this.propertyValue;
    }
    
    public long getCreatedTime(){
        return this.createdTime;
    }
    
    public long getModifiedTime(){
        return this.modifiedTime;
    }
}
