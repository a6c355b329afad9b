// Stand-in for Cisco's EnergyWise MAPI Java binding (served nowhere): a query's error code and the rows that the switch answered.
package com.cisco.ewapi.jni;

import java.util.Iterator;
import java.util.List;

public class SWIGTYPE_p_enw_resultset {

	final int errorCode;
	final Iterator<SWIGTYPE_p_enw_result_row_t> rows;

	SWIGTYPE_p_enw_resultset(int errorCode, List<SWIGTYPE_p_enw_result_row_t> rows) {
		this.errorCode = errorCode;
		this.rows = rows.iterator();
	}
}
