/*
 * Scans one file with a native antivirus engine and appends one result line per scan to a text
 * log, taking its settings from a properties file. Each public scanFile overload goes through
 * setConfigInScanFile, which loads the properties into shared static fields. It then calls the
 * four-argument scanFile, which loads them again, checks the target, calls the engine and passes
 * the outcome to resultLog and writeLog. Before each log write, writeLogCount compares today with
 * the log_date stored in the properties file; once log_term days have passed, saveLog renames or
 * deletes old log files and stores a new log_date. Callers may pass a Properties object that
 * receives the engine version, malware name, details and error messages, and passing null turns
 * this reporting off.
 */
package com.brametia.avsb.lib;

import com.welvovex.vrsdk.ViRobotSDK;
import com.welvovex.vrsdk.VirInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This is class for Scanning
 *
 */
public class ViRobotLog 
{
	/**
	 * One engine instance shared by every scan; creating it when this class initializes runs
	 * ViRobotSDK's static block, which loads the native library.
	 */
	private static final ViRobotSDK viRobotSDK = new ViRobotSDK();
	
	/**
	 * Milliseconds in a day (86,400,000), kept as a long so that oneDay * logTerm in writeLogCount
	 * is computed in long arithmetic.
	 */
	private static final long oneDay = 1000 * 60 * 60 * 24;
	/**
	 * Keys under which results and messages are written into the caller's Properties object.
	 */
	public static final String AVSB_USE_ENGINE_INFO = "EngVer";
	public static final String AVSB_MALWARE_NAME = "VirName";
	public static final String AVSB_MALWARE_CHECK_INFO = "VirInfo";
	public static final String AVSB_FILE_SCAN_ERROR = "ScanError";
	public static final String AVSB_FILE_SCAN_DETAIL = "ScanDetail";
	
	/**
	 * Can be replaced at class load by the JVM system property avsb.properties, or later through
	 * setConfigPropertiesPath.
	 */
	public static String propertiesPath = "avsb.properties";
	/**
	 * Set from the properties file by setConfigProperties; assignment happens before validation,
	 * so a load that returns false can still leave some of these fields changed.
	 */
	public static String logPath = "/tmp/log/avsb.log";
	/**
	 * Number of rotated log files saveLog keeps; files past this position in sort order are
	 * deleted.
	 */
	public static int logCount = 0;
	/**
	 * Only 0 makes resultLog write result lines; validation accepts only 0 or 1.
	 */
	public static int logCreate = 0;
	/**
	 * Length of a log period in days; writeLogCount rotates only when this is greater than 0.
	 */
	public static int logTerm = 0;
	/**
	 * Default option for overloads that take none; 1 asks the engine to disinfect infected files.
	 */
	public static int scanOption = 0;
	/**
	 * Start day of the current log period in yyyy/MM/dd form; null makes writeLogCount store today
	 * instead of rotating.
	 */
	public static String logDate = "";
	
