/*
 * Runs AST emitters over an element tree and post-processes the resulting logic graph.
 * walkAndBuildEmission dispatches on each element's name to ASTEmitter callbacks, and the entry
 * points plug in a graph builder, a Python writer, a pseudo-code writer or an element tagger.
 * After emission, ast2Graph reports id-markers that no vertex name matches and links the leaves of
 * do-while and when branches to the following statement. It then adds edges from the ends of if
 * and when branches and attaches every vertex lacking an inverse edge to a module vertex. Source
 * comments are interleaved only if setCommentAccess is called before a run.
 */
package com.midadex.framework.emitter;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTEmitter;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.ast.SearchAstAttributes;
import com.midadex.framework.ast.SearchVertexBaseNames;
import com.midadex.framework.ast.Walker;
import com.midadex.framework.ast.graph.ASTElementTagger;
import com.midadex.framework.ast.graph.ASTGraphEmitter;
import com.midadex.framework.ast.graph.AstVertexMap;
import com.midadex.framework.ast.graph.PythonEmitter;
import com.midadex.framework.comments.CommentAccess;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.Iterator;
import java.util.Objects;
import java.util.SortedSet;
import java.util.Stack;

public class ModelEmitter implements CoreConstants
{
    private final ITaskSupport support;
    private final ASTElement root;
    /**
     * Created with 10000 and passed to every processGroup call. Because it is a field, whatever
     * value it holds carries over between groups and between runs on the same instance.
     */
    private final ContentContainer<Integer> ccId = new ContentContainer<Integer>(10000);
    private CommentAccess commentAccess = null;

    public ModelEmitter(ITaskSupport support, ASTElement root)
    {
        this.support = support;
        this.root = root;
    }
    
