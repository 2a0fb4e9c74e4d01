/*
 * Stand-in for the mis2 framework's sign-in: checks nothing and puts a UserInfo for the
 * "userId" parameter into the session as "sys_UserInfo".
 */
package com.runqian.mis2.access;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SignInServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String userId = req.getParameter("userId");
		req.getSession().setAttribute("sys_UserInfo", new UserInfo(userId));
		resp.setContentType("text/plain;charset=UTF-8");
		resp.getWriter().println("signed in as " + userId);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		doGet(req, resp);
	}
}
