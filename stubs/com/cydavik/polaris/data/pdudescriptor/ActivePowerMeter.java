// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): an active power meter, in watts, with its readings.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class ActivePowerMeter {

	private int precision;
	private boolean available;
	private List<ReadingValue> readingValues = new ArrayList<>();

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public List<ReadingValue> getReadingValues() {
		return readingValues;
	}

	public void addReadingValues(ReadingValue value) {
		readingValues.add(value);
	}
}
