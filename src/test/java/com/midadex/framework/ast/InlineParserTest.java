/*
 * Checks that InlineParser finds each statement element and runs its text attribute through the
 * processor the container supplies. The statement is then replaced in place by the resulting
 * tokens, each with an id made from the statement id, a dash and the token's 1-based position.
 * StatementTokenizer is a small processor with no keywords and four token patterns.
 */
package com.midadex.framework.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.enumeration.CaseSensitivity;
import com.midadex.framework.enumeration.SemanticProcessorMode;
import com.midadex.framework.enumeration.WhitespaceProcessing;
import com.midadex.framework.semantic.processor.SemanticProcessor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class InlineParserTest {

	static class StatementTokenizer extends SemanticProcessor {
		StatementTokenizer(final InputStream in, final PrintWriter out) throws Exception {
			// Whitespace is ignored, matching is case insensitive, and tokens are written to out
			// as the processor runs.
			super(in, WhitespaceProcessing.IGNORE, CaseSensitivity.INSENSITIVE, "demo", out, "inline");
		}

		@Override
		protected void defineKeywords() {
		}

		@Override
		protected void defineTokens() throws Exception {
			addMatchPattern(" ###M[0-9]+### ", "id-marker");
			addMatchPattern("[a-z]+", "identifier");
			addMatchPattern("[0-9]+", "number");
			// Spaces and newlines match as non-keyword blank-character. The expected result has no
			// blank tokens, so "move 5" yields only an identifier and a number.
			addMatchPattern("[ \\n]", "blank-character", NON_KEYWORD);
		}
	}

	@Test
	void statementTextIsParsedInPlace() {
		ASTDocument ast = new ASTDocument(new ByteArrayInputStream(
				"<result><statement id='s1' text='move 5'/><statement id='s2' text='stop'/></result>".getBytes(StandardCharsets.UTF_8)));
		new InlineParser(new SemanticProcessorContainer() {
			@Override
			public void parse(final ByteArrayInputStream bais, final PrintWriter out, final SemanticProcessorMode mode) throws Exception {
				// The tokenizer does its work inside its constructor. The flush then pushes the
				// buffered token output back to the parser.
				new StatementTokenizer(bais, out);
				out.flush();
			}

			@Override
			public String getType() {
				return "demo";
			}

			@Override
			public String getFilePath() {
				return "demo.txt";
			}
		}).captureAndParseInline("statement", ast, "inline");
		// Statement s1 becomes move and 5 with ids s1-1 and s1-2, and s2 becomes stop with id
		// s2-1. No statement elements remain under the root.
		assertEquals("identifier:move:s1-1,number:5:s1-2,identifier:stop:s2-1", ast.getDocumentElement().getChildren().stream()
				.map(e -> e.getName() + ":" + e.getAttribute("text") + ":" + e.getAttribute("id")).collect(Collectors.joining(",")));
	}
}
