// Host example (not the project's code): the application's page behind the older ticket agent's
// IAMFilter in web.xml (/app/*). It answers "remote user|in role AccessAllTables|data segment" of the
// request that the filters passed on; "null|false|..." when no user is signed in.
package com.zoho.accounts.standin;

import com.adventnet.ds.adapter.mds.DBThreadLocal;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TicketWhoAmIServlet extends HttpServlet
{
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException
	{
		res.getWriter().print(req.getRemoteUser() + "|" + req.isUserInRole("AccessAllTables") + "|" + DBThreadLocal.getSegment());
	}
}
