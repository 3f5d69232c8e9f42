/*
 * Holds a method's class path, name, return type, parameter type strings and containing class name
 * in final fields. The @Expose marks let Gson include these fields when it serializes only exposed
 * fields.
 */
package com.midadex.framework.utilities;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ByteCodeMethod {

    @Expose
    private final String classPath;
    @Expose
    private final String methodName;
    @Expose
    private final String returnType;
    @Expose
    private final List<String> params;
    @Expose
    private final String clazzName;

    public ByteCodeMethod(String classPath, String methodName, String returnType, List<String> params, String clazzName) {
        this.classPath = classPath;
        this.methodName = methodName;
        this.returnType = returnType;
        // The list is stored as passed, so later changes by the caller show through getParams.
        this.params = params;
        this.clazzName = clazzName;
    }

    public String getContainingClassName(){
        return this.clazzName;
    }

    public String getClassPath() {
        return classPath;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getReturnType() {
        return returnType;
    }

    public List<String> getParams() {
        return params;
    }

    public String getQName(){
        // Example: return type "void", class path "a.B" and method "run" give "void a.B.run".
        return this.returnType +" "+ this.classPath + "." + methodName;
    }


}
