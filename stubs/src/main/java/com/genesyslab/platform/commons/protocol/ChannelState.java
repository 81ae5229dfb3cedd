// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.commons.protocol;

public enum ChannelState {
	Closed, Opened
}
