/*
 * Builds a generic tree whose nodes each carry a name and a type, and renders it as an HTML table
 * with one row per leaf. appendChild creates child nodes and links each new child to the sibling
 * added just before it through previous and next. appendHtml walks the tree once to gather the
 * distinct types at each depth, which a TitleProcessor turns into column titles. It then walks
 * again to emit cells, giving each inner node a rowspan equal to its leaf count, which is
 * recomputed by a fresh walk each time.
 */
package com.midadex.framework.vertex.analysis;

import com.google.gson.annotations.Expose;
import com.midadex.framework.html.HtmlRoot;
import com.midadex.framework.html.HtmlRow;
import com.midadex.framework.html.HtmlTable;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TreeObject<T1, T2> {
    @Expose private final T1 name;
	@Expose private final T2 type;
    /**
     * Sibling links carry no Expose mark, so Gson set to require Expose leaves them out;
     * appendChild or the setters fill them.
     */
    private TreeObject<T1,T2> previous =null;
    private TreeObject<T1,T2> next =null;

	/**
	 * Insertion order matters: it fixes the sibling links and the order of the table rows.
	 */
	@Expose private final List<TreeObject<T1,T2>> children = new ArrayList<>();

	public TreeObject(final T1 name, final T2 type) {
		this.name = name;
		this.type = type;
	}


	/**
	 * The new child is returned so callers can keep building beneath it.
	 */
	public TreeObject<T1, T2> appendChild(T1 name, T2 type) {
	    TreeObject<T1,T2> obj = new TreeObject<>(name, type);
	    children.add(obj);
	    // TreeObject does not override equals, so indexOf matches by identity and finds the node
	    // just added at the last index.
	    int indexOf = children.indexOf(obj);
	    // Index 0 means this is the first child, so it gets no previous sibling.
	    if (indexOf != 0) {
	        TreeObject<T1, T2> prev = children.get(indexOf-1);
            prev.next = obj;
	        obj.previous = prev;
        }
	    return obj;
    }

	public T1 getName() {
		return name;
	}

	public T2 getType() {
		return type;
	}
	
	public String getQualifiedName() {
		return type + "." + name;
	}


    /**
     * The first walk collects types per depth to build the titles; the second fills the table
     * those titles define.
     */
    public void appendHtml(final PossibleStateValue psv, final HtmlRoot html, TitleProcessor<T2> tp )  {
        List<Set<T2>> typeList = new ArrayList<>();
        walkAndBuildTypeList(typeList, this, 0);

        String[] titles = tp.getTitles(typeList);
        HtmlTable table = html.addTable(titles);
        // A null row makes the root open the first table row.
        walkAndBuildHtml(this, table, null);
	}

    /**
     * For a root with children A (leaves a1, a2) and B (leaf b1), row 1 holds root (rowspan 3), A
     * (rowspan 2) and a1, row 2 holds a2, and row 3 holds B and b1.
     */
    private void walkAndBuildHtml(final TreeObject<T1,T2> parent, final HtmlTable table, HtmlRow row){
	    List<TreeObject<T1, T2>> children = parent.getChildren();
	    Object label;
	    if (children.isEmpty()) {
	        if (row == null)
	            row = table.addRow();
            row.addCell().addContent(parent.getName());
        } else {
            if (row == null)
                row = table.addRow();
            // An inner node shows its type when it has no name.
            label = parent.getName() != null ? parent.getName() : parent.getType();
            // The rowspan equals the number of leaves below this node, so its cell covers all of
            // their rows.
            row.addCell().setAttribute("rowspan", Integer.toString(parent.getLeafCount())).addContent(label);
        }
        for (int p=0; p< children.size(); p++) {
            TreeObject<T1, T2> child = children.get(p);
            // The first child continues the parent's row; each later child starts a new row.
            if (p == 0 )
                walkAndBuildHtml(child, table, row);
            else
                walkAndBuildHtml(child, table, null);
        }
    }

	/**
	 * This is true for every child appended after the first, unless the link was changed through
	 * setPrevious.
	 */
	public boolean hasPreviousSibling() {
	    return previous != null;
    }




    /**
     * Index depth holds the set of types seen at that depth, with the starting node at 0; each set
     * holds each type once.
     */
    private void walkAndBuildTypeList(List<Set<T2>> typeList, final TreeObject<T1,T2> treeObject, int depth){
        // Adds empty sets until index depth exists, so the list grows on the first visit to a new
        // depth.
        while (typeList.size() <= depth)
            typeList.add(new HashSet<>());
        typeList.get(depth).add(treeObject.getType());
        for (TreeObject<T1, T2> child : treeObject.getChildren()) {
            walkAndBuildTypeList(typeList, child, depth+1);
        }
	}


	public List<TreeObject<T1, T2>> getChildren() {
		return children;
	}

	/**
	 * A node with no children counts itself, so the result is at least 1.
	 */
	public int getLeafCount() {
        ContentContainer<Integer> cc = new ContentContainer<>(0);
        walkAndFindLeafs(this, cc);
        return cc.getCount();
    }

    private void walkAndFindLeafs(TreeObject<T1,T2> treeObject, ContentContainer<Integer> cc){
	    List<TreeObject<T1, T2>> children = treeObject.getChildren();
	    if (children.isEmpty())
	        cc.increment();
	    else {
	        for (TreeObject<T1, T2> to : children)
                walkAndFindLeafs(to, cc);
        }
    }

	/**
	 * Logs the prefix, type.name and the child count in brackets; the name parameter shadows the
	 * field.
	 */
	public void showNode(String name, TreeObject<T1, T2> treeObject) {
	    CoreLogger.println(name + treeObject.getQualifiedName() + " [" + treeObject.getChildren().size()+"]");
    }

    public TreeObject<T1, T2> getPrevious() {
        return previous;
    }

    /**
     * Only this side of the link is set; the other node's next is left as it was.
     */
    public void setPrevious(TreeObject<T1, T2> previous) {
        this.previous = previous;
    }

    public TreeObject<T1, T2> getNext() {
        return next;
    }

    public void setNext(TreeObject<T1, T2> next) {
        this.next = next;
    }
}
