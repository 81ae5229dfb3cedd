// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.management.protocol.solutioncontrolserver.requests.applications;

public class RequestGetApplicationInfo extends ApplicationRequest {

	private RequestGetApplicationInfo(int applicationDbid) {
		super(11, applicationDbid);
	}

	public static RequestGetApplicationInfo create(int applicationDbid) {
		return new RequestGetApplicationInfo(applicationDbid);
	}
}
