/*
 * Holds process-wide naming rules that rename ontology classes, properties, data names and
 * target-language names for display or output. Each rule is a CustomNamingDef class loaded by
 * reflection from a class name. processClientSettings chooses which rule to load from a vertex's
 * CATEGORY property and reads the class name from its PATH property. Each convert or get method
 * returns the name unchanged while its rule is unset. Class-name conversion also follows the
 * browser display mode. Every class-name filter call receives the same shared import map.
 */
package com.midadex.framework.vertex.environment;

import com.midadex.framework.client.settings.naming.CustomNamingDef;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.BrowserDisplayMode;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Vertex;

import java.util.concurrent.ConcurrentHashMap;

public class ClientSettings implements CoreConstants {

  /**
   * Eagerly created single instance; the constructor is private, so all callers share this state.
   */
  static final ClientSettings _this = new ClientSettings();

  private CustomNamingDef _customOntNaming = null;
  private CustomNamingDef _customDataNaming = null;
  private CustomNamingDef _customTargetLanguageNaming = null;
  private BrowserDisplayMode _browserDisplayMode = BrowserDisplayMode.CLIENT;
  private final ConcurrentHashMap<String, String> _importMap = new ConcurrentHashMap<String, String>();

  private ClientSettings() {
  }

  public static ClientSettings getInstance() {
    return _this;
  }

  /**
   * With CLIENT or any unlisted mode, "Pump" becomes the filtered name. SYSTEM keeps "Pump". BOTH
   * gives "Pump[" + filtered + "]".
   */
  public String convertOntClassName(String name) {
    String result = name;
    if (_customOntNaming != null) {
      // convert for Browser or client display
      if (_browserDisplayMode == BrowserDisplayMode.CLIENT) {
        result = _customOntNaming.filterClassName(null, result, null, _importMap);
      } else if (_browserDisplayMode == BrowserDisplayMode.SYSTEM) {
        // system names are shown unchanged
      } else if (_browserDisplayMode == BrowserDisplayMode.BOTH) {
        result = result + "[" + _customOntNaming.filterClassName(null, result, null, _importMap) + "]";
      } else {
        result = _customOntNaming.filterClassName(null, result, null, _importMap);
      }
    }
    return result;
  }

  public String convertModuleShortName(String context, String result) {
    return result;
  }

  public String convertOntPropertyName(String name) {
    String result = name;
    if (_customOntNaming != null) {
      result = _customOntNaming.filterMethodName(null, result);
    }
    return result;
  }

  /**
   * Passing the CustomNamingDef keeps the public String overload from resolving to itself.
   */
  private void setOntClassNaming(CustomNamingDef customNaming) {
    _customOntNaming = customNaming;
  }

  /**
   * A null or unloadable class name leaves the slot null, so data names pass through unchanged.
   */
  public void setDataNaming(String customNaming) {
    _customDataNaming = getOntClassCustomNaming(customNaming);
    CoreLogger.info("setDataNaming/set to : " + customNaming);
  }

  public void setTargetLanguageNaming(String customNaming) {
    _customTargetLanguageNaming = getOntClassCustomNaming(customNaming);
    CoreLogger.info("customNaming/set to : " + customNaming);
  }

  public void setOntClassNaming(String customNaming) {
    setOntClassNaming(getOntClassCustomNaming(customNaming));
    CoreLogger.info("setOntClassNaming/set to : " + customNaming);
  }

  /**
   * The class needs a no-argument constructor and must implement CustomNamingDef. Any failure,
   * including a failed cast, is logged and yields null, so the caller's previous rule is replaced
   * with none.
   */
  protected CustomNamingDef getOntClassCustomNaming(String customNaming) {
    CustomNamingDef result = null;
    if (customNaming != null) {
      try {
        Class<?> clazz = Class.forName(customNaming);
        if (clazz == null) {
          CoreLogger.fatal("Unable to find Custom Naming Class : " + customNaming);
        } else {
          result = (CustomNamingDef) clazz.getDeclaredConstructor().newInstance();
        }
      } catch (Exception e) {
        CoreLogger.captureException(e);
        CoreLogger.fatal("Unable to load Custom Naming Class : " + customNaming);
      }
    }
    return result;
  }

  public String getClientDataName(String name) {
    String result = name;
    if (_customDataNaming != null) {
      result = _customDataNaming.filterMethodName(null, result);
    }
    return result;
  }

  public String getClientTargetLanguageMethodName(String name) {
    String result = name;
    if (_customTargetLanguageNaming != null) {
      result = _customTargetLanguageNaming.filterMethodName(null, result);
    }
    return result;
  }

  public String getClientTargetLanguageClassName(String name) {
    String result = name;
    if (_customTargetLanguageNaming != null) {
      result = _customTargetLanguageNaming.filterClassName(null, result, null, _importMap);
    }
    return result;
  }

  /**
   * Checks the categories in order and handles at most one. It returns true whenever a category
   * matched, even if the class then failed to load.
   */
  public boolean processClientSettings(Vertex vertex) {
    boolean result = false;

    if (vertex.testProperty(VertexProperty.CATEGORY, "custom-naming-ontology")) {
      String path = vertex.getProperty(VertexProperty.PATH);
      ClientSettings.getInstance().setOntClassNaming(path);
      result = true;
    } else if (vertex.testProperty(VertexProperty.CATEGORY, "custom-naming-data")) {
      String path = vertex.getProperty(VertexProperty.PATH);
      ClientSettings.getInstance().setDataNaming(path);
      result = true;
    } else if (vertex.testProperty(VertexProperty.CATEGORY, "custom-naming-target-language")) {
      String path = vertex.getProperty(VertexProperty.PATH);
      ClientSettings.getInstance().setTargetLanguageNaming(path);
      result = true;
    }
    return result;
  }

  public void setDisplayMode(BrowserDisplayMode browserDisplayMode) {
    CoreLogger.info("++++++++++ setDisplayMode/New Display Mode : " + browserDisplayMode);
    _browserDisplayMode = browserDisplayMode;
  }

  public BrowserDisplayMode getDisplayMode() {
    return _browserDisplayMode;
  }

  /**
   * Falls back to the vertex's base name when no NAME property is set.
   */
  public String getClientName(Vertex vertex) {
    String result = vertex.getProperty(VertexProperty.NAME);
    if (result == null) {
      result = vertex.getBaseName();
    }
    return result;
  }

  /**
   * Passes the display name of the vertex's OntClass through the ontology rule and the display
   * mode.
   */
  public String convertOntClassName(Vertex vertex) {
    return ClientSettings.getInstance().convertOntClassName(OntClass.getName(vertex.getType()));
  }
}
