// Stand-in for the server's plugin API (a host program, not rebuilt): the PduDescriptorFactory, in memory. It keeps each model's XML and reads it with JAXB at
// every call, so each caller gets a descriptor of its own.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;

import jakarta.xml.bind.JAXB;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractPduDescriptorFactory implements PduDescriptorFactory {

	private static final AbstractPduDescriptorFactory INSTANCE = new AbstractPduDescriptorFactory() { };

	private final Map<String, byte[]> staticDescriptors = new ConcurrentHashMap<>();

	public static AbstractPduDescriptorFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public PduDescriptor getCachedStaticPduDescriptor(String modelName) {
		byte[] xml = staticDescriptors.get(modelName);
		return xml == null ? null : read(xml);
	}

	@Override
	public PduDescriptor updateStaticPduDescriptorCacheFromStream(String modelName, InputStream stream) {
		try (stream) {
			byte[] xml = stream.readAllBytes();
			PduDescriptor descriptor = read(xml);
			staticDescriptors.put(modelName, xml);
			return descriptor;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static PduDescriptor read(byte[] xml) {
		return JAXB.unmarshal(new ByteArrayInputStream(xml), PduDescriptor.class);
	}
}
