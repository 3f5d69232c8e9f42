package com.midadex.framework.vertex.persistence.memory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.neo4j.configuration.connectors.BoltConnector;
import org.neo4j.configuration.helpers.SocketAddress;
import org.neo4j.harness.Neo4j;
import org.neo4j.harness.Neo4jBuilders;

/**
 * Test host: a real Neo4j server (neo4j-harness) with Bolt on localhost:7687, the address
 * Neo4jGraph connects to. Neo4j 4.4 needs some java.base packages opened on Java 17, so it runs
 * in its own JVM started by {@link #start()}; it stops when that JVM's standard input closes.
 */
final class Neo4jTestServer
{
	private static final String READY = "NEO4J-READY";

	private static final String[] OPENS = { "java.nio", "sun.nio.ch", "java.io", "java.lang", "java.util",
			"java.util.concurrent", "java.net" };

	public static void main(final String[] args) throws IOException
	{
		try (Neo4j neo4j = Neo4jBuilders.newInProcessBuilder()
				.withDisabledServer()
				.withConfig(BoltConnector.enabled, true)
				.withConfig(BoltConnector.listen_address, new SocketAddress("localhost", 7687))
				.build())
		{
			System.out.println(READY);
			System.out.flush();
			while (System.in.read() >= 0)
			{
				// runs until the test closes this process' input
			}
		}
		System.exit(0);
	}

	/** Starts the server JVM and returns once Bolt accepts connections. */
	static Process start() throws IOException
	{
		final List<String> cmd = new ArrayList<>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		for (final String pkg : OPENS)
		{
			cmd.add("--add-opens=java.base/" + pkg + "=ALL-UNNAMED");
		}
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(Neo4jTestServer.class.getName());
		final Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		final InputStream out = process.getInputStream();
		final StringBuilder line = new StringBuilder();
		int c;
		while ((c = out.read()) >= 0)
		{
			if (c != '\n')
			{
				line.append((char) c);
			}
			else if (line.toString().trim().equals(READY))
			{
				final Thread drain = new Thread(() -> {
					try
					{
						out.transferTo(OutputStream.nullOutputStream());
					} catch (final IOException e)
					{
						// the server has gone
					}
				});
				drain.setDaemon(true);
				drain.start();
				return process;
			}
			else
			{
				line.setLength(0);
			}
		}
		throw new IOException("Neo4j test server ended before it was ready");
	}
}
