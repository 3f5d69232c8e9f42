/*
 * Turns an input stream into an XML list of tokens. Subclasses declare keywords and regex
 * patterns, and the constructor at once reads the whole stream, writes a result element and runs
 * the scanner. Scanning takes the longest match: at each position every pattern is tried, and the
 * one ending furthest wins. Each token becomes an element with a sequential id, named after its
 * keyword when the text or pattern name is one. Because the work runs in the constructor, subclass
 * field initialisers have not yet run when defineKeywords and defineTokens are called.
 */
package com.midadex.framework.semantic.processor;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.CaseSensitivity;
import com.midadex.framework.enumeration.SemanticProcessorMode;
import com.midadex.framework.enumeration.WhitespaceProcessing;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.runtime.ProjectEnvironmentSettings;
import com.midadex.framework.runtime.TypeDefintion;
import com.midadex.framework.utilities.StreamUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.impl.VertexTraceImpl;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;

abstract public class SemanticProcessor implements CoreConstants, SemanticConstants
{
	/**
	 * Holds the whole input as one string. When carriage returns are replaced, it holds &ret;
	 * markers in their place.
	 */
	private String _fileContent = "";
	/**
	 * Maps a pattern name to its hint delimiter, allowing one hint per name.
	 */
	private HashMap<String,String> _hintMap = new HashMap<String,String>();
	private KeywordArray _keywordArray = new KeywordArray();
	private KeywordFlagsArray _keywordFlagArray = new KeywordFlagsArray();
	/**
	 * Flags for keywords registered through the case-sensitivity overloads. It is used for the
	 * lower-case fallback in case-sensitive mode and for the token-type attribute.
	 */
	private KeywordFlagsArray _keywordCaseArray = new KeywordFlagsArray();
	private HashMap<String,String> _keywordCategoryArray = new HashMap<String,String>();
	/**
	 * Counter behind token ids. The result element takes value 1, then parse resets the counter to
	 * 1, so the first token gets 2.
	 */
	private long _id = 0;
	private String _idPrefix = "";
	private MatchPatternArray _matchPatternArray = new MatchPatternArray();
	private boolean _ignoreBlanks = true;
	/**
	 * Pattern compile flags: CASE_INSENSITIVE by default and 0 after setCaseSensitive. tokenize
	 * ORs this with CANON_EQ.
	 */
	private int      _isCaseSensitive = Pattern.CASE_INSENSITIVE;
	boolean _tokenCaseSensitive = false;
	private String _namespacePrefix = "";
	private PrintWriter _out = null;
	/**
	 * Fixed to STAND_ALONE, so process always writes the XML declaration and the result wrapper.
	 */
	private final SemanticProcessorMode _mode = SemanticProcessorMode.STAND_ALONE;

	public SemanticProcessor(InputStream inputStream,  
			                 WhitespaceProcessing ignoreBlanks,
							 CaseSensitivity caseSensitivity,
			                 String type,
			                 PrintWriter out,
			                 String preoutfix) throws Exception
	{
		process(inputStream, ignoreBlanks, type, out, preoutfix, caseSensitivity, false);
	}
		
	
	/**
	 * Registering a second hint under the same name throws, and the first hint stays in place.
	 */
	public void addHintPattern(String hint, String name) throws Exception
	{   if (_hintMap.get(name) == null)
		{	_hintMap.put(name, hint);
			// The hint is used as raw regex text; "'" gives "'.*?'". The reluctant .*? without DOTALL
			// stops at the next hint on the same line.
			addMatchPattern(hint + ".*?" + hint, name, HINT_MARKER);
		} else
		{	throw new Exception("Hint already defined " + name + " : " + hint);
		}
	}
	/**
	 * For names flagged HINT_MARKER, strips the hint from both ends: hint "'" and value "'abc'"
	 * give "abc". The value comes encoded, so it is compared with the encoded hint. Throws if the
	 * flag is set but no hint is registered.
	 */
	private String checkHint(String name, String value) throws Exception
	{   if (_keywordFlagArray.testState(name, HINT_MARKER))
		{	String hint = _hintMap.get(name);
			if (hint == null)
			{	throw new Exception("Hint expected for name : " + name);
			}
			hint = StringUtilities.internalEncode(hint);
			if (value.startsWith(hint))
			{	int lenHint = hint.length();
				value = value.substring(lenHint);
				value = value.substring(0, value.length() - lenHint);
			}
		}
		return value;
	}
	
