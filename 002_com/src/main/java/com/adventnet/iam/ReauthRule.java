package com.adventnet.iam;

/**
 * How recently a user must have signed in to use an action: the reauth interval in seconds (-1 for
 * no reauth), whether the sign-in time of the ticket counts, and the action id the reauth is
 * recorded under.
 */
public class ReauthRule
{
	private final long reauthInterval;
	private final boolean skipLoginTime;
	private final String actionID;

	public ReauthRule(long reauthInterval, boolean skipLoginTime, String actionID)
	{
		this.reauthInterval = reauthInterval;
		this.skipLoginTime = skipLoginTime;
		this.actionID = actionID;
	}

	public long getReauthInterval()
	{
		return reauthInterval;
	}

	public boolean skipLoginTime()
	{
		return skipLoginTime;
	}

	public String getActionID()
	{
		return actionID;
	}
}
