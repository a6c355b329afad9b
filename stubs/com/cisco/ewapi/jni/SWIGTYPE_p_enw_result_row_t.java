// Stand-in for Cisco's EnergyWise MAPI Java binding (served nowhere): one row of a result set, its attributes by type.
package com.cisco.ewapi.jni;

import java.util.Map;

public class SWIGTYPE_p_enw_result_row_t {

	final Map<EWAttributeType, String> attributes;

	SWIGTYPE_p_enw_result_row_t(Map<EWAttributeType, String> attributes) {
		this.attributes = attributes;
	}
}
