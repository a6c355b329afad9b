// Stand-in for Cisco's EnergyWise MAPI Java binding (served nowhere): the attributes a query asks for, qualifies by or reads from a row.
package com.cisco.ewapi.jni;

public enum EWAttributeType {
	EW_ATTRIBUTE_TYPE_DOMAIN, EW_ATTRIBUTE_TYPE_REPLY_TO, EW_ATTRIBUTE_TYPE_USAGE, EW_ATTRIBUTE_TYPE_UNITS,
	EW_ATTRIBUTE_TYPE_QUERY_TIMEOUT
}
