/*
 * Subtype of DMTemplateException that also records a template name, readable through
 * getTemplateName; the no-argument constructor leaves that name null.
 */
package ie.torletec.hire.report;

public class DMTemplateNotFoundException extends DMTemplateException
{
	private String _templateName = null;
	
	public DMTemplateNotFoundException()
	{
	}

	public DMTemplateNotFoundException(String template)
	{
		// The one-argument form uses the template name as the exception message as well.
		super(template);
		_templateName = template;
	}
	
	public DMTemplateNotFoundException(String template, String msg)
	{
		super(msg);
		_templateName = template;
	}

	public DMTemplateNotFoundException(String template, String msg, Throwable t)
	{
		super(msg, t);
		_templateName = template;
	}

	public String getTemplateName()
	{
		return _templateName;
	}

}
