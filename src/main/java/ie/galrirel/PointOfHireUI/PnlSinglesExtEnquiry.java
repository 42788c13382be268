/*
 * Builds the filter form for a plant register enquiry: location, hire department and its group,
 * asset register, a plant description search and four due-date pickers. init fills the register
 * and location combos, puts a Select All entry at the head of the location list, and syncs the
 * group combo to the chosen department, which the department's action listener keeps doing after
 * that. prepareProcess copies each filled-in choice onto the process made by getEnquiryProcess,
 * and getReport hands that process's table model and map to the report built in the constructor.
 * Blank choices add no argument to the process.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.ProcessSinglesExtEnquiry;
import ie.torletec.hire.RptSinglesExt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PnlSinglesExtEnquiry extends JPanel implements IEnquiry
{
	/**
	 * Label for the no-filter entry, passed to both hire department combos when they are built.
	 */
	static final String BLANKSTRING = "Select All";

	/**
	 * Made only by getEnquiryProcess; prepareProcess and getReport use it without a null check, so
	 * that call has to come first.
	 */
	private ProcessSinglesExtEnquiry thisProcess = null;
	private RptSinglesExt rpt = null;
	/**
	 * Model taken from AssetRegister in init; prepareProcess reads its selected shadow object, not
	 * the combo's displayed item.
	 */
	private DCSComboBoxModel thisAssetRegCBM = null;
	private beanDatePicker beanDOENCTDueDate;
	private beanDescription beanDescription;
	private beanDatePicker beanInspectDueDate;
	private beanPlantDescSearch beanPlantDesc;
	private beanDatePicker beanServiceDueDate;
	private beanDatePicker beanTaxDueDate;
	private JComboBox cboAssetRegister;
	private ComboHireDept cboHireDept;
	private ComboHireDeptGroup cboHireDeptGroup;
	private ComboDepot cboLocation;
	private JLabel lblCode;
	private JLabel lblDateReceived1;
	private JLabel lblDateSold1;
	private JLabel lblDepreciation2;
	private JLabel lblGroup;
	private JLabel lblLocation;
	private JLabel lblReg;
	private JLabel lblStatus1;
	private JLabel lblSubGroup;

	public PnlSinglesExtEnquiry()
	{
		// init sets models on combos built here and links the description to the search bean, so
		// the components must be created first.
		initComponents();

		init();

		rpt = new RptSinglesExt();
	}

	private void init()
	{

		thisAssetRegCBM = AssetRegister.getCBM();
		cboAssetRegister.setModel(thisAssetRegCBM);

		// Selecting the first department and then calling the handler directly fills the group
		// combo for that department even if the selection fires no action event; passing null is
		// fine because the handler never reads the event.
		cboHireDept.setSelectedIndex(0);
		cboHireDeptActionPerformed(null);

		beanDescription.attachTo(beanPlantDesc);
		
		// The depot list is loaded first, then a Select All label paired with null goes in at
		// index 0 and is selected, so the form opens on that entry.
		cboLocation.loadModel();
		((DCSComboBoxModel)cboLocation.getModel()).insertElementAt("Select All", null, 0);
		cboLocation.setSelectedIndex(0);
	}

	private void initComponents()
	{
		this.lblReg = new JLabel();
		this.lblGroup = new JLabel();
		this.lblSubGroup = new JLabel();
		this.lblCode = new JLabel();
		this.cboHireDept = new ComboHireDept(BLANKSTRING);
		this.cboHireDeptGroup = new ComboHireDeptGroup(BLANKSTRING);
		this.beanPlantDesc = new beanPlantDescSearch();
		this.cboAssetRegister = new JComboBox();
		this.beanDescription = new beanDescription();
		this.cboLocation = new ComboDepot();
		this.lblLocation = new JLabel();
		this.lblStatus1 = new JLabel();
		this.beanServiceDueDate = new beanDatePicker();
		this.lblDateReceived1 = new JLabel();
		this.beanDOENCTDueDate = new beanDatePicker();
		this.lblDepreciation2 = new JLabel();
		this.beanInspectDueDate = new beanDatePicker();
		this.lblDateSold1 = new JLabel();
		this.beanTaxDueDate = new beanDatePicker();

		// Labels go in column 0 and inputs in column 1; the fixed rows are 1 to 3, 6 to 9, 11 and
		// 12, and GridBagLayout gives empty rows between them no height.
		setLayout(new GridBagLayout());

		this.lblReg.setText("Register");

		// This label and the register combo keep the default relative grid positions instead of
		// fixed cells, unlike every other component here.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		add(this.lblReg, gridBagConstraints1);

		this.lblGroup.setText("Group");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(this.lblGroup, gridBagConstraints1);

		this.lblSubGroup.setText("Sub Group");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(this.lblSubGroup, gridBagConstraints1);

		this.lblCode.setText("Code");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 11;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(this.lblCode, gridBagConstraints1);

		// Every department change refilters the sub-group combo through updateDeptGroup.
		this.cboHireDept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				cboHireDeptActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(this.cboHireDept, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(this.cboHireDeptGroup, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 11;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(this.beanPlantDesc, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		add(this.cboAssetRegister, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 12;
		// Spans both columns so the description runs under the label and the input.
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		add(this.beanDescription, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(this.cboLocation, gridBagConstraints1);

		this.lblLocation.setText("Location");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(this.lblLocation, gridBagConstraints1);

		this.lblStatus1.setText("Service Due");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(this.lblStatus1, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(this.beanServiceDueDate, gridBagConstraints1);

		this.lblDateReceived1.setText("DOE/NCT Due");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(this.lblDateReceived1, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(this.beanDOENCTDueDate, gridBagConstraints1);

		this.lblDepreciation2.setText("Inspection Due");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(this.lblDepreciation2, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(this.beanInspectDueDate, gridBagConstraints1);

		this.lblDateSold1.setText("Tax Due");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 9;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		add(this.lblDateSold1, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 9;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		add(this.beanTaxDueDate, gridBagConstraints1);

	}

	private void cboHireDeptActionPerformed(ActionEvent evt)
	{
		updateDeptGroup();
	}

	private void updateDeptGroup()
	{
		// The group combo works out its own entries from the department passed in; this call is
		// the only link between the two combos.
		cboHireDeptGroup.setHireDept(cboHireDept.getHireDept());
	}

	public String getEnquiryName()
	{
		return "Plant Register";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// Lazy creation means repeated calls return the same process, so arguments set by
		// prepareProcess stay on one object.
		if (thisProcess == null)
		{
			thisProcess = new ProcessSinglesExtEnquiry();
		}
		return thisProcess;
	}

	public JComponent getGUI()
	{
		return this;
	}

	public DCSReportJfree8 getReport()
	{
		// Refills the one report built in the constructor with the process's current table model
		// and map.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	// Put values from form into arguments for retrieval
	public void prepareProcess()
	{
		// Department and group go to the process as their nsuk ints, not as objects; an unset
		// combo adds no argument.
		if (cboHireDept.getHireDept() != null)
		{
			thisProcess.setInt("dept", cboHireDept.getHireDept().getNsuk());
		}
		if (cboHireDeptGroup.getHireDeptGroup() != null)
		{
			thisProcess.setInt("deptGroup", cboHireDeptGroup.getHireDeptGroup().getNsuk());
		}

		// The chosen plant description is sent as its cod under the key pdesc.
		if (beanPlantDesc.getPlantDesc() != null)
		{
			thisProcess.setString("pdesc", beanPlantDesc.getPlantDesc().getCod());
		}
		// The shadow object is cast to AssetRegister, so the model must stay the one
		// AssetRegister.getCBM supplied in init.
		if (thisAssetRegCBM.getSelectedShadow() != null)
		{
			thisProcess.setString("register", ((AssetRegister) thisAssetRegCBM.getSelectedShadow()).getCod());
		}
		// Location is passed as the depot's cod through setInt and is skipped when getDepot
		// returns null.
		if (cboLocation.getDepot() != null)
		{
			thisProcess.setInt("location", cboLocation.getDepot().getCod());
		}
		// Each of the four due dates is optional and is passed under its own key only when picked.
		if (beanServiceDueDate.getDate() != null)
		{
			thisProcess.setDate("serviceDue", beanServiceDueDate.getDate());
		}
		if (beanDOENCTDueDate.getDate() != null)
		{
			thisProcess.setDate("doeNctDue", beanDOENCTDueDate.getDate());
		}
		
		if (beanInspectDueDate.getDate() != null)
		{
			thisProcess.setDate("inspectDue", beanInspectDueDate.getDate());
		}
		if (beanTaxDueDate.getDate() != null)
		{
			thisProcess.setDate("taxDue", beanTaxDueDate.getDate());
		}
	}
	
	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
	
	
}
