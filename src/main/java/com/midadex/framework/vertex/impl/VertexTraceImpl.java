package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.ServletConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.GraphTrace;

import org.apache.commons.lang3.StringUtils;

/**
 * trace of a vertex in the form type:trace#anchor, or detail://trace
 */

public class VertexTraceImpl implements ServletConstants, GraphTrace
{
	/**
	 * Separates trace text from a weight that setWeight appends, e.g. "a/b;;;2.5".
	 */
	private static final String WEIGHT_MARKER = ";;;";
	
	//~ Instance fields --------------------------------------------------------
	String        _type        = null;
	String        _trace       = null;
	String        _anchor      = null;
	/**
	 * Stays DEFAULT unless a detail constructor sets it; toString uses it to choose between the
	 * two string forms.
	 */
	VertexProtocol _protocol    = VertexProtocol.DEFAULT;


	//~ Methods ----------------------------------------------------------------

	public VertexTraceImpl( String prefix, String trace, String anchor )
	{
		super();
		_type        = prefix;
		_trace       = trace;
		_anchor      = anchor;
		validate();
	}
	
	
	public VertexTraceImpl( String  prefix, String fullTrace )
	{
		super();
		_type        = prefix;
		_trace       = StringUtilities.substringBefore( fullTrace, "#" );
		_anchor      = StringUtilities.substringAfter( fullTrace, "#" );
		validate();
	}
	
	/**
	 * Skips validate and leaves the type and anchor null, so toString returns non-null text only
	 * when the protocol is DETAIL.
	 */
	public VertexTraceImpl( VertexProtocol protocol, String traceString )
	{
		_protocol = protocol;
		_trace = traceString;
	}

	public VertexTraceImpl( String  traceString )
	{
		super();
		if ( traceString != null ) {
			if ( traceString.startsWith( "detail://" ))
			{
				_trace = StringUtilities.substringAfter( traceString, "detail://" );
				_protocol = VertexProtocol.DETAIL;
			}
			else {
				initTrace(traceString);
			}
		}
	}


	private void initTrace( String traceString )
	{
		String fullTrace;
		if ( traceString == null )
			CoreLogger.error( "Trace Must Be Specified" );
		// e.g. "page:a/b#sec" gives type "page", trace "a/b" and anchor "sec". Without "#" the
		// anchor becomes empty rather than null, so toString can still build the full form.
		_type        = StringUtilities.substringBefore(traceString, ":" );
		fullTrace    = StringUtilities.substringAfter( traceString, ":" );
		if ( fullTrace.contains( "#" )) 
		{
			_trace       = StringUtilities.substringBefore( fullTrace, "#" );
			_anchor      = StringUtilities.substringAfter( fullTrace, "#" );
		}
		else {
			_trace       = fullTrace;
			_anchor      = "";
		}
		validate();
	}
	
	
	@Override
	public String toString()
	{
		// In the default protocol, a missing type, trace or anchor is logged and null is returned.
		String result = null;
		if ( _protocol == VertexProtocol.DETAIL )
		{
			result = "detail://".concat( _trace );
		}
		else 
		{
			if ( _type == null ) 
				CoreLogger.error( "toString : _type may not be NULL" );
			else if ( _trace == null ) 
				CoreLogger.error( "toString : _trace may not be NULL" );
			else if ( _anchor == null ) 
				CoreLogger.error( "toString : _anchor may not be NULL" );
			else 
			{
				result = _type.concat(":").concat(_trace).concat("#").concat(_anchor);
			}
		}
		return result;
	}

	
	@Override
	public String getHtmlTrace( String rootPath, String extension )
	{
		String ext  = extension;
		String root = rootPath;

		// The root and the trace are put through cannonicalizePath with the same flags before they
		// are joined. The extension gains a leading dot, and the fragment after "#" comes from
		// getHtmlAnchor.
		root = FileUtilities.cannonicalizePath( root, true, false );
		ext  = ".".concat( ext );
		String path = FileUtilities.cannonicalizePath( _trace, true, false );
		return root.concat( path ).concat( ext ).concat( "#" ).concat(getHtmlAnchor());
	}
	
