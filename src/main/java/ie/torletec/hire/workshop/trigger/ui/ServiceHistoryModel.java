package ie.torletec.hire.workshop.trigger.ui;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.torletec.dao.WorkshopTriggerDAO;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.meters.MetersManager;
import ie.torletec.hire.workshop.trigger.factory.TriggerBeanTableModelFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * The service history of a plant item (its completed workshop jobs) and the workshop triggers of an
 * item, equipment type or product type, for the trigger panels and the service history dialog.
 */
public class ServiceHistoryModel
{
	/**
	 * Shows the triggers in the panel, with its New, Edit and Delete buttons.
	 */
	public void initializeTriggersPanel(PanelDetailsTable panel, BeanTableModel triggerModel)
	{
		panel.setModel(triggerModel);
		panel.setNewVisible(true);
		panel.setEditVisible(true);
		panel.setDeleteVisible(true);
	}

	/**
	 * The triggers of the item or product type of the meters manager.
	 */
	public BeanTableModel buildTriggerBeanTableModel(MetersManager metersManager)
	{
		return new TriggerBeanTableModelFactory(metersManager).buildTriggerBeanTableModel();
	}

	/**
	 * A new, unsaved trigger on the item or product type of the meters manager.
	 */
	public WorkshopTriggerDAO newTrigger(MetersManager metersManager)
	{
		WorkshopTriggerDAO dao = new WorkshopTriggerDAO();
		if (metersManager.getProductType() != null)
		{
			dao.setProductTypeId(metersManager.getProductType().getNsuk());
		}
		else
		{
			dao.setSingleItemId(metersManager.getSingleItem().getId());
		}
		dao.setTimesTriggered(0);
		return dao;
	}

	public void deleteTrigger(WorkshopTriggerDAO dao)
	{
		dao.setDeleted();
		try
		{
			dao.save();
		}
		catch (JDataUserException e)
		{
			throw new ApplicationException(e.getLocalizedMessage());
		}
	}

	/**
	 * The completed workshop jobs of the item, newest first: job number, job type, scheduled and
	 * completed dates, and the job's note.
	 */
	public DefaultTableModel buildServiceHistoryTableModel(SingleItem item)
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Job No", "Job Type", "Scheduled", "Completed", "Note" }, 0)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		if (item == null)
		{
			return model;
		}
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		List<WsJob> jobs = WsJob.listCompletedJobsForSingleItem(item);
		for (WsJob job : jobs)
		{
			model.addRow(new Object[] { Integer.valueOf(job.getJobNumber()), job.getTypeName(), format(format, job.getScheduledDate()),
					format(format, job.getCompletedDate()), job.getNoteText() });
		}
		return model;
	}

	private static String format(SimpleDateFormat format, Date date)
	{
		return date == null ? "" : format.format(date);
	}
}
