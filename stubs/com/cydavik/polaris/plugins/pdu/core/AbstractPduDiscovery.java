// Stand-in for the server's plugin API (a host program, not rebuilt): what the server calls to discover a PDU.
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public abstract class AbstractPduDiscovery {

	public abstract boolean requiresSnmpProtocol();

	public abstract boolean supportsSystemObjectId(String systemObjectIdValue);

	public abstract DiscoverResults discover(Identity target, String systemObjectId);
}
