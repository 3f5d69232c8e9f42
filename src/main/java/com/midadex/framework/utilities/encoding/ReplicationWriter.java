package com.midadex.framework.utilities.encoding;

import java.io.PrintWriter;

/**
 * The Class ReplicationWriter.
 */
public class ReplicationWriter
    {

        /** The print writer. */
        private PrintWriter _printWriter;

        /** The name. */
        private String _name;

        /**
         * Instantiates a new replication writer.
         *
         * @param printWriter
         *            the print writer
         * @param name
         *            the name
         */
        public ReplicationWriter(PrintWriter printWriter, String name)
            {
                // Pairs a PrintWriter with a name. ReplicationWriterArray creates one with a null
                // name.
                _printWriter = printWriter;
                _name = name;
            }

        /**
         * Gets the prints the writer.
         *
         * @return the prints the writer
         */
        public PrintWriter getPrintWriter()
            {
                return _printWriter;
            }

        /**
         * Gets the name.
         *
         * @return the name
         */
        public String getName()
            {
                return _name;
            }

    }
