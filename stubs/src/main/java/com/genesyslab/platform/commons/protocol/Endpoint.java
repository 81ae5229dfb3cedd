// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.commons.protocol;

public class Endpoint {

	private final String host;
	final int port;

	public Endpoint(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	@Override
	public String toString() {
		return host + ":" + port;
	}
}
