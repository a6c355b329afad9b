// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): one reading of a meter.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.Date;

public class ReadingValue {

	private double value;
	private Date readingTime;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void setReadingTime(Date readingTime) {
		this.readingTime = readingTime;
	}
}
