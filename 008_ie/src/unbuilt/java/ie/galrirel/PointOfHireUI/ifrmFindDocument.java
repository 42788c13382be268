/*
 * Provides a desktop internal frame for searching hire and sale documents, either as whole
 * documents or as detail lines, and opening a found document in the editor. The business-process
 * constructor takes the find process and its query helper from the process's current document,
 * shows the find process's detail model in the grid and enables event handling last. The search
 * bean drives everything through two property changes. "Search" copies every criterion into the
 * query helper and reloads the grid as documents or details. "Number" looks up one document by
 * location and number and opens it directly. Row selection records the chosen row object and sets
 * the Edit button, which dispatches on that object's type.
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
import ie.torletec.hire.Project;
import ie.torletec.hire.QueryHelper;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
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
 * Acts as an Observer so new detail lines can be passed on to the find process, and as its own
 * grid selection listener so the Edit button follows the selected row.
 */
public class ifrmFindDocument extends DCSInternalFrame implements Observer, ListSelectionListener
{
	/**
	 * Fixed key returned by getStringKey, identical for every instance of this frame.
	 */
	private static final String PAGENAME = "ie.galrirel.PointOfHireUI.ifrmFindDocument";
	/**
	 * Only read by getMenuName; while it is null the plain title is used.
	 */
	private String myMenuName = null;
	/**
	 * Supplies the grid models, the loaders and the lookup by number; it is bound to
	 * thisBusinessProcess in the constructor.
	 */
	private ProcessFindDocument thisFindProcess = null;
	private BusinessProcess thisBusinessProcess = null;
	/**
	 * Holds the search criteria; each "Search" event overwrites all of them from the bean before a
	 * load.
	 */
	private QueryHelper thisQueryHelper = null;
	/**
	 * The document found by the "Number" lookup, passed straight on to handleEditDocument.
	 */
	private BusinessDocument thisDocument = null;
	private Customer thisCustomer = null;
	private Project thisProject = null;
	private CustomerSite thisCustomerSite = null;
	private CustomerContact thisContact = null;
	private SaleLine thisSaleLine = null;
	private RentalLine thisRentalLine = null;
	private ContractDisposal thisDocumentDisposal = null;
	/**
	 * The operator's own depot from SystemInfo, shown in txtLocation; separate from
	 * thisDocumentLocation, which always comes from the search bean.
	 */
	private Depot thisLocation 				= null;
	private Depot thisDocumentLocation 		= null;
	private PlantDesc thisPlantDesc 		= null;
	private SingleItem thisSingleItem 		= null;
	private AssetRegister thisAssetRegister = null;
	private Integer thisDocumentNumber 		= null;
	private HireDept thisHireDept 			= null;
	private HireDeptGroup thisHireDeptGroup = null;
	private Department thisDepartment 		= null;
	private DepartmentGroup thisDeptGroup 	= null;
	private ProductType thisProductType		= null;
	/**
	 * Shadow object in column 0 of the selected row, set by valueChanged and read by
	 * handleEditDetail; it stays null until a single settled selection is made.
	 */
	private Object currentDetail		    = null;
	private int currentIndex			    = 0;
	/**
	 * Must be the model the grid is showing, because valueChanged reads shadow values from it
	 * using the table's row indexes; "Search" swaps it between the document and detail models.
	 */
	private DCSTableModel thisDetailTM;
	private int mi_Phase;
	private DCSComboBoxModel thisDepotCBM 		= null;
	private DCSComboBoxModel thisCustSiteCBM 	= null;
	private DCSComboBoxModel thisProjectCBM 	= null;
	private DCSComboBoxModel thisCustContactCBM = null;
	private DCSComboBoxModel thisSalesPersonCBM = null;
	private DCSComboBoxModel thisPolicyCBM 		= null;
	private DCSComboBoxModel thisCalendarCBM 	= null;
	private DCSComboBoxModel thisPriceListCBM 	= null;
	private DCSComboBoxModel thisDiscStructCBM 	= null;
	private DCSComboBoxModel thisTransportCBM 	= null;
	private DCSComboBoxModel thisStatusCBM 		= null;
	/**
	 * Starts true so property events fired while the frame is being built are ignored; only the
	 * business-process constructor clears it, so a frame built with no process never reacts to the
	 * search bean.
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
	 * Only builds the components: there is no find process or query helper, and programInControl
	 * stays true, so the search bean's events are ignored.
	 */
	private ifrmFindDocument()
	{
		initComponents();
	}
	
