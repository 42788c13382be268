/*
 * Checked base exception for report template failures, with optional message and cause.
 */
package ie.torletec.hire.report;

public class DMTemplateException extends Exception
{
	public DMTemplateException()
	{
	}
	public DMTemplateException(String msg)
	{
		super(msg);
	}
	
	public DMTemplateException(String msg, Throwable t)
	{
		super(msg, t);
	}
}
