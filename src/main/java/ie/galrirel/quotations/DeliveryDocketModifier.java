/*
 * A three-phase wizard that turns an open sales order, or a blank header for a chosen customer,
 * into a delivery docket, lets the user edit its lines and prices, then saves it and creates a
 * contract. Phase one searches or loads so_head rows, and leaving it converts the chosen order and
 * keeps the new docket number in mi_DocumentNumber. Phase two edits mobj_DetailVector, the
 * in-memory line list behind the detail table, the totals panel and the VAT table. Each total
 * field reprices every line through QuotationHeader. Finish writes header and lines in one
 * transaction, and any other close asks for the docket to be deleted.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.VatBreakdown;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerPriceListDB;
import ie.galrirel.accounts.sales.frmCustomerSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class DeliveryDocketModifier extends JInternalFrame
{
	/**
	 * Customer code used as the search filter, for the price list and discount structure offered
	 * when adding lines, and as the key in getCustomer. It is set from the customer search dialog,
	 * from the typed field on Search, from column 4 of a single sales order found by number, and
	 * from a blank docket's customer.
	 */
	private String ms_CustCode;
	/**
	 * Model of the detail table, taken once in the constructor. That table's model is never
	 * replaced, so this reference stays valid. setPricingDetailTableData clears and refills it,
	 * and Add uses its row count as the insertion index into mobj_DetailVector.
	 */
	private DefaultTableModel defModelQuoteDetail;
	/**
	 * Customer sales discount, set by getCustomer only when the customer record has one, so
	 * otherwise it keeps the value from an earlier customer or 0.00.
	 */
	private double md_SalesDiscount = 0.00;
	private HashMap mhm_Operators;
	/**
	 * Holds the typed sales order number between Enter in the order number field and the
	 * conversion, and the delivery docket number after that. Finish, the line keys and the close
	 * handler all use it as the docket key, so it must hold the docket number by the time phase
	 * two is shown. The typed number is held only while getSalesOrder runs.
	 */
	private int mi_DocumentNumber;
	/**
	 * Number of lines in the list straight after a phase-one load, before any add or delete.
	 */
	private int mi_OriginalRowCount; 
	private int mi_Phase; // The current phase of the wizard (1-3)
	/**
	 * Number of the docket whose header was last shown; 0 until something is loaded. Both
	 * phase-one helpers compare the incoming number with it. On a match they skip the header
	 * reload and, for a sales order, the conversion, but they reload the line list either way.
	 */
	private int mi_LoadedDocument = 0;
	private int mi_Row = 0;
	private int mi_Col = 0;
	/**
	 * Unrounded document totals cached by setTotalDocumentInfo each time the table is rebuilt. The
	 * Enter handlers for markup, SP excluding VAT and SP including VAT pass these as the current
	 * total alongside the new one, so they must reflect the list as last shown.
	 */
	private double md_DocumentMarkup = 0.0;
	private double md_DocumentMargin = 0.0;
	private double md_DocumentSPExVat = 0.0;
	private double md_DocumentDiscountPercent = 0.0;
	private double md_DocumentDiscount = 0.0;
	private double md_DocumentSPIncVat = 0.0;
	/**
	 * Passed to every QuoteDetailEditor this form opens; the constructor sets it to false.
	 */
	private boolean mb_DiscountAllowed;

	/**
	 * The docket lines as PricingItemStruct objects. Element i is shown as row i of the detail
	 * table because setPricingDetailTableData rebuilds the rows from this list in order, and
	 * delete and edit rely on that match. Loads, deletions and the total handlers replace the
	 * whole list.
	 */
	private List mobj_DetailVector = new Vector();	
    /**
     * Status choices for the phase-three combo, built the first time a phase that needs them is
     * shown. Finish saves the shadow value of the selected entry.
     */
    private DCSComboBoxModel mcbo_Status = null;
    /**
     * Operator choices for the Created By filter, with a "-- Anybody" entry whose shadow is -1 at
     * index 0.
     */
    private DCSComboBoxModel mcbo_Operator = null;
    /**
     * Printer choices; Finish stops with a message when this model is empty.
     */
    private DCSComboBoxModel mcbo_Printer = null;
    private DCSComboBoxModel mcbo_StatusEditor = null;
    private JComboBox mcboStatusCombo = null;
	private DCSTableModel mtbl_QHeaders = null;
	/**
	 * Model behind the sales order table, replaced by each search and each load by number.
	 * getSalesOrder reads the customer code from its shadow value at row 0, column 4.
	 */
	private DCSTableModel mtbl_SOHeaders = null;
	
	/**
	 * One breakdown reused for the whole session. refreshVatBreakdown empties it before adding the
	 * current lines, so amounts never carry over between rebuilds.
	 */
	private VatBreakdown mobj_VatBreakdown = new VatBreakdown();

    private boolean mb_RunActionListener = false;
    
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Starts as RET_CANCEL, so closing through the frame's own close box counts as a cancel in
     * formInternalFrameClosed; only Finish sets RET_OK.
     */
    private int returnStatus = RET_CANCEL;
    
	/**
	 * Set when the docket was created before phase two by createDeliveryDocket or by the
	 * blank-docket path. Phase two then keeps Back disabled, and Next advances without looking at
	 * the sales order table.
	 */
	private boolean mb_ExternallyLoaded = false;

	/**
	 * Set when converting the chosen sales order fails, so the wizard stays on phase one.
	 */
	private boolean mb_PhaseOneFailed = false;

	/**
	 * Highest line number held before the last deletion, so removed line numbers are not reused.
	 */
	private int mi_TopStoredLine = 0;
	
	/***************************************************************************
	 * Close Method - Closes the window and disposes of it.
	 * 
	 */
	private void doClose(int retStatus)
	{	
		// returnStatus must be set before dispose, because dispose fires the internal-frame closed
		// event and formInternalFrameClosed decides from this value whether to delete the docket.
		returnStatus = retStatus;
		setVisible(false);
		dispose();    
	}    
	 
	/***************************************************************************
	 * Creates new form DeliveryDocketModifier
	 */
	public DeliveryDocketModifier()
	{
		// Must run first: every later step uses the components it creates.
		initComponents();

		defModelQuoteDetail = (DefaultTableModel)tblQuotationDetail.getModel();
		// Sizes the sales order table's columns on its initial empty model; searches redo this
		// after each model swap.
		columnAlignSalesOrders ();
		
		//check whether or not this user has authority to give discounts
		mb_DiscountAllowed = false;
		
		mhm_Operators = new HashMap();
		
		// Today's date from DCSUtils is the default entered date shown in phase three.
		txtDateEntered.setText(DCSUtils.getDate());
		// Has to run before any search, since the search handler reads the selected operator from
		// mcbo_Operator.
		loadOperators();
		loadPrinters();
		
		// Starts on phase one; this first setFormAccToPhase call also builds the status model.
		mi_Phase = 1;
		setFormAccToPhase();			
	}
	
	/**
	 * Entry point for callers that already know the sales order number. It converts the order at
	 * once, skips the phase-one table, and opens on phase two with Back disabled.
	 * mi_DocumentNumber is cleared first, so it holds a docket number only once the conversion has
	 * set one.
	 */
	public void createDeliveryDocket (Integer salesOrder)
	{
		mi_Phase = 1;
		mi_DocumentNumber = 0;
		mb_ExternallyLoaded = true;
		HandlePhaseOneInternals(salesOrder);
		// Moves from phase one straight to phase two; the sales order table is not used on this
		// path.
		mi_Phase++;
		setFormAccToPhase ();
	}
	
	/***************************************************************************
	 * setFormAccTophase - Show the panel and enable the navigation buttons
	 * that belong to the current phase of the wizard.
	 */
	private void setFormAccToPhase()
	{
		// Each case sets which navigation buttons are enabled and shows exactly one of the three
		// panels. All three share one grid cell in the content pane, so visibility alone picks the
		// page.
		switch (mi_Phase)
		{
			case 1:
				cmdBack.setEnabled (false);
				cmdFinished.setEnabled (false);
				cmdNext.setEnabled (true);
				PanelOne.setVisible (true);
				PanelTwo.setVisible (false);
				PanelThree.setVisible (false);
				
				// Built once; later visits to phase one keep the same model and only reselect an
				// entry.
				if (mcbo_Status == null)
				{
					mcbo_Status = DeliveryDocketHeader.getComboModelStatus();
					cboStatus.setModel(mcbo_Status);
				}		
				// Reselects the entry whose shadow is 3 every time phase one is shown. The status
				// combo is disabled, so the user cannot change this choice before Finish.
				mcbo_Status.setSelectedViaShadow(new Integer(3)); 
				break;
			case 2:
				cmdBack.setEnabled (true);
				// Back stays disabled in phase two for a docket created by createDeliveryDocket or
				// the blank-docket path, so those flows cannot return to the sales order table.
				if (mb_ExternallyLoaded)
				{
					cmdBack.setEnabled (false);
				}
				cmdFinished.setEnabled (false);
				cmdNext.setEnabled (true);
				PanelOne.setVisible (false);
				PanelTwo.setVisible (true);
				PanelThree.setVisible (false);
				break;
			case 3:
				cmdBack.setEnabled (true);;
				cmdFinished.setEnabled (true);			
				cmdNext.setEnabled (false);
				PanelOne.setVisible (false);
				PanelTwo.setVisible (false);
				PanelThree.setVisible (true);

				// Only reached if no model exists yet. The constructor shows phase one first,
				// which builds the DeliveryDocketHeader model, so this SalesOrderHeader model is a
				// fallback.
				if (mcbo_Status == null)
				{				
					mcbo_Status = SalesOrderHeader.getComboModelStatus();
					cboStatus.setModel(mcbo_Status);
				}
				break;
		}	
	}

	/***************************************************************************
	 * columnAlignSalesOrders - Set up the column Alignment and sizes so that the 
	 * table looks nice.
	 */
	private void columnAlignSalesOrders ()
	{
		//Determine which columns require special alignment
		TableColumn column = null;
		// One renderer object serves the right-aligned column. Min and max widths are set equal,
		// which fixes each width. Column 5 keeps its default width, and only column 7 is
		// right-aligned. Callers run this again after each setModel on the table, because a new
		// model replaces the column model and drops these settings. The model must have at least
		// nine columns.
		CellAlignment rend = new CellAlignment();

		column = tblSalesOrders.getColumnModel().getColumn (0);
		column.setMinWidth      (130);
		column.setMaxWidth      (130);
	
		column = tblSalesOrders.getColumnModel().getColumn (1);
		column.setMinWidth      (100);
		column.setMaxWidth      (100);
		
		column = tblSalesOrders.getColumnModel().getColumn (2);
		column.setMinWidth      (80);
		column.setMaxWidth      (80);
		
		column = tblSalesOrders.getColumnModel().getColumn (3);
		column.setMinWidth      (90);
		column.setMaxWidth      (90);
		
		column = tblSalesOrders.getColumnModel().getColumn (4);
		column.setMinWidth      (90);
		column.setMaxWidth      (90);
		
		column = tblSalesOrders.getColumnModel().getColumn (6);
		column.setMinWidth      (110);
		column.setMaxWidth      (110);
		
		column = tblSalesOrders.getColumnModel().getColumn (7);
		column.setMinWidth      (80);
		column.setMaxWidth      (80);
		rend.setValue (column);
		column.setCellRenderer (rend);
		
		column = tblSalesOrders.getColumnModel().getColumn (8);
		column.setMinWidth      (100);
		column.setMaxWidth      (100);
		
		column = null;
		rend = null;
	}

	/***************************************************************************
	 * columnAlignPricingDetail - Align the contents of the pricing detail table.
	 */
	private void columnAlignPricingDetail ()
	{
		//Determine which columns require special alignment
		TableColumn column = null;
		// The same renderer instance is set on the quantity column and on columns 4 to 9; code,
		// description and unit keep the default renderer. setPricingDetailTableData calls this
		// after each rebuild.
		CellAlignment rend = new CellAlignment();

		//Code: Do nothing (default is LEFT)

		//Description: Do nothing (default is LEFT)

		//Quantity: RIGHT
		column = tblQuotationDetail.getColumnModel().getColumn (2);
		rend.setValue (column);
		column.setCellRenderer (rend);

		//Unit: Do nothing (default is LEFT)
			
		//Cost: RIGHT
		column = tblQuotationDetail.getColumnModel().getColumn (4);
		rend.setValue (column);
		column.setCellRenderer (rend);

		//Markup %: Right
		column = tblQuotationDetail.getColumnModel().getColumn (5);
		rend.setValue (column);
		column.setCellRenderer (rend);
		
		//Margin: Right
		column = tblQuotationDetail.getColumnModel().getColumn (6);
		rend.setValue (column);
		column.setCellRenderer (rend);
		
		//Unit Sell: Right
		column = tblQuotationDetail.getColumnModel().getColumn (7);
		rend.setValue (column);
		column.setCellRenderer (rend);
		
		//Total Ex Vat: Right
		column = tblQuotationDetail.getColumnModel().getColumn (8);
		rend.setValue (column);
		column.setCellRenderer (rend);
		
		//Total Inc Vat: Right
		column = tblQuotationDetail.getColumnModel().getColumn (9);
		rend.setValue (column);
		column.setCellRenderer (rend);
		
		column = null;
		rend = null;
	}

	/***************************************************************************
	 * columnAlignVatDetail - Format the Vat breakdown table.
	 */
	private void columnAlignVatDetail ()
	{
		//Determine which columns require special alignment
		TableColumn column = null;
		// Columns 0 to 3 share one renderer, and column 4, the line total, keeps the default. Runs
		// after refreshVatBreakdown installs a fresh model, since that model brings a new column
		// model.
		CellAlignment rend = new CellAlignment();

		//Code: RIGHT
		column = tblVatDetail.getColumnModel().getColumn (0);
		rend.setValue (column);
		column.setCellRenderer (rend);

		//Rate: RIGHT
		column = tblVatDetail.getColumnModel().getColumn (1);
		rend.setValue (column);
		column.setCellRenderer (rend);

		//Goods: RIGHT
		column = tblVatDetail.getColumnModel().getColumn (2);
		rend.setValue (column);
		column.setCellRenderer (rend);
		
		//Vat: RIGHT
		column = tblVatDetail.getColumnModel().getColumn (3);
		rend.setValue (column);
		column.setCellRenderer (rend);
		
		column = null;
		rend = null;
	}

	/**
	 * Returns the index of the first column whose trimmed name matches, or 0 when none does, so a
	 * miss cannot be told apart from a match on the first column.
	 */
	private int getQuoteHeaderTableColumnID (String as_ColumnName)
	{		
		int li_SerialColumn = 0;
		
		for (int i = 0; i < mtbl_QHeaders.getColumnCount(); i++)
		{
			if (mtbl_QHeaders.getColumnName(i).trim() == as_ColumnName)
			{
				li_SerialColumn = i;
				break;
			}
		}

		return li_SerialColumn;
	}

	/**
	 * Same lookup over the sales order model. handleDeliveryDocketPhaseOne uses it to find the
	 * order number column, and a miss falls back to column 0.
	 */
	private int getSalesOrderTableColumnID (String as_ColumnName)
	{		
		int li_SerialColumn = 0;
		
		for (int i = 0; i < mtbl_SOHeaders.getColumnCount(); i++)
		{
			if (mtbl_SOHeaders.getColumnName(i).trim() == as_ColumnName)
			{
				li_SerialColumn = i;
				break;
			}
		}

		return li_SerialColumn;
	}
		
	/**
	 * Formats as day/month/year with two-digit day and month, the same text the search handler
	 * places into its date comparisons. The date must not be null, since SimpleDateFormat.format
	 * throws on null.
	 */
	private String setDateFormat (Date aobj_Date)
	{
		SimpleDateFormat obj_Format = new SimpleDateFormat ("dd/MM/yyyy");
		
		return obj_Format.format (aobj_Date).trim();
	}	
		

	/**
	 * Builds the frame. Phase panels one to three share grid cell (1, 0) of the content pane, the
	 * navigation bar sits below them at (1, 1), and the page image spans both rows in column 0.
	 * Each listener added here forwards its event to a private handler of this class.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

		bgp_Entered = new javax.swing.ButtonGroup();
		bgp_Promised = new javax.swing.ButtonGroup();
		bgp_Closed = new javax.swing.ButtonGroup();
		PanelOne = new javax.swing.JPanel();
		pnl_Dates = new javax.swing.JPanel();
		lblSrchEntered = new javax.swing.JLabel();
		txtSearchDateEntered = new javax.swing.JTextField();
		cmdSearchDateEntered = new javax.swing.JButton();
		cmdClearSearchDateEntered = new javax.swing.JButton();
		cmdSearchByDates = new javax.swing.JButton();
		radEnteredOn = new javax.swing.JRadioButton();
		radEnteredBefore = new javax.swing.JRadioButton();
		radEnteredAfter = new javax.swing.JRadioButton();
		lblOn = new javax.swing.JLabel();
		lblBefore = new javax.swing.JLabel();
		lblAfter = new javax.swing.JLabel();
		cboCreatedBy = new javax.swing.JComboBox();
		cmdSearchCustomer = new javax.swing.JButton();
		lblCustomer = new javax.swing.JLabel();
		txtCustCode = new javax.swing.JTextField();
		lblCreatedBy = new javax.swing.JLabel();
		lblSrchPromised = new javax.swing.JLabel();
		txtSearchDatePromised = new javax.swing.JTextField();
		cmdSearchDatePromised = new javax.swing.JButton();
		cmdClearSearchDatePromised = new javax.swing.JButton();
		radPromisedOn = new javax.swing.JRadioButton();
		radPromisedBefore = new javax.swing.JRadioButton();
		radPromisedAfter = new javax.swing.JRadioButton();
		radClosedAfter = new javax.swing.JRadioButton();
		radClosedBefore = new javax.swing.JRadioButton();
		radClosedOn = new javax.swing.JRadioButton();
		cmdClearSearchDateClosed = new javax.swing.JButton();
		cmdSearchDateClosed = new javax.swing.JButton();
		txtSearchDateClosed = new javax.swing.JTextField();
		lblSrchClosed = new javax.swing.JLabel();
		srl_SalesOrders = new javax.swing.JScrollPane();
		tblSalesOrders = new javax.swing.JTable();
		pnl_SalesOrderNumber = new javax.swing.JPanel();
		txtSalesOrderNumber = new javax.swing.JTextField();
		PanelTwo = new javax.swing.JPanel();
		cmdAddQuotRow = new javax.swing.JButton();
		cmdEditQuotRow = new javax.swing.JButton();
		cmdDeleteQuotRow = new javax.swing.JButton();
		pnl_DetailLines = new javax.swing.JScrollPane();
		tblQuotationDetail = new javax.swing.JTable();
		pnl_VatAnalysis = new javax.swing.JScrollPane();
		tblVatDetail = new javax.swing.JTable();
		jPanel2 = new javax.swing.JPanel();
		jLabel12 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		jLabel10 = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		txtTotalCostPrice = new javax.swing.JTextField();
		txtTotalMarkupPercent = new javax.swing.JTextField();
		txtTotalMargin = new javax.swing.JTextField();
		txtTotalSPExVat = new javax.swing.JTextField();
		txtTotalDiscPercent = new javax.swing.JTextField();
		txtTotalDiscount = new javax.swing.JTextField();
		txtTotalDiscSPExVat = new javax.swing.JTextField();
		txtTotalVatValue = new javax.swing.JTextField();
		txtTotalSPIncVat = new javax.swing.JTextField();
		PanelThree = new javax.swing.JPanel();
		pnl_Description = new javax.swing.JPanel();
		lblStatus = new javax.swing.JLabel();
		cboStatus = new javax.swing.JComboBox();
		lblCustomerRef = new javax.swing.JLabel();
		txtCustomerRef = new javax.swing.JTextField();
		pnl_DateDetails = new javax.swing.JPanel();
		txtDateEntered = new javax.swing.JTextField();
		cmdDateEntered = new javax.swing.JButton();
		cmdClearDateEntered = new javax.swing.JButton();
		lbl_Entered = new javax.swing.JLabel();
		pnl_Note = new javax.swing.JPanel();
		EditorPaneMemo = new javax.swing.JEditorPane();
		pnl_Printer = new javax.swing.JPanel();
		cboPrinter = new javax.swing.JComboBox();
		jLabel1 = new javax.swing.JLabel();
		pnl_Navigation = new javax.swing.JPanel();
		cmdCancel = new javax.swing.JButton();
		cmdBack = new javax.swing.JButton();
		cmdNext = new javax.swing.JButton();
		cmdFinished = new javax.swing.JButton();
		pnl_PageName = new javax.swing.JPanel();
		lbl_PageName = new javax.swing.JLabel();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Delivery Docket Modifier");
		setPreferredSize(new java.awt.Dimension(650, 540));
		// Only the closed event does anything. It routes to formInternalFrameClosed, which is
		// where a cancelled docket is deleted.
		addInternalFrameListener(new javax.swing.event.InternalFrameListener()
		{
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt)
			{
			}
			
			public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt)
			{
				formInternalFrameClosed(evt);
			}
			
			public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt)
			{
			}
			
			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt)
			{
			}
			
			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt)
			{
			}
			
			public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt)
			{
			}
			
			public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt)
			{
			}
			
		});

		PanelOne.setLayout(new java.awt.GridBagLayout());

		PanelOne.setBorder(new javax.swing.border.EtchedBorder());
		PanelOne.setMinimumSize(new java.awt.Dimension(700, 400));
		PanelOne.setPreferredSize(new java.awt.Dimension(700, 400));
		pnl_Dates.setLayout(new java.awt.GridBagLayout());

		// Phase-one search criteria: a customer code with a lookup button, the creating operator,
		// and rows for the entered, promised and closed dates. Each date row has a read-only date
		// field, calendar and clear buttons, and On/Before/After choices.
		pnl_Dates.setBorder(new javax.swing.border.TitledBorder("Search Criteria"));
		pnl_Dates.setMinimumSize(new java.awt.Dimension(570, 160));
		pnl_Dates.setPreferredSize(new java.awt.Dimension(570, 160));
		lblSrchEntered.setFont(new java.awt.Font("Dialog", 0, 12));
		lblSrchEntered.setText("Entered");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
		pnl_Dates.add(lblSrchEntered, gridBagConstraints);

		// Read-only, so its text comes from the date picker or the clear button; the search
		// handler inserts it as it stands into the query.
		txtSearchDateEntered.setEditable(false);
		txtSearchDateEntered.setMinimumSize(new java.awt.Dimension(80, 20));
		txtSearchDateEntered.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(txtSearchDateEntered, gridBagConstraints);

		cmdSearchDateEntered.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdSearchDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdSearchDateEntered.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdSearchDateEnteredActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = -32;
		gridBagConstraints.ipady = -7;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		pnl_Dates.add(cmdSearchDateEntered, gridBagConstraints);

		cmdClearSearchDateEntered.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdClearSearchDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearSearchDateEntered.setToolTipText("Clear Entered Date");
		cmdClearSearchDateEntered.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdClearSearchDateEnteredActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = -32;
		gridBagConstraints.ipady = -7;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		pnl_Dates.add(cmdClearSearchDateEntered, gridBagConstraints);

		cmdSearchByDates.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdSearchByDates.setText("Search...");
		cmdSearchByDates.setMaximumSize(new java.awt.Dimension(100, 20));
		cmdSearchByDates.setMinimumSize(new java.awt.Dimension(100, 20));
		cmdSearchByDates.setPreferredSize(new java.awt.Dimension(100, 20));
		cmdSearchByDates.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdSearchByDatesActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 20);
		pnl_Dates.add(cmdSearchByDates, gridBagConstraints);

		// On starts selected; the search handler treats any state other than On or Before as
		// After.
		radEnteredOn.setSelected(true);
		bgp_Entered.add(radEnteredOn);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radEnteredOn, gridBagConstraints);

		bgp_Entered.add(radEnteredBefore);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radEnteredBefore, gridBagConstraints);

		bgp_Entered.add(radEnteredAfter);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radEnteredAfter, gridBagConstraints);

		lblOn.setText("On");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 0;
		pnl_Dates.add(lblOn, gridBagConstraints);

		lblBefore.setText("Before");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		pnl_Dates.add(lblBefore, gridBagConstraints);

		lblAfter.setText("After");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 0;
		pnl_Dates.add(lblAfter, gridBagConstraints);

		// Shows at most three operators at once in the drop-down list.
		cboCreatedBy.setMaximumRowCount(3);
		cboCreatedBy.setMinimumSize(new java.awt.Dimension(100, 20));
		cboCreatedBy.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 20);
		pnl_Dates.add(cboCreatedBy, gridBagConstraints);

		cmdSearchCustomer.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdSearchCustomer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
		cmdSearchCustomer.setToolTipText("Search Customer");
		cmdSearchCustomer.setMaximumSize(new java.awt.Dimension(24, 20));
		cmdSearchCustomer.setMinimumSize(new java.awt.Dimension(24, 20));
		cmdSearchCustomer.setPreferredSize(new java.awt.Dimension(24, 20));
		cmdSearchCustomer.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdSearchCustomerActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.00;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
		pnl_Dates.add(cmdSearchCustomer, gridBagConstraints);

		lblCustomer.setFont(new java.awt.Font("Dialog", 0, 12));
		lblCustomer.setText("Customer :");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(lblCustomer, gridBagConstraints);

		// Typed customer code. Search upper-cases it in place and uses it as the customer filter,
		// and the blank-docket path checks and stores it.
		txtCustCode.setMinimumSize(new java.awt.Dimension(80, 20));
		txtCustCode.setPreferredSize(new java.awt.Dimension(80, 20));
		txtCustCode.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtCustCodeKeyPressed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(txtCustCode, gridBagConstraints);

		lblCreatedBy.setFont(new java.awt.Font("Dialog", 0, 12));
		lblCreatedBy.setText("Created By:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(lblCreatedBy, gridBagConstraints);

		lblSrchPromised.setFont(new java.awt.Font("Dialog", 0, 12));
		lblSrchPromised.setText("Promised");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		pnl_Dates.add(lblSrchPromised, gridBagConstraints);

		// Read-only like the entered date field; when not empty, its text becomes a due_date
		// condition.
		txtSearchDatePromised.setEditable(false);
		txtSearchDatePromised.setMinimumSize(new java.awt.Dimension(80, 20));
		txtSearchDatePromised.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(txtSearchDatePromised, gridBagConstraints);

		cmdSearchDatePromised.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdSearchDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipadx = -32;
		gridBagConstraints.ipady = -7;
		pnl_Dates.add(cmdSearchDatePromised, gridBagConstraints);

		cmdClearSearchDatePromised.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdClearSearchDatePromised.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearSearchDatePromised.setToolTipText("Clear Promised Date");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipadx = -32;
		gridBagConstraints.ipady = -7;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		pnl_Dates.add(cmdClearSearchDatePromised, gridBagConstraints);

		radPromisedOn.setSelected(true);
		bgp_Promised.add(radPromisedOn);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radPromisedOn, gridBagConstraints);

		bgp_Promised.add(radPromisedBefore);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radPromisedBefore, gridBagConstraints);

		bgp_Promised.add(radPromisedAfter);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radPromisedAfter, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radClosedAfter, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radClosedBefore, gridBagConstraints);

		radClosedOn.setSelected(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnl_Dates.add(radClosedOn, gridBagConstraints);

		cmdClearSearchDateClosed.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdClearSearchDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearSearchDateClosed.setToolTipText("Clear Closed Date");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.ipadx = -32;
		gridBagConstraints.ipady = -7;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		pnl_Dates.add(cmdClearSearchDateClosed, gridBagConstraints);

		cmdSearchDateClosed.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdSearchDateClosed.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.ipadx = -32;
		gridBagConstraints.ipady = -7;
		pnl_Dates.add(cmdSearchDateClosed, gridBagConstraints);

		// Read-only; when not empty, its text becomes a valid_to condition.
		txtSearchDateClosed.setEditable(false);
		txtSearchDateClosed.setMinimumSize(new java.awt.Dimension(80, 20));
		txtSearchDateClosed.setPreferredSize(new java.awt.Dimension(80, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		pnl_Dates.add(txtSearchDateClosed, gridBagConstraints);

		lblSrchClosed.setFont(new java.awt.Font("Dialog", 0, 12));
		lblSrchClosed.setText("Closed");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 0);
		pnl_Dates.add(lblSrchClosed, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.00;
		gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 10);
		PanelOne.add(pnl_Dates, gridBagConstraints);

		srl_SalesOrders.setBorder(null);
		srl_SalesOrders.setMinimumSize(new java.awt.Dimension(300, 100));
		srl_SalesOrders.setPreferredSize(new java.awt.Dimension(300, 100));
		// Placeholder model with the nine column titles and no editable cells. Searches and number
		// lookups replace it with the model SalesOrderHeader builds, and the width settings in
		// columnAlignSalesOrders assume that model's column count too.
		tblSalesOrders.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][]{
				},
			new String [] {
				"Customer", "Cust Ref", "Sales Order", "Date Entered", "Date Promised", "Based on Quotation", "Status", "Total", "Created By"
			}
		) {
			boolean[] canEdit = new boolean []{
				false, false, false, false, false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});

		// A double-click advances the wizard with the clicked row as the selection; a single click
		// only selects.
		tblSalesOrders.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblSalesOrdersMouseClicked(evt);
			}
		});

		srl_SalesOrders.setViewportView(tblSalesOrders);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 7;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.00;
		gridBagConstraints.weighty = 1.00;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
		PanelOne.add(srl_SalesOrders, gridBagConstraints);

		pnl_SalesOrderNumber.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		pnl_SalesOrderNumber.setBorder(new javax.swing.border.TitledBorder("Sales Order Number"));
		pnl_SalesOrderNumber.setMinimumSize(new java.awt.Dimension(140, 50));
		pnl_SalesOrderNumber.setPreferredSize(new java.awt.Dimension(140, 50));
		// Enter in this field loads the sales order with that number and, if it is found, advances
		// straight to phase two.
		txtSalesOrderNumber.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt)
			{
				txtSalesOrderNumberKeyPressed(evt);
			}
		});

		pnl_SalesOrderNumber.add(txtSalesOrderNumber, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 80, -1));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 10);
		PanelOne.add(pnl_SalesOrderNumber, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.ipady = 20;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.00;
		gridBagConstraints.weighty = 1.00;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
		getContentPane().add(PanelOne, gridBagConstraints);

		PanelTwo.setLayout(new java.awt.GridBagLayout());

		PanelTwo.setBorder(new javax.swing.border.EtchedBorder());
		cmdAddQuotRow.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdAddQuotRow.setText("Add");
		cmdAddQuotRow.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdAddQuotRowActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 25;
		gridBagConstraints.ipady = -6;
		gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 10);
		PanelTwo.add(cmdAddQuotRow, gridBagConstraints);

		cmdEditQuotRow.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdEditQuotRow.setText("Edit");
		cmdEditQuotRow.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdEditQuotRowActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 25;
		gridBagConstraints.ipady = -6;
		gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 10);
		PanelTwo.add(cmdEditQuotRow, gridBagConstraints);

		cmdDeleteQuotRow.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdDeleteQuotRow.setText("Delete");
		cmdDeleteQuotRow.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdDeleteQuotRowActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.ipady = -6;
		gridBagConstraints.insets = new java.awt.Insets(20, 10, 0, 10);
		PanelTwo.add(cmdDeleteQuotRow, gridBagConstraints);

		pnl_DetailLines.setBorder(new javax.swing.border.TitledBorder("Detail Lines"));
		pnl_DetailLines.setPreferredSize(new java.awt.Dimension(460, 100));
		// Ten read-only columns, filled by position from the array built in
		// setPricingDetailTableData. The column order here must match indices 0 to 9 there.
		tblQuotationDetail.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][]{
				},
			new String [] {
				"Code", "Description", "Quantity", "Unit", "Unit Cost", "Markup %", "Margin", "Unit Sell", "Total Ex Vat", "Total Inc Vat"
			}
		) {
			boolean[] canEdit = new boolean []{
				false, false, false, false, false, false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});

		pnl_DetailLines.setViewportView(tblQuotationDetail);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 170;
		gridBagConstraints.ipady = -301;
		gridBagConstraints.weightx = 1.00;
		gridBagConstraints.weighty = 1.00;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		PanelTwo.add(pnl_DetailLines, gridBagConstraints);

		pnl_VatAnalysis.setBorder(new javax.swing.border.TitledBorder("Vat Analysis"));
		// Starts with three empty rows; the first refreshVatBreakdown replaces this model with the
		// one from VatBreakdown.
		tblVatDetail.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][]{
			{null, null, null, null, null},
			{null, null,  null, null, null},
			{null, null,  null,  null, null}
		},
		new String [] {
			"Code", "Rate", "Goods", "Vat", "Total"
		}
	) {
		boolean[] canEdit = new boolean [] {
			false, false, false, false, false
		};

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return canEdit [columnIndex];
		}
	});
	pnl_VatAnalysis.setViewportView(tblVatDetail);

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.weightx = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 0);
	PanelTwo.add(pnl_VatAnalysis, gridBagConstraints);

	// Totals panel in absolute layout. Markup, margin, SP excluding VAT, discount value and SP
	// including VAT react to Enter and reprice all lines. Cost, discount percent, discounted SP
	// and VAT are read-only.
	jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

	jPanel2.setBorder(new javax.swing.border.TitledBorder("Total"));
	jPanel2.setMinimumSize(new java.awt.Dimension(290, 220));
	jPanel2.setPreferredSize(new java.awt.Dimension(290, 220));
	jLabel12.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel12.setText("Cost");
	jPanel2.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

	jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel5.setText("Markup %");
	jPanel2.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

	jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel6.setText("Margin");
	jPanel2.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

	jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel7.setText("Total Ex VAT");
	jPanel2.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

	jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel8.setText("Discount Percent");
	jPanel2.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

	jLabel9.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel9.setText("Discount Value");
	jPanel2.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 100, -1));

	jLabel10.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel10.setText("Discounted SP Excluding VAT");
	jPanel2.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, -1, -1));

	jLabel13.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel13.setText("VAT");
	jPanel2.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 170, -1, -1));

	jLabel14.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel14.setText("Total");
	jPanel2.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, -1, -1));

	txtTotalCostPrice.setEditable(false);
	txtTotalCostPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jPanel2.add(txtTotalCostPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 20, 90, -1));

	txtTotalMarkupPercent.addKeyListener(new java.awt.event.KeyAdapter()
	{
		public void keyPressed(java.awt.event.KeyEvent evt)
		{
			txtTotalMarkupPercentKeyPressed(evt);
		}
	});

	jPanel2.add(txtTotalMarkupPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 40, 90, -1));

	txtTotalMargin.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	txtTotalMargin.addKeyListener(new java.awt.event.KeyAdapter()
	{
		public void keyPressed(java.awt.event.KeyEvent evt)
		{
			txtTotalMarginKeyPressed(evt);
		}
	});

	jPanel2.add(txtTotalMargin, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 60, 90, -1));

	txtTotalSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	txtTotalSPExVat.addKeyListener(new java.awt.event.KeyAdapter()
	{
		public void keyPressed(java.awt.event.KeyEvent evt)
		{
			txtTotalSPExVatKeyPressed(evt);
		}
	});

	jPanel2.add(txtTotalSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 80, 90, -1));

	txtTotalDiscPercent.setEditable(false);
	jPanel2.add(txtTotalDiscPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 100, 90, -1));

	txtTotalDiscount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	txtTotalDiscount.addKeyListener(new java.awt.event.KeyAdapter()
	{
		public void keyPressed(java.awt.event.KeyEvent evt)
		{
			txtTotalDiscountKeyPressed(evt);
		}
	});

	jPanel2.add(txtTotalDiscount, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 120, 90, -1));

	txtTotalDiscSPExVat.setEditable(false);
	txtTotalDiscSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jPanel2.add(txtTotalDiscSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 140, 90, -1));

	txtTotalVatValue.setEditable(false);
	txtTotalVatValue.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	jPanel2.add(txtTotalVatValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 170, 90, -1));

	txtTotalSPIncVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	txtTotalSPIncVat.addKeyListener(new java.awt.event.KeyAdapter()
	{
		public void keyPressed(java.awt.event.KeyEvent evt)
		{
			txtTotalSPIncVatKeyPressed(evt);
		}
	});

	jPanel2.add(txtTotalSPIncVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 190, 90, -1));

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
	gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 0);
	PanelTwo.add(jPanel2, gridBagConstraints);

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = 10;
	gridBagConstraints.ipady = 10;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
	gridBagConstraints.weightx = 1.00;
	gridBagConstraints.weighty = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
	getContentPane().add(PanelTwo, gridBagConstraints);

	PanelThree.setLayout(new java.awt.GridBagLayout());

	PanelThree.setBorder(new javax.swing.border.EtchedBorder());
	pnl_Description.setLayout(new java.awt.GridBagLayout());

	pnl_Description.setBorder(new javax.swing.border.TitledBorder("Description"));
	pnl_Description.setMinimumSize(new java.awt.Dimension(380, 110));
	pnl_Description.setPreferredSize(new java.awt.Dimension(380, 110));
	lblStatus.setFont(new java.awt.Font("Dialog", 0, 12));
	lblStatus.setText("Status");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 0);
	pnl_Description.add(lblStatus, gridBagConstraints);

	cboStatus.setMinimumSize(new java.awt.Dimension(140, 20));
	cboStatus.setPreferredSize(new java.awt.Dimension(140, 20));
	// Disabled, so the status saved by Finish is whichever entry setFormAccToPhase selected.
	cboStatus.setEnabled(false);
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.weightx = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(10, 15, 10, 0);
	pnl_Description.add(cboStatus, gridBagConstraints);

	lblCustomerRef.setFont(new java.awt.Font("Dialog", 0, 12));
	lblCustomerRef.setText("Customer Ref :");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
	pnl_Description.add(lblCustomerRef, gridBagConstraints);

	// Read-only; displayGeneralDeliveryDocketDetails fills it from the header's order_no column.
	txtCustomerRef.setBackground(new java.awt.Color(255, 255, 204));
	txtCustomerRef.setEditable(false);
	txtCustomerRef.setMinimumSize(new java.awt.Dimension(140, 20));
	txtCustomerRef.setPreferredSize(new java.awt.Dimension(140, 20));
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.insets = new java.awt.Insets(10, 15, 0, 0);
	pnl_Description.add(txtCustomerRef, gridBagConstraints);

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
	gridBagConstraints.weightx = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(20, 30, 0, 30);
	PanelThree.add(pnl_Description, gridBagConstraints);

	pnl_DateDetails.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

	pnl_DateDetails.setBorder(new javax.swing.border.TitledBorder("Date"));
	// Read-only. It holds today's date or the stored date, changes only through the calendar and
	// clear buttons, and Finish saves it as dat.
	txtDateEntered.setEditable(false);
	txtDateEntered.setMinimumSize(new java.awt.Dimension(80, 20));
	txtDateEntered.setPreferredSize(new java.awt.Dimension(80, 20));
	pnl_DateDetails.add(txtDateEntered, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 20, 70, -1));

	cmdDateEntered.setFont(new java.awt.Font("Dialog", 0, 12));
	cmdDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
	cmdDateEntered.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			cmdDateEnteredActionPerformed(evt);
		}
	});

	pnl_DateDetails.add(cmdDateEntered, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 20, 20));

	cmdClearDateEntered.setFont(new java.awt.Font("Dialog", 0, 12));
	cmdClearDateEntered.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
	cmdClearDateEntered.setToolTipText("Clear Entered Date");
	cmdClearDateEntered.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			cmdClearDateEnteredActionPerformed(evt);
		}
	});

	pnl_DateDetails.add(cmdClearDateEntered, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 20, 20, 20));

	lbl_Entered.setFont(new java.awt.Font("Dialog", 0, 12));
	lbl_Entered.setText("Entered");
	pnl_DateDetails.add(lbl_Entered, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipady = 10;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.insets = new java.awt.Insets(20, 30, 0, 30);
	PanelThree.add(pnl_DateDetails, gridBagConstraints);

	pnl_Note.setLayout(new java.awt.GridBagLayout());

	// Memo text; Finish trims it and stores it in the header's memo column.
	pnl_Note.setBorder(new javax.swing.border.TitledBorder("Memo"));
	pnl_Note.setMinimumSize(new java.awt.Dimension(136, 110));
	pnl_Note.setPreferredSize(new java.awt.Dimension(136, 110));
	EditorPaneMemo.setMinimumSize(new java.awt.Dimension(106, 60));
	EditorPaneMemo.setPreferredSize(new java.awt.Dimension(106, 60));
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
	gridBagConstraints.weightx = 1.00;
	gridBagConstraints.weighty = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
	pnl_Note.add(EditorPaneMemo, gridBagConstraints);

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.weighty = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(20, 30, 20, 30);
	PanelThree.add(pnl_Note, gridBagConstraints);

	pnl_Printer.setLayout(new java.awt.GridBagLayout());

	// Printer chosen for output; Finish reads the shadow value of the selected entry.
	pnl_Printer.setBorder(new javax.swing.border.TitledBorder("Output Printer"));
	cboPrinter.setMinimumSize(new java.awt.Dimension(180, 25));
	cboPrinter.setPreferredSize(new java.awt.Dimension(180, 25));
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.weightx = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 0);
	pnl_Printer.add(cboPrinter, gridBagConstraints);

	jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
	jLabel1.setText("Printer :");
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 0);
	pnl_Printer.add(jLabel1, gridBagConstraints);

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.weightx = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(10, 30, 0, 30);
	PanelThree.add(pnl_Printer, gridBagConstraints);

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = 30;
	gridBagConstraints.ipady = 20;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
	gridBagConstraints.weightx = 1.00;
	gridBagConstraints.weighty = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
	getContentPane().add(PanelThree, gridBagConstraints);

	// Navigation bar with Back, Next, Finished and Cancel, enabled per phase by setFormAccToPhase.
	pnl_Navigation.setLayout(new java.awt.GridBagLayout());

	pnl_Navigation.setBorder(new javax.swing.border.EtchedBorder());
	cmdCancel.setFont(new java.awt.Font("Dialog", 0, 12));
	cmdCancel.setText("Cancel");
	cmdCancel.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			cmdCancelActionPerformed(evt);
		}
	});

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.ipady = -6;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
	gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
	pnl_Navigation.add(cmdCancel, gridBagConstraints);

	cmdBack.setFont(new java.awt.Font("Dialog", 0, 12));
	cmdBack.setText("<< Back");
	cmdBack.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			cmdBackActionPerformed(evt);
		}
	});

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.ipady = -6;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.weightx = 1.00;
	gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
	pnl_Navigation.add(cmdBack, gridBagConstraints);

	cmdNext.setFont(new java.awt.Font("Dialog", 0, 12));
	cmdNext.setText("Next >>");
	cmdNext.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			cmdNextActionPerformed(evt);
		}
	});

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.ipady = -6;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
	gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
	pnl_Navigation.add(cmdNext, gridBagConstraints);

	cmdFinished.setFont(new java.awt.Font("Dialog", 0, 12));
	cmdFinished.setText("Finished");
	cmdFinished.addActionListener(new java.awt.event.ActionListener()
	{
		public void actionPerformed(java.awt.event.ActionEvent evt)
		{
			cmdFinishedActionPerformed(evt);
		}
	});

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.ipady = -6;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
	gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
	pnl_Navigation.add(cmdFinished, gridBagConstraints);

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.ipadx = 37;
	gridBagConstraints.ipady = 10;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
	gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
	getContentPane().add(pnl_Navigation, gridBagConstraints);

	pnl_PageName.setLayout(new java.awt.GridBagLayout());

	lbl_PageName.setIcon(new javax.swing.ImageIcon("C:\\dcs-java\\Images\\lblDeliveryDocket.jpg"));
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
	gridBagConstraints.weighty = 1.00;
	pnl_PageName.add(lbl_PageName, gridBagConstraints);

	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridheight = 2;
	gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
	gridBagConstraints.weighty = 1.00;
	getContentPane().add(pnl_PageName, gridBagConstraints);

	// Sizes the frame from the preferred sizes set above, including the 650 by 540 preferred frame
	// size.
	pack();
	}//GEN-END:initComponents

	/**
	 * Handles Enter in the order number field. Empty text, text Integer cannot parse such as
	 * "12a", and numbers below 1 all get the same message, with the text selected for retyping; no
	 * lookup runs.
	 */
	private void txtSalesOrderNumberKeyPressed(java.awt.event.KeyEvent evt)
	{//GEN-FIRST:event_txtSalesOrderNumberKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			StringBuffer ls_Buffer = new StringBuffer(txtSalesOrderNumber.getText().trim());
			
			if (ls_Buffer.length() == 0)
			{
				JOptionPane.showMessageDialog (this, "Please Enter a valid Sales Order Number");
				txtSalesOrderNumber.selectAll();
				txtSalesOrderNumber.requestFocus();
				return;
			}

			Integer lI_Num = new Integer(0);			
			try
			{
				lI_Num = new Integer (ls_Buffer.toString());
			}
			catch (NumberFormatException N)
			{
				JOptionPane.showMessageDialog (this, "Please Enter a valid Sales Order Number");
				txtSalesOrderNumber.selectAll();
				txtSalesOrderNumber.requestFocus();
				return;				
			}
			if (lI_Num.intValue() < 1)
			{
				JOptionPane.showMessageDialog (this, "Please Enter a valid Sales Order Number");
				txtSalesOrderNumber.selectAll();
				txtSalesOrderNumber.requestFocus();
				return;				
			}
			// Set only after validation, so the early returns above never leave the wait cursor
			// showing.
			setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// mi_DocumentNumber is borrowed as the query key for getSalesOrder and then restored.
			// A failed lookup therefore leaves the docket number from any earlier conversion in
			// place for Finish and the close handler.
			int li_PreviousDocument = mi_DocumentNumber;
			mi_DocumentNumber = lI_Num;
			getSalesOrder();
			mi_DocumentNumber = li_PreviousDocument;
			
			// Exactly one match: select it and advance, which converts the order into a docket. No
			// match leaves an empty table and the wizard on phase one.
			if (tblSalesOrders.getRowCount() == 1)
			{
				tblSalesOrders.setRowSelectionInterval(0,0);
				runNextAction();				
			}	
			setCursor (Cursor.getDefaultCursor());
		}
		
	}//GEN-LAST:event_txtSalesOrderNumberKeyPressed

	/**
	 * Runs once the frame is closed by any route. Unless Finish closed it with RET_OK, it asks
	 * DeliveryDocketHeader to delete the docket in mi_DocumentNumber. If that throws a
	 * DCException, the frame is made visible again.
	 */
	private void formInternalFrameClosed(javax.swing.event.InternalFrameEvent evt)
	{//GEN-FIRST:event_formInternalFrameClosed
		if (returnStatus != RET_OK)
		{
			try
			{
				DeliveryDocketHeader.delete (mi_DocumentNumber);
			}
			catch (DCException dce)
			{
				setVisible (true);
				show();
			}
		}
	}//GEN-LAST:event_formInternalFrameClosed

	private void tblSalesOrdersMouseClicked(java.awt.event.MouseEvent evt)
	{//GEN-FIRST:event_tblSalesOrdersMouseClicked
		// Only double-clicks advance the wizard.
		if (evt.getClickCount() == 2)
		{
			runNextAction();
		}
		return;
	}//GEN-LAST:event_tblSalesOrdersMouseClicked

	/***************************************************************************
	 * cmdDeleteQuotRowActionPerformed - Allow the user to delete the detail 
	 * line that is currently selected.
	 */
	private void cmdDeleteQuotRowActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cmdDeleteQuotRowActionPerformed
		// Does nothing on an empty table. Rows are removed from mobj_DetailVector only. The stored
		// lines are affected only at Finish, which passes deleteInvalidDetails just the line
		// numbers still in the list.
		if (tblQuotationDetail.getRowCount() > 0)
		{
			if (tblQuotationDetail.getSelectedRowCount() == 0)
			{
				JOptionPane.showMessageDialog (this, "Please select the row(s) you want to Delete.");
				tblQuotationDetail.requestFocus();
				return;				
			}
			// One confirmation covers every selected row; No leaves the list untouched.
			int liAnswer = JOptionPane.showConfirmDialog (this, "Are you sure you wish to delete\nthe selected Delivery Docket Details?", "", JOptionPane.YES_NO_OPTION);
        	if (liAnswer == JOptionPane.YES_OPTION)
        	{
				setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

		        // Builds a new list of the unselected rows in table order, which works because row
		        // i of the table is element i of the list. For example, with rows 0 to 3 and rows
		        // 1 and 3 selected, the new list holds old elements 0 and 2.
		        Vector          collec = new Vector ();
		        for (int i = 0; i < tblQuotationDetail.getRowCount(); i++)
		        {
		            if (tblQuotationDetail.isRowSelected (i) == false)
		            { 
		            	Integer lI_RowSelected = new Integer (i);
		                collec.add (mobj_DetailVector.get (lI_RowSelected.intValue()));
		            }
		        }
		        mi_TopStoredLine = getNextQDetailLineNumber() - 1;
		        mobj_DetailVector = collec;
				// Rebuilds the table, totals and VAT table from the shortened list.
				setPricingDetailTableData();
				refreshVatBreakdown();
				setCursor (Cursor.getDefaultCursor());	
        	}						 		
		}		
		return;
	}//GEN-LAST:event_cmdDeleteQuotRowActionPerformed

	/***************************************************************************
	 * cmdSearchByDatesActionPerformed - Determine search criteria entered by 
	 * the user and search for matching sales orders accordingly.
	 */
	private void cmdSearchByDatesActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cmdSearchByDatesActionPerformed
		// Builds a so_head query from the criteria and shows the results. The depot is always the
		// logged-in depot, so only that depot's orders appear.
		int liOperator = -1;
		int liDepot = -1;
		String lsCustomer = "";
		String lsDateEntered = "";
		String lsDatePromised = "";
		String lsDateClosed = "";
		
		setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Number liTemp = (Number) mcbo_Operator.getSelectedShadow();
		liOperator = liTemp.intValue();
				
		// Upper-cases the typed code in the field itself, so the filter and any later lookups use
		// the upper-case form.
		txtCustCode.setText(txtCustCode.getText().toUpperCase());
		ms_CustCode = txtCustCode.getText().trim();
		
		liDepot = SystemInfo.DEPOT_LOGGED_IN;

		lsCustomer = ms_CustCode.trim();

		// Each non-empty date field yields a comparison fragment chosen by its radio buttons: On
		// gives ' = "text"', Before gives ' < "text"', and anything else gives ' > "text"'. The
		// text is what the picker wrote, in dd/MM/yyyy form.
		if (txtSearchDateEntered.getText().trim().length() > 0)
		{
			if (radEnteredOn.isSelected())
			{
				lsDateEntered = " = \"" + txtSearchDateEntered.getText().trim() + "\"";				
			}
			else if (radEnteredBefore.isSelected())
			{
				lsDateEntered = " < \"" + txtSearchDateEntered.getText().trim() + "\"";				
			}
			else
			{
				lsDateEntered = " > \"" + txtSearchDateEntered.getText().trim() + "\"";				
			}
		}
		
		if (txtSearchDatePromised.getText().trim().length() > 0)
		{
			if (radPromisedOn.isSelected())
			{
				lsDatePromised = " = \"" + txtSearchDatePromised.getText().trim() + "\"";				
			}
			else if (radPromisedBefore.isSelected())
			{
				lsDatePromised = " < \"" + txtSearchDatePromised.getText().trim() + "\"";				
			}
			else
			{
				lsDatePromised = " > \"" + txtSearchDatePromised.getText().trim() + "\"";				
			}
		}
		
		if (txtSearchDateClosed.getText().trim().length() > 0)
		{
			if (radClosedOn.isSelected())
			{
				lsDateClosed = " = \"" + txtSearchDateClosed.getText().trim() + "\"";				
			}
			else if (radClosedBefore.isSelected())
			{
				lsDateClosed = " < \"" + txtSearchDateClosed.getText().trim() + "\"";				
			}
			else
			{
				lsDateClosed = " > \"" + txtSearchDateClosed.getText().trim() + "\"";				
			}
		}

		String ls_SalesOrdersSQL = "";
		// Filters are appended in a fixed order. For example, depot 2, customer AB1, operator
		// Anybody and an On entered date d give: SELECT * FROM so_head WHERE depot = 2 AND cust =
		// "AB1" AND status = 0 AND valid_from = "d" ORDER BY nsuk DESC.
		ls_SalesOrdersSQL = "SELECT * FROM so_head WHERE depot = " + liDepot;
		if (lsCustomer.trim().length() > 0)
		{
			// Escape any backslash and double any quote in the typed code so it stays inside the literal
			ls_SalesOrdersSQL = ls_SalesOrdersSQL + " AND cust = \"" + lsCustomer.trim().replace("\\", "\\\\").replace("\"", "\"\"") + "\"";
		}
		// Index 0 is the "-- Anybody" entry added by loadOperators, so the operator filter applies
		// only when a real operator is chosen.
		if (cboCreatedBy.getSelectedIndex() > 0)
		{
			ls_SalesOrdersSQL = ls_SalesOrdersSQL + " AND operator = " + mcbo_Operator.getSelectedShadow().toString();
		}
		
		// Only sales orders with status 0 are listed.
		ls_SalesOrdersSQL = ls_SalesOrdersSQL + " AND status = 0";

		if (lsDateEntered.trim().length() > 0)
		{
			ls_SalesOrdersSQL = ls_SalesOrdersSQL + " AND valid_from " + lsDateEntered.trim();
		}
		if (lsDatePromised.trim().length() > 0)
		{
			ls_SalesOrdersSQL = ls_SalesOrdersSQL + " AND due_date " + lsDatePromised.trim();
		}
		if (lsDateClosed.trim().length() > 0)
		{
			ls_SalesOrdersSQL = ls_SalesOrdersSQL + " AND valid_to " + lsDateClosed.trim();
		}
		// Highest nsuk first.
		ls_SalesOrdersSQL = ls_SalesOrdersSQL + " ORDER BY nsuk DESC";
						
		try
		{
			// The new model drops the column widths, so they are set again. On failure, the
			// previous results stay in the table and the exception's message is shown.
			mtbl_SOHeaders = SalesOrderHeader.getSalesOrderHeaderTableModel (ls_SalesOrdersSQL);
			tblSalesOrders.setModel(mtbl_SOHeaders);
			columnAlignSalesOrders ();
			setCursor (Cursor.getDefaultCursor());	
		}
		catch (DCException dce)
		{
			setCursor (Cursor.getDefaultCursor());	
			JOptionPane.showMessageDialog (this, dce.getMessage());		
		}
	}//GEN-LAST:event_cmdSearchByDatesActionPerformed

	/***************************************************************************
	 * cmdClearSearchDateEntered action performed - Clear the entered date
	 * search criterion.
	 */
	private void cmdClearSearchDateEnteredActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cmdClearSearchDateEnteredActionPerformed
		txtSearchDateEntered.setText("");
	}//GEN-LAST:event_cmdClearSearchDateEnteredActionPerformed

	/**
	 * Enter in the discount field sets a new total discount value. The percentage passed on is the
	 * share of the price kept, not the discount: with SP excluding VAT 200.00 and a discount of
	 * 30.00, (200 - 30) / 200 * 100 = 85.0. The repriced list replaces mobj_DetailVector, and the
	 * table, totals and VAT table are rebuilt from it.
	 */
	private void txtTotalDiscountKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			BigDecimal lBD_NewTotalDiscount = new BigDecimal (0.0);
			BigDecimal lBD_SellPrice = new BigDecimal(0.0);
			BigDecimal lBD_Value = new BigDecimal(0.0);
			double ld_Percentage = 0.0;
			
			QuotationHeader obj_QHeader = new QuotationHeader ();
			// obj_Vector ends up referring to the same list as mobj_DetailVector; the fresh Vector
			// is discarded.
			List obj_Vector = new Vector();				
			obj_Vector = mobj_DetailVector;			
			
			try
			{
				lBD_SellPrice = new BigDecimal(txtTotalSPExVat.getText());
				lBD_NewTotalDiscount = new BigDecimal (txtTotalDiscount.getText());

				lBD_Value = new BigDecimal (lBD_SellPrice.doubleValue() - lBD_NewTotalDiscount.doubleValue());
				ld_Percentage = (lBD_Value.doubleValue() / lBD_SellPrice.doubleValue()) * 100;
				
				mobj_DetailVector = obj_QHeader.setDiscountSellPriceExVatTotal (ld_Percentage, obj_Vector);
				

	    		setPricingDetailTableData();
	    		refreshVatBreakdown();
			}
			catch (NumberFormatException N)
			{
				// Text BigDecimal cannot parse, including empty text, gets a message and reselects
				// the field, and the lines stay as they were.
				JOptionPane.showMessageDialog (this, "Please Enter a Valid Discount.");
				txtTotalDiscount.selectAll();
				txtTotalDiscount.requestFocus();
				return;				
			}
		}
	}

	/**
	 * Enter in the margin field. The new target SP excluding VAT is total cost plus the entered
	 * margin: with cost 100.00 and margin 25.00 the target is 125.00. It is passed with the
	 * current SP total that getTotalSPExVat computes from the lines.
	 */
	private void txtTotalMarginKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			BigDecimal lBD_NewTotalMargin = new BigDecimal (0.0);
			BigDecimal lBD_CostPrice = new BigDecimal(0.0);
			BigDecimal lBD_Value = new BigDecimal(0.0);
			double ld_Percentage = 0.0;
			
			QuotationHeader obj_QHeader = new QuotationHeader ();
			List obj_Vector = new Vector();				
			obj_Vector = mobj_DetailVector;			
			
			try
			{
				lBD_CostPrice = new BigDecimal(txtTotalCostPrice.getText());
				lBD_NewTotalMargin = new BigDecimal (txtTotalMargin.getText());

				lBD_Value = new BigDecimal (lBD_CostPrice.doubleValue() + lBD_NewTotalMargin.doubleValue());
				ld_Percentage = (lBD_Value.doubleValue() / lBD_CostPrice.doubleValue()) * 100;
				
				mobj_DetailVector = obj_QHeader.setSellingPriceTotal (lBD_Value.doubleValue(), obj_QHeader.getTotalSPExVat(obj_Vector), obj_Vector);
				// Then passes obj_Vector to setDiscPercentTotal with a discount percentage of
				// 0.00, and that result becomes the list.
				mobj_DetailVector = obj_QHeader.setDiscPercentTotal(0.00, obj_Vector);

	    		setPricingDetailTableData();
	    		refreshVatBreakdown();
			}
			catch (NumberFormatException N)
			{
				JOptionPane.showMessageDialog (this, "Please Enter a Valid Margin.");
				txtTotalMargin.selectAll();
				txtTotalMargin.requestFocus();
				return;				
			}
		}
	}

	/**
	 * Enter in the markup field. setMarkupPercentTotal receives the new markup and
	 * md_DocumentMarkup, the markup cached at the last rebuild. Then, as in the margin handler,
	 * setDiscPercentTotal runs on obj_Vector with 0.00. A non-numeric entry only shows a message.
	 */
	private void txtTotalMarkupPercentKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			BigDecimal lBD_NewTotalMarkupPercent = new BigDecimal (0.0);
			QuotationHeader obj_QHeader = new QuotationHeader ();
			List obj_Vector = new Vector();				
			obj_Vector = mobj_DetailVector;
			
			try
			{
				lBD_NewTotalMarkupPercent = new BigDecimal (txtTotalMarkupPercent.getText());
				
				mobj_DetailVector = obj_QHeader.setMarkupPercentTotal (lBD_NewTotalMarkupPercent.doubleValue(), md_DocumentMarkup, obj_Vector);
				mobj_DetailVector = obj_QHeader.setDiscPercentTotal(0.00, obj_Vector);
				
	    		setPricingDetailTableData();
	    		refreshVatBreakdown();
			}
			catch (NumberFormatException N)
			{
				JOptionPane.showMessageDialog (this, "Please Enter a Valid Markup Percentage.");
				txtTotalMarkupPercent.selectAll();
				txtTotalMarkupPercent.requestFocus();
				return;				
			}
		}
	}

	private void cmdClearDateEnteredActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cmdClearDateEnteredActionPerformed
		// An empty date makes Finish store null in the header's dat column.
		txtDateEntered.setText ("");
	}//GEN-LAST:event_cmdClearDateEnteredActionPerformed

	private void cmdDateEnteredActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cmdDateEnteredActionPerformed
		// Picks a date near the button and shows it as dd/MM/yyyy; Finish stores this text in dat.
		txtDateEntered.setText (setDateFormat (DCSDatePicker.pickDateNearMe (cmdDateEntered)));
	}//GEN-LAST:event_cmdDateEnteredActionPerformed

	private void cmdSearchDateEnteredActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cmdSearchDateEnteredActionPerformed
		// The chosen date becomes the entered-date search criterion.
		txtSearchDateEntered.setText (setDateFormat (DCSDatePicker.pickDateNearMe (cmdSearchDateEntered)));		
	}//GEN-LAST:event_cmdSearchDateEnteredActionPerformed

	/***************************************************************************
	 * cmdAddQuotRowActionPerformed - Display a quick help screen to allow the
	 * user to add new detail lines to the quote.
	 */
	private void cmdAddQuotRowActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cmdAddQuotRowActionPerformed
		// Adds lines in a loop through one reused editor. The loop stops when the user cancels or
		// accepts a line with no quantity or no product code.
		QuoteDetailEditor obj_QDEditor = new QuoteDetailEditor(Helper.getMasterFrame(), true, mb_DiscountAllowed, false);

		// Offers the customer's price list at the logged-in depot when one exists; with none,
		// setPriceList is not called.
		CustomerPriceListDB cpl = CustomerPriceListDB.getCustomerPriceList(SystemInfo.DEPOT_LOGGED_IN, ms_CustCode);				
        if (cpl != null)
        {
			obj_QDEditor.setPriceList(cpl.getInt("pricelist"));
		}
		cpl = null;
		
		// A customer without a discount structure gets an empty description rather than null.
		String discStruct = DiscountStructureDB.getCustomerDiscountStructureDescription(SystemInfo.DEPOT_LOGGED_IN, ms_CustCode);				
		if (discStruct != null)
		{
			obj_QDEditor.setDiscountStructure(discStruct);
		}
		else
		{
			obj_QDEditor.setDiscountStructure("");	
		}
		
		obj_QDEditor.setLocationRelativeTo(this);
		// Normal cursor while the editor is open; the wait cursor is set again only while an
		// accepted line is added.
		setCursor (Cursor.getDefaultCursor());
		boolean lbContinueLooping = true;
		
		while (lbContinueLooping)
		{
			obj_QDEditor.clearPage();
			obj_QDEditor.setVisible(true);
			
	        if (obj_QDEditor.getReturnStatus() == QuoteDetailEditor.RET_OK)
	        {
		        setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		        
		        PricingItemStruct obj_QDList = new PricingItemStruct ();
		        
		        obj_QDList = obj_QDEditor.getQuotationDetail();
		        
		        // A line needs a positive quantity and a non-empty product code. Anything else is
		        // taken as the end of input and stops the loop without adding it.
		        if ((obj_QDList.getQty() > 0) && (obj_QDList.getPLU().length() > 0))
		        {
		        	// getNextQDetailLineNumber scans the list, including lines added earlier in
		        	// this loop, so lines added in one session get consecutive numbers, such as 6
		        	// then 7 when 5 is the highest number held.
		        	obj_QDList.setDocumentLine(getNextQDetailLineNumber());
					mobj_DetailVector.add (defModelQuoteDetail.getRowCount(), obj_QDList);					
		        }
		        else
		        {
		        	lbContinueLooping = false;
		        }
    		}
    		else
    		{
    			lbContinueLooping = false;
    		}
		}
		// The table, totals and VAT table are rebuilt once, after the loop ends.
		setPricingDetailTableData();
		refreshVatBreakdown();

	}//GEN-LAST:event_cmdAddQuotRowActionPerformed

	/***************************************************************************
	 * cmdEditQuotRowActionPerformed - Edit the quote detail line that is
	 * currently selected.
	 */
	private void cmdEditQuotRowActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cmdEditQuotRowActionPerformed
		// Edits the first selected row only, since getSelectedRow returns the lowest selected
		// index. Does nothing on an empty table.
		if (tblQuotationDetail.getRowCount() > 0)
		{
			if (tblQuotationDetail.getSelectedRowCount() == 0)
			{
				JOptionPane.showMessageDialog (this, "Please select the row you wish to edit.");
				tblQuotationDetail.requestFocus();
				return;				
			}
			Integer lI_RowSelected = new Integer (tblQuotationDetail.getSelectedRow());
			
			PricingItemStruct obj_DetailList = new PricingItemStruct();
			obj_DetailList = (PricingItemStruct) mobj_DetailVector.get(lI_RowSelected);
			
			QuoteDetailEditor obj_QDEditor = new QuoteDetailEditor (Helper.getMasterFrame(), true, mb_DiscountAllowed, true);
	        // The editor opens in update mode with the line and its quantity.
	        obj_QDEditor.setFormInUpdateMode (obj_DetailList, obj_DetailList.getQty());
	        obj_QDEditor.setLocationRelativeTo(this);
	        obj_QDEditor.setVisible (true);
	        obj_QDEditor.setLocationRelativeTo(this);

	        if (obj_QDEditor.getReturnStatus() == QuoteDetailEditor.RET_OK)
	        {
		        PricingItemStruct obj_QDList = new PricingItemStruct ();
		        obj_QDList = obj_QDEditor.getQuotationDetail();
		        // The edited line replaces the original at the same index; Cancel leaves it
		        // unchanged.
		        mobj_DetailVector.set(lI_RowSelected, obj_QDList);
				// Rebuilding the table also refreshes the totals and VAT table.
				setPricingDetailTableData();	        
		        obj_QDList = null;
			}
		    obj_DetailList = null;
		    obj_QDEditor = null;
		}	
	}//GEN-LAST:event_cmdEditQuotRowActionPerformed

	/***************************************************************************
	 * cmdFinishedActionPerformed - Accept all changes made by the user and
	 * save them & create a contract from the delivery docket.
	 */
	private void cmdFinishedActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cmdFinishedActionPerformed
	   // Saves everything inside one transaction: the header, then each line, then the line
	   // clean-up, the sales order update and the new contract. A DCException or SQLException
	   // anywhere rolls all of it back and leaves the wizard open on phase three.
	   try
	   {
			DBConnection.startTransaction();

			setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			BigDecimal lBD_Value;
			
			int printerNumber = 0;
			// With no printers at all, the transaction is rolled back before anything is written.
			if (mcbo_Printer.getSize() <= 0)
			{
				JOptionPane.showMessageDialog (this, "A Printer must be specified before\nyou can continue.");
				DBConnection.rollback();
				return;
			}
			else
			{
				// The printer number is the shadow value of the selected entry.
				Integer i = (Integer)mcbo_Printer.getShadowElementAt (cboPrinter.getSelectedIndex());
				printerNumber = i.intValue();
				i = null;				
			}
			

	    	// Get an instance of DeliveryDocketHeader so that it can be updated later!
			HashMap map = new HashMap ();
	    	Integer lI_Location = new Integer (SystemInfo.DEPOT_LOGGED_IN);
	    	Integer lI_DocumentNumber = new Integer (mi_DocumentNumber);	    	
	    	map.put ("nsuk", lI_DocumentNumber);
	    	DeliveryDocketHeader obj_DDHeader = new DeliveryDocketHeader (map);

	    	StringBuffer ls_Buffer = new StringBuffer (EditorPaneMemo.getText().trim());
	    	obj_DDHeader.setString ("memo", ls_Buffer.toString().trim());
	    	
	    	obj_DDHeader.setString("site", "0");

			ls_Buffer = new StringBuffer (txtDateEntered.getText().trim());
	    	// A blank date field stores null; otherwise the dd/MM/yyyy text is passed as the dat
	    	// value.
	    	if (ls_Buffer.length() > 0)
		    {	
		    	obj_DDHeader.setString ("dat", ls_Buffer.toString());		    					    		
		    }
		    else
		    {
		    	obj_DDHeader.setColumn ("dat", null);
		    }
	    	
	    	// Status is the shadow value of the selected status entry, which the user cannot
	    	// change because the combo is disabled.
	    	obj_DDHeader.setColumn ("status", mcbo_Status.getShadowElementAt (cboStatus.getSelectedIndex()));
	    	// The header update runs before any line is touched; inserted lines take their docket
	    	// number from this header's nsuk.
	    	obj_DDHeader.update();
	    	
	    	ls_Buffer = null;
			
        	String lsValidLines = "";
 
			// Each line is first looked up by docket, depot and line number. A found line gets its
			// quantity and prices rewritten, with unit prices rounded half-up to 2 places, so
			// 2.125 is saved as 2.13.
			for (int i = 0; i < mobj_DetailVector.size(); i++)
			{
				PricingItemStruct obj_PriceItem = new PricingItemStruct();
				obj_PriceItem = (PricingItemStruct)mobj_DetailVector.get(i);

				String ls_PLU;
				if (obj_PriceItem.getPLU() != null)
				{
					ls_PLU = obj_PriceItem.getPLU().trim();
				}
				else 
				{	
					ls_PLU = null;
				}
				BigDecimal lBD_SPValue = new BigDecimal (obj_PriceItem.getSellingPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
				BigDecimal lBD_CPValue = new BigDecimal (obj_PriceItem.getCostPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
								
				// Line numbers form part of the key; getNextQDetailLineNumber keeps them unique
				// within this docket.
				Integer lI_Line = new Integer (obj_PriceItem.getDocumentLine());
				map = new HashMap ();
		    	map.put ("delivery_docket", lI_DocumentNumber);
		    	map.put ("location", lI_Location);
	        	map.put ("lin", lI_Line);

		    	lsValidLines = lsValidLines + lI_Line.toString() + ",";
	        	
		    	try
		    	{
		    		DeliveryDocketDetail obj_DDDetail = new DeliveryDocketDetail (map);
		    		obj_DDDetail.setDouble ("qty", obj_PriceItem.getQty());
		    		obj_DDDetail.setDouble ("unit_sell", lBD_SPValue.doubleValue());
		    		obj_DDDetail.setDouble ("unit_cost", lBD_CPValue.doubleValue());		    		
		    		obj_DDDetail.update();
		    	}
		    	catch (DCException dcx)
		    	{
		    		// Error 5: the detail line does not exist yet, so insert it
		    		if (dcx.getErrorNumber() == 5)
			    	{
		    		  	// A new line is inserted with its own location and a unit price rounded to
		    		  	// 4 places, so 2.125 stays 2.1250. Its order detail, delivered quantity,
		    		  	// max quantity and discount columns are set to zero.
		    		  	DeliveryDocketDetail obj_DDDetail = new DeliveryDocketDetail ();

			    		obj_DDDetail.setInteger ("nsuk", 0);
			    		obj_DDDetail.setInteger ("delivery_docket", obj_DDHeader.getInt("nsuk"));
			    		obj_DDDetail.setInteger ("lin", obj_PriceItem.getDocumentLine());
			    		obj_DDDetail.setString ("product", obj_PriceItem.getPLU());

						lBD_Value = new BigDecimal (obj_PriceItem.getSellingPrice()).setScale(4,BigDecimal.ROUND_HALF_UP);
			    		obj_DDDetail.setDouble ("unit_sell", lBD_Value.doubleValue());
			    		obj_DDDetail.setInteger ("vcode", obj_PriceItem.getVatCode());
			    		
			    		obj_DDDetail.setDouble ("qty", obj_PriceItem.getQty());
			    		obj_DDDetail.setInteger ("location", obj_PriceItem.getLocation());
			    		obj_DDDetail.setInteger ("product_type", obj_PriceItem.getProductType());
			    		obj_DDDetail.setInteger ("order_detail", 0);
			    		obj_DDDetail.setInteger ("qty_delivered", 0);
			    		obj_DDDetail.setInteger ("max_qty", 0);
			    		obj_DDDetail.setInteger ("discount", 0);
			    		obj_DDDetail.insert();
			    	}
			    	else
			    	{
			    		// Any other error is rethrown, so the outer handler rolls the whole save
			    		// back.
			    		throw dcx;
			    	}
		    	}
		    	
				obj_PriceItem = null;
				lBD_CPValue = null;
				lBD_SPValue = null;
			}
			// Strips the trailing comma; with no lines the string stays empty.
			if (lsValidLines.trim().length() > 0)
			{
				lsValidLines = lsValidLines.substring(0, lsValidLines.length()-1);	
			}
			// deleteInvalidDetails receives the numbers of every line still in the list. It and
			// updateSalesOrderDetails run only after all lines are written.
			obj_DDHeader.deleteInvalidDetails(lsValidLines);
			obj_DDHeader.updateSalesOrderDetails();
			
			int contractNumber = 0;
			// Creates the contract from the saved docket with the logged-in operator and depot;
			// its number is shown to the user.
			contractNumber = DeliveryDocketHeader.createContractFromDeliveryDocket (lI_DocumentNumber, SystemInfo.OPERATOR_LOGGED_IN, SystemInfo.DEPOT_LOGGED_IN, 0);
			
			// Committed before the message and the close, so the saved docket and contract do not
			// depend on what the user does next.
			DBConnection.commit();

			JOptionPane.showMessageDialog (this, "Delivery Docket has been created successfully.\nContract Number is : " + contractNumber);
			// doClose sets returnStatus to RET_OK before dispose, so the closed handler keeps
			// the docket that was just committed. This must stay after the commit.
			doClose(RET_OK);
	        
			// Runs after the frame has been disposed, undoing the wait cursor set at the start.
			setCursor (Cursor.getDefaultCursor());
		}
		catch (DCException dce)
		{
			// Rolls back the header, lines and contract together and shows the original
			// description. The form stays on phase three, so the user can retry or cancel.
			DBConnection.rollback();
			JOptionPane.showMessageDialog (this, dce.getOriginalDescription());
			setCursor (Cursor.getDefaultCursor());			
		}
		catch (java.sql.SQLException sqle)
		{
			// Same rollback for database errors, showing the exception's message.
			DBConnection.rollback();
			JOptionPane.showMessageDialog (this, sqle.getMessage());
			setCursor (Cursor.getDefaultCursor());			
		}
	}//GEN-LAST:event_cmdFinishedActionPerformed

	/***************************************************************************
	 * getNextQDetailLineNumber - Traverse the shopping cart and determine the
	 * next available line number.
	 */
	private int getNextQDetailLineNumber()
	{
		// The next line number is one above the highest in the list or removed from it. For
		// example, lines 1, 2 and 5 give 6, and an empty list gives 1. Numbers freed by deletions
		// are not reused, which keeps lin unique within the docket; Finish finds stored lines
		// by docket, location and lin.
		int liTopLine = mi_TopStoredLine;
		
		// Scans every line rather than reading the last one, so the result does not depend on the
		// order of the list.
		for (int i = 0; i < mobj_DetailVector.size(); i++)
		{
			PricingItemStruct obj_QDList = new PricingItemStruct();
			obj_QDList = (PricingItemStruct)mobj_DetailVector.get(i);
			if (obj_QDList.getDocumentLine() > liTopLine)
			{
				liTopLine = obj_QDList.getDocumentLine();
			}
			obj_QDList = null;
		}
		liTopLine++;
		return liTopLine;
	}
	
	/**
	 * Enter in the SP including VAT field. setVatInclusiveTotal gets the new total and
	 * md_DocumentSPIncVat, the total cached at the last rebuild. Zero is refused with its own
	 * message and non-numeric text with another; in both cases the lines stay unchanged.
	 */
	private void txtTotalSPIncVatKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			BigDecimal lBD_TotalNewSPIncVat = new BigDecimal (0.0);
			QuotationHeader obj_QHeader = new QuotationHeader ();
			List obj_Vector = new Vector();				
			obj_Vector = mobj_DetailVector;

			try
			{
				lBD_TotalNewSPIncVat = new BigDecimal (txtTotalSPIncVat.getText());
				if (lBD_TotalNewSPIncVat.doubleValue() != 0)
				{
					mobj_DetailVector = obj_QHeader.setVatInclusiveTotal (lBD_TotalNewSPIncVat.doubleValue(), md_DocumentSPIncVat, obj_Vector);
					setPricingDetailTableData();
					refreshVatBreakdown();
				}
				else
				{
					JOptionPane.showMessageDialog (this, "Please Enter an amount other than Zero.");
					txtTotalSPIncVat.selectAll();
					txtTotalSPIncVat.requestFocus();
					return;
				}
			}
			catch (NumberFormatException N)
			{
				JOptionPane.showMessageDialog (this, "Please Enter a Valid Selling Price Including Vat.");
				txtTotalSPIncVat.selectAll();
				txtTotalSPIncVat.requestFocus();
				return;				
			}
		}
	}

	/**
	 * Same flow for the total excluding VAT: setSellingPriceTotal gets the new total and
	 * md_DocumentSPExVat. The margin handler calls the same method but passes a total freshly
	 * computed by getTotalSPExVat.
	 */
	private void txtTotalSPExVatKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			BigDecimal lBD_TotalNewSPExVat = new BigDecimal (0.0);
			QuotationHeader obj_QHeader = new QuotationHeader ();
			List obj_Vector = new Vector();				
			obj_Vector = mobj_DetailVector;
			
			try
			{
				lBD_TotalNewSPExVat = new BigDecimal (txtTotalSPExVat.getText());
				if (lBD_TotalNewSPExVat.doubleValue() != 0)
				{
					mobj_DetailVector = obj_QHeader.setSellingPriceTotal (lBD_TotalNewSPExVat.doubleValue(), md_DocumentSPExVat, obj_Vector);
					setPricingDetailTableData();
					refreshVatBreakdown();
				}
				else
				{
					JOptionPane.showMessageDialog (this, "Please Enter an amount other than Zero.");
					txtTotalSPExVat.selectAll();
					txtTotalSPExVat.requestFocus();
					return;
				}
			}
			catch (NumberFormatException N)
			{
				JOptionPane.showMessageDialog (this, "Please Enter a Valid Selling Excluding Vat.");
				txtTotalSPExVat.selectAll();
				txtTotalSPExVat.requestFocus();
				return;				
			}
		}
	}

	/**
	 * The Cancel button has been clicked.
	 */
	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		// RET_CANCEL makes formInternalFrameClosed ask for the docket to be deleted.
		doClose (RET_CANCEL);
	}

	/**
	 * The Back Button has been clicked
	 */
	private void cmdBackActionPerformed (ActionEvent evt)
	{
		// Only steps the phase back; the docket already created stays in mi_DocumentNumber and the
		// lines stay in memory. Back is disabled on phase one, so the phase does not drop below 1.
		mi_Phase--;
		setFormAccToPhase();				
	}	

	/**
	 * Move the wizard on to the next phase, loading the selected sales order
	 * first when leaving phase one.
	 */
	private void runNextAction()
	{
		// Leaving phase one converts the selected sales order first, and if that fails the phase
		// stays at 1. From phase two the wizard just advances.
		if (mi_Phase == 1)
		{
			// Cleared before each attempt so an earlier failure does not block this one.
			mb_PhaseOneFailed = false;
			handleDeliveryDocketPhaseOne();
			if (mb_PhaseOneFailed)
			{
				return;
			}
		}
		
		mi_Phase++;
		setFormAccToPhase();
	}

	
	/**
	 * Create the delivery docket from the sales order selected in the table.
	 */
	private void handleDeliveryDocketPhaseOne()
	{
		// Uses the selected row. The Next button checks that one exists, the number field selects
		// row 0 itself, and a double-click selects the clicked row.
		int li_RowSelected = tblSalesOrders.getSelectedRow();
		int li_Column = getSalesOrderTableColumnID ("Order #");

		Integer lI_SONumber = new Integer (tblSalesOrders.getValueAt(li_RowSelected, li_Column ).toString());

		HandlePhaseOneInternals (lI_SONumber);		
	}

	/***************************************************************************
	 * HandleSOPhaseOneInternals - Setup the screen so that the user can 
	 * enter details requried to let the user choose the appropriate delivery
	 * docket to be modified.
	 */
	private void HandleSOPhaseOneInternals (Integer aI_Number)
	{
		// Used for blank dockets, where aI_Number is already a docket number. The header is shown
		// only when that number differs from the last one loaded, and then the lines are loaded
		// for that docket and depot. A load error is reported, and the list is left as it was.
		if (mi_LoadedDocument != aI_Number.intValue())
		{
			displayGeneralDeliveryDocketDetails ();
			mi_LoadedDocument = aI_Number;
		}
		
		DeliveryDocketDetail obj_Detail = new DeliveryDocketDetail ();
		
		try
		{
			mobj_DetailVector = obj_Detail.LoadPricingItemStruct(mi_LoadedDocument, SystemInfo.DEPOT_LOGGED_IN);
			mi_OriginalRowCount = mobj_DetailVector.size();		
	    	setPricingDetailTableData();
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog (this, "Cannot Load the Delivery Docket Details  " + e.getMessage());
		}
	}

	/**
	 * Setup the screen so that the user can 
	 * enter details required to let the user choose the appropriate delivery
	 * docket to be modified.
	 */
	private void HandlePhaseOneInternals (Integer aI_Number)
	{
		// Takes a sales order number. When it differs from mi_LoadedDocument, the order is
		// converted into a new docket for the logged-in operator. On failure it reports the error,
		// sets mb_PhaseOneFailed and returns with mi_DocumentNumber unchanged.
		int li_DeliveryDocketNumber = 0;

		if (mi_LoadedDocument != aI_Number.intValue())
		{
			try
			{
				li_DeliveryDocketNumber = DeliveryDocketHeader.createDeliveryDocketFromSalesOrder (aI_Number, SystemInfo.OPERATOR_LOGGED_IN);
			}			
			catch (DCException dce)
			{
				JOptionPane.showMessageDialog (this, "Error converting Sales Order to Delivery Docket.\n" + dce.getOriginalDescription());
				mb_PhaseOneFailed = true;
				return;
			}
			// Must be set before displayGeneralDeliveryDocketDetails, which reads the header keyed
			// on mi_DocumentNumber.
			mi_DocumentNumber = li_DeliveryDocketNumber;
			displayGeneralDeliveryDocketDetails ();
			mi_LoadedDocument = mi_DocumentNumber;
		}
		
		DeliveryDocketDetail obj_Detail = new DeliveryDocketDetail ();
		
		try
		{
			// Runs even when no conversion happened, so coming back here replaces any unsaved
			// edits with the stored lines.
			mobj_DetailVector = obj_Detail.LoadPricingItemStruct(mi_LoadedDocument, SystemInfo.DEPOT_LOGGED_IN);
			mi_OriginalRowCount = mobj_DetailVector.size();		
	    	setPricingDetailTableData();
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog (this, "Cannot Load the Delivery Docket Details  " + e.getMessage());
		}
	}

	/***************************************************************************
	 * cmdNextAction Performed - Add any special handling the user requires for
	 * each stage/phase of the wizard.
	 */	
	private void cmdNextActionPerformed(ActionEvent evt)
	{
		// Next has three paths. An externally loaded docket just advances. A selected sales order
		// row goes through runNextAction, which converts it in phase one. With no selection, phase
		// one offers a blank docket and later phases simply advance.
		if (mb_ExternallyLoaded)
		{
			mi_Phase++;
			setFormAccToPhase();				
		}
		else if (tblSalesOrders.getSelectedRowCount() > 0)
		{
			runNextAction();			
		}
		else
		{
			if (mi_Phase == 1)
			{
				handleCreateNewDD ();
			}
			else
			{
				runNextAction();	
			}
		}
	}
	
	
	/***************************************************************************
	 * Offer to create a blank delivery docket for the customer entered when
	 * no sales order has been selected.
	 */
	private void handleCreateNewDD ()
	{
		// Asks for confirmation and checks that the typed customer exists at the logged-in depot.
		// It then inserts an empty docket header for that customer and moves to phase two with the
		// docket loaded. No leaves everything as it was.
		int answer = -1;

		answer = JOptionPane.showConfirmDialog (this, "No Sales Order selected.\nWould you like to create a new BLANK Delivery Docket?", "", JOptionPane.YES_NO_OPTION);

    	if (answer == JOptionPane.YES_OPTION)
    	{
			// The existence check uses the text as typed; the header stores the upper-cased,
			// trimmed form.
			if (!Customer.exists((short)SystemInfo.DEPOT_LOGGED_IN, txtCustCode.getText()))
			{
				JOptionPane.showMessageDialog(this, "Sorry Customer entered is NOT valid.");
				txtCustCode.setSelectionStart(0);
				txtCustCode.setSelectionEnd(txtCustCode.getText().length());
				txtCustCode.requestFocus();
				return;				
			}

    		String customer = txtCustCode.getText().toUpperCase().trim();
    		txtDateEntered.setText(DCSUtils.getDate());
    		DeliveryDocketHeader ddh = new DeliveryDocketHeader ();

    		ms_CustCode = customer;
    		
    		// nsuk 0 is passed to insert; afterwards the header's nsuk is read back as the new
    		// docket number.
    		ddh.setInteger ("nsuk", 0);
    		ddh.setInteger ("location", SystemInfo.DEPOT_LOGGED_IN);
    		ddh.setString ("cust", customer);
    		ddh.setInteger ("depot", SystemInfo.DEPOT_LOGGED_IN);
    		ddh.setString ("dat", DCSUtils.getDate());
    		ddh.setInteger ("operator", SystemInfo.OPERATOR_LOGGED_IN);
    		ddh.setInteger ("status", 0);    		

    		ddh.setInteger ("site", 0);
    				
			try
	    	{
	    		// On a failed insert, the wizard stays on phase one and mi_DocumentNumber keeps
	    		// its earlier value.
	    		ddh.insert();
	    	}
	    	catch (DCException dce)
	    	{
				JOptionPane.showMessageDialog (this, "Error creating blank Delivery Docket.\n" + dce.getOriginalDescription());
				return;	    		
	    	}
	    	
			mi_DocumentNumber = ddh.getInt("nsuk");
			// Marks the docket as externally loaded, so phase two disables Back and Next skips the
			// sales order table.
			mb_ExternallyLoaded = true;
			// The number passed is a docket number, so the blank-docket helper is used instead of
			// the converting one.
			HandleSOPhaseOneInternals (new Integer(mi_DocumentNumber));
			mi_Phase++;
			setFormAccToPhase();				
    	}
	}

	private void txtCustCodeKeyPressed(KeyEvent evt)
	{//GEN-FIRST:event_txtCustCodeKeyPressed
	}//GEN-LAST:event_txtCustCodeKeyPressed

	private void cmdSearchCustomerActionPerformed(ActionEvent evt)
	{
		// Opens the customer search dialog with a new JFrame as owner. On RET_OK, its customer
		// code becomes both ms_CustCode and the field text; any other result leaves them alone.
		frmCustomerSearch obj_CustSearch = new frmCustomerSearch(new JFrame(),true);
		obj_CustSearch.setLocationRelativeTo (this);
		obj_CustSearch.setVisible (true);

		if (obj_CustSearch.getReturnStatus() == frmCustomerSearch.RET_OK)
		{
			Customer obj_Cust = new Customer ();
			obj_Cust = obj_CustSearch.getCustomer();
			ms_CustCode = obj_Cust.getCod();		
			txtCustCode.setText(ms_CustCode);
			obj_Cust = null;
		}
	}

	/**
	 * Load the sales order whose number was entered.
	 */
	private void getSalesOrder ()
	{
		// At this point mi_DocumentNumber holds the sales order number. The caller restores the
		// previous value afterwards, and HandlePhaseOneInternals sets the new docket number.
		String ls_SQL = "SELECT * FROM so_head WHERE nsuk = " + mi_DocumentNumber;
		// An error shows the message and keeps the previous model in the table.
		try
		{
			mtbl_SOHeaders = SalesOrderHeader.getSalesOrderHeaderTableModel(ls_SQL);
			tblSalesOrders.setModel(mtbl_SOHeaders);
			columnAlignSalesOrders ();		
		}
		catch (DCException dce)
		{
			JOptionPane.showMessageDialog (this, dce.getMessage());
		}			
		
		// One row means the number was found. Column 4's shadow value gives the customer code, and
		// getCustomer loads that customer's sales discount. Otherwise the code is cleared.
		if (tblSalesOrders.getRowCount() == 1)
		{
			ms_CustCode = (String) mtbl_SOHeaders.getShadowValueAt (0,4);
			getCustomer();
		}
		else
		{
			ms_CustCode = "";
		}
	}

	/**
	 * Show the header details of the loaded delivery docket.
	 */
	private void displayGeneralDeliveryDocketDetails ()
	{
		// Keyed on depot and mi_DocumentNumber, so that field must already hold the docket number.
		// Fills the customer reference, entered date and memo from the stored header, using empty
		// text or today's date when getColumn returns null.
		HashMap lhm_Key = new HashMap ();
    	lhm_Key.put ("location", new Integer(SystemInfo.DEPOT_LOGGED_IN));
    	lhm_Key.put ("nsuk", new Integer(mi_DocumentNumber));
    	
		try
		{
			DeliveryDocketHeader obj_DDHeader =  new DeliveryDocketHeader(lhm_Key);

			if (obj_DDHeader.getColumn ("order_no") != null)
			{
				txtCustomerRef.setText(obj_DDHeader.getString("order_no"));
			}
			else
			{
				txtCustomerRef.setText("");	
			}

			if (obj_DDHeader.getColumn ("date") != null)
			{
				txtDateEntered.setText (setDateFormat (obj_DDHeader.getDate("dat")));
			}
			else
			{
				txtDateEntered.setText (DCSUtils.getDate());
			}

			if (obj_DDHeader.getColumn ("memo") != null)
			{
				EditorPaneMemo.setText(obj_DDHeader.getString("memo").trim());
			}				
			else
			{
				EditorPaneMemo.setText("");	
			}

	    	obj_DDHeader = null;
		}
    	catch (DCException dce)
		{	
			// Error 5 is reported as a docket that could not be loaded; any other error shows its
			// description. Either way, the fields keep their previous text.
			if (dce.getErrorNumber() == 5)
			{
				JOptionPane.showMessageDialog (this, "Delivery Docket could not be Loaded.");
			}
			else
			{
				JOptionPane.showMessageDialog (this, dce.getDescription());
			}
		}
		lhm_Key = null;
	}


	/***************************************************************************
	 * getCustomer - Get the customer entered
	 */
	private void getCustomer()
	{
	   	// Looks up the customer by code and depot. A missing customer shows a message and moves
	   	// focus to the customer field, and md_SalesDiscount keeps its previous value.
	   	HashMap  lhm_Key = new HashMap ();
	    lhm_Key.put ("cod", ms_CustCode);
		Integer lI_Depot = new Integer (SystemInfo.DEPOT_LOGGED_IN);
		
		lhm_Key.put ("depot", lI_Depot);
		
    	try
    	{
    		Customer obj_Cust = Customer.findbyPK(lhm_Key);	
			if (obj_Cust.getSalesDisc() != null)
			{
				md_SalesDiscount = obj_Cust.getSalesDisc().doubleValue();
			}
	        obj_Cust = null;
	        
		}
		catch (JDataNotFoundException dce)
	    {
	    	JOptionPane.showMessageDialog (this, "No Customer Found");
	    	txtCustCode.requestFocus();    	    			    		
	    }
	}


	/***************************************************************************
	 * loadOperators - Return details to the screen and to the programatic user.
	 */
	private void loadOperators()
	{
		// Fills the Created By combo and preselects the logged-in operator, falling back to "--
		// Anybody" at index 0 when that operator is not listed. For example, if the logged-in
		// operator's shadow 7 sits at index 3, index 3 is selected and Search filters on operator
		// = 7.
		boolean lbFound = false;

        mcbo_Operator = Operator.getCBMpk();
        mcbo_Operator.insertElementAt("-- Anybody", new Integer(-1), 0);

		cboCreatedBy.setModel(mcbo_Operator);
		
		int liLoggedOn = SystemInfo.OPERATOR_LOGGED_IN;		
		for (int liCnt = 0; liCnt < mcbo_Operator.getSize(); liCnt++)
		{
			Number liItem = (Number) mcbo_Operator.getShadowElementAt (liCnt);
			if (liItem != null && liItem.intValue() == liLoggedOn)
			{
				cboCreatedBy.setSelectedIndex (liCnt);
				// Setting the counter to the size ends the loop after the first match.
				liCnt = mcbo_Operator.getSize();
				lbFound = true;
			}		
		}
		if (!lbFound)
		{
			cboCreatedBy.setSelectedIndex (0);
		}		
	}
	
	
	/***************************************************************************
	 * LoadPrinters - Setup the printers combo on screen.
	 */
	private void loadPrinters()
	{
    	// Filled once, in the constructor; Finish refuses to save when the model is empty.
    	mcbo_Printer = Prynter.getComboModel();
        cboPrinter.setModel(mcbo_Printer);
	}


	/***************************************************************************
	 * setPricingDetailTableData - Populate the table with the arraylist.
	 */	
	private void setPricingDetailTableData()
	{
    	// One array is reused for every row. DefaultTableModel.addRow copies its values into a new
    	// row vector, so later writes do not alter earlier rows.
    	Object[] arrQuoteDetail = new Object[10];
		// Clears all rows first, so the table mirrors the list exactly and in list order.
		defModelQuoteDetail.setRowCount(0);
		
		for (int i = 0; i < mobj_DetailVector.size(); i++)
		{
			PricingItemStruct obj_QDList = new PricingItemStruct();
			obj_QDList = (PricingItemStruct)mobj_DetailVector.get(i);
			
			arrQuoteDetail[0] = obj_QDList.getPLU();
			arrQuoteDetail[1] = obj_QDList.getPLUDescription();
			Double lD_Qty = new Double (obj_QDList.getQty());
			arrQuoteDetail[2] = lD_Qty;
			arrQuoteDetail[3] = obj_QDList.getStockUnit().trim();

			// Unit cost, markup and unit sell are shown per unit, rounded half-up to 2 places.
			// Margin and total excluding VAT are multiplied by quantity first. For example,
			// quantity 3 with a discounted unit price of 4.50 shows 13.50 as total excluding VAT.
			BigDecimal lBD_Value = new BigDecimal(obj_QDList.getCostPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
			arrQuoteDetail[4] = lBD_Value;
			
			lBD_Value = new BigDecimal(obj_QDList.getMarkupPercent()).setScale(2,BigDecimal.ROUND_HALF_UP);
			arrQuoteDetail[5] = lBD_Value;
			
			lBD_Value = new BigDecimal(obj_QDList.getMargin() * lD_Qty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
			arrQuoteDetail[6] = lBD_Value;
			
			lBD_Value = new BigDecimal(obj_QDList.getSellingPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
			arrQuoteDetail[7] = lBD_Value;
			
			// Total excluding VAT uses the discounted unit price, not the unit sell shown in
			// column 7.
			lBD_Value = new BigDecimal(obj_QDList.getDiscountSellPrice() * lD_Qty.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
			arrQuoteDetail[8] = lBD_Value;

			lBD_Value = new BigDecimal(obj_QDList.getDisplayTotalSellPriceIncVat()).setScale(2,BigDecimal.ROUND_HALF_UP);
			arrQuoteDetail[9] = lBD_Value;
			
			defModelQuoteDetail.addRow(arrQuoteDetail);
		}
		// Totals come after the rows, so the cached md_ totals used by the Enter handlers match
		// what is shown; the VAT table is refreshed last.
		setTotalDocumentInfo();		
		columnAlignPricingDetail ();
		refreshVatBreakdown();
	}

	/***************************************************************************
	 * refreshVatBreakdown - Rebuild the quick vat breakdown and return the items 
	 * to the table.
	 */	
	private void refreshVatBreakdown ()
	{
		// Rebuilds the VAT analysis from scratch: each line adds its discounted unit price times
		// quantity under its VAT code. A line whose add fails is reported and skipped, and the
		// rest still count. For example, lines of 3 × 4.50 and 2 × 10.00 with the same code add
		// 13.50 and 20.00 under that code.
		PricingItemStruct lobj_QuoteDetail = null;

		mobj_VatBreakdown.emptyTable();
		
		for (int li_Cnt = 0; li_Cnt < mobj_DetailVector.size(); li_Cnt++)
		{
			lobj_QuoteDetail = (PricingItemStruct)mobj_DetailVector.get (li_Cnt);
			
			try
			{
				mobj_VatBreakdown.addItem (lobj_QuoteDetail.getVatCode(), lobj_QuoteDetail.getDiscountSellPrice() * lobj_QuoteDetail.getQty());		
			}
			catch (DCException dce)
			{
				JOptionPane.showMessageDialog (this, dce.getDescription());
			}
		}		
		
		// The breakdown hands back a table model that replaces the current one, so the column
		// renderers are set again.
		tblVatDetail.setModel (mobj_VatBreakdown.getTableModel());
		columnAlignVatDetail ();
	}


	/**
	 * Sums the lines into the totals panel and caches the figures. Each line's cost, sell, VAT,
	 * discount and discounted sell are multiplied by quantity and rounded half-up to 4 places
	 * before being added.
	 */
	private void setTotalDocumentInfo()
	{
		BigDecimal lBD_CostPrice = new BigDecimal ("0.00");
		BigDecimal lBD_MarkupPercent = new BigDecimal ("0.00");
		BigDecimal lBD_Margin = new BigDecimal ("0.00");
		BigDecimal lBD_SPExVat = new BigDecimal ("0.00");
		BigDecimal lBD_Discount = new BigDecimal ("0.00");
		BigDecimal lBD_DiscSPExVat = new BigDecimal ("0.00");
		BigDecimal lBD_VatValue = new BigDecimal ("0.00");
		BigDecimal lBD_SPIncVat = new BigDecimal ("0.00");
		
		for (int i = 0; i < mobj_DetailVector.size(); i++)
		{
			PricingItemStruct obj_QDList = new PricingItemStruct();
			obj_QDList = (PricingItemStruct)mobj_DetailVector.get(i);
			Double lD_Qty = new Double (obj_QDList.getQty());
			
			double ld_CostPrice = new BigDecimal (obj_QDList.getCostPrice() * lD_Qty.doubleValue()).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
			// Running cost and discount keep 4 places, while running SP excluding VAT and
			// discounted SP excluding VAT are rounded to 2 places on every addition.
			lBD_CostPrice = new BigDecimal (lBD_CostPrice.doubleValue() + ld_CostPrice).setScale(4,BigDecimal.ROUND_HALF_UP);
			
			double ld_SPExVat = new BigDecimal (obj_QDList.getSellingPrice() * lD_Qty.doubleValue()).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
			lBD_SPExVat = new BigDecimal (lBD_SPExVat.doubleValue() + ld_SPExVat).setScale(2,BigDecimal.ROUND_HALF_UP);

			BigDecimal ld_VatValue = new BigDecimal (obj_QDList.getVatValue() * lD_Qty.doubleValue()).setScale(4,BigDecimal.ROUND_HALF_UP);
			// VAT is summed as exact BigDecimal additions of the 4-place line values.
			lBD_VatValue = lBD_VatValue.add (ld_VatValue);
			
			double ld_DiscountValue = new BigDecimal (obj_QDList.getDiscValue() * lD_Qty.doubleValue()).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
			lBD_Discount = new BigDecimal (lBD_Discount.doubleValue() + ld_DiscountValue).setScale(4,BigDecimal.ROUND_HALF_UP);

			double ld_DiscSPExVat = new BigDecimal (obj_QDList.getDiscountSellPrice() * lD_Qty.doubleValue()).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();			
			lBD_DiscSPExVat = new BigDecimal (lBD_DiscSPExVat.doubleValue() + ld_DiscSPExVat).setScale(2,BigDecimal.ROUND_HALF_UP);

			// Recomputed on every pass from the running sums, so after the last line it equals
			// discounted SP excluding VAT plus VAT.
			lBD_SPIncVat = new BigDecimal (lBD_DiscSPExVat.doubleValue() + lBD_VatValue.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		}

		// Margin compares the undiscounted sell total with cost: 100.00 sell and 80.00 cost give
		// 20.00.
		lBD_Margin = new BigDecimal( lBD_SPExVat.doubleValue() - lBD_CostPrice.doubleValue()).setScale(4,BigDecimal.ROUND_HALF_UP);

		// With lines present, markup is margin over cost times 100, so the example above gives
		// 25.00, and a cost of zero or less shows 100. An empty list keeps 0.00.
		if (mobj_DetailVector.size() > 0)
		{
			if (lBD_CostPrice.doubleValue() > 0)
			{
				lBD_MarkupPercent = new BigDecimal ((lBD_Margin.doubleValue() /  lBD_CostPrice.doubleValue()) * 100).setScale(4,BigDecimal.ROUND_HALF_UP);				
			}
			else
			{
				lBD_MarkupPercent = new BigDecimal (100).setScale(4,BigDecimal.ROUND_HALF_UP);					
			}
		}

		// Cached before the display rounding below, keeping the places reached in the loop. The
		// Enter handlers pass these to QuotationHeader as the current totals.
		md_DocumentMarkup = lBD_MarkupPercent.doubleValue();
		md_DocumentMargin = lBD_Margin.doubleValue();
		md_DocumentSPExVat = lBD_SPExVat.doubleValue();
		md_DocumentDiscount = lBD_Discount.doubleValue();
		md_DocumentSPIncVat = lBD_SPIncVat.doubleValue();
		
		// Every displayed figure is rounded half-up to 2 places, so 25.0000 shows as 25.00.
		lBD_Margin = new BigDecimal( lBD_Margin.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		lBD_MarkupPercent = new BigDecimal(lBD_MarkupPercent.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		lBD_CostPrice = new BigDecimal(lBD_CostPrice.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		lBD_SPExVat = new BigDecimal(lBD_SPExVat.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		lBD_VatValue = new BigDecimal(lBD_VatValue.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		lBD_Discount = new BigDecimal(lBD_Discount.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		lBD_DiscSPExVat = new BigDecimal(lBD_DiscSPExVat.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		lBD_SPIncVat = new BigDecimal(lBD_SPIncVat.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_UP);

		// The Enter handlers parse these strings back with new BigDecimal, so the fields must hold
		// plain numbers.
		txtTotalCostPrice.setText (lBD_CostPrice.toString());		
		txtTotalMarkupPercent.setText (lBD_MarkupPercent.toString());
		txtTotalMargin.setText (lBD_Margin.toString());				
		txtTotalSPExVat.setText (lBD_SPExVat.toString());
		txtTotalDiscount.setText (lBD_Discount.toString());
		txtTotalDiscSPExVat.setText (lBD_DiscSPExVat.toString());
		txtTotalVatValue.setText (lBD_VatValue.toString());
		txtTotalSPIncVat.setText (lBD_SPIncVat.toString());

		lBD_CostPrice = null;
		lBD_MarkupPercent = null;
		lBD_Margin = null;
		lBD_SPExVat = null;
		lBD_DiscSPExVat = null;
		lBD_VatValue = null;
		lBD_SPIncVat = null;
	}// End of setTotalDocumentInfo
	
	/**
	 * Components created in initComponents. PanelOne, PanelTwo and PanelThree are the wizard pages
	 * that setFormAccToPhase switches between.
	 */
	private JEditorPane EditorPaneMemo;
	private JPanel PanelOne;
	private JPanel PanelThree;
	private JPanel PanelTwo;
	private ButtonGroup bgp_Closed;
	private ButtonGroup bgp_Entered;
	private ButtonGroup bgp_Promised;
	private JComboBox cboCreatedBy;
	private JComboBox cboPrinter;
	private JComboBox cboStatus;
	private JButton cmdAddQuotRow;
	private JButton cmdBack;
	private JButton cmdCancel;
	private JButton cmdClearDateEntered;
	private JButton cmdClearSearchDateClosed;
	private JButton cmdClearSearchDateEntered;
	private JButton cmdClearSearchDatePromised;
	private JButton cmdDateEntered;
	private JButton cmdDeleteQuotRow;
	private JButton cmdEditQuotRow;
	private JButton cmdFinished;
	private JButton cmdNext;
	private JButton cmdSearchByDates;
	private JButton cmdSearchCustomer;
	private JButton cmdSearchDateClosed;
	private JButton cmdSearchDateEntered;
	private JButton cmdSearchDatePromised;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel2;
	private JLabel lblAfter;
	private JLabel lblBefore;
	private JLabel lblCreatedBy;
	private JLabel lblCustomer;
	private JLabel lblCustomerRef;
	private JLabel lblOn;
	private JLabel lblSrchClosed;
	private JLabel lblSrchEntered;
	private JLabel lblSrchPromised;
	private JLabel lblStatus;
	private JLabel lbl_Entered;
	private JLabel lbl_PageName;
	private JPanel pnl_DateDetails;
	private JPanel pnl_Dates;
	private JPanel pnl_Description;
	private JScrollPane pnl_DetailLines;
	private JPanel pnl_Navigation;
	private JPanel pnl_Note;
	private JPanel pnl_PageName;
	private JPanel pnl_Printer;
	private JPanel pnl_SalesOrderNumber;
	private JScrollPane pnl_VatAnalysis;
	private JRadioButton radClosedAfter;
	private JRadioButton radClosedBefore;
	private JRadioButton radClosedOn;
	private JRadioButton radEnteredAfter;
	private JRadioButton radEnteredBefore;
	private JRadioButton radEnteredOn;
	private JRadioButton radPromisedAfter;
	private JRadioButton radPromisedBefore;
	private JRadioButton radPromisedOn;
	private JScrollPane srl_SalesOrders;
	/**
	 * Detail lines table; its model is held in defModelQuoteDetail and is never replaced.
	 */
	private JTable tblQuotationDetail;
	private JTable tblSalesOrders;
	private JTable tblVatDetail;
	private JTextField txtCustCode;
	private JTextField txtCustomerRef;
	private JTextField txtDateEntered;
	private JTextField txtSalesOrderNumber;
	private JTextField txtSearchDateClosed;
	private JTextField txtSearchDateEntered;
	private JTextField txtSearchDatePromised;
	/**
	 * Totals panel fields, written by setTotalDocumentInfo after each rebuild; the editable ones
	 * are read back by their Enter handlers.
	 */
	private JTextField txtTotalCostPrice;
	private JTextField txtTotalDiscPercent;
	private JTextField txtTotalDiscSPExVat;
	private JTextField txtTotalDiscount;
	private JTextField txtTotalMargin;
	private JTextField txtTotalMarkupPercent;
	private JTextField txtTotalSPExVat;
	private JTextField txtTotalSPIncVat;
	private JTextField txtTotalVatValue;
	// End of variables declaration//GEN-END:variables	
};
