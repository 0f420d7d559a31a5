/*
 * Ticket store keyed by ticket string and also searchable by session id, with init and close
 * around its use.
 */
package com.adventnet.iam.agent;

import java.util.Properties;

public interface TicketCache {
	public void	 init(Properties props) throws IAMException;
	public Ticket get(String ticket);
  public Ticket getSessionTicket(String sessionId);
	public void	 add(Ticket t);
	public void	 update(Ticket t);
	public void	 delete(String ticket);
	public void	 close() throws IAMException;
}
