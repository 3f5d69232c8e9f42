/*
 * Measures how far a unit test class covers the public methods of the class it tests, by comparing
 * method names. findCoverage collects the public method names declared by the class under test,
 * the public test methods carrying the JUnit Jupiter Test annotation, and the method names derived
 * from test names ending in Test. It strips infrastructure and Object method names, subtracts the
 * derived names, prints counts and the untested names, and registers the results with the shared
 * UnitTestsSummary.
 */
package com.midadex.framework.reflection;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.log.CoreLogger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Compares the public methods of a class with the test methods of its unit test class
 */
public class Coverage implements CoreConstants

{

  public static void findCoverage(final Class<?> clazz, final Class<?> test)
  {
    final SortedSet<String> setCoveredClazzMethods = findPublicMethods(clazz);
    final SortedSet<UnitTestMethod> setTestMethods = new TreeSet<>();
    final SortedSet<String> setMathchingTestMethods = new TreeSet<>();

    // Die JUnit Tests suchen
    for (final Method mTest : test.getDeclaredMethods())
    {
      final String methodName = mTest.getName();

      // The coverage tests themselves are excluded by name.
      if (isPublic(mTest) && !methodName.equals("coverageTest") && !methodName.equals("coverage_Test"))
      {
        final UnitTestAnnotations annotationSet = new UnitTestAnnotations();

        for (final Annotation annotations : mTest.getAnnotations())
        {
          final String name = annotations.toString();
          if (name.contains("@org.junit.jupiter.api.Disabled"))
          {
            annotationSet.setDisabled();
          }
          // Test is recognised only by its exact toString form, while Disabled only needs to
          // appear as a substring.
          if (name.equals("@org.junit.jupiter.api.Test()"))
          {
            annotationSet.setTest();
          }
        }

        if (annotationSet.isTest())
        {
          setTestMethods.add(new UnitTestMethod(mTest.getName(), annotationSet));
        }
      }
    }

    // die Namen der getesteten Methoden aus den Testnamen ableiten
    for (final Method m : test.getDeclaredMethods())
    {
      if (isPublic(m))
      {
        final String name = m.getName();
        if (name.endsWith("Test"))
        {
          // For example, "parse_emptyTest" gives "parse_empty" and then "parse". Unlike the first
          // loop, this one takes every public method ending in Test, whether it is annotated or
          // not.
          final String methodNameBase = StringUtils.substringBefore(name, "Test");
          if (methodNameBase.contains("_"))
          {
            setMathchingTestMethods.add(StringUtils.substringBefore(methodNameBase, "_"));
          } else
          {
            setMathchingTestMethods.add(methodNameBase);
          }
        }
      }
    }
    // Both coverageTest and coverage_Test derive to this name.
    setMathchingTestMethods.remove("coverage");

    setCoveredClazzMethods.remove("createUnittestPreconditions");
    setCoveredClazzMethods.remove("getClass");
    setCoveredClazzMethods.remove("notify");
    setCoveredClazzMethods.remove("notifyAll");
    setCoveredClazzMethods.remove("serialize");
    setCoveredClazzMethods.remove("toString");
    setCoveredClazzMethods.remove("validateDescendants");
    setCoveredClazzMethods.remove("wait");
    setCoveredClazzMethods.remove("isRunOnce");
    setCoveredClazzMethods.remove("isAlwaysExecute");

    final int numberOfCoveredFunctions = setCoveredClazzMethods.size();
    setCoveredClazzMethods.remove("clone");
    // This snapshot, taken before tested names are subtracted, is what gets registered as the
    // class methods.
    final SortedSet<String> setClazzMethods = new TreeSet<String>(setCoveredClazzMethods);
    // After this step only untested names remain. Derived names that match no class method are
    // simply ignored.
    setCoveredClazzMethods.removeAll(setMathchingTestMethods);

    final String testClassName = test.getCanonicalName();
    final String className = clazz.getCanonicalName();

    // Counts every derived name, including ones that match no class method. For example, class
    // methods {a, b} and derived names {a, x} give 2 implemented and 1 missing (b).
    final int numberOfTestsImplemented = setMathchingTestMethods.size();
    final int numberOfTestsMissing = setCoveredClazzMethods.size();

    CoreLogger.console("-".repeat(10) + "Running Tests : " + testClassName + "-".repeat(10));
    CoreLogger.console("-".repeat(10) + numberOfTestsImplemented + " Tested Methods " + "-".repeat(10));
    CoreLogger.console("-".repeat(10) + numberOfTestsMissing + " Untested Methods " + "-".repeat(10));
    UnitTestsSummary.getInstance().registerTest(testClassName, className, setClazzMethods, setTestMethods);

    CoreLogger.console(GsonHelper.toJsonFormatted(setCoveredClazzMethods));

  }

  /**
   * Return true, if the given method is public. Uses the method modifier attribute
   *
   * @param mTest
   * @return
   */
  private static boolean isPublic(final Method mTest)
  {
    // The text test is equivalent to Modifier.isPublic, because no other modifier keyword contains
    // "public".
    final int modifiers = mTest.getModifiers();
    final String s = Modifier.toString(modifiers);
    final boolean isPublic = s.contains("public");
    return isPublic;
  }

  /**
   * Collects the names of the public methods declared by the given class
   *
   * @param clazz
   * @return
   */
  public static SortedSet<String> findPublicMethods(final Class<?> clazz)
  {
    final SortedSet<String> setMethods = new TreeSet<>();
    try
    {
      getPublicMethods(clazz, setMethods);
    } catch (final Throwable e)
    {
      throw new IllegalStateException("Public methods of " + clazz.getName() + " could not be read", e);
    }
    // Any failure during collection is passed on to the caller instead of yielding an empty set.
    return setMethods;
  }

  /**
   * @param clazz
   * @param setMethods
   */
  private static void getPublicMethods(final Class<?> clazz, final SortedSet<String> setMethods)
  {
    // Only declared methods are listed, so inherited ones are excluded, and overloads collapse to
    // one name in the sorted set.
    for (final Method m : clazz.getDeclaredMethods())
    {
      final String methodName = m.getName();

      if (Modifier.isPublic(m.getModifiers()))
      {
        setMethods.add(methodName);
      }
    }
  }

}
