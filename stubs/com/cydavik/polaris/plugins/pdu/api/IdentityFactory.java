// Stand-in for the server's plugin API (a host program, not rebuilt): what the server knows of each PDU.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface IdentityFactory {

	String getIpAddress(Identity identity);

	String getModelName(Identity identity);
}
