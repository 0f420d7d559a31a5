/*
 * Stand-in for com.zoho.fileparser.odata.ODataMetadata of the maker's file parser library (not
 * served): the entity sets, their properties and the protocol version read from an OData service's
 * $metadata (EDMX) document with the JDK's DOM parser.
 */
package com.zoho.fileparser.odata;

import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class ODataMetadata {

    private final String version;
    /** Entity set name to the property names of its entity type, in document order. */
    private final Map<String, List<String>> entitySets = new LinkedHashMap<>();

    private ODataMetadata(String version) {
        this.version = version;
    }

    public static ODataMetadata parse(InputStream metadataStream, String versionHint) throws ZFileParserException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(metadataStream);
            Element root = document.getDocumentElement();
            if (!"Edmx".equals(root.getLocalName())) {
                throw new IllegalArgumentException("Not an OData metadata document: " + root.getLocalName());
            }
            // EDMX 4.0 is OData v4; older services state their version on DataServices.
            String version = root.getAttribute("Version");
            NodeList dataServices = document.getElementsByTagNameNS("*", "DataServices");
            if (!"4.0".equals(version) && dataServices.getLength() > 0) {
                String dataServiceVersion = "";
                NamedNodeMap attributes = dataServices.item(0).getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    if ("DataServiceVersion".equals(attributes.item(i).getLocalName())) {
                        dataServiceVersion = attributes.item(i).getNodeValue();
                    }
                }
                version = dataServiceVersion.isEmpty() ? (versionHint != null ? versionHint : "2.0") : dataServiceVersion;
            }
            ODataMetadata metadata = new ODataMetadata(version);
            Map<String, List<String>> typeProperties = new HashMap<>();
            NodeList types = document.getElementsByTagNameNS("*", "EntityType");
            for (int i = 0; i < types.getLength(); i++) {
                Element type = (Element) types.item(i);
                List<String> properties = new ArrayList<>();
                NodeList propertyNodes = type.getElementsByTagNameNS("*", "Property");
                for (int j = 0; j < propertyNodes.getLength(); j++) {
                    properties.add(((Element) propertyNodes.item(j)).getAttribute("Name"));
                }
                typeProperties.put(type.getAttribute("Name"), properties);
            }
            NodeList sets = document.getElementsByTagNameNS("*", "EntitySet");
            for (int i = 0; i < sets.getLength(); i++) {
                Element set = (Element) sets.item(i);
                String typeName = set.getAttribute("EntityType");
                metadata.entitySets.put(set.getAttribute("Name"), typeProperties.getOrDefault(typeName.substring(typeName.lastIndexOf('.') + 1), List.of()));
            }
            return metadata;
        } catch (Exception e) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_XML_PARSER_FAIL, null, e);
        }
    }

    public List<String> getEntitySetNames() {
        return new ArrayList<>(entitySets.keySet());
    }

    public String getVersion() {
        return version;
    }

    /** The properties of the entity set's type; empty when the set is unknown. */
    public List<String> getPropertyNames(String entitySetName) {
        return entitySets.getOrDefault(entitySetName, List.of());
    }
}
