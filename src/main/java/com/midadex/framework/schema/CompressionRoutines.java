package com.midadex.framework.schema;

import com.midadex.framework.constants.CoreConstants;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  Support routines to either compress or uncompress numeric values. Supports
 *  only BCD and binary. This is common predefined structure in COBOL.
 *
 */
public class CompressionRoutines implements CoreConstants
{
	
	protected static final Logger logger = Logger.getLogger(CompressionRoutines.class.getPackage().toString());
	
	public String uncompressData(String data, Compression comp)
	{
		// Any other compression kind returns the data unchanged.
		switch (comp)
		{
			case COMPUTATIONAL3:
				data = uncompressBCD(data);
				break;	
				
			case COMPUTATIONAL:

				data = uncompressBinary(data);
				break;	
					
			default:
				
		}
		return data;
	}

	/**
	 * Find the binary location and convert it. Always assuming the value is positive.
	 */
	public String uncompressBinary (String data)
	{
		long value = 0;
		// Each char carries one byte (ISO-8859-1), so every byte value survives the round trip.
		byte[] input = data.getBytes(StandardCharsets.ISO_8859_1);
		byte[] bytes = new byte[8];

		// adjust for smaller field lengths first bytes are set to 0
		int offset = bytes.length - input.length;		
		for (int i = 0; i < input.length; i++) {
			bytes[offset + i] = input[i];
		}		
		
		if (bytes.length > 0) {
			for (int i = 0; i < 8; i++) {
				 value = value << 8;
				 // & binds tighter than ^, and masking stops sign extension of bytes at 0x80 and
				 // above. The low byte is zero after the shift, so the XOR acts as an OR.
				 value = value ^ bytes[i] & 0xFF;
			}
		}
	
		// A full eight-byte field with its top bit set prints as a negative number.
		String result = Long.toString(value);

		return result;	
	}

