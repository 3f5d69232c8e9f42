/*
 * Gathers, for one abbreviation token, the glossary keys that contain it with their cleaned
 * business names, plus a running score for every unigram, bigram and trigram of those names. Each
 * integrate call adds points to every n-gram of the entry. getBestMatch then checks the top
 * trigram, bigram and unigram in that order, and keeps a later one only when its score is strictly
 * higher.
 */
package com.midadex.framework.machine.learning;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.KeyValuePair;
import com.midadex.framework.utilities.SortedNameValuePairList;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class NGramMap
{
	@Expose
	private final SortedMap< String, Set< String > > mapBusinessName = new TreeMap< String, Set< String > >();
	
	@Expose
	private final SortedMap< String, Integer > mapUnigrams = new TreeMap< String, Integer >();
	
	@Expose
	private final SortedMap< String, Integer > mapBigrams = new TreeMap< String, Integer >();

	@Expose
	private final SortedMap< String, Integer > mapTrigrams = new TreeMap< String, Integer >();
	
	public void integrate( final String term, final NGramItem nGramItem, final String abv )
	{
		if( !mapBusinessName.containsKey( term ) )
			mapBusinessName.put( term, new HashSet< String >() );

		mapBusinessName.get( term ).add( nGramItem.getName() );
		
		mapContent( nGramItem.getUnigrams(), mapUnigrams, abv );
		mapContent( nGramItem.getBigrams(), mapBigrams, abv );
		mapContent( nGramItem.getTrigrams(), mapTrigrams, abv );
	}

	public void mapContent( final Set< String > set, final SortedMap< String, Integer > map, final String abv )
	{
		for( String key : set )
		{
			// Empty n-grams, as from a name cleaned down to nothing, are not counted.
			if( !key.isEmpty() )
				if( map.containsKey( key ) )
				{
					final Integer score = map.get( key );
					incrementScore( map, abv, key, score );
				}
				else
					incrementScore( map, abv, key, 0 );
		}
	}
	
	/**
	 * Adds 3 points when the n-gram equals the token ignoring case, 2 when only their first
	 * letters match, and 1 otherwise. For example, with token "ACCT", "acct" gets 3, "account"
	 * gets 2 and "balance" gets 1. Scores accumulate across integrate calls.
	 */
	public void incrementScore( final SortedMap< String, Integer > map, final String abv, final String key, final Integer score )
	{
		// An empty token, or an empty key, records nothing; the checks also keep charAt(0) from
		// failing.
		if( !abv.isEmpty() && !key.isEmpty() )
		{
			final Character cAbv = abv.toLowerCase().charAt( 0 );
			final Character cTerm = key.toLowerCase().charAt( 0 );
			
			if( key.toLowerCase().equals( abv.toLowerCase() ) )
				map.put( key, score + 3 );
			else if( cAbv.equals( cTerm ) )
				map.put( key, score + 2 );
			else
				map.put( key, score + 1 );
		}
	}

	public SortedMap< String, Set< String > > getMapBusinessName() 
	{
		return mapBusinessName;
	}

	public SortedMap< String, Integer > getMapUnigrams() 
	{
		return mapUnigrams;
	}

	public SortedMap< String, Integer > getMapBigrams() 
	{
		return mapBigrams;
	}

	public SortedMap< String, Integer > getMapTrigrams() 
	{
		return mapTrigrams;
	}

	public String getBestMatch()
	{
		// "UNKNOWN" is returned when every map is empty or each top candidate is rejected by the
		// word filter.
		KeyValuePair< String, Integer > prior = new KeyValuePair<String, Integer>( "UNKNOWN", 0 );
		ContentContainer< KeyValuePair< String, Integer > > bestResult = new ContentContainer< KeyValuePair< String, Integer > >( prior );
		
		// Trigrams are tried first; because a replacement needs a strictly higher score, ties keep
		// the longer phrase.
		selectBestMatch( bestResult, mapTrigrams );
		selectBestMatch( bestResult, mapBigrams );
		selectBestMatch( bestResult, mapUnigrams );

		return bestResult.getValue().getKey();
	}

	private void selectBestMatch( final ContentContainer< KeyValuePair< String, Integer > > bestResult, final SortedMap< String, Integer > map ) 
	{
		if( !map.isEmpty() ) 
		{
			Integer prior = bestResult.getValue().getValue();

			final SortedNameValuePairList< String, Integer > sorted = new SortedNameValuePairList< String, Integer >( map );

			// Only the first entry of the value-sorted list is a candidate; if the filter rejects
			// it, no other entry of this map is tried.
			final KeyValuePair< String, Integer > keyValuePair = sorted.getValueSortedList().get( 0 );
			final Integer current = keyValuePair.getValue();

			if( current > prior ) 
			{
				String lowerCaseName = keyValuePair.getKey().toLowerCase();
				
				// Candidates whose first word is "the" or that end in " a" or " the" are rejected.
				if( !( lowerCaseName + " " ).startsWith( "the " ) && !lowerCaseName.endsWith( " a" ) && !lowerCaseName.endsWith( " the" ) )
					bestResult.setValue( keyValuePair );
			}
		}
	}
}
