package ie.torletec.hire.report;

import ie.galrirel.JData.JDataRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 *
 *Manages/loads report templates.
 *
 *Report handles are mapped to template resources through a properties file, with a second
 *properties file holding the mappings for the default templates.
 *
 */
public class DMReportManager
{
	private static Properties _reportMap = null;
	private static Properties _defReportMap = null;
	
	/**
	 * Both maps are filled once, at class load. A missing properties resource leaves its map
	 * empty. A read failure ends class initialisation with an unchecked exception.
	 */
	static
	{
		//Read the properties file for mappings
		_reportMap = new Properties();
		URL url = DMReportManager.class.getResource("/ie/torletec/hire/report/template/dmtemplate.properties");
		try
		{
			if (url !=null)
			{
				InputStream in = url.openStream();
				_reportMap.load(in);
			}
		}
		catch (IOException e)
		{
			throw new JDataRuntimeException("Error loading template mappings");
		}
				
		//Read the properties file for defaults
		_defReportMap = new Properties();
		url = DMReportManager.class.getResource("/ie/torletec/hire/report/template/dflt/dmtemplate.properties");
		try
		{
			if (url !=null)
			{
				InputStream in = url.openStream();
				_defReportMap.load(in);
			}
		}
		catch (IOException e)
		{
			throw new JDataRuntimeException("Error loading default template mappings");
		}
	}
	
	/**
	 * Static access only.
	 */
	private DMReportManager(){};
	
	/**
	 * Get the report template for the specified resource.
	 * First we look for a template matching the report mapping. If no mapping is found, 
	 * the default template is returned.
	 */
	public static DMReportTemplate getTemplate(String reportHandle)  throws DMTemplateNotFoundException
	{
		// A handle found in the custom map never falls back to the default map; a failed load is
		// reported instead.
		String res = _reportMap.getProperty(reportHandle);
		
		if (res !=null)
		{
			try
			{
				return loadTemplate(res);
			}
			catch (IOException e)
			{
				throw new DMTemplateNotFoundException(reportHandle, "Error loading template");
			}
		}
		
		//Try the default
		return getDefaultTemplate(reportHandle);
	}
	
	/**
	 * Get the default template for the specified resource.
	 */
	public static DMReportTemplate getDefaultTemplate(String reportHandle)  throws DMTemplateNotFoundException
	{
		String res = _defReportMap.getProperty(reportHandle);
		
		if (res !=null) //Look for exact match first
		{
			try
			{
				return loadTemplate(res);
			}
			catch (IOException e)
			{
				throw new DMTemplateNotFoundException(reportHandle, "Error loading template");
			}
		}
		
		// Reached only when the default map has no entry for the handle.
		throw new DMTemplateNotFoundException(reportHandle, "No mapping for template");
	}
	
	/**
	 * A resource that cannot be found is reported by its resource path, not by the report handle.
	 */
	private static DMReportTemplate loadTemplate(String res) throws IOException, DMTemplateNotFoundException
	{
		URL u = DMReportManager.class.getResource(res);
		if (u !=null)
		{
			return new DMReportTemplate();
		}
		else
		{
			throw new DMTemplateNotFoundException("Resource not found '" + res + "'");
		}
	}
}