	public static ifrmFindDocument newIFrame()
	{
		return new ifrmFindDocument();
	}
	
	/**
	 * Builds a working search frame bound to the given process; the process must already hold a
	 * document, because the constructor reads its find process.
	 */
	public static ifrmFindDocument newIFrame(BusinessProcess aBusinessProcess)
	{
		return new ifrmFindDocument(aBusinessProcess);
	}
	
	public String getStringKey()
	{
		return PAGENAME ;
	}
	
	/**
	 * With myMenuName "Sales", for example, this returns "Find Document [Sales]"; with null it
	 * returns "Find Document".
	 */
	public String getMenuName()
	{
		if( myMenuName != null )
			return "Find Document [" + myMenuName + "]";
		else  
			return "Find Document";
	}
	
	/**
	 * The order is required: initComponents must run before the bean, the table and the text field
	 * are touched, and programInControl is cleared last so that setMode and setDate on the beans
	 * cannot start a search during setup.
	 */
	private ifrmFindDocument(BusinessProcess aBusinessProcess)
	{
		thisBusinessProcess = aBusinessProcess;
		// Throws a NullPointerException if the process has no document, since the find process is
		// taken from it.
		thisFindProcess = thisBusinessProcess.getDocument().getFindProcess();
		// Binds the find process back to this process before its query helper is fetched and its
		// models are used.
		thisFindProcess.setBusinessProcess(thisBusinessProcess);
		thisQueryHelper = thisFindProcess.getQueryHelper();
		initComponents();
		setTitle(thisBusinessProcess.getDocument().getDocumentName());	
		beanSelectDetails.setMode(thisBusinessProcess.getDocument());
		// The docket header panel is built but hidden for searching; only the search bean and the
		// grid are visible.
		pnlDocketHeader.setVisible(false);
		// The grid starts on the detail model; a later "Search" may switch it to the document
		// model.
		thisDetailTM = (DCSTableModel) thisFindProcess.getDetailTM();
		tblDetail.setModel(thisDetailTM);
		tblDetail.getSelectionModel().addListSelectionListener(this);
		fillCombos();
		beanDateModified.setDate(thisFindProcess.getDate());
		// The cast assumes SystemInfo returns a Depot; its description is trimmed for display
		// only.
		thisLocation = (Depot)SystemInfo.getDepot();
		txtLocation.setText(thisLocation.getDescr().trim());
		programInControl = false;
	}
	
	/**
	 * Sizes the frame to 800 by 630, adds it to the desktop, centres it and tries to bring it to
	 * the front.
	 */
	public void showMe(JDesktopPane pane)
	{
		this.setSize( 800 , 630 );
		this.setVisible( true ) ;
		pane.add( this ) ;
		DCSUtils.centreMe( pane, this ) ;
		
		try
		{
			// If selection is vetoed the exception is swallowed and the frame simply stays visible
			// without focus.
			this.setSelected( true ) ;		// Make sure we are on top
		}
		catch( PropertyVetoException pve ){}
	}
	
	
	/**
	 * Only the sales-person combo is filled; it lists operators and preselects the logged-in
	 * operator by matching that operator's code against the model's shadow values.
	 */
	private void fillCombos()
	{
		thisSalesPersonCBM = Operator.getCBM();
		cboSalesPerson.setModel(thisSalesPersonCBM);
		thisSalesPersonCBM.setSelectedViaShadow(
			new Integer(SystemInfo.getOperator().getCod()));
	}
	
