/*
 * Holds one meter reading row for the meter tables: the meter's name, type and units, plus the
 * reading's date, time, value and reader, and the job and task it was taken under.
 * MetersBeanTableModelFactory fills it through setters and lists it through getters.
 */
package ie.torletec.hire.workshop.meters.bean;

import ie.torletec.dao.WsMeterDAO;
import ie.torletec.hire.workshop.data.WsJob;

import java.math.BigDecimal;
import java.util.Date;

public class MeterTableBean implements Comparable<MeterTableBean> {
  
  private String meterName;

  private String meterType;

  private String meterUnits;

  private Date lastReadDate;

  private BigDecimal lastReadValue;

  private String lastReadBy;

  private Date lastReadTime;
  
  /**
   * Null on the "All" tab's placeholder bean, which leads the factory to give that tab meter id 0.
   */
  private WsMeterDAO wsMeterDAO;
  
  /**
   * Stays 0 when the reading's job cannot be found.
   */
  private int jobNumber;
  
  private String jobType;
  
  private String taskDescription;
   
  public MeterTableBean(){
  }

  public MeterTableBean(WsMeterDAO  dao){
	  setWsMeterDAO( dao );
  }
  
  /**
   * The job argument is not kept; only the DAO is stored.
   */
  public MeterTableBean(WsJob aJob, WsMeterDAO aWsMeterDAO)
  {
	  setWsMeterDAO( aWsMeterDAO );
  }
public String getMeterName()
{
	return meterName;
}
public void setMeterName(String meterName)
{
	this.meterName = meterName;
}
public String getMeterType()
{
	return meterType;
}
public void setMeterType(String meterType)
{
	this.meterType = meterType;
}
public String getMeterUnits()
{
	return meterUnits;
}
public void setMeterUnits(String meterUnits)
{
	this.meterUnits = meterUnits;
}
public Date getLastReadDate()
{
	return lastReadDate;
}
public void setLastReadDate(Date lastReadDate)
{
	this.lastReadDate = lastReadDate;
}
public BigDecimal getLastReadValue()
{
	return lastReadValue;
}
public void setLastReadValue(BigDecimal lastReadValue)
{
	this.lastReadValue = lastReadValue;
}
public String getLastReadBy()
{
	return lastReadBy;
}
public void setLastReadBy(String lastReadBy)
{
	this.lastReadBy = lastReadBy;
}
/**
 * @return the lastReadTime
 */
public Date getLastReadTime()
{
	return lastReadTime;
}
/**
 * @param lastReadTime the lastReadTime to set
 */
public void setLastReadTime(Date lastReadTime)
{
	this.lastReadTime = lastReadTime;
}
public WsMeterDAO getWsMeterDAO()
{
	return wsMeterDAO;
}
public void setWsMeterDAO(WsMeterDAO wsMeterDAO)
{
	this.wsMeterDAO = wsMeterDAO;
}
public int getJobNumber()
{
	return jobNumber;
}
public void setJobNumber(int jobNumber)
{
	this.jobNumber = jobNumber;
}
public String getJobType()
{
	return jobType;
}
public void setJobType(String jobType)
{
	this.jobType = jobType;
}
/**
 * Orders by job number only: 5 against 3 gives 0, while 3 against 5, or 4 against 4, gives 1; no
 * negative value is ever returned.
 */
@Override
public int compareTo(MeterTableBean o)
{
	if (jobNumber > o.jobNumber) 	
		return 0;
	return 1;
}
public String getTaskDescription()
{
	return taskDescription;
}
public void setTaskDescription(String taskDescription)
{
	this.taskDescription = taskDescription;
}
  
}