    /**
     * Walks through an AST emitting calls to ASTEmiiter,
     * which then creats for example either a graph or
     * python.
     *
     * @param  elem The element to emit.
     * @param  ae An instance of the ASTEmitter.
     * @param  depth Current depth used to track indentation.
     * @param trc TreeReolverConfig Container for specific local configuration items
     * @param astSql List of ASTRoot components holding SQL Code
     *
     */
    private void walkAndBuildEmission( 
        ASTElement elem, 
        ASTEmitter ae, 
        int depth, 
        TreeResolverConfig trc,
        ASTList astSql)
    {
        
        if (elem != null)
        {
            // Comments are fetched by the element's line-count and emitted before the element
            // itself, so they appear above its output.
            if (commentAccess != null && elem.hasAttribute( "line-count" ))
            {
                int lineNumber = elem.getIntegerAttribute("line-count");
                String comments = commentAccess.getNextComment( lineNumber );
                ae.processComments(comments);
            }
            
            // Incremented before setCurrent, so a walk started at depth 0 emits the root at depth
            // 1. walkChildren passes this value on, and each child adds one more.
            depth++;
            ae.setCurrent( elem, depth );
            final String name = elem.getName();
            switch (name)
            {
                case "if":
                case "when":
                case "while":
                case "do-until":
                    ae.processIf( trc );
                    // The then element is walked at this same depth, hits the 'then' case and
                    // walks its children, so branch statements sit two levels below the if: an if
                    // at depth 2 has its body at depth 4.
                    ASTElement elemThen = elem.getFirstChild( "then" ); 
                    // Empty branches are skipped entirely, so no Then or Else keyword is written
                    // for them.
                    if (elemThen != null && elemThen.hasChild ())
                    {
                        ae.setCurrent( elemThen, depth );
                        ae.processThen( trc );
                        walkAndBuildEmission( elemThen, ae, depth, trc, astSql );
                    }
                    
                    // Each else-if that has children goes through processIf again, with the
                    // else-if element current.
                    for (ASTElement elemElseIf : elem.getChildren( "else-if" ))
                    {
                        if (elemElseIf != null && elemElseIf.hasChild( ))
                        {
                            ae.setCurrent( elemElseIf, depth );
                            ae.processIf( trc );
                            walkAndBuildEmission( elemElseIf, ae, depth, trc, astSql );
                        }
                    }
                    
                    ASTElement elemElse = elem.getFirstChild( "else" ); 
                    if (elemElse != null && elemElse.hasChild ())
                    {
                        ae.setCurrent( elemElse, depth );
                        ae.processElse( trc );
                        walkAndBuildEmission( elemElse, ae, depth, trc, astSql );
                    }
                    break;
                case "do-while":
                    ae.processDoWhile( trc );
                    ASTElement elemThen2 = elem.getFirstChild( "then" );
                    if (elemThen2 != null && elemThen2.hasChild ())
                    {
                        ae.setCurrent( elemThen2, depth );
                        ae.processThen( trc );
                        walkAndBuildEmission( elemThen2, ae, depth, trc, astSql);
                    }
                    break;
                case "do":
                    ae.processDo( trc );
                    walkChildren( elem, ae, depth, trc, astSql );
                    break;

                // Calls, macro calls, gotos, executable identifiers and program exits are all
                // emitted as method calls, and their children are not walked.
                case "call":
                case "macro-call":
                case "goto":
                case "executable-identifier":
                    ae.processMethodCall( trc );
                    break;
                case "exit-program":
                    ae.processMethodCall( trc );
                    break;
                case "return":
                    ae.processReturn( trc );
                    break;

                case "section":
                case "label":
                    ae.processLabel( trc );
                    walkChildren( elem, ae, depth, trc, astSql );
                    break;
                case "eq-assign":
                case "plus-equals":
                case "minus-equals":
                case "divide-equals":
                case "multiply-equals":
                    ae.processAssign(  trc );
                    break;

                case "procedure-division":
                case "subroutine":
                    ae.processEntry( trc );
                    walkChildren( elem, ae, depth, trc, astSql );
                    break;
                case "group":
                    ae.processGroup(trc, ccId);
                    walkChildren( elem, ae, depth, trc, astSql );
                    break;
                case "switch":
                    ae.processSwitch( trc );
                    walkChildren( elem, ae, depth, trc, astSql );
                    break;
        
                // Divisions and every SQL statement go to processSql with the SQL list; ast2Graph,
                // ast2Python and addIdMarkers pass null for that list.
                case "identification-division":
                case "environment-division":
                case "data-division":
                case "sql-insert":
                case "sql-select":
                case "sql-update":
                case "sql-delete":
                case "sql-fetch":
                case "sql-cursor":
                case "sql-declare":
                case "exec-sql":
                    ae.processSql(trc, astSql);
                    break;
                    
                // These elements produce nothing, and their children are not visited.
                case "reference":
                case "from":
                case "by":
                case "number":
                case "form":
                case "formgroup":
                case "data-definition":
                case "include-directive":
                case "package":
                case "dot":
                    break;
                    
                // Structural wrappers fall through to 'not' and are only descended into, adding no
                // output of their own.
                case "condition":
                case "varying":
                case "then":
                case "else":
                case "else-if":
                case "body":
                case "result":
                case "left-parens":
                case "statement":
                case "parameter":
                case "identifier":

                case "not":
                    walkChildren( elem, ae, depth, trc, astSql );
                    break;
                case "continue":
                    ae.processContinue( trc );
                    break;
                // Unknown names are logged but still walked, so statements nested inside them are
                // still emitted.
                default:
                    CoreLogger.showFixMe( "Unhandled Construct", elem.getElementLocator());
                    walkChildren( elem, ae, depth, trc, astSql);
                    break;
            }
        }
    }
    
