/*
 * Swing panel for entering a supplier credit note over a ProcessCreditNote object, which owns the
 * credit note head, its detail lines and the table models shown here. The constructor only builds
 * the widgets. setPcnote must be called next: it sets the date and calls display, which binds the
 * detail and VAT models from pcnote and registers this panel as their listener. Choosing a
 * supplier sets the shared conversion rate, loads the claims and invoices that can be added, and
 * enables the detail buttons. Amount edits and table edits are pushed straight into pcnote, and
 * saveFromScreen validates the screen before copying the header fields onto the CnHead.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.BigDecimalCellRenderer;
import ie.galrirel.JData.CurrencyCellEditor;
import ie.galrirel.JData.DropDownCellEditor;
import ie.galrirel.JData.DropDownCellRenderer;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.CnDetail;
import ie.galrirel.PurchaseOrder.CnHead;
import ie.galrirel.PurchaseOrder.CreditClaim;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.ProcessCreditNote;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierTerms;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Panel for handling the Credit Note
 */
public class PanelCreditNote extends JPanel implements TableModelListener {
	
	/* Data Members */
	ProcessCreditNote pcnote = null;
	private DCSTableModel modelNominal = null;
	private DCSTableModel modelVat = null;
	/**
	 * Replaced on each supplier selection by pcnote.modelAvailableClaims(); its shadow value at
	 * column 0 of each row is the CreditClaim that a double click adds.
	 */
	private DCSTableModel modelClaims = null;
	/**
	 * Replaced on each supplier selection by pcnote.modelAvailableInvoices(); its shadow value at
	 * column 0 of each row is the PiHead that a double click adds.
	 */
	private DCSTableModel modelInvoices = null;
	/**
	 * Taken from pcnote in display. Its shadow value at column 0 is the row's CnDetail, and
	 * tableChanged treats column 4 as quantity invoiced, 5 as invoiced cost, 6 as VAT code and 7
	 * as rate invoiced.
	 */
	private DCSTableModel modelDetails = null;	
	
	/**
	 * Substituted when a VAT override cell is cleared, so pcnote is handed zero rather than null.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	private CurrencyCellEditor overrideeditor = null;
	
	// Used for the Vat code column of the details table
	private DCSComboBoxModel cbmVat1 = null;
	/**
	 * display fills both models from the same Vat lookup; cbmVat1 backs the renderer and cbmVat2
	 * the editor of details column 6.
	 */
	private DCSComboBoxModel cbmVat2 = null;
	
	// A PoHead to use when adding PoLines to an Invoice. 
	// 	It is not saved anywhere
	//	It is used solely for setting the Supplier, Currency & Rate
	private PoHead dummypohead = new PoHead(); 
	
	private boolean editable = true;
	/**
	 * The supplier's conversion rate, 1 for local currency. Amounts are divided by it for the
	 * local figure, and VAT overrides are divided by it too.
	 */
	private BigDecimal rate = new BigDecimal("1");	
	/**
	 * Set only in setPcnote, when the process has a batch and multiple periods are in use. While
	 * it stays null, the invoice date listener accepts any date.
	 */
	private Period batchPeriod;

/**
 * Constructor for PanelCreditNote
 */
public PanelCreditNote()
{
	// initComponents has to run first, because init hides and links widgets that it creates.
	initComponents();
	init();

}

/**
 * Set the panel editable/ not editable
 * @param tf
 */
public void setEditable(boolean tf)
{
	editable = tf;
	// Header inputs follow the flag; txtOrderNo is also passed the flag although initComponents
	// makes it read-only.
	txtSupplierRef.setEditable(tf);
	txtOurReference.setEditable(tf);
	txtOrderNo.setEditable(tf);
	
	beanSupplier.setEditable(tf);
	btnDelete.setEnabled(tf);
	btnNew.setEnabled(tf);
	beanNote.setEnabled(tf);
	beanInvoiceDate.setEditable(tf);
	ftxtAmount.setEditable(tf);
	
	btnNew.setFocusable(tf);
	btnDelete.setFocusable(tf);
	
	// Locks or unlocks the user-editable columns: details quantity (4), price (5) and VAT code
	// (6), plus the VAT override column (4). Both models are set only by display, so setPcnote
	// must have been called before this method.
	if (! tf)
	{
		modelDetails.setColumnUnEditable(6);
		modelDetails.setColumnUnEditable(5);
		modelDetails.setColumnUnEditable(4);
		modelVat.setColumnUnEditable(4);
	}
	else
	{
		modelDetails.setColumnEditable(6);
		modelDetails.setColumnEditable(5);
		modelDetails.setColumnEditable(4);
		modelVat.setColumnEditable(4);		
	}
			
}

/** 
 * This code is generated
 */
private void initComponents()
{
	// Creates every widget before any layout is done. The table models attached below are
	// placeholders: display and handleSupplierSelect replace them with the models from pcnote.
	pnlHeader = new JPanel();
	lblSupplier = new JLabel();
	lblSupplierName = new JLabel();
	lblSupplierAddress = new JLabel();
	lblAmount = new JLabel();
	lblSupplierRef = new JLabel();
	lblOurRef = new JLabel();
	lblDate = new JLabel();
	lblOrderNo = new JLabel();
	txtSupplierRef = new JTextField();
	txtOurReference = new JTextField();
	txtOrderNo = new JTextField();
	ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	beanSupplierNameAddress = new beanNameAddress();
	beanInvoiceDate = new beanDatePicker();
	lblLocalAmount = new JLabel();
	ftxtLocalAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	panelSupplierBean = new JPanel();
	beanSupplier = new beanSupplierSearch();
	panelOutstanding = new JPanel();
	tabbedClaimsInvoices = new JTabbedPane();
	panelClaims = new JPanel();
	srlClaims = new JScrollPane();
	tblClaims = new JTable();
	panelInvoices = new JPanel();
	srlInvoices = new JScrollPane();
	tblInvoices = new JTable();
	pnlPOInvoice = new JPanel();
	jScrollPane12 = new JScrollPane();
	tblDetails = new JTable();
	btnNew = new JButton();
	btnDelete = new JButton();
	ftxtUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	jLabel5 = new JLabel();
	pnlFooter = new JPanel();
	beanNote = new beanNoteEditor();
	panelVatAnalysis = new JPanel();
	srlVatAnalysis = new JScrollPane();
	tblVatAnalysis = new JTable();

	/* end declarations */

	setLayout(new GridBagLayout());

	// The header grid holds labels in column 0 and inputs in column 1, our reference and the local
	// amount in columns 2 to 3, and the supplier name, address and claims in columns 4 to 5.
	pnlHeader.setLayout(new GridBagLayout());


	lblSupplier.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblSupplier.setText("Supplier");
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	pnlHeader.add(lblSupplier, gridBagConstraints);


	lblSupplierName.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblSupplierName.setText("Name");
	lblSupplierName.setFocusable(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 4;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(0, 10, 0, 0);
	pnlHeader.add(lblSupplierName, gridBagConstraints);


	lblSupplierAddress.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblSupplierAddress.setText("Address");
	lblSupplierAddress.setFocusable(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 4;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 10, 0, 0);
	pnlHeader.add(lblSupplierAddress, gridBagConstraints);


	lblAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblAmount.setText("Amount");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 0, 0, 0);
	pnlHeader.add(lblAmount, gridBagConstraints);


	lblSupplierRef.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblSupplierRef.setText("Supplier Ref");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 0, 0, 0);
	pnlHeader.add(lblSupplierRef, gridBagConstraints);


