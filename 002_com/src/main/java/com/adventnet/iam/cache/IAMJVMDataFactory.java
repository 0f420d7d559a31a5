/*
 * Static accessors fetch users, emails, internal OAuth client scopes and service public keys
 * through the AgentEntityFactory enum. Each constant lazily builds one BaseJVMCacheFactory with
 * its own key scheme, loader and sizing, kept in its fact field and shared by every caller. A
 * Redis notification handler maps a message's factory name to a constant and evicts the given
 * keys. For users it also clears ticket and token caches.
 */
package com.adventnet.iam.cache;

import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.PasswordManager;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.UserEmail;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.OAuthScopeProto;
import com.zoho.accounts.messaging.RedisMessageHandle;
import com.zoho.resource.RedisMessageProto;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IAMJVMDataFactory {

 	private static final Logger LOGGER = Logger.getLogger(IAMJVMDataFactory.class.getName());
 	
 	public static User getUser(String zuid)  throws IAMException{
 		return (User) AgentEntityFactory.USER.getInstance().get(zuid);
    }
    
    public static UserEmail getUserEmail(String email) throws IAMException {
    	return (UserEmail) AgentEntityFactory.USER_EMAIL.getInstance().get(email);
    }
    
    /**
     * The portal id only chooses the OAuth API to load from and is left out of the cache key, so
     * one client zid and service share an entry across portal ids.
     */
    public static List<OAuthScopeProto.OAuthScopePro> getInternalOAuthClientScopes(String clientPortalId, String clientZid,String serviceName) throws IAMException{
    	return  (List<OAuthScopeProto.OAuthScopePro>) AgentEntityFactory.OAUTH_CLIENT_SCOPES.getInstance().get(clientPortalId,clientZid,serviceName);
    }
    
    /**
     * A null dc name selects the inter-service key. An IAMException from the lookup is logged and
     * returned as null.
     */
    public static JWPublicKey getInterServicePublicKey(String serviceName) {
    	try  {
    		return (JWPublicKey) AgentEntityFactory.SERVICE_PUBLIC_KEY.getInstance().get(serviceName, IAMUtil.TokenType.SYSTEM_AUTH, null);
    	} catch(IAMException ex) {
    		LOGGER.log(Level.WARNING, "Exception when loading Serivce ISC Public Key: {0}",serviceName);
    		return null;
    	}
    }
    
    public static JWPublicKey getInterDCPublicKey(String serviceName, String dcName) {
    	try {
    		return (JWPublicKey) AgentEntityFactory.SERVICE_PUBLIC_KEY.getInstance().get(serviceName, IAMUtil.TokenType.INTERDC_SYSTEM_AUTH, dcName);
    	} catch(IAMException ex) {
    		LOGGER.log(Level.WARNING, "Exception when loading Serivce ISC Public Key: {0}, dcName: {1}",new Object[] {serviceName,dcName});
    		return  null;
    	}
    } 
	
	/**
	 * Factory names match constants case-insensitively, and an unknown name or a missing factory
	 * part is ignored. The key string may hold several comma-separated keys.
	 */
	@RedisMessageHandle
	public static void remove(RedisMessageProto.IAMNotification msg) {
		 if(msg.getFactory()!= null) {
			AgentEntityFactory factory = AgentEntityFactory.getEntityFactory(msg.getFactory().getFactoryname());
			if( factory != null) {
				String cacheKey = msg.getFactory().getKey();
				factory.remove(cacheKey);
				// For users the whole key string also goes to the ticket, OAuth token, token
				// manager and password caches. Any exception there is logged, so it can't escape
				// the handler after the cache eviction.
				if(factory ==AgentEntityFactory.USER ) {
					try {
						TicketManager.deleteTickets(cacheKey);
						OAuthTokenManager.clearAuthTokenCache(cacheKey);
						AbstractTokenManager.clearAllUserCache(cacheKey);
						PasswordManager.clearUserTicket(cacheKey);
					}catch(Exception ex) {
						LOGGER.log(Level.WARNING, "Exception in clearing user tickets/tokens for: " + cacheKey, ex);
					}
				}
			}
		 }
	}
	public enum AgentEntityFactory implements EntityDescriptor {
		USER{
		
			@Override
	        BaseJVMCacheFactory<?, ?> createInstance() {
				return new BaseJVMCacheFactory<String, User>() {
		        	
		        	@Override
		        	public String constructKey(Object... reqValues) {
		        		return reqValues[0].toString();
		        	}
		        	
		        	@Override
		        	public User load(Object... reqValues) throws IAMException {
		        		return IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(reqValues[0].toString());
		        	}
		        	
		        	@Override
		        	public User remove(String key) {
		        		return super.remove(key);
		        	}
		        	// Users get an expiry of 10*60*1000 = 600000 ms in place of the base value of
		        	// -1.
		        	@Override
		        	int getExpiryTime() {
		        		  return 10*60*1000;
		        	}
		        };
		    }
		}
		,
		USER_EMAIL{
			@Override
	        BaseJVMCacheFactory<?, ?> createInstance() {
				return new BaseJVMCacheFactory<String, UserEmail>() {
					
					@Override
					public String constructKey(Object... reqValues) {
						// Lower-casing lets addresses that differ only in case share one entry,
						// and load reuses this key, so the fetch also uses the lower-cased
						// address.
						return reqValues[0].toString().toLowerCase();
					}
					
					@Override
					public UserEmail load(Object... reqValues) throws IAMException {
						return IAMProxy._getIAMInstance().getUserAPI().getEmail(constructKey(reqValues));
					}
					
					// One fifth of the defaults: 1000/5 = 200 entries, evicted 100/5 = 20 at a
					// time.
					@Override
					int getMaxEntries() {
						return super.getMaxEntries() / 5;
					}
					@Override
					int getEvictionBatchSize() {
						return super.getEvictionBatchSize() / 5;
					}
					
				};
				}
		
		},
		OAUTH_CLIENT_SCOPES {
		
		@Override
        BaseJVMCacheFactory<?, ?> createInstance() {
			return new BaseJVMCacheFactory<String, List<OAuthScopeProto.OAuthScopePro>>() {
	        	
	        	@Override
	        	public String constructKey(Object... reqValues) {
	        		// The key is the client zid, an underscore and the lower-cased service name;
	        		// for example, zid 123 and service Mail give 123_mail.
	        		return new StringBuilder().append(reqValues[1]).append("_").append(reqValues[2].toString().toLowerCase()).toString();
	        	}
	        	
	        	@Override
	        	public List<OAuthScopeProto.OAuthScopePro> load(Object... reqValues) throws IAMException {
	        		return IAMProxy._getIAMInstance().getOAuthAPI( reqValues[0] != null ? reqValues[0].toString() : null).getInternalClientScopesProto(reqValues[1].toString(), reqValues[2].toString());
	        	}
	        	
	        	@Override
	        	int getMaxEntries() {
            		// A default of 25 entries gives an eviction batch of 25/10 = 2 by integer
            		// division.
            		return AccountsConfiguration.<Integer>getConfigurationTyped("clientscopes.cache.factory.max.entries", 25);
            	}
	        	
	        	@Override
	        	int getEvictionBatchSize() {
	            		return  this.getMaxEntries()/10;
	            	}
	        	@Override
	            int getIdleTime() {
	            		// The validity setting is in minutes, so the default 10 becomes 600000 ms.
	            		return AccountsConfiguration.<Integer>getConfigurationTyped("clientscopes.cache.factory.validity",10) * 60 * 1000;
	            	}	
	        };
	    }
	
		}
		,
		SERVICE_PUBLIC_KEY {
			
		@Override
        BaseJVMCacheFactory<?, ?> createInstance() {
			return new BaseJVMCacheFactory<String, JWPublicKey>() {
	        	
	        	@Override
	        	public String constructKey(Object... reqValues) {
	        		// All three arguments, service name, token type and dc name, are joined with
	        		// underscores, so one service gets separate entries per token type and data
	        		// centre.
	        		return IAMUtil.join("_", reqValues);
	        	}
	        	
	        	@Override
	        	public JWPublicKey load(Object... reqValues) throws IAMException {
	        		String serviceName = IAMUtil.isValid(reqValues[0]) ? reqValues[0].toString() : null;
	        		IAMUtil.TokenType type = (IAMUtil.TokenType) reqValues[1];
	        		String dcName = IAMUtil.isValid(reqValues[2]) ? reqValues[2].toString() : null;
	        		// Fetch failures return null instead of throwing, and since nulls aren't
	        		// cached, the next lookup for that key calls the API again.
	        		try {
						return IAMProxy._getIAMInstance().getServiceAPI().getServicePublicKeyVO(serviceName, type, dcName);
	        		} catch(IAMException ex) {
	        			LOGGER.log(Level.WARNING, "Exception :", ex);
	        			LOGGER.log(Level.WARNING, "API fetch failed for service public key {0}",this.constructKey(reqValues));
	        			return null;
	        		}
	        		
	        	}
	        	
	        	@Override
	        	int getMaxEntries() {
            		// The property is read as text with default "25", and the eviction batch below
            		// is a tenth of it, so 2 by default.
            		return IAMUtil.getInt(IAMProxy.getProperty("servicepubkey.cache.factory.max.entries", "25"));
            	}
	        	
	        	@Override
				int getEvictionBatchSize() {
	            	return  this.getMaxEntries() / 10;
	            }
	            @Override
				int getIdleTime() {
	            	// Default validity is 60 minutes, that is 3600000 ms.
	            	return AccountsConfiguration.<Integer>getConfigurationTyped("servicepubkey.cache.factory.validity", 60) * 60 * 1000;
	            }	
	        };
	    }
	
		};
		
		/**
		 * Built lazily by getInstance and volatile, so a factory published by one thread is fully
		 * visible to threads that read it without the lock.
		 */
		private volatile BaseJVMCacheFactory<?, ?> fact;

        
        BaseJVMCacheFactory<?, ?> createInstance() {
            // Reached only by a constant that doesn't override createInstance; every constant here
            // overrides it.
            throw new RuntimeException("Need to implement");
        }      
        
        static AgentEntityFactory getEntityFactory(String entityName) {
        	for(AgentEntityFactory entityFactory : AgentEntityFactory.values()) {
        		if(entityName.equalsIgnoreCase(entityFactory.name())) {
        			return entityFactory;
        		} 
        	}
        	// An unknown name gives null, which the Redis handler treats as nothing to evict.
        	return null;
        } 
        
        @Override
        public BaseJVMCacheFactory<?, ?> getInstance() {
        	// Double-checked locking on the interned constant name builds the cache at most once,
        	// even under concurrent first use.
        	if( fact == null ) {
        		synchronized (name().intern()) {
        			if( fact == null ) {
        				fact = createInstance();
        			}
        		}
        	}
        	return fact;
        }
        // keys may be a comma separated list
        @Override
        public void remove(String keys) {
        	// If the cache was never built there is nothing to evict, so nothing happens and the
        	// cache is not created.
        	if(fact != null) {
        		String[] bulkKeys = keys.split(",");
        		for(String key :bulkKeys) {
        			fact.remove(key);
        		}
        	}
        }
    
	}

}