    public Graph ast2Graph( ITaskSupport support, ASTElement elem, AstVertexMap astVertexMap, TreeResolverConfig trc) throws Exception
    {
        Graph graph = support.getLocalNamedGraph("logic-model", support.getFileName() );
        // The graph is reset before ASTGraphEmitter fills it.
        graph.reset();
        ASTGraphEmitter age = new ASTGraphEmitter( graph, astVertexMap );
        walkAndBuildEmission(elem, age, 0, trc, null );
        
        Walker<ASTElement> astWalker = new Walker<ASTElement>(elem);
        Walker<Graph> graphWalker = new Walker<Graph>(graph);
        // Vertex names matched by the digits-and-dashes pattern are compared with the AST
        // id-marker values. Markers left after removeAll have no matching vertex and are reported
        // unless they start with G.
        SortedSet<String> setGraphMarkers = graphWalker.searchNames( new SearchVertexBaseNames( "([0-9\\-]+)\\.*" ));
        SortedSet<String> setAstMarkers = astWalker.searchNames( new SearchAstAttributes( "id-marker" ));
        setAstMarkers.removeAll(setGraphMarkers);
        
        for (String name : setAstMarkers)
            if (!name.startsWith("G"))
                CoreLogger.showFixMe( "Unprocessed Marker", name );

        // Leaf linking needs the vertices created above to be in astVertexMap. The if/when pass
        // then runs once for every NEXT_IN_SEQUENCE edge leaving a computational-logic vertex,
        // using that edge's target as the successor for the branch ends.
        walkAndConnectLeafs( elem, astVertexMap, new Stack<ASTElement>() );
        for (Vertex v : graph.getVertexList( OntClass.COMPUTATIONALLOGIC ))
            for (Edge eNext : v.getEdges( OntProperty.NEXT_IN_SEQUENCE ))
                addMissingEdges( astVertexMap, v, eNext );

        // Every vertex other than vRoot for which hasInverseEdge is false gets a CONTAINS edge
        // from the module vertex named after the file. Excluding vRoot avoids an edge to itself.
        Vertex vRoot = graph.findOrCreateVertex( OntClass.MODULE, support.getFileName() );
        
        Iterator<Vertex> iter = graph.getIterator();
        while (iter.hasNext())
        {
            Vertex v = iter.next();
            if (!v.hasInverseEdge())
                if (!v.equals( vRoot ))
                    vRoot.addEdge( OntProperty.CONTAINS, v);
        }

        return graph;
    }
    
    /**
     * Works post-order, so inner do-whiles and whens link their leaves first. Those leaves then
     * carry leaf-source-marker and are skipped by enclosing ones. Ifs are joined by addMissingEdges.
     */
    private void walkAndConnectLeafs(ASTElement parent, AstVertexMap astVertexMap, Stack<ASTElement> stack)
    {
        stack.push( parent );
        for (ASTElement child : parent.getChildren())
            walkAndConnectLeafs(child, astVertexMap, stack);
        
        if (parent.testName( "do-while", "when" ))
        {
            ASTElement target;
            Vertex vTarget;
            // A when links its branch leaves to the element after its parent, and a do-while to
            // its own next sibling. A null target, or a target without a vertex, leaves vTarget
            // null.
            if (parent.testName( "when" ))
            {
                target = parent.getParent().getNext();
                if (target != null)
                {
                    vTarget = astVertexMap.get( target );
                    if (vTarget == null)
                        CoreLogger.showFixMe( "Unable to find Vertex", target.getElementLocator() );
                } else
                    vTarget = null;

            } else
            {
                target = parent.getNext();
                if (target != null)
                {
                    vTarget = astVertexMap.get( target );
                    if (vTarget == null)
                        CoreLogger.showFixMe( "Unable to find Vertex", target.getElementLocator() );
                } else
                    vTarget = null;
            }

            String targetMarker;
            if (target != null)
                targetMarker = target.getAttribute( "id-marker" );
            else
                targetMarker = null;

            // Leaves are childless descendants of then or else that carry id-marker and have not
            // already been linked by a nested construct.
            parent
                .getChildren( "then", "else")
                .getDescendants()
                .excludeWithAttribute( "leaf-source-marker" )
                .retainWithAttribute( "id-marker" )
                .retainChildless()
                .process( new ASTCustomProcessor() {
                @Override
                public void process( ASTElement elem )
                {
                    String sourceMarker = elem.getAttribute( "id-marker" );
                    // Return leaves are skipped and get no marker or edge.
                    if (!elem.testName( "return" ))
                    {
                        Vertex vSource = astVertexMap.get( elem );
                        if (vSource == null)
                            CoreLogger.showFixMe( "Unable to find Vertex", elem.getElementLocator() );
                        else if (vTarget != null)
                        {
                            vSource.addEdge( OntProperty.NEXT_IN_SEQUENCE, vTarget );
                            // The leaf records the target's marker and the target records the
                            // leaf's. This also keeps enclosing constructs from linking this leaf
                            // again.
                            elem.addAttribute( "leaf-source-marker", targetMarker );
                            target.addAttribute( "leaf-target-marker", sourceMarker );
                        } else
                            elem.addAttribute( "leaf-source-marker", "none");
                    } 
                } } );
        }
        stack.pop();
    }

