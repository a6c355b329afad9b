// Stand-in for the server's plugin API (a host program, not rebuilt): a failure of an action on a PDU.
package com.cydavik.polaris.plugins.pdu.api;

public class PluginApiActionException extends Exception {

	private static final long serialVersionUID = 1L;
}
