/*
 * Lists unpassed purchase ledger entries in a table and offers a right-click popup with View and
 * Pass actions. The table model comes from PurchaseLedger.getUnpassedTM, and each row's ledger
 * object sits in the shadow value of column 0. Both actions read the selection through
 * getSelectedLedgers, which maps view rows to model rows before fetching ledgers. Pass runs
 * ProcessPassInvoices over the selected ledgers and then drops their rows. View opens a read-only
 * invoice dialog for one ledger. initComponents must run before init, because init swaps in the
 * real model and wires the actions to the table built there.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPassInvoices;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class DlgPassInvoices extends DCSDialog {

	private DCSTableModel invoiceModel;

	private JPopupMenu popup;

	private JMenuItem mniPass;

	private JMenuItem mniView;

	private JPanel jPanel1;

	private JScrollPane srlInvoices;

	private JTable tblInvoices;

	public DlgPassInvoices() {
		this.setSize(800, 400);
		initComponents();
		init();
	}

	private void initComponents() {
		popup = new JPopupMenu();
		mniView = new JMenuItem();
		mniPass = new JMenuItem();

		jPanel1 = new JPanel();

		srlInvoices = new JScrollPane();

		tblInvoices = new JTable();

		popup.add(mniView);
		popup.add(mniPass);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Unpassed Invoices");
		jPanel1.setLayout(new BorderLayout());

		jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
		// Placeholder four-column model, replaced by invoiceModel in init.
		tblInvoices.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
				{ null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		tblInvoices.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblInvoicesMouseClicked(evt);
			}
		});

		srlInvoices.setViewportView(tblInvoices);

		jPanel1.add(srlInvoices, BorderLayout.CENTER);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		pack();
	}

	private void tblInvoicesMouseClicked(java.awt.event.MouseEvent evt) {
		// The popup opens only for the right button (BUTTON3) and only while at least one row is
		// selected; other clicks just change the selection as usual.
		if (tblInvoices.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3) {
			tblInvoices.convertRowIndexToModel(tblInvoices.getSelectedRow());
			popup.show(tblInvoices, evt.getX(), evt.getY());
		}
	}

	private void init() {
		super.setIconsWanted(true);
		// OK is the only button, and the listener hides and disposes the dialog on it.
		super.setActions(new Action[] { super.OK_ACTION }, false);
		super.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		invoiceModel = PurchaseLedger.getUnpassedTM();
		// This must happen before the actions are created below, since their constructors attach
		// listeners to whatever model the table holds at that moment; done earlier, they would
		// watch the placeholder model.
		tblInvoices.setModel(invoiceModel);
		// Index 4 requires the unpassed model to have at least five columns, or getColumn throws.
		tblInvoices.getColumnModel().getColumn(4).setMinWidth(140);

		// actions
		mniView.setAction(new ViewAction());
		mniPass.setAction(new PassAction());

		// Do the formatting
		Helper.fixTable(tblInvoices, "0=18,BD=70");
		// With auto-resize off, the widths set above stay fixed, and the scroll pane scrolls
		// sideways instead of squeezing columns.
		tblInvoices.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setMinimumSize(new Dimension(800, 400));
	}

	/**
	 * View indexes are converted to model indexes so that a sorted or filtered table still yields
	 * the ledger actually shown; an empty selection gives an empty array.
	 */
	private PurchaseLedger[] getSelectedLedgers() {
		int[] selectedRows = tblInvoices.getSelectedRows();
		Vector validSelectedRows = new Vector();
		for (int i = 0; i < selectedRows.length; i++) {
			// Selected indexes outside the current view row count are skipped.
			if (selectedRows[i] >= 0 && selectedRows[i] < tblInvoices.getRowCount()) {
				validSelectedRows.add(new Integer(tblInvoices.convertRowIndexToModel(selectedRows[i])));
			}
		}

		PurchaseLedger[] returnArr = new PurchaseLedger[validSelectedRows.size()];
		for (int i = 0; i < returnArr.length; i++) {
			int row = (Integer) validSelectedRows.elementAt(i);
			returnArr[i] = (PurchaseLedger) invoiceModel.getShadowValueAt(row, 0);
		}

		return returnArr;
	}

	/**
	 * Rows are removed from the highest model index down. With model rows 2 and 5 selected,
	 * removing 5 first leaves row 2 unchanged, whereas removing 2 first would shift the old row 5
	 * to 4.
	 */
	public void removeSelectedLedgers() {
		int selectedRows[] = tblInvoices.getSelectedRows();
		Vector validSelectedRows = new Vector();
		for (int i = 0; i < selectedRows.length; i++) {
			if (selectedRows[i] >= 0 && selectedRows[i] < tblInvoices.getRowCount()) {
				validSelectedRows.add(new Integer(tblInvoices.convertRowIndexToModel(selectedRows[i])));
			}
		}
		int[] sortedArray = new int[validSelectedRows.size()];
		for (int i = 0; i < sortedArray.length; i++) {
			sortedArray[i] = (Integer) validSelectedRows.elementAt(i);
		}
		Arrays.sort(sortedArray);
		for (int i = sortedArray.length - 1; i >= 0; i--) {
			invoiceModel.removeDataRow(sortedArray[i]);
		}
		tblInvoices.repaint();
	}

	/**
	 * Enabled whenever at least one ledger is selected; model and selection events both re-run
	 * update.
	 */
	private class PassAction extends AbstractAction {
		PassAction() {
			putValue(Action.NAME, "Pass");
			tblInvoices.getModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					update();
				}

			});
			tblInvoices.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					update();
				}

			});
		}

		public void actionPerformed(ActionEvent e) {

			// removeSelectedLedgers re-reads the table selection rather than using this array, so
			// the rows it drops are whatever is selected once the process returns.
			PurchaseLedger[] ledgers = getSelectedLedgers();

			// Launch the pass invoices process
			new ProcessPassInvoices(Arrays.asList(ledgers), true).runProcess();

			// Remove ledgers from table
			removeSelectedLedgers();

		}

		private void update() {
			if (getSelectedLedgers().length > 0) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}

	/**
	 * Enabled only when exactly one ledger is selected, so getSelectedLedgers()[0] has an element
	 * when fired from the enabled menu item.
	 */
	private class ViewAction extends AbstractAction {
		ViewAction() {
			putValue(Action.NAME, "View");
			tblInvoices.getModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					update();
				}

			});
			tblInvoices.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					update();
				}

			});
		}

		public void actionPerformed(ActionEvent e) {
			PurchaseLedger ledger = getSelectedLedgers()[0];
			// For purchase-order invoices, the header is looked up by the ledger's ser and shown
			// in the purchase order invoice dialog with the ledger attached. Other ledgers open
			// this package's DlgInvoice over a ProcessPLedger with an empty list. Either dialog is
			// set non-editable.
			if (ledger.isPoInvoice()) {
				PiHead header = PiHead.findByPLedgerSer(ledger.getSer());
				ProcessPurchaseInvoice ppi = new ProcessPurchaseInvoice(header);
				ie.galrirel.PurchaseOrderUI.DlgInvoice dlgInv = new ie.galrirel.PurchaseOrderUI.DlgInvoice(ppi);
				dlgInv.setEditable(false);
				dlgInv.setPledger(ledger);
				dlgInv.showMe();
			} else { // pure invoice
				ProcessPLedger ppl = new ProcessPLedger(ledger, 1);
				DlgInvoice dlg = new DlgInvoice(ppl, new ArrayList<>()); // view
				dlg.setEditable(false);
				dlg.showMe();

			}

		}

		private void update() {
			if (getSelectedLedgers().length == 1) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}

}
