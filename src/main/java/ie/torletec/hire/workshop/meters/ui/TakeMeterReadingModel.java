/*
 * Stores one meter reading. The meter record is saved first if it is not yet persistent, so that
 * it has a key, and then a new reading row referencing that key is written. The row also carries
 * the operating date, the current time, the operator's code, the job id given earlier through
 * setJobId, and the task when one is passed. After each save, observers are notified with the
 * model itself. A JDataUserException is rethrown as a RuntimeException. A combo of named meters
 * can also be built for callers.
 */
package ie.torletec.hire.workshop.meters.ui;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DescriptionComparator;
import ie.torletec.dao.WsMeterDAO;
import ie.torletec.dao.WsMeterReadingsDAO;
import ie.torletec.hire.WsNamedMeter;
import ie.torletec.hire.workshop.data.WsTask;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Observable;

public class TakeMeterReadingModel extends Observable
{
	/**
	 * A single combo shared by every getNamedMeterCombo call, which re-initialises it each time.
	 */
	OmniCombo meterCombo = new OmniCombo();
	protected WsMeterDAO wsMeterDAO;
	protected BigDecimal readingValue;
	/**
	 * Stays 0 until setJobId is called and is written onto every reading.
	 */
	private int jobId;
	private WsTask wsTask;

	OmniCombo getNamedMeterCombo(WsMeterDAO wsMeterDAO)
	{
		meterCombo.init(WsNamedMeter.class,new String[]{"meter_name"}, new DescriptionComparator(), false);
		setSelectedMeterInCombo(wsMeterDAO);
		return meterCombo;
	}
	
	private void setSelectedMeterInCombo(WsMeterDAO wsMeterDAO) {
		if(!wsMeterDAO.isPersistent())
		{
			return;//new meter, do nothing
		}
		WsNamedMeter namedMeter = WsNamedMeter.findbyPK(wsMeterDAO.getNamedMeter());
		meterCombo.setSelectedItem(namedMeter);
	}


	public WsMeterDAO saveMeterReading(WsMeterDAO wsMeterDAO, BigDecimal value)
	{
		this.wsMeterDAO = wsMeterDAO;
		this.readingValue = value;
		// Cleared so that a task left over from an earlier three-argument call is not written onto
		// this reading.
		wsTask = null;
		handleSave();
		setChanged();
		notifyObservers(this);
		return wsMeterDAO;
	}
	
	public WsMeterDAO saveMeterReading(WsMeterDAO wsMeterDAO, BigDecimal value, WsTask wsTask) 
	{
		this.wsMeterDAO = wsMeterDAO;
		this.readingValue = value;
		this.wsTask = wsTask;
		handleSave();
		setChanged();
		notifyObservers(this);
		return wsMeterDAO;
	}
	
	private void handleSave()
	{
		try 
		{
			createAndSaveWsMeterDAOifNessecary();
			saveReadingForThisMeter();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to Save meter Reading", ex);
		}

	}

	private void createAndSaveWsMeterDAOifNessecary() throws JDataUserException
	{
		// The reading row refers to the meter's key, so an unsaved meter has to be saved before
		// saveReadingForThisMeter runs.
		if(!wsMeterDAO.isPersistent())
		{
			wsMeterDAO.save();
		}
		
	}

	private void saveReadingForThisMeter() throws JDataUserException 
	{
		WsMeterReadingsDAO wsMeterReadingsDAO = new WsMeterReadingsDAO();
		wsMeterReadingsDAO.setPlantMeter(wsMeterDAO.getNsuk());
		wsMeterReadingsDAO.setReadingValue(readingValue);
		wsMeterReadingsDAO.setReadingDate(SystemInfo.getOperatingDate());
		wsMeterReadingsDAO.setReadingTime(new Date());
		wsMeterReadingsDAO.setReadBy(SystemInfo.getOperator().getCod());
		// Fixed values written on every reading this model creates.
		wsMeterReadingsDAO.setPdesc("none");
		wsMeterReadingsDAO.setCod("none");
		wsMeterReadingsDAO.setAssetReg("H");
		wsMeterReadingsDAO.setJob(getJobId());
		// With no task, the reading's task id is left unset.
		if(wsTask != null)
		{
			wsMeterReadingsDAO.setWsTaskId(wsTask.getNsuk());
		}
		wsMeterReadingsDAO.save();
		
	}

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobNumber) {
		this.jobId = jobNumber;
	}
	
	
}
