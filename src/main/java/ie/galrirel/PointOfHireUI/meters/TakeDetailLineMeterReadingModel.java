package ie.galrirel.PointOfHireUI.meters;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.WsMeterDAO;
import ie.torletec.dao.WsMeterReadingsDAO;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.workshop.meters.ui.TakeMeterReadingModel;

import java.math.BigDecimal;

/**
 * Meter reading model of a rental line on a hire document. A reading taken here is kept on the
 * rental line (its meter and value), to be stored with the line's movement; only a line already on
 * a docket (hmdetail) with a stored reading has that reading updated at once. The meter itself is
 * saved when new, so the line can refer to it.
 */
public class TakeDetailLineMeterReadingModel extends TakeMeterReadingModel
{
	private RentalLine rentalLine;
	private Hmdetail hmdetail;

	public void setRentalLine(RentalLine rentalLine)
	{
		this.rentalLine = rentalLine;
	}

	public void setHmdetail(Hmdetail hmdetail)
	{
		this.hmdetail = hmdetail;
	}

	@Override
	public WsMeterDAO saveMeterReading(WsMeterDAO wsMeterDAO, BigDecimal value)
	{
		this.wsMeterDAO = wsMeterDAO;
		this.readingValue = value;
		try
		{
			if (!wsMeterDAO.isPersistent())
			{
				wsMeterDAO.save();
			}
			updateDocketReading();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to Save meter Reading", ex);
		}
		rentalLine.setWsMeterDAO(wsMeterDAO);
		rentalLine.setWsMeterReadingValue(value);
		setChanged();
		notifyObservers(this);
		return wsMeterDAO;
	}

	private void updateDocketReading() throws JDataUserException
	{
		if (hmdetail == null)
		{
			return;
		}
		WsMeterReadingsDAO reading = hmdetail.getMeterReading();
		if (reading != null && reading.isPersistent())
		{
			reading.setPlantMeter(wsMeterDAO.getNsuk());
			reading.setReadingValue(readingValue);
			reading.save();
		}
	}
}
