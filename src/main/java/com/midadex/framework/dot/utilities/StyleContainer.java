/*
 * Maps ontology properties to Style values in one static HashMap shared by every instance and
 * created by the first constructor call. getStyle returns the name of the mapped style, or the
 * SOLID style's name when a property has no mapping.
 */
package com.midadex.framework.dot.utilities;

import com.midadex.framework.constants.OntProperty;

import java.util.HashMap;

public class StyleContainer
{
    private static String _defaultStyle = Style.getName( Style.SOLID );
    private static HashMap<OntProperty,Style> _styleDefinition = null;

    public StyleContainer()
    {
        if (_styleDefinition == null)
            _styleDefinition = new HashMap<>();
    }

    public String getStyle( OntProperty ontProperty )
    {
        String returnShape = _defaultStyle;
        if (_styleDefinition.containsKey( ontProperty ))
            returnShape = Style.getName( _styleDefinition.get( ontProperty ) );
        return returnShape;
    }

    public void addStyle( OntProperty ontProperty, Style style )
    {
        _styleDefinition.put(ontProperty, style);
    }
}
