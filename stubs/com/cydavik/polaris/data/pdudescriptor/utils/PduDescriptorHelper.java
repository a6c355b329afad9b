// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): builds the descriptor's parts.
package com.cydavik.polaris.data.pdudescriptor.utils;

import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.PoleLabel;

public class PduDescriptorHelper {

	public static ActivePowerMeter createActivePowerMeter(int precision, boolean available) {
		ActivePowerMeter meter = new ActivePowerMeter();
		meter.setPrecision(precision);
		meter.setAvailable(available);
		return meter;
	}

	public static InletPole createInletPole(int ordinal, PoleLabel label, LineIdentifiers line) {
		InletPole pole = new InletPole();
		pole.setOrdinal(ordinal);
		pole.setLabel(label);
		pole.setLine(line);
		return pole;
	}
}
