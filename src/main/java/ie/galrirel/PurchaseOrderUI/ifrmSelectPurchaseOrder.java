/*
 * Provides an internal window for finding purchase orders, listing them in a sortable table and
 * acting on the selected one. buildSearchCriteria gathers the filters from the combo boxes, date
 * pickers, radio buttons and search beans into a map and passes it to
 * PurchaseOrder.modelPurchaseOrders; handleTable then wraps the result in a TableSorter and
 * installs it. Choosing a supplier takes a shorter path and lists only that supplier's orders.
 * Each table row carries a PoHead as the shadow value of column 0, and the edit, cancel, report
 * and docket actions read it back for the selected row. Editors opened from the table notify this
 * frame as an Observer, and update then re-runs the current search.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.PurchaseOrder.rptPurchaseOrder;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TableSorter;
import ie.torletec.hire.imaging.ui.ImageListDlg;
import ie.torletec.hire.imaging.ui.POImageFilter;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Instances come only from newIFrame, because the constructor is private. The Observer interface
 * lets order editors opened from the table refresh the results through update.
 */
public class ifrmSelectPurchaseOrder extends DCSInternalFrame implements Observer
{
	/**
	 * Key under which the frame is looked up for reuse and which getStringKey returns.
	 * Class.toString gives the word class followed by the fully qualified class name.
	 */
	private static final String PAGENAME = ifrmSelectPurchaseOrder.class.toString();

	/**
	 * Contacts of the loaded supplier. It is assigned only in displaySupplier, so it stays null
	 * until a supplier has been chosen.
	 */
	private DCSComboBoxModel thisCustomerContactCBM;
	/**
	 * These four filter models are filled in fillCombos, each with an added Any entry at index 0
	 * whose shadow is null. buildSearchCriteria treats a selected index of 0 or -1 as no filter.
	 */
	private DCSComboBoxModel thisLocationCBM;
	private DCSComboBoxModel thisOrderedByCBM;
	private DCSComboBoxModel thisAuthorisedByCBM;
	private DCSComboBoxModel thisStatusCBM;
		
	/**
	 * Sorting wrapper around the latest query result. It is replaced on every search or supplier
	 * load and is null until the first one, so the row actions depend on a load having happened.
	 */
	private TableSorter	thisPurchaseOrderTM = null;		
	/**
	 * Supplier chosen in the supplier search bean, or null. It drives the per-supplier listing and
	 * is also the supplier filter of the general search.
	 */
	Supplier mobjSupplier = null;
	/**
	 * Report for the selected row, built lazily by isReadyToReport. A single click on a row sets
	 * it back to null, so print, preview, e-mail and CSV share one generated report until another
	 * row is clicked.
	 */
	private rptPurchaseOrder rpt = null;
    /**
     * Last include-invoices choice made in the docket viewer, carried into the next docket view.
     * It starts false.
     */
    private boolean _includeInvoiceScans;

	public static ifrmSelectPurchaseOrder newIFrame()
	{
		// reuseFrame returns a frame already registered under PAGENAME, or null, in which case a
		// new frame is built. The cast assumes any frame stored under this key is of this class.
		ifrmSelectPurchaseOrder ifrm = (ifrmSelectPurchaseOrder)reuseFrame(PAGENAME);

		if (ifrm == null)
		{
			return new ifrmSelectPurchaseOrder();
		}

		return ifrm;
	}
	
	public String getStringKey() 
	{
		// Same key that newIFrame passes to reuseFrame.
		return PAGENAME;
	}
		
	/** Constructor */
	private ifrmSelectPurchaseOrder()
	{	
		// initComponents must run first, because fillCombos sets models on, and attaches beans to,
		// components that initComponents creates.
		initComponents();
		fillCombos();
	}
	
    public String getMenuName() 
    { 
    	return "Select PO"; 
    }
  	
  	/** Fill the Combos */
	private final void fillCombos()
	{
		// Each display bean is attached to the search bean whose selection it shows. Both beans
		// must already exist, which the constructor's call order ensures.
		beanProductTypeDescription.attachTo(beanProductType);
		beanSNA.attachTo(beanSupplier);
		
		// Location
		thisLocationCBM = Depot.getCBM();
		// The placeholder goes in at index 0 and is selected. Its null shadow makes
		// buildSearchCriteria send a null location, meaning any depot.
		thisLocationCBM.insertElementAt("-- Any Location", (Integer)null, 0);
		cboLocation.setModel(thisLocationCBM);
		cboLocation.setSelectedIndex(0);
		
		// Ordered By
		thisOrderedByCBM = Operator.getCBMpkAll();
		// Ordered By and Authorised By each get their model from a separate call, so a selection
		// in one combo is independent of the other. Their shadows are Short values, which
		// buildSearchCriteria casts back to Short.
		thisOrderedByCBM.insertElementAt("-- Any Person", (Short)null, 0);
		cboOrderedBy.setModel(thisOrderedByCBM);
		cboOrderedBy.setSelectedIndex(0);
		
		// Authorised By
		thisAuthorisedByCBM = Operator.getCBMpkAll();
		thisAuthorisedByCBM.insertElementAt("-- Any Person", (Short)null, 0);
		cboAuthorisedBy.setModel(thisAuthorisedByCBM);
		cboAuthorisedBy.setSelectedIndex(0);

		// Status CBM
		thisStatusCBM = PoStatus.comboGetAll();
		// Status shadows are read back as a Number in buildSearchCriteria and converted to an
		// Integer.
		thisStatusCBM.insertElementAt("-- Any Status", (Integer)null, 0);
		cboStatus.setModel(thisStatusCBM);
		cboStatus.setSelectedIndex(0);
	}

