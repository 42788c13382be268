package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteGroup;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.ProcessCreateQuery;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.common.DCSDialog;

import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Action;

/**
 * The DlgInvoice panel extends DCSDialog and is used to display the
 * information associated with a single supplier invoice and its associated Purchase ledger.
 *
 * 
 */
public class DlgInvoice extends DCSDialog
{
	private Action[] actions;
	private boolean ok = false, editable = true;
	private List passedInvoices;
	private PanelSupplierInvoice panelSupplierInvoice;
	
	/** Construct and initialise this dialog. */
	public DlgInvoice(ProcessPLedger ledger, List passedInvoices)
	{
		super();
		initComponents();
		init(ledger);
		// Passed invoices are added straight into the caller's list, so the caller sees them once
		// the dialog closes.
		this.passedInvoices = passedInvoices; // a reference is good enough for this
		setSize(750, 650);
	}
		
	/** Actually does the setting up of the GUI. */
	public void init(ProcessPLedger ledger)
	{
		// Mode 1 is treated as an invoice. Every other mode is handled as a credit note, which
		// hides the due date.
		this.panelSupplierInvoice.setPLedger(ledger);

		// Tune titling and actions specific to Invoice or Credit Note
		if(ledger.getMode() == ProcessPLedger.MODE_INVOICE)
			setTitle("Invoice");
		else
		{
			setTitle("Credit Note");
			this.panelSupplierInvoice.setDueDateVisible(false);
		}

		this.actions=new Action[] { OK_ACTION, CANCEL_ACTION };
		super.setActions(this.actions, false);
		super.addActionListener(
	        new java.awt.event.ActionListener() 
	        {
	            public void actionPerformed(java.awt.event.ActionEvent e) 
	            {
	                if (isEventFiredByAction(e, CANCEL_ACTION)) 
	                {
	                    DlgInvoice.this.dispose();
	                } 
	                else 
	                if (isEventFiredByAction(e, OK_ACTION)) 
	                {
	                    handleOK();
	                }
	            }
	        }
	    );
	    
	    // make close button cancellable
	    super.makeCancellable(getButtonForAction(CANCEL_ACTION));
	    getRootPane().setDefaultButton(getButtonForAction(OK_ACTION)); // handles default <ENTER> button too

		
	    // make each of the buttons have a name, so tester app can differentiate
	    getButtonForAction(this.OK_ACTION).setName("btnOKaction");
	    getButtonForAction(this.CANCEL_ACTION).setName("btnCANCELaction");
	    
		// Closing the window leaves ok() false, so the caller treats it as a cancel.
		addWindowListener(new java.awt.event.WindowAdapter() 
		{
			public void windowClosing(WindowEvent evt)  
			{
				DlgInvoice.this.setVisible(false);
				DlgInvoice.this.dispose();
			}
			
		});
		
		pack();
		// The constructor sets the size to 750x650 after this, so the minimum is the packed size,
		// not the final one.
		setMinimumSize(this.getSize());
		setResizable(false);
	}
	
	/**
	 * When not editable, OK skips saving the screen, but an invoice still goes through the pass
	 * decision.
	 */
	public void setEditable(boolean e) 
	{ 
		editable = e; 
		panelSupplierInvoice.setEditable(e);
	}

	/** This private method is called from within the constructor to initialise the form.
	  */
	private void initComponents()//GEN-BEGIN:initComponents
	{
        panelSupplierInvoice = new PanelSupplierInvoice();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        getContentPane().add(panelSupplierInvoice, gridBagConstraints);

        pack();
	}//GEN-END:initComponents


	/**
	 * True only once handleOK has finished without a save failure.
	 */
	public boolean ok()
	{
		return this.ok;
	}
	

	/**
	 * Saves the data on screen to the ledger and, for invoices, decides whether the invoice is passed.
	 */
  	private void handleOK()
	{
		if(editable)
		{
			try
			{
				// On any of the three failures the dialog stays open with ok() false. Only
				// JDataUserException shows a message here.
				panelSupplierInvoice.saveFromScreen();
			}
			catch(JDataUserException e)
			{
				Helper.errorMessage(this, e, "Cannot save");
				return;
			}
			catch(PanelSupplierInvoice.InvalidRefException isre)
			{
				return;
			}
			catch(PanelSupplierInvoice.MissingRefException msre)
			{
				return;
			}
		}
		// Only invoices are passed. Credit notes go straight to ok.
		if(this.panelSupplierInvoice.getProcessPLedger().getMode() == ProcessPLedger.MODE_INVOICE)
		{
			// The configured default applies unless overriding is allowed, in which case the
			// user's choice replaces it.
			boolean passInvoice = SystemConfiguration.getDefaultInvoicePassedFlag();
			if(SystemConfiguration.isOverrideInvoicePassFlagAllowed())
			{
				InvoicePassDialog dlg = new InvoicePassDialog(passInvoice);
				dlg.setVisible(true);
				passInvoice = dlg.passed();
				// Non-empty query text creates a query note group and marks the ledger's query
				// active.
				if((dlg.getQuery() != null) && (dlg.getQuery().length() > 0))
				{
					NoteGroup note = (NoteGroup) 
						new ProcessCreateQuery(dlg.getQuery()).runProcess();
					this.panelSupplierInvoice.getPLedger().setQueryNoteGroup(note.getNoteGroup());
					this.panelSupplierInvoice.getPLedger().setQueryActive(1);
				}
			}
			// A passed invoice is queued in the caller's list. Otherwise the ledger is flagged as
			// not passed.
			if(passInvoice == true)
				passedInvoices.add(this.panelSupplierInvoice.getPLedger());
			else	this.panelSupplierInvoice.getPLedger().setPassed(false);
		}
		this.ok = true;

		this.dispose();
	}
}
