// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): an inlet's meters.
package com.cydavik.polaris.data.pdudescriptor;

public class InletMeters {

	private ActivePowerMeter activePowerMeter;

	public ActivePowerMeter getActivePowerMeter() {
		return activePowerMeter;
	}

	public void setActivePowerMeter(ActivePowerMeter activePowerMeter) {
		this.activePowerMeter = activePowerMeter;
	}
}
