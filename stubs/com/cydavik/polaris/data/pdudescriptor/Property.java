// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): a named value of the unit.
package com.cydavik.polaris.data.pdudescriptor;

public class Property {

	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
