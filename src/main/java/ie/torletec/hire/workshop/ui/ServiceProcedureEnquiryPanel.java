/*
 * Gives the enquiry framework, through IEnquiry, its name, its criteria form and its
 * ServiceProcedureEnquiry process. The form has a job type combo and a category combo, each with a
 * null choice labelled "All", and a plant description search. prepareProcess makes sure the
 * process exists, then copies each criterion that has a value into it.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DescriptionComparator;
import ie.torletec.hire.workshop.data.WsEquipCategory;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.process.ServiceProcedureEnquiry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The criteria of the service procedure (job template) enquiry: job type, equipment category and
 * plant description, each optional.
 */
public class ServiceProcedureEnquiryPanel extends JPanel implements IEnquiry
{
	/**
	 * Created on first request by getEnquiryProcess and then kept, so every run uses the same
	 * process.
	 */
	private ServiceProcedureEnquiry enquiry;
	private final OmniCombo jobType = new OmniCombo();
	private final OmniCombo category = new OmniCombo();
	private final beanPlantDescSearch beanPlantDesc = new beanPlantDescSearch();

	public ServiceProcedureEnquiryPanel()
	{
		super(new GridBagLayout());
		// The null choice appears as "All". Because prepareProcess skips null selections, "All"
		// adds no job type or category filter.
		jobType.init(WsJobType.class, new String[] { "description" }, new DescriptionComparator(), true);
		jobType.setNullText("All");
		category.init(WsEquipCategory.class, new String[] { "description" }, new DescriptionComparator(), true);
		category.setNullText("All");
		addRow(0, "Job Type", jobType);
		addRow(1, "Category", category);
		addRow(2, "Plant Description", beanPlantDesc);
	}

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
		return "Service Procedures";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		if (enquiry == null)
		{
			enquiry = new ServiceProcedureEnquiry();
		}
		return enquiry;
	}

	/**
	 * The panel itself is the criteria form the enquiry displays.
	 */
	public JComponent getGUI()
	{
		return this;
	}

	public void prepareProcess()
	{
		// Called for its side effect: it ensures enquiry is not null before criteria are set on
		// it.
		getEnquiryProcess();
		// Only criteria with a value are passed. A combo left on "All", or an empty plant
		// description, sets nothing.
		if (jobType.getSelectedItem() != null)
		{
			enquiry.setObject(ServiceProcedureEnquiry.JOB_TYPE, jobType.getSelectedItem());
		}
		if (category.getSelectedItem() != null)
		{
			enquiry.setObject(ServiceProcedureEnquiry.CATEGORY, category.getSelectedItem());
		}
		if (beanPlantDesc.getPlantDesc() != null)
		{
			enquiry.setObject(ServiceProcedureEnquiry.ITEM, beanPlantDesc.getPlantDesc());
		}
	}

	/**
	 * The enquiry has no report layout.
	 */
	public DCSReportJfree8 getReport()
	{
		return null;
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
}
