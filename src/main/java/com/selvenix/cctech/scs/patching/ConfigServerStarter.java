/*
 * Connects to a Config Server, trying the primary endpoint first and the backup when the primary
 * channel is not open afterwards, then looks up one host by name and returns the enabled
 * application objects configured on it. A lazily built singleton keeps the channel in use in a
 * field, so closeConfigConnection closes whichever channel the lookup ran on. Connection and
 * lookup failures end the process with status 1 instead of returning. The service is released and
 * the channel closed in a finally block, so the channel is closed before the caller gets the list.
 */
package com.selvenix.cctech.scs.patching;

import com.selvenix.cctech.scs.patching.bean.ConfigPropsBean;
import com.genesyslab.platform.applicationblocks.com.ConfServiceFactory;
import com.genesyslab.platform.applicationblocks.com.ConfigException;
import com.genesyslab.platform.applicationblocks.com.IConfService;
import com.genesyslab.platform.applicationblocks.com.objects.CfgApplication;
import com.genesyslab.platform.applicationblocks.com.objects.CfgHost;
import com.genesyslab.platform.applicationblocks.com.queries.CfgApplicationQuery;
import com.genesyslab.platform.applicationblocks.com.queries.CfgHostQuery;
import com.genesyslab.platform.commons.protocol.ChannelState;
import com.genesyslab.platform.commons.protocol.Endpoint;
import com.genesyslab.platform.commons.protocol.ProtocolException;
import com.genesyslab.platform.configuration.protocol.ConfServerProtocol;
import com.genesyslab.platform.configuration.protocol.types.CfgAppType;
import com.genesyslab.platform.configuration.protocol.types.CfgObjectState;
import com.genesyslab.platform.configuration.protocol.types.CfgObjectType;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigServerStarter {

	private static final Logger logger = LogManager.getLogger(ConfigServerStarter.class);

	/**
	 * Holds the channel in use for the current call. It is overwritten on every getAppsByHostName
	 * call and replaced by the backup channel on fallback; closeConfigConnection reads it.
	 */
	private ConfServerProtocol confServerProtocol = null;

	/**
	 * Holder class: INSTANCE is built the first time getInstance runs, because the JVM initialises
	 * a nested class only once and only on first use.
	 */
	private static class CSHelper {
		private static final ConfigServerStarter INSTANCE = new ConfigServerStarter();
	}

	private ConfigServerStarter() {
	}

	public static ConfigServerStarter getInstance() {
		return CSHelper.INSTANCE;
	}

	/**
	 * Precondition: pBean carries both Config Server endpoints, the client name, the credentials
	 * and the host name. The method opens a channel, runs two queries (host by name, then
	 * applications by host DBID), closes the channel and returns the second query's result.
	 */
	public Collection<CfgApplication> getAppsByHostName(ConfigPropsBean pBean) {

		Endpoint primaryEndPoint = new Endpoint(pBean.getPrimarycfgHost(), pBean.getPrimarycfgPort());

		Endpoint backupEndPoint = new Endpoint(pBean.getBackupcfgHost(), pBean.getBackupcfgPort());

		logger.debug("Your Primary Host : {}", primaryEndPoint.getHost());
		logger.debug("Your Backup Host : {}", backupEndPoint.getHost());

		// The same client type, name and credentials are set on the backup channel below, so both
		// connections identify the same way.
		confServerProtocol = new ConfServerProtocol(primaryEndPoint);
		confServerProtocol.setClientApplicationType(CfgAppType.CFGSCE.asInteger());
		confServerProtocol.setClientName(pBean.getCfgClientName());
		confServerProtocol.setUserName(pBean.getCfgUserName());
		confServerProtocol.setUserPassword(pBean.getCfgUserPwd());

		// The service is created before open so that the fallback branch has something to release
		// when it switches channels.
		IConfService confService = ConfServiceFactory.createConfService(confServerProtocol);

		// A failed open is only logged here. The state check below decides whether to switch,
		// which also catches an open that returned without error but left the channel not Opened.
		try {
			confServerProtocol.open();
		} catch (ProtocolException | IllegalStateException | InterruptedException e1) {
			logger.error("Primary ConfServerProtocol Open Error", e1);
			logger.error("Trying Backup EndPoint....");
		}

		// Fall back to the backup Config Server when the primary could not be opened
		if (confServerProtocol.getState() != ChannelState.Opened) {

			ConfServerProtocol backupconfServerProtocol = new ConfServerProtocol(backupEndPoint);
			backupconfServerProtocol.setClientApplicationType(CfgAppType.CFGSCE.asInteger());
			backupconfServerProtocol.setClientName(pBean.getCfgClientName());
			backupconfServerProtocol.setUserName(pBean.getCfgUserName());
			backupconfServerProtocol.setUserPassword(pBean.getCfgUserPwd());

			// This replaces the service bound to the primary channel, released first, so the queries
			// below go to the backup connection.
			ConfServiceFactory.releaseConfService(confService);
			confService = ConfServiceFactory.createConfService(backupconfServerProtocol);

			try {
				backupconfServerProtocol.open();
			} catch (ProtocolException | IllegalStateException | InterruptedException e1) {
				logger.error("Backup ConfServerProtocol Open Error", e1);
				logger.error("Both Primary and Backup Config Server Connection Failed....");
				logger.error("Please check the Config layer and re-run this program");
				System.exit(1);
			}
			// Reassigned so that closeConfigConnection closes the backup channel that was actually
			// used, not the unopened primary.
			confServerProtocol = backupconfServerProtocol;
		}

		CfgHostQuery hostquery = new CfgHostQuery();
		hostquery.setName(pBean.getHostName());

		Collection<CfgApplication> appsList = null;

		try {

			CfgHost cfgHost = confService.retrieveObject(CfgHost.class, hostquery);
			// An unknown host name gives no host object; it takes the same exit as a failed lookup.
			if (cfgHost == null) {
				throw new ConfigException("No host named " + pBean.getHostName());
			}

			// Example: a host found with DBID 101 yields only applications whose host DBID is 101
			// and whose state is CFGEnabled. Disabled applications on that host are left out.
			CfgApplicationQuery appquery = new CfgApplicationQuery();
			appquery.setHostDbid(cfgHost.getDBID());
			appquery.setState(CfgObjectState.CFGEnabled);
			appquery.setAccountType(CfgObjectType.CFGApplication);

			appsList = confService.retrieveMultipleObjects(CfgApplication.class, appquery);

		} catch (ConfigException e) {
			logger.error(e);
			logger.error("Please check the correct hostname given in the Config properties file {}");
			logger.error("Genesys Config doesn't return the given hostname {}", pBean.getHostName());
			logger.error("System Utility exiting....");
			System.exit(1);
		} catch (InterruptedException e) {
			logger.error(e);
			logger.error("Config Objects/Apps running on this host {} can't be retrieved", pBean.getHostName());
			logger.error("System Utility exiting....");
			System.exit(1);
		} finally {

			// System.exit does not return, so on the error paths above the process ends before
			// this release and close run.
			ConfServiceFactory.releaseConfService(confService);
			closeConfigConnection();
		}

		return appsList;
	}

	/**
	 * Closes only a channel that is Opened. Close errors are printed rather than thrown, so this
	 * call in the finally block cannot replace the normal return.
	 */
	private void closeConfigConnection() {

		if (confServerProtocol != null && confServerProtocol.getState().equals(ChannelState.Opened)) {

			try {
				confServerProtocol.close();
			} catch (ProtocolException | IllegalStateException | InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
