/*
 * Builds a list of stock adjustment lines for one location and date, then posts them together.
 * Picking a product in the search bean calls handleProductTypeChanged, which loads that product's
 * stock figures for the selected depot into read-only fields. The user then types a quantity that
 * is either a change or a target. Add appends a new StkAdjWebDetail to the list owned by
 * mobj_StkAdjust, and Save overwrites the entry chosen by right-clicking the table, whose index is
 * kept in mi_SARowIndex. After every change DisplaySATableDetails rebuilds the table from that
 * list, enables processing and locks the depot combo while any line exists. Processing checks the
 * date, shows a report preview built from the table model, calls UpdateComplete and clears the
 * page when it succeeds.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The constructor is private, so instances come from newIFrame, which first asks reuseFrame for a
 * frame registered under PAGENAME.
 */
public class jifStockAdjust extends DCSInternalFrame {

	/**
	 * One key serves both getStringKey and the reuseFrame lookup in newIFrame, so an open frame is
	 * found under the same name it reports.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.stock.jifStockAdjust";

	/**
	 * Model of tbl_StkAdjust, fetched in initDisplayTable. DisplaySATableDetails empties and
	 * refills it from the adjustment list, and printPreview hands it to the report, so the preview
	 * shows exactly the rows on screen.
	 */
	protected DefaultTableModel dtm;
	/**
	 * Index into StockAdjWebDetailList of the line loaded for editing. LoadSAItem sets it from the
	 * selected table row, which matches the list index because DisplaySATableDetails adds rows in
	 * list order. ClearSANewItemDetails resets it to -1, and UpdateItem and DeleteItem read it.
	 */
	private int mi_SARowIndex;
	/**
	 * True while initStockAdjustment and clearOnScreenDetails are writing field values, false at
	 * all other times.
	 */
	private boolean mbLoadingDetails = true;



	/* (non-Javadoc)
	 * @see ie.galrirel.common.DCSInternalFrame#getStringKey()
	 */
	public String getStringKey(){
		return PAGENAME;
	}
	/* (non-Javadoc)
	 * @see ie.galrirel.common.DCSInternalFrame#getMenuName()
	 */
	public String getMenuName() {
		// Caption this frame reports as its menu entry.
		return "Stock Adjustment";
	}	



	/**
	 * Header of the adjustment being entered (depot, operator, date, reference) plus the list of
	 * detail lines that ProcessSAPage posts.
	 */
	public StockAdjustment mobj_StkAdjust;
	/**
	 * Depot combo model from Depot.getCBM. getSelectedShadow returns the selected Depot, whose
	 * code is used for the stock lookup and for posting.
	 */
	private DCSComboBoxModel thisDepotCBM;
    
    /** Creates new form jifStockAdjust */
    private jifStockAdjust() {
        // The widgets must exist before initStockAdjustment sets the combo model, date and button
        // visibility, so this call has to come first.
        initComponents();        
        initStockAdjustment();
        // Links the description bean to the product search bean so that choosing a product fills
        // in its description.
        beanProductDescription.attachTo(beanProductType);
    }
    
	/**
	 * A frame returned by reuseFrame is handed back as it is, with its list and fields untouched,
	 * and the constructor runs only when none is found.
	 */
	public static jifStockAdjust newIFrame() {    	
			jifStockAdjust ifrm = (jifStockAdjust)reuseFrame(PAGENAME);
			if (ifrm == null){
				return new jifStockAdjust();
			}else{
				return ifrm;
			}
		}


    /**
     * Resets the header to the logged-in depot and operator and today's date, empties the table
     * and puts the buttons into add mode.
     */
    private void initStockAdjustment(){	
        mobj_StkAdjust = new StockAdjustment();
        
        mbLoadingDetails = true;
        // Processing stays off until DisplaySATableDetails finds at least one row in the table.
        but_SAProcessAll.setEnabled(false);
        
        thisDepotCBM = ie.galrirel.accounts.common.Depot.getCBM();
        cbo_Depot.setModel(thisDepotCBM);
        // Selects the logged-in depot in the combo by looking up its Depot record by primary key.
        // The id is narrowed to short to build that key.
        thisDepotCBM.setSelectedViaShadow(Depot.findbyPK(new Short((short)SystemInfo.DEPOT_LOGGED_IN)));  
                
        //set screen details to display information of work in progress
        mobj_StkAdjust.setDepot(SystemInfo.DEPOT_LOGGED_IN);
        // The operator and date are set once here and again after a page is cleared. The date
        // field shows whatever string getDateReceived returns.
        mobj_StkAdjust.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
        mobj_StkAdjust.setDateReceived(ie.galrirel.common.DCSUtils.getDate());
        txt_SADate.setText(mobj_StkAdjust.getDateReceived());        
        initDisplayTable();
        // Save, Cancel and Delete apply only to a line loaded through LoadSAItem, so they start
        // hidden and ClearSANewItemDetails hides them again.
        but_SAUpdate.setVisible(false);
        but_SACancel.setVisible(false);
        but_SADelete.setVisible(false);
        mbLoadingDetails = false;
    }
    
