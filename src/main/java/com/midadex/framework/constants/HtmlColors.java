/*
 * Named colors as string constants, each value spelled exactly like its constant name in mixed
 * case. The names match the CSS color keywords, which browsers read without regard to case, so any
 * of them can be written straight into a style or color attribute.
 */
package com.midadex.framework.constants;

/**
 * Fields of an interface are implicitly public, static and final, so each name here is a
 * compile-time constant that callers can use as HtmlColors.Red or inherit by implementing the
 * interface. The entries run in alphabetical order of name, and keeping new ones in that order
 * makes an existing entry easy to find.
 */
public interface HtmlColors
{
    String AliceBlue = "AliceBlue";
    String AntiqueWhite = "AntiqueWhite";
    /**
     * Aqua and Cyan are two keywords for the same color in the CSS list, so either string gives
     * the same result in a browser.
     */
    String Aqua = "Aqua";
    String Aquamarine = "Aquamarine";
    String Azure = "Azure";
    String Beige = "Beige";
    String Bisque = "Bisque";
    String Black = "Black";
    String BlanchedAlmond = "BlanchedAlmond";
    String Blue = "Blue";
    String BlueViolet = "BlueViolet";
    String Brown = "Brown";
    String BurlyWood = "BurlyWood";
    String CadetBlue = "CadetBlue";
    String Chartreuse = "Chartreuse";
    String Chocolate = "Chocolate";
    String Coral = "Coral";
    String CornflowerBlue = "CornflowerBlue";
    String Cornsilk = "Cornsilk";
    String Crimson = "Crimson";
    String Cyan = "Cyan";
    String DarkBlue = "DarkBlue";
    String DarkCyan = "DarkCyan";
    String DarkGoldenRod = "DarkGoldenRod";
    /**
     * Gray-family colors appear in both spellings: DarkGray and DarkGrey name the same color. The
     * same pairing repeats for DarkSlateGray, DimGray, Gray, LightGray, LightSlateGray and
     * SlateGray below.
     */
    String DarkGray = "DarkGray";
    String DarkGreen = "DarkGreen";
    String DarkGrey = "DarkGrey";
    String DarkKhaki = "DarkKhaki";
    String DarkMagenta = "DarkMagenta";
    String DarkOliveGreen = "DarkOliveGreen";
    String DarkOrange = "DarkOrange";
    String DarkOrchid = "DarkOrchid";
    String DarkRed = "DarkRed";
    String DarkSalmon = "DarkSalmon";
    String DarkSeaGreen = "DarkSeaGreen";
    String DarkSlateBlue = "DarkSlateBlue";
    String DarkSlateGray = "DarkSlateGray";
    String DarkSlateGrey = "DarkSlateGrey";
    String DarkTurquoise = "DarkTurquoise";
    String DarkViolet = "DarkViolet";
    String DeepPink = "DeepPink";
    String DeepSkyBlue = "DeepSkyBlue";
    String DimGray = "DimGray";
    String DimGrey = "DimGrey";
    String DodgerBlue = "DodgerBlue";
    String FireBrick = "FireBrick";
    String FloralWhite = "FloralWhite";
    String ForestGreen = "ForestGreen";
    /**
     * Fuchsia and Magenta, like Aqua and Cyan, are two keywords for one color.
     */
    String Fuchsia = "Fuchsia";
    String Gainsboro = "Gainsboro";
    String GhostWhite = "GhostWhite";
    String Gold = "Gold";
    String GoldenRod = "GoldenRod";
    String Gray = "Gray";
    String Green = "Green";
    String GreenYellow = "GreenYellow";
    /**
     * Grey is the same color as Gray just above, and either value may be emitted.
     */
    String Grey = "Grey";
    String HoneyDew = "HoneyDew";
    String HotPink = "HotPink";
    String IndianRed = "IndianRed";
    String Indigo = "Indigo";
    String Ivory = "Ivory";
    String Khaki = "Khaki";
    String Lavender = "Lavender";
    String LavenderBlush = "LavenderBlush";
    String LawnGreen = "LawnGreen";
    String LemonChiffon = "LemonChiffon";
    String LightBlue = "LightBlue";
    String LightCoral = "LightCoral";
    String LightCyan = "LightCyan";
    /**
     * A browser accepts any casing, but Java string equality does not, so code that compares these
     * values must use the constant rather than a lowercase or differently capitalised literal.
     */
    String LightGoldenRodYellow = "LightGoldenRodYellow";
    String LightGray = "LightGray";
    String LightGreen = "LightGreen";
    String LightGrey = "LightGrey";
    String LightPink = "LightPink";
    String LightSalmon = "LightSalmon";
    String LightSeaGreen = "LightSeaGreen";
    String LightSkyBlue = "LightSkyBlue";
    String LightSlateGray = "LightSlateGray";
    String LightSlateGrey = "LightSlateGrey";
    String LightSteelBlue = "LightSteelBlue";
    String LightYellow = "LightYellow";
    String Lime = "Lime";
    String LimeGreen = "LimeGreen";
    String Linen = "Linen";
    String Magenta = "Magenta";
    String Maroon = "Maroon";
    String MediumAquaMarine = "MediumAquaMarine";
    String MediumBlue = "MediumBlue";
    String MediumOrchid = "MediumOrchid";
    String MediumPurple = "MediumPurple";
    String MediumSeaGreen = "MediumSeaGreen";
    String MediumSlateBlue = "MediumSlateBlue";
    String MediumSpringGreen = "MediumSpringGreen";
    String MediumTurquoise = "MediumTurquoise";
    String MediumVioletRed = "MediumVioletRed";
    String MidnightBlue = "MidnightBlue";
    String MintCream = "MintCream";
    String MistyRose = "MistyRose";
    String Moccasin = "Moccasin";
    String NavajoWhite = "NavajoWhite";
    String Navy = "Navy";
    String OldLace = "OldLace";
    String Olive = "Olive";
    String OliveDrab = "OliveDrab";
    String Orange = "Orange";
    String OrangeRed = "OrangeRed";
    String Orchid = "Orchid";
    String PaleGoldenRod = "PaleGoldenRod";
    String PaleGreen = "PaleGreen";
    String PaleTurquoise = "PaleTurquoise";
    String PaleVioletRed = "PaleVioletRed";
    String PapayaWhip = "PapayaWhip";
    String PeachPuff = "PeachPuff";
    String Peru = "Peru";
    String Pink = "Pink";
    String Plum = "Plum";
    String PowderBlue = "PowderBlue";
    String Purple = "Purple";
    String RebeccaPurple = "RebeccaPurple";
    String Red = "Red";
    String RosyBrown = "RosyBrown";
    String RoyalBlue = "RoyalBlue";
    String SaddleBrown = "SaddleBrown";
    String Salmon = "Salmon";
    String SandyBrown = "SandyBrown";
    String SeaGreen = "SeaGreen";
    String SeaShell = "SeaShell";
    String Sienna = "Sienna";
    String Silver = "Silver";
    String SkyBlue = "SkyBlue";
    String SlateBlue = "SlateBlue";
    String SlateGray = "SlateGray";
    String SlateGrey = "SlateGrey";
    String Snow = "Snow";
    String SpringGreen = "SpringGreen";
    String SteelBlue = "SteelBlue";
    String Tan = "Tan";
    String Teal = "Teal";
    String Thistle = "Thistle";
    String Tomato = "Tomato";
    String Turquoise = "Turquoise";
    String Violet = "Violet";
    String Wheat = "Wheat";
    String White = "White";
    String WhiteSmoke = "WhiteSmoke";
    String Yellow = "Yellow";
    String YellowGreen = "YellowGreen";
}
