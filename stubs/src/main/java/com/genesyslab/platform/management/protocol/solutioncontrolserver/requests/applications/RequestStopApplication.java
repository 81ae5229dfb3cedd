// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.management.protocol.solutioncontrolserver.requests.applications;

public class RequestStopApplication extends ApplicationRequest {

	private RequestStopApplication(int applicationDbid) {
		super(13, applicationDbid);
	}

	public static RequestStopApplication create(int applicationDbid) {
		return new RequestStopApplication(applicationDbid);
	}
}
