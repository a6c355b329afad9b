/*
 * Outlet power control for this plugin, which supports none: doOutletStateChange always throws
 * UnsupportedOperationException, whatever the identity, outlet or requested state.
 */
package com.cydavik.polaris.plugins.pdu.energywise;

import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduPowerControl;

public class PowerControl implements IPduPowerControl {

    @Override
    public void doOutletStateChange(Identity identity, int outletId, int newState)
            throws PluginApiPersistenceException, PluginApiActionException { 
        throw new UnsupportedOperationException("Plugin does not support outlet state change");
    }

}
