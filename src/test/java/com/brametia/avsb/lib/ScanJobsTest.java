/*
 * Runs scan jobs end to end, either through AVSBLogAPI.main with a target path, a mode digit and a
 * settings path, or through ViRobotLog.scanFile directly, and checks the result lines appended to
 * the log file. Each test gets a fresh temporary folder holding a default settings file, a clean
 * file in scan and an infected file in scan/sub, so a folder scan must descend one level to find
 * both. Tests that change log_path, log_term, log_date or log_create rewrite that same settings
 * file before the run, and tests calling scanFile directly set the settings path first.
 */
package com.brametia.avsb.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brametia.avsb.lib.ViRobotLogSettingsTest.write;

import com.brametia.avsb.main.AVSBLogAPI;
import com.welvovex.vrsdk.ViRobotSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * scan jobs through the engine's stand-in, stubs/VrJavaSDK.c
 */
public class ScanJobsTest 
{
	/**
	 * Written with a trailing newline into scan/sub/eicar.com; every scan of it is expected to
	 * report the name EICAR-Test-File.
	 */
	private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	private String settings;
	private File log;
	private File clean;
	private File eicar;
	
	@Before
	public void setUp() throws IOException {
		// Holds the settings path passed to main as its third argument; the log_path inside points
		// at log/avsb_res.log under the temporary root, the same file held in log.
		settings = ViRobotLogSettingsTest.writeSettings(tmp.getRoot(), "");
		log = new File(tmp.getRoot(), "log/avsb_res.log");
		File sub = tmp.newFolder("scan", "sub");
		// clean.txt sits in scan beside sub, so the scan folder holds one file at each level.
		clean = write(new File(sub.getParentFile(), "clean.txt"), "hello\n");
		eicar = write(new File(sub, "eicar.com"), EICAR + "\n");
	}
	
	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}
	
	@Test
	public void scanOfACleanFileLogsNormal() throws IOException {
		AVSBLogAPI.main(new String[]{clean.getPath(), "0", settings});
		String line = read(log);
		// targetSize=6 is the byte count of hello plus its newline.
		assertTrue(line, line.contains("[Normal] target=" + clean.getCanonicalPath() + ", targetSize=6,"));
		assertTrue(line, line.endsWith("scanResult=Normal\n"));
	}
	
	@Test
	public void scanOfAFolderLogsEachFileAndDeletesTheList() throws IOException {
		// Passing the folder scans both files, one line each, and filelist.txt must not be left in
		// the working folder afterwards.
		AVSBLogAPI.main(new String[]{clean.getParent(), "0", settings});
		String[] lines = read(log).split("\n");
		assertEquals(2, lines.length);
		for(String line : lines) {
			if(line.contains(eicar.getCanonicalPath())) {
				assertTrue(line, line.contains("[EICAR-Test-File]") && line.endsWith("scanResult=Infected"));
			} else {
				assertTrue(line, line.contains(clean.getCanonicalPath()) && line.endsWith("scanResult=Normal"));
			}
		}
		assertFalse(new File("filelist.txt").exists());
	}
	
	@Test
	public void scanAndCureDeletesTheInfectedFileAndLogsTheCleanOneNormal() throws IOException {
		// Mode 1 removes the infected file and logs it as Delete, while the clean file still logs
		// Normal.
		AVSBLogAPI.main(new String[]{clean.getParent(), "1", settings});
		assertFalse(eicar.exists());
		String text = read(log);
		assertTrue(text, text.contains("scanResult=Delete\n") && text.contains("scanResult=Normal\n"));
	}
	
	@Test
	public void startWithoutTheSettingsArgumentScansNothing() {
		AVSBLogAPI.main(new String[]{clean.getPath(), "0"});
		assertTrue(eicar.exists());
	}
	
	@Test
	public void logPathWithoutAFolderWritesInTheWorkingFolder() throws IOException {
		// Rewrites the same settings file; Properties.load keeps the last value of a repeated key,
		// so this log_path replaces the default and, having no folder, resolves against the
		// working folder, which the finally block cleans up.
		ViRobotLogSettingsTest.writeSettings(tmp.getRoot(), "log_path=avsb_res.log\n");
		File here = new File("avsb_res.log");
		try {
			AVSBLogAPI.main(new String[]{clean.getPath(), "0", settings});
			assertTrue(read(here).endsWith("scanResult=Normal\n"));
		} finally {
			here.delete();
		}
	}
	
	@Test
	public void scanFileFillsTheCallersProperties() throws IOException {
		ViRobotLog.setConfigPropertiesPath(settings);
		Properties prop = new Properties();
		// With scan_option=0 the direct call only reports: it returns the infected code, fills
		// engine info, malware name and a check line containing the path, and leaves the file in
		// place.
		assertEquals(ViRobotSDK.VT_SCAN_INFECTED, ViRobotLog.scanFile(eicar.getPath(), prop));
		assertFalse(prop.getProperty(ViRobotLog.AVSB_USE_ENGINE_INFO).isEmpty());
		assertEquals("EICAR-Test-File", prop.getProperty(ViRobotLog.AVSB_MALWARE_NAME));
		assertTrue(prop.getProperty(ViRobotLog.AVSB_MALWARE_CHECK_INFO).contains(eicar.getPath()));
		assertTrue(eicar.exists());
	}
	
	@Test
	public void engineCheckReturnsItsVersion() {
		ViRobotLog.setConfigPropertiesPath(settings);
		Properties prop = new Properties();
		// This fixed name is answered as an engine check rather than a file scan: it returns -6
		// and still fills the engine info.
		assertEquals(-6, ViRobotLog.scanFile("TERA_SYSTEM_CHECK_DUMMY_FILE", prop));
		assertFalse(prop.getProperty(ViRobotLog.AVSB_USE_ENGINE_INFO).isEmpty());
	}
	
	@Test
	public void missingFileOrFolderIsLoggedAsError() throws IOException {
		ViRobotLog.setConfigPropertiesPath(settings);
		// The log folder is made up front so the two error lines can be appended to log and read
		// back.
		log.getParentFile().mkdirs();
		Properties prop = new Properties();
		String missing = new File(tmp.getRoot(), "missing.txt").getPath();
		// A missing path gives -9 and a folder gives -8, each with its own error text; the log
		// lines follow the call order.
		assertEquals(-9, ViRobotLog.scanFile(missing, prop));
		assertEquals("File Not Exists", prop.getProperty(ViRobotLog.AVSB_FILE_SCAN_ERROR));
		assertEquals(-8, ViRobotLog.scanFile(clean.getParent(), prop));
		assertEquals("This is Not File", prop.getProperty(ViRobotLog.AVSB_FILE_SCAN_ERROR));
		String[] lines = read(log).split("\n");
		assertTrue(lines[0], lines[0].contains("[NotExists] target=" + missing));
		assertTrue(lines[1], lines[1].contains("[NotFile] target=" + clean.getParent()));
	}
	
	@Test
	public void oldLogsAreRotatedInOrderAfterTheTermAndNeverWithNoTerm() throws IOException {
		String today = ViRobotLog.sdfLog.format(new Date());
		String daysAgo = ViRobotLog.sdfLog.format(new Date(System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000));
		// log_date lies 40 days back, past the 30-day term, so the run must rotate: the current
		// log becomes .0 and each .i moves to .i+1, with log_count=20 leaving room for .0 through
		// .11.
		ViRobotLogSettingsTest.writeSettings(tmp.getRoot(), "log_count=20\nlog_term=30\nlog_date=" + daysAgo + "\n");
		log.getParentFile().mkdirs();
		write(log, "old line\n");
		for(int i = 0; i <= 10; i++) write(new File(log.getPath() + "." + i), i + "\n");
		AVSBLogAPI.main(new String[]{clean.getPath(), "0", settings});
		assertEquals("old line\n", read(new File(log.getPath() + ".0")));
		for(int i = 0; i <= 10; i++) assertEquals(i + "\n", read(new File(log.getPath() + "." + (i + 1))));
		String[] lines = read(log).split("\n");
		assertEquals(1, lines.length);
		assertTrue(lines[0], lines[0].endsWith("scanResult=Normal"));
		Properties stored = new Properties();
		FileInputStream fis = new FileInputStream(settings);
		stored.load(fis);
		fis.close();
		// After rotating, the stored log_date is reset to today in the sdfLog format.
		assertEquals(today, stored.getProperty("log_date"));
		// With log_term=0 the old date no longer triggers rotation, so the second run appends to
		// the one-line log, giving two lines.
		ViRobotLogSettingsTest.writeSettings(tmp.getRoot(), "log_term=0\nlog_date=" + daysAgo + "\n");
		AVSBLogAPI.main(new String[]{clean.getPath(), "0", settings});
		assertEquals(2, read(log).split("\n").length);
	}
	
	@Test
	public void logCreateOneWritesNoResultLine() throws IOException {
		// log_create=1 suppresses the result line, so the log file is never created.
		ViRobotLogSettingsTest.writeSettings(tmp.getRoot(), "log_create=1\n");
		AVSBLogAPI.main(new String[]{clean.getPath(), "0", settings});
		assertFalse(log.exists());
	}
}
