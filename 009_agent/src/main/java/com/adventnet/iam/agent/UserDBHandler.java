/*
 * Callback for user database change notifications; the three constants name the change types
 * passed as type.
 */
package com.adventnet.iam.agent;

import java.util.Properties;

public interface UserDBHandler {
  public static String ADD = "ADD";
  public static String DELETE = "DELETE";
  public static String MODIFY = "MODIFY";

	public void init(Properties props) throws IAMException;
	public boolean handle(Object env, String emailId, Properties props, String type);
	public void close() throws IAMException ;
}
