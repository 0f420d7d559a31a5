// Stand-in for the maker's com.zoho.resource.task.TaskRunnable (not on Maven Central): a task for a
// TaskExecutor: runTask, then onComplete.
package com.zoho.resource.task;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TaskRunnable implements Runnable
{
	private static final Logger LOGGER = Logger.getLogger(TaskRunnable.class.getName());

	/** what a wrapping task (InstrumentWrappedTaskRunnable) is given: the task it wraps */
	public static class TaskRunnableProps
	{
		private final TaskRunnable task;

		public TaskRunnableProps(TaskRunnable task)
		{
			this.task = task;
		}

		public TaskRunnable getTask()
		{
			return task;
		}
	}

	public abstract void runTask();

	public abstract void onComplete();

	@Override
	public void run()
	{
		try
		{
			runTask();
		}
		catch(RuntimeException e)
		{
			LOGGER.log(Level.WARNING, "task failed: " + getClass().getName(), e);
		}
		finally
		{
			onComplete();
		}
	}
}
