/*
 * A Swing filter panel for a plant status enquiry that lays out combo boxes and search beans and
 * fills their models. When prepareProcess runs, it copies each chosen filter into the enquiry
 * process as a named parameter. getEnquiryProcess creates that process lazily, and prepareProcess
 * and getReport both dereference it, so getEnquiryProcess must be called before either of them.
 * Choosing a customer in the customer search bean reloads the site combo from that customer's
 * sites and swaps in a fresh report object. getReport picks the customer or the plain report
 * layout from the process state, then attaches the process's table model.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantStatus;
import ie.torletec.hire.ProcessPlantStatusEnquiry;
import ie.torletec.hire.RptPlantStatusReport;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Serves as its own GUI through getGUI, and builds the enquiry parameters from its controls when
 * the enquiry runs.
 */
public class PnlPlantStatusEnquiry extends JPanel implements IEnquiry {

	/**
	 * Stays null until getEnquiryProcess first runs, and is then reused for the panel's lifetime.
	 */
	private ProcessPlantStatusEnquiry thisProcess;
	/**
	 * Replaced with a new instance on every customer change, so the report set up in getReport
	 * always starts from a fresh object after a customer is picked.
	 */
	private RptPlantStatusReport rpt;
	/**
	 * These models are kept as fields because prepareProcess reads their selected shadow values
	 * rather than the combos' display text.
	 */
	private DCSComboBoxModel thisAssetRegCBM;
	private DCSComboBoxModel thisStatusCBM;
	/**
	 * Reassigned on each customer change, so it always refers to the model currently installed on
	 * cboSite.
	 */
	private DCSComboBoxModel thisCustSiteCBM;
	private beanCustomerSearch beanCustomerCode;
	private beanNameAddress beanCustomerNameAddress;
	private beanDescription beanDescription;
	private beanPlantDescSearch beanPlantDesc;
	private JComboBox cboAssetRegister;
	private ComboHireDept cboHireDept;
	private ComboHireDeptGroup cboHireDeptGroup;
	private ComboDepot cboLocation;
	private JComboBox cboSite;
	private JComboBox cboStatus;
	private JLabel lblCode;
	private JLabel lblCustomer;
	private JLabel lblCustomerAddress1;
	private JLabel lblCustomerName1;
	private JLabel lblDepot1;
	private JLabel lblGroup;
	private JLabel lblLocation;
	private JLabel lblReg;
	private JLabel lblSite;
	private JLabel lblStatus;
	private JLabel lblSubGroup;

	/**
	 * initComponents must run first because init sets models on the components it creates; the
	 * customer section is then shown or hidden from the flag.
	 */
	public PnlPlantStatusEnquiry(boolean viewCustomerInfo) {
		initComponents();
		init();
		setCustomerVisible(viewCustomerInfo);
		this.rpt = new RptPlantStatusReport();
	}

	private void init() {
		
		thisAssetRegCBM = AssetRegister.getCBM();
		cboAssetRegister.setModel(thisAssetRegCBM);
		
		// The handler is also called directly so the sub group combo matches the department even
		// when setSelectedIndex fires no action event.
		cboHireDept.setSelectedIndex(0);
		cboHireDeptActionPerformed(null);
		cboHireDeptGroup.setSelectedIndex(0);

		// Links the description bean to the plant code search bean.
		beanDescription.attachTo(beanPlantDesc);

		// The depot list is loaded first and a "Select All" entry with null as its second argument
		// is then put at index 0, so index 0 selects that entry.
		cboLocation.loadModel();
		((DCSComboBoxModel)cboLocation.getModel()).insertElementAt("Select All", null, 0);
		cboLocation.setSelectedIndex(0);
		
		// This model replaces the fixed string list set in initComponents, so that list is shown
		// only until init runs.
		thisStatusCBM = PlantStatus.statusCBM();
		thisStatusCBM.insertElementAt("Select All", null, 0);
		cboStatus.setModel(thisStatusCBM);
		cboStatus.setSelectedIndex(0);

		// The site combo starts empty and disabled; beanCustomerCodePropertyChange fills and
		// enables it once a customer is chosen.
		thisCustSiteCBM = new DCSComboBoxModel();
		cboSite.setModel(thisCustSiteCBM);
		cboSite.setEnabled(false);
		
		beanCustomerNameAddress.attachTo(beanCustomerCode);

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Only a placeholder: init installs the PlantStatus model on this combo.
		cboStatus = new JComboBox<String>(new String[]{"Select All", "Available","On Hire","In Repair","Collection","Broken Down","Unavailable","Sold","In Transfer","Mid Disposal"});
		lblStatus = new JLabel();
		lblCode = new JLabel();
		beanPlantDesc = new beanPlantDescSearch();
		lblReg = new JLabel();
		cboAssetRegister = new JComboBox<String>();
		cboLocation = new ComboDepot();
		lblLocation = new JLabel();
		lblGroup = new JLabel();
		cboHireDept = new ComboHireDept("Select All");
		cboHireDeptGroup = new ComboHireDeptGroup("Select All");
		lblSubGroup = new JLabel();
		beanDescription = new beanDescription();
		beanCustomerCode = new beanCustomerSearch();
		beanCustomerNameAddress = new beanNameAddress();
		cboSite = new JComboBox<String>();
		lblSite = new JLabel();
		lblCustomerAddress1 = new JLabel();
		lblCustomerName1 = new JLabel();
		lblCustomer = new JLabel();
		lblDepot1 = new JLabel();

		setLayout(new GridBagLayout());

		// The prototype string fixes the combo's width from its length, regardless of the entries
		// actually loaded.
		cboStatus.setPrototypeDisplayValue(new String("saldhasjhasjkdhasda"));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(cboStatus, gridBagConstraints1);

		lblStatus.setText("Status");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblStatus, gridBagConstraints1);

