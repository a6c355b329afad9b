// Stand-in for the server's plugin API (a host program, not rebuilt): the credentials that the server holds for each PDU.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface AccountFactory {

	enum AccountType { IPMI }

	Credentials getCredentials(AccountType type, Identity identity) throws PluginApiPersistenceException;
}
