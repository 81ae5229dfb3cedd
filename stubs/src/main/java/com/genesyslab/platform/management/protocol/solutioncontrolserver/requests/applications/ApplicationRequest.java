// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.management.protocol.solutioncontrolserver.requests.applications;

import com.genesyslab.platform.commons.protocol.Message;

/** A request about one application, sent as "<request type> <application DBID>". */
public abstract class ApplicationRequest extends Message {

	private final int applicationDbid;

	protected ApplicationRequest(int id, int applicationDbid) {
		super(id);
		this.applicationDbid = applicationDbid;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + applicationDbid;
	}
}
