/*
 * Describes one method reached through a class: a qualified name, declaring and accessed class
 * names, and modifier bits and keywords. equals compares all four values, while hashCode uses only
 * name and modifierCode. Because name already embeds the declaring class, objects that are equal
 * still hash equally. getModofiers and getModifiers return the same set.
 */
package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class MethodDefinition {
    @Expose
    final private String name;
    @Expose
    final private String declaringClass;
    @Expose
    final private String accessedClass;
    @Expose
    final private Integer modifierCode;
    @Expose
    final private SortedSet<String>  modifiers = new TreeSet<>();
    
    public MethodDefinition(Class<?> clazz, Method method) {
        accessedClass = clazz.getName();
        declaringClass = method.getDeclaringClass().getName();
        // Parameter types are not part of name, so overloads with equal modifiers reached through
        // the same class compare equal.
        name = declaringClass + "." + method.getName();
        modifierCode = method.getModifiers();
        // Methods with modifier code 0 keep an empty modifiers set; nonzero codes are split on
        // single spaces into sorted keywords.
        if (modifierCode != 0) {
            modifiers.addAll(Arrays.asList(Modifier.toString(modifierCode).split(" ")));
        }
    }

    public String getName() {
        return name;
    }
    
    public SortedSet<String> getModofiers() {
        return modifiers;
    }
    
    public Integer getModifierCode() {
        return modifierCode;
    }
    
    public String getDeclaringClass() {
        return declaringClass;
    }

    public String getAccessedClass() {
        return accessedClass;
    }

    public SortedSet<String> getModifiers() {
        return modifiers;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        
        builder.append(name);
        builder.append(modifierCode);
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MethodDefinition) {
            final MethodDefinition item = (MethodDefinition)obj;
            
            if (!item.name.equals(name)) {
                return false;
            }
            if (!item.modifierCode.equals(modifierCode)) {
                return false;
            }
            if (!item.declaringClass.equals(declaringClass)) {
                return false;
            }
            if (!item.accessedClass.equals(accessedClass)) {
                return false;
            }
            return true;
        }
        // For an object of any other type, this falls back to Object identity, so the result is
        // false.
        return super.equals(obj);
    }
}
