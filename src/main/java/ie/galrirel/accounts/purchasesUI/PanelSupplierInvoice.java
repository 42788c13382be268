/*
 * Lets a user enter or edit one purchase ledger entry, an invoice or a credit note, held by a
 * ProcessPLedger, and keeps the header fields, the detail lines and the VAT analysis in step.
 * setPLedger must be called before the panel is used: it binds the process and its ledger, picks
 * the dates and rate, and display fills every widget while programInControl keeps the change
 * handlers from reacting. User changes to supplier, dates and amount go through the
 * property-change handlers, which recompute the due date, fire "supplier" and "date" events that
 * the currency calculator also receives, and refresh the unallocated remainder. saveFromScreen
 * runs checkPanel and only then copies the fields into the ledger, running plant matching for
 * entries that are not yet persistent. A second tab holds the ledger's document links, which are
 * added, edited, opened and deleted through their own table panel.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.DlgMatchPlantItems;
import ie.galrirel.PointOfHireUI.DlgViewSingle;
import ie.galrirel.Util;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierTerms;
import ie.galrirel.accounts.stock.ProductTypeEditor;
import ie.galrirel.accounts.stock.ui.webaddresslink.WebAddressLinkDialog;
import ie.galrirel.beans.Notable;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.HorizontalFiller;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.PledgerURLDAO;
import ie.torletec.hire.AssetRegister;
import ie.torletec.webaddressslink.WebAddressLink;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
  * This panel is used to cater for supplier ledger item entry and editing.
  */