	private void process(InputStream inputStream, 
			             WhitespaceProcessing ignoreBlanks,  
			             String type, 
			             PrintWriter out, 
			             String prefix, 
			             CaseSensitivity caseSensitive,
			             boolean replaceCR) throws Exception
	{   try 
	    {	
			// Must happen before parse, because tokenize reads _isCaseSensitive when it compiles
			// patterns.
			if (caseSensitive == CaseSensitivity.SENSITIVE)	
			{	setCaseSensitive();
			}
		    _out = out;
		    _idPrefix = prefix;
		    _ignoreBlanks = (ignoreBlanks == WhitespaceProcessing.IGNORE);
		    setContent (inputStream, replaceCR);
		    
            // The prefix falls back to "sns" when the runtime has no definition for type. It goes
            // into every id that getID builds.
            TypeDefintion typeDef = ProjectEnvironmentSettings.getRunTime().getTypeDefinition(type);
		    _namespacePrefix = "sns";
		    if(typeDef!=null)
		    {	_namespacePrefix = typeDef.getPrefix();
		    } 	    		
		    if (_mode == SemanticProcessorMode.STAND_ALONE)
		    {	_out.println ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			    _out.println ("<result id=\"" + getID() + "\" >");
		    }
		    parse ();
		    if (_mode == SemanticProcessorMode.STAND_ALONE)
		    {	_out.println("</result>");
		    }
		} catch (Throwable error)
		{	CoreLogger.showError(type, prefix, error);
			// Writes the closing result tag before rethrowing, so a failure inside parse still
			// closes the result element that was opened.
			_out.println ("</result>");
			throw error;
		}		
	}
	/**
	 * Switches both pattern compilation, from CASE_INSENSITIVE to 0, and token lookup, from
	 * addToken to addTokenCaseSensitive.
	 */
	public void setCaseSensitive()
	{	_isCaseSensitive = 0;
		_tokenCaseSensitive = true;
	}
	/**
	 * Pairs each character's upper- and lower-case form in a class, so "if" gives "[Ii][Ff]".
	 * Characters go into the brackets unescaped, so each must be literal inside a character class.
	 */
	public String regExAllCase(String in)
	{	String uc = in.toUpperCase();
		String lc = in.toLowerCase();
		StringBuffer sb = new StringBuffer ();
		for(int p=0; p<in.length(); p++)
		{   sb.append ("["+uc.charAt(p) + lc.charAt(p)+"]");
		}
		return sb.toString();
	}
	/**
	 * Wraps each character in its own class, so "if" gives "[i][f]". This matches the exact text
	 * and makes characters such as . and * literal.
	 */
	public String regExCaseSensitive(String in)
	{
		StringBuffer sb = new StringBuffer();
		for(int p=0; p<in.length(); p++)
		{	sb.append("[" + in.charAt(p) + "]");
		}
		return sb.toString();
	}
	/**
	 * Trims and lower-cases the name, so under addToken the keyword matches token text in any
	 * case.
	 */
	protected void addKeyword(String keywordName_1)
	{
		String keywordName = keywordName_1.trim().toLowerCase();
		_keywordFlagArray.put(keywordName, INSTRUCTION_MARKER);
		_keywordArray.put(keywordName, keywordName);
	}
	protected void addKeyword(String name, String textKeyword)
	{	_keywordFlagArray.put(name, INSTRUCTION_MARKER);
		_keywordArray.put(name, textKeyword);
	}
	/**
	 * Names whose flags include NON_KEYWORD are not registered at all. Flags equal to exactly
	 * CASE_INSENSITIVE go to the case table, and all other flags go to the flag table. The keyword
	 * table stores the name unchanged, while addToken looks it up in lower case.
	 */
	protected void addKeyword(String name, int flags)
	{	if ((flags & NON_KEYWORD) != NON_KEYWORD)   
		{	if(flags == CASE_INSENSITIVE)
			{   _keywordCaseArray.put(name.toLowerCase(), flags);
			} else 
			{   _keywordFlagArray.put(name, flags);
			}
			_keywordArray.put(name, name, ((flags & SINGLE_LINE) == SINGLE_LINE));		
		}
	}
	protected void addKeyword(String name, int flags, String category)
	{
		addKeyword(name, flags);
		_keywordCategoryArray.put(name, category);
	}
	protected void addKeyword(String name, String textKeyword, int caseSensitive)
	{
		addKeyword(name,textKeyword);
		_keywordCaseArray.put(name, INSTRUCTION_MARKER);
	}
	/**
	 * Copies the same flags into the case table, where addTokenCaseSensitive's lower-case fallback
	 * finds them when they are non-zero.
	 */
	protected void addKeyword(String name, int flags, int caseSensitive)
	{   addKeyword(name,flags);
		_keywordCaseArray.put(name, flags);		
	}
	protected void addKeyword(String name, int flags, int caseSensitive, String category)
	{	addKeyword(name, flags, caseSensitive);
		_keywordCategoryArray.put(name, category);
        
	}

