/*
 * Holds one scan's results as they pass between the native calls and ViRobotLog: the raw virus
 * info bytes, the virus name and the engine version, each null until set.
 */
package com.welvovex.vrsdk;

public class VirInfo 
{
	private byte[]		m_bVirInfo = null;
	private String		m_szVirusName = null;
	private String 		m_szEngVer;
	
	public byte[] 	getVirInfo() {
		return m_bVirInfo;
	}
	
	public void 	setVirInfo(byte[] m_bVirInfo) {
		this.m_bVirInfo = m_bVirInfo;
	}
	
	public String 	getVirusName() {
		return m_szVirusName;
	}
	
	public void 	setVirusName(String m_szVirusName) {
		this.m_szVirusName = m_szVirusName;
	}
	
	public String 	getEngVer() {
		return m_szEngVer;
	}

	
	public void 	setEngVer(String m_szEngVer) {
		this.m_szEngVer = m_szEngVer;
	}		
}
