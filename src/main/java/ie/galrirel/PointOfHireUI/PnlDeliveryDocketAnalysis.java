/*
 * Swing panel that gathers filter criteria for a delivery docket analysis enquiry, passes them to
 * a ProcessDeliveryDocketAnalysis as named parameters and then loads that process's results into a
 * RptDeliveryDocket. The constructor builds and lays out the widgets, then init seeds the
 * department and group combos with a leading "Select All" entry and links the display beans to
 * their search beans. Listeners on the combos and search beans keep the selection fields current,
 * and prepareProcess copies each criterion that is non-null into the process. getEnquiryProcess
 * must run before prepareProcess and getReport, because both use the process object that it
 * creates.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.ComboDriver;
import ie.torletec.hire.Driver;
import ie.torletec.hire.ProcessDeliveryDocketAnalysis;
import ie.torletec.hire.RptDeliveryDocket;
import ie.torletec.hire.SingleItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PnlDeliveryDocketAnalysis
extends JPanel
implements IEnquiry{
	
	/**
	 * Created on the first getEnquiryProcess call and reused after that; prepareProcess and
	 * getReport call it directly, so it must exist before either runs.
	 */
	private ProcessDeliveryDocketAnalysis thisProcess = null;
	/**
	 * One report instance, created in the constructor and handed fresh data on each getReport
	 * call.
	 */
	private RptDeliveryDocket rpt = null;
	private DCSComboBoxModel thisAssetRegCBM = null;
	private DefaultComboBoxModel thisTypeCBM = null;
	/**
	 * Department list with a "Select All" entry at index 0 whose shadow is null; a null shadow
	 * means no department filter.
	 */
	private DCSComboBoxModel thisDeptCBM = null;
	/**
	 * Whichever model is currently set on cboDeptGroup; handleDeptGroupLoad reads the selection
	 * from this field, so it must change in step with cboDeptGroup.setModel.
	 */
	private DCSComboBoxModel thisDeptGroupCBM = null;
	/**
	 * Holds only "Select All" and is shown whenever no department is chosen, so the group combo
	 * offers nothing to narrow by.
	 */
	private DCSComboBoxModel emptyDeptGrpModel = null;
	private DCSComboBoxModel thisDocketTypeCBM = null;
	/**
	 * Sites of the last loaded customer; it stays null until handleCustomerLoad runs.
	 */
	private DCSComboBoxModel thisCustSiteCBM = null;
	/**
	 * The selection fields below are null when their criterion is "all", and prepareProcess skips
	 * any that are null.
	 */
	private Department thisDepartment = null;
	private DepartmentGroup thisDeptGroup = null;	
	private ProductType thisProductType = null;
	private SingleItem thisTruck = null;
	/**
	 * Used by beanCustomerCodePropertyChange to tell whether the search bean now holds a different
	 * customer.
	 */
	private Customer thisCustomer = null;
	private CustomerSite thisCustomerSite = null;
	private Driver thisDriver = null;
	
	private beanCustomerSearch beanCustomerCode;
	private beanNameAddress beanCustomerNameAddress;
	private beanDatePicker beanDateFrom;
	private beanDatePicker beanDateTo;
	private beanDescription beanDescription;
	private beanProductTypeSearch beanProductCode;
	private beanSupplierSearch beanSupplierCode;
	private beanNameAddress beanSupplierNameAddress;
	private beanPlantSearch beanTruckPlantCode;
	private beanDescription beanTruckPlantDescription;
	private JComboBox cboDepartment;
	private JComboBox cboDeptGroup;
	private ComboDriver cboDriver;
	private JComboBox cboSite;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel lblCustomer;
	private JLabel lblCustomerAddress;
	private JLabel lblCustomerAddress1;
	private JLabel lblCustomerName;
	private JLabel lblCustomerName1;
	private JLabel lblDepot1;
	private JLabel lblDriver;
	private JLabel lblGroup1;
	private JLabel lblPlantCode1;
	private JLabel lblSubGroup1;
	private JLabel lblSupplier;
	private JLabel lblTo;
	private JLabel lblTruck;
		

	/** Creates new form PnlDeliveryDocketAnalysis */
	public PnlDeliveryDocketAnalysis(){
		// Must come before init, which sets models on the combos that initComponents creates.
		initComponents();
		init();
		rpt = new RptDeliveryDocket();
	}
	
	private void init() {
		thisDeptCBM = Department.getComboModel();
		// The null shadow marks "Select All", so picking index 0 clears the department filter.
		thisDeptCBM.insertElementAt("Select All", null, 0);
		cboDepartment.setModel(thisDeptCBM);
		
		emptyDeptGrpModel = new DCSComboBoxModel();
		emptyDeptGrpModel.addElement("Select All",null);
		cboDeptGroup.setModel(emptyDeptGrpModel);
		// Points the group field at the empty model so handleDeptGroupLoad reads a null shadow and
		// clears the group.
		thisDeptGroupCBM = emptyDeptGrpModel;
		
	//	!! GET ALL COMBOS TO DEFAULT TO 'ALL'
		cboDepartment.setSelectedIndex(0);
		cboDeptGroup.setSelectedIndex(0);
		
		//	force triggers:
		cboDepartment.setSelectedIndex(0);
		// Calls the department handler directly, with a null event that it ignores, so the
		// department and group state are set whether or not the index changes above fired the
		// listener.
		cboDepartmentActionPerformed(null);
		
		
		cboDeptGroup.setSelectedIndex(0);
		
		
		// Links each display bean to the search bean placed beside it: the description to the
		// product search, and the two name/address beans to the customer and supplier searches.
		beanDescription.attachTo(beanProductCode);
		beanCustomerNameAddress.setAttached(beanCustomerCode);
		beanSupplierNameAddress.setAttached(beanSupplierCode);
		
		// cboDriverActionPerformed treats a null driver as no driver filter and clears the truck
		// when it sees one.
		cboDriver.insertNullDriver();
	}

	public String getEnquiryName() {
		return "Delivery Docket Analysis";
	}

	/**
	 * Returns the same instance each time after the first call, so the parameters that
	 * prepareProcess sets go to the process the caller runs.
	 */
	public AbstractEnquiryProcess getEnquiryProcess() {
		if (thisProcess == null) {
			thisProcess = new ProcessDeliveryDocketAnalysis();
		}
		return thisProcess;
	}

	/**
	 * The panel itself is the enquiry's GUI.
	 */
	public JComponent getGUI() {
		return this;
	}

	/**
	 * Expects the process to have already produced its results; the table model and parameter map
	 * are copied from it into the shared report.
	 */
	public DCSReportJfree8 getReport() {
		
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	/**
	 * Sends only the criteria that have a value; anything left at "all" or empty is not passed to
	 * the process.
	 */
	public void prepareProcess() {
		// The truck is read from the search bean, not from thisTruck, and the field is
		// overwritten; one truck supplies three string parameters.
		if(beanTruckPlantCode.getSelectedObject() != null){
			thisTruck = (SingleItem)beanTruckPlantCode.getSelectedObject();
			thisProcess.setString("register", thisTruck.getAssetReg());
			thisProcess.setString("pdesc", thisTruck.getPdesc());
			thisProcess.setString("cod", thisTruck.getCod());
		}
		
		
		// thisDriver is set only by cboDriverActionPerformed, and its integer key is passed.
		if(thisDriver != null){
			thisProcess.setInt("driver", thisDriver.getNsuk());
		}
		
		if(thisDepartment != null){
			thisProcess.setInt("dept", thisDepartment.getNsuk());
		}
		
		if(thisDeptGroup != null){
			thisProcess.setInt("deptGroup", thisDeptGroup.getNsuk());
		}
		
		if(thisProductType != null){
			thisProcess.setString("product", thisProductType.getPlu());
		}
		
		// The customer comes from the search bean, and its depot is sent with it; a site is sent
		// only when a customer is present, so a site left over from an earlier customer is not
		// passed once the customer is cleared.
		if(beanCustomerCode.getCustomer() != null){
			thisProcess.setString("customer", beanCustomerCode.getCustomer().getCod());
			thisProcess.setShort("depot", beanCustomerCode.getCustomer().getDepot());

			if(thisCustomerSite != null){
				thisProcess.setShort("site", thisCustomerSite.getSite());
			}
		}
		
		if(beanSupplierCode.getSupplier() != null){
			thisProcess.setString("supplier", beanSupplierCode.getSupplier().getCod());
		}
		
		// Each date is optional; when both are set, the date listeners have already made sure "to"
		// is not earlier than "from".
		if(beanDateTo.getDate() != null){
			thisProcess.setDate("deliveryTo", beanDateTo.getDate());
		}
		
		if(beanDateFrom.getDate() != null){
			thisProcess.setDate("deliveryFrom", beanDateFrom.getDate());
		}
	}

	public void handleMultiDocuments(int typ, int[] rows) {
	}
	
	/**
	 * Builds every widget and places it on a GridBagLayout grid in two columns, labels in column 0
	 * and inputs in column 1. Rows 4–5 hold dates, 6–8 the driver and truck, 9–15 the customer and
	 * site, 22–25 department, group, product and description, and 26–30 the supplier.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		beanCustomerCode = new beanCustomerSearch();
		lblCustomer = new JLabel();
		lblDepot1 = new JLabel();
		lblCustomerName1 = new JLabel();
		lblCustomerAddress1 = new JLabel();
		beanCustomerNameAddress = new beanNameAddress();
		jLabel2 = new JLabel();
		beanDateFrom = new beanDatePicker();
		beanDateTo = new beanDatePicker();
		lblTo = new JLabel();
		lblSupplier = new JLabel();
		beanSupplierNameAddress = new beanNameAddress();
		beanSupplierCode = new beanSupplierSearch();
		beanDescription = new beanDescription();
		jLabel3 = new JLabel();
		cboSite = new JComboBox();
		lblCustomerName = new JLabel();
		lblCustomerAddress = new JLabel();
		lblDriver = new JLabel();
		cboDriver = new ComboDriver();
		lblTruck = new JLabel();
		beanTruckPlantCode = new beanPlantSearch();
		beanTruckPlantDescription = new beanDescription();
		lblGroup1 = new JLabel();
		lblSubGroup1 = new JLabel();
		lblPlantCode1 = new JLabel();
		cboDepartment = new JComboBox();
		cboDeptGroup = new JComboBox();
		beanProductCode = new beanProductTypeSearch();

		setLayout(new GridBagLayout());

		// Numeric constants follow GridBagConstraints: fill 1 is BOTH and 2 is HORIZONTAL; anchor
		// 13 is EAST, 16 SOUTHWEST, 17 WEST and 18 NORTHWEST.
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 9;
		// Spanning rows 9–10 lines the search bean up with both the Depot and Customer labels.
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.weightx = 0.9;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanCustomerCode, gridBagConstraints1);

		// Routes changes to beanCustomerCodePropertyChange, which reloads the site list only when
		// the customer has changed.
		beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanCustomerCodePropertyChange(evt);
			}
		});

		// Font style 0 is Font.PLAIN; the SOUTHWEST anchor drops the label to the lower of the
		// search bean's two rows.
		lblCustomer.setFont(new Font("Dialog", 0, 11));
		lblCustomer.setText("Customer");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 10;
		gridBagConstraints1.anchor = 16;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblCustomer, gridBagConstraints1);

		lblDepot1.setFont(new Font("Dialog", 0, 11));
		lblDepot1.setText("Depot");
		lblDepot1.setMinimumSize(new Dimension(60, 20));
		lblDepot1.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 9;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblDepot1, gridBagConstraints1);

		lblCustomerName1.setFont(new Font("Dialog", 0, 11));
		lblCustomerName1.setText("Name");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 11;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblCustomerName1, gridBagConstraints1);

		lblCustomerAddress1.setFont(new Font("Dialog", 0, 11));
		lblCustomerAddress1.setText("Address");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 12;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblCustomerAddress1, gridBagConstraints1);

		beanCustomerNameAddress.setMinimumSize(new Dimension(200, 71));
		beanCustomerNameAddress.setPreferredSize(new Dimension(200, 71));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 11;
		// Occupies rows 11–14, alongside the Name and Address labels at rows 11 and 12.
		gridBagConstraints1.gridheight = 4;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.weightx = 0.4;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanCustomerNameAddress, gridBagConstraints1);

		jLabel2.setText("Date from");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(jLabel2, gridBagConstraints1);

		// Both date listeners keep the range ordered; see beanDateFromPropertyChange and
		// beanDateToPropertyChange.
		beanDateFrom.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanDateFromPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanDateFrom, gridBagConstraints1);

		beanDateTo.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanDateToPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanDateTo, gridBagConstraints1);

		lblTo.setText("to");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblTo, gridBagConstraints1);

		// Supplier block: the search bean is at row 26 and its name/address bean spans rows 27–30.
		lblSupplier.setText("Supplier");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 26;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblSupplier, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 27;
		gridBagConstraints1.gridheight = 4;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.weightx = 0.4;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanSupplierNameAddress, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 26;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanSupplierCode, gridBagConstraints1);

		beanDescription.setMinimumSize(new Dimension(200, 54));
		beanDescription.setPreferredSize(new Dimension(200, 54));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		// Row 25 puts the description directly under the product code search at row 24, the bean
		// it is attached to in init.
		gridBagConstraints1.gridy = 25;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanDescription, gridBagConstraints1);

		jLabel3.setFont(new Font("Dialog", 0, 11));
		jLabel3.setText("Site");
		jLabel3.setMinimumSize(new Dimension(60, 20));
		jLabel3.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 15;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(jLabel3, gridBagConstraints1);

		cboSite.setFont(new Font("Dialog", 0, 11));
		cboSite.setMinimumSize(new Dimension(170, 20));
		cboSite.setPreferredSize(new Dimension(170, 20));
		// Each site selection re-resolves the chosen site through handleCustomerSiteLoad.
		cboSite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboSiteActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 15;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.anchor = 18;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(cboSite, gridBagConstraints1);

		lblCustomerName.setFont(new Font("Dialog", 0, 11));
		lblCustomerName.setText("Name");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		// These Name and Address labels at rows 27 and 28 sit beside the supplier name/address
		// bean.
		gridBagConstraints1.gridy = 27;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblCustomerName, gridBagConstraints1);

		lblCustomerAddress.setFont(new Font("Dialog", 0, 11));
		lblCustomerAddress.setText("Address");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 28;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblCustomerAddress, gridBagConstraints1);

		lblDriver.setText("Driver");
		lblDriver.setMaximumSize(new Dimension(52, 15));
		lblDriver.setMinimumSize(new Dimension(52, 15));
		lblDriver.setPreferredSize(new Dimension(52, 15));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblDriver, gridBagConstraints1);

		cboDriver.setEnabled(true);
		cboDriver.setMinimumSize(new Dimension(240, 19));
		cboDriver.setPreferredSize(new Dimension(240, 19));
		// Selecting a driver also selects that driver's truck in the truck search.
		cboDriver.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboDriverActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(cboDriver, gridBagConstraints1);

		lblTruck.setText("Truck");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.anchor = 18;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(lblTruck, gridBagConstraints1);

		beanTruckPlantCode.setMaximumSize(new Dimension(240, 44));
		beanTruckPlantCode.setMinimumSize(new Dimension(240, 44));
		beanTruckPlantCode.setPreferredSize(new Dimension(240, 44));
		// Only "Plant" events update thisTruck; see beanTruckPlantCodePropertyChange.
		beanTruckPlantCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanTruckPlantCodePropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanTruckPlantCode, gridBagConstraints1);

		// Read-only display beside the truck search.
		beanTruckPlantDescription.setEditable(false);
		beanTruckPlantDescription.setMaximumSize(new Dimension(240, 60));
		beanTruckPlantDescription.setMinimumSize(new Dimension(240, 60));
		beanTruckPlantDescription.setPreferredSize(new Dimension(240, 60));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanTruckPlantDescription, gridBagConstraints1);

		lblGroup1.setText("Group");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 22;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(5, 2, 0, 0);
		add(lblGroup1, gridBagConstraints1);

		lblSubGroup1.setText("Sub Group");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 23;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(5, 2, 0, 0);
		add(lblSubGroup1, gridBagConstraints1);

		lblPlantCode1.setFont(new Font("Dialog", 0, 11));
		lblPlantCode1.setText("Code");
		lblPlantCode1.setMinimumSize(new Dimension(60, 20));
		lblPlantCode1.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 24;
		gridBagConstraints1.anchor = 17;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		add(lblPlantCode1, gridBagConstraints1);

		cboDepartment.setFont(new Font("Dialog", 0, 11));
		cboDepartment.setMinimumSize(new Dimension(140, 20));
		cboDepartment.setPreferredSize(new Dimension(140, 20));
		// Changing the department replaces the group combo's model, so the groups listed always
		// belong to the chosen department.
		cboDepartment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboDepartmentActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 22;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.anchor = 13;
		// weightx 1.0 gives column 1 all extra horizontal space when the panel grows.
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(cboDepartment, gridBagConstraints1);

		cboDeptGroup.setFont(new Font("Dialog", 0, 11));
		cboDeptGroup.setMinimumSize(new Dimension(140, 20));
		cboDeptGroup.setPreferredSize(new Dimension(140, 20));
		cboDeptGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboDeptGroupActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 23;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.anchor = 13;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(cboDeptGroup, gridBagConstraints1);

		beanProductCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanProductCodePropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 24;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.weightx = 0.9;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanProductCode, gridBagConstraints1);

	}//GEN-END:initComponents
	
	// keeps the date range valid: the "to" date never precedes the "from" date
	private void beanDateToPropertyChange(PropertyChangeEvent evt){//GEN-FIRST:event_beanDateToPropertyChange
		// Example: with "from" on the 10th, setting "to" to the 5th moves "to" forward to the
		// 10th; with "from" empty, "from" takes the new "to" date. If setDate fires another change
		// event, the other handler then finds the range already valid and makes no further change.
		if(beanDateTo.getDate() != null){
			if(beanDateFrom.getDate() == null){
				beanDateFrom.setDate(beanDateTo.getDate());
			}else if(beanDateTo.getDate().compareTo(beanDateFrom.getDate()) < 0){
				beanDateTo.setDate(beanDateFrom.getDate());
			}
		}
	}

	/**
	 * Mirrors the "to" handler but adjusts only "to": an empty "to" takes the new "from", and a
	 * "to" of the 5th becomes the 12th when "from" is set to the 12th. Neither handler ever moves
	 * "from" back.
	 */
	private void beanDateFromPropertyChange(PropertyChangeEvent evt){//GEN-FIRST:event_beanDateFromPropertyChange
		if(beanDateFrom.getDate() != null){
			if(beanDateTo.getDate() == null){
				beanDateTo.setDate(beanDateFrom.getDate());
			}else if(beanDateTo.getDate().compareTo(beanDateFrom.getDate()) < 0){
				beanDateTo.setDate(beanDateFrom.getDate());
			}
		}
	}

	private void beanCustomerCodePropertyChange(PropertyChangeEvent evt){
		// The != check compares object references, so the sites reload only when the bean returns
		// a different object. Clearing the customer leaves thisCustomer and the site list as they
		// were, but prepareProcess reads the bean and then passes neither customer nor site.
		if(beanCustomerCode.getCustomer() != null && beanCustomerCode.getCustomer() != thisCustomer){
			handleCustomerLoad();
		}
	}

	private void beanProductCodePropertyChange(PropertyChangeEvent evt){
		// A cleared product search leaves this null, which drops the product filter.
		thisProductType = beanProductCode.getProductType(); 
	}

	private void cboDeptGroupActionPerformed(ActionEvent evt){
		handleDeptGroupLoad();
	}

	private void cboDepartmentActionPerformed(ActionEvent evt){//GEN-FIRST:event_cboDepartmentActionPerformed
		handleDepartmentLoad();
		// The shadow is the department's Integer key; null is the "Select All" entry.
		Integer i = (Integer) thisDeptCBM.getSelectedShadow();
		if( i == null) {
			// With no department the group list shrinks to "Select All", and the group filter is
			// cleared directly rather than through the group listener.
			thisDeptGroupCBM = emptyDeptGrpModel;
			cboDeptGroup.setModel(emptyDeptGrpModel);
			thisDeptGroup = null;
		}else {
			// The field is set before setModel, so a group listener that fires during the swap
			// reads the new model. Prepending "Select All" and selecting index 0 starts each new
			// department with no group filter.
			thisDeptGroupCBM = Department.getDeptGroupComboModel(i.intValue());
			thisDeptGroupCBM.insertElementAt("Select All", null, 0);
			cboDeptGroup.setModel(thisDeptGroupCBM);
			cboDeptGroup.setSelectedIndex(0);
		}
	}

	private void beanTruckPlantCodePropertyChange(PropertyChangeEvent evt){
		// The plant bean may fire other property changes; only "Plant" carries a new selection.
		if ( "Plant".equals(evt.getPropertyName())){
			thisTruck = (SingleItem) beanTruckPlantCode.getSelectedObject();
		}
	}

	private void cboDriverActionPerformed(ActionEvent evt){//GEN-FIRST:event_cboDriverActionPerformed
		// A negative index means nothing is selected, which can happen while the model is being
		// changed; the truck search is cleared, and thisDriver keeps its previous value.
		if ( cboDriver.getSelectedIndex() < 0) {
			beanTruckPlantCode.setSelectedObject( null );			
			return;
		}
		// The truck search follows the driver's assigned single item, and prepareProcess later
		// reads the truck from that search bean.
		thisDriver = cboDriver.getDriver();
		if(thisDriver == null){
			beanTruckPlantCode.setSelectedObject(null);
			thisTruck = null;
		}else{
			beanTruckPlantCode.setSelectedObject(thisDriver.getSingle());
			thisTruck = thisDriver.getSingle();
		}
	}

	private void cboSiteActionPerformed(ActionEvent evt){//GEN-FIRST:event_cboSiteActionPerformed
		handleCustomerSiteLoad();
		}
	
	private void handleDepartmentLoad() {
		// Any Throwable from the lookup, not only a missing row, leaves thisDepartment null, so a
		// failed lookup acts as "all departments".
		Integer aIDept = (Integer) thisDeptCBM.getSelectedShadow();
		if (aIDept != null) {
			try {
				thisDepartment = Department.findbyPK(aIDept);
			} catch (Throwable t) {
				thisDepartment = null;
				
			}
		} else {
			thisDepartment = null;
		}
	}

	
	private void handleDeptGroupLoad() {
		// Reads from thisDeptGroupCBM rather than the combo, so it relies on that field matching
		// cboDeptGroup's current model; lookup failures clear the group filter the same way as for
		// departments.
		Integer aIDeptGroup = (Integer) thisDeptGroupCBM.getSelectedShadow();
		if (aIDeptGroup != null) {
			try {
				thisDeptGroup = DepartmentGroup.findbyPK(aIDeptGroup);
			} catch (Throwable t) {
				thisDeptGroup = null;
				
			}
		} else {
			thisDeptGroup = null;
		}
	}
	
	private void handleCustomerLoad(){
		// Resetting thisCustomerSite keeps a site from the previous customer from being sent.
		// setSelectedIndex(0) needs the site model to hold at least one entry, since Swing throws
		// IllegalArgumentException otherwise; when it succeeds it fires cboSite's listener, which
		// loads the first site.
		thisCustomer = beanCustomerCode.getCustomer();
		thisCustSiteCBM = thisCustomer.getSitesCBM();
		thisCustomerSite = null;
		cboSite.setModel(thisCustSiteCBM);
		cboSite.setSelectedIndex(0);
	}
	
	private void handleCustomerSiteLoad(){
		// A null shadow leaves thisCustomerSite unchanged. Otherwise the site is fetched again by
		// its depot, customer and site key rather than taken from the model object.
		if(thisCustSiteCBM.getSelectedShadow() != null){
			CustomerSite thisSite = (CustomerSite)thisCustSiteCBM.getSelectedShadow();
			thisCustomerSite = CustomerSite.findbyDepotCustSite(thisSite.getDepot(), thisSite.getCust(), thisSite.getSite());
		}
	}
}
