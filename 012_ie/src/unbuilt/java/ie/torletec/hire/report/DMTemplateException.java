/*
 * Checked exception that the other exception types here extend, forwarding message and cause to
 * Exception.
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
