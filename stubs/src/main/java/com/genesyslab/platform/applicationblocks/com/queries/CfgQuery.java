// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.applicationblocks.com.queries;

/** The filters of a query, written as " key=value" each. */
public abstract class CfgQuery {

	private final StringBuilder filters = new StringBuilder();

	protected void filter(String key, Object value) {
		filters.append(' ').append(key).append('=').append(value);
	}

	@Override
	public String toString() {
		return filters.toString();
	}
}
