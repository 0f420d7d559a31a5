/*
 * Converts a string-keyed value map to XML and back; each object becomes an element named after
 * its runtime class. Scalar entries become attributes, while nested XMLData values, collections
 * and arrays become child elements through recursive writeData calls. Collection items that are
 * not XMLData are wrapped in Arg elements. Parsing runs the other way: initialize(String) parses
 * the text, initialize(Node) builds each child element's class by name and groups the children
 * into lists, and initialize(Map) stores the result. When IAM is initialized and enable.xml.2.0 is
 * on, __vn and __dt attributes record each nested value's original key and kind, so parsing can
 * put it back under that key.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.google.protobuf.Message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parsing rebuilds objects from element names, so any subclass must have a loadable class name as
 * its entity name and a public no-arg constructor.
 */
public class XMLData {

    public static final Logger logger = Logger.getLogger(XMLData.class.getName());

    /**
     * Shared by reference with whoever supplied the map. It stays null after the no-arg
     * constructor, and in that case toXMLString returns null.
     */
    public Map<String,Object> data = null;
    /**
     * Per-instance, per-thread marker of where the object came from. Only setDataSource creates
     * it, and clearDataSource drops it.
     */
    private ThreadLocal<DataSource> dataSource = null;
    
    /**
     * DocumentBuilder and Transformer instances are not thread-safe, so each thread caches its
     * own. Both toXMLString and initialize(String) fill this cache on first use.
     */
    static ThreadLocal<DocumentBuilder> currentDocBuilder = new ThreadLocal<DocumentBuilder>();
    /**
     * Created once when the class loads and shared by all threads; only the Transformers it
     * produces are kept per thread.
     */
    static TransformerFactory fac = null;
    static ThreadLocal<Transformer> currentTransformer  = new ThreadLocal<Transformer>();
    
    static
    {
        try{ fac = TransformerFactory.newInstance(); }
        catch(Exception e) { logger.log(Level.WARNING,null,e); };
    }

    /**
     * Attribute names added under enable.xml.2.0: __dt holds a DataType code and __vn holds the
     * map key that a nested element was stored under.
     */
    static String dataType = "__dt";
    static  String vName = "__vn";


    public XMLData()
    {

    }
    
    /**
     * Keeps the given map itself, not a copy, so later changes to it appear in the output.
     */
    public XMLData(Map<String,Object> data)
    {
        this.data = data;
    }

    /**
     * Defaults to the fully qualified runtime class name. initialize(Node) passes this name to
     * Class.forName, so an override must return a loadable XMLData subclass name or parsing fails.
     */
    public String getEntityName()
    {
        return this.getClass().getName();
    }

