/*
 * Stand-in for the mis2 framework's signed-in user, kept in the session as "sys_UserInfo".
 */
package com.runqian.mis2.access;

public class UserInfo {
	private String userId;

	public UserInfo(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
