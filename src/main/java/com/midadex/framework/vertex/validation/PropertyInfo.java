/*
 * Holds the allowed values of one vertex property in a set, so duplicates collapse, plus a flag
 * telling whether the property is mandatory.
 */
package com.midadex.framework.vertex.validation;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PropertyInfo {
  private Set<String> _values = new HashSet<>();
  private boolean _isMandatory = false;

  public PropertyInfo() {
  }

  public PropertyInfo(List<String> values) {
    _values.addAll(values);
  }

  public PropertyInfo(List<String> values, boolean isMandatory) {
    _values.addAll(values);
    _isMandatory = isMandatory;
  }

  public void setAsMandatory() {
    _isMandatory = true;
  }

  public void setAsNonmandatory() {
    _isMandatory = false;
  }

  public boolean isMandatory() {
    return _isMandatory;
  }

  /**
   * Returns a fresh copy in no set order, so changing the list leaves the stored values untouched.
   */
  public List<String> allowedValues() {
    List<String> result = new LinkedList<>();
    result.addAll(_values);

    return result;
  }

  public void addAllowedValue(String value) {
    _values.add(value);
  }

  public void addAllowedValues(List<String> values) {
    _values.addAll(values);
  }

}
