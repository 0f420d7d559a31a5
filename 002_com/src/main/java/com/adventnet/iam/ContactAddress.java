/*
 * Models one postal address attached to a contact, extending Address with a second street line, a
 * label and the owning contact id. Every constructor funnels its input into a key-value map and
 * hands it to initialize. initialize copies the keys that are present onto fields and then calls
 * the parent's initialize with the same map. getData builds the reverse map, and toString writes
 * the pipe-joined form that the String constructor parses back, so key names and field order must
 * stay in step across these methods.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ContactAddress extends Address
{
    /**
     * Second street line, held here rather than in the parent; its wire field kind is LOG_PARTIAL
     * while the other fields use the default kind.
     */
    @IAM2ProtoAnnotations.WireField(name = "streetAddr1", number = 1, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String streetAddr1 = null;

    /**
     * After initialize reads a label or type key, type and label hold the same text, since it
     * copies the value into both; only label is read back by the getter, toString and getData.
     */
    @IAM2ProtoAnnotations.WireField(name = "type", number = 2)
    private String type = null;

    @IAM2ProtoAnnotations.WireField(name = "label", number = 3)
    private String label = null;
    
    /**
     * -1 means no owning contact: getData and the eight-argument constructor leave the CONTACT_ID
     * key out for that value.
     */
    @IAM2ProtoAnnotations.WireField(name = "CONTACT_ID", number = 4)
    private long contactId = -1;

    public void setContactId(long contId)
    {
        contactId = contId;
    }
    
    public long getContactId()
    {
        return contactId;
    }
    
    /**
     * Label values offered for callers; nothing in this class checks a label against them.
     */
    public static final String  HOME   = "Home";
    public static final String  WORK   = "Work";
    public static final String  OTHERS = "Other";

    public ContactAddress()
    {
    }

    /**
     * Passes the map to the parent constructor and then to initialize, so both levels read the
     * same keys.
     */
    public ContactAddress(Map<String, Object> map)
    {
        super(map);
        this.initialize(map);
    }

    /**
     * Each field is set only when its key is present, so a partial map leaves other fields as they
     * were; for the address keys, a key present with a null value does set the field to null.
     */
    public void initialize(Map<String, Object> map)
    {
        if (map.containsKey("streetAddr"))
        {
            setStreetAddr((String) map.get("streetAddr"));
        }
        if (map.containsKey("streetAddr1"))
        {
            setStreetAddr1((String) map.get("streetAddr1"));
        }
        if (map.containsKey("state"))
        {
            setState((String) map.get("state"));
        }

        if (map.containsKey("postalCode"))
        {
            this.setPostalCode((String) map.get("postalCode"));
        }

        if (map.containsKey("city"))
        {
            setCity((String) map.get("city"));
        }

        if (map.containsKey("country"))
        {
            setCountry((String) map.get("country"));
        }
        
        // The value goes through getLongValue with -1 as the default, so the no-contact sentinel
        // is kept when the value cannot be read.
        if(map.containsKey("CONTACT_ID"))
        {
            this.setContactId(this.getLongValue(map, "CONTACT_ID", -1));
        }
        // label is applied first and type second, so when both keys hold values type wins; label
        // Home with type Work leaves both fields Work. Null values are skipped here, unlike the
        // address keys above.
        if( map.get("label") != null )
        {
            this.type = map.get("label").toString();
            this.label = this.type ;
        }
        if( map.get("type") != null )
        {
            this.type = map.get("type").toString();
            this.label = this.type ;
        }
        // The parent's initialize runs last, after this class has set its fields from the map.
        super.initialize(map);
    }

    /**
     * Builds the map only when at least one of the six address parts passes IAMUtil.isValid; if
     * none does, the label is ignored too and every field keeps its default.
     */
    public ContactAddress( String streetAddr, String streetAddr1, String city, String state, String postalCode, String country, String label)
    {
        if(IAMUtil.isValid(streetAddr) || IAMUtil.isValid(streetAddr1) || IAMUtil.isValid(city) || IAMUtil.isValid(state) ||  IAMUtil.isValid(postalCode) || IAMUtil.isValid(country))
        {
            Map addressMap = new HashMap();
            addressMap.put("streetAddr",  streetAddr);
            addressMap.put("streetAddr1", streetAddr1);
            addressMap.put("state",    state);
            addressMap.put("postalCode",  postalCode);
            addressMap.put("city",    city);
            addressMap.put("country",     country);
            addressMap.put("label", label);
            this.initialize(addressMap);
        }
    }
    
    public ContactAddress( String streetAddr, String streetAddr1, String city, String state, String postalCode, String country, String label, long contactId)
    {
        if(IAMUtil.isValid(streetAddr) || IAMUtil.isValid(streetAddr1) || IAMUtil.isValid(city) || IAMUtil.isValid(state) ||  IAMUtil.isValid(postalCode) || IAMUtil.isValid(country))
        {
            Map addressMap = new HashMap();
            addressMap.put("streetAddr",  streetAddr);
            addressMap.put("streetAddr1", streetAddr1);
            addressMap.put("state",    state);
            addressMap.put("postalCode",  postalCode);
            addressMap.put("city",    city);
            addressMap.put("country",     country);
            addressMap.put("label", label);
            // Leaving CONTACT_ID out for -1 means initialize does not touch contactId, which then
            // stays -1.
            if(contactId != -1)
            {
                addressMap.put("CONTACT_ID", contactId);
            }
            this.initialize(addressMap);
        }
    }
    
    public ContactAddress( String address)
    {
        // A null or empty string yields an address with every field at its default.
        if((null == address) ||  (address.equals("")) ) //address is empty
        {
            return;
        }
        else
        {
            // Reuses the inherited data map when one exists, so these entries are written into it
            // and that same map then goes to initialize.
            data = data == null ? new HashMap() : data;
            // The pipe is escaped because split takes a regex. split also drops trailing empty
            // parts, so "12 Oak St||Pune|411001" gives four values: streetAddr, an empty
            // streetAddr1, city and postalCode, with state, country and label left unset.
            String[] values = address.split("\\|");
            int size = values.length;
            
            // Positions follow toString: street, second street, city, postal code, state, country,
            // label; parts past the seventh are ignored.
            if( size > 0 )
            {
                data.put("streetAddr",       values[0]);
            }
            if( size > 1 )
            {
                data.put("streetAddr1",      values[1]);
            }
            if( size > 2 )
            {
                data.put("city",             values[2]);
            }
            if( size > 3 )
            {
                data.put("postalCode",       values[3]);
            }
            if( size > 4 )
            {
                data.put("state",            values[4]);
            }
            if( size > 5 )
            {
                data.put("country",          values[5]);
            }
            if( size > 6 )
            {
                data.put("label",          values[6]);
            }
            this.initialize(data);
        }
    }

    /**
     * Copies five address parts from the given Address and uses adrType as the label; streetAddr1
     * and contactId are not copied and stay at their defaults. A null Address leaves every field
     * at its default.
     */
    public ContactAddress( Address adr, String adrType)
    {
        if(adr != null)
        {
            Map addressMap = new HashMap();
            addressMap.put("streetAddr",  adr.getStreetAddr()); 
            addressMap.put("city",     adr.getCity()); 
            addressMap.put("state",    adr.getState());
            addressMap.put("country",  adr.getCountry());
            addressMap.put("postalCode",  adr.getPostalCode());
            addressMap.put("label",   adrType);
            this.initialize(addressMap);
        }
    }

    /**
     * address in the form of {streetAddr}|{streetAddr1}|{city}|{postalcode}|{state}|{country}|{label}
     */
    public String toString()
    {
        // This order must match the indices the String constructor reads, or a round trip would
        // move values between fields.
        return concat("|", new String[] { getStreetAddr(), getStreetAddr1(), getCity(), getPostalCode(), getState(), getCountry(), label });
    }

    public String getStreetAddr1()
    {
        return this.streetAddr1;
    }

    public void setStreetAddr1(String streetAddr1)
    {
        this.streetAddr1 = streetAddr1;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Returns the value just set; type is not updated, though getData reports this label under
     * type as well.
     */
    public String setLabel(String label)
    {
        this.label = label;
        return label;
    }

    @Override
    public Map<String, Object> getData()
    {
        // Builds a new map on each call instead of returning the inherited data map. The label
        // goes under both label and type, so feeding this map back to initialize sets both fields
        // to the label.
        Map adrMap = new HashMap();
        adrMap.put("streetAddr",  this.getStreetAddr());
        adrMap.put("streetAddr1", this.getStreetAddr1());
        adrMap.put("state",       this.getState());
        adrMap.put("postalCode",  this.getPostalCode());
        adrMap.put("city",        this.getCity());
        adrMap.put("country",     this.getCountry());
        adrMap.put("label",       this.getLabel());
        adrMap.put("type",       this.getLabel());
        if(this.getContactId() != -1)
        {
            adrMap.put("CONTACT_ID",    this.getContactId());
        }
        return adrMap;
    }

    public boolean isEmpty()
    {
        // Only the six address parts count; an address with just a label or a contact id still
        // reports empty.
        return !IAMUtil.isValid(this.getStreetAddr()) && !IAMUtil.isValid(this.getStreetAddr1()) && !IAMUtil.isValid(this.getCity()) && !IAMUtil.isValid(this.getState())
                && !IAMUtil.isValid(this.getCountry()) && !IAMUtil.isValid(this.getPostalCode());
    }
}
