/*
 * Template exception thrown for mapping, file read, write and marshalling failures.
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
