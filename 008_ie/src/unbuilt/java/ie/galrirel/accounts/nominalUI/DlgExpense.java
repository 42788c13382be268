/*
 * Provides a dialog around PanelExpense for entering an expense. init sets the title, installs OK
 * and Cancel and hands the expense to the panel. OK saves the panel's fields when the dialog is
 * editable and then closes with RET_OK, while Cancel closes with RET_CANCEL. Callers read the
 * outcome from getReturnStatus after the dialog closes.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.ProcessExpense;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * This dialog is used to process an Expense.
 */
public class DlgExpense extends DCSDialog 
{
	
    ProcessExpense expense =  null;

	
	/**
	 * When false, OK closes without saving the panel.
	 */
	private boolean editable = true;
    
    /**
     * Return code when Cancel was pressed.
     */
    public static final int RET_CANCEL = 0;
    /**
     * Return code when OK was pressed.
     */
    public static final int RET_OK = 1;
    /**
     * Whether Cancel or OK was pressed.
     */
    private int returnStatus = RET_CANCEL;

	
	
    /** Creates new form  */
    private DlgExpense()
    {
        // Builds the layout only; without init, no title, OK/Cancel actions or expense are set.
        initComponents();
    }

	public DlgExpense( ProcessExpense expense )
	{
		initComponents();
		init( expense );
		this.setPreferredSize(750, 600);
	}
    
	public void init(ProcessExpense expense )
	{
		//Set up the title and buttons
		setTitle( "Expense Data Entry" );
		super.setActions( new Action[]{OK_ACTION, CANCEL_ACTION}, false );
		super.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// One listener serves both buttons by checking which action fired the event.
					if( DCSDialog.isEventFiredByAction(e, OK_ACTION) )
						handleOK();
					else if( DCSDialog.isEventFiredByAction(e, CANCEL_ACTION) )
						doClose(RET_CANCEL);
				}
			}
		);
		panelExpense.setExpense(expense);
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
		panelExpense.setEditable(editable);
	}
	
	//================================ GEN-BEGIN - VISUAL EDITOR CODE ===================
	private void initComponents()
	{
		panelExpense = new ie.galrirel.accounts.nominalUI.PanelExpense();
		getContentPane().setLayout(new java.awt.GridBagLayout());
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 3, 3);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelExpense, gridBagConstraints);

		pack();
	}//GEN-END:initComponents
	

	// ------------------------------------------ Private Methods 


	
	/**
	 * Closes the dialog
	 */
	private void doClose(int retStatus)
	{
		// The status is stored before closing so getReturnStatus reports it afterwards; closing
		// from the window frame leaves it at RET_CANCEL.
		returnStatus = retStatus;
		setVisible(false);

		dispose();
	}


	public int getReturnStatus()
	{
		return returnStatus;
	}


	private void handleOK()
	{
		if( editable )
		{
			try
			{
				panelExpense.saveFromScreen();
			}
			catch( JDataUserException e )
			{
				// A save rejected with JDataUserException shows the error and returns, keeping the
				// dialog open with RET_CANCEL still set.
				Helper.errorMessage(this, e, "Cannot save");
				return;
			}
		}
		
		doClose(RET_OK);			
	}
	
	
    private ie.galrirel.accounts.nominalUI.PanelExpense panelExpense;

}
