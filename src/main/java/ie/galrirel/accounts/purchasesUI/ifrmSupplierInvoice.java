/*
 * Provides an internal frame for keying a batch of purchase invoices or credit notes, with the
 * mode fixed when the frame is built. The constructor lays out the widgets, then init picks the
 * title from the mode, creates a ProcessInvoiceBatch and binds its table model to the details
 * panel. The panel's "Add" command runs handleNew, which opens a DlgInvoice on a new
 * ProcessPLedger and, on OK, starts the batch if needed, saves the ledger and adds it.
 * tableChanged keeps the total and count fields current. "Complete Batch" runs handleFinish, which
 * processes the collected passed invoices, completes the batch and closes the frame.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.purchases.ProcessInvoiceBatch;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPassInvoices;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Listens to its own batch table model so that every row change refreshes the total and
 * invoice-count fields.
 */
public class ifrmSupplierInvoice extends DCSInternalFrame
											implements TableModelListener
{
	/**
	 * Created once in init with the frame's mode and used for the frame's whole life; it holds no
	 * batch record until startBatch is called.
	 */
	private ProcessInvoiceBatch batch = null;
	/**
	 * Table model taken from the batch and shown in the details panel; its row count is what
	 * tableChanged shows as the invoice count.
	 */
	private DCSTableModel		modelbatch = null;
	/**
	 * Stays -1 only until the constructor sets it; init throws for any value other than
	 * MODE_INVOICE or MODE_CREDITNOTE.
	 */
	private int				mode	= -1;
	/**
	 * Base registration key; credit-note frames append the mode number, so they get a different
	 * key from invoice frames.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmSupplierInvoice";
	private String			menuName = "";
	/**
	 * One list shared by every DlgInvoice this frame opens; handleFinish passes it to
	 * ProcessPassInvoices before completing the batch.
	 */
	private List	passedInvoices = new ArrayList();
	


	/**
	 * Creates new form ifrmSupplierInvoice
	 */
	private ifrmSupplierInvoice(int mM) 
	{
		// Must run before init, because init writes into details, txtBatchNo and txtSource, which
		// initComponents creates.
		initComponents();
		mode = mM;
		// An unknown mode makes init throw, so construction fails and no frame is returned.
		init();		
		setPreferredSize(840, 600);
	}

	/**
	 * Static method. Will try and retrieve an existing instance of this frame.
	 *
	 * @return	An existing instance of this frame, or a new one.
	 */
	static public ifrmSupplierInvoice newIFrame(int mM) 
	{
		/* See if already exists */
		ifrmSupplierInvoice p = (ifrmSupplierInvoice)reuseFrame(mM == ProcessPLedger.MODE_CREDITNOTE ? PAGENAME + mM : PAGENAME);
		// Each mode has its own key, so a reused frame is always one built with the requested mode.
		if (p == null)
			return new ifrmSupplierInvoice(mM);
		else
			return p;
	}

	/**
	* GetStringKey accessor.
	 *
	 * @return		The string key used to register this frame
	 */
	public String getStringKey() 
	{
		// Uses the same expression as newIFrame, so the key a frame reports matches the key used
		// to look it up.
		return mode == ProcessPLedger.MODE_CREDITNOTE ? PAGENAME + mode : PAGENAME;
	}

	/**
	* GetMenuName accessor.
	 *
	 * @return		The name used to display this frame in menus
	 */
	public String getMenuName() 
	{
		// Empty until init sets it from the mode.
		return menuName;
	}


	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Generated layout: the toolbar sits in grid row 0, the batch panel fills row 1 and takes
        // the spare height, and the finish button sits in row 2.
        java.awt.GridBagConstraints gridBagConstraints;

        tlbControls = new javax.swing.JToolBar();
        btnPrint = new javax.swing.JButton();
        btnPreview = new javax.swing.JButton();
        btnEmail = new javax.swing.JButton();
        btnCreateCSV = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        btnFinish = new javax.swing.JButton();
        panelBatch = new javax.swing.JPanel();
        panelBTot = new javax.swing.JPanel();
        lblSource = new javax.swing.JLabel();
        txtSource = new javax.swing.JTextField();
        lblBatchNo = new javax.swing.JLabel();
        txtBatchNo = new javax.swing.JTextField();
        lblInvoiceCount = new javax.swing.JLabel();
        txtInvoiceCount = new javax.swing.JTextField();
        lblTot = new javax.swing.JLabel();
        txtBTot = new javax.swing.JTextField();
        details = new ie.galrirel.beans.PanelDetailsTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Purchase Invoice Data Entry");
        tlbControls.setFloatable(false);
        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        // The four toolbar buttons start disabled, and no listener is attached to any of them in
        // this class.
        btnPrint.setEnabled(false);
        tlbControls.add(btnPrint);

        btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPreview.setEnabled(false);
        tlbControls.add(btnPreview);

        btnEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        btnEmail.setEnabled(false);
        tlbControls.add(btnEmail);

        btnCreateCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        btnCreateCSV.setEnabled(false);
        tlbControls.add(btnCreateCSV);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(tlbControls, gridBagConstraints);

        jPanel3.setLayout(new java.awt.GridBagLayout());

        btnFinish.setFont(new java.awt.Font("Dialog", 0, 12));
        btnFinish.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        btnFinish.setMnemonic('C');
        btnFinish.setText("Complete Batch");
        btnFinish.setName("btnFinish");
        // The finish button is the only control here with its own handler; it forwards to
        // handleFinish.
        btnFinish.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFinishActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        jPanel3.add(btnFinish, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel3, gridBagConstraints);

        panelBatch.setLayout(new java.awt.GridBagLayout());

        panelBatch.setMinimumSize(new java.awt.Dimension(200, 300));
        panelBTot.setLayout(new java.awt.GridBagLayout());

        lblSource.setText("Source");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 5);
        panelBTot.add(lblSource, gridBagConstraints);

        txtSource.setEditable(false);
        txtSource.setMaximumSize(new java.awt.Dimension(80, 20));
        txtSource.setMinimumSize(new java.awt.Dimension(80, 20));
        txtSource.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panelBTot.add(txtSource, gridBagConstraints);

        lblBatchNo.setText("Batch No");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
        panelBTot.add(lblBatchNo, gridBagConstraints);

        txtBatchNo.setEditable(false);
        txtBatchNo.setMaximumSize(new java.awt.Dimension(80, 20));
        txtBatchNo.setMinimumSize(new java.awt.Dimension(80, 20));
        txtBatchNo.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panelBTot.add(txtBatchNo, gridBagConstraints);

        lblInvoiceCount.setText("No of Invoices");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
        panelBTot.add(lblInvoiceCount, gridBagConstraints);

        txtInvoiceCount.setEditable(false);
        txtInvoiceCount.setMaximumSize(new java.awt.Dimension(80, 20));
        txtInvoiceCount.setMinimumSize(new java.awt.Dimension(80, 20));
        txtInvoiceCount.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panelBTot.add(txtInvoiceCount, gridBagConstraints);

        lblTot.setText("Total");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
        panelBTot.add(lblTot, gridBagConstraints);

        // The total field is tinted and right-aligned, and it is read-only like the other batch
        // fields; tableChanged fills it.
        txtBTot.setBackground(new java.awt.Color(255, 255, 204));
        txtBTot.setEditable(false);
        txtBTot.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtBTot.setMaximumSize(new java.awt.Dimension(80, 20));
        txtBTot.setMinimumSize(new java.awt.Dimension(80, 20));
        txtBTot.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 77);
        panelBTot.add(txtBTot, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        panelBatch.add(panelBTot, gridBagConstraints);

        // addActionListener can throw TooManyListenersException; if it does, the stack trace is
        // printed, construction carries on, and the "NEW" command from the panel never reaches
        // handleNew.
        try {
            details.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    detailsActionPerformed(evt);
                }
            });
        } catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        panelBatch.add(details, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelBatch, gridBagConstraints);

        // pack sizes the frame to its components; the constructor then sets an 840 by 600
        // preferred size.
        pack();
    }//GEN-END:initComponents

	private void detailsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_detailsActionPerformed
	{//GEN-HEADEREND:event_detailsActionPerformed
		// Only the "NEW" command is acted on; other commands from the panel are ignored, and init
		// hides the edit and delete buttons.
		if (evt.getActionCommand().equals("NEW"))
		{
			handleNew();
		}
	}//GEN-LAST:event_detailsActionPerformed

	private void btnFinishActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnFinishActionPerformed
	{//GEN-HEADEREND:event_btnFinishActionPerformed
		handleFinish();
	}//GEN-LAST:event_btnFinishActionPerformed


	private void init()
	{
		// Sets the menu name and title from the mode before anything else is built, so a bad mode
		// fails early.
		switch (mode)
		{
			case ProcessPLedger.MODE_INVOICE :
				menuName = "Purchase Invoice data entry";
				this.setTitle(menuName);
				break;
			case ProcessPLedger.MODE_CREDITNOTE :
				menuName = "Credit Note data entry";
				this.setTitle(menuName);
				break;
			default:
				throw new JDataRuntimeException("Unknown Mode :" + mode);
		}
		
		
		// The batch and every ledger created in handleNew share this mode. The listener is
		// registered before the model reaches the panel, so every later change refreshes the
		// totals.
		batch = new ProcessInvoiceBatch(mode);
		modelbatch = batch.modelBatch();
		modelbatch.addTableModelListener(this);
		details.setModel(modelbatch);
		
		/* Set initial values */
		txtBatchNo.setText( "" + batch.getBatchNo());
		// The batch number and source are shown straight away, before any invoice is entered.
		txtSource.setText(batch.getSource());
		
		
		/* Setup the tables btn visibility */
		details.setDeleteVisible(false);
		// With delete and edit hidden and the new button relabelled, the panel can only add
		// invoices to the batch.
		details.setEditVisible(false);
		details.setNewViewText("Add");
	}



	private void xxxxx()
	{
	}
	
	/**
	 * Opens the invoice dialog for one new entry. On OK, it starts the batch on the first accepted
	 * entry, saves the ledger and adds it to the batch. The batch fields are refreshed whether or
	 * not the dialog was accepted.
	 */
	private void handleNew()
	{
		/* New Invoice Entry Screen */
		/* This may have to create a new batch */
		ProcessPLedger ledger = new ProcessPLedger(mode);
		/* If we have a batch then set its number in the ledger */
		ledger.setBatch(batch.getBatch());
		// The dialog gets the shared passedInvoices list along with the ledger.
		DlgInvoice	dlg = new DlgInvoice(ledger, passedInvoices);
		dlg.showMe(false);
		// ok() is read as soon as showMe returns; on Cancel nothing is saved and no batch is
		// started.
		if (dlg.ok())
		{
			// A batch record is created only when the first invoice is accepted, so a frame closed
			// without entries leaves no empty batch.
			if (batch.getBatch() == null)	// Has batch number been generated
			{
				/* Need to create a batch for this transaction */
				batch.startBatch();
			}
			/* Save them now */
			ledger.process();
			/* Add the invoice to the batch */
			batch.addInvoice(ledger);
		}
		/* Set batch no. fields etc. */
		txtBatchNo.setText("" + batch.getBatchNo());
		// After the first accepted invoice these fields change from their initial values to those
		// of the newly started batch.
		txtSource.setText(batch.getSource());
	}

	/**
	 * Closes at once with no prompt when the table is empty or the batch is not persistent.
	 * Otherwise it asks for confirmation: Cancel keeps the frame open, and OK processes the passed
	 * invoices, completes the batch, and then disposes.
	 */
	private void handleFinish()
	{
		/* See if they are happy to complete this batch */
		if (details.getTable().getRowCount() == 0 || !batch.isPersistent())
		{
			/* Nothing to do */
			dispose();
			return;
		}
		
		// Returning on Cancel leaves the batch open and the frame showing, so more invoices can
		// still be added.
		if (Helper.msgBoxOKCancel(this, "Close this Batch and mark as complete?", "Confirm Finish"))
		{
			/* Process any passed invoices before completing the batch */
			if (passedInvoices.size() > 0)
				new ProcessPassInvoices(passedInvoices, true).runProcess();
			
			// Runs only after any passed invoices have been processed, so the batch is marked
			// complete last.
			batch.complete();
		}
		else
		{
			return;
		}
		dispose();
	}
	
				
	/* Batch Table events */
	public void tableChanged(TableModelEvent e)
	{
		// Called for every change to the batch model. The total comes from the batch and the count
		// from the model's row count; for example, after two accepted invoices the count field
		// reads 2.
		txtBTot.setText(batch.getBatchTotal().toString());
		txtInvoiceCount.setText("" + modelbatch.getRowCount());
	}
	
	
	
	// Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnCreateCSV;
    private javax.swing.JButton btnEmail;
    private javax.swing.JButton btnFinish;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnPrint;
    private ie.galrirel.beans.PanelDetailsTable details;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel lblBatchNo;
    private javax.swing.JLabel lblInvoiceCount;
    private javax.swing.JLabel lblSource;
    private javax.swing.JLabel lblTot;
    private javax.swing.JPanel panelBTot;
    private javax.swing.JPanel panelBatch;
    private javax.swing.JToolBar tlbControls;
    private javax.swing.JTextField txtBTot;
    private javax.swing.JTextField txtBatchNo;
    private javax.swing.JTextField txtInvoiceCount;
    private javax.swing.JTextField txtSource;
    // End of variables declaration//GEN-END:variables
	

	
	
}
