/*
 * Renders AST statements as indented English pseudo-code into a StringBuffer that the caller owns.
 * A walker calls setCurrent with an element and its depth, then calls one process method that
 * reads that element. Most process methods start with newLineWithIndent, which opens a line with a
 * name column, a line-number column and depth spaces. Conditions, assignment sides and call
 * targets become text through resolveBinaryTree with the given config. A statement missing its
 * expected parts is logged through CoreLogger instead of raising an error.
 */
package com.midadex.framework.emitter;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTEmitter;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.comments.CommentAccess;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;

import org.apache.commons.lang3.StringUtils;

public class ASTPseudoCodeEmitter implements ASTEmitter, CoreConstants
{
    /**
     * This is the caller's buffer: all output is appended here and read back by the caller after
     * the walk.
     */
    private final StringBuffer sb;
    private final CommentAccess commentAccess;
    /**
     * Set by setCurrent before each process call and read by newLineWithIndent and every process
     * method, so setCurrent must come first.
     */
    private ASTElement elem;
    private Integer depth = 0;

    public ASTPseudoCodeEmitter(StringBuffer sb, CommentAccess commentAccess)
    {
        this.sb = sb;
        this.commentAccess = commentAccess;
    }

    @Override
    public void setCurrent( ASTElement elem, int depth )
    {
        this.elem = elem;
        this.depth = depth;
    }

    /**
     * Builds the line prefix: the part of id after ':' and before the next '#', lower-cased and
     * padded to 10, then line-count plus one padded to 6, then one space per depth level. A
     * missing attribute blanks both columns; a missing separator blanks only the name. For id
     * PROG:MAIN#12, line-count 41 and depth 3 it writes 'main', six spaces, '42', four spaces,
     * then three spaces.
     */
    private void newLineWithIndent() {
        String name;
        Integer lineCount;

        sb.append( "\n" );
        if (elem.hasAttribute("line-count") && elem.hasAttribute("id"))
        {
            final String id = elem.getAttribute("id");
            if (id.contains(":") & id.contains("#"))
                name = StringUtils.substringBefore( StringUtils.substringAfter(id, ":"), "#").toLowerCase();
            else
                name = "";
            lineCount = elem.getIntegerAttribute("line-count");
        } else
        {
            name = "";
            lineCount = null;
        }
        sb.append( StringUtils.rightPad(name, 10) );
        if (lineCount != null)
            sb.append( StringUtils.rightPad( Integer.toString(lineCount + 1), 6) );
        else
            sb.append( StringUtils.repeat(" ", 6) );

        sb.append( StringUtils.repeat(" ", depth));
    }

    /**
     * Also renders else-if branches, because the walker makes the else-if element current and the
     * keyword becomes 'Else If'. With no condition child nothing is written: perform,
     * executable-identifier and do-while cases are logged as fix-me items, and any other case as a
     * warning.
     */
    @Override
    public void processIf( TreeResolverConfig trc )
    {
        ASTElement firstChild = elem.getFirstChild( "condition" );
        if (firstChild != null)
        {
            newLineWithIndent();
            if (elem.testName( "else-if" ))
                sb.append( "Else If " );
            else
                sb.append( "If " );
            String resolveBinaryTree = firstChild.resolveBinaryTree( trc );
            sb.append( resolveBinaryTree );
        } else if (elem.testAttribute( "original-name", "perform" ))
            CoreLogger.showFixMe( "CONDITION Expected", elem.getElementLocator()  );
        else if (elem.testAttribute( "original-name", "executable-identifier" ))
            CoreLogger.showFixMe( "CONDITION Expected", elem.getElementLocator()  );
        else if (elem.hasChild( "do-while" ))
            CoreLogger.showFixMe( "CONDITION Expected", elem.getElementLocator()  );
        else
            CoreLogger.showWarning( "CONDITION Expected", elem.getElementLocator()  );
    }

    @Override
    public void processAssign( TreeResolverConfig trc )
    {
        newLineWithIndent();
        // Needs exactly two children named lhs or rhs. Compound forms repeat the target, so
        // plus-equals with a and b gives 'Set a To a plus b', while eq-assign gives 'Set a To b'.
        if (elem.getChildren( "rhs", "lhs" ).size() == 2)
        {
            final String lhs = elem.getFirstChild( "lhs" ).resolveBinaryTree( trc );
            final String rhs = elem.getFirstChild( "rhs" ).resolveBinaryTree( trc );

            sb.append("Set ");
            sb.append( lhs );
            sb.append(" To ");
            switch (elem.getName())
            {
                case "eq-assign":
                    break;
                case "plus-equals":
                    sb.append( lhs ).append( " plus " );
                    break;
                case "minus-equals":
                    sb.append( lhs ).append( " minus " );
                    break;
                case "divide-equals":
                    sb.append( lhs ).append( " divided by " );
                    break;
                case "multiply-equals":
                    sb.append( lhs ).append( " multiplied by " );
                    break;
                // An unknown name is logged but is still written as a plain assignment.
                default:
                    CoreLogger.showWarning( "Unprocessed Assignmnet", elem.getElementLocator()  );
                    break;
            }
            sb.append( rhs );

        } else
        {
            sb.append( "++++ ERROR : UNABLE TO PROCESS" );
        }
    }

