/*
 * Builds the filter form of the plant history enquiry and turns the user's choices into settings
 * on a ProcessPlantHistoryEnquiry, whose table model feeds RptPlantHistoryReport. The constructor
 * lays out ten rows, each a label and a field. It fills the register and history type lists with a
 * leading "Select All" entry that carries no value, and ties the sub group list to the chosen
 * group. getEnquiryProcess creates the process on its first call. prepareProcess and getReport
 * both use that one instance, so they need getEnquiryProcess to have run first.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.hire.plantHistoryType;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.ProcessPlantHistoryEnquiry;
import ie.torletec.hire.RptPlantHistoryReport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The plant history enquiry: the history rows (purchases, sales, depreciation, ...) of the plant
 * items, filtered by register, history type, equipment type, group, dates, supplier and customer.
 */
public class PnlPlantHistoryEnquiry extends JPanel implements IEnquiry
{
	private ProcessPlantHistoryEnquiry thisProcess;
	private final RptPlantHistoryReport rpt = new RptPlantHistoryReport();

	private DCSComboBoxModel thisAssetRegCBM;
	private final DCSComboBoxModel thisTypeCBM = new DCSComboBoxModel();
	private final JComboBox cboAssetRegister = new JComboBox();
	private final JComboBox cboType = new JComboBox();
	private final beanPlantDescSearch beanPlantDesc = new beanPlantDescSearch();
	private final beanDescription beanDescription = new beanDescription();
	private final ComboHireDept cboHireDept = new ComboHireDept("Select All");
	private final ComboHireDeptGroup cboHireDeptGroup = new ComboHireDeptGroup("Select All");
	private final beanDatePicker beanDateFrom = new beanDatePicker();
	private final beanDatePicker beanDateTo = new beanDatePicker();
	private final beanSupplierSearch beanSupplier = new beanSupplierSearch();
	private final beanCustomerSearch beanCustomer = new beanCustomerSearch();
	/**
	 * Next free grid row. addRow places each row here and then advances it, so the form shows rows
	 * in the order of the addRow calls.
	 */
	private int rows = 0;

	public PnlPlantHistoryEnquiry()
	{
		setLayout(new GridBagLayout());
		addRow("Register", cboAssetRegister);
		addRow("History type", cboType);
		addRow("Code", beanPlantDesc);
		addRow("", beanDescription);
		addRow("Group", cboHireDept);
		addRow("Sub Group", cboHireDeptGroup);
		addRow("Date from", beanDateFrom);
		addRow("Date to", beanDateTo);
		addRow("Supplier", beanSupplier);
		addRow("Customer", beanCustomer);

		thisAssetRegCBM = AssetRegister.getCBM();
		// The entry at index 0, with a null value, stands for every register: when it is selected,
		// prepareProcess skips the register filter.
		thisAssetRegCBM.insertElementAt("Select All", null, 0);
		cboAssetRegister.setModel(thisAssetRegCBM);
		cboAssetRegister.setSelectedIndex(0);

		// Added first with a null value, so it sits at index 0 and means no history type filter.
		// Each plantHistoryType follows, shown by its toString and carried as the value.
		thisTypeCBM.addElement("Select All", null);
		for (Iterator it = plantHistoryType.listAll().iterator(); it.hasNext();)
		{
			plantHistoryType type = (plantHistoryType) it.next();
			thisTypeCBM.addElement(type.toString(), type);
		}
		cboType.setModel(thisTypeCBM);
		cboType.setSelectedIndex(0);

		beanDescription.attachTo(beanPlantDesc);
		// Each group change reloads the sub group list for that group and resets it to its first
		// entry, so a sub group from the previously chosen group does not stay selected.
		cboHireDept.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboHireDeptGroup.setHireDept(cboHireDept.getHireDept());
				cboHireDeptGroup.setSelectedIndex(0);
			}
		});
		// This selection is made after the listener is registered, so the listener can load the
		// sub groups of the starting group.
		cboHireDept.setSelectedIndex(0);
	}

	/**
	 * Puts the label left-aligned in column 0 and stretches the field across column 1 with weightx
	 * 1.0, both on the current rows value with a 5-pixel top gap.
	 */
	private void addRow(String label, JComponent field)
	{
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

	public String getEnquiryName()
	{
		return "Plant History";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		if (thisProcess == null)
		{
			thisProcess = new ProcessPlantHistoryEnquiry();
		}
		return thisProcess;
	}

	public JComponent getGUI()
	{
		return this;
	}

	public DCSReportJfree8 getReport()
	{
		rpt.setTableModel(thisProcess.getTM());
		return rpt;
	}

	/**
	 * Copies each selection into the process; a filter left at "Select All" or blank sets
	 * nothing.
	 */
	public void prepareProcess()
	{
		if (thisAssetRegCBM.getSelectedShadow() != null)
		{
			// The register is passed by its code, read from the AssetRegister held as the selected
			// value.
			thisProcess.setString(ProcessPlantHistoryEnquiry.PROPERTY_REGISTER, ((AssetRegister) thisAssetRegCBM.getSelectedShadow()).getCod());
		}
		if (thisTypeCBM.getSelectedShadow() != null)
		{
			// The history type goes in as its history number, narrowed to a short.
			thisProcess.setShort(ProcessPlantHistoryEnquiry.PROPERTY_TYPE, (short) ((plantHistoryType) thisTypeCBM.getSelectedShadow()).historyNumber());
		}
		if (beanPlantDesc.getPlantDesc() != null)
		{
			thisProcess.setString(ProcessPlantHistoryEnquiry.PROPERTY_PDESC, beanPlantDesc.getPlantDesc().getCod());
		}
		if (cboHireDept.getHireDept() != null)
		{
			// Group and sub group are separate filters, each passed by its nsuk number.
			thisProcess.setInt(ProcessPlantHistoryEnquiry.PROPERTY_DEPT, cboHireDept.getHireDept().getNsuk());
		}
		if (cboHireDeptGroup.getHireDeptGroup() != null)
		{
			thisProcess.setInt(ProcessPlantHistoryEnquiry.PROPERTY_DEPT_GROUP, cboHireDeptGroup.getHireDeptGroup().getNsuk());
		}
		if (beanDateFrom.getDate() != null)
		{
			// Each date bound is set on its own, so a from date alone or a to date alone gives an
			// open-ended range.
			thisProcess.setDate(ProcessPlantHistoryEnquiry.PROPERTY_DATE_FROM, beanDateFrom.getDate());
		}
		if (beanDateTo.getDate() != null)
		{
			thisProcess.setDate(ProcessPlantHistoryEnquiry.PROPERTY_DATE_TO, beanDateTo.getDate());
		}
		if (beanSupplier.getSupplier() != null)
		{
			thisProcess.setString(ProcessPlantHistoryEnquiry.PROPERTY_SUPPLIER, beanSupplier.getSupplier().getCod());
		}
		if (beanCustomer.getCustomer() != null)
		{
			// A customer is identified by both code and depot, so the two are always set together.
			thisProcess.setString(ProcessPlantHistoryEnquiry.PROPERTY_CUST_COD, beanCustomer.getCustomer().getCod());
			thisProcess.setShort(ProcessPlantHistoryEnquiry.PROPERTY_CUST_DEPOT, beanCustomer.getCustomer().getDepot());
		}
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
}