	/**
	 * Layout: the search bean fills column 0 over two rows, the docket header sits at column 1 row
	 * 0 with vertical weight 0.1, and the detail grid at column 1 row 1 with weight 0.9, so nearly
	 * all extra height goes to the grid.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        // The popup menu and its Sale and Disposal items are built and wired here, but the popup
        // is not attached to any component in this method.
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
        cboSalesPerson = new JComboBox();
        lblToDate = new JLabel();
        beanDateModified = new beanDatePicker();

        mnuSale.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuSale.setText("Sale");
        mnuSale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSaleActionPerformed(evt);
            }
        });

        popMnuNewDetail.add(mnuSale);

        mnuDisposal.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuDisposal.setText("Disposal");
        mnuDisposal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuDisposalActionPerformed(evt);
            }
        });

        popMnuNewDetail.add(mnuDisposal);

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Every search-bean event goes through beanSelectDetailsPropertyChange, which decides by
        // property name what to do.
        beanSelectDetails.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanSelectDetailsPropertyChange(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        getContentPane().add(beanSelectDetails, gridBagConstraints1);

        pnlDetails.setLayout(new GridBagLayout());

        pnlDetails.setMinimumSize(new java.awt.Dimension(157, 300));
        pnlDetails.setPreferredSize(new java.awt.Dimension(296, 300));
        btnEdit.setFont(new java.awt.Font("Dialog", 0, 12));
        // The icon is loaded from the classpath; if the resource is absent getResource returns
        // null and the ImageIcon constructor throws.
        btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        // Starts disabled; only valueChanged enables it, and only for a single editable document
        // row.
        btnEdit.setEnabled(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new java.awt.Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new java.awt.Dimension(70, 20));
        btnEdit.setMinimumSize(new java.awt.Dimension(50, 20));
        btnEdit.setPreferredSize(new java.awt.Dimension(70, 20));
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlDetails.add(btnEdit, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.weighty = 0.5;
        pnlDetails.add(jPanel3, gridBagConstraints1);

        // Four empty rows with eleven headings fill the grid until the business-process
        // constructor installs the find process's model.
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
        // Spanning ten rows lets the scroll pane take the whole height of the details panel beside
        // the Edit button column.
        gridBagConstraints1.gridheight = 10;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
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
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblDocNumber, gridBagConstraints1);

        ftxDocNumber.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxDocNumber.setMinimumSize(new java.awt.Dimension(60, 20));
        ftxDocNumber.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(ftxDocNumber, gridBagConstraints1);

        lblManualRef.setFont(new java.awt.Font("Dialog", 0, 11));
        lblManualRef.setText("Manual Ref");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblManualRef, gridBagConstraints1);

        ftxManualRef.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxManualRef.setMinimumSize(new java.awt.Dimension(60, 20));
        ftxManualRef.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(ftxManualRef, gridBagConstraints1);

        lblLocation.setFont(new java.awt.Font("Dialog", 0, 11));
        lblLocation.setText("Location");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblLocation, gridBagConstraints1);

        txtLocation.setBackground(new java.awt.Color(255, 255, 204));
        txtLocation.setFont(new java.awt.Font("Dialog", 0, 11));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(txtLocation, gridBagConstraints1);

        lblSalesRep.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalesRep.setText("Sales Person");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblSalesRep, gridBagConstraints1);

        cboSalesPerson.setFont(new java.awt.Font("Dialog", 0, 11));
        cboSalesPerson.setMinimumSize(new java.awt.Dimension(100, 20));
        cboSalesPerson.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(cboSalesPerson, gridBagConstraints1);

        lblToDate.setFont(new java.awt.Font("Dialog", 0, 11));
        // Links the label to the date picker for accessibility and mnemonic focus.
        lblToDate.setLabelFor(beanDateModified);
        lblToDate.setText("Date");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblToDate, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnlDocketHeader.add(beanDateModified, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.1;
        getContentPane().add(pnlDocketHeader, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	/**
	 * Edit acts on whatever valueChanged last stored in currentDetail.
	 */
	private void btnEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEditActionPerformed
	{//GEN-HEADEREND:event_btnEditActionPerformed
		handleEditDetail();
	}//GEN-LAST:event_btnEditActionPerformed

