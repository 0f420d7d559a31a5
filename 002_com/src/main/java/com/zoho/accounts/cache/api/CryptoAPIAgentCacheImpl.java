/*
 * Reads secret keys and agent key pairs from the CRYPTO cache region and wraps CryptoUtil
 * encryption. getSecretKey treats a cached key that has expired as a miss by throwing
 * AGENT_CACHE_MISS_404, while a null from the cache passes through unchanged. encrypt and decrypt
 * log any failure at WARNING and rethrow it as IAMException E100 with the cause attached.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.CryptoAPIAgentCache;
import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMSecretKey;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CryptoAPIAgentCacheImpl implements CryptoAPIAgentCache {

	private static final Logger LOGGER= Logger.getLogger(CryptoAPIAgentCacheImpl.class.getName());

	@Override
	public IAMSecretKey getSecretKey(String keyLabel)throws IAMException
	{
		IAMSecretKey sk =  (IAMSecretKey) MemCacheUtil.getVOForAgentCache(MemCacheConstants.CRYPTO,MemCacheConstants.getCryptoSecretKey(keyLabel));
		// The null test comes first, so a missing key returns null instead of failing on
		// isExpired.
		if(sk != null && sk.isExpired()){
			throw new IAMException("AGENT_CACHE_MISS_404","Secret key expired");
		}
		return sk;
	}

	@Override
	public IAMSecretKey getAgentKeyPair(String oauthAppGroupID, int keyType) throws IAMException
	{
		return (IAMSecretKey) MemCacheUtil.getVOForAgentCache(MemCacheConstants.CRYPTO, MemCacheConstants.getAgentKeyPairKey(oauthAppGroupID, keyType));
	}

	@Override
	public String encrypt(String keyLabel,String plainText) throws IAMException {
		try{
			// Any exception, checked or unchecked, is caught here, so callers only ever see
			// IAMException.
			return CryptoUtil.encrypt(keyLabel, plainText);
		}catch(Exception e){
			LOGGER.log(Level.WARNING,e.getMessage(),e);
			throw new IAMException("E100",e);
		}
	}

	@Override
	public String decrypt(String keyLabel, String ciperText) throws IAMException {
		try{
			return CryptoUtil.decrypt(keyLabel, ciperText);
		}catch(Exception e){
			LOGGER.log(Level.WARNING,e.getMessage(),e);
			throw new IAMException("E100",e);
		}
	}

}
