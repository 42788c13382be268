/*
 * Dialog for entering or viewing an expense, hosting a single PanelExpense that fills the dialog
 * and does the editing and saving. A constructor builds the layout, then init hands the expense
 * and the list of cheque numbers already used to the panel and wires OK and Cancel. OK saves
 * through the panel when editable and closes with RET_OK; a save error keeps the dialog open.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.ProcessExpense;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class DlgExpense extends DCSDialog
{
		ProcessExpense expense = null;
		private boolean editable = true;
		
		/** Return code from this dialog bos when Cancel button has been pressed */
		public static final int RET_CANCEL = 0;
		/** Return code from this dialog bos when OK button has been pressed */
	    public static final int RET_OK = 1;
	    private int returnStatus = RET_CANCEL;
	    /**
	     * Defaults to an empty list for callers of the one-argument constructor; the two-argument
	     * constructor replaces it before init passes it to the panel.
	     */
	    private List expenseChequeNumbers = new ArrayList();
	    		
	    private DlgExpense() 
	    {
	        initComponents();        
	    }
	   
	    public DlgExpense(ProcessExpense expense) 
	    {        
	        initComponents();
	        init(expense);
	        setPreferredSize(750, 600);
	    }
	    
	    public DlgExpense(ProcessExpense expense, List aChequeNumbers) 
	    {
	    	// Assigned before init so the panel receives the caller's list rather than the empty
	    	// default.
	    	this.expenseChequeNumbers = aChequeNumbers;
	        initComponents();
	        init(expense);
	        setPreferredSize(750, 600);
	    }
	    	    
	    public void init(ProcessExpense expense)
	    {
	    	this.setTitle("Expense Data Entry");
	    	
	    	super.setActions(new Action[]{ OK_ACTION, CANCEL_ACTION }, false);
	    	super.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e)
				{
					if( DCSDialog.isEventFiredByAction(e, OK_ACTION))
					{
						handleOK();
					}
					else if( DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
					{
						doClose(RET_CANCEL);  
					}                
				}
	    	});
	    	
	    	this.panelExpense.setExpense(expense);
	    	this.panelExpense.setChequeNumbersUsed(this.expenseChequeNumbers);
	    }
	    
	    /**
	     * Needs panelExpense, so it only works after construction; when false, OK closes without
	     * saving.
	     */
	    public void setEditable(boolean editable)
	    {
	    	this.editable = editable;
	    	this.panelExpense.setEditable(editable);
	    }
	    	   	     

	    private void initComponents() {//GEN-BEGIN:initComponents
	    	panelExpense = new PanelExpense();
	    	getContentPane().setLayout(new java.awt.GridBagLayout());
	    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	    	java.awt.GridBagConstraints gridBagConstraints1;
	    	gridBagConstraints1 = new java.awt.GridBagConstraints();
	    	gridBagConstraints1.gridx = 0;
	    	gridBagConstraints1.gridy = 0;
	    	gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
	    	// Weights of 1.0 with BOTH fill let the panel take all extra space when the dialog is
	    	// resized.
	    	gridBagConstraints1.insets = new java.awt.Insets(0, 3, 3, 3);
	    	gridBagConstraints1.weightx = 1.0;
	    	gridBagConstraints1.weighty = 1.0;
	    	getContentPane().add(panelExpense, gridBagConstraints1);
	    	
	    	pack();
	    }//GEN-END:initComponents


	    private void doClose(int retStatus) 
	    {
	        returnStatus = retStatus;
	        setVisible(false);
	        dispose();
	    }

	    /**
	     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	     */
	    public int getReturnStatus() {
	        return returnStatus;
	    }
	    
	    private void handleOK()
	    {
	    	// A read-only dialog skips saveFromScreen yet still returns RET_OK, so callers cannot
	    	// tell from the status alone whether anything was saved.
	    	if( this.editable )
	    	{
	    		try
	    		{
	    			this.panelExpense.saveFromScreen();
	    		}
	    		catch (JDataUserException e)
	    		{
					// On a user-level save error the message is shown and the dialog stays open
					// with its status unchanged.
					Helper.errorMessage(this, e, "Cannot save");
					return;
				}
	    	}
	    	
	    	doClose(RET_OK);
	    }
	    
	   
	    private PanelExpense panelExpense;
	}
