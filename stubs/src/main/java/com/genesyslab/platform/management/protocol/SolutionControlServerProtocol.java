// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.management.protocol;

import com.genesyslab.platform.commons.protocol.Endpoint;
import com.genesyslab.platform.commons.protocol.Message;
import com.genesyslab.platform.commons.protocol.ProtocolException;
import com.genesyslab.platform.commons.protocol.TextChannel;
import com.genesyslab.platform.management.protocol.solutioncontrolserver.events.EventInfo;

public class SolutionControlServerProtocol extends TextChannel {

	public SolutionControlServerProtocol(Endpoint endpoint) {
		super(endpoint);
	}

	/**
	 * Returns null when the server carried out a start or stop, else an EventInfo with the
	 * application's status: the answer to an info request, or to a start or stop of an application
	 * already in that state.
	 */
	public Message request(Message request) throws ProtocolException {
		String reply = call(request.toString());
		return "DONE".equals(reply) ? null : new EventInfo(reply);
	}
}
