package ie.torletec.hire;

/**
 * Edits an existing opportunity, found through the opportunity's find process.
 */
public class ProcessModifyOpportunity extends ProcessNewOpportunity
{
	public ProcessModifyOpportunity()
	{
		super();
		thisFindProcess = new Opportunity().getFindProcess();
		thisFindProcess.setBusinessProcess(this);
		thisQueryHelper = thisFindProcess.getQueryHelper();
		// Marks the document as existing, not new.
		newDocument = false;
	}
}
