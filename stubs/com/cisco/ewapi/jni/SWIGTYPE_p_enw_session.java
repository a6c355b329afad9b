// Stand-in for Cisco's EnergyWise MAPI Java binding (served nowhere): a session with one switch, over a UDP socket connected to it.
package com.cisco.ewapi.jni;

import java.net.DatagramSocket;

public class SWIGTYPE_p_enw_session {

	final DatagramSocket socket;
	final EWID id;
	final short[] key;

	SWIGTYPE_p_enw_session(DatagramSocket socket, EWID id, short[] key) {
		this.socket = socket;
		this.id = id;
		this.key = key;
	}
}