	private void mnuDisposalActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuDisposalActionPerformed
	{//GEN-HEADEREND:event_mnuDisposalActionPerformed
	}//GEN-LAST:event_mnuDisposalActionPerformed

	private void mnuSaleActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuSaleActionPerformed
	{//GEN-HEADEREND:event_mnuSaleActionPerformed
	}//GEN-LAST:event_mnuSaleActionPerformed

	/**
	 * Handles the two search-bean events by property name; other property names fall through
	 * without effect.
	 */
	private void beanSelectDetailsPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanSelectDetailsPropertyChange
	{//GEN-HEADEREND:event_beanSelectDetailsPropertyChange
		// Ignores events during construction, and always on a frame built without a business
		// process, where no find process or query helper exists.
		if (programInControl)
		{
			return;
		}
		// "Search" hides the bean and copies every criterion from it, nulls included, so an
		// earlier search's criteria never carry over.
		if ( evt.getPropertyName().equals( "Search" ) )
		{
			// get selection variables from beanSelectDetails
			beanSelectDetails.setVisible(false);
			thisAssetRegister = beanSelectDetails.getAssetRegister();
			thisQueryHelper.setAssetRegister(thisAssetRegister);
			thisPlantDesc = beanSelectDetails.getPlantDesc();
			thisQueryHelper.setPlantDesc(thisPlantDesc);
			thisSingleItem = beanSelectDetails.getSingleItem();
			thisQueryHelper.setSingleItem(thisSingleItem);
			thisDocumentLocation = beanSelectDetails.getDocumentLocation();
			thisQueryHelper.setDocumentLocation(thisDocumentLocation);
			thisDocumentNumber = beanSelectDetails.getDocumentNumber();
			thisQueryHelper.setDocumentNumber(thisDocumentNumber);
			thisCustomer = beanSelectDetails.getCustomer();
			// The customer is also given to the find process itself, not only to the query helper.
			thisFindProcess.setCustomer(thisCustomer);
			thisQueryHelper.setCustomer(thisCustomer);
			thisCustomerSite = beanSelectDetails.getCustomerSite();
			thisQueryHelper.setCustomerSite(thisCustomerSite);
			thisProductType = beanSelectDetails.getProductType();
			thisQueryHelper.setProductType(thisProductType);
			thisDepartment = beanSelectDetails.getDepartment();
			thisQueryHelper.setSaleDept(thisDepartment);
			thisDeptGroup = beanSelectDetails.getDeptGroup();
			thisQueryHelper.setSaleDeptGroup(thisDeptGroup);
			thisHireDept = beanSelectDetails.getHireDept();
			thisQueryHelper.setHireDept(thisHireDept);
			thisHireDeptGroup = beanSelectDetails.getHireDeptGroup();
			thisQueryHelper.setHireDeptGroup(thisHireDeptGroup);
			thisQueryHelper.setDocketType(beanSelectDetails.getDocketType());
			//show results grid
			//lets do the search
			if ( Helper.msgBoxYesNo(this, "Load Details?", "Document or Detail") == 1)
			{
				//load as a document
				thisFindProcess.clearInvTM();
				thisDetailTM = (DCSTableModel) thisFindProcess.getDocumentTM();
				thisFindProcess.loadDocumentTable();
			}
			else
			{
				//load as a detail
				thisFindProcess.clearInvTM();
				thisDetailTM = (DCSTableModel) thisFindProcess.getDetailTM();
				thisFindProcess.loadDetailTable();
			}
			// The grid must be pointed at whichever model was just loaded, since valueChanged
			// reads shadow values from thisDetailTM.
			tblDetail.setModel(thisDetailTM);
			tblDetail.getSelectionModel().addListSelectionListener(this);
		}
		// find the document number
		if ( evt.getPropertyName().equals( "Number" ) )
		{
			thisDocumentLocation = beanSelectDetails.getDocumentLocation();
			thisDocumentNumber = beanSelectDetails.getDocumentNumber();
			if (thisDocumentNumber != null)
			{
				try
				{
					//find the document with this number at this location
					thisDocument = (BusinessDocument) thisFindProcess.findbyLocationNumber(thisDocumentLocation.getCod(), thisDocumentNumber);
					handleEditDocument(thisDocument);
				}
				catch ( JDataNotFoundException jdnfe1 )
				{
					// A missing document is reported to the user instead of opening the editor.
					Helper.msgBoxI( this, " Document " + thisDocumentNumber, "Document Not Found" );
				}
			}
		}
	}
	
