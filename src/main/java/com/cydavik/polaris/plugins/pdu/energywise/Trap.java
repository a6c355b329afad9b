/*
 * SNMP trap handling for this plugin, which supports none. trapToEvent always throws
 * UnsupportedOperationException for any identity and PDU.
 * clearActiveEventsRegardlessOfThresholdTypeAndSeverity always returns false for any event
 * configuration.
 */
package com.cydavik.polaris.plugins.pdu.energywise;

import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConfig;
import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduTrap;

import org.snmp4j.PDU;

public class Trap implements IPduTrap  {

	@Override
	public Event trapToEvent(Identity identity, PDU pdu)
			throws PluginApiPersistenceException, PluginApiActionException {
		// The exception is unchecked, so it reaches callers outside the two declared checked
		// exceptions.
		throw new UnsupportedOperationException("Plugin does not support SNMP traps");
	}

	@Override
	public boolean clearActiveEventsRegardlessOfThresholdTypeAndSeverity(
			EventConfig eventConfig) {
		return false;
	}

}
