// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.applicationblocks.com.objects;

import java.util.Map;

public class CfgHost extends CfgObject {

	public CfgHost(Map<String, String> fields) {
		super(fields);
	}
}
