/*
 * Lets the user edit a supplier payment through a PanelSupplierPayment and tells the caller
 * whether it was accepted. The constructor keeps the payment, builds the panel and hands the
 * payment to it. OK gathers the panel's error messages. If there are any, it shows them and leaves
 * the dialog open. Otherwise the panel saves its screen values and the dialog closes with RET_OK.
 * The caller reads getReturnStatus after the dialog has closed, as main does before it completes
 * the payment.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.ProcessModifyPurchasePayment;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;

/**
 * Supplier payment dialogue
 */
public class DlgEditPayment extends DCSDialog
{
	// Return codes
	public final static int RET_CANCEL = 0;
	public final static int RET_OK = 1;
	/**
	 * Starts as RET_CANCEL and is changed only by doClose, so closing through the window frame
	 * reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;	
	private Action[] actions;

	private ProcessPurchasePayment payment;
	private PanelSupplierPayment pnlSupplierPayment;


	public DlgEditPayment(ProcessPurchasePayment aPayment)
	{
		// Must be set before init runs, because init passes it straight to the panel.
		payment = aPayment;
		
		// initComponents has to come first because init uses pnlSupplierPayment, which is created
		// there.
		initComponents();
		init();
	}
	
	private void init()
	{
		pnlSupplierPayment.setPayment(payment);
		
		actions = new Action[] { CANCEL_ACTION, OK_ACTION };
		super.setActions(actions, true);
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{				
				if(isEventFiredByAction(e, CANCEL_ACTION))
					doClose(RET_CANCEL);
				else if(isEventFiredByAction(e, OK_ACTION))
				{
					// The dialog closes only when validation and saving succeed, so on errors the
					// user keeps what they typed.
					if(handleOK())
						doClose(RET_OK);
				}
			}
		});
		super.makeCancellable(this.getButtonForAction(CANCEL_ACTION));
		// Makes Enter run the OK path, including validation, just like clicking OK.
		getRootPane().setDefaultButton(this.getButtonForAction(OK_ACTION));
		
		// Hides and disposes without calling doClose, so returnStatus keeps its current value.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		pack();
		setResizable(false);
	}
	

	private void initComponents() {//GEN-BEGIN:initComponents
		pnlSupplierPayment = new PanelSupplierPayment();

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Edit Payment");
		getContentPane().add(pnlSupplierPayment, new GridBagConstraints());

		pack();
	}//GEN-END:initComponents
	
	
	/**
	 * Puts a newline before each panel message, so "A" and "B" give "\nA\nB". No messages give an
	 * empty string, which handleOK takes to mean valid.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		
		String[] panelErrorMessages = this.pnlSupplierPayment.getErrorMessages();
		for (int i = 0; i < panelErrorMessages.length; i++)
		{
			result.append("\n");
			result.append(panelErrorMessages[i]);
		}

		return result.toString();
	}
	


	private boolean handleOK()
	{
		String errorMessages = getErrorMessages();
		if(errorMessages.length() > 0)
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
	
	
	/**
	 * The status is stored before dispose so a caller that resumes once the window closes already
	 * sees it.
	 */
	private void doClose(int retStatus)
	{
		this.returnStatus = retStatus;
		
		setVisible(false);
		dispose();
	}

	
	public int getReturnStatus()
	{
		return returnStatus;
	}
	
	public boolean isSupplierVisible()
	{
		return pnlSupplierPayment.isSupplierVisible();
	}

	public void setSupplierVisible(boolean supplierVisible)
	{
		pnlSupplierPayment.setSupplierVisible(supplierVisible);
	}

	public static void main(String args[])
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("swanpo");

		PurchaseLedger pledger = PurchaseLedger.findbyPK(new Integer(1920));
		
		ProcessModifyPurchasePayment aPayment = new ProcessModifyPurchasePayment(pledger);

		DlgEditPayment obj = new DlgEditPayment(aPayment);
		// dispose on either close path fires windowClosed, which ends the process after the status
		// check below.
		obj.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				System.exit(0);
			}
		});

		obj.showMe(false);
		
		// The payment is completed only after the panel has saved its values into it. Anything
		// thrown here is caught and only a blank line is printed.
		if(obj.getReturnStatus() == RET_OK)
		{
			try
			{
				System.out.println(aPayment.getCurrentPayment());
				aPayment.completePayment();
			}
			catch(Throwable t)
			{
				System.out.println("");
			}
		}
	}
}