    /**
     * Builds a DOM through writeData with no parent, then serializes its root element with the
     * thread's Transformer. Errors are logged and not rethrown, and whatever text the writer
     * already holds is returned. Null comes back when data is null or when the failure happens
     * before the writer exists.
     */
    public String toXMLString()
    {
        Writer writer = null;
        if(null == this.data) {
            return null;
        }
        try  {
            DocumentBuilder docBuilder =  currentDocBuilder.get();
            if(docBuilder == null)
            {
                docBuilder = SecurityUtil.getDocumentBuilder();
                 currentDocBuilder.set(docBuilder);
            }
            Document document = docBuilder.newDocument();
            writeData(document, null);
            writer = new StringWriter();
            DOMSource domSource = new DOMSource(document.getDocumentElement());
            StreamResult streamResult = new StreamResult(writer);
            
            Transformer trans = currentTransformer.get();
            if(trans == null)
            {
                trans = fac.newTransformer();
                currentTransformer.set(trans);
            }
            trans.transform(domSource, streamResult);
            }
            catch(Exception ex) {
                logger.log(Level.WARNING,"@@@XMLData Exception while creating XML file",ex);
            } finally {
                if(writer != null) {
                    // Flushing and closing a StringWriter keeps its buffer, so toString below
                    // still returns the text.
                    try{ writer.flush(); writer.close(); }
                    catch(IOException ex) { logger.log(Level.WARNING,"@@@XMLData Exception while closing file",ex);}
                }
        }
        return writer != null ? writer.toString() : null;
    }
    /**
     * Appends an element named by getEntityName under parentElement, or as the document root when
     * parentElement is null, and fills it from getData. Returns the new element, or null when
     * getData yields null; the empty element stays attached in that case.
     */
    @SuppressWarnings("unchecked")
    public Element writeData(Document document, Element parentElement)throws Exception
    {
        Element currentElement = null;
        if(parentElement == null)
        {
            parentElement = document.createElement(this.getEntityName());
            document.appendChild(parentElement);
            currentElement = parentElement;
        }
        else {
            currentElement = document.createElement(this.getEntityName());
            parentElement.appendChild(currentElement);
        }
        // getData may be overridden, so its result is written back into the field before the loop
        // runs.
        data = this.getData();
        if(data == null)
        {
            return null;
        }
        Set<String> keys = data.keySet();
        Element temp=null ;
        Object value =null;
        boolean isMap = false;
        for(String key: keys)
        {	
        	isMap = false;
        	value = data.get(key);
        	
            // Null values produce neither an attribute nor a child element, so parsing does not
            // bring the key back.
            if(value == null)
            {
                continue;
            }
            
            // A plain Map is wrapped in the VOMap that putAll returns, so it is written as a
            // nested element. isMap tells the 2.0 branch below to tag it as MAP rather than
            // NestedVOObject.
            if(value instanceof Map){
            	VOMap<Object> voMap = new VOMap<Object>();
            	voMap = voMap.putAll((Map<String, Object>) value);
            	value = voMap;
            	isMap = true;
            }
            
            // Each item becomes a child element. XMLData items write themselves, and other items
            // go into an Arg carrying index i; for example, the list ["a","b"] gives Args with
            // indexes 0 and 1. The continue for empty XMLData items skips i++, so i counts only
            // the items actually written.
            if(value instanceof Collection)
            {
            	int i=0;
                for(Object obj:(Collection<?>)value)
                {	
                    if(obj instanceof XMLData)
                    {
                        XMLData subXMLData = (XMLData) obj;
                        if(subXMLData == null || subXMLData.getData() == null)
                        {
                            continue;
                        }
                        temp = subXMLData.writeData(document, currentElement);
                    } else {
                        Arg arg = new Arg(i,obj);
                        temp = arg.writeData(document, currentElement);
                    }

                    // With 2.0 on, every written item except a ScrollVO gets __vn set to the map
                    // key, so parsing can regroup the items under that key instead of under their
                    // element name.
                    if(IAMProxy.isIAMInited() && AccountsConfiguration.getConfigurationTyped("enable.xml.2.0",  false) && isNotScrollVO(temp.getNodeName()))
                    {
                    	temp.setAttribute(vName, key);
                    }
                i++;
                }
                continue;
            }
            // Array elements are cast to XMLData and written without any __vn, so after parsing
            // they are grouped under their element names.
            if(value instanceof Object[])
            {
                for(XMLData subXMLData :(XMLData[])value)
                {
                    if(subXMLData == null || subXMLData.data == null)
                    {
                        continue;
                    }
                    subXMLData.writeData(document, currentElement);
                }
                continue;
            }
            // A protocol buffer message is stored as an attribute holding its serialized bytes
            // encoded by BASE16_ENCODE.
            if(value instanceof Message)
            {
                currentElement.setAttribute(key, IAMUtil.BASE16_ENCODE(((Message)value).toByteArray()));
                continue;
            }
            if(value instanceof XMLData)
            {
                temp = ((XMLData)value).writeData(document, currentElement);
                if(temp == null)
                {
                    continue;
                }
                // Under 2.0, a nested value object other than Arg, plain XMLData or ScrollVO is
                // tagged. __dt becomes MAP ("2") if it came from a plain Map, or NestedVOObject
                // ("1") unless the element is itself a VOMap, and __vn always becomes the key.
                // Without these tags, parsing stores it as a one-item list under its class name.
                if(IAMProxy.isIAMInited() && AccountsConfiguration.getConfigurationTyped("enable.xml.2.0",  false) && isVo((temp.getNodeName())) && isNotScrollVO(temp.getNodeName()))																	  
                {
                     if(isMap)
                     {
                         temp.setAttribute(dataType, DataType.MAP.getValue());
                     }
                     else if(!(temp.getNodeName().equals("com.adventnet.iam.VOMap"))){
                         temp.setAttribute(dataType, DataType.NestedVOObject.getValue());
                     }
                     temp.setAttribute(vName, key);
                }
                continue;
            }
            // Byte arrays are encoded through B2S; any other value is written as its toString
            // through VAL.
            if(value instanceof byte[]){
                currentElement.setAttribute(key, B2S((byte[])value));
            }
            else {
                currentElement.setAttribute(key, VAL(value));
            }
        }
        return currentElement;
    }
    