    /**
     * Links the last statement of each then, else or when-other branch of an if/when vertex to the
     * target of eNext (see findLastStatement). Nested ifs, returns and statements already equal to
     * the target are left out. Returns whether any edge was added.
     */
    public boolean addMissingEdges( AstVertexMap astVertexMap, Vertex v, Edge eNext )
    {
        // A holder object is used because the anonymous processor cannot assign a local variable
        // of this method.
        ContentContainer<Boolean> ccChanged = new ContentContainer<Boolean>(false);
        Vertex vTarget = eNext.getTargetVertex();
        ASTList list2 = astVertexMap.get( v );
        // Only the first AST element mapped to the vertex decides whether it is treated as an if
        // or a when.
        ASTElement item = list2.getFirstElement();
        if (item.testName( "if", "when" ))
        {
            item
            .getChildren( "then", "else", "when-other" )
            .process( new ASTCustomProcessor() {
            @Override
            public void process(ASTElement elem)
            {
                ASTElement lastChild = findLastStatement( astVertexMap, elem );
                // A nested if or a return as the last statement gets no edge.
                if (lastChild != null && !lastChild.testName( "if", "return" ))
                {
                    Vertex vLastChild = astVertexMap.get( lastChild );
                    if (vLastChild != null)
                        if (!vLastChild.equals( vTarget ))
                        {
                            vLastChild.addEdge( OntProperty.NEXT_IN_SEQUENCE, vTarget );
                            ccChanged.setValue( true );
                        }
                }
            } } );
        }
        return ccChanged.getValue();
    }

    /**
     * The last child with a vertex other than its parent's, looked for inside wrappers (statement,
     * body) and before trailing children that have none of their own (dot, comment). Null if none.
     */
    private ASTElement findLastStatement( AstVertexMap astVertexMap, ASTElement parent )
    {
        ASTList children = parent.getChildren();
        // Example: a then whose only child is a statement wrapping [move, dot], where the
        // statement and dot share their parent's vertex. Scanning from the end, the statement is
        // searched, dot yields nothing inside it, and move is returned.
        for (int i = children.size() - 1; i >= 0; i--)
        {
            ASTElement child = children.get( i );
            // Objects.equals treats two null lookups as equal, so a wrapper without a vertex under
            // a parent without one is searched rather than returned.
            if (!Objects.equals( astVertexMap.get( child ), astVertexMap.get( parent ) ))
                return child;
            ASTElement inner = findLastStatement( astVertexMap, child );
            if (inner != null)
                return inner;
        }
        return null;
    }

    /**
     * Utility method for walking through the children of an AST element.
     *
     * @param  elem The element to walk through.
     * @param  ae An instance of the ASTEmitter.
     * @param  depth Current depth used to track indentation.
     * @param trc TreeReolverConfig Container for specific local configuration items
     * @param astsql List of ASTRoot Instances holding SQL-Code
     *
     */
    public void walkChildren(
        ASTElement elem,
        ASTEmitter ae,
        int depth,
        TreeResolverConfig trc, 
        ASTList astsql )
    {
        if (elem != null)
        {
            for (ASTElement child : elem.getChildren())
                walkAndBuildEmission(child, ae, depth, trc, astsql );
        }
    }

    public String ast2Python( ITaskSupport support, ASTElement elem, TreeResolverConfig trc )
    {
        StringBuffer sb = new StringBuffer();
        // The emitter receives the current commentAccess, so comments appear only if
        // setCommentAccess ran first. internalDecode is applied once to the finished text.
        walkAndBuildEmission(elem, new PythonEmitter(sb, commentAccess), 0, trc, null);
        return StringUtilities.internalDecode( sb.toString() );
    }

    public String ast2PseudoCode( ITaskSupport support, ASTElement elem, TreeResolverConfig trc, ASTList ast )
    {
        StringBuffer sb = new StringBuffer();
        // Same as ast2Python, except the SQL list is passed through so processSql can find each
        // statement's SQL text.
        walkAndBuildEmission(elem, new ASTPseudoCodeEmitter(sb, commentAccess), 0, trc, ast);
        return StringUtilities.internalDecode( sb.toString() );
    }

    public void addIdMarkers()
    {
        ASTEmitter ae = new ASTElementTagger();
        // Walks the constructor's root rather than an argument, with null config and a null SQL
        // list.
        walkAndBuildEmission(root, ae, 0, null, null);
    }

    public void setCommentAccess( CommentAccess commentAccess )
    {
        // A null value turns off comment lookups in walkAndBuildEmission.
        this.commentAccess = commentAccess;
        }
}
