// Stand-in for the server's plugin API (a host program, not rebuilt): the server's cache of static PDU descriptors by model name.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;

import java.io.InputStream;

public interface PduDescriptorFactory {

	PduDescriptor getCachedStaticPduDescriptor(String modelName);

	PduDescriptor updateStaticPduDescriptorCacheFromStream(String modelName, InputStream stream);
}
