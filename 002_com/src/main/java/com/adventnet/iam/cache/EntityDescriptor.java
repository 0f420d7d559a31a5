/*
 * Contract for named caches; getName casts to Enum, so implementers must be enums.
 */
package com.adventnet.iam.cache;

public interface EntityDescriptor{	
	public BaseJVMCacheFactory<?, ?> getInstance();
	public void remove(String keys);
	default public String getName() {
		return ((Enum<?>)this).name();
	}
}