    /**
     * Streaming version of writeData that uses two passes over the keys, because StAX attributes
     * must come right after the start element and before any child. It adds no 2.0 markers and
     * does not wrap Maps. Maps and Messages therefore land in attributes as their toString, and a
     * null data map writes nothing.
     */
    public void writeEventData(XMLEventWriter writer, XMLEventFactory eventFactory) throws XMLStreamException {
    	if(null == this.data) {
    		return;
    	}
    		
        StartElement startElement = eventFactory.createStartElement("", "", this.getEntityName());
        writer.add(startElement);
        Set<String> keys = data.keySet();
        for(String key: keys) {
        	Object value = data.get(key);
        	if(value == null || value instanceof Collection || value instanceof Object[] || value instanceof XMLData)
        		continue;
        	if(value instanceof byte[]) {
        		Attribute attribute = eventFactory.createAttribute(key, B2S((byte[])value));
        		writer.add(attribute);
        	} else {
        		Attribute attribute = eventFactory.createAttribute(key, VAL(value));
        		writer.add(attribute);
        	}
        }
        
        // Second pass: only nested values are written here, as child elements between the start
        // and end events.
        for(String key: keys) {
        	Object value = data.get(key);
        	if(value == null)
        		continue;
        	if(value instanceof Collection) {
        		int i = 0;
        		for(Object obj:(Collection<?>)value) {
        			if(obj instanceof XMLData) {
        				XMLData subXMLData = (XMLData) obj;
        				if(subXMLData == null || subXMLData.getData() == null) {
        					continue;
        				}
        				subXMLData.writeEventData(writer, eventFactory);
        			} else {
        				// As in writeData, non-XMLData items are wrapped in an Arg with their
        				// index, and skipped empty items do not advance it.
        				Arg arg = new Arg(i,obj);
        				arg.writeEventData(writer, eventFactory);
        			}
        			i++;
        		}
        		continue;
        	}
        	if(value instanceof Object[]) {
        		for(XMLData subXMLData :(XMLData[])value) {
        			if(subXMLData == null || subXMLData.data == null)
        				continue;
        			subXMLData.writeEventData(writer, eventFactory);
        		}
        		continue;
        	}
        	if(value instanceof XMLData) {
        		((XMLData)value).writeEventData(writer, eventFactory);
        		continue;
        	}
    	}
        
        EndElement endElement = eventFactory.createEndElement("", "", this.getEntityName());
        writer.add(endElement);
        
    }