	/**
	 * Setup the display table
	 *
	 */
	private void initDisplayTable(){
		// Uses the model that initComponents installed. setNumRows(0) drops every row, which is
		// how ClearSADetails empties the table.
		dtm = (DefaultTableModel) tbl_StkAdjust.getModel();
		dtm.setNumRows(0);
		
		TableColumn column = null;			
		
		// PLU and the three quantity columns are capped in width, so extra width goes to the
		// description column, which only has a preferred width.
		column = tbl_StkAdjust.getColumnModel().getColumn(0);
		column.setPreferredWidth(75);
		column.setMaxWidth(  75);
			
		column = tbl_StkAdjust.getColumnModel().getColumn(1);
		column.setPreferredWidth(300);
		
		column = tbl_StkAdjust.getColumnModel().getColumn(2);
		column.setPreferredWidth(90);
		column.setMaxWidth(  90);
		
		column = tbl_StkAdjust.getColumnModel().getColumn(3);
		column.setPreferredWidth(90);
		column.setMaxWidth(  90);		
		
		column = tbl_StkAdjust.getColumnModel().getColumn(4);
		column.setPreferredWidth(90);
		column.setMaxWidth(  90);	
		
		column = null;			
	}

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {
    
    	// Builds the whole form on GridBagLayout. Top to bottom the content pane holds the
    	// date/location bar in row 0, the adjustment table in row 1, the detail editor in row 2
    	// and the page buttons in row 3.
    	but_Options = new ButtonGroup();
    	jPanel11 = new JPanel();
    	lbl_Date1 = new JLabel();
    	txt_SADate = new JTextField();
    	but_DatePick = new JButton();
    	lbl_Depot = new JLabel();
    	cbo_Depot = new JComboBox();
    	jPanel21 = new JPanel();
    	pnlProduct = new JPanel();
    	lbl_QtyChange = new JLabel();
    	txt_SAQtyChange = new JTextField();
    	lbl_PLU1 = new JLabel();
    	panelSellPriceIncludingVat = new JPanel();
    	lbl_SellPrice = new JLabel();
    	txt_SellPrice = new JTextField();
    	beanProductType = new beanProductTypeSearch();
    	beanProductDescription = new beanDescription();
    	panelQtys = new JPanel();
    	txtQtyPhysical = new JTextField();
    	lblAllocated = new JLabel();
    	txtQtyAllocated = new JTextField();
    	lblOnOrder = new JLabel();
    	txtQtyOnOrder = new JTextField();
    	txtQtyOnHire = new JTextField();
    	lblUnInspected = new JLabel();
    	txtQtyUnInspected = new JTextField();
    	lblOnCustOrder = new JLabel();
    	txtQtyOnCustOrder = new JTextField();
    	txtQtyFree = new JTextField();
    	lblQtyPhysical = new JLabel();
    	lblQtyFree = new JLabel();
    	panelRadioButtons = new JPanel();
    	rad_SetToQuantity = new JRadioButton();
    	rad_ChangeByQty = new JRadioButton();
    	lblOnContract = new JLabel();
    	pnlControls = new JPanel();
    	but_SAUpdate = new JButton();
    	but_SAAddToList = new JButton();
    	but_SACancel = new JButton();
    	but_SADelete = new JButton();
    	jPanel1 = new JPanel();
    	jScrollPane11 = new JScrollPane();
    	tbl_StkAdjust = new JTable();
    	jPanel6 = new JPanel();
    	but_SAClearAll = new JButton();
    	but_SAProcessAll = new JButton();
    	but_Close = new JButton();

    	getContentPane().setLayout(new GridBagLayout());

    	setClosable(true);
    	setIconifiable(true);
    	setMaximizable(true);
    	setResizable(true);
    	setTitle("Stock Adjustment (Data Entry)");
    	setPreferredSize(new Dimension(782, 519));
    	jPanel11.setLayout(new GridBagLayout());

    	lbl_Date1.setFont(new Font("Dialog", 0, 11));
    	lbl_Date1.setText("Date");
    	GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.ipady = 4;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
    	jPanel11.add(lbl_Date1, gridBagConstraints1);

    	txt_SADate.setBackground(new Color(255, 255, 204));
    	// The date field is read-only, so new dates arrive through the picker button. Its
    	// focus-lost handler still checks the text before copying it to the header.
    	txt_SADate.setEditable(false);
    	txt_SADate.setFont(new Font("Dialog", 0, 11));
    	txt_SADate.setToolTipText("Adjustment Date");
    	txt_SADate.setMinimumSize(new Dimension(80, 20));
    	txt_SADate.setPreferredSize(new Dimension(80, 20));
    	txt_SADate.addFocusListener(new FocusAdapter() {
    		public void focusLost(FocusEvent evt) {
    			txt_SADateFocusLost(evt);
    		}
    	});

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.weighty = 0.4;
    	jPanel11.add(txt_SADate, gridBagConstraints1);

    	but_DatePick.setFont(new Font("Dialog", 0, 11));
    	but_DatePick.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
    	but_DatePick.setToolTipText("Date Picker");
    	but_DatePick.setAlignmentY(0F);
    	but_DatePick.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    	but_DatePick.setMargin(new Insets(0, 0, 0, 0));
    	// The picker opens on mouse press rather than through an action listener, so keyboard
    	// activation of this button does not open it.
    	but_DatePick.addMouseListener(new MouseAdapter() {
    		public void mousePressed(MouseEvent evt) {
    			but_DatePickMousePressed(evt);
    		}
    	});

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 2;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.ipadx = -1;
    	gridBagConstraints1.ipady = -6;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	jPanel11.add(but_DatePick, gridBagConstraints1);

    	lbl_Depot.setFont(new Font("Dialog", 0, 11));
    	lbl_Depot.setText("Location");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 3;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.anchor = GridBagConstraints.EAST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
    	jPanel11.add(lbl_Depot, gridBagConstraints1);

    	cbo_Depot.setFont(new Font("Dialog", 0, 11));
    	cbo_Depot.setMinimumSize(new Dimension(50, 20));
    	cbo_Depot.setPreferredSize(new Dimension(50, 20));
    	// The handler this calls is empty, so changing depot does not refresh quantities already
    	// shown for a product.
    	cbo_Depot.addItemListener(new ItemListener() {
    		public void itemStateChanged(ItemEvent evt) {
    			cbo_DepotItemStateChanged(evt);
    		}
    	});

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 4;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.ipadx = 90;
    	gridBagConstraints1.anchor = GridBagConstraints.EAST;
    	gridBagConstraints1.weighty = 0.4;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
    	jPanel11.add(cbo_Depot, gridBagConstraints1);

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.fill = GridBagConstraints.BOTH;
    	gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    	// Shares column 1 with every other section of the content pane, and fill BOTH stretches it
    	// to that column's width.
    	getContentPane().add(jPanel11, gridBagConstraints1);

    	jPanel21.setLayout(new GridBagLayout());

    	jPanel21.setBorder(BorderFactory.createTitledBorder(null, "Detail", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 11)));
    	jPanel21.setMinimumSize(new Dimension(380, 220));
    	jPanel21.setPreferredSize(new Dimension(380, 220));
    	pnlProduct.setLayout(new GridBagLayout());

    	pnlProduct.setMinimumSize(new Dimension(400, 140));
    	pnlProduct.setPreferredSize(new Dimension(400, 140));
    	lbl_QtyChange.setFont(new Font("Dialog", 0, 11));
    	lbl_QtyChange.setText("Qty Change (+/-):");
    	lbl_QtyChange.setMinimumSize(new Dimension(120, 20));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 7;
    	gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	pnlProduct.add(lbl_QtyChange, gridBagConstraints1);

    	txt_SAQtyChange.setFont(new Font("Dialog", 0, 11));
    	txt_SAQtyChange.setToolTipText("Quantity to Incease / Decrease by");
    	txt_SAQtyChange.setMinimumSize(new Dimension(70, 20));
    	txt_SAQtyChange.setPreferredSize(new Dimension(70, 20));
    	// Pressing Enter in the quantity field only moves focus to Add. A second Enter then adds
    	// the line through that button's key handler.
    	txt_SAQtyChange.addKeyListener(new KeyAdapter() {
    		public void keyPressed(KeyEvent evt) {
    			txt_SAQtyChangeKeyPressed(evt);
    		}
    	});

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 7;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	pnlProduct.add(txt_SAQtyChange, gridBagConstraints1);

    	lbl_PLU1.setFont(new Font("Dialog", 0, 11));
    	lbl_PLU1.setText("Code");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	pnlProduct.add(lbl_PLU1, gridBagConstraints1);

    	panelSellPriceIncludingVat.setLayout(new GridBagLayout());

    	lbl_SellPrice.setFont(new Font("Dialog", 0, 11));
    	lbl_SellPrice.setText("Sell Price");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelSellPriceIncludingVat.add(lbl_SellPrice, gridBagConstraints1);

    	txt_SellPrice.setBackground(new Color(255, 255, 204));
    	txt_SellPrice.setEditable(false);
    	txt_SellPrice.setHorizontalAlignment(SwingConstants.RIGHT);
    	txt_SellPrice.setMinimumSize(new Dimension(80, 21));
    	txt_SellPrice.setPreferredSize(new Dimension(80, 21));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.anchor = GridBagConstraints.EAST;
    	gridBagConstraints1.weightx = 1.0;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelSellPriceIncludingVat.add(txt_SellPrice, gridBagConstraints1);

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 3;
    	gridBagConstraints1.gridy = 4;
    	gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
    	gridBagConstraints1.insets = new Insets(0, 15, 0, 5);
    	pnlProduct.add(panelSellPriceIncludingVat, gridBagConstraints1);

