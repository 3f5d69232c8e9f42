/*
 * Tests SemanticProcessor through a small subclass that defines a keyword, match patterns and a
 * quote hint, then feeds it text and compares the XML token list it writes. Constructing
 * WordTokenizer is enough to tokenize: the constructor reads the stream and writes the result
 * document to out. After that the test only flushes and compares. Line endings are normalised to
 * \n before the comparison so the check holds on any platform.
 */
package com.midadex.framework.semantic.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.enumeration.CaseSensitivity;
import com.midadex.framework.enumeration.WhitespaceProcessing;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SemanticProcessorTest {

	/** The README's example, with a quote hint added: a caller's tokenizer for two lines of text. */
	static class WordTokenizer extends SemanticProcessor {
		WordTokenizer(final InputStream in, final PrintWriter out) throws Exception {
			// Whitespace is ignored and matching is case-insensitive; the sns:demo namespace in
			// every emitted id comes from these demo arguments.
			super(in, WhitespaceProcessing.IGNORE, CaseSensitivity.INSENSITIVE, "demo", out, "demo");
		}

		@Override
		protected void defineKeywords() {
			addKeyword("print");
		}

		@Override
		protected void defineTokens() throws Exception {
			addMatchPattern("[A-Za-z]+", "identifier");
			addMatchPattern("[0-9]+", "number");
			// Runs of blanks, newlines included, are matched but never appear in the expected
			// output.
			addMatchPattern("[ \\n]+", "blank-character", NON_KEYWORD);
			// Text opened by a quote becomes a quoted element whose text has the quotes stripped
			// and keeps inner spaces, as in big one.
			addHintPattern("'", "quoted");
		}
	}

	@Test
	void subclassTokenizesTwoLinesAndStripsTheQuoteHint() throws Exception {
		StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter(sw);
		new WordTokenizer(new ByteArrayInputStream("print total\nprint 42 'big one'\n".getBytes(StandardCharsets.UTF_8)), out);
		out.flush();
		// The keyword is emitted as an element named after itself with token-type instruction. The
		// hexadecimal ids step by two, so N0000000A follows N00000008.
		assertEquals(String.join("\n", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
				"<result id=\"sns:demo#N00000001\" >",
				"    <print id=\"sns:demo#N00000002\" text=\"print\" token-type=\"instruction\" />",
				"    <identifier id=\"sns:demo#N00000004\" text=\"total\" />",
				"    <print id=\"sns:demo#N00000006\" text=\"print\" token-type=\"instruction\" />",
				"    <number id=\"sns:demo#N00000008\" text=\"42\" />",
				"    <quoted id=\"sns:demo#N0000000A\" text=\"big one\" />",
				"</result>", ""), sw.toString().replace("\r\n", "\n"));
	}

	@Test
	void twoQuotedLiteralsOnOneLineAreTwoTokens() throws Exception {
		StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter(sw);
		new WordTokenizer(new ByteArrayInputStream("print 'a' total 'b'\n".getBytes(StandardCharsets.UTF_8)), out);
		out.flush();
		// If quote matching ran from the first quote to the last, a, total and b would merge into
		// one token.
		assertEquals(String.join("\n", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
				"<result id=\"sns:demo#N00000001\" >",
				"    <print id=\"sns:demo#N00000002\" text=\"print\" token-type=\"instruction\" />",
				"    <quoted id=\"sns:demo#N00000004\" text=\"a\" />",
				"    <identifier id=\"sns:demo#N00000006\" text=\"total\" />",
				"    <quoted id=\"sns:demo#N00000008\" text=\"b\" />",
				"</result>", ""), sw.toString().replace("\r\n", "\n"));
	}
}
