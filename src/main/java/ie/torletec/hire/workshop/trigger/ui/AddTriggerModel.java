package ie.torletec.hire.workshop.trigger.ui;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.dao.WorkshopTriggerDAO;
import ie.torletec.hire.WsNamedMeter;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.trigger.bean.DateIntervalBean;
import ie.torletec.hire.workshop.trigger.factory.DateIntervalBeanListFactory;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The choices offered when a workshop trigger is added or edited (job types, named meters, date
 * intervals) and the writing of a date or meter trigger.
 */
public class AddTriggerModel
{
	private final DateIntervalBeanListFactory dateIntervalFactory = new DateIntervalBeanListFactory();

	/**
	 * Job types by description, the trigger's own selected.
	 */
	public DCSComboBoxModel buildJobTypeModel(WorkshopTriggerDAO dao)
	{
		DCSComboBoxModel model = WsJobType.getET().getComboModel("description", true);
		if (!dao.isnullWsJobTypeId() && dao.getWsJobTypeId() != 0)
		{
			model.setSelectedViaShadow(WsJobType.findbyPK(Integer.valueOf(dao.getWsJobTypeId())));
		}
		return model;
	}

	/**
	 * Named meters by name, the trigger's own selected.
	 */
	public DCSComboBoxModel buildNamedMeterModel(WorkshopTriggerDAO dao)
	{
		DCSComboBoxModel model = WsNamedMeter.getET().getComboModel("meter_name", true);
		if (!dao.isnullNamedMeterId() && dao.getNamedMeterId() != 0)
		{
			model.setSelectedViaShadow(WsNamedMeter.findbyPK(Integer.valueOf(dao.getNamedMeterId())));
		}
		return model;
	}

	/**
	 * The date intervals a trigger can recur at, the trigger's own selected.
	 */
	public DCSComboBoxModel buildDateIntervalModel(WorkshopTriggerDAO dao)
	{
		DCSComboBoxModel model = DateIntervalBean.getDateIntervalComboBoxModel();
		DateIntervalBean selected = dateIntervalFactory.getDateIntervalBean(dao.getReoccurDateEvery(), dao.getReoccurDateUnitType());
		if (selected != null)
		{
			model.setSelectedViaShadow(selected);
		}
		return model;
	}

	/**
	 * Writes a date trigger: due on the date, recurring every interval when one is given.
	 */
	public void saveDateTrigger(WorkshopTriggerDAO dao, WsJobType jobType, Date date, boolean reoccur, DateIntervalBean interval)
	{
		check(jobType != null, "Please select a job type");
		check(date != null, "Please enter the date the trigger is due");
		check(!reoccur || interval != null, "Please select how often the trigger recurs");
		dao.setNamedMeterId(0);
		dao.setWsJobTypeId(jobType.getNsuk());
		dao.setTriggerDateValue(date);
		dao.setReoccur(reoccur);
		dao.setReoccurDateEvery(reoccur ? interval.getUnit() : 0);
		dao.setReoccurDateUnitType(reoccur ? interval.getUnitType() : 0);
		save(dao);
	}

	/**
	 * Writes a meter trigger: due when the named meter reaches the value, recurring every so many
	 * meter units when given.
	 */
	public void saveMeterTrigger(WorkshopTriggerDAO dao, WsJobType jobType, WsNamedMeter namedMeter, BigDecimal value,
			boolean reoccur, BigDecimal every)
	{
		check(jobType != null, "Please select a job type");
		check(namedMeter != null, "Please select a meter");
		check(value != null, "Please enter the meter value the trigger is due at");
		check(!reoccur || (every != null && every.signum() > 0), "Please enter how often the trigger recurs");
		dao.setNamedMeterId(namedMeter.getNsuk());
		dao.setWsJobTypeId(jobType.getNsuk());
		dao.setTriggerMeterValue(value);
		dao.setReoccur(reoccur);
		dao.setReoccurMeterEvery(reoccur ? every : BigDecimal.ZERO);
		save(dao);
	}

	private void save(WorkshopTriggerDAO dao)
	{
		if (dao.isnullTimesTriggered())
		{
			dao.setTimesTriggered(0);
		}
		try
		{
			dao.save();
		}
		catch (JDataUserException e)
		{
			throw new ApplicationException(e.getLocalizedMessage());
		}
	}

	private void check(boolean ok, String message)
	{
		if (!ok)
		{
			throw new ApplicationException(message);
		}
	}
}
