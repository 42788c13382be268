package ie.galrirel.PointOfHireUI;

import ie.torletec.hire.ProcessReverseDisposal;

public class IfrmReverseDisposal extends IfrmDisposal 
{
	static{
		// PAGENAME is the single static field declared in IfrmDisposal; this runs when this class
		// is first loaded and replaces the key that getStringKey returns.
		PAGENAME = "ie.galrirel.PointOfHireUI.IfrmReverseDisposal";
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
