package com.midadex.framework.runtime;

import com.midadex.framework.utilities.FileUtilities;

/**
 *	Simple class to hold the representation of a type (complete or simple) and its complete
 *	formed representation. This is used in situations where a simple type is insufficient
 *	to support the dynamic needs of a program, for example calling a set of routines
 *	variable based.
 *
 */
public class TypeDefintion
{

	private String _prefix = null;
	private String _name = null;
	private String _path = null;
	private String _ext = null;
	private String _root = null;
	

	/**
	 * Only the relative path is normalized; the other values are stored exactly as passed.
	 */
	public TypeDefintion(String prefix, String name, String relpath, String ext, String root)
	{
		_prefix = prefix;
		_name = name;
		_path = FileUtilities.cannonicalizePath(relpath, true, false);
		_ext = ext;
		_root = root;
	}


	public String getPrefix () {return _prefix;}
	public String geName () {return _name;}
	public String getRelPath () {return _path;}

	public String getExt () {return _ext;}
	public String getRoot () {return _root;}
	/**
	 * The root is the only value that can change after construction.
	 */
	public void setRoot(String root)
	{
		_root = root;
	}

}
