/*
 * Formatted text field that shows the selected WsJob's job number, or a comma-joined list of job
 * numbers, and keeps the job and the job list behind the text.
 */
package ie.torletec.project.ui;

import ie.galrirel.JData.JDataStringFormatter;
import ie.torletec.hire.workshop.data.WsJob;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;

public class ProjectTextField extends JFormattedTextField implements Projectable
{
    private WsJob wsJob = null;
    private List<WsJob> wsJobs = new ArrayList<WsJob>();

    public ProjectTextField()
    {
        super(new JDataStringFormatter());
    }
    
    public ProjectTextField(WsJob aWsJob)
    {
    	super(new JDataStringFormatter());
    	
    	wsJob = aWsJob;
    }
    
    protected void finalize() throws Throwable
    {
        super.finalize();
        wsJob = null;
    }
    
    public void init(boolean includeBlank)
    {
    }
    
    public void init()
    {
    }
    
    public void setProject(WsJob aWsJob)
    {
        wsJob = aWsJob;

        // With no job, the field shows "0" instead of going blank.
        if(wsJob == null)
        {
            setValue("0");
        }
        else
        {
            setValue(aWsJob.getJobNumber());
        }
    }
    
    public WsJob getProject()
    {
        return wsJob;
    }
    
	/**
	 * Joins the job numbers with commas and cuts the trailing comma, so jobs A1 and B2 show as
	 * "A1,B2". An empty list leaves the current text as it was.
	 */
	public void setJobs(List<WsJob> jobs) {
		this.wsJobs = jobs;
		
		StringBuilder description = new StringBuilder("");
		for (WsJob each:wsJobs){
			description.append(each.getJobNumber()).append(",");
		}
		if (description.toString().length() > 0){
			String clippeddescription = description.toString().substring(0,description.toString().length()-1);
			setValue(clippeddescription);
		}
	}
    
    public List<WsJob> getJobs()
    {
        return wsJobs;
    }
}
