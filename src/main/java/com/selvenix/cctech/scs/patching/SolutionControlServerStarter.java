/*
 * Opens a Solution Control Server channel, primary first and backup if opening throws, then sends
 * a start or stop request for each server application in the list, reading that application's info
 * around the request. The endpoints and channel are fields of the singleton that are set at the
 * start of each startOrStopApps call; getAppSCIInfo and closeSCSConnection use them, so those
 * helpers work only within that call. A connection or info-read failure ends the process with
 * status 1, while a failed start or stop request is logged and the loop continues.
 */
package com.selvenix.cctech.scs.patching;

import com.selvenix.cctech.scs.patching.bean.ConfigPropsBean;
import com.genesyslab.platform.applicationblocks.com.objects.CfgApplication;
import com.genesyslab.platform.commons.protocol.ChannelState;
import com.genesyslab.platform.commons.protocol.Endpoint;
import com.genesyslab.platform.commons.protocol.Message;
import com.genesyslab.platform.commons.protocol.ProtocolException;
import com.genesyslab.platform.configuration.protocol.types.CfgFlag;
import com.genesyslab.platform.management.protocol.SolutionControlServerProtocol;
import com.genesyslab.platform.management.protocol.solutioncontrolserver.events.EventInfo;
import com.genesyslab.platform.management.protocol.solutioncontrolserver.requests.applications.RequestGetApplicationInfo;
import com.genesyslab.platform.management.protocol.solutioncontrolserver.requests.applications.RequestStartApplication;
import com.genesyslab.platform.management.protocol.solutioncontrolserver.requests.applications.RequestStopApplication;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SolutionControlServerStarter {

    private static final Logger logger = LogManager.getLogger(SolutionControlServerStarter.class);

    /**
     * Set on each startOrStopApps call to the primary channel, or to the backup channel if opening
     * the primary threw; closed at the end of that call.
     */
    private SolutionControlServerProtocol solutionControlServerProtocol = null;
    private Endpoint primarySCSEndPoint;
    private Endpoint backupSCSEndPoint;

    private static class SCSHelper {
	private static final SolutionControlServerStarter INSTANCE = new SolutionControlServerStarter();
    }

    private SolutionControlServerStarter() {

    }

    public static SolutionControlServerStarter getInstance() {
	return SCSHelper.INSTANCE;
    }

    public void startOrStopApps(ConfigPropsBean pBean, Collection<CfgApplication> appsList, SCSUtilApp.ACTION action) {

	primarySCSEndPoint = new Endpoint(pBean.getPrimaryscsHost(), pBean.getPrimaryscsPort());
	backupSCSEndPoint = new Endpoint(pBean.getBackupscsHost(), pBean.getBackupscsPort());

	logger.debug("Your Primary SCS Host : {}", primarySCSEndPoint.getHost());
	logger.debug("Your Backup SCS Host : {}", backupSCSEndPoint.getHost());

	// Fallback here depends only on open throwing, unlike the Config Server path, which checks the
	// channel state after open.
	solutionControlServerProtocol = new SolutionControlServerProtocol(primarySCSEndPoint);
	try {
	    solutionControlServerProtocol.open();
	} catch (ProtocolException | IllegalStateException | InterruptedException e) {
	    logger.error("SCS Primary Connection Open Error", e);
	    logger.error("Trying Backup SCS EndPoint....");
	    solutionControlServerProtocol = new SolutionControlServerProtocol(backupSCSEndPoint);
	    try {
		solutionControlServerProtocol.open();
	    } catch (ProtocolException | IllegalStateException | InterruptedException e1) {
		logger.error("SCS Backup Connection Open Error", e1);
		logger.error("Please check the SCI... Exiting the System....");
		System.exit(1);

	    }

	}

	// Start or stop every server application on the host
	appsList.stream().filter(obj -> obj.getIsServer().equals(CfgFlag.CFGTrue)).forEach(app -> {

	    // Only applications whose IsServer flag is CFGTrue reach this point. The stream is
	    // sequential, so requests go out one application at a time on the calling thread.
	    if (action.equals(SCSUtilApp.ACTION.START)) {
		logger.debug("Starting {} with DB ID {} and Object DB ID {} ......", app.getName(), app.getDBID(),
			app.getObjectDbid());

		// Info is read before the start request only for the debug log; its result is discarded,
		// and a failed read exits before the start is sent.
		getAppSCIInfo(app.getObjectDbid());

		RequestStartApplication requeststartApp = RequestStartApplication.create(app.getObjectDbid());

		Message message = null;

		try {
		    // request blocks until the reply arrives. A null reply is logged as started; a reply
		    // with message ID 1, 2 or 4 is logged as already running; any other ID produces no log
		    // entry.
		    message = solutionControlServerProtocol.request(requeststartApp);
		    if (message == null) {
			logger.debug("Application start triggered for {}", app.getName());
		    } else {
			if (message.messageId() == 1)
			    logger.error("Application {} is already running..", app.getName());
			else if (message.messageId() == 2)
			    logger.error("Application {} is already running..", app.getName());
			else if (message.messageId() == 4)
			    logger.error("Application {} is already running..", app.getName());
		    }
		} catch (ProtocolException | IllegalStateException e) {
		    logger.error("SCS Protocol Exception while starting the application", e);
		}

	    } else {
		logger.debug("Stopping {} with DB ID {} and Object DB ID {} ......", app.getName(), app.getDBID(),
			app.getObjectDbid());

		RequestStopApplication requeststopApp = RequestStopApplication.create(app.getObjectDbid());

		Message message = null;

		try {
		    // Handles the reply the same way as the start branch, logging those three IDs as
		    // already stopped.
		    message = solutionControlServerProtocol.request(requeststopApp);
		    if (message == null) {
			logger.debug("Application stop triggered for {}", app.getName());
		    } else {
			if (message.messageId() == 1)
			    logger.error("Application {} is already stopped..", app.getName());
			else if (message.messageId() == 2)
			    logger.error("Application {} is already stopped..", app.getName());
			else if (message.messageId() == 4)
			    logger.error("Application {} is already stopped..", app.getName());
		    }
		} catch (ProtocolException | IllegalStateException e) {
		    logger.error("SCS Protocol Exception while stopping the application", e);
		}

	    }

	    // Read again after either request, so the debug log shows the reply that follows the start
	    // or stop.
	    getAppSCIInfo(app.getObjectDbid());

	});

	// The channel is closed once, after every application has been handled.
	closeSCSConnection();
    }

    /**
     * Blocks for the reply. Protocol or state errors end the process with status 1. A reply other
     * than EventInfo, such as an error event, is logged and gives null.
     */
    private EventInfo getAppSCIInfo(int dbID) {

	EventInfo response = null;

	try {
	    RequestGetApplicationInfo rai = RequestGetApplicationInfo.create(dbID);

	    Message reply = solutionControlServerProtocol.request(rai);
	    // instanceof is false for null, so both a null reply and a non-EventInfo reply give null.
	    response = reply instanceof EventInfo ? (EventInfo) reply : null;

	    logger.debug("SCS Application Reponse: {} ", reply);

	} catch (ProtocolException | IllegalStateException e1) {
	    logger.error("SCS Request Error", e1);
	    logger.error("Please check the SCI... Exiting the System....");
	    System.exit(1);

	}

	return response;
    }

    /**
     * Closes only an Opened channel. Close errors are printed and not rethrown, so the caller's
     * loop result is unaffected.
     */
    private void closeSCSConnection() {

	if (solutionControlServerProtocol != null
		&& solutionControlServerProtocol.getState().equals(ChannelState.Opened)) {

	    try {
		solutionControlServerProtocol.close();
	    } catch (ProtocolException | IllegalStateException | InterruptedException e) {
		e.printStackTrace();
	    }
	}

    }

}
