/*
 * Builds an n-gram analysis of the business glossary held by DataMapper. Each glossary key is
 * split into upper-case abbreviation tokens, and each token gets an NGramMap that gathers the key,
 * its cleaned business name, and scored unigrams, bigrams and trigrams of that name.
 * processNgramMap writes a detail HTML report and a selection report in HTML and JSON, which pairs
 * each token with its best match. buildNGramMap opens the three writers and closes them after both
 * reports are written. saveSummary writes the whole glossary separately as JSON and as an HTML
 * table.
 */
package com.midadex.framework.machine.learning;

import com.midadex.framework.bre.BusinessGlossaryEntry;
import com.midadex.framework.bre.BusinessGlossaryMap;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.data.DataMapper;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.html.HtmlBorderedTable;
import com.midadex.framework.html.HtmlHelper;
import com.midadex.framework.html.HtmlRoot;
import com.midadex.framework.html.HtmlRow;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.utilities.KeyValuePair;
import com.midadex.framework.utilities.SortedNameValuePairList;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class LoadDataDictionaryImpl implements CoreConstants
{
	/**
	 * Shared instance; buildNGramAnalysis and saveSummary both read the glossary from it.
	 */
	private final DataMapper dataMapper = DataMapper.getInstance();
	
	public void buildNGramAnalysis( final ITaskSupport support ) throws IOException 
	{
		BusinessGlossaryMap map = dataMapper.getBusinessGlossaryMap();
		buildNGramMap( support, map );
	}

	public void buildNGramMap( final ITaskSupport support, final BusinessGlossaryMap map ) throws IOException 
	{
		final SortedMap< String, NGramMap > mapNgram = new TreeMap< String, NGramMap >();

		for( String name : map.keySet() )	
		{
			final BusinessGlossaryEntry businessData = map.get( name );

			String business_name = businessData.getBusiness_name();

			// For example, "cust-acct_no" becomes "CUST_ACCT_NO" and then ["CUST", "ACCT", "NO"];
			// a leading underscore gives an empty first token, which incrementScore never scores.
			for( String abv : name.toUpperCase().replace( "-", "_" ).split( "_" ) ) 
			{
				if( !mapNgram.containsKey( abv ) )
					mapNgram.put( abv, new NGramMap() );

				// A new NGramItem is built for each token from the same business name, so every
				// token of a key gets identical n-grams.
				final NGramItem nGramItem = new NGramItem( business_name );

				// The full glossary key, not the token, is recorded as the variable name under
				// this token.
				mapNgram.get( abv ).integrate( name, nGramItem, abv );
			}
		}

		final PrintWriter outDetailsHtml = support.getSupplementalPrintWriter( "target-html-2" );
		final PrintWriter outSelectionHtml = support.getSupplementalPrintWriter( "target-html-3" );
		final PrintWriter outSelectionJson = support.getSupplementalPrintWriter( "target-json-3" );
		// The report methods only write; the writers are flushed and closed here afterwards.
		processNgramMap( support, mapNgram, outDetailsHtml, outSelectionHtml, outSelectionJson );
		support.flushAndClose( outDetailsHtml );
		support.flushAndClose( outSelectionHtml );
		support.flushAndClose( outSelectionJson );
	}

	public void processNgramMap( final ITaskSupport support, final SortedMap< String, NGramMap > mapNgram, 
			final PrintWriter outDetailsHtml, final PrintWriter outSelectionHtml, final PrintWriter outSelectionJson ) throws IOException 
	{
		generateDetailReport( outDetailsHtml, mapNgram );
		generateSelectionReport( outSelectionHtml, outSelectionJson, mapNgram );

		final SortedMap< String, Integer > mapTotal = new TreeMap< String, Integer >();

		for( String key : mapNgram.keySet() ) 
		{
			final NGramMap term = mapNgram.get( key );
			final SortedMap< String, Set< String > > mapBusinessName = term.getMapBusinessName();

			for( String key2 : mapBusinessName.keySet() ) 
			{
				for( String name : mapBusinessName.get( key2 ) ) 
				{
					if( !mapTotal.containsKey( name ) )
						mapTotal.put( name, 1 );
					else
						mapTotal.put( name, mapTotal.get( name ) + 1 );
				}
			}
		}
	}

	private void generateSelectionReport( final PrintWriter outHtml, final PrintWriter outSelectionJson, final SortedMap< String, NGramMap > mapNgram ) 
	{
		// With no tokens at all, nothing is printed to either writer, not even the HTML frame.
		if( mapNgram.size() != 0 )
		{
			final NGramResult nGramResult = new NGramResult();
			
			final HtmlRoot htmlRoot = HtmlHelper.getRoot( "Business Glossary n-Gram Analysis - " + new Date(), outHtml );
			final HtmlBorderedTable htmlTable = htmlRoot.addTable( "Abbrevation", "Best Match", "Variable Name", "Business Name" );
	
			for( String abv : mapNgram.keySet() ) 
			{
				// Tokens that start with a digit, such as "2ND", are left out of the report.
				if( !abv.matches( "[0-9].*" ) ) 
				{
					final NGramMap ngm = mapNgram.get( abv );
	
					// mapBusinessName is keyed by glossary key, so a token appears only when at
					// least three different keys contain it.
					if( ngm.getMapBusinessName().size() > 2 )
					{
						final HtmlRow htmlRow = htmlTable.addRow();
	
						htmlRow.addCell().setAttribute( "valign", "top" ).addContent( abv );
						// getBestMatch is recomputed for the JSON entry; the maps do not change
						// between the two calls, so both calls give the same value.
						htmlRow.addCell().setAttribute( "valign", "top" ).addContent( ngm.getBestMatch() );
						nGramResult.addEntry( abv, ngm.getBestMatch() );
						
						// Adds two cells, the variable names and their cleaned business names, to
						// fill the last two columns.
						addListToHtml( ngm.getMapBusinessName(), htmlRow );
					}
				}
			}
	
			htmlRoot.print();
			// The JSON holds only the tokens that got a row in this table.
			outSelectionJson.print( GsonHelper.toJsonFormatted( nGramResult ) );
		}
	}

	public void generateDetailReport( final PrintWriter outDetailsHtml, final SortedMap< String, NGramMap > mapNgram ) 
	{
		if( mapNgram.size() != 0 )
		{
			final HtmlRoot htmlRoot = HtmlHelper.getRoot( "Business Glossary n-Gram Analysis - " + new Date(), outDetailsHtml );
			final HtmlBorderedTable htmlTable = htmlRoot.addTable( "Abbrevation", "Variable Name", "Business Name", "Unigram Name", "Unigram Frequency", "Bigram Name", "Bigram Frequency", "Trigram Name", "Trigram Frequency" );
	
			for( String abv : mapNgram.keySet() ) 
			{
				if( !abv.matches( "[0-9].*" ) ) 
				{
					final NGramMap ngm = mapNgram.get( abv );
					// Unlike the selection report, every non-digit token gets a row here, whatever
					// its key count.
					final HtmlRow htmlRow = htmlTable.addRow();
	
					htmlRow.addCell().setAttribute( "valign", "top" ).addContent( abv );
	
					// Each call adds two cells, so the token plus four calls fill all nine header
					// columns.
					addListToHtml( ngm.getMapBusinessName(), htmlRow );
					addListToHtml( ngm.getMapUnigrams(), htmlRow );
					addListToHtml( ngm.getMapBigrams(), htmlRow );
					addListToHtml( ngm.getMapTrigrams(), htmlRow );
				}
			}
	
			htmlRoot.print();
		}
	}

	/**
	 * Renders a map as two cells: the keys joined by "<br />", and the values in the order of
	 * SortedNameValuePairList's value-sorted list. Spaces become "&nbsp;" so names do not wrap.
	 * For example {"ACCT_NO": {"account number"}} gives "ACCT_NO" and "account&nbsp;number<br />".
	 */
	public < T > void addListToHtml( final SortedMap< String, T > map, final HtmlRow htmlRow ) 
	{
		final SortedNameValuePairList< String, T > sorted = new SortedNameValuePairList< String, T >( map );
		final StringBuffer sb1 = new StringBuffer();
		final StringBuffer sb2 = new StringBuffer();

		for( KeyValuePair< String, T > item : sorted.getValueSortedList() ) 
		{
			final T value = item.getValue();

			// The separator goes only between entries, never before the first.
			if( sb1.length() != 0 )
				sb1.append( "<br />" );
			
			sb1.append( item.getKey().toString().replace( " ", "&nbsp;" ) );

			if( sb2.length() != 0 )
				sb2.append( "<br />" );
			
			// mapBusinessName values are HashSets, so they take this branch, and each element is
			// followed by its own "<br />".
			if( value instanceof HashSet< ? > ) 
			{
				// Assumes that it is a set of strings
				@SuppressWarnings( "unchecked" )
				final HashSet< String > set = ( HashSet< String > )value;
				
				for( Object o : set )
				{
					sb2.append( o.toString().replace( " ", "&nbsp;" ) );
					sb2.append( "<br />" );
				}
			} 
			else 
			{
				// Integer scores from the n-gram maps are printed through toString.
				sb2.append( value.toString().replace( " ", "&nbsp;" ) );
			}
		}
		
		htmlRow.addCell().setAttribute( "valign", "top" ).addContent( sb1.toString() );
		htmlRow.addCell().setAttribute( "valign", "top" ).addContent( sb2.toString() );
	}

	public void saveSummary( final PrintWriter outJson, final PrintWriter outHtml )
	{
		final BusinessGlossaryMap businessGlossaryMap = dataMapper.getBusinessGlossaryMap();

		outJson.print( GsonHelper.toJsonFormatted( businessGlossaryMap ) );

		final HtmlRoot htmlRoot = HtmlHelper.getRoot( "Business Glossary - " + new Date(), outHtml );
		final HtmlBorderedTable htmlTable = htmlRoot.addTable( "Index", "Variable Name", "Business Meaning", "Business Name", "Scope" );

		int index = 0;

		for( String key : businessGlossaryMap.keySet() ) 
		{
			final BusinessGlossaryEntry bge = businessGlossaryMap.get( key );

			// The counter is incremented before use, so rows are numbered from 1 in the glossary
			// map's key order.
			index++;

			final HtmlRow htmlRow = htmlTable.addRow();

			htmlRow.addCell().addContent( index );
			htmlRow.addCell().addContent( bge.getElement() );
			htmlRow.addCell().addContent( bge.getDescription() );
			htmlRow.addCell().addContent( bge.getBusiness_name() );
			htmlRow.addCell().addContent( bge.getScope() );
		}

		htmlRoot.print();
	}
}
