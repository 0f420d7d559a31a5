// Stand-in for the maker's com.zoho.resource.monitoring.InstrumentWrappedTaskRunnable (not on Maven
// Central): wraps a task and logs how long it ran on its executor.
package com.zoho.resource.monitoring;

import com.zoho.resource.task.TaskRunnable;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InstrumentWrappedTaskRunnable extends TaskRunnable
{
	private static final Logger LOGGER = Logger.getLogger(InstrumentWrappedTaskRunnable.class.getName());

	private final String executorName;
	private final TaskRunnable task;
	private long start;

	public InstrumentWrappedTaskRunnable(String executorName, TaskRunnable.TaskRunnableProps props)
	{
		this.executorName = executorName;
		this.task = props.getTask();
	}

	@Override
	public void runTask()
	{
		start = System.currentTimeMillis();
		task.runTask();
	}

	@Override
	public void onComplete()
	{
		task.onComplete();
		LOGGER.log(Level.INFO, "{0} ran {1} in {2} ms", new Object[] {executorName, task.getClass().getName(), System.currentTimeMillis() - start});
	}
}
