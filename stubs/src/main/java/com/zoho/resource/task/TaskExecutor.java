// Stand-in for the maker's com.zoho.resource.task.TaskExecutor (not on Maven Central): one thread
// pool per ExecutorConstants entry; tasks may be wrapped by an instrumenting TaskRunnable whose
// constructor is (String executorName, TaskRunnableProps).
package com.zoho.resource.task;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor
{
	private static final Map<ExecutorConstants, TaskExecutor> EXECUTORS = new ConcurrentHashMap<ExecutorConstants, TaskExecutor>();
	private static volatile Constructor<?> instrumentWrappedTaskRunnable;

	private final ExecutorConstants name;
	private final ExecutorService pool;

	private TaskExecutor(ExecutorConstants name)
	{
		this.name = name;
		this.pool = Executors.newFixedThreadPool(name.getThreads(), r -> {
			Thread t = new Thread(r, name.name());
			t.setDaemon(true);
			return t;
		});
	}

	public static TaskExecutor getInstance(ExecutorConstants name)
	{
		return EXECUTORS.computeIfAbsent(name, TaskExecutor::new);
	}

	public static Constructor<?> getInstrumentWrappedTaskRunnable()
	{
		return instrumentWrappedTaskRunnable;
	}

	public static void setInstrumentWrappedTaskRunnable(Constructor<?> constructor)
	{
		instrumentWrappedTaskRunnable = constructor;
	}

	public void submitTask(TaskRunnable task) throws Exception
	{
		Constructor<?> wrapper = instrumentWrappedTaskRunnable;
		pool.submit(wrapper == null ? task : (Runnable) wrapper.newInstance(name.name(), new TaskRunnable.TaskRunnableProps(task)));
	}
}
