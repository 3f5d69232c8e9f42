/*
 * Typed list of parsed table rows: the constructor fixes the row class, addColumnDefinition
 * records headers in column order, addWorkProduct starts a row and makes it current, and
 * setCellValue routes each cell to that current row by header. Calls must follow that order: all
 * headers first, then for each row addWorkProduct followed by its cells. Iteration and Gson output
 * cover the rows plus classType, e.g. "StructuredActivity".
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;
import com.midadex.framework.log.CoreLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StructuredList<T extends StructuredWorkProduct> implements Iterable<StructuredWorkProduct>, StructuredConstants {

    @Expose
    final String classType;
    @Expose
	final List<StructuredWorkProduct> list = new ArrayList<>();
    /**
     * Header names indexed by column number; read only by setCellValue.
     */
    private final List<String> nameList = new ArrayList<>();

    /**
     * The current row that setCellValue writes to; set by addItem and cleared when addWorkProduct
     * meets an unknown type.
     */
    private StructuredWorkProduct wp = null;

    private final Class<T> type;

    public StructuredList(Class<T> type) {
        this.type = type;
        classType = type.getSimpleName();
    }

    public Class<T> getMyType() {
        return this.type;
    }

	/**
	 * Picks the concrete class by comparing simple names with the six known work-product classes;
	 * any other type yields null and leaves no current row, so a following setCellValue throws
	 * NullPointerException.
	 */
	public StructuredWorkProduct addWorkProduct() {

        if (type.getSimpleName().equals(StructuredActivity.class.getSimpleName())) {
            return addItem(new StructuredActivity());
        } else if (type.getSimpleName().equals(StructuredArtefact.class.getSimpleName())) {
            return addItem(new StructuredArtefact());
        } else if (type.getSimpleName().equals(StructuredWorkProduct.class.getSimpleName())) {
            return addItem(new StructuredWorkProduct());
        } else if (type.getSimpleName().equals(StructuredTool.class.getSimpleName())) {
            return addItem(new StructuredTool());
        } else if (type.getSimpleName().equals(StructuredPhase.class.getSimpleName())) {
            return addItem(new StructuredPhase());
        } else if (type.getSimpleName().equals(StructuredRole.class.getSimpleName())) {
            return addItem(new StructuredRole());
        }

        wp = null;

        return wp;

    }

	/**
	 * Appends and makes the item current; add, by contrast, appends without moving the current
	 * row.
	 */
	public StructuredWorkProduct addItem(StructuredWorkProduct wp) {
        this.wp = wp;
        list.add(wp);
        return wp;
    }

    public void addColumnDefinition(String name) {
        nameList.add(name);
    }

    /**
     * With headers "ID" and "Role", setCellValue(1, "Tester") calls addRole("Tester") on the
     * current row. A colNumber beyond the defined headers throws IndexOutOfBoundsException.
     * Singular and plural Input/Output headers reach the same method.
     */
    public void setCellValue(int colNumber, String text) {

        String nameProperty = nameList.get(colNumber);

        if (nameProperty.equalsIgnoreCase(_ORGANISATION)) {

            wp.addOrganisation(text);

        } else if (nameProperty.equalsIgnoreCase(_ROLE)) {

            wp.addRole(text);

        } else if (nameProperty.equalsIgnoreCase(_INPUT)) {

            wp.addInput(text);

        } else if (nameProperty.equalsIgnoreCase(_INPUTS)) {

            wp.addInput(text);

        } else if (nameProperty.equalsIgnoreCase(_OUTPUT)) {

            wp.addOutput(text);

        } else if (nameProperty.equalsIgnoreCase(_OUTPUTS)) {

            wp.addOutput(text);

        } else if (nameProperty.equalsIgnoreCase(_SOURCE)) {

            wp.addSource(text);

        } else if (nameProperty.equalsIgnoreCase(_TOOL)) {

            wp.addTool(text);

        } else if (nameProperty.equalsIgnoreCase(_ID)) {

            wp.addID(text);

        } else if (nameProperty.equalsIgnoreCase(_WORK_PRODUCT)) {

            wp.addWorkProduct(text);

        } else if (nameProperty.equalsIgnoreCase(_SUPPLIED_CREATED_BY)) {

            wp.addSupliedCreatedBy(text);

        } else if (nameProperty.equalsIgnoreCase(_EXTENSIONS_REQUIRED)) {

            wp.addExtensionsRequired(text);

        } else if (nameProperty.equalsIgnoreCase(_FORMAT)) {

            wp.addFormat(text);

        } else if (nameProperty.equalsIgnoreCase(_ARTEFACT)) {

            this.wp.addArtefact(text);

        } else if (nameProperty.equalsIgnoreCase(_DESCRIPTION)) {

            wp.addDescription(text);

        } else {
            // Unknown headers do not fail; the header name goes to CoreLogger.println and the
            // value is dropped.
            CoreLogger.println(nameProperty);
        }

    }


    public void add(StructuredWorkProduct e) {
        this.list.add(e);
    }



    /**
     * Iterates the backing list directly, so adding rows during iteration makes the ArrayList
     * iterator throw ConcurrentModificationException.
     */
    @Override
    public Iterator<StructuredWorkProduct> iterator() {

        return this.list.iterator();

    }



}
