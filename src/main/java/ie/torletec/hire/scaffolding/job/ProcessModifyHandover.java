/*
 * Handles changes to a handover contract. Completing it marks the contract suspended before the
 * parent's completion runs. Every rental line it adds is flagged as needing dimensions. The
 * constructor with arguments binds the given contract through setDocument.
 */
package ie.torletec.hire.scaffolding.job;

import ie.torletec.hire.Chead;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.scaffolding.data.ScaffoldingDocket;

public class ProcessModifyHandover extends ProcessModifyContract
{
	private ScaffoldingDocket _docket = null;
	
	public ProcessModifyHandover()
	{
		super();
	}
	
	public ProcessModifyHandover(Chead c, ScaffoldingDocket doc)
	{
		super();
		this.setDocument(c);
		_docket = doc;
	}
		
	public void completeProcess()
	{
		this.setSuspended(true);
		super.completeProcess();
	}
	
	public RentalLine addNewRental()
	{
		RentalLine l = super.addNewRental();
		l.setDimensionsRequired(true);
		return l;
	}
}