	lblOurRef.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblOurRef.setText("Our Ref");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	gridBagConstraints.insets = new Insets(5, 10, 0, 0);
	pnlHeader.add(lblOurRef, gridBagConstraints);


	lblDate.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblDate.setText("Date");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 0, 0, 0);
	pnlHeader.add(lblDate, gridBagConstraints);


	lblOrderNo.setFont(new Font("Dialog", Font.PLAIN, 11));
	// The label reads "Claims" and sits beside txtOrderNo, which shows the text returned when a
	// credit claim is added.
	lblOrderNo.setText("Claims");
	lblOrderNo.setFocusable(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 4;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 10, 0, 0);
	pnlHeader.add(lblOrderNo, gridBagConstraints);


	txtSupplierRef.setColumns(10);
	txtSupplierRef.setFont(new Font("Dialog", Font.PLAIN, 11));
	txtSupplierRef.setText(" ");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 5, 0, 0);
	pnlHeader.add(txtSupplierRef, gridBagConstraints);


	txtOurReference.setColumns(10);
	txtOurReference.setFont(new Font("Dialog", Font.PLAIN, 11));
	txtOurReference.setText(" ");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 5, 0, 0);
	pnlHeader.add(txtOurReference, gridBagConstraints);


	// Read-only; it is filled only by handleAddCreditClaim with the value returned from
	// pcnote.addCreditClaim.
	txtOrderNo.setEditable(false);
	txtOrderNo.setFont(new Font("Dialog", Font.PLAIN, 11));
	txtOrderNo.setText(" ");
	txtOrderNo.setFocusable(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 5;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	gridBagConstraints.weighty = 1;
	gridBagConstraints.insets = new Insets(5, 5, 0, 0);
	pnlHeader.add(txtOrderNo, gridBagConstraints);


	ftxtAmount.setColumns(8);
	ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);
	// Every property change is forwarded, and ftxtAmountPropertyChange keeps only "value" changes,
	// so each committed amount is recomputed and pushed to pcnote.
	ftxtAmount.addPropertyChangeListener(new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			ftxtAmountPropertyChange(evt);
		}
	});

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 5, 0, 0);
	pnlHeader.add(ftxtAmount, gridBagConstraints);


	beanSupplierNameAddress.setFocusable(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 5;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridheight = 3;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.weightx = 1;
	gridBagConstraints.weighty = 1;
	gridBagConstraints.insets = new Insets(0, 5, 0, 0);
	pnlHeader.add(beanSupplierNameAddress, gridBagConstraints);


	beanInvoiceDate.setPreferredSize(new Dimension(100, 20));
	// Forwards all date picker property changes so that a date outside the batch period can be
	// reverted.
	beanInvoiceDate.addPropertyChangeListener(new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			beanInvoiceDatePropertyChange(evt);
		}
	});

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 5, 0, 0);
	pnlHeader.add(beanInvoiceDate, gridBagConstraints);


	lblLocalAmount.setText("Local");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	gridBagConstraints.insets = new Insets(5, 10, 0, 0);
	pnlHeader.add(lblLocalAmount, gridBagConstraints);


	ftxtLocalAmount.setColumns(10);
	// Display only. init hides it until setRate sees a rate other than 1.
	ftxtLocalAmount.setEditable(false);
	ftxtLocalAmount.setFocusable(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 5, 0, 0);
	pnlHeader.add(ftxtLocalAmount, gridBagConstraints);


	panelSupplierBean.setLayout(new BorderLayout());

	// Tabbing out of the supplier search goes to the amount field.
	beanSupplier.setNextFocusableComponent(ftxtAmount);
	beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			beanSupplierPropertyChange(evt);
		}
	});

	panelSupplierBean.add(beanSupplier, BorderLayout.CENTER);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridwidth = 3;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(0, 5, 0, 0);
	pnlHeader.add(panelSupplierBean, gridBagConstraints);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.weightx = 0.8;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	add(pnlHeader, gridBagConstraints);


	panelOutstanding.setLayout(new GridBagLayout());

	panelOutstanding.setBorder(BorderFactory.createTitledBorder("Outstanding Claims & Invoices"));
	panelOutstanding.setFocusable(false);
	panelOutstanding.setMinimumSize(new Dimension(30, 100));
	panelOutstanding.setPreferredSize(new Dimension(224, 150));
	tabbedClaimsInvoices.setFocusable(false);
	tabbedClaimsInvoices.setPreferredSize(new Dimension(212, 140));
	panelClaims.setLayout(new GridBagLayout());

	panelClaims.setPreferredSize(new Dimension(207, 140));
	srlClaims.setFocusable(false);
	srlClaims.setPreferredSize(new Dimension(200, 200));
	// Placeholder with five order-style columns; it is discarded once a supplier is selected and
	// modelClaims is installed.
	tblClaims.setModel(new DefaultTableModel(
	new Object[][]{
	},
	new String [] {
	"Order", "Date Required", "Date Promised", "Location", "Ordered By"
	}
	) {
		boolean[] canEdit = new boolean [] {
  true, false, false, false, true
			   };
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return canEdit [columnIndex];
		}
	});

	tblClaims.setFocusable(false);
	// A double click with the left button adds the selected claim; see tblClaimsMouseClicked.
	tblClaims.addMouseListener(new java.awt.event.MouseAdapter()
	{
		public void mouseClicked(java.awt.event.MouseEvent evt)
		{
			tblClaimsMouseClicked(evt);
		}
	});

	srlClaims.setViewportView(tblClaims);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 7;
	gridBagConstraints.gridheight = 6;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1;
	gridBagConstraints.weighty = 1;
	gridBagConstraints.insets = new Insets(2, 5, 2, 2);
	panelClaims.add(srlClaims, gridBagConstraints);

	tabbedClaimsInvoices.addTab("Claims", panelClaims);
	panelInvoices.setLayout(new GridBagLayout());

	panelInvoices.setPreferredSize(new Dimension(207, 140));
	srlInvoices.setFocusable(false);
	srlInvoices.setPreferredSize(new Dimension(200, 200));
	tblInvoices.setModel(new DefaultTableModel(
		new Object[][]{
		},
		new String [] {
		"Order", "Date Required", "Date Promised", "Location", "Ordered By"
		}
		) {
			boolean[] canEdit = new boolean [] {
			true, false, false, false, true
				   };
				   public boolean isCellEditable(int rowIndex, int columnIndex) {
					   return canEdit [columnIndex];
				   }
		});
		tblInvoices.setFocusable(false);
		// A double click with the left button adds all lines of the selected invoice through
		// pcnote.addInvoice.
		tblInvoices.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblInvoicesMouseClicked(evt);
			}
		});
		srlInvoices.setViewportView(tblInvoices);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 7;
		gridBagConstraints.gridheight = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(2, 5, 2, 2);
		panelInvoices.add(srlInvoices, gridBagConstraints);

		tabbedClaimsInvoices.addTab("Invoices", panelInvoices);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		panelOutstanding.add(tabbedClaimsInvoices, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1;
		add(panelOutstanding, gridBagConstraints);

		pnlPOInvoice.setLayout(new GridBagLayout());

		pnlPOInvoice.setBorder(BorderFactory.createTitledBorder("Credit Note Details"));
		pnlPOInvoice.setFocusable(false);
		pnlPOInvoice.setPreferredSize(new Dimension(323, 150));
		jScrollPane12.setFocusable(false);
		jScrollPane12.setFont(new Font("Dialog", Font.PLAIN, 11));
		jScrollPane12.setPreferredSize(new Dimension(200, 140));
		tblDetails.setFont(new Font("Dialog", Font.PLAIN, 11));
		// Placeholder only. The column indices 4 to 7 used later refer to the model from
		// pcnote.modelDetails(), not to this column list.
		tblDetails.setModel(new DefaultTableModel(
			new Object[][]{
			},
			new String[]{"Code", "Description", "Quantity Ordered", "Quantity Received", "Line Complete", "Quantity Invoiced", "Rate", "Rate Invoiced"}

			) {
			Class[] types = new Class[]{
				Object.class, Object.class, Object.class, Object.class, Boolean.class, Object.class, Object.class, Object.class
			};

			boolean[] canEdit = new boolean[]{
				false, false, false, false, false, true, false, true
			};

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});

		tblDetails.setFocusable(false);
		jScrollPane12.setViewportView(tblDetails);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(2, 5, 2, 2);
		pnlPOInvoice.add(jScrollPane12, gridBagConstraints);

		btnNew.setFont(new Font("Dialog", Font.PLAIN, 12));
		btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		btnNew.setMnemonic('N');
		btnNew.setText("New");
		// New and Delete start disabled. handleSupplierSelect enables them once a supplier exists,
		// because new lines need the supplier held on dummypohead.
		btnNew.setEnabled(false);
		btnNew.setFocusable(false);
		btnNew.setHorizontalAlignment(SwingConstants.LEFT);
		btnNew.setMargin(new Insets(2, 2, 3, 2));
		btnNew.setMaximumSize(new Dimension(70, 20));
		btnNew.setMinimumSize(new Dimension(70, 20));
		btnNew.setPreferredSize(new Dimension(70, 20));
		btnNew.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnNewActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPOInvoice.add(btnNew, gridBagConstraints);

		btnDelete.setFont(new Font("Dialog", Font.PLAIN, 12));
		btnDelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
		btnDelete.setMnemonic('D');
		btnDelete.setText("Delete");
		btnDelete.setEnabled(false);
		btnDelete.setFocusable(false);
		btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
		btnDelete.setMargin(new Insets(2, 2, 3, 2));
		btnDelete.setMaximumSize(new Dimension(70, 20));
		btnDelete.setMinimumSize(new Dimension(70, 20));
		btnDelete.setPreferredSize(new Dimension(70, 20));
		btnDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnDeleteActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPOInvoice.add(btnDelete, gridBagConstraints);

		// Handed to pcnote through setRemainingField, which keeps it up to date. checkPanel
		// refuses to save unless it rounds to zero.
		ftxtUnallocated.setBackground(new Color(255, 255, 204));
		ftxtUnallocated.setEditable(false);
		ftxtUnallocated.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxtUnallocated.setFocusable(false);
		ftxtUnallocated.setMaximumSize(new Dimension(100, 20));
		ftxtUnallocated.setMinimumSize(new Dimension(100, 20));
		ftxtUnallocated.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPOInvoice.add(ftxtUnallocated, gridBagConstraints);

		jLabel5.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel5.setText("Remaining");
		jLabel5.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 4, 2, 2);
		pnlPOInvoice.add(jLabel5, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1;
		add(pnlPOInvoice, gridBagConstraints);

		pnlFooter.setLayout(new GridBagLayout());

		pnlFooter.setFocusable(false);
		beanNote.setBorder(BorderFactory.createTitledBorder(null, "Note", TitledBorder.LEADING, TitledBorder.TOP));
		beanNote.setFocusable(false);
		beanNote.setMinimumSize(new Dimension(300, 100));
		beanNote.setPreferredSize(new Dimension(300, 100));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		pnlFooter.add(beanNote, gridBagConstraints);

		panelVatAnalysis.setLayout(new GridBagLayout());

		panelVatAnalysis.setBorder(BorderFactory.createTitledBorder("Vat Analysis"));
		panelVatAnalysis.setFocusable(false);
		panelVatAnalysis.setMinimumSize(new Dimension(300, 100));
		panelVatAnalysis.setPreferredSize(new Dimension(300, 100));
		srlVatAnalysis.setFocusable(false);
		srlVatAnalysis.setMaximumSize(new Dimension(400, 32767));
		srlVatAnalysis.setMinimumSize(new Dimension(400, 70));
		srlVatAnalysis.setPreferredSize(new Dimension(400, 70));
		srlVatAnalysis.setRequestFocusEnabled(false);
		// Every column starts read-only. display installs pcnote.modelVat() and makes only column
		// 4, the override, editable.
		tblVatAnalysis.setModel(new DefaultTableModel(
			new Object [][] {
			},
			new String [] {
			"Code", "Rate", "Goods", "Vat", "Override"
			}
			) {
						  boolean[] canEdit = new boolean [] {
						  false, false, false, false, false
							   };
							   public boolean isCellEditable(int rowIndex, int columnIndex) {
								   return canEdit [columnIndex];
							   }
						   });
		tblVatAnalysis.setFocusable(false);
						   srlVatAnalysis.setViewportView(tblVatAnalysis);
						   gridBagConstraints = new GridBagConstraints();
						   gridBagConstraints.fill = GridBagConstraints.BOTH;
						   gridBagConstraints.weightx = 1;
						   gridBagConstraints.weighty = 1;
						   panelVatAnalysis.add(srlVatAnalysis, gridBagConstraints);
						   gridBagConstraints = new GridBagConstraints();
						   gridBagConstraints.gridx = 1;
						   gridBagConstraints.gridy = 0;
						   gridBagConstraints.fill = GridBagConstraints.BOTH;
						   gridBagConstraints.anchor = GridBagConstraints.EAST;
						   gridBagConstraints.weightx = 1;
						   pnlFooter.add(panelVatAnalysis, gridBagConstraints);
						   gridBagConstraints = new GridBagConstraints();
						   gridBagConstraints.gridx = 0;
						   gridBagConstraints.gridy = 3;
						   gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
						   add(pnlFooter, gridBagConstraints);
}

