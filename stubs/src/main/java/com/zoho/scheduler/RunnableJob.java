// Stand-in for the maker's com.zoho.scheduler.RunnableJob (not on Maven Central): a job that the
// scheduler runs, given the id of the run.
package com.zoho.scheduler;

public interface RunnableJob
{
	void run(long runID) throws Exception;
}
