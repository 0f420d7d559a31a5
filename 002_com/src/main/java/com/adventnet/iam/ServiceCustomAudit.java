package com.adventnet.iam;

/**
 * The service's own audit details of the current thread (its transaction id and the zid it acts
 * on); IAMPDU sends them with the audit of every IAM call made while they are set.
 */
public class ServiceCustomAudit
{
	private static final ThreadLocal<ServiceCustomAudit> CURRENT = new ThreadLocal<ServiceCustomAudit>();

	private final String transactionId;
	private final String zid;

	public ServiceCustomAudit(String transactionId, String zid)
	{
		this.transactionId = transactionId;
		this.zid = zid;
	}

	public static ServiceCustomAudit getThreadLocal()
	{
		return CURRENT.get();
	}

	/** Sets (or with null, clears) the audit details of the current thread. */
	public static void setThreadLocal(ServiceCustomAudit audit)
	{
		if (audit == null)
		{
			CURRENT.remove();
		}
		else
		{
			CURRENT.set(audit);
		}
	}

	public String getTransactionId()
	{
		return transactionId;
	}

	public String getZid()
	{
		return zid;
	}
}
