package com.midadex.framework.refactor;

import com.midadex.framework.exception.RunTerminationException;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.exception.TaskException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.dbcp.PoolingDataSource;

/**
 * Handles all JDBC database related aspects of midadex, singleton.
 */
public class DataBaseConnect
{

  // Attributes
  private DataSource _ds = null;

  /**
   * One connection shared by every caller. getConnection creates it on first use, and
   * closeConnection sets it back to null.
   */
  private Connection _connection = null;

  /**
   * Eager singleton. getInstance ignores its name argument, so all callers share one data source,
   * one connection and one list of known databases.
   */
  private static final DataBaseConnect _this = new DataBaseConnect();

  /**
   * Holds only the databases created by ensureDatabaseExists. A database that the query finds
   * already present is not added, so it is queried again next time.
   */
  private final ArrayList<String> _listDB = new ArrayList<>();

  /**
   * Singleton
   */
  private DataBaseConnect()
  {}

  /**
   * Singelton get method
   * 
   * @return DataBaseConnect
   */
  public static DataBaseConnect getInstance(final String name)
  {
    return _this;
  }

  /**
   * Look up the data source under java:comp/env by its JNDI name.
   * 
   * @param dataSourceJNDIName The JNDI name of the DataSource
   */
  public void init(final String dataSourceJNDIName)
  {
    try
    {
      final Context initContext = new InitialContext();
      CoreLogger.info("dataSourceJNDIName : " + dataSourceJNDIName);
      // The name is resolved under java:comp/env, so "jdbc/core" looks up
      // "java:comp/env/jdbc/core". Any failure is logged and rethrown as TaskException.
      _ds = (DataSource) initContext.lookup("java:comp/env/" + dataSourceJNDIName);
    } catch (final Throwable e)
    {
      CoreLogger.error(e);
      throw new TaskException(e);
    }
  }

  /**
   * Create a physical connection
   * 
   * @return the connection
   */
  private Connection createConnection()
  {
    try
    {
      _connection = _ds.getConnection();
    } catch (final Throwable e)
    {
      CoreLogger.captureException(e);

      // A missing connection is fatal. The underlying cause is only logged.
      throw new FatalTaskException("NO DATABASE CONNECTION");
    }
    return _connection;
  }

  /**
   * Quote an identifier with the quote string of the connected database so it can be used safely in DDL statements
   * 
   * @param identifier the raw identifier
   * @return the quoted identifier
   */
  private String quoteIdentifier(final String identifier) throws SQLException
  {
    if (identifier == null)
    {
      return identifier;
    }
    // Needs a live _connection, so callers must go through getConnection first.
    final String quote = _connection.getMetaData().getIdentifierQuoteString();
    if (quote == null || quote.trim().isEmpty())
    {
      return identifier;
    }
    // Embedded quote characters are doubled. With quote " the name a"b becomes "a""b". A blank
    // quote string leaves the name unquoted.
    return quote + identifier.replace(quote, quote + quote) + quote;
  }

  /**
   * Ensures that the requested database exists <br>
   * Returns the result and adds the database name to the internal list of databases
   * 
   * @param databaseName Name of the datbase (schema)
   */
  private boolean ensureDatabaseExists(final String databaseName) throws SQLException
  {
    boolean result = false;

    // Is the database already known
    if (_listDB.contains(databaseName))
    {
      result = true;
    } else
    {
      // Runs inside getConnection after the connection is stored.
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      try
      {
        // Any table in the schema counts as proof that the database exists. A database with no
        // tables returns no rows and falls through to CREATE DATABASE.
        pstmt = _connection
            .prepareStatement("SELECT 1  FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA=?;");

        pstmt.setString(1, databaseName);
        rs = pstmt.executeQuery();
        if (rs.next())
        {
          result = true;
        }
      } catch (final Throwable e)
      {
        throw new RunTerminationException(e);
      } finally
      {

        try
        {
          if (rs != null)
          {
            rs.close();
          }
          if (pstmt != null)
          {
            pstmt.close();
          }
        } catch (final Throwable e)
        {
          throw new RunTerminationException(e);
        }
      }
      if (result == false)
      {
        try (final Statement stmt = _connection.createStatement())
        {
          // If CREATE fails, for example because the database exists but has no tables, result
          // stays false and the error is logged.
          stmt.executeUpdate("CREATE DATABASE " + quoteIdentifier(databaseName) + ";");
          result = true;
          _listDB.add(databaseName);
        } catch (final Exception e)
        {
          CoreLogger.error(e);
        }
      }

    }
    return result;
  }

  /**
   * Check if the requested table exists in the database
   * 
   * @param tableName
   * @return true if table exist
   */
  public boolean tableExists(final String databaseName, final String tableName)
  {
    boolean result = false;

    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      // This can create the database as a side effect.
      getConnection(databaseName);
      pstmt = _connection
          .prepareStatement(
              "SELECT 1  FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME=? AND TABLE_SCHEMA=?;");
      pstmt.setString(1, tableName);
      pstmt.setString(2, databaseName);
      rs = pstmt.executeQuery();
      if (rs.next())
      {
        result = true;
      }
    } catch (final Throwable e)
    {
      throw new RunTerminationException(e);
    } finally
    {

      try
      {
        if (rs != null)
        {
          rs.close();
        }
        if (pstmt != null)
        {
          pstmt.close();
        }
      } catch (final Throwable e)
      {
        throw new RunTerminationException(e);
      }
    }
    return result;
  }

  /**
   * Drop the given database
   * 
   * @param databaseName
   * @return true if the database was dropped
   */
  public boolean dropDatabase(final String databaseName)
  {
    boolean result = false;
    Statement stmt = null;
    try
    {
      getConnection(databaseName);
      stmt = _connection.createStatement();
      stmt.executeUpdate("DROP DATABASE " + quoteIdentifier(databaseName));
      // The cached name is removed only after the DROP succeeds.
      _listDB.remove(databaseName);
      result = true;
    } catch (final Throwable e)
    {
      throw new RunTerminationException(e);
    } finally
    {
      try
      {
        if (stmt != null)
        {
          stmt.close();
        }
      } catch (final Throwable e)
      {
        throw new RunTerminationException(e);
      }
    }
    return result;
  }

  /**
   * @return connection Get the current database connection
   * @throws SQLException
   */
  public Connection getConnection(final String dbName) throws SQLException
  {
    if (_connection == null)
    {
      _connection = createConnection();
    }
    ensureDatabaseExists(dbName);
    return _connection;
  }

  /**
   * Set the data source directly
   * 
   * @param ds
   */
  public void setDataSource(final PoolingDataSource ds)
  {
    _ds = ds;
  }

  /**
   * Close the database connection
   */
  public void closeConnection()
  {
    if (_connection != null)
    {
      try
      {
        _connection.close();
        // The reference is cleared even when close fails, so the next getConnection opens a new
        // connection and checks the database again.
        _connection = null;
      } catch (final SQLException e)
      {
        _connection = null;
      }
    }
  }
}
