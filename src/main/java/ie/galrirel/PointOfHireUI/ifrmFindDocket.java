/*
 * Lets the user search dockets and act on a chosen result. The constructor takes a find process
 * from a new Hmhead, takes its query helper, builds the UI and shows the process's detail table
 * model. When the search bean fires "Search", each criterion is copied into the query helper. The
 * user then picks between the document-level and detail-line tables, and the grid switches to the
 * model that was loaded. A right-click on a selected row opens a menu that prints, previews or
 * emails an rptDocket built from that row's hidden values. As an Observer, the frame forwards
 * incoming DetailLine objects to the same find process.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanDocketSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.ContractDisposal;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Driver;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessFindDocument;
import ie.torletec.hire.Project;
import ie.torletec.hire.QueryHelper;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.rptDocket;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * An internal frame that observes other objects; its constructor is private, so instances come
 * from newIFrame.
 */
public class ifrmFindDocket extends DCSInternalFrame
									implements Observer{
// Main Frame	
	private static final String PAGENAME = "ie.galrirel.PointOfHireUI.ifrmFindDocket";
	/**
	 * When non-null, getMenuName shows this in brackets, e.g. "Depot A" gives "Find Docket [Depot
	 * A]".
	 */
	private String myMenuName = null;

// Process for returning data
    private ProcessFindDocument thisFindProcess = null;
    /**
     * Comes from thisFindProcess in the constructor, so criteria set on it apply to that process's
     * loadDocumentTable and loadDetailTable calls.
     */
    private QueryHelper thisQueryHelper = null;

// QueryHelper search data    
    private BusinessDocument thisDocket = null;
	/**
	 * Hold the criteria read from the search bean on the latest "Search" event, mirroring what was
	 * passed to the query helper.
	 */
	private Customer thisCustomer = null;
	private Project thisProject = null;
	private CustomerSite thisCustomerSite = null;
	private CustomerContact thisContact = null;
	private SaleLine thisSaleLine = null;
	private RentalLine thisRentalLine = null;
	private ContractDisposal thisDocumentDisposal = null;
	private Depot thisLocation = null;
	private Depot thisDocumentLocation = null;
	private PlantDesc thisPlantDesc= null;
	private SingleItem thisSingleItem = null;
	private AssetRegister thisAssetRegister = null;
	private Integer thisDocketNumber = null;
	private Integer thisDocketType = null;
	private HireDept thisHireDept = null;
	private HireDeptGroup thisHireDeptGroup = null;
	private Department thisDepartment = null;
	private DepartmentGroup thisDeptGroup = null;
	private ProductType thisProductType = null;
	private Object currentDetail = null;
//	the absent truck driver!	
	private Driver thisDriver = null;
	/**
	 * Typed as SingleItem and passed to the query helper's setTruck as the truck criterion.
	 */
	private SingleItem thisTruck = null;
	private Supplier thisSupplier = null;
// Detail Table Model	
	private DCSTableModel thisDetailTM;
// Mode switch
	private int mi_Phase;
// combobox models
	private DCSComboBoxModel thisDepotCBM = null;
	private DCSComboBoxModel thisCustSiteCBM = null;
	private DCSComboBoxModel thisProjectCBM = null;
	private DCSComboBoxModel thisCustContactCBM = null;
	private DCSComboBoxModel thisSalesPersonCBM = null;
	private DCSComboBoxModel thisPolicyCBM = null;
	private DCSComboBoxModel thisCalendarCBM = null;
	private DCSComboBoxModel thisPriceListCBM = null;
	private DCSComboBoxModel thisDiscStructCBM = null;
	private DCSComboBoxModel thisTransportCBM = null;
	private DCSComboBoxModel thisStatusCBM = null;
// Ignores bean events until construction is finished
	private boolean programInControl = true;
	
	public static ifrmFindDocket newIFrame() {
		return new ifrmFindDocket();
	}
	/**
	 * Returns the PAGENAME constant, which is the fully qualified class name as a string.
	 */
	public String getStringKey(){
		return PAGENAME;
	}
	public String getMenuName(){
		if ( myMenuName != null ){
			return "Find Docket ["+ myMenuName +"]";
		}else {
			return "Find Docket";
		}	
	}

      /**
       * Constructor intentionally made private to enforce the use of newIFrame()
       */
      private ifrmFindDocket() {      	
		super();
		// The find process must exist before initComponents, because the query helper and table
		// models used later all come from it.
		this.thisFindProcess = new Hmhead().getFindProcess();
		this.thisQueryHelper = this.thisFindProcess.getQueryHelper(); 
		initComponents();
		init();
		setTitle("Docket Enquiry");
		// Replaces the placeholder DefaultTableModel set in initComponents; getReport reads hidden
		// values from thisDetailTM, so the field and the table must hold the same model.
		this.thisDetailTM = this.thisFindProcess.getDetailTM();
		tblDetail.setModel(this.thisDetailTM);
		// Cleared last so that property changes the search bean fires during construction are
		// ignored by beanSelectDetailsPropertyChange.
		programInControl = false;
      }
	
	private void init(){
		// Registers the CLOSE_ACTION, whose listener hides and then disposes the frame.
		this.setPreferredSize(800, 640);
		super.setActions(new Action[]{CLOSE_ACTION}, false);
		super.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setVisible(false);
				dispose();
      			}
      		});
		super.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);  		
		
	
	}
	
	
	/**
	 * Builds a report for the selected grid row from the model's hidden values: column 0 as a
	 * Short type, column 1 as an Integer number, column 2 as a Short location. For example, hidden
	 * values 3, 1045 and 2 give new rptDocket(3, 1045, 2). The casts depend on whichever model is
	 * loaded holding those types in those columns.
	 */
	private rptDocket getReport(){
		int row = tblDetail.getSelectedRow();
		Short typ = (Short) this.thisDetailTM.getShadowValueAt(row, 0);
		Integer num = (Integer) this.thisDetailTM.getShadowValueAt(row, 1);
		Short loc = (Short) this.thisDetailTM.getShadowValueAt(row, 2);
		return new rptDocket(typ, num, loc);
	}
	
	private JPopupMenu popMnu;
	private JMenuItem mniPrint;
	private JMenuItem mniPreview;
	private JMenuItem mniEmail;
	private JPanel pnlDetails;
	private JScrollPane srlDetails;
	private JTable tblDetail;
	private beanDocketSearch beanSelectDetails;

    
    /**
     * Builds the popup with Print, Preview and Email items, places the grid in a scroll pane
     * inside pnlDetails, and puts the search bean beside it.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        popMnu = new JPopupMenu();
        mniPrint = new JMenuItem();
        mniPreview = new JMenuItem();
        mniEmail = new JMenuItem();
        pnlDetails = new JPanel();
        srlDetails = new JScrollPane();
        tblDetail = new JTable();
        beanSelectDetails = new beanDocketSearch();

        mniPrint.setText("Print");
        mniPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mniPrintActionPerformed(evt);
            }
        });

        popMnu.add(mniPrint);

        mniPreview.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        mniPreview.setText("Preview");
        mniPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mniPreviewActionPerformed(evt);
            }
        });

        popMnu.add(mniPreview);

        mniEmail.setText("Email");
        mniEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mniEmailActionPerformed(evt);
            }
        });

        popMnu.add(mniEmail);

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        pnlDetails.setLayout(new GridBagLayout());

        pnlDetails.setMinimumSize(new Dimension(157, 300));
        pnlDetails.setPreferredSize(new Dimension(296, 300));
        // A placeholder with four empty rows and eleven headings, shown only until the constructor
        // installs the find process's model.
        tblDetail.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null, null, null, null, null, null, null, null},
            {null, null, null, null, null, null, null, null, null, null, null},
            {null, null, null, null, null, null, null, null, null, null, null},
            {null, null, null, null, null, null, null, null, null, null, null}
        },
        new String [] {
            "Contract", "Code", "Description", "Qty", "Time", "Period", "Price", "Disc", "Vat", "Value", "Title 11"
        }));
        tblDetail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblDetailMouseClicked(evt);
            }
        });

        srlDetails.setViewportView(tblDetail);

        // The scroll pane fills the detail panel and takes all of its extra space, with a 2-pixel
        // inset.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlDetails.add(srlDetails, gridBagConstraints);


        // The detail panel sits in column 1 and takes the frame's spare width and height; the bean
        // in column 0 has default constraints with zero weight, so it keeps its preferred size.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.9;
        getContentPane().add(pnlDetails, gridBagConstraints);

        // Every bean property change is routed here, including any fired during construction,
        // which programInControl suppresses.
        beanSelectDetails.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanSelectDetailsPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        getContentPane().add(beanSelectDetails, gridBagConstraints);
        // Sizes the frame to its components before init sets the preferred size.
        pack();
    }
    
    /**
     * Emails the report for the selected row, passing the desktop from HelperSwing.
     */
    private void mniEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mniEmailActionPerformed
        rptDocket rpt = this.getReport();
        rpt.sendByEmail(HelperSwing.getDesktop());
    }//GEN-LAST:event_mniEmailActionPerformed

    /**
     * Prints the selected row's report through printPDF with a false argument.
     */
    private void mniPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mniPrintActionPerformed
        rptDocket rpt = this.getReport();
        rpt.printPDF(false);
    }//GEN-LAST:event_mniPrintActionPerformed

    private void tblDetailMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblDetailMouseClicked
    	// The popup opens at the click point for a right (BUTTON3) click when at least one row is
    	// selected; other clicks just change the selection as usual.
    	if (tblDetail.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3) {
    		tblDetail.getSelectedRow();
    		this.popMnu.show(tblDetail, evt.getX(), evt.getY());
       	}
    }//GEN-LAST:event_tblDetailMouseClicked

    /**
     * Reacts to the search bean's "Search" event by pushing its criteria into the query helper and
     * reloading the grid.
     */
    private void beanSelectDetailsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanSelectDetailsPropertyChange
        if(programInControl){
    		return;
    	}    
    	// Each bean value is stored in its field and set on the query helper one by one; whatever
    	// the bean returns is passed on unchanged.
    	if(evt.getPropertyName().equals("Search")){
    		this.thisAssetRegister = this.beanSelectDetails.getAssetRegister();
    		this.thisQueryHelper.setAssetRegister(this.thisAssetRegister);
    		this.thisPlantDesc = this.beanSelectDetails.getPlantDesc();
    		this.thisQueryHelper.setPlantDesc(this.thisPlantDesc);
			this.thisSingleItem = this.beanSelectDetails.getSingleItem();
			this.thisQueryHelper.setSingleItem(this.thisSingleItem);
			this.thisDocumentLocation = this.beanSelectDetails.getDocumentLocation();
			this.thisQueryHelper.setDocumentLocation(this.thisDocumentLocation);
			this.thisDocketType = this.beanSelectDetails.getDocketType();
			this.thisQueryHelper.setDocketType(this.thisDocketType);
			this.thisDocketNumber = this.beanSelectDetails.getDocumentNumber();
			this.thisQueryHelper.setDocumentNumber(this.thisDocketNumber);
			this.thisCustomer = this.beanSelectDetails.getCustomer();
			// The customer is set on the find process itself as well as on the query helper.
			this.thisFindProcess.setCustomer(this.thisCustomer);
			this.thisQueryHelper.setCustomer(this.thisCustomer);
			this.thisCustomerSite = this.beanSelectDetails.getCustomerSite();
			this.thisQueryHelper.setCustomerSite(this.thisCustomerSite);
			this.thisProductType = this.beanSelectDetails.getProductType();
			this.thisQueryHelper.setProductType(this.thisProductType);
			this.thisDepartment = this.beanSelectDetails.getDepartment();
			this.thisQueryHelper.setSaleDept(this.thisDepartment);
			this.thisDeptGroup = this.beanSelectDetails.getDeptGroup();
			this.thisQueryHelper.setSaleDeptGroup(this.thisDeptGroup);
			this.thisHireDept = this.beanSelectDetails.getHireDept();
			this.thisQueryHelper.setHireDept(this.thisHireDept);
			this.thisHireDeptGroup = this.beanSelectDetails.getHireDeptGroup();
			this.thisQueryHelper.setHireDeptGroup(this.thisHireDeptGroup);
			this.thisDriver = this.beanSelectDetails.getDriver();
			this.thisQueryHelper.setDriver(this.thisDriver);
			this.thisTruck = this.beanSelectDetails.getTruck();
			this.thisQueryHelper.setTruck(this.thisTruck);
			// The supplier goes straight to the query helper and is not kept in a field.
			this.thisQueryHelper.setSupplier(this.beanSelectDetails.getSupplier());
		  	
  			// NO loads the document-level table. Any other answer loads detail lines.
  			// Either way, the table's model is swapped, and getReport then reads the newly loaded
  			// model.
  			if(Helper.msgBoxYesNo(this,"Load Details?","Document or Detail") == JOptionPane.NO_OPTION){
  				this.thisFindProcess.loadDocumentTable();
  				this.thisDetailTM = this.thisFindProcess.getDocumentTM();
  			}else{
    			this.thisFindProcess.loadDetailTable();
    			this.thisDetailTM = this.thisFindProcess.getDetailTM();
    		}
    		// thisDetailTM is updated before the grid switches models, so the grid and getReport
    		// work on the same newly loaded model.
    		this.tblDetail.setModel(this.thisDetailTM);
    		
    	}
    	if(evt.getPropertyName().equals("Number")){
    	}
    }//GEN-LAST:event_beanSelectDetailsPropertyChange

    /**
     * Opens a PDF preview of the report for the selected row.
     */
    private void mniPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mniPreviewActionPerformed
        rptDocket rpt = this.getReport();
        rpt.previewPDF();
    }//GEN-LAST:event_mniPreviewActionPerformed
    
    
    /** Observer for detail added from Editor */
    public void update(Observable o, Object arg) {
		// Arguments that are not DetailLine instances are ignored; a DetailLine is handed to the
		// find process to be added.
		if(arg instanceof DetailLine){
			DetailLine newDetailLine = (DetailLine) arg;
			this.thisFindProcess.addDetailLine(newDetailLine);
		}
	}
}
