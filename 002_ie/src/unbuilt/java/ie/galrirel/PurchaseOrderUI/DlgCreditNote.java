/*
 * Wraps a PanelCreditNote in a dialog that edits one ProcessCreditNote and records how it was
 * closed. The constructor lays out the window, hands the credit note to the panel in init, then
 * sizes and packs it. OK saves the panel's screen values through saveFromScreen and closes with
 * RET_OK only if no JDataUserException is thrown. Cancel, or OK while read-only, closes with
 * RET_CANCEL. Callers read getReturnStatus once the dialog has closed.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.ProcessCreditNote;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JFrame;

public class DlgCreditNote extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Starts as RET_CANCEL, so closing with the window's close box, which disposes without going
	 * through doClose, still reports cancel.
	 */
	private int returnStatus = RET_CANCEL;
	private boolean editable = true;
	private PanelCreditNote panelCreditNote;

	public DlgCreditNote(ProcessCreditNote cnote)
	{
		initComponents();
		init(cnote);
		setPreferredSize(750, 600);
		pack();
	}
	
	
	/**
	 * Uses panelCreditNote, which init creates, so call this after construction. Read-only mode
	 * drops the Cancel button and turns OK into a plain close.
	 */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
		this.panelCreditNote.setEditable(editable);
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
		getContentPane().setLayout(new GridBagLayout());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
	} 
	
	public void init(ProcessCreditNote cnote)
	{
		this.panelCreditNote = new PanelCreditNote();
		getContentPane().setLayout(new GridBagLayout());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;	
		gridBagConstraints.insets = new Insets(5, 5, 3, 5);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;

		getContentPane().add(panelCreditNote, gridBagConstraints);
		this.panelCreditNote.setPcnote(cnote);
		
        setTitle("Credit Note Data Entry");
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
        
        // Pressing Enter fires OK, so it saves when the dialog is editable.
        this.getRootPane().setDefaultButton(this.getButtonForAction(this.OK_ACTION));

	}
	   
	private void handleOK()
	{
		try
		{
			panelCreditNote.saveFromScreen();
		}
		catch(JDataUserException e)
		{
			// Returning here keeps the dialog open with the entered values so the user can correct
			// them and retry.
			Helper.errorMessage(this, e, "Cannot save");
			return;
		}
		doClose(RET_OK);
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

}
