/*
 * Builds a two-column GridBagLayout form, one labelled field per row, and fills the register,
 * group and location combos, each with a "Select All" entry at index 0. Choosing a group resets
 * the sub group combo to that group. prepareProcess then reads each field and sets a property on
 * the process from getEnquiryProcess only where a value was chosen.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantItemType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The filter form shared by the plant register enquiries: register, equipment type, group and
 * sub group, location, single or multiple items and the purchase date range. The subclass names
 * the enquiry and gives the process; the selections are handed to the process under the
 * property names all the plant register processes read ("register", "pdesc", "dept",
 * "dept_group", "location", "type", "bought from", "bought to").
 */
abstract class AbstractPlantRegisterEnquiryPanel extends JPanel implements IEnquiry
{
	protected DCSComboBoxModel thisAssetRegCBM;
	protected JComboBox cboAssetRegister = new JComboBox();
	protected beanPlantDescSearch beanPlantDesc = new beanPlantDescSearch();
	protected beanDescription beanDescription = new beanDescription();
	protected ComboHireDept cboHireDept = new ComboHireDept("Select All");
	protected ComboHireDeptGroup cboHireDeptGroup = new ComboHireDeptGroup("Select All");
	protected ComboDepot cboLocation = new ComboDepot();
	protected JComboBox cboType = new JComboBox(new String[] {"Select All", PlantItemType.SINGLE.toString(), PlantItemType.MULTIPLE.toString()});
	protected beanDatePicker beanBoughtFrom = new beanDatePicker();
	protected beanDatePicker beanBoughtTo = new beanDatePicker();

	/**
	 * Counts the rows added so far and serves as the next gridy, so rows appear in the order
	 * addRow is called.
	 */
	private int rows = 0;

	protected AbstractPlantRegisterEnquiryPanel()
	{
		setLayout(new GridBagLayout());
		addRow("Register", cboAssetRegister);
		addRow("Code", beanPlantDesc);
		// The empty label puts the description directly under the code search field.
		addRow("", beanDescription);
		addRow("Group", cboHireDept);
		addRow("Sub Group", cboHireDeptGroup);
		addRow("Location", cboLocation);
		addRow("Type", cboType);
		addRow("Bought from", beanBoughtFrom);
		addRow("Bought to", beanBoughtTo);

		thisAssetRegCBM = AssetRegister.getCBM();
		// The "Select All" entry is inserted at index 0 with a null second argument, and index 0
		// is then selected.
		thisAssetRegCBM.insertElementAt("Select All", null, 0);
		cboAssetRegister.setModel(thisAssetRegCBM);
		cboAssetRegister.setSelectedIndex(0);

		beanDescription.attachTo(beanPlantDesc);

		// The listener is added before the selection below, so that selection runs it once and the
		// sub group combo starts out matching the first group.
		cboHireDept.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboHireDeptGroup.setHireDept(cboHireDept.getHireDept());
				// Every change of group puts the sub group back on its first entry.
				cboHireDeptGroup.setSelectedIndex(0);
			}
		});
		cboHireDept.setSelectedIndex(0);

		// The model is loaded first so that the inserted entry sits ahead of the depots.
		cboLocation.loadModel();
		((DCSComboBoxModel) cboLocation.getModel()).insertElementAt("Select All", null, 0);
		cboLocation.setSelectedIndex(0);
	}

	/**
	 * Adds a labelled field below the ones already there.
	 */
	protected void addRow(String label, JComponent field)
	{
		// Each row gets fresh constraints: the label stays left in column 0, and the field in
		// column 1 fills horizontally and takes all extra width.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = rows;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 0, 0);
		add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = rows;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 5, 0, 0);
		add(field, gbc);
		rows++;
	}

	public JComponent getGUI()
	{
		return this;
	}

	/**
	 * Copies each selection into the process; a filter left at "Select All" or blank sets
	 * nothing.
	 */
	public void prepareProcess()
	{
		AbstractEnquiryProcess process = getEnquiryProcess();
		if (thisAssetRegCBM.getSelectedShadow() != null)
		{
			// The selected entry's shadow is cast to AssetRegister, and its code is what the
			// process receives.
			process.setString("register", ((AssetRegister) thisAssetRegCBM.getSelectedShadow()).getCod());
		}
		if (beanPlantDesc.getPlantDesc() != null)
		{
			process.setString("pdesc", beanPlantDesc.getPlantDesc().getCod());
		}
		if (cboHireDept.getHireDept() != null)
		{
			process.setInt("dept", cboHireDept.getHireDept().getNsuk());
		}
		if (cboHireDeptGroup.getHireDeptGroup() != null)
		{
			process.setInt("dept_group", cboHireDeptGroup.getHireDeptGroup().getNsuk());
		}
		if (cboLocation.getDepot() != null)
		{
			process.setInt("location", cboLocation.getDepot().getCod());
		}
		// The indices follow the array order used to build cboType: 0 is "Select All", 1 is single
		// and 2 is multiple. For example, choosing index 2 sets "type" to MULTIPLE's single
		// letter, so reordering that array means changing these indices too.
		if (cboType.getSelectedIndex() == 1)
		{
			process.setString("type", PlantItemType.SINGLE.getSingleLetterRepresentation());
		}
		else if (cboType.getSelectedIndex() == 2)
		{
			process.setString("type", PlantItemType.MULTIPLE.getSingleLetterRepresentation());
		}
		// Each date bound is set on its own, so one can be given without the other.
		if (beanBoughtFrom.getDate() != null)
		{
			process.setDate("bought from", beanBoughtFrom.getDate());
		}
		if (beanBoughtTo.getDate() != null)
		{
			process.setDate("bought to", beanBoughtTo.getDate());
		}
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
}
