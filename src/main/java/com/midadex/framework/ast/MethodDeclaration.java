/*
 * Describes a method by name, return type and parameter declarations, exposed to Gson. The return
 * type string is wrapped in a ParameterType at construction and resolved against a class catalog
 * by resolve. Equality compares the name, the return type and the parameter lists.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.metrics.ITaskSupport;

import java.util.List;

public class MethodDeclaration {

    @Expose
    final String name;

    @Expose
    final ParameterType returnType;

    @Expose
    final List<ParameterDeclaration> parameters;

    @Expose
    boolean isImutable = false;

    public MethodDeclaration(String name, String returnType, List<ParameterDeclaration> parameters) {
        this.name = name;
        this.returnType = new ParameterType(returnType);
        // The given list is stored as is, so addParameter also changes the caller's list.
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public ParameterType getReturnType() {
        return returnType;
    }

    public List<ParameterDeclaration> getParameters() {
        return parameters;
    }

    public void addParameter(ParameterDeclaration pd) {
        parameters.add(pd);
    }

    public void setImutable(boolean isImutable) {
        this.isImutable = isImutable;
    }

    public boolean isImutable() {
        return isImutable;
    }

    public void resolve(ClassCatalog cc, PathSelectionFilter pathSel, ClassCatalogStatus ccStats, ITaskSupport support) {
        // Only the return type is resolved; parameters are left as they are.
        if (returnType != null) {
            returnType.resolve(cc, pathSel, ccStats, support);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MethodDeclaration) {
            MethodDeclaration item = (MethodDeclaration) obj;
            if (!name.equals(item.name)) {
                return false;
            } else if (!returnType.equals(item.returnType)) {
                return false;
            } else {
                // A null parameter list equals only another null list; otherwise the lists are
                // compared with List.equals.
                if (item.parameters == null && parameters != null) {
                    return false;
                } else if (item.parameters != null && parameters == null) {
                    return false;
                } else if (item.parameters == null && parameters == null) {
                    return true;
                } else if (!parameters.equals(item.parameters)) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            // Other types fall back to Object identity.
            return super.equals(obj);
        }
    }

}
