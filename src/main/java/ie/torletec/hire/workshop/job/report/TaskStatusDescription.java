/*
 * Turns a numeric task status into display text for job reports, with some values wrapped in
 * <b><i> HTML tags. The set of wording is chosen once per instance from the configured mode:
 * default (Not Done and Done, or Checked and Changed), pass or fail, or five check states. An
 * unknown mode falls back to the default set. getDescription returns an empty string unless the
 * modal-object report style is turned off and the mobile description is turned on. A status with
 * no case in the chosen set also gives an empty string.
 */
package ie.torletec.hire.workshop.job.report;

import ie.torletec.configuration.ConfigurationManager;

public class TaskStatusDescription
{

    final int NOTDONE = 0;
    final int YES = 1;
    final int NO = 2;
    final int NONAPPLICABLE = 3;
    
    final int STATUS_2OPTION_PASS = 1;
    final int STATUS_2OPTION_FAIL = 0;
    
    final int STATUS_5OPTION_NOTCHECKED = 0;
    final int STATUS_5OPTION_CHECKEDOK = 1;
    final int STATUS_5OPTION_CHECKEDNOTOK = 2;
    final int STATUS_5OPTION_NOTAPPLICABLE= 3;
    final int STATUS_5OPTION_REPLACED= 4;
    
    final int MODE_DEFAULT = NOTDONE;
    final int MODE_2OPTIONS = 1;
    final int MODE_5OPTIONS = 2;
    
    private int SELECTED_TASK_STATUS_DESCRIPTION_MODE = MODE_DEFAULT;
    
    public TaskStatusDescription()
    {
    	// The mode is read once here, so later configuration changes don't affect an instance that
    	// already exists.
    	this.SELECTED_TASK_STATUS_DESCRIPTION_MODE = ConfigurationManager.getSelectedTaskStatusDescriptionMode();
    }
    
    public String getDescription(Integer taskStatus)
	{
    	String description = "";
    	
		// Both configuration flags are checked on every call, unlike the mode.
		if(ConfigurationManager.doNotUseModalObjectJobReportStyle() && !ConfigurationManager.doNotUseMobileTaskStatusDescription())
		{
			description = handleGetDescription(taskStatus);
		}
		
    	return description;
    }

	private String handleGetDescription(final Integer taskStatus)
	{
		String description;
		switch(SELECTED_TASK_STATUS_DESCRIPTION_MODE)
		{
		case MODE_DEFAULT :
			description = handleGetDefaultOptionsDescription(taskStatus);
			break;
		case MODE_2OPTIONS :	
			description = this.handleGet2OptionsDescription(taskStatus);
			break;
		case MODE_5OPTIONS :	
			description = this.handleGet5OptionsDescription(taskStatus);
			break;
		default:
			description = this.handleGetDefaultOptionsDescription(taskStatus);
		}
		
		return description;
	}

	private String handleGetDefaultOptionsDescription(Integer taskStatus)
	{
		String description;
		// Switching on an Integer unboxes it, so a null status would throw NullPointerException.
		switch(taskStatus)
		{
			case NOTDONE :
				description = "<b><i>Not Done</i></b>";
			break;
			case YES :
				// The specific job status setting changes statuses 1 and 2 from Done and Not Done
				// to the highlighted Checked and Changed.
				if(ConfigurationManager.specificjobstatus())
				{	
					description = "<b><i>Checked</i></b>";
				}
				else
				{
					description = "Done";
				}
			break;
			case NO :
				if(ConfigurationManager.specificjobstatus())
				{
					description = "<b><i>Changed</i></b>";
				}
				else
				{
					description = "Not Done";
				}
			break;
			default:
				description = "";
		}
		return description;
	}
    
    private String handleGet2OptionsDescription(final Integer taskStatus)
	{
    	String description;
		switch(taskStatus)
		{
			// In pass or fail mode, 0 is the highlighted FAIL and 1 is PASS. Any other status,
			// such as 2, gives an empty string.
			case STATUS_2OPTION_FAIL :
				description = "<b><i>FAIL</i></b>";
			break; 
			case STATUS_2OPTION_PASS:
				description = "PASS";
			break;
			default:
				description = "";
		}
    	return description;
	}

    private String handleGet5OptionsDescription(final Integer taskStatus)
	{
    	String description;
		switch(taskStatus)
		{
		// Only the failing or unchecked states are highlighted; OK, not applicable and replaced
		// are plain text.
		case STATUS_5OPTION_NOTCHECKED :
			description = "<b><i>Not Checked</i></b>";
		break;
		case STATUS_5OPTION_CHECKEDOK :
			description = "CHECKED OK";
		break;
		case STATUS_5OPTION_CHECKEDNOTOK :
			description = "<b><i>Checked Not OK</i></b>";
		break;
		case STATUS_5OPTION_NOTAPPLICABLE :	
			description = "Not Applicable";
		break;
		case STATUS_5OPTION_REPLACED :	
			description = "Replaced";
		break;
				
		default:
			description = "";		
		}
		
		return description;
	}
    
}
