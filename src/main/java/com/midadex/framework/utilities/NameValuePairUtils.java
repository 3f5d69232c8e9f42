/*
 * Splits delimited text into arrays of name/value pairs with StringTokenizer, reading tokens
 * alternately as name and value. The List overload handles each string separately and drops a
 * trailing name that has no value. The String overload keeps such a name with an empty value and
 * trims values.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.schema.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class NameValuePairUtils implements CoreConstants
{

	public static NameValuePair<String,String>[] getDelimittedNameValuePairs ( List<String> strings, String delim )
	{
		ArrayList<NameValuePair<String,String>> list = new ArrayList<NameValuePair<String,String>>();
		for ( String string : strings )
		{
			// Putting '^' after each ':' keeps an empty field between two colons when ':' is the
			// delimiter. With delim ":", "a::b" tokenises as "a", "^", "^b", giving (a, "") while
			// the dangling "b" is dropped.
			StringTokenizer tokenizer = new StringTokenizer ( string.replace ( ":", ":^" ), delim );
			while ( tokenizer.hasMoreElements() )
			{
				String name = getNextString ( tokenizer );
				if ( tokenizer.hasMoreTokens() )
				{
					String value = getNextString ( tokenizer );
					list.add( new NameValuePair<String,String> ( name, value ) );
				}
			}
		}
	    // toArray with a raw NameValuePair[0] yields an unchecked generic array.
	    return list.toArray( new NameValuePair[0] );
	}

	private static String getNextString ( StringTokenizer tokenizer )
	{
		String result = "";
		Object obj = tokenizer.nextElement();
		if ( obj instanceof String )
		{
			result = (String) obj;
		}
		// Removes every '^', including any in the original input, so "x^y" becomes "xy".
		return result.replace ( "^", "" );
	}
	
    public static NameValuePair<String,String>[] getDelimittedNameValuePairs ( String text, String delim )
    {
        String string = text;
        // Duble Colons suchen und splitten
        string = string.replace ( "::", ": :" );
        StringTokenizer tokenizer = new StringTokenizer ( string, delim );
        ArrayList<NameValuePair<String,String>> list = new ArrayList<NameValuePair<String,String>> ();

        while ( tokenizer.hasMoreTokens () )
        {
            // Names are not trimmed, unlike values.
            String name = tokenizer.nextToken ();
            String value = "";
            if ( tokenizer.hasMoreTokens () )
            {
            	value = tokenizer.nextToken ().trim ();
            }
            list.add ( new NameValuePair<String,String> ( name, value ) );
        }
        return list.toArray( new NameValuePair[0] );
    }	
	
}