		lblCode.setText("Code");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblCode, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(beanPlantDesc, gridBagConstraints1);

		// No gridx or gridy is set here or for the next combo, so both use the RELATIVE defaults
		// and their cells depend on the order they are added.
		lblReg.setText("Register");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		add(lblReg, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(cboAssetRegister, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(cboLocation, gridBagConstraints1);

		lblLocation.setText("Location");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblLocation, gridBagConstraints1);

		lblGroup.setText("Group");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblGroup, gridBagConstraints1);

		// Each change of department reloads and resets the sub group combo through
		// updateDeptGroup.
		cboHireDept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cboHireDeptActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(cboHireDept, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(cboHireDeptGroup, gridBagConstraints1);

		lblSubGroup.setText("Sub Group");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblSubGroup, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanDescription, gridBagConstraints1);

		// Any property change is forwarded, and beanCustomerCodePropertyChange filters for the
		// "Customer" property.
		beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanCustomerCodePropertyChange(evt);
			}
		});

		// Rows 12 to 18 hold the customer section, whose controls setCustomerVisible shows or
		// hides together.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 12;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.9;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(beanCustomerCode, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 14;
		gridBagConstraints1.gridheight = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.4;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(beanCustomerNameAddress, gridBagConstraints1);

		// Font style 0 is Font.PLAIN.
		cboSite.setFont(new Font("Dialog", 0, 11));
		cboSite.setMinimumSize(new Dimension(170, 20));
		cboSite.setPreferredSize(new Dimension(170, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 18;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(cboSite, gridBagConstraints1);

		lblSite.setFont(new Font("Dialog", 0, 11));
		lblSite.setText("Site");
		lblSite.setMinimumSize(new Dimension(60, 20));
		lblSite.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 18;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblSite, gridBagConstraints1);

		lblCustomerAddress1.setFont(new Font("Dialog", 0, 11));
		lblCustomerAddress1.setText("Address");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 15;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblCustomerAddress1, gridBagConstraints1);

		lblCustomerName1.setFont(new Font("Dialog", 0, 11));
		lblCustomerName1.setText("Name");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 14;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblCustomerName1, gridBagConstraints1);

		lblCustomer.setFont(new Font("Dialog", 0, 11));
		lblCustomer.setText("Customer");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 13;
		gridBagConstraints1.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 0);
		add(lblCustomer, gridBagConstraints1);

		lblDepot1.setFont(new Font("Dialog", 0, 11));
		lblDepot1.setText("Depot");
		lblDepot1.setMinimumSize(new Dimension(60, 20));
		lblDepot1.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 12;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblDepot1, gridBagConstraints1);

	}

	/**
	 * Reacts only to the "Customer" property, matched case-insensitively; other property names
	 * leave the site combo and report untouched.
	 */
	private void beanCustomerCodePropertyChange(PropertyChangeEvent evt) {
		if ("Customer".equalsIgnoreCase(evt.getPropertyName())) {
			Customer thisCustomer = beanCustomerCode.getCustomer();
			
			rpt = new RptPlantStatusReport();
			// With no customer the site combo gets an empty model and is disabled; otherwise it is
			// enabled and loaded with the customer's sites.
			if (beanCustomerCode.getCustomer() == null) {
				thisCustSiteCBM = new DCSComboBoxModel();
				cboSite.setEnabled(false);
			} else {
				thisCustSiteCBM = thisCustomer.getSitesCBMx();
				cboSite.setEnabled(true);
			}
			// The model is installed before selecting, and index 0 is chosen only when at least
			// one site exists, because setSelectedIndex(0) on an empty model throws.
			cboSite.setModel(thisCustSiteCBM);
			if(thisCustSiteCBM.getSize() > 0){
				cboSite.setSelectedIndex(0);
			}
		}	
	}

	private void cboHireDeptActionPerformed(ActionEvent evt) {
		updateDeptGroup();
	}
	
	/**
	 * Passes the current department, which may be null, to the group combo and then resets the
	 * group selection to its first entry.
	 */
	private void updateDeptGroup(){
		cboHireDeptGroup.setHireDept(cboHireDept.getHireDept());
		cboHireDeptGroup.setSelectedIndex(0);
	}
		
	// ============================================================
	// 
	// IEnquiry methods ...
	// 
	// ============================================================

	public String getEnquiryName() {
		return "Plant Status";
	}

	/**
	 * Lazy creation: the first call builds the process and later calls return the same instance.
	 */
	public AbstractEnquiryProcess getEnquiryProcess() {
		if (thisProcess == null) {
			thisProcess = new ProcessPlantStatusEnquiry();
		}
		return thisProcess;
	}

	public JComponent getGUI() {
		return this;
	}

	/**
	 * Needs thisProcess to be set by getEnquiryProcess first. With a customer selected, the report
	 * uses its customer XML layout and is given that customer; otherwise it uses the plain XML
	 * file.
	 */
	public DCSReportJfree8 getReport() {
		if(thisProcess.isCustomerSelected()){
			this.rpt.useCustomerXML(true);
			this.rpt.setCustomer(thisProcess.getCustomer());
		} else{
			this.rpt.setXMLFile();
		}
		// The table model is attached after the layout is chosen, in both branches.
		this.rpt.setTableModel(thisProcess.getTM());
		return this.rpt;
	}

	/**
	 * Toggles every control in the customer section, including the depot label, so the layout
	 * stays consistent either way.
	 */
	public void setCustomerVisible(boolean visible) {
		lblDepot1.setVisible(visible);
		lblCustomer.setVisible(visible);
		lblCustomerAddress1.setVisible(visible);
		lblCustomerName1.setVisible(visible);
		lblSite.setVisible(visible);
		cboSite.setVisible(visible);
		beanCustomerCode.setVisible(visible);
		beanCustomerNameAddress.setVisible(visible);
	}

	/**
	 * Each filter is written only when its control holds a value. A null selection, such as a
	 * "Select All" entry, simply adds no parameter. thisProcess must already exist.
	 */
	public void prepareProcess() {
		
		if(this.beanPlantDesc.getPlantDesc() != null){
			// The plant code is wrapped in parentheses and double quotes, so code ABC becomes
			// ("ABC").
			thisProcess.setString("pdesc", "(\"" + this.beanPlantDesc.getPlantDesc().getCod() + "\")");
			thisProcess.setString("equip_type", this.beanPlantDesc.getPlantDesc().getTyp());
		}
		
		if(cboHireDept.getHireDept() != null){
			// Departments and groups are passed by their getNsuk value, not by code.
			thisProcess.setInt("dept", cboHireDept.getHireDept().getNsuk());
		}
		if(cboHireDeptGroup.getHireDeptGroup() != null){
			thisProcess.setInt("dept_group", cboHireDeptGroup.getHireDeptGroup().getNsuk());
		}

		if(thisAssetRegCBM.getSelectedShadow() != null){
			// The shadow of the asset register model is cast to AssetRegister and its code is
			// sent.
			thisProcess.setString("register", ((AssetRegister)thisAssetRegCBM.getSelectedShadow()).getCod());
		}
		
		if(thisStatusCBM.getSelectedShadow() != null){
			// The shadow of the status model is expected to be a Short, and the status is passed
			// as a short.
			thisProcess.setShort("status", ((Short)thisStatusCBM.getSelectedShadow()).shortValue());
		}
		
		if(cboLocation.getDepot() != null){
			thisProcess.setInt("location", cboLocation.getDepot().getCod());
		}
		
		// The customer is sent as two parameters, its code and its depot.
		if (beanCustomerCode.getCustomer() != null) {
			thisProcess.setString("cust_cod", beanCustomerCode.getCustomer().getCod());
			thisProcess.setShort("cust_depot", beanCustomerCode.getCustomer().getDepot());
		}
		
		// Reads whichever site model is currently installed, so with no customer it reads the
		// empty model.
		if(thisCustSiteCBM.getSelectedShadow() != null){
			thisProcess.setInt("cust_site", ((CustomerSite)thisCustSiteCBM.getSelectedShadow()).getSite());
		}
		
	}
		
	public void handleMultiDocuments(int typ, int[] rows) {

	}
	
}
