package com.adventnet.iam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps the listeners registered in this JVM through EventAPI.registerListener and hands each
 * event it is given to the listeners that accept it.
 */
public class EventDispatcher
{
	private static final Logger LOGGER = Logger.getLogger(EventDispatcher.class.getName());
	private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>();

	public static void addListener(Listener listener)
	{
		if (listener != null)
		{
			LISTENERS.add(listener);
		}
	}

	/** A failing listener is logged and does not stop the others. */
	public static void dispatch(Event event)
	{
		for (Listener listener : LISTENERS)
		{
			try
			{
				if (listener.isListenable(event))
				{
					listener.listen(event);
				}
			}
			catch (RuntimeException e)
			{
				LOGGER.log(Level.WARNING, "Listener " + listener.getListenerID() + " failed", e);
			}
		}
	}
}
