/*
 * Builds a log prefix naming an adapter input's file: a file Foo with extension txt yields "
 * [Foo.txt] : ".
 */
package com.midadex.framework.utilities.log;

import com.midadex.framework.core.IAdapterInput;

public class LogUtils 
{
    public static String getLocationLog
    (
        final IAdapterInput source
    )
    {
        final StringBuilder log = new StringBuilder();
        
        log.append(" [");
        log.append(source.getFileName());
        log.append(".");
        log.append(source.getExtension());
        log.append("] : ");
        
        return log.toString();
    }
}
