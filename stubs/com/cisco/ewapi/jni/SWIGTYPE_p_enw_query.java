// Stand-in for Cisco's EnergyWise MAPI Java binding (served nowhere): a sum query for one domain.
package com.cisco.ewapi.jni;

import java.util.ArrayList;
import java.util.List;

public class SWIGTYPE_p_enw_query {

	final String domain;
	final short importance;
	final List<EWAttributeType> attributes = new ArrayList<>();
	int timeoutSeconds = 10;

	SWIGTYPE_p_enw_query(String domain, short importance) {
		this.domain = domain;
		this.importance = importance;
	}
}
