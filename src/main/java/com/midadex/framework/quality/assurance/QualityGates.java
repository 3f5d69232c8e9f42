package com.midadex.framework.quality.assurance;

import com.midadex.framework.enumeration.QualityAssurancePatterns;

import java.util.Set;

/**
 * Provides the quality assurance patterns to be checked
 */
public interface QualityGates
{

  /**
   * Add all Quality assurance points and events at which QA is executed here
   * 
   * @return Set of Quality Assurance Patterns
   */
  public Set<QualityAssurancePatterns> getPatternSet();

}
