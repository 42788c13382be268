/*
 * Subtype of DMTemplateException with no extra state, thrown by DMReportVariable when a string
 * cannot become a value.
 */
package ie.torletec.hire.report;

public class DMTemplateVariableException extends DMTemplateException
{

	public DMTemplateVariableException()
	{
	}

	public DMTemplateVariableException(String msg)
	{
		super(msg);
	}
	public DMTemplateVariableException(String msg, Throwable t)
	{
		super(msg, t);
	}

}
