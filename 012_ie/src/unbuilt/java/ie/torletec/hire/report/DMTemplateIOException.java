/*
 * Subtype of DMTemplateException that adds no state; its constructors only pass message and cause
 * upward.
 */
package ie.torletec.hire.report;

public class DMTemplateIOException extends DMTemplateException
{

	public DMTemplateIOException()
	{
	}

	public DMTemplateIOException(String msg)
	{
		super(msg);
	}

	public DMTemplateIOException(String msg, Throwable t)
	{
		super(msg, t);
	}

}
