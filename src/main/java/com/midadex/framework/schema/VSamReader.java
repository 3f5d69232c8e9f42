package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.file.VariableRecordWalker;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.encoding.EbcdicUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Read VSAM files, translate character strings and perform specifics data type
 * translations
 * 
 */
public class VSamReader extends DataReader
{
	private VariableRecordWalker _variableRecordWalker = null;
	private byte[] _buffer;
	private EbcdicUtilities _ebcdicUtilities = new EbcdicUtilities();

	/**
	 * In character output, byte 0xFF becomes 127 and byte 0x00 becomes 1, so downstream code can
	 * recognise them.
	 */
	private final static char HIGH_VALUE_CHAR = (char) 127;
	private final static char LOW_VALUE_CHAR = (char) 1;

	/**
	 * Create a Reader object to process variable-length VSAM data files.
	 * 
	 * @param xsd
	 *            the schema for the VSAM file.
	 * @param dataPath
	 *            VSAM file
	 * @param encoding
	 *            data encoding
	 * @param length
	 *            record length
	 */
	public VSamReader(ASTDocument xsd, String dataPath, String encoding, int length)
	{
		super(xsd);

		try
		{
			if (xsd != null)
			{
				_schemaRoot = xsd.getDocumentElement();
				_length = length;
				_variableRecordWalker = new VariableRecordWalker(dataPath, encoding, _length);
			}
		}
		catch (Exception e)
		{
			// Failures are only logged, and the constructed reader is still returned.
			CoreLogger.captureException(e);
		}
	}

	/**
	 * Is there more data.
	 * 
	 * @return true if there is more data
	 */
	@Override
	public boolean hasNext()
	{
		return _variableRecordWalker.hasNext();
	}

	/**
	 * Obtain the next record.
	 * 
	 * @throws IOException
	 */
	@Override
	public byte[] next() throws IOException
	{
		// getData and getMixedData read from this last record, so next must be called before them.
		_buffer = _variableRecordWalker.getRecord(_length);

		return _buffer;
	}

	/**
	 * Obtain the data in a specific format (data type).
	 * 
	 * @param startLocation
	 *            the position where to read the data
	 * @param physicalSize
	 *            the span to read
	 * @param encoding
	 *            the data encoding
	 * @param format
	 *            the mask
	 * @param status
	 *            the conversion status
	 * @return the extracted data
	 * @throws IOException
	 */
	@Override
	public byte[] getData(int startLocation, int physicalSize, String encoding, String format, ConversionStatus status) throws IOException
	{
		// An empty usage selects plain character translation.
		return getData(startLocation, physicalSize, "", encoding, format, status);
	}

	/**
	 * Obtain the data in a specific format (data type).
	 * 
	 * @param startLocation
	 *            the position where to read the data
	 * @param physicalSize
	 *            the span to read
	 * @param usage
	 *            the data usage, empty for character data
	 * @param encoding
	 *            the data encoding
	 * @param format
	 *            the mask
	 * @param status
	 *            the conversion status
	 * @return the extracted data
	 * @throws IOException
	 */
	@Override
	public byte[] getData(int startLocation, int physicalSize, String usage, String encoding, String format,
			ConversionStatus status) throws IOException
	{
		byte[] data = null;

		// If startLocation is at or past the end of the record, the result is null.
		if (_buffer.length > startLocation)
		{
			// The span is clipped to the record end: with a 100-byte record, start 90 and size 20,
			// only 10 bytes are read.
			if (_buffer.length < startLocation + physicalSize)
				physicalSize = _buffer.length - startLocation;

			if (usage.length() == 0)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				for (int p = 0; p < physicalSize; p++)
				{
					baos.write(translaterateValue(_buffer[startLocation + p], encoding));
				}

				data = baos.toByteArray();
				status.setType("string");
			}
			else if (usage.length() != 0)
				data = _ebcdicUtilities.convertCharacterSequence(_buffer, startLocation, physicalSize, usage, encoding,
						status);

			// Only non-string results are reformatted, and only when a mask is given.
			if (!status.getType().equals("string") && format != null)
				data = formatData(data, format);
		}

