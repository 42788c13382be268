/*
 * Reverses each lodgement in a selected collection inside one database transaction, once an
 * operator with authority confirms. propertyChange stores the selection and enables the action
 * only for a non-empty collection. preGui checks authority and asks for confirmation, nonGui
 * reverses each lodgement, and postGui fires a reload event and reloads the history frame. nonGui
 * needs a collection already stored by propertyChange.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Lodgement;
import ie.galrirel.accounts.sales.ProcessLodgement;
import ie.galrirel.accounts.salesUI.ifrmLodgementHistory;
import ie.galrirel.common.DCSAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;

public class ReverseLodgementAction extends DCSAction implements PropertyChangeListener
{
	private Collection lodgements;
	private ifrmLodgementHistory frame;
	
	public ReverseLodgementAction(ifrmLodgementHistory frame)
	{
		super("Reverse Lodgement");
		this.frame = frame;
	}
	
	public boolean preGui() 
	{
		boolean yes = false;
		// Only operators with authority are asked to confirm; anyone else gets a message and
		// false, so no reversal is attempted.
		if(SystemInfo.getOperator().hasAuthority())
		{
			yes = Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Are you sure you want to reverse this lodgement?", "Confirm...");

			if(!yes)
				return false;
			else
				return true;
		}
		else
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "Sorry this Operator does not have authority to Reverse a Lodgement", "Reversal Not Authorized");
			return false;
		}
	}

	public Object nonGui() 
	{
		boolean success = false;
		
		try
		{
			// All reversals share the RemoveLodgements transaction, and success turns true only
			// after the loop ends, so a failure on any lodgement rolls back the earlier reversals
			// too.
			DBConnection.startTransaction("RemoveLodgements");
			Lodgement lodgement;
			Iterator i = lodgements.iterator();
			while(i.hasNext())
			{
				lodgement = (Lodgement)i.next();
				ProcessLodgement aProcess = new ProcessLodgement(lodgement);
				aProcess.reverse();
			}
			
			success = true;
		}
		catch(JDataUserException user)
		{
			// The checked exception is rethrown wrapped; the finally block still runs with success
			// false and rolls back.
			throw new WrappedException(user);
		}
		finally
		{
			DBConnection.commitOrRollback("RemoveLodgements", success);
		}
		
		return null;
	}
	
	public void postGui() 
	{
		firePropertyChange("reload", null, null);
		frame.reload();
	}

	public void propertyChange(PropertyChangeEvent event) 
	{
		// The action is disabled at the start of each event. A null value returns early and keeps
		// the old collection, though disabled. Any other non-Collection value clears it. One
		// lodgement enables the action; an empty collection leaves it disabled.
		setEnabled(false);
		
		Object object = event.getNewValue();
		
		if(object == null)
			return;
			
		if(object instanceof Collection)
			this.lodgements = (Collection)object;
		else
			this.lodgements = null;
		
		if(lodgements != null && lodgements.size() > 0)
			setEnabled(true);
	}
}
