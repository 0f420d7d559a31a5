/*
 * Maps the CREDTYPE entry of a credential map to a credential class. ReportCredential is built
 * directly, and every other type is loaded by class name through reflection and given the same
 * map.
 */
package com.zoho.agent.framework.factory;

import com.zoho.agent.datasource.credential.DataSourceCredential;
import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.utils.AgentConstants;

import java.util.Map;

/**
 * Turns a credential map from a task message back into the credential class its CREDTYPE names.
 */
public class DSCredentialFactory {

    private DSCredentialFactory() {
    }

    public static DataSourceCredential getDataSourceCredential(Map<String, String> credMap) {
        // Returns null instead of a credential when the map is missing or has no CREDTYPE.
        if (credMap == null || credMap.get(DataSourceCredential.CRED_TYPE) == null) {
            return null;
        }
        // valueOf throws IllegalArgumentException for a name that is not a CredType constant.
        AgentConstants.CredType credType = AgentConstants.CredType.valueOf(credMap.get(DataSourceCredential.CRED_TYPE));
        String className;
        switch (credType) {
            case ReportCredential:
                return new ZRCredential(credMap);
            case SQLCredential:
                className = "com.zoho.agent.datasource.sql.credential.SQLCredential";
                break;
            case FileCredential:
                className = "com.zoho.agent.datasource.file.credential.FileCredential";
                break;
            case FTPCredential:
                className = "com.zoho.agent.datasource.ftp.credential.FTPCredential";
                break;
            default:
                // Any type not named above is loaded as WebCredential.
                className = "com.zoho.agent.datasource.web.credential.WebCredential";
                break;
        }
        try {
            // The class must have a public constructor that takes a Map. A missing class or
            // constructor is reported as IllegalArgumentException naming the type.
            return (DataSourceCredential) Class.forName(className).getConstructor(Map.class).newInstance(credMap);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No credential class for " + credType, e);
        }
    }
}
