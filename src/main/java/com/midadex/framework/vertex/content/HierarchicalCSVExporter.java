/*
 * Writes a hierarchy below SYSTEMINFORMATION vertices as CSV, one comma-separated path per line,
 * with each entry shown as display text followed by a stereotype in double angle brackets. expot
 * walks USES edges from each SYSTEMINFORMATION vertex with a VertexWalker whose status comes from
 * a VertexStackTracker. The tracker's terminator prints the current path whenever the walk reaches
 * a different SYSTEMINFORMATION vertex, and that branch then stops. walkAndExport instead recurses
 * on its own over USES edges in sorted order, sharing _stack and _stackPrevious across calls. It
 * prints a line at each leaf, blanking out the entries shared with the previous leaf's path.
 */
package com.midadex.framework.vertex.content;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.environment.ClientSettings;
import com.midadex.framework.vertex.walker.AbstractVertexWalkSelector;
import com.midadex.framework.vertex.walker.VertexWalker;
import com.midadex.framework.vertex.walker.WalkerContent;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Stack;

public class HierarchicalCSVExporter
{
	private final Graph _graph;

	private final PrintWriter _out;

	/**
	 * _stack holds the path from the root of walkAndExport down to the vertex being visited.
	 * _stackPrevious keeps a copy of that path as it was at the last leaf reached, so the next
	 * line can blank out shared ancestors.
	 */
	final Stack< Vertex > _stack = new Stack<>();
	private Stack< Vertex > _stackPrevious = null;

	/**
	 * Types listed here are left out of leaf lines in walkAndExport; null leaves nothing out.
	 */
	private OntClass[] _occList;

	//=========================================================================================
	public HierarchicalCSVExporter( Graph graph, PrintWriter out, OntClass[] occList )
	{
		_graph  = graph;
		_out    = out;
		_occList = occList;
	}

	//=========================================================================================
	public void expot()
	{
		// Any exception ends the whole loop after being logged, so the remaining SYSTEMINFORMATION
		// vertices are not exported.
		try
		{
			Iterator< Vertex > iter = _graph.getIterator( OntClass.SYSTEMINFORMATION );
			while( iter.hasNext() )
			{
				Vertex vertex = iter.next();

				export( vertex );
			}
		}
		catch( Exception e )
		{
			CoreLogger.captureException( e );
		}
	}
	//=========================================================================================
	private void export( Vertex vertexStart )
	{

		VertexStackTracker vertexStackTracker = new VertexStackTracker( vertexStart, new VertexStackTerminator()
		{
			@Override
			public boolean terminateWalk( Vertex vertex )
			{
				boolean result = false;

				// The start vertex is itself SYSTEMINFORMATION, so it is excluded by identity; any
				// other SYSTEMINFORMATION vertex ends the path.
				if( vertex != vertexStart && vertex.getType() == OntClass.SYSTEMINFORMATION )
				{
					result = true;
				}

				return result;
			}

			@Override
			public void setWalkTerminationStack( Stack< Vertex > stack, Vertex branchVertex)
			{
				// Iterating a Stack runs from the first pushed element, so the line lists the
				// start vertex first and the terminating vertex last.
				StringBuilder sb = new StringBuilder();

				for( Vertex vertex : stack )
				{
					if( sb.length() != 0 )
					{
						sb.append(",");
					}
					sb.append( getDisplayText( vertex ) + " <<" + getStereotype( vertex ) + ">>" );
				}

				_out.println( sb.toString()  );
			}
		} );

		VertexWalker walker = new VertexWalker( new AbstractVertexWalkSelector()
		{
			@Override
			public void setStack( WalkerContent stackWrapper )
			{
			}

			@Override
			public VertexWalkerStatus setWalkerStatus( Vertex vertex )
			{
				// Each vertex the walker visits is handed to the tracker, which decides whether
				// the walker continues or stops the current branch.
				return vertexStackTracker.setCurrent( vertex );
			}

			@Override
			public Edge[] getRelatonships( Vertex vertexCurrent ) throws ClassNotFoundException, IOException
			{
				return vertexCurrent.getEdges( OntProperty.USES );
			}
		}, vertexStart );

		// The result is discarded; lines are written only by the terminator callback above.
		walker.getLastVertex();
	}

