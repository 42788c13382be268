/*
 * Lets an operator build a list of stock revaluation lines, each a product PLU with either a new
 * unit cost or a new total stock value, review them in a table, and commit them together as one
 * numbered transaction. The StockRevaluation held in mobj_StkReval is the shared state. Add, Save
 * and Delete all change its detail list, and DisplaySRTableDetails then rebuilds the table from
 * that list, so table row n matches list entry n. A right-click on a row loads it through
 * LoadSRItem, which records mi_SRRowIndex and swaps the Add button for Save, Cancel and Delete;
 * ClearSRNewItemDetails swaps them back. Processing first validates the date field and copies it
 * into the transaction, then saves, clears the page and fetches the next reference. Instances come
 * only from newIFrame, which hands back the frame DCSInternalFrame.reuseFrame returns when there
 * is one.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TextDocument;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Data entry screen for Stock Revaluations in the Back Office System.
 */

public class jifStockReval extends DCSInternalFrame {
	/**
	 * Key passed to DCSInternalFrame.reuseFrame in newIFrame and returned by getStringKey, so
	 * frame reuse and window tracking use the same string; it matches the class's full name.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.stock.jifStockReval";
	
	/**
	 * Model behind tbl_StkRevals, taken from the table in initDisplayTable. DisplaySRTableDetails
	 * empties and refills it from the transaction's detail list, so it must be assigned before any
	 * list change is displayed.
	 */
	protected DefaultTableModel dtm;

	/**
	 * Position in the transaction's detail list of the line loaded for editing by LoadSRItem; Save
	 * and Delete act on it. ClearSRNewItemDetails sets it to -1, and it is meaningful only while
	 * the Save, Cancel and Delete buttons are visible.
	 */
	private int mi_SRRowIndex;

	/**
	 * True for the duration of SRPLUChanged. A focus-lost event on the PLU field that is delivered
	 * while a lookup is still running, for example while one of its modal message dialogs is open,
	 * then does not start a second lookup.
	 */
	private boolean mbLoadingDetails = false;

	// Handle and Members to actually hold the Stock Revaluation
	// Transaction details.
	public StockRevaluation mobj_StkReval;

	private JButton but_Close;
	private JButton but_DatePick;
	private JButton but_FindPLU;
	private JButton but_SRAddToList;
	private JButton but_SRCancel;
	private JButton but_SRClearAll;
	private JButton but_SRDelete;
	private JButton but_SRProcessAll;
	private JButton but_SRUpdate;
	private ButtonGroup butg_PriceChange;
	private JPanel jPanel12;
	private JScrollPane jScrollPane12;
	private JLabel lbl_Date2;
	private JLabel lbl_PLU2;
	private JTextField lbl_PLUDesc;
	private JLabel lbl_QtyChange1;
	private JLabel lbl_RevalNo;
	private JLabel lbl_SRCurrTotal;
	private JLabel lbl_SRCurrTotalLabel;
	private JLabel lbl_SRCurrUnit;
	private JLabel lbl_SRCurrUnitLabel1;
	private JPanel pnlControls;
	private JPanel pnlDetails;
	private JPanel pnlProduct;
	private JPanel pnl_Navigation;
	/**
	 * Both radio buttons share butg_PriceChange, so selecting one deselects the other. The
	 * selected one decides whether the entered value is stored as a unit cost change or as a total
	 * value change.
	 */
	private JRadioButton rad_TotalValue;
	private JRadioButton rad_UnitPrice;
	private JTable tbl_StkRevals;
	private JTextField txt_RevalNo;
	/**
	 * Typing into this field is turned off. Its text changes only through the date picker,
	 * initStockRevaluation and ClearSRDetails, and it reaches the transaction only after
	 * isValidDate accepts it.
	 */
	private JTextField txt_SRDate;
	private JTextField txt_SRPLU;
	private JTextField txt_SRValueChange;

	/** Creates new form jifStockReval */
	private jifStockReval() {
		// The components must exist before initStockRevaluation runs, because it sets the date
		// field, the Process button and the edit buttons.
		initComponents();
		initStockRevaluation();
	}

	public static jifStockReval newIFrame() {
		// A reused frame comes back as it is, with its pending list and field values still in
		// place. A new frame is built through the private constructor only when the lookup returns
		// null.
		jifStockReval ifrm = (jifStockReval) DCSInternalFrame.reuseFrame(PAGENAME);
		if (ifrm == null) {
			return new jifStockReval();
		} else {
			return ifrm;
		}
	}

	/**
	 * Returns the string key related to this frame. Specifies a unique menu item
	 * for this screen that is used for 'window_tracking' by the main frame (desk top).
	 * 
	 * @return Name of menu item to be 'tracked'.
	 */
	public String getStringKey() {
		return PAGENAME;
	}

	/**
	 * Returns the string to display in the window list.
	 * 
	 * @return name of the menu item for this screen/part of the Tool & Start Bar.
	 */
	public String getMenuName() {
		return "Stock Revaluation";
	}

	/*
	 * Function to initialise all properties needed for a general Stock
	 * Revaluation Transaction.
	 */
	private void initStockRevaluation() {
		// Initialise the Main Stock Revaluation structure and all sub-properties
		// and fields.
		mobj_StkReval = new StockRevaluation();

		// Disable the Process Transactions button until list has items.
		but_SRProcessAll.setEnabled(false);

		// Set up default Date, Operator and Depot.
		mobj_StkReval.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		// A failed depot assignment only shows a dialog. Setup carries on, so the date, table,
		// reference number and buttons are still initialised.
		try {
			mobj_StkReval.setDepot(SystemInfo.DEPOT_LOGGED_IN);
		} // depot needs to be a drop down of the depots.
		catch (DCException dce) {
			JOptionPane.showMessageDialog(this, "Error setting Stock Revaluations Depot value!");
		}
		// The field and the transaction start with the same date; later the field is copied back
		// when it loses focus or the page is processed with a valid value.
		mobj_StkReval.setDateReceived(DCSUtils.getDate());
		txt_SRDate.setText(mobj_StkReval.getDateReceived());

		// Initialise the Item list details table
		initDisplayTable();

		// Fill in the next revaluation transaction number
		FillRevaluationNumber();

		// Hide controls not needed yet.
		but_SRUpdate.setVisible(false);
		but_SRCancel.setVisible(false);
		but_SRDelete.setVisible(false);
	}

