/*
 * Declares the scan and disinfection result codes and the native entry points of the scanning
 * engine that ViRobotLog drives. JVRProbeInto scans a path given as bytes and fills a VirInfo, and
 * JVRGetVirusName, JVRRecoverVirus and JVRGetEngVer then read or act on that same VirInfo.
 */
package com.welvovex.vrsdk;

public class ViRobotSDK 
{
	/**
	 * Codes returned by JVRProbeInto; ViRobotLog turns the listed ones into text and any other
	 * code into Error.
	 */
	public static final int VT_SCAN_FAILED 				= 0x01;
	public static final int VT_SCAN_CLEAN 				= 0x02;
	public static final int VT_SCAN_INFECTED 			= 0x03;
	public static final int VT_SCAN_SUSPCIOUS 			= 0x04;
	public static final int VT_SCAN_WHITE				= 0x05;
	public static final int VT_SCAN_SKIP 				= 0x06;
	public static final int VT_SCAN_INTERNAL_ERROR    	= 0x07;
	
	// Disinfection result
	public static final int VT_CURE_FAILED 					= 0x01;
	public static final int VT_CURE_CLEANDED 				= 0x02;
	public static final int VT_CURE_DISINFECTED 			= 0x03;
	public static final int VT_CURE_DISINFECT_FAIL  		= 0x04;
	public static final int VT_CURE_DISINFECT_AFTER_REBOOT 	= 0x05;
	public static final int VT_CURE_DISINFECT_CONTINUE_REBOOT= 0x06;
	public static final int VT_CURE_DELETED 					= 0x07;
	public static final int VT_CURE_DELETE_FAIL 				= 0x08;
	public static final int VT_CURE_DELETE_AFTER_REBOOT 	= 0x09;
	public static final int VT_CURE_PASSWORD 				= 0x0a;
	public static final int VT_CURE_CRASH 					= 0x0b;
	public static final int VT_CURE_INTERNAL_ERROR    		= 0x0c;
	public static final int VT_CURE_AFTER_REBOOT 			= 0x0d;
	public static final int VT_CURE_DISINFECT_FAIL_NOMOREACTION = 0x0e;

	static {
		try {
			// A failed load is only printed, and the native methods would then throw
			// UnsatisfiedLinkError when called.
			System.loadLibrary("VrJavaSDK");
		}
		catch(UnsatisfiedLinkError e) {
			System.err.println("Cannot load VrJavaSDK library : " + e.toString());
		}		
	}
	public ViRobotSDK(){ }

	public native   int  JVRProbeInto(VirInfo _viInfo, byte[] _filepath);
	public native   int  JVRRecoverVirus(VirInfo _viInfo);
	public native   int  JVRGetVirusName(VirInfo _viInfo);
	public native 	int  JVRGetEngVer(VirInfo _viInfo);
}
