package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.client.settings.naming.DefaultDatabaseCustomNaming;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.helper.NamingFrameworkDef;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.vertex.Graph;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class that uses the object-graph definitions to replace labels with new values.
 * 
 */
public class DataReplicationSql extends DataReplication
{

	/**
	 * Any custom naming convention implementations would be loaded here.
	 */
	protected NamingFrameworkDef _customNaming = null;

	/**
	 * Constructors
	 * 
	 * @param customNaming
	 */
	public DataReplicationSql(Graph graph, String customNaming, String encoding,
			CoreConstants.TestMode testMode, String dbType, String sqlScope, ASTDocument modTableDefs)
	{
		super(graph, encoding);

		_encoding = encoding;

		// custom naming either a real class or default
		_customNaming = getCustomNaming(customNaming);

		// Overwrites the NONE default set in DataReplication.
		_testMode = testMode;

		_modTableDefs = modTableDefs;
	}

	/**
	 * The reader that loadSql takes the field values from.
	 */
	public void setDataReader(DataReader dataReader)
	{
		_dataReader = dataReader;
	}

	/**
	 * Construct the implementation. If it is not loadable then use the default
	 * 
	 * @param customNaming
	 */
	protected NamingFrameworkDef getCustomNaming(String customNaming)
	{
		// Created first, so every failure below falls back to this default.
		NamingFrameworkDef result = new DefaultDatabaseCustomNaming();

		try
		{
			// attempt to load the named class
			Class<?> clazz = Class.forName(customNaming);

			// setup the parameter types
			Class<?> partypes[] = new Class[0];

			// get the constructor
			Constructor<?> ct = clazz.getConstructor(partypes);

			Object arglist[] = new Object[0];
			// The class needs a public no-argument constructor. Any Throwable, including a null
			// class name, is caught below.
			Object instance = ct.newInstance(arglist);

			// see what we have here
			if (instance instanceof NamingFrameworkDef)
			{
				// A class that loads but is not a NamingFrameworkDef is ignored without a warning,
				// and the default is kept.
				result = (NamingFrameworkDef) instance;
			}
		}
		catch (Throwable e)
		{
			CoreLogger.warning("DataReplicationSql/Unable to load custom naming class : "
					+ customNaming);
		}

		return result;
	}

	/**
	 * Add the value of each element in the list, keyed by its upper case name.
	 * 
	 * @param dbElements
	 *            list of all the elements from the XSD
	 * @param fieldNames
	 *            list of the field names that match the XSD, refresh if the XSD is changed
	 * @param values
	 *            the current values that will be used to replace the values in the HTML document
	 * @param encoding
	 *            whatever is to be used for the raw data
	 * @param status
	 *            conversion status toggle indicating if data is text or true numeric
	 * @throws IOException 
	 */
	protected void loadSql(List<ASTElement> dbElements, String[] fieldNames,
			HashMap<String, String> values, String encoding, ConversionStatus status) throws IOException
	{
		// Tracks only names seen during this call, not keys already present in values.
		Set<String> list = new HashSet<String>();

		if (dbElements != null)
		{
			// read the value for each of the defined elements
			for (ASTElement cell : dbElements)
			{
				// put the fields in numbers
				int startLocation = IntegerUtilities.getValue(
						cell.getAttribute("vi:alignment-col"));

				// get the size of the field, this is from the record
				int fieldSize = IntegerUtilities.getValue
						(cell.getAttribute("vi:physical-field-length"));

				// only add non-zero length fields
				if (fieldSize != 0)
				{
					// get the data as a byte array
					String usage = cell.getAttribute("vi:data-usage");
					// The reader is the one given to setDataReader.
					byte[] value = getValueFromRecord(cell, startLocation, fieldSize, usage,
							encoding, status);

					// upper case the name and replace dashes with underscores
					String name = cell.getAttribute("name").toUpperCase().replace("-", "_");
					// A name such as "cust-name" becomes the key "CUST_NAME". The text stays empty
					// when the reader returns null.
					String text = "";

					// The reader gives one byte per character (ISO-8859-1).
					if (value != null)
					{
						// encoding is in charset interface
						text = new String(value, StandardCharsets.ISO_8859_1);
					}

					// any field less than 1 will be reported as never used
					if (name.length() != 0)
					{
						// if the name is not in the list then add it
						if (list.contains(name) == false)
						{
							// The first occurrence in this call is always stored, even when empty,
							// replacing any earlier value under that key.
							list.add(name);
							values.put(name, text);
						}
						else
						{
							// otherwise replace it with the highest level
							if (value != null && value.length != 0)
							{
								// A later duplicate replaces the value only when it is non-empty,
								// so the last non-empty value wins.
								values.put(name, text);
							}
						}
					} 
					else
					{
						CoreLogger.info("loadSql/Zero length name found :" + cell);
					}
				}
				else
				{
					CoreLogger.info("loadSql/Zero length data field found :" + cell);
				}
			}
		}
	}

