// Stand-in for Cisco's EnergyWise MAPI Java binding (served nowhere): the MAPI's log levels.
package com.cisco.ewapi.jni;

public enum EWLogLevel { LOGLEVEL_TRACE, LOGLEVEL_DEBUG, LOGLEVEL_INFO }