    /**
     * Rebuilds the map from a parsed element. Attributes become String entries, so a number
     * written as 1 comes back as "1". Each child element is built by class name, initialized
     * recursively and added to a list under its name. Any failure, such as an unknown class name,
     * is wrapped in IAMException Z101.
     */
    @SuppressWarnings("unchecked")
    public void initialize(Node node)throws IAMException
    {
        Map<String,Object> map = new HashMap<String,Object>();
        try {
            Node chNode = null;
            NamedNodeMap nmap = ((Element)node).getAttributes();
            for(int i = 0; i < nmap.getLength();i++)
            {
                String key = nmap.item(i).getNodeName();
                String value = nmap.item(i).getNodeValue();
                map.put(key, value);
            }
            NodeList nodeList  = node.getChildNodes();
            if(nodeList.getLength() > 0){
                for(int i = 0; i < nodeList.getLength();i++)
                {
                    chNode = nodeList.item(i);
                    // Text, whitespace and comment nodes between elements are skipped.
                    if(chNode.getNodeType() != Element.ELEMENT_NODE)
                    {
                        continue;
                    }
                    String entityName = chNode.getNodeName();
                    // The element name is loaded as a class without being initialized at lookup;
                    // newInstance below then needs an accessible no-arg constructor.
                    Class<?> entityClass = Class.forName(entityName, false, XMLData.class.getClassLoader());
                    XMLData subXMLData = entityClass.asSubclass(XMLData.class).newInstance();
                    // The child is loaded first, so the __dt and __vn attributes it was written
                    // with are already entries in its data map.
                    subXMLData.initialize(chNode);
                    boolean isVoObj = false;
                    if(IAMProxy.isIAMInited() && AccountsConfiguration.getConfigurationTyped("enable.xml.2.0",  false) )
                    {
                        // For non-VOMap children, the markers are read and removed: NestedVOObject
                        // sets isVoObj, and __vn replaces the grouping key with the original map
                        // key.
                        if(!(chNode.getNodeName().equals("com.adventnet.iam.VOMap")))
                        {
                            if(subXMLData.data.get(dataType) != null && subXMLData.data.get(dataType).equals(DataType.NestedVOObject.getValue()))
                            {
                                 isVoObj = true;
                                 subXMLData.data.remove(dataType);
                            }
                            if(subXMLData.data.get(vName)!=null)
                            {
                                entityName = (String)subXMLData.data.get(vName);
                                subXMLData.data.remove(vName);
                            }
                        }
                        // Children are unwrapped from lists only when the parent element itself is
                        // a value object, that is, anything but Arg or plain XMLData.
                        if(isVo(node.getNodeName()))
                        {
                            if(subXMLData instanceof Arg)
                            {
                                // An Arg adds only its "value" entry to a list under the key. A
                                // list written as Args therefore comes back as a list of those
                                // values rather than of Arg objects.
                                List<Object> children = map.containsKey(entityName)? (List<Object>) map.get(entityName):new ArrayList<Object>();
                                children.add(subXMLData.data.get("value"));
                                map.put(entityName, children);
                                continue;
                            }
                            else if(subXMLData instanceof VOMap && ((VOMap) subXMLData).getAllData().get(dataType)!= null && ((VOMap)subXMLData).getAllData().get(dataType).equals(DataType.MAP.getValue()))
                            {
                                // A VOMap tagged MAP is turned back into the plain map returned by
                                // getAllData. It is stored directly under its __vn key once both
                                // markers are removed.
                                entityName =  (String)((VOMap) subXMLData).getAllData().get(vName);
                                ((VOMap)subXMLData).getAllData().remove(vName);
                                ((VOMap)subXMLData).getAllData().remove(dataType);
                                map.put(entityName, ((VOMap) subXMLData).getAllData());
                                continue;
                               
                            }
                            else if(isVoObj)
                            {
                                // A nested value object tagged NestedVOObject is stored by itself
                                // under its key, not inside a list.
                                map.put(entityName, subXMLData);
                                continue;
                            }
                        }
                        // Any other VOMap still loses its markers before it is listed.
                        if(subXMLData instanceof VOMap)
                        {
                            ((VOMap) subXMLData).getAllData().remove(vName);
                            ((VOMap) subXMLData).getAllData().remove(dataType);
                        }
                    }

                    // Default grouping: children with the same key collect in one list. With 2.0
                    // off, the two items that main writes under EMAILS come back as a two-item
                    // list keyed com.adventnet.iam.XMLData, because no __vn is present.
                    List<XMLData> children = map.containsKey(entityName)? (List<XMLData>) map.get(entityName):new ArrayList<XMLData>();
                    children.add(subXMLData);
                    map.put(entityName, children);
                }
            }
            // Handing the map to initialize(Map) lets subclasses that override it receive the
            // rebuilt map.
            this.initialize(map);
        } catch(Exception ex) {
            throw new IAMException(IAMException.IAMErrorCode.Z101,ex);
        }

    }