private void beanInvoiceDatePropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanInvoiceDatePropertyChange
{//GEN-HEADEREND:event_beanInvoiceDatePropertyChange
	// A cleared date is ignored here; checkPanel rejects it at save time.
	Date invoiceDate = beanInvoiceDate.getDate();
	if (invoiceDate != null)
	{
		// With multiple periods and a batch period known, a date in any other period is rejected
		// with a message and the picker is reset to the batch period's date. With a single period,
		// any date is allowed.
		if (SystemConfiguration.usingMultiplePeriods())
		{
			Period periodForDate = PurchaseLedger.getPeriodForDate(invoiceDate);
			// If the Invoice Date changes it must always be within the same period
			if ((batchPeriod != null) && (batchPeriod.compareTo(periodForDate) != 0))
			{
				Helper.msgBoxI(this, "Credit Notes in this batch must be dates in the period " + batchPeriod, "Warning");
				beanInvoiceDate.setDate(batchPeriod.getDate());
			}
		}
	}
}//GEN-LAST:event_beanInvoiceDatePropertyChange

private void tblInvoicesMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblInvoicesMouseClicked
{//GEN-HEADEREND:event_tblInvoicesMouseClicked
	// Only a left-button double click acts, so single clicks can change the selection without
	// adding anything.
	if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1)
	{
		handleAddInvoice();
	}
}//GEN-LAST:event_tblInvoicesMouseClicked

