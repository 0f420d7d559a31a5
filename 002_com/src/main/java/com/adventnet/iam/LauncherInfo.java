package com.adventnet.iam;

import java.util.Map;

/**
 * The launcher details of a privileged app, as the service API reads and updates them.
 */
@IAM2ProtoAnnotations.WireObject
public class LauncherInfo extends VO
{
	public LauncherInfo()
	{
	}

	public LauncherInfo(Map<String, Object> map)
	{
		super(map);
	}
}
