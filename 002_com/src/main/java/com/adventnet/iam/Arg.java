/*
 * Wraps one ordered argument value in a map form that can be carried as a VO and turned back into
 * a Java object. The (order, value) constructor classifies the value and records a type tag, plus
 * a class name where needed, before calling initialize. initialize picks the payload out of the
 * map and rewraps array and collection elements as child Args. getValue then uses the type tag to
 * rebuild the object, recursing into the children, while the _void and _null flags short-circuit
 * it to null.
 */
package com.adventnet.iam;

import com.google.protobuf.Message;
import com.zoho.resource.Criteria;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Arg extends VO
{
	static final Logger LOGGER = Logger.getLogger(Arg.class.getName());
    public static final String BYTE_ARRAY_IN_BASE16="BYTE_ARRAY_IN_BASE16";
    public static final String IAM3_PROTO_OBJECT="IAM3_PROTO_OBJECT";
    /**
     * Type tag: a Java class name, Enum's class name, or one of the two constants above; getValue
     * branches on it.
     */
    String type=null;
	int order;
	Object value = null;
	boolean _void = false;
	boolean _null = false;
	
	public Arg()
	{
		
	}
	
	public Arg(Map<String,Object> p_data)
	{
        super(p_data);
        initialize(p_data);
	}
	
	/**
	 * The checks run in order, so a protobuf Message is tagged IAM3_PROTO_OBJECT before any other
	 * test; a null argument is stored as the string "null" with type "unknown", and only the last
	 * branch adds the cct timestamp.
	 */
	public Arg(int order, Object p_arg)
	{
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("order", order);
        if(p_arg!=null && p_arg instanceof Message){
        	data.put("value",p_arg);
        	data.put("_classname", p_arg.getClass().getName());
        	data.put("type", IAM3_PROTO_OBJECT);
        }
		else if(p_arg==null)
		{
			data.put("value","null");
			data.put("type","unknown");
		}
		else if(p_arg instanceof byte[]){
			data.put("value",IAMUtil.BASE16_ENCODE((byte[])p_arg));
            data.put("type", BYTE_ARRAY_IN_BASE16);
		}
		else if(p_arg instanceof Enum)
		{
			data.put("value", p_arg);
			Class<?> enumClz = p_arg.getClass();
			// constants with a body are anonymous subclasses of the enum type
			if(!enumClz.isEnum())
			{
				enumClz = enumClz.getSuperclass();
			}
			data.put("_classname", enumClz.getName());
			
			data.put("type",Enum.class.getName());
		}	
		else if(p_arg instanceof Criteria)
		{
            Criteria cri = (Criteria)p_arg;
            // Criteria travel as their JSON text, and getValue rebuilds them with the Criteria
            // string constructor.
            data.put("value", cri.toJSONObject().toString());
            data.put("_classname", p_arg.getClass().getName());
			data.put("type",p_arg.getClass().getName());
		}	
		else
		{
			data.put("value", p_arg);
            data.put("cct", System.currentTimeMillis());
			data.put("type",p_arg.getClass().getName());
		}
		initialize(data);
	}
	
	public boolean isVoid()
	{
		return _void;
	}

	public void setVoid()
	{
		this._void = true;
	}

	public boolean isNull()
	{
		return _null;
	}

	public void setNull()
	{
		this._null = true;
	}

	/**
	 * Initialization method
     * @param p_data the map holding type, order and value
	 */
	@Override
    public void initialize(Map<String,Object> p_data)
	{
		// A null map marks the Arg as null rather than failing; otherwise the type and order keys
		// are required, since their toString calls throw when either is absent.
		if(p_data==null)
		{
			setNull();
			return;
		}
		this.type=p_data.get("type").toString();
		this.order=getInteger(p_data.get("order").toString());
		Set<String> keys=p_data.keySet();
		Iterator<String> it=keys.iterator();
		Object arg=null;
		while(it.hasNext())
		{
			String key=it.next();
			// Bookkeeping keys are skipped; the payload is whichever remaining key the iteration
			// reaches last, except that a collection following a collection is appended to the
			// earlier one instead of replacing it.
			if("cct".equals(key) || "type".equals(key) || "order".equals(key)||"JSONClassName".equals(key))
			{
				continue;
			}
			Object val=p_data.get(key);
			if(arg instanceof Collection && val instanceof Collection){
				((Collection<Object>)arg).addAll((Collection)val);
			}else{
				arg=val;
			}
            
		}
		// Numeric and String tags, XMLData payloads and Message payloads are kept as they are,
		// ahead of the array and collection checks.
		if(int.class.getName().equals(this.type) || long.class.getName().equals(this.type) 
            || Integer.class.getName().equals(this.type) || Long.class.getName().equals(this.type)
            || String.class.getName().equals(this.type) || arg instanceof XMLData || arg instanceof Message )   
        {
                this.value = arg;
        }
        else if(arg instanceof Object[])
		{
			Object []values=(Object []) arg;
			Arg []converted=new Arg[values.length];
			int i=0;
			for(Object value:values)
			{
				// Each element is wrapped as its own Arg with its index as order, so nested values
				// get their own type tags; a String[] of two items becomes two Args tagged
				// java.lang.String.
				Arg val=new Arg(i, value);
				converted[i]=val;
				i++;
			}
			this.value=converted;
		}
		else if(arg instanceof Collection)
		{
			Collection values=(Collection) arg;
			Collection converted=new ArrayList(values.size());
			int i=0;
			for(Object value:values)
			{
				Arg val=new Arg(i, value);
				converted.add(val);
				i++;
			}
			this.value=converted;			
		}
		else if(BYTE_ARRAY_IN_BASE16.equals(this.type)){
            try{
                // An undecodable Base16 string yields a null value instead of an exception.
                byte []byte_array=IAMUtil.BASE16_DECODE((String)arg);
                this.value=byte_array;
            }catch(IAMException e){
                this.value=null;
            }
		}
		else
		{
			this.value=arg;
		}
		super.initialize(p_data);
	}

	/**
	 * Returns value
     * @throws Exception	
	 */
	public Object getValue() throws Exception 
	{
		// The void or null flag wins over any stored value.
		if(isNull() || isVoid())
		{
			return null;
		}
		if(int.class.getName().equals(this.type) || Integer.class.getName().equals(this.type))
		{
			// Numeric and boolean tags parse the value's string form, so a stored "42" with type
			// int returns Integer 42.
			return Integer.parseInt(this.value.toString());
		}
		else if(long.class.getName().equals(this.type) || Long.class.getName().equals(this.type))
		{
			return Long.parseLong(this.value.toString());
		}		
		else if(double.class.getName().equals(this.type) || Double.class.getName().equals(this.type))
		{
			return Double.parseDouble(this.value.toString());
		}			
		else if(boolean.class.getName().equals(this.type) || Boolean.class.getName().equals(this.type))
		{
			return Boolean.parseBoolean(this.value.toString());
		}
		else if(String.class.getName().equals(this.type))
		{
            return this.value;
		}
		else if(JSONObject.class.getName().equals(this.type))
		{
            return new JSONObject((String)this.value);
		}
		else if(JSONArray.class.getName().equals(this.type))
		{
            return new JSONArray((String)this.value);
		}
        else if(Enum.class.getName().equals(this.type))
        {
            try
            {
                // Expects the value to hold the constant's name; the class is loaded here without
                // initialization.
                String className = (String)this.data.get("_classname");
                // The constant is a static field, hence get(null). An unknown constant name, or a
                // class or field that is no enum constant, maps to Z232.
                Class<?> enumClass = Class.forName(className, false, Arg.class.getClassLoader());
                Field field = enumClass.getDeclaredField((String)value);
                if(!enumClass.isEnum() || !field.isEnumConstant())
                {
                    throw new IAMException(IAMException.IAMErrorCode.Z232);
                }
                return field.get(null);
            }
            catch(NoSuchFieldException e)
            {
                throw new IAMException(IAMException.IAMErrorCode.Z232);
            }
        }
		else if(this.value instanceof Arg)
		{
			return ((Arg)this.value).getValue();
		}
        else if(this.value instanceof XMLData)
        {
            return this.value;
        }
        else if(IAM3_PROTO_OBJECT.equals(this.type)){
            // Expects the value as a Base16 string of the serialized message; the static
            // newBuilder is found by reflection and the decoded bytes are merged into it.
            String className = (String)this.data.get("_classname");
            Class<Message> clas = (Class<Message>) Class.forName(className);
            Method newBuilderMethod = clas.getDeclaredMethod("newBuilder");
            Message.Builder builder = (Message.Builder)newBuilderMethod.invoke(clas);
            return builder.mergeFrom(IAMUtil.BASE16_DECODE((String)this.value)).build();
        }
        else if(BYTE_ARRAY_IN_BASE16.equals(this.type))
        {
            return this.value;
        }
		else if(this.value != null && this.value.getClass().isArray())
		{
            // Array payloads hold the child Args made by initialize; each is resolved recursively
            // and the result is cast to the class named by the type tag, such as
            // [Ljava.lang.Object;.
            Arg [] values=(Arg[])this.value;
            Object [] toreturn=new Object[values.length];
            int i=0;
            for(Arg val:values)
            {
                    toreturn[i]=val.getValue();
                    i++;
            }
	        return Class.forName(this.type).cast(toreturn);
	   }
		else if(this.value instanceof Collection)
		{
			Collection<Arg> values=(Collection) this.value;
			// The target collection comes from the type tag, so a java.util.HashSet tag returns a
			// HashSet of the resolved elements.
			Collection<Object> toreturn=getDesiredCollectionType(this.type);
			for(Arg arg:values)
			{
				Object val_obj=arg.getValue();
				toreturn.add(val_obj);
			}
			return toreturn;
		}
        else if(Criteria.class.getName().equals(this.type))
        {
            return new Criteria(this.value.toString());
        }
		else
		{
            return this.value;
		}
	}
	/**
	 * Falls back to ArrayList whenever the named class cannot be loaded, is not a Collection, or
	 * fails for a reason other than instantiation.
	 */
	public Collection<Object> getDesiredCollectionType(String targetClassType)
	{
		Class<?> targetClass=null;
		Collection<Object> desiredCollection=new ArrayList<Object>();
		try
		{
			targetClass=Class.forName(targetClassType);
			if(Collection.class.isAssignableFrom(targetClass))
			{
				desiredCollection = ((Collection<Object>)targetClass.newInstance());
			}
		}
		catch(ClassNotFoundException cnfExp)
		{
			String msg = "Exception while obtaining Class Object for the target Class : "+targetClassType;
			LOGGER.log(Level.FINE,msg,cnfExp);
		}
		catch(InstantiationException e)
		{
			String msg = "Exception while creating instance for target Collection Class : "+targetClassType;
			LOGGER.log(Level.FINE,msg,e);
			// An interface or abstract type such as java.util.Set cannot be instantiated, so a
			// List type gets an ArrayList and a Set type a HashSet; any other such type keeps the
			// ArrayList.
			if(List.class.isAssignableFrom(targetClass))
	    	{
				desiredCollection=new ArrayList<Object>();
	    	}
	    	else if(Set.class.isAssignableFrom(targetClass))
	    	{
	    		desiredCollection=new HashSet<Object>();
	    	}
		}
		catch(Exception e)
		{
			String msg="Exception while processing Collection to desiredCollection for target Collection Class : "+targetClassType;
			LOGGER.log(Level.SEVERE,msg,e);
		}		
		return desiredCollection;
	}
}
