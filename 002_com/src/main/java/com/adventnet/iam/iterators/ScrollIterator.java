package com.adventnet.iam.iterators;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ScrollVO;
import com.adventnet.iam.VO;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates the records of a {@link ScrollVO} and of the pages that follow it: when a page is used
 * up and it carries a scroll id, the next page is fetched with the audit API's scroll call.
 */
public class ScrollIterator<K extends VO> implements Iterator<K>
{
	private ScrollVO<K> current;
	private Iterator<K> records;

	public ScrollIterator(ScrollVO<K> scrollVO)
	{
		setPage(scrollVO);
	}

	private void setPage(ScrollVO<K> scrollVO)
	{
		this.current = scrollVO;
		List<K> list = scrollVO != null ? scrollVO.getRecord() : null;
		this.records = list != null ? list.iterator() : null;
	}

	/**
	 * The iterator of an "iamiterator" method: its ScrollVO sibling (the same name without
	 * "Iterator", the same parameters) is called through the handler for the first page.
	 */
	@SuppressWarnings("unchecked")
	static Iterator<VO> getIterator(InvocationHandler handler, Method m, Object[] args) throws Throwable
	{
		String name = m.getName().replaceFirst("Iterator$", "");
		for (Method sibling : m.getDeclaringClass().getMethods())
		{
			if (sibling.getName().equals(name) && ScrollVO.class.isAssignableFrom(sibling.getReturnType()) && Arrays.equals(sibling.getParameterTypes(), m.getParameterTypes()))
			{
				return new ScrollIterator<VO>((ScrollVO<VO>) handler.invoke(null, sibling, args));
			}
		}
		throw new IAMException(IAMException.IAMErrorCode.Z101, "No scroll method " + name);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean hasNext()
	{
		while ((records == null || !records.hasNext()) && current != null && current.hasScroll())
		{
			try
			{
				setPage((ScrollVO<K>) IAMProxy._getIAMInstance().getAuditAPI().scroll(current.getScroll()));
			}
			catch (IAMException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return records != null && records.hasNext();
	}

	@Override
	public K next()
	{
		if (!hasNext())
		{
			throw new NoSuchElementException();
		}
		return records.next();
	}
}
