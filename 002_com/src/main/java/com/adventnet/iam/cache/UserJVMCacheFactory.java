/*
 * A second Redis notification entry point that passes user eviction messages unchanged to
 * IAMJVMDataFactory.remove.
 */
package com.adventnet.iam.cache;

import com.zoho.accounts.messaging.RedisMessageHandle;
import com.zoho.resource.RedisMessageProto;

public class UserJVMCacheFactory {
	
	@RedisMessageHandle
	public static void removeUser(RedisMessageProto.IAMNotification msg) {
		IAMJVMDataFactory.remove(msg);
	}
}
