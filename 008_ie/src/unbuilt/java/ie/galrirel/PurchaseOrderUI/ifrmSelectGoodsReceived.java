/*
 * Finds goods inward records by supplier, location, receiving operator and received date, and
 * lists them in a table; from there one record can be opened in the ifrmGoodsReceived editor, or a
 * report for it can be printed, previewed, e-mailed or saved as CSV. The supplier search bean
 * fills mobjSupplier through a property-change listener, while the combos, date picker and radio
 * buttons are only read when Search is pressed. buildSearchCriteria turns them into a filter map,
 * and ProcessGoodsInward.modelGoodsInwards turns that map into the table model. Column 0 of each
 * row carries a GoodsInward shadow object, which the open and report paths read back for the
 * selected row. Opening a record from the table registers this frame as an observer of the editor,
 * so update re-runs the search, and one report is cached in rpt until a single click resets it.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.PurchaseOrder.rptGoodsInwardReport;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ifrmSelectGoodsReceived extends DCSInternalFrame implements Observer {
	/**
	 * Class.toString gives "class " followed by the fully qualified name. newIFrame passes this to
	 * reuseFrame, and getStringKey returns the same text.
	 */
	private final static String PAGENAME = ifrmSelectGoodsReceived.class.toString();

	/**
	 * Set only once a supplier is picked, so it stays null until then; beanSupplierPropertyChange
	 * checks for that before clearing it.
	 */
	private DCSComboBoxModel  	thisSupplierContactCBM;
	/**
	 * Row 0 is the "-- Any Location" entry with a null shadow. Every later row's shadow is read as
	 * a Depot in buildSearchCriteria.
	 */
	private DCSComboBoxModel 	thisLocationCBM;
	/**
	 * Row 0 is "-- Any Person" with a null shadow. The other rows' shadows are read as Short
	 * operator keys in buildSearchCriteria.
	 */
	private DCSComboBoxModel  	thisReceivedByCBM;
	
	/**
	 * Replaced by each search; a caller that reads it must get its selected row index from the
	 * same model that is now in the table.
	 */
	private DCSTableModel thisGoodsReceivedTM = null;

	/**
	 * Written by beanSupplierPropertyChange and read by buildSearchCriteria and displaySupplier.
	 * Null means no supplier filter.
	 */
	Supplier mobjSupplier = null;
	
	/**
	 * Cached report for rptGoodsInward. The row click handler sets it to null so that the next
	 * report action builds it again.
	 */
	private rptGoodsInwardReport rpt = null;
	/**
	 * The record rpt was last built for, compared by reference in isReadyToReport.
	 */
	private GoodsInward rptGoodsInward = null;
	  
    /**
    * Creates new form ifrmSelectGoodsReceived
    */
   	private ifrmSelectGoodsReceived() {
       	// initComponents must run before fillCombos, because fillCombos puts models into combos
       	// that initComponents creates. handleColumnAlignment needs the five-column placeholder
       	// model set there too, since it reaches column index 3.
       	super();
	   	initComponents();
	   	fillCombos();
	   	handleColumnAlignment();
   	}

   	/**
    * Returns the open instance of this frame if there is one, otherwise a new one.
    */
   	public static ifrmSelectGoodsReceived newIFrame() {
        // If reuseFrame finds no open frame under PAGENAME it returns null, and a new frame is
        // built. Otherwise the open frame comes back with its current search results and
        // selections.
        ifrmSelectGoodsReceived ifrm = (ifrmSelectGoodsReceived)reuseFrame(PAGENAME);
	   	if (ifrm == null) {
	       	return new ifrmSelectGoodsReceived();
	   	}
	   	return ifrm;
    }

   	public String getStringKey(){
		// Same key that newIFrame looks up through reuseFrame.
		return PAGENAME;
	}
   
	public String getMenuName() {
		return "Select Goods Rcvd";
	}

	private final void fillCombos() {
		// Links the name/address bean to the supplier search bean so the bean can show the chosen
		// supplier's details. That is left to those beans and is not handled here.
		beanSupplierDetails.attachTo(beanSupplier);

		/*
		 * Location
		 */
		thisLocationCBM = Depot.getCBM();
		// The null shadow at index 0 is what lets buildSearchCriteria treat index 0 as "no
		// location filter".
		thisLocationCBM.insertElementAt("-- Any Location", (Integer )null, 0);
		cboLocation.setModel(thisLocationCBM);
		// Selects by shadow value, not by index, so the frame opens filtered on the depot
		// SystemInfo reports rather than on "-- Any Location".
		thisLocationCBM.setSelectedViaShadow(SystemInfo.getDepot());
		
		/*
		 * Entered By
		 */
		thisReceivedByCBM = Operator.getCBMpkAll();
		// A null Short at index 0 marks "-- Any Person" in the same way the location combo does.
		thisReceivedByCBM.insertElementAt("-- Any Person", (Short )null, 0);
		cboEnteredBy.setModel(thisReceivedByCBM);
		// Starts unfiltered by operator, unlike location, which defaults to the current depot.
		cboEnteredBy.setSelectedIndex(0);
	}
	

	  /**
	   * Loads the table using only the supplier's code, with none of the other filters.
	   * mobjSupplier must be non-null or getCode fails before the try can report anything.
	   */
	  private void displaySupplier()
	  {
		try
		{
		  	thisGoodsReceivedTM = ProcessGoodsInward.modelGoodsInwards(mobjSupplier.getCode());
			// Setting a new model rebuilds the table's columns, so the widths set earlier are
			// lost; that is why handleColumnAlignment runs again straight after.
			tblGoodsReceived.setModel(thisGoodsReceivedTM);
			handleColumnAlignment();
		}
		catch(SQLException exc)
		{
			// Only SQLException is caught here; the table keeps its old model because setModel was
			// never reached.
			JOptionPane.showMessageDialog(this,
						"An Error occured when Loading Suppliers Credit Claim.\n"+exc.getMessage(),
						"Error Occured",
						JOptionPane.ERROR_MESSAGE);			
		}
	  }
	  
   	/**
   	 * Opens the selected goods received record for editing.
   	 */
    private final void handleOpenItem() {
	  	//check a row is selected
	  	int li_SelectedRow = tblGoodsReceived.getSelectedRow();
	  	// getSelectedRow returns -1 when nothing is selected, and in that case the method does
	  	// nothing, not even the cursor change.
	  	if(li_SelectedRow != -1)
	  	{
			// Set a wait cursor
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				// The shadow in column 0 of the row is the GoodsInward header for that row. The
				// row index is a view index used directly on the model, so the two must stay in
				// the same order.
				GoodsInward thisGiHead = (GoodsInward)thisGoodsReceivedTM.getShadowValueAt(li_SelectedRow, 0);
				// Wraps the header in a ProcessGoodsInward, which is what the editor frame is
				// built from.
				ProcessGoodsInward thisGoodsInward = new ProcessGoodsInward(thisGiHead); 

				// create the new iframe
				ifrmGoodsReceived thisGoodsReceivedEditor = ifrmGoodsReceived.newIFrame(thisGoodsInward);
				// Registering here means changes the editor reports through its link call update,
				// which re-runs the search and refreshes this list.
				thisGoodsReceivedEditor.getEditorLink().addObserver(this);

				// show the goods received editor
				thisGoodsReceivedEditor.showMe(true);	
			}
			catch (Exception e) {
				// Any failure while loading or showing the editor is logged and shown. Because it
				// is caught, the cursor reset below still runs.
				Helper.errorMessageLogged(this, e, "Error Loading Goods Received for Editing");
			}
			// Runs after both success and caught failure, so the wait cursor does not stay on.
			setCursor(Cursor.getDefaultCursor());
	  	}		
	}

   	/**
   	 * Opens a record straight from the number typed in the G.I. No field, without using the table.
   	 * The search filters and the current selection play no part.
   	 */
   	private final void handleLoadGoodsInward() {
   		Integer giNo = null;
	  	GoodsInward gi;
		try {
	  		// Empty text or anything that is not a whole number within int range throws
	  		// NumberFormatException. For example "12a" shows the invalid-number message and leaves
	  		// the text selected for retyping.
	  		giNo = new Integer(txtGINo.getText());
	  		gi = null;
		} catch (NumberFormatException nfe) {
			DCSUtils.displayInformationMessage("Sorry Goods Received Number is Invalid");
		    txtGINo.selectAll();
			txtGINo.requestFocus();
			return;
		}
		try {
			// Only the not-found case is handled here. The wait cursor is set only after a record
			// has been found, so the early returns have no cursor to reset.
			gi = GoodsInward.findbyGINumber(giNo);
		} catch (JDataNotFoundException nfe) {
			Helper.msgBoxE(this, "No matching Goods Inward record was found", "Not Found");
		    txtGINo.selectAll();
			txtGINo.requestFocus();
			return;
		} 

		// Set a wait cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Unlike handleOpenItem, this path does not add this frame as an observer of the
			// editor's link, so edits saved there do not trigger update.
			ProcessGoodsInward thisGoodsInward = new ProcessGoodsInward(gi); 

			// create the new iframe
			ifrmGoodsReceived thisGoodsInwardEditor = ifrmGoodsReceived.newIFrame(thisGoodsInward);
			
			thisGoodsInwardEditor.showMe(true);	
		}
		catch (Exception e) {
			Helper.errorMessageLogged(this, e, "Error Loading Goods Inward");
		}
		setCursor(Cursor.getDefaultCursor());
	}
    
    /**
     * Fixes column 0 (GI No) at 60 pixels and column 3 (Received) at 70 pixels by making minimum
     * equal maximum. It must be called after every setModel, and it assumes the model has at least
     * four columns; with fewer, getColumn(3) throws.
     */
    private void handleColumnAlignment()
    {
		TableColumn column = null;
        //Align & Size Col 1
		column = tblGoodsReceived.getColumnModel().getColumn(0);
		column.setMinWidth(60);
		column.setMaxWidth(60);

        //Align & Size Col 4
		column = tblGoodsReceived.getColumnModel().getColumn(3);
		column.setMinWidth(70);
		column.setMaxWidth(70);

		column = null;
	}
	  
   	/**
   	 * Build and fill the goods inward table with search results.
   	 */
	private final void buildSearchCriteria( ) {
		// Each key is always put, with a null value when there is no filter. modelGoodsInwards
		// therefore receives one entry per criterion rather than a missing key.
		HashMap filters = new HashMap();
	
		/*
		 * Supplier
		 */
		if (mobjSupplier != null) {
			// A chosen supplier whose code isnullCod reports as null is treated the same as having
			// no supplier.
			if (mobjSupplier.isnullCod()) {
				filters.put("supplier", (String)null);
			} else {
				filters.put("supplier", mobjSupplier.getCode());
			}
		} else {
			filters.put("supplier", (String)null);
		}
		
		/*
		 * Stock Location
		 */
		if (cboLocation.getSelectedIndex() <=0) {
			filters.put("location", (Integer)null);
		} else {
			// The shadow of any row past 0 is a Depot, and its code is boxed as an Integer filter
			// value.
			filters.put("location", new Integer(((Depot)thisLocationCBM.getSelectedShadow()).getCod()));
		}

		/*
		 * Entered By
		 */
		if (cboEnteredBy.getSelectedIndex() <=0) {
			filters.put("receivedby", (Integer)null);
		} else {
			// The operator shadow is a Short and is widened to an Integer, so the filter map
			// always holds Integer values under this key.
			filters.put("receivedby", new Integer(((Short)thisReceivedByCBM.getSelectedShadow()).intValue()));
		}

		/*
		 * Date Received
		 */
		if (bdpDateReceived.getDate() == null) {
			filters.put("daterequested", (String)null);
		} else {
			// The date is formatted with Helper.UK_FORMAT and wrapped in double quotes after the
			// operator. For example, with formatted date D and Before chosen, the value is <="D",
			// which includes that day.
			String myDate = Helper.UK_FORMAT.format(bdpDateReceived.getDate());
			// The three radio buttons share btgDatePromised, which allows one selection at most,
			// and On is selected at start, so exactly one of these three branches runs.
			if (radReceivedOn.isSelected()) {
				filters.put("dateentered", "=\"" + myDate + "\"");
			}
			if (radReceivedBefore.isSelected()) {
				filters.put("dateentered", "<=\"" + myDate + "\"");
			}
			if (radReceivedAfter.isSelected()) {
				filters.put("dateentered", ">=\"" + myDate + "\"");
			}
		}
		
		try
		{
		  	// The filter map goes to ProcessGoodsInward, which builds the new table model,
		  	// including the GoodsInward shadows that the open and report paths read back.
		  	thisGoodsReceivedTM = ProcessGoodsInward.modelGoodsInwards(filters);
			tblGoodsReceived.setModel(thisGoodsReceivedTM);
			handleColumnAlignment();
			// The table takes keyboard focus only when the search returned rows. It starts
			// unfocusable in initComponents.
			tblGoodsReceived.setFocusable(tblGoodsReceived.getRowCount() > 0);
		}
		catch(SQLException exc)
		{
			// On failure the previous model and rows stay in the table.
			JOptionPane.showMessageDialog(this,
						"An Error occured when retrieving Goods Inward Search Results.\n"+exc.getMessage(),
						"Error Occured",
						JOptionPane.ERROR_MESSAGE);			
		}
	}

	  
	/**
	 * Builds the report once for the currently selected record and keeps it in rpt. A single click on
	 * a row sets rpt back to null, and a different selected record also rebuilds it. This
	 * returns true on every path, so callers always go on to use rpt.
	 */
	private boolean isReadyToReport() {
		// Callers check getSelectedRow first. If they did not, -1 would be passed to
		// getShadowValueAt.
		int row = tblGoodsReceived.getSelectedRow();
		GoodsInward selectedGi = (GoodsInward)thisGoodsReceivedTM.getShadowValueAt(row, 0);
		// The test is by reference, so an equal record loaded again by a later search, as a
		// different object, still causes a rebuild.
		if (rpt == null || selectedGi != rptGoodsInward) {
			rpt = new rptGoodsInwardReport();
			// The report is generated from the selected record's getNsuk value, and generation
			// finishes before any preview, print, e-mail or CSV call runs on it.
			rpt.generateReport(selectedGi.getNsuk());
			rptGoodsInward = selectedGi;
		}
		return true;
	}
	
	/**
	 * Each of the four report actions below shares this shape: wait cursor on, build or reuse rpt,
	 * act on it, cursor off. The actions differ only in the rpt call.
	 */
	private void previewReport() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (isReadyToReport()) {
			// 650 by 650 is the size passed for the preview.
			rpt.previewPDF(650, 650);
		}
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void printReport() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (isReadyToReport()) {
			// false is passed to printPDF.
			rpt.printPDF(false);
		}
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void emailReport() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (isReadyToReport()) {
			// The desktop pane is passed to the e-mail step, which uses it from there.
			rpt.sendByEmail(getDesktopPane());
		}
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void csvReport() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (isReadyToReport()) {
			// This frame is passed as the parent for saving the CSV.
			rpt.saveAsCSV(this);
		}
		setCursor(Cursor.getDefaultCursor());
	}
	
    // <editor-fold defaultstate="expanded" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        // btgDatePromised holds the three date radio buttons. btgDateRequested is created here but
        // no button is added to it.
        btgDateRequested = new javax.swing.ButtonGroup();
        btgDatePromised = new javax.swing.ButtonGroup();
        PanelOne = new javax.swing.JPanel();
        panelLeft = new javax.swing.JPanel();
        lblSupplier = new javax.swing.JLabel();
        lblName = new javax.swing.JLabel();
        lblAddress = new javax.swing.JLabel();
        lblContract = new javax.swing.JLabel();
        cboContact = new javax.swing.JComboBox();
        lblGINo = new javax.swing.JLabel();
        txtGINo = new javax.swing.JTextField();
        beanSupplier = new ie.galrirel.beans.beanSupplierSearch();
        beanSupplierDetails = new ie.galrirel.beans.beanNameAddress();
        panelRight = new javax.swing.JPanel();
        lblLocation = new javax.swing.JLabel();
        cboLocation = new javax.swing.JComboBox();
        lblEnteredBy = new javax.swing.JLabel();
        cboEnteredBy = new javax.swing.JComboBox();
        panelDate = new javax.swing.JPanel();
        lblDateReceived = new javax.swing.JLabel();
        radReceivedOn = new javax.swing.JRadioButton();
        lblOn1 = new javax.swing.JLabel();
        lblBefore1 = new javax.swing.JLabel();
        radReceivedBefore = new javax.swing.JRadioButton();
        lblAfter1 = new javax.swing.JLabel();
        radReceivedAfter = new javax.swing.JRadioButton();
        butSearch = new javax.swing.JButton();
        bdpDateReceived = new beanDatePicker();
        jPanel1 = new javax.swing.JPanel();
        srl_GoodsReceived = new javax.swing.JScrollPane();
        tblGoodsReceived = new javax.swing.JTable();
        btnOpen = new javax.swing.JButton();
        tlbrOptions = new javax.swing.JToolBar();
        mnuPrint = new javax.swing.JButton();
        mnuPreview = new javax.swing.JButton();
        mnuEmail = new javax.swing.JButton();
        mnuCreateCSV = new javax.swing.JButton();

        // The content pane uses a GridBag with three rows: the toolbar in row 0, the filter panel
        // in row 1 and the results panel in row 2.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Goods Received");
        PanelOne.setLayout(new java.awt.GridBagLayout());

        panelLeft.setLayout(new java.awt.GridBagLayout());

        // A fixed preferred size for the left column of filters, which holds G.I. No, Supplier,
        // Name, Address and Contact.
        panelLeft.setPreferredSize(new java.awt.Dimension(303, 150));
        lblSupplier.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSupplier.setText("Supplier");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
        panelLeft.add(lblSupplier, gridBagConstraints);

        lblName.setFont(new java.awt.Font("Dialog", 0, 11));
        lblName.setText("Name");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
        panelLeft.add(lblName, gridBagConstraints);

        lblAddress.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAddress.setText("Address");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
        panelLeft.add(lblAddress, gridBagConstraints);

        lblContract.setFont(new java.awt.Font("Dialog", 0, 11));
        lblContract.setText("Contact");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 2, 4, 0);
        panelLeft.add(lblContract, gridBagConstraints);

        cboContact.setFont(new java.awt.Font("Dialog", 0, 11));
        cboContact.setMinimumSize(new java.awt.Dimension(200, 20));
        cboContact.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 4, 4, 0);
        panelLeft.add(cboContact, gridBagConstraints);

        lblGINo.setFont(new java.awt.Font("Dialog", 0, 11));
        lblGINo.setText("G.I. No");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The G.I. No label and field take row 0 of the left panel, above Supplier, even though
        // they are added after the other rows.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
        panelLeft.add(lblGINo, gridBagConstraints);

        txtGINo.setToolTipText("Enter Credit Claim Number");
        txtGINo.setMinimumSize(new java.awt.Dimension(80, 20));
        txtGINo.setPreferredSize(new java.awt.Dimension(80, 20));
        // Only Enter is acted on, through txtGINoKeyPressed, which opens the record directly.
        txtGINo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtGINoKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 0);
        panelLeft.add(txtGINo, gridBagConstraints);

        // The bean fires several property changes, and the handler reacts only to the one named
        // "Supplier".
        beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanSupplierPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 0);
        panelLeft.add(beanSupplier, gridBagConstraints);

        beanSupplierDetails.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // The name/address bean spans rows 2 and 3, beside both the Name and Address labels.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 0);
        panelLeft.add(beanSupplierDetails, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 10);
        PanelOne.add(panelLeft, gridBagConstraints);

        panelRight.setLayout(new java.awt.GridBagLayout());

        lblLocation.setFont(new java.awt.Font("Dialog", 0, 11));
        lblLocation.setText("Location");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(21, 5, 0, 0);
        panelRight.add(lblLocation, gridBagConstraints);

        cboLocation.setFont(new java.awt.Font("Dialog", 0, 11));
        cboLocation.setMinimumSize(new java.awt.Dimension(60, 20));
        cboLocation.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The combos span seven columns so they line up across the date panel's label and radio
        // columns below.
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new java.awt.Insets(21, 5, 1, 5);
        panelRight.add(cboLocation, gridBagConstraints);

        lblEnteredBy.setFont(new java.awt.Font("Dialog", 0, 11));
        lblEnteredBy.setText("Received By");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 0);
        panelRight.add(lblEnteredBy, gridBagConstraints);

        cboEnteredBy.setFont(new java.awt.Font("Dialog", 0, 11));
        cboEnteredBy.setMinimumSize(new java.awt.Dimension(200, 20));
        cboEnteredBy.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelRight.add(cboEnteredBy, gridBagConstraints);

        panelDate.setLayout(new java.awt.GridBagLayout());

        lblDateReceived.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDateReceived.setText("Date Received");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelDate.add(lblDateReceived, gridBagConstraints);

        btgDatePromised.add(radReceivedOn);
        // Starting with On selected means buildSearchCriteria always has one of the three date
        // comparisons to use once a date is picked.
        radReceivedOn.setSelected(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelDate.add(radReceivedOn, gridBagConstraints);

        lblOn1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblOn1.setText("On");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The On, Before and After labels sit in row 0, in the same grid columns (4, 5, 6) as
        // their radio buttons in row 2, so each label is shown above its button.
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        panelDate.add(lblOn1, gridBagConstraints);

        lblBefore1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblBefore1.setText("Before");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelDate.add(lblBefore1, gridBagConstraints);

        btgDatePromised.add(radReceivedBefore);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelDate.add(radReceivedBefore, gridBagConstraints);

        lblAfter1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAfter1.setText("After");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelDate.add(lblAfter1, gridBagConstraints);

        btgDatePromised.add(radReceivedAfter);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelDate.add(radReceivedAfter, gridBagConstraints);

        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and creating the ImageIcon fails, which stops the frame from being built.
        butSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png"))); // NOI18N
        butSearch.setText("Search");
        butSearch.setMaximumSize(new java.awt.Dimension(120, 20));
        butSearch.setMinimumSize(new java.awt.Dimension(120, 20));
        butSearch.setPreferredSize(new java.awt.Dimension(120, 20));
        butSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butSearchActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panelDate.add(butSearch, gridBagConstraints);

        bdpDateReceived.setMaximumSize(new java.awt.Dimension(100, 20));
        bdpDateReceived.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelDate.add(bdpDateReceived, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 8;
        // Gives extra vertical space in the right panel to the date row, which pushes it to the
        // bottom.
        gridBagConstraints.weighty = 1.0;
        panelRight.add(panelDate, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        PanelOne.add(panelRight, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // Extra height is split 0.2 to the filters and 0.8 to the results panel.
        gridBagConstraints.weighty = 0.2;
        getContentPane().add(PanelOne, gridBagConstraints);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        srl_GoodsReceived.setBorder(null);
        srl_GoodsReceived.setFocusable(false);
        srl_GoodsReceived.setMinimumSize(new java.awt.Dimension(300, 100));
        srl_GoodsReceived.setPreferredSize(new java.awt.Dimension(300, 100));
        tblGoodsReceived.setFont(new java.awt.Font("Dialog", 0, 11));
        // This placeholder model only supplies the five column headers until the first search. Its
        // rows have no shadow objects, so there are no rows to open or report on before a search.
        tblGoodsReceived.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "GI No", "Supplier", "Location", "Received", "Received By"
            }
        ) {
            // Every column is read-only, so clicks on a row select it rather than start editing.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // The table becomes focusable only after a search returns rows.
        tblGoodsReceived.setFocusable(false);
        tblGoodsReceived.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGoodsReceivedMouseClicked(evt);
            }
        });
        srl_GoodsReceived.setViewportView(tblGoodsReceived);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(srl_GoodsReceived, gridBagConstraints);

        btnOpen.setFont(new java.awt.Font("Dialog", 0, 12));
        btnOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/folder_out.png"))); // NOI18N
        btnOpen.setMnemonic('E');
        btnOpen.setText("Open");
        // Open and the four toolbar actions start disabled and are enabled by the first single
        // click on a selected row. No shown code disables them again.
        btnOpen.setEnabled(false);
        btnOpen.setFocusable(false);
        btnOpen.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnOpen.setMargin(new java.awt.Insets(2, 2, 3, 2));
        btnOpen.setMaximumSize(new java.awt.Dimension(70, 20));
        btnOpen.setMinimumSize(new java.awt.Dimension(50, 20));
        btnOpen.setPreferredSize(new java.awt.Dimension(70, 20));
        btnOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOpenActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 5);
        jPanel1.add(btnOpen, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        // The results panel fills row 2 and takes the larger share of any extra height.
        getContentPane().add(jPanel1, gridBagConstraints);

        // The toolbar is fixed in place and never takes focus, so its buttons act on the table's
        // current selection.
        tlbrOptions.setFloatable(false);
        tlbrOptions.setFocusable(false);
        mnuPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif"))); // NOI18N
        mnuPrint.setToolTipText("Print");
        mnuPrint.setEnabled(false);
        mnuPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuPrintActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuPrint);

        mnuPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif"))); // NOI18N
        mnuPreview.setToolTipText("Print Preview");
        mnuPreview.setEnabled(false);
        mnuPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuPreviewActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuPreview);

        mnuEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif"))); // NOI18N
        mnuEmail.setToolTipText("E-mail");
        mnuEmail.setEnabled(false);
        mnuEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEmailActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuEmail);

        mnuCreateCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif"))); // NOI18N
        mnuCreateCSV.setToolTipText("Create CSV");
        mnuCreateCSV.setEnabled(false);
        mnuCreateCSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCreateCSVActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuCreateCSV);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(tlbrOptions, gridBagConstraints);

        // Sizes the frame to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void beanSupplierPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanSupplierPropertyChange
        // Other property changes from the bean are ignored.
        if (evt.getPropertyName().equals("Supplier")) {
            mobjSupplier = beanSupplier.getSupplier();
            // Clearing a supplier empties the contact list, but only if a contacts model was set
            // up by an earlier choice.
            if(mobjSupplier == null) {
                // no contacts model exists until a supplier has been chosen
                if (thisSupplierContactCBM != null) {
                    thisSupplierContactCBM.removeAllElements();
                }
            } else {
                // Each supplier choice replaces the contact combo's model with that supplier's own
                // contacts model.
                thisSupplierContactCBM = mobjSupplier.getSupplierContactsCBM();
                cboContact.setModel(thisSupplierContactCBM);
            }
        }
    }//GEN-LAST:event_beanSupplierPropertyChange

    /*
     * Create CSV Spreadsheet
     */
    private void mnuCreateCSVActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCreateCSVActionPerformed
        // A new search replaces the model and clears the selection while the buttons stay enabled,
        // so each report action checks that a row is still selected.
        if (tblGoodsReceived.getSelectedRow() > -1) {
            csvReport();
        }
    }//GEN-LAST:event_mnuCreateCSVActionPerformed

    /*
     * Email
     */
    private void mnuEmailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEmailActionPerformed
        if (tblGoodsReceived.getSelectedRow() > -1) {
            emailReport();
        }
    }//GEN-LAST:event_mnuEmailActionPerformed

    /*
     * Preview
     */
    private void mnuPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuPreviewActionPerformed
        if (tblGoodsReceived.getSelectedRow() > -1) {
            previewReport();
        }
    }//GEN-LAST:event_mnuPreviewActionPerformed

    /*
     * Print
     */
    private void mnuPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuPrintActionPerformed
        if (tblGoodsReceived.getSelectedRow() > -1) {
            printReport();
        }
    }//GEN-LAST:event_mnuPrintActionPerformed

    /**
     * butSearchActionPerformed runs the goods inward search
     * @param evt ActionEvent
     */
    private void butSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butSearchActionPerformed
        // The wait cursor covers the whole database search. buildSearchCriteria handles
        // SQLException itself, so this reset is reached in that case.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        buildSearchCriteria();
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_butSearchActionPerformed

    private void txtGINoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtGINoKeyPressed
        // Other keys only edit the text; nothing is loaded until Enter is pressed.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            handleLoadGoodsInward();
        }
    }//GEN-LAST:event_txtGINoKeyPressed

    private void btnOpenActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOpenActionPerformed
    {//GEN-HEADEREND:event_btnOpenActionPerformed
    	// Opens whichever row is selected; handleOpenItem does nothing if none is.
    	handleOpenItem();
    }//GEN-LAST:event_btnOpenActionPerformed

    /**
     * tblGoodsReceivedMouseClicked mouse listener
     *
     * @param evt MouseEvent
     */
    private void tblGoodsReceivedMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblGoodsReceivedMouseClicked
    {//GEN-HEADEREND:event_tblGoodsReceivedMouseClicked
        try
        {
        	// regenerate report
            if(evt.getClickCount() == 1 && tblGoodsReceived.getSelectedRow() >= 0) {
            	// Clearing rpt makes the next report action rebuild the report, even for the same
            	// record object.
            	rpt = null;
        		
            	// flag components on, as needed
            	btnOpen.setEnabled(true);
            	btnOpen.setFocusable(true);
                mnuPrint.setEnabled(true);
                mnuPreview.setEnabled(true);
                mnuEmail.setEnabled(true);
                mnuCreateCSV.setEnabled(true);
            }

            // Opens the row straight away, with the same effect as clicking Open.
            if(evt.getClickCount() == 2 && tblGoodsReceived.getSelectedRow() >= 0)
            {
              	handleOpenItem();
            }
        }
        catch (Exception e) {
            // Any exception from the click handling is logged and shown rather than passed up the
            // event thread.
            Helper.errorMessageLogged(this, e, "Error Handling Contacts");
        }
    }//GEN-LAST:event_tblGoodsReceivedMouseClicked

    /**
     * Called by the editor link this frame observes after handleOpenItem. It re-runs the search
     * with the filter controls as they are now, not as they were for the last search, and the
     * argument is ignored.
     */
    public void update(Observable o, Object arg) {
    	buildSearchCriteria();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel PanelOne;
    private javax.swing.ButtonGroup btgDatePromised;
    private javax.swing.ButtonGroup btgDateRequested;
    private javax.swing.JButton btnOpen;
    private javax.swing.JButton butSearch;
    private beanDatePicker bdpDateReceived;
    private ie.galrirel.beans.beanSupplierSearch beanSupplier;
    private ie.galrirel.beans.beanNameAddress beanSupplierDetails;
    private javax.swing.JComboBox cboContact;
    private javax.swing.JComboBox cboEnteredBy;
    private javax.swing.JComboBox cboLocation;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblAfter1;
    private javax.swing.JLabel lblBefore1;
    private javax.swing.JLabel lblContract;
    private javax.swing.JLabel lblDateReceived;
    private javax.swing.JLabel lblEnteredBy;
    private javax.swing.JLabel lblGINo;
    private javax.swing.JLabel lblLocation;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblOn1;
    private javax.swing.JLabel lblSupplier;
    private javax.swing.JButton mnuCreateCSV;
    private javax.swing.JButton mnuEmail;
    private javax.swing.JButton mnuPreview;
    private javax.swing.JButton mnuPrint;
    private javax.swing.JPanel panelDate;
    private javax.swing.JPanel panelLeft;
    private javax.swing.JPanel panelRight;
    private javax.swing.JRadioButton radReceivedAfter;
    private javax.swing.JRadioButton radReceivedBefore;
    private javax.swing.JRadioButton radReceivedOn;
    private javax.swing.JScrollPane srl_GoodsReceived;
    private javax.swing.JTable tblGoodsReceived;
    private javax.swing.JToolBar tlbrOptions;
    private javax.swing.JTextField txtGINo;
    // End of variables declaration//GEN-END:variables

}