	/**
	 * sdf stamps each log line; sdfLog is the day format used for log_date and for cutting the
	 * current time down to midnight.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public static SimpleDateFormat sdfLog = new SimpleDateFormat("yyyy/MM/dd");
	
	static {
		propertiesPath = System.getProperty("avsb.properties", propertiesPath);
	}
	
	/**
	 * 
	 * @param path
	 * @return boolean
	 */
	public static boolean setConfigPropertiesPath(String path){
		// The path is accepted only if it names a readable regular file; otherwise propertiesPath
		// stays as it was, and a null path returns false with no message.
		if(path != null){
			File file = new File(path);
			if(file.isFile() && file.canRead()){
				propertiesPath = path;
				return true;
			}
			else{
				System.err.println("Error : 1016");
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @return boolean
	 */
	public static boolean setConfigProperties(){
		return setConfigProperties(null);
	}
	
	/**
	 * this is set config property
	 * @param sysProp
	 * @return boolean
	 */
	public static boolean setConfigProperties(Properties sysProp){
		// Returns true only if the file can be read and every numeric key is present and parses; a
		// read failure puts a ScanError message into sysProp (when it is non-null) and returns
		// from the finally block after the stream is closed.
		File file = new File(propertiesPath);
		boolean status = true;
		Properties prop = null;
		FileInputStream fis = null;
		try {
			prop = new Properties();
			fis = new FileInputStream(file);
			prop.load(fis);
		} catch (FileNotFoundException e1) {
			System.err.println("Set Config Properties File Not Exception : " + e1.getMessage());
			status = false;
		} catch (IOException e2){
			System.err.println("Set Config Properties IOException : " + e2.getMessage());
			status = false;
		} catch (Exception e){
			System.err.println("Set Config Properties Exception : " + e.getMessage());
			status = false;
		} finally{
			try {
				if(fis != null) fis.close();
			} catch (IOException e) {
				System.err.println("Set Config Properties FileInputStream Close IOException : " + e.getMessage());
			}
			if(!status){
				System.err.println("Error : 1016");
				setProp(sysProp, ViRobotLog.AVSB_FILE_SCAN_ERROR, "Not Found avsb.properties");
				return false;
			}
		}
		
		String[] propList = {"log_path", "log_count", "log_term", "log_create", "scan_option", "log_date"};
		// getMap sets every key to null, so any key missing from the file stays null after the
		// loop below fills the map.
		Map<String, String> propMap = ViRobotLog.getMap(propList);
		
		synchronized (ViRobotLog.class) {
			try {
				// errCheck becomes 0 as soon as one numeric key is missing; for example, a file
				// without log_term sets logTerm to 0 and errCheck to 0, so the check below returns
				// false.
				int errCheck = -1;
				for(String key : propMap.keySet()) {
					// Only existing keys are overwritten, so the map is not structurally changed
					// while its keySet is being iterated.
					propMap.put(key, prop.getProperty(key));
				}
				logPath = propMap.get("log_path");
				logCount = propMap.get("log_count") == null ? errCheck = 0 : Integer.parseInt(propMap.get("log_count"));
				logTerm = propMap.get("log_term") == null ? errCheck = 0 : Integer.parseInt(propMap.get("log_term"));
				logCreate = propMap.get("log_create") == null ? errCheck = 0 : Integer.parseInt(propMap.get("log_create"));
				scanOption = propMap.get("scan_option") == null ? errCheck = 0 : Integer.parseInt(propMap.get("scan_option"));
				
				if(errCheck == 0 || propMap.get("log_path") == null){
					System.err.println("Error : 1018");
					setProp(sysProp, ViRobotLog.AVSB_FILE_SCAN_ERROR, "Can not read avsb.properties, Please check avsb.properties log_path, log_count, log_term, log_create, scan_option");
					return false;
				}
				
				// Only 0 and 1 are accepted for both settings; for example, scan_option=2 returns
				// false with a ScanError message.
				if((scanOption == 0 || scanOption == 1) && (logCreate == 0 || logCreate == 1)){
					
				}
				else {
					System.err.println("Error : 1017");
					setProp(sysProp, ViRobotLog.AVSB_FILE_SCAN_ERROR, "scan_option or log_create is wrong parameter");
					return false;
				}
				// log_date is optional and is not checked; if it is absent, logDate becomes null.
				logDate = propMap.get("log_date");
				
			} catch (NumberFormatException e) {
				// A non-numeric value such as log_count=abc ends up here; the method returns false
				// but writes no ScanError message.
				System.err.println("Set Property NumberFormatException : " + e.getMessage());
				status = false;
			} catch (Exception e) {
				System.err.println("Set Property Exception : " + e.getMessage());
				status = false;
			} finally{
				if(prop != null) prop.clear();
			}
		}
		return status;
	}
	
	/**
	 * 
	 * @param path
	 * @param option
	 * @param prop
	 * @return int
	 */
	public static int setConfigInScanFile(String path, int option, Properties prop){
		// Returns -10 when the settings cannot be loaded; otherwise scanFile loads them a second
		// time before it scans.
		boolean configResult = true;
		if(prop != null){
			configResult = setConfigProperties(prop);
		} else{
			configResult = setConfigProperties();
		}
		if(!configResult){
			System.err.println("Properties File read failed");
			return -10;
		}
		return scanFile(path, option, prop);
	}
	
	/**
	 * 
	 * @param prop
	 * @return boolean
	 */
	public static boolean selectSetConfig(Properties prop){
		boolean result;
		// Both branches end in setConfigProperties(Properties); with null, error messages are only
		// printed.
		if(prop != null){
			result = setConfigProperties(prop);
		} else{
			result = setConfigProperties();
		}
		return result;
	}
	
	/**
	 * 
	 * @param path
	 * @return int
	 */
	public static int scanFile(String path){
		// The argument is read before this call loads the settings, so it holds the scan_option
		// from an earlier load, or 0 on the first call.
		return setConfigInScanFile(path, ViRobotLog.scanOption, null);
	}
	
	/**
	 * 
	 * @param path
	 * @param prop
	 * @return int
	 */
	public static int scanFile(String path, Properties prop){
		return setConfigInScanFile(path, ViRobotLog.scanOption, prop);
	}
	
	/**
	 * 
	 * @param path
	 * @param option
	 * @return int
	 */
	public static int scanFile(String path, int option){
		return  setConfigInScanFile(path, option, null);
	}
	
	/**
	 * this is scan logic for scanFile
	 * @param path
	 * @param option
	 * @param prop
	 * @return int
	 */
	public static int scanFile(String path, int option, Properties prop){
		// Returns -10 for a configuration failure, -9 for a missing file, -6 for the dummy check
		// path, -8 for a non-file, -7 for an unreadable file, -42 when the engine is off, and
		// otherwise the engine's VT_SCAN_* code.
		if(ViRobotLog.propertiesPath == null){
			System.err.println("Error : 1016 | Please Set Properties");
			setProp(prop, ViRobotLog.AVSB_FILE_SCAN_ERROR, "Not Found avsb.properties");
			return -10;
		}
		
		if(!selectSetConfig(prop)){
			System.err.println("Properties File read failed");
			return -10;
		}
		
		// The same timestamp is used both as the line prefix and as the scanTime field.
		String now = sdf.format(new Date());
		VirInfo info = new VirInfo(); 
		int result;
		int resultStatus;
		File file = new File(path);
		
		// The dummy path skips the existence test so it can reach the engine check below.
		if(!file.exists() && !path.equals("TERA_SYSTEM_CHECK_DUMMY_FILE")){
			// File.length() returns 0 for a missing file, so the line shows targetSize=0.
			String rs = now + " [NotExists] target=" + path + ", targetSize=" + file.length() 
					+ ", ClientIP=LOCAL, scanTime=" +  now + ", scanResult=Error\n";
			writeLog(rs, logPath, prop);
			System.err.println("Error : 1010");
			setProp(prop, ViRobotLog.AVSB_FILE_SCAN_ERROR, "File Not Exists");
			return -9;
		}
		
		// The dummy path only probes the engine: -42, or a NullPointerException from the native
		// calls, reports an empty EngVer; any other result reports the version. No log line is
		// written.
		if(path.equals("TERA_SYSTEM_CHECK_DUMMY_FILE")){
			if(prop != null){
				try{
					int engineCheck = viRobotSDK.JVRProbeInto(info, path.getBytes());
					if(engineCheck == -42) {
						setProp(prop, ViRobotLog.AVSB_USE_ENGINE_INFO, "");
					} else {
						viRobotSDK.JVRGetEngVer(info);
						setProp(prop, ViRobotLog.AVSB_USE_ENGINE_INFO, info.getEngVer());
					}
				} catch(NullPointerException nulle){
					System.err.println("Engine Turn Off");
					setProp(prop, ViRobotLog.AVSB_USE_ENGINE_INFO, "");
				}
			}
			return -6;
		}
		
		// Directories pass the existence test and are rejected here.
		if(!file.isFile()){
			String rs = now + " [NotFile] target=" + path + ", targetSize=" + file.length() 
					+ ", ClientIP=LOCAL, scanTime=" + now + ", scanResult=Error\n";
			writeLog(rs, logPath, prop);
			System.err.println("Error : 1011");
			setProp(prop, ViRobotLog.AVSB_FILE_SCAN_ERROR, "This is Not File");
			return -8;
		}
		
		if(!file.canRead()){
			String rs = now + " [CanNotRead] target=" + path + ", targetSize=" + file.length() 
					+ ", ClientIP=LOCAL, scanTime=" + now + ", scanResult=Error\n";
			writeLog(rs, logPath, prop);
			System.err.println("Error : 1014");
			setProp(prop, ViRobotLog.AVSB_FILE_SCAN_ERROR, "Can Not Scan File");
			return -7;
		}
		
		// The path is passed to the engine as bytes in the platform default charset.
		result = viRobotSDK.JVRProbeInto(info, path.getBytes());
		resultStatus = 0;
		// The malware name is fetched only for infected results; with option 1 the disinfection
		// code is kept in resultStatus so that resultLog can report it.
		if(result == ViRobotSDK.VT_SCAN_INFECTED){
			viRobotSDK.JVRGetVirusName(info);
			if(option == 0x01 ){
				resultStatus = viRobotSDK.JVRRecoverVirus(info);
			}
		}
		else if(result == -42){
			// The engine-off case writes its own error line and skips resultLog.
			String rs = now + " [EngineTurnOff] target=" + path + ", targetSize=" + file.length() 
					+ ", ClientIP=LOCAL, scanTime=" + now + ", scanResult=Error\n";
			writeLog(rs, logPath, prop);
			System.err.println("Error : 1013");
			setProp(prop, ViRobotLog.AVSB_FILE_SCAN_ERROR, "Engine Dead");
			return -42;
		}
		viRobotSDK.JVRGetEngVer(info);
		
		resultLog(info, option, resultStatus, result, file, now, prop);
		
		// Values missing from VirInfo are reported as fixed failure texts rather than left unset;
		// the info bytes are decoded with the default charset.
		if(prop != null){
			if(info.getEngVer() != null){
				prop.setProperty(ViRobotLog.AVSB_USE_ENGINE_INFO, info.getEngVer());
			} else{
				prop.setProperty(ViRobotLog.AVSB_USE_ENGINE_INFO, "Get Engine Info Failed");
			}
			if(info.getVirusName() != null){
				prop.setProperty(ViRobotLog.AVSB_MALWARE_NAME, info.getVirusName());
			} else{
				prop.setProperty(ViRobotLog.AVSB_MALWARE_NAME, "Get VirusName Failed");
			}
			if(info.getVirInfo() != null) {
				prop.setProperty(ViRobotLog.AVSB_MALWARE_CHECK_INFO, new String(info.getVirInfo()));
			} else {
				prop.setProperty(ViRobotLog.AVSB_MALWARE_CHECK_INFO, "Get Virus Info Failed");
			}
		}
		
		return result;
	}
	
	/**
	 * this is Log Write , Count for writeLog
	 * @param info
	 * @param option
	 * @param resultStatus
	 * @param file
	 * @param now
	 * @param prop
	 */
	public static void resultLog(VirInfo info, int option, int resultStatus, int result, File file, String now, Properties prop){
		// If the canonical path cannot be found, path stays null and the line shows target=null.
		String path = null;
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {
			System.err.println("Get Canonical Path failed IOException : " + e.getMessage());
		}
		String viResult = info.getVirusName();
		String scanResult = "";
		// With option 1, an infected file is described by its disinfection outcome; for example,
		// VT_CURE_DELETED gives scanResult=Delete. Otherwise the scan code decides, so
		// VT_SCAN_CLEAN gives Normal, and unlisted codes such as VT_SCAN_WHITE give Error.
		if(option == 0x01 && result == ViRobotSDK.VT_SCAN_INFECTED){
			switch(resultStatus){
			case ViRobotSDK.VT_CURE_CLEANDED:
				scanResult = "Normal";break;
			case ViRobotSDK.VT_CURE_FAILED:
			case ViRobotSDK.VT_CURE_DISINFECT_FAIL:
			case ViRobotSDK.VT_CURE_PASSWORD:
			case ViRobotSDK.VT_CURE_CRASH:
				scanResult = "Failed";break;
			case ViRobotSDK.VT_CURE_DISINFECT_AFTER_REBOOT:
			case ViRobotSDK.VT_CURE_DISINFECTED:
			case ViRobotSDK.VT_CURE_DISINFECT_CONTINUE_REBOOT:
			case ViRobotSDK.VT_CURE_AFTER_REBOOT:
				scanResult = "Disinfected"; break;
			case ViRobotSDK.VT_CURE_DELETED:
			case ViRobotSDK.VT_CURE_DELETE_AFTER_REBOOT:
				scanResult = "Delete"; break;
			case ViRobotSDK.VT_CURE_DELETE_FAIL:
				scanResult = "DeleteFail"; break;
			default:
				scanResult = "Error";
			}
			
		} else{
			switch(result){
			case ViRobotSDK.VT_SCAN_CLEAN:
				scanResult = "Normal"; break;
			case ViRobotSDK.VT_SCAN_FAILED:
				scanResult = "Failed"; break;
			case ViRobotSDK.VT_SCAN_INFECTED:
				scanResult = "Infected"; break;
			case ViRobotSDK.VT_SCAN_SUSPCIOUS:
				scanResult = "InfectedSuspicious"; break;
			case ViRobotSDK.VT_SCAN_SKIP:
				scanResult = "Skip"; break;
			default:
				scanResult = "Error";
			} 
		}
		// The bracketed tag shows the malware name, or Normal when the engine returned none.
		if(viResult == null) viResult = "Normal";
		
		String rs = now + " [" + viResult + "] target=" + path + ", targetSize=" + file.length() 
						+ ", ClientIP=LOCAL, scanTime="+now+", scanResult=" + scanResult + "\n";
		// Only result lines depend on logCreate; error lines from scanFile call writeLog directly.
		// A failed mkdirs is reported as a detail, and the write is still attempted.
		if(ViRobotLog.logCreate == 0){
			File logFolder = new File(ViRobotLog.logPath).getAbsoluteFile().getParentFile();
			if(!logFolder.exists()){
				boolean makeResult = logFolder.mkdirs();
				if(!makeResult){
					setProp(prop, ViRobotLog.AVSB_FILE_SCAN_DETAIL, "Can not make folder");
				}
			}
			writeLog(rs, ViRobotLog.logPath, prop);
		}
	}
	
	/**
	 * this is Write log
	 * @param rs
	 * @param logFile
	 * @param prop
	 */
	public static void writeLog(String rs, String logFile, Properties prop){
		FileWriter fw = null;
		File file = new File(logFile);
		// A missing log file starts a new period: today's date is written to the properties file
		// before rotation is checked, though the logDate field keeps its earlier value.
		if(!file.exists()){
			setLogDate(ViRobotLog.sdfLog.format(new Date()));
		}
		ViRobotLog.writeLogCount();
		try {
			// Opens in append mode with the default charset, so each call adds one line after any
			// rotation that writeLogCount performed.
			fw = new FileWriter(logFile, true);
			fw.write(rs);
			fw.flush();
		} catch (IOException e) {
			System.err.println("AVSB Scan File IOException: " + e.getMessage());
			setProp(prop, ViRobotLog.AVSB_FILE_SCAN_DETAIL, "Can not make log file");
		} finally{
			if(fw != null) {
				try {
					fw.close();
				} catch (IOException e1) {
					System.err.println("AVSB Scan File FileWriter Close Fail: " + e1.getMessage());
				}
			}
		}
	}
	
	/**
	 * get log date property
	 */
	public static void getLogDate(){
		// Reloads only log_date from the properties file; if the key is absent, logDate becomes
		// null.
		Properties prop = null;
		FileInputStream fis = null;
		try {
			prop = new Properties();
			fis = new FileInputStream(ViRobotLog.propertiesPath);
			prop.load(fis);
			ViRobotLog.logDate = prop.getProperty("log_date");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(prop != null) prop.clear();
			try {
				if(fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * set log date property
	 * @param now
	 */
	public static void setLogDate(String now){
		// Rewrites the whole properties file with log_date replaced; Properties.store writes the
		// keys in its own order, drops the file's original comments and adds a header made of the
		// path and a timestamp.
		Properties prop = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			prop = new Properties();
			fis = new FileInputStream(ViRobotLog.propertiesPath);
			prop.load(fis);
			prop.setProperty("log_date", now);
			fos = new FileOutputStream(ViRobotLog.propertiesPath);
			prop.store(fos, ViRobotLog.propertiesPath);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(prop != null) prop.clear();
			try {
				if(fis != null) fis.close();
				if(fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * call the log save method
	 */
	public static void writeLogCount(){
		// Both dates are cut down to midnight by formatting and parsing them, so whole periods are
		// counted; for example, with logTerm 7, a log_date eight days ago gives 8/7 = 1 and
		// rotation runs, while six days ago gives 0.
		Date date = null;
		Date logStartDate = null;
		try {
			date = sdfLog.parse(sdfLog.format(new Date()));
			if(logDate == null) {
				// setLogDate updates only the file, so logDate stays null until the settings are
				// loaded again.
				setLogDate(ViRobotLog.sdfLog.format(date));
				return ;
			}
			logStartDate = sdfLog.parse(logDate);
		} catch (ParseException e) {
			// If log_date cannot be parsed, logStartDate stays null and no rotation happens.
			e.printStackTrace();
		}
		
		long result = 0;
		if(date != null && logStartDate != null && logTerm > 0){
			result = (date.getTime() - logStartDate.getTime()) / (oneDay * logTerm);
			if(result < 1){
				return ;
			}
			saveLog();
		}
	}
	
	/**
	 * save log
	 */
	public static void saveLog(){
		// Collects the readable, writable files in the log directory whose names contain
		// avsb_res.log but not swp, and sorts them by name length and then by name, so the base
		// name comes before .1, .2 and .10.
		File logDir = new File(ViRobotLog.logPath).getAbsoluteFile().getParentFile();
		String fileName = ViRobotLog.logPath.substring(ViRobotLog.logPath.lastIndexOf("/") + 1);
		List<File> logFiles = new ArrayList<File>();
		
		for(File log : logDir.listFiles()){
			if(log.getName().contains("avsb_res.log") && (log.canRead() && log.canWrite()) && !log.getName().contains("swp")){
				logFiles.add(log);
			}
		}
		Collections.sort(logFiles, Comparator.comparing((File log) -> log.getName().length()).thenComparing(File::getName));
		// Walks from the last file to the first; for example, with logCount 2 and three files, the
		// third is deleted, the second is copied to fileName.1 and the first to fileName.0, and
		// each original is deleted after its copy.
		for(int i = logFiles.size(); i > 0; i--){
			int num = i - 1;
			if(i > ViRobotLog.logCount){
				logFiles.get(num).delete();
			} else{
				File oriFile = logFiles.get(num);
				File cpFile = new File(oriFile.getParent() + "/" + fileName + "." + num);
				fileCopy(oriFile, cpFile);
				oriFile.delete();
			}
		}
		// Starts the next period by storing today as log_date.
		setLogDate(ViRobotLog.sdfLog.format(new Date()));
	}
	
	/**
	 * copy the original file in the Write file
	 * @param orFile
	 * @param cpFile
	 */
	public static void fileCopy(File orFile, File cpFile){
		// Opens the source read-only and the target read-write (creating it if it is absent), then
		// transfers the source's bytes starting at offset 0; errors are only printed, and nothing
		// tells the caller.
		RandomAccessFile file = null;
		RandomAccessFile copy = null;
		try {
			file = new RandomAccessFile(orFile, "r");
			copy = new RandomAccessFile(cpFile, "rw");
			FileChannel fileChannel = file.getChannel();
			FileChannel copyChannel = copy.getChannel();
			fileChannel.transferTo(0, fileChannel.size(), copyChannel);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(file != null) file.close();
				if(copy != null) copy.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * the Property has Map
	 * @param keyList
	 * @return Map<String,String>
	 */
	public static Map<String, String> getMap(String[] keyList){
		// HashMap allows null values, so every key is present but unset until setConfigProperties
		// fills it.
		Map<String, String> map = new HashMap<String, String>();
		for(String key : keyList) {
			map.put(key, null);
		}
		return map;
	}
	
	/**
	 * Sets Property
	 * @param prop
	 * @param key
	 * @param value
	 */
	public static void setProp(Properties prop, String key, String value){
		// A null prop makes reporting a no-op; value must not be null, because Properties, being a
		// Hashtable, rejects null values.
		if(prop != null){
			prop.setProperty(key, value);
		}
	}
}
