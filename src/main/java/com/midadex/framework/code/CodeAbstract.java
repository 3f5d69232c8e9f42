/*
 * Computes Halstead measures for a code section once, in the constructor, from its distinct and
 * total operator and operand counts. It keeps them with the cyclomatic complexity, two score
 * labels and the start and stop trace. The trace fields lack @Expose, so Gson leaves them out when
 * it serializes only exposed fields. The four operator and operand counts and the statement count
 * must be non-null, since each is unboxed.
 */
package com.midadex.framework.code;

import com.google.gson.annotations.Expose;

public class CodeAbstract
{
  @Expose
  private final Long scoreLabel1;

  @Expose
  private final Long scoreLabel2;

  private final String startTrace;
  
  private final String stopTrace;

  @Expose
  private final Long numberOfDistinctOperators;
  @Expose
  private final Long numberOfDistinctOperands;
  @Expose
  private final Long numberOfOperatorInstances;
  @Expose
  private final Long numberOfOperandInstances;

  @Expose
  private final Long vocabulary; // n = n1 + n2

  @Expose
  private final Long size; // N = N1 + N2

  @Expose
  private final Double volume; // V = N * log2 (n)

  @Expose
  private final Double calculatedEstimatedProgramLength;

  @Expose
  private final Double difficulty;

  @Expose
  private final Double effort;

  @Expose
  private final Double errors;

  @Expose
  private final Double testTime;

  @Expose
  private Long cyclomaticComplexity;

  @Expose
  private Long numberOfStatements;

  @Expose
  private long normalCyclomaticComplexity;


  public CodeAbstract(
                      final Long scoreLabel1,
                      final Long scoreLabel2,
                      final Long numberOfDistinctOperators,
                      final Long numberOfDistinctOperands,
                      final Long numberOfOperatorInstances,
                      final Long numberOfOperandInstances,
                      final Long cyclomaticComplexity,
                      final Long numberOfStatements,
                      final String startTrace,
                      final String stopTrace)
  {
    // Estimated length is n1*log2(n1)+n2*log2(n2), so n1=4 and n2=2 give 8+2=10.0. It is null when
    // either count is zero, where log2 would be negative infinity.
    final Long n1 = numberOfDistinctOperators;
    final Long n2 = numberOfDistinctOperands;
    if (n1 == 0  || n2 == 0 )
    {
      calculatedEstimatedProgramLength = null;
    }
    else
    {
      calculatedEstimatedProgramLength =  n1*log2(n1)+n2*log2(n2);
    }
    final Long N1 = numberOfOperatorInstances;
    final Long N2 = numberOfOperandInstances;

    this.scoreLabel1 = scoreLabel1;
    this.scoreLabel2 = scoreLabel2;

    this.startTrace = startTrace;
    this.stopTrace = stopTrace;
    this.numberOfDistinctOperators = n1;
    this.numberOfDistinctOperands = n2;
    this.numberOfOperatorInstances = N1;
    this.numberOfOperandInstances = N2;

    this.cyclomaticComplexity = cyclomaticComplexity;
    this.numberOfStatements = numberOfStatements;

    // Gives complexity per 1000 statements with integer division: 5 over 200 statements gives 25.
    // With no statements it keeps its default 0.
    if (numberOfStatements != 0)
    {
      normalCyclomaticComplexity = (1000 * cyclomaticComplexity) / numberOfStatements;
    }


    this.vocabulary = n1 + n2;
    this.size = N1 + N2;

    // Volume is N*log2(n) and errors are V/3000, so N=12 and n=8 give 36.0 and 0.012. Both stay
    // null for an empty vocabulary.
    if (vocabulary == 0)
    {
      this.volume = null;
      this.errors = null;
    }
    else
    {
      this.volume = size * log2(vocabulary);
      this.errors = volume / 3000.0;
    }

    if (n2 == 0)
    {
      this.difficulty =null;
      this.effort = null;
      this.testTime= null;
    }
    else
    {
      // D = (n1/2)*(N2/n2) in floating point: n1=4, N2=7, n2=2 gives 7.0. Here the vocabulary is at least n2,
      // so volume is non-null. Effort is E = V*D and test time is T = E/18.
      this.difficulty = (n1 / 2.0d) * (N2.doubleValue() / n2);
      // With V=36.0 and D=7.0, effort is 252.0 and test time is 14.0.
      this.effort = volume * difficulty;
      this.testTime = effort / 18;
    }


  }


  /**
   * Uses change of base from log10, so log2(8) is 3.0. The callers guard against zero.
   */
  private Double log2(final Long number)
  {
    return Math.log10(number) / Math.log10(2);
  } // end log2


  /**
   * The clone label is scoreLabel2, and the copy label is scoreLabel1.
   */
  public Long getScoreLabelAsClone()
  {
    return scoreLabel2;
  } // end getScoreLabelAsClone


  public Long getScoreLabelAsCopy()
  {
    return scoreLabel1;
  } // end getScoreLabelAsCopy


  public String getStartTrace()
  {
    return startTrace;

  } // end getStartTrace


  public String getStopTrace()
  {
    return stopTrace;

  } // end getStopTrace

} // end class CodeAbstract
