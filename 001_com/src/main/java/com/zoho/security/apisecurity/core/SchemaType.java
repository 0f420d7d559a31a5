/*
 * Lists the seven JSON Schema type keywords; each constant carries its keyword string, returned by
 * both value and toString, and a container flag.
 */
package com.zoho.security.apisecurity.core;

public enum SchemaType{
    
    STRING("string"),
    NUMBER("number"),
    INTEGER("integer"),
    OBJECT("object", true),
    ARRAY("array",true),
    BOOLEAN("boolean"),
    NULL("null");
    
    private final String value;
    private final boolean container;
    
    /**
     * Defaults container to false, so only OBJECT and ARRAY are container types.
     */
    SchemaType(String value){
        this(value,false);
    }
    
    SchemaType(String value,boolean container){
        this.value = value;
        this.container = container;
    }
    
    public boolean isContainerType(){
        return this.container;
    }
    
    public String value(){
        return this.value;
    }
    
    public String toString(){
        return this.value;
    }    
}
