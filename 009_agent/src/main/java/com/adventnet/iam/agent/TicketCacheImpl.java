/*
 * Keeps tickets in an in-memory map keyed by each ticket's ticket field, where add and update both
 * overwrite any earlier entry.
 */
package com.adventnet.iam.agent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class TicketCacheImpl implements TicketCache {

	/**
	 * Entries stay until delete removes them; nothing here expires them.
	 */
	private HashMap tickets = new HashMap();

	public void init(Properties props) {
		//No need to implements
	}

  public Ticket get(String ticket) {
    return (Ticket) tickets.get(ticket);
  }

  /**
   * Scans every cached ticket and returns the first whose sessionId matches, or null; cost grows
   * with the cache size, and map order decides which ticket wins if several share a session.
   */
  public Ticket getSessionTicket(String sessionId) {
    Iterator it = tickets.keySet().iterator();
    while(it.hasNext()) {
      String ticket = (String) it.next();
      Ticket t = (Ticket) tickets.get(ticket);
      if(t.sessionId.equals(sessionId)) {
        return t;
      }
    }
    return null;
  }

	public void add(Ticket t) {
		tickets.put(t.ticket, t);
	}

	public void update(Ticket t) {
		tickets.put(t.ticket, t);
	}

	public void delete(String ticket) {
		tickets.remove(ticket);
	}

	public void close() throws IAMException {
		//No need to implements
	}
}
