package com.selvenix.cctech.scs.patching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.genesyslab.platform.commons.protocol.Endpoint;
import com.genesyslab.platform.management.protocol.SolutionControlServerProtocol;
import com.genesyslab.platform.management.protocol.solutioncontrolserver.requests.applications.RequestGetApplicationInfo;
import com.selvenix.cctech.scs.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the utility as a child JVM, as it is started for real, against stand-in servers of
 * stubs/data.txt on loopback. Host scs-host-01 holds the enabled servers 201 and 202, the disabled
 * server 203 and the non-server 204; 205 is on another host.
 */
class SCSUtilAppTest {

	/**
	 * JUnit gives each test a fresh directory, so no config written by one test reaches another.
	 */
	@TempDir
	Path dir;

	/**
	 * Holds the combined stdout and stderr of the latest run and is replaced on every call.
	 */
	private String output;

	@Test
	void startRunsExactlyTheHostsEnabledServers() throws Exception {
		int port = standIn();
		writeConfig(port, freePort(), port, freePort(), "scs-host-01");

		assertEquals(0, run("START"));
		assertStatus(port, "Running", 201, 202);
		assertStatus(port, "Stopped", 203, 204, 205);
		// The password written by writeConfig may appear only in masked form.
		assertTrue(output.contains("CFGPassword=****"));
		assertFalse(output.contains("secret"));

		assertEquals(0, run("START"));
		assertTrue(output.contains("Application SIP_Server is already running.."));
	}

	@Test
	void anyOtherArgumentStopsThem() throws Exception {
		int port = standIn();
		writeConfig(port, freePort(), port, freePort(), "scs-host-01");
		run("START");

		assertEquals(0, run("stop"));
		assertStatus(port, "Stopped", 201, 202, 203, 204, 205);

		// Any argument other than START means stop, so "restart" only reports that each
		// application is already stopped.
		assertEquals(0, run("restart"));
		assertTrue(output.contains("Application Stat_Server is already stopped.."));
	}

	@Test
	void unreachablePrimariesFallBackToTheBackups() throws Exception {
		int port = standIn();
		writeConfig(freePort(), port, freePort(), port, "scs-host-01");

		assertEquals(0, run("START"));
		assertStatus(port, "Running", 201, 202);
	}

	@Test
	void errorPathsExitWithStatusOne() throws Exception {
		int port = standIn();
		// The fresh directory holds no app.properties yet.
		assertEquals(1, run("START"));
		assertTrue(output.contains("Please check the configuration property file"));

		writeConfig(port, freePort(), port, "5x", "scs-host-01");
		// An unparsable backup SCS port fails both with no arguments and with START.
		assertEquals(1, run());
		assertEquals(1, run("START"));
		assertTrue(output.contains("Invalid Backup Solution Control Server port5x"));

		writeConfig(port, freePort(), port, freePort(), "unknown-host");
		assertEquals(1, run("START"));
		assertTrue(output.contains("Genesys Config doesn't return the given hostname unknown-host"));

		// Neither Config Server answers here, and in the next case neither SCS answers; the
		// closing assertStatus shows nothing was started.
		writeConfig(freePort(), freePort(), port, freePort(), "scs-host-01");
		assertEquals(1, run("START"));
		writeConfig(port, freePort(), freePort(), freePort(), "scs-host-01");
		assertEquals(1, run("START"));
		assertStatus(port, "Stopped", 201, 202);
	}

	private void writeConfig(Object primaryCfgPort, Object backupCfgPort, Object primaryScsPort, Object backupScsPort,
			String hostName) throws IOException {
		Files.writeString(dir.resolve("app.properties"), String.join("\n", "PrimaryConfigServerHost=localhost",
				"PrimaryConfigServerPort=" + primaryCfgPort, "BackupConfigServerHost=localhost",
				"BackupConfigServerPort=" + backupCfgPort, "CFGUserName=user", "CFGPassword=secret",
				"CFGClientName=client", "PrimarySCSHost=localhost", "PrimarySCSPort=" + primaryScsPort,
				"BackupSCSHost=localhost", "BackupSCSPort=" + backupScsPort, "SCSUserName=user",
				"SCSPassword=secret", "SCSClientName=client", "hostName=" + hostName));
	}

	private int run(String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "-DconfigPath=" + dir + File.separator,
				SCSUtilApp.class.getName()));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reading to end of stream before waiting keeps the child from blocking on a full pipe,
		// and waitFor then bounds the exit at 60 seconds.
		output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return process.exitValue();
	}

	private static void assertStatus(int scsPort, String status, int... dbids) throws Exception {
		SolutionControlServerProtocol scs = new SolutionControlServerProtocol(new Endpoint("localhost", scsPort));
		scs.open();
		for (int dbid : dbids) {
			assertEquals("EventInfo [dbid=" + dbid + " status=" + status + "]",
					scs.request(RequestGetApplicationInfo.create(dbid)).toString());
		}
		scs.close();
	}

	private static int freePort() throws IOException {
		// Binding port 0 lets the system pick a free port, and the socket closes on return, so
		// nothing listens there afterwards.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	/** Starts a stand-in server on a free loopback port and waits until it listens. */
	private static int standIn() throws Exception {
		int port = freePort();
		Thread server = new Thread(() -> {
			try {
				StandInServer.main(new String[] { String.valueOf(port), "stubs/data.txt" });
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// A daemon thread keeps the server's endless accept loop from holding the test JVM open.
		server.setDaemon(true);
		server.start();
		// The method probes up to 100 times, 50 ms apart, for about five seconds before giving up.
		for (int tries = 0; tries < 100; tries++) {
			try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
				return port;
			} catch (IOException e) {
				Thread.sleep(50);
			}
		}
		throw new IOException("Stand-in server did not start on port " + port);
	}
}