private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDeleteActionPerformed
{//GEN-HEADEREND:event_btnDeleteActionPerformed
	handleDeleteDetail();
}//GEN-LAST:event_btnDeleteActionPerformed

private void btnNewActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnNewActionPerformed
{//GEN-HEADEREND:event_btnNewActionPerformed
	handleNewDetail();              
}//GEN-LAST:event_btnNewActionPerformed

private void tblClaimsMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblClaimsMouseClicked
{//GEN-HEADEREND:event_tblClaimsMouseClicked
	if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1)
	{
		handleAddCreditClaim();
	}
}//GEN-LAST:event_tblClaimsMouseClicked

private void beanSupplierPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanSupplierPropertyChange
{//GEN-HEADEREND:event_beanSupplierPropertyChange
	// Other property events from the search bean are ignored; only a "Supplier" change reloads the
	// rate and the available claims and invoices.
	if ("Supplier".equals(evt.getPropertyName()))
	{
		handleSupplierSelect();
	}
}//GEN-LAST:event_beanSupplierPropertyChange

private void ftxtAmountPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_ftxtAmountPropertyChange
{//GEN-HEADEREND:event_ftxtAmountPropertyChange
	// Only "value" changes matter, so focus or formatting events do not resend the amounts to
	// pcnote.
	if ("value".equals(evt.getPropertyName()))
	{
		handleAmountUpdated();
	}
}//GEN-LAST:event_ftxtAmountPropertyChange

