/*
 * Reverses each lodgement last received by propertyChange, either as a collection or as a single
 * Lodgement. preGui lets the action go ahead only for an operator who holds the
 * OPERATOR_LODGEMENT_ACTIONS authority and then confirms. nonGui reverses all the lodgements
 * inside one transaction, and postGui fires "reload" and reloads the lodgement history frame.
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
import ie.torletec.authorization.AuthorizationManagerType;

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
        // Returns true only when the operator has the authority and pressed OK; without the
        // authority a message is shown and false is returned.
        if (AuthorizationManagerType.OPERATOR_LODGEMENT_ACTIONS.hasAuthority(SystemInfo.getOperator().getCod()))
        {
            if (Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Are you sure you want to reverse this lodgement?", "Confirm...") == false)
            {
               return false;
            }            
            return true;
        }
        else
        {
            Helper.msgBoxI(Helper.getMasterFrame(), "Sorry this Operator does not have authority to Reverse a Lodgement",
            "Reversal Not Authorized");        
            return false;
        }
    }
    
    public Object nonGui()
	{        
        boolean success = false;
        try
        {
        	try
        	{
        		// One named transaction covers every reversal, and the same name must be passed to
        		// commitOrRollback.
        		DBConnection.startTransaction("RemoveLodgements");
        		Iterator i = lodgements.iterator();
        		while (i.hasNext())
        		{
        			Lodgement lodgement = (Lodgement)i.next();
        			ProcessLodgement aProcess = new ProcessLodgement(lodgement);
        			aProcess.reverse();
        		}
        	}
        	catch (JDataUserException user)
        	{
        		// A JDataUserException is wrapped and rethrown, so success stays false.
        		throw new WrappedException(user);    
        	}
        	// Set only after every lodgement is reversed; an exception partway leaves it false, so
        	// the finally block rolls back the reversals already made as well.
        	success = true;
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
        // The action is disabled first, so a null, unknown or empty value leaves it off; a null
        // value keeps the lodgements stored earlier.
        setEnabled(false);
        Object object = event.getNewValue();
        if (object == null)
        {
            return;
        }
        if (object instanceof Collection)
        {    	
        	lodgements = (Collection)object;
        }
        else if (object instanceof Lodgement)
        {
        	// the history frame passes the single selected lodgement
        	lodgements = java.util.Collections.singletonList(object);
        }
        else
        {
            // Any type other than a Collection or a Lodgement clears the stored lodgements and
            // leaves the action disabled.
            lodgements = null;
        }
        if ((lodgements != null) && (lodgements.size() > 0))
        {    	
            setEnabled(true);
        }
    }
}
