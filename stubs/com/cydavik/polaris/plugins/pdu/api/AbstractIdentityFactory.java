// Stand-in for the server's plugin API (a host program, not rebuilt): the IdentityFactory, in memory; the server's part records each PDU here.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractIdentityFactory implements IdentityFactory {

	private static final AbstractIdentityFactory INSTANCE = new AbstractIdentityFactory() { };

	private final Map<Identity, String> ipAddresses = new ConcurrentHashMap<>();
	private final Map<Identity, String> modelNames = new ConcurrentHashMap<>();

	public static AbstractIdentityFactory getInstance() {
		return INSTANCE;
	}

	public void setIpAddress(Identity identity, String ipAddress) {
		ipAddresses.put(identity, ipAddress);
	}

	public void setModelName(Identity identity, String modelName) {
		modelNames.put(identity, modelName);
	}

	@Override
	public String getIpAddress(Identity identity) {
		return ipAddresses.get(identity);
	}

	@Override
	public String getModelName(Identity identity) {
		return modelNames.get(identity);
	}
}
