package com.midadex.lang.common.legacy.tools.tika.singleton;

import com.google.gson.annotations.Expose;

/**
 * A name / purpose pair.
 */
public class NamePurpose
{

  /**
   * the name
   */
  @Expose
  private final String title;

  /**
   * the purpose
   */
  @Expose
  private final String purpose;

  /**
   * the constructor
   */
  public NamePurpose(final String title, final String purpose)
  {
    // Both values are stored as given; null is accepted and handed back unchanged by the getters.
    this.title = title;
    this.purpose = purpose;
  }

  /**
   * get the title / name
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * get the purpose
   */
  public String getPurpose()
  {
    return purpose;
  }

}
