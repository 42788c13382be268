/*
 * Swing internal frame for creating, editing and moving one purchase order through its statuses.
 * It copies the order's head and detail lines into the controls, writes user edits back into the
 * head, and saves through basicSave. A static factory reuses an open frame keyed by class and
 * order number. The constructor builds the controls, fills the combos and calls displayDetails,
 * which handleSave calls again after each save. A single dirty flag, changed through setDirty,
 * decides which toolbar buttons and status menu items are enabled, and the exit and close paths
 * ask handleDirty before the frame goes away. Reports are built once from the saved order and
 * cached until the next save; status changes save at once, and a status that forbids alteration
 * locks the screen through noMoreAlterations.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.PurchaseOrder.ProcessOrderSent;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.PurchaseOrder.rptPurchaseOrder;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierContact;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.TableSorter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;

public class ifrmOrder_1 extends DCSInternalFrame {
	/**
	 * Class.toString() gives the word "class" followed by the fully qualified name. Both newIFrame
	 * and getStringKey start their frame-cache keys with this value, so the two keys line up.
	 */
	private static String PAGENAME = ifrmOrder_1.class.toString();
	private DCSComboBoxModel thisLocationCBM;
	private DCSComboBoxModel thisOrderedByCBM;
	private ComboBoxModel thisCustomerContactCBM;
	/**
	 * The order being edited. Almost every display routine and handler reads or writes its head,
	 * so the constructor sets it before fillCombos and displayDetails run.
	 */
	private PurchaseOrder thisPurchaseOrder = null;
	/**
	 * Sorting wrapper around the order's detail table model. updatePoDetailTableModel replaces it
	 * on every call, and handlers map a selected view row back to its PoDetail through
	 * getShadowValueAt on column 0.
	 */
	private TableSorter thisPoDetailsTM = null;
	/**
	 * Supplier currently chosen for the order. displayDetails sets it from the head, or
	 * beanSupplierPropertyChange sets it from the search bean. It is handed to the line-item
	 * dialog, and handleChangedAgreedRate saves an edited agreed rate onto it.
	 */
	Supplier mobjSupplier = null;
	/**
	 * Report cached by isReadyToReport on first use. handleSave resets it to null, so preview,
	 * print, e-mail and CSV share one generated report between saves.
	 */
	private rptPurchaseOrder rpt = null;
	/**
	 * Observable handed out by getEditorLink. announce is called on it only after a successful
	 * save-and-exit, just before the frame is disposed.
	 */
	private Obs ob = new Obs();
	/**
	 * Set by ftxAgreedRateFocusLost and consumed by handleChangedAgreedRate during a save, which
	 * writes the rate to the supplier and clears the flag.
	 */
	private boolean agreedRateChanged = false;
	/**
	 * True while the code itself fills controls; cboOrderedByActionPerformed checks it so that
	 * filling the combo programmatically doesn't overwrite the head's orderedBy.
	 */
	private boolean programInControl = false;
	/**
	 * Cleared only by noMoreAlterations and set back to true nowhere in this class. Once it is
	 * false, handleEditItem opens line items in view-only mode.
	 */
	private boolean alterationsallowed = true;
	/**
	 * Starts true, and setDirty reacts only to a change of value. So for a new order the
	 * constructor's setDirty(true) does nothing, and displayDetails' direct call to
	 * setDirtyDependentItems is what sets the toolbar state.
	 */
	private boolean dirty = true;
	private beanDatePicker bdpDatePromised;
	private beanDatePicker bdpDateRequested;
	private beanCustomerSearch beanCustomerCode;
	private beanNameAddress beanCustomerNameAddress;
	private beanSupplierSearch beanInvoiceFrom;
	private beanNameAddress beanInvoiceNameAddress;
	private beanNameAddress beanSiteNameAddress;
	private beanNameAddress beanSuppNameAddress;
	private beanSupplierSearch beanSupplier;
	private JButton btnDelete;
	private JButton btnEdit;
	private JButton btnNew;
	private JButton butCreateCSV;
	private JButton butEditAgreedRate;
	private JButton butEmail;
	private JButton butPreview;
	private JButton butPrint;
	private JButton butSave;
	private JComboBox cboContact;
	private JComboBox cboInvoiceContact;
	private JComboBox cboLocation;
	private JComboBox cboOrderedBy;
	private JComboBox cboSite;
	private JFormattedTextField ftxAgreedRate;
	private JFormattedTextField ftxGoods;
	private JFormattedTextField ftxManualRef;
	private FocusFormattedTextField ftxOrderNo;
	private JFormattedTextField ftxTotal;
	private JFormattedTextField ftxVat;
	private JLabel jLabel3;
	private JMenuBar jMenuBar1;
	private JPanel jPanel3;
	private JScrollPane jScrollPane11;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator4;
	private JProgressBar jpbPercentSaved1;
	private JLabel lblAddress;
	private JLabel lblAddress1;
	private JLabel lblAgreedRate;
	private JLabel lblAuthorisedBy;
	private JLabel lblContract;
	private JLabel lblContract1;
	private JLabel lblContract2;
	private JLabel lblCustomer;
	private JLabel lblCustomerAddress;
	private JLabel lblCustomerAddress1;
	private JLabel lblCustomerName;
	private JLabel lblCustomerName1;
	private JLabel lblDepot1;
	private JLabel lblGoods;
	private JLabel lblLocation;
	private JLabel lblManualRef;
	private JLabel lblName;
	private JLabel lblName1;
	private JLabel lblOrderBy;
	private JLabel lblOrderNo;
	private JLabel lblPromised;
	private JLabel lblSearchStatus;
	private JLabel lblSupplier;
	private JLabel lblSupplier1;
	private JLabel lblTotal;
	private JLabel lblVat;
	private JLabel lbl_Entered;
	private JMenuItem mniAuthorised;
	private JMenuItem mniUnauthorised;
	private JMenuItem mnuCancel;
	private JMenuItem mnuConfirm;
	private JMenuItem mnuExit;
	private JMenu mnuFile;
	private JMenuItem mnuSave;
	private JMenuItem mnuSaveAndExit;
	private JMenuItem mnuSent;
	private JMenu mnuStatus;
	private JPanel panelDetails;
	private JPanel panelHeader;
	private JPanel panelInternalNotes;
	private JPanel panelLeft;
	private JPanel panelNotes;
	private JPanel panelRight;
	private JPanel pnlStatusBar1;
	private JScrollPane srpInstructions;
	private JScrollPane srpInternalNotes;
	private JTable tblDetailLines;
	private JTabbedPane tbpNotes;
	private JToolBar tlbrOptions;
	private JTextField txtAuthorisedBy;
	private JTextField txtCurrency;
	private JTextArea txtInternalNotes;
	private JTextField txtLocation;
	private JTextArea txtNotes;
	private JTextField txtOrderedBy;
	private JTextField txtStatus;
	private JTextField txtStatusBar;

	/**
	 * Constructor. Creation of Frame is controlled by static factory
	 * method newIFrame(po).
	 *
	 * @see newIFrame(PurchaseOrder po)
	 *
	 * @param po
	 */
	private ifrmOrder_1(PurchaseOrder po) {
		// The controls must exist before the name/address beans are attached to their search beans
		// and before fillCombos installs models on the combos.
		initComponents();
		// sets up the supplier search bean
		beanSuppNameAddress.setAttached(beanSupplier);
		beanInvoiceNameAddress.setAttached(beanInvoiceFrom);
		thisPurchaseOrder = po;
		// fillCombos must run before displayDetails, which selects entries in the location and
		// ordered-by models that fillCombos creates.
		fillCombos();
		// A stored order opens clean, with reports and status menus enabled; a new order stays
		// dirty, so only the save actions are enabled.
		if (po.isPersistent())
			setDirty(false);
		else
			setDirty(true);
		displayDetails();
	}

	/**
	 * Create a new PO window.
	 * If an equivalent already exists then a reference to that PO is returned,
	 * otherwise a new window is created.
	 * The reference is obtained from a backing cache via the method getStringKey().
	 *
	 * @param po
	 * @return
	 */
	public static ifrmOrder_1 newIFrame(PurchaseOrder po) {
		// Key example: "class ie.galrirel.PurchaseOrderUI.ifrmOrder_1|1234". It must be built the same
		// way as getStringKey or reuse will not find the open frame. Orders with the same order
		// number share one frame.
		ifrmOrder_1 ifrm = (ifrmOrder_1) reuseFrame(PAGENAME + "|" + po.getHead().getOrderNo());
		// The constructor is private, so this is the only way in: a frame already cached for the
		// key is brought back, otherwise a new one is built and displayed.
		if (ifrm == null)
			return new ifrmOrder_1(po);
		else
			return ifrm;
	}

	/**
	 * This String will be used to retrieve a reference to this class via a cache of DCSFrames.
	 * If the String is equivalent then the same reference will be used.
	 */
	public String getStringKey() {
		// Reads the order number at call time, so after handleOrderNo sets a manually entered
		// number the key follows the new number.
		return PAGENAME + "|" + thisPurchaseOrder.getHead().getOrderNo();
	}

	/**
	 * Forms part of the title of the InternalFrame.
	 * If the PO is persistent, returns the order no. To be used as the InternalFrame title.
	 */
	public String getMenuName() {
		// For a stored order number 1234 this returns "Purchase Order <1234>"; an unsaved order
		// shows "<NEW>" whatever number has been typed in.
		if (thisPurchaseOrder.isPersistent())
			return "Purchase Order <" + thisPurchaseOrder.getHead().getOrderNo() + ">";
		else
			return "Purchase Order <NEW>";
	}

	// -------------------------------------------------------------------
	/**
	 * @return Returns the ob.
	 */
	public Observable getEditorLink() {
		return ob;
	}

	/**
	 * Observable only notifies when its changed flag is set, so announce calls setChanged first;
	 * notifyObservers then clears the flag once the observers have run.
	 */
	public class Obs extends Observable {
		public void announce() {
			setChanged();
			notifyObservers();
		}
	}

	// -------------------------------------------------------------------

	/**
	 * Populate combo boxes.
	 */
	private void fillCombos() {
		// Raised so that cboOrderedByActionPerformed ignores selection events fired while the
		// models are installed and preselected.
		programInControl = true;

		// Set up locations combo
		thisLocationCBM = Depot.getCBM();
		cboLocation.setModel(thisLocationCBM);
		// Set up Ordered by combo
		thisOrderedByCBM = Operator.getCBMpk();
		cboOrderedBy.setModel(thisOrderedByCBM);
		// if it's a new PO then reselect orderedBy as self
		if (!thisPurchaseOrder.getHead().isPersistent()) {
			thisOrderedByCBM.setSelectedViaShadow(new Integer(SystemInfo.OPERATOR_LOGGED_IN));
			txtOrderedBy.setText((String) cboOrderedBy.getSelectedItem());
			thisPurchaseOrder.getHead().setOrderedBy((short) SystemInfo.OPERATOR_LOGGED_IN);
		}
		
		// Cleared before returning. If this is skipped, later user choices in the ordered-by combo
		// would never reach the head.
		programInControl = false;
	}

	// -------------------------------------------------------------------

	/**
	 * Redisplay entire screen with data from the current Purchase Order.
	 */
	private void displayDetails() {
		Supplier supp = null;

		// Refreshes button and menu enabling from the current dirty flag first. The constructor's
		// setDirty does nothing when the flag is already true, so this call covers that case.
		setDirtyDependentItems();
		// Held true for the whole refresh so that selection events raised while the combos are
		// repositioned aren't taken as user edits of orderedBy.
		programInControl = true;
		
		PoHead poh = thisPurchaseOrder.getHead();

		ftxOrderNo.setText(Integer.toString(poh.getOrderNo()));
		ftxManualRef.setText(poh.getManualRef());

		// A null or empty supplier on the head leaves the New line button disabled and
		// unfocusable, so no detail line can be added until beanSupplierPropertyChange enables it.
		if (poh.getSupplier() != null && !poh.getSupplier().equals("")) {
			supp = Supplier.findbyPK(poh.getSupplier());
			// If the bean raises a Supplier property change here, beanSupplierPropertyChange
			// returns early when the supplier matches the head, so a redisplay doesn't mark the
			// order dirty.
			beanSupplier.setSupplier(supp);
			btnNew.setEnabled(true);
			btnNew.setFocusable(true);
			mobjSupplier = supp;
			displaySupplier();
		} else {
			btnNew.setEnabled(false);
			btnNew.setFocusable(false);
		}

		// A stored order keeps its number, so the field is locked. Ordered-by, authorised-by and
		// location are then taken from the head rather than from the session.
		if (thisPurchaseOrder.getHead().isPersistent()) {
			ftxOrderNo.setEditable(false);
			ftxOrderNo.setFocusable(false);
			thisOrderedByCBM.setSelectedViaShadow(new Short(poh.getOrderedBy()));
			txtOrderedBy.setText((String) thisOrderedByCBM.getSelectedItem());
			// Authorised-by is looked up only when the head holds a value; otherwise the field
			// keeps whatever text it already has.
			if (!poh.isnullAuthorisedBy())
				txtAuthorisedBy.setText(Operator.findbyPK(poh.getAuthorisedBy()).getUsername());
			Depot myDepot = Depot.findbyPK(new Short(poh.getLocation()));
			thisLocationCBM.setSelectedViaShadow(myDepot);
			txtLocation.setText((String) thisLocationCBM.getSelectedItem());
		} else {
			// An unsaved order defaults to the session operator and depot. Where numbers are
			// entered by hand, focus goes to the order number; otherwise it starts in the supplier
			// search.
			thisOrderedByCBM.setSelectedViaShadow(new Short(SystemInfo.getOperator().getCod()));
			txtAuthorisedBy.setText("");
			thisLocationCBM.setSelectedViaShadow(SystemInfo.getDepot());
			if (SystemConfiguration.usingManualPONumbers()) {
				ftxOrderNo.setEditable(true);
				ftxOrderNo.requestFocus();
			} else {
				ftxOrderNo.setEditable(false);
				beanSupplier.requestFocus();
			}
		}

		// The head stores the status as a short key; PoStatus turns it into the text shown in the
		// read-only status field.
		txtStatus.setText(PoStatus.getDescription(new Short(poh.getStatus())));

		txtNotes.setText(poh.getNoteText());
		txtInternalNotes.setText(thisPurchaseOrder.getHead().getInternalNoteText());

		butEditAgreedRate.setEnabled(false);

		// The date pickers' handlers don't check programInControl. If setDate raises a Date
		// property change, the head gets the same date back, and the promised-date handler also
		// calls setDirty(true).
		bdpDateRequested.setDate(thisPurchaseOrder.getHead().getDateRequired());
		bdpDatePromised.setDate(thisPurchaseOrder.getHead().getDatePromised());

		// The table and totals are rebuilt before the mode controls so that the edit and delete
		// buttons reflect the current row count.
		updatePoDetailTableModel();
		handleNewOrEditModeControls();

		programInControl = false;
	}

	/**
	 * New or Edit mode screen handling.
	 */
	private void handleNewOrEditModeControls() {
		// A stored order shows ordered-by as read-only text and fixes the requested date. A status
		// that PoStatus reports as not alterable also locks the rest of the screen.
		if (thisPurchaseOrder.isPersistent()) {
			txtOrderedBy.setVisible(true);
			cboOrderedBy.setVisible(false);
			txtLocation.setVisible(false);
			cboLocation.setVisible(true);
			// The requested date can be chosen only while the order is new; after the first save
			// this picker stays disabled.
			bdpDateRequested.setEnabled(false);
			short status = thisPurchaseOrder.getHead().getStatus();
			if (!PoStatus.isPOAlterable(status)) {
				noMoreAlterations();
			}
		} else {
			// A new order lets the user choose the orderer from the combo. The location combo is
			// visible in both branches until noMoreAlterations swaps it for text.
			txtOrderedBy.setVisible(false);
			cboOrderedBy.setVisible(true);
			txtLocation.setVisible(false);
			cboLocation.setVisible(true);
		}
	}

	/**
	 * Display supplier information.
	 */
	private void displaySupplier() {
		// Each supplier brings its own contact list. The order's stored contact is preselected
		// before the model is installed, so the combo opens on it.
		thisCustomerContactCBM = mobjSupplier.comboContacts();
		thisCustomerContactCBM.setSelectedItem(thisPurchaseOrder.getSuppierContact());
		cboContact.setModel(thisCustomerContactCBM);
		butEditAgreedRate.setEnabled(false);
		// Currency and agreed rate are shown only for a stored supplier. The agreed rate may be
		// null, which leaves the field empty.
		if (mobjSupplier.isPersistent()) {
			ForeignExchange fx = ForeignExchange.findbyPK(thisPurchaseOrder.getHead().getCurrency());
			txtCurrency.setText(fx.getDescription());
			ftxAgreedRate.setValue(thisPurchaseOrder.getHead().getAgreedRateNull());
			// The agreed-rate edit button is enabled only when the order's currency differs from
			// the base currency; for a base-currency order it stays disabled.
			if (!thisPurchaseOrder.getHead().getCurrency().equals(Money.getBaseCurrency().getCod()))
				butEditAgreedRate.setEnabled(true);
		}
		// Lines can be added once a supplier is shown, because the line-item dialog is given
		// mobjSupplier.
		btnNew.setEnabled(true);
		btnNew.setFocusable(true);
	}

	/**
	 * Refresh the PoDetailsTableModel.
	 */
	private void updatePoDetailTableModel() {
		// For table sorting
		thisPoDetailsTM = new TableSorter(thisPurchaseOrder.getPoDetailTableModel());
		thisPoDetailsTM.sortByColumn(0, false);
		thisPoDetailsTM.addMouseListenerToHeaderInTable(tblDetailLines);
		tblDetailLines.setModel(thisPoDetailsTM);

		javax.swing.table.TableColumn column = null;
		CellAlignment rend = new CellAlignment();
		tblDetailLines.setDefaultRenderer(BigDecimal.class, rend);
		Helper.fixTable(tblDetailLines, "BD=80");

		// With no rows, Edit and Delete are turned off. They are turned back on only by a single
		// click on a row in tblDetailLinesMouseClicked, not here.
		if (tblDetailLines.getRowCount() <= 0) {
			btnEdit.setEnabled(false);
			btnDelete.setEnabled(false);
		}
		// An empty table is taken out of the focus cycle so that tabbing skips it.
		tblDetailLines.setFocusable(tblDetailLines.getRowCount() > 0);

		// Calculate totals
		List<PoDetail> podList = thisPurchaseOrder.getPoDetails();
		BigDecimal goods = new BigDecimal(0);
		BigDecimal vat = new BigDecimal(0);
		BigDecimal total = new BigDecimal(0);
		for (Iterator<PoDetail> it = podList.iterator(); it.hasNext();) {
			PoDetail pod = it.next();
			// Lines still being created or marked deleted are left out, so a deleted row drops out
			// of the totals as soon as the table is rebuilt.
			if (!pod.isInCreation() && !pod.isDeleted()) {
				// For example, a base unit value of 2.50 with VAT of 0.575 and an inclusive value
				// of 3.075, at quantity 4, adds 10.00 to goods, 2.30 to VAT and 12.30 to the
				// total.
				goods = goods.add(pod.getExpectedUnitCost().getBaseValue().multiply(pod.getQtyOrdered()));
				vat = vat.add(pod.getExpectedUnitCost().getBaseVatValue().multiply(pod.getQtyOrdered()));
				total = total.add(pod.getExpectedUnitCost().getBaseValueIncVat().multiply(pod.getQtyOrdered()));
			}
		}
		// Rounding happens once, on the sums: a goods sum of 1.23456 shows as 1.2346, half-up at
		// four places. Per-line fractions therefore accumulate without extra rounding error.
		ftxGoods.setValue(goods.setScale(4, BigDecimal.ROUND_HALF_UP));
		ftxVat.setValue(vat.setScale(4, BigDecimal.ROUND_HALF_UP));
		ftxTotal.setValue(total.setScale(4, BigDecimal.ROUND_HALF_UP));
	}

	// -------------------------------------------------------------------

	/**
	 * Determine if this PO is ready to be saved.
	 * @throws JDataUserException
	 */
	private void readyToSave() throws JDataUserException {
		// Checks run in a fixed order (supplier, then lines, then manual order number) and stop at
		// the first failure. Where a field is at fault, it gets the focus before the exception
		// carries the message.
		if (beanSupplier.getSupplier() == null) {
			beanSupplier.requestFocus();
			throw new JDataUserException("You must select a Supplier for a Purchase Order");
		}
		// Counts rows in the sorter, so thisPoDetailsTM must already be built; displayDetails does
		// this in the constructor.
		if (thisPoDetailsTM.getRowCount() <= 0)
			throw new JDataUserException("You must add lines to this Purchase Order");
		// With manual numbering an order number of 0 means none was accepted; handleOrderNo leaves
		// it at 0 when the typed number was already in use.
		if (SystemConfiguration.usingManualPONumbers() && thisPurchaseOrder.getHead().getOrderNo() == 0) {
			ftxOrderNo.requestFocus();
			throw new JDataUserException("You must enter an Order Number");
		}
	}

	/**
	 * If the agreed rate was changed then save back to supplier.
	 */
	private void handleChangedAgreedRate() throws JDataUserException {
		// if agreed rate has changed then do a supplier save
		if (agreedRateChanged) {
			// The edited rate is written to the supplier record and saved, so later orders for
			// that supplier pick it up through beanSupplierPropertyChange.
			mobjSupplier.setAgreed((BigDecimal) ftxAgreedRate.getValue());
			mobjSupplier.save();
			// Cleared only after the supplier save returns. If that save throws, the flag stays
			// set and the next save tries the supplier again.
			agreedRateChanged = false;
		}
	}

	/**
	 * Save the PO. Throws a Runtime exception if save fails.
	 */
	private final void basicSave() {
		// A validation failure shows the message and returns without an exception and without
		// changing dirty. Callers that must know whether the save happened check isDirty
		// afterwards.
		try {
			readyToSave();
		} catch (JDataUserException e) {
			Helper.errorMessage(this, e, "Cannot Save this Purchase Order");
			return;
		}
		// handle any text components other than Supplier
		// (the supplier bean takes care of itself)
		// These are notes and String fields
		thisPurchaseOrder.getHead().setNoteText(txtNotes.getText());
		thisPurchaseOrder.getHead().setInternalNoteText(txtInternalNotes.getText());
		thisPurchaseOrder.getHead().setManualRef(ftxManualRef.getText());

		try {
			// The supplier's agreed rate is saved before the order. If the order save then fails,
			// the supplier change is already stored.
			handleChangedAgreedRate();
			thisPurchaseOrder.save();
			// Clearing dirty re-enables the reports and status menus and disables the save actions
			// through setDirtyDependentItems.
			setDirty(false);
			// After a save that leaves a status forbidding alteration, the screen locks at once
			// rather than waiting for the next redisplay.
			if (!PoStatus.isPOAlterable(thisPurchaseOrder.getHead().getStatus()))
				noMoreAlterations();
			txtStatusBar.setText("Save OK");
		} catch (Exception e) {
			txtStatusBar.setText("Save Failed");
			// Any failure, from the supplier or from the order, shows "Save Failed" in the status
			// bar and is rethrown wrapped, for the caller's error dialog.
			throw new JDataRuntimeException("Purchase Order Save failed.", e);
		}
	}

	/**
	 * Save.
	 */
	private final void handleSave() {
		try {
			// The report cache is dropped and the screen redisplayed even when basicSave returned
			// early on validation. The redisplay then shows the order number, status and lock
			// state from the head.
			basicSave();
			// The cached report was built from the previous saved state, so it is discarded to
			// make the next preview or print regenerate it.
			rpt = null;
			displayDetails();
		} catch (Exception e) {
			Helper.errorMessageLogged(this, e, "Error Saving");
		}
	}

	/**
	 * Save then exit.
	 */
	private final void handleSaveAndExit() {
		try {
			basicSave();
			// A validation failure leaves the order dirty; the frame then stays open.
			if (isDirty())
				return;
			// Observers are told only when the save cleared dirty, so they never react to an order
			// that wasn't stored.
			ob.announce();
			dispose();
		} catch (Exception e) {
			Helper.errorMessageLogged(this, e, "Error Saving");
		}
	}

	/**
	 * Checks if any changes needed to be Saved.
	 * Also checks if this PO is readyToSave.
	 * @return true if NO data needs to be saved or the PO does not contain enough data to save.
	 * Returns false if a save is required and has not been done.
	 */
	private final boolean handleDirty() {
		// Returns true when the frame may close. A clean order needs no prompt.
		if (!isDirty())
			return true;

		// An order that couldn't be saved anyway, such as one without supplier or lines, is
		// dropped without asking.
		try {
			readyToSave();
		} catch (JDataUserException e) {
			// not ready to save, so safe to lose it
			return true;
		}

		// YES saves and NO discards; any other answer keeps the frame open.
		int answer = Helper.msgBoxYesNoCancel(this, "Changes have been made to this Purchase Order.  Do you want to save the changes?\nPress YES to save, NO to lose changes or Cancel to continue editing", "Do you want to Save Changes?");
		// basicSave can't fail validation here because readyToSave has just passed; a failing save
		// throws out of this method instead of returning.
		if (answer == JOptionPane.YES_OPTION) {
			basicSave();
			return true;
		} else if (answer == JOptionPane.NO_OPTION) {
			return true;
		}
		// Reached on Cancel or when the dialog is dismissed, which makes formVetoableChange veto
		// the close and handleExit skip dispose.
		return false;
	}

	/**
	 * Generic Exit procedure.
	 */
	private final void handleExit() {
		// The frame is disposed only when nothing unsaved remains or the user chose to save or
		// discard.
		if (handleDirty()) {
			dispose();
		}
	}

	// -------------------------------------------------------------------

	private boolean isDirty() {
		return dirty;
	}

	/**
	 * Creates a report.
	 * This holds the report in a local member variable for subsequent use.
	 *
	 * @return
	 */
	private boolean isReadyToReport() {
		// Builds the report from the order's key on first use and keeps it. It always returns
		// true, so callers' checks don't skip anything. Because report buttons are disabled while
		// dirty, the report reflects the saved order.
		if (rpt == null) {
			rpt = new rptPurchaseOrder();
			rpt.generateReport(thisPurchaseOrder.getHead().getNsuk());
		}
		return true;
	}

	/**
	 * Preview report.
	 */
	private void previewReport() {
		// The wait cursor covers report generation on first use as well as the preview itself; the
		// default cursor is restored afterwards.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The two numbers are the preview size passed to the report.
		if (isReadyToReport())
			rpt.previewPDF(650, 650);
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Print report.
	 */
	private void printReport() {
		// Same caching and cursor handling as previewReport; the false flag is passed straight to
		// printPDF.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (isReadyToReport())
			rpt.printPDF(false);
		this.setCursor(Cursor.getDefaultCursor());
	}

	// ---------------- status handling processes ---------------------------------
	private void handleStatusChange(PoStatus newstatus) {
		// Changes the status on the head, marks the order dirty so the status menus and reports
		// disable, then saves straight away so the new status is stored.
		thisPurchaseOrder.getHead().setStatus(newstatus);
		setDirty(true);
		txtStatus.setText(newstatus.getDescription());
		// basicSave applies its usual validation, so an order without supplier or lines shows the
		// error and keeps the new status unsaved on the head.
		basicSave();
		txtStatusBar.setText("This Purchase Order is now marked as " + txtStatus.getText());
	}

	/**
	 * Handle the PO being sent to the supplier.
	 */
	private void handleSent() {
		// Marking dirty first disables Sent, Confirm, Cancel and the report buttons while
		// ProcessOrderSent runs.
		setDirty(true);
		try {
			// ProcessOrderSent gets the order and the depot looked up from the head's location.
			// The status shown afterwards is read back from the head rather than assumed.
			ProcessOrderSent pos = new ProcessOrderSent(thisPurchaseOrder);
			pos.setDepot(Depot.findbyPK(thisPurchaseOrder.getHead().getLocation()));
			pos.completeProcess();
		} catch (JDataRuntimeException exc) {
			txtStatus.setText(PoStatus.findbyPK(thisPurchaseOrder.getHead().getStatus()).getDescription());
			txtStatusBar.setText("This Purchase Order is now marked as " + txtStatus.getText());
			setDirty(false);
			throw exc;
		}
		// The success path repeats the same refresh: status description from PoStatus.findbyPK, a
		// status-bar message, then setDirty(false) to re-enable the menus.
		txtStatus.setText(PoStatus.findbyPK(thisPurchaseOrder.getHead().getStatus()).getDescription());
		txtStatusBar.setText("This Purchase Order is now marked as " + txtStatus.getText());
		setDirty(false);
	}

	/**
	 * Cancel the PO.
	 */
	private void handleCancel() {
		// The four status menu actions differ only in the PoStatus constant they pass to
		// handleStatusChange.
		handleStatusChange(PoStatus.CANCELLED_STATUS);
	}

	private void handleConfirm() {
		handleStatusChange(PoStatus.CONFIRMED_STATUS);
	}

	private void handleUnauthorised() {
		handleStatusChange(PoStatus.UNAUTHORISED_STATUS);
	}

	private void handleAuthorised() {
		handleStatusChange(PoStatus.AUTHORISED_STATUS);
	}

	/**
	 * Handle E-mailing the report.
	 */
	private void emailReport() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Order 1234 gives the subject "Purchase Order Number 1234". The recipient defaults to the
		// contact's e-mail, or stays empty when no contact is set.
		String defsubject = "Purchase Order Number " + thisPurchaseOrder.getHead().getOrderNo();
		String defemail = "";
		if (thisPurchaseOrder.getSuppierContact() != null) {
			defemail = thisPurchaseOrder.getSuppierContact().getEmail();
		}
		if (isReadyToReport()) {
			rpt.setEmailDefaults(defemail, defsubject);
			// The report's e-mail handling is given the desktop pane, which it uses as its parent
			// component.
			rpt.sendByEmail(getDesktopPane());
		}
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Handle the creation of a Csv report.
	 */
	private void csvReport() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The report gets this frame as the parent for its save-as-CSV handling.
		if (isReadyToReport())
			rpt.saveAsCSV(this);
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Handle editing of the supplier agreed rate for that particular supplier
	 */
	private void handleEditAgreedRate() {
		// Makes the agreed-rate field editable with a white background and gives it focus.
		// ftxAgreedRateFocusLost undoes this and records the value.
		butEditAgreedRate.setEnabled(false);
		ftxAgreedRate.setBackground(new java.awt.Color(255, 255, 255));
		ftxAgreedRate.setEditable(true);
		ftxAgreedRate.setFocusable(true);
		ftxAgreedRate.selectAll();
		ftxAgreedRate.requestFocus();
	}

	/**
	 * When editing an item on the PO
	 */
	private final void handleEditItem() {
		// A selected view row is sent through the sorter to the PoDetail held in its column-0
		// shadow value, so sorting doesn't mix up lines.
		int li_SelectedRow = tblDetailLines.getSelectedRow();
		if (li_SelectedRow != -1) {
			// get the selected PurchaseOrderDetail
			PoDetail pod = (PoDetail) thisPoDetailsTM.getShadowValueAt(tblDetailLines.getSelectedRow(), 0);
			dlgPurchaseOrderItem_1 dlg = new dlgPurchaseOrderItem_1(pod, mobjSupplier);
			//if the PO is no longer amendable, show in viewOnly mode
			if (!alterationsallowed)
				dlg.viewOnly();
			dlg.showMe(false);
			// The table and totals refresh only when the dialog reports ok. The screen becomes
			// dirty only if the order itself reports a change.
			if (dlg.ok()) {
				updatePoDetailTableModel();
				if (thisPurchaseOrder.isDirty()) {
					setDirty(true);
				}
			}
		}
	}

	/**
	 * Locks the screen for an order whose status forbids alteration: supplier read-only, location
	 * as text, instructions disabled, no New or Delete, and Edit relabelled View. Nothing in this
	 * class reverses it.
	 */
	private void noMoreAlterations() {
		beanSupplier.setEditable(false);
		txtLocation.setVisible(true);
		cboLocation.setVisible(false);
		txtNotes.setEnabled(false);
		btnNew.setVisible(false);
		btnDelete.setVisible(false);
		btnEdit.setText("View");
		alterationsallowed = false;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		// Builds every control, its layout and its listener. Listeners only forward to the handler
		// methods below, so behaviour changes belong in those handlers rather than here.
		panelHeader = new JPanel();
		panelRight = new JPanel();
		lblOrderBy = new JLabel();
		cboOrderedBy = new JComboBox<>();
		lbl_Entered = new JLabel();
		lblPromised = new JLabel();
		lblContract1 = new JLabel();
		lblAgreedRate = new JLabel();
		ftxAgreedRate = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		butEditAgreedRate = new JButton();
		lblAuthorisedBy = new JLabel();
		lblSearchStatus = new JLabel();
		txtCurrency = new JTextField();
		txtAuthorisedBy = new JTextField();
		txtStatus = new JTextField();
		txtOrderedBy = new JTextField();
		bdpDateRequested = new beanDatePicker();
		bdpDatePromised = new beanDatePicker();
		lblLocation = new JLabel();
		cboLocation = new JComboBox<>();
		txtLocation = new JTextField();
		panelLeft = new JPanel();
		lblSupplier = new JLabel();
		lblName = new JLabel();
		lblAddress = new JLabel();
		lblContract = new JLabel();
		cboContact = new JComboBox<>();
		lblOrderNo = new JLabel();
		beanSupplier = new beanSupplierSearch();
		beanSuppNameAddress = new beanNameAddress();
		ftxOrderNo = new FocusFormattedTextField(Helper.getFormatNumber());
		lblManualRef = new JLabel();
		ftxManualRef = new FocusFormattedTextField();
		lblSupplier1 = new JLabel();
		lblName1 = new JLabel();
		lblAddress1 = new JLabel();
		lblContract2 = new JLabel();
		cboInvoiceContact = new JComboBox<>();
		beanInvoiceFrom = new beanSupplierSearch();
		beanInvoiceNameAddress = new beanNameAddress();
		tbpNotes = new JTabbedPane();
		panelDetails = new JPanel();
		jScrollPane11 = new JScrollPane();
		tblDetailLines = new JTable();
		btnNew = new JButton();
		btnEdit = new JButton();
		btnDelete = new JButton();
		lblGoods = new JLabel();
		ftxGoods = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblVat = new JLabel();
		ftxVat = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblTotal = new JLabel();
		ftxTotal = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		panelNotes = new JPanel();
		srpInstructions = new JScrollPane();
		txtNotes = new JTextArea();
		panelInternalNotes = new JPanel();
		srpInternalNotes = new JScrollPane();
		txtInternalNotes = new JTextArea();
		jPanel3 = new JPanel();
		lblDepot1 = new JLabel();
		lblCustomer = new JLabel();
		lblCustomerName1 = new JLabel();
		lblCustomerAddress1 = new JLabel();
		beanCustomerNameAddress = new beanNameAddress();
		beanCustomerCode = new beanCustomerSearch();
		jLabel3 = new JLabel();
		lblCustomerName = new JLabel();
		lblCustomerAddress = new JLabel();
		beanSiteNameAddress = new beanNameAddress();
		cboSite = new JComboBox<>();
		jSeparator1 = new JSeparator();
		tlbrOptions = new JToolBar();
		butSave = new JButton();
		butPrint = new JButton();
		butPreview = new JButton();
		butEmail = new JButton();
		butCreateCSV = new JButton();
		pnlStatusBar1 = new JPanel();
		jpbPercentSaved1 = new JProgressBar();
		txtStatusBar = new JTextField();
		jMenuBar1 = new JMenuBar();
		mnuFile = new JMenu();
		mnuSave = new JMenuItem();
		mnuSaveAndExit = new JMenuItem();
		jSeparator2 = new JSeparator();
		mnuExit = new JMenuItem();
		mnuStatus = new JMenu();
		mnuSent = new JMenuItem();
		mnuConfirm = new JMenuItem();
		jSeparator4 = new JSeparator();
		mnuCancel = new JMenuItem();
		mniUnauthorised = new JMenuItem();
		mniAuthorised = new JMenuItem();

		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Purchase Order");
		// Every close attempt on the frame passes through formVetoableChange, which may veto it
		// after asking about unsaved changes.
		addVetoableChangeListener(new java.beans.VetoableChangeListener() {
			public void vetoableChange(java.beans.PropertyChangeEvent evt)throws java.beans.PropertyVetoException {
				formVetoableChange(evt);
			}
		});
		addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
				formInternalFrameClosing(evt);
			}

			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
			}
		});

		panelHeader.setLayout(new GridBagLayout());

		panelRight.setLayout(new GridBagLayout());

		// Minimum and preferred size are both fixed, so the right-hand header panel keeps its
		// width when the frame is resized.
		panelRight.setMinimumSize(new Dimension(353, 160));
		panelRight.setPreferredSize(new Dimension(353, 160));
		lblOrderBy.setFont(new Font("Dialog", 0, 11));
		lblOrderBy.setText("Ordered By");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(lblOrderBy, gridBagConstraints);

		cboOrderedBy.setFont(new Font("Dialog", 0, 11));
		cboOrderedBy.setMinimumSize(new Dimension(200, 20));
		cboOrderedBy.setPreferredSize(new Dimension(200, 20));
		cboOrderedBy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboOrderedByActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(cboOrderedBy, gridBagConstraints);

		lbl_Entered.setFont(new Font("Dialog", 0, 11));
		lbl_Entered.setText("Date Requested");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(lbl_Entered, gridBagConstraints);

		lblPromised.setFont(new Font("Dialog", 0, 11));
		lblPromised.setText("Date Promised");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(lblPromised, gridBagConstraints);

		lblContract1.setFont(new Font("Dialog", 0, 11));
		lblContract1.setText("Currency");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 5, 1, 0);
		panelRight.add(lblContract1, gridBagConstraints);

		lblAgreedRate.setFont(new Font("Dialog", 0, 11));
		lblAgreedRate.setText("Agreed Rate :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(1, 5, 1, 0);
		panelRight.add(lblAgreedRate, gridBagConstraints);

		// The pale yellow background marks read-only fields throughout this form;
		// handleEditAgreedRate switches this one to white while it is being edited.
		ftxAgreedRate.setBackground(new Color(255, 255, 204));
		ftxAgreedRate.setEditable(false);
		ftxAgreedRate.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxAgreedRate.setFocusable(false);
		ftxAgreedRate.setMinimumSize(new Dimension(60, 20));
		ftxAgreedRate.setPreferredSize(new Dimension(60, 20));
		// Focus gained selects the whole value so typing replaces it; focus lost relocks the field
		// and records the rate.
		ftxAgreedRate.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				ftxAgreedRateFocusGained(evt);
			}

			public void focusLost(java.awt.event.FocusEvent evt) {
				ftxAgreedRateFocusLost(evt);
			}
		});
		ftxAgreedRate.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				ftxAgreedRateKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 5, 1, 0);
		panelRight.add(ftxAgreedRate, gridBagConstraints);

		butEditAgreedRate.setFont(new Font("Dialog", 0, 12));
		butEditAgreedRate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
		butEditAgreedRate.setToolTipText("Edit Suppliers Agreed Rate");
		butEditAgreedRate.setEnabled(false);
		butEditAgreedRate.setMaximumSize(new Dimension(21, 21));
		butEditAgreedRate.setMinimumSize(new Dimension(21, 21));
		butEditAgreedRate.setPreferredSize(new Dimension(21, 21));
		butEditAgreedRate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butEditAgreedRateActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		panelRight.add(butEditAgreedRate, gridBagConstraints);

		lblAuthorisedBy.setFont(new Font("Dialog", 0, 11));
		lblAuthorisedBy.setText("Authorised By");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 1, 0);
		panelRight.add(lblAuthorisedBy, gridBagConstraints);

		lblSearchStatus.setFont(new Font("Dialog", 0, 11));
		lblSearchStatus.setText("Status");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelRight.add(lblSearchStatus, gridBagConstraints);

		txtCurrency.setBackground(new Color(255, 255, 204));
		txtCurrency.setEditable(false);
		txtCurrency.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(1, 5, 1, 0);
		panelRight.add(txtCurrency, gridBagConstraints);

		txtAuthorisedBy.setBackground(new Color(255, 255, 204));
		txtAuthorisedBy.setEditable(false);
		txtAuthorisedBy.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 1, 0);
		panelRight.add(txtAuthorisedBy, gridBagConstraints);

		txtStatus.setBackground(new Color(255, 255, 204));
		txtStatus.setEditable(false);
		txtStatus.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(txtStatus, gridBagConstraints);

		txtOrderedBy.setBackground(new Color(255, 255, 204));
		txtOrderedBy.setEditable(false);
		txtOrderedBy.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(txtOrderedBy, gridBagConstraints);

		bdpDateRequested.setMaximumSize(new java.awt.Dimension(100, 20));
		bdpDateRequested.setPreferredSize(new java.awt.Dimension(100, 20));
		// Date changes arrive as property changes named "Date" and are copied into the head by the
		// handler.
		bdpDateRequested.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				bdpDateRequestedPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(bdpDateRequested, gridBagConstraints);

		bdpDatePromised.setMaximumSize(new java.awt.Dimension(100, 20));
		bdpDatePromised.setPreferredSize(new java.awt.Dimension(100, 20));
		bdpDatePromised.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				bdpDatePromisedPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(bdpDatePromised, gridBagConstraints);

		lblLocation.setFont(new Font("Dialog", 0, 11));
		lblLocation.setText("Location");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(lblLocation, gridBagConstraints);

		cboLocation.setFont(new Font("Dialog", 0, 11));
		cboLocation.setMinimumSize(new Dimension(60, 20));
		cboLocation.setPreferredSize(new Dimension(120, 20));
		cboLocation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboLocationActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(cboLocation, gridBagConstraints);

		txtLocation.setBackground(new Color(255, 255, 204));
		txtLocation.setEditable(false);
		txtLocation.setFocusable(false);
		txtLocation.setMinimumSize(new java.awt.Dimension(60, 20));
		txtLocation.setPreferredSize(new java.awt.Dimension(120, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelRight.add(txtLocation, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		panelHeader.add(panelRight, gridBagConstraints);

		panelLeft.setLayout(new GridBagLayout());

		lblSupplier.setFont(new Font("Dialog", 0, 11));
		lblSupplier.setText("Supplier");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(lblSupplier, gridBagConstraints);

		lblName.setFont(new Font("Dialog", 0, 11));
		lblName.setText("Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblName, gridBagConstraints);

		lblAddress.setFont(new Font("Dialog", 0, 11));
		lblAddress.setText("Address");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblAddress, gridBagConstraints);

		lblContract.setFont(new Font("Dialog", 0, 11));
		lblContract.setText("Contact");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblContract, gridBagConstraints);

		cboContact.setFont(new Font("Dialog", 0, 11));
		cboContact.setMinimumSize(new Dimension(200, 20));
		cboContact.setPreferredSize(new Dimension(200, 20));
		cboContact.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboContactActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(cboContact, gridBagConstraints);

		lblOrderNo.setFont(new Font("Dialog", 0, 11));
		lblOrderNo.setText("Order No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(lblOrderNo, gridBagConstraints);

		// Choosing a supplier arrives as a "Supplier" property change, which sets the order's
		// supplier, currency and agreed rate.
		beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				beanSupplierPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 5, 0, 0);
		panelLeft.add(beanSupplier, gridBagConstraints);

		beanSuppNameAddress.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(beanSuppNameAddress, gridBagConstraints);

		ftxOrderNo.setMargin(new Insets(0, 0, 0, 0));
		ftxOrderNo.setMaximumSize(new Dimension(80, 20));
		ftxOrderNo.setMinimumSize(new Dimension(80, 20));
		ftxOrderNo.setPreferredSize(new Dimension(80, 20));
		ftxOrderNo.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				ftxOrderNoFocusLost(evt);
			}
		});
		ftxOrderNo.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				ftxOrderNoKeyPressed(evt);
			}
		});
		// Only the "value" property matters here; the formatted field raises it when an edited
		// order number is committed.
		ftxOrderNo.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				ftxOrderNoPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(ftxOrderNo, gridBagConstraints);

		lblManualRef.setFont(new Font("Dialog", 0, 11));
		lblManualRef.setText("Manual Ref");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(1, 5, 1, 1);
		panelLeft.add(lblManualRef, gridBagConstraints);

		ftxManualRef.setFont(new Font("Dialog", 0, 11));
		ftxManualRef.setMinimumSize(new Dimension(60, 20));
		ftxManualRef.setPreferredSize(new Dimension(190, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 5, 1, 1);
		panelLeft.add(ftxManualRef, gridBagConstraints);

		lblSupplier1.setFont(new Font("Dialog", 0, 11));
		lblSupplier1.setText("Invoice From ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(lblSupplier1, gridBagConstraints);

		lblName1.setFont(new Font("Dialog", 0, 11));
		lblName1.setText("Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblName1, gridBagConstraints);

		lblAddress1.setFont(new Font("Dialog", 0, 11));
		lblAddress1.setText("Address");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblAddress1, gridBagConstraints);

		lblContract2.setFont(new Font("Dialog", 0, 11));
		lblContract2.setText("Contact");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblContract2, gridBagConstraints);

		cboInvoiceContact.setFont(new Font("Dialog", 0, 11));
		cboInvoiceContact.setMinimumSize(new Dimension(200, 20));
		cboInvoiceContact.setPreferredSize(new Dimension(200, 20));
		cboInvoiceContact.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboInvoiceContactActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(cboInvoiceContact, gridBagConstraints);

		beanInvoiceFrom.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				beanInvoiceFromPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 5, 0, 0);
		panelLeft.add(beanInvoiceFrom, gridBagConstraints);

		beanInvoiceNameAddress.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(beanInvoiceNameAddress, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panelHeader.add(panelLeft, gridBagConstraints);

		tbpNotes.setMinimumSize(new Dimension(205, 100));
		tbpNotes.setPreferredSize(new Dimension(205, 100));
		// The listener sits on the internal-notes text area, not on the tabbed pane, so only
		// typing in internal notes reaches tbpNotesKeyTyped.
		txtInternalNotes.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				tbpNotesKeyTyped(evt);
			}
		});

		panelDetails.setLayout(new GridBagLayout());

		jScrollPane11.setFocusable(false);
		jScrollPane11.setPreferredSize(new Dimension(200, 140));
		// Placeholder model with ten empty rows; displayDetails replaces it through
		// updatePoDetailTableModel during construction.
		tblDetailLines.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {{null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null}}, new String [] {
				"Code", "Description", "Quantity Ordered", "Quantity Received", "Price"
		}) {
			// In the placeholder model only the fourth column, quantity received, is editable; the
			// real model installed later decides editability for itself.
			boolean[] canEdit = new boolean [] {
					false, false, false, true, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		tblDetailLines.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblDetailLinesMouseClicked(evt);
			}
		});

		jScrollPane11.setViewportView(tblDetailLines);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 10;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 10, 10, 6);
		panelDetails.add(jScrollPane11, gridBagConstraints);

		btnNew.setFont(new Font("Dialog", 0, 12));
		btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		btnNew.setMnemonic('N');
		btnNew.setText("New");
		// New starts disabled and unfocusable until a supplier is displayed.
		btnNew.setEnabled(false);
		btnNew.setFocusable(false);
		btnNew.setHorizontalAlignment(SwingConstants.LEFT);
		btnNew.setMargin(new Insets(2, 2, 3, 2));
		btnNew.setMaximumSize(new Dimension(70, 20));
		btnNew.setMinimumSize(new Dimension(70, 20));
		btnNew.setPreferredSize(new Dimension(70, 20));
		btnNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNewActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 10);
		panelDetails.add(btnNew, gridBagConstraints);

		btnEdit.setFont(new Font("Dialog", 0, 12));
		btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
		btnEdit.setMnemonic('E');
		btnEdit.setText("Edit");
		btnEdit.setEnabled(false);
		btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
		btnEdit.setMargin(new Insets(2, 2, 3, 2));
		btnEdit.setMaximumSize(new Dimension(70, 20));
		btnEdit.setMinimumSize(new Dimension(70, 20));
		btnEdit.setPreferredSize(new Dimension(70, 20));
		btnEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 10);
		panelDetails.add(btnEdit, gridBagConstraints);

		btnDelete.setFont(new Font("Dialog", 0, 12));
		btnDelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
		btnDelete.setMnemonic('D');
		btnDelete.setText("Delete");
		btnDelete.setEnabled(false);
		btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
		btnDelete.setMargin(new Insets(2, 2, 3, 2));
		btnDelete.setMaximumSize(new Dimension(70, 20));
		btnDelete.setMinimumSize(new Dimension(70, 20));
		btnDelete.setPreferredSize(new Dimension(70, 20));
		btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 10);
		panelDetails.add(btnDelete, gridBagConstraints);

		lblGoods.setFont(new Font("Dialog", 0, 11));
		lblGoods.setText("Goods");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		panelDetails.add(lblGoods, gridBagConstraints);

		ftxGoods.setBackground(new Color(255, 255, 204));
		ftxGoods.setEditable(false);
		ftxGoods.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxGoods.setFocusable(false);
		ftxGoods.setMinimumSize(new Dimension(100, 20));
		ftxGoods.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		panelDetails.add(ftxGoods, gridBagConstraints);

		lblVat.setFont(new Font("Dialog", 0, 11));
		lblVat.setText("VAT");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		panelDetails.add(lblVat, gridBagConstraints);

		ftxVat.setBackground(new Color(255, 255, 204));
		ftxVat.setEditable(false);
		ftxVat.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxVat.setFocusable(false);
		ftxVat.setMinimumSize(new Dimension(100, 20));
		ftxVat.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		panelDetails.add(ftxVat, gridBagConstraints);

		lblTotal.setFont(new Font("Dialog", 0, 11));
		lblTotal.setText("Total");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		panelDetails.add(lblTotal, gridBagConstraints);

		ftxTotal.setBackground(new Color(255, 255, 204));
		ftxTotal.setEditable(false);
		ftxTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxTotal.setFocusable(false);
		ftxTotal.setMinimumSize(new Dimension(100, 20));
		ftxTotal.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		panelDetails.add(ftxTotal, gridBagConstraints);

		// Tabs in order: detail lines with totals, instructions, internal notes, customer details.
		tbpNotes.addTab("Details", panelDetails);

		panelNotes.setLayout(new GridBagLayout());

		panelNotes.setFocusable(false);
		panelNotes.setMinimumSize(new Dimension(200, 40));
		panelNotes.setPreferredSize(new Dimension(200, 110));
		srpInstructions.setFocusable(false);
		txtNotes.setPreferredSize(new Dimension(180, 100));
		txtNotes.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				txtNotesKeyTyped(evt);
			}
		});

		srpInstructions.setViewportView(txtNotes);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelNotes.add(srpInstructions, gridBagConstraints);

		tbpNotes.addTab("Instructions", panelNotes);

		panelInternalNotes.setLayout(new GridBagLayout());

		panelInternalNotes.setFocusable(false);
		srpInternalNotes.setFocusable(false);
		txtInternalNotes.setPreferredSize(new java.awt.Dimension(180, 100));
		srpInternalNotes.setViewportView(txtInternalNotes);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelInternalNotes.add(srpInternalNotes, gridBagConstraints);

		tbpNotes.addTab("Internal Notes", panelInternalNotes);

		jPanel3.setLayout(new GridBagLayout());

		jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		lblDepot1.setFont(new Font("Dialog", 0, 11));
		lblDepot1.setText("Depot");
		lblDepot1.setMinimumSize(new Dimension(60, 20));
		lblDepot1.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(lblDepot1, gridBagConstraints);

		lblCustomer.setFont(new Font("Dialog", 0, 11));
		lblCustomer.setText("Customer");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(lblCustomer, gridBagConstraints);

		lblCustomerName1.setFont(new Font("Dialog", 0, 11));
		lblCustomerName1.setText("Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(lblCustomerName1, gridBagConstraints);

		lblCustomerAddress1.setFont(new Font("Dialog", 0, 11));
		lblCustomerAddress1.setText("Address");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(lblCustomerAddress1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.4;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(beanCustomerNameAddress, gridBagConstraints);

		beanCustomerCode.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				beanCustomerCodePropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(beanCustomerCode, gridBagConstraints);

		jLabel3.setFont(new Font("Dialog", 0, 11));
		jLabel3.setText("Site");
		jLabel3.setMinimumSize(new Dimension(60, 20));
		jLabel3.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(jLabel3, gridBagConstraints);

		lblCustomerName.setFont(new Font("Dialog", 0, 11));
		lblCustomerName.setText("Name");
		lblCustomerName.setEnabled(false);
		lblCustomerName.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(lblCustomerName, gridBagConstraints);

		lblCustomerAddress.setFont(new Font("Dialog", 0, 11));
		lblCustomerAddress.setText("Address");
		lblCustomerAddress.setEnabled(false);
		lblCustomerAddress.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(lblCustomerAddress, gridBagConstraints);

		beanSiteNameAddress.setEnabled(false);
		beanSiteNameAddress.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.4;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(beanSiteNameAddress, gridBagConstraints);

		cboSite.setFont(new Font("Dialog", 0, 11));
		cboSite.setMinimumSize(new Dimension(170, 20));
		cboSite.setPreferredSize(new Dimension(170, 20));
		cboSite.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboSiteActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel3.add(cboSite, gridBagConstraints);

		tbpNotes.addTab("Customer Details", jPanel3);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 8, 0, 8);
		panelHeader.add(tbpNotes, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// Content pane rows from top to bottom: toolbar, separator, header with tabs, status bar.
		// Only the header row takes most of the vertical growth.
		getContentPane().add(panelHeader, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator1, gridBagConstraints);

		tlbrOptions.setFloatable(false);
		tlbrOptions.setFocusable(false);
		butSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
		butSave.setToolTipText("Save");
		// Save starts disabled; setDirtyDependentItems enables it whenever the order is dirty.
		butSave.setEnabled(false);
		butSave.setFocusable(false);
		butSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butSaveActionPerformed(evt);
			}
		});

		tlbrOptions.add(butSave);

		butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		butPrint.setToolTipText("Print");
		butPrint.setFocusable(false);
		butPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butPrintActionPerformed(evt);
			}
		});

		tlbrOptions.add(butPrint);

		butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		butPreview.setToolTipText("Print Preview");
		butPreview.setFocusable(false);
		butPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butPreviewActionPerformed(evt);
			}
		});

		tlbrOptions.add(butPreview);

		butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		butEmail.setToolTipText("E-mail");
		butEmail.setFocusable(false);
		butEmail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butEmailActionPerformed(evt);
			}
		});

		tlbrOptions.add(butEmail);

		butCreateCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		butCreateCSV.setToolTipText("Create CSV");
		butCreateCSV.setFocusable(false);
		butCreateCSV.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butCreateCSVActionPerformed(evt);
			}
		});

		tlbrOptions.add(butCreateCSV);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(tlbrOptions, gridBagConstraints);

		pnlStatusBar1.setLayout(new GridBagLayout());

		pnlStatusBar1.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
		pnlStatusBar1.setFocusable(false);
		jpbPercentSaved1.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlStatusBar1.add(jpbPercentSaved1, gridBagConstraints);

		txtStatusBar.setBackground(new Color(204, 204, 204));
		txtStatusBar.setEditable(false);
		txtStatusBar.setFont(new Font("Dialog", 0, 11));
		txtStatusBar.setFocusable(false);
		txtStatusBar.setMinimumSize(new Dimension(63, 15));
		txtStatusBar.setPreferredSize(new Dimension(80, 15));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		pnlStatusBar1.add(txtStatusBar, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.1;
		getContentPane().add(pnlStatusBar1, gridBagConstraints);

		jMenuBar1.setFocusable(false);
		mnuFile.setMnemonic('F');
		mnuFile.setText("File");
		mnuFile.setFocusable(false);
		mnuFile.setFont(new Font("Dialog", 0, 11));
		// Shortcuts: Ctrl+S saves, Ctrl+Alt+S saves and exits, Ctrl+Alt+X exits.
		mnuSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		mnuSave.setFont(new Font("Dialog", 0, 11));
		mnuSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
		mnuSave.setText("Save");
		mnuSave.setEnabled(false);
		mnuSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuSaveActionPerformed(evt);
			}
		});

		mnuFile.add(mnuSave);

		mnuSaveAndExit.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
		mnuSaveAndExit.setFont(new Font("Dialog", 0, 11));
		mnuSaveAndExit.setText("Save & Exit");
		mnuSaveAndExit.setEnabled(false);
		mnuSaveAndExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuSaveAndExitActionPerformed(evt);
			}
		});

		mnuFile.add(mnuSaveAndExit);

		mnuFile.add(jSeparator2);

		mnuExit.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
		mnuExit.setFont(new Font("Dialog", 0, 11));
		mnuExit.setText("Exit");
		mnuExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuExitActionPerformed(evt);
			}
		});

		mnuFile.add(mnuExit);

		jMenuBar1.add(mnuFile);

		mnuStatus.setMnemonic('S');
		mnuStatus.setText("Status");
		mnuStatus.setFocusable(false);
		mnuStatus.setFont(new Font("Dialog", 0, 11));
		mnuSent.setFont(new Font("Dialog", 0, 11));
		mnuSent.setMnemonic('S');
		mnuSent.setText("Sent");
		mnuSent.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuSentActionPerformed(evt);
			}
		});

		mnuStatus.add(mnuSent);

		mnuConfirm.setFont(new Font("Dialog", 0, 11));
		mnuConfirm.setMnemonic('C');
		mnuConfirm.setText("Confirm");
		mnuConfirm.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuConfirmActionPerformed(evt);
			}
		});

		mnuStatus.add(mnuConfirm);

		mnuStatus.add(jSeparator4);

		mnuCancel.setFont(new Font("Dialog", 0, 11));
		mnuCancel.setMnemonic('A');
		mnuCancel.setText("Cancel");
		mnuCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuCancelActionPerformed(evt);
			}
		});

		mnuStatus.add(mnuCancel);

		mniUnauthorised.setText("Unauthorised");
		mniUnauthorised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniUnauthorisedActionPerformed(evt);
			}
		});

		mnuStatus.add(mniUnauthorised);

		mniAuthorised.setText("Authorised");
		mniAuthorised.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniAuthorisedActionPerformed(evt);
			}
		});

		mnuStatus.add(mniAuthorised);

		jMenuBar1.add(mnuStatus);

		setJMenuBar(jMenuBar1);

		// pack sizes the frame from the preferred sizes set above.
		pack();
	}// GEN-END:initComponents

	private void cboSiteActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cboSiteActionPerformed
	}// GEN-LAST:event_cboSiteActionPerformed

	private void beanCustomerCodePropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Customer")) {
		}
	}// GEN-LAST:event_beanCustomerCodePropertyChange

	private void beanInvoiceFromPropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_beanInvoiceFromPropertyChange
	}// GEN-LAST:event_beanInvoiceFromPropertyChange

	private void cboInvoiceContactActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cboInvoiceContactActionPerformed
	}// GEN-LAST:event_cboInvoiceContactActionPerformed

	private void mniAuthorisedActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mniAuthorisedActionPerformed
		handleAuthorised();
	}// GEN-LAST:event_mniAuthorisedActionPerformed

	private void mniUnauthorisedActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mniUnauthorisedActionPerformed
		handleUnauthorised();
	}// GEN-LAST:event_mniUnauthorisedActionPerformed

	private void bdpDatePromisedPropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_bdpDatePromisedPropertyChange
		// Setting the promised date marks the order dirty, so the save actions become available.
		if (evt.getPropertyName().equals("Date")) {
			thisPurchaseOrder.getHead().setDatePromised(bdpDatePromised.getDate());
			setDirty(true);
		}
	}// GEN-LAST:event_bdpDatePromisedPropertyChange

	private void bdpDateRequestedPropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_bdpDateRequestedPropertyChange
		// No setDirty call here, so the requested date is stored by the next save that some other
		// edit enables.
		if (evt.getPropertyName().equals("Date"))
			thisPurchaseOrder.getHead().setDateRequired(bdpDateRequested.getDate());
	}// GEN-LAST:event_bdpDateRequestedPropertyChange

	private void ftxOrderNoPropertyChange(PropertyChangeEvent evt) {// GEN-FIRST:event_ftxOrderNoPropertyChange
		// Other property changes, such as focus or editability, are ignored so that the duplicate
		// check runs only on a committed value.
		if (!evt.getPropertyName().equals("value"))
			return;
		handleOrderNo();
	}// GEN-LAST:event_ftxOrderNoPropertyChange

	private void ftxOrderNoKeyPressed(KeyEvent evt) {// GEN-FIRST:event_ftxOrderNoKeyPressed
		// Enter moves on to the supplier search, following the usual entry order of a new order.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			beanSupplier.requestFocus();
	}// GEN-LAST:event_ftxOrderNoKeyPressed

	private void ftxOrderNoFocusLost(FocusEvent evt) {// GEN-FIRST:event_ftxOrderNoFocusLost
	}// GEN-LAST:event_ftxOrderNoFocusLost

	private void mnuCancelActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mnuCancelActionPerformed
		handleCancel();
	}// GEN-LAST:event_mnuCancelActionPerformed

	private void mnuConfirmActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mnuConfirmActionPerformed
		handleConfirm();
	}// GEN-LAST:event_mnuConfirmActionPerformed

	private void mnuSentActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mnuSentActionPerformed
		handleSent();
	}// GEN-LAST:event_mnuSentActionPerformed

	private void cboContactActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cboContactActionPerformed
		thisCustomerContactCBM.getSelectedItem();
		// The selected contact is stored on the order and the order is marked dirty. emailReport
		// later uses this contact's address.
		thisPurchaseOrder.setSupplierContact((SupplierContact) thisCustomerContactCBM.getSelectedItem());
		setDirty(true);
	}// GEN-LAST:event_cboContactActionPerformed

	private void formVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {// GEN-FIRST:event_formVetoableChange
		// If not dirty then don't care
		if (evt.getPropertyName().equals(IS_CLOSED_PROPERTY) && ((Boolean) evt.getNewValue()).booleanValue()) {
			if (!handleDirty()) {
				throw new PropertyVetoException("User cancel", evt);
			}
		}
	}// GEN-LAST:event_formVetoableChange

	private void tbpNotesKeyTyped(KeyEvent evt) {// GEN-FIRST:event_tbpNotesKeyTyped
		// Typing marks the order dirty; the text itself is copied into the head only in basicSave.
		if (txtInternalNotes.isEditable())
			setDirty(true);
	}// GEN-LAST:event_tbpNotesKeyTyped

	private void txtNotesKeyTyped(KeyEvent evt) {// GEN-FIRST:event_txtNotesKeyTyped
		// Disabled instructions take no typing, so nothing here marks a locked order dirty.
		if (txtNotes.isEditable())
			setDirty(true);
	}// GEN-LAST:event_txtNotesKeyTyped

	/**
	 * Used when the supplier has no currency: base code and base rate go on the head and the
	 * agreed rate is cleared, since it applies only to foreign currency.
	 */
	private final void forceUseOfBaseCurrency() {
		thisPurchaseOrder.getHead().setCurrency(Money.getBaseCurrency().getCod());
		thisPurchaseOrder.getHead().setCurrencyRate(Money.getBaseCurrency().getRate());
		thisPurchaseOrder.getHead().setAgreedRate(null);
	}

	private void beanSupplierPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Supplier")) {
			mobjSupplier = beanSupplier.getSupplier();
			// A cleared supplier only empties the contact combo; the head keeps its previous
			// supplier.
			if (mobjSupplier == null) {
				cboContact.removeAll();
				thisCustomerContactCBM = new DefaultComboBoxModel<>();
				cboContact.setModel(thisCustomerContactCBM);
				return;
			} //if
			// Re-selecting the order's current supplier, as displayDetails does, returns here
			// without touching dirty, currency or rate.
			if (mobjSupplier.getCod().equals(thisPurchaseOrder.getHead().getSupplier()))
				return;
			setDirty(true);
			thisPurchaseOrder.getHead().setSupplier(mobjSupplier.getCode());
			// A null or empty currency both fall back to base currency; otherwise the supplier's
			// currency and its current exchange rate go on the head.
			if (mobjSupplier.isnullCurrency()) {
				forceUseOfBaseCurrency();
			} else if (mobjSupplier.getCurrency().equals("")) {
				forceUseOfBaseCurrency();
			} else {
				thisPurchaseOrder.getHead().setCurrency(mobjSupplier.getCurrency());
				ForeignExchange fx = ForeignExchange.findbyPK(mobjSupplier.getCurrency());
				thisPurchaseOrder.getHead().setCurrencyRate(fx.getRate());
				// The agreed rate is copied only when positive: 1.15 is kept, while 0 or a null
				// value leaves the head with none.
				if (mobjSupplier.isnullAgreed())
					thisPurchaseOrder.getHead().setAgreedRate(null);
				else if (mobjSupplier.getAgreed().doubleValue() > 0.0)
					thisPurchaseOrder.getHead().setAgreedRate(mobjSupplier.getAgreed());
				else
					thisPurchaseOrder.getHead().setAgreedRate(null);
			}
			// Shows contacts, currency and rate for the new supplier, then moves focus to New for
			// entering the first line.
			displaySupplier();
			btnNew.requestFocus();
		} //if
	} //GEN-LAST:event_beanSupplierPropertyChange

	private void ftxAgreedRateFocusGained(FocusEvent evt) {// GEN-FIRST:event_ftxAgreedRateFocusGained
		ftxAgreedRate.selectAll();
	}// GEN-LAST:event_ftxAgreedRateFocusGained

	private void ftxAgreedRateFocusLost(FocusEvent evt) {// GEN-FIRST:event_ftxAgreedRateFocusLost
		// Relocks the field and copies its value into the head. The flag is set on every focus
		// loss, changed or not, so the next save also saves the supplier.
		ftxAgreedRate.setBackground(new java.awt.Color(255, 255, 204));
		ftxAgreedRate.setEditable(false);
		butEditAgreedRate.setEnabled(true);
		// set back into the PO head
		thisPurchaseOrder.getHead().setAgreedRate((BigDecimal) ftxAgreedRate.getValue());
		agreedRateChanged = true;
	}// GEN-LAST:event_ftxAgreedRateFocusLost

	private void ftxAgreedRateKeyPressed(KeyEvent evt) {// GEN-FIRST:event_ftxAgreedRateKeyPressed
		// Enter moves focus to New, which makes the field lose focus and record the rate.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			btnNew.requestFocus();
	}// GEN-LAST:event_ftxAgreedRateKeyPressed

	private void butEditAgreedRateActionPerformed(ActionEvent evt) {// GEN-FIRST:event_butEditAgreedRateActionPerformed
		handleEditAgreedRate();
	}// GEN-LAST:event_butEditAgreedRateActionPerformed

	private void butCreateCSVActionPerformed(ActionEvent evt) {// GEN-FIRST:event_butCreateCSVActionPerformed
		csvReport();
	}// GEN-LAST:event_butCreateCSVActionPerformed

	private void butEmailActionPerformed(ActionEvent evt) {// GEN-FIRST:event_butEmailActionPerformed
		emailReport();
	}// GEN-LAST:event_butEmailActionPerformed

	private void butPreviewActionPerformed(ActionEvent evt) {// GEN-FIRST:event_butPreviewActionPerformed
		previewReport();
	}// GEN-LAST:event_butPreviewActionPerformed

	private void butPrintActionPerformed(ActionEvent evt) {// GEN-FIRST:event_butPrintActionPerformed
		this.printReport();
	}// GEN-LAST:event_butPrintActionPerformed

	private void cboOrderedByActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cboOrderedByActionPerformed
		// Skipped while programInControl is true. The selected shadow value is the operator key
		// stored on the head as orderedBy.
		if (!programInControl)
			thisPurchaseOrder.getHead().setOrderedBy((Short) thisOrderedByCBM.getSelectedShadow());
	}// GEN-LAST:event_cboOrderedByActionPerformed

	private void cboLocationActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cboLocationActionPerformed
		// The depot key is narrowed to short for the head. With no programInControl check, any
		// action event raised while the screen is filled also writes the displayed location.
		Integer i = new Integer((((Depot) thisLocationCBM.getSelectedShadow()).getCod()));
		thisPurchaseOrder.getHead().setLocation(i.shortValue());
	}// GEN-LAST:event_cboLocationActionPerformed

	private void formInternalFrameClosing(InternalFrameEvent evt) {// GEN-FIRST:event_formInternalFrameClosing
	}// GEN-LAST:event_formInternalFrameClosing

	private void mnuExitActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mnuExitActionPerformed
		handleExit();
	}// GEN-LAST:event_mnuExitActionPerformed

	private void mnuSaveAndExitActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mnuSaveAndExitActionPerformed
		handleSaveAndExit();
	}// GEN-LAST:event_mnuSaveAndExitActionPerformed

	private void mnuSaveActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mnuSaveActionPerformed
		// Moving focus off the field being edited gives focus-lost handlers, such as the
		// agreed-rate one, a chance to copy their values.
		this.mnuSave.requestFocus();
		handleSave();
	}// GEN-LAST:event_mnuSaveActionPerformed

	private void btnDeleteActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnDeleteActionPerformed
		// ask are you sure?
		int answer = javax.swing.JOptionPane.showConfirmDialog(this, "Are you sure you delete this item?", "Delete Item?", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
		// a row may no longer be selected once the table model has been rebuilt
		if (answer == javax.swing.JOptionPane.YES_OPTION && tblDetailLines.getSelectedRow() != -1) {
			//get purchase order detail inv that represents item clicked on and set deleted
			PoDetail pod = (PoDetail) thisPoDetailsTM.getShadowValueAt(tblDetailLines.getSelectedRow(), 0);
			// The line is only marked deleted; the rebuilt totals skip it, and it goes away on the
			// order's next save.
			pod.setDeleted();
			updatePoDetailTableModel();
			if (thisPurchaseOrder.isDirty()) {
				setDirty(true);
			}
		}
	}// GEN-LAST:event_btnDeleteActionPerformed

	private void butSaveActionPerformed(ActionEvent evt) {// GEN-FIRST:event_butSaveActionPerformed
		handleSave();
	}// GEN-LAST:event_butSaveActionPerformed

	private void tblDetailLinesMouseClicked(MouseEvent evt) {// GEN-FIRST:event_tblDetailLinesMouseClicked
		// A single click on a row enables Edit and Delete. A double click's event arrives with
		// count 2 after a count-1 event, so it enables them too and then opens the line.
		if (evt.getClickCount() == 1) {
			if (tblDetailLines.getSelectedRow() >= 0) {
				btnEdit.setEnabled(true);
				btnDelete.setEnabled(true);
				btnEdit.setFocusable(true);
				btnDelete.setFocusable(true);
			}
		}
		if (evt.getClickCount() == 2) {
			if (tblDetailLines.getSelectedRow() >= 0)
				handleEditItem();
		}
	}// GEN-LAST:event_tblDetailLinesMouseClicked

	private void btnEditActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnEditActionPerformed
		handleEditItem();
	}// GEN-LAST:event_btnEditActionPerformed

	private void btnNewActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnNewActionPerformed
		// new PoDetail Item
		PoDetail pod = thisPurchaseOrder.getNewPoDetail();
		dlgPurchaseOrderItem_1 dlg = new dlgPurchaseOrderItem_1(pod, mobjSupplier);
		dlg.showMe(false);
		if (dlg.ok()) {
			thisPurchaseOrder.addNewPoDetail(pod);
			updatePoDetailTableModel();
			if (thisPurchaseOrder.isDirty()) {
				setDirty(true);
			}
		} //if
	} //GEN-LAST:event_btnNewActionPerformed

	private void handleOrderNo() {
		//check if existing order and if so refuse use
		Integer orderNo = (Integer) ftxOrderNo.getValue();
		try {
			// findbyOrder throwing JDataNotFoundException means the number is free. A hit warns
			// and returns focus, leaving the head's previous number (0 for a new order), which
			// readyToSave then rejects.
			PoHead.findbyOrder(orderNo);
			Helper.msgBoxI(this, "Order Number Already Used!", "Order Number");
			ftxOrderNo.requestFocus();
		} catch (JDataNotFoundException jdnfe) {
			thisPurchaseOrder.getHead().setOrderNo(orderNo);
		} //catch
	}

	/**
	 * set the enable/disable status of various action items
	 */
	private void setDirtyDependentItems() {
		// Dirty: reports off, save actions on, and Sent, Cancel and Confirm off so a status change
		// can't run on unsaved edits. Authorised and Unauthorised are left as they were.
		if (isDirty()) {
			butPrint.setEnabled(false);
			butPreview.setEnabled(false);
			butEmail.setEnabled(false);
			butCreateCSV.setEnabled(false);
			butSave.setEnabled(true);
			mnuSaveAndExit.setEnabled(true);
			mnuSave.setEnabled(true);
			// status changes
			mnuSent.setEnabled(false);
			mnuCancel.setEnabled(false);
			mnuConfirm.setEnabled(false);
		} else {
			butPrint.setEnabled(true);
			butPreview.setEnabled(true);
			butEmail.setEnabled(true);
			butCreateCSV.setEnabled(true);
			butSave.setEnabled(false);
			mnuSaveAndExit.setEnabled(false);
			mnuSave.setEnabled(false);
			// status changes
			short currentstatus = thisPurchaseOrder.getHead().getStatus();

			// When clean, all five status items are enabled and then the one matching the current
			// status is disabled. For an authorised order, for example, Authorised is greyed out.
			mniUnauthorised.setEnabled(true);
			mniAuthorised.setEnabled(true);
			mnuSent.setEnabled(true);
			mnuConfirm.setEnabled(true);
			mnuCancel.setEnabled(true);
			if (currentstatus == PoStatus.CANCELLED_STATUS.getNsuk())
				mnuCancel.setEnabled(false);
			if (currentstatus == PoStatus.AUTHORISED_STATUS.getNsuk())
				mniAuthorised.setEnabled(false);
			if (currentstatus == PoStatus.SENT_STATUS.getNsuk())
				mnuSent.setEnabled(false);
			if (currentstatus == PoStatus.UNAUTHORISED_STATUS.getNsuk())
				mniUnauthorised.setEnabled(false);
			if (currentstatus == PoStatus.CONFIRMED_STATUS.getNsuk())
				mnuConfirm.setEnabled(false);
		}
	}

	// -------------------------------------------------------------------
	private void setDirty(boolean dirty) {
		// Acts only on an actual change, so repeated setDirty(true) calls from handlers don't
		// rebuild the menus each time.
		if (this.dirty != dirty) {
			this.dirty = dirty;
			setDirtyDependentItems();
		}
	}

	//------------------------------------------------------------------

	public void update(Observable o, Object arg) {
		// Observer-style callback: refreshes lines and totals, and marks the frame dirty only when
		// the order itself reports unsaved changes.
		updatePoDetailTableModel();
		if (thisPurchaseOrder.isDirty()) {
			setDirty(true);
		}
	}
}
