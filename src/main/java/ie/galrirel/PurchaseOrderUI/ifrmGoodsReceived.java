/*
 * Shows and records a goods inward in a Swing internal frame, backed by one ProcessGoodsInward
 * session that owns the goods inward, its detail lines and the orders, claims and detail table
 * models the frame shows once set up. For a new goods inward the user picks a supplier (directly
 * or by loading a purchase order number), a location and an operator. The session then lists that
 * supplier's unreceived orders and outstanding credit claims, and double-clicking one adds it to
 * the session, whose detail model feeds the details grid. Save checks the received quantities,
 * copies the header fields onto the goods inward, calls completeProcess, then offers barcode
 * printing and inspection. A goods inward that is already persistent opens read-only, and a close
 * can be vetoed through handleDirty.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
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
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.CustomIsCellEditable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ui.DIPrintBarcodeDlg;
import ie.torletec.hire.ws.proxy.ImagingProxy;
import ie.torletec.util.ForceFocus;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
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
import javax.swing.SwingWorker;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Implements ListSelectionListener only for the details grid: valueChanged enables Edit and Delete
 * and records the selected detail object. The listener is registered in displayDetails just for a
 * goods inward that is not yet persistent, so a read-only frame never reacts to detail selection.
 */
public class ifrmGoodsReceived extends DCSInternalFrame
                               implements
                               ListSelectionListener
{
	/**
	 * Handed to panelReporting in the constructor; each report request builds a fresh goods inward
	 * report for the session's goods inward.
	 */
	private Reportable	reportable = new MyReportable();
	
	
    //	Custom Cell editors
    private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.ifrmGoodsReceived";
    /**
     * Created on first use in setCellEditors and then reused, so calling setCellEditors again
     * installs the same editor instance rather than a new one.
     */
    private BigDecimalEditor qtyReceivedEditor = null;
    private Object editedValue = null;
    private DefaultCellEditor myQtyCellEditor = null;

    // ComboBox Models
    private DCSComboBoxModel thisLocationCBM;
    /**
     * Operator choices from Operator.getCBMpkAll(); the shadow values are Integer operator keys,
     * matched in displayDetails with an Integer and cast back to Integer in
     * cbxReceivedByActionPerformed.
     */
    private DCSComboBoxModel receivedByCBM;

    // Business Objects
    private ProcessGoodsInward thisSession;
    /**
     * Set by handleSupplierLoad from the supplier search bean; passed to the item dialog when
     * adding or editing a detail line.
     */
    private Supplier thisSupplier;
    private PurchaseOrder currentOrder = null;
    /**
     * Updated by valueChanged when the selected detail row holds a PoDetail; a row holding a
     * CcDetail updates currentCcDetail instead, so whichever field was not touched keeps its
     * earlier value.
     */
    private PoDetail currentPoDetail = null;
    private CcDetail currentCcDetail = null;
    /**
     * Replaced on every showOrdersTM call, so handlers must read it at click time rather than
     * caching it; its column 0 shadow values are PoHead objects.
     */
    private DCSTableModel thisUnreceivedOrdersTM;
    /**
     * Set in displaySupplier; its column 0 shadow values are CreditClaim objects, read by
     * handleClaimSelection.
     */
    private DCSTableModel thisOutstandingClaimsTM;
    /**
     * Assigned once in displayDetails: the session's goods inward model for a persistent goods
     * inward, otherwise the session's detail model. Column 0 shadows hold the detail business
     * object and column 1 shadows a Boolean that says whether the row may be edited.
     */
    private DCSTableModel thisDetailTM;
    /**
     * Only set for a persistent goods inward, where the location is shown as fixed text instead of
     * the combo.
     */
    private Location thisLocation;
    /**
     * Observers registered through getEditorLink are notified only when announce is called on this
     * instance.
     */
    private Obs ob = new Obs();
    /**
     * True while the constructor and displayDetails set widgets from code;
     * chkShowAllLocationsPropertyChange returns at once while it is set. displayDetails clears it
     * on exit, so in the constructor it is already false by the time handleNewOrEditModeControls
     * runs.
     */
    private boolean programInControl = false;
    /**
     * Holds the last report built by MyReportable.getReport; each request overwrites it.
     */
    private rptGoodsInwardReport rpt = null;
    
    /**
     * Private so frames are made through newIFrame. The order matters: initComponents must create
     * every widget first, setCombos must install the combo models before displayDetails selects
     * entries through them, and thisSession must be assigned before displayDetails reads the goods
     * inward from it.
     */
    private ifrmGoodsReceived(final ProcessGoodsInward aSession)
    {
        // Each time the frame is activated, the supplier search bean is passed to ForceFocus, so
        // returning to this frame goes back to the supplier field.
        addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameActivated(InternalFrameEvent event)
			{
				new ForceFocus(beanSupplierCode);
			}
		});  
        programInControl = true;
        initComponents();
        setPreferredSize(650, 600);
        // The report panel is given its CSV option hidden and this frame's reportable as its
        // source; it stays disabled for a new goods inward until handleSave enables it.
        panelReporting.hideCSV();
        panelReporting.setReportSource(reportable);
        setCombos();
        thisSession = aSession;
        // The name and address bean is attached to the supplier search bean before displayDetails
        // can set a supplier on it.
        beanSupplierNameAddress.attachTo(beanSupplierCode);
        displayDetails();
        // Runs after displayDetails so the edit-mode visibility rules override any widget
        // displayDetails made visible, such as the location combo for a new goods inward.
        handleNewOrEditModeControls();
        programInControl = false;
    }
    /**
	 * @return Returns the new iFrame.
	 */
	public static ifrmGoodsReceived newIFrame(ProcessGoodsInward aSession)
	{
		// Only way to build the frame from outside the class; the caller still has to call showMe
		// to place it on a desktop pane.
		return new ifrmGoodsReceived(aSession);
	}

	@Override
	public String getStringKey()
	{
		return PAGENAME;
	}
	
	public String getMenuName()
	{
		return "Goods Inwards";
	}

    
    /**
     * Gives outside code the Observable to register observers on; notifications go out through
     * Obs.announce.
     */
    public Observable getEditorLink()
    {
        return ob;
    }

    /**
     * Removes every row of the given table whose column 0 Integer differs from poNumber. Removing
     * a row shifts later rows up, so the row just after a removed one is skipped in that pass; the
     * outer loop repeats passes while more than one row remains. Example with rows 5, 7, 9 and
     * poNumber 9: pass one removes 5, leaving 7, 9, and keeps 9 at index 1; pass two removes 7,
     * leaving only 9, and the loop ends.
     */
    private void stripOrders(JTable tblOrders, Integer poNumber)
    {
        DCSTableModel model = ((DCSTableModel) tblOrders.getModel());
        while (model.getRowCount() > 1)
        {
            for (int i = 0; i < model.getRowCount(); i++)
            {
                // Column 0 is read as an Integer order number; any other type in that column would
                // fail the cast.
                Integer orderNumber = (Integer) model.getValueAt(i, 0);
                if (orderNumber.intValue() != poNumber.intValue())
                {
                    model.removeDataRow(i);
                }
            }
        }
    }
    
    
    /**
     * Observable.setChanged is protected, so this subclass exposes it through announce; setChanged
     * must come before notifyObservers or observers are not called.
     */
    public class Obs extends Observable
    {
        public void announce() {
            setChanged();
            notifyObservers();
        }
    }
    
    
    /**
     * Fills the header fields and picks the detail model. A persistent goods inward gets fixed
     * location text, the session's goods inward model and the cell-edit checker, with no cell
     * editor and no selection listener. A new one gets the location combo preset to the system
     * depot, the session's detail model, the quantity editor and the selection listener. Both
     * paths then set the docket menu, number, consignment flag, supplier, operator, notes and
     * date.
     */
    private void displayDetails()
    {
        beanDateReceived.setDate(thisSession.getGoodsInward().getDateReceived());

        // The checkbox shows the opposite of the session's restricted flag: restricted means
        // orders are limited, so "show all" is unticked.
        chkShowAllLocations.setSelected(!thisSession.getRestricted());
        Supplier supp = null;
        programInControl = true;

        GoodsInward gi = thisSession.getGoodsInward();
        // Persistence of the goods inward decides which detail model and which location widget are
        // used; handleNewOrEditModeControls makes the same split using the session's persistence.
        if (gi.isPersistent())
        {
            // The goods inward stores the location as a short, so it is boxed into a Short to
            // match the key type findbyPK is called with.
            thisLocation = Location.findbyPK(new Short(thisSession.getGoodsInward().getLocation()));
            txtLocation.setText(thisLocation.getDescr());
            txtLocation.setVisible(true);
            cboLocation.setVisible(false);
            thisDetailTM = thisSession.getGoodsInwardTM();
            GIDetailsTableModelCheck checker = new GIDetailsTableModelCheck();
            /* Only allow users to change the GI Completed flag and QtyReceived values on manual GI's*/
            thisDetailTM.setCustomChecker(checker);
            tblDetails.setModel(thisDetailTM);
            // With a row sorter the view order can differ from model order, which is why the
            // handlers convert selected rows with convertRowIndexToModel before reading the model.
            tblDetails.setAutoCreateRowSorter(true);
        }
        else
        {
            txtLocation.setVisible(false);
            cboLocation.setVisible(true);
            // A new goods inward starts at the depot from SystemInfo, selected by its shadow value
            // in the location model.
            thisLocationCBM.setSelectedViaShadow(SystemInfo.getDepot());
            thisDetailTM = thisSession.getDetailTM();
            tblDetails.setModel(thisDetailTM);
            tblDetails.setAutoCreateRowSorter(true);
            tblDetails.setRowHeight(22);
            tblDetails.getTableHeader().setFont(tblDetails.getFont());
            // JTable.getColumn throws IllegalArgumentException when no column has that identifier,
            // so the session's detail model must keep a column called "Qty Received".
            setCellEditors();
            tblDetails.getSelectionModel().addListSelectionListener(this);
        }

        // The docket viewer is offered only when the goods inward already has an image reference;
        // handleSave turns it on after saving when a barcode comes back.
        mniViewImage.setEnabled(!gi.isnullImageRefId());
		txtGINumber.setText(Integer.toString(gi.getGiNumber()));
        cbxConsignmentStock.setSelected(gi.isConsignmentStock());
        
        // A null or empty supplier code leaves no supplier loaded and keeps New disabled, since a
        // new line needs a supplier for the item dialog.
        if (gi.getSupplier() != null && !gi.getSupplier().equals(""))
        {
            supp = Supplier.findbyPK(gi.getSupplier());
            beanSupplierCode.setSupplier(supp);
            btnNew.setEnabled(true);
            btnNew.setFocusable(true);
        }
        else
        {
            btnNew.setEnabled(false);
            btnNew.setFocusable(false);
        }
        // Saved records show the operator's name as fixed text; new ones select the operator in
        // the combo by its key, boxed to Integer because the combo's shadow values are Integers.
        if(gi.isPersistent())
        {
        	txtReceivedBy.setText(Operator.getOperatorName(gi.getOperator()));
        }
        else
        {
        	receivedByCBM.setSelectedViaShadow(new Integer(gi.getOperator()));
        }
        txtNotes.setText(gi.getNoteText());
        beanDateReceived.setDate(gi.getDateReceived());
        programInControl = false;
        // The details grid only takes keyboard focus when it has rows; delete and new-line
        // handlers refresh this after the row count changes.
        tblDetails.setFocusable(tblDetails.getRowCount() > 0);
    }

    /**
     * Fixes columns 0 and 2 of the details grid at 90 pixels wide and renders column 2 through
     * CellAlignment.
     */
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
     * Switches the frame between read-only and entry mode based on the session. In read-only mode
     * reporting is enabled and every input, the save actions, the orders and claims tabs and the
     * detail buttons are hidden or locked. In entry mode reporting starts disabled until the first
     * save, and the read-only received-by and location text fields are hidden.
     */
    private void handleNewOrEditModeControls()
    {
        if(thisSession.isPersistent())
        {
            panelReporting.setEnabled(true);
            beanSupplierCode.setEditable(false);
            txtDeliveryRef.setEditable(false);
            txtDeliveryRef.setBackground(Helper.COLOR_DISABLE);
            cbxReceivedBy.setVisible(false);
            cboLocation.setVisible(false);
            txtNotes.setEditable(false);
            txtNotes.setBackground(Helper.COLOR_DISABLE);
            btnSave.setVisible(false);
            mnuSave.setEnabled(false);
            mnuSaveAndExit.setEnabled(false);
            chkShowAllLocations.setVisible(false);
            beanDateReceived.setEditable(false);
            tbpItems.setVisible(false);
            btnNew.setVisible(false);
            btnEdit.setVisible(false);
            btnDelete.setVisible(false);
        }
        else
        {
            panelReporting.setEnabled(false);
            txtReceivedBy.setVisible(false);
            txtLocation.setVisible(false);
        }
    }

    private void setCombos()
    {
    	// Set up the location and received-by combo boxes.
        thisLocationCBM = Depot.getCBM();
        // Both combo models must be in place before displayDetails runs, because it selects the
        // depot and operator through them.
        cboLocation.setModel(thisLocationCBM);
        receivedByCBM = Operator.getCBMpkAll();
        cbxReceivedBy.setModel(receivedByCBM);
    }

    /**
     * Only called for a new goods inward; the quantity editor goes on the "Qty Received" column by
     * name, so it follows that column if the user reorders columns.
     */
    private void setCellEditors()
    {
        if (qtyReceivedEditor == null)
            qtyReceivedEditor = new BigDecimalEditor();

        tblDetails.getColumn("Qty Received").setCellEditor(qtyReceivedEditor);

    }

    /**
     * Makes the frame visible, adds it to the pane, centres it there and tries to select it. A
     * vetoed selection is ignored, leaving the frame shown but not selected.
     */
    public void showMe(JDesktopPane pane)
    {
        setVisible(true);
		pane.add(this);
        DCSUtils.centreMe(pane, this);
        try
		{
			this.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			// Do nothing
		}        
    }

    /**
     * Builds every widget, lays them out with GridBagLayout and wires each listener to its handler
     * method. The table models set here are placeholders; displayDetails, showOrdersTM and
     * displaySupplier replace them with the session's models, so the column lists here are not the
     * ones used at run time.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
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
        jLabel1 = new JLabel();
        txtPoNumber = new JTextField();
        btnLoadFromPoNumber = new JButton();
        jLabel5 = new JLabel();
        beanProductType = new beanProductTypeSearch();
        btnFindNextProductType = new JButton();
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
        mniViewImage = new JMenuItem();
        jSeparator5 = new JSeparator();
        mnuExit = new JMenuItem();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Good Inwards");
        setMinimumSize(new Dimension(665, 600));
        setPreferredSize(new Dimension(665, 600));
        // Routes every vetoable property change to formVetoableChange, which is how closing the
        // frame can be stopped when the user cancels.
        addVetoableChangeListener(new VetoableChangeListener() {
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                formVetoableChange(evt);
            }
        });

        getContentPane().setLayout(new GridBagLayout());

        pnlDetails.setBorder(BorderFactory.createTitledBorder(null, "Details", 0, 0, new Font("Dialog", 0, 9)));
        pnlDetails.setFocusable(false);
        pnlDetails.setLayout(new GridBagLayout());

        srlDetails.setFocusable(false);
        srlDetails.setPreferredSize(new Dimension(200, 100));
        tblDetails.setFont(new Font("Dialog", 0, 11));
        // Placeholder details model: only the received quantity and complete columns are editable,
        // with complete typed as Boolean so it draws as a checkbox until the session model
        // replaces it.
        tblDetails.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Order No", "Code", "Description", "Qty Ordered", "Qty O/S", "Qty Received", "Price", "Complete"
            }
        ) {
            Class[] types = new Class [] {
                Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, true, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        }
        );
        // Explicit focus chain: details grid to New, notes to orders grid, orders grid to details
        // grid, and PO number field to its load button.
        tblDetails.setNextFocusableComponent(btnNew);
        // Mouse clicks on the grid go to tblDetailsMouseClicked, which acts only on double clicks.
        tblDetails.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblDetailsMouseClicked(evt);
            }
        });

        srlDetails.setViewportView(tblDetails);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 7;
        gridBagConstraints1.gridheight = 6;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 5, 2, 2);
        pnlDetails.add(srlDetails, gridBagConstraints1);

        btnNew.setFont(new Font("Dialog", 0, 12));
        // Icons are loaded from the class path; if a resource is missing getResource returns null
        // and the ImageIcon constructor fails, stopping initComponents.
        btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNew.setMnemonic('N');
        btnNew.setText("New");
        btnNew.setFocusable(false);
        btnNew.setHorizontalAlignment(SwingConstants.LEFT);
        btnNew.setMargin(new Insets(2, 2, 3, 2));
        btnNew.setMaximumSize(new Dimension(70, 20));
        btnNew.setMinimumSize(new Dimension(70, 20));
        btnNew.setPreferredSize(new Dimension(70, 20));
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        pnlDetails.add(btnNew, gridBagConstraints1);

        btnEdit.setFont(new Font("Dialog", 0, 12));
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        // Edit and Delete start disabled; valueChanged enables them once a detail row is selected.
        btnEdit.setEnabled(false);
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new Dimension(70, 20));
        btnEdit.setMinimumSize(new Dimension(70, 20));
        btnEdit.setPreferredSize(new Dimension(70, 20));
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        pnlDetails.add(btnEdit, gridBagConstraints1);

        btnDelete.setFont(new Font("Dialog", 0, 12));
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
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        pnlDetails.add(btnDelete, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 2;
        gridBagConstraints1.ipady = 2;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.5;
        // Content pane rows are 0 toolbar, 1 separator, 2 header, 3 orders and claims tabs, 4
        // details and 5 status bar; extra height is shared in the ratio 0.3 header, 0.3 tabs, 0.5
        // details and 0.1 status bar.
        getContentPane().add(pnlDetails, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator1, gridBagConstraints1);

        // The toolbar holds the save button and the reporting panel and cannot be dragged out of
        // the frame.
        tlbrOptions.setFloatable(false);
        tlbrOptions.setFocusable(false);
        btnSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
        btnSave.setToolTipText("Save");
        btnSave.setFocusable(false);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        tlbrOptions.add(btnSave);

        panelReporting.setFocusable(false);
        tlbrOptions.add(panelReporting);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(tlbrOptions, gridBagConstraints1);

        pnlHead.setFocusable(false);
        pnlHead.setLayout(new GridBagLayout());

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Supplier");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(jLabel2, gridBagConstraints1);

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Name");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(jLabel3, gridBagConstraints1);

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Address");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(jLabel4, gridBagConstraints1);

        lblDeliveryRef.setFont(new Font("Dialog", 0, 11));
        lblDeliveryRef.setText("Delivery Ref");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(lblDeliveryRef, gridBagConstraints1);

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Date Received");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(jLabel13, gridBagConstraints1);

        txtDeliveryRef.setFont(new Font("Dialog", 0, 11));
        // The delivery reference starts as a single space, and handleSave copies this text onto
        // the goods inward as it stands if the user never edits it.
        txtDeliveryRef.setText(" ");
        txtDeliveryRef.setMinimumSize(new Dimension(90, 20));
        txtDeliveryRef.setPreferredSize(new Dimension(90, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(txtDeliveryRef, gridBagConstraints1);

        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Received By");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(jLabel15, gridBagConstraints1);

        jLabel31.setFont(new Font("Dialog", 0, 11));
        jLabel31.setText("Location");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(jLabel31, gridBagConstraints1);

        pnlNotes.setBorder(BorderFactory.createTitledBorder(null, "Notes", 0, 0, new Font("Dialog", 0, 9)));
        pnlNotes.setLayout(new GridBagLayout());

        jScrollPane1.setFocusable(false);
        txtNotes.setNextFocusableComponent(tblOrders);
        txtNotes.setPreferredSize(new Dimension(400, 100));
        jScrollPane1.setViewportView(txtNotes);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        pnlNotes.add(jScrollPane1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridwidth = 8;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.8;
        gridBagConstraints1.weighty = 0.2;
        pnlHead.add(pnlNotes, gridBagConstraints1);

        cbxReceivedBy.setFont(new Font("Dialog", 0, 11));
        cbxReceivedBy.setMinimumSize(new Dimension(200, 20));
        cbxReceivedBy.setPreferredSize(new Dimension(200, 20));
        // Each selection in the operator combo is passed to the session through
        // cbxReceivedByActionPerformed.
        cbxReceivedBy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbxReceivedByActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        pnlHead.add(cbxReceivedBy, gridBagConstraints1);

        lbl_GINumber.setFont(new Font("Dialog", 0, 11));
        lbl_GINumber.setText("G.I. No. :");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(lbl_GINumber, gridBagConstraints1);

        // The pale yellow background marks read-only display fields; the same colour is used for
        // the goods inward number, location text and received-by text.
        txtGINumber.setBackground(new Color(255, 255, 204));
        txtGINumber.setEditable(false);
        txtGINumber.setFont(new Font("Dialog", 0, 11));
        txtGINumber.setToolTipText("Goods Inward Number");
        txtGINumber.setAlignmentX(5.0F);
        txtGINumber.setAlignmentY(10.0F);
        txtGINumber.setFocusable(false);
        txtGINumber.setMinimumSize(new Dimension(50, 20));
        txtGINumber.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(txtGINumber, gridBagConstraints1);

        chkShowAllLocations.setFont(new Font("Dialog", 0, 11));
        chkShowAllLocations.setText("Show Orders for all locations");
        chkShowAllLocations.setHorizontalTextPosition(SwingConstants.LEADING);
        // The checkbox has item, action and property listeners; only the action handler changes
        // the session, by flipping the restricted flag and reloading the orders.
        chkShowAllLocations.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chkShowAllLocationsItemStateChanged(evt);
            }
        });
        chkShowAllLocations.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkShowAllLocationsActionPerformed(evt);
            }
        });
        chkShowAllLocations.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                chkShowAllLocationsPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 3, 0, 5);
        pnlHead.add(chkShowAllLocations, gridBagConstraints1);

        txtLocation.setBackground(new Color(255, 255, 204));
        txtLocation.setEditable(false);
        txtLocation.setFont(new Font("Dialog", 0, 11));
        txtLocation.setFocusable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(txtLocation, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(beanDateReceived, gridBagConstraints1);

        // Supplier choices arrive as a "Supplier" property change from the search bean and are
        // handled in beanSupplierCodePropertyChange.
        beanSupplierCode.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanSupplierCodePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(beanSupplierCode, gridBagConstraints1);

        beanSupplierNameAddress.setFocusable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridheight = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.4;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        pnlHead.add(beanSupplierNameAddress, gridBagConstraints1);

        txtReceivedBy.setBackground(new Color(255, 255, 204));
        txtReceivedBy.setEditable(false);
        txtReceivedBy.setFocusable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        pnlHead.add(txtReceivedBy, gridBagConstraints1);

        cboLocation.setFont(new Font("Dialog", 0, 11));
        cboLocation.setMinimumSize(new Dimension(60, 20));
        cboLocation.setPreferredSize(new Dimension(120, 20));
        // Swing fires item events for both the deselected and the newly selected entry, and the
        // handler checks no state, so one change can run setDepot and showOrdersTM twice; both
        // runs read the same current selection.
        cboLocation.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cboLocationItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(cboLocation, gridBagConstraints1);

        cbxConsignmentStock.setText("Consignment Stock");
        cbxConsignmentStock.setHorizontalTextPosition(SwingConstants.LEADING);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 3, 0, 5);
        pnlHead.add(cbxConsignmentStock, gridBagConstraints1);

        jLabel1.setText("Po Number");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 6, 0, 0);
        pnlHead.add(jLabel1, gridBagConstraints1);

        txtPoNumber.setMinimumSize(new Dimension(85, 20));
        txtPoNumber.setNextFocusableComponent(btnLoadFromPoNumber);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlHead.add(txtPoNumber, gridBagConstraints1);

        // Lets the user jump straight to an order: the button looks up the purchase order by
        // number, sets its supplier and adds it to the session.
        btnLoadFromPoNumber.setText("Load From Po Number");
        btnLoadFromPoNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLoadFromPoNumberActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        pnlHead.add(btnLoadFromPoNumber, gridBagConstraints1);

        jLabel5.setText("Find Product");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 6, 0, 0);
        pnlHead.add(jLabel5, gridBagConstraints1);

        // Property changes from the product search bean drive the find-product feature in
        // beanProductTypePropertyChange.
        beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanProductTypePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 2);
        pnlHead.add(beanProductType, gridBagConstraints1);

        btnFindNextProductType.setText("Find Next");
        btnFindNextProductType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFindNextProductTypeActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 10;
        pnlHead.add(btnFindNextProductType, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.4;
        gridBagConstraints1.weighty = 0.3;
        gridBagConstraints1.insets = new Insets(5, 2, 2, 2);
        getContentPane().add(pnlHead, gridBagConstraints1);

        tbpItems.setFocusable(false);
        panelOrders.setLayout(new GridBagLayout());

        srlOrders.setFocusable(false);
        srlOrders.setPreferredSize(new Dimension(200, 200));
        // Placeholder orders model; showOrdersTM swaps in the session's unreceived orders model
        // once a supplier or location is known.
        tblOrders.setModel(new DefaultTableModel(
            new Object [][] {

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
        }
        );
        tblOrders.setNextFocusableComponent(tblDetails);
        tblOrders.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblOrdersMouseClicked(evt);
            }
        });

        srlOrders.setViewportView(tblOrders);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 7;
        gridBagConstraints1.gridheight = 6;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 10, 2, 2);
        panelOrders.add(srlOrders, gridBagConstraints1);

        // Orders and claims share one tabbed pane, which handleNewOrEditModeControls hides as a
        // whole for a persistent goods inward.
        tbpItems.addTab("Orders", panelOrders);

        panelClaims.setLayout(new GridBagLayout());

        srlClaims.setFocusable(false);
        srlClaims.setFont(new Font("Dialog", 0, 11));
        srlClaims.setPreferredSize(new Dimension(200, 200));
        tblClaims.setFont(new Font("Dialog", 0, 11));
        tblClaims.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Claim", "Date Required", "Date Promised", "Location", "Entered By"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                true, false, false, false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        }
        );
        tblClaims.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblClaimsMouseClicked(evt);
            }
        });

        srlClaims.setViewportView(tblClaims);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 7;
        gridBagConstraints1.gridheight = 6;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 10, 2, 2);
        panelClaims.add(srlClaims, gridBagConstraints1);

        tbpItems.addTab("Claims", panelClaims);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.3;
        getContentPane().add(tbpItems, gridBagConstraints1);

        // Status bar with a progress bar and a process text field, both laid out but not
        // focusable.
        pnlStatusBar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        pnlStatusBar.setFocusable(false);
        pnlStatusBar.setLayout(new GridBagLayout());

        jpbPercentComplete.setFocusable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        pnlStatusBar.add(jpbPercentComplete, gridBagConstraints1);

        txtCurrentProcess.setBackground(new Color(204, 204, 204));
        txtCurrentProcess.setFont(new Font("Dialog", 0, 11));
        txtCurrentProcess.setFocusable(false);
        txtCurrentProcess.setMinimumSize(new Dimension(63, 15));
        txtCurrentProcess.setPreferredSize(new Dimension(80, 15));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.9;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        pnlStatusBar.add(txtCurrentProcess, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.1;
        getContentPane().add(pnlStatusBar, gridBagConstraints1);

        mnuOptions.setFocusable(false);
        mnuFile.setText("File");
        mnuFile.setFont(new Font("Dialog", 0, 11));
        // Shortcuts: Ctrl+S saves, Ctrl+Alt+S saves and exits, Ctrl+Alt+X exits.
        mnuSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        mnuSave.setFont(new Font("Dialog", 0, 11));
        mnuSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
        mnuSave.setText("Save");
        mnuSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSaveActionPerformed(evt);
            }
        });

        mnuFile.add(mnuSave);

        mnuSaveAndExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK + InputEvent.ALT_MASK));
        mnuSaveAndExit.setFont(new Font("Dialog", 0, 11));
        mnuSaveAndExit.setText("Save & Exit");
        mnuSaveAndExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSaveAndExitActionPerformed(evt);
            }
        });

        mnuFile.add(mnuSaveAndExit);

        mnuFile.add(jSeparator4);

        mniViewImage.setText("View delivery docket");
        mniViewImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mniViewImageActionPerformed(evt);
            }
        });

        mnuFile.add(mniViewImage);

        mnuFile.add(jSeparator5);

        mnuExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK + InputEvent.ALT_MASK));
        mnuExit.setFont(new Font("Dialog", 0, 11));
        mnuExit.setText("Exit");
        mnuExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });

        mnuFile.add(mnuExit);

        mnuOptions.add(mnuFile);

        setJMenuBar(mnuOptions);

        pack();
    }//GEN-END:initComponents

    /**
     * Ticking "show all" clears the session's location restriction, unticking sets it; the orders
     * grid is rebuilt from the session either way.
     */
    private void chkShowAllLocationsActionPerformed(ActionEvent evt)//GEN-FIRST:event_chkShowAllLocationsActionPerformed
    {//GEN-HEADEREND:event_chkShowAllLocationsActionPerformed
        thisSession.setRestricted(!chkShowAllLocations.isSelected());
        showOrdersTM();
    }//GEN-LAST:event_chkShowAllLocationsActionPerformed

    private void mnuExitActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuExitActionPerformed
    {//GEN-HEADEREND:event_mnuExitActionPerformed
        dispose();
    }//GEN-LAST:event_mnuExitActionPerformed

    private void mnuSaveAndExitActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuSaveAndExitActionPerformed
    {//GEN-HEADEREND:event_mnuSaveAndExitActionPerformed
        // handleSave can stop early on a refused over-receipt prompt or a validation error,
        // leaving the save button enabled and the frame open.
        handleSave();
        // btnSave is only disabled once the session has been committed
        if (!btnSave.isEnabled())
            dispose();
    }//GEN-LAST:event_mnuSaveAndExitActionPerformed

    private void mnuSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuSaveActionPerformed
    {//GEN-HEADEREND:event_mnuSaveActionPerformed
        handleSave();
    }//GEN-LAST:event_mnuSaveActionPerformed

    private void btnDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnDeleteActionPerformed
    {//GEN-HEADEREND:event_btnDeleteActionPerformed
        // Delete is only enabled while a row is selected, so the selection read after confirmation
        // is expected to exist.
        int result = JOptionPane.showConfirmDialog(this,"Are you sure you wish to remove this item\nfrom the list?",
                                    "Confirm Deletion", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
        if(result == JOptionPane.YES_OPTION)
        {
        
            // The model row is computed before anything is removed; the session entry is removed
            // by its column 0 business object and only then is the row dropped from the table
            // model, so both stay in step.
            final int detailRow = tblDetails.convertRowIndexToModel(tblDetails.getSelectedRow());
            thisSession.removeDetail(thisDetailTM.getShadowValueAt(detailRow,0));
            thisDetailTM.removeDataRow(detailRow);
        }
        tblDetails.setFocusable(tblDetails.getRowCount() > 0);
    }//GEN-LAST:event_btnDeleteActionPerformed

    private void tblClaimsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblClaimsMouseClicked
    {//GEN-HEADEREND:event_tblClaimsMouseClicked
        // Only double clicks on a selected claim add it; single clicks just select.
        if(evt.getClickCount() == 2)
        {
            if(tblClaims.getSelectedRow() >= 0)
                handleClaimSelection();
        }
    }//GEN-LAST:event_tblClaimsMouseClicked

    private void beanSupplierCodePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanSupplierCodePropertyChange
    {//GEN-HEADEREND:event_beanSupplierCodePropertyChange
        // Other properties from the supplier bean are ignored; only a "Supplier" change reloads
        // orders and claims.
        if( evt.getPropertyName().equals("Supplier"))
		{
        	handleSupplierLoad();
		}
    }//GEN-LAST:event_beanSupplierCodePropertyChange

    private void btnEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEditActionPerformed
    {//GEN-HEADEREND:event_btnEditActionPerformed
        handleEditDetail();
    }//GEN-LAST:event_btnEditActionPerformed

    private void btnNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnNewActionPerformed
    {//GEN-HEADEREND:event_btnNewActionPerformed
        handleNewDetail();
    }//GEN-LAST:event_btnNewActionPerformed

    private void cbxReceivedByActionPerformed(ActionEvent evt)//GEN-FIRST:event_cbxReceivedByActionPerformed
    {//GEN-HEADEREND:event_cbxReceivedByActionPerformed
        // An index of -1 means no selection and leaves the session alone. The Integer key is
        // narrowed to short, so a key outside the short range would wrap, for example 40000
        // becomes -25536.
        if (cbxReceivedBy.getSelectedIndex() != -1)
        {
			final Integer thisOperator = (Integer) receivedByCBM.getSelectedShadow();
            thisSession.setReceivedBy(thisOperator.shortValue());
        }
    }//GEN-LAST:event_cbxReceivedByActionPerformed

    private void btnSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
    {//GEN-HEADEREND:event_btnSaveActionPerformed
        handleSave();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void tblDetailsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblDetailsMouseClicked
    {//GEN-HEADEREND:event_tblDetailsMouseClicked
        // A double click opens the item dialog only for a new goods inward and only when the row's
        // column 1 shadow Boolean marks it editable, the same flag valueChanged uses for the Edit
        // button.
        if(evt.getClickCount() == 2)
        {
            if(tblDetails.getSelectedRow() >= 0)
            {
                if(thisSession.isPersistent())
                {
                    return;
                }
                Boolean editable = (Boolean) thisDetailTM.getShadowValueAt(tblDetails.convertRowIndexToModel(tblDetails.getSelectedRow()), 1);
                if(editable)
                {
                    handleEditDetail();
                }
            }
            }
    }//GEN-LAST:event_tblDetailsMouseClicked

    private void tblOrdersMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblOrdersMouseClicked
    {//GEN-HEADEREND:event_tblOrdersMouseClicked
        // Only double clicks on a selected order add it to the session.
        if(evt.getClickCount() == 2)
        {
            if(tblOrders.getSelectedRow() >= 0)
                handlePOSelection();
        }
    }//GEN-LAST:event_tblOrdersMouseClicked

    /**
     * Converts the view row to a model row before reading the PoHead shadow, since the orders grid
     * has a row sorter.
     */
    private void handlePOSelection()
    {
        final int li_SelectedRow = tblOrders.convertRowIndexToModel(tblOrders.getSelectedRow());
        if (li_SelectedRow != -1)
        {
            final PoHead thisPoHead = (PoHead) thisUnreceivedOrdersTM.getShadowValueAt(li_SelectedRow, 0);
			handlePOLoad(thisPoHead);
        }
    }
    
    /**
     * Adds one purchase order to the session. An order already in the session is skipped silently,
     * and a direct-ship order (non-zero customer order) is refused with a message. An order that
     * is neither sent nor confirmed needs a YES answer; a sent or confirmed one is added without
     * asking. Every exit path resets the wait cursor.
     */
    private void handlePOLoad(final PoHead thisPoHead)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (thisSession.isOrderInList(thisPoHead))
        {
            setCursor(Cursor.getDefaultCursor());
            return;
        }
        if(thisPoHead.getCustOrder() != 0)
        {
            setCursor(Cursor.getDefaultCursor());
            Helper.msgBoxI(this, "You cannot do a Goods Inwards on a Direct-Ship Order", "Direct-Ship Order");
            return;
        }
        int okToAdd = JOptionPane.NO_OPTION;
        // Example: a draft order's status matches neither SENT_STATUS nor CONFIRMED_STATUS, so the
        // user is asked; a NO answer leaves okToAdd at NO and nothing is added.
        if ( (thisPoHead.getStatus() != PoStatus.SENT_STATUS.getNsuk()) &&
                (thisPoHead.getStatus() != PoStatus.CONFIRMED_STATUS.getNsuk()))
        {
            okToAdd = Helper.msgBoxYesNo(this,
                                              "This order has not been sent or confirmed!\nAre you sure you want to continue?",
                                              "Wrong Status");
        }
        else
        {
            okToAdd = JOptionPane.YES_OPTION;
        }                                              
		if (okToAdd == JOptionPane.YES_OPTION)
		{
			// The order is added to the session before any notes are copied, so notes are only
			// appended for an order that was actually added.
			thisSession.addOrder(thisPoHead);
			//Add PORs Notes if they exist
			if (SystemConfiguration.isViewInternalPONotesOnGI())
			{
				// The system setting chooses which notes to append: internal notes or ordinary
				// notes. Either kind is appended straight onto the existing notes text with no
				// separator, and empty or absent (null) notes are skipped.
				if (thisPoHead.getInternalNoteText() != null && !thisPoHead.getInternalNoteText().isEmpty())
				{
					txtNotes.setText(txtNotes.getText() + thisPoHead.getInternalNoteText());
				}
			}
			else
			{
				if (thisPoHead.getNoteText() != null && !thisPoHead.getNoteText().isEmpty())
				{
					txtNotes.setText(txtNotes.getText() + thisPoHead.getNoteText());
				}
			}                        
		}
		setCursor(Cursor.getDefaultCursor());
}
    
    /**
     * Adds the selected credit claim to the session, converting the view row to a model row first.
     * This method makes no duplicate or status check of its own, unlike handlePOLoad.
     */
    private void handleClaimSelection()
    {
        final int li_SelectedRow = tblClaims.getSelectedRow();
        if (li_SelectedRow != -1)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            final int detailRow = tblClaims.convertRowIndexToModel(li_SelectedRow);
            final CreditClaim thisCcHead = (CreditClaim) thisOutstandingClaimsTM.getShadowValueAt(detailRow, 0);
            thisSession.addClaim(thisCcHead);
            
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Passes the bean's current supplier to the session and then rebuilds the orders and claims
     * grids from the session for that supplier.
     */
    private void handleSupplierLoad()
    {
        thisSupplier = beanSupplierCode.getSupplier();
        thisSession.setSupplierNoNullCheck(thisSupplier);
        displaySupplier();
    }

    /**
     * Asks the session for a fresh unreceived orders model, which reflects its supplier, depot and
     * restricted flag. JTable.setModel does nothing when given the model it already has, so an
     * empty model is set first to force the table to rebuild its columns even if the session
     * returns the same instance. A new row sorter is then tied to the new model.
     */
    private void showOrdersTM()
    {
        thisUnreceivedOrdersTM = thisSession.getUnreceivedOrdersTM();
        tblOrders.setModel(new DCSTableModel());
        tblOrders.setModel(thisUnreceivedOrdersTM);
        tblOrders.setRowSorter(new TableRowSorter<DCSTableModel>(thisUnreceivedOrdersTM));
    }

    
    /**
     * Rebuilds both the orders and claims grids for the current supplier, enables New now that a
     * supplier exists, and lets each grid take focus only when it has rows.
     */
    private void displaySupplier()
    {
        showOrdersTM();
        Helper.fixTable(tblOrders, "0=80");
        thisOutstandingClaimsTM = thisSession.getOutstandingClaimsTM();
        tblClaims.setModel(new DCSTableModel());
        tblClaims.setModel(thisOutstandingClaimsTM);
        tblClaims.setAutoCreateRowSorter(true);
        Helper.fixTable(tblClaims, "0=80");
        btnNew.setEnabled(true);
        btnNew.setFocusable(true);
        tblOrders.setFocusable(tblOrders.getRowCount() > 0);
        tblClaims.setFocusable(tblClaims.getRowCount() > 0);
    }

    
    private void btnLookupActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnLookupActionPerformed
    {//GEN-HEADEREND:event_btnLookupActionPerformed
        throw new RuntimeException("Not Implemented by the lazy programmer yet");
    }//GEN-LAST:event_btnLookupActionPerformed

    /**
     * Fetches the delivery docket for the goods inward as a PDF file and opens it with the
     * desktop's default application.
     */
    private void mniViewImageActionPerformed(ActionEvent evt)//GEN-FIRST:event_mniViewImageActionPerformed
    {//GEN-HEADEREND:event_mniViewImageActionPerformed
       thisSession.getGoodsInward();
       
       // Fetch the docket in a Swing Worker so the UI is not blocked
       SwingWorker<File, Object> worker = new SwingWorker<File, Object>()
       {
		   @Override
		   protected File doInBackground() throws Exception
		   {
			   // Runs off the event thread; any failure is passed to handleException and a null
			   // result is returned so done opens nothing.
			   try
			   {
				   return ImagingProxy.getInstance().getDeliveryDocketAsPDF(thisSession.getGoodsInward().getNsuk(), 0);
			   }
			   catch(Throwable e)
			   {
				   handleException(e);
			   }
			   
			    return null;
		   }
		   
		   // Runs on the event thread after the fetch; get returns the background result, and
		   // errors from get or from opening the file go to handleException.
		   protected void done()
		   {
			   try
			   {
				   File f = get();
				   if(f != null)
				   {
					   Desktop.getDesktop().open(f);
				   }
			   }
			   catch(Throwable t)
			   {
				   handleException(t);
			   }
		   }
       };
       worker.execute();
    }//GEN-LAST:event_mniViewImageActionPerformed


    private void cboLocationItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboLocationItemStateChanged
    {//GEN-HEADEREND:event_cboLocationItemStateChanged
        // Selecting a location sets the session's depot from the combo's Depot shadow and reloads
        // the orders for it; -1 means nothing selected and is ignored.
        if (cboLocation.getSelectedIndex() != -1)
        {
			thisSession.setDepot((Depot) thisLocationCBM.getSelectedShadow());
            showOrdersTM();
        }
}//GEN-LAST:event_cboLocationItemStateChanged

    private void btnLoadFromPoNumberActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnLoadFromPoNumberActionPerformed
    {//GEN-HEADEREND:event_btnLoadFromPoNumberActionPerformed

        // Blank or all-space input is ignored. Parsing uses the untrimmed text, so input such as "
        // 123" with a leading space fails to parse and shows the invalid-order message, as does
        // "abc".
        if(!txtPoNumber.getText().trim().isEmpty())
        {
            Integer orderNo = null;
            PoHead poh = null;
            try
            {
                orderNo = new Integer(txtPoNumber.getText());
            }
            catch (NumberFormatException nfe)
            {
                DCSUtils.displayInformationMessage("Sorry Order is Invalid");
                txtPoNumber.selectAll();
                txtPoNumber.requestFocus();
                return;
            }
            try
            {
                // The supplier is set on the bean before handlePOLoad so the frame shows that
                // order's supplier; JDataNotFoundException for an unknown number shows a message
                // and returns the focus to the field.
                poh = PoHead.findbyOrder(orderNo);
                beanSupplierCode.setSupplier(poh.getSupplier());
                handlePOLoad(poh);
            }
            catch (JDataNotFoundException nfe)
            {
                DCSUtils.displayInformationMessage("Sorry no Order could be found for Number entered.");
                txtPoNumber.selectAll();
                txtPoNumber.requestFocus();
                return;
            }                                  

        }

    }//GEN-LAST:event_btnLoadFromPoNumberActionPerformed

    private void chkShowAllLocationsItemStateChanged(ItemEvent evt)//GEN-FIRST:event_chkShowAllLocationsItemStateChanged
    {//GEN-HEADEREND:event_chkShowAllLocationsItemStateChanged
}//GEN-LAST:event_chkShowAllLocationsItemStateChanged

    private void chkShowAllLocationsPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_chkShowAllLocationsPropertyChange
    {//GEN-HEADEREND:event_chkShowAllLocationsPropertyChange
        if(programInControl)
        {
            return; // i.e. don't consume evt
        }
    }//GEN-LAST:event_chkShowAllLocationsPropertyChange

    private void beanProductTypePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanProductTypePropertyChange
    {//GEN-HEADEREND:event_beanProductTypePropertyChange
        // A new product choice selects the first row and then searches; findSelectedRow treats row
        // 0 like no selection, so the search covers the whole table from the top.
        if(evt.getPropertyName().equals("ProductType"))
        {
            if (tblDetails.getRowCount() > 0)
            {
                tblDetails.setRowSelectionInterval(0, 0);
            }
            handleFindNext();
        }
    }//GEN-LAST:event_beanProductTypePropertyChange

    private void btnFindNextProductTypeActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnFindNextProductTypeActionPerformed
    {//GEN-HEADEREND:event_btnFindNextProductTypeActionPerformed
        // Searches again from the row after the current selection for the same product.
        handleFindNext();
    }//GEN-LAST:event_btnFindNextProductTypeActionPerformed

    private void formVetoableChange(PropertyChangeEvent evt)throws PropertyVetoException//GEN-FIRST:event_formVetoableChange
    {//GEN-HEADEREND:event_formVetoableChange
       // Is it the 'CLOSED' property?
		// Is it being set true?
		if (evt.getPropertyName().equals("closed") && ((Boolean)evt.getNewValue()).booleanValue())
		{
			// Veto it if needed
			if (!handleDirty())
			{
				// Throwing the veto keeps the frame open; this only happens when the closed
				// property is being set true and handleDirty says no.
				throw new PropertyVetoException("User cancel", evt);
			}
		}
    }//GEN-LAST:event_formVetoableChange

    /**
     * Decides whether the frame may close. A goods inward with no detail rows closes without
     * asking. Otherwise YES saves first and lets the close go ahead only once the goods inward is
     * saved, and NO returns true and lets the close go ahead. Cancel, or dismissing the prompt,
     * returns false and keeps the frame open.
     */
    private final boolean handleDirty()
    {
        // An empty details grid means nothing can be lost, so the frame closes without a prompt.
        if ( tblDetails.getRowCount() == 0 )
        {
            return true;
        }
        
        final int answer = Helper.msgBoxYesNoCancel(this, "Lines have been added to this Goods Inwards. Do you want to save the changes?\n" +
                "Press YES to save, NO to lose changes or Cancel to continue editing",
                "Do you want to Save Changes?");
        
		if (answer == JOptionPane.YES_OPTION)
		{
			if (mnuSave.isEnabled())
			{
				handleSave();
			}
			// handleSave disables mnuSave only after a successful save, so a save stopped by a
			// prompt or an error returns false and keeps the frame open. If the goods inward is
			// already saved, or is persistent (mnuSave disabled in read-only mode), YES skips
			// saving and returns true.
			return !mnuSave.isEnabled();
		}
		if (answer == JOptionPane.NO_OPTION)
		{
			return true;
		}
        return false;
    }
   
    /**
     * Selects and scrolls to the next detail row whose product code matches the chosen product.
     * Nothing happens with no product chosen, an empty detail model, or no match after the current
     * row.
     */
    private void handleFindNext()
    {
        if(beanProductType.getProductType() == null || thisDetailTM.getRowCount() == 0)
        {
            return;
        }
        int productTypeRow = findSelectedRow(beanProductType.getProductType());
        if(productTypeRow == -1)
        {
            return;
        }
        // findSelectedRow returns a model index, so it is converted to a view index before
        // selecting and scrolling in the sorted grid.
        productTypeRow = tblDetails.convertRowIndexToView(productTypeRow);
        tblDetails.setRowSelectionInterval(productTypeRow, productTypeRow);
        tblDetails.scrollRectToVisible(tblDetails.getCellRect(productTypeRow, 0, true));
    }

    private int findSelectedRow(ProductType productType)
    {
        // Start one below the current selection, or from the top
        int currentRow = tblDetails.getSelectedRow();
        // Example: with row 3 selected the search covers rows 4 to the end; with no selection (-1)
        // or row 0 selected it starts at row 0. The search does not wrap to the top, so a match
        // only above the start returns -1.
        if ((currentRow == -1) || (currentRow == 0))
        {
            currentRow = 0;
        }
        else
            currentRow++;

        for (int i = currentRow; i < thisDetailTM.getRowCount(); i++) {
            // Column 1 holds the product code as a String and is compared with the product type's
            // PLU.
            String plu = (String) thisDetailTM.getValueAt(i, 1);
            if (plu.equals(productType.getPlu()))
                return i;
        }
        return -1;
    }
    
    public void valueChanged(ListSelectionEvent e)
    {
        // Ignores events from any other selection model and events fired while the user is still
        // dragging the selection.
        Boolean editable = new Boolean(false);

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
                final int detailRow = tblDetails.convertRowIndexToModel(tblDetails.getSelectedRow());
                editable = (Boolean) thisDetailTM.getShadowValueAt(detailRow, 1);
                // Edit follows the row's column 1 editable flag, while Delete is enabled for any
                // selected row.
                btnEdit.setEnabled(editable);
                btnEdit.setFocusable(editable);
                btnDelete.setEnabled(true);
                btnDelete.setFocusable(true);
                
                // Column 0 shadows hold either a PoDetail or a CcDetail; anything that is not a
                // PoDetail is cast to CcDetail and stored in currentCcDetail.
                if (thisDetailTM.getShadowValueAt(detailRow, 0) instanceof PoDetail)
                {
                    currentPoDetail = (PoDetail) thisDetailTM.getShadowValueAt(detailRow, 0);
                }
                else
                {
                    currentCcDetail = (CcDetail) thisDetailTM.getShadowValueAt(detailRow, 0);
                }
            }
        }
    }
    
    /**
     * Builds the quantity options for the selected detail row.
     */
    private void buildEditorCBM()
    {
        // The options are the current value, then the quantity still remaining if it differs, then
        // zero if the current value is not zero. For an order line remaining is ordered minus
        // received; for a claim line it is claimed minus absorbed. Example: current 5, ordered 10,
        // received 2 gives 5, 8, 0; current 0 with nothing remaining gives just 0. compareTo is
        // used so 5.0 and 5.00 count as equal.
        final DefaultComboBoxModel theOptions = new DefaultComboBoxModel();
        //Should get the current Value to ensure that it is in the list to start with
        final BigDecimal current = (BigDecimal) thisDetailTM.getValueAt(
        tblDetails.getSelectedRow(),
        4);

        BigDecimal remaining = null;
        if (thisDetailTM.getShadowValueAt(tblDetails.getSelectedRow(), 0) instanceof PoDetail)
            remaining = currentPoDetail.getQtyOrdered().subtract(currentPoDetail.getQtyReceived());
        else
            remaining = currentCcDetail.getQty().subtract(currentCcDetail.getQtyAbsorbed());
        
        final BigDecimal zero = BigDecimal.valueOf(0);
        theOptions.addElement(current);
        if ((current.compareTo(remaining)) != 0)
            theOptions.addElement(remaining);
        if ((current.compareTo(zero)) != 0)
            theOptions.addElement(zero);

        theOptions.setSelectedItem(current);
    }
    
    private void handleNewDetail()
    {
        // The session creates the new order line first; the item dialog edits it, and the line is
        // only added to the session's detail list when the dialog finishes with OK.
        final PoDetail pod = thisSession.addNewPoDetail();
        final dlgPurchaseOrderItem_1 poi = new dlgPurchaseOrderItem_1(pod, thisSupplier);
        poi.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                if (event.getPropertyName().equals("dlg_PO_finished"))
                {
                    // An accepted new line is marked complete and added with its ordered quantity
                    // as the quantity received, and the details grid can then take focus.
                    if (poi.ok())
                    {
                        pod.setComplete(true);
                        thisSession.addPoDetail(pod, pod.getQtyOrdered());
                        tblDetails.setFocusable(true);
                    }
                }
            }
        });
        poi.showMe(false);
    }
    
    private void handleEditDetail()
    {
        // Only reached for rows flagged editable, and the row's column 0 shadow is cast to
        // PoDetail, so editable rows must hold order lines.
        final int detailRow = tblDetails.convertRowIndexToModel(tblDetails.getSelectedRow());
        final PoDetail pod = (PoDetail) thisDetailTM.getShadowValueAt(detailRow, 0);
        final dlgPurchaseOrderItem_1 poi = new dlgPurchaseOrderItem_1(pod, thisSupplier);
        poi.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                // if a 'completed' then add it into detail table
                if (event.getPropertyName().equals("dlg_PO_finished"))
                {
                    // On OK the edited line is passed back to the session with its received
                    // quantity; a cancelled dialog leaves the session unchanged.
                    if (poi.ok())
                    {
                        thisSession.addPoDetail(pod, pod.getQtyReceived());
                    }
                }
            }
        });
        poi.showMe(false);
    }

    private String getErrorMessages()
    {
        // Returns the problems found, each starting with a newline, or an empty string when saving
        // may go ahead; the only check made is that at least one line has a received quantity
        // above zero.
        final StringBuffer result = new StringBuffer();
 		// check if any lines filled in
		boolean anythingReceived = false;
		for (int row = 0; row < thisDetailTM.getRowCount(); row++) 
        {
			// The received cell is read through toString and parsed, so any cell type whose text
			// is a number is accepted; text that is not a number is rethrown wrapped in
			// WrappedException.
			String strQtyReceived = thisDetailTM.getValueAt(row, ProcessGoodsInward._QTYRECD).toString();
            BigDecimal qytReceived = null;
            try
            {
              qytReceived = new BigDecimal(strQtyReceived);
            }
            catch(NumberFormatException num)
            {
                throw new WrappedException(num);
            }
            if ( qytReceived != null  && qytReceived.compareTo(new BigDecimal(0)) == 1)
            {
                anythingReceived = true;
            }
        }
		// Example: rows with received quantities 0 and 0, or no rows at all, produce "\nNothing
		// has been received" and the save is refused.
		if (!anythingReceived)
		{
			result.append("\nNothing has been received");
		}

        return result.toString();
    }

    /**
     * Validates, saves and then updates the frame. Each row whose received quantity is above its
     * outstanding quantity prompts once, for example outstanding 3 and received 5; NO abandons the
     * save, any other answer moves on to the next row. After the error check the header fields are
     * copied onto the goods inward, completeProcess runs, and the frame switches to its saved
     * state.
     */
    private void handleSave()
    {
    	BigDecimal qtyOS = new BigDecimal("0");
        BigDecimal qtyReceived = new BigDecimal("0");

        for (int checkRow = 0; checkRow < thisDetailTM.getRowCount(); checkRow++)
        {
        	// need to look for anything being received that is > outstanding
        	qtyOS = (BigDecimal) thisDetailTM.getValueAt(checkRow, ProcessGoodsInward._QTYOS);
            // The outstanding column is cast straight to BigDecimal, while the received column is
            // parsed from its text because the cell editor may hold it in another type.
            String strQtyReceived = thisDetailTM.getValueAt(checkRow, ProcessGoodsInward._QTYRECD).toString();
            try
            {
              qtyReceived = new BigDecimal(strQtyReceived);
            }
            catch(NumberFormatException num)
            {
                throw new WrappedException(num);
            }
            
            if(qtyOS.compareTo(qtyReceived) == -1)
            {
            	int check = Helper.msgBoxYesNo(this, "Received Amount Exceeds Outstanding Amount\n Do you wish to Continue?", "Received Exceeds Outstanding");
            	if (check == JOptionPane.NO_OPTION)
            		return;
            }
        }
        final String errorMessages = getErrorMessages();
        if (errorMessages.length() > 0)
        {
            Helper.msgBoxE(this, "The following errors were found:\n" + errorMessages, "Save not possible");
            return;
        }
        
        // Delivery reference, notes and the consignment flag are copied from the widgets only now,
        // just before completeProcess, so edits to them before saving are all picked up.
        final GoodsInward gi = thisSession.getGoodsInward();
		
		gi.setDeliveryRef(txtDeliveryRef.getText());
		gi.setNoteText(txtNotes.getText());
        gi.setConsignmentStock(cbxConsignmentStock.isSelected());
		thisSession.completeProcess();
		
		final ImagingBarcode bc = thisSession.getGoodsInward().getBarcode();
		// When the saved goods inward has a barcode, the barcode print dialog is shown and the
		// docket viewer is enabled.
		if (bc != null)
		{
			final DIPrintBarcodeDlg bcdlg = new DIPrintBarcodeDlg(bc);
			bcdlg.showMe(false);
			mniViewImage.setEnabled(true);
		}
		
		// The goods inward number is shown again after completeProcess so the frame displays the
		// number of the saved record.
		txtGINumber.setText(new Integer(gi.getGiNumber()).toString());
        panelReporting.setEnabled(true);
		// Disabling the save actions marks the frame as saved; mnuSaveAndExitActionPerformed and
		// handleDirty read these flags to decide whether closing may go ahead.
		mnuSave.setEnabled(false);
		mnuSaveAndExit.setEnabled(false);
		btnSave.setEnabled(false);
        
        final int inspect = Helper.msgBoxYesNo(this, "Would you like to Inpsect the Goods Received at this time?", "Inspect?");
        // Answering YES closes this frame and opens the inspection frame for the goods inward just
        // saved.
        if(inspect == JOptionPane.YES_OPTION)
        {
            dispose();
            final ifrmInspection ifrm = ifrmInspection.newIFrame(gi);
            ifrm.showMe(); // opened after this frame is disposed
            
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDatePicker beanDateReceived;
    private beanProductTypeSearch beanProductType;
    private beanSupplierSearch beanSupplierCode;
    private beanNameAddress beanSupplierNameAddress;
    private JButton btnDelete;
    private JButton btnEdit;
    private JButton btnFindNextProductType;
    private JButton btnLoadFromPoNumber;
    private JButton btnNew;
    private JButton btnSave;
    private JComboBox cboLocation;
    private JCheckBox cbxConsignmentStock;
    private JComboBox cbxReceivedBy;
    private JCheckBox chkShowAllLocations;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel31;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JProgressBar jpbPercentComplete;
    private JLabel lblDeliveryRef;
    private JLabel lbl_GINumber;
    private JMenuItem mniViewImage;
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
    private JTextField txtPoNumber;
    private JTextField txtReceivedBy;
    // End of variables declaration//GEN-END:variables
    private class MyReportable extends AbstractReportable 
    {
  	  	/**
  	  	 * Builds a new goods inward report each time it is asked, for the session's goods inward
  	  	 * key. The reporting panel is only enabled for a persistent session or after a save, so
  	  	 * the key then refers to a saved goods inward.
  	  	 */
  	  	public DCSReportJfree8 getReport() 
  	  	{
  		  rpt = new rptGoodsInwardReport();
  		  rpt.generateReport(thisSession.getGoodsInward().getNsuk());
  		  return rpt;
  		}
    
    }
    
    /**
     * Cell-edit rule installed in displayDetails for a persistent goods inward. Only the received
     * quantity and complete columns can ever be edited. An order line is editable only when its
     * purchase order header has order number 0, and any other row only when its business object is
     * persistent. Example: a line from order 1234 is locked; a line whose header has order number
     * 0 can be edited.
     */
    public static class GIDetailsTableModelCheck implements CustomIsCellEditable
    {
		//Custom check to determine which fields can be edited.
		public boolean isCellEditable(int row, int col, DCSTableModel model)
		{
			
			boolean result;
			// Column 0 shadows are read as BusinessObject so both order lines and other detail
			// objects can be tested with isPersistent.
			final BusinessObject pod = (BusinessObject) model.getShadowValueAt(row, 0);
			if( col != ProcessGoodsInward._QTYRECD && col != ProcessGoodsInward._COMPLETE)
			{
				result = false;
			}
			else if(pod instanceof PoDetail)
			{
				//Ensure user only able to edit if manual GI
				final PoHead poh = PoHead.findbyPK(((PoDetail) pod).getPoHead());
				// The purchase order header is looked up by key on every call, so each editability
				// check for these two columns reads the header again.
				if(poh.getOrderNo() == 0)
				{
					result = true;
				}
				else
				{
					result = false;
				}
			}
			else if(pod.isPersistent())
			{
				result = true;
			}
			else
			{
				result = false;
			}
			return result;
		}
		
    }
}
