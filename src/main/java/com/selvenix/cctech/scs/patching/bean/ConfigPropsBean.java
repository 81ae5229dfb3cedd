/*
 * Holds host, port, credential and client-name settings for a primary and backup cfg server and a
 * primary and backup scs server; Lombok generates accessors, equals, hashCode and toString.
 */
package com.selvenix.cctech.scs.patching.bean;

import lombok.Data;

@Data
public class ConfigPropsBean {

	private String primarycfgHost;
	/**
	 * Ports are primitive ints, so an unset port reads as 0 rather than null.
	 */
	private int primarycfgPort;
	private String backupcfgHost;
	private int backupcfgPort;
	private String cfgUserName;
	private String cfgUserPwd;
	private String cfgClientName;

	private String primaryscsHost;
	private int primaryscsPort;
	private String backupscsHost;
	private int backupscsPort;
	private String scsUserName;
	private String scsUserPwd;
	private String scsClientName;
  
	private String hostName;

}
