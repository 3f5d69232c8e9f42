/*
 * Ties a test name and class name to the method under test and the test method, as stored in the
 * TreeSets of UnitTestMethod2TestInstanceMap. compareTo orders by testName, then className, then
 * clazzMethod, then the test method's name, and it decides which entries a TreeSet treats as
 * duplicates. equals compares testMethod by UnitTestMethod identity, but compareTo compares only
 * names. As a result, a second summary that matches on all names but holds a different
 * UnitTestMethod instance is dropped from a TreeSet.
 */
package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TestSummary implements Comparable<TestSummary> {
    @Expose
    private final String testName;
    @Expose
    private final String className;
    @Expose
    private final String      clazzMethod;
    @Expose
    private final UnitTestMethod  testMethod;

    public TestSummary(final String testName, final String className, final String clazzMethod, final UnitTestMethod  testMethod) {
        this.testName = testName;
        this.className = className;
        this.clazzMethod = clazzMethod;
        this.testMethod = testMethod;
    }
    
    public String getClazzMethod() {
        return clazzMethod;
    }
    
    public UnitTestMethod getTestMethod() {
        return testMethod;
    }

    public String getTestName() {
        return testName;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        
        builder.append(className);
        builder.append(testName);
        builder.append(clazzMethod);
        // UnitTestMethod does not override hashCode, so this part of the hash depends on the
        // instance.
        builder.append(testMethod);

        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TestSummary) {
            final TestSummary item = (TestSummary)obj;
            
            if (!className.equals(item.className)) {
                return false;
            }
            if (!testName.equals(item.testName)) {
                return false;
            }
            if (!clazzMethod.equals(item.clazzMethod)) {
                return false;
            }
            if (!testMethod.equals(item.testMethod)) {
                return false;
            }
            return true;
        }
        return super.equals(obj);
    }

    @Override
    public int compareTo(TestSummary o) {
        if (!testName.equals(o.testName)) {
            return testName.compareTo(o.testName);
        }
        if (!className.equals(o.className)) {
            return className.compareTo(o.className);
        }
        if (!clazzMethod.equals(o.clazzMethod)) {
            if (clazzMethod != null) {
                return clazzMethod.compareTo(o.clazzMethod);
            }
            else {
                return -1;
            }
        }
        // Differing UnitTestMethod instances with the same name compare as 0 here.
        if (!testMethod.equals(o.testMethod)) {
            if (testMethod != null) {
                return testMethod.compareTo(o.testMethod);
            }
            else {
                return -1;
            }
        }
        return 0;
    }
}
