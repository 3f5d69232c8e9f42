/*
 * Masks quoted literals in rule text: the constructor collects every double- or single-quoted
 * span, swaps each for a numbered placeholder, and keeps the placeholder-to-literal map so
 * getUnmappedText can restore them later. If a single quote survives the swap, the masked text is
 * discarded and isSuccess reports false.
 */
package com.midadex.framework.rules;

import com.midadex.framework.trace.TraceableStringSingleton;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for parsing out any quoted strings from the text
 * provided. Double- and single-quoted strings are replaced by a pseudo text
 * mapped to the quoted string.
 */
public class QuotedStringParser {
    final static TraceableStringSingleton stringTrace = TraceableStringSingleton.getInstance();
    
    /**
     * Matches a double- or single-quoted span whose body may hold backslash escapes, so an escaped
     * quote inside does not end the match.
     */
    final static Pattern pattern = Pattern.compile("\\\"([^\\\"\\\\]*(\\\\.[^\\\"\\\\]*)*)\\\"|\\\'([^\\\'\\\\]*(\\\\.[^\\\'\\\\]*)*)\\\'");
    private final SortedMap<String, String> quotedStringMap = new TreeMap<String, String>();
    private final String originalText;
    private final String pseudoText;
    private final boolean success;

    public QuotedStringParser(String text) {
        this.originalText = text;
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            String match = m.group(); // Complete match: pattern delimiters and content
            // Keys run $$0$$, $$1$$ in match order; a literal that appears twice gets two keys.
            quotedStringMap.put("$$" + quotedStringMap.size() + "$$", match);
        }

        String textProcessed = originalText;
        // Keys are walked in string order, so $$10$$ comes before $$2$$; replace swaps every
        // occurrence, so a repeated literal is fully replaced by its first key and later keys for
        // it match nothing.
        for (String key : quotedStringMap.keySet()) {
            String match = quotedStringMap.get(key);
            textProcessed = textProcessed.replace(match, key);
        }
        
        // E.g. "x = 'a' and y'" masks to "x = $$0$$ and y'", which still holds a quote, so the
        // original text is kept; the map stays filled either way.
        if (isValid(textProcessed) == false) {
            this.pseudoText = originalText;
            success = false;
        }
        else {
            this.pseudoText = textProcessed;
            success = true;
        }
    }
    
    private boolean isValid(String textProcessed) {
        for (String matched : quotedStringMap.values()) {
            if (matched.startsWith("'") && textProcessed.contains("'")) {
                return false;
            }
        }
        return true;
    }

    public String getPseudoText() {
        return pseudoText;
    }

    public SortedMap<String, String> getQuotedStringMap() {
        return quotedStringMap;
    }

    public String getOriginalText() {
        return originalText;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUnmappedText(String text) {
        String textResult = text;
        for (String key : quotedStringMap.keySet()) {
            String matched = quotedStringMap.get(key);
            textResult = textResult.replace(key, matched);
        }
        return textResult;
    }
    
    public TraceableStringSingleton.TraceableString getUnmappedText(TraceableStringSingleton.TraceableString text) {
        String textResult = text.asString();
        for (String key : quotedStringMap.keySet()) {
            String matched = quotedStringMap.get(key);
            textResult = textResult.replace(key, matched);
        }
        return stringTrace.registerTrace(textResult, text.getTraces());
    }

    public boolean containsQuotedString() {
        return !quotedStringMap.isEmpty();
    }

}
