package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.schema.html.HTMLLibrary;
import com.midadex.framework.vertex.Graph;

import java.util.HashMap;

/**
 *	Abstract data replication, base class for label replacement.
 */
public abstract class DataReplication extends HTMLLibrary
{

	/**
	 * Need an instance of a data reader
	 */
	protected DataReader _dataReader = null;

	/**
	 * Created empty per instance, so subclasses can add entries without a null check.
	 */
	protected HashMap<String, String> _dynamicSelectionSources = new HashMap<String, String>();
	protected HashMap<String, String> _dynamicSelectionTargets = new HashMap<String, String>();

	protected ASTElement _schemaRules;
	
	// the names and locations of all of the dynamic and unitary modules
	protected ASTDocument _modTableDefs = null;
	
	protected String _encoding;

	/**
	 * Stays NONE unless a subclass assigns another mode.
	 */
	protected CoreConstants.TestMode _testMode = CoreConstants.TestMode.NONE;
	
	/**
	 * Only the encoding is kept here; the other fields keep their defaults until a subclass
	 * assigns them.
	 */
	public DataReplication (Graph graph, String encoding)
	{
		super(null);
		
		_encoding = encoding;
	}
	
}
