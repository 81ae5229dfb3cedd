// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.applicationblocks.com;

import com.genesyslab.platform.applicationblocks.com.queries.CfgQuery;

import java.util.Collection;

public interface IConfService {

	<T> T retrieveObject(Class<T> type, CfgQuery query) throws ConfigException, InterruptedException;

	<T> Collection<T> retrieveMultipleObjects(Class<T> type, CfgQuery query)
			throws ConfigException, InterruptedException;
}
