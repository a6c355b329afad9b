// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): one PDU with its unit and inlets.
package com.cydavik.polaris.data.pdudescriptor;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

@XmlRootElement
public class PduDescriptor {

	private Unit unit;
	private Inlets inlets;
	private Date pollTime;

	public Unit getUnit() {
		return unit;
	}

	public Inlets getInlets() {
		return inlets;
	}

	public void setInlets(Inlets inlets) {
		this.inlets = inlets;
	}

	public Date getPollTime() {
		return pollTime;
	}

	public void setPollTime(Date pollTime) {
		this.pollTime = pollTime;
	}
}
