/*
 * Static helpers for word n-grams and text cleanup. buildNGrams splits a string on single spaces
 * and returns every run of size consecutive words, in order. retainAlthaNumerics turns each
 * non-alphanumeric character into a space, collapses the whitespace and lowercases the result.
 */
package com.midadex.framework.machine.learning;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class NGramUtils
{
	public static List< String > buildNGrams( final int size, String value )
	{
		List< String > set = new ArrayList<>();
		
		// Consecutive spaces produce empty tokens, and these become part of the n-grams.
		final String[] tokens = value.split( " " );
		
		for( int p = 0; p < tokens.length; p++ )
		{
			String ngram  = getNgram( tokens, p, size );
			
			if( !ngram.isEmpty() )
				set.add( ngram );
		}
		
		return set;
	}

	public static String retainAlthaNumerics( String value )
	{
		Set< Character > setRemove = new HashSet<>();
		// What is left after removing all alphanumeric runs is exactly the set of characters to
		// replace.
		String remove = value.replaceAll( "[a-zA-Z0-9]+", "" );
		
		for( int p = 0; p < remove.length(); p++ )
		{
			Character c = remove.charAt( p );
			setRemove.add( c );
		}
		
		for( Character c : setRemove )
		{
			value = value.replace( c.toString(), " " );
		}
		 
		value = StringUtils.normalizeSpace( value ).trim().toLowerCase();
		
		return value;
	}

	private static String getNgram( String[] tokens, int pos, int length ) 
	{
		StringBuffer sb = new StringBuffer();
	
		// Counts the windows that still fit: with 4 tokens and length 3, pos 0 gives 2 and pos 1
		// gives 1, while pos 2 gives 0 and returns "". So "a b c d" yields "a b c" and "b c d".
		int range = tokens.length - (length - 1) - pos;
		
		if( range > 0 )
			for( int p = pos; p < (pos + length); p++ )
			{
				if( sb.length() != 0 )
					sb.append( " " );
				
				sb.append( tokens[ p ] );
			}
		
		return sb.toString();
	}
}
