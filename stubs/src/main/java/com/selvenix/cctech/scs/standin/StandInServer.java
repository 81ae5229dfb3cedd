// Stand-in for Config Server and Solution Control Server, which are not to be had here.
package com.selvenix.cctech.scs.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Listens on loopback at the given port and answers the stand-in SDK's one-line requests. As Config
 * Server it looks objects up in the data file, one "<object type> key=value ..." record a line. As
 * Solution Control Server it keeps each application's status in memory, stopped at first.
 *
 * Usage: StandInServer <port> <data file>
 */
public class StandInServer {

	private final List<String> records;
	private final Map<String, String> status = new HashMap<>();

	private StandInServer(List<String> records) {
		this.records = records;
	}

	public static void main(String[] args) throws IOException {
		StandInServer standIn = new StandInServer(Files.readAllLines(Path.of(args[1])));
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Stand-in server listening on " + server.getLocalSocketAddress());
			while (true) {
				Socket client = server.accept();
				new Thread(() -> standIn.serve(client)).start();
			}
		}
	}

	private void serve(Socket client) {
		System.out.println("Client connected: " + client.getRemoteSocketAddress());
		try (client;
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8)) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				out.println(answer(line.split(" ")));
			}
		} catch (IOException e) {
			System.out.println("Client connection failed: " + e);
		}
		System.out.println("Client closed its connection: " + client.getRemoteSocketAddress());
	}

	private synchronized String answer(String[] request) {
		System.out.println("Request: " + String.join(" ", request));
		switch (request[0]) {
		case "RequestGetApplicationInfo":
			return "dbid=" + request[1] + " status=" + status.getOrDefault(request[1], "Stopped");
		case "RequestStartApplication":
			return change(request[1], "Running");
		case "RequestStopApplication":
			return change(request[1], "Stopped");
		default:
			return records.stream().filter(record -> matches(record.split(" "), request))
					.collect(Collectors.joining("|"));
		}
	}

	private String change(String dbid, String wanted) {
		if (wanted.equals(status.getOrDefault(dbid, "Stopped"))) {
			System.out.println("Application " + dbid + " is already " + wanted);
			return "dbid=" + dbid + " status=" + wanted;
		}
		status.put(dbid, wanted);
		System.out.println("Application " + dbid + " is now " + wanted);
		return "DONE";
	}

	/** A record matches a query of its type when it agrees on every filter whose key it has. */
	private static boolean matches(String[] record, String[] query) {
		List<String> fields = Arrays.asList(record);
		return record[0].equals(query[0]) && Arrays.stream(query).skip(1).allMatch(filter -> fields.contains(filter)
				|| fields.stream().noneMatch(field -> field.startsWith(filter.substring(0, filter.indexOf('=') + 1))));
	}
}
