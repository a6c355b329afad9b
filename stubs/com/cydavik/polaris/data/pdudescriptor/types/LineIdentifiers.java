// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): the line a pole carries.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum LineIdentifiers { NEUTRAL }
