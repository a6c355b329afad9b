// Stand-in for the server's PDU descriptor model (a host program, not rebuilt): a unit's operational status.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum OperationalStatusTypes { OK, NOAUTH, NOCONTACT, LOSTCOMM }
