// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.applicationblocks.com.objects;

import com.genesyslab.platform.configuration.protocol.types.CfgFlag;

import java.util.Map;

public class CfgApplication extends CfgObject {

	public CfgApplication(Map<String, String> fields) {
		super(fields);
	}

	public String getName() {
		return fields.get("name");
	}

	public int getObjectDbid() {
		return getDBID();
	}

	public CfgFlag getIsServer() {
		return CfgFlag.valueOf(fields.get("isServer"));
	}
}
