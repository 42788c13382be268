/*
 * Builds the criteria panel for the plant status history enquiry and hands the user's choices to a
 * ProcessPlantStatusHistoryEnquiry. The frame passes a Criteria to its enquiry base.
 * prepareProcess loads the chosen filters into the process, and getReport then binds the process's
 * table model to the report. With customerSelection the panel gains a Customer row. The report
 * switches to its customer layout when the process reports a customer selected.
 */
package ie.torletec.hire.equipment.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantStatus;
import ie.torletec.hire.ProcessPlantStatusHistoryEnquiry;
import ie.torletec.hire.RptPlantStatusReport;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The plant status history report: the plant items, by plant description, register, status and
 * location, with the hire movements that set their status.
 */
public class PlantStatusHistoryReportIFrame extends IfrmEnquiry
{
	public PlantStatusHistoryReportIFrame()
	{
		this(false);
	}

	/**
	 * The title is read back from the criteria, so a frame built with customerSelection gets the
	 * customer variant's title.
	 */
	protected PlantStatusHistoryReportIFrame(boolean customerSelection)
	{
		super(new Criteria(customerSelection));
		setTitle(thisEnquiry.getEnquiryName());
	}

	/**
	 * The criteria; with customerSelection the items on hire to one customer can be chosen.
	 */
	private static class Criteria extends JPanel implements IEnquiry
	{
		private final boolean customerSelection;
		private ProcessPlantStatusHistoryEnquiry process;
		private final RptPlantStatusReport rpt = new RptPlantStatusReport();
		private final beanPlantDescSearch beanPlantDesc = new beanPlantDescSearch();
		private final DCSComboBoxModel assetRegCBM = AssetRegister.getCBM();
		private final DCSComboBoxModel statusCBM = PlantStatus.statusCBM();
		private final ComboDepot cboLocation = new ComboDepot();
		private final beanCustomerSearch beanCustomer = new beanCustomerSearch();

		Criteria(boolean customerSelection)
		{
			super(new GridBagLayout());
			this.customerSelection = customerSelection;
			// Each list gets a "Select All" entry at the top with null as its second value, and
			// that entry starts selected. prepareProcess skips any filter whose selected shadow is
			// null.
			assetRegCBM.insertElementAt("Select All", null, 0);
			statusCBM.insertElementAt("Select All", null, 0);
			JComboBox cboRegister = new JComboBox(assetRegCBM);
			cboRegister.setSelectedIndex(0);
			JComboBox cboStatus = new JComboBox(statusCBM);
			cboStatus.setSelectedIndex(0);
			cboLocation.loadModel();
			((DCSComboBoxModel) cboLocation.getModel()).insertElementAt("Select All", null, 0);
			cboLocation.setSelectedIndex(0);
			int row = 0;
			// The Customer row comes first only in the customer variant; row++ then moves every
			// other row down by one.
			if (customerSelection)
			{
				addRow(row++, "Customer", beanCustomer);
			}
			addRow(row++, "Plant Description", beanPlantDesc);
			addRow(row++, "Register", cboRegister);
			addRow(row++, "Status", cboStatus);
			addRow(row++, "Location", cboLocation);
		}

		/**
		 * Puts the label right-aligned in column 0 and the field in column 1. There, weightx 1.0
		 * and horizontal fill let the field take any extra width.
		 */
		private void addRow(int row, String label, JComponent field)
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = row;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(2, 5, 2, 5);
			add(new JLabel(label), c);
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = row;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.insets = new Insets(2, 0, 2, 5);
			add(field, c);
		}

		public String getEnquiryName()
		{
			return customerSelection ? "Customer Plant Status History" : "Plant Status History";
		}

		public AbstractEnquiryProcess getEnquiryProcess()
		{
			// The process is created on first use and then reused for every later run of this
			// panel.
			if (process == null)
			{
				process = new ProcessPlantStatusHistoryEnquiry();
			}
			return process;
		}

		public JComponent getGUI()
		{
			return this;
		}

		/**
		 * Each chosen filter is passed as the parameter the status enquiry reads; "Select All" sets
		 * none.
		 */
		public void prepareProcess()
		{
			getEnquiryProcess();
			// The plant description code is sent wrapped in brackets and quotes, together with its
			// equipment type. For example, a code ABC is sent as ("ABC").
			if (beanPlantDesc.getPlantDesc() != null)
			{
				process.setString("pdesc", "(\"" + beanPlantDesc.getPlantDesc().getCod() + "\")");
				process.setString("equip_type", beanPlantDesc.getPlantDesc().getTyp());
			}
			if (assetRegCBM.getSelectedShadow() != null)
			{
				process.setString("register", ((AssetRegister) assetRegCBM.getSelectedShadow()).getCod());
			}
			if (statusCBM.getSelectedShadow() != null)
			{
				process.setShort("status", ((Short) statusCBM.getSelectedShadow()).shortValue());
			}
			if (cboLocation.getDepot() != null)
			{
				process.setInt("location", cboLocation.getDepot().getCod());
			}
			// The customer filter is read only in the customer variant, so a plain panel never
			// sends cust_cod or cust_depot, even though the bean exists.
			if (customerSelection && beanCustomer.getCustomer() != null)
			{
				process.setString("cust_cod", beanCustomer.getCustomer().getCod());
				process.setShort("cust_depot", beanCustomer.getCustomer().getDepot());
			}
		}

		public DCSReportJfree8 getReport()
		{
			// Uses process directly, so prepareProcess (or getEnquiryProcess) must have run first.
			// The customer layout and customer are used when the process reports a customer
			// chosen; otherwise the default XML layout is set.
			if (process.isCustomerSelected())
			{
				rpt.useCustomerXML(true);
				rpt.setCustomer(process.getCustomer());
			}
			else
			{
				rpt.setXMLFile();
			}
			rpt.setTableModel(process.getTM());
			return rpt;
		}

		public void handleMultiDocuments(int typ, int[] rows)
		{
		}
	}
}
