/*
 * Maps device platforms to stored integer codes and back, with NONE as the fallback for any
 * unknown input.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMUtil;

public class OAuthAgentConstants {
	public enum MobileDevicesType
	{
		IOS(0),ANDROID(1),WINDOWS(2),LINUX(3),MAC(4),NONE(5),IPAD(6),TABLET(7);
		
		int deviceOrdinal = -1;
		
		private MobileDevicesType(int deviceOrdinal)
		{
			this.deviceOrdinal = deviceOrdinal;
		}
		
		public static MobileDevicesType getDeviceType(int deviceType)
		{
			for(MobileDevicesType type : values())
			{
				if(deviceType == type.getDeviceOrdinal())
				{
					return type;
				}
			}
			return MobileDevicesType.NONE;
		}
		
		/**
		 * Matches the constant name ignoring case, so "android" gives ANDROID; invalid or
		 * unmatched text gives NONE.
		 */
		public static MobileDevicesType getDeviceType(String deviceName)
		{
			if(IAMUtil.isValid(deviceName))
			{
				for(MobileDevicesType type : values())
				{
					if(type.name().equalsIgnoreCase(deviceName))
					{
						return type;
					}
				}
			}
			return MobileDevicesType.NONE;
		}
		
		public int getDeviceOrdinal()
		{
			return deviceOrdinal;
		}
		
		/**
		 * TABLET also counts as Android-based, while IPAD does not.
		 */
		public boolean isAndroidBased()
		{
			return this == ANDROID || this == MobileDevicesType.TABLET;
		}
	}
}
