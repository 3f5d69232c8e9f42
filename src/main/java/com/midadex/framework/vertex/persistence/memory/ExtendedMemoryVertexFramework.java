/*
 * Builds the list of field ids from the .rdf files in a directory, each id being a file name
 * without its extension. Also reports which ontology classes a graph holds vertices for.
 */
package com.midadex.framework.vertex.persistence.memory;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.impl.VertexFrameworkImpl;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExtendedMemoryVertexFramework extends VertexFrameworkImpl
{
	
	//~ Instance fields --------------------------------------------------------
	private final String[] _fields;
	
	public ExtendedMemoryVertexFramework( String path )
	{
		// The directory is read once, here. listFiles returns null when the path is not a readable
		// directory, and the length read then throws NullPointerException.
		File extMemDir = new File(path);
		File[] fileList = extMemDir.listFiles( new FileFilter()
		{
			@Override
			public boolean accept(File pathname)
			{
				return pathname.getName().endsWith( ".rdf" );
			}
		});
		_fields = new String[ fileList.length ];
		for ( int i = 0; i < fileList.length; i++ )
		{
			// Only the last dot is cut, e.g. "sales.rdf" gives "sales" and "a.b.rdf" gives "a.b".
			// Ids follow listFiles order, which is not specified.
			_fields[i] = fileList[i].getName().substring( 0, fileList[i].getName().lastIndexOf( '.' ) );
		}
	}
	
	@Override
	public String[] getVertexFieldIds() throws Exception
	{
		return _fields;
	}
	
	@Override
	public String[] getPopulatedClassNames( Graph graph ) throws Exception
	{
		List<String> names = new ArrayList<String>();
		// Names follow OntClass declaration order. A class is listed when the graph's iterator for
		// it has at least one element.
		for ( OntClass clazz : OntClass.values() )
		{
			Iterator<Vertex> iterator = graph.getIterator( clazz );
			if ( iterator.hasNext() )
				names.add( OntClass.getName( clazz ));
		}
		return names.toArray( new String[0] );
	}


}