		return data;
	}

	/**
	 * Some data have no value but rather special characters to represent
	 * values. We translare here high and low values such that they can be
	 * handled downstream.
	 * 
	 * @param b
	 *            DATA
	 * @param encoding
	 *            String representation
	 * @return resultant data
	 * @throws UnsupportedEncodingException
	 */
	private byte[] translaterateValue(byte b, String encoding) throws UnsupportedEncodingException
	{
		byte[] result = { b };
		if (isHighValue(b))
			result = new byte[] { (byte) HIGH_VALUE_CHAR };
		else if (isLowValue(b))
			result = new byte[] { (byte) LOW_VALUE_CHAR };
		else
		{
			// The byte is decoded in the source encoding and re-encoded as ISO-8859-1. A character
			// outside Latin-1 comes out as the replacement byte.
			String s = new String(new byte[] { b }, encoding);
			byte[] ba = s.getBytes("ISO-8859-1");

			// If more than one byte comes out, all of them are kept and only a warning is logged.
			if (ba.length != 1)
				CoreLogger.warning("translaterateValue/Multibyte character dectected : " + s);

			result = ba;
		}

		return result;
	}

	/**
	 * Tells if the byte is a high value (0xFF)
	 * 
	 * @param b
	 *            DATA byte to check
	 * @return the test value
	 */
	private boolean isHighValue(byte b)
	{
		boolean result = false;
		// The byte is sign-extended, so only 0xFF (-1) gives "ffffffff".
		if (Integer.toHexString((int) b).equals("ffffffff"))
			result = true;

		return result;
	}

	/**
	 * Tells if the byte is a low value (0x00)
	 * 
	 * @param b
	 *            DATA byte to check
	 * @return the test value
	 */
	private boolean isLowValue(byte b)
	{
		boolean result = false;
		if (b == 0)
			result = true;

		return result;
	}

	/**
	 * Some numeric data present different format that need to be translate and
	 * properly aligned.
	 * 
	 * @param data
	 *            input
	 * @param format
	 *            used to check descimal point presence
	 * @return exploitable data
	 */
	private byte[] formatData(byte[] data, String format)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Double d = 0.0;
		int left = -1;
		byte[] result = data;

		try
		{
			// Only formats with a decimal point are handled
			if (format != null && format.length() != 0 && format.contains("."))
			{
				// The data carries an implied decimal point at the mask's point position. For
				// example, with mask "000.00" and data "01234", the text becomes "012.34" and is
				// formatted back to "012.34". A leading '-' is not a digit: "-00407" becomes "-004.07".
				left = format.indexOf(".") + (data[0] == '-' ? 1 : 0);

				if (left != -1)
				{
					// Take the integer part before the decimal point
					for (int p = 0; p < left; p++)
					{
						baos.write(data[p]);
					}

					// Add decimal point now
					baos.write('.');

					// Take all of the rest
					for (int p = left; p < data.length; p++)
						baos.write(data[p]);
				}

				// Convert to double
				String value = new String(baos.toByteArray());
				d = Double.parseDouble(value);

				// Format as char array
				NumberFormat formatter = new DecimalFormat(format);
				value = formatter.format(d);

				// Pad on the left up to the original length
				while( value.length() < data.length )
				{
					// The result is left-padded with spaces up to the input length, so the field
					// width is kept.
					value = " " + value;
				}
				
				result = value.getBytes();
			}
		}
		catch (Throwable t)
		{
			// Any failure, such as data shorter than the point position, a non-numeric value or an
			// invalid mask, yields null.
			result = null;
		}

		return result;
	}

	/**
	 * Each level (annotation, documentation, vi:schema-rules) must exist. Otherwise _schemaRules
	 * is left unchanged.
	 */
	public void setSchemaRules(ASTDocument xsd)
	{
		if (xsd != null)
		{
			ASTElement annotation = xsd.getDocumentElement().getFirstChild("annotation");

			if (annotation != null)
			{
				ASTElement documentation = annotation.getFirstChild("documentation");

				if (documentation != null)
				{
					_schemaRules = documentation.getFirstChild("vi:schema-rules");
				}
			}
		}
	}

	@Override
	public int getWidth()
	{
		return _length;
	}

	@Override
	public byte[] getMixedData(int startLocation, String mask, String usage, String encoding, ConversionStatus status)
			throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String fragment;
		String rest;
		int physicalSize = mask.length();
		int startPosition;

		if (_buffer.length > startLocation)
		{
			if (_buffer.length < startLocation + physicalSize)
				physicalSize = _buffer.length - startLocation;

			rest = mask;
			startPosition = startLocation;

			while (rest.length() != 0)
			{
				// The record ends before the rest of the mask
				if (startPosition >= _buffer.length)
					break;

				// Blanks in the mask only advance the position
				if (rest.charAt(0) <= ' ')
				{
					rest = rest.substring(1);
					startPosition++;
					continue;
				}

				// The mask is split into runs of one repeated character. For example, "00033" is
				// split into "000" (character) and "33" (packed). Runs of any other character emit
				// nothing, but the position still advances.
				fragment = getFragment(rest);

				if (fragment.startsWith("0"))
					// Treating as character
					baos.write(getData(startPosition, fragment.length(), encoding, null, status));
				else if (fragment.startsWith("3"))
				{
					byte[] data = getData(startPosition, fragment.length(), "computational-3", encoding, null,
							status);
					ByteArrayOutputStream baos1;
					
					// Left-pad the packed value with '0' up to twice the fragment length
					while (data.length < 2 * fragment.length())
					{
						baos1 = new ByteArrayOutputStream();
						baos1.write('0');
						baos1.write(data);
						data = baos1.toByteArray();
					}

					baos.write(data);
				}

				// This stops once the fragment has consumed the rest of the mask.
				if (fragment.length() == rest.length())
					break;

				rest = rest.substring(fragment.length());
				startPosition += fragment.length();
			}
		}

		return baos.toByteArray();
	}

	private String getFragment(String text)
	{
		// Returns the run of identical leading characters after trimming, or an empty string for a
		// blank mask.
		text = text.trim();
		StringBuffer sb = new StringBuffer();

		if (text.length() != 0)
		{
			char charStart = text.charAt(0);

			for (int p = 0; p < text.length(); p++)
			{
				if (text.charAt(p) != charStart)
					break;

				sb.append(text.charAt(p));
			}
		}

		return sb.toString();
	}
}