		/** Display All Details of Suppliers */
	private void displaySupplier()
	{
		// With no supplier, the contact list is emptied and the result table keeps whatever rows
		// it had.
		if (mobjSupplier == null)
		{
			thisCustomerContactCBM.removeAllElements();
			return;
		}

		// The contact combo gets the supplier's own contact model as a replacement, rather than
		// having the old model refilled.
		thisCustomerContactCBM = mobjSupplier.getSupplierContactsCBM();
		cboContact.setModel(thisCustomerContactCBM);
		
		try
		{
			// Lists this supplier's orders by code alone, ignoring every other filter on screen.
			// On an SQLException the previous table stays and the message is shown.
			thisPurchaseOrderTM = new TableSorter(PurchaseOrder.modelPurchaseOrders(mobjSupplier.getCode()));
			handleTable();
		}
		catch (SQLException exc)
		{
			JOptionPane.showMessageDialog(this, "An Error occured when Loading Suppliers Purchase Orders." + "\n" + exc.getMessage(), "Error Occured", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void handleTable()
	{
		// Installs the new model, sorts on column 0 and makes header clicks re-sort. Widths are
		// set again because JTable rebuilds its columns from the model when setModel is called.
		tblPurchaseOrder.setModel(thisPurchaseOrderTM);
		thisPurchaseOrderTM.sortByColumn(0, false);
		thisPurchaseOrderTM.addMouseListenerToHeaderInTable(tblPurchaseOrder);
		handleColumnAlignment();
		
		// An empty result makes the table unfocusable, so keyboard focus skips it until a load
		// returns rows.
		tblPurchaseOrder.setFocusable(tblPurchaseOrder.getRowCount() > 0);
	}
	/** 
	 *	Handle the Edit of an Order
	 */
	private final void handleEditItem()
	{
		// getSelectedRow returns -1 when nothing is selected, and in that case the method does
		// nothing.
		int	 li_SelectedRow = tblPurchaseOrder.getSelectedRow();
		
		if (li_SelectedRow != -1)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			try
			{
				// The sorter returns the PoHead kept as column 0's shadow for this row. Only its
				// nsuk key is used, and the full order is reloaded from the database through it.
				PoHead thisPoHead = (PoHead)thisPurchaseOrderTM.getShadowValueAt(li_SelectedRow, 0);	
								
				PurchaseOrder thisPurchaseOrder = new PurchaseOrder(new Integer(thisPoHead.getNsuk()));
				
				ifrmOrder thisPurchaseOrderEditor = ifrmOrder.newIFrame(thisPurchaseOrder);
				// Registering on the editor's link routes the editor's notifications to update,
				// which re-runs the search so the list reflects the edit.
				thisPurchaseOrderEditor.getEditorLink().addObserver(this);
				thisPurchaseOrderEditor.showMe(false);
			}
			catch (Exception e)
			{
				// Any failure while loading or opening the order is reported and logged. The
				// cursor is restored after both the success path and the failure path.
				Helper.errorMessageLogged(this, e, "Error Loading Purchase Order for Editing");			
			}
			
			setCursor(Cursor.getDefaultCursor());			
		}
	}
	
	private void handleSupplierLoad()
	{
		// Called when the supplier bean reports a new Supplier. A null result is passed on as
		// well, which empties the contacts.
		Supplier supp = null;
		supp = beanSupplier.getSupplier();
		
		mobjSupplier = supp;
		displaySupplier();
	}
	
	/** 
	 *	Load the Order for the Number entered
	 */
	private final void handleLoadOrderNumber()
	{
		// Opens an order typed in by number, independent of the table and the filters.
		Integer orderNo = null;
		
		try
		{
			// Empty text, text with non-digits such as 12a, and numbers beyond the int range all
			// end in the NumberFormatException branch. That branch selects the text so it can be
			// retyped.
			orderNo = new Integer(txtOrderNo.getText());
		}
	    catch ( NumberFormatException nfe )
	    {
	      DCSUtils.displayInformationMessage("Sorry Order is Invalid");
	      txtOrderNo.selectAll();
	      txtOrderNo.requestFocus();		      
	      return;
	    }
	    // Order Entered lets try loading
	    // 	is Number valid?
	    PoHead poh = null;
	    
	    try
	    {
	    	// An unknown order number is signalled by JDataNotFoundException, which is answered
	    	// with a message and a refocus of the field.
	    	poh = PoHead.findbyOrder(orderNo);
	    }
	    catch (JDataNotFoundException nfe)
	    {
	    	DCSUtils.displayInformationMessage("Sorry no Order could be found for Number entered.");
		    txtOrderNo.selectAll();
		    txtOrderNo.requestFocus();
			return;   		
        }

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try
		{
			PurchaseOrder  thisPurchaseOrder = new PurchaseOrder(new Integer(poh.getNsuk()));
		
			ifrmOrder thisPurchaseOrderEditor = ifrmOrder.newIFrame(thisPurchaseOrder);
			// Unlike handleEditItem, no observer is registered here, so saving this order does not
			// refresh the result table. showMe gets true on this path and false on the Edit path.
			thisPurchaseOrderEditor.showMe(true);
		}
		catch (Exception e)
		{
			Helper.errorMessageLogged(this, e, "Error Loading Purchase Order");
		}
		
		setCursor(Cursor.getDefaultCursor());		
	}

	private void handleColumnAlignment()
	{
	    TableColumn column = null;
	    
		// Columns 0, 3, 4 and 5 get a fixed width by setting min and max equal: 60 pixels for the
		// first and 70 for each of the others. Columns 1 and 2 share the rest. The model needs at
		// least six columns, or getColumn throws.
		column = tblPurchaseOrder.getColumnModel().getColumn(0);
		column.setMinWidth(60);
		column.setMaxWidth(60);

		column = tblPurchaseOrder.getColumnModel().getColumn(3);
		column.setMinWidth(70);
		column.setMaxWidth(70);

		column = tblPurchaseOrder.getColumnModel().getColumn(4);
		column.setMinWidth(70);
		column.setMaxWidth(70);

		column = tblPurchaseOrder.getColumnModel().getColumn(5);
		column.setMinWidth(70);
		column.setMaxWidth(70);
		
		column = null;
	}	

	/** 
	 * buildSearchCriteria 
	 */
	private final void buildSearchCriteria()
	{
		// Criteria Includes:
		// 	Supplier, Status, Location, Ordered By, Authorised By, Date Requested, Date Promised, Product Type
		// The criteria are collected into a HashMap and the search is run
		
		HashMap filters = new HashMap();
		
		// Supplier
		if (mobjSupplier != null)
		{
			// A supplier without a code is treated like no supplier. Every branch sets the
			// supplier key, and null means no supplier filter.
			if (mobjSupplier.isnullCod())
				filters.put("supplier", (String)null);
			else
				filters.put("supplier", mobjSupplier.getCode());
		}
		else
			// No Supplier Selected
			filters.put("supplier", (String)null);

		// Status Combo
		if (cboStatus.getSelectedIndex() <= 0)
			filters.put("status", (Integer)null);
		else
		{
			// Index 0 is the Any placeholder and -1 means nothing is chosen; both send null.
			// Otherwise the shadow is read as a Number, so any numeric status key works, and it is
			// stored as an Integer.
			Integer i = new Integer(((Number)thisStatusCBM.getSelectedShadow()).intValue());
			filters.put("status", i);
		}
		
		// Location Combo
		if (cboLocation.getSelectedIndex() <= 0)
			filters.put("location", (Integer)null);
		else
			filters.put("location", new Integer(((Depot)thisLocationCBM.getSelectedShadow()).getCod()));

		// Ordered By
		if (cboOrderedBy.getSelectedIndex() <= 0)
			filters.put("orderedby", (Integer)null);
		else
			filters.put("orderedby", new Integer(((Short)thisOrderedByCBM.getSelectedShadow()).intValue()));
		
		// Authorised By
		if (cboAuthorisedBy.getSelectedIndex() <= 0)
			filters.put("authorisedby", (Integer)null);
		else
			filters.put("authorisedby", new Integer(((Short)thisAuthorisedByCBM.getSelectedShadow()).intValue()));
		
		// Date Requested
		if (bdpDateRequested.getDate() == null)
			filters.put("daterequested", (String)null);
		else
		{
			// The picked date is formatted with Helper.UK_FORMAT and wrapped in double quotes
			// after an operator. For example, Before with a date gives <= followed by the quoted
			// date. The three buttons share a ButtonGroup with On selected at start, so at most
			// one branch writes the key.
			String myDate = Helper.UK_FORMAT.format(bdpDateRequested.getDate());
			if (radRequestedOn.isSelected())
				filters.put("daterequested", "=\"" + myDate + "\"");
			if (radRequestedBefore.isSelected())
				filters.put("daterequested", "<=\"" + myDate + "\"");
			if (radRequestedAfter.isSelected())	
				filters.put("daterequested", ">=\"" + myDate + "\"");
		}
		
				// Date Promised
		if (bdpDatePromised.getDate() == null)
			filters.put("datepromised", (String)null);
		else
		{
			// Date Promised follows the same rule, using its own picker and button group.
			String myDate = Helper.UK_FORMAT.format(bdpDatePromised.getDate());
			if (radPromisedOn.isSelected())
				filters.put("datepromised", "=\"" + myDate + "\"");
			if (radPromisedBefore.isSelected())
				filters.put("datepromised", "<=\"" + myDate + "\"");
			if (radPromisedAfter.isSelected())	
				filters.put("datepromised", ">=\"" + myDate + "\"");
		}
		
		// Product Type
		if (beanProductType.getProductType() == null)
			filters.put("producttype", (String)null);
		else
		{
			// The product type is sent as the decimal text of its nsuk, unlike status, location
			// and the operators, which are sent as Integer values.
			String productTypeId = Integer.toString(beanProductType.getProductType().getNsuk());
			filters.put("producttype", productTypeId);
		}
						
		// All fields should be ready for search
		try
		{
			// The whole map goes to modelPurchaseOrders. On success the table, sort and column
			// widths are rebuilt; on an SQLException the old results stay and an error dialog
			// appears.
			thisPurchaseOrderTM = new TableSorter(PurchaseOrder.modelPurchaseOrders(filters));
			handleTable();
		}
		catch (SQLException exc)
		{
			JOptionPane.showMessageDialog(this, "An Error occured when retrieving Purchase Order Search Results." + "\n" + exc.getMessage(), "Error Occured", JOptionPane.ERROR_MESSAGE);
		}		
	}

	/**
	 *	Generates the report for the selected order if not already done
	 */
	private boolean isReadyToReport()
	{
		// A report is generated only when none is cached. Because a single click on a row clears
		// the cache, repeated actions on the same row reuse one report. The method returns true in
		// every case.
		if(rpt == null)
		{
			rpt = new rptPurchaseOrder();
			
			// Expects a selected row. Each menu handler checks getSelectedRow before reaching this
			// code.
			int row = tblPurchaseOrder.getSelectedRow();
        	rpt.generateReport(((PoHead)thisPurchaseOrderTM.getShadowValueAt(row, 0)).getNsuk());
							
		}
		return true;
	}
	
	private void previewReport()
	{
		// The wait cursor covers both report generation, when it happens, and the preview. The two
		// 650 values are passed to previewPDF unchanged.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if(isReadyToReport())
			rpt.previewPDF(650, 650);
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	
	private void printReport()
	{
		// Printing reuses the cached report or generates it first. false is passed to printPDF as
		// given.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if(isReadyToReport())
			rpt.printPDF(false);
				
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void emailReport()
	{
		// The desktop pane this frame sits in is handed to sendByEmail.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if(isReadyToReport())
			rpt.sendByEmail(this.getDesktopPane());
				
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void csvReport()
	{
		// This frame is passed to saveAsCSV.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if(isReadyToReport())
			rpt.saveAsCSV(this);
				
		setCursor(Cursor.getDefaultCursor());
	}
		
	private void handleCancelItem()
	{
		// The user must confirm first. Any answer other than Yes, including closing the dialog,
		// leaves the order untouched.
		int answer = JOptionPane.showConfirmDialog(this, "Are you sure you wish to Cancel this Item?"
										, "Cancel Purchase Order"
										, JOptionPane.YES_NO_OPTION
										, JOptionPane.QUESTION_MESSAGE);		
		
		if (answer == JOptionPane.YES_OPTION)
		{
			// The Cancel button is enabled only by a single click on a row, so a row is normally
			// selected by the time this runs.
			int row = tblPurchaseOrder.getSelectedRow();
			PoHead poh = (PoHead)thisPurchaseOrderTM.getShadowValueAt(row, 0);
			
			// The status changes on the PoHead in memory, and save writes it. After a successful
			// save the current search runs again so the list shows the new status. If save throws
			// JDataUserException, only the message appears and the search is not re-run.
			poh.setStatus(PoStatus.CANCELLED_STATUS);
			
			try
			{
				poh.save();
				buildSearchCriteria();
			}
			catch (JDataUserException jdue)
			{
				Helper.errorMessage(this, jdue, "Error Changing Purchase Order Status");	
			}				
		}
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// Builds and lays out every component. The content pane puts the toolbar in row 0, the
		// filter panels in row 1 and the results in row 2; weighty 0.2 and 0.8 split any extra
		// height between filters and results.
		btgDateRequested = new ButtonGroup();
		btgDatePromised = new ButtonGroup();
		mnuPopup = new JPopupMenu();
		mniViewDockets = new JMenuItem();
		PanelOne = new JPanel();
		panelLeft = new JPanel();
		lblSupplier1 = new JLabel();
		lblName = new JLabel();
		lblAddress = new JLabel();
		lblContract = new JLabel();
		cboContact = new JComboBox();
		lblOrderNo = new JLabel();
		txtOrderNo = new JTextField();
		cboStatus = new JComboBox();
		lblSearchStatus1 = new JLabel();
		beanSNA = new beanNameAddress();
		beanSupplier = new beanSupplierSearch();
		panelRight = new JPanel();
		lblLocation = new JLabel();
		cboLocation = new JComboBox();
		lblOrderBy = new JLabel();
		cboOrderedBy = new JComboBox();
		lbl_Entered = new JLabel();
		lblPromised = new JLabel();
		lblOn1 = new JLabel();
		lblBefore1 = new JLabel();
		lblAfter1 = new JLabel();
		radRequestedAfter = new JRadioButton();
		radRequestedBefore = new JRadioButton();
		radRequestedOn = new JRadioButton();
		radPromisedOn = new JRadioButton();
		radPromisedBefore = new JRadioButton();
		radPromisedAfter = new JRadioButton();
		lblAuthorisedBy = new JLabel();
		cboAuthorisedBy = new JComboBox();
		butSearch = new JButton();
		bdpDateRequested = new beanDatePicker();
		bdpDatePromised = new beanDatePicker();
		beanProductTypeDescription = new beanDescription();
		jLabel1 = new JLabel();
		beanProductType = new beanProductTypeSearch();
		jPanel1 = new JPanel();
		srl_PurchaseOrders = new JScrollPane();
		tblPurchaseOrder = new JTable();
		btnEdit = new JButton();
		tlbrOptions = new JToolBar();
		mnuPrint = new JButton();
		mnuPreview = new JButton();
		mnuEmail = new JButton();
		mnuCreateCSV = new JButton();
		jsepSpacer = new JSeparator();
		mnuCancelItem = new JButton();
		jSeparator3 = new JSeparator();

		// The right-click popup on the table holds this single item, which opens the dockets of
		// the selected order.
		mniViewDockets.setText("View Associated Dockets");
		mniViewDockets.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mniViewDocketsActionPerformed(evt);
			}
		});

		mnuPopup.add(mniViewDockets);

		this.setClosable(true);
		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setResizable(true);
		this.setTitle("Purchase Orders");
		// Maximum and preferred size are both 750 by 580, and pack at the end uses the preferred
		// size as the starting size.
		this.setMaximumSize(new Dimension(750, 580));
		this.setPreferredSize(new Dimension(750, 580));
		getContentPane().setLayout(new GridBagLayout());

		
		
		PanelOne.setLayout(new GridBagLayout());

        // Left panel grid: row 0 holds the order number and status, row 1 the supplier search,
        // rows 2 and 3 the supplier name and address bean, and row 4 the contact combo.
        panelLeft.setLayout(new GridBagLayout());

        lblSupplier1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSupplier1.setText("Supplier");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 0);
        panelLeft.add(lblSupplier1, gridBagConstraints);

        lblName.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblName.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblName, gridBagConstraints);

        lblAddress.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAddress.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblAddress, gridBagConstraints);

