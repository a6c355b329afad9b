// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): a pole's label.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum PoleLabel { GND }
