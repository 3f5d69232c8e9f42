package com.midadex.framework.utilities.encoding;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The Class ReplicationWriterArray.
 */
public class ReplicationWriterArray
    {

        /** The list. */
        ArrayList<ReplicationWriter> list = new ArrayList<>();

        /**
         * Instantiates a new replication writer array.
         *
         * @param printWriter
         *            the print writer
         */
        public ReplicationWriterArray(PrintWriter printWriter)
            {
                // Starts with a single unnamed writer wrapping printWriter.
                list.add(new ReplicationWriter(printWriter, null));
            }

        /**
         * Instantiates a new replication writer array.
         */
        public ReplicationWriterArray()
            {
            }

        /**
         * Adds the.
         *
         * @param replicationWriter
         *            the replication writer
         */
        public void add(ReplicationWriter replicationWriter)
            {
                // Duplicates are not checked, so a writer added twice receives every call twice.
                list.add(replicationWriter);
            }

        /**
         * Flush.
         */
        public void flush()
            {
                // Every method forwards the call to each writer in the order they were added. An
                // empty list turns every call into a no-op.
                for (ReplicationWriter writer : list)
                    {
                        writer.getPrintWriter().flush();
                    }
            }

        /**
         * Prints the.
         *
         * @param string
         *            the string
         */
        public void print(String string)
            {
                for (ReplicationWriter writer : list)
                    {
                        // PrintWriter records I/O errors instead of throwing, so one failing
                        // writer does not stop delivery to the rest.
                        writer.getPrintWriter().print(string);
                    }
            }

        /**
         * Println.
         *
         * @param string
         *            the string
         */
        public void println(String string)
            {
                for (ReplicationWriter writer : list)
                    {
                        writer.getPrintWriter().println(string);
                    }
            }

        /**
         * Append.
         *
         * @param string
         *            the string
         */
        public void append(String string)
            {
                for (ReplicationWriter writer : list)
                    {
                        writer.getPrintWriter().append(string);
                    }
            }

        /**
         * Prints the.
         *
         * @param data
         *            the data, one char per byte (ISO-8859-1)
         */
        public void print(byte[] data)
            {
                for (ReplicationWriter writer : list)
                    {
                        writer.getPrintWriter().print(new String(data, StandardCharsets.ISO_8859_1));
                    }
            }

        /**
         * Prints the.
         *
         * @param p
         *            the p
         */
        public void print(int p)
            {
                for (ReplicationWriter writer : list)
                    {
                        writer.getPrintWriter().print(p);
                    }
            }

        /**
         * Println.
         *
         * @param data
         *            the data, one char per byte (ISO-8859-1)
         */
        public void println(byte[] data)
            {
                for (ReplicationWriter writer : list)
                    {
                        writer.getPrintWriter().println(new String(data, StandardCharsets.ISO_8859_1));
                    }
            }

        /**
         * Close.
         */
        public void close()
            {
                for (ReplicationWriter writer : list)
                    {
                        // Writers stay in the list after closing. PrintWriter ignores later output
                        // to a closed writer and only flags an error.
                        writer.getPrintWriter().close();
                    }
            }

        /**
         * Println.
         */
        public void println()
            {
                for (ReplicationWriter writer : list)
                    {
                        writer.getPrintWriter().println();
                    }
            }

        public ReplicationWriter[] getList()
            {
  		  // Returns a new array, so changing it leaves the list unchanged, though the writers
  		  // themselves are shared.
  		  return list.toArray(new ReplicationWriter[0]);
            }

    }