public void init()
{
	// Local amount widgets start hidden and are shown only when setRate gets a rate other than 1.
	// attachTo lets the name and address bean show the supplier chosen in the search bean.
	ftxtLocalAmount.setVisible(false);
	lblLocalAmount.setVisible(false);
	beanSupplierNameAddress.attachTo(beanSupplier);	
	tblDetails.setFocusable(false);	
	tblInvoices.setFocusable(false);	
	tblClaims.setFocusable(false);	
	tblVatAnalysis.setFocusable(false);	
}

/**
 * Set the Process object
 */
public void setPcnote(ProcessCreditNote proc)
{
	// A null process is rejected up front, because display and every handler dereference pcnote.
	if (proc == null)
		throw new NullPointerException("Process Object cannot be null");

	// Without a batch, or with a single period, the date defaults to the operating date. Otherwise
	// the operating date is kept only if it falls in the batch period, and the batch period's own
	// date is used when it does not.
	if (proc.getBatch() == null || (SystemConfiguration.usingMultiplePeriods() == false))
	{
		beanInvoiceDate.setDate(SystemInfo.getOperatingDate());	
	}
	else
	{
		batchPeriod = PurchaseLedger.getPeriodForDate(proc.getBatch().getPeriod());
		if (batchPeriod.compareTo(PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate())) != 0) 
			beanInvoiceDate.setDate(batchPeriod.getDate());
		else	
			beanInvoiceDate.setDate(SystemInfo.getOperatingDate());
	}

	// Assigned before display, which reads everything from pcnote.
	this.pcnote = proc;
	display();
}

