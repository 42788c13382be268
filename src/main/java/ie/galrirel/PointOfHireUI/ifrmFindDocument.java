/*
 * Provides a Swing internal frame that searches for business documents, or for their detail lines,
 * and opens a chosen document in an editor. A business process is passed in, and the find process
 * and query helper are taken from it. The search bean on the left raises property changes.
 * "Search" copies each criterion into the query helper and fills the table with either documents
 * or detail lines. "Number" looks up one document by location and number. Selecting a table row
 * records that row's object, and Edit passes the object to a handler chosen by its runtime type;
 * for a document, that handler prepares the business process and opens the document editor.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.ProcessModifyCreditNote;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDocumentSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ContractDisposal;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessFindDocument;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessModifyCustOrder;
import ie.torletec.hire.ProcessModifyQuotation;
import ie.torletec.hire.Project;
import ie.torletec.hire.QueryHelper;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * As an Observer it receives DetailLine objects and passes them to the find process. As a
 * ListSelectionListener it tracks which table row is selected, to enable Edit and record the
 * current detail.
 */
public class ifrmFindDocument extends DCSInternalFrame implements Observer, 
               ListSelectionListener {
    
    /**
     * Returned by getStringKey as this frame's fixed key.
     */
    private static final String PAGENAME = "ie.galrirel.PointOfHireUI.ifrmFindDocument";
    /**
     * When non-null, getMenuName shows it in brackets after "Find Document".
     */
    private String myMenuName = null;
    
    /**
     * Supplies the table models, loads them for a search, and looks up single documents by
     * location and number.
     */
    private ProcessFindDocument        thisFindProcess          = null;
    /**
     * The process that receives the chosen document and from which the document editor is built in
     * handleEditDocument.
     */
    private BusinessProcess            thisBusinessProcess      = null;
    /**
     * Holds the search criteria that the "Search" event copies from the bean before the tables are
     * loaded.
     */
    private QueryHelper                thisQueryHelper          = null;
    /**
     * Set by the "Number" lookup. If that lookup fails, the value from an earlier lookup stays in
     * place.
     */
    private BusinessDocument           thisDocument             = null;
    
    private Customer                   thisCustomer             = null;
    private Project                    thisProject              = null;
    private CustomerSite               thisCustomerSite         = null;
    private CustomerContact            thisContact              = null;
    
    private SaleLine                   thisSaleLine             = null;
    private RentalLine                 thisRentalLine           = null;
    private ContractDisposal          thisDocumentDisposal    = null;
    
    private Depot                      thisLocation             = null;
    private Depot                      thisDocumentLocation     = null;
    private PlantDesc                  thisPlantDesc            = null;
    private SingleItem                 thisSingleItem           = null;
    private AssetRegister              thisAssetRegister        = null;
    
    /**
     * May be null. The "Number" event only runs a lookup when a number is present.
     */
    private Integer                    thisDocumentNumber       = null;
    private HireDept                   thisHireDept             = null;
    private HireDeptGroup              thisHireDeptGroup        = null;
    
    private Department                 thisDepartment           = null;
    private DepartmentGroup            thisDeptGroup            = null;
    private ProductType                thisProductType          = null;
    
    /**
     * The shadow object in column 0 of the selected row: a SaleLine, RentalLine or
     * BusinessDocument. It is written by valueChanged and read by handleEditDetail.
     */
    private Object                     currentDetail            = null;
    /**
     * Row index of the last single or first selected row, as returned by getSelectedRow.
     */
    private int                        currentIndex             = 0;
    
    /**
     * Whichever find-process model the table is showing, either documents or detail lines. It is
     * reassigned on each search, so valueChanged always reads the model on screen.
     */
    private DCSTableModel              thisDetailTM;
    private int mi_Phase;
    
    private DCSComboBoxModel thisDepotCBM                       = null;
    private DCSComboBoxModel thisCustSiteCBM                    = null;
    private DCSComboBoxModel thisProjectCBM                     = null;
    private DCSComboBoxModel thisCustContactCBM                 = null;
    private DCSComboBoxModel thisSalesPersonCBM                 = null;
    private DCSComboBoxModel thisPolicyCBM                      = null;
    private DCSComboBoxModel thisCalendarCBM                    = null;
    private DCSComboBoxModel thisPriceListCBM                   = null;
    private DCSComboBoxModel thisDiscStructCBM                  = null;
    private DCSComboBoxModel thisTransportCBM                   = null;
    private DCSComboBoxModel thisStatusCBM                      = null;
    
    
    /**
     * True while the frame is being built, so any property change the search bean fires during
     * setup is ignored. The process constructor sets it to false as its last step.
     */
    private boolean programInControl = true;
    private beanDatePicker beanDateModified;
    private beanDocumentSearch beanSelectDetails;
    private JButton btnEdit;
    private JComboBox cboSalesPerson;
    private JFormattedTextField ftxDocNumber;
    private JFormattedTextField ftxManualRef;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JLabel lblDocNumber;
    private JLabel lblLocation;
    private JLabel lblManualRef;
    private JLabel lblSalesRep;
    private JLabel lblToDate;
    private JMenuItem mnuDisposal;
    private JMenuItem mnuSale;
    private JPanel pnlDetails;
    private JPanel pnlDocketHeader;
    private JPopupMenu popMnuNewDetail;
    private JTable tblDetail;
    private JTextField txtLocation;
    
    /**
     * Builds only the widgets. No process, query helper or table model is attached.
     */
    private ifrmFindDocument() {
        super();
        initComponents();
    }
    
    /**
     * Returns a frame with no business process attached.
     */
    public static ifrmFindDocument newIFrame() {
        return new ifrmFindDocument();
    }
    
    /**
     * Returns a frame bound to the given process. This is the path that wires up the table,
     * combos, date and location.
     */
    public static ifrmFindDocument newIFrame(BusinessProcess aBusinessProcess) {
        return new ifrmFindDocument(aBusinessProcess);
    }
    
    public String getStringKey() {
        return PAGENAME;
    }
    
    /**
     * For example, a menu name of "Hire" gives "Find Document [Hire]".
     */
    public String getMenuName() {
        if (myMenuName != null)
        {
            return "Find Document [" + myMenuName + "]";
        }
        return "Find Document";
    }
    
    
    /*******************
     *  Constructors   *
     *                 *
     *******************/
    private ifrmFindDocument(BusinessProcess aBusinessProcess) {
        super();
        thisBusinessProcess = aBusinessProcess;
        // The query helper is read from this find process, so both refer to the same search state.
        thisFindProcess     = thisBusinessProcess.getFindProcess();   
        thisQueryHelper     = thisFindProcess.getQueryHelper();
        initComponents();
        
        // Set The Title
        if (thisBusinessProcess instanceof ProcessModifyQuotation)
        {
            this.setTitle("Quotation");
        }
        if (thisBusinessProcess instanceof ProcessModifyCustOrder)
        {
            this.setTitle("Customer Order");
        }
        if (thisBusinessProcess instanceof ProcessModifyContract)
        {
            this.setTitle("Contract");
        }
        
        
        // Hide the Docket Details Panel Display
        pnlDocketHeader.setVisible(false);
        
        
        
        // The table starts on the detail-line model, and the listener is added so selection
        // changes reach valueChanged.
        thisDetailTM = thisFindProcess.getDetailTM();  
        tblDetail.setModel(thisDetailTM);
        tblDetail.getSelectionModel().addListSelectionListener(this);
        
        fillCombos();
        // The date picker starts from the find process's date.
        beanDateModified.setDate(thisFindProcess.getDate());
        
        // The location is the system's current depot, and its description is trimmed for display.
        thisLocation = SystemInfo.getDepot();
        txtLocation.setText(thisLocation.getDescr().trim());
        
        
        // From this point on, events from the search bean are acted on.
        programInControl = false;
    }
    
    /**
     * Size is set before the frame is added and centred, so centreMe works from 800x630. If
     * selection is vetoed, the exception is swallowed and the frame stays shown but unselected.
     */
    public void showMe(JDesktopPane pane) {
        setSize(800, 630);
        setVisible(true);
        pane.add(this);
        DCSUtils.centreMe(pane, this);
        try {
            setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
        }        
    }
    
    /**
     * Fills the sales-person combo from the operator model and preselects the logged-in operator.
     */
    private void fillCombos()
    {
        thisSalesPersonCBM  = Operator.getCBM();
        cboSalesPerson.setModel(thisSalesPersonCBM);
        // Selection is made through the shadow value, that is, the operator's code, not the
        // displayed text.
        thisSalesPersonCBM.setSelectedViaShadow(new Integer(SystemInfo.getOperator().getCod()));
    }
    

    /**
     * Builds the widgets and the GridBag layout: the search bean in column 0 over two rows, the
     * docket header at the top of column 1 and the details panel below it. The weighty values of
     * 0.1 and 0.9 give most spare height to the details.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        popMnuNewDetail = new JPopupMenu();
        mnuSale = new JMenuItem();
        mnuDisposal = new JMenuItem();
        beanSelectDetails = new beanDocumentSearch();
        pnlDetails = new JPanel();
        btnEdit = new JButton();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblDetail = new JTable();
        pnlDocketHeader = new JPanel();
        lblDocNumber = new JLabel();
        ftxDocNumber = new JFormattedTextField();
        lblManualRef = new JLabel();
        ftxManualRef = new JFormattedTextField();
        lblLocation = new JLabel();
        txtLocation = new JTextField();
        lblSalesRep = new JLabel();
        cboSalesPerson = new JComboBox<>();
        lblToDate = new JLabel();
        beanDateModified = new beanDatePicker();
        
        mnuSale.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuSale.setText("Sale");
        // The Sale and Disposal items call handlers that have no body.
        mnuSale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaleActionPerformed(evt);
            }
        });
        
        popMnuNewDetail.add(mnuSale);
        
        mnuDisposal.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuDisposal.setText("Disposal");
        mnuDisposal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuDisposalActionPerformed(evt);
            }
        });
        
        popMnuNewDetail.add(mnuDisposal);
        
        getContentPane().setLayout(new GridBagLayout());
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Every property change from the bean is forwarded; beanSelectDetailsPropertyChange
        // filters by property name.
        beanSelectDetails.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanSelectDetailsPropertyChange(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        getContentPane().add(beanSelectDetails, gridBagConstraints1);
        
        pnlDetails.setLayout(new GridBagLayout());
        
        pnlDetails.setMinimumSize(new Dimension(157, 300));
        pnlDetails.setPreferredSize(new Dimension(296, 300));
        btnEdit.setFont(new java.awt.Font("Dialog", 0, 12));
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        // Stays disabled until valueChanged sees exactly one selected row whose editable flag is
        // true.
        btnEdit.setEnabled(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new Dimension(70, 20));
        btnEdit.setMinimumSize(new Dimension(50, 20));
        btnEdit.setPreferredSize(new Dimension(70, 20));
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        pnlDetails.add(btnEdit, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.weighty = 0.5;
        // This empty filler panel in column 2 takes vertical slack, which keeps the Edit button
        // near the top.
        pnlDetails.add(jPanel3, gridBagConstraints1);
        
        // Placeholder model of four empty rows and eleven columns. The process constructor
        // replaces it with the find process's detail model.
        tblDetail.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Contract", "Code", "Description", "Qty", "Time", "Period", "Price", "Disc", "Vat", "Value", "Title 11"
            }
        ));
        jScrollPane1.setViewportView(tblDetail);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        // Spans ten rows and takes all the extra width and height in the details panel, beside the
        // Edit button column.
        gridBagConstraints1.gridheight = 10;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        pnlDetails.add(jScrollPane1, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.9;
        getContentPane().add(pnlDetails, gridBagConstraints1);
        
        pnlDocketHeader.setLayout(new GridBagLayout());
        
        pnlDocketHeader.setBorder(new TitledBorder("Docket Details"));
        lblDocNumber.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDocNumber.setText("Docket Number");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblDocNumber, gridBagConstraints1);

        
        ftxDocNumber.setFont(new java.awt.Font("Dialog", 0, 11));
        
        ftxDocNumber.setMinimumSize(new Dimension(60, 20));
        ftxDocNumber.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(ftxDocNumber, gridBagConstraints1);
        
        lblManualRef.setFont(new java.awt.Font("Dialog", 0, 11));
        lblManualRef.setText("Manual Ref");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblManualRef, gridBagConstraints1);
        
        
        ftxManualRef.setFont(new java.awt.Font("Dialog", 0, 11));
        
        ftxManualRef.setMinimumSize(new Dimension(60, 20));
        ftxManualRef.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(ftxManualRef, gridBagConstraints1);
        
        lblLocation.setFont(new java.awt.Font("Dialog", 0, 11));
        lblLocation.setText("Location");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblLocation, gridBagConstraints1);
        
        // Filled from the current depot in the process constructor.
        txtLocation.setBackground(new Color(255, 255, 204));
        txtLocation.setFont(new java.awt.Font("Dialog", 0, 11));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(txtLocation, gridBagConstraints1);
        
        lblSalesRep.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalesRep.setText("Sales Person");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblSalesRep, gridBagConstraints1);
        
        cboSalesPerson.setFont(new java.awt.Font("Dialog", 0, 11));
        cboSalesPerson.setMinimumSize(new Dimension(100, 20));
        cboSalesPerson.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(cboSalesPerson, gridBagConstraints1);
        
        
        lblToDate.setFont(new java.awt.Font("Dialog", 0, 11));
        // Links the label to the date picker, so the picker is the label's target for focus and
        // accessibility.
        lblToDate.setLabelFor(beanDateModified);
        lblToDate.setText("Date");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblToDate, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(beanDateModified, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.1;
        getContentPane().add(pnlDocketHeader, gridBagConstraints1);
        
        // Packs to the preferred sizes; showMe then overrides the size with 800x630.
        pack();
    }//GEN-END:initComponents
    

    /**
     * Acts on whatever currentDetail the last selection change recorded.
     */
    private void btnEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
        handleEditDetail();
    }//GEN-LAST:event_btnEditActionPerformed
    
    private void mnuDisposalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuDisposalActionPerformed
    }//GEN-LAST:event_mnuDisposalActionPerformed
    
    private void mnuSaleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuSaleActionPerformed
    }//GEN-LAST:event_mnuSaleActionPerformed
    
    /**
     * Handles two bean properties, "Search" and "Number". Any other property name passes through
     * without effect.
     */
    private void beanSelectDetailsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanSelectDetailsPropertyChange
        if (programInControl)
        {
            return;
        }
        if (evt.getPropertyName().equals("Search"))
        {
            // Each criterion is stored both in a field and in the query helper, which the table
            // loads read from.
            thisAssetRegister        = beanSelectDetails.getAssetRegister();
            thisQueryHelper.setAssetRegister(thisAssetRegister);
        
            thisPlantDesc            = beanSelectDetails.getPlantDesc();
            thisQueryHelper.setPlantDesc(thisPlantDesc);
        
            thisSingleItem           = beanSelectDetails.getSingleItem();
            thisQueryHelper.setSingleItem(thisSingleItem);
        
            thisDocumentLocation     = beanSelectDetails.getDocumentLocation();
            thisQueryHelper.setDocumentLocation(thisDocumentLocation);
        
            thisDocumentNumber       = beanSelectDetails.getDocumentNumber();
            thisQueryHelper.setDocumentNumber(thisDocumentNumber);
        
            thisCustomer             = beanSelectDetails.getCustomer();
            // The customer is the only criterion also given directly to the find process.
            thisFindProcess.setCustomer(thisCustomer);
            thisQueryHelper.setCustomer(thisCustomer);
        
            thisCustomerSite         = beanSelectDetails.getCustomerSite();
            thisQueryHelper.setCustomerSite(thisCustomerSite);
        
            thisProductType          = beanSelectDetails.getProductType();
            thisQueryHelper.setProductType(thisProductType);
        
            thisDepartment           = beanSelectDetails.getDepartment();
            thisQueryHelper.setSaleDept(thisDepartment);
        
            thisDeptGroup            = beanSelectDetails.getDeptGroup();
            thisQueryHelper.setSaleDeptGroup(thisDeptGroup);
        
            thisHireDept             = beanSelectDetails.getHireDept();
            thisQueryHelper.setHireDept(thisHireDept);
        
            thisHireDeptGroup        = beanSelectDetails.getHireDeptGroup();
            thisQueryHelper.setHireDeptGroup(thisHireDeptGroup);

            // find for Document or details?
            
            if (Helper.msgBoxYesNo(this, "Load Details?", "Document or Detail") == JOptionPane.NO_OPTION)
            {
                thisDetailTM            = thisFindProcess.getDocumentTM(); 
                // Rows from an earlier search are removed before the new load fills the model.
                thisDetailTM.setRowCount(0);
                thisFindProcess.loadDocumentTable();
            }
            else
            {
                thisDetailTM            = thisFindProcess.getDetailTM(); 
                thisDetailTM.setRowCount(0);
                thisFindProcess.loadDetailTable();
            }
            
            
            // Points the table at the model just loaded, so the table and thisDetailTM stay in
            // step.
            tblDetail.setModel(thisDetailTM);
            tblDetail.getSelectionModel().addListSelectionListener(this);
        }
        // Looks up one document directly from the bean's location and number, without touching the
        // table.
        if (evt.getPropertyName().equals("Number"))
        {
            thisDocumentLocation     = beanSelectDetails.getDocumentLocation();
            thisDocumentNumber       = beanSelectDetails.getDocumentNumber();
            if (thisDocumentNumber != null)
            {
                try {
                    // The location's code and the number together identify the document.
                    thisDocument = thisFindProcess.findbyLocationNumber(thisDocumentLocation.getCod(), thisDocumentNumber);
                } catch (JDataNotFoundException jdnfe1) 
                {
                    // When nothing is found, only an information box is shown, naming the number.
                    Helper.msgBoxI(this, " Document " + thisDocumentNumber, "Document Not Found");
                }
            }
        }
        
    }//GEN-LAST:event_beanSelectDetailsPropertyChange
    
    /**
     * No action is taken for rental lines.
     */
    private void handleEditRentalLine(RentalLine aRentalLine)
    {
        
    }
    
    
    /**
     * No action is taken for sale lines.
     */
    private void handleEditSaleLine(SaleLine aSaleLine)
    {   
        
    }
    
    private void handleEditDocument(BusinessDocument aDocument)
    {
        // The document is set on the process before the editor is built, because the editor is
        // created from the process and takes its document from there. The lines of a document
        // opened before are cleared first. An invoice or credit note opened by its own kind's
        // process takes its own ledger row, and that row's nominal batch, as the customer screen
        // hands them on; one of the other kind takes none, not the row of a document opened before.
        thisBusinessProcess.clearInvTM();
        // Examples: an invoice process with a document that is not a credit note looks up an
        // _INVOICE row. A credit-note process with a credit note looks up a _CREDIT_NOTE row. An
        // invoice process with a credit note sets both flags false, skips the lookup and leaves
        // ownSledger null.
        boolean invoice = thisBusinessProcess instanceof ProcessModifyInvoice && !aDocument.isCreditNote();
        boolean creditNote = thisBusinessProcess instanceof ProcessModifyCreditNote && aDocument.isCreditNote();
        Sledger ownSledger = invoice || creditNote ? Sledger.findByLocationTypRefCod(aDocument.getLocation(), invoice ? SalesType._INVOICE : SalesType._CREDIT_NOTE, aDocument.getRef(), aDocument.getCust()) : null;
        // The nominal batch is copied only when a ledger row is found. Otherwise the document's
        // batch is left as it was.
        if (ownSledger != null)
            aDocument.setNominalBatch(ownSledger.getMyBatch());
        // A null ownSledger is still passed on here, which replaces any row held from a document
        // opened before.
        if (thisBusinessProcess instanceof ProcessModifyInvoice)
            ((ProcessModifyInvoice) thisBusinessProcess).setSledger(ownSledger);
        if (thisBusinessProcess instanceof ProcessModifyCreditNote)
            ((ProcessModifyCreditNote) thisBusinessProcess).setSledger(ownSledger);
        thisBusinessProcess.setDocument(aDocument);
        // The editor is built from the process just prepared and opened at once.
        ifrmBusinessDocumentEditor.newIFrame(thisBusinessProcess).showMe();
    }
    
    
    /**
     * Dispatches on the runtime type of currentDetail. Before any selection it is null, which
     * matches no test, so nothing happens.
     */
    private void handleEditDetail()
    {
        if ( currentDetail instanceof SaleLine )        handleEditSaleLine((SaleLine) currentDetail);
        if ( currentDetail instanceof RentalLine )      handleEditRentalLine((RentalLine) currentDetail);
        if ( currentDetail instanceof BusinessDocument )        handleEditDocument((BusinessDocument) currentDetail);
        
    }
    
    /**
     * Only DetailLine arguments are forwarded to the find process; any other notification is
     * ignored.
     */
    public void update(Observable o, Object arg)
    {
        if (arg instanceof DetailLine )
        {
            DetailLine newDetailLine = (DetailLine) arg;
            thisFindProcess.addDetailLine(newDetailLine);
        }
    }
    
    
    
    /**
     * Enables editing for a single editable table row and records the selected detail.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Stays false unless exactly one row is selected, in which case the row's flag replaces
        // it.
        Boolean editable = new Boolean(false);
        
        System.out.println("tblDetail - valueChanged");
        
        // Reacts only to this table's selection model, only when the model has rows, and only once
        // the selection has settled. Events during a drag, or on an empty table, leave Edit
        // unchanged.
        if (e.getSource().equals(tblDetail.getSelectionModel()) 
                && ((thisDetailTM.getRowCount() > 0) && (!e.getValueIsAdjusting()))) 
        {
            // -1 means no row is selected.
            if (tblDetail.getSelectedRow() == -1) 
            {
                btnEdit.setEnabled(false);
            } 
            else 
            {
                // With several rows selected Edit is off, but the code below still records the
                // first selected row.
                if (tblDetail.getSelectedRowCount() > 1) 
                {
                    btnEdit.setEnabled(false);
                } 
                else 
                {
                    // Column 1 of the shadow data holds the row's editable flag; column 0 holds
                    // the row's object.
                    editable = (Boolean) thisDetailTM.getShadowValueAt(tblDetail.getSelectedRow(), 1);
                    if (editable)
                    {
                        btnEdit.setEnabled(true);
                    }
                    else
                    {
                        btnEdit.setEnabled(false);
                    }
                }
                // Example: selecting row 3 of a document list stores 3 here and the
                // BusinessDocument at shadow cell (3, 0) in currentDetail.
                currentIndex = tblDetail.getSelectedRow();
                currentDetail = thisDetailTM.getShadowValueAt(currentIndex, 0);
                if (currentDetail instanceof BusinessDocument)
                {
                    BusinessDocument aDocument = (BusinessDocument) currentDetail;
                    // Console trace of the selected index and the document's number.
                    System.out.println("Current Index: " + currentIndex + " nsuk: " + aDocument.getNumber());
                }
            }
        }
    }
}
