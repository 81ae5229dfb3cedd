// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.applicationblocks.com.objects;

import java.util.Map;

/** A configuration object built from the fields of a Config Server reply. */
public abstract class CfgObject {

	protected final Map<String, String> fields;

	protected CfgObject(Map<String, String> fields) {
		this.fields = fields;
	}

	public Integer getDBID() {
		return Integer.valueOf(fields.get("dbid"));
	}
}