private void display()
{
	// Combo box models
	cbmVat1 = Vat.getCBMWithResaleDescPK();
	cbmVat2 = Vat.getCBMWithResaleDescPK();
	
	// With a supplier code present, the stored total is shown as a foreign amount using the
	// supplier's currency and agreed rate, and the supplier is loaded into the search bean.
	// Without one, the total is shown as it is.
	if (pcnote.getCnHead().getSupplier() != null && pcnote.getCnHead().getSupplier().length() > 0)
	{
		Supplier s = Supplier.findbyPK(pcnote.getCnHead().getSupplier());
		Money amt = new Money(pcnote.getCnHead().getTotal());
		amt.setForeignCurrency(s.getCurrency());
		amt.setAgreedRate(s.getAgreed());
		beanSupplier.setSupplier(s);

		ftxtAmount.setValue(amt.getForeignValue());
	}
	else
	{
		ftxtAmount.setValue(pcnote.getCnHead().getTotal());
	}

	txtSupplierRef.setText(pcnote.getCnHead().getSupplierRef());
	txtOurReference.setText(pcnote.getCnHead().getOurRef());

	// The model comes from pcnote, so rows added or removed there, by claims, invoices or new
	// lines, appear in this table.
	modelDetails = pcnote.modelDetails();
	tblDetails.setModel(modelDetails);

	// Renderers and Editors
	DropDownCellRenderer vatrenderer = new DropDownCellRenderer(cbmVat1);
	DropDownCellEditor vateditor = new DropDownCellEditor(cbmVat2);
	
	// VAT code column: it is shown as a drop-down description and edited with a drop-down, and
	// tableChanged reads the chosen value as a Short.
	modelDetails.setColumnEditable(6);
	tblDetails.getColumnModel().getColumn(6).setCellRenderer(vatrenderer);
	tblDetails.getColumnModel().getColumn(6).setCellEditor(vateditor);

	tblDetails.setRowHeight(22);

	// Quantity is edited to two decimals. Price is edited and rendered to four decimals, and
	// column 7 (rate invoiced) is only rendered at four.
	CurrencyCellEditor qtyeditor = new CurrencyCellEditor(Helper.getFormatBigDecimal2());
	tblDetails.getColumnModel().getColumn(4).setCellEditor(qtyeditor);

	CurrencyCellEditor priceeditor = new CurrencyCellEditor(Helper.getFormatBigDecimal4());
	tblDetails.getColumnModel().getColumn(5).setCellEditor(priceeditor);
	tblDetails.getColumnModel().getColumn(5).setCellRenderer(new BigDecimalCellRenderer(Helper.getFormatBigDecimal4()));

	tblDetails.getColumnModel().getColumn(7).setCellRenderer(new BigDecimalCellRenderer(Helper.getFormatBigDecimal4()));	

	modelDetails.setColumnEditable(4);
	modelDetails.setColumnEditable(5);

	// The listener is added after the editors are set up; tableChanged tells this model apart from
	// modelVat by the event source.
	modelDetails.addTableModelListener(this);

	// V A T   Analysis
	modelVat = pcnote.modelVat();
	tblVatAnalysis.setModel(modelVat);
	modelVat.setColumnEditable(4);

	// Override amounts are edited to four decimals; each edit reaches handleVatOverride through
	// tableChanged.
	CurrencyCellEditor vatovereditor = new CurrencyCellEditor(Helper.getFormatBigDecimal4());
	tblVatAnalysis.getColumnModel().getColumn(4).setCellEditor(vatovereditor);
	modelVat.addTableModelListener(this);

	/* set the remaining field */
	pcnote.setRemainingField(ftxtUnallocated);

	// Notes
	beanNote.setNotable(pcnote.getCnHead());
}

/** 
 * Checks that the panel is filled correctly in such a state that it can be
 * saved.
 * 
 * @throws JDataUserException
 */
private void checkPanel() throws JDataUserException
{
	// Checks run in order and the first failure throws, with a message for the user: supplier,
	// date, at least one detail line, an amount, and then a zero remaining value.
	if (beanSupplier.getSupplier() == null)
	{
		throw new JDataUserException("You must select a Supplier");
	}

	if (beanInvoiceDate.getDate() == null)
	{
		throw new JDataUserException("You must enter the Invoice date");
	}	

	/* Check the detail lines */
	List details = pcnote.getCnHead().listDetails();

	// Counts the lines on the CnHead itself rather than the rows of the table model.
	if (details.size() < 1)
	{
		throw new JDataUserException("This Invoice has no detail lines");
	}

	BigDecimal amt = (BigDecimal)ftxtAmount.getValue();
	if (amt == null)
	{
		throw new JDataUserException("This invoice does not have an amount entered");
	}

	// Unallocated
	BigDecimal unalloc = (BigDecimal)ftxtUnallocated.getValue();
	// The remaining value is rounded to two places, half down, before it is compared with zero.
	// For example, 0.004 and 0.005 both become 0.00 and pass, while 0.006 becomes 0.01 and blocks
	// the save.
	if(Helper.ZERO.compareTo(unalloc.setScale(2,BigDecimal.ROUND_HALF_DOWN)) != 0)	
	{
		throw new JDataUserException("Remaining Value on this credit note is not zero.");
	}
}

/** 
 * Copies the screen values onto the credit note head and returns the
 * process object.
 */
public ProcessCreditNote saveFromScreen() throws JDataUserException
{

	// Validation comes first, so a failure leaves the head untouched. The amounts are not copied
	// here, because handleAmountUpdated has already pushed them into pcnote.
	checkPanel();
	
	// Head
	CnHead head = pcnote.getCnHead();

	// Stores the supplier code, the two references and the picked date as the date entered. The
	// caller receives pcnote to persist it.
	head.setSupplier(beanSupplier.getSupplier().getCod());
	head.setSupplierRef(txtSupplierRef.getText());
	head.setOurRef(txtOurReference.getText());
	head.setDateEntered(beanInvoiceDate.getDate());
	
	return pcnote;
}

/**
 * Set the conversion rate. Display the local amount field if the conversion
 * rate is set
 * 
 * @param newRate
 */
