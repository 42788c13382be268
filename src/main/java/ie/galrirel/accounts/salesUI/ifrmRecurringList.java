/*
 * Shows recurring invoices in a table and lets the user run the overdue ones. Each row has an
 * editable Boolean in its first column and a RecurringInvoice behind it as a shadow value. The
 * table's NEW, EDIT and DELETE actions open an editor dialog or mark an invoice deleted, and each
 * change re-runs checkOverdue so that Calculate is enabled only while some row is overdue.
 * Calculate processes each row whose flag is FALSE and whose next date is on or before the
 * operating date, prints the requested copies, then reloads the table. The model field is replaced
 * on every reload and read by every handler, so refreshTable must run, through init in the
 * constructor, before any handler.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.ProcessRecurringInvoice;
import ie.galrirel.accounts.sales.RecurringInvoice;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.accounts.sales.rptRecurringInvoiceList;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

public class ifrmRecurringList extends DCSInternalFrame{

	/**
	 * Given to panelReportIcons in init; it builds the list report from whatever model the table
	 * holds when a report is requested.
	 */
	private Reportable reportable = new MyReportable();
	/**
	 * Class.toString prefixes the fully qualified name with "class ", giving "class
	 * ie.galrirel.accounts.salesUI.ifrmRecurringList"; reuseFrame and getStringKey must use this
	 * same key.
	 */
	private static String PAGENAME = ifrmRecurringList.class.toString();
	/**
	 * Stays null until refreshTable runs, and each reload replaces it, so no handler should keep
	 * an older reference.
	 */
	private DCSTableModel model = null;
	/**
	 * Rebuilt from scratch by each checkOverdue call; it is never updated on its own.
	 */
	private boolean itemsOverdue = false;

	/**
	 * Builds the components of this internal frame and loads the invoice list.
	 */
	private ifrmRecurringList()
	{
		// initComponents must come first, because init uses tblInvoices, panelReportIcons and
		// btnCalc, which it creates.
		initComponents();
		init();
	}
	/**
	 * Makes sure that only one instance of the internal frame exists: if one
	 * is already open it is returned, otherwise a new one is created.
	 */
	public static final ifrmRecurringList newIFrame()
	{
		// A null result means no frame is registered under PAGENAME, so a new one is built;
		// otherwise the open frame is returned as it is, without reloading its table.
		ifrmRecurringList frm = (ifrmRecurringList)reuseFrame(PAGENAME);
		if (frm == null)
		{
			frm = new ifrmRecurringList();
		}
		return frm;
	}

	/**
	 * This method overrides the method in super and should return what the menu item string
	 * should be in the Window Menubar list.
	 */
	public String getMenuName()
	{
		return "Recurring Invoices";
	}

	/**
	 * getStringKey(), returns the key under which this frame is registered for reuse.
	 * @return
	 */
	@Override
	public String getStringKey() 
	{
		return PAGENAME;
	}

	private void initComponents() {//GEN-BEGIN:initComponents
        popup = new javax.swing.JPopupMenu();
        mnuSelectAll = new javax.swing.JMenuItem();
        mnuDeselectAll = new javax.swing.JMenuItem();
        mnuToggleSelection = new javax.swing.JMenuItem();
        tblReport = new javax.swing.JToolBar();
        panelReportIcons = new ie.galrirel.beans.PanelReportIcons();
        jSeparator9 = new javax.swing.JSeparator();
        panelBody = new javax.swing.JPanel();
        tblInvoices = new ie.galrirel.beans.PanelDetailsTable();
        panelButtons = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        btnCalc = new javax.swing.JButton();

        mnuSelectAll.setText("Select All");
        mnuSelectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSelectAllActionPerformed(evt);
            }
        });

        popup.add(mnuSelectAll);

        mnuDeselectAll.setText("Deselect All");
        mnuDeselectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuDeselectAllActionPerformed(evt);
            }
        });

        popup.add(mnuDeselectAll);

        mnuToggleSelection.setText("Toggle Selection");
        mnuToggleSelection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuToggleSelectionActionPerformed(evt);
            }
        });

        popup.add(mnuToggleSelection);

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("List of Recurring Invoices");
        setMinimumSize(new java.awt.Dimension(120, 100));
        tblReport.setFloatable(false);
        tblReport.add(panelReportIcons);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(tblReport, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        // The 800 pixels of internal padding widen the separator's minimum width, which sets a
        // wide initial frame when pack runs.
        gridBagConstraints1.ipadx = 800;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        getContentPane().add(jSeparator9, gridBagConstraints1);

        panelBody.setLayout(new java.awt.GridBagLayout());

        panelBody.setBorder(javax.swing.BorderFactory.createTitledBorder("Invoice List"));
        panelBody.setMinimumSize(new java.awt.Dimension(600, 100));
        panelBody.setPreferredSize(new java.awt.Dimension(600, 100));
        // A one-column empty model fills the table only until init calls refreshTable and installs
        // the real model.
        tblInvoices.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                " "
            }
        ));
        // addActionListener is declared to throw TooManyListenersException when a listener is
        // already attached; if it does, the error is only printed, and the table's NEW, EDIT and
        // DELETE actions would go unhandled.
        try {
            tblInvoices.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    tblInvoicesActionPerformed(evt);
                }
            });
        } catch (java.util.TooManyListenersException e) {
            e.printStackTrace();
        }

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        panelBody.add(tblInvoices, gridBagConstraints2);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(17, 10, 11, 10);
        getContentPane().add(panelBody, gridBagConstraints1);

        panelButtons.setLayout(new java.awt.GridBagLayout());

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnCancel.setText("Close");
        btnCancel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnCancel.setMaximumSize(new java.awt.Dimension(92, 25));
        btnCancel.setMinimumSize(new java.awt.Dimension(92, 25));
        btnCancel.setPreferredSize(new java.awt.Dimension(92, 25));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        panelButtons.add(btnCancel, gridBagConstraints);

        btnCalc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/calculate.png")));
        btnCalc.setText("Calculate");
        btnCalc.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnCalc.setMaximumSize(new java.awt.Dimension(92, 25));
        btnCalc.setMinimumSize(new java.awt.Dimension(92, 25));
        btnCalc.setPreferredSize(new java.awt.Dimension(92, 25));
        btnCalc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCalcActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        panelButtons.add(btnCalc, gridBagConstraints);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new java.awt.Insets(8, 0, 8, 0);
        getContentPane().add(panelButtons, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	private void mnuToggleSelectionActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuToggleSelectionActionPerformed
	{//GEN-HEADEREND:event_mnuToggleSelectionActionPerformed
		for (int i=0; i<model.getRowCount(); i++)
		{
			// The flag is compared by reference, so any value other than the Boolean.TRUE
			// instance, FALSE or null alike, becomes TRUE.
			if (model.getValueAt(i, 0) == Boolean.TRUE)
				{ model.setValueAt(Boolean.FALSE, i, 0); }
			else
				{ model.setValueAt(Boolean.TRUE, i, 0); }
		}
	}//GEN-LAST:event_mnuToggleSelectionActionPerformed

	private void mnuDeselectAllActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuDeselectAllActionPerformed
	{//GEN-HEADEREND:event_mnuDeselectAllActionPerformed
		setPostedColumnSelected(Boolean.FALSE);
	}//GEN-LAST:event_mnuDeselectAllActionPerformed

	private void mnuSelectAllActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuSelectAllActionPerformed
	{//GEN-HEADEREND:event_mnuSelectAllActionPerformed
		setPostedColumnSelected(Boolean.TRUE);
	}//GEN-LAST:event_mnuSelectAllActionPerformed

	private void btnCalcActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCalcActionPerformed
	{//GEN-HEADEREND:event_btnCalcActionPerformed
		handleRunCalculate();
	}//GEN-LAST:event_btnCalcActionPerformed

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		this.dispose();
	}//GEN-LAST:event_btnCancelActionPerformed

	private void tblInvoicesActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_tblInvoicesActionPerformed
	{//GEN-HEADEREND:event_tblInvoicesActionPerformed
		// For EDIT and DELETE the event source is the RecurringInvoice itself, not the table. The
		// three tests are separate ifs, but a command can match only one of them.
		if (evt.getActionCommand().equals("NEW"))
		{
			handleNew();
		}
		if (evt.getActionCommand().equals("EDIT"))
		{
			RecurringInvoice rinv = (RecurringInvoice)evt.getSource();
			handleEdit(rinv);
		}
		if (evt.getActionCommand().equals("DELETE"))
		{
			RecurringInvoice rinv = (RecurringInvoice)evt.getSource();
			handleDelete(rinv);
		}
	}//GEN-LAST:event_tblInvoicesActionPerformed

	/**
	 * setPostedColumnSelected - sets the first column of every row to the given value
	 * @param aValue
	 */
	private void setPostedColumnSelected(Boolean aValue)
	{
		for (int i=0; i<model.getRowCount(); i++)
		{
			// Every row gets the same shared Boolean instance, which the reference comparisons in
			// the toggle and in handleRunCalculate depend on.
			model.setValueAt(aValue, i, 0);
		}
	}


	/**
	 * Loads the table, hooks up the report source and the popup menu.
	 */
	private void init() 
	{
		refreshTable();
		panelReportIcons.setReportSource(reportable);

		// The listener goes on the inner JTable, because the popup is placed in that table's
		// coordinates.
		tblInvoices.getTable().addMouseListener(new MouseAdapter()
		{   
			public void mouseClicked(MouseEvent event)
			{
				tblInvoicesMouseClicked(event);   
			}
		});
	}

	/**
	 * Shows the selection popup on a right click.
	 * @param evt
	 */
	private void tblInvoicesMouseClicked(MouseEvent evt) 
	{
		// BUTTON3 is the right mouse button; any other button does nothing here.
		if (evt.getButton() == java.awt.event.MouseEvent.BUTTON3)
		{
			popup.show(tblInvoices.getTable(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Enables the Calculate button only when at least one invoice is overdue.
	 */
	private void checkOverdue()
	{
		// The reset before the scan means an empty table leaves the flag false and disables
		// Calculate.
		itemsOverdue = false;
		for (int i=0; i<model.getRowCount(); i++)
		{
			// Column 0's shadow value holds the RecurringInvoice for the row; the cast assumes
			// every row was loaded or added with one.
			RecurringInvoice ri = (RecurringInvoice)model.getShadowValueAt(i, 0);
			if (ri.isOverdue())
			{
				itemsOverdue = true;
			}
		}
		btnCalc.setEnabled(itemsOverdue);
	}

	/**
	 * refreshTable - reloads the recurring invoice list into the table
	 */
	private void refreshTable()
	{
		model = RecurringInvoice.invoiceListTM();
		tblInvoices.setModel(model);
		Helper.fixTable(tblInvoices.getTable(), "0=46,1=48,2=60,6=72,7=60");
		// Only the Boolean flag column can be edited; the other columns are display only.
		model.setColumnEditable(0);
		// Must run after each reload, because the new model may have a different set of overdue
		// rows.
		checkOverdue();
	}

	/**
	 * handleNew - creates a new recurring invoice and adds it to the table
	 */
	private void handleNew()
	{
		// The new invoice reaches the table only if the dialog ends with OK; cancelling discards
		// it.
		RecurringInvoice inv = new RecurringInvoice();
		DlgRecurInvoiceEditor dlg = new DlgRecurInvoiceEditor(inv);
		dlg.showMe();
		if (dlg.isOK())
		{
			Helper.addShadowObject2TM(model, inv);
			checkOverdue();
		}
	}

	/**
	 * handleEdit - edits the given recurring invoice and refreshes its row
	 */
	private void handleEdit(RecurringInvoice inv)
	{
		DlgRecurInvoiceEditor dlg = new DlgRecurInvoiceEditor(inv);
		dlg.showMe();
		if (dlg.isOK())
		{
			Helper.refreshDCSTableModel(model, inv);
			checkOverdue();
		}
	}

	/**
	 * handleDelete - marks the given recurring invoice deleted after confirmation
	 */
	private void handleDelete(RecurringInvoice inv)
	{
		if (inv == null)
		{
			return;
		}

		// The row index is read from the current selection before the confirmation dialog, and it
		// is later used to remove the row, so it must be the row holding inv.
		int row = tblInvoices.getTable().getSelectedRow();

		int answer = Helper.msgBoxYesNo(this, "Are you sure you wish to delete this item?", "Confirmation");
		// Only NO_OPTION cancels; any other answer goes ahead with the delete.
		if (answer == JOptionPane.NO_OPTION)
		{
			return;
		}

		inv.setDeleted();
		// If save fails, the wrapped runtime exception leaves the row in the table and skips
		// checkOverdue.
		try {
			inv.save();
		} catch (JDataUserException ex) {
			throw new JDataRuntimeException("Error occured deleting Recurring Invoice", ex);
		}
		
		model.removeDataRow(row);
		checkOverdue();
	}

	/**
	 * handleRunCalculate - processes the due invoices and prints the requested copies
	 */
	private void handleRunCalculate()
	{
		int count = 0;
		// The default answer offered is "2".
		String strprintCnt = Helper.msgBoxInput(this, "How many copies of each do you want printed?", "2");
		int printCnt = 0;
		try {
			// Integer.valueOf throws NumberFormatException for null as well as for non-numeric
			// text, so both "abc" and a cancelled input stop here, before anything is processed. A
			// value of 0 or less is accepted and means process but do not print.
			printCnt = Integer.valueOf(strprintCnt).intValue();
		} catch (NumberFormatException nfe)
		{
			Helper.msgBoxE(this, "Invalid Number entered!", "Error");
			return;
		}

		// Disabled for the whole run; the finally block re-enables the table and Close, but leaves
		// Calculate to checkOverdue.
		tblInvoices.setEnabled(false);
		btnCalc.setEnabled(false);
		btnCancel.setEnabled(false);
		
		try
		{			
			for (int i=0; i<model.getRowCount(); i++)
			{
				// A flag holding the Boolean.FALSE instance marks the row as a candidate; a TRUE
				// or null flag skips it, so Select All excludes every row.
				if (((Boolean)model.getValueAt(i,0)) == Boolean.FALSE)
				{
					RecurringInvoice ri = (RecurringInvoice)model.getShadowValueAt(i, 0);
					// compare <= 0 means the next date is on or before the operating date. For
					// example, a next date equal to the operating date gives 0, and the invoice is
					// processed.
					int compare = ri.getNextDate().compareTo(ie.galrirel.accounts.common.SystemInfo.getOperatingDate());
					if (compare <= 0)
					{
						// == process the invoice
						ProcessRecurringInvoice pri = new ProcessRecurringInvoice(ri);
						// The int returned here is passed with the invoice's depot and customer to
						// load the invoice for printing, and count includes the row whether or not
						// it is printed.
						int invoiceCreated = pri.processInvoice();
						count++;
						if (printCnt > 0)
						{
							rptInvoice rpt = new rptInvoice();
							rpt.getInvoice(ri.getDepot(), ri.getCust(), invoiceCreated);
							// For example, an answer of 2 calls printPDF twice for each processed
							// invoice.
							for (int j=0; j<printCnt; j++)
							{
								rpt.printPDF(false);
							}
						}
					}
				}
			}
			// Both the message and the reload sit inside the try, so an exception during
			// processing skips them, while the finally block still restores the controls.
			Helper.msgBoxI(this, "There were "+count+" Recurring Invoices processed.", "Items Updated!");
			refreshTable();
		}
		finally
		{
			tblInvoices.setEnabled(true);
			btnCancel.setEnabled(true);
			// Works on whichever model is current: the reloaded one after success, or the old one
			// if processing threw.
			checkOverdue();
		}
	}


	
	private class MyReportable extends AbstractReportable
	{
		/**
		 * A new report is built on each call, from the JTable's model at that moment, so it
		 * reflects the latest reload.
		 */
		public DCSReportJfree8 getReport() 
		{
			rptRecurringInvoiceList rpt = new rptRecurringInvoiceList();
			rpt.setTableModel(tblInvoices.getTable().getModel());
			return rpt;
		} 
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCalc;
    private javax.swing.JButton btnCancel;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JMenuItem mnuDeselectAll;
    private javax.swing.JMenuItem mnuSelectAll;
    private javax.swing.JMenuItem mnuToggleSelection;
    private javax.swing.JPanel panelBody;
    private javax.swing.JPanel panelButtons;
    private ie.galrirel.beans.PanelReportIcons panelReportIcons;
    private javax.swing.JPopupMenu popup;
    private ie.galrirel.beans.PanelDetailsTable tblInvoices;
    private javax.swing.JToolBar tblReport;
    // End of variables declaration//GEN-END:variables

}
