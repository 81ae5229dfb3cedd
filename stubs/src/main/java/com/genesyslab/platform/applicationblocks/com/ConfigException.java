// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.applicationblocks.com;

public class ConfigException extends Exception {

	public ConfigException(String message) {
		super(message);
	}

	public ConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
