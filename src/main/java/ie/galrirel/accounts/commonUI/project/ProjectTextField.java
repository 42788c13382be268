/*
 * Text field that acts as a Projectable by remembering a WsJob and showing that job's number as
 * its value. Both init methods do nothing.
 */
package ie.galrirel.accounts.commonUI.project;

import ie.torletec.hire.workshop.data.WsJob;

import javax.swing.JFormattedTextField;

public class ProjectTextField 
		extends 	JFormattedTextField 
		implements 	Projectable 
{
	private WsJob		wsJob    			= null;
	
	
	/**
	* @see java.lang.Object#finalize()
	*/
	protected void finalize() throws Throwable
	{
		super.finalize();
		wsJob = null;
	}
	
	
	/**
	* @see ie.galrirel.accounts.commonUI.site.Initialisable#init(boolean)
	*/
	public void init(boolean callingObjectIncludeBlank)
	{
	}
	
	
	
	/**
	* @see ie.galrirel.accounts.commonUI.site.Initialisable#init()
	*/
	public void init()
	{
	}
	
	
	public ProjectTextField(){
		super();
	}
	
	
	public ProjectTextField(WsJob aJob){
		super();
		wsJob = aJob;
	}
	
	
	/**
	 * aJob must be non-null, because its job number is read straight away. getProject returns the
	 * same object.
	 */
	public void setProject(WsJob aJob){
		this.wsJob = aJob;
		setValue(wsJob.getJobNumber());
	}
	
	
	public WsJob getProject(){
		return wsJob;
	}
	
	
	
	
}
