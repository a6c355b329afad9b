// Stand-in for the server's plugin API (a host program, not rebuilt): the key of one PDU.
package com.cydavik.polaris.plugins.pdu.api.data;

public record Identity(int pduId) {
}