    /**
     * Parses the text as UTF-8 with the thread's cached builder and loads the root element. Null
     * input and any parse or load error end in IAMException Z101, and the full text is logged only
     * at FINE.
     */
    public void initialize(String xmlStr) throws IAMException {
        if(xmlStr == null)
            throw new IAMException(IAMException.IAMErrorCode.Z101,"Null Xml String");
        InputStream in = new ByteArrayInputStream(xmlStr.getBytes(StandardCharsets.UTF_8));
        try {
            DocumentBuilder docBuilder = currentDocBuilder.get();
            if(docBuilder == null)
            {
                docBuilder = SecurityUtil.getDocumentBuilder();
                currentDocBuilder.set(docBuilder);
            }
            Document doc = docBuilder.parse(in);
            Node rootNode = doc.getDocumentElement();
            this.initialize(rootNode);
        } catch(Exception ex) {
                logger.log(Level.WARNING,"Problemetic  XMLString being parsed :: ",ex);
                logger.log(Level.FINE,"xml string : {0}",xmlStr);
                throw new IAMException(IAMException.IAMErrorCode.Z101,ex);
        }
    }

    /**
     * Replaces the data by reference; no copy is made.
     */
    public void initialize(Map<String,Object> map)
    {
        this.data = map;
    }

    /**
     * Null becomes an empty string, so an attribute is never given a null value.
     */
    public static String VAL(Object value){
        return value !=null ? value.toString() : "";
    }

    /**
     * Round-trip demo: builds an object with a two-item nested list (the same object added twice),
     * writes it, parses it back and writes it again. The argument threadtest also starts five
     * threads that reparse the same text every 100 ms, exercising the per-thread builder cache.
     */
    public static void main(String [] args) throws Throwable{
        HashMap<String,Object> emap = new HashMap<String,Object>();
        emap.put("EMAIL_ID", "jdoe@mail.example");
        emap.put("STATUS", 1);
        XMLData eVo = new XMLData(emap);
        List<XMLData> eVos = new ArrayList<XMLData>();
        eVos.add(eVo);
        eVos.add(eVo);

        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("FULL_NAME", "John Doe");
        map.put("DISPLAY_NAME", "jdoe");
        map.put("EMAILS", eVos);
        XMLData userVo = new XMLData(map);
        String xmlStr  = userVo.toXMLString();
        logger.log(Level.INFO,"ORIG XML : \n{0}", xmlStr);
        userVo = new XMLData(null);
        userVo.initialize(xmlStr);
        logger.log(Level.INFO,"LOADED XML : \n{0}", userVo.toXMLString());

        if(args.length >0 && args[0].equals("threadtest")) {
            for(int i=0;i<5;i++) {
                new Test(xmlStr).start();
            }
        }
    }


    public static class Test extends Thread{
        public Test(String xml){
            xmlStr = xml;
        }
        public String xmlStr = null;
        /**
         * Reuses one instance per thread and loops until the thread is stopped; each failure is
         * logged and the loop goes on.
         */
        @Override
        public void run() {
            logger.log(Level.INFO,"Starting test thread :{0}",this);
            XMLData userVo = new XMLData(null);
            while(true) {
                try {
                    sleep(100);
                    userVo.initialize(xmlStr);
                } catch(Exception e) {
                    logger.log(Level.WARNING,null,e);
                }
            }
        }
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Records the source only when it is SERVER and this object's exact class name is in
     * DATA_SOURCE_APPLICABLE_XMLDATA; every other call does nothing. The lazy ThreadLocal creation
     * is done under the object's lock.
     */
    public void setDataSource(DataSource src) {
        if(DataSource.SERVER == src && DATA_SOURCE_APPLICABLE_XMLDATA.contains(this.getClass().getName())) {
            synchronized(this) {
                if(dataSource == null) {
                    dataSource = new ThreadLocal<DataSource>();
                }
                dataSource.set(src);
            }
        }
    }

