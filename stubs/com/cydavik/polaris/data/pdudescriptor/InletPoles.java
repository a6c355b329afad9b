// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): an inlet's poles.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class InletPoles {

	private List<InletPole> pole = new ArrayList<>();

	public void addPole(InletPole pole) {
		this.pole.add(pole);
	}
}
