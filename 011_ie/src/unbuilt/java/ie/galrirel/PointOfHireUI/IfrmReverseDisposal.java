package ie.galrirel.PointOfHireUI;

import ie.torletec.hire.ProcessReverseDisposal;

public class IfrmReverseDisposal extends IfrmDisposal 
{
	protected static String PAGENAME;
	static{
		// This class's own key, hiding IfrmDisposal's, so the disposal screen keeps its key and
		// neither screen reuses the other's open frame.
		PAGENAME = "ie.galrirel.PointOfHireUI.IfrmReverseDisposal";
	}
	
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	 
	/**
	 * Same flow as the parent, but each row is a reverse disposal.
	 */
	public void handleNew()
	{		
		ProcessReverseDisposal disposal = new ProcessReverseDisposal();
		
		DlgDisposal dlgDisposal = new DlgDisposal(disposal);
		dlgDisposal.setLocationRelativeTo(this);
		dlgDisposal.show();
		if(dlgDisposal.getReturnStatus() == 1)
		{
			thisProcessDisposalBatch.addDisposal(disposal);
			thisProcessDisposalBatch.addRowToModel(disposal);
		}
	}
}
