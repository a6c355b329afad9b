// Stand-in for the server's plugin API (a host program, not rebuilt): the base of a plugin's metadata.
package com.cydavik.polaris.plugins.pdu.core;

public abstract class AbstractBaseMetaData {
}
