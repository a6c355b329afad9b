// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): one pole of an inlet.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.PoleLabel;

public class InletPole {

	private int ordinal;
	private PoleLabel label;
	private LineIdentifiers line;

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public void setLabel(PoleLabel label) {
		this.label = label;
	}

	public void setLine(LineIdentifiers line) {
		this.line = line;
	}
}
