package com.cydavik.polaris.plugins.pdu.energywise;

/**
 * LOG4J_CATEGORY holds the same text as Activator's own constant, so both log under one prefix.
 */
public class EWConstants {
	// Log4j category
	protected final static String LOG4J_CATEGORY = "Polaris.EnergyWise.Plugin";

	/**
	 * EnergyWise port for discover()'s connection test and the poller's sessions.
	 */
	protected final static int UDP_PORT		= 43440;
	protected final static int TIMEOUT 		= 10;
	
	protected final static short IMPORTANCE = 100;

	// Model name
	protected static String ENERGYWISE_MODEL_NAME = "EnergyWise";
	protected static String ENERGYWISE_DEFAULT_MODEL_NAME = "EnergyWise-Default";
}
