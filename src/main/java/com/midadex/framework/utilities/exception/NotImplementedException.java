package com.midadex.framework.utilities.exception;

/**
 * A class to represent exceptions for "Not Yet Implemented" code elements.
 */
public class NotImplementedException extends java.lang.RuntimeException
    {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new not implemented exception.
         */
        public NotImplementedException()
            {
            }

        /**
         * Instantiates a new not implemented exception.
         *
         * @param message
         *            the message
         * @param throwable
         *            the throwable
         */
        public NotImplementedException(String message, Throwable throwable)
            {
                // This exception extends RuntimeException, so it is unchecked and methods that
                // throw it need not declare it.
                super(message, throwable);
            }

        /**
         * Instantiates a new not implemented exception.
         *
         * @param message
         *            the message
         */
        public NotImplementedException(String message)
            {
                super(message);
            }

        /**
         * Instantiates a new not implemented exception.
         *
         * @param throwable
         *            the throwable
         */
        public NotImplementedException(Throwable throwable)
            {
                super(throwable);
            }

    }
