// Stand-in for the server's plugin API (a host program, not rebuilt): the AccountFactory, in memory; the server's part records each PDU's credentials here.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractAccountFactory implements AccountFactory {

	private static final AbstractAccountFactory INSTANCE = new AbstractAccountFactory() { };

	private final Map<List<Object>, Credentials> credentials = new ConcurrentHashMap<>();

	public static AbstractAccountFactory getInstance() {
		return INSTANCE;
	}

	public void setCredentials(AccountType type, Identity identity, Credentials account) {
		credentials.put(List.of(type, identity), account);
	}

	@Override
	public Credentials getCredentials(AccountType type, Identity identity) {
		return credentials.get(List.of(type, identity));
	}
}
