/*
 * Stand-in for Cisco's native EnergyWise library (served nowhere): gcc makes it into
 * libCiscoEnergyWiseJni.so only so that System.loadLibrary("CiscoEnergyWiseJni") finds a library to load.
 * The Java replacement in stubs/com/cisco/ewapi/jni does the MAPI's work.
 */
int energywise_stand_in(void)
{
	return 0;
}