private void setRate(BigDecimal newRate)
{
	// The local amount is shown only for a foreign rate; for example 0.80 shows it and 1 hides it.
	// The amounts are then recomputed with the new rate.
	rate = newRate;

	// We only show the local amount value if a rate <> 1 has been specified
	boolean showLocalAmount = (rate.compareTo(new BigDecimal("1")) != 0);

	ftxtLocalAmount.setVisible(showLocalAmount);
	lblLocalAmount.setVisible(showLocalAmount);

	handleAmountUpdated();
}

/**
 * Handle the amount being modified.
 */
private void handleAmountUpdated()
{
	// A cleared amount clears the local figure. Otherwise local = amount / rate, rounded to two
	// places half up; for example 100.00 at rate 0.80 gives 125.00. With a zero rate, the local
	// field keeps its previous value.
	if (ftxtAmount.getValue() == null)		
	{
		ftxtLocalAmount.setValue(null);		
	}
	else if (rate.compareTo(BigDecimal.valueOf(0)) != 0)
	{
		BigDecimal localValue = 
			((BigDecimal)ftxtAmount.getValue()).divide(rate, 2, BigDecimal.ROUND_HALF_UP);
		ftxtLocalAmount.setValue(localValue);
	}

	// The local amount is read back from the field just set, so pcnote gets the rounded figure (or
	// null), along with the foreign amount and the rate.
	pcnote.setAmount((BigDecimal)ftxtLocalAmount.getValue());	
	pcnote.setCurrencyAmount((BigDecimal)ftxtAmount.getValue());		
	pcnote.setCurrencyRate(rate);
}

private void handleNewDetail()
{
	// A dummy PoDetail (not to be saved, just used to create the CnDetail)
	PoDetail pod = new PoDetail();
	pod.setPoHead(dummypohead);
	dlgPurchaseOrderItem_1 dlg = new dlgPurchaseOrderItem_1(pod, beanSupplier.getSupplier());
	dlg.showCC();
	dlg.showMe(false);
	// If the dialog is cancelled, nothing is added to pcnote.
	if(dlg.ok() == false)
	{
		return;
	}

	pcnote.addPoDetail(pod);
	
	// Mark it as complete
	pod.setComplete(true);	
}

private void handleDeleteDetail()
{
	// With no row selected (-1) nothing is removed; otherwise pcnote drops the line at that row.
	int row = tblDetails.getSelectedRow();

	if (row == -1)
	{
		return;
	}

	pcnote.removeDetailRow(row);
}


/**
 * Table model Listener The source of the table's event is used to decide whether the
 * change is Vat or description etc.
 */
public void tableChanged(TableModelEvent e)
{
	System.out.println("TableChanged Type: " + e.getType());

	// Both the details and the VAT models notify this method, so the event source chooses the
	// branch.
	Object source = e.getSource();

	System.out.println("Source :" + source.toString());

	// Detail Quantity, Price or Vat Code
	if (source == modelDetails)
	{
		if (e.getType() == TableModelEvent.UPDATE)
		{
			// A first row of -1, as in a header-row event, is skipped. An update with the column
			// set to TableModelEvent.ALL_COLUMNS (-1) matches none of the column checks below.
			int row = e.getFirstRow();	

			if (row != -1)
			{
				// Each edit is written onto the row's CnDetail, and pcnote.touch() is called after
				// each one.
				CnDetail cnd = (CnDetail) modelDetails.getShadowValueAt(row, 0);	  

				// Update the backing CnDetail when the model is edited
				if (e.getColumn() == 4)
				{
					BigDecimal qty = (BigDecimal) modelDetails.getValueAt(row, 4);
					cnd.setQtyInvoiced(qty);
					pcnote.touch();

				}

				if (e.getColumn() == 5)
				{
					BigDecimal price = (BigDecimal) modelDetails.getValueAt( row, 5);
					cnd.setInvoicedCost(price);	    
					pcnote.touch();

					// copy the price to the Rate Invoiced column
					modelDetails.setValueAt(price, row, 7);
				}

				if (e.getColumn() == 6)
				{
					// The cast expects the drop-down editor to yield a Short VAT code.
					Short vatcode = (Short) modelDetails.getValueAt(row,6);
					cnd.setVatCode(vatcode);
					pcnote.touch();
				}
			}
		}
	}

	// Vat Override table
	if (source == modelVat)
	{
		if (e.getType() == TableModelEvent.UPDATE)
		{   
			// Only edits to the override column are handled; the other VAT columns are never
			// editable.
			if (e.getColumn() == 4)
			{
				System.out.println("Table Change to Vat");
				int row = e.getFirstRow();
				handleVatOverride(row);
			}
		}
	}
}

private void handleVatOverride(int row)
{
	// An emptied cell is read as null; the VAT code comes from column 0 as a Short.
	BigDecimal over = (BigDecimal)modelVat.getValueAt(row, 4);
	if (over == null)
	{
		over = ZERO;
	}
	Short vcode = (Short)modelVat.getValueAt(row, 0);

	// The override is divided by the rate before it reaches pcnote, as the amounts are: 10.00 at
	// rate 0.80 is passed as 12.50. An emptied cell counts as zero.
	pcnote.setVatOverride(vcode, over.divide(rate, 2, BigDecimal.ROUND_HALF_UP));
}

