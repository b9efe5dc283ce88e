package com.ab.util;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * The exception to wrap those exceptions which should not be thrown by
 * database/OS/programming error.
 * 
 */
public class NestedRuntimeException extends RuntimeException {
	// ////////////// Variables ////////////////
	private static Logger logger = Logger.getLogger(NestedRuntimeException.class);
	private Throwable t;

	// ////////////// Constructors ///////////////

	public NestedRuntimeException() {
		super();
	}

	/**
	 * The constructor by given the nested exception.
	 * @param t the nested exception
	 */
	public NestedRuntimeException(Throwable t) {
		// This calls t.getMessage(), so passing null throws NullPointerException here.
		super(t.getMessage());
		this.t = t;
	}

	public NestedRuntimeException(String message) {
		super(message);
	}

	/**
	 * The constructor by given two parameters.
	 * @param message the message
	 * @param t the nested exception
	 */
	public NestedRuntimeException(String message, Throwable t) {
		// The nested exception is not passed to super, so getCause() stays null. The overrides
		// below print the nested trace instead.
		this(message);
		this.t = t;
	}

	// ///////////// Interface //////////////

	/**
	 * Return the root cause: the nested exception if there is one, otherwise
	 * this exception.
	 * @return the root cause.
	 */
	public Throwable getRootCause() {
		// Only one level is unwrapped. A nested exception that wraps another is returned as is.
		return t != null ? t : this;
	}

	// ////////// Overridden ///////////////
	public void printStackTrace() {
		// This trace comes first, then a marker line, then the nested trace. This overload writes
		// both to System.err.
		super.printStackTrace();
		if (t != null) {
			System.err
					.println("--- NestedRuntimeException: Nested exception stack trace ---");
			t.printStackTrace();
		}
	}

	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);
		if (t != null) {
			s
					.println("--- NestedRuntimeException: Nested exception stack trace ---");
			t.printStackTrace(s);
		}
	}

	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);
		if (t != null) {
			s
					.println("--- NestedRuntimeException: Nested exception stack trace ---");
			t.printStackTrace(s);
		}
	}
}