	/**
	 * Add an empty value for each named element in the list.
	 * 
	 * @param dbElements
	 *            list of all the elements from the XSD
	 * @param fieldNames
	 *            list of the field names that match the XSD, refresh if the XSD is changed
	 * @param values
	 *            the current values that will be used to replace the values in the HTML document
	 * @param encoding
	 *            whatever is to be used for the raw data
	 */
	protected void loadSqlWithBlank(List<ASTElement> dbElements, String[] fieldNames,
			HashMap<String, String> values, String encoding) throws UnsupportedEncodingException
	{
		// Keys are upper-cased with dashes replaced by underscores, the same as in loadSql.
		ArrayList<String> list = new ArrayList<String>();

		if (dbElements != null)
		{
			// add a blank for each of the defined elements
			for (ASTElement cell : dbElements)
			{
				// get the size of the field, this is from the record
				int fieldSize = IntegerUtilities.getValue(
						cell.getAttribute("vi:physical-field-length"));

				// only add non-zero length fields
				if (fieldSize != 0)
				{
					String name = cell.getAttribute("name").toUpperCase().replace("-", "_");

					// any field less than 1 will be reported as never used
					if (name.length() != 0)
					{
						// if the name is not in the list then add it
						if (list.contains(name) == false)
						{
							list.add(name);
							// Every entry is blank, so a duplicate name needs no further handling.
							values.put(name, "");
						}
					} 
					else
					{
						CoreLogger.info("loadSql/Zero length name found :" + cell);
					}
				}
				else
				{
					CoreLogger.info("loadSql/Zero length data field found :" + cell);
				}
			}
		}
	}

	/**
	 * Read the appropriate value from the record and return the data to calling application.
	 * 
	 * @param xsElement
	 *            element from the field definitions XSD, if the schema includes a key-map then a
	 *            group of fields are returned
	 * @param startLocation
	 *            in characters or digits but normally in terms of bytes, inclusive
	 * @param fieldSize
	 *            the length of the field to retrieve
	 * @param usage
	 *            defines what type of field it is
	 * @param encoding
	 *            how the data is stored in the record
	 * @param status
	 *            if the field is numeric but not a complete numeric, for example a display number,
	 *            then it is only the data that should be returned.
	 * @return converted data, the data is sensitive to the current encoding scheme
	 * @throws IOException
	 */
	private byte[] getValueFromRecord(ASTElement xsElement, int startLocation, int fieldSize,
			String usage, String encoding, ConversionStatus status) throws IOException
	{
		// The order matters: vi:key-map takes precedence over vi:data-usage, and the plain read
		// applies only when neither is present.
		byte[] value = null;

		// if the field has a key map then use the key rules to format it
		if (xsElement.hasAttribute("vi:key-map"))
		{
			value = _dataReader.getMixedData(startLocation,
					xsElement.getAttribute("vi:key-map"), usage, encoding, status);
		} 
		
		// if the field has a data-usage then apply it
		else if (xsElement.hasAttribute("vi:data-usage"))
		{
			// The length is read from the element attribute directly rather than from the
			// fieldSize argument.
			value = _dataReader.getData(startLocation, xsElement.getIntegerAttribute("vi:physical-field-length"),
					usage, encoding, xsElement.getAttribute("vi:field-print-format"), status);

		} 
		else
		{
			// return the data
			value = _dataReader.getData(startLocation, fieldSize, encoding,
					xsElement.getAttribute("vi:field-print-format"), status);
		}

		return value;
	}

}
