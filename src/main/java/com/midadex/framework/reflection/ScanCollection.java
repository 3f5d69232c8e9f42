/*
 * Gathers the results of scanning one type: MethodContainers keyed by method path, plus source,
 * target and superclass descriptors, and code lines per key. addMethodContainer deduplicates by
 * path and always returns the container first stored for that path. seal should run after all
 * containers are added, because it builds interfaceMap once and later additions are not reflected.
 * addCode collects lines for a key while positions do not decrease, and stops for good at the
 * first drop. bcpMap and bcbMap are bookkeeping without @Expose.
 */
package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;
import com.midadex.framework.utilities.IntegerUtilities;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.Nullable;

public class ScanCollection {

    @Expose
    private SortedMap<String, Set<ClassDescriptor>> interfaceMap = new TreeMap<>();

    @Expose
    private String               name;
    @Expose
    private final Set<String>    modifiers            = new HashSet<>();
    @Expose
    private final Map<String, MethodContainer> mapMethodContainer = new HashMap<>();
    @Expose
    private final Set<ClassDescriptor> superClasses = new HashSet<>();
    @Expose
    private final Set<ClassDescriptor> sources = new HashSet<>();
    @Expose
    private final Set<ClassDescriptor> targets = new HashSet<>();
    @Expose
    private boolean isSealed = false;
    @Expose
    private final Map<String, List<String> > bccMap = new HashMap<>();
    /**
     * Last accepted position for each addCode key.
     */
    private final Map<String, Integer> bcpMap = new HashMap<>();
    /**
     * Keys that saw a position decrease; set to true, never cleared.
     */
    private final Map<String, Boolean> bcbMap = new HashMap<>();
    
    public ScanCollection(
            final Class<?> type) {
        name    = type.getName();
        // The whole space-separated modifier text goes in as one element, unlike MethodContainer,
        // which splits it into keywords.
        modifiers.addAll(Arrays.asList(new String[]{ Modifier.toString(type.getModifiers())}));
    }

    @Nullable
    public Set<String> getModifiers() {
        return modifiers;
    }
    
    @Nullable
    public Set<ClassDescriptor> getSources() {
        return sources;
    }
    
    @Nullable
    public Set<ClassDescriptor> getTargets() {
        return targets;
    }
    
    @Nullable
    public MethodContainer addMethodContainer(final Class<?> clazz, final Method method) throws ClassNotFoundException {
        // A new container is built even when its path already exists; a ClassNotFoundException
        // from a ClassDescriptor propagates before the map is touched.
        final MethodContainer methodContainer = new MethodContainer(clazz, method);

        // The first container for a path wins, so a later overload with the same path is discarded
        // and the stored one is returned.
        if (mapMethodContainer.containsKey(methodContainer.getMethodPath())) {
            return mapMethodContainer.get(methodContainer.getMethodPath());
        }
        mapMethodContainer.put(methodContainer.getMethodPath(), methodContainer);
        
        return methodContainer;
    }
    
    public void addSource(final Class<?> source) throws ClassNotFoundException {
        sources.add(new ClassDescriptor(source));
    }
    
    public void addTarget(final Class<?> reference) throws ClassNotFoundException {
        targets.add(new ClassDescriptor(reference));
    }

    public void addSuperClass(final Class<?> reference) throws ClassNotFoundException {
        superClasses.add(new ClassDescriptor(reference));
    }

    public MethodContainer getMethodContainer(final String key) {
        return mapMethodContainer.get(key);
    }
    
    public Set<ClassDescriptor> getSuperClasses() {
        return superClasses;
    }

    public void addCode(final String methodName, String pos, String byteCodeText, String instructionText, String line) {
        int value = IntegerUtilities.getValue(pos);
        
        if (bcbMap.containsKey(methodName) && bcbMap.get(methodName).booleanValue()) {
            // Once flagged, immediately return
            return;
        }
        // Example: positions 0, 3, 7 are kept; a following 2 sets the flag, and that line and
        // every later line for the key are dropped, even at 10. Equal positions are kept, since
        // only saved > value stops collection.
        if (bcpMap.containsKey(methodName)) {
            int saved = bcpMap.get(methodName).intValue();
            if (saved > value) {
                // Position went backwards: flag and stop collecting for this key
                bcbMap.put(methodName,  true);
                return;
            }
        }
        if (!bccMap.containsKey(methodName)) {
            bccMap.put(methodName, new ArrayList<>());
        }
        // The position is recorded only after both checks pass, so a rejected line never moves the
        // baseline.
        bcpMap.put(methodName, value);
        bccMap.get(methodName).add(line);
    }

    public Set<String> keySet() {
        return mapMethodContainer.keySet();
    }

    public boolean contains(final Class<?> clazz, final Method methodType) throws ClassNotFoundException {    
        // Builds a throwaway container only to derive the path, so the lookup follows the same ':'
        // rule as addMethodContainer.
        MethodContainer methodContainer = new MethodContainer(clazz, methodType);

        return mapMethodContainer.containsKey(methodContainer.getMethodPath());
    }

    public String getName() {
        return name;
    }
    
    public Map<String, MethodContainer> getMapMethodContainer() {
        return mapMethodContainer;
    }

    public List<MethodContainer> getMethodsByClassName(String clazzName) {
        final List<MethodContainer> list = new ArrayList<>();

        for (MethodContainer mc : mapMethodContainer.values()) {
            // Matches on the accessing class name, not the declaring class.
            if (mc.getClassName().equals(clazzName)) {
                list.add(mc);
            }
        }
        return list;
    }
    
    public void seal() {
        // Only perform this action once
        if (!isSealed) {
            // The first pass creates a set for every interface name, so the get in the second pass
            // never returns null.
            for (MethodContainer mc : mapMethodContainer.values()) {
                for (ClassDescriptor cd : mc.getInterfaceSet()) {
                    String name = cd.getName();
                    
                    if (!interfaceMap.containsKey(name)) {
                        interfaceMap.put(name, new HashSet<>());
                    }
                }
            }
            for (MethodContainer mc : mapMethodContainer.values()) {
                for (ClassDescriptor cd : mc.getInterfaceSet()) {
                    interfaceMap.get(cd.getName()).add(mc.getClassDescriptor());
                }
            }
            isSealed = true;
        }
    }
    
    /**
     * The argument is looked up as an interface name; the result is null before seal or for an
     * unknown name.
     */
    public Set<ClassDescriptor> getInterfaceSet(final String methodPath) {
        return interfaceMap.get(methodPath);
    }

    /**
     * Collected code lines, keyed by the name passed to addCode.
     */
    public Map<String, List<String>> getBccMap() {
        return bccMap;
    }

}
