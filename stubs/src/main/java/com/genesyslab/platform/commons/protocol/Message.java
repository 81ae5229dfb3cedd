// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.commons.protocol;

public abstract class Message {

	private final int id;

	protected Message(int id) {
		this.id = id;
	}

	public int messageId() {
		return id;
	}
}
