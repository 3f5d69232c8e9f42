/*
 * Maps names from parsed model elements to Java forms. Type declarations and definitions become
 * Java class names via convertToJavaType, and every other element name becomes a camel-case
 * variable name via convertToJavaVariableName. stripScope removes a leading "this." or "super."
 * qualifier.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import org.apache.commons.lang3.StringUtils;

public class JavaUtilities implements CoreConstants
{
    // Java Utilities	
	public static String convertToTarget ( String name, ASTElement elem )
	{
		String result;
		if ( elem.testName ( "type-declaration" ) 
			|| elem.testName ( "type-definition" )  )
		{
			result = convertToJavaType ( name );
		}
		else
		{
			result = convertToJavaVariableName ( name );
		}
		return result;
	}

	// Converting to Java-Class-Names	
	public static String convertToJavaType ( String type )
	{
		String name = type;
		// Every input is lowercased, so an unmapped type such as "Customer" comes back as
		// "customer". The five known names match in any case, so "STRING" gives
		// "java.lang.String".
		name = name.toLowerCase ();
		if (name.equals ("integer"))
			name = "java.lang.Integer";
		else
			if (name.equals ("number"))
				name = "java.math.BigDecimal";
			else
				if (name.equals ("indicator"))
					name = "java.lang.Boolean";
				else
					if (name.equals ("string"))
						name = "java.lang.String";
					else
						if (name.equals ("unknown"))
							name = "java.lang.Object";
		return name;						
	}

	// Converting to Java-Variable-Names	
	public static String convertToJavaVariableName ( String name )
	{
		StringBuffer sb = new StringBuffer ();
		char[] chars;
		Character c;
		boolean capsOn = false;
		int p;
		boolean hasLowerCase = false, hasUpperCase = false;
	
		// Mixed case is judged from the second character on, so a capital first letter alone, as
		// in "Name", counts as unmixed and gives "name"; "firstName" keeps its case.
		if (name.length () > 1)
		{
			char[] cs = name.substring(1).toCharArray ();
			for ( Character c1 : cs )
			{
				if (Character.isLowerCase (c1.charValue()))
					hasLowerCase = true;
				else
					if (Character.isUpperCase ( c1 ))
						hasUpperCase = true;
			}
		}		
		chars = name.toCharArray ();
		for (p = 0; p < chars.length; p++)
		{
			c = chars[p];
			// A character not legal in a Java identifier becomes '_' and then acts as a word
			// break.
			if (!Character.isJavaIdentifierPart (c.charValue ()))
				c = '_';		
			// Separators are dropped and capitalise the next character, except a trailing one,
			// which is kept. For example "CUSTOMER_ID" gives "customerId" and "a-b_" gives "aB_".
			if (c.charValue () == '_' || c.charValue () == '-')
			{
				if (p == chars.length - 1)
					sb.append (c);
				else
					capsOn = true;
			}
			else
				if (capsOn)
				{
					sb.append (Character.toUpperCase ( c.charValue () ));
					capsOn = false;
				}
				else
					if (hasLowerCase && hasUpperCase)
						sb.append (c);
					else
						sb.append (Character.toLowerCase ( c.charValue () ));
		}
	
		return sb.toString ();
	}

	public static String stripScope ( String name )
	{
		// Only one leading qualifier is removed, so "this.super.x" gives "super.x".
		if ( name.startsWith ( "this." ) )
			return StringUtils.substringAfter ( name, "this." );			
		if ( name.startsWith ( "super." ) )
			return StringUtils.substringAfter ( name, "super." );			
		return name;		
	}
}