	/*
	 * Function to setup the Item details table.
	 */
	private void initDisplayTable() {
		// Reuses the model installed by initComponents instead of creating one; the cast holds
		// because that model is a DefaultTableModel subclass. setNumRows(0) drops every row, which
		// is how ClearSRDetails empties the display. The transaction's list is cleared separately.
		dtm = (DefaultTableModel) tbl_StkRevals.getModel();
		dtm.setNumRows(0);
		tbl_StkRevals.setModel(dtm);

		TableColumn column = null;
		CellAlignment alignment = new CellAlignment();

		// Indices follow the seven column names given in initComponents: PLU, Description, Qty,
		// Old Unit, Old Total, New Unit, New Total. Every column except Description is capped at
		// 75 pixels, so Description absorbs any spare width.
		column = tbl_StkRevals.getColumnModel().getColumn(0);
		column.setPreferredWidth(75);
		column.setMaxWidth(75);
		column = tbl_StkRevals.getColumnModel().getColumn(1);
		column.setPreferredWidth(300); // Descr
		column = tbl_StkRevals.getColumnModel().getColumn(2);
		column.setPreferredWidth(75);
		column.setMaxWidth(75); // Qty
		column = tbl_StkRevals.getColumnModel().getColumn(3);
		column.setPreferredWidth(75);
		column.setMaxWidth(75); // Old Unit
		column = tbl_StkRevals.getColumnModel().getColumn(4);
		column.setPreferredWidth(75);
		column.setMaxWidth(75); // Old Total
		column = tbl_StkRevals.getColumnModel().getColumn(5);
		column.setPreferredWidth(75);
		column.setMaxWidth(75); // New Eff Cost
		column = tbl_StkRevals.getColumnModel().getColumn(6);
		column.setPreferredWidth(75);
		column.setMaxWidth(75); // New Total
		// Here only the last column gets the CellAlignment renderer. DisplaySRTableDetails sets it
		// on columns 2 to 6 each time it refills the table.
		column.setCellRenderer(alignment);
		column = null;

		// The rows were emptied just above, so the count is 0 and this always ends with the
		// Process button disabled.
		if (tbl_StkRevals.getRowCount() > 0) {
			but_SRProcessAll.setEnabled(true);
		} else {
			but_SRProcessAll.setEnabled(false);
		}
	}

	private void initComponents() {
		butg_PriceChange = new ButtonGroup();
		jPanel12 = new JPanel();
		lbl_RevalNo = new JLabel();
		txt_RevalNo = new JTextField();
		lbl_Date2 = new JLabel();
		txt_SRDate = new JTextField();
		but_DatePick = new JButton();
		jScrollPane12 = new JScrollPane();
		tbl_StkRevals = new JTable();
		pnlDetails = new JPanel();
		pnlProduct = new JPanel();
		but_FindPLU = new JButton();
		TextDocument textDoc = new TextDocument(7);
		txt_SRPLU = new JTextField(textDoc, "", 7);
		lbl_PLU2 = new JLabel();
		rad_UnitPrice = new JRadioButton();
		rad_TotalValue = new JRadioButton();
		lbl_SRCurrTotal = new JLabel();
		lbl_SRCurrTotalLabel = new JLabel();
		lbl_SRCurrUnit = new JLabel();
		lbl_SRCurrUnitLabel1 = new JLabel();
		lbl_PLUDesc = new JTextField();
		lbl_QtyChange1 = new JLabel();
		txt_SRValueChange = new JTextField();
		pnlControls = new JPanel();
		but_SRAddToList = new JButton();
		but_SRUpdate = new JButton();
		but_SRDelete = new JButton();
		but_SRCancel = new JButton();
		pnl_Navigation = new JPanel();
		but_SRClearAll = new JButton();
		but_SRProcessAll = new JButton();
		but_Close = new JButton();

		// Content pane rows from top to bottom are the header with number and date (gridy 0), the
		// item table (gridy 1, the only row with weighty, so it takes spare height), the entry
		// details (gridy 2) and the navigation buttons (gridy 3).
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Stock Revaluation (Data Entry)");
		setPreferredSize(new java.awt.Dimension(782, 519));
		// The header panel places its labels, fields and picker button at fixed pixel offsets, so
		// they keep their positions when the frame is resized.
		jPanel12.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		lbl_RevalNo.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_RevalNo.setText("Revaluation No. :");
		jPanel12.add(lbl_RevalNo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, 20));

