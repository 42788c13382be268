/*
 * Swing panel that collects the filters for a plant status enquiry (register, location, hire
 * department and group, status, plant code and, optionally, customer and site) and hands them to a
 * ProcessPlantStatusEnquiry. The constructor builds the widgets, loads their models and sets
 * customer visibility. As the IEnquiry implementation, getEnquiryProcess must run before
 * prepareProcess or getReport, because both dereference the lazily created thisProcess.
 * prepareProcess copies each non-empty selection into the process as a named parameter, and
 * getReport then feeds the process's table model into the report. A change of customer rebuilds
 * the site model and the report object, which all these methods share.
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

public class PnlPlantStatusEnquiry extends JPanel implements IEnquiry {

	/**
	 * Created on the first getEnquiryProcess call and reused afterwards; null until then.
	 */
	private ProcessPlantStatusEnquiry thisProcess;
	/**
	 * Replaced with a fresh report each time the customer bean fires a "Customer" change, so
	 * earlier report settings are dropped.
	 */
	private RptPlantStatusReport rpt;
	private DCSComboBoxModel thisAssetRegCBM;
	private DCSComboBoxModel thisStatusCBM;
	/**
	 * Reassigned whenever the customer changes; prepareProcess reads this field, so it must always
	 * be the model currently set on cboSite.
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
	 * Constructor for the PnlPlantStatusEnquiry object
	 */
	public PnlPlantStatusEnquiry(boolean viewCustomerInfo) {
		// initComponents has to run first, because init and setCustomerVisible use the components
		// it creates.
		initComponents();
		init();
		setCustomerVisible(viewCustomerInfo);
		rpt = new RptPlantStatusReport();
	}

	/**
	 * Loads models into the widgets created by initComponents and links the dependent beans and
	 * combos.
	 */
	private void init() {
		
		thisAssetRegCBM = AssetRegister.getCBM();
		cboAssetRegister.setModel(thisAssetRegCBM);
		
		cboHireDept.setSelectedIndex(0);
		// Fills the group combo for the initially selected department; the event argument is
		// ignored, so null is acceptable.
		cboHireDeptActionPerformed(null);
		cboHireDeptGroup.setSelectedIndex(0);
		
		// Links the description bean to the plant code search bean, which sits in the row above
		// it.
		beanDescription.attachTo(beanPlantDesc);
		
		cboLocation.loadModel();
		((DCSComboBoxModel) cboLocation.getModel()).insertElementAt("Select All", null, 0);
		cboLocation.setSelectedIndex(0);
		
		thisStatusCBM = PlantStatus.statusCBM();
		// Same "Select All" entry as for location; prepareProcess only sends a status filter when
		// the selected shadow is non-null.
		thisStatusCBM.insertElementAt("Select All", null, 0);
		cboStatus.setModel(thisStatusCBM);
		cboStatus.setSelectedIndex(0);
		
		// Empty model until a customer is chosen; the property change handler swaps in the
		// customer's sites.
		thisCustSiteCBM = new DCSComboBoxModel();
		cboSite.setModel(thisCustSiteCBM);
		cboSite.setEnabled(false);
		
		beanCustomerNameAddress.attachTo(beanCustomerCode);
	
	}

	/**
	 * Creates every widget and places it on a GridBagLayout: filter rows at gridy 1 to 6, then
	 * customer rows at gridy 12 to 18 in column 1, with labels in column 0.
	 */
	private void initComponents() {

		// These literal items only show until init replaces the model with the one from
		// PlantStatus.statusCBM, so editing this list does not change the choices offered.
		cboStatus = new JComboBox(new String[]{
			"Select All",
  			"Available",
  			"On Hire",
  			"In Repair",
  			"Collection",
  			"Broken Down",
  			"Unavailable",
  			"Sold",
  			"In Transfer",
  			"Mid Disposal"});
		lblStatus = new JLabel();
		lblCode = new JLabel();
		beanPlantDesc = new beanPlantDescSearch();
		lblReg = new JLabel();
		cboAssetRegister = new JComboBox();
		cboLocation = new ComboDepot();
		lblLocation = new JLabel();
		lblGroup = new JLabel();
		cboHireDept = new ComboHireDept("Select All");
		cboHireDeptGroup = new ComboHireDeptGroup("Select All");
		lblSubGroup = new JLabel();
		beanDescription = new beanDescription();
		beanCustomerCode = new beanCustomerSearch();
		beanCustomerNameAddress = new beanNameAddress();
		cboSite = new JComboBox();
		lblSite = new JLabel();
		lblCustomerAddress1 = new JLabel();
		lblCustomerName1 = new JLabel();
		lblCustomer = new JLabel();
		lblDepot1 = new JLabel();

		setLayout(new GridBagLayout());

		// The prototype string sets the combo's width from the length of its text instead of
		// measuring every item.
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

		lblReg.setText("Register");
		gridBagConstraints1 = new GridBagConstraints();
		// The register label and combo use default RELATIVE placement, so their cells depend on
		// the order of these add calls rather than on fixed coordinates.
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

		// Each department change reloads the dependent group combo through updateDeptGroup.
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

		// Rebuilds the site combo and report whenever the customer search bean reports a property
		// change.
		beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanCustomerCodePropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 12;
		// The customer search bean spans rows 12 and 13, and the name and address bean below it
		// spans 14 to 17, so the Site row lands at 18.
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

		cboSite.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboSite.setMinimumSize(new Dimension(170, 20));
		cboSite.setPreferredSize(new Dimension(170, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 18;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(cboSite, gridBagConstraints1);

		lblSite.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblSite.setText("Site");
		lblSite.setMinimumSize(new Dimension(60, 20));
		lblSite.setPreferredSize(new Dimension(60, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 18;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblSite, gridBagConstraints1);

		lblCustomerAddress1.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblCustomerAddress1.setText("Address");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 15;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblCustomerAddress1, gridBagConstraints1);

		lblCustomerName1.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblCustomerName1.setText("Name");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 14;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(lblCustomerName1, gridBagConstraints1);

		lblCustomer.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblCustomer.setText("Customer");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 13;
		gridBagConstraints1.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 0);
		add(lblCustomer, gridBagConstraints1);

		lblDepot1.setFont(new Font("Dialog", Font.PLAIN, 11));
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
	 * Reacts only to the "Customer" property, compared case-insensitively; any other property
	 * change is ignored.
	 */
	private void beanCustomerCodePropertyChange(PropertyChangeEvent evt) {
		
		if ("Customer".equalsIgnoreCase(evt.getPropertyName())) {
		
			Customer thisCustomer = beanCustomerCode.getCustomer();
			
			// A new report is made so that customer settings applied in a previous getReport call
			// do not carry over.
			rpt = new RptPlantStatusReport();
			
			// With no customer the site combo gets an empty, disabled model; otherwise it gets the
			// customer's site model and is enabled.
			if(beanCustomerCode.getCustomer() == null) {
				thisCustSiteCBM =new DCSComboBoxModel();
				cboSite.setEnabled(false);
			} else {
				thisCustSiteCBM =thisCustomer.getSitesCBMx();
				cboSite.setEnabled(true);
			}
			
			cboSite.setModel(thisCustSiteCBM);
			// Selects the first site only when one exists, since setSelectedIndex(0) on an empty
			// model would fail.
			if(thisCustSiteCBM.getSize() > 0) {
				cboSite.setSelectedIndex(0);
			}
			
		}
		
	}

	private void cboHireDeptActionPerformed(ActionEvent evt) {
		
		updateDeptGroup();
	}
	
	/**
	 * Update the current DeptGroup combobox based on the selected Department
	 */	
	private void updateDeptGroup() {
		
		// Passes the selected department (possibly null for "Select All") to the group combo, then
		// resets the group selection to its first entry.
		cboHireDeptGroup.setHireDept(cboHireDept.getHireDept());
		cboHireDeptGroup.setSelectedIndex(0);
	}

	public String getEnquiryName() {
		return "Plant Status";
	}

	public AbstractEnquiryProcess getEnquiryProcess() {

		// Lazy creation, so repeated calls share one process and the parameters that
		// prepareProcess sets on it.
		if (thisProcess == null)
			thisProcess = new ProcessPlantStatusEnquiry();
		return thisProcess;

	}

	public JComponent getGUI() {
		return this;
	}

	/**
	 * Needs thisProcess to exist, which means getEnquiryProcess must already have been called.
	 */
	public DCSReportJfree8 getReport() {
		
		// With a customer selected, the report switches to its customer layout and takes the
		// customer from the process; otherwise it uses its default XML file.
		if(thisProcess.isCustomerSelected()) {
			rpt.useCustomerXML(true);
			rpt.setCustomer(thisProcess.getCustomer());
		} else {
			rpt.setXMLFile();
		}
		
		// The report shows whatever rows the process currently holds in its table model.
		rpt.setTableModel(thisProcess.getTM());
		return rpt;
		
	}

	public void handleMultiDocuments(int doc_type, int[] selectedKey) {
	}
	
	/*Show or hide the Customer Info fields*/
	public void setCustomerVisible(boolean visible) {
		
		// Hiding leaves the selections in place; prepareProcess still reads the customer bean and
		// site model whether or not they are visible.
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
	 * Copies every filter that has a value into thisProcess under a fixed parameter name; a filter
	 * left at "Select All" or empty is never set. Requires getEnquiryProcess to have been called
	 * first.
	 */
	public void prepareProcess() {
		
		if (beanPlantDesc.getPlantDesc() != null) {
			// The plant code is wrapped in parentheses and double quotes, so code ABC is sent as
			// ("ABC"); the equipment type goes in a separate parameter.
			thisProcess.setString("pdesc", "(\"" + beanPlantDesc.getPlantDesc().getCod() + "\")");
			thisProcess.setString("equip_type", beanPlantDesc.getPlantDesc().getTyp());
		}

		if (cboHireDept.getHireDept() != null) {
			thisProcess.setInt("dept", cboHireDept.getHireDept().getNsuk());
		}
		
		if (cboHireDeptGroup.getHireDeptGroup() != null) {
			thisProcess.setInt("dept_group", cboHireDeptGroup.getHireDeptGroup().getNsuk());
		}

		if (thisAssetRegCBM.getSelectedShadow() != null) {
			// The register combo's shadow object is an AssetRegister, and only its code is passed
			// on.
			thisProcess.setString("register", ((AssetRegister) thisAssetRegCBM.getSelectedShadow()).getCod());
		}
		
		if (thisStatusCBM.getSelectedShadow() != null) {
			// The status shadow is a Short, so the cast fails if the status model ever stores
			// another type.
			thisProcess.setShort("status", ((Short) thisStatusCBM.getSelectedShadow()).shortValue());
		}
		
		if (cboLocation.getDepot() != null) {
			thisProcess.setInt("location", cboLocation.getDepot().getCod());
		}

		if (beanCustomerCode.getCustomer() != null) {
			// The customer's code and depot are set together, so a customer filter always carries
			// both values.
			thisProcess.setString("cust_cod", beanCustomerCode.getCustomer().getCod());
			thisProcess.setShort("cust_depot", beanCustomerCode.getCustomer().getDepot());
		}

		if (thisCustSiteCBM.getSelectedShadow() != null) {
			// Reads the site from the current site model; with no customer that model is empty, so
			// no site filter is sent.
			thisProcess.setInt("cust_site", ((CustomerSite) thisCustSiteCBM.getSelectedShadow()).getSite());
		}
		
		
	}
}
