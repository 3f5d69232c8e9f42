/*
 * Backs a vertex graph with a Neo4j database, reached through JDBC over bolt on localhost, using
 * one connection and one shared Statement for every query. Vertices are addressed by ids of the
 * form class.name. They are looked up or created with Cypher MATCH and CREATE on a backquoted
 * label and an escaped name property. Each vertex obtained is wrapped as a Neo4jVertex and cached
 * in used, which isEmpty and getIterator(OntClass) read without touching the database. Call close
 * to release the statement and connection.
 */
package com.midadex.framework.vertex.persistence.memory;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.enumeration.GraphCacheWriteMode;
import com.midadex.framework.enumeration.ReportingStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.impl.GraphImpl;
import com.midadex.framework.vertex.persistence.neo4j.Neo4jVertex;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class Neo4jGraph extends GraphImpl 
{ 
    private final Connection connection ;
    private final Statement statement ;  
    /**
     * Vertices handed out so far, keyed by their getName(); a later vertex with the same name
     * replaces the earlier entry.
     */
    private final Map<String, Vertex> used = new HashMap<String,Vertex>();
    
    public Neo4jGraph(String fieldID)
    {
    	super(fieldID) ;
        // Kept in a local so the catch block can close a connection that opened before
        // setAutoCommit or createStatement failed; a failure while closing is attached as
        // suppressed to the original error.
        Connection opened = null ;
        try 
        {
            connection = opened = DriverManager.getConnection("jdbc:neo4j:bolt://localhost:7687");
            // With auto-commit on, each query commits on its own, including the CREATE in
            // findOrCreateDerivedVertex.
            connection.setAutoCommit(true) ;
            statement = connection.createStatement();
        } 
        catch (Exception e) 
        { 
            if (opened != null)
            {
                try { opened.close() ; }
                catch (SQLException closeFailure) { e.addSuppressed(closeFailure) ; }
            }
            throw new FatalTaskException(e) ; 
        }
    }
         
    @Override
	protected Vertex createVertex(OntClass occ, String vertexName) throws Exception { throw new TaskException("NOT IMPLEMENTED") ; }
    
	@Override 
	public int getSize() { throw new TaskException("NOT IMPLEMENTED") ; }
	
	@Override 
	public void reset() { throw new TaskException("NOT IMPLEMENTED") ; }
	
	@Override 
	public void save(Vertex v) { throw new TaskException("NOT IMPLEMENTED") ; }
	
	@Override 
	public void flush(ReportingStatus status) { throw new TaskException("NOT IMPLEMENTED") ; }
	
	@Override 
	public void flush(ReportingStatus status, GraphCacheWriteMode mode) { throw new TaskException("NOT IMPLEMENTED") ; }
	
	@Override 
	public boolean isEmpty() {	return used.isEmpty() ; }
	   
    @Override
	protected Vertex findOrCreateDerivedVertex(OntClass occ, String vertexID) throws Exception
	{
    	String clazz = occ.getName() ;
    	// The label comes from occ and the name is the text after the first dot, so "Person.Ann"
    	// gives the name "Ann".
    	String name = StringUtils.substringAfter(vertexID, ".") ;
    	ResultSet rs = statement.executeQuery("MATCH (v:"+label(clazz)+" {name:'"+ literal(name) + "'}) RETURN v;")  ;
        if (rs.next()) return createVertex(clazz,name,rs) ;
        // Reached only when MATCH returned no row, so an existing node is reused rather than
        // created twice; null is returned if CREATE yields no row either.
        ResultSet rs2 = statement.executeQuery("CREATE (v:"+label(clazz)+" {name:'"+ literal(name) + "'}) RETURN v;")  ;
        if (rs2.next()) return createVertex(clazz,name,rs2) ;
        return null ;
	}
    
  	@Override
    protected Vertex derivedFindIgnoreCase(String vertexID) throws ClassNotFoundException, IOException { throw new TaskException("NOT IMPLEMENTED") ; }
  	
	@Override
	protected boolean derivedExists(String vertexID) { throw new TaskException("NOT IMPLEMENTED") ; }
	
	@Override
	protected void clearVertexOfType(OntClass ontClass) { throw new TaskException("NOT IMPLEMENTED") ; }
    
	@Override
	protected Vertex derivedFind(String vertexID)
	{   
		try
		{
			// Splits at the first dot: "Person.Ann.B" gives the label Person and the name "Ann.B".
			String clazz = StringUtils.substringBefore(vertexID, ".") ;
			String name = StringUtils.substringAfter(vertexID, ".") ;
	        ResultSet rs = statement.executeQuery("MATCH (v:"+label(clazz)+" {name:'"+ literal(name) + "'}) RETURN v AS total")  ;
	        // A cached vertex is returned ahead of the query row, so repeated lookups of one id
	        // give back the same object.
	        if (used.containsKey(vertexID)) return used.get(vertexID) ;
	        if (!rs.next()) return null ;
	        return createVertex(clazz,name,rs);
		}
        catch (Exception e) 
        {
        	// Any failure is logged and reported as null, the same result as a missing node, so
        	// callers cannot tell the two apart.
        	CoreLogger.captureException(e) ;
        	return null ;
		}
	}

	// quotes a label so it cannot break out of the Cypher node pattern
	private static String label(String value)
	{
		// Backquotes inside the value are doubled, so a`b becomes `a``b`.
		return value == null ? null : "`" + value.replace("`", "``") + "`" ;
	}

	// escapes a value placed inside a single-quoted Cypher string literal
	private static String literal(String value)
	{
		// Backslashes are doubled before quotes are escaped, so the backslash added for O'Neil,
		// giving O\'Neil, is not doubled again.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'") ;
	}
	
    public Vertex createVertex(String clazz, String name, ResultSet rs)
    {
        // Registering the wrapper in used is what lets derivedFind, isEmpty and
        // getIterator(OntClass) see it.
        Vertex v = new Neo4jVertex(rs,clazz,name,this) ;
        used.put(v.getName(), v) ; // remember we have used this object !
        return v ;
    }

    @Override
    public Iterator<Vertex> getIterator() { throw new TaskException("NOT IMPLEMENTED") ; }

    public void close()
    {
    	// Closes the statement before the connection; any failure is rethrown as a
    	// FatalTaskException.
    	try { statement.close();  connection.close();  } 
    	catch (Exception e) {  throw new FatalTaskException(e) ; }
    }
	
    @Override
    public Iterator<Vertex> getIterator(OntClass type)
    {
        // Builds a snapshot list, so later changes to used do not affect the iterator; the
        // trailing dot in match keeps type Person from matching a key such as PersonX.Bob.
        List<Vertex> list = new ArrayList<Vertex>() ;
        String match = type.getName()+"." ;
        for (String key : used.keySet()) if (key.startsWith(match)) list.add(used.get(key));
        return list.iterator() ;
    }
    
	/**
	 * Runs on the shared Statement, and under JDBC each new execution closes that statement's
	 * previous ResultSet, including one held by a Neo4jVertex.
	 */
	public ResultSet executeQuery(String query) throws SQLException { return statement.executeQuery(query) ;}

	@Override public Set<Vertex> getForwardPaths(Vertex v) { throw new NotImplementedException(); }

	@Override public Set<Vertex> getInversePaths(Vertex v) { throw new NotImplementedException(); }

}
