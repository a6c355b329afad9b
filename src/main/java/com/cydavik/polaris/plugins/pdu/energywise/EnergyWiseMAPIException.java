/*
 * Checked exception for EnergyWise MAPI failures. Its four constructors forward a message, a
 * cause, both or neither to Exception.
 */
package com.cydavik.polaris.plugins.pdu.energywise;

public class EnergyWiseMAPIException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public EnergyWiseMAPIException() {
		super();
	}

	public EnergyWiseMAPIException(String why) {
		super(why);
	}
	
	public EnergyWiseMAPIException(Exception cause) {
		super(cause);
	}	
	
	public EnergyWiseMAPIException(String why, Exception cause) {
		super(why, cause);
	}	
}
