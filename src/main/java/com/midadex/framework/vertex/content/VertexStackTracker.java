/*
 * Tracks the path of a vertex walk on a stack and cuts it at vertices that a VertexStackTerminator
 * marks, reporting each cut path. setCurrent is called once per visited vertex. After a cut, it
 * ignores vertices until one links through a USED_BY edge to a vertex still on the stack; it then
 * unwinds to that vertex and resumes tracking.
 */
package com.midadex.framework.vertex.content;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;

import java.util.Stack;

public class VertexStackTracker
{
	private final Vertex _vertexStart;
	private final VertexStackTerminator _vertexStackTerminator;

	/**
	 * The flag is false between a terminating vertex and the next vertex that branches off the
	 * tracked path.
	 */
	boolean _stackActive = true;

	private Stack< Vertex > _stack = new Stack<>();

	//=========================================================================================
	public VertexStackTracker( Vertex vertexStart, VertexStackTerminator vertexStackTerminator )
	{
		_vertexStart         = vertexStart;
		_vertexStackTerminator = vertexStackTerminator;

		CoreLogger.info( "" );
	}

	//=========================================================================================
	public VertexWalkerStatus setCurrent( Vertex vertex )
	{
		VertexWalkerStatus result = VertexWalkerStatus.CONTINUE;

		CoreLogger.println( "setCurrent\n" + vertex .getName() );

		if( ! _stackActive )
		{
			// While inactive, a vertex is taken up only if one of its USED_BY targets is on the
			// stack; otherwise it is neither pushed nor checked.
			for( Edge edge : vertex .getEdges( OntProperty.USED_BY ) )
			{
				Vertex vertexBranch = edge .getTargetVertex();

				if( _stack .contains( vertexBranch ) )
				{
					// unwind the stack back to the branch point and resume tracking
					while( _stack .peek() != vertexBranch )
					{
						_stack .pop();
					}

					_stackActive = true;
					_stack .push( vertex );

					break;
				}
			}
		}
		else if( _stackActive )
		{
			// While active, every vertex is pushed; the stack shrinks only in the unwinding above.
			_stack .push( vertex );
		}

		if( _stackActive )
		{
			// The terminating vertex stays on top of the stack handed to the terminator, and the
			// walker is told to stop this branch. null is passed as branchVertex.
			if( _vertexStackTerminator .terminateWalk( vertex ) )
			{
				_stackActive = false;
				_vertexStackTerminator .setWalkTerminationStack( _stack, null );

				result = VertexWalkerStatus.STOP_CURRENT_WALK;
			}
		}

		return result;
	}

	//=========================================================================================

}
