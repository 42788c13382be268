package ie.torletec.hire.workshop.meters.bean;

import ie.galrirel.common.BeanTableModel;

/**
 * One tab of the meter readings: its header (the meter name, or "All"), the meter it shows (0 for
 * all meters) and the table model of its readings.
 */
public class MeterTabbedPaneBean
{
	private String tabbedPaneHeader;
	private int meterId;
	private BeanTableModel beanTableModel;

	public String getTabbedPaneHeader()
	{
		return tabbedPaneHeader;
	}

	public void setTabbedPaneHeader(String tabbedPaneHeader)
	{
		this.tabbedPaneHeader = tabbedPaneHeader;
	}

	public int getMeterId()
	{
		return meterId;
	}

	public void setMeterId(int meterId)
	{
		this.meterId = meterId;
	}

	public BeanTableModel getBeanTableModel()
	{
		return beanTableModel;
	}

	public void setBeanTableModel(BeanTableModel beanTableModel)
	{
		this.beanTableModel = beanTableModel;
	}
}
