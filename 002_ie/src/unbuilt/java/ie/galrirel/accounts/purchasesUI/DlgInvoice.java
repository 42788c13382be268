/*
 * Shows a supplier ledger entry from a ProcessPLedger in a PanelSupplierInvoice, as an invoice
 * when the ledger mode is 1 and as a credit note otherwise. On OK it saves the panel when
 * editable. For invoices it then settles the pass flag from the system default, and where
 * configuration allows, an InvoicePassDialog may override it and add a query note. Invoices that
 * end up passed are appended to the caller's list. ok() reports whether that whole path finished,
 * and Cancel or closing the window leaves it false.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteGroup;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.ProcessCreateQuery;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Action;

/**
 * Invoice dialogue.
 */
public class DlgInvoice extends DCSDialog
{
	private Action[] actions;
	
	/**
	 * Set to true only on the last step of handleOK, after saving and pass handling have both
	 * succeeded.
	 */
	private boolean ok = false;
	
	private boolean editable = true;
	
	/**
	 * Belongs to the caller and is only appended to. It must not be null whenever a mode-1 invoice
	 * is passed.
	 */
	private List passedInvoices;
	
	private PanelSupplierInvoice panelSupplierInvoice;
	
	
	public DlgInvoice(ProcessPLedger ledger, List passedInvoices)
	{
		initComponents();
		init(ledger);
		this.passedInvoices = passedInvoices;
		// Overrides the size from init's pack with 750x600. The minimum size stays the packed size
		// set in init.
		setSize(750,600);
	}
	
	
	public void init(ProcessPLedger ledger)
	{
		panelSupplierInvoice.setPLedger(ledger);
		
		// mode 1 is an invoice, anything else a credit note
		if(ledger.getMode() == 1)
			this.setTitle("Invoice");		
		else
		{
			this.setTitle("Credit Note");
			// Credit notes have no due date, so the field is hidden for every mode except 1.
			panelSupplierInvoice.setDueDateVisible(false);
		}
				
		actions = new Action[] { OK_ACTION, CANCEL_ACTION };
		super.setActions(actions, false);
							 
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{				
				// Cancel disposes without touching ok, so ok() stays false.
				if(isEventFiredByAction(e, CANCEL_ACTION))
					dispose();
				else if(isEventFiredByAction(e, OK_ACTION))					
					handleOK();
			}
		});

		super.makeCancellable(this.getButtonForAction(CANCEL_ACTION));
		getRootPane().setDefaultButton(this.getButtonForAction(OK_ACTION));	
		
		this.getButtonForAction(OK_ACTION).setName("btnOKaction");
		this.getButtonForAction(CANCEL_ACTION).setName("btnCANCELaction");
		
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		pack();
		// Fixes the minimum at the packed size, so the window can never be made smaller than the
		// panel needs.
		setMinimumSize(getSize());
		setResizable(false);
	}

	
	/**
	 * When false, handleOK skips saving and goes straight to the pass-flag handling.
	 */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
		this.panelSupplierInvoice.setEditable(editable);
	}
	
	
	private void initComponents() {//GEN-BEGIN:initComponents
		panelSupplierInvoice = new PanelSupplierInvoice();
		GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		getContentPane().add(panelSupplierInvoice, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	
	public boolean ok()
	{
		return ok;
	}
	
	
	private void handleOK()
	{
		if(this.editable)
		{
			try
			{
				panelSupplierInvoice.saveFromScreen();
			}
			catch (JDataUserException e)
			{
				// Save errors are shown to the user, and returning keeps the dialog open with ok
				// still false.
				Helper.errorMessage(this, e, "Cannot save");
				return;
			}
			catch (ie.galrirel.accounts.purchasesUI.PanelSupplierInvoice.InvalidRefException isre)
			{
				// Returns without a message here, leaving the dialog open. Any notice to the user
				// comes from the panel.
				return;
			}
			catch (ie.galrirel.accounts.purchasesUI.PanelSupplierInvoice.MissingRefException msre)
			{
				return;
			}
		}
		
		// Only invoices, mode 1, go through pass handling. Credit notes go straight to ok = true.
		if(panelSupplierInvoice.getProcessPLedger().getMode() == 1)
		{
			boolean passInvoice = SystemConfiguration.getDefaultInvoicePassedFlag();

			//
			// Allow the invoice pass flag to be overridden
			//
			if(SystemConfiguration.isOverrideInvoicePassFlagAllowed())
			{
				// passed() and getQuery() are read as soon as setVisible returns, and the user's
				// choice replaces the default.
				InvoicePassDialog dlg = new InvoicePassDialog(passInvoice);
				dlg.setVisible(true);
				
				passInvoice = dlg.passed();
				
				// A non-empty query creates a note group, links it to the ledger and marks the
				// query active with 1. A null or empty query changes nothing.
				if(dlg.getQuery() != null 
					&& dlg.getQuery().length() > 0)
				{
					NoteGroup note = (NoteGroup)new ProcessCreateQuery(dlg.getQuery()).runProcess();
					
					this.panelSupplierInvoice.getPLedger().setQueryNoteGroup(note.getNoteGroup());
					this.panelSupplierInvoice.getPLedger().setQueryActive(1);
				}
			}

			if(passInvoice)
				passedInvoices.add(panelSupplierInvoice.getPLedger());
		}
			
		ok = true;
		dispose();
	}
}
