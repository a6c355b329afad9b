// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): the unit's inlets.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class Inlets {

	private List<Inlet> inlet = new ArrayList<>();

	public List<Inlet> getInlet() {
		return inlet;
	}

	public void addInlet(Inlet inlet) {
		this.inlet.add(inlet);
	}
}
