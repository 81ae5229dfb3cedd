// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.management.protocol.solutioncontrolserver.events;

import com.genesyslab.platform.commons.protocol.Message;

/** An application's DBID and status. Its id is one the utility reads as "already in that state". */
public class EventInfo extends Message {

	private final String info;

	public EventInfo(String info) {
		super(1);
		this.info = info;
	}

	@Override
	public String toString() {
		return "EventInfo [" + info + "]";
	}
}
