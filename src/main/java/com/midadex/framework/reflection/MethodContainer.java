/*
 * Records reflection facts about one method as seen from an accessing type: names, a lookup path,
 * modifiers, annotation text, and descriptors of that type's interfaces and enum status, for Gson
 * output of the @Expose fields. The constructor fills most of this in one pass. Superclass and
 * extra enum descriptors arrive later through addSuperClass and addEnum, and method targets
 * collect in the owned MethodCollection through addMethodTarget. Getters hand out the live mutable
 * sets, so callers share state with the container. ScanCollection uses methodPath as its key to
 * deduplicate containers.
 */
package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class MethodContainer {
    @Expose
    private final String  accessingClassName;
    @Expose
    private final String  declaringClassName;
    @Expose
    private final String  methodName;    
    /**
     * Declaring class name, '.', then the method name cut at its first ':'. For example, declaring
     * class a.B and method name run:x give a.B.run. Parameter types are left out, so overloads in
     * one class share a path.
     */
    @Expose
    private final String  methodPath;
    @Expose
    private final SortedSet<String> modifiers = new TreeSet<>();
    /**
     * Raw modifier bit mask from Method.getModifiers; modifiers holds the same information as
     * sorted keywords.
     */
    @Expose
    private final Integer modifierCode;
    @Expose
    private final boolean   isInterface;
    @Expose
    private final MethodCollection methodCollection = new MethodCollection();
    @Expose
    private final Set<ClassDescriptor> interfaceSet = new HashSet<>();
    @Expose
    private final Set<ClassDescriptor> superClassSet = new HashSet<>();
    @Expose
    private final Set<ClassDescriptor> enumSet = new HashSet<>();
    /**
     * Describes the accessing type passed in, not the declaring class.
     */
    @Expose
    private final ClassDescriptor classDescriptor;
    @Expose
    final Set<String>       annotations = new HashSet<>();

    public MethodContainer(
            final Class<?> type, 
            final Method method) 
        throws ClassNotFoundException {
        classDescriptor = new ClassDescriptor(type);
        declaringClassName  = method.getDeclaringClass().getName();
        // May differ from declaringClassName when the method is inherited or declared by an
        // interface of type.
        accessingClassName  = type.getName();
        methodName          = method.getName();

        //
        // Drop any ':' suffix from the method name when building the path.
        //
        if (methodName.contains(":")) {
            methodPath = declaringClassName + "." + StringUtils.substringBefore(methodName, ":");
        }
        else {
            methodPath = declaringClassName + "." + methodName;
        }
        modifierCode = method.getModifiers();
        // Modifier.toString joins keywords with spaces; StringUtils.split skips empty tokens, so a
        // method with no modifiers adds no entries.
        modifiers.addAll(Arrays.asList(StringUtils.split(Modifier.toString(method.getModifiers()), ' ')));
        isInterface = type.isInterface();
        final Class<?>[] interfaces = type.getInterfaces();
        
        // getInterfaces returns only the interfaces type declares directly, not those of its
        // superclasses or superinterfaces.
        if (interfaces != null) {
            for (final Class<?> iface : interfaces) {
                interfaceSet.add(new ClassDescriptor(iface));
            }
        }
        if (type.isEnum()) {
            enumSet.add(new ClassDescriptor(type));
        }

        // Reflection sees only annotations retained at runtime; each is stored as its toString
        // text, so equal annotations collapse in the set.
        for (final Annotation annotation : method.getAnnotations()) {
            annotations.add(annotation.toString());
        }
    }
    
    public Set<ClassDescriptor> getInterfaceSet() {
        return interfaceSet;
    }

    public Set<ClassDescriptor> getEnumSet() {
        return enumSet;
    }
    
    public void addEnum(final Class<?> classObj) throws ClassNotFoundException {
        enumSet.add(new ClassDescriptor(classObj));
    }
    
    public void addSuperClass(final Class<?> superType) throws ClassNotFoundException {
        superClassSet.add(new ClassDescriptor(superType));
    }

    public String getClassName() {
        return accessingClassName;
    }
    
    public String getMethodName() {
        return methodName;
    }

    public String getMethodPath() {
        return methodPath;
    }
    
    public boolean isInterface() {
        return isInterface;
    }
    
    public MethodCollection getMethodCollection() {
        return methodCollection;
    }
    
    public Set<ClassDescriptor> getSuperClassSet() {
        return superClassSet;
    }

    /**
     * The target is filed under the target method's own declaring class, not under this
     * container's type.
     */
    public MethodDefinition addMethodTarget(Method method) {
        return methodCollection.addMethodTarget(method.getDeclaringClass(), method);
    }

    public SortedSet<String> getModifiers() {
        return modifiers;
    }
    
    public Integer getModifierCode() {
        return modifierCode;
    }
    
    public ClassDescriptor getClassDescriptor() {
        return classDescriptor;
    }

    public Set<String> getAnnotations() {
        return annotations;
    }
}
