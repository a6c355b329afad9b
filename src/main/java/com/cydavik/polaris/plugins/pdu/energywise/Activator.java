/*
 * Starts and stops the EnergyWise plugin bundle. On start it loads the native CiscoEnergyWiseJni
 * library and sets the native EnergyWise log level to match this class's logger. Stop only logs.
 * Each method pushes a log prefix first and pops it last, so the prefix is scoped to that call.
 */
package com.cydavik.polaris.plugins.pdu.energywise;

import com.cisco.ewapi.jni.EWLogLevel;
import com.cisco.ewapi.jni.Energywise;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.core.AbstractSnmpActivator;

import org.osgi.framework.BundleContext;

/**
 * Inherits its SNMP activator behaviour from the base class and adds only the native library
 * setup.
 */
public class Activator extends AbstractSnmpActivator {

	/**
	 * Same text as EWConstants.LOG4J_CATEGORY, so activation and discovery log under one category.
	 */
	private static final String LOG4J_CATEGORY = "Polaris.EnergyWise.Plugin";

	public void start(BundleContext context) throws Exception {
		
		// This must be matched by the popPrefix at the end of the method, or the prefix stays on
		// this thread's later log lines.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger.getLogger(getClass()).info("EnergyWise Plugin Activating");
		
		// loading the jni lib
		System.loadLibrary("CiscoEnergyWiseJni");
		
		// The first matching check wins, so trace takes precedence over debug, and info is the
		// fallback. With debug but not trace enabled, the native level becomes LOGLEVEL_DEBUG.
		if (ThreadLogger.getLogger(getClass()).isTraceEnabled()) {
			Energywise.setLogLevel(EWLogLevel.LOGLEVEL_TRACE);
		} else if (ThreadLogger.getLogger(getClass()).isDebugEnabled()) {
			Energywise.setLogLevel(EWLogLevel.LOGLEVEL_DEBUG);
		} else {
			Energywise.setLogLevel(EWLogLevel.LOGLEVEL_INFO);
		}
		// The level is read back from the native side, so the log shows the value it actually
		// holds.
		ThreadLogger.getLogger(getClass()).info("EnergyWise MAPI log level: " + Energywise.getLogLevel());
		
		ThreadLogger.getLogger(getClass()).info("EnergyWise Plugin Activated");
		ThreadLogger.popPrefix();		
	}

	/**
	 * Nothing is released here; stopping only logs inside its own prefix scope.
	 */
	public void stop(BundleContext context) throws Exception {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger.getLogger(getClass()).info("EnergyWise Plugin Deactivating");
		ThreadLogger.getLogger(getClass()).info("EnergyWise Plugin Deactivated");		
		ThreadLogger.popPrefix();		
	}

}
