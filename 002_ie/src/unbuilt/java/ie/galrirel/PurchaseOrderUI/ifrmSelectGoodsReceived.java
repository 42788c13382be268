/*
 * Lets the user find goods-inward records, open one for editing, and print or export a report for
 * it, all inside an internal frame. Filters come from the supplier search bean, the location and
 * received-by combos, and the date picker with its On/Before/After buttons. They go into a map
 * that ProcessGoodsInward.modelGoodsInwards turns into the results table model, while typing a
 * number and pressing Enter loads one record directly. Selecting a row enables Open and the report
 * toolbar. Opening hands a ProcessGoodsInward to an ifrmGoodsReceived editor whose editor link
 * this frame observes, so the search reruns when notified. Reports are built for the selected row
 * and cached in rpt and rptGoodsInward until the selection changes or a single click clears them.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.PurchaseOrder.rptGoodsInwardReport;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

/****************************************************************************
/* User Interface for Selecting Goods Recieved.
 *
 */
public class ifrmSelectGoodsReceived extends DCSInternalFrame implements Observer
{
    /**
     * Frame key: newIFrame passes it to reuseFrame to look up a live frame, and getStringKey
     * returns it as this frame's key, so both uses must stay the same string. Class.toString
     * yields "class " followed by the fully qualified class name.
     */
    private static final String PAGENAME = ifrmSelectGoodsReceived.class.toString();
    /**
     * Contacts of the chosen supplier; null until a supplier is first picked, then replaced by
     * each newly chosen supplier's own model.
     */
    private DCSComboBoxModel 	thisSupplierContactCBM;
    /**
     * Depot model with a leading "-- Any Location" entry whose shadow is null, so index 0 means no
     * location filter.
     */
    private DCSComboBoxModel 		thisLocationCBM;
    /**
     * Operator model whose shadows are Short values, with a leading "-- Any Person" entry carrying
     * a null shadow for no filter.
     */
    private DCSComboBoxModel 		thisReceivedByCBM;
    /**
     * Model shown in tblGoodsReceived, replaced by each search; column 0 of each row carries the
     * GoodsInward record as its shadow value, which opening and reporting read back.
     */
    private DCSTableModel 			thisGoodsReceivedTM = null;
    /**
     * Supplier chosen in beanSupplier, or null when none is chosen; buildSearchCriteria and
     * displaySupplier read its code.
     */
    Supplier  						mobjSupplier = null;
    /**
     * Cached report for the record in rptGoodsInward; null until the first report action, and
     * reset to null by a single click on a row.
     */
    private rptGoodsInwardReport rpt = null;
    /**
     * Record the cached rpt was generated for, compared by reference in isReadyToReport to decide
     * whether rpt can be reused.
     */
    private GoodsInward rptGoodsInward = null;

/****************************************************************************
/* Constructor method creates the frame
 */
    private ifrmSelectGoodsReceived()
    {
        // initComponents must run first, because fillCombos and handleColumnAlignment use the
        // combos, beans and table it creates; its placeholder table model has five columns, so
        // getColumn(3) succeeds on this first call.
        initComponents();
        fillCombos();
        handleColumnAlignment();
    }
    
    /**
     * Factory used in place of the private constructor: returns the frame reuseFrame finds under
     * PAGENAME, keeping its filters and results as they were, and builds a new frame only when
     * none is found.
     */
    public static ifrmSelectGoodsReceived newIFrame()
    {
        // Try to re-use a frame if one exists
        ifrmSelectGoodsReceived ifrm =
            (ifrmSelectGoodsReceived)reuseFrame( //Find the key
                PAGENAME
                );
        // If reuseFrame returns null then a frame
        // with this key is not already active
        // so must create a new one
        if (ifrm == null)
        {
            return new ifrmSelectGoodsReceived();
        }
        else
        {
            return ifrm;
        }
    }
    
