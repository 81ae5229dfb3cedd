// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.configuration.protocol.types;

public enum CfgAppType {
	CFGSCE;

	public int asInteger() {
		return ordinal();
	}
}
