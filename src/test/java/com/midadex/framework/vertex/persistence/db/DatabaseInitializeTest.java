/*
 * Integration test of DataBaseConnect over the connection pool that DatabaseInitialize.init sets
 * up once against a MariaDB server. All tests share the static DataBaseConnect named test and ask
 * it for connections to two scratch databases. Both databases are dropped after every test, so a
 * later test does not find an earlier test's tables. Besides plain SQL through the pool, one test
 * fills the StringMapServer and VertexMapServer maps named names from a query and reads them back.
 */
package com.midadex.framework.vertex.persistence.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.exception.RunTerminationException;
import com.midadex.framework.refactor.DataBaseConnect;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs DataBaseConnect through the commons-dbcp pool of DatabaseInitialize against MariaDB (started
 * by .ci/hosts.sh). The URL, user and password come from the system properties midadex.db.url,
 * midadex.db.user, midadex.db.password or the environment variables MIDADEX_DB_URL,
 * MIDADEX_DB_USER, MIDADEX_DB_PASSWORD, with loopback defaults.
 */
class DatabaseInitializeTest
{
	/**
	 * Scratch database names. getConnection creates such a database when it is missing, and
	 * dropDatabases removes both after each test.
	 */
	private static final String DB1 = "midadex_test_one";
	private static final String DB2 = "midadex_test_two";
	/**
	 * One DataBaseConnect, obtained under the name test, shared by the pool setup and every test.
	 */
	private static final DataBaseConnect dbc = DataBaseConnect.getInstance("test");

	/**
	 * A system property wins over the environment variable, which wins over the fallback; the
	 * variable name is MIDADEX_DB_ plus the upper-cased name, so url gives MIDADEX_DB_URL.
	 */
	private static String setting(final String name, final String fallback)
	{
		final String env = System.getenv("MIDADEX_DB_" + name.toUpperCase());
		return System.getProperty("midadex.db." + name, env != null ? env : fallback);
	}

	@BeforeAll
	static void pool() throws Exception
	{
		// Passes the driver class and connection settings to the pool once, before any test runs.
		DatabaseInitialize.init(dbc, "org.mariadb.jdbc.Driver", setting("url", "jdbc:mariadb://127.0.0.1:3306/"),
				setting("user", "midadex"), setting("password", "midadex"));
	}

	@AfterEach
	void dropDatabases()
	{
		// closeConnection is called before and after the drops, so each test begins from the same
		// connection state.
		dbc.closeConnection();
		// Both drops must succeed even after a test that never asked for DB2.
		assertTrue(dbc.dropDatabase(DB1));
		assertTrue(dbc.dropDatabase(DB2));
		dbc.closeConnection();
	}

	@Test
	void rowsAreWrittenAndReadBackThroughThePool() throws Exception
	{
		// getConnection creates DB1 if it is missing, which is why the table names are qualified
		// with the database name.
		Connection connection = dbc.getConnection(DB1);
		connection.createStatement().executeUpdate("CREATE TABLE " + DB1 + ".names (id INT PRIMARY KEY, name VARCHAR(40))");
		final PreparedStatement insert = connection.prepareStatement("INSERT INTO " + DB1 + ".names VALUES (?, ?)");
		for (final String[] row : new String[][] { { "1", "alice" }, { "2", "bob" } })
		{
			insert.setInt(1, Integer.parseInt(row[0]));
			insert.setString(2, row[1]);
			insert.executeUpdate();
		}
		// tableExists works after closeConnection; compare failuresAreThrown, where the Connection
		// itself is closed and the same call throws.
		dbc.closeConnection();
		assertTrue(dbc.tableExists(DB1, "names"));
		assertFalse(dbc.tableExists(DB1, "missing"));

		connection = dbc.getConnection(DB1);
		// The map servers return a map per name, and the later getMap calls must return these same
		// maps with the rows in them.
		final Map<String, String> names = StringMapServer.getInstance().getMap("names");
		final Map<String, Vertex> vertices = VertexMapServer.getInstance().getMap("names");
		final Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "names");
		final ResultSet rs = connection.createStatement().executeQuery("SELECT id, name FROM " + DB1 + ".names ORDER BY id");
		while (rs.next())
		{
			names.put(rs.getString(1), rs.getString(2));
			// Vertices are keyed by the name column, and findOrCreateVertex gives each one that
			// text as its base name.
			vertices.put(rs.getString(2), graph.findOrCreateVertex(OntClass.CLASS, rs.getString(2)));
		}
		assertEquals(Map.of("1", "alice", "2", "bob"), StringMapServer.getInstance().getMap("names"));
		assertEquals("alice", VertexMapServer.getInstance().getMap("names").get("alice").getBaseName());
	}

	@Test
	void everyDatabaseAskedForIsCreated() throws Exception
	{
		dbc.getConnection(DB1);
		// The query on DB2 finds DB2's schema, so merely asking for a connection created the
		// database.
		final PreparedStatement query = dbc.getConnection(DB2)
				.prepareStatement("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?");
		query.setString(1, DB2);
		assertTrue(query.executeQuery().next());
	}

	@Test
	void failuresAreThrown() throws Exception
	{
		// The Connection is closed directly rather than through closeConnection; the next calls
		// then throw RunTerminationException instead of returning a result.
		dbc.getConnection(DB1).close();
		assertThrows(RunTerminationException.class, () -> dbc.tableExists(DB1, "names"));
		assertThrows(RunTerminationException.class, () -> dbc.dropDatabase(DB1));
	}
}