    /**
     * Returns PAGENAME, the same key newIFrame looks frames up by.
     */
    public String getStringKey()
    {
        return PAGENAME;
    }
    
    
    public String getMenuName()
    {
        return "Select Goods Rcvd";
    }
    
/****************************************************************************
/* Initialises the combo boxes - fills them with options etc.
 */    
    private final void fillCombos()
    {
        // Attaches beanSupplierDetails to beanSupplier; this runs once, from the constructor,
        // after initComponents has created both beans.
        this.beanSupplierDetails.attachTo(this.beanSupplier);
        
        thisLocationCBM = Depot.getCBM();
        // The Any entry goes in before the model is installed and before preselection, so index 0
        // is always this entry and real depots start at index 1.
        thisLocationCBM.insertElementAt("-- Any Location", (Integer)null, 0);
        this.cboLocation.setModel(thisLocationCBM);
        // Preselects the depot returned by SystemInfo.getDepot, so a first search is limited to
        // that depot unless the user picks the Any entry.
        thisLocationCBM.setSelectedViaShadow(SystemInfo.getDepot());
        
        thisReceivedByCBM = Operator.getCBMpkAll();
        // The null Short shadow matches the Short type buildSearchCriteria casts the selected
        // shadow to.
        thisReceivedByCBM.insertElementAt("-- Any Person", (Short)null, 0);
        this.cboEnteredBy.setModel(thisReceivedByCBM);
        // Index 0 is the Any entry, so searches start with no received-by filter.
        this.cboEnteredBy.setSelectedIndex(0);
    }
    
/****************************************************************************
/* Loads the Goods Inwards of the current Supplier.
 */
    private void displaySupplier()
    {
        // Lists goods inwards by mobjSupplier's code alone, ignoring location, person and date;
        // getCode is called directly on mobjSupplier, so it must be non-null here.
        try
        {
            thisGoodsReceivedTM = ProcessGoodsInward.modelGoodsInwards(mobjSupplier.getCode());
            this.tblGoodsReceived.setModel(thisGoodsReceivedTM);
            // Widths are reapplied after every model swap because JTable rebuilds its columns from
            // a new model, dropping widths set on the old columns.
            handleColumnAlignment();
        }
        catch (SQLException exc)
        {
            JOptionPane.showMessageDialog(this,
            "An Error occured when Loading Suppliers Credit Claim.\n" + exc.getMessage(),
            "Error Occured", JOptionPane.ERROR_MESSAGE);
        }
    }
 
