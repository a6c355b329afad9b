// Stand-in for Cisco's EnergyWise MAPI Java binding (served nowhere): the UUID that identifies this host to the switch.
package com.cisco.ewapi.jni;

public class EWID {

	String uuid;
}