	private void handleEditRentalLine(RentalLine aRentalLine)
	{
		//not yet
	}

	private void handleEditSaleLine(SaleLine aSaleLine)
	{
		//not yet
	}

	/**
	 * Reuses this frame's business process: its tables are cleared and its document replaced
	 * before the editor opens on it, so the search frame and the editor share one process.
	 */
	private void handleEditDocument(BusinessDocument aDocument)
	{
		// we could make a BusinessDocument the main focus for all documents?
		thisBusinessProcess.clearInvTM();
		thisBusinessProcess.setDocument(aDocument);
		ifrmBusinessDocumentEditor.newIFrame(thisBusinessProcess).showMe(false);
	}
	
	/**
	 * Dispatches on the runtime type of currentDetail; the checks are independent, and a null
	 * currentDetail matches none of them, so nothing happens.
	 */
	private void handleEditDetail()
	{
		if (currentDetail instanceof SaleLine)
			handleEditSaleLine((SaleLine)currentDetail);
		if (currentDetail instanceof RentalLine)
			handleEditRentalLine((RentalLine)currentDetail);
		if (currentDetail instanceof BusinessDocument)
			handleEditDocument((BusinessDocument)currentDetail);
	}
	
	/**
	 * Only DetailLine arguments are forwarded to the find process; every other notification is
	 * ignored.
	 */
	public void update(Observable o, Object arg)
	{
		if (arg instanceof DetailLine)
		{
			DetailLine newDetailLine = (DetailLine)arg;
			thisFindProcess.addDetailLine(newDetailLine);
		}
	}
	
	/**
	 * Recomputes the Edit button from the table's selection. If no row is selected, more than one
	 * row is selected, or the row's shadow column 1 holds false, the flag stays false. Otherwise,
	 * for example one selected row whose shadow column 1 holds true, it becomes true. Events from
	 * other sources, an empty model and intermediate adjusting events are ignored.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		boolean btnEditable = false;
		if (e.getSource().equals((javax.swing.ListSelectionModel)tblDetail.getSelectionModel()))
		{
			if (thisDetailTM.getRowCount() > 0)
			{
				if (!e.getValueIsAdjusting())
				{
					if (tblDetail.getSelectedRow() == -1)
					{
						btnEditable = false;
					}
					else
					{
						if (tblDetail.getSelectedRowCount() > 1)
						{
							btnEditable = false;
						}
						else
						{
							// The model must hold a non-null Boolean in shadow column 1 for every
							// row, or the cast or the unboxing fails.
							Boolean editable = (Boolean)thisDetailTM.getShadowValueAt(tblDetail.getSelectedRow(), 1);
							if (editable.booleanValue())
							{
								btnEditable = true;
							}
							else
							{
								btnEditable = false;
							}
						}
					// Reached only when at least one row is selected; with several selected,
					// getSelectedRow gives the first, so currentDetail follows that row while Edit
					// stays disabled.
					currentIndex = tblDetail.getSelectedRow();
					currentDetail = (Object)thisDetailTM.getShadowValueAt(currentIndex, 0);
					// The button is updated only for document rows; for any other row type it
					// keeps whatever state the previous selection left.
					if (currentDetail instanceof BusinessDocument)
					{
						btnEdit.setEnabled(btnEditable);
						BusinessDocument aDocument = (BusinessDocument) currentDetail;
					}
					}
				}
			}
		}
	}
}
