/*
 * Holds one secret key with its label, the previous key, validity, algorithm, key length and
 * timestamps, and works out expiry from these. Each constructor builds a field map keyed by the
 * wire names and passes it to initialize. initialize turns any key given as a string into bytes,
 * writes the bytes back into the map, sets the fields, and only then calls super.initialize.
 * getExpiryTime and isExpired both prefer an explicit positive expiryTime and otherwise count
 * validityPeriod days from createdTime.
 */
package com.adventnet.iam;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@IAM2ProtoAnnotations.WireObject
public class IAMSecretKey extends VO {


    @IAM2ProtoAnnotations.WireField(name = "KEY_LABEL", number = 1)
    private String keyLabel = null;

    @IAM2ProtoAnnotations.WireField(name = "SECRET_KEY", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.MASK)
    private byte[] secretKey = null;

    @IAM2ProtoAnnotations.WireField(name = "PREVIOUS_SECRET_KEY", number = 3, kind = IAM2ProtoAnnotations.FIELDKIND.MASK)
    private byte[] previousSecretKey = null;

    /**
     * Counted in days, because expiry math multiplies it by ONEDAY; the default Integer.MAX_VALUE
     * makes the key practically never expire.
     */
    @IAM2ProtoAnnotations.WireField(name = "VALIDITY_PERIOD", number = 4)
    private int validityPeriod = Integer.MAX_VALUE;

    @IAM2ProtoAnnotations.WireField(name = "KEY_ALGORITHM", number = 5)
    private String keyAlgorithm = "AES";

    @IAM2ProtoAnnotations.WireField(name = "KEY_LENGTH", number = 6)
    private int keyLength = 128;

    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 7)
    private long createdTime = -1;
    
    /**
     * Only a positive value is used; -1 or 0 means expiry is derived from createdTime and
     * validityPeriod.
     */
    @IAM2ProtoAnnotations.WireField(name = "EXPIRY_TIME", number = 8)
    private long expiryTime = -1;

    /**
     * Evaluated in int arithmetic as 86,400,000 ms, which fits in an int before it is widened to
     * long.
     */
    static final long ONEDAY = 24*60*60*1000;

    public IAMSecretKey(){

    }

    /**
     * @param json Contains
     *  "key_id" - Unique Key Identifier,
     *  "key" - Base64 encoded Secret Key,
     *  "previousKey" - Base64 encoded previous Secret Key,
     *  "validity"  - Validity in Days from createdTime,
     *  "algorithm" - Encryption Algorithm,
     *  "key_size"  - Encryption Key Length in bits,
     *  "created_time"  - Milliseconds when the key was Created
     */
    public IAMSecretKey(JSONObject json){
        // org.json's optInt and optLong return 0 for absent keys, so a JSON without "validity"
        // yields validity 0 rather than the MAX_VALUE default. No EXPIRY_TIME entry is written, so
        // expiry is derived.
        Map<String,Object> map = new HashMap<>();
        map.put("KEY_LABEL",json.optString("key_id"));
        // The basic Base64 decoder throws IllegalArgumentException on malformed input, so a bad
        // "key" value fails construction.
        map.put("SECRET_KEY",json.has("key")? Base64.getDecoder().decode(json.optString("key")) : null);
        map.put("PREVIOUS_SECRET_KEY",json.has("previousKey") ? Base64.getDecoder().decode(json.optString("previousKey")) : null);
        map.put("VALIDITY_PERIOD",json.optInt("validity"));
        map.put("KEY_ALGORITHM",json.optString("algorithm"));
        map.put("KEY_LENGTH",json.optInt("key_size"));
        map.put("CREATED_TIME",json.optLong("created_time"));
        initialize(map);
    }

    /**
     * @param keyLabel Unique Key Identifier
     * @param secretKey Secret Key
     * @param previousSecretKey Previous Secret Key
     * @param validityPeriod Validty of the Secret Key
     * @param algorithm Encryption Algorithm
     * @param keyLength Encryption Key Length
     */
    public IAMSecretKey(String keyLabel,byte[] secretKey,String previousSecretKey,int validityPeriod,String algorithm,int keyLength){
        Map<String,Object> map = new HashMap<>();
        map.put("KEY_LABEL",keyLabel);
        // The key goes into the map in B2S form; initialize sees that it isn't a byte array and
        // converts it back with S2B.
        map.put("SECRET_KEY",B2S(secretKey));
        map.put("PREVIOUS_SECRET_KEY",S2B(previousSecretKey));
        map.put("VALIDITY_PERIOD",validityPeriod);
        map.put("KEY_ALGORITHM",algorithm);
        map.put("KEY_LENGTH",keyLength);
        map.put("CREATED_TIME",System.currentTimeMillis());
        initialize(map);
    }

    /**
     * Only this constructor passes the map to the superclass constructor as well as to initialize.
     */
    public IAMSecretKey(Map<String,Object> map){
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String,Object> map){
        keyLabel = (String)map.get("KEY_LABEL");
        Object sk = map.get("SECRET_KEY");
        if(sk instanceof byte[]){
            secretKey = (byte[])sk;
        }else{
            // Writing the converted bytes back means super.initialize and later map readers see a
            // byte array, not the string form.
            map.put("SECRET_KEY",secretKey = S2B((String)sk));
        }

        sk = map.get("PREVIOUS_SECRET_KEY");
        // A missing previous key leaves the field as it was (null for a new instance), with no
        // conversion attempted.
        if(sk != null) {
            if (sk instanceof byte[]) {
                previousSecretKey = (byte[]) sk;
            } else {
                map.put("PREVIOUS_SECRET_KEY", previousSecretKey = S2B((String) sk));
            }
        }
        validityPeriod = getInteger(map,"VALIDITY_PERIOD",Integer.MAX_VALUE);
        expiryTime = getLong(map,"EXPIRY_TIME",-1);
        keyAlgorithm = (String)map.get("KEY_ALGORITHM");
        keyLength = getInteger(map,"KEY_LENGTH",128);
        createdTime = getLong(map,"CREATED_TIME",System.currentTimeMillis());

        // Runs last so the superclass sees the map after both key entries have been normalised to
        // bytes.
        super.initialize(map);
    }


    public byte[] getSecretKey(){
        return secretKey;
    }
    public byte[] getPreviousSecretKey(){
        return previousSecretKey;
    }
    public String getKeyLabel(){
        return keyLabel;
    }
    public int getValidityPeriod(){
        return validityPeriod;
    }
    public long getExpiryTime() {
		// The int validity is multiplied by a long, so the product is long and cannot overflow
		// int; validity 30 with createdTime 0 gives 2,592,000,000 ms.
		return expiryTime > 0 ? expiryTime : createdTime + (getValidityPeriod() * ONEDAY);
	}
    public String getKeyAlgorithm(){
        return keyAlgorithm;
    }
    public int getKeyLength(){
        return keyLength;
    }
    public long getCreatedTime(){
        return createdTime;
    }
    public boolean isExpired(){
        // Elapsed time is compared in milliseconds, so with validity 30 the key counts as expired
        // as soon as 30 full days have passed.
        return (expiryTime > 0) ? (System.currentTimeMillis() > expiryTime) : (System.currentTimeMillis() - createdTime) > (validityPeriod * ONEDAY);
    }
}
