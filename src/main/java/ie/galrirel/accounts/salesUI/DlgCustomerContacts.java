package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Dialog for maintaining a customer's contacts through PanelContacts. Once the list has entries,
 * OK is enabled and Cancel disabled, so with contacts present the buttons allow only OK.
 */
public class DlgCustomerContacts extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	private int returnStatus = RET_CANCEL;
	
	private Customer myCustomer = null;
	
    public DlgCustomerContacts(Customer aCustomer)
    {
        initComponents();
        setPreferredSize(570, 270);
        myCustomer = aCustomer;
        init();
    }
    
    private void init()
    {
    	//Now create the list of Actions which DCSDialog will consume/map to Buttons
    	//This also sets up keystrokes 'automatically'
		Action[] actions = new Action[] 
		{
			OK_ACTION,
			CANCEL_ACTION
		};
		super.setActions(actions);
	
		//This Listener is notified of any button-click on the Dialog
		super.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Both buttons close the dialog; only the recorded status differs.
					if(DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
						doClose(RET_CANCEL);
		        	else if(DCSDialog.isEventFiredByAction(e, OK_ACTION))
						doClose(RET_OK);
				}			
			});
		//OK stays disabled until the contact list has entries
		getButtonForAction(OK_ACTION).setEnabled(false);
		// Set last, after OK is disabled. Property changes fired while the dialog is not yet
		// visible are ignored below.
		panelContacts.setContactable(myCustomer);
		boolean enable = panelContacts.getListSize() > 0;
		getButtonForAction(OK_ACTION).setEnabled(enable);
		getButtonForAction(CANCEL_ACTION).setEnabled(!enable);
    }
    
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    public int getReturnStatus()
    {
        return returnStatus;
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        panelContacts = new PanelContacts();
        
        getContentPane().setLayout(new GridBagLayout());
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        
        panelContacts.setMinimumSize(new Dimension(560, 200));
        panelContacts.setPreferredSize(new Dimension(560, 200));
        panelContacts.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                panelContactsPropertyChange(evt);
            }
        });
        
        getContentPane().add(panelContacts, new GridBagConstraints());
        
        pack();
    }//GEN-END:initComponents
    
    //we need to listen for changes to the size of the contact list so 
    //we can disable/enable the OK button accordingly.
    private void panelContactsPropertyChange(PropertyChangeEvent evt)
    {
    	// Events before the dialog is shown are ignored; init() sets the initial button state
    	// from the contact list instead.
    	if(isVisible())
    	{
    		boolean enable = panelContacts.getListSize() > 0;
    		getButtonForAction(OK_ACTION).setEnabled(enable);
    		getButtonForAction(CANCEL_ACTION).setEnabled(!enable);
    	}
    }
    
    
    private PanelContacts panelContacts;

    public static void main(String[] args)
    {
        new DlgCustomerContacts(null).show();
    }
}
