/*
 * Decides whether a target is an EnergyWise device without using SNMP. It first looks up IPMI-type
 * credentials and reports NOAUTH if there are none. Otherwise it probes the target's IP address on
 * the EnergyWise UDP port through the native connection test. A successful probe yields the
 * EnergyWise model name and OK status; a failed one yields NOCONTACT. The log prefix is pushed on
 * entry and popped in a finally block on every return path.
 */
package com.cydavik.polaris.plugins.pdu.energywise;

import com.cisco.ewapi.jni.Energywise;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduDiscovery;

public class Discovery extends AbstractPduDiscovery {
	
	/**
	 * Returning false means discovery here relies on the native probe rather than SNMP.
	 */
	@Override
	public boolean requiresSnmpProtocol() {
		return false;
	}

	/**
	 * No system object ID is claimed, so this plugin is not matched by sysObjectID.
	 */
	@Override
	public boolean supportsSystemObjectId(String systemObjectIdValue) {
		return false;
	}
	
	/**
	 * The target must be non-null, because it is dereferenced for logging before any check. The
	 * systemObjectId argument is ignored.
	 */
	@Override
	public DiscoverResults discover(Identity target, String systemObjectId) {
		
		ThreadLogger.pushPrefix(EWConstants.LOG4J_CATEGORY);
		
		try {
			ThreadLogger log = ThreadLogger.getLogger(getClass());
			log.info("discover: " + Discovery.class.getName() + ".discover() for target " + target.toString() + " : " + AbstractIdentityFactory.getInstance().getIpAddress(target));
			
			// Starting at null sends a persistence failure into the same no-credentials result as
			// a missing account.
			Credentials loginCredentials = null;
			IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
			String deviceAddress = identityFactory.getIpAddress(target);
			
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			try {
				// The credentials are only checked for presence. They are not passed to the
				// connection probe.
				loginCredentials = accountFactory.getCredentials(AccountFactory.AccountType.IPMI, target);
				if (loginCredentials == null && log.isDebugEnabled()) {
					log.debug("discover: Login credentials are null for: " + target );
				}
			}
			catch (PluginApiPersistenceException ex) {
				log.error("discover: PersistenceException while attempting to perform discovery of PDU " + target.toString() + ex.getMessage());
			}
		
			// This is reached both when the lookup returned null and when it threw. Either way the
			// result is Failed_NoCredentials with NOAUTH, and the device is never contacted.
			if (loginCredentials == null) {
				return new DiscoverResults(Constants.DiscoverStatusEnum.Failed_NoCredentials, false, null, OperationalStatusTypes.NOAUTH);
			}

			log.info("discover: successfully retrieved IPMI credentials for PDU " + target.toString());

			// discover if it is an EnergyWise device
			if (supportsEnergyWiseConnection(deviceAddress, EWConstants.UDP_PORT)) {
				// Only this path supplies a model name; both failure results pass null.
				return new DiscoverResults (Constants.DiscoverStatusEnum.Success, true, EWConstants.ENERGYWISE_MODEL_NAME, OperationalStatusTypes.OK);
			}
			
			// Any probe result other than 1 ends here as NOCONTACT.
			return new DiscoverResults(Constants.DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.NOCONTACT);
			
		} finally {
			ThreadLogger.popPrefix();
		}
	}	

	/**
	 * Returns true only when the native test returns exactly 1. Every other status, such as 0 or a
	 * negative code, counts as no connection.
	 */
	private static boolean supportsEnergyWiseConnection(String address, int port) {
		
		ThreadLogger log = ThreadLogger.getLogger(Discovery.class);
		
		//Try to connect to the device
		int status = Energywise.energywise_testConnection(address, port);
		
		if(status == 1) {	//Connection successful
			log.info("supportsEnergyWiseConnection: Successfully established EnergyWise connection to " + address + " on port " + port);
			return true;
		}
		else {
			log.info("supportsEnergyWiseConnection: Failed to establish EnergyWise connection to  " + address + " on port " + port);
		}
		return false;
	}
}
