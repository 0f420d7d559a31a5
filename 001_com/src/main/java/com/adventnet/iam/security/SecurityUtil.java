package com.adventnet.iam.security;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Common checks, a safe XML parser, and the system signatures by which services call each other:
 * {@code base64url(service).time.base64url(data).base64url(SHA256withRSA signature of the first
 * three parts)}, signed with the private key of the security filter's properties
 * ({@code isc.private.key} / {@code interdc.private.key}, hex PKCS#8) and verified with the
 * public key (hex X.509) that the authentication provider gives for the signing service.
 */
public final class SecurityUtil
{
    private static final Logger LOGGER = Logger.getLogger(SecurityUtil.class.getName());
    private static final long SIGNATURE_VALIDITY_MILLIS = 5 * 60 * 1000;
    private static final String SIGNATURE_HEADER = "ZS-SystemAuthorization"; //No I18N
    private static final String SIGNATURE_SCHEME = "SystemAuth "; //No I18N

    public enum SystemAuthType
    {
        ISC("isc"), //No I18N
        INTERDC("interdc"); //No I18N

        private final String value;

        SystemAuthType(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    private SecurityUtil()
    {
    }

    public static boolean isValid(Object value)
    {
        return value instanceof String ? !((String) value).trim().isEmpty() : value != null;
    }

    /** A DocumentBuilder that refuses DOCTYPEs, so no external entity is ever read. */
    public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //No I18N
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder();
    }

    /** The inter-service signature of this service. */
    public static String sign() throws Exception
    {
        return generateSignature("", SystemAuthType.ISC);
    }

    /** The inter-DC signature of this service. */
    public static String getDCSignature() throws Exception
    {
        return generateSignature("", SystemAuthType.INTERDC);
    }

    public static String generateSignature(String data, SystemAuthType systemAuthType) throws Exception
    {
        SecurityFilterProperties props = currentProperties();
        String serviceName = props.getSecurityProperties().getProperty("service.name");
        String privateKey = props.getSecurityProperties().getProperty(systemAuthType.getValue() + ".private.key");
        if(!isValid(serviceName) || !isValid(privateKey))
        {
            throw new IAMSecurityException("ISC_PRIVATE_KEY_NOT_CONFIGURED");
        }
        String content = encode(serviceName) + "." + System.currentTimeMillis() + "." + encode(data);
        Signature signer = Signature.getInstance("SHA256withRSA"); //No I18N
        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(HexFormat.of().parseHex(privateKey)))); //No I18N
        signer.update(content.getBytes(StandardCharsets.UTF_8));
        return content + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(signer.sign());
    }

    /**
     * Verifies an inter-service signature: known service, fresh, signed by that service. Returns
     * its data, or the service name when it carries none; null when it does not verify.
     */
    public static String verifySignatureAndGetData(String signature, SecurityRequestWrapper request)
    {
        String[] parts = verify(signature, request, SystemAuthType.ISC);
        return parts == null ? null : (parts[2].isEmpty() ? parts[0] : parts[2]);
    }

    /** The service that signed the request's system-auth header, or null. */
    public static String getServiceNameFromISCSignature(HttpServletRequest request)
    {
        String header = request.getHeader(SIGNATURE_HEADER);
        if(header == null || !header.startsWith(SIGNATURE_SCHEME))
        {
            return null;
        }
        String[] parts = verify(header.substring(SIGNATURE_SCHEME.length()), request, SystemAuthType.ISC);
        return parts == null ? null : parts[0];
    }

    /** Service name, time and data of a verified signature, else null. */
    static String[] verify(String signature, HttpServletRequest request, SystemAuthType systemAuthType)
    {
        try
        {
            String[] parts = signature.split("\\.", -1);
            SecurityFilterProperties props = request != null ? SecurityFilterProperties.getInstance(request) : null;
            if(parts.length != 4 || props == null)
            {
                return null;
            }
            String serviceName = decode(parts[0]);
            if(Math.abs(System.currentTimeMillis() - Long.parseLong(parts[1])) > SIGNATURE_VALIDITY_MILLIS)
            {
                return null;
            }
            Authenticator provider = props.getAuthenticationProvider();
            String publicKey = systemAuthType == SystemAuthType.ISC ? provider.getServicePublicKey(serviceName) : provider.getServicePublicKey(serviceName, systemAuthType.getValue());
            if(!isValid(publicKey))
            {
                return null;
            }
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(HexFormat.of().parseHex(publicKey))); //No I18N
            Signature verifier = Signature.getInstance("SHA256withRSA"); //No I18N
            verifier.initVerify(key);
            verifier.update((parts[0] + "." + parts[1] + "." + parts[2]).getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getUrlDecoder().decode(parts[3])) ? new String[]{serviceName, parts[1], decode(parts[2])} : null;
        }
        catch(Exception e)
        {
            LOGGER.log(Level.FINE, "Invalid system signature", e);
            return null;
        }
    }

    private static SecurityFilterProperties currentProperties()
    {
        Iterator<SecurityFilterProperties> filters = SecurityFilterProperties.FILTER_INSTANCES.values().iterator();
        if(!filters.hasNext())
        {
            throw new IAMSecurityException("INVALID_CONFIGURATION");
        }
        return filters.next();
    }

    private static String encode(String value)
    {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String value)
    {
        return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