    /**
     * Removes the value for the current thread, then drops the ThreadLocal, so markers set by
     * other threads are no longer reachable.
     */
    public void clearDataSource() {
        if(dataSource != null) {
            dataSource.remove();
            dataSource = null;
        }
    }

    /**
     * Read-once: returns the current thread's marker and then clears it, so a second call returns
     * null.
     */
    public DataSource getDataSource() {
        DataSource ds = dataSource != null ? dataSource.get() : null;
        this.clearDataSource();
        return ds;
    }

    /**
     * The base class exposes no loggable fields.
     */
    public Map<String, String> getLoggableData() {
        return null;
    }

    /**
     * Codes written into __dt: "1" marks a nested value object, and "2" marks a value that was a
     * plain Map.
     */
    enum DataType {
        NestedVOObject("1"), MAP("2");
        private String value;
        DataType(String str) { this.value = str; }
        private String getValue(){ return this.value;}
    }

    /***
     ************************************************************************************
     ************************ Start of Utils        **************************************
     ************************************************************************************
     ***/
  

    public static String B2S(byte[] bytes) {
        // Widens each byte to a char, then Base64-encodes that string's bytes in the platform
        // default charset through BASE64_ENCODE. S2B runs the matching steps in reverse order.
        StringBuilder stringBuffer = new StringBuilder();
        for(byte c:bytes) { stringBuffer.append((char)c); }
        String chars = stringBuffer.toString();
        return IAMUtil.BASE64_ENCODE(chars.getBytes(), true);
    }

    /**
     * Returns null if BASE64_DECODE throws. Otherwise each char of the decoded text is narrowed to
     * one byte.
     */
    public static byte[] S2B(String text){
        byte[] cleartext = null;
        try {  cleartext = com.adventnet.iam.IAMUtil.BASE64_DECODE(text); }
        catch ( Exception e ) { logger.log(Level.WARNING, null, e ); return null; }
        text = new String(cleartext);
        char[] chars = text.toCharArray();
        byte[] bytes = new byte[text.length()];
        int i=0;
        for(char c: chars) { bytes[i++] = (byte)c; }
        return bytes;
    }


    /***
     ************************************************************************************
     ************************ End of Utils        **************************************
     ************************************************************************************
     ***/
    
    private static List<String> keysToIgnore = null;
    
    /**
     * Drops the cached list so the next ignore call reloads it from the property.
     */
    public static void clearKeys()
    {
        keysToIgnore = null ;
    }    
    
