/*
 * The wrapper keeps the original throwable and forwards its message, cause, stack trace, printing,
 * equality and hashing to it, so logs and handlers see the original rather than the wrapper.
 */
package ie.galrirel.JData;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Wraps a throwable in an unchecked exception and delegates to it, so that it
 * can be thrown from Swing callbacks that do not declare exceptions.
 */
public class WrappedException extends RuntimeException
{
	private Throwable base = null;

	/**
	 * Wrap this.
	 */
	public WrappedException(Throwable e)
	{
		// The delegating methods dereference base, so e must not be null.
		base = e;
	}
	
	public boolean equals(Object obj)
	{
		return base.equals(obj);
	}
	
	public void setStackTrace(StackTraceElement[] stackTrace)
	{
		base.setStackTrace(stackTrace);
	}
	
	public void printStackTrace(PrintWriter s)
	{
		base.printStackTrace(s);
	}
	
	public void printStackTrace(PrintStream s)
	{
		base.printStackTrace(s);
	}
	
	/**
	 * Attaches the cause to base, not to the wrapper; Throwable accepts a cause only once, so a
	 * base that already has one rejects it.
	 */
	public Throwable initCause(Throwable cause)
	{
		return base.initCause(cause);
	}
	
	public String toString()
	{
		return base.toString();
	}
	
	protected Object clone() throws CloneNotSupportedException
	{
		Object retValue;

		retValue = super.clone();
		return retValue;
	}
	
	/**
	 * Kept on the superclass: the Throwable constructor calls fillInStackTrace before base is
	 * assigned, so forwarding it here would dereference null.
	 */
	public Throwable fillInStackTrace()
	{
		return super.fillInStackTrace();
	}
	
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public Throwable getCause()
	{
		return base.getCause();
	}
	
	public String getLocalizedMessage()
	{
		return base.getLocalizedMessage();
	}
	
	public String getMessage()
	{
		return base.getMessage();
	}
	
	/**
	 * The wrapper's own trace, captured at construction, is hidden; callers see where base was
	 * created.
	 */
	public StackTraceElement[] getStackTrace()
	{
		return base.getStackTrace();
	}
	
	public int hashCode()
	{
		return base.hashCode();
	}
	
	public void printStackTrace()
	{
		base.printStackTrace();
	}

	/**
	 * Just accessor.
	 */
	public Throwable getBase()
	{
		return base;
	}

}
