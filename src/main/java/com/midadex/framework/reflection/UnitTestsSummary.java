package com.midadex.framework.reflection;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Create a JSON formatted file identifies each test in a module along with the
 * method under test.
 */
public class UnitTestsSummary implements CoreConstants {
    private static final String _SRC_MAIN_RESOURCES_UNIT_TEST_SUMMARY_JSON = "src/main/resources/unit-test.summary-json";
    /**
     * Created eagerly as a single instance. All registrations accumulate in one map for the life
     * of the process.
     */
    private static final UnitTestsSummary _this = new UnitTestsSummary();
    // Class Name to Test Class Record
    private UnitTestClazz2TestClazzMap mapClazz2Test = new UnitTestClazz2TestClazzMap();
    private UnitTestsSummary() {
    }
    
    public static UnitTestsSummary getInstance() {
        return _this;
    }
    
    /**
     * Files each test method under every method under test whose name equals the test name's text
     * before the first "Test" (only for a name ending in "Test"), then before the first '_'. For
     * example, "parse_empty" and "parseTest" go under "parse", "getTestMode_off" under
     * "getTestMode". Each call rewrites the whole JSON file with everything
     * registered so far.
     */
    public void registerTest(String testName, String className, SortedSet<String> setClazzMethods, SortedSet<UnitTestMethod> setTestMethods) {
        final UnitTestTest2MethodMap mapTest2Method = mapClazz2Test.confirmKeyExists(className);
        final UnitTestMethod2TestInstanceMap mapMethod2Instance = mapTest2Method.confirmKeyExists(testName);
        final Set<String> unassignedTests = captureAssignedTests(testName, className, setClazzMethods, setTestMethods, mapMethod2Instance);

        // A test method is unassigned only when it matched none of setClazzMethods. The outer loop
        // re-adds equal summaries that the sorted set ignores.
        if (!unassignedTests.isEmpty()) {
            final SortedSet<TestSummary> unassignedTestSet = mapMethod2Instance.confirmKeyExists("Unassigned Tests");

            for (String clazzMethod : setClazzMethods) {
                for (UnitTestMethod testMethodContent : setTestMethods) {
                    final String testMethod = testMethodContent.getName();
                    final String qualifiedTestName = getQualifiedTestName(testName, testMethod);
                    
                    if (unassignedTests.contains(qualifiedTestName)) {
                        TestSummary summary = new TestSummary(testName, className, "Unassigned Tests", testMethodContent);
                        unassignedTestSet.add(summary);
                    }
                }
            }
        }
        
        String filePath;
        // Uses UNITTEST_SUMMARY_PATH when it is set and non-empty. Otherwise uses the canonical
        // path of the default resource file under the working directory.
        String unitTestSummaryPath = System.getenv("UNITTEST_SUMMARY_PATH");
        
        if ((unitTestSummaryPath == null) || unitTestSummaryPath.isEmpty()) {
            filePath = getTargetFile(unitTestSummaryPath);
        }
        else {
            filePath = unitTestSummaryPath;
        }
        try {
            File file = new File(filePath);

            // The parent folder is created only when the path contains '/'.
            if (filePath.contains("/")) {
                FileUtilities.confirmParentFolderExists(file);
            }
            final PrintWriter out = new PrintWriter(file);
            out.print(GsonHelper.toJsonFormatted(mapClazz2Test));
            out.close();
        }
        catch (Exception e) {
            CoreLogger.captureException(e);
        }
    }
    
    /**
     * Returns the "testName.testMethod" names that matched no clazzMethod. It also creates an
     * empty entry for every clazzMethod, even one without tests. With no clazzMethods the result
     * is empty.
     */
    private Set<String> captureAssignedTests(
            String testName, 
            String className,
            SortedSet<String> setClazzMethods, 
            SortedSet<UnitTestMethod> setTestMethods, 
            UnitTestMethod2TestInstanceMap mapMethod2Instance) {
        final Set<String> totalTests = new HashSet<>();
        final Set<String> assignedTests = new HashSet<>();
        
        for (String clazzMethod : setClazzMethods) {
            SortedSet<TestSummary> setTestSummary = mapMethod2Instance.confirmKeyExists(clazzMethod);
            for (UnitTestMethod testMethodContent : setTestMethods) {
                final String testMethod = testMethodContent.getName();
                final String qualifiedTestName = getQualifiedTestName(testName, testMethod);
                // As Coverage does: a name ending in "Test" is cut at its first "Test", then any
                // name at its first '_'.
                final String testedMethod = StringUtils.substringBefore(
                        testMethod.endsWith("Test") ? StringUtils.substringBefore(testMethod, "Test") : testMethod, "_");
                if (testedMethod.equals(clazzMethod)) {
                    //
                    // If the tested method matches prefix of the test method, then assign the test method
                    //
                    TestSummary summary = new TestSummary(testName, className, clazzMethod, testMethodContent);
                    totalTests.add(qualifiedTestName);
                    assignedTests.add(qualifiedTestName);
                    setTestSummary.add(summary);
                }
                else {
                    //
                    // Otherwise, capture as an unassigned test
                    //
                    totalTests.add(qualifiedTestName);
                }
            }
        }
        totalTests.removeAll(assignedTests);
        return totalTests;
    }
    
    private String getQualifiedTestName(String testName, String testMethod) {
        return  testName + "." + testMethod;
    }

    /**
     * Returns the argument only when the canonical path cannot be resolved.
     */
    private String getTargetFile(String filePath) {
        try {
            final File file = new File(_SRC_MAIN_RESOURCES_UNIT_TEST_SUMMARY_JSON);
            return file.getCanonicalPath();
        } catch (IOException e) {
            CoreLogger.captureException(e);
        }
        return filePath;
    }

}