        lblContract.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblContract.setText("Contact");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        panelLeft.add(lblContract, gridBagConstraints);

        cboContact.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboContact.setMinimumSize(new Dimension(200, 20));
        cboContact.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        panelLeft.add(cboContact, gridBagConstraints);

        lblOrderNo.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOrderNo.setText("Order No");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(lblOrderNo, gridBagConstraints);

        txtOrderNo.setToolTipText("Enter Purchase Order Number");
        txtOrderNo.setMinimumSize(new Dimension(80, 20));
        txtOrderNo.setPreferredSize(new Dimension(80, 20));
        // Key presses go to txtOrderNoKeyPressed, so Enter in this field opens the typed order
        // directly.
        txtOrderNo.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtOrderNoKeyPressed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelLeft.add(txtOrderNo, gridBagConstraints);

        cboStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboStatus.setMinimumSize(new Dimension(100, 20));
        cboStatus.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelLeft.add(cboStatus, gridBagConstraints);

        lblSearchStatus1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSearchStatus1.setText("Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(lblSearchStatus1, gridBagConstraints);

        beanSNA.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelLeft.add(beanSNA, gridBagConstraints);

        // Property changes from the supplier bean go to beanSupplierPropertyChange, which reacts
        // only to the Supplier property.
        beanSupplier.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanSupplierPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 1, 5);
        panelLeft.add(beanSupplier, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 10);
        PanelOne.add(panelLeft, gridBagConstraints);