	//=========================================================================================
	private void walkAndExport( Vertex vertex, int pos  )
	{
		// Skipping vertices already on the path keeps a cycle of USES edges from recursing
		// forever.
		if( !_stack.contains( vertex ) )
		{
			_stack.push( vertex );

			// The index among the parent's sorted targets is saved as POSITION. getSortValue reads
			// it back when this vertex is later sorted as a target, and vertices not visited yet
			// sort as 0000.
			vertex.setProperty( VertexProperty.POSITION, Integer.toString( pos ) );

			if( vertex.getFirstVertex( OntProperty.USES ) == null ) // is Leaf
			{
				StringBuilder sb = new StringBuilder();

				// Works on a copy so that popping from leaf to root leaves _stack intact for the
				// recursion. Each entry is inserted at the front, so the line ends up root first.
				Stack< Vertex > stack = ( Stack< Vertex > )_stack .clone();
				while( ! stack .isEmpty() )
				{
					Vertex vertexPrev = stack .pop();

					// Entries whose type is in _occList, and a CONTAINER directly under another
					// CONTAINER, are dropped together with their comma.
					if( listContains( vertexPrev, _occList ) || isSubTab( vertexPrev, stack ) )
					{
						//nop
					}
					else
					{
						// An ancestor that was already on the previous leaf's path becomes a
						// single space. For example, a previous path A,B,C and a current path
						// A,B,D give " , ,D <<s>>", where s is D's stereotype.
						if( _stackPrevious != null && _stackPrevious.contains( vertexPrev  ) )
						{
							sb. insert( 0, " " );
						}
						else
						{
							sb.insert( 0, getDisplayText( vertexPrev ) + " <<" + getStereotype( vertexPrev ) + ">>" );
						}

						// A comma goes before every kept entry except the bottom of the stack,
						// since nothing is left below it to separate.
						if( ! stack .isEmpty() )
						{
							sb.insert( 0, "," );
						}
					}
				}

				String string = sb.toString();

				// A line made only of commas and spaces, meaning every entry was filtered or
				// blanked, is not written.
				if(  string.replace( ",", "").trim().length() != 0 )
				{
					CoreLogger .println(  string );
					_out .println( string );
				}

				// The path is recorded for every leaf, printed or not, so blanking always compares
				// against the last leaf reached.
				_stackPrevious = ( Stack< Vertex > )_stack .clone();
			}
			else
			{
				// Children are sorted and visited only when recurse allows it, which keeps a
				// nested SYSTEMINFORMATION vertex from being expanded.
				if( recurse( vertex ) )
				{
					// The edges are copied into a list because Collections.sort needs a List.
					ArrayList< Edge > relationships = getArrayList( vertex .getEdges( OntProperty.USES ) );

					Collections.sort( relationships, new Comparator< Edge >()
					{
						@Override
						public int compare(Edge edge1, Edge edge2)
						{
							String s0 = getSortValue( edge1 );
							String s1 = getSortValue( edge2 );

							return s0 .compareTo( s1 );
						}

						// The sort key is the target's type followed by its POSITION, left-padded
						// with zeros to four characters, so targets group by type and then by
						// position. For example, 7 becomes 0007 and sorts before 0012, while a
						// position of five or more digits is kept as it is and compares as text.
						private String getSortValue( Edge edge )
						{
							Vertex targetVertex = edge.getTargetVertex();

							String pos = targetVertex.getProperty( VertexProperty.POSITION );

							String normPos;
							if( pos == null )
							{
								// A missing position sorts first within its type, and it is logged
								// for types outside the listed ones.
								normPos = "0000";

								if(    targetVertex.getType() == OntClass.PROPERTY
									|| targetVertex.getType() == OntClass.RESOURCE
									|| targetVertex.getType() == OntClass.MODULE
									|| targetVertex.getType() == OntClass.COMPOUNDTYPE
									|| targetVertex.getType() == OntClass.SYSTEMINFORMATION
									|| targetVertex.getType() == OntClass.RESOURCE
									|| targetVertex.getType() == OntClass.RESOURCE )
								{
									//nop
								}
								else
								{
									CoreLogger.info( "getSortValue/No Position property found : " + targetVertex .getName() );
								}
							}
							else
							{
								if( pos.length() == 1 )
								{
									normPos = "000" + pos;
								}
								else if( pos.length() == 2 )
								{
									normPos = "00" + pos;
								}
								else if( pos.length() == 3 )
								{
									normPos = "0" + pos;
								}
								else
								{
									normPos = pos;
								}
							}

							return targetVertex .getType() + normPos;
						}
					}  );

					// The loop index becomes the child's POSITION, so the next sort of these
					// vertices sees this sorted order.
					for( int p = 0; p < relationships.size(); p++ )
					{
						Vertex targetVertex = relationships .get( p ) .getTargetVertex();

						walkAndExport( targetVertex, p );
					}
				}
			}

			// Popping after the children are done keeps _stack equal to the current path; vertices
			// already on the path skip both the push and the pop.
			_stack .pop();
		}
	}

