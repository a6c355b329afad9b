// Stand-in for the server's plugin API (a host program, not rebuilt): what the server calls to poll a PDU.
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;

public abstract class AbstractPduPoller {

	public abstract PollResults doPoll(Identity identity);

	public abstract PduDescriptor getStaticPduDescriptor(String modelName);

	public abstract PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity);

	public abstract void freeResources(Identity identity);
}