public class PanelSupplierInvoice extends JPanel
		   implements TableModelListener {
	/**
	 * Used by handleNewDetail to log the lookup of a supplier's default nominal.
	 */
	private static final Logger logger = Logger.getLogger(PanelSupplierInvoice.class);

	/**
	 * Multi-line note editor. It is laid out only when the one-line comment option is off (see
	 * init), and display binds it to pledgerProcess.
	 */
	beanNoteEditor beanNote = new beanNoteEditor();

	/**
	 * Set together with pledger by setPLedger, which rejects null. Both stay null until then, so
	 * setEditable, display and the detail handlers must not run before setPLedger.
	 */
	ProcessPLedger pledgerProcess = null;
	/**
	 * Always the ledger returned by pledgerProcess.getPurchaseLedger(). saveFromScreen writes the
	 * header fields into it.
	 */
	PurchaseLedger pledger = null;
	/**
	 * Detail-line model taken from the process in display and shown in panelNominals.
	 */
	private DCSTableModel modelNominal = null;
	/**
	 * VAT model taken from the process in display. This panel listens to it so edits in the
	 * Override column are passed back to the process.
	 */
	private DCSTableModel modelVat = null;
	/**
	 * Only handleEditDetail reads this flag. The other effects of setEditable come from showing or
	 * hiding widgets.
	 */
	private boolean editable = true;
	/**
	 * Set only by setPLedger, and only when the process has a batch and multiple periods are in
	 * use. While it is null, invoice dates are not held to a period.
	 */
	private Period batchPeriod;
	/**
	 * Starts at one. setRate and each "calculated" event from the currency calculator update it,
	 * and it is passed to every detail dialog and to the money object of each new detail line.
	 */
	private BigDecimal _exchangeRate = Helper.ONE;
	/**
	 * True only while display runs. It makes the supplier and date handlers return early and stops
	 * handleAmountUpdated from opening a new-detail dialog for data that was loaded rather than
	 * typed.
	 */
	private boolean programInControl = false;
	private beanDatePicker beanInvoiceDate;
	private beanDatePicker beanPaymentDueDate;
	private beanSupplierSearch beanSupplier;
	private beanNameAddress beanSupplierNameAddress;
	private JButton btnGenerateNextOurRef;
	private CurrencyCalc calcCurrency;
	private FocusFormattedTextField ftxtUnallocated;
	private HorizontalFiller horizontalFiller1;
	private JTabbedPane jTabbedPane1;
	private JLabel lblAmount;
	private JLabel lblDate;
	private JLabel lblDate1;
	private JLabel lblNote;
	private JLabel lblOurRef;
	private JLabel lblRemaining;
	private JLabel lblSupplier;
	private JLabel lblSupplierAddress;
	private JLabel lblSupplierName;
	private JLabel lblSupplierRef;
	private PanelDetailsTable panelNominals;
	private JPanel panelVatAnalysis;
	private JPanel pnlHeader;
	private JPanel pnlNominalAnalysis;
	private JScrollPane srlVatAnalysis;
	private JTable tblVatAnalysis;
	private JTextField txtOneLineNote;
	private JTextField txtOurReference;
	private JTextField txtSupplierRef;
	private PanelDetailsTable webAddressLinkPanelDetailsTable;



	/**
	 * The components must exist before init attaches and lays them out. The currency calculator is
	 * then added as a listener of this panel, so it receives the "supplier" and "date" events this
	 * panel fires.
	 */
	public PanelSupplierInvoice() {
		super();
		initComponents();
		init();
		calcCurrency.setCalledFrom(CurrencyCalc._INVOICE);
		this.addPropertyChangeListener(calcCurrency);
		beanPaymentDueDate.setValidate(false);
		this.beanSupplier.setFocus();
	}

	/**
	 * Set the editable state of the panel.
	 * @param _editable indicates whether the panel must be editable
	 */
	public void setEditable(boolean _editable) {
		// Fields are only made editable or read-only, not disabled. The remaining amount and its
		// label are hidden when read-only. An allocated ledger keeps the supplier and currency
		// locked even when _editable is true, which is why that check runs last and overrides the
		// earlier calls.
		this.editable = _editable;
		this.beanSupplier.setEditable(_editable);
		this.calcCurrency.setEditable(_editable);
		this.txtSupplierRef.setEditable(_editable);
		this.txtOurReference.setEditable(_editable);
		this.beanInvoiceDate.setEditable(_editable);
		this.beanPaymentDueDate.setEditable(_editable);
		this.beanNote.setEnabled(_editable);
		this.panelNominals.setEditVisible(_editable);
		this.panelNominals.setNewVisible(_editable);
		this.panelNominals.setDeleteVisible(_editable);
		this.lblRemaining.setVisible(_editable);
		this.ftxtUnallocated.setVisible(_editable);
		if (pledger.isAllocated() == true) {
			this.beanSupplier.setEnabled(false);
			this.calcCurrency.setEditable(false);
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// Generated layout. The header sits on row 0, the tabbed details on row 1, and the VAT
		// analysis on row 2 at column 1, leaving column 0 of row 2 for the note editor that init
		// may add.
		GridBagConstraints gridBagConstraints;

		panelVatAnalysis = new JPanel();
		srlVatAnalysis = new JScrollPane();
		tblVatAnalysis = new JTable();
		pnlHeader = new JPanel();
		lblSupplier = new JLabel();
		lblSupplierName = new JLabel();
		lblSupplierAddress = new JLabel();
		lblAmount = new JLabel();
		lblSupplierRef = new JLabel();
		lblOurRef = new JLabel();
		lblDate = new JLabel();
		beanSupplier = new beanSupplierSearch();
		txtSupplierRef = new JTextField();
		txtOurReference = new JTextField();
		beanInvoiceDate = new beanDatePicker();
		beanSupplierNameAddress = new beanNameAddress();
		lblDate1 = new JLabel();
		beanPaymentDueDate = new beanDatePicker();
		horizontalFiller1 = new HorizontalFiller();
		btnGenerateNextOurRef = new JButton();
		calcCurrency = new CurrencyCalc();
		lblNote = new JLabel();
		txtOneLineNote = new JTextField();
		jTabbedPane1 = new JTabbedPane();
		pnlNominalAnalysis = new JPanel();
		lblRemaining = new JLabel();
		panelNominals = new PanelDetailsTable();
		ftxtUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		webAddressLinkPanelDetailsTable = new PanelDetailsTable();

		setMinimumSize(new Dimension(400, 400));
		setPreferredSize(new Dimension(400, 400));
		setLayout(new GridBagLayout());

		panelVatAnalysis.setBorder(BorderFactory.createTitledBorder("Vat Analysis"));
		// Font style 0 is Font.PLAIN. The same value is used for the other labels and fields.
		panelVatAnalysis.setFont(new Font("Dialog", 0, 11));
		panelVatAnalysis.setMinimumSize(new Dimension(35, 110));
		panelVatAnalysis.setPreferredSize(new Dimension(10, 110));
		panelVatAnalysis.setLayout(new GridBagLayout());

		srlVatAnalysis.setFont(new Font("Dialog", 0, 11));
		srlVatAnalysis.setRequestFocusEnabled(false);
		tblVatAnalysis.setFont(new Font("Dialog", 0, 11));
		// Placeholder model with five read-only columns. display replaces it with
		// pledgerProcess.modelVat(), whose column 0 (VAT code) and column 4 (override) are read by
		// handleVatOverride.
		tblVatAnalysis.setModel(new DefaultTableModel(
		        new Object [][] {

		        },
		        new String [] {
		                "Code", "Rate", "Goods", "Vat", "Override"
		        }) {
			boolean[] canEdit = new boolean [] {
				false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		srlVatAnalysis.setViewportView(tblVatAnalysis);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panelVatAnalysis.add(srlVatAnalysis, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 2);
		add(panelVatAnalysis, gridBagConstraints);

		pnlHeader.setToolTipText("Auto generate");
		pnlHeader.setLayout(new GridBagLayout());

		lblSupplier.setFont(new Font("Dialog", 0, 11));
		lblSupplier.setText("Supplier");
		lblSupplier.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlHeader.add(lblSupplier, gridBagConstraints);

		lblSupplierName.setFont(new Font("Dialog", 0, 11));
		lblSupplierName.setText("Name");
		lblSupplierName.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		pnlHeader.add(lblSupplierName, gridBagConstraints);

		lblSupplierAddress.setFont(new Font("Dialog", 0, 11));
		lblSupplierAddress.setText("Address");
		lblSupplierAddress.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		pnlHeader.add(lblSupplierAddress, gridBagConstraints);

		lblAmount.setFont(new Font("Dialog", 0, 11));
		lblAmount.setText("Amount");
		lblAmount.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlHeader.add(lblAmount, gridBagConstraints);

		lblSupplierRef.setFont(new Font("Dialog", 0, 11));
		lblSupplierRef.setText("Supplier Ref");
		lblSupplierRef.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlHeader.add(lblSupplierRef, gridBagConstraints);

		lblOurRef.setFont(new Font("Dialog", 0, 11));
		lblOurRef.setText("Our Ref");
		lblOurRef.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlHeader.add(lblOurRef, gridBagConstraints);

		lblDate.setFont(new Font("Dialog", 0, 11));
		lblDate.setText("Date");
		lblDate.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlHeader.add(lblDate, gridBagConstraints);

		beanSupplier.setName("BEANSUPPLIER");
		beanSupplier.setNextFocusableComponent(beanInvoiceDate);
		beanSupplier.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanSupplierPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlHeader.add(beanSupplier, gridBagConstraints);

		txtSupplierRef.setColumns(10);
		txtSupplierRef.setFont(new Font("Dialog", 0, 11));
		txtSupplierRef.setText(" ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlHeader.add(txtSupplierRef, gridBagConstraints);

		txtOurReference.setColumns(10);
		txtOurReference.setFont(new Font("Dialog", 0, 11));
		txtOurReference.setText(" ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlHeader.add(txtOurReference, gridBagConstraints);

		beanInvoiceDate.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanInvoiceDatePropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlHeader.add(beanInvoiceDate, gridBagConstraints);

		beanSupplierNameAddress.setEnabled(false);
		beanSupplierNameAddress.setFocusable(false);
		beanSupplierNameAddress.setName("");
		beanSupplierNameAddress.setPreferredSize(new Dimension(200, 70));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		// A gridheight of 0 is GridBagConstraints.REMAINDER, so the name and address box spans
		// from row 0 to the last row of the header.
		gridBagConstraints.gridheight = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlHeader.add(beanSupplierNameAddress, gridBagConstraints);

		lblDate1.setFont(new Font("Dialog", 0, 11));
		lblDate1.setText("Due Date");
		lblDate1.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 10, 5, 0);
		pnlHeader.add(lblDate1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlHeader.add(beanPaymentDueDate, gridBagConstraints);

		// gridx and gridy are left at RELATIVE and gridheight is REMAINDER, so the filler takes
		// the next free cell. Its weightx of 1.0 absorbs extra header width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridheight = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		pnlHeader.add(horizontalFiller1, gridBagConstraints);

		btnGenerateNextOurRef.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		btnGenerateNextOurRef.setMaximumSize(new Dimension(25, 25));
		btnGenerateNextOurRef.setMinimumSize(new Dimension(25, 25));
		btnGenerateNextOurRef.setPreferredSize(new Dimension(25, 25));
		btnGenerateNextOurRef.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnGenerateNextOurRefActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		pnlHeader.add(btnGenerateNextOurRef, gridBagConstraints);

		calcCurrency.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				calcCurrencyPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.6;
		gridBagConstraints.insets = new Insets(0, 2, 0, 0);
		pnlHeader.add(calcCurrency, gridBagConstraints);

		lblNote.setFont(new Font("Dialog", 0, 11));
		lblNote.setText("Comment");
		lblNote.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlHeader.add(lblNote, gridBagConstraints);

		txtOneLineNote.setColumns(10);
		txtOneLineNote.setFont(new Font("Dialog", 0, 11));
		txtOneLineNote.setText(" ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlHeader.add(txtOneLineNote, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		add(pnlHeader, gridBagConstraints);

		pnlNominalAnalysis.setBorder(BorderFactory.createTitledBorder(""));
		pnlNominalAnalysis.setLayout(new GridBagLayout());

		lblRemaining.setFont(new Font("Dialog", 0, 11));
		lblRemaining.setText("Remaining");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 4, 7, 2);
		pnlNominalAnalysis.add(lblRemaining, gridBagConstraints);

		panelNominals.setFont(new Font("Dialog", 0, 11));
		// Placeholder single-column model. display replaces it with pledgerProcess.modelDetails().
		panelNominals.setModel(new DefaultTableModel(
		        new Object [][] {

		        },
		        new String [] {
		                " "
		        }));
		panelNominals.setPreferredSize(new Dimension(10, 200));
		// addActionListener is declared to throw TooManyListenersException. If it is thrown, the
		// trace is printed and the panel is built without detail-line handling.
		try {
			panelNominals.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					panelNominalsActionPerformed(evt);
				}
			});

		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlNominalAnalysis.add(panelNominals, gridBagConstraints);

		ftxtUnallocated.setEditable(false);
		ftxtUnallocated.setBackground(new Color(255, 255, 204));
		ftxtUnallocated.setColumns(10);
		// Alignment 4 is SwingConstants.RIGHT, so the remaining amount is right-aligned like other
		// money values.
		ftxtUnallocated.setHorizontalAlignment(4);
		ftxtUnallocated.setFont(new Font("Dialog", 0, 11));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.insets = new Insets(0, 0, 5, 77);
		pnlNominalAnalysis.add(ftxtUnallocated, gridBagConstraints);

		jTabbedPane1.addTab("Details", pnlNominalAnalysis);

		webAddressLinkPanelDetailsTable.setDeleteVisible(false);
		webAddressLinkPanelDetailsTable.setEditVisible(false);
		try {
			// As with panelNominals, a TooManyListenersException here only prints a trace and
			// leaves the link table without a handler.
			webAddressLinkPanelDetailsTable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					webAddressLinkPanelDetailsTableActionPerformed(evt);
				}
			});

		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}

		jTabbedPane1.addTab("Additional Documents", webAddressLinkPanelDetailsTable);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		add(jTabbedPane1, gridBagConstraints);

	}//GEN-END:initComponents

	private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
		handleGenerateOurReference();
	}//GEN-LAST:event_jButton1ActionPerformed

	/**
	 * Replaces the Our Ref text with the next value from the reference sequence. Each click
	 * consumes a sequence number.
	 */
	private void btnGenerateNextOurRefActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGenerateNextOurRefActionPerformed
		handleGenerateOurReference();
	}//GEN-LAST:event_btnGenerateNextOurRefActionPerformed

	/**
	 * Acts only on the "Supplier" property, except that the due date is recomputed after any
	 * property event from the search bean. The suspended-supplier check applies only to suppliers
	 * in the home currency. When configuration disallows suspended suppliers, the selection is
	 * cleared and null is fired as the new supplier.
	 */
	private void beanSupplierPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanSupplierPropertyChange
		if("Supplier".equals(evt.getPropertyName())) {
			if ( programInControl ) {
				return;
			}
			Supplier supp = beanSupplier.getSupplier();
			if ( supp!=null && 
					 supp.getCurrency().equals(SystemConfiguration.getHomeCurrency()) ) {
				if(supp == null) {
					beanPaymentDueDate.setDate(null);
				} else {
					if(supp.isSuspended()) {
						if ( !SystemConfiguration.allowLedgerTransOnSuspendedSupplier() ) {
							Helper.msgBoxI(this, "This Supplier is suspended. You cannot create a transaction for him.", "Supplier Suspended");
							supp = null;
							beanSupplier.setSupplier(supp);
						}
					}
				}
			}
			// Listeners, including the currency calculator, receive the supplier after the
			// suspension check, so a rejected supplier arrives as null.
			this.firePropertyChange("supplier", null, supp);
		}
		calcPaymentDueDate();
	}//GEN-LAST:event_beanSupplierPropertyChange

	/**
	 * With multiple periods and a batch period set, a date in another period triggers a warning
	 * and is replaced by the batch period's date. The payment due date is then recomputed from the
	 * supplier's terms, and "date" is fired with the event's new value.
	 */
	private void beanInvoiceDatePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanInvoiceDatePropertyChange
		String propName = evt.getPropertyName();
		if("Date".equals(propName)) {
			if ( programInControl ) {
				return;
			}
			Date invDate = beanInvoiceDate.getDate();
			if ( invDate != null && SystemConfiguration.usingMultiplePeriods() ) {
				Period invPeriod = PurchaseLedger.getPeriodForDate(invDate);
				if ( this.batchPeriod != null ) {
					if ( this.batchPeriod.compareTo(invPeriod) != 0 ) {
						Helper.msgBoxI(this, "Invoices in this batch must be dates in the period "+batchPeriod, "Warning");
						this.beanInvoiceDate.setDate(this.batchPeriod.getDate());
					}
				}
			}
			this.beanSupplier.getSupplier();
			this.calcPaymentDueDate();
			this.beanInvoiceDate.requestFocus();
			this.firePropertyChange("date", null, (Date)evt.getNewValue());
		}
	}//GEN-LAST:event_beanInvoiceDatePropertyChange

	/**
	 * The source of EDIT and DELETE events is the detail object itself, which the handlers cast to
	 * PurchaseTxDetail. NEW carries no detail.
	 */
	private void panelNominalsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panelNominalsActionPerformed
		String action = evt.getActionCommand();
		if ("EDIT".equals(action)) {
			handleEditDetail(evt.getSource());
		}
		if ("DELETE".equals(action)) {
			handleDeleteDetail(evt.getSource());
		}
		if ("NEW".equals(action)) {
			handleNewDetail();
		}

	}//GEN-LAST:event_panelNominalsActionPerformed

	/**
	 * Only "calculated" events are handled. The calculator's current conversion rate is stored
	 * before handleAmountUpdated, so a new detail line opened from there gets the latest rate.
	 */
	private void calcCurrencyPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_calcCurrencyPropertyChange
		if ( evt.getPropertyName() == "calculated" ) {
			BigDecimal converted = BigDecimal.valueOf(0).setScale(2);
			Object eobj = evt.getNewValue();
			if ( eobj != null ) {
				converted = (BigDecimal)eobj;
			}
			this._exchangeRate = calcCurrency.getConversionRate();
			handleAmountUpdated();
		}
	}//GEN-LAST:event_calcCurrencyPropertyChange

	/**
	 * Commands beginning with "DROP " carry the dropped text after those five characters, which
	 * handleDnDWebAddressLink uses as the link address.
	 */
	private void webAddressLinkPanelDetailsTableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_webAddressLinkPanelDetailsTableActionPerformed
		if(evt.getActionCommand().equals("NEW")) {
			handleNewWebAddressLink();
		}
		if(evt.getActionCommand().equals("EDIT")) {
			handleEditWebAddressLink();
		}
		if(evt.getActionCommand().equals("DELETE")) {
			handleDeleteWebAddressLink();
		}
		if(evt.getActionCommand().equals("OPENBROWSER")) {
			handleOpenWebAddressLink();
		}
		if(evt.getActionCommand().startsWith("DROP ")) {
			handleDnDWebAddressLink(evt.getActionCommand());
		}
	}//GEN-LAST:event_webAddressLinkPanelDetailsTableActionPerformed

	/**
	 * Clearing the due date first means a missing invoice date or supplier leaves it empty. If
	 * looking up the terms or computing the date fails with any Throwable, the due date falls back
	 * to the invoice date.
	 */
	private void calcPaymentDueDate() {
		this.beanPaymentDueDate.setDate(null);
		if (this.beanInvoiceDate.getDate() == null || this.beanSupplier.getSupplier() == null) {
			return;
		}
		try {
			final SupplierTerms st = SupplierTerms.findbyPK(this.beanSupplier.getSupplier().getCod());
			final GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(this.beanInvoiceDate.getDate());
			// The supplier's credit period is added in days and rolls
			// across month ends; 10 March plus 30 days gives 9 April.
			gc.add(Calendar.DATE, st.getCreditPeriod());
			this.beanPaymentDueDate.setDate(gc.getTime());
		} catch (Throwable t) {
			this.beanPaymentDueDate.setDate(this.beanInvoiceDate.getDate());
		}
	}

	/**
	 * When the one-line comment option is off, the note editor is placed in column 0 of row 2
	 * beside the VAT analysis. When it is on, the Comment label and field are shown instead.
	 * Double-clicking a link row sends OPENBROWSER.
	 */
	public void init() {
		beanSupplierNameAddress.setAttached(beanSupplier);
		this.webAddressLinkPanelDetailsTable.setEditVisible(true);
		this.webAddressLinkPanelDetailsTable.setDeleteVisible(true);
		this.webAddressLinkPanelDetailsTable.setDefaultDoubleClickEvent("OPENBROWSER");
		if ( !SystemConfiguration.isUsingSupplierInvoiceComment() ) {
			beanNote.setBorder(BorderFactory.createTitledBorder(null, "Note", TitledBorder.LEADING, TitledBorder.TOP));
			beanNote.setPreferredSize(new Dimension(10, 110));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 0.0;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			add(beanNote, gridBagConstraints);
		}
		lblNote.setVisible(SystemConfiguration.isUsingSupplierInvoiceComment());
		txtOneLineNote.setVisible(SystemConfiguration.isUsingSupplierInvoiceComment());
	}

	public ProcessPLedger getProcessPLedger() {
		return pledgerProcess;
	}

	public PurchaseLedger getPLedger() {
		return pledger;
	}

	/**
	 * When the process has a batch, multiple periods are in use, and the batch period differs from
	 * the operating date's period, both dates start at the batch period's date and the ledger's
	 * stored dates are ignored. In all other cases the ledger's own dates are shown. The rate is
	 * set before display so the currency calculator already holds it when amounts are loaded.
	 */
	public void setPLedger(ProcessPLedger ppl) {
		if (ppl == null) {
			throw new NullPointerException("Process Object cannot be null");
		}
		pledgerProcess = ppl;
		pledger = pledgerProcess.getPurchaseLedger();
		if ( ppl.getBatch() != null  &&  SystemConfiguration.usingMultiplePeriods() ) {
			this.batchPeriod = PurchaseLedger.getPeriodForDate(ppl.getBatch().getPeriod());
			if ( this.batchPeriod.compareTo(PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate())) != 0 ) {
				beanInvoiceDate.setDate(batchPeriod.getDate());
				beanPaymentDueDate.setDate(batchPeriod.getDate());
			}
			else {
				beanInvoiceDate.setDate(pledger.getDat());
				beanPaymentDueDate.setDate(pledger.getPaymentDueDate());
			}
		}
		else {
			beanInvoiceDate.setDate(pledger.getDat());
			beanPaymentDueDate.setDate(pledger.getPaymentDueDate());
		}

		this.setRate(pledger.getConversionRate());
		display();
	}

	/**
	 * Keeps the calculator and _exchangeRate in step. The calculator can later change the rate
	 * only through a "calculated" event.
	 */
	private void setRate(BigDecimal rate) {
		this.calcCurrency.setRate(rate);
		this._exchangeRate = rate;
	}

	/**
	 * The try/finally resets programInControl even if loading fails, so later user edits are not
	 * ignored.
	 */
	private void display() {
		programInControl = true;
		try {
			BigDecimal bamt = pledger.getAmount();
			BigDecimal bfrn = pledger.getOriginal();
			// In credit-note mode both amounts are shown negated, so a stored amount of -50.00
			// appears as 50.00.
			if (pledgerProcess.getMode() == ProcessPLedger.MODE_CREDITNOTE) {
				bamt = bamt.negate();
				bfrn = pledger.getOriginal().negate();
			}
			// With a supplier, the foreign amount, rate and local amount are set separately, in
			// that order. Without one, only a single amount is given to the calculator.
			if (pledger.getSupplier() != null && pledger.getSupplier().length() > 0) {
				Supplier supp = Supplier.findbyPK(pledger.getSupplier());
				beanSupplier.setSupplier(supp);
				this.firePropertyChange("supplier", null, supp);
				Money money = new Money(pledger.getCurrency(), bamt);
				money.setAgreedRate(pledger.getConversionRate());
				calcCurrency.setForeignAmount(bfrn);
				calcCurrency.setRate(pledger.getConversionRate());
				calcCurrency.setLocalAmount(bamt);
			}
			else {
				calcCurrency.setAmount(bamt);
			}
			txtSupplierRef.setText(pledger.getYourRef());
			txtOurReference.setText(pledger.getRef());
			beanNote.setNotable(pledgerProcess);
			modelNominal = pledgerProcess.modelDetails();
			this.panelNominals.setModel(modelNominal);
			modelVat = pledgerProcess.modelVat();
			this.tblVatAnalysis.setModel(modelVat);
			// From here on, edits to the VAT model reach tableChanged.
			modelVat.addTableModelListener(this);
			if ( SystemConfiguration.isUsingSupplierInvoiceComment() && pledgerProcess != null && ((Notable)pledgerProcess).getNoteText() != null) {
				this.txtOneLineNote.setText(((Notable)pledgerProcess).getNoteText());
			}
			// Runs while programInControl is still true, so it only recomputes the remaining
			// amount and never opens a new-detail dialog.
			handleAmountUpdated();
			displayWebAddressLinks();
		}
		finally {
			programInControl = false;
		}
	}

	/**
	 * Checks run in order and the first failure throws. A blank Supplier Ref or Our Ref asks the
	 * user before anything else is checked. JDataUserException carries a message for the user,
	 * InvalidRefException follows a duplicate-reference message already shown, and
	 * MissingRefException means the user declined to continue.
	 */
	private void checkPanel() throws JDataUserException, InvalidRefException, MissingRefException {
		if (beanSupplier.getSupplier() == null) {
			throw new JDataUserException("You must select a Supplier");
		}
		if (this.txtSupplierRef.getText() == null || this.txtSupplierRef.getText().trim().length() == 0) {
			int result = Helper.msgBoxYesNo(this, "No 'Supplier' reference given, do you wish to continue?", "Confirmation");
			// A No answer declines to continue and aborts the save. Any other answer lets a
			// blank reference through.
			if (result == JOptionPane.NO_OPTION) {
				throw new MissingRefException();
			}
		}
		if (this.txtOurReference.getText() == null || this.txtOurReference.getText().trim().length() == 0) {
			final int result = Helper.msgBoxYesNo(this, "No 'our' reference given, do you wish to continue?", "Confirmation");
			if (result == JOptionPane.NO_OPTION) {
				throw new MissingRefException();
			}
		}
		if (beanInvoiceDate.getDate() == null) {
			throw new JDataUserException("You must enter the Invoice date");
		}
		// Outside mode 2, a null date makes getTime throw here, and that is reported as an invalid
		// date. Mode 2 does not require a due date.
		if (pledgerProcess.getMode() != ProcessPLedger.MODE_CREDITNOTE) {
			try {
				new Date(this.beanPaymentDueDate.getDate().getTime());
			} catch (Exception exc) {
				throw new JDataUserException("The payment due date is invalid!");
			}
		}
		try {
			new Date(this.beanInvoiceDate.getDate().getTime());
		} catch (Exception exc) {
			throw new JDataUserException("The invoice date is invalid!");
		}
		// Applies only when the batch already holds transactions and has a nominal period. An
		// empty batch accepts any period.
		if (SystemConfiguration.usingMultiplePeriods()) {
			NominalBatch batch = pledgerProcess.getBatch();
			if (batch != null && batch.NTransCount() > 0) {
				Period batchPd = pledgerProcess.getBatch().getNominalPeriod();
				if (batchPd != null) {
					if (!batchPd.equals(PurchaseLedger.getPeriodForDate(beanInvoiceDate.getDate()))) {
						throw new JDataUserException("You cannot mix periods in the same batch");
					}
				}
			}
		}

		if (pledgerProcess.getMode() != ProcessPLedger.MODE_CREDITNOTE) {
			if (beanPaymentDueDate.getDate() == null) {
				throw new JDataUserException("You must enter the Payment Due date");
			}
			if (beanPaymentDueDate.getDate().compareTo(beanInvoiceDate.getDate()) < 0) {
				throw new JDataUserException("Payment Due date must not be before invoice date");
			}
		}

		// Called before the running total is read for the comparison below.
		pledgerProcess.details();
		BigDecimal amt = calcCurrency.getForeignAmount();
		if (amt == null) {
			throw new JDataUserException("This invoice does not have an amount entered");
		}
		// The entered foreign amount must equal the running total rounded half-up to two places.
		// For a running total of 100.005, an entry of 100.01 passes and 100.00 fails.
		if (amt.compareTo(pledgerProcess.getRunningTotal().setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
			throw new JDataUserException("The Total for this invoice does not match the sum of detail lines (" + pledgerProcess.getRunningTotal() + ")");
		}

		// The duplicate check uses type 2 in invoice mode and 11 in any other mode. It runs only
		// for ledgers that are not yet persistent, so re-saving an existing entry does not match
		// its own reference.
		if (this.txtSupplierRef.getText() != null && this.txtSupplierRef.getText().trim().length() > 0) {
			int type = -1;
			if (this.pledgerProcess.getMode() == ProcessPLedger.MODE_INVOICE) {
				type = 2;
			} else {
				type = 11;
			}
			if (!pledgerProcess.getPurchaseLedger().isPersistent() && pledgerProcess.supplierRefAlreadyInUse(beanSupplier.getSupplier().getCod(), this.txtSupplierRef.getText(), type)) {
				Helper.msgBoxI(this, "Supplier Ref already in use!", "Supplier Ref In Use");
				throw new InvalidRefException();
			}
		}

		// Configuration can turn off the Our Ref duplicate check. Like the Supplier Ref check, it
		// is skipped for persistent ledgers and blank references.
		if (!SystemConfiguration.doNotValidatePLOurRef() && !pledgerProcess.getPurchaseLedger().isPersistent() && this.txtOurReference.getText() != null && this.txtOurReference.getText().trim().length() > 0 && this.pledgerProcess.ourRefAlreadyInUse(this.txtOurReference.getText())) {
			Helper.msgBoxI(this, "Our Ref already in use!", "Our Ref In Use");
			throw new InvalidRefException();
		}
	}

	/**
	 * Validation runs first, so a failed check leaves the ledger untouched. If plant matching then
	 * throws, the header fields have already been written to the ledger. The currency comes from
	 * the selected supplier, the amount is the local value and the original is the foreign value.
	 */
	public void saveFromScreen() throws JDataUserException, InvalidRefException, MissingRefException {
		checkPanel();
		if ( SystemConfiguration.isUsingSupplierInvoiceComment() && this.txtOneLineNote.getText() != null) {
			((Notable)pledgerProcess).setNoteText(this.txtOneLineNote.getText().trim());
		}
		pledger.setSupplier(beanSupplier.getSupplier().getCod());
		pledger.setCurrency(beanSupplier.getSupplier().getCurrency());
		pledger.setYourRef(txtSupplierRef.getText());
		pledger.setRef(txtOurReference.getText());
		pledger.setDat(beanInvoiceDate.getDate());
		pledger.setAmount(calcCurrency.getLocalAmount());
		pledger.setPaymentDueDate(beanPaymentDueDate.getDate());
		pledger.setOriginal(calcCurrency.getForeignAmount());
		pledger.setConversionRate(calcCurrency.getConversionRate());
		if (!pledger.isPersistent() ) {
			handlePlantMatching();
		}
	}

	/**
	 * Configuration can skip this entirely, and it returns at once when the process has no match
	 * batches. Each match map supplies supplier, total and register to its own dialog, which runs
	 * in reversing mode for credit notes. An accepted dialog stores its process back in the map
	 * under "process". Only cancelling every dialog throws: with three matches, two cancelled and
	 * one accepted, the save goes ahead.
	 */
	private void handlePlantMatching() throws JDataUserException {
		if (SystemConfiguration.isNoStrictPlantMatching()) {
			return;
		}
		List matches = pledgerProcess.getMatchProcesses();
		boolean matchedAPlantItem = false;
		if (matches.size() == 0) {
			return;
		}
		Iterator it = matches.iterator();
		HashMap matchBatch = null;
		String supplier = null;
		java.math.BigDecimal total = null;
		AssetRegister register = null;
		boolean reversing = false;
		while (it.hasNext()) {
			matchBatch = (HashMap) it.next();
			supplier = (String) matchBatch.get("supplier");
			total = (BigDecimal) matchBatch.get("total");
			register = (AssetRegister) matchBatch.get("register");
			reversing = false;
			if (pledgerProcess.getMode() == ProcessPLedger.MODE_CREDITNOTE) {
				reversing = true;
			}
			DlgMatchPlantItems dlg = new DlgMatchPlantItems(register, supplier, total, pledgerProcess.getBatch(), reversing, pledger.getRef());
			dlg.showMe(false);
			if (dlg.getReturnStatus() != DlgMatchPlantItems.RET_CANCEL) {
				matchedAPlantItem = true;
				matchBatch.put("process", dlg.getProcess());
			}
		}
		if (!matchedAPlantItem) {
			throw new JDataUserException("Plant Matching Cancelled");
		}
	}

	/**
	 * A new-detail dialog opens automatically only for a user-driven, non-zero amount on an entry
	 * with no detail lines. The remaining amount is computed first so the dialog is prefilled with
	 * the whole amount. The final calcUnalloc refreshes the remaining amount again, whatever was
	 * added.
	 */
	private void handleAmountUpdated() {
		BigDecimal converted = getLocalAmount();
		if (converted != null && this.programInControl == false && this.pledgerProcess != null) {
			if (this.pledgerProcess.modelDetails() != null && this.pledgerProcess.modelDetails().getRowCount() == 0 && converted.compareTo(Helper.ZERO) != 0) {
				calcUnalloc();
				handleNewDetail();
			}
		}
		calcUnalloc();
	}

	private void handleNewDetail() {
		handleNewDetail(true);
	}

	private BigDecimal getLocalAmount() {
		return calcCurrency.getConverted();
	}

	private BigDecimal getOriginalAmount() {
		return calcCurrency.getForeignAmount();
	}

	/**
	 * The new line is prefilled with the current remaining amount, or zero if that field is empty.
	 * For an amount of 120.00 with no lines, the line starts at 120.00 including VAT. The
	 * supplier's VAT code and default nominal are applied unless configuration turns off defaults.
	 * An unknown VAT code shows an error and returns without adding the line.
	 */
	private void handleNewDetail(boolean showDialog) {
		PurchaseTxDetail newdetail = new PurchaseTxDetail();
		newdetail.setMyPurchaseLedger(pledger);
		Supplier supp = beanSupplier.getSupplier();
		Vat vat = null;
		BigDecimal remaining = (BigDecimal) ftxtUnallocated.getValue();
		if (remaining == null) {
			remaining = BigDecimal.valueOf(0);
		}
		Money M = newdetail.getPDetailMoneyObject();
		if (supp != null) {
			M.setForeignCurrency(supp.getCurrency());
		}
		M.setAgreedRate(this._exchangeRate);
		M.setForeignValueIncVat(remaining);
		if ( !SystemConfiguration.doNotDefaultPurchaseInvoiceDetails() && supp != null) {
			if (!supp.isnullVatcode() && supp.getVatcode() != 0) {
				try {
					vat = Vat.findbyPK(supp.getVatcode());
					M.setVat(vat);
				}
				catch (JDataNotFoundException e) {
					Helper.msgBoxE(Helper.getMasterFrame(), "There is an invalid VAT code associated with this supplier.\nPlease fix this before creating the invoice!", "Error!");
					return;
				}
			}
			// Set again after the VAT code has been applied to the money object.
			M.setForeignValueIncVat(remaining);
			if (!supp.isnullDefaultNominal()) {
				logger.info("Searching for default nominal for supplier "+supp.getCod());
				Nominal nom = null;
				try {
					nom = Nominal.findbyPK(supp.getDefaultNominal());
				} catch (JDataNotFoundException e) {
					// a missing default nominal is reported below
				}
				if(nom != null) {
					logger.info("Default nominal: "+nom.getCod());
				} else {
					logger.info("no default nominal found for supplier "+supp.getCod());
				}
				// A trading nominal gets one cost-centre split for the current depot's cost
				// centre, holding the goods value from the money object.
				if (nom != null && nom.isTrading() == true) {
					CostCentre cc = CostCentre.findbyPK(SystemInfo.getDepot().getCostCentre());
					PurchaseCCDetail ccd = new PurchaseCCDetail();
					ccd.setGoods(M.getBaseValue2());
					ccd.setCc(cc.getCod());
					ccd.setCCDesc(cc.getDescription());
					newdetail.addCC(ccd);
				}
				if(nom != null) {
					newdetail.setNominal(nom.getCod());
				}
			}
		}
		newdetail.setPDetailMoneyObject(M);
		if (showDialog) {
			// The reserved sales account code is passed to the dialog's mustNotBeAncestorOf. The
			// line is added only if the dialog ends with OK. Without a dialog it is always added.
			dlgSuppInvoiceDetail dlg = new dlgSuppInvoiceDetail(newdetail, _exchangeRate);
			dlg.mustNotBeAncestorOf(ReservedAccount.findByKeyName("sales_account").getAccountCode());
			dlg.setLocationRelativeTo(this);
			dlg.show();
			if (dlg.ok()) {
				pledgerProcess.addDetail(newdetail);
			}
		}
		else {
			pledgerProcess.addDetail(newdetail);
		}
		calcUnalloc();
	}

	/**
	 * Does nothing when the panel is not editable. On OK the process is told that the line
	 * changed, and the remaining amount is always recomputed, even after a cancel.
	 */
	private void handleEditDetail(Object o_detail) {
		if(editable == false) {
			return;
		}
		PurchaseTxDetail detail = (PurchaseTxDetail) o_detail;
		dlgSuppInvoiceDetail dlg = new dlgSuppInvoiceDetail(detail, _exchangeRate);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if (dlg.ok()) {
			pledgerProcess.touchDetail(detail);
		}
		calcUnalloc();
	}

	/**
	 * The line is removed from the process only after the user confirms with OK.
	 */
	private void handleDeleteDetail(Object o_detail) {
		PurchaseTxDetail detail = (PurchaseTxDetail) o_detail;
		final boolean ok = Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Detail line", "Confirm");
		if (ok == false) {
			return;
		}
		pledgerProcess.removeDetail(detail);
		calcUnalloc();
	}

	/**
	 * Method to calc the remaining amount that is unallocated and also
	 * to update the appropriate field in the panel
	 */
	public void calcUnalloc() {
		// The remaining amount is the foreign amount minus the running total of the lines. For
		// example, 200.00 with lines totalling 150.00 leaves 50.00, and the result is negative
		// when the lines exceed the amount. With no amount entered, the field is cleared.
		BigDecimal amt = null;
		amt = getOriginalAmount();
		BigDecimal diff = null;
		if (amt != null) {
			diff = amt.subtract(pledgerProcess.getRunningTotal());
		}
		ftxtUnallocated.setValue(diff);
	}

	public void tableChanged(TableModelEvent e) {
		// Column 4 is "Override". Only edits to an override cell are acted on.
		if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 4) {
			int row = e.getFirstRow();
			handleVatOverride(row);
		}
	}

	/**
	 * An empty override is passed as zero. The row's VAT code is read from column 0 as a Short,
	 * and the remaining amount is recomputed after the process applies the override.
	 */
	private void handleVatOverride(int row) {
		BigDecimal over = (BigDecimal) modelVat.getValueAt(row, 4);
		if (over == null) {
			over = Helper.ZERO;
		}
		Short vcode = (Short) modelVat.getValueAt(row, 0);
		pledgerProcess.setVatOverride(vcode, over);
		calcUnalloc();
	}

	/**
	 * Deferred with invokeLater so the focus request runs after the events already queued, for
	 * example once the panel has been shown.
	 */
	public void setFocusToSupplier() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PanelSupplierInvoice.this.beanSupplier.requestFocus();
			}
		});
	}

	/**
	 * Thrown by checkPanel after it has told the user that a Supplier Ref or Our Ref is already in
	 * use.
	 */
	public static final class InvalidRefException extends Exception {
		public InvalidRefException() {
			super("InvalidReference");
		}
	}

	/**
	 * Thrown by checkPanel when the user declines to continue with a blank reference.
	 */
	public static final class MissingRefException extends Exception {
		public MissingRefException() {
			super("MissingReference");
		}
	}

	/**
	 * Shows or hides the due date and its label together. isDueDateVisible reports only the date
	 * picker.
	 */
	public void setDueDateVisible(boolean val) {
		this.lblDate1.setVisible(val);
		this.beanPaymentDueDate.setVisible(val);
	}

	public boolean isDueDateVisible() {
		return this.beanPaymentDueDate.isVisible();
	}

	public void handleGenerateOurReference() {
		// Takes the next value of the PLINVREF sequence and passes it to Helper.pad0 with width
		// 10. Each call uses up a sequence value, even if the user later overwrites the field.
		this.txtOurReference.setText(Helper.pad0("" + Sequences.getNext("PLINVREF"), 10));
	}
	
	private void displayWebAddressLinks() {
		// A fresh read-only model is built from the ledger's link list each time, so every change
		// to that list is followed by a call here.
		webAddressLinkPanelDetailsTable.setModel(new BeanTableModel(pledger.getWebAddressLinks(),getWebAddressLinkColumns()){
			public boolean isCellEditable(int row,int col){
				return false;
			}
		  }
		);
	}
	
	// This defines the columns displayed in the table.
	private static final LinkedMap getWebAddressLinkColumns(){
	  LinkedMap map = new LinkedMap();
	  map.put("Links", "webAddressUrl");
	  return map;
	}

	/**
	 * Multiple files may be selected. The table is redisplayed whether or not the dialog was
	 * confirmed.
	 */
	private void handleNewWebAddressLink(){
	  WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog(new PledgerURLDAO());
	  webAddressLinkDialog.setMultiSelect(true);
	  webAddressLinkDialog.showMe(false);
	  // Links are added only when the dialog returns RET_OK. With no files chosen the dialog's
	  // single link is used; otherwise each file becomes one link holding its ASCII file URI.
	  if(webAddressLinkDialog.getStatus()==WebAddressLinkDialog.RET_OK){
		  if(webAddressLinkDialog.getFiles()==null){
			  createNewWebAddressLink((PledgerURLDAO) webAddressLinkDialog.getWebAddressLink());
		  } else {
			  for(File file:webAddressLinkDialog.getFiles()){
				  WebAddressLink link = new PledgerURLDAO();
				  String uri = file.toURI().toASCIIString();
				  link.setWebAddressUrl(uri);
				  createNewWebAddressLink((PledgerURLDAO) link);
			  }
		  }
	  }
	  displayWebAddressLinks();
	}
	
	/**
	 * Attaches the link to the ledger's serial and adds it only to the ledger's in-memory list. No
	 * save is called here, unlike in deletion.
	 */
	private void createNewWebAddressLink(PledgerURLDAO dao){
		dao.setPledgerId(pledger.getSer());
	    pledger.getWebAddressLinks().add(dao);
	    displayWebAddressLinks();
	}
	/**
	 * Edits the link in the selected row through the dialog and redisplays the table only on OK.
	 */
	private void handleEditWebAddressLink(){
		BeanTableModel webAddressBeanTableModel = (BeanTableModel) webAddressLinkPanelDetailsTable.getModel();
	    PledgerURLDAO dao = (PledgerURLDAO) webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
	    WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog(dao);
	    webAddressLinkDialog.showMe(false);
	    if(webAddressLinkDialog.getStatus()==WebAddressLinkDialog.RET_OK){
	      dao = (PledgerURLDAO) webAddressLinkDialog.getWebAddressLink();
	      displayWebAddressLinks();
	    }
	  }
	/**
	 * Deletes the selected link only after the user confirms with OK.
	 */
	private void handleDeleteWebAddressLink(){
		if (Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Web Address", "Delete Web Address ?")) {
            deleteWebAddress();
	    }
	  }
	  
	  private void deleteWebAddress() {
		    BeanTableModel webAddressBeanTableModel = (BeanTableModel) webAddressLinkPanelDetailsTable.getModel();
		    PledgerURLDAO dao = (PledgerURLDAO) webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());	        
	        handleDeleteWebAddress(dao);
	        displayWebAddressLinks();
	  }
	  
	  /**
	   * Removes the link from the ledger's list, marks it deleted and saves it at once. A failed
	   * save is logged, and the link stays removed from the list.
	   */
	  private void handleDeleteWebAddress(PledgerURLDAO dao) {
		  pledger.getWebAddressLinks().remove(dao);
		  dao.setDeleted();
		  try {
			  dao.save();
		  } catch (JDataUserException ex) {
			  java.util.logging.Logger.getLogger(ProductTypeEditor.class.getName()).log(Level.SEVERE, null, ex);
		  }
	  }
	  
	  private void handleOpenWebAddressLink(){
		BeanTableModel webAddressBeanTableModel = (BeanTableModel) webAddressLinkPanelDetailsTable.getModel();
		PledgerURLDAO dao = (PledgerURLDAO) webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
		
		try {
			Util.openWebpage(new URI(dao.getWebAddressUrl().replace("file:////", "file://")));
		} catch (URISyntaxException ex) {
			File f = null;
			try {
				f = new File(new URI(dao.getWebAddressUrl()));
			} catch (URISyntaxException ex1) {
				    java.util.logging.Logger.getLogger(DlgViewSingle.class.getName()).log(Level.SEVERE, null, ex1);
			}
			Util.open(f);			    
		}
	  }
	  
	  /**
	   * The text after the five-character "DROP " prefix becomes the address, so "DROP
	   * file:/tmp/a.pdf" yields "file:/tmp/a.pdf". The dialog is built but never shown, and its
	   * link is added as it stands.
	   */
	  private void handleDnDWebAddressLink(String link){
			PledgerURLDAO aWebAddress = new PledgerURLDAO();
			aWebAddress.setWebAddressUrl(link.substring(5));
			WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog(aWebAddress);
			createNewWebAddressLink((PledgerURLDAO)webAddressLinkDialog.getWebAddressLink());
			displayWebAddressLinks();
		}
}
