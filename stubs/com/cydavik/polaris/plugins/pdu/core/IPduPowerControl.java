// Stand-in for the server's plugin API (a host program, not rebuilt): outlet power control.
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface IPduPowerControl {

	void doOutletStateChange(Identity identity, int outletId, int newState)
			throws PluginApiPersistenceException, PluginApiActionException;
}
