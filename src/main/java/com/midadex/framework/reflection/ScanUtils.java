/*
 * Resolves a "class.method" path to the declared Methods of that class through the supplied
 * CustomClassLoader. Both the path and each candidate's name are cut at their first ':' before
 * comparing, the same rule MethodContainer uses for methodPath. As a result, every overload with
 * that name is returned. Only getDeclaredMethods is searched, so inherited methods are not found.
 */
package com.midadex.framework.reflection;

import com.midadex.framework.log.CoreLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ScanUtils {
    private final CustomClassLoader cl;
    
    public ScanUtils(CustomClassLoader cl) {
        this.cl = cl;
    }

    public List<Method> catalogMethod(String methodPathWithSuffix) throws ClassNotFoundException {
        List<Method> list = new ArrayList<Method>();

        //
        // The method path may include a ':' suffix, which is stripped
        // before the lookup.
        //
        String clazzAndMethodPath = getBaseMethodName(methodPathWithSuffix);
        // Splits at the last '.'. For example, a.b.C.run:1 becomes a.b.C and run. A path with no
        // '.' gives the whole text as the class and an empty method name.
        String targetClazz = StringUtils.substringBeforeLast(clazzAndMethodPath, ".");
        String targetMethod = StringUtils.substringAfterLast(clazzAndMethodPath, ".");
        Class<?> clazzTarget = cl.findClass(targetClazz);
        if (clazzTarget != null) {
            for (Method method : clazzTarget.getDeclaredMethods()) {
                if (targetMethod.equals(getBaseMethodName(method.getName()))) {
                    list.add(method);
                }
            }
        }
        else {
            // When the class cannot be found, the result is an empty list.
            CoreLogger.println("++++ Unable to find target class : " + targetClazz);
            cl.findClass(targetClazz);
        }
        return list;
    }

    /**
     * "run:2" gives "run"; a name without ':' is returned unchanged.
     */
    private static String getBaseMethodName(String methodName) {
        String  methodPath;
        
        if (methodName.contains(":")) {
            methodPath = StringUtils.substringBefore(methodName, ":");
        }
        else {
            methodPath = methodName;
        }
        return methodPath;
    }

}
