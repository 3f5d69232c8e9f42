/*
 * Helpers for the ontology graph. getDependencies walks from a vertex along edges permitted by
 * OntTriple source/relation/target rules and collects reached vertices of a requested OntClass.
 * The filter parsers turn string arrays into OntClass and OntProperty lists, and two parsers read
 * limit and yes/true options. isForwardRelation fixes which properties count as forward, and
 * isInverseRelation and adjustDirection build on it to orient a property. calculateNamesDifferenz
 * derives a property's short name relative to its class, and toRDF serialises a vertex set.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.DependencyDirection;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.exception.OntologyException;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.ontology.OntTriple;
import com.midadex.framework.vertex.persistence.rdf.RDFSerializer;
import com.midadex.framework.vertex.walker.AbstractVertexWalkSelector;
import com.midadex.framework.vertex.walker.VertexWalker;
import com.midadex.framework.vertex.walker.WalkerContent;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OntologyUtilities
{
	public static VertexSet getDependencies( Vertex startVertex, OntClass occ, Set<OntTriple> tripleSet)
	{
		VertexSet list = new VertexSet();
		// The selector returns CONTINUE for every vertex and ignores stack updates, so only
		// getRelatonships limits how far the walk spreads.
		VertexWalker walker = 
		new VertexWalker( new AbstractVertexWalkSelector( ) 
		{
		 	@Override
		 	public VertexWalkerStatus setWalkerStatus( Vertex vertexObj )
		 	{
		 		return VertexWalkerStatus.CONTINUE;
		 	}
		 	
		 	@Override
		 	public void setStack(WalkerContent stackWrapper){}
		
			@Override
			public Edge[] getRelatonships( Vertex vertexCurrent ) throws ClassNotFoundException, IOException 
			{
				// A HashSet merges edges matched by more than one triple, so each edge is returned
				// once per vertex.
				Set<Edge> result = new HashSet<Edge>();
				for ( OntTriple triple : tripleSet )
				{
					// Identity comparison: a triple applies only when its source is the very
					// object returned by the vertex's getType().
					if ( triple.getSource() == vertexCurrent.getType() )
					{
						for ( Edge edge : vertexCurrent.getEdges(triple.getRelation(),triple.getTarget()))
						{
							result.add(edge);
						}
					}
				}
				return result.toArray( new Edge[0] );
			}

		 		
		 }, startVertex );
         
        for ( VertexTriple triple : walker.getTriples() )
        {
          // A null occ accepts every reached target, otherwise only targets whose type is occ by
          // identity. The start vertex appears only if some walked triple targets it.
          if ( triple.getTargetType() == occ || occ == null )
          {
             // nur Knoten des gewünschten Typs aufnehmen
             list.add ( triple.getTargetVertex() );
          }
        }
        
        return list;
        
	}
	
   public static ArrayList<OntClass> getOntClassesList ( String[] classesFilter )
       throws OntologyException
   {
      ArrayList<OntClass> list = new  ArrayList<OntClass>();
      // A null filter gives an empty list. Empty strings and names getEnum does not resolve are
      // skipped, and duplicates are kept, so the result length can differ from the input.
      if ( classesFilter != null )
      {
         for ( int p = 0; p < classesFilter.length; p++ )
         {
            if (( classesFilter[ p ].length() > 0 )&&
                ( OntClass.getEnum(classesFilter[ p ]) != null))
               list.add( OntClass.getEnum(classesFilter[ p ]) );
         }
      }
      return list;
   }
   
   public static ArrayList<OntProperty> getOntPropertyList ( String[] propertyFilter )
   {
      ArrayList<OntProperty> list = new  ArrayList<OntProperty>();
      if ( propertyFilter != null )
      {
         for ( int p = 0; p < propertyFilter.length; p++ )
         {
            if (( propertyFilter[ p ].length() > 0 )&&
                ( OntProperty.getEnum(propertyFilter[ p ]) != null ))
               list.add( OntProperty.getEnum(propertyFilter[ p ]) );
         }
      }
      return list;
   }

   public static int getMaxRelationCount ( String maxRelationCount )
          throws Exception
   {
      // Returns -1 to mean no limit, for empty text, text that does not parse, or values below 1.
      // For example "5" gives 5, while "0" and "abc" give -1; a null argument fails at length().
      int retInt = -1;
      if ( maxRelationCount.length() > 0 )
      {
         try
         {
            retInt = Integer.parseInt ( maxRelationCount );
         }
         catch ( Exception e )
         {
            retInt = -1;
         }
         if ( retInt < 1 )
         {
            retInt = -1;
         }
      }
      return retInt;
   }

   public static boolean getTrueFalseFromString ( String value )
   {
      // "true" or "yes" in any case gives true; anything else, empty text included, gives false.
      boolean inverse = false;
      if ( value.length() > 0 )
      {
         if ( value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") )
         {
            inverse = true;
         }
         else
         {
            inverse = false;
         }
      }
      return inverse;
   }


   public static int getMaxLength ( String maxLength )
          throws Exception
   {
      // Same rules as getMaxRelationCount: "12" gives 12, and empty, unparseable or sub-1 input
      // gives -1.
      int retInt = -1;
      if ( maxLength.length() > 0 )
      {
         try
         {
            retInt = Integer.parseInt ( maxLength );
         }
         catch ( Exception e )
         {
            retInt = -1;
         }
         if ( retInt < 1 )
         {
           retInt = -1;
         }
      }
      return retInt;
   }

   public static boolean isInverseRelation( OntProperty ontProperty )
   {
      // Every property outside the forward list counts as inverse, null included.
      return !isForwardRelation ( ontProperty );
   }

    public static boolean isForwardRelation ( OntProperty ontProperty )
    {
        // Exactly the eleven properties tested below are forward; any other value, including null,
        // leaves false because the == tests do not throw.
        boolean isForward = false;

        try 
        {
	        if ( ontProperty == OntProperty.CLUSTER_CONTAINS )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.ASSIGNED_TO )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.CREATE )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.HAS_USAGE )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.READ )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.UPDATE )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.DELETE )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.CONSTRAINS )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.NEXT_PARAMETER )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.CLASSIFIED_AS )
	        {
	            isForward = true;
	        }
	        else if ( ontProperty == OntProperty.CONTAINS )
	        {
	            isForward = true;
	        }
	        
        } catch (Exception e)
        {
        	CoreLogger.captureException( e );
        }
        
        return isForward;
    }
    
    /**
     * Strips, in order, the class's type-name prefix from the class name, the property's type-name
     * prefix from the property name, then the class name and a following dot from the property
     * name. If getName gives "Table" and "Column", class "Table.Customer" and property
     * "Column.Customer.id" give "id".
     */
    public static String calculateNamesDifferenz( Vertex classVertex, Vertex property )
    {
    	String retName = property.getName();
    	
    	String className = classVertex.getName();
    	String classOnt = OntClass.getName(classVertex.getType());
    	String PropOnt = OntClass.getName(property.getType());
    	
    	if ( className.startsWith( classOnt + "." ) )
    	{
    		className = className.substring ( classOnt.length() + 1 );
    	}
    	if ( retName.startsWith( PropOnt + "." ) )
    	{
    		retName = retName.substring ( PropOnt.length() + 1 );
    	}
    	// The class name is matched as a plain prefix, so property "CustomerId" of class
    	// "Customer" gives "Id".
    	if ( retName.startsWith( className ) )
    	{
    		retName = retName.substring( className.length() );
    	}
    	if ( retName.startsWith( "." ) )
    	{
    		retName = retName.substring ( 1 );
    	}
    	
    	return retName;
    }
    
    public static OntProperty adjustDirection( OntProperty prop, DependencyDirection direction )
    {
    	// FORWARD turns a non-forward property into its inverse, and REVERSE turns a forward one
    	// into its inverse. Any other direction, or a property already oriented, is returned
    	// unchanged.
    	OntProperty result = prop;
    	try 
    	{
	    	if ( direction == DependencyDirection.FORWARD )
	    	{
	    		if ( ! isForwardRelation( prop ) )
	    		{
	    			result = OntProperty.getInverse(prop);
	    		}
	    	}
	    	else if ( direction == DependencyDirection.REVERSE )
	    	{
	    		if ( isForwardRelation( prop ) )
	    		{
	    			result = OntProperty.getInverse( prop );
	    		}
	    	}
    	} 
    	catch ( Exception e )
    	{
    		// result is assigned only after getInverse returns, so a failure there leaves the
    		// original prop as the answer.
    		CoreLogger.captureException( e );
    	}
    	
    	return result;
    }
    
	public static final void toRDF(VertexSet ontSet, Writer writer)
	{
		try
		{
			RDFSerializer serializer = new RDFSerializer();
			serializer.serialize(ontSet, writer);
		}
		catch(Exception e)
		{
			// Wraps any serialiser failure in TaskException; the method declares no throws clause,
			// so TaskException must be unchecked.
			throw new TaskException(e);
		}
	}
   
}
