// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.management.protocol.solutioncontrolserver.requests.applications;

public class RequestStartApplication extends ApplicationRequest {

	private RequestStartApplication(int applicationDbid) {
		super(12, applicationDbid);
	}

	public static RequestStartApplication create(int applicationDbid) {
		return new RequestStartApplication(applicationDbid);
	}
}