	//=========================================================================================
	private boolean recurse( Vertex vertex )
	{
		boolean result = true;

		// recurse runs after the vertex has been pushed, so a size above one means the vertex is
		// not the root; only then does SYSTEMINFORMATION stop the descent.
		if( _stack .size() > 1 )
		{
			if( vertex.getType() == OntClass.SYSTEMINFORMATION )
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		else
		{
			result = true;
		}

		return result;

	}

	//=========================================================================================
	private boolean listContains( Vertex vertex, OntClass[] ontClasses )
	{
		boolean result = false;

		if( ontClasses != null )
		{
			for( OntClass occ : ontClasses )
			{
				if( vertex.getType() == occ)
				{
					result = true;
					break;
				}
			}
		}

		return result;
	}

	//=========================================================================================
	private boolean isSubTab( Vertex vertexPrevPrev, Stack< Vertex > stack )
	{
		// The result is true when the entry is a CONTAINER and the entry below it on the remaining
		// stack, its parent on the path, is also a CONTAINER; an entry at the bottom never counts.
		boolean result = false;

		if( vertexPrevPrev.getType() == OntClass.CONTAINER )
		{
			if( ! stack .isEmpty() )
			{
				if( stack .peek() .getType() == OntClass.CONTAINER )
				{
					result = true;
				}
			}
		}

		return result;
	}

	//=========================================================================================
	private String getDisplayText( Vertex vertex )
	{
		// The text falls back from NAME to DESIGNATION. Failing both, an ASSEMBLYSOURCE takes the
		// text of the first LIST it uses and a TRANSFERPOINT that of its first TRANSFERTARGET,
		// both found recursively, and any other vertex keeps its base name.
		String result = vertex.getBaseName();

		String name = vertex .getProperty( VertexProperty.NAME);
		if( name != null )
		{
			result = name;
		}
		else
		{
			String designation = vertex.getProperty( VertexProperty.DESIGNATION);
			if( designation != null )
			{
				result = designation;
			}
			else if( vertex.getType() == OntClass.ASSEMBLYSOURCE )
			{
				Vertex vertexList = vertex .getFirstVertex( OntProperty.USES, OntClass.LIST );

				if( vertexList != null )
				{
					result = getDisplayText( vertexList );
				}
			}
			else if( vertex.getType() == OntClass.TRANSFERPOINT )
			{
				Vertex vertexList = vertex .getFirstVertex( OntProperty.USES, OntClass.TRANSFERTARGET );

				if( vertexList != null )
				{
					result = getDisplayText( vertexList );
				}
			}
		}

		return result;
	}

	//=========================================================================================
	private String getStereotype( Vertex vertexPrev )
	{
		// Fixed labels exist for CONTAINER, ASSEMBLY, ASSEMBLYSOURCE, USER and LIST; every other
		// type is named through ClientSettings' conversion of its class name.
		String result = null;

		if( vertexPrev.getType() == OntClass.CONTAINER )
		{
			result = "Lasche";
		}
		else if( vertexPrev.getType() == OntClass.ASSEMBLY )
		{
			result = "Menü";
		}
		else if( vertexPrev.getType() == OntClass.ASSEMBLYSOURCE )
		{
			result = "Menü";
		}
		else if( vertexPrev.getType() == OntClass.USER )
		{
			result = "Maske";
		}
		else if( vertexPrev.getType() == OntClass.LIST )
		{
			result = "Liste";
		}

		if( result == null || result.trim().length() == 0 )
		{
			result = ClientSettings .getInstance() .convertOntClassName( OntClass .getName( vertexPrev .getType() ) );
		}

		return result;
	}

	//=========================================================================================
	private ArrayList< Edge > getArrayList( Edge[] relationships )
	{
		ArrayList< Edge > result = new ArrayList<>();

		for( Edge edge : relationships )
		{
			result .add( edge );
		}

		return result;
	}
}
