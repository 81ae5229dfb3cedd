/*
 * Command-line entry that loads connection settings from a properties file into a ConfigPropsBean,
 * asks Config Server for the applications on one host, and has Solution Control Server start or
 * stop them. main stores the START/STOP choice in a static field before the singleton is created.
 * The singleton's constructor does all the loading, and initWSConf then passes the bean to
 * ConfigServerStarter and the resulting list plus the action to SolutionControlServerStarter. A
 * missing file, an unparsable port or a failed local host name lookup ends the process with status
 * 1.
 */
package com.selvenix.cctech.scs.patching;

import com.selvenix.cctech.scs.patching.bean.ConfigPropsBean;
import com.genesyslab.platform.applicationblocks.com.objects.CfgApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SCSUtilApp {

	public enum ACTION {
		START, STOP
	}

	private static final Logger logger = LogManager.getLogger(SCSUtilApp.class);

	/**
	 * Static so main can set it before the singleton exists. initWSConf reads it, so it stays null
	 * unless main has set it first.
	 */
	private static ACTION action;

	private ConfigPropsBean bean;

	private static class SCSUtilHelper {
		private static final SCSUtilApp APP = new SCSUtilApp();
	}

	public static SCSUtilApp getInstance() {
		return SCSUtilHelper.APP;
	}

	/**
	 * Runs once, on the first getInstance call, and fills every field of the bean or exits the
	 * process.
	 */
	private SCSUtilApp() {

		ResourceBundle properties = null;

		String propsFilePath = null;

		try {

			// The directory is joined without adding a separator, so it must end with one. For
			// example, -DconfigPath=/opt/scs/ gives /opt/scs/app.properties; if the property is
			// unset, string concatenation yields "nullapp.properties".
			propsFilePath = System.getProperty("configPath") + "app.properties";
			System.out.println("Reading application configuration properties at ... " + propsFilePath);
			logger.info("Reading application configuration properties at ... {}", propsFilePath);
			try (FileInputStream in = new FileInputStream(propsFilePath)) {
				properties = new PropertyResourceBundle(in);
			}

		} catch (IOException e) {
			logger.error("Config Property file on path {}", propsFilePath);
			logger.error("Config Property file IO error or missing", e);
			System.err.println("Please check the configuration property file on " + propsFilePath + " loading issue" + e);
			System.exit(1);
		}

		StringBuilder sb = new StringBuilder();

		// Matching is case-insensitive on the key, so CFGPassword and SCSPassword are shown as
		// ****. Keys such as CFGUserName are logged with their values.
		for (String key : properties.keySet()) {
			// Passwords are masked so they do not end up in the log
			String value = key.toLowerCase().contains("password") ? "****" : properties.getString(key);
			sb.append(key).append("=").append(value).append("\n");
		}

		logger.debug("Properties Loaded: {}", sb);

		bean = new ConfigPropsBean();

		// Load Primary CFG Host
		String primarycfgHost = properties.getString("PrimaryConfigServerHost");

		if (!StringUtils.isBlank(primarycfgHost)) {
			bean.setPrimarycfgHost(primarycfgHost);
		}

		try {
			// Integer.parseInt rejects a blank or non-numeric value such as "abc"; the catch logs
			// the error and exits with status 1. The same pattern repeats for the other three
			// ports.
			int primarycfgPort = Integer.parseInt(properties.getString("PrimaryConfigServerPort"));
			bean.setPrimarycfgPort(primarycfgPort);

		} catch (Exception e) {
			logger.error("Config Property file Parsing Exception", e);
			System.err.println("Invalid Primary Configuration Server port" + properties.getString("PrimaryConfigServerPort"));
			System.exit(1);
		}

		// Load Backup CFG Host
		String backupcfgHost = properties.getString("BackupConfigServerHost");

		if (!StringUtils.isBlank(backupcfgHost)) {
			bean.setBackupcfgHost(backupcfgHost);
		}

		try {
			int backupcfgPort = Integer.parseInt(properties.getString("BackupConfigServerPort"));
			bean.setBackupcfgPort(backupcfgPort);

		} catch (Exception e) {
			logger.error("Config Property file Parsing Exception", e);
			System.err.println("Invalid Backup Configuration Server port" + properties.getString("BackupConfigServerPort"));
			System.exit(1);
		}

		String cfgUserName = properties.getString("CFGUserName");
		bean.setCfgUserName(cfgUserName);

		String cfgUserPwd = properties.getString("CFGPassword");
		bean.setCfgUserPwd(cfgUserPwd);

		String cfgClientName = properties.getString("CFGClientName");
		bean.setCfgClientName(cfgClientName);

		// Load Primary SCS Host
		String primaryscsHost = properties.getString("PrimarySCSHost");

		if (!StringUtils.isBlank(primaryscsHost)) {
			bean.setPrimaryscsHost(primaryscsHost);
		}

		try {
			int primaryscsPort = Integer.parseInt(properties.getString("PrimarySCSPort"));
			bean.setPrimaryscsPort(primaryscsPort);

		} catch (Exception e) {
			logger.error("Config Property file Parsing Exception", e);
			System.err.println("Invalid Primary Solution Control Server port" + properties.getString("PrimarySCSPort"));
			System.exit(1);
		}

		// Load Backup SCS Host
		String backupscsHost = properties.getString("BackupSCSHost");

		if (!StringUtils.isBlank(backupscsHost)) {
			bean.setBackupscsHost(backupscsHost);
		}

		try {
			int backupscsPort = Integer.parseInt(properties.getString("BackupSCSPort"));
			bean.setBackupscsPort(backupscsPort);

		} catch (Exception e) {
			logger.error("Config Property file Parsing Exception", e);
			System.err.println("Invalid Backup Solution Control Server port" + properties.getString("BackupSCSPort"));
			System.exit(1);
		}

		String scsUserName = properties.getString("SCSUserName");
		bean.setScsUserName(scsUserName);

		String scsUserPwd = properties.getString("SCSPassword");
		bean.setScsUserPwd(scsUserPwd);

		String scsClientName = properties.getString("SCSClientName");
		bean.setScsClientName(scsClientName);

		String hostName = properties.getString("hostName");

		// A blank hostName falls back to the local machine's name, which then has to match a host
		// object's name in Config Server.
		if (!StringUtils.isBlank(hostName)) {
			bean.setHostName(hostName);
		} else {
			bean.setHostName(getLocalHostName());
		}

	}

	/**
	 * Returns the name InetAddress resolves for the local machine, or exits with status 1 if the
	 * local address itself cannot be determined.
	 */
	private String getLocalHostName() {
		InetAddress ip;
		String hostname = null;
		try {
			ip = InetAddress.getLocalHost();
			hostname = ip.getHostName();

			logger.debug("Your current IP address : {}", ip);
			logger.debug("Your current Hostname : {}", hostname);

		} catch (UnknownHostException e) {
			logger.error("Getting Hostname failed", e);
			System.exit(1);
		}
		return hostname;
	}

	public static void main(String[] args) {

		for (String arg : args) {
			logger.debug(arg);
		}

		// Exactly one argument is accepted; zero or several end the process before any connection
		// is made.
		if (args.length != 1) {
			logger.error("SCS Utility START|STOP Command Missing in the input");
			logger.error("Exiting...");
			System.exit(1);
		}
		
		// The comparison ignores case, and any other word means STOP. For example, "start" gives
		// START, while "restart" or "Stop" both give STOP.
		if (args[0].equalsIgnoreCase("START")) {
			action = ACTION.START;
		} else {
			action = ACTION.STOP;
		}
		// This first getInstance call runs the constructor, so the properties file is read only
		// after the argument has been validated.
		SCSUtilApp app = SCSUtilApp.getInstance();
		// Exceptions that escape the lookup and the start/stop requests are logged here. The error
		// paths inside those classes call System.exit themselves.
		try {
			app.initWSConf();
		} catch (Exception e) {
			logger.error("Error Initializing Config", e);
		}
	}

	public void initWSConf() {

		Collection<CfgApplication> appsList = ConfigServerStarter.getInstance().getAppsByHostName(bean);

		// A null list skips the Solution Control Server step entirely.
		if (appsList != null) {
			SolutionControlServerStarter.getInstance().startOrStopApps(bean, appsList, action);
		}

	}

}