	/**
	 * Need to define this as long math will be used to form the BCD value. This is a simple
	 * implementation that is not correct for numbers larger than 9999999999999999999.
	 */
	protected String uncompressBCD(String data)
	{
		String result = null;

		if (data != null)
		{
			try
			{
				byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);

				// start at the value at the end of the passed in string
				int digitNr = bytes.length - 1;
				
				long powerOfTen = 1;
				long formedBCD = 0;
				long sign = 1;
	
				parseBCD: {
					// walk backwards of the string
					for (int i = digitNr; i >= 0; i--) {
						
						// truncate and grab the next byte, nibble is four bits
						byte high_nibble = (byte) ((bytes[i] & 0XF0) / 16);
						byte low_nibble = (byte) ((bytes[i] & 0X0F));
	
						// test the two nibbles to see if both are basic digits. If they are not
						// and this is not the last byte then this is an invalid BCD
						if (high_nibble > 9) {
							// break will set this to zero anyway but for clarity set it here also.
							result = null;
							break parseBCD;
						} else if (low_nibble > 9) {
							// Only the final byte may hold a non-digit low nibble, because that
							// nibble is the sign.
							if (i != digitNr) {
								result = null;
								break parseBCD;
							}
						}
	
						// The walk starts at the last byte, so the sign found there applies to
						// every digit that follows. Its high nibble is the units digit, C means
						// positive and D means negative, and anything else yields null.
						if (i == digitNr) {
							if (low_nibble == 0x0D) { // Negative value
								sign = -1;
								formedBCD = formedBCD + (sign * powerOfTen * high_nibble);
							} else if (low_nibble == 0x0C) { // Positive value
								formedBCD = formedBCD + (sign * powerOfTen * high_nibble);
							} else {
								// unsigned packed decimal, this is not allowed
								result = null;
								break parseBCD;
							}
						} else {
							formedBCD = formedBCD + (sign * powerOfTen * low_nibble);
							powerOfTen = powerOfTen * 10;
							formedBCD = formedBCD + (sign * powerOfTen * high_nibble);
						}
						// Example: bytes 0x12 0x3C give 3, then 3 + 20 + 100 = 123; with 0x3D the
						// result is -123.
						powerOfTen = powerOfTen * 10;
					}
	
					// Reached only when no break fired; each break leaves result null.
					result = Long.toString(formedBCD);
				}
			}
			catch (Throwable t)
			{
				logger.log (Level.WARNING, "could not parse " + data + ", " + t.getMessage (), t);
				result = null;
			}
		}
		return result;
	}

	public String convertToTruncatedBCD (String data)
	{
		// Appending "0" fills the nibble next to the sign, and dropping the last char removes that
		// sign byte. For example, "1234" becomes 0x12 0x34 0x0C, which is cut to 0x12 0x34.
		String result = compressBCD(data + "0", (data.length() + 1) / 2 + 1);
		result = result.substring(0, result.length() - 1);

		return result;
	}
	
	public String unconvertFromTruncatedBCD (String data)
	{
		byte[] temp = data.getBytes(StandardCharsets.ISO_8859_1);
		byte[] bytes = new byte [temp.length+1];
		
		for (int i = 0; i < temp.length; i ++)
		{
			bytes[i] = temp[i];
		}
		// Appends 0x0C, a zero digit with a positive sign, and the trailing "0" is removed again
		// below. For example, 0x12 0x34 gives "12340" and then "1234". Invalid nibbles make
		// uncompressBCD return null and the substring throw.
		bytes[bytes.length - 1] = 12;
		data = new String (bytes, StandardCharsets.ISO_8859_1);
		String result = uncompressBCD(data);
		result = result.length() > 1 ? result.substring(0, result.length() - 1) : result;

		return result;
	}
	
	/**
	 *  Public interface, tested based on the data type
	 * @param data
	 * @param comp
	 * @return new string that is binary or bcd
	 */
	public String compressData(String data, Compression comp, int length)
	{
		// Any other compression kind returns the data unchanged.
		switch (comp)
		{
			case COMPUTATIONAL3:
				data = compressBCD(data, length);
				break;	
				
			case COMPUTATIONAL:

				data = compressBinary(data, length);
				break;	
					
			default:
				
		}
		return data;
	}
	
	/**
	 * Binary byte string is now form the number passed in.
	 */
    private String compressBinary(String data, int length)
    {
        String result = data;
        
        try
        {
            // Surrounding spaces are trimmed. Unparsable input is caught below and returns null.
            long value = Long.parseLong(data.trim());
    
            byte[] bytes = new byte[8];
    
            for (int i = 0; i < 8; i++)
            {
                // Big-endian two's complement, so the most significant byte goes first.
                bytes[7 - i] = (byte) (value >>> (i * 8));
            }
            
            // Only the last length chars are kept, the low-order bytes. For example, 258 with
            // length 2 gives 0x01 0x02. A length over eight throws and returns null.
            result = new String(bytes, StandardCharsets.ISO_8859_1);
    
            // trim off the fixed buffer to match the length in the COBOL field
            result = result.substring(result.length() - length, 
                result.length());
            
            logger.log (Level.FINEST, getHexString (result.getBytes (StandardCharsets.ISO_8859_1)));    
        }
        catch (Throwable t)
        {
            logger.log (Level.WARNING, "could not parse " + data + ", "
                + t.getMessage (), t);
            
            result = null;
        }
	
		return result;
	}

	/**
	 * Compress the data in proper COBOL COMP format. The algorithm is flawed, it will not
	 * work with large values. Currently restricted to 19 digits positive or negative.
	 * @param data The number to be compresses 
	 * @return the new formatted data
	 */
    public String compressBCD(String data, int length)
    {
        String result = data;

        try
        {
            long value = Long.parseLong(data.trim());

            // digits are taken from the magnitude, the sign goes in the header nibble
            long magnitude = Math.abs(value);

            int bcdDigitNr = 1;

            // log10(0) is negative infinity, so zero is kept at one digit.
            if (magnitude > 0)
            {
                // This is a tricky number to calculate
                bcdDigitNr = (int) (Math.log10(magnitude)) + 1;
            }

            // One byte per two digits, plus one byte shared with the sign nibble. For example, 3
            // digits need 2 bytes and 4 digits need 3.
            byte[] tempDigits = new byte[ (bcdDigitNr / 2) + 1];
            byte[] bcdDigits = new byte[ (bcdDigitNr / 2) + 1];

            // set the header
            if (value >= 0)
            {
                // The sign fills the low nibble of the first temporary byte, and the units digit
                // then goes into its high nibble.
                tempDigits[0] = 0x0C;
            }
            else
            {
                tempDigits[0] = 0x0D;
            }

            boolean high = true;

            // store the backwards
            int index = 0;
            for (int i = 0; i < bcdDigitNr; i++)
            {
                // Digits are extracted with double arithmetic from least significant to most
                // significant; this is the source of the 19-digit limit.
                double modulo = magnitude % Math.pow(10, i + 1);
                int nibble = (int) (modulo / Math.pow(10, i));

                if (high)
                {
                    tempDigits[index] = (byte) (tempDigits[index] + 
                        (nibble * 16));
                    index++;
                    high = false;
                }
                else
                {
                    tempDigits[index] = (byte) (nibble);
                    high = true;
                }
            }

            // move the bytes over back to where the digits should be
            int start = tempDigits.length - 1;
            // Reverses the temporary bytes so the most significant digits come first and the sign
            // byte comes last.
            for (int i = start; i >= 0; i--)
            {
                bcdDigits[i] = tempDigits[start - i];
            }

            // adjust for smaller field lengths
            byte[] out = new byte[length];

            // need to make sure this is all fits!!!
            // TODO redo asap
            if (out.length >= bcdDigits.length)
            {
                // A longer field is padded with leading zero bytes. A shorter one keeps the
                // trailing bytes and drops leading digits.
                int startOut = out.length - bcdDigits.length;
                for (int i = 0; i < bcdDigits.length; i++)
                {
                    out[startOut + i] = bcdDigits[i];
                }
            }
            else
            {
                int startBCD = bcdDigits.length - out.length;
                for (int i = 0; i < out.length; i++)
                {
                    out[i] = bcdDigits[startBCD + i];
                }
            }
            logger.log (Level.FINEST, "comp-3 " + data + "->" 
                + getHexString (out));

            result = new String(out, StandardCharsets.ISO_8859_1);
        }
        catch (Throwable t)
        {
            result = null;
            logger.log (Level.WARNING, "could not parse " + data + ", "
                + t.getMessage (), t);
        }
        return result;
    }

	final static byte[] HEX_CHAR_TABLE = { 
    	(byte)'0', (byte)'1', (byte)'2', (byte)'3',
    	(byte)'4', (byte)'5', (byte)'6', (byte)'7',
    	(byte)'8', (byte)'9', (byte)'a', (byte)'b',
    	(byte)'c', (byte)'d', (byte)'e', (byte)'f'
  	};    

	/**
	 *  This method gives you a nice, clean way to dump your byte[].
	 */
	public static String getHexString(byte[] raw)
    	throws UnsupportedEncodingException 
	{
		// Two chars per byte, high nibble first; for example, 0x3C becomes "3c".
		byte[] hex = new byte[2 * raw.length];
		int index = 0;

		for (byte b : raw) 
		{
    		int v = b & 0xFF;
   			hex[index++] = HEX_CHAR_TABLE[v >>> 4];
    		hex[index++] = HEX_CHAR_TABLE[v & 0xF];
		} 
 		return new String(hex, "ASCII");
	}
	
}