	/**
	 * With replace set, each carriage return becomes the text &ret;, so patterns never see one.
	 * The output methods replace &ret; again before writing.
	 */
	private void setContent(InputStream inputStream, boolean replace) throws Exception
	{	_fileContent = StreamUtilities.InputStream2String(inputStream);
		if(replace)  
		{	_fileContent = _fileContent.replaceAll("\r", "&ret;");
		}
	}
	/**
	 * Keywords come before tokens, and addMatchPattern also calls addKeyword, so each pattern
	 * defined in defineTokens adds or overwrites a keyword entry under its name.
	 */
	private void parse () throws Exception
	{	_id = 1;
		defineKeywords ();
		defineTokens ();
		tokenize ();
	}
	protected abstract void defineKeywords ();
	protected abstract void defineTokens () throws Exception;

	protected void tokenize () throws Exception
	{	int patternCount = getPatternCount();
		Matcher[] matchers = new Matcher[patternCount];
		Pattern[] patterns = new Pattern[patternCount];
		int p;
		for (p = 0; p < patternCount; p++)
		{   try {
		    	// The ^ prefix makes each pattern match only at the start of the region set below,
		    	// so find tests the current position only.
		    	patterns[p] = Pattern.compile("^".concat(getPattern(p)), _isCaseSensitive | Pattern.CANON_EQ);
			} catch (Exception e) {
				CoreLogger.error("exception occured.",e);
			}			
		}
		String string = _fileContent;
		int strLen = string.length();
		for (p = 0; p < patternCount; p++)
		{	matchers[p] = patterns[p].matcher(string);
		}
		int currPos = 0;
		while (currPos != -1)
		{   int maxMatch = -1;
			int maxIndex = -1;
			for (p = 0; p < patternCount; p++)
			{   matchers[p].region(currPos, strLen);			
				try {
                    // The strict > makes the earliest registered pattern win a tie. For the text
                    // "ifx", an identifier pattern ending at 3 beats the keyword "if" ending at 2.
                    if (matchers[p].find() && matchers[p].end () > maxMatch)
				    {	maxMatch = matchers[p].end ();
					    maxIndex = p;
				    }	
				} catch (Exception e) {
					CoreLogger.error("exception occured.",e);
				}
			}
			if (maxIndex != -1)
			{	String token = StringUtilities.internalEncode(matchers[maxIndex].group());
				String name = getPatternName(maxIndex);
				// Exactly one of the two calls runs, chosen by setCaseSensitive.
				if (_tokenCaseSensitive)
				{   addTokenCaseSensitive(name, token);
				}   			
				if (!_tokenCaseSensitive)
				{   addToken(name, token);            				
				}
				currPos = maxMatch;
			}
			else
			{	if (currPos < strLen)
				{   addToken("unknown-character", string.substring(currPos, currPos + 1), new String[] { "hex-value", Integer.toHexString(string.charAt(currPos)) });					
					currPos++;
				} else
				{	break;
				}
			}
		}
	}
	private void addToken (String name, String value) throws Exception
	{	addToken (name, value, new String[0]);
	}
	private void addToken (String name, String value, String[] context) throws Exception
	{   String id = getID ();
		// Hint delimiters are stripped before keyword lookup, so a hinted token is looked up by
		// its inner text.
		value = checkHint (name, value);
		// When blanks are ignored, a token named "blank-character" in any case still consumes an id but
		// writes nothing, so ids skip numbers.
		if (!_ignoreBlanks || name.compareToIgnoreCase ("blank-character") != 0)
		{   if (_keywordArray.get(value.toLowerCase()) != null)
			{	String keyword = (String) _keywordArray.get(value.toLowerCase());
				addTokenElement (id, keyword, keyword, value);
			}
			else if (_keywordArray.get(name.toLowerCase()) != null)
			{   String keyword = (String) _keywordArray.get(name.toLowerCase());
			    // The element is named by the keyword text, but its flags are looked up by the
			    // pattern name.
			    addTokenElement (id, name, keyword, value);
			}
			else
			{   value = value.replaceAll("&ret;", "\\r");
			    String tokenName = name.toLowerCase ();
			    String contextAttributes = "";
			    // context holds name and value pairs, and an odd trailing entry is ignored.
			    for (int c = 0; c + 1 < context.length; c += 2)
			    {   contextAttributes += " " + context[c] + "=\"" + StringEscapeUtils.escapeXml10(context[c + 1]) + "\"";
			    }
			    _out.println ("    <" + tokenName + " id=\""+id+"\" text=\"" + StringEscapeUtils.escapeXml10(stripNonValidXMLCharacters(value)) + "\"" + contextAttributes + " />"); 
			}
	    }
	}
	/**
	 * Formats the counter as eight upper-case hex digits, so 26 gives N0000001A. The result is
	 * wrapped in a trace with the namespace and id prefixes and XML-escaped. Above 0xFFFFFFFF only
	 * the low eight digits are kept.
	 */
	private String getID() throws Exception
	{
		String id;
		String idUnescaped;
		String idEscaped;
		_id++;
		id = "00000000" + Long.toHexString (_id).toUpperCase ();
		final GraphTrace trace = new VertexTraceImpl(_namespacePrefix, _idPrefix, "N" + id.substring (id.length () - 8));
		idUnescaped = trace.toString();
		idEscaped = StringEscapeUtils.escapeXml10(idUnescaped);

		return idEscaped;
	}
	private void addTokenCaseSensitive (String name, String value) throws Exception
	{   String id = getID ();
	    value = checkHint (name, value);
 		if (!_ignoreBlanks || name.compareToIgnoreCase ("blank-character") != 0)	
 		{   if (_keywordArray.get(value) != null)
			{	String keyword = (String) _keywordArray.get(value);
				addTokenElement (id, keyword, keyword, value);
			}
			else if (_keywordArray.get(name) != null)	
			{   String keyword = (String) _keywordArray.get(name);
 				addTokenElement (id, name, keyword, value);
			}
			else if (_keywordArray.get(value.toLowerCase()) != null && _keywordCaseArray.get(value.toLowerCase()) != 0)
			{	String keyword = (String) _keywordArray.get(value.toLowerCase());
				addTokenElement (id, keyword, keyword, value);
			}
			else
			{   value = value.replaceAll("&ret;", "\\r");
				// Unlike addToken, this fallback element carries no context attributes.
				_out.println ("    <" + name.toLowerCase () + " id=\"" + id + "\" text=\"" + StringEscapeUtils.escapeXml10(stripNonValidXMLCharacters(value)) + "\"/>");
			}
		}
	}
	public static String stripNonValidXMLCharacters(String in)
	{
	    StringBuffer out = new StringBuffer(); // Used to hold the output.
	    int current; // Used to reference the current character.
	    
	    // Keeps only characters XML 1.0 allows, checked one code point at a time. Unpaired surrogate
	    // halves D800–DFFF fall outside every range and are removed.
	    if (in == null || ("".equals(in))) return ""; // vacancy test.
	    // Steps by Character.charCount, so a surrogate pair is read as one code point above 0xFFFF
	    // and kept.
	    for (int i = 0; i < in.length(); i += Character.charCount(current)) {
	        current = in.codePointAt(i); // NOTE: No IndexOutOfBoundsException caught here; it should not happen.
	        if ((current == 0x9) ||
	            (current == 0xA) ||
	            (current == 0xD) ||
	            ((current >= 0x20) && (current <= 0xD7FF)) ||
	            ((current >= 0xE000) && (current <= 0xFFFD)) ||
	            ((current >= 0x10000) && (current <= 0x10FFFF)))
	            out.appendCodePoint(current);
	    }
	    return out.toString();
	}	
	/**
	 * Flags are read by name, lower-cased unless tokens are case-sensitive. keyword-only takes
	 * precedence over instruction, and a name with neither flag gets no token-type attribute.
	 */
	private void addTokenElement(String id, String name, String keyword, String value) throws Exception 
	{   value = value.replaceAll("&ret;", "\\r");	
		_out.print ("    <" + keyword + " id=\"" + id + "\" text=\"" + StringEscapeUtils.escapeXml10(stripNonValidXMLCharacters(value)) + "\""); 
		if(!_tokenCaseSensitive)
		{	name = name.toLowerCase();
		}
		if (_keywordFlagArray.testState(name, KEYWORD_ONLY_FLAG) || _keywordCaseArray.testState(name, KEYWORD_ONLY_FLAG))
		{	_out.print (" token-type=\"keyword-only\"");
		}
		else 
		{   if (_keywordFlagArray.testState(name, INSTRUCTION_MARKER) || 
		   	   _keywordCaseArray.testState(name, INSTRUCTION_MARKER))
		    {   _out.print(" token-type=\"instruction\"");		    
		    }
		}
	    _out.println (" />");		
	}
	public int getPatternCount()
	{	return _matchPatternArray.getSize ();
	}
	/**
	 * An index past the end gives an empty string rather than throwing, but a negative index still
	 * throws from the list.
	 */
	public String getPattern(int p)
	{	String result = "";
		if (p < _matchPatternArray.getSize ())
		{	result = _matchPatternArray.getPattern(p);
		}
		return result;
	}
	public String getPatternName(int p)
	{	String result = "";
		if (p < _matchPatternArray.getSize ())
		{	result = _matchPatternArray.getPatternName(p);
		}
		return result;
	}
	/**
	 * A pattern text already present is logged and not added again, whatever its name. addKeyword
	 * still runs with the new name and flags.
	 */
	protected void addMatchPattern(String pattern, String name, int flags) throws Exception
	{	
		if (uniqueMatchPattern(pattern, name))
		{	_matchPatternArray.addMatchPattern(pattern, name);			
		}
		else 
		{	CoreLogger.error("Pattern '" + pattern + " Named '" + name + "' is defined multiple times!");
		}			
		addKeyword(name,flags);
	}
	/**
	 * Joins the parts into one pattern with optional whitespace before, between and after them,
	 * flagged TOKEN_GROUP. The names {"a","b"} give GROUP-MATCH-a-b-. When the array lengths
	 * differ, this is logged and nothing is added.
	 */
	protected void addMatchGroup (String[] pattern, String[] names)
	{	try 
	    {	String label;
			int p;
			if (pattern.length != names.length)
			{	throw new Exception("Pattern and Labels must be the same length");
			}
			String fullPattern = "[\\s]*";
			for (p = 0; p < pattern.length; p++)
			{	fullPattern = fullPattern.concat(pattern[p]).concat("[\\s]*");
			}
			label = "GROUP-MATCH-";
			for (p = 0; p < names.length; p++)
			{	label = label.concat(names[p]).concat("-");
			}
			addMatchPattern(fullPattern, label, TOKEN_GROUP);
		} catch (Exception e 
				) {
			CoreLogger.error(e);
		}
	}
	/**
	 * Compares pattern text only, so the same regex under two names counts as a duplicate.
	 */
	private boolean uniqueMatchPattern(String pattern, String name) 
	{	if (_matchPatternArray.getSize() > 0)
		{	for (int p = 0; p < _matchPatternArray.getSize (); p++)
			{	if (_matchPatternArray.getPattern(p).compareTo(pattern) == 0)
				{	return false;
				}
			}
		}
		return true;		
	}
	/**
	 * Flags 0 still make addKeyword register the pattern name as a keyword with no flag bits.
	 * Tokens of that pattern then reach addTokenElement when the name is lower case.
	 */
	public void addMatchPattern(String pattern, String name) throws Exception
	{	addMatchPattern(pattern, name, 0);
	}
}