    /**
     * Opens the selected row in an ifrmGoodsReceived editor; with no row selected getSelectedRow
     * returns -1 and nothing happens, not even the wait cursor.
     */
    private final void handleOpenItem()
    {
        final int li_SelectedRow;
        li_SelectedRow = this.tblGoodsReceived.getSelectedRow();
       
        if(li_SelectedRow != -1)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            
            GoodsInward thisGiHead;
            ProcessGoodsInward thisGoodsInward;
            ifrmGoodsReceived thisGoodsReceivedEditor;
            try
            {
                // No row sorter is set on this table, so the selected view row is also the model
                // row passed to getShadowValueAt.
                thisGiHead = (GoodsInward)thisGoodsReceivedTM.getShadowValueAt(li_SelectedRow, 0);
                thisGoodsInward = new ProcessGoodsInward(thisGiHead);
                thisGoodsReceivedEditor = ifrmGoodsReceived.newIFrame(thisGoodsInward);
                // Registering this frame as an observer of the editor link makes the editor's
                // notifications call update, which reruns the search so the list is reloaded.
                thisGoodsReceivedEditor.getEditorLink().addObserver(this);
                thisGoodsReceivedEditor.showMe(true);
            }
            catch(Exception e)
            {
                // Any failure building the process object or editor is shown and logged, and
                // control falls through to the cursor reset below.
                Helper.errorMessageLogged(this, e, "Error Loading Goods Received for Editing");
            }
            // Placed after the try so the default cursor comes back whether the editor opened or
            // an exception was caught.
            setCursor(Cursor.getDefaultCursor());            
        }
    }

    /**
     * Opens one record by the number typed in txtGINo. Example: "1234" parses to 1234 and is
     * looked up with findbyGINumber; "12a", an empty field or "3000000000" (beyond int range)
     * throw NumberFormatException, show a message and leave the text selected and focused for
     * retyping.
     */
    private final void handleLoadGoodsInward()
    {
        Integer giNo = null;
        try
        {
            // new Integer accepts a leading minus sign but not surrounding spaces, so " 12" is
            // rejected.
            giNo = new Integer(this.txtGINo.getText());
        }
        catch(java.lang.NumberFormatException nfe)
        {
            DCSUtils.displayInformationMessage("Sorry Goods Received Number is Invalid");
            this.txtGINo.selectAll();
            this.txtGINo.requestFocus();
            return;
        }
        
        GoodsInward gi = null;
        
        try
        {
            // JDataNotFoundException signals no record with that number; the text is then selected
            // again so the user can overtype it.
            gi = GoodsInward.findbyGINumber(giNo);
        }
        catch(ie.galrirel.JData.JDataNotFoundException nfe)
        {
            Helper.msgBoxE(this, "No matching Goods Inward record was found", "Not Found");
            this.txtGINo.selectAll();
            this.txtGINo.requestFocus();
            return;
        }
        
        // The wait cursor is set only after both checks pass, so the early returns above never
        // leave it showing.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            
        
        ProcessGoodsInward thisGoodsInward;
        ifrmGoodsReceived thisGoodsInwardEditor;
        try
        {
            thisGoodsInward = new ProcessGoodsInward(gi);
            // Unlike handleOpenItem, no observer is added to this editor, so its notifications do
            // not rerun the search here.
            thisGoodsInwardEditor = ifrmGoodsReceived.newIFrame(thisGoodsInward);
            thisGoodsInwardEditor.showMe(true);
        }
        catch(Exception e)
        {
            // Failures are shown and logged; the cursor reset below still runs.
            Helper.errorMessageLogged(this, e, "Error Loading Goods Inward");
        }
        setCursor(Cursor.getDefaultCursor());
    }
    
/****************************************************************************
/* Formats Columns
 */
    private void handleColumnAlignment()
    {
        TableColumn column = null;
        // Column 0 is pinned to 60 pixels and column 3 to 70 by equal minimum and maximum widths
        // (GI No and Received in the placeholder model), so resizing the frame only widens the
        // other columns. Any model installed must have at least four columns or getColumn throws.
        column = this.tblGoodsReceived.getColumnModel().getColumn(0);
        column.setMinWidth(60);
        column.setMaxWidth(60);

        column = this.tblGoodsReceived.getColumnModel().getColumn(3);
        column.setMinWidth(70);
        column.setMaxWidth(70);
        
        column = null;
    }
    
