package com.adventnet.iam;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.spec.KeySpec;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * CryptoUtil class is for providing common methods to encrypt and decrypt data.
 */
public class CryptoUtil {

    private static final Logger logger = Logger.getLogger(CryptoUtil.class.getName());
    
    static final ThreadLocal<HashMap<String, Encryptor>> ENCRYPTORS = new ThreadLocal<HashMap<String, Encryptor>>() {
        @Override
        protected java.util.HashMap<String, Encryptor> initialValue() {
            return new HashMap<String, Encryptor>();
        }
    };
    
    static final ThreadLocal<HashMap<String, Encryptor>> OLDENCRYPTORS = new ThreadLocal<HashMap<String, Encryptor>>() {
        @Override
        protected java.util.HashMap<String, Encryptor> initialValue() {
            return new HashMap<String, Encryptor>();
        }
    };
    
    public static final Pattern BASE16ENC_PATTERN = Pattern.compile("[0-9a-f]+");
    
   /**
    * <p>Separates the plain text length, which is prepended to the plain text before encrypting,
    * from the plain text itself.
    */
    private static String LEN_DELIM = "#ZIAMLEN#";
    
    /**
     * sets the Length Delimiter. If not set, LEN_DELIM is <CODE>#ZIAMLEN#</CODE>
     * @param lengthDelim
     */
    public static void setLengthDelimiter(String lengthDelim)
    {
    	if(IAMUtil.isValid(lengthDelim))
    	{
    		LEN_DELIM = lengthDelim;
    	}
    }