        panelRight.setMinimumSize(new Dimension(430, 160));
        panelRight.setPreferredSize(new Dimension(430, 160));
        // Right panel grid: location, ordered by, authorised by, product type with its
        // description, then the requested and promised date rows with On, Before and After columns
        // and the Search button.
        panelRight.setLayout(new GridBagLayout());

        lblLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblLocation.setText("Location");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelRight.add(lblLocation, gridBagConstraints);

        cboLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboLocation.setMinimumSize(new Dimension(60, 20));
        cboLocation.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 5);
        panelRight.add(cboLocation, gridBagConstraints);

        lblOrderBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOrderBy.setText("Ordered By");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 1, 0);
        panelRight.add(lblOrderBy, gridBagConstraints);

        cboOrderedBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboOrderedBy.setMinimumSize(new Dimension(200, 20));
        cboOrderedBy.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 1, 5);
        panelRight.add(cboOrderedBy, gridBagConstraints);

        lbl_Entered.setFont(new Font("Dialog", Font.PLAIN, 11));
        lbl_Entered.setText("Date Requested");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lbl_Entered, gridBagConstraints);

        lblPromised.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblPromised.setText("Date Promised");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lblPromised, gridBagConstraints);

        lblOn1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOn1.setText("On");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        panelRight.add(lblOn1, gridBagConstraints);

        lblBefore1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblBefore1.setText("Before");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelRight.add(lblBefore1, gridBagConstraints);

        lblAfter1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAfter1.setText("After");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelRight.add(lblAfter1, gridBagConstraints);

        btgDateRequested.add(radRequestedAfter);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radRequestedAfter, gridBagConstraints);

        btgDateRequested.add(radRequestedBefore);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radRequestedBefore, gridBagConstraints);

        btgDateRequested.add(radRequestedOn);
        // On is preselected in each date group, so a picked date filters with = until the user
        // chooses Before or After.
        radRequestedOn.setSelected(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radRequestedOn, gridBagConstraints);

        btgDatePromised.add(radPromisedOn);
        radPromisedOn.setSelected(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radPromisedOn, gridBagConstraints);

        btgDatePromised.add(radPromisedBefore);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radPromisedBefore, gridBagConstraints);

        btgDatePromised.add(radPromisedAfter);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radPromisedAfter, gridBagConstraints);

        lblAuthorisedBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAuthorisedBy.setText("Authorised By");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelRight.add(lblAuthorisedBy, gridBagConstraints);

        cboAuthorisedBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboAuthorisedBy.setMinimumSize(new Dimension(200, 20));
        cboAuthorisedBy.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weighty 1.0 makes this row absorb the right panel's extra height, which keeps the rows
        // below it together at the bottom.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 5);
        panelRight.add(cboAuthorisedBy, gridBagConstraints);

        butSearch.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png")));
        butSearch.setText("Search");
        butSearch.setMaximumSize(new Dimension(120, 20));
        butSearch.setMinimumSize(new Dimension(120, 20));
        butSearch.setPreferredSize(new Dimension(120, 20));
        butSearch.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butSearchActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        panelRight.add(butSearch, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(0, 5, 1, 5);
        panelRight.add(bdpDateRequested, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(0, 5, 1, 5);
        panelRight.add(bdpDatePromised, gridBagConstraints);

        beanProductTypeDescription.setMinimumSize(new Dimension(102, 54));
        beanProductTypeDescription.setPreferredSize(new Dimension(102, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 1, 5);
        panelRight.add(beanProductTypeDescription, gridBagConstraints);

        jLabel1.setText("Product Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 5);
        panelRight.add(jLabel1, gridBagConstraints);

        beanProductType.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanProductTypePropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        panelRight.add(beanProductType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        PanelOne.add(panelRight, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        getContentPane().add(PanelOne, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        srl_PurchaseOrders.setBorder(null);
        srl_PurchaseOrders.setFocusable(false);
        srl_PurchaseOrders.setMinimumSize(new Dimension(300, 100));
        srl_PurchaseOrders.setPreferredSize(new Dimension(300, 100));
        tblPurchaseOrder.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Placeholder model with six read-only columns, shown until the first load replaces it
        // through handleTable.
        tblPurchaseOrder.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Supplier", "Order", "Date Required", "Date Promised", "Status", "Ordered By"}) {
                boolean[] canEdit = new boolean[]{false, false, false, false, false, false};

                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
        // The table starts unfocusable; handleTable makes it focusable once a load returns rows.
        tblPurchaseOrder.setFocusable(false);
        tblPurchaseOrder.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent evt)
                {
                    tblPurchaseOrderMouseClicked(evt);
                }
            });

        srl_PurchaseOrders.setViewportView(tblPurchaseOrder);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(srl_PurchaseOrders, gridBagConstraints);

        btnEdit.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        // Edit and every toolbar action start disabled. A single click on a row enables them.
        btnEdit.setEnabled(false);
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new Dimension(70, 20));
        btnEdit.setMinimumSize(new Dimension(50, 20));
        btnEdit.setPreferredSize(new Dimension(70, 20));
        btnEdit.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    btnEditActionPerformed(evt);
                }
            });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 5);
        jPanel1.add(btnEdit, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        getContentPane().add(jPanel1, gridBagConstraints);

        tlbrOptions.setFloatable(false);
        tlbrOptions.setFocusable(false);
        mnuPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        mnuPrint.setToolTipText("Print");
        mnuPrint.setEnabled(false);
        mnuPrint.setFocusable(false);
        mnuPrint.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    mnuPrintActionPerformed(evt);
                }
            });

        tlbrOptions.add(mnuPrint);

        mnuPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        mnuPreview.setToolTipText("Print Preview");
        mnuPreview.setEnabled(false);
        mnuPreview.setFocusable(false);
        mnuPreview.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    mnuPreviewActionPerformed(evt);
                }
            });

        tlbrOptions.add(mnuPreview);

        mnuEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        mnuEmail.setToolTipText("E-mail");
        mnuEmail.setEnabled(false);
        mnuEmail.setFocusable(false);
        mnuEmail.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    mnuEmailActionPerformed(evt);
                }
            });

        tlbrOptions.add(mnuEmail);

        mnuCreateCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        mnuCreateCSV.setToolTipText("Create CSV");
        mnuCreateCSV.setEnabled(false);
        mnuCreateCSV.setFocusable(false);
        mnuCreateCSV.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuCreateCSVActionPerformed(evt);
            }
        });

        tlbrOptions.add(mnuCreateCSV);

        jsepSpacer.setOrientation(SwingConstants.VERTICAL);
        jsepSpacer.setMaximumSize(new Dimension(29, 27));
        jsepSpacer.setMinimumSize(new Dimension(29, 27));
        jsepSpacer.setPreferredSize(new Dimension(29, 27));
        tlbrOptions.add(jsepSpacer);

        mnuCancelItem.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Remove16.gif")));
        mnuCancelItem.setToolTipText("Cancel Report");
        mnuCancelItem.setEnabled(false);
        mnuCancelItem.setFocusable(false);
        mnuCancelItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    mnuCancelItemActionPerformed(evt);
                }
            });

        tlbrOptions.add(mnuCancelItem);

        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        tlbrOptions.add(jSeparator3);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(tlbrOptions, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	private void beanSupplierPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanSupplierPropertyChange
	{
		// Only the Supplier property triggers a load, so other property events from the bean are
		// ignored.
		if ("Supplier".equals(evt.getPropertyName()))
			handleSupplierLoad();
	}//GEN-LAST:event_beanSupplierPropertyChange

	private void mnuCancelItemActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCancelItemActionPerformed
	{//GEN-HEADEREND:event_mnuCancelItemActionPerformed
		// No row check here; handleCancelItem reads the selected row after the user confirms.
		handleCancelItem();
	}//GEN-LAST:event_mnuCancelItemActionPerformed

	private void mnuCreateCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCreateCSVActionPerformed
	{//GEN-HEADEREND:event_mnuCreateCSVActionPerformed
		// Each report action runs only when a row is selected, because getSelectedRow returns -1
		// otherwise.
		if(tblPurchaseOrder.getSelectedRow() > -1)
			csvReport();
	}//GEN-LAST:event_mnuCreateCSVActionPerformed

	private void mnuEmailActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuEmailActionPerformed
	{//GEN-HEADEREND:event_mnuEmailActionPerformed
		if(tblPurchaseOrder.getSelectedRow() > -1)
			emailReport();
	}//GEN-LAST:event_mnuEmailActionPerformed

	private void mnuPreviewActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuPreviewActionPerformed
	{//GEN-HEADEREND:event_mnuPreviewActionPerformed
		if(tblPurchaseOrder.getSelectedRow() > -1)
			previewReport();
	}//GEN-LAST:event_mnuPreviewActionPerformed

	private void mnuPrintActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuPrintActionPerformed
	{//GEN-HEADEREND:event_mnuPrintActionPerformed
		if(tblPurchaseOrder.getSelectedRow() > -1)
			printReport();
	}//GEN-LAST:event_mnuPrintActionPerformed

	private void butSearchActionPerformed(ActionEvent evt)//GEN-FIRST:event_butSearchActionPerformed
	{//GEN-HEADEREND:event_butSearchActionPerformed
		// Runs the search with every filter currently on screen.
		buildSearchCriteria();
	}//GEN-LAST:event_butSearchActionPerformed

	/** 
	 *  Load the entered Order when ENTER is pressed
	 */
	private void txtOrderNoKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtOrderNoKeyPressed
	{//GEN-HEADEREND:event_txtOrderNoKeyPressed
		// Only Enter triggers the load; other keys are typed into the field as usual.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			handleLoadOrderNumber();
	}//GEN-LAST:event_txtOrderNoKeyPressed

	private void btnEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEditActionPerformed
	{//GEN-HEADEREND:event_btnEditActionPerformed
		handleEditItem();
	}//GEN-LAST:event_btnEditActionPerformed

	private void tblPurchaseOrderMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblPurchaseOrderMouseClicked
	{
		// Left button: a single click on a row clears the cached report and enables Edit and the
		// toolbar, and a double click opens the editor. A double click first delivers a click with
		// a count of 1, so the buttons are enabled on either path.
		switch(evt.getButton())
		{
			case MouseEvent.BUTTON1:
				{
					try
					{
						if (evt.getClickCount() == 1 && tblPurchaseOrder.getSelectedRow() >= 0)
						{
							
							rpt = null;
							btnEdit.setEnabled(true);
							btnEdit.setFocusable(true);
							
							mnuPrint.setEnabled(true);
							mnuPreview.setEnabled(true);
							mnuEmail.setEnabled(true);
							mnuCreateCSV.setEnabled(true);
							mnuCancelItem.setEnabled(true);
						}

						if (evt.getClickCount() == 2 && tblPurchaseOrder.getSelectedRow() >= 0)
							handleEditItem();
					}
					catch (Exception e)
					{
						Helper.errorMessageLogged(this, e, "Error Handling Contacts");
					}
				}
				break;
				
				case MouseEvent.BUTTON3:
				{
					// The right button shows the popup at the pointer whatever the selection is;
					// the menu action checks for a selected row itself.
					mnuPopup.show(tblPurchaseOrder, evt.getX(), evt.getY());
				}
				break;
		}
	}

	private void mniViewDocketsActionPerformed(ActionEvent evt)
	{
		if (tblPurchaseOrder.getSelectedRow() >= 0)
		{
			// The view index is converted to a model index before the PoHead shadow is read from
			// the sorter.
			int sel = tblPurchaseOrder.convertRowIndexToModel(tblPurchaseOrder.getSelectedRow());
			PoHead po = (PoHead)thisPurchaseOrderTM.getShadowValueAt(sel, 0);
			
			// The filter starts from the remembered include-invoices choice. Its invoices property
			// listener stores any new choice for the next viewer.
			POImageFilter filter = new POImageFilter(po.getNsuk(), _includeInvoiceScans);
			filter.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					if ("invoices".equals(evt.getPropertyName()))
						_includeInvoiceScans = (Boolean)evt.getNewValue();
				}
			});
	
			// A new docket dialog is built for each request.
			new ImageListDlg(filter).showMe(true);
		}
	}				

	private void beanProductTypePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanProductTypePropertyChange
	{//GEN-HEADEREND:event_beanProductTypePropertyChange
		if (evt.getPropertyName().equals("ProductType"))
		{
			beanProductType.getProductType();
		}
	}//GEN-LAST:event_beanProductTypePropertyChange

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JPanel PanelOne;
	/**
	 * Date pickers whose null date means no date filter; a picked date is combined with the
	 * selected On, Before or After button.
	 */
	private beanDatePicker bdpDatePromised;
	private beanDatePicker bdpDateRequested;
	/**
	 * Product type search bean; its selection becomes the producttype filter, and its description
	 * bean is attached in fillCombos.
	 */
	private beanProductTypeSearch beanProductType;
	private beanDescription beanProductTypeDescription;
	/**
	 * Name and address display for the chosen supplier; it is attached to beanSupplier in
	 * fillCombos and cannot take focus.
	 */
	private beanNameAddress beanSNA;
	private beanSupplierSearch beanSupplier;
	/**
	 * Each group holds the On, Before and After buttons of one date, so at most one per date is
	 * selected.
	 */
	private ButtonGroup btgDatePromised;
	private ButtonGroup btgDateRequested;
	private JButton btnEdit;
	private JButton butSearch;
	private JComboBox cboAuthorisedBy;
	private JComboBox cboContact;
	private JComboBox cboLocation;
	private JComboBox cboOrderedBy;
	private JComboBox cboStatus;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JSeparator jSeparator3;
	private JSeparator jsepSpacer;
	private JLabel lblAddress;
	private JLabel lblAfter1;
	private JLabel lblAuthorisedBy;
	private JLabel lblBefore1;
	private JLabel lblContract;
	private JLabel lblLocation;
	private JLabel lblName;
	private JLabel lblOn1;
	private JLabel lblOrderBy;
	private JLabel lblOrderNo;
	private JLabel lblPromised;
	private JLabel lblSearchStatus1;
	private JLabel lblSupplier1;
	private JLabel lbl_Entered;
	private JMenuItem mniViewDockets;
	/**
	 * Toolbar button that cancels the selected order through handleCancelItem; its tooltip text
	 * reads Cancel Report.
	 */
	private JButton mnuCancelItem;
	private JButton mnuCreateCSV;
	private JButton mnuEmail;
	/**
	 * Popup shown on a right click over the table, holding the docket viewer item.
	 */
	private JPopupMenu mnuPopup;
	private JButton mnuPreview;
	private JButton mnuPrint;
	private JPanel panelLeft;
	private JPanel panelRight;
	private JRadioButton radPromisedAfter;
	private JRadioButton radPromisedBefore;
	private JRadioButton radPromisedOn;
	private JRadioButton radRequestedAfter;
	private JRadioButton radRequestedBefore;
	private JRadioButton radRequestedOn;
	private JScrollPane srl_PurchaseOrders;
	/**
	 * Result table. Its model is replaced on each load, and each row's column 0 shadow holds the
	 * PoHead used by the row actions.
	 */
	private JTable tblPurchaseOrder;
	private JToolBar tlbrOptions;
	private JTextField txtOrderNo;
	// End of variables declaration//GEN-END:variables

	public void update(Observable o, Object arg)
	{
		// Observer callback from an editor's link. It prints a trace line and re-runs the search
		// with the filters now on screen, so if the filters changed during the edit, the refreshed
		// list reflects the new filters.
		System.out.println("Select PO Observer Update fired");
		buildSearchCriteria();
	}
}
