// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.applicationblocks.com.queries;

public class CfgHostQuery extends CfgQuery {

	public void setName(String name) {
		filter("name", name);
	}
}
