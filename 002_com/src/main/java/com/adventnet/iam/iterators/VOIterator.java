package com.adventnet.iam.iterators;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates the results of a paged API method lazily: the method named by the
 * {@link UseVOIterator} annotation of the iterator method takes the iterator method's arguments
 * plus a pair of int paging arguments (start index, page size), and is called page by page through
 * the API's proxy handler as results are consumed. The iterator passes itself as the proxy, so the
 * handler does not iterate again.
 */
public class VOIterator<T> implements Iterator<T>
{
	/**
	 * type "method": name is the paged method, "class.method" (empty: the annotated method takes
	 * an array argument that is split into pages of the iterator threshold). type "class" or
	 * "iamiterator": name is an iterator class built from the handler, method and arguments.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public static @interface UseVOIterator
	{
		String type();

		String name();
	}

	protected final InvocationHandler handler;
	protected final Method method;
	protected final Object[] args;
	private Method pagedMethod;
	private int pagePosition = -1;
	private int start = 0;
	private boolean lastPage = false;
	private Iterator<T> page = null;

	/**
	 * Pages the method named by the iterator method's annotation; a method without one fails
	 * with Z101.
	 */
	public VOIterator(InvocationHandler handler, Method method, Object[] args) throws IAMException
	{
		this(handler, method, args, false);
		resolvePagedMethod();
	}

	/** An iterator that only marks calls made for an iteration (see iterateAndGetResults). */
	private VOIterator(InvocationHandler handler, Method method, Object[] args, boolean marker)
	{
		this.handler = handler;
		this.method = method;
		this.args = args == null ? new Object[0] : args;
	}

	/**
	 * The iterator of a "class" or "iamiterator" annotation; null for "method", which the caller
	 * builds as a plain VOIterator.
	 */
	@SuppressWarnings("unchecked")
	public static <V> Iterator<V> getIterator(InvocationHandler handler, Method m, Object[] args) throws Throwable
	{
		UseVOIterator annotation = m.getAnnotation(UseVOIterator.class);
		if (annotation == null || "method".equals(annotation.type()))
		{
			return null;
		}
		Class<?> iteratorClass = Class.forName(annotation.name());
		if (ScrollIterator.class.isAssignableFrom(iteratorClass))
		{
			return (Iterator<V>) ScrollIterator.getIterator(handler, m, args);
		}
		return (Iterator<V>) iteratorClass.getConstructor(InvocationHandler.class, Method.class, Object[].class).newInstance(handler, m, args);
	}

	/**
	 * All the results of a collection method annotated with {@link UseVOIterator}: an empty name
	 * splits the method's array argument into pages of the iterator threshold, a method name
	 * walks all its pages.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static List<Object> iterateAndGetResults(InvocationHandler handler, Method m, Object[] args) throws Throwable
	{
		List<Object> results = new ArrayList<Object>();
		UseVOIterator annotation = m.getAnnotation(UseVOIterator.class);
		if (annotation != null && IAMUtil.isValid(annotation.name()) && "method".equals(annotation.type()))
		{
			VOIterator<Object> iterator = new VOIterator<Object>(handler, m, args);
			iterator.forEachRemaining(results::add);
			return results;
		}
		VOIterator<Object> marker = new VOIterator<Object>(handler, m, args, true);
		int arrayIndex = -1;
		for (int i = 0; args != null && i < args.length; i++)
		{
			if (args[i] != null && args[i].getClass().isArray())
			{
				arrayIndex = i;
				break;
			}
		}
		int threshold = IAMUtil.getIteratorThreshold();
		int length = arrayIndex < 0 ? 0 : Array.getLength(args[arrayIndex]);
		if (arrayIndex < 0 || length <= threshold)
		{
			Object result = handler.invoke(marker, m, args);
			if (result != null)
			{
				results.addAll((Collection) result);
			}
			return results;
		}
		for (int from = 0; from < length; from += threshold)
		{
			int to = Math.min(length, from + threshold);
			Object chunk = Array.newInstance(args[arrayIndex].getClass().getComponentType(), to - from);
			System.arraycopy(args[arrayIndex], from, chunk, 0, to - from);
			Object[] chunkArgs = args.clone();
			chunkArgs[arrayIndex] = chunk;
			Object result = handler.invoke(marker, m, chunkArgs);
			if (result != null)
			{
				results.addAll((Collection) result);
			}
		}
		return results;
	}

	/** Starts over on the paged method that getPagedMethodName now names. */
	protected void restart() throws IAMException
	{
		start = 0;
		lastPage = false;
		page = null;
		resolvePagedMethod();
	}

	/** The "class.method" name of the paged method, from the iterator method's annotation. */
	protected String getPagedMethodName()
	{
		UseVOIterator annotation = method.getAnnotation(UseVOIterator.class);
		return annotation != null ? annotation.name().trim() : "";
	}

	/**
	 * The method named by the annotation, with as parameters the iterator method's parameters
	 * and two int paging parameters at the first place where they fit.
	 */
	private void resolvePagedMethod() throws IAMException
	{
		String name = getPagedMethodName();
		int idx = name.lastIndexOf('.');
		try
		{
			Class<?> apiClass = Class.forName(name.substring(0, idx));
			String methodName = name.substring(idx + 1);
			Class<?>[] types = method.getParameterTypes();
			for (Method candidate : apiClass.getMethods())
			{
				Class<?>[] ctypes = candidate.getParameterTypes();
				if (!candidate.getName().equals(methodName) || ctypes.length != types.length + 2)
				{
					continue;
				}
				for (int pos = 0; pos <= types.length; pos++)
				{
					if (ctypes[pos] == int.class && ctypes[pos + 1] == int.class && fits(types, ctypes, pos))
					{
						pagedMethod = candidate;
						pagePosition = pos;
						return;
					}
				}
			}
		}
		catch (ClassNotFoundException | StringIndexOutOfBoundsException e)
		{
			throw new IAMException(IAMException.IAMErrorCode.Z101, "No paged method " + name);
		}
		throw new IAMException(IAMException.IAMErrorCode.Z101, "No paged method " + name);
	}

	private static boolean fits(Class<?>[] types, Class<?>[] ctypes, int pos)
	{
		for (int i = 0; i < types.length; i++)
		{
			if (!ctypes[i < pos ? i : i + 2].isAssignableFrom(types[i]))
			{
				return false;
			}
		}
		return true;
	}

	/** The next page of results, or null when there is none. */
	@SuppressWarnings("unchecked")
	protected Collection<T> fetchNextPage() throws Throwable
	{
		int pageSize = IAMUtil.getIteratorThreshold();
		List<Object> pageArgs = new ArrayList<Object>(Arrays.asList(args));
		pageArgs.add(pagePosition, start);
		pageArgs.add(pagePosition + 1, pageSize);
		Collection<T> result = (Collection<T>) handler.invoke(this, pagedMethod, pageArgs.toArray());
		int size = result == null ? 0 : result.size();
		start += size;
		lastPage = size < pageSize;
		return result;
	}

	@Override
	public boolean hasNext()
	{
		while ((page == null || !page.hasNext()) && !lastPage)
		{
			try
			{
				Collection<T> next = fetchNextPage();
				page = next == null ? null : next.iterator();
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Throwable e)
			{
				throw new IllegalStateException(e);
			}
		}
		return page != null && page.hasNext();
	}

	@Override
	public T next()
	{
		if (!hasNext())
		{
			throw new NoSuchElementException();
		}
		return page.next();
	}
}
