package ie.torletec.project.urlmanager;

import ie.galrirel.JData.Configuration;

/**
 * The web addresses of the project screens that run in a browser, read from the configuration
 * (config.ini) keys ServiceCRMURL and JobTimeSheetURL. An unset key gives an empty address.
 */
public class URLManager
{
	public static final String SERVICE_CRM_URL = "ServiceCRMURL";
	public static final String JOB_TIME_SHEET_URL = "JobTimeSheetURL";

	/**
	 * @return the address of the service CRM (enquiries)
	 */
	public String getServiceCRMURL()
	{
		return Configuration.retrieve().getValue(SERVICE_CRM_URL);
	}

	/**
	 * @return the address of the job time sheet
	 */
	public String getJobTimeSheetURL()
	{
		return Configuration.retrieve().getValue(JOB_TIME_SHEET_URL);
	}
}
