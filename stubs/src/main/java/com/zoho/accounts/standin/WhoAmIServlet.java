// Host example (not the project's code): the service page behind the security filter in web.xml.
// It answers "remote user|zuid|email" of the request that the filter authenticated, "null" when
// no user is signed in.
package com.zoho.accounts.standin;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WhoAmIServlet extends HttpServlet
{
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException
	{
		User user = IAMUtil.getCurrentUser();
		res.getWriter().print(req.getRemoteUser() + "|" + (user == null ? "null" : user.getZUID() + "|" + user.getPrimaryEmail()));
	}
}
