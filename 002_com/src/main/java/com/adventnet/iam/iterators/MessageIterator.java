package com.adventnet.iam.iterators;

import com.adventnet.iam.IAMException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * The {@link VOIterator} of API methods whose pages are lists of protobuf messages.
 */
public class MessageIterator<T> extends VOIterator<T>
{
	/** As {@link VOIterator.UseVOIterator}, for methods that iterate protobuf messages. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public static @interface UseMessageIterator
	{
		String type();

		String name();
	}

	public MessageIterator(InvocationHandler handler, Method method, Object[] args) throws IAMException
	{
		super(handler, method, args);
	}

	/**
	 * The iterator class named by a "class" annotation, built from the method and arguments; null
	 * for "method", which the caller builds as a plain MessageIterator.
	 */
	@SuppressWarnings("unchecked")
	public static <V> Iterator<V> getIterator(Method m, Object[] args) throws Exception
	{
		UseMessageIterator annotation = m.getAnnotation(UseMessageIterator.class);
		if (annotation == null || "method".equals(annotation.type()))
		{
			return null;
		}
		return (Iterator<V>) Class.forName(annotation.name()).getConstructor(Method.class, Object[].class).newInstance(m, args);
	}

	@Override
	protected String getPagedMethodName()
	{
		UseMessageIterator annotation = method.getAnnotation(UseMessageIterator.class);
		return annotation != null ? annotation.name().trim() : "";
	}
}
