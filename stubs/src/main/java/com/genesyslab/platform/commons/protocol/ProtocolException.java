// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.commons.protocol;

public class ProtocolException extends Exception {

	public ProtocolException(String message, Throwable cause) {
		super(message, cause);
	}
}
