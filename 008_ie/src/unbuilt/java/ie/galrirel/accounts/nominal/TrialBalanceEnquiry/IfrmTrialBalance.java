package ie.galrirel.accounts.nominal.TrialBalanceEnquiry;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.IfrmEnquiry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Internal frame for the Trial Balance enquiry.
 */
public class IfrmTrialBalance extends IfrmEnquiry 
	implements PropertyChangeListener, ListSelectionListener
{
	
	private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.nominalUI.ifrmNominalTx");
	
	private JPopupMenu popup = null;

	/**
	 * Constructor
	 */
	private IfrmTrialBalance() 
	{
		super(new PnlTrialBalance());		
	}
	
	/**
	 * return an instance of itself 
	 * @return
	 */
	public static IfrmTrialBalance newIFrame()
	{
		return new IfrmTrialBalance();
	}
	
	/**
	 * Initialise the frame
	 */
	public void init()
	{	
		super.init();
	}
	
	/**
	 * Post Load the table
	 */
	protected void postLoad()
	{
		HashMap hmap = null;
		
		hmap = new HashMap();
		hmap.put(new Integer(20), new Integer(300));	
		Helper.fixTable(getTable(), hmap);
		
		Helper.makeColumnInvisible(getTable(), 1);
		Helper.makeColumnInvisible(getTable(), 2);
	}
	
	/**
	 * Property change method for the components in the frame
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
	}

	/**
	 * List selection method for the components in the frame
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting() && e.getSource().equals(getTable().getSelectionModel()))
		{
			firePropertyChange( "enable", null, null);
		}
	}	
}