    /**
     * <p>Generate a Key for the Given algorithm.
     *
     * @param algorithm The algorithm to use for KeyGeneration. <br>
     *                  For AES Key Generation, use the algorithm string as "AES"
     * @return byte[]   The byte[] representing the generated Key.
     */
    public static byte[] generateKey (
            String algorithm) throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        SecretKey key = keyGen.generateKey();
        byte[] keyBytes = key.getEncoded();
        return keyBytes;
    }

    /**
     * <p>Encrypt the given String using the secret with AES_KEY and returns the
     * BASE16 encoded String of the encrypted String.
     *
     * @param plainText String to be encrypted.
     * @return String representing the Encrypted Based16 - Encoded String.
     */
	@Deprecated
    public static String encrypt(String keyLabel, String plainText) throws Exception {
        return encrypt(keyLabel, plainText, false);
    }

    
    /**
     * <p>Encrypt the given String using the secret with AES_KEY and returns the
     * BASE16 encoded String of the encrypted String.
     *
     * @param plainText String to be encrypted.
     * @param percentEncode Encode the String as UTF 8 percentage encoding,if encrypted Cipher Text contains special characters
     * @return String representing the Encrypted Based16 - Encoded String.
     */
	@Deprecated
    public static String encrypt(String keyLabel, String plainText, boolean percentEncode) throws Exception {
        plainText= plainText.length()+ LEN_DELIM + plainText;
        Encryptor et = getEncryptor(keyLabel);
        return et.encrypt(plainText, percentEncode);
    }
    
    /**
     * <p>Encrypt the given String using the secret with AES_KEY and returns the
     * BASE64 encoded String of the encrypted String.
     *
     * @param plainText String to be encrypted.
     * @return String representing the Encrypted Base64 - Encoded String.
     */
	@Deprecated
    public static String encryptUsingBase64(String keyLabel, String plainText) throws Exception {
        plainText= plainText.length()+ LEN_DELIM + plainText;
        Encryptor et = getEncryptor(keyLabel);
        return et.encryptUsingBase64(plainText);
    }

    /**
     * <p>Decrypt the BASE64 or BASE16 - Encoded string using the secret with keyLabel
     *
     * @param cipherText String, The BASE16 or BASE64 - Encoded String.
     * @return String    representing the Decrypted string.
     */
    public static String decrypt(String keyLabel, String cipherText) throws Exception {
        return decrypt(keyLabel, cipherText, false);
    }
    
    /**
     * <p>Decrypt the BASE64 or BASE16 - Encoded string using the secret with keyLabel
     *
     * @param cipherText String, The BASE16 or BASE64 - Encoded String.
     * @param percentDecode Decode the percentage encoded String
     * @return String    representing the Decrypted string.
     */
    public static String decrypt(String keyLabel, String cipherText,boolean percentDecode) throws Exception {
        Encryptor et = getEncryptor(keyLabel);
        String decStr = null;
        int tempLenIdx = -1;
        try
        {
        	decStr = et.decrypt(cipherText,percentDecode);
        	tempLenIdx = decStr.indexOf(LEN_DELIM);
        	if(tempLenIdx < 0)
        	{
        		throw new IAMException(IAMException.IAMErrorCode.E101);
        	}
        }
        catch(Exception e)
        {
            logger.log(Level.FINE, "Error in decryption try previous Encryptor: {0}", e.getMessage());
            try
            {
            	et = getOldEncryptor(keyLabel);
            	decStr = et.decrypt(cipherText, percentDecode);
                tempLenIdx = decStr.indexOf(LEN_DELIM);
            	if(tempLenIdx < 0)
            	{
            		throw new IAMException(IAMException.IAMErrorCode.E101);
            	}
            }
            catch(Exception ep)
            {
            	throw new IAMException(IAMException.IAMErrorCode.E101,ep.getMessage());
            }
        }
        int lenIdx = decStr.indexOf(LEN_DELIM);
        int calcLen = -1;
        if( lenIdx > 0 )
        {
        	try
        	{
        		calcLen = Integer.parseInt(decStr.substring(0, lenIdx));
        	}
        	catch(Exception e)
        	{
        		
        	}
        }
        if(calcLen >= 0)
        {
        	logger.log(Level.FINE, "Decrypted String length : {0}", calcLen);
        	decStr = decStr.substring(lenIdx+LEN_DELIM.length());
        	if(decStr.length() == calcLen)
        	{
        		return decStr;
        	}
        	else
        	{
        		logger.log(Level.WARNING, "Invalid data submitted for decryption");
        		throw new IAMException(IAMException.IAMErrorCode.E101,"Invalid data submitted for decryption");
        	}
        }
        else
        {
        	return decStr;
        }
    }

    /**
     * <p>Encrypt the input data with salt to add some random effect
     *
     * @param keyLabel representing the label for secret key to encrypt with
     * @param plainText String to be encrypted.
     * @param delimiter to be added before encryption. This delimiter helps identify that the decryption is success when
     * used with decryptWithSalt
     * @param percentEncode passed on to encrypt
     * @return String representing the Encrypted Based16 - Encoded String.
     */
    public static String encryptWithSalt(String keyLabel,String plainText,String delimiter,boolean percentEncode) throws Exception {
		plainText=plainText+delimiter+System.currentTimeMillis();
		return encrypt(keyLabel, plainText, percentEncode);
	}

    /**
     * <p>Encrypt the input data with salt to add some random effect
     *
     * @param keyLabel representing the label for secret key to encrypt with
     * @param plainText String to be encrypted.
     * @param delimiter to be added before encryption. This delimiter helps identify that the decryption is success when
     * used with decryptWithSalt
     * @param ticket String to be used as salt
     * @param percentEncode passed on to encrypt
     * @return String representing the Encrypted Based16 - Encoded String.
     */
    public static String encryptWithSalt(String keyLabel,String plainText,String delimiter, String ticket, boolean percentEncode) throws Exception {
        plainText=plainText+delimiter+ticket;
        return encrypt(keyLabel, plainText, percentEncode);
    }
    
    /**
     * <p>Decrypt the BASE64 or BASE16 - Encoded string using the secret with keyLabel
     *
     * @param cipherText String, The BASE16 or BASE64 - Encoded String.
     * @param percentDecode Decode the percentage encoded String
     * @return String    representing the Decrypted string.
     */
    public static String decryptWithSalt(String keyLabel, String cipherText, String delimiter, boolean percentDecode) throws Exception {
    	String plainText = decrypt(keyLabel,cipherText,percentDecode);
    	return plainText.substring(0,plainText.lastIndexOf(delimiter));
	}

    /**
     * <p>Returns the Encryptor object for the given keyLabel
     * @param keyLabel representing the label for secret key
     * @return Encryptor encryptor
     */
    public static Encryptor getEncryptor(String keyLabel) throws Exception
    {
        Encryptor et = getEncryptorFromThreadLocal(keyLabel);
        if (et == null || et.isCacheExpired()){
            IAMSecretKey sk = getSecretKey(keyLabel);
            if (sk == null) {
                throw new IAMException(IAMException.IAMErrorCode.Z101, keyLabel + " is not registered in IAM");
            }
            if(sk.getPreviousSecretKey()!=null){
                Encryptor oet = new Encryptor(sk, true);
                setOldEncryptorIntoThreadLocal(keyLabel, oet);
            }
            et = new Encryptor(sk);
            setEncryptorIntoThreadLocal(keyLabel, et);
        }
        return et;
    }

	private static IAMSecretKey getSecretKey(String keyLabel) throws Exception{

		IAMSecretKey sk = null;

		if(Boolean.parseBoolean(IAMProxy.getProperty("disable.iam.cryptoutil.decryption","false")) && !Pattern.compile(IAMProxy.getProperty("allowed.cryptoutil.decryption.keylabel.pattern",null)).matcher(keyLabel).matches()){
			logger.log(Level.SEVERE, "IAM Encryption blocked.Move to EAR Encryption");
			throw new IAMException(IAMException.IAMErrorCode.ACL03, "Service was restricted to use this API");
		}

		if(Boolean.parseBoolean(IAMProxy.getProperty("enable.decryption.using.ear.secretkey","false"))){

			try{
				String url = AccountsConfiguration.getConfigurationValue("ear.secretkey.fetch.url");
				url = url+"?key_label="+keyLabel;

				HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
				BufferedReader reader = null;
				StringBuilder result = new StringBuilder();
				try {
					urlConnection.setRequestMethod("POST");
					urlConnection.addRequestProperty("ZS-SystemAuthorization", "SystemAuth " + SecurityUtil.sign());
					urlConnection.connect();

					reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					String line;

					while ((line = reader.readLine()) != null) {
						result.append(line);
					}
				} finally {
					if (reader != null) {
						reader.close();
					}
					urlConnection.disconnect();
				}

				String apiResponse= result.toString();
				JSONObject json = new JSONObject(apiResponse);

				sk = new IAMSecretKey(json);
			}
			catch(Exception ex){
				logger.log(Level.SEVERE, "Exception occured while fetching secretkey from EAR ", ex);
				throw ex;
			}
		}
		else {
			sk = IAMProxy._getIAMInstance().getCryptoAPI().getSecretKey(keyLabel);
		}

		return sk;

	}

    /**
     * <p>Returns the Encryptor object which contains the previous key of given keyLabel
     * @param keyLabel representing the label for secret key
     * @return Encryptor
     */
    public static Encryptor getOldEncryptor(String keyLabel) throws Exception
    {
        Encryptor et = getOldEncryptorFromThreadLocal(keyLabel);
        if (et == null || et.isCacheExpired()){
            IAMSecretKey sk = getSecretKey(keyLabel);
            if (sk == null) {
                throw new IAMException(IAMException.IAMErrorCode.Z101, keyLabel + " is not registered in IAM");
            }
            Encryptor net = new Encryptor(sk);
            setEncryptorIntoThreadLocal(keyLabel, net);
            et = new Encryptor(sk, true);
            setOldEncryptorIntoThreadLocal(keyLabel, et);
        }
        return et;
    }
    
    /**
     * <p>Retrieves the Encryptor object from the threadlocal for the given keyLabel
     * @param keyLabel representing the label for secret key
     * @return Encryptor
     */
    private static Encryptor getEncryptorFromThreadLocal(String keyLabel)
    {
    	return ENCRYPTORS.get().get(keyLabel);
    }
    
    /**
     * <p>Sets the Insert Encryptor object into threadlocal with keyLabel as Key
     * @param keyLabel - UniqueKey 
     * @param encryptor - Encryptor Object
     * @return Encryptor - returns the encryptor object that is set previously, if any.
     */
    private static Encryptor setEncryptorIntoThreadLocal(String keyLabel,Encryptor encryptor)
    {
    	return ENCRYPTORS.get().put(keyLabel, encryptor);
    }
    /**
     * <p>Retrieves the Encryptor object for the old secretkey from the threadlocal for the given keyLabel
     * @param keyLabel representing the label for secret key
     * @return Encryptor
     */
    private static Encryptor getOldEncryptorFromThreadLocal(String keyLabel)
    {
    	return OLDENCRYPTORS.get().get(keyLabel);
    }
    
    /**
     * <p>Sets the Insert Encryptor object for the old secretkey into threadlocal with keyLabel as Key
     * @param keyLabel - UniqueKey 
     * @param encryptor - Encryptor Object
     * @return Encryptor - returns the encryptor object that is set previously, if any.
     */
    private static Encryptor setOldEncryptorIntoThreadLocal(String keyLabel,Encryptor encryptor)
    {
    	return OLDENCRYPTORS.get().put(keyLabel, encryptor);
    }

    public static class Encryptor{
        IAMSecretKey iamSecretKey;
        Cipher ecipher;
        Cipher dcipher;
        Cipher oldEcipher;
        Cipher oldDcipher;
        SecretKey key;
        String cipherDelim;
        String cipherIV;

        public Encryptor(IAMSecretKey iamSecretKey) throws Exception {
            this(iamSecretKey, false);
        }

        public Encryptor(IAMSecretKey sk, boolean initWithPreviousKey) throws Exception {

            String algorithm = sk.getKeyAlgorithm();

            byte[] keyBytes = initWithPreviousKey? sk.getPreviousSecretKey(): sk.getSecretKey();
            key = new SecretKeySpec(keyBytes, algorithm);

            String aesMode = IAMProxy.getProperty("AES.algorithm.mode",null);
            String mode = (aesMode!=null && "AES".equalsIgnoreCase(algorithm))?aesMode:algorithm;
            ecipher = Cipher.getInstance(mode);
            ecipher.init(Cipher.ENCRYPT_MODE, key);

            dcipher = Cipher.getInstance(mode);

            cipherDelim = IAMUtil.BASE16_ENCODE("_IAM_SECRET_".getBytes("UTF-8"));
            cipherIV = IAMUtil.BASE16_ENCODE(ecipher.getIV() == null ? new byte[0] : ecipher.getIV());

            oldEcipher = Cipher.getInstance(algorithm);
            oldEcipher.init(Cipher.ENCRYPT_MODE, key);
            oldDcipher = Cipher.getInstance(algorithm);
            oldDcipher.init(Cipher.DECRYPT_MODE, key);

            isCustomModeEnabled = aesMode!=null;
            iamSecretKey = sk;
        }

        /**
         * <p>Encrypt the given String using the instance's keyLabel and returns the
         * BASE16 encoded String of the encrypted String.
         *
         * @param plainText String to be encrypted.
         * @return String representing the Encrypted Based16 - Encoded String.
         */
        @Deprecated
        public String encrypt(String plainText) throws Exception {
            return encrypt(plainText, false);
        }

        /**
         * <p>Encrypt the given String using the instance's keyLabel and returns the
         * BASE16 encoded String of the encrypted String.
         *
         * @param plainText String to be encrypted.
         * @param percentEncode Encode the String as UTF 8 percentage encoding,if encrypted Cipher Text contains special characters
         * @return String representing the Encrypted Based16 - Encoded String.
         */
        @Deprecated
        public String encrypt(String plainText, boolean percentEncode) throws Exception
        {
            String keyLabel = iamSecretKey.getKeyLabel();
            if(Boolean.parseBoolean(IAMProxy.getProperty("disable.iam.cryptoutil.encryption","false")) && !Pattern.compile(IAMProxy.getProperty("allowed.cryptoutil.encryption.keylabel.pattern",null)).matcher(keyLabel).matches()){
                logger.log(Level.SEVERE, "IAM Encryption blocked.Move to EAR Encryption");
                throw new IAMException(IAMException.IAMErrorCode.ACL03, "Service was restricted to use this API");
            }

        	byte[] utf8 = plainText.getBytes("UTF-8");
            if(isCustomModeEnabled){
                ecipher.init(Cipher.ENCRYPT_MODE, key);
                cipherIV = IAMUtil.BASE16_ENCODE(ecipher.getIV() == null ? new byte[0] : ecipher.getIV());
                byte[] enc = ecipher.doFinal(utf8);
                return IAMUtil.BASE16_ENCODE(enc).concat(cipherDelim).concat(cipherIV);
            }else {
                byte[] enc = oldEcipher.doFinal(utf8);
                return IAMUtil.BASE16_ENCODE(enc);
            }
        }

        /**
         * <p>Encrypt the given String using the instance's keyLabel and returns the
         * BASE64 encoded String of the encrypted String.
         *
         * @param plainText String to be encrypted.
         * @return String representing the Encrypted Base64 - Encoded String.
         */
        @Deprecated
        public String encryptUsingBase64(String plainText) throws Exception {
            String keyLabel = iamSecretKey.getKeyLabel();
            if(Boolean.parseBoolean(IAMProxy.getProperty("disable.iam.cryptoutil.encryption","false")) && !Pattern.compile(IAMProxy.getProperty("allowed.cryptoutil.encryption.keylabel.pattern",null)).matcher(keyLabel).matches()){
                logger.log(Level.SEVERE, "IAM Encryption blocked.Move to EAR Encryption");
                throw new IAMException(IAMException.IAMErrorCode.ACL03, "Service was restricted to use this API");
            }

            byte[] utf8 = plainText.getBytes("UTF-8");
            if(isCustomModeEnabled){
                ecipher.init(Cipher.ENCRYPT_MODE, key);
                cipherIV = IAMUtil.BASE16_ENCODE(ecipher.getIV() == null ? new byte[0] : ecipher.getIV());
                byte[] enc = ecipher.doFinal(utf8);
                return IAMUtil.BASE64_ENCODE(enc).concat(cipherDelim).concat(cipherIV);
            }else {
                byte[] enc = oldEcipher.doFinal(utf8);
                return IAMUtil.BASE64_ENCODE(enc);
            }
        }

        /**
         * <p>Decrypt the BASE64 or BASE16 - Encoded string. This method will decrypt not percentage encoded String
         *
         * @param cipherText String, The BASE16 or BASE64 - Encoded String.
         * @return String    representing the Decrypted string.
         */
        public String decrypt(String cipherText) throws Exception {
            return decrypt(cipherText, false);
        }

        /**
         * <p>Decrypt the BASE64 or BASE16 - Encoded string.
         *
         * @param cipherText String, The BASE16 or BASE64 - Encoded String.
         * @param percentDecode Decode the percentage encoded String
         * @return String    representing the Decrypted string.
         */
        public String decrypt(String cipherText, boolean percentDecode) throws Exception {
            boolean isCustomMode = false;

            if(isCustomModeEnabled && cipherText.indexOf(cipherDelim) != -1){
                byte[] ivBytes = IAMUtil.BASE16_DECODE(cipherText.split(cipherDelim)[1]);
                cipherText = cipherText.split(cipherDelim)[0];
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                dcipher.init(Cipher.DECRYPT_MODE, key, iv);
                isCustomMode = true;
            }

            if(!isCustomMode){
                logger.log(Level.FINE, "Default mode dcipher selected for the cipherText {0}", cipherText);
            }

            byte[] dec = null;

            if(CryptoUtil.BASE16ENC_PATTERN.matcher(cipherText).matches()){
                dec = IAMUtil.BASE16_DECODE(cipherText);
            }else {
                cipherText = percentDecode ? decodePercent(cipherText) : cipherText;
                dec = IAMUtil.BASE64_DECODE(cipherText);
            }

            return isCustomMode ?
                    new String(dcipher.doFinal(dec), "UTF8") : new String(oldDcipher.doFinal(dec), "UTF8");
        }

        public boolean isCacheExpired(){
            return iamSecretKey.isExpired();
        }
        
        public String decryptUsingCustomMode(String cipherText,boolean percentDecode, String aesMode) throws Exception{

            Cipher dcipher =Cipher.getInstance(aesMode);

            if(cipherText.indexOf(cipherDelim) != -1){
                byte[] ivBytes = IAMUtil.BASE16_DECODE(cipherText.split(cipherDelim)[1]);
                cipherText = cipherText.split(cipherDelim)[0];
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                dcipher.init(Cipher.DECRYPT_MODE, key, iv);
            }

            byte[] dec = null;

            if(CryptoUtil.BASE16ENC_PATTERN.matcher(cipherText).matches()){
                dec = IAMUtil.BASE16_DECODE(cipherText);
            }else {
            	cipherText = percentDecode ? decodePercent(cipherText) : cipherText;
                dec = IAMUtil.BASE64_DECODE(cipherText);
            }

            return new String(dcipher.doFinal(dec) , "UTF8");
        }
        
    }


    private static KeySpec desKeySpec = null;
    private static SecretKeyFactory desKeyFactory = null;
    private static Cipher desCipher = null;
    private static String desKey = null;
    private static final String ENCODING = "UTF-8";
    private static boolean initialized =false;
    private static boolean isCustomModeEnabled = false;
    
    /**
     * <p>Initializes the DES cipher from the com.adventnet.iam.secretkey system property.
     */
    public static void init() {
        try {
            desKey = System.getProperty("com.adventnet.iam.secretkey");
            if (desKey == null)
                throw new RuntimeException("com.adventnet.iam.secretkey system property not set");

    		desKeySpec = new DESKeySpec(desKey.getBytes(ENCODING));
            desKeyFactory = SecretKeyFactory.getInstance("DES");
            desCipher = Cipher.getInstance("DES");
            initialized = true;

            isCustomModeEnabled = IAMProxy.getProperty("AES.algorithm.mode",null)!=null;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * <p>Encrypt the given String using the secret with SYSTEM_PROPERTY key com.adventnet.iam.secretkey and returns the
     * BASE16 encoded String of the encrypted String.
     *
     * @param plainText String to be encrypted.
     * @return String representing the Encrypted Based16 - Encoded String.
     */
    public static synchronized String encrypt(String plainText) throws Exception {
        return encrypt(plainText, false);
    }
    
    /**
     * <p>Encrypt the given String using the secret with SYSTEM_PROPERTY key com.adventnet.iam.secretkey and returns the
     * BASE16 encoded String of the encrypted String.
     *
     * @param plainText String to be encrypted.
     * @param percentEncode Encode the String as UTF 8 percentage encoding,if encrypted Cipher Text contains special characters
     * @return String representing the Encrypted Based16 - Encoded String.
     */
    public static synchronized String encrypt(String plainText, boolean percentEncode) throws Exception {

        if(isCustomModeEnabled){
            return encrypt(getServiceKeyLabel(), plainText, percentEncode);
        }

    	if( !initialized ) {
    		init();
    	}
        SecretKey key = desKeyFactory.generateSecret(desKeySpec);
    	desCipher.init(Cipher.ENCRYPT_MODE, key );
        byte[] cleartext = plainText.getBytes(ENCODING);
        byte[] ciphertext = desCipher.doFinal(cleartext);
        return IAMUtil.BASE16_ENCODE(ciphertext);
    }

    /**
     * <p>Decrypt the BASE64 or BASE16 - Encoded string using the secret with SYSTEM_PROPERTY key com.adventnet.iam.secretkey
     *
     * @param cipherText String, The BASE16 or BASE64 - Encoded String.
     * @return String    representing the Decrypted string.
     */
	@Deprecated
    public static synchronized String decrypt(String cipherText) throws Exception {
        return decrypt(cipherText, false);
    }

    /**
     * <p>Decrypt the BASE64 or BASE16 - Encoded string using the secret with SYSTEM_PROPERTY key com.adventnet.iam.secretkey
     *
     * @param cipherText String, The BASE16 or BASE64 - Encoded String.
     * @param decodePercent Decode the percentage encoded String
     * @return String    representing the Decrypted string.
     */
	@Deprecated
    public static synchronized String decrypt(String cipherText,boolean decodePercent) throws Exception {

        if(isCustomModeEnabled){
            try {
                return decrypt(getServiceKeyLabel(), cipherText, decodePercent);
            }catch (Exception ex){
                logger.log(Level.FINE, "Error in decryption try old DES decryptor. cipherText is " + cipherText, ex);
                if( !initialized ) {
                    init();
                }
                SecretKey key = desKeyFactory.generateSecret(desKeySpec);
                desCipher.init(Cipher.DECRYPT_MODE, key);
                byte[] cleartext = null;
                if(BASE16ENC_PATTERN.matcher(cipherText).matches()){
                    cleartext = IAMUtil.BASE16_DECODE(cipherText);
                }else {
                    cipherText = decodePercent ? decodePercent(cipherText) : cipherText;
                    cleartext = IAMUtil.BASE64_DECODE(cipherText);
                }
                byte[] ctext = desCipher.doFinal(cleartext);
                return new String(ctext, ENCODING);
            }
        }

        if( !initialized ) {
    		init();
    	}
        SecretKey key = desKeyFactory.generateSecret(desKeySpec);
        desCipher.init(Cipher.DECRYPT_MODE, key);
        byte[] cleartext = null;
        if(BASE16ENC_PATTERN.matcher(cipherText).matches()){
            cleartext = IAMUtil.BASE16_DECODE(cipherText);
        }else {
            cipherText = decodePercent ? decodePercent(cipherText) : cipherText;
            cleartext = IAMUtil.BASE64_DECODE(cipherText);
        }
        byte[] ctext = desCipher.doFinal(cleartext);
        return new String(ctext, ENCODING);
    }

    /**
     *
     * @param cipherText String, The BASE16 or BASE64 - Encoded String.
     * @param aesMode representing the custom mode that is configured.
     * @return String    representing the Decrypted string.
     */
	@Deprecated
    public static synchronized String decryptUsingCustomMode(String cipherText,String aesMode) throws Exception{
        return decryptUsingCustomMode(cipherText, false, aesMode);
    }

    /**
     *
     * @param cipherText String, The BASE16 or BASE64 - Encoded String.
     * @param decodePercent Decode the percentage encoded String
     * @param aesMode representing the custom mode that is configured.
     * @return String    representing the Decrypted string.
     */
	@Deprecated
    public static synchronized String decryptUsingCustomMode(String cipherText,boolean decodePercent, String aesMode) throws Exception{
        
        return decryptUsingCustomMode(getServiceKeyLabel(), cipherText, decodePercent, aesMode);
    }
    /**
     * <p>Decrypt the BASE64 or BASE16 - Encoded string using the secret with KeyLabel
     *
     * @param keyLabel representing the label for secret key
     * @param cipherText String, The BASE16 or BASE64 - Encoded String.
     * @param percentDecode Decode the percentage encoded String
     * @return String    representing the Decrypted string.
     */
	@Deprecated
    public static String decryptUsingCustomMode(String keyLabel,String cipherText,boolean percentDecode, String aesMode) throws Exception{
       	Encryptor et = getEncryptor(keyLabel);
        String decStr = null;
        int tempLenIdx = -1;
        try
        {
        	decStr = et.decryptUsingCustomMode(cipherText,percentDecode,aesMode);
        	tempLenIdx = decStr.indexOf(LEN_DELIM);
        	if(tempLenIdx < 0)
        	{
        		throw new IAMException(IAMException.IAMErrorCode.E101);
        	}
        }
        catch(Exception e)
        {
            logger.log(Level.FINE, "Error in decryption try previous Encryptor: {0}", e.getMessage());
            try
            {
            	et = getOldEncryptor(keyLabel);
            	decStr = et.decryptUsingCustomMode(cipherText, percentDecode, aesMode);
                tempLenIdx = decStr.indexOf(LEN_DELIM);
            	if(tempLenIdx < 0)
            	{
            		throw new IAMException(IAMException.IAMErrorCode.E101);
            	}
            }
            catch(GeneralSecurityException ep)
            {
            	throw new IAMException(IAMException.IAMErrorCode.E101,e.getMessage());
            }
        }
        int lenIdx = decStr.indexOf(LEN_DELIM);
        int calcLen = -1;
        if( lenIdx > 0 )
        {
        	try
        	{
        		calcLen = Integer.parseInt(decStr.substring(0, lenIdx));
        	}
        	catch(Exception e)
        	{
        		
        	}
        }
        if(calcLen >= 0)
        {
        	logger.log(Level.FINE, "Decrypted String length : {0}", calcLen);
        	decStr = decStr.substring(lenIdx+LEN_DELIM.length());
        	if(decStr.length() == calcLen)
        	{
        		return decStr;
        	}
        	else
        	{
        		logger.log(Level.WARNING, "Invalid data submitted for decryption");
        		throw new IAMException(IAMException.IAMErrorCode.E101,"Invalid data submitted for decryption");
        	}
        }
        else
        {
        	return decStr;
        }
    }

    /**
     * <P>Convert the given byte [] to String.
     *
     * @param bytes The byte [] that has to be converted.
     * @return String    representing the converted string.
     */
    /*
    Basically used to convert a byte[] array to a String.
    */
    public static String B2S(byte[] bytes) {
        StringBuilder stringBuffer  = new StringBuilder();
        for (byte c : bytes) {
            stringBuffer.append((char) c);
        }
        return stringBuffer.toString();
    }

    /**
     * <p>Encode the input string with UTF-8 encoding
     *
     * @param s to be encoded
     * @return Encoded String
     */
    public static String percentEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException wow) {
            throw new RuntimeException(wow.getMessage(), wow);
        }
    }

    /**
     * <p>Decodes the given UTF-8 encoded string
     *
     * @param s to be decoded
     * @return decoded String
     */
    public static String decodePercent(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException wow) {
            throw new RuntimeException(wow.getMessage(), wow);
        }
    }

    /**
     * <P>Generates a sha512 hex encoded string
     *
     * @param input to be hex encoded
     * @return sha512 hex encoded string
     */
    public static String sha512Hex (String input){

        try {
            MessageDigest md = IAMUtil.SHA512();
            md.reset();
            md.update(input.getBytes(ENCODING));
            byte[] b = md.digest();
            return IAMUtil.BASE16_ENCODE(b);
        } catch (Exception e){
            logger.log(Level.WARNING, "", e);
            return input;
        }
    }

    /**
     * <p>Gets the serviceName specific secerectKey Label 
     * @param serviceName
     * @return secret Label for serviceName
     */
    public static String getServiceSecretKeyLabel(String serviceName){

    	return IAMUtil.isValid(serviceName)? (serviceName.toLowerCase() + "_secret" ) : null;
    }

    /**
     * <p>Gets the current serviceName specific secerectKey Label
     * @return Secret key Label of the current service
     */
    private static String getServiceKeyLabel(){

        return getServiceSecretKeyLabel(IAMProxy.getServiceName());
    }
}
