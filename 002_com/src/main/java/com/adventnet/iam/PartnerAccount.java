package com.adventnet.iam;

import java.util.Map;

/**
 * A partner account, as the agent cache holds it under its domain or partner id.
 */
@IAM2ProtoAnnotations.WireObject
public class PartnerAccount extends VO
{
	public PartnerAccount()
	{
	}

	public PartnerAccount(Map<String, Object> map)
	{
		super(map);
	}
}
