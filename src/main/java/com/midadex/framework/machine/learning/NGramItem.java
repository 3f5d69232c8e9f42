/*
 * Cleans a business name and keeps that cleaned name along with its word unigrams, bigrams and
 * trigrams. Cleaning replaces punctuation and digits with spaces. It then drops listed common
 * words, as well as tokens that are shorter than two characters or numeric. The n-gram sets are
 * computed once, in the constructor, by NGrams.getNGrams. setName replaces only the name and
 * leaves the sets unchanged. The @Expose fields are the ones Gson writes when it is set to require
 * that annotation.
 */
package com.midadex.framework.machine.learning;

import com.google.gson.annotations.Expose;

import java.util.SortedSet;

import org.apache.commons.lang3.StringUtils;

public class NGramItem
{
    @Expose
    private String name;
    
    @Expose
    final SortedSet< String > unigrams;
    
    @Expose
    final SortedSet< String > bigrams;
    
    @Expose
    final SortedSet< String > trigrams;

	public NGramItem( String name )
	{
		// The name must be non-null, because replaceAll is called on it.
		this.name = applyZipfsLaw( name );

		unigrams = NGrams.getNGrams( this.name, 1 );
		bigrams = NGrams.getNGrams( this.name, 2 );
		trigrams = NGrams.getNGrams( this.name, 3 );
	}
	
	private String applyZipfsLaw( final String name )
	{
		final StringBuffer sb = new StringBuffer();
		
		// Remove punctuation
		for( String item : name.replaceAll( "[\\'\\#\\(\\)\\d/\\-\\,\\.]+", " " ).split( " " ) )
		{
			// Matching is case-sensitive: "the" is dropped but "The" is kept. For example,
			// "Account No. (Primary)" becomes "Account No Primary", because "No" is not the
			// lower-case "no".
			switch( item )
			{
				case "the":	case "of": case "and": case "to": case "a": case "in": case "is": case "that": case "was": case "it": case "for": case "on": 
				case "with": case "he": case "be": case "i": case "by": case "as": case "at": case "you": case "are": case "his": case "had": case "not":
				case "this": case "have": case "from": case "but": case "which": case "she": case "they": case "or": case "an": case "her": case "were": 
				case "there": case "we": case "their": case "been": case "has": case "will": case "one": case "all": case "would": case "can": case "if":
				case "who": case "more": case "when": case "said": case "do": case "what": case "about": case "its": case "so": case "up": case "into": 
				case "no": case "him": case "some": case "could": case "them": case "only": case "time": case "out": case "my": case "two": case "other": 
				case "then": case "may": case "over": case "also": case "new": case "like": case "these": case "me": case "after": case "first": case "your": 
				case "did": case "now": case "any": case "people": case "than": case "should": case "very": case "most": case "see": case "where": case "just": 
				case "made": case "between": case "back": case "way": case "many": case "years": case "being": case "our": case "how": case "work": case "sadk": 
				case "sadn": case "sadr": case "ssdp":
					// Breaking out of the switch skips the word, so it is never appended.
					break;
					
				default:
					{
						// Runs of punctuation leave empty strings after the split, and the length
						// test drops those too.
						if( item.length() < 2 || StringUtils.isNumeric( item ) )
							break;
						
						if( sb.length() != 0 )
							sb.append( " " );
						
						sb.append( item );
					}
			} 
		}
		
		return sb.toString();
	}

	public String getName() 
	{
		return name;
	}
	
	public void setName( String name ) 
	{
		this.name = name;
	}

	public SortedSet< String > getUnigrams() 
	{
		return unigrams;
	}

	public SortedSet< String > getBigrams() 
	{
		return bigrams;
	}

	public SortedSet< String > getTrigrams() 
	{
		return trigrams;
	}
}
