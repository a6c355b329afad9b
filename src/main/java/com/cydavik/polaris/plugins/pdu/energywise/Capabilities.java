/*
 * Tells the core that EnergyWise devices support none of the optional PDU features. Each method
 * returns false for any identity, without looking at it or at stored data.
 */
package com.cydavik.polaris.plugins.pdu.energywise;

import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduCapabilities;

/**
 * Changing a return value here makes the core treat that feature as available for every EnergyWise
 * identity.
 */
public class Capabilities implements IPduCapabilities {

	@Override
	public boolean supportsSingleSignOn(Identity identity) {
		return false;
	}

	@Override
	public boolean supportsFirmwareUpgrades(Identity identity) {
		return false;
	}

	@Override
	public boolean supportsBulkConfiguration(Identity identity) {
		return false;
	}

	@Override
	public boolean supportsOutletPowerControl(Identity identity) {
		return false;
	}

	@Override
	public boolean supportsOutletRenaming(Identity identity) {
		return false;
	}

	@Override
	public boolean supportsReadingsOnlyPoll(Identity identity) {
		return false;
	}

	@Override
	public boolean supportsDataLogging(Identity identity) {
		return false;
	}

	/**
	 * The persistence exception is declared but never thrown, because no lookup happens.
	 */
	@Override
	public boolean supportsEnvironmentalSensorRenaming(Identity identity) throws PluginApiPersistenceException {
		return false;
	}

	@Override
	public boolean supportsAdminCredentialCheck(Identity identity) throws PluginApiPersistenceException {
		return false;
	}

	@Override
	public boolean supportsInletLevelCurrentAndVoltage(Identity identity) throws PluginApiPersistenceException {
		return false;
	}
	

}
