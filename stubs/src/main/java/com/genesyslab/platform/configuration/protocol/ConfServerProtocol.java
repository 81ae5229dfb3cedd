// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.configuration.protocol;

import com.genesyslab.platform.commons.protocol.Endpoint;
import com.genesyslab.platform.commons.protocol.TextChannel;

/**
 * Config Server channel. The client settings are kept for the session; the stand-in Config Server
 * asks for no credentials.
 */
public class ConfServerProtocol extends TextChannel {

	private int clientApplicationType;
	private String clientName;
	private String userName;
	private String userPassword;

	public ConfServerProtocol(Endpoint endpoint) {
		super(endpoint);
	}

	public void setClientApplicationType(int clientApplicationType) {
		this.clientApplicationType = clientApplicationType;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
}
