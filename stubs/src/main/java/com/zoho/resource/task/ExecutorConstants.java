// Stand-in for the maker's com.zoho.resource.task.ExecutorConstants (not on Maven Central): the named
// task executors and their thread counts.
package com.zoho.resource.task;

public enum ExecutorConstants
{
	AuditExecutor(2), AgentAuditExecutor(2), PubSubExecutor(1);

	private final int threads;

	ExecutorConstants(int threads)
	{
		this.threads = threads;
	}

	public int getThreads()
	{
		return threads;
	}
}