	@Override
	public String getHtmlAnchor()
	{
		// e.g. trace "a/b" with anchor "sec" gives "a/b_sec"; a null anchor gives "a/b_". Without
		// a trace the result is just "#".
		String result = "#";
		if ( _trace != null )
		{
			result = _trace.concat( "_" ).concat( StringUtils.defaultString( _anchor ) );
		}
		return result;
	}

	/**
	 * Checks run in order and stop at the first one that matches. An empty type or trace ends
	 * checking early, which also skips the anchor trimming. When every check passes, an anchor
	 * that contains an underscore loses its last underscore and everything after it, e.g. "sec_2"
	 * becomes "sec".
	 */
	private void validate()
	{
		if (_type == null)
		{
			error( "Prefix Must Be Specified" );
		}
		else if ( _type.length() == 0 )
		{
			// an empty prefix is not validated further
		}
		else if (_trace == null)
		{
			error( "Trace Must Be Specified" );
		}
		else if (_trace.length() == 0 )
		{
			// an empty trace is not validated further
		}
		else if (_anchor == null)
		{
			error( "Anchor Must Be Specified" );
		}
		else if (_type.contains("#") == true)
		{
			error( "Prefix May Not Contain # :" + _type);
		}
		else if (_type.contains("/") == true)
		{
			error( "Prefix May Not Contain / : " + _type);
		}
		else if (_anchor.contains(":") == true)
		{
			error( "Anchor May Not Contain COLON : " + _anchor);
		}
		else
		{
			if ( _anchor.contains("_" ))
			{
				_anchor = StringUtils.substringBeforeLast( _anchor, "_" );
			}
		}
	}

	/**
	 * Validation problems are only logged at info level, so construction never fails because of
	 * them.
	 */
	private void error( String message )
	{
		CoreLogger.info( message );
	}
	

	@Override
	public String getType()
	//----------------------------------------------------------------------------
	{
		return _type;
	}
	
	
	@Override
	public String getSource()
	//----------------------------------------------------------------------------
	{
		return _trace;
	}
	

	@Override
	public String getAnchor()
	//----------------------------------------------------------------------------
	{
		return _anchor;
	}
	
	@Override
	public String getUrlTrace()
	{
		// e.g. "page:a#sec" becomes "page:a%23sec". When toString yields null, "#" is returned.
		String result = "#";
		if ( toString() != null )
			result = toString().replace("#", "%23");
		return result;
	}
	
	@Override
	public VertexProtocol getProtocol()
	{
		return _protocol;
	}

	@Override
	public void setWeight( double weight )
	{
 		setWeightInTrace( weight );
	}

	@Override
	public double getWeight()
	{
		return getWeightromTrace();
	}

	private double getWeightromTrace()
	{
		// Without a marker the weight is 1.0. Otherwise the text after the last marker is parsed,
		// and non-numeric text makes parseDouble throw NumberFormatException.
		double result = 1.0;
		if ( _trace != null )
		{
			if ( _trace.contains( WEIGHT_MARKER ))
			{
				String value = StringUtilities.substringAfterLast( _trace, WEIGHT_MARKER );
				result = Double.parseDouble( value );
			}
		}
		return result;
	}
	

	private void setWeightInTrace( double weight )
	{
		// Any earlier weight is cut off before the new one is appended, so repeated calls replace
		// it, e.g. "a;;;1.0" set to 2.5 becomes "a;;;2.5". A null trace is left untouched.
		if ( _trace != null )
		{
			if ( _trace.contains( WEIGHT_MARKER ))
			{
				_trace = StringUtilities.substringBefore( _trace, WEIGHT_MARKER );
			}
			_trace = _trace + WEIGHT_MARKER + weight;
		}
	}

	@Override
	public boolean hasWeight()
	{
		return _trace != null && _trace.contains( WEIGHT_MARKER );
	}

}
