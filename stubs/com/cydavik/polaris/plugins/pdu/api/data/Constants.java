// Stand-in for the server's plugin API (a host program, not rebuilt): the outcomes of discovery and polling.
package com.cydavik.polaris.plugins.pdu.api.data;

public class Constants {

	public enum DiscoverStatusEnum { Success, Failed, Failed_NoCredentials }

	public enum PollStatusEnum { Unknown, Success, Failed, Failed_NoCredentials }
}
