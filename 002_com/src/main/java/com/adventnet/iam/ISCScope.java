/*
 * Holds one scope record: its id, name, owning service id, description, parent scope id, type,
 * internal flag and exposure value. initialize fills all fields from a map keyed by column names.
 * toProperties writes every field back out as text under the same keys.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.Map;
import java.util.Properties;

@WireObject
public class ISCScope
        extends VO
{
    @WireField(name = "SCOPE_ID", number = 1)
    public int scopeID = -1;

    @WireField(name = "SCOPE", number = 2)
    public String scope = null;

    @WireField(name = "SERVICE_ID", number = 3)
    public int serviceID = -1;

    @WireField(name = "DESCRIPTION", number = 4)
    public String description = null;

    @WireField(name = "PARENT_SCOPE_ID", number = 5)
    public int parentScopeID = -1;

    /**
     * Type of the scope. When TYPE_ID is not given, the INTERNAL value is used.
     */
    @WireField(name = "TYPE_ID", number = 6)
    public int typeID = 0;

    @WireField(name = "INTERNAL", number = 7)
    public boolean internal =  false;

    @WireField(name = "EXPOSED", number = 8)
    public int exposed =  0;

    public ISCScope(){}

    public ISCScope(Map<String, Object> map)
    {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map)
    {
        super.initialize(map);
        scope = (String)map.get("SCOPE");
        scopeID = getIntValue(map.get("SCOPE_ID"));
        parentScopeID = getIntValue(map.get("PARENT_SCOPE_ID"));
        description = (String) map.get("DESCRIPTION");
        serviceID = getIntValue(map.get("SERVICE_ID"));
        // When the map has no TYPE_ID, the INTERNAL value converted through getIntValue becomes
        // the type.
        typeID = map.containsKey("TYPE_ID") ? getIntValue(map.get("TYPE_ID")) : getIntValue(map.get("INTERNAL"));
        internal = getBoolean(map.get("INTERNAL"));
        exposed = getIntValue(map.get("EXPOSED"));
    }


    /**
     * Properties rejects null values, so scope and description must be non-null before this is
     * called. The numeric and boolean fields are written as their decimal or "true"/"false" text.
     */
    public Properties toProperties()
    {
        Properties props = new Properties();
        props.setProperty("SCOPE", scope);
        props.setProperty("SCOPE_ID", "" + scopeID);
        props.setProperty("PARENT_SCOPE_ID", "" + parentScopeID);
        props.setProperty("DESCRIPTION", description);
        props.setProperty("SERVICE_ID", "" + serviceID);
        props.setProperty("INTERNAL", "" + internal);
        props.setProperty("TYPE_ID", "" + typeID);
        props.setProperty("EXPOSED", "" + exposed);
        return props;
    }
}
