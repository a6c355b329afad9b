// Stand-in for the server's plugin API (a host program, not rebuilt): a failure to read what the server stores.
package com.cydavik.polaris.plugins.pdu.api;

public class PluginApiPersistenceException extends Exception {

	private static final long serialVersionUID = 1L;
}
