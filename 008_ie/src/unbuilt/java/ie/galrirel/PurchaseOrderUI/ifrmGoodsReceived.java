/*
 * Lets the user record goods received from a supplier against sent or confirmed purchase orders
 * and outstanding credit claims, and view a saved receipt read-only. Every piece of data lives in
 * the ProcessGoodsInward session, and the frame only shows its table models and passes user
 * actions back to it. Whether the session's GoodsInward is already persistent decides the mode:
 * displayDetails and handleNewOrEditModeControls either lock the header and hide the order and
 * claim tabs, or open them for entry. In entry mode, choosing a supplier loads that supplier's
 * orders and claims into the tabs, and double-clicking a row there adds its lines to the details
 * grid. The New and Edit buttons open an item dialog on a PoDetail. handleSave checks the received
 * quantities, copies the header fields onto the goods inward, commits the session, and offers to
 * open the inspection frame.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PurchaseOrder.CcDetail;
import ie.galrirel.PurchaseOrder.CreditClaim;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.PurchaseOrder.rptGoodsInwardReport;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.CustomIsCellEditable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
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
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Process for entering a Goods Receipt against Stock Orders.
 */
public class ifrmGoodsReceived extends DCSInternalFrame
        implements ListSelectionListener
{

    /**
     * Source of reports for panelReporting, set in the constructor. Its getReport builds a new
     * report for the current goods inward each time the panel asks for one.
     */
    private Reportable reportable = new MyReportable();

    /**
     * Returned by getStringKey as this frame's key. It is spelled exactly as the fully qualified
     * class name.
     */
    private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.ifrmGoodsReceived";

    /**
     * Created the first time setCellEditors runs and reused after that, so a second call does not
     * build a second editor.
     */
    private BigDecimalEditor qtyReceivedEditor = null;
    private Object editedValue = null;
    private DefaultCellEditor myQtyCellEditor = null;
    /**
     * Location choices, filled from Depot in setCombos. For a new goods inward, displayDetails
     * preselects the current system depot through this model.
     */
    private DCSComboBoxModel thisLocationCBM;
    /**
     * Operator choices for the received-by combo. cbxReceivedByActionPerformed takes the selected
     * shadow from this model to get the operator code.
     */
    private DCSComboBoxModel receivedByCBM;
    /**
     * Owns the goods inward, its detail lines and the supplier's order and claim lists. Every
     * table model in this frame is fetched from it, and every add, remove or commit goes through
     * it.
     */
    private ProcessGoodsInward thisSession;
    /**
     * Set by handleSupplierLoad and handed to the item dialog by handleNewDetail and
     * handleEditDetail.
     */
    private Supplier thisSupplier;
    private PurchaseOrder currentOrder = null;
    private PoDetail currentPoDetail = null;
    private CcDetail currentCcDetail = null;
    /**
     * Model behind the Orders tab. Shadow column 0 of each row holds its PoHead, which
     * handlePOSelection reads back after converting the sorted view index.
     */
    private DCSTableModel thisUnreceivedOrdersTM;
    /**
     * Model behind the Claims tab. Shadow column 0 of each row holds the CreditClaim that
     * handleClaimSelection passes to the session.
     */
    private DCSTableModel thisOutstandingClaimsTM;
    /**
     * Model behind the details grid, replaced in displayDetails. Shadow column 0 holds the row's
     * PoDetail or CcDetail, and shadow column 1 holds a Boolean that says whether the row may be
     * edited through the item dialog.
     */
    private DCSTableModel thisDetailTM;
    /**
     * Looked up only for a saved goods inward, whose location is shown as read-only text.
     */
    private Location thisLocation; 
    /**
     * Handed out by getEditorLink so that other code can observe this frame through Obs.announce.
     */
    private Obs ob = new Obs();
    /**
     * Set to true while displayDetails copies the goods inward into the controls, and back to
     * false when it finishes.
     */
    private boolean programInControl = false;

    /**
     * Holds the report most recently built by MyReportable.getReport.
     */
    private rptGoodsInwardReport rpt = null;

    /**
     * The order of these steps matters. initComponents must come first because every later step
     * touches the components. setCombos must run before displayDetails, which selects values
     * through both combo models. thisSession must be assigned before displayDetails reads from it.
     * Last, handleNewOrEditModeControls hides or locks controls to suit the mode that
     * displayDetails has just shown.
     */
    private ifrmGoodsReceived(ProcessGoodsInward aSession)
    {
        initComponents();
        this.setPreferredSize( 650, 600 );
        this.panelReporting.hideCSV();
        this.panelReporting.setReportSource( reportable );

        setCombos();
        
        thisSession = aSession;
        // Links the name-and-address display to the supplier search bean, so that it shows
        // whatever supplier the bean holds.
        beanSupplierNameAddress.attachTo( beanSupplierCode );

        displayDetails();
        this.handleNewOrEditModeControls();

    }

    /** Setup static method.
     */
    public static ifrmGoodsReceived newIFrame( ProcessGoodsInward aSession )
    {
        // The constructor is private, so outside this class this factory is the only way to create
        // the frame. Callers then open it with showMe.
        return new ifrmGoodsReceived( aSession );
    }

    /** Get where we are in menu.
     */
    public String getStringKey()
    {
        return PAGENAME;
    }

    /** User friendly name of Internal frame.
     */
    public String getMenuName()
    {
        return "Goods Inwards";
    }

    public Observable getEditorLink()
    {
        // Observers added to the returned object are notified each time Obs.announce is called.
        return ob;
    }

    /**
     * Observable.setChanged is protected, so this subclass wraps it in the public announce method
     * for code holding the editor link.
     */
    public class Obs extends Observable
    {
        public void announce()
        {
            // notifyObservers does nothing unless the changed flag is set, so setChanged has to
            // come first. notifyObservers clears the flag again once it has notified.
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Copies the session's GoodsInward into the header and the details grid. A saved record gets a
     * read-only location field and a details model whose cell editing is decided by
     * GIDetailsTableModelCheck. A new record gets the location combo, the BigDecimal quantity
     * editor and a selection listener that drives the Edit and Delete buttons.
     */
    private void displayDetails()
    {
        this.beanDateReceived.setDate(thisSession.getGoodsInward().getDateReceived());

        Supplier supp = null;
        programInControl = true;

        GoodsInward gi = thisSession.getGoodsInward();

        // The mode depends only on whether this goods inward has already been persisted.
        if ( gi.isPersistent() )
        {
            // The location is stored as a short code, which is boxed to look up the Location by
            // primary key. The description is then shown in the read-only text field in place of
            // the combo.
            thisLocation = Location.findbyPK(new Short(thisSession.getGoodsInward().getLocation()));
            txtLocation.setText(thisLocation.getDescr());
            txtLocation.setVisible(true);
            cboLocation.setVisible(false);
            thisDetailTM = thisSession.getGoodsInwardTM();
            // The checker decides for each cell whether the saved grid can be edited. Only the Qty
            // Received and Complete columns can ever qualify.
            GIDetailsTableModelCheck checker = new GIDetailsTableModelCheck();
            thisDetailTM.setCustomChecker( checker );
            tblDetails.setModel( thisDetailTM );
        }
        else
        {
            txtLocation.setVisible(false);
            cboLocation.setVisible(true);
            // A new goods inward starts at the current system's depot. The user can then pick
            // another location from the combo.
            thisLocationCBM.setSelectedViaShadow(SystemInfo.getDepot()); // default to Depot
            thisDetailTM = thisSession.getDetailTM();
            tblDetails.setModel( thisDetailTM );
            // The row height and header font are set after setModel, on the session's detail
            // model. setCellEditors then finds the quantity column by its header, so this model
            // must have a column named "Qty Received".
            tblDetails.setRowHeight(22);
            tblDetails.getTableHeader().setFont(tblDetails.getFont());

            setCellEditors();

            // The listener is added only in new mode, so on a saved record selecting a row never
            // enables Edit or Delete. Both buttons start disabled in initComponents.
            tblDetails.getSelectionModel().addListSelectionListener(this);
        }

        // In new mode this shows whatever number the unsaved goods inward holds. handleSave shows
        // it again after the commit.
        txtGINumber.setText(Integer.toString(gi.getGiNumber()));
        //set consignement stock
        cbxConsignmentStock.setSelected(gi.isConsignmentStock());
        // load the supplier if one is set
        if ( gi.getSupplier() != null && !gi.getSupplier().equals("") )
        {
            // A null supplier code and an empty one are treated alike. The New button is enabled
            // and made focusable only when a supplier code is present and its Supplier record has
            // been loaded into the search bean.
            supp = Supplier.findbyPK( gi.getSupplier() );
            this.beanSupplierCode.setSupplier( supp );
            btnNew.setEnabled(true);
            btnNew.setFocusable(true);
        }
        else
        {
            btnNew.setEnabled(false);
            btnNew.setFocusable(false);
        }

        if ( gi.isPersistent() )
        {
            // just display who received it on the saved record
            txtReceivedBy.setText(Operator.getOperatorName(gi.getOperator()));
        }
        else
        {
            // default to the current operator
            receivedByCBM.setSelectedViaShadow(new Short(SystemInfo.getOperator().getCod()));
        }

        txtNotes.setText(gi.getNoteText());
        beanDateReceived.setDate(gi.getDateReceived());
        programInControl = false;

        // An empty grid is taken out of keyboard focus traversal. btnDeleteActionPerformed works
        // this out again after a removal, and handleNewDetail turns it back on after an add.
        tblDetails.setFocusable( tblDetails.getRowCount() > 0 );

    }

    private void alignGoodsInwardTableModel()
    {
        TableColumn column = null;
        CellAlignment rend = new CellAlignment();
        column = tblDetails.getColumnModel().getColumn(0);
        column.setMinWidth(90);
        column.setMaxWidth(90);

        column = tblDetails.getColumnModel().getColumn(2);
        column.setMinWidth(90);
        column.setMaxWidth(90);
        rend.setValue(column);
        column.setCellRenderer(rend);
    }

    /**
     * A saved goods inward becomes read-only: editable fields are locked and greyed with
     * Helper.COLOR_DISABLE, every save entry and the tabs and item buttons are hidden or disabled,
     * and reporting is enabled. An unsaved one has reporting disabled and its read-only location
     * and operator fields hidden, leaving the combos for entry.
     */
    private void handleNewOrEditModeControls()
    {
        if ( thisSession.isPersistent() )
        {
            // Reporting is enabled only here for a saved record, or in handleSave after a commit.
            // MyReportable needs the goods inward's stored key.
            this.panelReporting.setEnabled(true);
            this.beanSupplierCode.setEditable(false);
            this.txtDeliveryRef.setEditable(false);
            this.txtDeliveryRef.setBackground(Helper.COLOR_DISABLE);
            this.cbxReceivedBy.setVisible(false);
            this.cboLocation.setVisible(false);
            this.txtNotes.setEditable(false);
            this.txtNotes.setBackground(Helper.COLOR_DISABLE);
            this.btnSave.setVisible( false );
            this.mnuSave.setEnabled(false);
            this.mnuSaveAndExit.setEnabled(false);
            this.chkShowAllLocations.setVisible( false );
            this.beanDateReceived.setEditable( false );
            // Hiding the tab pane means no order or claim can be added to a saved goods inward.
            this.tbpItems.setVisible( false );
            this.btnNew.setVisible( false );
            this.btnEdit.setVisible( false );
            this.btnDelete.setVisible( false );
        }
        else
        {
            this.panelReporting.setEnabled( false );
            this.txtReceivedBy.setVisible( false );
            this.txtLocation.setVisible( false );
        }
    }
    
    private void setCombos()
    {
        // Both combo models are fetched once, when the frame is built. Later selection goes
        // through setSelectedViaShadow and getSelectedShadow, so the shadow holds the Depot or
        // Operator behind each row.
        thisLocationCBM = Depot.getCBM();
        cboLocation.setModel(thisLocationCBM);

        receivedByCBM = Operator.getCBM();
        cbxReceivedBy.setModel(receivedByCBM);
    }

    private void setCellEditors()
    {

        if (qtyReceivedEditor == null)
        {
            qtyReceivedEditor = new BigDecimalEditor();
        }

        // JTable.getColumn looks the column up by its identifier, which here is the header text.
        // It throws IllegalArgumentException if no column has that header.
        tblDetails.getColumn("Qty Received").setCellEditor(qtyReceivedEditor);
    }

    /**
     * Makes the frame visible, adds it to the desktop, centres it, then tries to select it. If the
     * selection is vetoed, the exception is swallowed and the frame stays open but unselected.
     */
    public void showMe(JDesktopPane pane)
    {
        setVisible(true);
        pane.add(this);

        DCSUtils.centreMe(pane, this);

        try
        {
            setSelected(true);
        }
        catch (java.beans.PropertyVetoException e)
        {
        }
    }

    /**
     * Builds all the controls and lays them out. The content pane stacks the toolbar at gridy 0, a
     * separator at 1, the header at 2, the tabs at 3, the details at 4 and the status bar at 5.
     * The details panel has the largest weighty, 0.5, against 0.3, 0.3 and 0.1 for the others, so
     * it takes most of the extra height when the frame is resized.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        pnlDetails = new JPanel();
        srlDetails = new JScrollPane();
        tblDetails = new JTable();
        btnNew = new JButton();
        btnEdit = new JButton();
        btnDelete = new JButton();
        jSeparator1 = new JSeparator();
        tlbrOptions = new JToolBar();
        btnSave = new JButton();
        panelReporting = new PanelReportIcons();
        pnlHead = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        lblDeliveryRef = new JLabel();
        jLabel13 = new JLabel();
        txtDeliveryRef = new JTextField();
        jLabel15 = new JLabel();
        jLabel31 = new JLabel();
        pnlNotes = new JPanel();
        jScrollPane1 = new JScrollPane();
        txtNotes = new JTextArea();
        cbxReceivedBy = new JComboBox<>();
        lbl_GINumber = new JLabel();
        txtGINumber = new JTextField();
        chkShowAllLocations = new JCheckBox();
        txtLocation = new JTextField();
        beanDateReceived = new beanDatePicker();
        beanSupplierCode = new beanSupplierSearch();
        beanSupplierNameAddress = new beanNameAddress();
        txtReceivedBy = new JTextField();
        cboLocation = new JComboBox<>();
        cbxConsignmentStock = new JCheckBox();
        tbpItems = new JTabbedPane();
        panelOrders = new JPanel();
        srlOrders = new JScrollPane();
        tblOrders = new JTable();
        panelClaims = new JPanel();
        srlClaims = new JScrollPane();
        tblClaims = new JTable();
        pnlStatusBar = new JPanel();
        jpbPercentComplete = new JProgressBar();
        txtCurrentProcess = new JTextField();
        mnuOptions = new JMenuBar();
        mnuFile = new JMenu();
        mnuSave = new JMenuItem();
        mnuSaveAndExit = new JMenuItem();
        jSeparator4 = new JSeparator();
        mnuExit = new JMenuItem();

        getContentPane().setLayout( new GridBagLayout() );

        setClosable( true );
        setIconifiable( true );
        setMaximizable( true );
        setResizable( true );
        setTitle( "Good Inwards" );
        setMinimumSize( new Dimension( 665, 600 ) );
        setPreferredSize( new Dimension( 665, 600 ) );
        pnlDetails.setLayout( new GridBagLayout() );

        pnlDetails.setBorder( BorderFactory.createTitledBorder(null, "Details", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 9) ) );
        pnlDetails.setFocusable( false );
        srlDetails.setFocusable( false );
        srlDetails.setPreferredSize( new Dimension( 200, 100 ) );
        tblDetails.setFont( new Font( "Dialog", 0, 11 ) );
        // A placeholder model until displayDetails swaps in the session's model. handleSave,
        // getErrorMessages and GIDetailsTableModelCheck address columns by index: 4 is Qty O/S, 5
        // is Qty Received and 7 is Complete. The session's models are therefore expected to keep
        // this column order.
        tblDetails.setModel( new DefaultTableModel(
            new Object [][] {},
            new String [] {
                "Order No", "Code", "Description", "Qty Ordered", "Qty O/S", "Qty Received", "Price", "Complete"
            }
        ) {
            // Giving the Complete column the class Boolean makes JTable draw and edit it as a
            // check box. Every other column uses the default object renderer.
            Class[] types = new Class [] {
                Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Boolean.class
            };
            // In this placeholder, only Qty Received (index 5) and Complete (index 7) can be
            // edited. These are the same two columns GIDetailsTableModelCheck considers for saved
            // records.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, true, false, true
            };

            @Override
            public Class getColumnClass( int columnIndex )
            {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable( int rowIndex, int columnIndex )
            {
                return canEdit [columnIndex];
            }
        } );
        // The legacy focus chain runs notes, then the orders table, then the details table, then
        // the New button, as set up here and at the notes and orders tables.
        tblDetails.setNextFocusableComponent( btnNew );
        tblDetails.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent evt )
            {
                tblDetailsMouseClicked( evt );
            }
        } );

        srlDetails.setViewportView( tblDetails );

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets( 2, 5, 2, 2 );
        pnlDetails.add( srlDetails, gridBagConstraints );

        btnNew.setFont( new Font( "Dialog", 0, 12 ) );
        btnNew.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/document_new.png" ) ) );
        btnNew.setMnemonic( 'N' );
        btnNew.setText( "New" );
        // The button starts unfocusable. displayDetails and displaySupplier make it focusable at
        // the same moment they enable it.
        btnNew.setFocusable( false );
        btnNew.setHorizontalAlignment( SwingConstants.LEFT );
        btnNew.setMargin( new Insets( 2, 2, 3, 2 ) );
        btnNew.setMaximumSize( new Dimension( 70, 20 ) );
        btnNew.setMinimumSize( new Dimension( 70, 20 ) );
        btnNew.setPreferredSize( new Dimension( 70, 20 ) );
        btnNew.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                btnNewActionPerformed( evt );
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 2, 2, 2, 2 );
        pnlDetails.add( btnNew, gridBagConstraints );

        btnEdit.setFont( new Font( "Dialog", 0, 12 ) );
        btnEdit.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/document_edit.png" ) ) );
        btnEdit.setMnemonic( 'E' );
        btnEdit.setText( "Edit" );
        // Edit stays disabled until valueChanged finds a selected row whose editable flag is true.
        btnEdit.setEnabled( false );
        btnEdit.setFocusable( false );
        btnEdit.setHorizontalAlignment( SwingConstants.LEFT );
        btnEdit.setMargin( new Insets( 2, 2, 3, 2 ) );
        btnEdit.setMaximumSize( new Dimension( 70, 20 ) );
        btnEdit.setMinimumSize( new Dimension( 70, 20 ) );
        btnEdit.setPreferredSize( new Dimension( 70, 20 ) );
        btnEdit.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                btnEditActionPerformed( evt );
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 2, 2, 2, 2 );
        pnlDetails.add( btnEdit, gridBagConstraints );

        btnDelete.setFont( new Font( "Dialog", 0, 12 ) );
        btnDelete.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/document_delete.png" ) ) );
        btnDelete.setMnemonic( 'D' );
        btnDelete.setText( "Delete" );
        // Delete stays disabled until valueChanged finds any selected row.
        btnDelete.setEnabled( false );
        btnDelete.setFocusable( false );
        btnDelete.setHorizontalAlignment( SwingConstants.LEFT );
        btnDelete.setMargin( new Insets( 2, 2, 3, 2 ) );
        btnDelete.setMaximumSize( new Dimension( 70, 20 ) );
        btnDelete.setMinimumSize( new Dimension( 70, 20 ) );
        btnDelete.setPreferredSize( new Dimension( 70, 20 ) );
        btnDelete.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                btnDeleteActionPerformed( evt );
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 2, 2, 2, 2 );
        pnlDetails.add( btnDelete, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        // The details panel is placed at gridy 4, below the tabs. With weighty 0.5 it is the
        // largest vertical share in the content pane.
        getContentPane().add( pnlDetails, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add( jSeparator1, gridBagConstraints );

        tlbrOptions.setFloatable( false );
        tlbrOptions.setFocusable( false );
        btnSave.setIcon( new ImageIcon( getClass().getResource( "/toolbarButtonGraphics/general/Save16.gif" ) ) );
        btnSave.setToolTipText( "Save" );
        btnSave.setFocusable( false );
        btnSave.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                btnSaveActionPerformed( evt );
            }
        } );

        tlbrOptions.add( btnSave );

        panelReporting.setFocusable( false );
        tlbrOptions.add( panelReporting );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add( tlbrOptions, gridBagConstraints );

        pnlHead.setLayout( new GridBagLayout() );

        pnlHead.setFocusable( false );
        jLabel2.setFont( new Font( "Dialog", 0, 11 ) );
        jLabel2.setText( "Supplier" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( jLabel2, gridBagConstraints );

        jLabel3.setFont( new Font( "Dialog", 0, 11 ) );
        jLabel3.setText( "Name" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( jLabel3, gridBagConstraints );

        jLabel4.setFont( new Font( "Dialog", 0, 11 ) );
        jLabel4.setText( "Address" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( jLabel4, gridBagConstraints );

        lblDeliveryRef.setFont( new Font( "Dialog", 0, 11 ) );
        lblDeliveryRef.setText( "Delivery Ref" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( lblDeliveryRef, gridBagConstraints );

        jLabel13.setFont( new Font( "Dialog", 0, 11 ) );
        jLabel13.setText( "Date Received" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( jLabel13, gridBagConstraints );

        txtDeliveryRef.setFont( new Font( "Dialog", 0, 11 ) );
        txtDeliveryRef.setText( " " );
        txtDeliveryRef.setMinimumSize( new Dimension( 90, 20 ) );
        txtDeliveryRef.setPreferredSize( new Dimension( 90, 20 ) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( txtDeliveryRef, gridBagConstraints );

        jLabel15.setFont( new Font( "Dialog", 0, 11 ) );
        jLabel15.setText( "Received By" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( jLabel15, gridBagConstraints );

        jLabel31.setFont( new Font( "Dialog", 0, 11 ) );
        jLabel31.setText( "Location" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( jLabel31, gridBagConstraints );

        pnlNotes.setLayout( new GridBagLayout() );

        pnlNotes.setBorder( BorderFactory.createTitledBorder(null, "Notes", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 9) ) );
        jScrollPane1.setFocusable( false );
        txtNotes.setNextFocusableComponent( tblOrders );
        txtNotes.setPreferredSize( new Dimension( 400, 100 ) );
        jScrollPane1.setViewportView( txtNotes );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets( 2, 2, 2, 2 );
        pnlNotes.add( jScrollPane1, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.2;
        pnlHead.add( pnlNotes, gridBagConstraints );

        cbxReceivedBy.setFont( new Font( "Dialog", 0, 11 ) );
        cbxReceivedBy.setMinimumSize( new Dimension( 200, 20 ) );
        cbxReceivedBy.setPreferredSize( new Dimension( 200, 20 ) );
        cbxReceivedBy.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                cbxReceivedByActionPerformed( evt );
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 5 );
        pnlHead.add( cbxReceivedBy, gridBagConstraints );

        lbl_GINumber.setFont( new Font( "Dialog", 0, 11 ) );
        lbl_GINumber.setText( "G.I. No. :" );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( lbl_GINumber, gridBagConstraints );

        // The GI number, location and received-by fields share this pale fill and are neither
        // editable nor focusable, so tabbing skips these display-only fields.
        txtGINumber.setBackground( new Color( 255, 255, 204 ) );
        txtGINumber.setEditable( false );
        txtGINumber.setFont( new Font( "Dialog", 0, 11 ) );
        txtGINumber.setToolTipText( "Goods Inward Number" );
        txtGINumber.setAlignmentX( 5.0F );
        txtGINumber.setAlignmentY( 10.0F );
        txtGINumber.setFocusable( false );
        txtGINumber.setMinimumSize( new Dimension( 50, 20 ) );
        txtGINumber.setPreferredSize( new Dimension( 50, 20 ) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( txtGINumber, gridBagConstraints );

        chkShowAllLocations.setFont( new Font( "Dialog", 0, 11 ) );
        // The box starts checked, and its action handler leaves the session unchanged.
        chkShowAllLocations.setSelected( true );
        chkShowAllLocations.setText( "Show Orders for all locations" );
        chkShowAllLocations.setHorizontalTextPosition( SwingConstants.LEADING );
        chkShowAllLocations.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                chkShowAllLocationsActionPerformed( evt );
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets( 0, 3, 0, 5 );
        pnlHead.add( chkShowAllLocations, gridBagConstraints );

        txtLocation.setBackground( new Color( 255, 255, 204 ) );
        txtLocation.setEditable( false );
        txtLocation.setFont( new Font( "Dialog", 0, 11 ) );
        txtLocation.setFocusable( false );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        // This field and cboLocation sit in columns 3–4, at rows 1 and 0. displayDetails shows one
        // and hides the other, depending on whether the goods inward is saved.
        pnlHead.add( txtLocation, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( beanDateReceived, gridBagConstraints );

        // The search bean reports a change of supplier as a property change. The handler reacts
        // only to the "Supplier" property.
        beanSupplierCode.addPropertyChangeListener( new PropertyChangeListener()
        {
            @Override
            public void propertyChange( PropertyChangeEvent evt )
            {
                beanSupplierCodePropertyChange( evt );
            }
        } );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( beanSupplierCode, gridBagConstraints );

        beanSupplierNameAddress.setFocusable( false );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 5 );
        // Spans four header rows so that the supplier's name and address sit beside the supplier,
        // delivery and date rows.
        pnlHead.add( beanSupplierNameAddress, gridBagConstraints );

        txtReceivedBy.setBackground( new Color( 255, 255, 204 ) );
        txtReceivedBy.setEditable( false );
        txtReceivedBy.setFocusable( false );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 5 );
        // The saved record's operator name goes in this field, in the same column as
        // cbxReceivedBy. The two are never visible together.
        pnlHead.add( txtReceivedBy, gridBagConstraints );

        cboLocation.setFont( new Font( "Dialog", 0, 11 ) );
        cboLocation.setMinimumSize( new Dimension( 60, 20 ) );
        cboLocation.setPreferredSize( new Dimension( 120, 20 ) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets( 0, 5, 0, 0 );
        pnlHead.add( cboLocation, gridBagConstraints );

        cbxConsignmentStock.setText( "Consignment Stock" );
        cbxConsignmentStock.setHorizontalTextPosition( SwingConstants.LEADING );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets( 0, 3, 0, 5 );
        pnlHead.add( cbxConsignmentStock, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new Insets( 5, 2, 2, 2 );
        getContentPane().add( pnlHead, gridBagConstraints );

        tbpItems.setFocusable( false );
        panelOrders.setLayout( new GridBagLayout() );

        srlOrders.setFocusable( false );
        srlOrders.setPreferredSize( new Dimension( 200, 200 ) );
        // A placeholder with the Orders headers. displaySupplier replaces it with the session's
        // unreceived-orders model and adds a row sorter.
        tblOrders.setModel( new DefaultTableModel(
            new Object [][] {},
            new String [] {
                "Order", "Date Required", "Date Promised", "Location", "Ordered By"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                true, false, false, false, true
            };

            @Override
            public boolean isCellEditable( int rowIndex, int columnIndex )
            {
                return canEdit [columnIndex];
            }
        } );
        // Continues the focus chain from the orders table into the details grid.
        tblOrders.setNextFocusableComponent( tblDetails );
        tblOrders.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent evt )
            {
                tblOrdersMouseClicked( evt );
            }
        } );

        srlOrders.setViewportView( tblOrders );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets( 2, 10, 2, 2 );
        panelOrders.add( srlOrders, gridBagConstraints );

        tbpItems.addTab( "Orders", panelOrders );

        panelClaims.setLayout( new GridBagLayout() );

        srlClaims.setFocusable( false );
        srlClaims.setFont( new Font( "Dialog", 0, 11 ) );
        srlClaims.setPreferredSize( new Dimension( 200, 200 ) );
        tblClaims.setFont( new Font( "Dialog", 0, 11 ) );
        // A placeholder with the Claims headers. displaySupplier replaces it with the session's
        // outstanding-claims model, and this table gets no sorter.
        tblClaims.setModel( new DefaultTableModel(
            new Object [][] {},
            new String [] {
                "Claim", "Date Required", "Date Promised", "Location", "Entered By"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                true, false, false, false, true
            };

            @Override
            public boolean isCellEditable( int rowIndex, int columnIndex )
            {
                return canEdit [columnIndex];
            }
        } );
        tblClaims.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent evt )
            {
                tblClaimsMouseClicked( evt );
            }
        } );

        srlClaims.setViewportView( tblClaims );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets( 2, 10, 2, 2 );
        panelClaims.add( srlClaims, gridBagConstraints );

        tbpItems.addTab( "Claims", panelClaims );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        getContentPane().add( tbpItems, gridBagConstraints );

        pnlStatusBar.setLayout( new GridBagLayout() );

        pnlStatusBar.setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ) );
        pnlStatusBar.setFocusable( false );
        jpbPercentComplete.setFocusable( false );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets( 1, 1, 1, 1 );
        pnlStatusBar.add( jpbPercentComplete, gridBagConstraints );

        txtCurrentProcess.setBackground( new Color( 204, 204, 204 ) );
        txtCurrentProcess.setFont( new Font( "Dialog", 0, 11 ) );
        txtCurrentProcess.setFocusable( false );
        txtCurrentProcess.setMinimumSize( new Dimension( 63, 15 ) );
        txtCurrentProcess.setPreferredSize( new Dimension( 80, 15 ) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets( 1, 1, 1, 1 );
        pnlStatusBar.add( txtCurrentProcess, gridBagConstraints );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        getContentPane().add( pnlStatusBar, gridBagConstraints );

        mnuOptions.setFocusable( false );
        mnuFile.setText( "File" );
        mnuFile.setFont( new Font( "Dialog", 0, 11 ) );
        // The accelerators are Ctrl+S for Save, Ctrl+Alt+S for Save & Exit, and Ctrl+Alt+X for
        // Exit.
        mnuSave.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.CTRL_MASK ) );
        mnuSave.setFont( new Font( "Dialog", 0, 11 ) );
        mnuSave.setIcon( new ImageIcon( getClass().getResource( "/toolbarButtonGraphics/general/Save16.gif" ) ) );
        mnuSave.setText( "Save" );
        mnuSave.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                mnuSaveActionPerformed( evt );
            }
        } );

        mnuFile.add( mnuSave );

        mnuSaveAndExit.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.ALT_MASK | InputEvent.CTRL_MASK ) );
        mnuSaveAndExit.setFont( new Font( "Dialog", 0, 11 ) );
        mnuSaveAndExit.setText( "Save & Exit" );
        mnuSaveAndExit.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                mnuSaveAndExitActionPerformed( evt );
            }
        } );

        mnuFile.add( mnuSaveAndExit );

        mnuFile.add( jSeparator4 );

        mnuExit.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_X, InputEvent.ALT_MASK | InputEvent.CTRL_MASK ) );
        mnuExit.setFont( new Font( "Dialog", 0, 11 ) );
        mnuExit.setText( "Exit" );
        mnuExit.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                mnuExitActionPerformed( evt );
            }
        } );

        mnuFile.add( mnuExit );

        mnuOptions.add( mnuFile );

        setJMenuBar( mnuOptions );

        // Sizes the frame from the preferred and minimum sizes set above.
        pack();
    }//GEN-END:initComponents

    private void chkShowAllLocationsActionPerformed( ActionEvent evt )//GEN-FIRST:event_chkShowAllLocationsActionPerformed
    {//GEN-HEADEREND:event_chkShowAllLocationsActionPerformed
    }//GEN-LAST:event_chkShowAllLocationsActionPerformed

    private void mnuExitActionPerformed( ActionEvent evt )//GEN-FIRST:event_mnuExitActionPerformed
    {//GEN-HEADEREND:event_mnuExitActionPerformed
        // Closes the frame without calling handleSave.
        this.dispose();
    }//GEN-LAST:event_mnuExitActionPerformed

    private void mnuSaveAndExitActionPerformed( ActionEvent evt )//GEN-FIRST:event_mnuSaveAndExitActionPerformed
    {//GEN-HEADEREND:event_mnuSaveAndExitActionPerformed
        // handleSave can return early, when a quantity warning is answered No or the error check
        // fails. btnSave then stays enabled and the frame stays open for correction.
        handleSave();
        // btnSave is only disabled once the session has been committed
        if (!this.btnSave.isEnabled())
        {
            this.dispose();
        }
    }//GEN-LAST:event_mnuSaveAndExitActionPerformed

    private void mnuSaveActionPerformed( ActionEvent evt )//GEN-FIRST:event_mnuSaveActionPerformed
    {//GEN-HEADEREND:event_mnuSaveActionPerformed
        this.handleSave();
    }//GEN-LAST:event_mnuSaveActionPerformed

    private void btnDeleteActionPerformed( ActionEvent evt )//GEN-FIRST:event_btnDeleteActionPerformed
    {//GEN-HEADEREND:event_btnDeleteActionPerformed
        // The Delete button is enabled only while a grid row is selected, so getSelectedRow gives
        // a valid row here.
        int result = JOptionPane.showConfirmDialog(
                this,
                "Are you sure you wish to remove this item\nfrom the list?",
                "Confirm Deletion",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (result == JOptionPane.YES_OPTION)
        {
            // get the object at the shadow table model
            thisSession.removeDetail(thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(), 0));
            // The line is removed from the session first, while the selected index still points at
            // it. After removeDataRow, the same index can refer to the next row or to none at all.
            thisDetailTM.removeDataRow(tblDetails.getSelectedRow());

        }

        // This runs whether or not the user confirmed, so the grid leaves focus traversal once its
        // last row is deleted.
        tblDetails.setFocusable(tblDetails.getRowCount() > 0);

    }//GEN-LAST:event_btnDeleteActionPerformed

    private void tblClaimsMouseClicked( MouseEvent evt )//GEN-FIRST:event_tblClaimsMouseClicked
    {//GEN-HEADEREND:event_tblClaimsMouseClicked
        // Only a double-click on a selected row adds a claim. A single click just selects.
        if (evt.getClickCount() == 2)
        {
            if (tblClaims.getSelectedRow() >= 0)
            {
                handleClaimSelection();
            }
        }
    }//GEN-LAST:event_tblClaimsMouseClicked

    private void beanSupplierCodePropertyChange( PropertyChangeEvent evt )//GEN-FIRST:event_beanSupplierCodePropertyChange
    {//GEN-HEADEREND:event_beanSupplierCodePropertyChange
        // The bean can fire other properties, and those leave the session unchanged.
        if (evt.getPropertyName().equals("Supplier"))
        {
            handleSupplierLoad();
        }
    }//GEN-LAST:event_beanSupplierCodePropertyChange

    /** "Edit" button ActionListener
     * @param evt
     */
    private void btnEditActionPerformed( ActionEvent evt )//GEN-FIRST:event_btnEditActionPerformed
    {//GEN-HEADEREND:event_btnEditActionPerformed
        handleEditDetail();
    }//GEN-LAST:event_btnEditActionPerformed

    /** "New" button ActionListener
     * @param evt
     */
    private void btnNewActionPerformed( ActionEvent evt )//GEN-FIRST:event_btnNewActionPerformed
    {//GEN-HEADEREND:event_btnNewActionPerformed
        handleNewDetail();
    }//GEN-LAST:event_btnNewActionPerformed

    private void cbxReceivedByActionPerformed( ActionEvent evt )//GEN-FIRST:event_cbxReceivedByActionPerformed
    {//GEN-HEADEREND:event_cbxReceivedByActionPerformed

        // An index of -1 means nothing is selected, so there is no operator shadow to cast and
        // read.
        if (cbxReceivedBy.getSelectedIndex() != -1)
        {
            Operator thisOperator = (Operator) receivedByCBM.getSelectedShadow();
            // The operator code is stored on the session, which owns the goods inward.
            thisSession.setReceivedBy(thisOperator.getCod());
        }
    }//GEN-LAST:event_cbxReceivedByActionPerformed

    private void btnSaveActionPerformed( ActionEvent evt )//GEN-FIRST:event_btnSaveActionPerformed
    {//GEN-HEADEREND:event_btnSaveActionPerformed
        handleSave();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void tblDetailsMouseClicked( MouseEvent evt )//GEN-FIRST:event_tblDetailsMouseClicked
    {//GEN-HEADEREND:event_tblDetailsMouseClicked
        // A double-click opens the same item dialog as the Edit button, but only when the guards
        // below pass.
        if (evt.getClickCount() == 2) // Double click
        {
            if (tblDetails.getSelectedRow() >= 0)
            {
                // don't allow editing of a saved goods inward
                if (thisSession.isPersistent()) return;

                // Shadow column 1 holds the row's editable flag. Rows where it is false ignore the
                // double-click, just as valueChanged keeps Edit disabled for them.
                Boolean editable = (Boolean) thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(), 1);
                if (editable)
                {
                    handleEditDetail();
                }
            }
        }
    }//GEN-LAST:event_tblDetailsMouseClicked

    private void tblOrdersMouseClicked( MouseEvent evt )//GEN-FIRST:event_tblOrdersMouseClicked
    {//GEN-HEADEREND:event_tblOrdersMouseClicked
        if (evt.getClickCount() == 2)
        {
            if (tblOrders.getSelectedRow() >= 0)
            {
                handlePOSelection();
            }
        }
    }//GEN-LAST:event_tblOrdersMouseClicked

    /**
     * Adds the double-clicked order to the session, but only if its status is sent or confirmed.
     * The wait cursor is shown while the session loads the order.
     */
    private void handlePOSelection()
    {
        // tblOrders has a row sorter, set in displaySupplier, so the view index must be converted
        // before the model is read. The double-click handler has already checked that a row is
        // selected.
        int li_SelectedRow = tblOrders.convertRowIndexToModel(tblOrders.getSelectedRow());

        if (li_SelectedRow != -1)
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            PoHead thisPoHead = (PoHead) thisUnreceivedOrdersTM.getShadowValueAt(li_SelectedRow, 0);

            // The status is compared with the nsuk of the SENT and CONFIRMED statuses. An order
            // with any other status gets an information message, and the session is left
            // unchanged.
            if (thisPoHead.getStatus() != PoStatus.SENT_STATUS.getNsuk() && thisPoHead.getStatus() != PoStatus.CONFIRMED_STATUS.getNsuk()  )
            {
                Helper.msgBoxI(this,
                        "Orders must be sent or confirmed!",
                        "Wrong Status");
            }
            else
            {
                thisSession.addOrder(thisPoHead);
            }

            this.setCursor(Cursor.getDefaultCursor());
        }

    }

    private void handleClaimSelection()
    {
        // tblClaims has no row sorter, so the view row is used directly as the model row.
        int li_SelectedRow = tblClaims.getSelectedRow();

        if (li_SelectedRow != -1)
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            CreditClaim thisCcHead = (CreditClaim) thisOutstandingClaimsTM.getShadowValueAt(li_SelectedRow, 0);
            // Whatever the session does with the claim, this method adds no check of its own,
            // unlike the status check on orders.
            thisSession.addClaim(thisCcHead);
            this.setCursor(Cursor.getDefaultCursor());
        }

    }

    /**
     * The supplier flows from the search bean to the field, then to the session, then to the tabs.
     * The session has to receive it before displaySupplier asks for the order and claim models.
     */
    private void handleSupplierLoad()
    {
        thisSupplier = this.beanSupplierCode.getSupplier();
        thisSession.setSupplier(thisSupplier);
        displaySupplier();
    }

    private void displaySupplier()
    {
        // Both tab models are fetched anew after the supplier is set, so they list only what the
        // session holds for the supplier just chosen.
        this.thisUnreceivedOrdersTM = thisSession.getUnreceivedOrdersTM();
        tblOrders.setModel(this.thisUnreceivedOrdersTM);
        tblOrders.setRowSorter(new TableRowSorter<>(thisUnreceivedOrdersTM));
        Helper.fixTable(tblOrders, "0=80");

        this.thisOutstandingClaimsTM = thisSession.getOutstandingClaimsTM();
        tblClaims.setModel(this.thisOutstandingClaimsTM);
        Helper.fixTable(tblClaims, "0=80");

        // Once a supplier is known, New is enabled and focusable, so items can be added through
        // the dialog.
        this.btnNew.setEnabled(true);
        this.btnNew.setFocusable(true);

        // Each tab's table is focusable only when it has rows, matching how the details grid is
        // treated.
        tblOrders.setFocusable( tblOrders.getRowCount() > 0 ) ;
        tblClaims.setFocusable( tblClaims.getRowCount() > 0 ) ;
    }

    private void btnLookupActionPerformed( ActionEvent evt )//GEN-FIRST:event_btnLookupActionPerformed
    {//GEN-HEADEREND:event_btnLookupActionPerformed
        throw new RuntimeException("Not Implemented by the lazy programmer yet");
    }//GEN-LAST:event_btnLookupActionPerformed

    /**
     * Enables Delete for any selected detail row, and Edit only when shadow column 1 says the row
     * is editable. It also remembers the selected business object.
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Stays false unless a row is selected, in which case it is read from the row's shadow
        // data.
        Boolean editable = new Boolean(false);

        // Events from other selection models are ignored, and so are the intermediate events fired
        // while a selection is still being dragged.
        if (e.getSource().equals(tblDetails.getSelectionModel()) && !e.getValueIsAdjusting())
        {
            if (tblDetails.getSelectedRow() == -1)
            {
                btnEdit.setEnabled(false);
                btnEdit.setFocusable(false);
                btnDelete.setEnabled(false);
                btnDelete.setFocusable(false);
            }
            else
            {
                // shadow column 1 holds whether the row may be edited
                editable = (Boolean) thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(), 1);
                btnEdit.setEnabled(editable);
                btnEdit.setFocusable(editable);
                btnDelete.setEnabled(true);
                btnDelete.setFocusable(true);

                // The object is stored in currentPoDetail or currentCcDetail, depending on its
                // class. Anything that is not a PoDetail is cast to CcDetail, and the field that
                // does not match keeps its earlier value.
                if (thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(), 0) instanceof PoDetail)
                {
                    currentPoDetail = (PoDetail) thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(), 0);
                }
                else
                {
                    currentCcDetail = (CcDetail) thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(), 0);
                }
            }
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDatePicker beanDateReceived;
    private beanSupplierSearch beanSupplierCode;
    private beanNameAddress beanSupplierNameAddress;
    private JButton btnDelete;
    private JButton btnEdit;
    private JButton btnNew;
    private JButton btnSave;
    /**
     * Editable location choice for a new goods inward. txtLocation takes its place for a saved
     * one.
     */
    private JComboBox cboLocation;
    private JCheckBox cbxConsignmentStock;
    /**
     * Editable received-by choice for a new goods inward. txtReceivedBy takes its place for a
     * saved one.
     */
    private JComboBox cbxReceivedBy;
    private JCheckBox chkShowAllLocations;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel31;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator4;
    private JProgressBar jpbPercentComplete;
    private JLabel lblDeliveryRef;
    private JLabel lbl_GINumber;
    private JMenuItem mnuExit;
    private JMenu mnuFile;
    private JMenuBar mnuOptions;
    private JMenuItem mnuSave;
    private JMenuItem mnuSaveAndExit;
    private JPanel panelClaims;
    private JPanel panelOrders;
    private PanelReportIcons panelReporting;
    private JPanel pnlDetails;
    private JPanel pnlHead;
    private JPanel pnlNotes;
    private JPanel pnlStatusBar;
    private JScrollPane srlClaims;
    private JScrollPane srlDetails;
    private JScrollPane srlOrders;
    private JTable tblClaims;
    private JTable tblDetails;
    private JTable tblOrders;
    private JTabbedPane tbpItems;
    private JToolBar tlbrOptions;
    private JTextField txtCurrentProcess;
    private JTextField txtDeliveryRef;
    private JTextField txtGINumber;
    private JTextField txtLocation;
    private JTextArea txtNotes;
    private JTextField txtReceivedBy;
    // End of variables declaration//GEN-END:variables

    private void buildEditorCBM()
    {
        DefaultComboBoxModel theOptions
                = new DefaultComboBoxModel();

        BigDecimal current
                = (BigDecimal) thisDetailTM.getValueAt(
                tblDetails.getSelectedRow(),
                4);

        BigDecimal remaining = null;

        if (thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(), 0) instanceof PoDetail)
        {
            remaining = currentPoDetail.getQtyOrdered().subtract(
                    currentPoDetail.getQtyReceived());
        }
        else
        {
            remaining = currentCcDetail.getQty().subtract(
                    currentCcDetail.getQtyAbsorbed());
        }

        BigDecimal zero = BigDecimal.valueOf(0);

        theOptions.addElement(current);

        if (current.compareTo(remaining) != 0)
        {
            theOptions.addElement(remaining);
        }

        if (current.compareTo(zero) != 0)
        {
            theOptions.addElement(zero);
        }

        theOptions.setSelectedItem(current);
    }

    /**
     * Has the session create a new PoDetail and opens the item dialog on it with the current
     * supplier. If the dialog is confirmed, the line is marked complete and registered with the
     * session.
     */
    private void handleNewDetail()
    {
        PoDetail pod = thisSession.addNewPoDetail();
        dlgPurchaseOrderItem_1 poi = new dlgPurchaseOrderItem_1(pod,thisSupplier);
        poi.showMe(false);

        // ok() is read as soon as showMe returns, so the dialog's result must be settled by then.
        if (poi.ok())
        {
            // The quantity ordered is passed as the amount for a new item. handleEditDetail passes
            // the quantity received instead.
            pod.setComplete(true);
            // make sure this item is included when it is saved
            thisSession.addPoDetail(pod, pod.getQtyOrdered());

            // The grid now holds at least one line, so it joins focus traversal again.
            this.tblDetails.setFocusable(true);
        }

    }

    /**
     * Opens the item dialog on the selected line's PoDetail and registers it again with the
     * session if confirmed. The callers reach this only with a row selected whose editable flag is
     * true.
     */
    private void handleEditDetail()
    {
        // need to cast the result from the shadow table
        PoDetail pod = (PoDetail) thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(), 0);
        dlgPurchaseOrderItem_1 poi = new dlgPurchaseOrderItem_1(pod,thisSupplier);
        poi.showMe(false);

        if (poi.ok())
        {
            // Now make sure this item is included when it is saved
            thisSession.addPoDetail(pod, pod.getQtyReceived());
        }

    }

    /**
     * Returns an empty string when at least one detail row has a received quantity above zero.
     * Otherwise it returns a single newline-prefixed message. Any unparsable quantity aborts the
     * check with a WrappedException.
     */
    private String getErrorMessages()
    {
        StringBuffer result = new StringBuffer();

        BigDecimal qytReceived = null;
        String strQtyReceived = " ";
        boolean anythingReceived = false;

        for (int row = 0; row < thisDetailTM.getRowCount(); row++)
        {
            // The cell value is turned into text and parsed back. A BigDecimal 3.50 becomes "3.50"
            // and parses to the same value, but text such as "abc" causes a NumberFormatException.
            // That is rethrown wrapped, and the save stops.
            strQtyReceived = thisDetailTM.getValueAt(row, 5).toString();
            qytReceived = null;
            try
            {
                qytReceived = new BigDecimal(strQtyReceived);
            }
            catch (NumberFormatException num)
            {
                throw new WrappedException(num);
            }

            // compareTo returns 1 only when the value is strictly greater than zero. For example,
            // rows holding 0 and 2 set the flag on the second row, while rows holding 0 and -1
            // never set it.
            if (qytReceived != null && qytReceived.compareTo(new BigDecimal(0)) == 1)
            {
                anythingReceived = true;
            }

        }

        // An empty grid, or one where every quantity is zero or less, produces this message. The
        // leading newline puts it on its own line under the heading that handleSave shows.
        if (!anythingReceived)
        {
            result.append("\nNothing has been received");
        }

        // a non-empty result means there are errors to show the user
        return result.toString();

    }

    /**
     * Validates the grid, then commits. First it warns about each row where more was received than
     * was outstanding, then it requires that something was received. Only after both checks does
     * it copy header fields, commit the session and lock the save controls.
     */
    private void handleSave()
    {

        BigDecimal qtyOS = new BigDecimal("0");
        BigDecimal qtyReceived = new BigDecimal("0");
        String strQtyReceived;
        int check;

        // loop and check outstanding qty minus qty received, <0, give message
        for (int checkRow = 0; checkRow < thisDetailTM.getRowCount(); checkRow++)
        {

            // get the Qty OS from the details table
            qtyOS = (BigDecimal) thisDetailTM.getValueAt(checkRow, 4);
            // get the quantity received
            strQtyReceived = thisDetailTM.getValueAt(checkRow, 5).toString();
            try
            {
                qtyReceived = new BigDecimal(strQtyReceived);
            }
            catch (NumberFormatException num)
            {
                throw new WrappedException(num);
            }

            // compareTo returns -1 when the outstanding quantity is less than the received one.
            // For example, Qty O/S 5 with Qty Received 7 prompts, but 5 with 5 does not. Each such
            // row asks separately, and answering No on any row returns before anything is written
            // to the goods inward.
            if (qtyOS.compareTo(qtyReceived) == -1)
            {
                check = Helper.msgBoxYesNo(this,
                        "Received Amount Exceeds Outstanding Amount\n Do you wish to Continue?",
                        "Received Exceeds Outstanding");
                if (check == JOptionPane.NO_OPTION)
                {
                    return;
                }
            }
        }

        // The error check runs after the warnings, so a user who accepts every warning can still
        // be stopped here.
        String errorMessages = getErrorMessages();

        if (errorMessages.length() > 0)
        {
            Helper.msgBoxE(this,
                    "The following errors were found:\n" + errorMessages,
                    "Save not possible");

            return;
        }

        // set the fields on the GoodsInward
        thisSession.getGoodsInward().setDeliveryRef(txtDeliveryRef.getText());
        // These fields, like the delivery reference above, are copied from the controls only at
        // save time. Until this point, edits to the controls leave the goods inward unchanged.
        thisSession.getGoodsInward().setNoteText(txtNotes.getText());
        thisSession.getGoodsInward().setConsignmentStock(cbxConsignmentStock.isSelected());
        
        // commit changes
        this.thisSession.completeProcess();
        // show the saved goods inward number
        this.txtGINumber.setText(new Integer(thisSession.getGoodsInward().getGiNumber()).toString());

        // After the commit, reporting is enabled and every save entry is disabled.
        // mnuSaveAndExitActionPerformed reads btnSave's enabled state to tell whether the commit
        // happened.
        this.panelReporting.setEnabled(true);
        this.mnuSave.setEnabled(false);
        this.mnuSaveAndExit.setEnabled(false);
        this.btnSave.setEnabled(false);

        int inspect
                = Helper.msgBoxYesNo(this,
                        "Would you like to Inpsect the Goods Received at this time?",
                        "Inspect?");

        // On Yes, this frame is disposed before the inspection frame opens, and the inspection
        // frame is given the goods inward that was just saved.
        if (inspect == JOptionPane.YES_OPTION)
        {
            this.dispose();
            ifrmInspection ifrm = ifrmInspection.newIFrame(thisSession.getGoodsInward());
            ifrm.showMe();
        }

    }
    
    /**
     * Supplies panelReporting with a report on the current goods inward.
     */
    private class MyReportable extends AbstractReportable
    {

        @Override
        public DCSReportJfree8 getReport()
        {
            rpt = new rptGoodsInwardReport();
            // The report is built from the goods inward's nsuk. The panel is enabled only for a
            // saved record or after handleSave has committed, so the key is set by the time this
            // runs.
            rpt.generateReport(thisSession.getGoodsInward().getNsuk());
            return rpt;
        }
    }

    /**
     * Decides cell editing for the grid of a saved goods inward. Only the Qty Received (5) and
     * Complete (7) columns can be edited, and whether they can depends on the kind of business
     * object in the row.
     */
    public static class GIDetailsTableModelCheck implements CustomIsCellEditable
    {

        public GIDetailsTableModelCheck()
        {
        }

        @Override
        public boolean isCellEditable(int row, int col, DCSTableModel model)
        {
            // Shadow column 0 holds the row's business object, either a PoDetail or another
            // BusinessObject such as a claim detail.
            BusinessObject pod = (BusinessObject) model.getShadowValueAt(row, 0);

            boolean result = false;
            // Every other column returns false without looking at the object.
            if (col == 5 || col == 7)
            {
                if (pod instanceof PoDetail)
                {
                    // The order header is looked up by primary key each time this method is
                    // called, once for every cell query on columns 5 and 7.
                    PoHead poh = PoHead.findbyPK(((PoDetail) pod).getPoHead());
                    // A line whose header has order number 0 can be edited. For example, a line on
                    // order 1234 is read-only, while one on an order numbered 0 lets its quantity
                    // and Complete flag be changed.
                    if (poh.getOrderNo() == 0)
                    {
                        result = true;
                    }
                    else
                    {
                        result = false;
                    }
                }
                else
                {
                    // A row that is not a PoDetail can be edited only when its object is
                    // persistent.
                    if (pod.isPersistent())
                    {
                        result = true;
                    }
                    else
                    {
                        result = false;
                    }
                }
            }
            else
            {
                result = false;
            }
            return result;
        }
    }

}