    	beanProductType.setMinimumSize(new Dimension(180, 24));
    	beanProductType.setPreferredSize(new Dimension(180, 24));
    	// All property changes from the search bean arrive here, and beanProductTypePropertyChange
    	// keeps only the ProductType one.
    	beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
    		public void propertyChange(PropertyChangeEvent evt) {
    			beanProductTypePropertyChange(evt);
    		}
    	});

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.gridwidth = 3;
    	gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
    	pnlProduct.add(beanProductType, gridBagConstraints1);

    	beanProductDescription.setEditable(false);
    	beanProductDescription.setMinimumSize(new Dimension(84, 70));
    	beanProductDescription.setPreferredSize(new Dimension(84, 70));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 1;
    	gridBagConstraints1.gridwidth = 3;
    	gridBagConstraints1.gridheight = 3;
    	gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints1.weightx = 0.7;
    	gridBagConstraints1.insets = new Insets(5, 5, 1, 5);
    	pnlProduct.add(beanProductDescription, gridBagConstraints1);

    	panelQtys.setLayout(new GridBagLayout());

    	txtQtyPhysical.setBackground(new Color(255, 255, 204));
    	txtQtyPhysical.setEditable(false);
    	txtQtyPhysical.setFont(new Font("Dialog", 0, 11));
    	txtQtyPhysical.setHorizontalAlignment(SwingConstants.RIGHT);
    	txtQtyPhysical.setMinimumSize(new Dimension(70, 20));
    	txtQtyPhysical.setPreferredSize(new Dimension(70, 20));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelQtys.add(txtQtyPhysical, gridBagConstraints1);

    	lblAllocated.setText("Allocated");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 2;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 15, 0, 0);
    	panelQtys.add(lblAllocated, gridBagConstraints1);

    	txtQtyAllocated.setBackground(new Color(255, 255, 204));
    	txtQtyAllocated.setEditable(false);
    	txtQtyAllocated.setFont(new Font("Dialog", 0, 11));
    	txtQtyAllocated.setHorizontalAlignment(SwingConstants.RIGHT);
    	txtQtyAllocated.setMinimumSize(new Dimension(70, 20));
    	txtQtyAllocated.setPreferredSize(new Dimension(70, 20));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 3;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelQtys.add(txtQtyAllocated, gridBagConstraints1);

    	lblOnOrder.setText("On Order");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 4;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 15, 0, 0);
    	panelQtys.add(lblOnOrder, gridBagConstraints1);

    	txtQtyOnOrder.setBackground(new Color(255, 255, 204));
    	txtQtyOnOrder.setEditable(false);
    	txtQtyOnOrder.setFont(new Font("Dialog", 0, 11));
    	txtQtyOnOrder.setHorizontalAlignment(SwingConstants.RIGHT);
    	txtQtyOnOrder.setMinimumSize(new Dimension(70, 20));
    	txtQtyOnOrder.setPreferredSize(new Dimension(70, 20));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 5;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelQtys.add(txtQtyOnOrder, gridBagConstraints1);

    	txtQtyOnHire.setBackground(new Color(255, 255, 204));
    	txtQtyOnHire.setEditable(false);
    	txtQtyOnHire.setFont(new Font("Dialog", 0, 11));
    	txtQtyOnHire.setHorizontalAlignment(SwingConstants.RIGHT);
    	txtQtyOnHire.setMinimumSize(new Dimension(70, 20));
    	txtQtyOnHire.setPreferredSize(new Dimension(70, 20));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 1;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelQtys.add(txtQtyOnHire, gridBagConstraints1);

    	lblUnInspected.setText("UnInspected");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 2;
    	gridBagConstraints1.gridy = 1;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 15, 0, 0);
    	panelQtys.add(lblUnInspected, gridBagConstraints1);

    	txtQtyUnInspected.setBackground(new Color(255, 255, 204));
    	txtQtyUnInspected.setEditable(false);
    	txtQtyUnInspected.setFont(new Font("Dialog", 0, 11));
    	txtQtyUnInspected.setHorizontalAlignment(SwingConstants.RIGHT);
    	txtQtyUnInspected.setMinimumSize(new Dimension(70, 20));
    	txtQtyUnInspected.setPreferredSize(new Dimension(70, 20));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 3;
    	gridBagConstraints1.gridy = 1;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelQtys.add(txtQtyUnInspected, gridBagConstraints1);

    	lblOnCustOrder.setText("Cust Order");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 4;
    	gridBagConstraints1.gridy = 1;
    	gridBagConstraints1.insets = new Insets(0, 15, 0, 0);
    	panelQtys.add(lblOnCustOrder, gridBagConstraints1);

    	txtQtyOnCustOrder.setBackground(new Color(255, 255, 204));
    	txtQtyOnCustOrder.setEditable(false);
    	txtQtyOnCustOrder.setFont(new Font("Dialog", 0, 11));
    	txtQtyOnCustOrder.setHorizontalAlignment(SwingConstants.RIGHT);
    	txtQtyOnCustOrder.setMinimumSize(new Dimension(70, 20));
    	txtQtyOnCustOrder.setPreferredSize(new Dimension(70, 20));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 5;
    	gridBagConstraints1.gridy = 1;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelQtys.add(txtQtyOnCustOrder, gridBagConstraints1);

    	txtQtyFree.setBackground(new Color(255, 255, 204));
    	txtQtyFree.setEditable(false);
    	txtQtyFree.setFont(new Font("Dialog", 0, 11));
    	txtQtyFree.setHorizontalAlignment(SwingConstants.RIGHT);
    	txtQtyFree.setMinimumSize(new Dimension(70, 20));
    	txtQtyFree.setPreferredSize(new Dimension(70, 20));
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 2;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelQtys.add(txtQtyFree, gridBagConstraints1);

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 4;
    	gridBagConstraints1.gridwidth = 2;
    	gridBagConstraints1.gridheight = 3;
    	gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
    	pnlProduct.add(panelQtys, gridBagConstraints1);

    	lblQtyPhysical.setText("Physical");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 4;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	pnlProduct.add(lblQtyPhysical, gridBagConstraints1);

    	lblQtyFree.setText("Free");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 6;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	pnlProduct.add(lblQtyFree, gridBagConstraints1);

    	panelRadioButtons.setLayout(new GridBagLayout());

    	// Both radio buttons belong to but_Options, so selecting one clears the other. Change By
    	// Quantity is the default selection.
    	but_Options.add(rad_SetToQuantity);
    	rad_SetToQuantity.setFont(new Font("Dialog", 0, 11));
    	rad_SetToQuantity.setText("Set To Quantity");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 3;
    	gridBagConstraints1.gridy = 7;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelRadioButtons.add(rad_SetToQuantity, gridBagConstraints1);

    	but_Options.add(rad_ChangeByQty);
    	rad_ChangeByQty.setFont(new Font("Dialog", 0, 11));
    	rad_ChangeByQty.setSelected(true);
    	rad_ChangeByQty.setText(" Change By Quantity");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 2;
    	gridBagConstraints1.gridy = 7;
    	gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	panelRadioButtons.add(rad_ChangeByQty, gridBagConstraints1);

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 2;
    	gridBagConstraints1.gridy = 7;
    	gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    	pnlProduct.add(panelRadioButtons, gridBagConstraints1);

    	lblOnContract.setText("On Contract");
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 5;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    	pnlProduct.add(lblOnContract, gridBagConstraints1);

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.fill = GridBagConstraints.BOTH;
    	gridBagConstraints1.anchor = GridBagConstraints.WEST;
    	gridBagConstraints1.weightx = 1.0;
    	gridBagConstraints1.weighty = 1.0;
    	gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    	jPanel21.add(pnlProduct, gridBagConstraints1);

    	pnlControls.setLayout(new GridBagLayout());

    	// Save and Add both sit in cell (0,0) of pnlControls. Only one of them is visible at a
    	// time, because add and edit modes toggle their visibility.
    	but_SAUpdate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
    	but_SAUpdate.setText("Save");
    	but_SAUpdate.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    	but_SAUpdate.setMaximumSize(new Dimension(90, 26));
    	but_SAUpdate.setMinimumSize(new Dimension(90, 26));
    	but_SAUpdate.setPreferredSize(new Dimension(90, 26));
    	but_SAUpdate.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			but_SAUpdateActionPerformed(evt);
    		}
    	});
    	but_SAUpdate.addKeyListener(new KeyAdapter() {
    		public void keyPressed(KeyEvent evt) {
    			but_SAUpdateKeyPressed(evt);
    		}
    		public void keyReleased(KeyEvent evt) {
    			but_SAUpdateKeyReleased(evt);
    		}
    	});

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
    	pnlControls.add(but_SAUpdate, gridBagConstraints1);

    	but_SAAddToList.setFont(new Font("Dialog", 0, 11));
    	but_SAAddToList.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/add.png")));
    	but_SAAddToList.setText("Add");
    	but_SAAddToList.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    	but_SAAddToList.setMaximumSize(new Dimension(90, 26));
    	but_SAAddToList.setMinimumSize(new Dimension(90, 26));
    	but_SAAddToList.setPreferredSize(new Dimension(90, 26));
    	but_SAAddToList.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			but_SAAddToListActionPerformed(evt);
    		}
    	});
    	but_SAAddToList.addKeyListener(new KeyAdapter() {
    		public void keyPressed(KeyEvent evt) {
    			but_SAAddToListKeyPressed(evt);
    		}
    	});

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
    	pnlControls.add(but_SAAddToList, gridBagConstraints1);

    	but_SACancel.setFont(new Font("Dialog", 0, 11));
    	but_SACancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
    	but_SACancel.setText("Cancel");
    	but_SACancel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    	but_SACancel.setMaximumSize(new Dimension(90, 26));
    	but_SACancel.setMinimumSize(new Dimension(90, 26));
    	but_SACancel.setPreferredSize(new Dimension(90, 26));
    	but_SACancel.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			but_SACancelActionPerformed(evt);
    		}
    	});
    	but_SACancel.addKeyListener(new KeyAdapter() {
    		public void keyPressed(KeyEvent evt) {
    			but_SACancelKeyPressed(evt);
    		}
    	});

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 1;
    	gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
    	pnlControls.add(but_SACancel, gridBagConstraints1);

    	but_SADelete.setFont(new Font("Dialog", 0, 11));
    	but_SADelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
    	but_SADelete.setText("Delete");
    	but_SADelete.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    	but_SADelete.setMaximumSize(new Dimension(90, 26));
    	but_SADelete.setMinimumSize(new Dimension(90, 26));
    	but_SADelete.setPreferredSize(new Dimension(90, 26));
    	but_SADelete.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			but_SADeleteActionPerformed(evt);
    		}
    	});
    	but_SADelete.addKeyListener(new KeyAdapter() {
    		public void keyPressed(KeyEvent evt) {
    			but_SADeleteKeyPressed(evt);
    		}
    	});

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 2;
    	gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
    	pnlControls.add(but_SADelete, gridBagConstraints1);

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.fill = GridBagConstraints.BOTH;
    	gridBagConstraints1.anchor = GridBagConstraints.EAST;
    	gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    	jPanel21.add(pnlControls, gridBagConstraints1);

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 2;
    	gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints1.weightx = 1.0;
    	gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    	getContentPane().add(jPanel21, gridBagConstraints1);

    	jPanel1.setLayout(new GridBagLayout());

    	jPanel1.setBorder(BorderFactory.createTitledBorder("Adjustment"));
    	// All five columns report String as their class and refuse editing, so lines change only
    	// through the detail editor after a right-click.
    	tbl_StkAdjust.setModel(new DefaultTableModel(
    		new Object [][]{},
    		new String []{
    			"PLU", "Description", "Qty Before", "Qty Change", "Qty After"
    		}
    	)
    	{
    		Class[] types = new Class []{
    			String.class, String.class, String.class, String.class, String.class
    		};
    		boolean[] canEdit = new boolean []{
    			false, false, false, false, false
    		};

    		public Class getColumnClass(int columnIndex) {
    			return types [columnIndex];
    		}

    		public boolean isCellEditable(int rowIndex, int columnIndex) {
    			return canEdit [columnIndex];
    		}
    	});
    	// Right-clicks on the table start editing a line through tbl_StkAdjustMouseClicked.
    	tbl_StkAdjust.addMouseListener(new MouseAdapter() {
    		public void mouseClicked(MouseEvent evt) {
    			tbl_StkAdjustMouseClicked(evt);
    		}
    	});

    	jScrollPane11.setViewportView(tbl_StkAdjust);
    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.fill = GridBagConstraints.BOTH;
    	gridBagConstraints1.weightx = 1.0;
    	gridBagConstraints1.weighty = 1.0;
    	gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
    	jPanel1.add(jScrollPane11, gridBagConstraints1);

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 1;
    	gridBagConstraints1.fill = GridBagConstraints.BOTH;
    	gridBagConstraints1.weightx = 1.0;
    	gridBagConstraints1.weighty = 1.0;
    	gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    	getContentPane().add(jPanel1, gridBagConstraints1);

    	jPanel6.setLayout(new GridBagLayout());

    	jPanel6.setBorder(BorderFactory.createEtchedBorder());
    	but_SAClearAll.setFont(new Font("Dialog", 0, 11));
    	but_SAClearAll.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/clear_page.png")));
    	but_SAClearAll.setText("Clear Page");
    	but_SAClearAll.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    	but_SAClearAll.setMaximumSize(new Dimension(100, 26));
    	but_SAClearAll.setMinimumSize(new Dimension(100, 26));
    	but_SAClearAll.setPreferredSize(new Dimension(100, 26));
    	but_SAClearAll.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			but_SAClearAllActionPerformed(evt);
    		}
    	});
    	but_SAClearAll.addKeyListener(new KeyAdapter() {
    		public void keyPressed(KeyEvent evt) {
    			but_SAClearAllKeyPressed(evt);
    		}
    	});

    	jPanel6.add(but_SAClearAll, new GridBagConstraints());

    	but_SAProcessAll.setFont(new Font("Dialog", 0, 11));
    	but_SAProcessAll.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
    	but_SAProcessAll.setText("Process Stock Adjustments");
    	but_SAProcessAll.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    	but_SAProcessAll.setMaximumSize(new Dimension(180, 26));
    	but_SAProcessAll.setMinimumSize(new Dimension(180, 26));
    	but_SAProcessAll.setPreferredSize(new Dimension(180, 26));
    	but_SAProcessAll.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			but_SAProcessAllActionPerformed(evt);
    		}
    	});
    	but_SAProcessAll.addKeyListener(new KeyAdapter() {
    		public void keyPressed(KeyEvent evt) {
    			but_SAProcessAllKeyPressed(evt);
    		}
    	});

    	jPanel6.add(but_SAProcessAll, new GridBagConstraints());

    	but_Close.setFont(new Font("Dialog", 0, 11));
    	but_Close.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
    	but_Close.setText("Close");
    	but_Close.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    	but_Close.setMaximumSize(new Dimension(100, 26));
    	but_Close.setMinimumSize(new Dimension(100, 26));
    	but_Close.setPreferredSize(new Dimension(100, 26));
    	but_Close.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent evt) {
    			but_CloseActionPerformed(evt);
    		}
    	});
    	but_Close.addKeyListener(new KeyAdapter() {
    		public void keyPressed(KeyEvent evt) {
    			but_CloseKeyPressed(evt);
    		}
    	});

    	jPanel6.add(but_Close, new GridBagConstraints());

    	gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 1;
    	gridBagConstraints1.gridy = 3;
    	gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    	// Extra width padding keeps the page button bar wide even when its three buttons need
    	// little room.
    	gridBagConstraints1.ipadx = 366;
    	gridBagConstraints1.ipady = 6;
    	gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
    	getContentPane().add(jPanel6, gridBagConstraints1);

    	// Sizes the frame from its preferred size, 782 by 519, set at the start of this method.
    	pack();
    }//GEN-END:initComponents

	private void beanProductTypePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanProductTypePropertyChange
		// The property name is compared without regard to case, and other properties from the bean
		// are ignored.
		if("ProductType".equalsIgnoreCase(evt.getPropertyName())){
			handleProductTypeChanged();			
		}
	}//GEN-LAST:event_beanProductTypePropertyChange

    private void txt_SAQtyChangeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txt_SAQtyChangeKeyPressed
        // Only Enter moves focus on. Other keys fall through to normal typing.
        if (evt.getKeyCode() == evt.VK_ENTER)
        {
            but_SAAddToList.requestFocus();
        };
    }//GEN-LAST:event_txt_SAQtyChangeKeyPressed

    /**
     * Left empty. The depot chosen here is read only when a product is looked up and when the page
     * is processed.
     */
    private void cbo_DepotItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbo_DepotItemStateChanged
    }//GEN-LAST:event_cbo_DepotItemStateChanged

    private void but_CloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_CloseActionPerformed
        this.dispose();
    }//GEN-LAST:event_but_CloseActionPerformed

    private void but_CloseKeyPressed(KeyEvent evt) {//GEN-FIRST:event_but_CloseKeyPressed
        // Runs on any key pressed while Close has focus, not only Enter. The Clear, Delete, Cancel
        // and Save key handlers below behave the same way.
        this.dispose();
    }//GEN-LAST:event_but_CloseKeyPressed

    /**
     * Empty. Save acts on key press in but_SAUpdateKeyPressed.
     */
    private void but_SAUpdateKeyReleased(KeyEvent evt) {//GEN-FIRST:event_but_SAUpdateKeyReleased
    }//GEN-LAST:event_but_SAUpdateKeyReleased

    private void but_DatePickMousePressed(MouseEvent evt) {//GEN-FIRST:event_but_DatePickMousePressed
		// The picked date is written to the field and to the adjustment here. Focus loss on the
		// field still copies it again when it passes isValidDate.
		txt_SADate.setText(DCSUtils.getFormattedDate(DCSDatePicker.pickDateNearMe(txt_SADate)));        
		// The trimmed field text is stored as is; it is not checked by isValidDate here.
		mobj_StkAdjust.setDateReceived(txt_SADate.getText().trim());
    }//GEN-LAST:event_but_DatePickMousePressed

    private void but_SAClearAllKeyPressed(KeyEvent evt) {//GEN-FIRST:event_but_SAClearAllKeyPressed
        ClearAll();
    }//GEN-LAST:event_but_SAClearAllKeyPressed

    private void but_SADeleteKeyPressed(KeyEvent evt) {//GEN-FIRST:event_but_SADeleteKeyPressed
        DeleteItem();
    }//GEN-LAST:event_but_SADeleteKeyPressed

    private void but_SACancelKeyPressed(KeyEvent evt) {//GEN-FIRST:event_but_SACancelKeyPressed
        ClearSANewItemDetails();
    }//GEN-LAST:event_but_SACancelKeyPressed

    private void but_SAUpdateKeyPressed(KeyEvent evt) {//GEN-FIRST:event_but_SAUpdateKeyPressed
        UpdateItem();
    }//GEN-LAST:event_but_SAUpdateKeyPressed
    
	/**
	 * Returns true only for a trimmed string of exactly ten characters that parses as dd/MM/yyyy
	 * and formats back to the same text. Each failing check shows its own message before returning
	 * false, so callers only need to branch on the result.
	 */
	private boolean isValidDate(String asDate){
		StringBuffer sb = null;
		Integer liDay   = null;
		Integer liMonth = null;
		Integer liYear  = null;
		
		sb = new StringBuffer(asDate.trim());
		
		// Length is checked first, so "1/6/2024" (eight characters) is refused even though a
		// lenient parse could read it.
		if(sb.length() == 10){
			//see if Day is valid
			try {
				// Checks that the day, month and year positions hold integers. The separators at
				// positions 2 and 5 are not looked at here; a non-slash separator such as
				// "01-06-2024" fails later in parse.
				liDay = new Integer(sb.substring(0, 2));
			} catch (NumberFormatException nfe){
				String lsError = 
					"Day in Date is INVALID.\n" +
					"It should be in the format dd/mm/yyyy";
				ShowMessage(lsError);
				return false;
			}
			
			//see if Month is valid
			try {
				liMonth = new Integer(sb.substring(3, 5));
			} catch (NumberFormatException nfe){
				String lsError = 
					"Month in Date is INVALID.\n" +
					"It should be in the format dd/mm/yyyy";			
				ShowMessage(lsError);
				return false;
			}
			
			//see if Year is valid
			try {
				liYear = new Integer(sb.substring(6, 10));
			} catch (NumberFormatException nfe){
				String lsError = 
					"Year in Date is INVALID.\n" +
					"It should be in the format dd/mm/yyyy";					
				ShowMessage(lsError);
				return false;
			}
			
            // The formatter is lenient by default, so parse accepts out-of-range fields and rolls
            // them over. The round-trip comparison further down catches that.
            SimpleDateFormat obj_Format = new SimpleDateFormat("dd/MM/yyyy");
            Date obj_Date = new Date();
            
		    try{
                //using SimpleDateFormat.parse will validate the inputted date using the "dd/MM/yyyy" format
                obj_Date = obj_Format.parse(asDate.trim());
                
                
                //parse dates as calendars for easy manipulation of dates
                Calendar obj_Calendar = Calendar.getInstance();  
                obj_Calendar.setTime(obj_Date);		        
                obj_Calendar.setLenient(false);
                
                Integer i = null;
                i = new Integer(obj_Calendar.get(Calendar.DAY_OF_MONTH));
                i = new Integer(obj_Calendar.get(Calendar.MONTH));
                i = new Integer(obj_Calendar.get(Calendar.YEAR));
                
                //need to check wether the date formats as what it was before
                String lsDate = obj_Format.format(obj_Calendar.getTime());
                // Rejects anything that rolled over or was written differently. For example
                // "31/02/2024" parses to 2 March 2024 and formats as "02/03/2024", and
                // "01/13/2024" becomes "01/01/2025"; neither equals the input, so both are
                // refused.
                if(lsDate.compareTo(asDate.trim()) == 0){
							return true;
				}else{
					String lsError =
					"Date is INVALID.\n" +
					"It should be in the format dd/mm/yyyy";	
					ShowMessage(lsError);
					return false;
                }                

		    }catch(ParseException p){
                //reached at incorrect format or invalid date
                String lsError =
					"Date is INVALID.\n" +
					"It should be in the format dd/mm/yyyy";	
					// Reached when the text does not fit the pattern at all, for example because a
					// separator is not a slash.
					ShowMessage(lsError);
					return false;
            }
			
		}else{
			String lsError = 
				"Date is INVALID.\n" +
				"It should be in the format dd/mm/yyyy";		
			ShowMessage(lsError);
			return false;
		}		
	}    
    
    private void txt_SADateFocusLost(FocusEvent evt) {//GEN-FIRST:event_txt_SADateFocusLost
        // An invalid date shows a message but leaves the field text alone, and the header keeps
        // its previous date.
        if(this.isValidDate(txt_SADate.getText())){
            mobj_StkAdjust.setDateReceived(txt_SADate.getText().trim());        
        }
    }//GEN-LAST:event_txt_SADateFocusLost
    
    private void but_SAProcessAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_SAProcessAllActionPerformed
		// The date is checked before anything is posted. On success the preview is built from the
		// current table before ProcessSAPage clears it.
		if(this.isValidDate(txt_SADate.getText())){
			printPreview();
			// The wait cursor covers only the posting call; it is restored once ProcessSAPage
			// returns.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ProcessSAPage();
			this.setCursor(Cursor.getDefaultCursor());
		}    
    }//GEN-LAST:event_but_SAProcessAllActionPerformed

    private void printPreview(){
    	
		// Report parameters: "location" is the combo's selected item and "date" is the field text
		// parsed as a Date.
		HashMap map = new HashMap();
		
		map.put("location", cbo_Depot.getSelectedItem());
		try {
			// Both callers run isValidDate on this text first, so the parse normally succeeds. A
			// ParseException is rethrown unchecked rather than reported to the user.
			map.put("date", new SimpleDateFormat("dd/MM/yyyy").parse(txt_SADate.getText()));
		} catch (ParseException parse) {
			throw new RuntimeException(parse);
		}
		
        // This is the report class of that name, not the StockAdjustment model held in
        // mobj_StkAdjust.
        ie.galrirel.report.StockAdjustment report = new ie.galrirel.report.StockAdjustment();
        report.setMap(map);
        // The report reads the same model the table shows, so it must be built before
        // ProcessSAPage clears the page.
        report.setTableModel(dtm);
        report.previewPDF();
    }

    
    private void but_SAProcessAllKeyPressed(KeyEvent evt) {//GEN-FIRST:event_but_SAProcessAllKeyPressed
        // Enter processes the page with the same report preview that the button click shows.
        if(evt.getKeyCode() == evt.VK_ENTER && this.isValidDate(txt_SADate.getText())){
            printPreview();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ProcessSAPage();
            this.setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_but_SAProcessAllKeyPressed
    
    private void ClearAll(){
        // Any answer other than YES_OPTION,
        // including closing the dialog, leaves everything as it was.
        int  result = javax.swing.JOptionPane.showConfirmDialog(null, "Are you sure you wish to clear all Details.", "Confirm Clear All", javax.swing.JOptionPane.YES_NO_OPTION);
        switch(result){
            case javax.swing.JOptionPane.YES_OPTION:
                // Clears the table, the list, the reference and the editor, and resets the date to
                // today.
                ClearSADetails();
            break;
        }
    }
    
    private void but_SAClearAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_SAClearAllActionPerformed
        ClearAll();
    }//GEN-LAST:event_but_SAClearAllActionPerformed
    
    /**
     * Removes the list entry at mi_SARowIndex, set by LoadSAItem, because the Delete button is
     * shown only in edit mode.
     */
    private void DeleteItem(){
        int result = javax.swing.JOptionPane.showConfirmDialog(null, "Are you sure you wish to Delete this Item?", "Confirm Deletion", javax.swing.JOptionPane.YES_NO_OPTION);
        switch(result){
				case javax.swing.JOptionPane.YES_OPTION:
				mobj_StkAdjust.StockAdjWebDetailList().remove(mi_SARowIndex);
				// The editor is cleared before the table is rebuilt, so the removed line's values
				// do not stay on screen and the index no longer points at a shifted entry.
				ClearSANewItemDetails();
				DisplaySATableDetails();                        
            break;
        }
    }
    
    private void but_SADeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_SADeleteActionPerformed
        DeleteItem();
    }//GEN-LAST:event_but_SADeleteActionPerformed

	/**
	 * Guards SAAddToListClick. A product and a non-blank quantity are required, otherwise focus
	 * goes to the first missing one: the product search if there is no PLU, else the quantity
	 * field.
	 */
	private void AddToList(){
		ProductType pt = beanProductType.getProductType();
		// With no product chosen the PLU counts as empty, so the guard below fails instead of
		// dereferencing null.
		String ls_PLU = (pt == null) ? "" : pt.getPlu();
		String ls_Qty = txt_SAQtyChange.getText();
        
		if(!ls_PLU.trim().equals("") && !ls_Qty.trim().equals("")){
			SAAddToListClick();
			
			// After a successful add, focus returns to the product search ready for the next line.
			// The sell price is cleared here because SAAddToListClick does not touch it.
			beanProductType.requestFocus();
			txt_SellPrice.setText("");
		}else{
			String lsError = "Not enough information to add item to list.";
			ShowMessage(lsError);
			
			if(ls_PLU.trim().equals("")){
				beanProductType.requestFocus();
			}else{
				txt_SAQtyChange.requestFocus();
			}
		}
	}    
    
    private void but_SAAddToListActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_SAAddToListActionPerformed
    	AddToList();
    }//GEN-LAST:event_but_SAAddToListActionPerformed
    
    private void but_SAAddToListKeyPressed(KeyEvent evt) {//GEN-FIRST:event_but_SAAddToListKeyPressed
        if(evt.getKeyCode() == evt.VK_ENTER){
        	AddToList();
        }
    }//GEN-LAST:event_but_SAAddToListKeyPressed
    
    private void but_SACancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_SACancelActionPerformed
        ClearSANewItemDetails();
    }//GEN-LAST:event_but_SACancelActionPerformed
    
    /**
     * Overwrites the list entry at mi_SARowIndex with the editor's values, stored the same way as
     * a new line. Without a product the save is refused and focus goes to the search bean.
     */
    private void UpdateItem(){
		ProductType pt = beanProductType.getProductType();
		if(pt == null){
			ShowMessage("Not enough information to save item.");
			beanProductType.requestFocus();
			return;
		}
        
        String ls_PLU = pt.getPlu();
        String ls_Qty = txt_SAQtyChange.getText();
        // The before quantity is whatever txtQtyPhysical holds: the stored value put there by
        // LoadSAItem, or current stock if the product was chosen again since.
        String ls_QtyBefore = txtQtyPhysical.getText();
        
        //check contents of Qty Change is valid
        Double dblQty = null;
        Double dblQtyBefore = null;
        // Both numbers must parse. A blank or non-numeric before quantity also lands here, though
        // the message mentions only Qty Change.
        try {
            dblQty = new Double(ls_Qty);
            dblQtyBefore = new Double(ls_QtyBefore);
        } catch (NumberFormatException nfe){
            String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
            ShowMessage(lsError);
            return;
        }                

        
        // The entry is changed in place and then set back at the same index.
        StkAdjWebDetail sawd = (StkAdjWebDetail)mobj_StkAdjust.StockAdjWebDetailList().get(mi_SARowIndex);
        try {
            // setProductTypePLU can throw DCException. The NO_ROWS_RETURNED error number means no
            // product matched the PLU and gets its own message; any other error shows class,
            // method and description.
            sawd.setProductTypePLU(ls_PLU);
            
            if(rad_ChangeByQty.isSelected()){
                sawd.setChangeByQty(true);
                sawd.setQtyChange(dblQty);  
                sawd.setQtyBefore(dblQtyBefore);
            }else{
                sawd.setChangeByQty(false);
                // In Set To mode the line stores the difference, not the target. Typing 12 with 5
                // before stores a change of 7, and LoadSAItem adds 5 back to show 12.
                dblQty = new Double(dblQty.doubleValue() - dblQtyBefore.doubleValue());
                sawd.setQtyChange(dblQty);  
                sawd.setQtyBefore(dblQtyBefore);
            }
            
            //reset item in list
            mobj_StkAdjust.StockAdjWebDetailList().set(mi_SARowIndex, sawd);
        } catch(DCException d){
            String lsError;
            if(d.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber()){
                //there was no data returned with inputted PLU
                lsError = "Operation Cancelled...\nNo Product Type Found matching the\ninputted PLU";
            }else{
                lsError = "Error Occured in...\nClass  : " + d.getClassName() + "\nMethod : " + d.getMethod() + "\nDescription :\n" + d.getDescription();
            }
            
            ShowMessage(lsError);
        }
        
        sawd = null;
        dblQty = null;
        dblQtyBefore = null;
        // The table is rebuilt and the editor reset even after a DCException, so an edit that
        // failed is dropped from the editor.
        DisplaySATableDetails();
        ClearSANewItemDetails();
        
    }
    
    private void but_SAUpdateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_SAUpdateActionPerformed
        UpdateItem();
    }//GEN-LAST:event_but_SAUpdateActionPerformed
    
    private void tbl_StkAdjustMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tbl_StkAdjustMouseClicked
        int rowindex = evt.getY();
        // The row is taken from the table's current selection, not from the click position.
        rowindex = tbl_StkAdjust.getSelectedRow();
        
        // Editing starts only on a right-click (BUTTON3) with a row selected, and only after the
        // user confirms.
        if (evt.getButton() == evt.BUTTON3 && rowindex >= 0){
            int result = javax.swing.JOptionPane.showConfirmDialog(null, "Do you wish to Edit this Line Item.", "Confirm Editing", JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION){
                LoadSAItem(rowindex);
            }
        }
    }//GEN-LAST:event_tbl_StkAdjustMouseClicked
    
    /**
     * Loads a list line into the editor and switches to edit mode. It sets mi_SARowIndex for the
     * later Save or Delete.
     */
    private void LoadSAItem(int rowindex){
        mi_SARowIndex = rowindex;
        StkAdjWebDetail sawd = (StkAdjWebDetail)mobj_StkAdjust.StockAdjWebDetailList().get(mi_SARowIndex);
        // The stored product key is resolved back to a ProductType so that the search bean shows
        // it.
        ProductType myPT = ProductType.findbyPK(sawd.getProductTypeNsuk());
        beanProductType.setProductType(myPT);

        Double dbl = null;
        // Set after the product, so the editor shows the stored before quantity even if the
        // product change listener refilled the quantity fields.
        txtQtyPhysical.setText(String.valueOf(sawd.getQtyBefore()));
        
        if(sawd.isChangeByQty()){
            rad_ChangeByQty.setSelected(true);
            dbl = new Double(sawd.getQtyChange());
            txt_SAQtyChange.setText(dbl.toString());
        }else{
            rad_SetToQuantity.setSelected(true);
            // Lines store a change, so Set To mode shows the target again. For example a change of
            // -3 on 10 before shows 7.
            dbl = new Double(sawd.getQtyChange()+sawd.getQtyBefore());
            txt_SAQtyChange.setText(dbl.toString());            
        }
        
        sawd = null;
        // Edit mode hides Add and shows Save, Cancel and Delete; ClearSANewItemDetails reverses
        // this.
        but_SAAddToList.setVisible(false);
        but_SAUpdate.setVisible(true);
        but_SACancel.setVisible(true);
        but_SADelete.setVisible(true);
    }
    
    private void ProcessSAPage(){
        // An empty list is refused with a message and nothing is posted.
        if(mobj_StkAdjust.StockAdjWebDetailList().size() > 0){
            Depot i = null;
            // The depot is copied from the combo at posting time. The combo stays locked while
            // lines exist, so it is still the depot the quantities were loaded for.
            i = (Depot)thisDepotCBM.getSelectedShadow();
            mobj_StkAdjust.setDepot(i.getCod());
            
            // On success the whole page is cleared. On failure the message is shown and the list
            // and table stay as they were.
            if(mobj_StkAdjust.UpdateComplete()){
                ShowMessage("Stock Adjustment Complete.");
                ClearSADetails();
            }else{
                ShowMessage("Stock Adjustment Failed.");
            }
                        
            // The process button is disabled after either outcome. It comes back on the next
            // DisplaySATableDetails call that finds rows.
            but_SAProcessAll.setEnabled(false);
        }else{
            String lsError = "Operation Canelled...\nNo Items in Stock Adjustment list.";
            ShowMessage(lsError);
        }
    }
    
    /**
     * Returns the editor to add mode. The index is set to -1 and the product, quantity and stock
     * fields are blanked.
     */
    private void ClearSANewItemDetails(){
        mi_SARowIndex = -1;
        beanProductType.setProductType(null);
        txt_SAQtyChange.setText("");
        
        txtQtyPhysical.setText("");
        txtQtyFree.setText("");
        txtQtyAllocated.setText("");
        txtQtyOnOrder.setText("");
        txtQtyOnHire.setText("");
        txtQtyUnInspected.setText("");
        txtQtyOnCustOrder.setText("");
        
        but_SAAddToList.setVisible(true);
        but_SAUpdate.setVisible(false);
        but_SACancel.setVisible(false);
        but_SADelete.setVisible(false);
		beanProductType.requestFocus();
    }
    
    /**
     * Starts a new adjustment: table rows, list, reference and date are reset, and the depot combo
     * is unlocked.
     */
    private void ClearSADetails(){
        //clear all entrys and start fresh
        
        //clear table
        initDisplayTable();
        
        // The date is reset in the header first and then shown in the field, as in
        // initStockAdjustment.
        mobj_StkAdjust.setDateReceived(ie.galrirel.common.DCSUtils.getDate());
        txt_SADate.setText(mobj_StkAdjust.getDateReceived());
        // The list must be cleared as well as the table, because DisplaySATableDetails rebuilds
        // the table from this list.
        mobj_StkAdjust.clearList();
        mobj_StkAdjust.setReference(0);
        cbo_Depot.setEnabled(true);
        
        ClearSANewItemDetails();
        
    }
    
    /**
     * Creates and appends one detail line. It expects a non-null product, which AddToList ensures
     * by requiring a non-blank PLU.
     */
    private void SAAddToListClick(){
    	
		ProductType pt = beanProductType.getProductType();
        
        String ls_PLU = pt.getPlu();
        String ls_Qty = txt_SAQtyChange.getText();
        // The before quantity comes from txtQtyPhysical, as filled by handleProductTypeChanged for
        // the selected depot.
        String ls_QtyBefore = txtQtyPhysical.getText();
        
        //check contents of Qty Change is valid
        Double dblQty = null;
        Double dblQtyBefore = null;
        try {
            dblQty = new Double(ls_Qty);
            dblQtyBefore = new Double(ls_QtyBefore);
        } catch (NumberFormatException nfe){
            String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
            // On a parse failure it returns before the reset below, so the user's entries stay for
            // correction.
            ShowMessage(lsError);
            return;
        }                
        
        StkAdjWebDetail sawd = new StkAdjWebDetail();
        try {
            sawd.setProductTypePLU(ls_PLU);
            
            if(rad_ChangeByQty.isSelected()){
                sawd.setChangeByQty(true);
                sawd.setQtyChange(dblQty);  
                sawd.setQtyBefore(dblQtyBefore);
            }else{
                sawd.setChangeByQty(false);
                // Set To mode stores target minus before. A target of 20 with 15.5 before stores a
                // change of 4.5.
                dblQty = new Double(dblQty.doubleValue() - dblQtyBefore.doubleValue());
                sawd.setQtyChange(dblQty);  
                sawd.setQtyBefore(dblQtyBefore);
            }
            
            // The line is appended only when setProductTypePLU and the setters did not throw.
            mobj_StkAdjust.StockAdjWebDetailList().add(sawd);
        } catch(DCException d){
            String lsError;
            if(d.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber()){
                //there was no data returned with inputted PLU
                lsError = "Operation Cancelled...\nNo Product Type Found matching the\ninputted PLU";
            }else{
                lsError = "Error Occured in...\nClass  : " + d.getClassName() + "\nMethod : " + d.getMethod() + "\nDescription :\n" + d.getDescription();
            }
            
            ShowMessage(lsError);
        }
        
        sawd = null;
        dblQty = null;
        // The table is rebuilt and the fields reset whether or not the line was added. Here the
        // quantity fields become "0.00", not the blanks ClearSANewItemDetails uses.
        DisplaySATableDetails();
		beanProductType.setProductType(null);        
        txt_SAQtyChange.setText("");
        
        txtQtyPhysical.setText("0.00");
        txtQtyFree.setText("0.00");
        txtQtyAllocated.setText("0.00");
        txtQtyOnOrder.setText("0.00");
        txtQtyOnHire.setText("0.00");
        txtQtyUnInspected.setText("0.00");
        txtQtyOnCustOrder.setText("0.00");
    }
    
    private void ShowMessage(String asMessage){
        // Modal message with no parent component, so it is centred on the screen rather than on
        // this frame.
        javax.swing.JOptionPane.showMessageDialog(null, asMessage);
    }
    
    /**
     * Rebuilds every table row from the adjustment list in list order, so row n shows list entry
     * n, then reapplies column widths and renderers.
     */
    private void DisplaySATableDetails(){
        dtm.setRowCount(0);
        Iterator it = mobj_StkAdjust.StockAdjWebDetailList().iterator();
        StkAdjWebDetail sawd = null;
                
        Double dbl = null;
        BigDecimal qtyBefore = null;
        BigDecimal qtyChange = null;
        BigDecimal qtyAfter = null;
        
        //Fill the display table with items in StockAdjustmentList
        while(it.hasNext()){
            sawd = (StkAdjWebDetail)it.next();
            
            dbl = new Double(sawd.getQtyBefore());
            // Each value is rounded to two places, half up, on the exact binary value of the
            // double. For example 5.005 is slightly below 5.005 in binary and shows as 5.00.
            qtyBefore = new BigDecimal(dbl.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
            
            dbl = new Double(sawd.getQtyChange());
            qtyChange = new BigDecimal(dbl.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);   
            
            // Qty After is added up from the rounded parts, not the raw ones. With before 10.004
            // and change 2.004 it shows 12.00, where rounding the raw sum 12.008 would give 12.01.
            dbl = new Double(qtyBefore.doubleValue() + qtyChange.doubleValue());
            qtyAfter = new BigDecimal(dbl.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);   
            
            dtm.addRow(new Object[] {
                                    sawd.getProductTypePLU(),
                                    sawd.getProductTypeDescription(),
                                    new Double(qtyBefore.doubleValue()),
                                    new Double(qtyChange.doubleValue()),
                                    new Double(qtyAfter.doubleValue())
            });
        };
        // Sets the same model back and then reapplies widths and renderers to the columns.
        tbl_StkAdjust.setModel(dtm);
        
        TableColumn column = null;
		
		
        // One CellAlignment instance renders all three quantity columns.
        CellAlignment alignment = new CellAlignment();        
        
		
        column = tbl_StkAdjust.getColumnModel().getColumn(0);
		column.setPreferredWidth(75);
			
		column = tbl_StkAdjust.getColumnModel().getColumn(1);
		column.setPreferredWidth(300);
		
		column = tbl_StkAdjust.getColumnModel().getColumn(2);
		column.setPreferredWidth(90);
		column.setMaxWidth(  90);
        column.setCellRenderer(alignment);
        
		column = tbl_StkAdjust.getColumnModel().getColumn(3);
		column.setPreferredWidth(90);
		column.setMaxWidth(  90);		
        column.setCellRenderer(alignment);
        
		column = tbl_StkAdjust.getColumnModel().getColumn(4);
		column.setPreferredWidth(90);
		column.setMaxWidth(  90);	
        column.setCellRenderer(alignment);
                
        column = null;        
        
        sawd = null;
        
        // With rows present, processing is allowed and the depot combo is locked, so lines cannot
        // be posted against a depot other than the one whose stock they were read from.
        if(tbl_StkAdjust.getRowCount() > 0){
            but_SAProcessAll.setEnabled(true);
            cbo_Depot.setEnabled(false);
        }else{
            but_SAProcessAll.setEnabled(false);
            cbo_Depot.setEnabled(true);
        }
    }    
    
    
    /**
     * Subclass of DefaultTableCellRenderer. Values that are not Strings go to the default
     * rendering unchanged.
     */
    class DCSCellAlignment extends DefaultTableCellRenderer{
        
		public void setValue(Object value){
			if(value instanceof String){
				Double dbl = (Double)value;
				
                BigDecimal bd;
                bd = new BigDecimal(dbl.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
				
				super.setValue(new Double(bd.toString()));
				this.setHorizontalAlignment(SwingConstants.RIGHT);
			}else{
				super.setValue(value);
			}
		}
    }
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private beanDescription beanProductDescription;
	/**
	 * Product search bean. getProductType returns null when no product is chosen, and each method
	 * here checks for that before reading a PLU.
	 */
	private beanProductTypeSearch beanProductType;
	private JButton but_Close;
	private JButton but_DatePick;
	/**
	 * Groups the two mode radio buttons so that one is selected at a time.
	 */
	private ButtonGroup but_Options;
	private JButton but_SAAddToList;
	private JButton but_SACancel;
	private JButton but_SAClearAll;
	private JButton but_SADelete;
	private JButton but_SAProcessAll;
	private JButton but_SAUpdate;
	private JComboBox cbo_Depot;
	private JPanel jPanel1;
	private JPanel jPanel11;
	private JPanel jPanel21;
	private JPanel jPanel6;
	private JScrollPane jScrollPane11;
	private JLabel lblAllocated;
	private JLabel lblOnContract;
	private JLabel lblOnCustOrder;
	private JLabel lblOnOrder;
	private JLabel lblQtyFree;
	private JLabel lblQtyPhysical;
	private JLabel lblUnInspected;
	private JLabel lbl_Date1;
	private JLabel lbl_Depot;
	private JLabel lbl_PLU1;
	private JLabel lbl_QtyChange;
	private JLabel lbl_SellPrice;
	private JPanel panelQtys;
	private JPanel panelRadioButtons;
	private JPanel panelSellPriceIncludingVat;
	private JPanel pnlControls;
	private JPanel pnlProduct;
	/**
	 * When selected, the typed quantity is a change; otherwise it is a target and the change is
	 * derived from txtQtyPhysical.
	 */
	private JRadioButton rad_ChangeByQty;
	private JRadioButton rad_SetToQuantity;
	private JTable tbl_StkAdjust;
	private JTextField txtQtyAllocated;
	private JTextField txtQtyFree;
	private JTextField txtQtyOnCustOrder;
	private JTextField txtQtyOnHire;
	private JTextField txtQtyOnOrder;
	/**
	 * Shows physical stock, and also supplies the before quantity stored on each new or saved
	 * line.
	 */
	private JTextField txtQtyPhysical;
	private JTextField txtQtyUnInspected;
	private JTextField txt_SADate;
	/**
	 * Quantity typed by the user, read as a change or a target depending on the selected radio
	 * button.
	 */
	private JTextField txt_SAQtyChange;
	private JTextField txt_SellPrice;
	// End of variables declaration//GEN-END:variables
	
	private void handleProductTypeChanged(){
		// Runs on every ProductType property change. With no product the stock figures and price
		// are blanked and focus returns to the search bean.
		ProductType pt = beanProductType.getProductType();
		if(pt == null){
			//clear screen values
			clearOnScreenDetails();
			beanProductType.requestFocus();
			return;
		}
		// Service products are refused with a message and the stock fields are blanked, so no
		// figures appear for them.
		if(Product.isService(pt.getProduct())){
			Helper.msgBoxI(this, "Sorry this Item is of the wrong Product Class",
				"Can't Continue");
			clearOnScreenDetails();
			return;
		}		
		Depot myDepot = (Depot)thisDepotCBM.getSelectedShadow();
		
		try{
			// Looks up stock by the selected depot's code and the product key. When no record
			// exists, JDataNotFoundException is caught below and every figure shows as 0.00.
			Stock myStock = Stock.findbyLocationPT(myDepot.getCod(),
					 pt.getNsuk());
			txtQtyPhysical.setText(myStock.getQtyPhysical().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			// Free is physical minus on hire. For example 10 physical with 3 on hire shows 7.00.
			BigDecimal mySum = myStock.getQtyPhysical().subtract(myStock.getQtyOnhire());
			txtQtyFree.setText(mySum.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			txtQtyAllocated.setText(myStock.getQtyAllocated().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			txtQtyOnOrder.setText(myStock.getQtyOnorder().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			txtQtyOnHire.setText(myStock.getQtyOnhire().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			txtQtyUnInspected.setText(myStock.getQtyUninspected().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			txtQtyOnCustOrder.setText(myStock.getQtyOncustorder().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		}catch (JDataNotFoundException jdnfe){
			txtQtyPhysical.setText("0.00");
			txtQtyFree.setText("0.00");
			txtQtyAllocated.setText("0.00");
			txtQtyOnOrder.setText("0.00");
			txtQtyOnHire.setText("0.00");
			txtQtyUnInspected.setText("0.00");
			txtQtyOnCustOrder.setText("0.00");
		}
        
		// A product with no current VAT price shows "UNKNOWN" instead of a number.
		if(pt.isnullCurrVatPrice()){
        	txt_SellPrice.setText("UNKNOWN");
		}else{
    		txt_SellPrice.setText(pt.getCurrVatPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		}
        
        // Focus moves to the quantity field once the figures are shown, ready for typing.
        txt_SAQtyChange.requestFocus();
	}
	
	/**
	 * Blanks only the stock figures and sell price. The chosen product and the typed quantity are
	 * left as they are.
	 */
	private void clearOnScreenDetails(){
		mbLoadingDetails = true;
		txtQtyPhysical.setText("");
		txtQtyFree.setText("");
		txtQtyAllocated.setText("");
		txtQtyOnOrder.setText("");
		txtQtyOnHire.setText("");
		txtQtyUnInspected.setText("");
		txtQtyOnCustOrder.setText("");
		txt_SellPrice.setText("");
		mbLoadingDetails = false;		
	}
	
}
