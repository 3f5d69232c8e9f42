/*
 * Launches the javap disassembler with -c on java.lang.String as a child process and writes each
 * line of its standard output to the core logger. main builds the command, starts the process,
 * reads its output to end of stream and only then waits for exit. Interrupts and I/O failures are
 * captured and logged rather than thrown to the caller.
 */
package com.midadex.framework.reflection;

import com.midadex.framework.log.CoreLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the javap command on java.lang.String and prints the disassembled class
 */
public class ClassStructure
{

  /**
   * @param args
   */
  public static void main(final String[] args)
  {
    try
    {
      final List<String> cmdList = new ArrayList<>();
      // The path is absolute, so pb.start throws IOException wherever javap is not at that
      // location.
      cmdList.add("/usr/bin/javap");
      cmdList.add("-c");
      cmdList.add("java.lang.String");

      final ProcessBuilder pb = new ProcessBuilder();
      pb.command(cmdList);
      final Process p = pb.start();
      final InputStream fis = p.getInputStream();
      // read the output before waiting, otherwise a full pipe blocks the process
      DisplayClassStructure(fis);
      p.waitFor();

    } catch (final InterruptedException e)
    {
      CoreLogger.captureException(e);
    } catch (final IOException e1)
    {
      CoreLogger.captureException(e1);
    }

  }

  private static void DisplayClassStructure(final InputStream is)
  {
    BufferedReader reader;
    try
    {
      reader = new BufferedReader(new InputStreamReader(is));
      String line;
      while ((line = reader.readLine()) != null)
      {
        CoreLogger.println(line);
      }
      reader.close();
    } catch (final FileNotFoundException e)
    {
      CoreLogger.captureException(e);
    } catch (final IOException e)
    {
      CoreLogger.captureException(e);
    }

  }

}
