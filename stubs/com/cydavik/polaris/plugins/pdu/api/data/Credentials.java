// Stand-in for the server's plugin API (a host program, not rebuilt): one account's user name and password.
package com.cydavik.polaris.plugins.pdu.api.data;

public class Credentials {

	private final String userName;
	private final String password;

	public Credentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