    @Override
    public void processMethodCall( TreeResolverConfig trc )
    {
        final String resolveBinaryTree = elem.resolveBinaryTree( trc );
        // Any resolved text containing 'empty' anywhere is logged and not written, and no new line
        // is started for it.
        if (!resolveBinaryTree.contains( "empty" ))
        {
            newLineWithIndent();
            sb.append( "Call " );
            sb.append( resolveBinaryTree );
        } else
            CoreLogger.showFixMe( "Empty Call", elem.getElementLocator() );
    }
    
    @Override
    public void processReturn( TreeResolverConfig trc )
    {
        newLineWithIndent();
        sb.append( "Return " );
    }
    @Override
    public void processThen(TreeResolverConfig trc)
    {
        // No new line is started, so ' Then ' follows the If text on the same line.
        sb.append( " Then " );
    }

    @Override
    public void processElse(TreeResolverConfig trc)
    {
        newLineWithIndent();
        sb.append( "Else " );
    }

    @Override
    public void processDo(TreeResolverConfig trc)
    {
        newLineWithIndent();
        sb.append( "Do " );
    }

    @Override
    public void processLabel( TreeResolverConfig trc )
    {
        newLineWithIndent();
        sb.append( elem.getAttribute( "text" ) );
    }

    /**
     * Continue statements and entry points produce no output.
     */
    @Override
    public void processContinue( TreeResolverConfig trc )
    {
    }

    @Override
    public void processEntry( TreeResolverConfig trc )
    {
    }

    @Override
    public void processGroup(TreeResolverConfig trc, ContentContainer<Integer> ccId)
    {
        // Groups are rendered exactly like labels, and ccId is not used here.
        this.processLabel( trc );
    }

    @Override
    public void processSwitch( TreeResolverConfig trc )
    {
        // Writes only the header line; the cases come from the walker visiting the switch's
        // children. With no reference child nothing is written.
        if (elem.hasChild( "reference" ))
        {
            newLineWithIndent();
            final String resolveBinaryTree = elem.getFirstChild( "reference" ).resolveBinaryTree( trc );
            sb.append( "Based on " );
            sb.append( resolveBinaryTree );
            sb.append( " select one of the following :" );
        }
    }

    @Override
    public void processSql(final TreeResolverConfig trc, final ASTList sqlList)
    {
        // Finds this statement's SQL text: exec-sql entries in sqlList that have the same
        // line-count and whose id contains this id's file part (between ':' and '#', not
        // lower-cased here).
        final String lineCount = elem.getAttribute( "line-count" );

        String filname = ""; 
        if (elem.hasAttribute("line-count") && elem.hasAttribute("id"))
        {
            final String id = elem.getAttribute("id");
            if (id.contains(":") & id.contains("#"))
                filname = StringUtils.substringBefore( StringUtils.substringAfter(id, ":"), "#");
        }

        ASTList astFiltered = sqlList
            .retain( "exec-sql" )
            .retainWithAttributes( "line-count", lineCount )
            .retainWithAttributeContaining( "id", filname ); 
        
        astFiltered.process( new ASTCustomProcessor() {
            @Override
            public void process(ASTElement elemsql)
            {
                newLineWithIndent();
                sb.append( "SQL QUERY:" );
                // Writes the SQL token by token: an eol not followed by lf starts a new prefixed
                // line, a blank-character becomes one space, and any other token adds its text
                // attribute. newLineWithIndent reads the field elem, so each prefix shows the
                // outer statement's name and line rather than the SQL element's.
                for (ASTElement child : elemsql.getChildren())
                {
                    if (child.testName( "eol" ) && !child.getNext().testName( "lf"))
                    {
                        newLineWithIndent();
                    } else if (child.testName( "blank-character" ))
                        sb.append( " " );
                        else
                        sb.append( child.getAttribute( "text" ));
                }
            }
        });

    }
    
    @Override
    public void processDoWhile(TreeResolverConfig trc)
    {
        newLineWithIndent();
        sb.append( "loop until " );
        // With no condition child, the line ends at 'loop until '.
        if (elem.hasChild( "condition" ))
            sb.append( elem.getFirstChild( "condition" ).resolveBinaryTree( trc ));
    }

    @Override
    public void processComments(String comments)
    {
        // An empty string writes nothing. Otherwise a blank line is followed by the text, with no
        // trailing newline, because the next statement's prefix starts one.
        if (!comments.isEmpty())
        {
            sb.append("\n");
            sb.append("\n");
            sb.append(comments);
        }
    }
}
