/*
 * Writes Python-style text for one AST statement at a time into the caller's StringBuffer. Callers
 * must call setCurrent before each process method, because every method reads the element and
 * depth that setCurrent stores. The first method that writes a line prefix also writes a one-time
 * banner and any leading comment lines from commentAccess. Each statement line starts with the
 * element's line-count attribute and four spaces per depth level. Names are lowercased with dots
 * turned into spaces, title-cased, stripped of spaces and given a lowercase first letter. Several
 * process methods write nothing.
 */
package com.midadex.framework.ast.graph;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTEmitter;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.comments.CommentAccess;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringUtilities;

import org.apache.commons.lang3.StringUtils;

/**
 * Python emitter
 */
public class PythonEmitter implements ASTEmitter, CoreConstants
{
  /**
   * Output buffer supplied by the caller; every method appends to it and nothing here clears it.
   */
  private final StringBuffer       sb;

  /**
   * Element the next process call works on; it is replaced on each setCurrent call.
   */
  private ASTElement elem;

  private final CommentAccess commentAccess;

  /**
   * Set on the first addHeaderComment call, so the banner appears once per emitter instance
   * however many statements follow.
   */
  private boolean headerCommentsAdded = false;

  /**
   * Indent level for the current element; each level adds four spaces after the line-count prefix.
   */
  private int depth;

  public int getDepth()
  {
    return depth;
  }

  /**
   * commentAccess may be null, and then the header holds only the banner.
   */
  public PythonEmitter(final StringBuffer sb, final CommentAccess commentAccess)
  {
    this.sb = sb;
    this.commentAccess = commentAccess;
  }

  @Override
  public void setCurrent(final ASTElement elem, final int depth)
  {
    this.elem = elem;
    this.depth = depth;
  }

  @Override
  public void processIf(final TreeResolverConfig trc)
  {
    addIndentAndComments();
    final ASTElement condition = elem.getFirstChild("condition");
    // Without a condition child only the line prefix is written and no newline follows, so the
    // next statement's text lands on the same line.
    if (condition != null)
    {
      // Range elements are detached from a copy before resolving, so the emitted condition is
      // built without them and the caller's tree keeps them.
      final ASTElement copy = new ASTDocument().importElement(condition, true);
      copy.getDescendants("range").detachFromParent();
      final String name = copy.resolveBinaryTree(trc);
      sb.append("if ");
      // The whole resolved condition is lowercased, including operators and literals in it.
      sb.append(name.toLowerCase());
      sb.append(":");
      sb.append("\n");
    }
  }

  /**
   * Writes the header when it has not been written yet, then the line prefix: the line-count
   * attribute right-padded to five characters ("42" becomes "42   "), then four spaces per depth
   * level. rightPad does not shorten longer values, so counts over five characters push the indent
   * right.
   */
  public void addIndentAndComments()
  {
    addHeaderComment();
    sb.append(StringUtils.rightPad(elem.getAttribute("line-count"), 5, " "));
    for (int p = 0; p < depth; p++)
    {
      sb.append("    ");
    }
  }

  @Override
  public void processAssign(final TreeResolverConfig trc)
  {
    // The prefix is written before the lhs and rhs checks, so an assignment missing either side
    // still produces a line holding only the prefix.
    addIndentAndComments();
    // Worked on a copy, so detaching lt and range leaves the caller's tree alone.
    final ASTElement copy = new ASTDocument().importElement(elem, true);
    final ASTElement lhs = copy.getFirstChild("lhs");
    final ASTElement rhs = copy.getFirstChild("rhs");
    if (lhs != null && rhs != null)
    {

      copy.getDescendants("lt", "range").detachFromParent();

      final String nameLhs = lhs.resolveBinaryTree(trc);
      // The target name goes through the dot-to-space, lowercase, title-case, space-removal and
      // uncapitalize steps.
      sb.append(StringUtils.uncapitalize(StringUtilities.toTitleCase(nameLhs.replace(".", " ").toLowerCase()).replace(" ", "")));
      sb.append(" = ");

      // When the right side starts with an executable identifier, it is written as a call with its
      // argument list instead of a resolved expression.
      if (rhs.getFirstChild().testName("executable-identifier"))
      {
        buildExecIdentifier(rhs.getFirstChild());
      }
      else
      {
        final String nameRhs = rhs.resolveBinaryTree(trc);
        // Colons that survive the name conversion are replaced by " + ".
        sb.append(StringUtils.uncapitalize(StringUtilities.toTitleCase(nameRhs.replace(".", " ").toLowerCase()).replace(" ", "")).replace(":", " + "));
      }
    }
    sb.append("\n");
  }

  @Override
  public void processMethodCall(final TreeResolverConfig trc)
  {
    addIndentAndComments();
    // Stays final because exactly one of the two branches below assigns it.
    final ASTElement item;
    // A call element with children holds the identifier as its first child; any other element is
    // the identifier itself.
    if (elem.testName("call") && elem.hasChild())
    {
      item = elem.getFirstChild();
    }
    else
    {
      item = elem;
    }
    buildExecIdentifier(item);
    sb.append("\n");
  }