/****************************************************************************
/* Builds the search filters and loads the matching Goods Inwards.
 * GI: Goods Inward
 */
    private final void buildSearchCriteria()
    {
        // A filter that is off is still put in the map, with a null value; the finished map is
        // handed to modelGoodsInwards.
        HashMap filters = new HashMap();
        
        // Supplier filter is the supplier code, or null when no supplier is chosen or the chosen
        // supplier's isnullCod reports a null code.
        if (mobjSupplier != null)
        {
            if (mobjSupplier.isnullCod())
            {
                filters.put("supplier", (String)null);
            }
            else
            {
                filters.put("supplier", mobjSupplier.getCode());
            }
        }
        else
        {
            filters.put("supplier", (String)null);
        }
        
        // Index 0 is the "-- Any Location" entry and -1 means nothing is selected; both give a
        // null location.
        if (cboLocation.getSelectedIndex() <= 0)
        {
            filters.put("location",(Integer)null);
        }
        else
        {
            // The selected Depot shadow's getCod value boxed as an Integer, so index 0 is never
            // read here and its null shadow is never cast.
            filters.put("location",
            new Integer(((Depot)thisLocationCBM.getSelectedShadow()).getCod()));
        }
        
        if (cboEnteredBy.getSelectedIndex() <= 0)
        {
            filters.put("receivedby",(Integer)null);
        }
        else
        {
            // The Short shadow is widened to int and boxed, so an operator with shadow 12 is sent
            // as Integer 12.
            filters.put("receivedby",
            new Integer(((Short)thisReceivedByCBM.getSelectedShadow()).intValue()));
        }
        
        // With no date picked, no dateentered condition is added and the picked-date text is never
        // formatted.
        if(this.bdpDateReceived.getDate()==null)
        {
            filters.put("daterequested",(String)null);
        }
        else
        {
            // UK_FORMAT renders the picked date as the text placed inside the quotes below.
            String myDate = Helper.UK_FORMAT.format(this.bdpDateReceived.getDate());
            
            // On, Before and After share btgDatePromised and On starts selected, so exactly one
            // branch applies. The value carries its own operator and quotes: with formatted date
            // D, On gives ="D", Before gives <="D" and After gives >="D", so Before and After both
            // include the picked day.
            if (radReceivedOn.isSelected())
            {
                filters.put("dateentered","=\"" + myDate + "\"");
            }
            
            if (radReceivedBefore.isSelected())
            {
                filters.put("dateentered","<=\"" + myDate + "\"");
            }
            
            if (radReceivedAfter.isSelected())
            {
                filters.put("dateentered",">=\"" + myDate + "\"");
            }
        }
        
        try
        {
            // On SQLException the old model stays on screen and a message shows the driver's text.
            thisGoodsReceivedTM = ProcessGoodsInward.modelGoodsInwards(filters);
            this.tblGoodsReceived.setModel(thisGoodsReceivedTM);
            handleColumnAlignment();
            // The table takes keyboard focus only when the search returned rows; it starts
            // unfocusable.
            this.tblGoodsReceived.setFocusable(this.tblGoodsReceived.getRowCount()> 0);
        }
        catch (SQLException exc)
        {
            JOptionPane.showMessageDialog(this,
            "An Error occured when retrieving Goods Inward Search Results.\n" + exc.getMessage(),
            "Error Occured", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the report for the row selected at that moment, and reuses it for print,
     * preview, e-mail and CSV while that record stays selected. It is rebuilt when another record
     * is selected or after a single click on a row clears rpt.
     * Callers check that a row is selected first, because getShadowValueAt is given that row.
     */
    private boolean isReadyToReport()
    {
        int row = this.tblGoodsReceived.getSelectedRow();
        // Callers have already checked that a row is selected, so row is never -1 here.
        GoodsInward selected = (GoodsInward)this.thisGoodsReceivedTM.getShadowValueAt(row, 0);
        // The comparison uses != (reference identity), not equals, so only the very same record
        // object lets the cached report be reused.
        if (rpt == null || rptGoodsInward != selected)
        {
            rpt = new rptGoodsInwardReport();
            // The record is stored before generation, pairing rpt with the record it was built
            // for.
            rptGoodsInward = selected;
            // The report is generated from the record's getNsuk value.
            rpt.generateReport (selected.getNsuk());
        }
        // Returns true on every path, so each caller's if always goes on to its report action.
        return true;
    }
    
    /**
     * Shows a PDF preview of the cached or freshly built report, passing 650 and 650 to
     * previewPDF, with a wait cursor while it runs.
     */
    private void previewReport()
    {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        if (isReadyToReport())
        {
            rpt.previewPDF(650, 650);
        }
        
        this.setCursor(Cursor.getDefaultCursor());
    }
    
    /**
     * Prints the report through printPDF with false passed as its flag, under a wait cursor.
     */
    private void printReport()
    {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        if (isReadyToReport())
        {
            rpt.printPDF(false);
        }
        
        this.setCursor(Cursor.getDefaultCursor());
    }
    
    /**
     * Hands sendByEmail the desktop pane this frame sits in; the wait cursor covers report
     * generation when rpt has to be rebuilt.
     */
    private void emailReport()
    {
        super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        if (isReadyToReport())
        {
            rpt.sendByEmail(this.getDesktopPane());
        }
        
        super.setCursor(Cursor.getDefaultCursor());
        
    }
    
    /**
     * Hands saveAsCSV this frame, following the same wait-cursor and build-or-reuse pattern as the
     * other report actions.
     */
    private void csvReport()
    {
        super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        if (isReadyToReport())
        {
            rpt.saveAsCSV(this);
        }
        
        super.setCursor(Cursor.getDefaultCursor());
        
    }
    
/****************************************************************************
/* Puts GUI components on the front of page.
 */
    private void initComponents() //GEN-BEGIN:initComponents
    {
        // Builds the frame as a grid with the toolbar in row 0, the filter panel PanelOne in row 1
        // and the results panel jPanel1 in row 2, then wires each control's listener to its
        // handler. Extra height is split 0.2 to the filters and 0.8 to the results.
        java.awt.GridBagConstraints gridBagConstraints;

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
        bdpDateReceived = new ie.galrirel.beans.beanDatePicker();
        jPanel1 = new javax.swing.JPanel();
        srl_GoodsReceived = new javax.swing.JScrollPane();
        tblGoodsReceived = new javax.swing.JTable();
        btnOpen = new javax.swing.JButton();
        tlbrOptions = new javax.swing.JToolBar();
        mnuPrint = new javax.swing.JButton();
        mnuPreview = new javax.swing.JButton();
        mnuEmail = new javax.swing.JButton();
        mnuCreateCSV = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Goods Received");
        PanelOne.setLayout(new java.awt.GridBagLayout());

        panelLeft.setLayout(new java.awt.GridBagLayout());

        // panelLeft uses label column 0 and field column 1: GI No row 0, supplier search row 1,
        // name and address rows 2 and 3 (both covered by beanSupplierDetails with gridheight 2),
        // contact row 4.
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
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
        panelLeft.add(lblGINo, gridBagConstraints);

        txtGINo.setToolTipText("Enter Credit Claim Number");
        txtGINo.setMinimumSize(new java.awt.Dimension(80, 20));
        txtGINo.setPreferredSize(new java.awt.Dimension(80, 20));
        // Key presses go to txtGINoKeyPressed, where only Enter starts a direct lookup.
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

        // Every property change from the supplier search bean reaches beanSupplierPropertyChange,
        // which acts only on the "Supplier" property.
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

        // Display only: not focusable, so tabbing passes over it.
        beanSupplierDetails.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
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
        // Spans columns 1 to 7 so the combo lines up with panelDate, which spans all eight columns
        // of panelRight below it.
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

        // Group membership makes On, Before and After mutually exclusive; On is selected at start.
        btgDatePromised.add(radReceivedOn);
        radReceivedOn.setSelected(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelDate.add(radReceivedOn, gridBagConstraints);

        lblOn1.setFont(new java.awt.Font("Dialog", 0, 11));
        // The On, Before and After labels sit in row 0 directly above their radio buttons in row
        // 2, columns 4 to 6; the date picker takes columns 1 to 3 and Search column 7.
        lblOn1.setText("On");
        gridBagConstraints = new java.awt.GridBagConstraints();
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

        butSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png")));
        butSearch.setText("Search");
        butSearch.setMaximumSize(new java.awt.Dimension(120, 20));
        butSearch.setMinimumSize(new java.awt.Dimension(120, 20));
        butSearch.setPreferredSize(new java.awt.Dimension(120, 20));
        // Search runs buildSearchCriteria under a wait cursor.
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
        gridBagConstraints.weighty = 0.2;
        getContentPane().add(PanelOne, gridBagConstraints);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        srl_GoodsReceived.setBorder(null);
        srl_GoodsReceived.setFocusable(false);
        srl_GoodsReceived.setMinimumSize(new java.awt.Dimension(300, 100));
        srl_GoodsReceived.setPreferredSize(new java.awt.Dimension(300, 100));
        tblGoodsReceived.setFont(new java.awt.Font("Dialog", 0, 11));
        // Placeholder model with the five headers and no rows, shown until the first search or
        // supplier load replaces it; canEdit holds one false per column, making every cell
        // read-only.
        tblGoodsReceived.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "GI No", "Supplier", "Location", "Received", "Received By"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Starts unfocusable; buildSearchCriteria turns focus on once a search returns rows.
        tblGoodsReceived.setFocusable(false);
        // Clicks go to tblGoodsReceivedMouseClicked, which enables the actions on a single click
        // and opens the row on a double click.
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
        btnOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/folder_out.png")));
        btnOpen.setMnemonic('E');
        btnOpen.setText("Open");
        // Open and the four report buttons start disabled and are enabled by the first single
        // click on a row.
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
        // Weight 0.8 here against 0.2 on PanelOne gives the results table most of any extra
        // height.
        gridBagConstraints.weighty = 0.8;
        getContentPane().add(jPanel1, gridBagConstraints);

        // Fixed toolbar holding Print, Preview, E-mail and Create CSV; each button's handler
        // checks for a selected row before reporting.
        tlbrOptions.setFloatable(false);
        tlbrOptions.setFocusable(false);
        mnuPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        mnuPrint.setToolTipText("Print");
        mnuPrint.setEnabled(false);
        mnuPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuPrintActionPerformed(evt);
            }
        });

        tlbrOptions.add(mnuPrint);

        mnuPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        mnuPreview.setToolTipText("Print Preview");
        mnuPreview.setEnabled(false);
        mnuPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuPreviewActionPerformed(evt);
            }
        });

        tlbrOptions.add(mnuPreview);

        mnuEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        mnuEmail.setToolTipText("E-mail");
        mnuEmail.setEnabled(false);
        mnuEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEmailActionPerformed(evt);
            }
        });

        tlbrOptions.add(mnuEmail);

        mnuCreateCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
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

        // pack sizes the frame from the preferred sizes set above.
        pack();
    }//GEN-END:initComponents

    private void beanSupplierPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanSupplierPropertyChange
    {
        // Only the "Supplier" property is handled; any other property change from the bean is
        // ignored.
        if (evt.getPropertyName().equals("Supplier"))
        {
            // Stored for buildSearchCriteria; choosing a supplier does not run a search by itself.
            mobjSupplier = beanSupplier.getSupplier();
            if (mobjSupplier == null)
            {
                thisSupplierContactCBM.removeAllElements();
            }
            else
            {
                // Each chosen supplier supplies its own contacts model, which is installed in
                // cboContact; buildSearchCriteria does not read cboContact.
                thisSupplierContactCBM = mobjSupplier.getSupplierContactsCBM();
                cboContact.setModel(thisSupplierContactCBM);
            }
        }
    }//GEN-LAST:event_beanSupplierPropertyChange

    private void mnuCreateCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCreateCSVActionPerformed
    {

        // Setting a new table model clears the selection while the buttons stay enabled, so each
        // handler checks for a selected row before isReadyToReport reads it.
        if (this.tblGoodsReceived.getSelectedRow() > -1)
        {
            csvReport();
        }
    }//GEN-LAST:event_mnuCreateCSVActionPerformed

    private void mnuEmailActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuEmailActionPerformed
    {

        // Same guard as the CSV handler: with no row selected the e-mail action does nothing.
        if (this.tblGoodsReceived.getSelectedRow() > -1)
        {
            emailReport();
        }
    }//GEN-LAST:event_mnuEmailActionPerformed

    private void mnuPreviewActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuPreviewActionPerformed
    {

        // Same guard: preview runs only while a row is selected.
        if (this.tblGoodsReceived.getSelectedRow() > -1)
        {
            previewReport();
        }
    }//GEN-LAST:event_mnuPreviewActionPerformed

    private void mnuPrintActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuPrintActionPerformed
    {

        // Same guard: printing runs only while a row is selected.
        if (this.tblGoodsReceived.getSelectedRow() > -1)
        {
            printReport();
        }
    }//GEN-LAST:event_mnuPrintActionPerformed

    private void butSearchActionPerformed(ActionEvent evt)//GEN-FIRST:event_butSearchActionPerformed
    {
        // buildSearchCriteria catches SQLException itself, so the default cursor is restored after
        // a failed query too.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        buildSearchCriteria();
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_butSearchActionPerformed

    private void txtGINoKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtGINoKeyPressed
    {
        // Only Enter triggers a lookup; other keys just edit the text.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            handleLoadGoodsInward();
        }
    }//GEN-LAST:event_txtGINoKeyPressed

    private void btnOpenActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOpenActionPerformed
    {
        // Same path as a double click on a row, including registering this frame as observer of
        // the editor.
        handleOpenItem();
    }//GEN-LAST:event_btnOpenActionPerformed

    private void tblGoodsReceivedMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblGoodsReceivedMouseClicked
    {
        try
        {
            // A double click delivers two mouseClicked events, click count 1 then 2: the first
            // clears rpt and enables the buttons, the second opens the row. Clearing rpt forces
            // the next report action to rebuild, even for the record already cached.
            if(evt.getClickCount()==1
            && this.tblGoodsReceived.getSelectedRow()>= 0)
            {
                rpt = null;
                this.btnOpen.setEnabled(true);
                this.btnOpen.setFocusable(true);
                this.mnuPrint.setEnabled(true);
                this.mnuPreview.setEnabled(true);
                this.mnuEmail.setEnabled(true);
                this.mnuCreateCSV.setEnabled(true);
            }
            if(evt.getClickCount()==2
            && this.tblGoodsReceived.getSelectedRow()>= 0)
            {
                handleOpenItem();
            }
        }
        
        catch(Exception e)
        {
            // Exceptions raised while enabling buttons or opening the row are shown and logged
            // rather than left to propagate from the event handler.
            Helper.errorMessageLogged(this, e, "Error Handling Contacts");
        }
    }//GEN-LAST:event_tblGoodsReceivedMouseClicked


    /**
     * Observer callback from editors opened through handleOpenItem. The Observable and argument
     * are ignored, and the search reruns with whatever filters are on screen at that moment, which
     * may differ from those of the last search.
     */
    public void update(Observable o, Object arg)
    {
        buildSearchCriteria();
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel PanelOne;
    private ie.galrirel.beans.beanDatePicker bdpDateReceived;
    private ie.galrirel.beans.beanSupplierSearch beanSupplier;
    private ie.galrirel.beans.beanNameAddress beanSupplierDetails;
    /**
     * Groups the On, Before and After radio buttons that set the date comparison.
     */
    private javax.swing.ButtonGroup btgDatePromised;
    private javax.swing.ButtonGroup btgDateRequested;
    private javax.swing.JButton btnOpen;
    private javax.swing.JButton butSearch;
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
    /**
     * Results table; its model is replaced on each search and its column widths reapplied by
     * handleColumnAlignment.
     */
    private javax.swing.JTable tblGoodsReceived;
    private javax.swing.JToolBar tlbrOptions;
    private javax.swing.JTextField txtGINo;
    // End of variables declaration//GEN-END:variables
}
