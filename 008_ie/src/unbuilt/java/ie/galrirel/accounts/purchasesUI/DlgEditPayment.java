/*
 * Dialog around a supplier payment panel. It loads the given payment into the panel. OK checks the
 * panel's error messages and, if there are none, calls saveFromScreen and closes with RET_OK;
 * Cancel closes with RET_CANCEL. Callers read getReturnStatus once the dialog is hidden.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class DlgEditPayment extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Stays RET_CANCEL unless OK succeeds, so closing through the window frame reads as a cancel.
	 */
	private int returnStatus = RET_CANCEL;

	private Action[] actions;
	private ProcessPurchasePayment payment;
    private PanelSupplierPayment pnlSupplierPayment;
	
	public DlgEditPayment(ProcessPurchasePayment aPayment)
	{
		super();
		payment = aPayment;
		initComponents();
		// init must follow initComponents because it uses the panel created there.
		init();
	}
	
	private void init()
	{
		pnlSupplierPayment.setPayment(payment);
			
		// Configure the Cancel
		actions = new Action[]{CANCEL_ACTION, OK_ACTION};
		super.setActions(actions, true);
		super.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION)){
					doClose(RET_CANCEL);
				}
				else if (DCSDialog.isEventFiredByAction(e, OK_ACTION)){
					if (handleOK())
						doClose(RET_OK);
				}
			}
		});
		// Cancel also gets the dialog's cancel handling through makeCancellable, and OK becomes
		// the default button.
		super.makeCancellable( getButtonForAction( CANCEL_ACTION ) );
		
		// Setup the 'OK'
		getRootPane().setDefaultButton( getButtonForAction(OK_ACTION) );

		// Dispose the dialog when the window is closed
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		pack();
		setResizable(false);
	}
	
	private void initComponents()
	{
		pnlSupplierPayment = new PanelSupplierPayment();
		getContentPane().setLayout(new java.awt.GridBagLayout());
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle( "Edit Payment" );
		getContentPane().add(pnlSupplierPayment, new java.awt.GridBagConstraints());
		pack();
	}
	
	/**
	 * Joins the panel's messages, each prefixed by a newline. An empty array yields "", which
	 * handleOK treats as valid.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		String[] panelErrorMessages;
		
		panelErrorMessages = pnlSupplierPayment.getErrorMessages();
		for (int i = 0; i < panelErrorMessages.length; i++)
		{
			result.append("\n");
			result.append(panelErrorMessages[i]);
		}
		
		return result.toString();
	}
	
	/**
	 * When there are errors, shows them and returns false so the dialog stays open. Otherwise it
	 * calls the panel's saveFromScreen, and the listener then closes with RET_OK.
	 */
	private boolean handleOK()
	{
		String errorMessages = getErrorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
			return false;
		}
		else
		{
			pnlSupplierPayment.saveFromScreen();
			return true;
		}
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

	/**
	 * Supplier visibility is delegated to the panel.
	 */
	public boolean isSupplierVisible()
	{
		return pnlSupplierPayment.isSupplierVisible();
	}
	
	public void setSupplierVisible(boolean supplierVisible)
	{
		pnlSupplierPayment.setSupplierVisible(supplierVisible);
	}
}
