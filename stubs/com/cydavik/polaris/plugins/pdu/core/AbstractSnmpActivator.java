// Stand-in for the server's plugin API (a host program, not rebuilt): the base of a plugin's bundle activator.
package com.cydavik.polaris.plugins.pdu.core;

import org.osgi.framework.BundleActivator;

public abstract class AbstractSnmpActivator implements BundleActivator {
}