		txt_RevalNo.setFont(new java.awt.Font("Dialog", 0, 11));
		txt_RevalNo.setToolTipText("Revaluation Number");
		txt_RevalNo.setMinimumSize(new java.awt.Dimension(80, 20));
		txt_RevalNo.setPreferredSize(new java.awt.Dimension(80, 20));
		jPanel12.add(txt_RevalNo, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, -1, -1));

		lbl_Date2.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_Date2.setText("Date : ");
		jPanel12.add(lbl_Date2, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 20, -1, 20));

		txt_SRDate.setBackground(new java.awt.Color(255, 255, 204));
		// The field is read only, so the date can be changed only through the picker button. Focus
		// can still enter and leave the field, and each time it leaves, txt_SRDateFocusLost runs
		// its validation.
		txt_SRDate.setEditable(false);
		txt_SRDate.setFont(new java.awt.Font("Dialog", 0, 11));
		txt_SRDate.setToolTipText("Revaluation Date");
		txt_SRDate.setMinimumSize(new java.awt.Dimension(80, 20));
		txt_SRDate.setPreferredSize(new java.awt.Dimension(80, 20));
		txt_SRDate.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txt_SRDateFocusLost(evt);
			}
		});

		jPanel12.add(txt_SRDate, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 20, 80, -1));

		but_DatePick.setFont(new java.awt.Font("Dialog", 0, 11));
		but_DatePick.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		but_DatePick.setToolTipText("Date Picker");
		but_DatePick.setAlignmentY(0.0F);
		but_DatePick.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
		but_DatePick.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// The picker opens on a mouse press, not on an action event, so activating the button from
		// the keyboard does not open it.
		but_DatePick.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				but_DatePickMousePressed(evt);
			}
		});

		jPanel12.add(but_DatePick, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 20, 20, 20));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(jPanel12, gridBagConstraints);

		// Every column reports class String and no cell is editable, so row contents change only
		// through DisplaySRTableDetails. Editing a line therefore goes through the right-click
		// handler.
		tbl_StkRevals.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "PLU", "Description", "Qty", "Old Unit", "Old Total", "New Unit", "New Total" }) {
			Class[] types = new Class[] { java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class };
			boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});

		// Clicks are handled by tbl_StkRevalsMouseClicked, which acts only on right clicks that
		// land on a row.
		tbl_StkRevals.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tbl_StkRevalsMouseClicked(evt);
			}
		});

		jScrollPane12.setViewportView(tbl_StkRevals);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(jScrollPane12, gridBagConstraints);

		pnlDetails.setLayout(new GridBagLayout());

		// pnlProduct, which holds the value entry controls, and pnlControls, which holds Add,
		// Save, Cancel and Delete, are added with default grid positions, so they fall into
		// successive columns of this panel.
		pnlDetails.setBorder(new TitledBorder(null, "Unit / Total value change", 0, 0, new java.awt.Font("Dialog", 0, 11)));
		pnlProduct.setLayout(new GridBagLayout());

		pnlProduct.setMinimumSize(new java.awt.Dimension(330, 140));
		pnlProduct.setPreferredSize(new java.awt.Dimension(330, 140));
		but_FindPLU.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png")));
		but_FindPLU.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_FindPLU.setMargin(new java.awt.Insets(2, 2, 2, 2));
		but_FindPLU.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_FindPLUActionPerformed(evt);
			}
		});

		but_FindPLU.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				but_FindPLUKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		pnlProduct.add(but_FindPLU, gridBagConstraints);

		txt_SRPLU.setFont(new java.awt.Font("Dialog", 0, 11));
		txt_SRPLU.setToolTipText("Product Type PLU");
		txt_SRPLU.setMinimumSize(new java.awt.Dimension(150, 20));
		txt_SRPLU.setPreferredSize(new java.awt.Dimension(150, 20));
		txt_SRPLU.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txt_SRPLUFocusLost(evt);
			}
		});

		txt_SRPLU.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txt_SRPLUKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(txt_SRPLU, gridBagConstraints);

		lbl_PLU2.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_PLU2.setText("Code");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		pnlProduct.add(lbl_PLU2, gridBagConstraints);

		// Unit Price starts selected, so a fresh screen treats the entered value as a unit cost
		// change.
		butg_PriceChange.add(rad_UnitPrice);
		rad_UnitPrice.setFont(new java.awt.Font("Dialog", 0, 11));
		rad_UnitPrice.setSelected(true);
		rad_UnitPrice.setText(" Unit Price Change");
		rad_UnitPrice.setMaximumSize(new java.awt.Dimension(113, 20));
		rad_UnitPrice.setMinimumSize(new java.awt.Dimension(113, 20));
		rad_UnitPrice.setPreferredSize(new java.awt.Dimension(113, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = gridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(rad_UnitPrice, gridBagConstraints);

		butg_PriceChange.add(rad_TotalValue);
		rad_TotalValue.setFont(new java.awt.Font("Dialog", 0, 11));
		rad_TotalValue.setText("Total Stock Value Change");
		rad_TotalValue.setMaximumSize(new java.awt.Dimension(113, 20));
		rad_TotalValue.setMinimumSize(new java.awt.Dimension(113, 20));
		rad_TotalValue.setPreferredSize(new java.awt.Dimension(113, 20));
		rad_TotalValue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rad_TotalValueActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = gridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(rad_TotalValue, gridBagConstraints);

		lbl_SRCurrTotal.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_SRCurrTotal.setText("0.00");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(lbl_SRCurrTotal, gridBagConstraints);

		lbl_SRCurrTotalLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_SRCurrTotalLabel.setText("Currently :");
		lbl_SRCurrTotalLabel.setMaximumSize(new java.awt.Dimension(50, 20));
		lbl_SRCurrTotalLabel.setMinimumSize(new java.awt.Dimension(50, 20));
		lbl_SRCurrTotalLabel.setPreferredSize(new java.awt.Dimension(50, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(lbl_SRCurrTotalLabel, gridBagConstraints);

		lbl_SRCurrUnit.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_SRCurrUnit.setText("0.00");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(lbl_SRCurrUnit, gridBagConstraints);

		lbl_SRCurrUnitLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_SRCurrUnitLabel1.setText("Currently :");
		lbl_SRCurrUnitLabel1.setMaximumSize(new java.awt.Dimension(50, 20));
		lbl_SRCurrUnitLabel1.setMinimumSize(new java.awt.Dimension(50, 20));
		lbl_SRCurrUnitLabel1.setName("[50, 20]");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(lbl_SRCurrUnitLabel1, gridBagConstraints);

		lbl_PLUDesc.setBackground(new java.awt.Color(255, 255, 204));
		lbl_PLUDesc.setEditable(false);
		lbl_PLUDesc.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_PLUDesc.setMinimumSize(new java.awt.Dimension(200, 20));
		lbl_PLUDesc.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = gridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.4;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(lbl_PLUDesc, gridBagConstraints);

		lbl_QtyChange1.setFont(new java.awt.Font("Dialog", 0, 11));
		lbl_QtyChange1.setText("Value Change");
		lbl_QtyChange1.setMaximumSize(new java.awt.Dimension(68, 20));
		lbl_QtyChange1.setMinimumSize(new java.awt.Dimension(68, 20));
		lbl_QtyChange1.setPreferredSize(new java.awt.Dimension(68, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = gridBagConstraints.NORTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(lbl_QtyChange1, gridBagConstraints);

		txt_SRValueChange.setFont(new java.awt.Font("Dialog", 0, 11));
		txt_SRValueChange.setToolTipText("Value to set Unit Cost or Total Value to.");
		txt_SRValueChange.setMinimumSize(new java.awt.Dimension(60, 20));
		txt_SRValueChange.setPreferredSize(new java.awt.Dimension(60, 20));
		txt_SRValueChange.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txt_SRValueChangeKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = gridBagConstraints.NORTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnlProduct.add(txt_SRValueChange, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		pnlDetails.add(pnlProduct, gridBagConstraints);

		pnlControls.setLayout(new GridBagLayout());

		but_SRAddToList.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/add.png")));
		but_SRAddToList.setText("Add");
		but_SRAddToList.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_SRAddToList.setMaximumSize(new java.awt.Dimension(90, 26));
		but_SRAddToList.setMinimumSize(new java.awt.Dimension(90, 26));
		but_SRAddToList.setPreferredSize(new java.awt.Dimension(90, 26));
		but_SRAddToList.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_SRAddToListActionPerformed(evt);
			}
		});

		but_SRAddToList.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				but_SRAddToListKeyPressed(evt);
			}
		});

		// Add and Save both sit in cell (0, 0) of pnlControls. Only one of them is visible at a
		// time, toggled by LoadSRItem and ClearSRNewItemDetails, and GridBagLayout gives no room
		// to a hidden component.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		pnlControls.add(but_SRAddToList, gridBagConstraints);

		but_SRUpdate.setFont(new java.awt.Font("Dialog", 0, 11));
		but_SRUpdate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
		but_SRUpdate.setText("Save");
		but_SRUpdate.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_SRUpdate.setMaximumSize(new java.awt.Dimension(90, 26));
		but_SRUpdate.setMinimumSize(new java.awt.Dimension(90, 26));
		but_SRUpdate.setPreferredSize(new java.awt.Dimension(90, 26));
		but_SRUpdate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_SRUpdateActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		pnlControls.add(but_SRUpdate, gridBagConstraints);

		but_SRDelete.setFont(new java.awt.Font("Dialog", 0, 11));
		but_SRDelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
		but_SRDelete.setText("Delete");
		but_SRDelete.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_SRDelete.setMaximumSize(new java.awt.Dimension(90, 26));
		but_SRDelete.setMinimumSize(new java.awt.Dimension(90, 26));
		but_SRDelete.setPreferredSize(new java.awt.Dimension(90, 26));
		but_SRDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_SRDeleteActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		pnlControls.add(but_SRDelete, gridBagConstraints);

		but_SRCancel.setFont(new java.awt.Font("Dialog", 0, 11));
		but_SRCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		but_SRCancel.setText("Cancel");
		but_SRCancel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_SRCancel.setMaximumSize(new java.awt.Dimension(90, 26));
		but_SRCancel.setMinimumSize(new java.awt.Dimension(90, 26));
		but_SRCancel.setPreferredSize(new java.awt.Dimension(90, 26));
		but_SRCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_SRCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		pnlControls.add(but_SRCancel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
		pnlDetails.add(pnlControls, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(pnlDetails, gridBagConstraints);

		pnl_Navigation.setLayout(new GridBagLayout());

		pnl_Navigation.setMinimumSize(new java.awt.Dimension(264, 34));
		pnl_Navigation.setPreferredSize(new java.awt.Dimension(264, 34));
		but_SRClearAll.setFont(new java.awt.Font("Dialog", 0, 11));
		but_SRClearAll.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/clear_page.png")));
		but_SRClearAll.setText("Clear Page");
		but_SRClearAll.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_SRClearAll.setMaximumSize(new java.awt.Dimension(100, 26));
		but_SRClearAll.setMinimumSize(new java.awt.Dimension(100, 26));
		but_SRClearAll.setPreferredSize(new java.awt.Dimension(100, 26));
		but_SRClearAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_SRClearAllActionPerformed(evt);
			}
		});

		pnl_Navigation.add(but_SRClearAll, new GridBagConstraints());

		but_SRProcessAll.setFont(new java.awt.Font("Dialog", 0, 11));
		but_SRProcessAll.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		but_SRProcessAll.setText("Process Stock Revaluations");
		but_SRProcessAll.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_SRProcessAll.setMaximumSize(new java.awt.Dimension(180, 26));
		but_SRProcessAll.setMinimumSize(new java.awt.Dimension(180, 26));
		but_SRProcessAll.setPreferredSize(new java.awt.Dimension(180, 26));
		but_SRProcessAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_SRProcessAllActionPerformed(evt);
			}
		});

		but_SRProcessAll.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				but_SRProcessAllKeyPressed(evt);
			}
		});

		pnl_Navigation.add(but_SRProcessAll, new GridBagConstraints());

		but_Close.setFont(new java.awt.Font("Dialog", 0, 11));
		but_Close.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		but_Close.setText("Close");
		but_Close.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		but_Close.setMaximumSize(new java.awt.Dimension(100, 26));
		but_Close.setMinimumSize(new java.awt.Dimension(100, 26));
		but_Close.setPreferredSize(new java.awt.Dimension(100, 26));
		but_Close.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				but_CloseActionPerformed(evt);
			}
		});

		but_Close.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				but_CloseKeyPressed(evt);
			}
		});

		pnl_Navigation.add(but_Close, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = gridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(pnl_Navigation, gridBagConstraints);

		// Sizes the frame from the preferred sizes set above, including the 782 by 519 preferred
		// size given to the frame itself.
		pack();

	}

	/**
	 * KeyPress Events
	 */
	private void txt_SRValueChangeKeyPressed(java.awt.event.KeyEvent evt) {
		// Enter moves focus to Add instead of adding, so a second Enter confirms.
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			but_SRAddToList.requestFocus();
		}
	}

	/**
	 * Enter runs the lookup straight away. The same lookup also runs when the field loses focus,
	 * guarded by mbLoadingDetails.
	 */
	private void txt_SRPLUKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			SRPLUChanged();
		}
	}

	private void rad_TotalValueActionPerformed(java.awt.event.ActionEvent evt) {
		// Holder to pick up when changing selection. No functionality needed yet.
	}

	private void but_CloseActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void but_CloseKeyPressed(java.awt.event.KeyEvent evt) {
		// Runs for any key that reaches the focused Close button, not only Enter.
		dispose();
	}

	/**
	 * Any key press that reaches the focused search button opens the product search, not only
	 * Enter.
	 */
	private void but_FindPLUKeyPressed(java.awt.event.KeyEvent evt) {
		FindPLU();
	}

	private void but_DatePickMousePressed(java.awt.event.MouseEvent evt) {
		// Only the field changes here. The transaction's date is copied from it when the field
		// loses focus or the page is processed.
		txt_SRDate.setText(DCSUtils.getFormattedDate(ie.galrirel.common.DCSDatePicker.pickDateNearMe(txt_SRDate)));
	}

	/**
	 * 
	 * isValidDate function to ensure valid date in form.
	 * Format is dd/mm/yyyy - Returns false if not valid.
	 * 
	 * @param asDate
	 *            the date string to be tested in format dd/mm/yyyy.
	 * @return true if date is valid - false otherwise.
	 * 
	 */
	private boolean isValidDate(String asDate) {
		// Every failing branch shows its own message dialog before returning false, so callers act
		// only on true and never report date errors themselves.
		StringBuffer sb = null;
		Integer liDay = null;
		Integer liMonth = null;
		Integer liYear = null;

		// Check for a string containing day, month and year in the form dd/mm/yyyy.
		sb = new StringBuffer(asDate.trim());
		// 10 is the only length accepted after trimming, the size of dd/mm/yyyy. A single-digit
		// day written as d/mm/yyyy is 9 characters long and fails here with the generic message.
		if (sb.length() == 10) {
			try {
				// Characters 0 to 1 must parse as an integer. Integer does not trim, so a space in
				// either position fails. The separators at positions 2 and 5 are checked later by
				// the parse pattern.
				liDay = new Integer(sb.substring(0, 2));
			} // dd/ - 0,1
			catch (NumberFormatException nfe) {
				String lsError = "Day in Date is INVALID.\n" + "It should be in the format dd/mm/yyyy";
				ShowMessage(lsError);
				return false;
			}

			try {
				liMonth = new Integer(sb.substring(3, 5));
			} // /mm/ - 3,4
			catch (NumberFormatException nfe) {
				String lsError = "Month in Date is INVALID.\n" + "It should be in the format dd/mm/yyyy";
				ShowMessage(lsError);
				return false;
			}

			try {
				liYear = new Integer(sb.substring(6, 10));
			} // /yyyy, 6,7,8,9 - good to go
			catch (NumberFormatException nfe) {
				String lsError = "Year in Date is INVALID.\n" + "It should be in the format dd/mm/yyyy";
				ShowMessage(lsError);
				return false;
			}

			// SimpleDateFormat is lenient by default, so an out-of-range day or month parses
			// without error and rolls into the following period. Day 31 in month 02, for instance,
			// lands early in month 03 and formats back to a different string, which the comparison
			// below rejects.
			SimpleDateFormat obj_Format = new SimpleDateFormat("dd/MM/yyyy");
			Date obj_Date = new Date();

			try {
				obj_Date = obj_Format.parse(asDate.trim());

				Calendar obj_Calendar = Calendar.getInstance();
				obj_Calendar.setTime(obj_Date);
				obj_Calendar.setLenient(false);

				Integer i = null;
				i = new Integer(obj_Calendar.get(Calendar.DAY_OF_MONTH));
				i = null;

				i = new Integer(obj_Calendar.get(Calendar.MONTH));
				i = null;

				i = new Integer(obj_Calendar.get(Calendar.YEAR));
				i = null;

				// Formatting the parsed date back must give the same string,
				// otherwise the day or month was out of range.
				String lsDate = obj_Format.format(obj_Calendar.getTime());

				if (lsDate.compareTo(asDate.trim()) == 0) {
					return true;
				} else {
					String lsError = "Date is INVALID.\n" + "It should be in the format dd/mm/yyyy";
					ShowMessage(lsError);
					return false;
				}

			} catch (ParseException p) {
				String lsError = "Date is INVALID.\n" + "It should be in the format dd/mm/yyyy";
				ShowMessage(lsError);
				return false;
			}
		} else {
			String lsError = "Date is INVALID.\n" + "It should be in the format dd/mm/yyyy";
			ShowMessage(lsError);
			return false;
		}
	}

	private void txt_SRDateFocusLost(java.awt.event.FocusEvent evt) {
		// Runs on every focus loss, so an invalid date text shows a message each time focus leaves
		// the field. Only a valid, trimmed value is written to the transaction.
		if (isValidDate(txt_SRDate.getText())) {
			mobj_StkReval.setDateReceived(txt_SRDate.getText().trim());
		}
	}

	/**
	 * jifStockReval.FindPLU
	 * 
	 * Opens the Product Type search screen and loads the chosen PLU onto this
	 * screen.
	 * 
	 */
	private void FindPLU() {
		ProductTypeDB pt = null;
		// A null plu column is taken as no selection, and the form is left unchanged.
		pt = jdSrchProductType.getResult();
		if (pt.getColumn("plu") != null) {
			txt_SRPLU.setText(pt.getString("plu"));
			lbl_PLUDesc.setText(pt.getString("descr"));
			// SRPLUChanged blanks the description set just above and fills it again from the
			// database, along with the current unit cost and stock value.
			SRPLUChanged();
		}
		pt = null;
	}

	/**
	 * 
	 * jifStockReval.but_FindPLUActionPerformed
	 * 
	 * ActionPerformed function calling FindPLU function for screen population.
	 * 
	 * @param evt
	 */
	private void but_FindPLUActionPerformed(java.awt.event.ActionEvent evt) {
		FindPLU();
	}

	private void but_SRProcessAllActionPerformed(java.awt.event.ActionEvent evt) {
		// The field is validated and copied into the transaction before saving, because the picker
		// can change it without any later focus loss. The wait cursor is shown only around the
		// save.
		if (isValidDate(txt_SRDate.getText())) {
			mobj_StkReval.setDateReceived(txt_SRDate.getText().trim());
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ProcessSRPage();
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/*
	 * ENTER pressed on the button performs the 'click'.
	 */
	private void but_SRProcessAllKeyPressed(java.awt.event.KeyEvent evt) {
		// The Enter test comes first in the condition, so other keys never reach isValidDate and
		// never trigger its dialogs.
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER && isValidDate(txt_SRDate.getText())) {
			mobj_StkReval.setDateReceived(txt_SRDate.getText().trim());
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ProcessSRPage();
			setCursor(Cursor.getDefaultCursor());
		}
	}

	private void but_SRClearAllActionPerformed(java.awt.event.ActionEvent evt) {
		// Only Yes clears the page; No, or closing the dialog, leaves it as it is.
		int result = JOptionPane.showConfirmDialog(null, "Are you sure you wish to clear all Details.", "Confirm Clear All", JOptionPane.YES_NO_OPTION);

		switch (result) {
		case JOptionPane.YES_OPTION:
			ClearSRDetails();
			break;
		case JOptionPane.NO_OPTION:
			break;
		case JOptionPane.CANCEL_OPTION:
			break;
		case JOptionPane.CLOSED_OPTION:
			break;
		}
	}

	private void but_SRCancelActionPerformed(java.awt.event.ActionEvent evt) {
		ClearSRNewItemDetails();
	}

	private void but_SRDeleteActionPerformed(java.awt.event.ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(null, "Are you sure you wish to Delete this Item?", "Confirm Deletion", JOptionPane.YES_NO_OPTION);

		switch (result) {
		case JOptionPane.YES_OPTION:
			// The index is the row chosen by right-click, and it equals the list position because
			// DisplaySRTableDetails adds rows in list order. Removing an entry shifts later
			// entries down by one, so the index is reset and the table rebuilt straight after.
			mobj_StkReval.StockRevalWebDetailList().remove(mi_SRRowIndex);
			ClearSRNewItemDetails();
			DisplaySRTableDetails();
			break;
		case JOptionPane.NO_OPTION:
			break;
		case JOptionPane.CANCEL_OPTION:
			break;
		case JOptionPane.CLOSED_OPTION:
			break;
		}
	}

	/**
	 * 
	 * jifStockReval.but_SRAddToListKeyPressed
	 * 
	 * If ENTER pressed, perform 'Add to List' operations...
	 * 
	 * @param evt
	 */
	private void but_SRAddToListKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			addToList();
		}
	}

	/**
	 * 
	 * jifStockReval.addToList
	 * 
	 * Validation check that there is enough information to add an item to the
	 * 'stock to revalue' display table. Calls 'SRAddToListClick' method to do actual
	 * adds.
	 * 
	 */
	private void addToList() {
		// Only checks that both fields hold non-blank text; whether the value is a number is
		// checked in SRAddToListClick. The PLU is tested first, so when both are blank the PLU
		// field gets the focus.
		String ls_PLU = txt_SRPLU.getText();
		String ls_Value = txt_SRValueChange.getText();
		if (ls_PLU.trim().length() == 0 || ls_Value.trim().length() == 0) {
			String lsError = "Not enough information to add item to list.";
			ShowMessage(lsError);

			if (ls_PLU.trim().length() == 0) {
				txt_SRPLU.selectAll();
				txt_SRPLU.requestFocus();
			} else {
				txt_SRValueChange.selectAll();
				txt_SRValueChange.requestFocus();
			}
		} else {
			// Carry out adding the item as enough information has been
			// gathered from user.
			SRAddToListClick();
			// Focus returns to the PLU field for the next entry, even when SRAddToListClick
			// rejected the value or could not add the line.
			txt_SRPLU.requestFocus();
		}
	}

	private void but_SRAddToListActionPerformed(java.awt.event.ActionEvent evt) {
		addToList();
	}

	/*
	 * Function to update a line item that has been put on the list to be
	 * processed. Picks up the value from the Value Change field.
	 */
	private void but_SRUpdateActionPerformed(java.awt.event.ActionEvent evt) {
		String ls_PLU = txt_SRPLU.getText();
		String ls_Value = txt_SRValueChange.getText();
		Double dbl = null;

		try {
			// Save parses the value as a Double, whereas Add builds a BigDecimal from the text.
			// Non-numeric text such as 'abc' stops here, before the line is touched.
			dbl = new Double(ls_Value);
		} catch (NumberFormatException nfe) {
			String lsError = "Operation Cancelled...\n" + "The Value in 'Value Change' field is not valid.";
			ShowMessage(lsError);
			return;
		}

		// Reads the line LoadSRItem loaded. The Save button is visible only after that call, so
		// mi_SRRowIndex refers to an existing list entry.
		StkRevalWebDetail srwd = (StkRevalWebDetail) mobj_StkReval.StockRevalWebDetailList().get(mi_SRRowIndex);

		// Each line carries one kind of change: the chosen field receives the value and the other
		// is zeroed. LoadSRItem relies on this when it picks the radio button. new
		// BigDecimal(double) keeps the double's exact binary value, so 0.1 is stored as
		// 0.1000000000000000055511151231257827021181583404541015625; LoadSRItem rounds it to 4
		// places for display.
		if (rad_UnitPrice.isSelected()) {
			// Changing the Unit Cost - set TotalValueChange to zero.
			srwd.setUnitCostChange(new BigDecimal(dbl.doubleValue()));

			dbl = new Double(0.00);
			srwd.setTotalValueChange(dbl.doubleValue());
		} else {
			// Changing the Total Stock Value - set UnitCostChange to zero.
			srwd.setTotalValueChange(dbl.doubleValue());

			dbl = new Double(0.00);
			srwd.setUnitCostChange(new BigDecimal(dbl.doubleValue()));
		}
		mobj_StkReval.StockRevalWebDetailList().set(mi_SRRowIndex, srwd);
		srwd = null;
		dbl = null;

		// Now display newly saved details.
		DisplaySRTableDetails();

		// The table is redrawn before the form is cleared. Clearing also sets mi_SRRowIndex back
		// to -1 and brings back Add in place of Save, Cancel and Delete.
		ClearSRNewItemDetails();
	}

	/**
	 * 
	 * jifStockReval.SRPLUChanged
	 * 
	 * Populates screen from relevant product type details for the given manual PLU
	 * that has been entered.
	 * 
	 */
	private void SRPLUChanged() {
		ProductTypeDB pt = null;
		HashMap map = null;

		// The three display fields are blanked first, so figures from a previous product never
		// remain after a lookup fails.
		mbLoadingDetails = true;
		lbl_SRCurrUnit.setText("");
		lbl_SRCurrTotal.setText("");
		lbl_PLUDesc.setText("");

		// The PLU text is used exactly as typed, without trimming.
		map = new HashMap();
		map.put("plu", txt_SRPLU.getText());

		try {
			// The ProductTypeDB constructor loads the row for the PLU or throws DCException. On
			// success, focus moves on to the value field.
			pt = new ProductTypeDB(map);
			lbl_SRCurrUnit.setText(pt.getString("unit_cost"));
			lbl_SRCurrTotal.setText(pt.getString("stock_value"));
			lbl_PLUDesc.setText(pt.getString("descr").trim());

			txt_SRValueChange.requestFocus();
		} catch (DCException d) {
			// Only the no-rows error shows a message and sets the figures to 0.00. Any other
			// DCException leaves the three fields blank and shows no dialog.
			if (d.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber()) {
				JOptionPane.showMessageDialog(this, "No Such Product Type");
				lbl_SRCurrUnit.setText("0.00");
				lbl_SRCurrTotal.setText("0.00");

				// The focus request is queued on the event thread, so it runs after the dialog
				// above has closed and after any focus change still pending. The user ends up back
				// in the PLU field with its text selected.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						System.out.println("invokeLater");
						txt_SRPLU.selectAll();
						txt_SRPLU.requestFocus();
					}
				});
			}
		}
		// pt stays null when the constructor threw, so this check only runs for a product that was
		// found. A service item is refused by blanking the displayed details; the PLU text itself
		// stays in the field.
		if (pt != null && Product.isService(pt.getProduct())){
			Helper.msgBoxI(this, "Sorry this Item is of the wrong Product Class" , "Can't Continue");
			lbl_SRCurrUnit.setText("");
			lbl_SRCurrTotal.setText("");
			lbl_PLUDesc.setText("");
		}
		mbLoadingDetails = false;
		pt = null;
		map = null;
	}

	/**
	 * 
	 * jifStockReval.txt_SRPLUFocusLost
	 * 
	 * On leaving the PLU field need to check whether or not it is legitimate and
	 * display details for it.
	 * 
	 * @param evt
	 */
	private void txt_SRPLUFocusLost(java.awt.event.FocusEvent evt) {
		// getOppositeComponent is the component gaining focus and can be null. When focus moves to
		// Close or Clear Page the lookup is skipped, so those buttons act without a 'No Such
		// Product Type' dialog appearing first.
		if (but_Close.equals(evt.getOppositeComponent())) {
			return;
		}
		if (but_SRClearAll.equals(evt.getOppositeComponent())) {
			return;
		}

		// If PLU entered then need to get the Product Type information
		// that is relevant to it to display current information.
		if (txt_SRPLU.getText().trim().length() > 0 && !mbLoadingDetails) {
			// Blank PLU text skips the lookup, and mbLoadingDetails stops a second lookup from
			// starting while one is still running.
			SRPLUChanged();
		}
	}

	/**
	 * 
	 * jifStockReval.tbl_StkRevalsMouseClicked
	 * 
	 * Function confirming with user whether or not s/he wishes to edit selected line
	 * item on right mouse clicks.
	 * 
	 * @param evt
	 */
	private void tbl_StkRevalsMouseClicked(java.awt.event.MouseEvent evt) {
		int rowindex = evt.getY();
		// -1 when the click is not on a row.
		rowindex = tbl_StkRevals.rowAtPoint(evt.getPoint());

		// BUTTON3 is normally the right mouse button, and left clicks only select rows. The row
		// index is also the detail list index, because the table is rebuilt in list order.
		if (evt.getButton() == MouseEvent.BUTTON3 && rowindex >= 0) {
			int result = JOptionPane.showConfirmDialog(null, "Do you wish to Edit this Line Item.", "Confirm Editing", JOptionPane.YES_NO_OPTION);

			switch (result) {
			case JOptionPane.YES_OPTION:
				// User clicked - Yes
				LoadSRItem(rowindex);
				break;
			case JOptionPane.NO_OPTION:
				break;
			case JOptionPane.CANCEL_OPTION:
				break;
			case JOptionPane.CLOSED_OPTION:
				break;
			}
		}
	}

	/**
	 * 
	 * jifStockReval.FillRevaluationNumber
	 * 
	 * Function to load the next Stock Revaluation Number and show it on screen.
	 * 
	 */
	private void FillRevaluationNumber() {
		HashMap map = new HashMap();
		MovementTypeDB mt = null;
		// Looks up the movement type for stock revaluations through its key under 'nsuk' and asks
		// it for the next reference.
		Integer i = new Integer(StockMovementType.STOCK_REVALUATION.intValue());

		map.put("nsuk", i);
		try {
			mt = new MovementTypeDB(map);
			mobj_StkReval.setReference(mt.getNextReference());
			// The number displayed is read back from the transaction, not from mt, so the field
			// shows the reference the transaction now holds.
			i = new Integer(mobj_StkReval.getReference());
			txt_RevalNo.setText(i.toString());
		} catch (DCException d) {
			// On failure the error goes only to the console. The field keeps its previous text and
			// the transaction keeps the reference it already had, which is 0 after ClearSRDetails.
			System.out.println("Error: " + d.getDescription());
		}

		// The field is disabled, so the reference cannot be typed over.
		txt_RevalNo.setEnabled(false);

		map = null;
		mt = null;
		i = null;
	}

	/**
	 * 
	 * jifStockReval.LoadSRItem
	 * 
	 * Function to load a stock revaluation line item details back onto screen for
	 * updating.
	 * 
	 * @param rowindex
	 *            -- Integer - the row line reference from the Stock Revaluation
	 *            Transaction web details list.
	 * 
	 */
	private void LoadSRItem(int rowindex) {
		// The index is stored first, so Save and Delete act on this line even if the form fields
		// are edited afterwards.
		mi_SRRowIndex = rowindex;

		StkRevalWebDetail srwd = (StkRevalWebDetail) mobj_StkReval.StockRevalWebDetailList().get(mi_SRRowIndex);

		txt_SRPLU.setText(srwd.getProductTypePLU());

		// Set up the radio button correctly
		Double dbl = null;
		// The mode is inferred from the stored values: a unit cost change above zero selects Unit
		// Price, and zero or below selects Total Value. A line with unit change 2.5 shows
		// '2.5000'; one with unit change 0 and total 150 shows '150.0', from Double.toString.
		if (srwd.getUnitCostChange().doubleValue() > 0) {
			rad_UnitPrice.setSelected(true);
			txt_SRValueChange.setText(srwd.getUnitCostChange().setScale(4, BigDecimal.ROUND_HALF_UP).toString());
		} else {
			rad_TotalValue.setSelected(true);
			dbl = new Double(srwd.getTotalValueChange());
			txt_SRValueChange.setText(dbl.toString());
		}
		// The current figures come from the line's stored before-values, not from a new database
		// lookup. The unit cost is rounded half up to 4 places.
		lbl_SRCurrUnit.setText(srwd.getUnitCostBefore().setScale(4, BigDecimal.ROUND_HALF_UP).toString());

		dbl = new Double(srwd.getTotalCostBefore());
		lbl_SRCurrTotal.setText(dbl.toString());

		srwd = null;

		// Hide / Show the relevant buttons
		but_SRAddToList.setVisible(false);
		but_SRUpdate.setVisible(true);
		but_SRCancel.setVisible(true);
		but_SRDelete.setVisible(true);
	}

	/**
	 * 
	 * jifStockReval.ProcessSRPage
	 * 
	 * Function to save all stock revaluation details into the database, and then
	 * remove all user entered data in order to allow for new entry.
	 * 
	 */
	private void ProcessSRPage() {
		// An empty list only produces a message, and nothing is saved.
		if (mobj_StkReval.StockRevalWebDetailList().size() > 0) {
			try {
				// If UpdateComplete throws DCException, the list, table and reference are left as
				// they were, so the user can retry after reading the error.
				mobj_StkReval.UpdateComplete();

				// Now clear details and set transaction number to next for further processing
				ClearSRDetails();
				FillRevaluationNumber();
				but_SRProcessAll.setEnabled(false);
				ShowMessage("Stock Revaluation Complete.");
			} catch (DCException d) {
				String lsError = "Error Occured in...\n" + "Class  : " + d.getClassName() + "\n" + "Method : " + d.getMethod() + "\n" + "Description :\n" + d.getDescription();
				ShowMessage(lsError);
			}
		} // Block that detects there is entries for stock revaluation
		else {
			String lsError = "Operation Canelled...\n" + "No Items in Stock Revaluation list.";
			ShowMessage(lsError);
		}
	}

	/**
	 * 
	 * jifStockReval.ClearSRDetails
	 * 
	 * Function to clear stock revaluation details.
	 * 
	 */
	private void ClearSRDetails() {
		// Clear all items on display
		initDisplayTable();
		// initDisplayTable, called just above, empties the table and disables Process. The date is
		// then reset to the value DCSUtils.getDate returns, in both the transaction and the field.
		mobj_StkReval.setDateReceived(DCSUtils.getDate());
		txt_SRDate.setText(mobj_StkReval.getDateReceived());
		// Empties the transaction's detail list so it matches the emptied table and row n still
		// equals list entry n. The reference is zeroed next; ProcessSRPage fetches a new one
		// afterwards, while Clear Page does not call FillRevaluationNumber.
		mobj_StkReval.clearList();
		mobj_StkReval.setReference(0); // Zero out revaluation number
		ClearSRNewItemDetails();
	}

	/**
	 * 
	 * jifStockReval.ClearSRNewItemDetails
	 * 
	 * Method to reset any 'to be added' line item details.
	 * 
	 */
	private void ClearSRNewItemDetails() {
		// -1 marks that no listed line is being edited.
		mi_SRRowIndex = -1;
		txt_SRPLU.setText("");
		lbl_PLUDesc.setText("");
		txt_SRValueChange.setText("");
		// The radio selection is not reset, so the next entry uses whichever mode was chosen last.
		lbl_SRCurrUnit.setText("0.00");
		lbl_SRCurrTotal.setText("0.00");

		// Show Add, hide Update, Cancel and Delete
		but_SRAddToList.setVisible(true);
		but_SRUpdate.setVisible(false);
		but_SRCancel.setVisible(false);
		but_SRDelete.setVisible(false);
	}

	/**
	 * 
	 * jifStockReval.SRAddToListClick
	 * 
	 * Function to add a stock item to Stock Revaluation List to be processed.
	 * 
	 * If radiobutton SRUnitPrice selected then changerecord class UnitCostChange
	 * else if SRTotalValue selected then changerecord class TotalValueChange
	 * 
	 */
	private void SRAddToListClick() {
		String ls_PLU = txt_SRPLU.getText();
		String ls_Value = txt_SRValueChange.getText();
		BigDecimal bd = null;

		try {
			// Building a BigDecimal from the text keeps every digit typed. Text that is not a
			// plain decimal number, such as '12,50', stops here and leaves the fields as they are
			// for correction.
			bd = new BigDecimal(ls_Value);
		} catch (NumberFormatException nfe) {
			String lsError = "Operation Cancelled...\n" + "The Value in 'Value Change' field is not valid.";
			ShowMessage(lsError);
			return;
		}

		StkRevalWebDetail srwDetail = new StkRevalWebDetail();
		// Each line takes the transaction's depot as it stands when the line is added.
		srwDetail.setDepot(mobj_StkReval.getDepot());

		try {
			// Populate the other items as necessary
			srwDetail.setProductTypePLU(ls_PLU);
			// In Total mode the value is rounded half up to 2 places before becoming a double, so
			// 12.345 becomes 12.35. In Unit mode the BigDecimal is stored without rounding.
			if (rad_UnitPrice.isSelected()) {
				// Value is to represent the Unit Cost Price
				srwDetail.setUnitCostChange(bd);
			} else {
				// Value is for total stock value repercussions
				srwDetail.setTotalValueChange(bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			}

			// Add StkRevalWebDetail item to list.
			mobj_StkReval.StockRevalWebDetailList().add(srwDetail);
		}
		catch (DCException d) {
			// The add is the last step in the try, so if any earlier call throws, the line stays
			// out of the list. The no-rows error number means the PLU matched no product.
			String lsError;
			if (d.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber()) {
				lsError = "Operation Cancelled...\nNo Product Type Found matching the\n" + "inputted PLU";
			} else {
				lsError = "Error Occured in...\n" + "Class  : " + d.getClassName() + "\n" + "Method : " + d.getMethod() + "\n" + "Description :\n" + d.getDescription();
			}

			ShowMessage(lsError);
		}

		// Release the reference and handle
		srwDetail = null;
		// From here on the code runs whether or not the line was added. The table is redrawn and
		// the PLU, value and current figures are reset, but the description and the radio choice
		// stay as they were.
		bd = null;

		// Display the details on screen.
		DisplaySRTableDetails();

		// Reset the new item details
		txt_SRPLU.setText("");
		txt_SRValueChange.setText("");
		lbl_SRCurrUnit.setText("0.00");
		lbl_SRCurrTotal.setText("0.00");
	}

	/**
	 * A null parent centres the dialog on the screen rather than on this frame. The call blocks
	 * until the user dismisses the dialog.
	 */
	private void ShowMessage(String asMessage) {
		// Show the error message associated with it.
		JOptionPane.showMessageDialog(null, asMessage);
	}

	/**
	 * 
	 * jifStockReval.DisplaySRTableDetails
	 * 
	 * Function to load stock revaluation details as they are added to the StockRevaluation web details 
	 * transaction list.
	 * 
	 */
	private void DisplaySRTableDetails() {
		// The model is rebuilt from the transaction's detail list on every call, so the table
		// follows the list's order. LoadSRItem and Delete rely on row n being list entry n.
		dtm.setNumRows(0);

		Iterator it = mobj_StkReval.StockRevalWebDetailList().iterator();
		StkRevalWebDetail srwd = null;
		Double dbl = null;

		while (it.hasNext()) {
			srwd = (StkRevalWebDetail) it.next();
			// Cells hold, in order, the physical quantity, the unit and total costs before, and
			// the requested unit cost and total value changes. The New columns therefore show the
			// change values entered.
			dtm.addRow(new Object[] {
					srwd.getProductTypePLU(), 
					srwd.getProductTypeDescription(), 
					new Double(srwd.getPhysicalQuantity()), 
					srwd.getUnitCostBefore(), 
					new Double(srwd.getTotalCostBefore()), 
					srwd.getUnitCostChange(), 
					new Double(srwd.getTotalValueChange())
			});
		}

		// Setting the same model keeps the table on dtm. The widths are then applied again, this
		// time without maximum widths, and columns 2 to 6 get the CellAlignment renderer.
		tbl_StkRevals.setModel(dtm);
		TableColumn column = null;
		CellAlignment alignment = new CellAlignment();

		column = tbl_StkRevals.getColumnModel().getColumn(0);
		column.setPreferredWidth(75);
		column = tbl_StkRevals.getColumnModel().getColumn(1);
		column.setPreferredWidth(300); // Descr
		column = tbl_StkRevals.getColumnModel().getColumn(2);
		column.setPreferredWidth(75); // Qty
		column.setCellRenderer(alignment);
		column = tbl_StkRevals.getColumnModel().getColumn(3);
		column.setPreferredWidth(75); // Old Eff Cost
		column.setCellRenderer(alignment);
		column = tbl_StkRevals.getColumnModel().getColumn(4);
		column.setPreferredWidth(75); // Old Total Cost
		column.setCellRenderer(alignment);
		column = tbl_StkRevals.getColumnModel().getColumn(5);
		column.setPreferredWidth(75); // New Eff Cost
		column.setCellRenderer(alignment);
		column = tbl_StkRevals.getColumnModel().getColumn(6);
		column.setPreferredWidth(75); // New Total Cost
		column.setCellRenderer(alignment);

		column = null;

		// Process is enabled exactly when at least one line is listed.
		if (tbl_StkRevals.getRowCount() > 0) {
			but_SRProcessAll.setEnabled(true);
		} else {
			but_SRProcessAll.setEnabled(false);
		}
	}
}
