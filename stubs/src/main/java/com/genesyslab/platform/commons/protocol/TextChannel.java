// Stand-in for the Genesys Platform SDK, which no registry serves: only what this utility calls.
package com.genesyslab.platform.commons.protocol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A TCP connection to one endpoint that sends a request as one text line and reads the reply as one
 * line. It starts no thread.
 */
public abstract class TextChannel {

	private final Endpoint endpoint;
	private ChannelState state = ChannelState.Closed;
	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;

	protected TextChannel(Endpoint endpoint) {
		this.endpoint = endpoint;
	}

	public void open() throws ProtocolException, InterruptedException {
		try {
			socket = new Socket(endpoint.getHost(), endpoint.port);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new ProtocolException("Nothing answers at " + endpoint, e);
		}
		state = ChannelState.Opened;
	}

	public ChannelState getState() {
		return state;
	}

	public void close() throws ProtocolException, InterruptedException {
		state = ChannelState.Closed;
		try {
			socket.close();
		} catch (IOException e) {
			throw new ProtocolException("Closing " + endpoint + " failed", e);
		}
	}

	public String call(String request) throws ProtocolException {
		if (state != ChannelState.Opened) {
			throw new IllegalStateException("Channel to " + endpoint + " is not opened");
		}
		out.println(request);
		try {
			String reply = in.readLine();
			if (reply != null) {
				return reply;
			}
		} catch (IOException e) {
			throw new ProtocolException("No reply from " + endpoint, e);
		}
		throw new ProtocolException("Connection closed by " + endpoint, null);
	}
}
