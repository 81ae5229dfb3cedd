// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.configuration.protocol;

import com.genesyslab.platform.commons.protocol.Endpoint;
import com.genesyslab.platform.commons.protocol.TextChannel;

/**
 * Config Server channel. The stand-in Config Server asks for no client settings or credentials, so
 * the setters keep nothing.
 */
public class ConfServerProtocol extends TextChannel {

	public ConfServerProtocol(Endpoint endpoint) {
		super(endpoint);
	}

	public void setClientApplicationType(int clientApplicationType) {
	}

	public void setClientName(String clientName) {
	}

	public void setUserName(String userName) {
	}

	public void setUserPassword(String userPassword) {
	}
}