  /**
   * Writes a converted identifier and its parenthesised argument list without a newline;
   * processAssign and processMethodCall supply the line ending. An identifier whose text is "goto"
   * in any case is written as break, followed by the same argument list.
   */
  public void buildExecIdentifier(final ASTElement item)
  {
    final String name;
    if (item.testAttributeIgnoreCase("text", "goto"))
    {
      name = "break";
    }
    else
    {
      name = item.getAttribute("text");
    }
    sb.append(StringUtils.uncapitalize(StringUtilities.toTitleCase(name.replace(".", " ").toLowerCase()).replace(" ", "")));
    sb.append("(");
    // Arguments are the children of the identifier's left-parens children. A comma token becomes
    // ", ". Any other token has single quotes turned into double quotes, goes through the same
    // name conversion and is followed by a space, so the output has a space before each comma and
    // before the closing parenthesis.
    item.getChildren("left-parens").getChildren().process(new ASTCustomProcessor()
    {
      @Override
      public void process(final ASTElement elem)
      {
        final String name = elem.getAttribute("text");
        if (name.equals(","))
        {
          sb.append(", ");
        }
        else
        {
          sb.append(StringUtils.uncapitalize(
              StringUtilities.toTitleCase(name.replace(".", " ").replace("'", "\"").toLowerCase()).replace(" ", "")));
          sb.append(" ");
        }
      }
    });
    sb.append(")");
  }

  @Override
  public void processReturn(final TreeResolverConfig trc)
  {
    addIndentAndComments();
    // Writes a bare return; no value is taken from the element.
    sb.append("return");
    sb.append("\n");
  }

  @Override
  public void processThen(final TreeResolverConfig trc)
  {
  }

  @Override
  public void processElse(final TreeResolverConfig trc)
  {
    addIndentAndComments();
    sb.append("else:");
    sb.append("\n");

  }

  @Override
  public void processDo(final TreeResolverConfig trc)
  {
  }

  /**
   * Turns a label into a def header preceded by a block comment built from the label's comment
   * attribute, with every asterisk changed to '#'. The comment block is written before
   * addIndentAndComments, so if a label is the first statement, its comment appears above the
   * banner.
   */
  @Override
  public void processLabel(final TreeResolverConfig trc)
  {
    final String comment = elem.getAttribute("comment").replace("*", "#");
    sb.append("\n");
    sb.append("#");
    sb.append("\n");
    sb.append(comment);
    sb.append("\n");

    sb.append("#");
    sb.append("\n");
    final String name = elem.getAttribute("text");
    addIndentAndComments();
    sb.append("def ");
    sb.append(StringUtils.uncapitalize(StringUtilities.toTitleCase(name.replace(".", " ").toLowerCase()).replace(" ", "")));
    sb.append("():");
    sb.append("\n");

  }

  @Override
  public void processContinue(final TreeResolverConfig trc)
  {
  }

  @Override
  public void processEntry(final TreeResolverConfig trc)
  {
  }

  @Override
  public void processGroup(final TreeResolverConfig trc, final ContentContainer<Integer> ccId)
  {
  }

  /**
   * Writes the banner once, then copies comment lines from position 3 upward while each trimmed
   * line starts with an asterisk. Every asterisk in a copied line becomes '#'. The first line that
   * does not start with an asterisk ends the loop and is not copied.
   */
  public void addHeaderComment()
  {

    if (!headerCommentsAdded)
    {
      headerCommentsAdded = true;
      sb.append("######################################################################################\n");
      sb.append("#           INCOMPLETE PRELIMINARY PROTOTYPE OF PYTHON GENERATOR                     #\n");
      sb.append("#        DEBUG TEST VERSION NOT EXECUTABLE - ONLY USE FOR INTERNAL PURPOSES          #\n");
      sb.append("#                CONTENT IS NOT FULLY TESTED AND IS NOT VALIDATED                    #\n");
      sb.append("######################################################################################\n\n");
      String comment;

      int pos = 3;
      // With no commentAccess the empty string fails the asterisk test, so the loop and its
      // getTextAt calls are skipped.
      comment = commentAccess == null ? "" : commentAccess.getTextAt(pos);
      while (comment.trim().startsWith("*"))
      {
        sb.append(comment.replace("*", "#"));
        sb.append("\n");
        pos++;
        comment = commentAccess.getTextAt(pos);
      }
    }

  }

  @Override
  public void processSwitch(final TreeResolverConfig trc)
  {
  }

  @Override
  public void processSql(final TreeResolverConfig trc, final ASTList astSql)
  {
  }

  @Override
  public void processDoWhile(final TreeResolverConfig trc)
  {
  }

  @Override
  public void processComments(final String comments)
  {
  }

}
