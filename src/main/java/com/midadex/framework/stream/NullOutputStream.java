/*
 * Output stream that silently discards every byte written to it.
 */
package com.midadex.framework.stream;

import java.io.IOException;
import java.io.OutputStream;

public class NullOutputStream extends OutputStream
{
   public void write( int x ) throws IOException
   {
   }
}
