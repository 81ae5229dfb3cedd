// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.applicationblocks.com.queries;

import com.genesyslab.platform.configuration.protocol.types.CfgObjectState;
import com.genesyslab.platform.configuration.protocol.types.CfgObjectType;

public class CfgApplicationQuery extends CfgQuery {

	public void setHostDbid(int hostDbid) {
		filter("hostDbid", hostDbid);
	}

	public void setState(CfgObjectState state) {
		filter("state", state);
	}

	public void setAccountType(CfgObjectType accountType) {
		filter("accountType", accountType);
	}
}
