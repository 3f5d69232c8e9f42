/*
 * Registers the lexical token patterns for COBOL-style mainframe source on top of the generic
 * SemanticProcessor. defineTokens maps each regular expression to a token name through the
 * inherited addMatchPattern and addHintPattern. It covers punctuation, operators, multi-word
 * phrases, division headers, usage clauses, numbers, identifiers, strings and copybook replacement
 * markers. After every base pattern is registered it calls the abstract addTokens, so a subclass's
 * own patterns always come after these. Subclasses must also implement defineKeywords.
 */
package com.midadex.framework.token;

import com.midadex.framework.constants.CobolConstants;
import com.midadex.framework.enumeration.CaseSensitivity;
import com.midadex.framework.enumeration.WhitespaceProcessing;
import com.midadex.framework.semantic.processor.SemanticProcessor;

import java.io.InputStream;
import java.io.PrintWriter;

public abstract class MainFrameSemanticProcessor extends SemanticProcessor
    implements CobolConstants
{

  /**
   * Token name given to the ¬ sign below.
   */
  private final static String LOGICAL_NOT = "logical-not";

  /**
   * Forwards every argument unchanged to SemanticProcessor and does nothing else.
   */
  public MainFrameSemanticProcessor( InputStream          inputStream,
                                     WhitespaceProcessing ignoreBlanks,
                                     CaseSensitivity      caseSensitivity,
                                     String               preDefinedPrefix,
                                     PrintWriter          errorWriter,
                                     String               preDefinedOutPrefix )
      throws Exception
  {
    super( inputStream, ignoreBlanks, caseSensitivity, preDefinedPrefix,
           errorWriter, preDefinedOutPrefix );
  }
  
  
  protected void defineTokens() throws Exception
  {
    // Quoted string with no quote inside; unlike the later single-quoted-string pattern, this one
    // lets the content run across line breaks.
    addMatchPattern( "'[^']*'", "single-quoted-string" );
    // The §§...§§ marker strings go through addHintPattern rather than addMatchPattern, and each
    // gets its own token name.
    addHintPattern( "§§LINE§§", "line-number" );
    addHintPattern( "§§LINE_COMMENT§§", "line-comment" );
    addHintPattern( "§§BLOCK_COMMENT§§", "block-comment" );
    addHintPattern( "§§TRACE_ID§§", "trace-id" );

    addMatchPattern( "¬", LOGICAL_NOT, 8192 );

    // STANDARD TOKENS
    addMatchPattern( "[ ]+", "blank-character", 8192 );
    addMatchPattern( "\\&", "ampersand", 8192 ); // Ampersand
    addMatchPattern( "\\*", "asterisk", 8192 ); // Multiplikation
    // Overlapping pairs are all registered, such as * and **, = and =>, ! and !=, - and --, < and
    // <=. Which one of a pair an input yields is decided by the inherited matching, not by this
    // list.
    addMatchPattern( "\\*\\*", "exponentiation", 8192 ); // Exponent
    addMatchPattern( "@", "at-sign", 8192 ); // At Zeichen
    addMatchPattern( "!", "bang", 8192 ); // Ausrufezeichen
    addMatchPattern( "\\^", "caret", 8192 ); // Potenzzeichen
    addMatchPattern( "\\:", "colon", 8192 ); // Doppelpunkt
    addMatchPattern( "\\;", "semicolon", 8192 ); // Strichpunkt
    addMatchPattern( "\\,", "comma", 8192 ); // Komma
    addMatchPattern( "/", "slash", 8192 ); // Division
    addMatchPattern( "\\$", "dollar", 8192 ); // Dollar
    addMatchPattern( "\"", "dquote", 8192 ); // doppeltes Anführungszeichen
    addMatchPattern( "\\.", "dot", 8192 ); // Punkt
    addMatchPattern( "=", "eq", 8192 ); // Gleich
    addMatchPattern( ">", "gt", 8192 ); // Größer als
    addMatchPattern( "#", "hash", 8192 ); // Nummernzeichen
    addMatchPattern( "=>", "implies", 8192 ); // Implikationspfeil
    addMatchPattern( "<", "lt", 8192 ); // Kleiner als
    addMatchPattern( "-", "minus", 8192 ); // Minus
    addMatchPattern( "!=", "ne", 8192 ); // Ungleich
    addMatchPattern( "%", "pct", 8192 ); // Prozent
    addMatchPattern( "\\|", "pipe", 8192 ); // Strich
    addMatchPattern( "\\+", "plus", 8192 ); // Pluszeichen
    addMatchPattern( "'", "squote", 8192 ); // Anführungszeichen
    addMatchPattern( "\\?", "question", 8192 ); // Fragezeichen
    addMatchPattern( "\\~", "tilde", 8192 ); // Tilde
    addMatchPattern( "\\_", "underscore", 8192 ); // Unterstrich
    addMatchPattern( "\\{", "body", 8192 ); // Rumpf
    addMatchPattern( "\\}", "end-body", 8192 ); // Ende Rumpf
    addMatchPattern( "\\[", "left-bracket", 8192 ); // Linke eckige Klammer
    addMatchPattern( "\\]", "right-bracket", 8192 ); // Rechte eckige Klammer
    addMatchPattern( "\\(", "left-parens", 8192 ); // Linke runde Klammer
    addMatchPattern( "\\)", "right-parens", 8192 ); // Rechte runde Klammer
    addMatchPattern( "\\n", "eol", 8192 ); // Neue Zeile
    // Each line-break character becomes a separate token, so a CR LF line ending yields an lf
    // token followed by an eol token.
    addMatchPattern( "\\r", "lf", 8192 ); // Carriage Return
    // A run of tabs, like a run of blanks above, collapses into one token: three tabs in a row
    // give a single tab token.
    addMatchPattern( "\\t+", "tab", 8192 ); // Tabulator
    addMatchPattern( "--", "inline-comment", 8192 ); // inline-comment
    // A question mark, optional whitespace and the word section form one copybook-section token.
    addMatchPattern( "[\\?][\\s]*" + regExAllCase( "section" ),
                     "copybook-section",
                     8 ); // Copybook
                          // Section
    addMatchPattern( regExAllCase( "advancing" ) + "[\\s]+"
                         + regExAllCase( "page" ),
                     "advancing-page",
                     8 );
    // Multi-word phrases join their words with [\\s]+, so any run of spaces, tabs or line breaks
    // may separate the words and the whole phrase still becomes one token.
    addMatchPattern( regExAllCase( "by" ) + "[\\s]+"
                         + regExAllCase( "content" ),
                     "by-content",
                     8 );
    addMatchPattern( regExAllCase( "by" ) + "[\\s]+"
                         + regExAllCase( "reference" ),
                     "by-reference",
                     8 );
    addMatchPattern( regExAllCase( "on" ) + "[\\s]+"
                         + regExAllCase( "exception" ),
                     "on-exception",
                     8 );
    // This phrase contains the words of on-exception with NOT in front, so both patterns fit the
    // tail of the same input; not-at-end and at-end overlap the same way.
    addMatchPattern( regExAllCase( "not" ) + "[\\s]+"
                         + regExAllCase( "on" ) + "[\\s]+"
                         + regExAllCase( "exception" ),
                     "not-on-exception",
                     8 );
    addMatchPattern( regExAllCase( "indexed" ) + "[\\s]+"
                         + regExAllCase( "by" ),
                     "indexed-by",
                     8 );
    addMatchPattern( regExAllCase( "depending" ) + "[\\s]+"
                         + regExAllCase( "on" ),
                     "depending-on",
                     8 );
    addMatchPattern( regExAllCase( "one" ) + "[\\s]+" + regExAllCase( "of" ),
                     "one-of",
                     8 );
    addMatchPattern( regExAllCase( "label" ) + "[\\s]+"
                         + regExAllCase( "records" ),
                     "label-records",
                     8 );
    addMatchPattern( regExAllCase( "RECORDING" ) + "[\\s]+"
                         + regExAllCase( "mode" ),
                     "recording-mode",
                     8 );
    addMatchPattern( regExAllCase( "pic" ), "picture", 8 );
    addMatchPattern( regExAllCase( "fil" ), "filler", 8 );
    addMatchPattern( regExAllCase( "def" ), "definition", 8 );

    // CONDITIONAL SENTENCES
    addMatchPattern( regExAllCase( "next" ) + "[\\s]+"
                         + regExAllCase( "sentence" ),
                     "next-sentence",
                     4 );
    addMatchPattern( regExAllCase( "go" ) + "[\\s]+" + regExAllCase( "to" ),
                     "goto",
                     36 );

    // DATA MANIPULATION STATEMENTS
    addMatchPattern( regExAllCase( "label" ) + "[\\s]+"
                         + regExAllCase( "record" ),
                     "label-record",
                     8192 );
    addMatchPattern( regExAllCase( "data" ) + "[\\s]+"
                         + regExAllCase( "record" ),
                     "data-record",
                     8192 );
    // Unlike the other phrases, set-file requires whitespace after FILE and includes that
    // whitespace in the match.
    addMatchPattern( regExAllCase( "set" ) + "[\\s]+" + regExAllCase( "file" )
                         + "[\\s]+",
                     "set-file",
                     4 );

    // MISCELLANEOUS STATEMENTS
    addMatchPattern( regExAllCase( "exit" ) + "[\\s]+"
                         + regExAllCase( "program" ),
                     "exit-program",
                     4 );
    addMatchPattern( regExAllCase( "REPLY" ) + "[\\s]+"
                         + regExAllCase( "code" ),
                     "reply-code",
                     8 );
    addMatchPattern( regExAllCase( "when" ) + "[\\s]+"
                         + regExAllCase( "other" ),
                     "when-other",
                     4 );

    addMatchPattern( regExAllCase( "from" ) + "[\\s]+"
                         + regExAllCase( "console" ),
                     "from-console",
                     8192 );
    addMatchPattern( regExAllCase( "upon" ) + "[\\s]+"
                         + regExAllCase( "console" ),
                     "upon-console",
                     8192 );
    // SYSLST after UPON yields the same upon-console token as CONSOLE does.
    addMatchPattern( regExAllCase( "upon" ) + "[\\s]+"
                         + regExAllCase( "SYSLST" ),
                     "upon-console",
                     8192 );
    addMatchPattern( regExAllCase( "for" ) + "[\\s]+" + regExAllCase( "all" ),
                     "for-all",
                     8192 );
    // Three patterns share the name data-blank-when-zero-clause: BLANK ZERO, BLANK WHEN ZERO, and
    // the one after next.
    addMatchPattern( regExAllCase( "blank" ) + "[\\s]+"
                         + regExAllCase( "zero" ),
                     "data-blank-when-zero-clause",
                     8192 );
    addMatchPattern( regExAllCase( "blank" ) + "[\\s]+"
                         + regExAllCase( "when" ) + "[\\s]+"
                         + regExAllCase( "zero" ),
                     "data-blank-when-zero-clause",
                     8192 );
    // Here WHEN and ZERO are concatenated with no whitespace pattern between them, so this matches
    // only the two words written together.
    addMatchPattern( regExAllCase( "when" ) + regExAllCase( "zero" ),
                     "data-blank-when-zero-clause",
                     8192 );

    addMatchPattern( regExAllCase( "at" ) + "[\\s]+" + regExAllCase( "end" ),
                     "at-end",
                     8192 );
    addMatchPattern( regExAllCase( "not" ) + "[\\s]+" + regExAllCase( "at" )
                         + "[\\s]+" + regExAllCase( "end" ),
                     "not-at-end",
                     8192 );
    addMatchPattern( regExAllCase( "search" ) + "[\\s]+"
                         + regExAllCase( "all" ),
                     "search-all",
                     4 );
    addMatchPattern( regExAllCase( "down" ) + "[\\s]+" + regExAllCase( "by" ),
                     "down-by",
                     8192 );
    addMatchPattern( regExAllCase( "up" ) + "[\\s]+" + regExAllCase( "by" ),
                     "up-by",
                     8192 );

    addMatchPattern( regExAllCase( "on" ) + "[\\s]+" + regExAllCase( "error" ),
                     "on-error",
                     4 );

    // Operator special matching
    addMatchPattern( "\\^=", "ne", 8 );
    // Several spellings collapse to one comparison name: ^=, NOT =, <> and != all give ne, NOT >
    // gives le and NOT < gives ge, alongside the literal <= and >= patterns.
    addMatchPattern( regExAllCase( "not" ) + "[\\s]+" + regExAllCase( "=" ),
                     "ne",
                     8 );
    addMatchPattern( regExAllCase( "not" ) + "[\\s]+" + regExAllCase( ">" ),
                     "le",
                     8 );
    addMatchPattern( regExAllCase( "not" ) + "[\\s]+" + regExAllCase( "<" ),
                     "ge",
                     8 );
    addMatchPattern( regExAllCase( "divide" ),
                     "divide-instruction",
                     4 );
    addMatchPattern( regExAllCase( "delimited" ) + "[\\s]+"
                         + regExAllCase( "by" ),
                     "delimited-by",
                     8 );

    // Special keywords
    addMatchPattern( regExAllCase( "<>" ), "ne", 8 );

    addMatchPattern( regExAllCase( ">=" ), "ge", 8 );

    addMatchPattern( regExAllCase( "<=" ), "le", 8 );

    addMatchPattern( regExAllCase( "current-date" ), "current-date", 8192 );
    // Divisions
    addMatchPattern( regExAllCase( "ID DIVISION" ),
                     "identification-division",
                     8 );
    // This argument holds a literal single space. The division headers below instead spell each
    // letter as a bracket pair such as [Ee] and join the two words with [\\s]+, so they accept any
    // letter case and any whitespace run.
    addMatchPattern( regExAllCase( "IDENTIFICATION DIVISION" ),
                     "identification-division",
                     8 );
    addMatchPattern( "[Ee][Nn][Vv][Ii][Rr][Oo][Nn][Mm][Ee][Nn][Tt][\\s]+"
                         + "[Dd][Ii][Vv][Ii][Ss][Ii][Oo][Nn]",
                     "environment-division",
                     8 );
    addMatchPattern( "[Dd][Aa][Tt][Aa][\\s]+"
                         + "[Dd][Ii][Vv][Ii][Ss][Ii][Oo][Nn]",
                     "data-division",
                     8 );
    addMatchPattern( "[Pp][Rr][Oo][Cc][Ee][Dd][Uu][Rr][Ee][\\s]+"
                         + "[Dd][Ii][Vv][Ii][Ss][Ii][Oo][Nn]",
                     "procedure-division",
                     8 );

    // File clauses
    addMatchPattern( regExAllCase( "block" ) + "[\\s]+"
                         + regExAllCase( "contains" ),
                     "block-contains",
                     8 );
    addMatchPattern( regExAllCase( "record" ) + "[\\s]+"
                         + regExAllCase( "contains" ),
                     "record-contains",
                     8 );
    addMatchPattern( regExAllCase( "assign" ) + "[\\s]+"
                         + regExAllCase( "to" ),
                     "assign-to",
                     8 );

    // Special sentence expressions
    addMatchPattern( regExAllCase( "invalid" ) + "[\\s]+"
                         + regExAllCase( "key" ),
                     "invalid-key",
                     4 );
    addMatchPattern( regExAllCase( "stop" ) + "[\\s]+" + regExAllCase( "run" ),
                     "stop-run",
                     4 );

    // special clauses
    addMatchPattern( regExAllCase( "after" ) + "[\\s]+"
                         + regExAllCase( "positioning" ),
                     "after-positioning",
                     8 );
    addMatchPattern( regExAllCase( "with" ) + "[\\s]+"
                         + regExAllCase( "pointer" ),
                     "with-pointer",
                     8 );

    // Computational usage
    addMatchPattern( regExAllCase( "comp" ), "computational", 4 );
    // Plain comp is registered as well and fits the start of comp-1 through comp-4; choosing the
    // longer token is left to the inherited matching.
    addMatchPattern( regExAllCase( "comp-1" ), "computational-1", 4 );
    addMatchPattern( regExAllCase( "comp-2" ), "computational-2", 4 );
    addMatchPattern( regExAllCase( "comp-3" ), "computational-3", 4 );
    addMatchPattern( regExAllCase( "comp-4" ), "computational-4", 4 );

    // DYNAMIC TOKENS
    addMatchPattern( "[+-]?[\\d]+", "number" );
    // Decimals take a dot or a comma as separator and an optional sign, e.g. -12,50 or 3.14; an
    // integer such as 42 fits only the pattern above.
    addMatchPattern( "[+-]?[\\d]+[\\.\\,][\\d]+", "number" );
    // Matches $INCLUDE in upper case only, with the dollar escaped for the regex.
    addMatchPattern( "\\$INCLUDE", "include" );
    // Identifiers of two or more characters. The first may be a letter, digit, underscore or
    // dollar, and the middle may also hold hyphens. The last may be a tilde but never a hyphen, so
    // WS-TOTAL matches whole while the trailing hyphen of WS- is left out.
    addMatchPattern( "[\\$A-Za-z_0-9]+[_\\$\\-A-Za-z_0-9]*[~_\\$A-Za-z0-9]",
                     "identifier" );
    // A second identifier form covers caseless letters matched by \\p{Lo}, such as CJK ideographs.
    // It also takes upper-case ASCII letters, digits and two ranges given by their literal end
    // characters, the first being the full-width forms.
    addMatchPattern( "[\\p{Lo}A-Z0-9！-￥‐-㏍]+", "identifier" );
    // Hex literal built from X or x, a quote, hex digits and a quote, e.g. X'0A1F'; the opening
    // and closing quotes are matched independently.
    addMatchPattern( "[Xx][\"'][0-9abcdefABCDEF]+[\"']", "hex-value" );
    // A single ASCII letter also counts as an identifier, covering names too short for the
    // two-character pattern above.
    addMatchPattern( "[a-zA-Z]", "identifier" );

    // .*? is reluctant, so the match runs from G' to the next quote on the same line.
    addMatchPattern( "G\\\'.*?\\\'", "graph-text" );
    // Double-quoted strings may hold neither a double quote nor a line break, e.g. "ABC".
    addMatchPattern( "\"[^\"\r\n]*\"", "double-quoted-string" );
    // Second single-quoted-string pattern; unlike the first, its content cannot cross a carriage
    // return or line feed.
    addMatchPattern( "'[^'\r\n]*'", "single-quoted-string" );
    // PRAGMA
    addMatchPattern( "==.*?==", "copybook-replacement", 8 );
    // Stricter replacement marker that allows only upper-case letters, digits and colons between
    // the == pairs, e.g. ==AB:1==. The pattern before it accepts any characters on one line.
    addMatchPattern( "==[A-Z0-9\\:]+==", "copybook-replacement", 8 );

    // Subclass patterns are registered only after every base pattern above, so moving this call
    // changes the registration order.
    addTokens();

  }

  /**
   * Hook each subclass fills with its own patterns; it runs at the end of defineTokens.
   */
  abstract protected void addTokens() throws Exception;

  /**
   * Second hook each concrete subclass must implement, alongside addTokens.
   */
  protected abstract void defineKeywords();


}