// --- GUI Stuff ---------------------------------------
public void setFocusToSupplier()
{
	// The focus request is queued with invokeLater, so it runs after events already pending, such
	// as those showing the panel.
	SwingUtilities.invokeLater(new Runnable()
	{
		public void run()
		{
			beanSupplier.requestFocus();
		}
	});
}

/**
 * Handle a supplier being selected: set the conversion rate, load the
 * available claims and invoices and enable the detail buttons.
 */
public void handleSupplierSelect() 
{
	// Set Rate, Currency and Supplier on order
	Supplier supplier = beanSupplier.getSupplier();

	// Without a supplier, the rate falls back to 1 and pcnote is told there is no supplier. The
	// method returns before loading claims or enabling buttons, so any existing tables and button
	// states are left as they were.
	if (supplier == null)
	{
		setRate(new BigDecimal("1")); // Local Currency	  
	}
	else
	{
		setRate(supplier.getRate());	  
		// The user is told the rate only when it is foreign.
		if (rate.compareTo(new BigDecimal("1")) != 0)
		{
			Helper.msgBoxI(this, "Using conversion rate " + rate, "Conversion rate");
		}

		// Any failure while reading the supplier terms is caught, so a missing terms record does
		// not stop the selection.
		try
		{
			SupplierTerms terms  = SupplierTerms.findbyPK(supplier.getCod());
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.add(Calendar.DATE, terms.getCreditPeriod());
		}
		catch (Throwable t)
		{	    
		}
	}
	pcnote.setSupplier(supplier);

	if (supplier == null)
	{
		return;
	}
	
	// Set stuff on the DummyPhead
	dummypohead.setSupplier(supplier.getCod());
	dummypohead.setAgreedRate(supplier.getAgreed());
	dummypohead.setCurrency(supplier.getCurrency());
	
	// The models are rebuilt for each supplier selection, so the tables list only that supplier's
	// available claims and invoices.
	modelClaims = pcnote.modelAvailableClaims();
	modelInvoices = pcnote.modelAvailableInvoices();
	tblClaims.setModel(modelClaims);
	tblInvoices.setModel(modelInvoices);

	// Now that we have a supplier, allow the buttons to be used
	btnNew.setEnabled(true);
	btnDelete.setEnabled(true);
	btnNew.setFocusable(true);
	btnDelete.setFocusable(true);	
}

private void handleAddCreditClaim()
{	
	// The selected row's shadow value at column 0 is the CreditClaim. The text returned by
	// pcnote.addCreditClaim replaces the Claims field, and with no row selected nothing happens.
	int row = tblClaims.getSelectedRow();
	if (row == -1)
	{
		return;
	}
	CreditClaim cc = (CreditClaim)modelClaims.getShadowValueAt(row, 0);	
	txtOrderNo.setText(pcnote.addCreditClaim(cc));
}

/** 
 * On clicking on the "Invoices Available" table, add the selected invoice lines 
 *  to the credit note.
 */
private void handleAddInvoice()
{
	// The selected row's shadow value at column 0 is the PiHead, and pcnote.addInvoice adds its
	// lines. With no row selected nothing happens.
	int row = tblInvoices.getSelectedRow();
	if (row == -1)
	{
		return;
	}
	PiHead pi = (PiHead)modelInvoices.getShadowValueAt(row, 0);	
	pcnote.addInvoice(pi);
}
//--- All generate GUI stuff		
private JButton btnDelete;
private JButton btnNew;
private FocusFormattedTextField ftxtAmount;
private FocusFormattedTextField ftxtLocalAmount;
/**
 * Remaining value, kept up to date by pcnote after display; checkPanel requires it to round to
 * zero before a save.
 */
private FocusFormattedTextField ftxtUnallocated;
private JLabel jLabel5;
private JScrollPane jScrollPane12;
private JLabel lblAmount;
private JLabel lblDate;
private JLabel lblLocalAmount;
private JLabel lblOrderNo;
private JLabel lblOurRef;
private JLabel lblSupplier;
private JLabel lblSupplierAddress;
private JLabel lblSupplierName;
private JLabel lblSupplierRef;
private JPanel panelClaims;
private JPanel panelInvoices;
private JPanel panelOutstanding;
private JPanel panelSupplierBean;
private JPanel panelVatAnalysis;
private JPanel pnlFooter;
private JPanel pnlHeader;
private JPanel pnlPOInvoice;
private JScrollPane srlClaims;
private JScrollPane srlInvoices;
private JScrollPane srlVatAnalysis;
private JTabbedPane tabbedClaimsInvoices;
private JTable tblClaims;
private JTable tblDetails;
private JTable tblInvoices;
private JTable tblVatAnalysis;
/**
 * Shown beside the "Claims" label and holds the text from the last addCreditClaim call.
 */
private JTextField txtOrderNo;
private JTextField txtOurReference;
private JTextField txtSupplierRef;
/**
 * Its value becomes the date entered on save, and its listener keeps it inside batchPeriod when
 * that is set.
 */
private beanDatePicker beanInvoiceDate;
private beanNoteEditor beanNote;
/**
 * A "Supplier" property change on this bean drives handleSupplierSelect; checkPanel and
 * saveFromScreen read the chosen supplier from it.
 */
private beanSupplierSearch beanSupplier;
private beanNameAddress beanSupplierNameAddress;
// End of variables declaration//GEN-END:variables
}
