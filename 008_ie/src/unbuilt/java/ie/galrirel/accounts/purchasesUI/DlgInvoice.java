/*
 * Shows a supplier invoice or credit note for a purchase-ledger entry and, on OK, saves it and
 * optionally passes it. Ledger mode 1 means invoice; any other mode is treated as a credit note
 * and hides the due date. For invoices, the pass decision comes from system configuration and may
 * be overridden in an InvoicePassDialog, which can also raise a query note on the ledger. Passed
 * entries are appended to the caller's list, and callers check ok() afterwards.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteGroup;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.ProcessCreateQuery;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;

/**
 * Screen for handling / Creating supplier invoices
 * 
 * @see ProcessPLedger
 */
public class DlgInvoice extends DCSDialog
{
	private Action[] actions;
	/**
	 * Set only at the end of a successful handleOK; Cancel or closing the window leaves it false.
	 */
	private boolean ok = false;
	private boolean editable = true;
	/**
	 * Caller-supplied list that receives passed invoice ledgers. Only handleOK reads it, so
	 * assigning it after init is enough.
	 */
	private List passedInvoices;
	private PanelSupplierInvoice panelSupplierInvoice;
	
	
	public DlgInvoice(ProcessPLedger ledger, List passedInvoices)
	{
		super();
		initComponents();
		init(ledger);
		this.passedInvoices = passedInvoices;
		// Fixed size set after init's pack; init has already set the minimum size to the packed
		// size.
		setSize( 750, 600);
	}
	
	
	public void init(ProcessPLedger ledger)
	{
		// The Invoice panel
		panelSupplierInvoice.setPLedger(ledger);

		if (ledger.getMode() == 1)
		{
			setTitle( "Invoice" );
		}
		else
		{
			setTitle( "Credit Note" );
			panelSupplierInvoice.setDueDateVisible(false);
		}
		
		actions = new Action[]{OK_ACTION, CANCEL_ACTION};
		super.setActions(actions, false);		
		
		super.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) 
			{
				if( DCSDialog.isEventFiredByAction( e, CANCEL_ACTION ) )
					dispose();
				else if( DCSDialog.isEventFiredByAction( e, OK_ACTION ) )
					handleOK();
			}
		});
		
		super.makeCancellable( getButtonForAction( CANCEL_ACTION ) );
		getRootPane().setDefaultButton( getButtonForAction( OK_ACTION ) );

		// Component names are given to the OK and Cancel buttons so they can be looked up by name.
		getButtonForAction(OK_ACTION).setName("btnOKaction");
		getButtonForAction(CANCEL_ACTION).setName("btnCANCELaction");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		pack();
		setMinimumSize( getSize() );
		setResizable(false);
	}
	
	/**
	 * When false, handleOK skips saving but still runs the pass step.
	 */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
		panelSupplierInvoice.setEditable(editable);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		panelSupplierInvoice = new PanelSupplierInvoice();
		getContentPane().setLayout(new java.awt.GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
		getContentPane().add(panelSupplierInvoice, gridBagConstraints1);

		pack();
	}	
	
	
	public boolean ok()
	{
		return ok;
	}
	
	
	/**
	 * A JDataUserException from saving is shown and keeps the dialog open. The two reference
	 * exceptions also keep it open, with no message shown here. A non-editable dialog goes
	 * straight to the pass step.
	 */
	private void handleOK()
	{
		if( editable )
		{
			try
			{
				panelSupplierInvoice.saveFromScreen();
			}
			catch( JDataUserException e )
			{
				Helper.errorMessage( this, e, "Cannot save" );
				return;
			}
			catch( PanelSupplierInvoice.InvalidRefException isre )
			{
				return;
			}
			catch( PanelSupplierInvoice.MissingRefException msre )
			{
				return;
			}
		}
		
		if( panelSupplierInvoice.getProcessPLedger().getMode() == 1 )
		{
			// Default pass flag; it is replaced only when configuration allows an override.
			boolean passInvoice = SystemConfiguration.getDefaultInvoicePassedFlag();
			
			if( SystemConfiguration.isOverrideInvoicePassFlagAllowed() )
			{
				InvoicePassDialog dlg = new InvoicePassDialog( passInvoice );
				dlg.setVisible(true);
				
				passInvoice = dlg.passed();
				// A non-empty query text creates a query note group through ProcessCreateQuery,
				// attaches it to the ledger and marks the ledger's query active (1).
				if( dlg.getQuery() != null && dlg.getQuery().length() > 0 )
				{
					NoteGroup note = (NoteGroup)(new ProcessCreateQuery( dlg.getQuery() )).runProcess();
					panelSupplierInvoice.getPLedger().setQueryNoteGroup( note.getNoteGroup() );
					panelSupplierInvoice.getPLedger().setQueryActive(1);
				}
			}
			// Only invoices (mode 1) can be added to the list; credit notes never are.
			if( passInvoice )
				passedInvoices.add( panelSupplierInvoice.getPLedger() );
		}
		ok = true;
		dispose();
	}
}
