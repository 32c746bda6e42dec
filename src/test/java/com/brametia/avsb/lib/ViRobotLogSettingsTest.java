/*
 * Checks how ViRobotLog reads and validates its settings file, and that repeated settings and
 * log-date operations release their file handles. writeSettings and write are shared with
 * ScanJobsTest to build settings files carrying all five keys; extra text is appended after them,
 * so a repeated key takes the later value when Properties loads the file.
 */
package com.brametia.avsb.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViRobotLogSettingsTest 
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	/**
	 * writes avsb.properties in dir, its log in dir/log; extra lines override the working values
	 */
	static String writeSettings(File dir, String extra) throws IOException {
		return write(new File(dir, "avsb.properties"), "log_path=" + dir.getPath() + "/log/avsb_res.log\nlog_count=5\nlog_term=1\nlog_create=0\nscan_option=0\n" + extra).getPath();
	}
	
	static File write(File file, String text) throws IOException {
		FileWriter fw = new FileWriter(file);
		fw.write(text);
		fw.close();
		return file;
	}
	
	private int scanWith(String settings, Properties prop) {
		// Sets the field directly, bypassing the existence check in setConfigPropertiesPath, so a
		// missing settings file still reaches scanFile; target.txt is never created, which works
		// because each case here fails on the settings first.
		ViRobotLog.propertiesPath = settings;
		return ViRobotLog.scanFile(new File(tmp.getRoot(), "target.txt").getPath(), prop);
	}
	
	@Test
	public void missingSettingsFileStopsTheScan() {
		Properties prop = new Properties();
		assertEquals(-10, scanWith(new File(tmp.getRoot(), "none.properties").getPath(), prop));
		assertEquals("Not Found avsb.properties", prop.getProperty(ViRobotLog.AVSB_FILE_SCAN_ERROR));
	}
	
	@Test
	public void settingsLackingAKeyStopTheScan() throws IOException {
		// Same keys as writeSettings minus log_create, which alone is enough for -10.
		File file = write(tmp.newFile("avsb.properties"), "log_path=" + tmp.getRoot() + "/log/avsb_res.log\nlog_count=5\nlog_term=1\nscan_option=0\n");
		Properties prop = new Properties();
		assertEquals(-10, scanWith(file.getPath(), prop));
		assertTrue(prop.getProperty(ViRobotLog.AVSB_FILE_SCAN_ERROR).startsWith("Can not read avsb.properties"));
	}
	
	@Test
	public void scanOptionOrLogCreateOutOfRangeStopTheScan() throws IOException {
		for(String extra : new String[]{"scan_option=2\n", "log_create=2\n"}) {
			Properties prop = new Properties();
			// A new folder per value gives each case its own settings file; 2 is out of range for
			// both keys.
			assertEquals(extra, -10, scanWith(writeSettings(tmp.newFolder(), extra), prop));
			assertEquals("scan_option or log_create is wrong parameter", prop.getProperty(ViRobotLog.AVSB_FILE_SCAN_ERROR));
		}
	}
	
	@Test
	public void settingsAndLogFilesAreClosedAfterUse() throws IOException {
		String settings = writeSettings(tmp.getRoot(), "");
		ViRobotLog.propertiesPath = settings;
		// Counts this process's open descriptors through /proc/self/fd, so the check needs Linux;
		// 100 rounds that leaked even one handle each would push the count past the margin of 50.
		int open = new File("/proc/self/fd").list().length;
		for(int i = 0; i < 100; i++) {
			ViRobotLog.setConfigProperties();
			ViRobotLog.getLogDate();
			ViRobotLog.setLogDate("2026/12/11");
			ViRobotLog.fileCopy(new File(settings), new File(tmp.getRoot(), "copy"));
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 50);
	}
	
	@Test
	public void missingSettingsPathKeepsTheOldOne() throws IOException {
		String settings = writeSettings(tmp.getRoot(), "");
		assertTrue(ViRobotLog.setConfigPropertiesPath(settings));
		// A path to a missing file returns false and leaves propertiesPath at the earlier value.
		assertFalse(ViRobotLog.setConfigPropertiesPath(new File(tmp.getRoot(), "none.properties").getPath()));
		assertEquals(settings, ViRobotLog.propertiesPath);
	}
}
