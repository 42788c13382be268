/*
 * Wraps a PanelInvoice in a dialog that edits one ProcessPurchaseInvoice and records how it was
 * closed. initComponents creates and places the panel, so it must run before init, which gives the
 * invoice to the panel and wires the buttons. OK while editable saves the screen values and closes
 * with RET_OK unless saveFromScreen throws JDataUserException. OK while read-only, Cancel and the
 * window's close box all close with RET_CANCEL. Callers read getReturnStatus afterwards.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JFrame;

public class DlgInvoice extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;
	private boolean editable = true;
	/**
	 * Package-visible; created in initComponents, and both init and setEditable dereference it.
	 */
	PanelInvoice panelInvoice;
	
	public DlgInvoice(ProcessPurchaseInvoice invoice)
	{
		initComponents();
		init(invoice);
		setPreferredSize(750, 600);
	}
	
	
	/**
	 * Read-only mode hides Cancel and leaves OK as a close that reports RET_CANCEL.
	 */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
		this.panelInvoice.setEditable(editable);
		if (editable)
		{
			this.setActions(new Action[]{this.OK_ACTION, this.CANCEL_ACTION}, false);
		}
		else
		{
			this.setActions(new Action[]{this.OK_ACTION}, false);
		}
	}
	
	
	private void initComponents()
	{
		this.panelInvoice = new PanelInvoice();
		getContentPane().setLayout(new GridBagLayout());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;	
		gridBagConstraints.insets = new Insets(5, 5, 3, 5);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;

		getContentPane().add(panelInvoice, gridBagConstraints);

		pack();
	} 
	
	public void init(ProcessPurchaseInvoice invoice)
	{
		this.panelInvoice.setPInvoice(invoice);
		
        setTitle("Invoice Data Entry");
        this.setActions(new Action[]{this.OK_ACTION, this.CANCEL_ACTION}, false);
        this.addActionListener( new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
        		if ( isEventFiredByAction(e, OK_ACTION) )
        		{
        			if (editable)
        				handleOK();
        			else
        				doClose(RET_CANCEL);
        		}
        		else if ( isEventFiredByAction(e, CANCEL_ACTION) )
        		{
        			doClose(RET_CANCEL);
        		}
        	}
        });

        // Sends the close box through doClose, giving it the same RET_CANCEL result as the Cancel
        // button.
        this.addWindowListener( new WindowAdapter()
        {
        	public void windowClosing(WindowEvent e)
        	{
        		doClose(RET_CANCEL);
        	}
        });

	}
	
	
	private void handleOK()
	{
		try
		{
			this.panelInvoice.saveFromScreen();
		}
		catch(JDataUserException e)
		{
			// Returning here leaves the dialog open with the entered values so the user can fix
			// them and press OK again.
			Helper.errorMessage(this, e, "Cannot save");
			return;
		}
		doClose(RET_OK);
	}

	private void doClose(int retStatus)
	{
		this.returnStatus = retStatus;
		this.setVisible(false);
		this.dispose();
	}
	
	public int getReturnStatus() 
	{
		return this.returnStatus;
	}



}
