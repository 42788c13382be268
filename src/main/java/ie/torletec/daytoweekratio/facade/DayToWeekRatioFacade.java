package ie.torletec.daytoweekratio.facade;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.DayToWeekRatioHdrDAO;
import ie.torletec.dao.HratesDtwr;

/**
 * Links a hire rate (hrates) to the day to week ratio it is charged by.
 */
public class DayToWeekRatioFacade
{
	/**
	 * Creates or updates the mapping of the hire rate; a null ratio unlinks it.
	 */
	public void saveHratesDtwrMapDAO(int hratesId, DayToWeekRatioHdrDAO dao) throws JDataUserException
	{
		HratesDtwr map = HratesDtwr.findbyHratesId(hratesId);
		if (map == null)
		{
			map = new HratesDtwr();
			map.setHratesId(hratesId);
		}
		if (dao == null)
		{
			map.setDayToWeekRatioHdrId((Integer) null);
		}
		else
		{
			map.setDayToWeekRatioHdrId(dao.getId());
		}
		map.save();
	}
}
