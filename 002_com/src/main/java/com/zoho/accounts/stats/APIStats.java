/*
 * Records API call statistics in a CacheStats backend and gives each reflected Method a numeric id
 * by hashing its signature. Until startAPIStats builds the full Redis-backed instance, getInstance
 * lazily makes a hash-only instance so ids can still be hashed, while recordStat records nothing.
 * Each stat increments a field (method id plus result code) under a key made of date-hour, service
 * id, IP and invocation source. Ids are cached per Method in concurrent maps, so each signature is
 * hashed at most once per map.
 */
package com.zoho.accounts.stats;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class APIStats {

	/**
	 * Null, hash-only (isInitedForHash true) or fully initialized; only startAPIStats moves it to
	 * the full state.
	 */
	private static CacheStats instance;
	private static Map<Method, String> methodHashMap = new ConcurrentHashMap<>();
	private static Map<Method, String> methodOldHashMap = new ConcurrentHashMap<>();
    private static boolean isInitedForHash = false;
    
	protected String currentServiceName = null;
	protected String currentIP = null;
	
	private static final Logger LOGGER = Logger.getLogger(APIStats.class.getName());
			
	public static void startAPIStats(int currentServiceId , String currentServerIp ,String redisIp, int redisPort, Properties props , String authString){
		// Checked again under the lock; once a full instance exists, later calls change nothing,
		// so the first call's arguments win.
		if(!isInited()) {
			synchronized(APIStats.class) {
				// Replace a hash-only instance with a fully initialized one
				if(isInitedForHash || instance == null) {
					instance = CacheStats.CacheStatsImpl.REDIS_STATS.createInstance(currentServiceId, currentServerIp, redisIp, redisPort, props, authString, CacheStats.StatsType.API_STATS);
					isInitedForHash = false;
				}
			}
		}
		
	}
    
    /**
     * Double-checked creation of a hash-only instance; an existing instance, hash-only or full, is
     * returned unchanged.
     */
    private static CacheStats getInstance() {
    	if(instance == null) {
    		synchronized(APIStats.class) {
				if(instance == null) {
					instance = CacheStats.CacheStatsImpl.REDIS_STATS.createInstanceForHash();
					isInitedForHash = true;
				}
			}
    	}
		return instance;
    }
	
    public static boolean isInited() {
        return (instance != null && !isInitedForHash);
    }
    
	public static void updateServiceId(int serviceId){
	}
	
	public static void recordStat(int serviceId,String ip , InvokedBy invokedBy , Method m, APIResultType type, String msg) {
        // Skipped while only the hash-only instance exists or the backend reports it is halted.
        if(isInited()&&!instance.isHalted()) {
        	
            // For example service 5, ip "h1" and SERVER_INVOCATION give "<dateHour>_5_h1_1".
            String key = CacheStats.getDateHour(System.currentTimeMillis()) + "_"+  serviceId + "_"+ ip + "_" + invokedBy.getType();
            // For example SERVER_EXCEPTION with msg "timeout" gives "<methodId>_8:timeout"; with a
            // null msg it is "<methodId>_8".
            String field = APIStats.getMethodId(m) + "_" + type.getString(msg);
            instance.incrementStat(key, field);
        }
	}
	
	public static String getMethodSignature(Method method) {
		
		  Class<?> returnType = method.getReturnType();
		  Class<?> declaringClass= method.getDeclaringClass();
		  
		  IAMAPIAccessHandler.APIDomain annotation = declaringClass.getDeclaredAnnotation(IAMAPIAccessHandler.APIDomain.class);
		  
		  if(annotation == null)
		  {
			  LOGGER.log(Level.FINE , "@APIDomain annotation missing :: Falling back to the Old Method ID for {0}", declaringClass.getName());
			  return APIStats.getOldMethodSignature(method);
		  }
		  
		  String apiDomain = annotation.value();
          
		  String methodName=method.getName();
		  Class<?>[] params = method.getParameterTypes();
		  String methodSignature = apiDomain + "." + methodName + "(";
		  
		  // Commas go only between parameters; a method with no parameters yields "()".
		  for (int i = 0; i < params.length; i++) {
			  if (i < params.length - 1) {
				  methodSignature = methodSignature + params[i].getName() + ",";
			  } else {
				  methodSignature = methodSignature + params[i].getName();
			  }
		  }
		  methodSignature = methodSignature + ")-" + returnType.getName();
		  
		  return methodSignature;

	}
	
    /**
     * Same layout as getMethodSignature but prefixed by the declaring class's canonical name, with
     * no annotation lookup.
     */
    public static String getOldMethodSignature(Method m) {  
		  Class returnType = m.getReturnType();
		  Class declaringClass= m.getDeclaringClass();
		  String name=m.getName();
		  Class[] params = m.getParameterTypes();
		  String methodSignature = declaringClass.getCanonicalName() + "."+ name + "(";
		  
		  for (int i = 0; i < params.length; i++) {
			  if (i < params.length - 1) {
				  methodSignature = methodSignature + params[i].getName() + ",";
			  } else {
				  methodSignature = methodSignature + params[i].getName();
			  }
		  }
		  methodSignature = methodSignature + ")-" + returnType.getName();
		  
		  return methodSignature;	
		
	}
    
    public static String getOldMethodHash(Method m) {
    		// The hash comes from getInstance, so calling this before startAPIStats creates the
    		// hash-only instance.
    		return methodOldHashMap.computeIfAbsent(m, method -> {
    			String methodSignature = APIStats.getOldMethodSignature(method);
    			return String.valueOf(getInstance().getHash(methodSignature));
    		});
    }
	
	public static String getMethodId(Method m) {
		return methodHashMap.computeIfAbsent(m, method -> {
			String methodSignature = getMethodSignature(method);
			return String.valueOf(getInstance().getHash(methodSignature));
		});
	}
	
	public static String getAPISignature(Method m, Object[] args) {
		String id = getMethodId(m);
		return getAPISignature(id, args);
	}
	
	/**
	 * Appends the id, then for each argument its simple class name and its string form; a null
	 * argument adds only "null". For example id "42" with args ("a", 3) gives "42StringaInteger3".
	 */
	public static String getAPISignature(String methodId,  Object... args) {
        StringBuilder sb = new StringBuilder();
        sb.append(methodId);
        if(args != null) {
            for(Object arg:args) {
                if(arg != null) {
                    sb.append(arg.getClass().getSimpleName());
                }
                sb.append(arg);
            }
        }
        return sb.toString();
	} 
    
    /**
     * getType supplies the last part of the stat key built in recordStat.
     */
    public static enum InvokedBy {

    	SERVER_INVOCATION(1),
    	IAM_AGENT_INVOCATION(2),
    	AGENT_INVOCATION(3),
    	INTERNAL_API_INVOCATION(4);

    	private int type;
    	InvokedBy(int type) {
    		this.type = type;
    	}

    	public int getType() {
    		return type;
    	}
    }
    
    public static enum APIResultType {
        CACHE_HIT(1),
        CACHE_MISS(2),
        CACHE_NULL_HIT(3),
        AGENT_EXCEPTION(4, true),

        SERVER_HIT(5),
        SERVER_MISS(6),
        SERVER_NULL_HIT(7),
        SERVER_EXCEPTION(8, true),
        
        SERVER_REST(9),
        SERVER_REST_EXCEPTION(10, true),

        THREAD_HIT(11),
        THREAD_MISS(12),

        JVM_HIT(13),
        JVM_MISS(14),
        
        REMOTE_SERVER(15),
        
        ITERATOR(16),
        
        SERVER_CONNECTION_FAILURE(17, true),
        
        CURRENT_THREAD_HIT(18),
        CURRENT_THREAD_MISS(19),

		THREAD_EXCEPTION(20, true),
        JVM_CLEARANCE(21)
        ;

        private int type;
        /**
         * Marks result types expected to carry a message; getString does not consult it and
         * appends any non-null msg.
         */
        private boolean hasMsg;
        
        APIResultType(int type) {
            this(type, false);
        }
        
        APIResultType(int type, boolean hasMsg) {
            this.type = type;
            this.hasMsg = hasMsg;
        }

        public int getType() {
            return type;
        }
        
        public boolean hasMsg() {
            return this.hasMsg;
        }
        
        public String getString() {
            return this.getString(null);
        }

        public String getString(String msg) {
            String ret = this.type+"";
            if(msg != null) {
                ret = ret +":"+msg;
            }
            return ret;
        }
        
        /**
         * Linear scan over all constants; an unknown code returns null.
         */
        public static APIResultType getType(int type) {
            for(APIResultType apiType: APIResultType.values()) {
                if(apiType.getType() == type) {
                    return apiType;
                }
            }
            return null;
        }
    }

	/**
	 * Returns the live cache map itself, so callers see and can change its entries.
	 */
	public static Map<Method, String> getMethodHashMap() {
		return methodHashMap;
	}

}