    /**
     * Lazily loads comparision.keys.ignore, splits it on commas and caches the list. Entries are
     * not trimmed, so the value "a, b" ignores the key " b" but not "b".
     */
    public static boolean ignore(String key) 
    {       
        List<String> list = keysToIgnore;
        if(list == null)
        {
            String keys = IAMProxy.getProperty("comparision.keys.ignore",""); 
            String[] keyArr = keys.split(",");
            list = new ArrayList<String>();
            list.addAll(Arrays.asList(keyArr)); 
            keysToIgnore = list;
        }
        return list.contains(key);
    }
    
    
    /**
     * One-directional comparison: every non-ignored key here must exist in the other object, but
     * extra keys there are not checked. Mismatches are logged and give false; both maps null gives
     * true, and only one null gives false. Because the parameter type is XMLData, this overloads
     * rather than overrides Object.equals.
     */
    @SuppressWarnings("unchecked")
    public boolean equals(XMLData xmlData)
    {
        if(xmlData == null) 
        {
            return false;
        }
        logger.log(Level.FINE,"Checking for {0}" , xmlData.getClass().getName());
        Map<String, Object> currentMap = this.getData();
        Map<String, Object> incomingMap = xmlData.getData(); 
        boolean isEqual = false;
        if(currentMap == null && incomingMap == null) 
        {
            return true;
        }
        else if(currentMap != null && incomingMap != null )
        {
            isEqual = true;
            
            for(String key : currentMap.keySet())
            {
                if(ignore(key))
                {
                    logger.log(Level.INFO,"Key Ignored : \"{0}\"",key);
                    continue;
                }
                if(! incomingMap.containsKey(key)) 
                {
                    isEqual = false;
                    logger.log(Level.INFO,"key not found : \"{0}\"",key);
                }
                else 
                {
                    Object currentValue = currentMap.get(key);
                    Object incomingValue = incomingMap.get(key);
                    // Only ArrayList values get item-wise matching; other collections fall through
                    // to the toString comparison below.
                    if(currentValue instanceof java.util.ArrayList)
                    {
                        ArrayList<XMLData> currentValues = (ArrayList<XMLData>) currentValue;
                        ArrayList<XMLData> incomingValues = (ArrayList<XMLData>) incomingValue;
                        if(incomingValues == null)
                        {
                            logger.log(Level.INFO,"Incoming value is null. So returning");
                            isEqual = false;
                            continue;
                        }
                        for( int i=0; i< currentValues.size(); i++)
                        {
                            boolean matched = false;
                            for( int j=0; j< incomingValues.size(); j++)
                            {
                                if(incomingValues.get(j).equals( currentValues.get(i) ))
                                {
                                    matched = true; break;
                                }
                            }
                            if(!matched)
                            {
                                logger.log(Level.INFO,"No matching content with : {0}" ,  currentValues.get(i));
                                isEqual = false;
                                // Stops at the first unmatched item; the remaining keys are still
                                // checked.
                                break ;
                            }
                        }
                    }
                    else if( ( currentValue == null && incomingValue == null) || ( currentValue != null && incomingValue != null && currentValue.toString().equals( incomingValue.toString() ))) 
                    {
                        continue;
                    }
                    else { 
                        logger.log(Level.INFO,"Comparision failed for key \"{0}\": \"{1}\" \"{2}\"" , new Object[]{key,currentValue , incomingValue});
                        isEqual = false; 
                    }
                }
            }
            if(isEqual){
                logger.log(Level.FINE,"Success in comparing... {0}, {1}" , new Object[]{this.getClass().getName(),xmlData.getClass().getName()});
            }
        }
        else 
        {
            logger.log(Level.INFO,"Either of one of the map is null.");
        }
        
        return isEqual;
    }
 



/**
 ************************************************************************************
 ************************ Start of Helpers ****************************************
 ************************************************************************************
 */
 public enum DataSource{
        //Data not mutated any where after fetch from server
        SERVER,REMOTE_SERVER,  CACHE , AGENT_CACHE, JVM_CACHE, THREADLOCAL;
        /**
         * Case-insensitive name lookup; for example, "cache" gives CACHE, while unknown names and
         * null give null.
         */
        public static DataSource getSource(String source) {
            for(DataSource ds : values()){
                if(ds.name().equalsIgnoreCase(source)) {
                    return ds;
                }
            }
            return null;
        }
    }

    /**
     * Matched against getClass().getName() exactly, so subclasses of these classes do not qualify.
     */
    private static final List<String> DATA_SOURCE_APPLICABLE_XMLDATA = Arrays.asList("com.adventnet.iam.OAuthToken","com.zoho.iam2.rest.OAuthSuperToken","com.adventnet.iam.OAuthTokenForService");

    /**
     * Applies the source only to XMLData instances and always returns the same object it was
     * given.
     */
    public static Object setDataSource(Object obj, DataSource source) {
        if(obj instanceof XMLData) {
            ((XMLData)obj).setDataSource(source);
        }
        return obj;
    }

    /**
     * Every element name except Arg and plain XMLData counts as a value object, including VOMap
     * and ScrollVO.
     */
    private boolean isVo(String nodeName) {
        return !( nodeName.equals("com.adventnet.iam.Arg") || nodeName.equals("com.adventnet.iam.XMLData") );
    }
    /**
     * ScrollVO elements never get __vn or __dt markers in writeData.
     */
    private boolean isNotScrollVO(String nodeName){
        return !(nodeName.equals("com.adventnet.iam.ScrollVO"));
    }


    /**
     ************************************************************************************
     ************************ End of Helpers ******************************************
     ************************************************************************************
     */
}
