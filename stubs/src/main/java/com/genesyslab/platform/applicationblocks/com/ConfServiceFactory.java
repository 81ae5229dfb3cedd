// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.applicationblocks.com;

import com.genesyslab.platform.applicationblocks.com.queries.CfgQuery;
import com.genesyslab.platform.commons.protocol.ProtocolException;
import com.genesyslab.platform.configuration.protocol.ConfServerProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service sends a query as "<object type> key=value ..." and reads back the matching objects as
 * records of key=value fields, separated by "|". A single-object lookup that matches nothing gives null.
 */
public class ConfServiceFactory {

	public static IConfService createConfService(ConfServerProtocol protocol) {
		return new IConfService() {

			@Override
			public <T> T retrieveObject(Class<T> type, CfgQuery query) throws ConfigException {
				List<T> found = retrieveMultipleObjects(type, query);
				return found.isEmpty() ? null : found.get(0);
			}

			@Override
			public <T> List<T> retrieveMultipleObjects(Class<T> type, CfgQuery query) throws ConfigException {
				List<T> objects = new ArrayList<>();
				try {
					for (String record : protocol.call(type.getSimpleName() + query).split("\\|")) {
						Map<String, String> fields = new HashMap<>();
						for (String field : record.split(" ")) {
							String[] pair = field.split("=", 2);
							if (pair.length == 2) {
								fields.put(pair[0], pair[1]);
							}
						}
						if (!fields.isEmpty()) {
							objects.add(type.getConstructor(Map.class).newInstance(fields));
						}
					}
				} catch (ProtocolException | ReflectiveOperationException e) {
					throw new ConfigException(type.getSimpleName() + " lookup failed", e);
				}
				return objects;
			}
		};
	}

	/** The service holds nothing of its own: its channel is closed by whoever opened it. */
	public static void releaseConfService(IConfService service) {
	}
}
