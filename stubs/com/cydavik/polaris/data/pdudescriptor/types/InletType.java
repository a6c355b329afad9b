// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): an inlet's type.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum InletType { UNKNOWN }
