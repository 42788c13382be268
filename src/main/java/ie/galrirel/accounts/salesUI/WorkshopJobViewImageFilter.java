/*
 * Supplies the scanned dockets linked to one workshop job, fetched from ImagingProxy by the job's
 * Nsuk and cached for later calls. The fetch runs under _monitor and sets _queryDone even when it
 * fails, so a failure is logged and not retried. runQuery lets a caller start the fetch early, and
 * getTM turns the cached list into table rows.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ui.JPointImageFilter;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.ws.JPointWSException;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WorkshopJobViewImageFilter extends JPointImageFilter
{
	private static final Log	log	= LogFactory.getLog(WorkshopJobViewImageFilter.class);
	
	private WsJob			_wsJob			= null;
	private Object			_monitor		= new Object();
	private List<ImagingBarcode>	_barcodes		= null;
	private boolean			_queryDone;
	
	public WorkshopJobViewImageFilter(WsJob wsJob)
	{
		_wsJob		  	= wsJob;
		_queryDone	  	= false;
	}
	
	@Override
	protected List<ImagingBarcode> getFilteredImages() throws JPointWSException
	{
		synchronized (_monitor)
		{
			if (_barcodes == null && !_queryDone)
			{
				log.debug("Start : Fetch docs for Job ID=" + _wsJob.getNsuk());
				long startTime = System.currentTimeMillis();
				try
				{
					_barcodes = ImagingProxy.getInstance().getScannedDocketsByWsJob(_wsJob.getNsuk());
				}
				catch (Exception e)
				{
					log.error(e.getLocalizedMessage(), e);
				}
				log.debug("Finished : Fetch docs for Job ID=" + _wsJob.getNsuk() + " (rows=" + (_barcodes == null ? 0 : _barcodes.size())+")"
						+ " time=" + (System.currentTimeMillis() - startTime) + "ms");
				_queryDone = true;
			}
		}
		// _barcodes is null when the fetch failed or returned null. It is replaced by an empty
		// list that is kept, so this method never returns null.
		if (_barcodes == null)
		{
			_barcodes = new ArrayList<ImagingBarcode>();
		}
		return _barcodes;
	}
	
	/**
	 * Fetches the job's scanned dockets now, so that the list is ready before it is shown.
	 */
	public void runQuery()
	{
		try
		{
			getFilteredImages();
		}
		catch (JPointWSException e)
		{
			log.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Same as getFilteredImages().
	 */
	public List<ImagingBarcode> getBarcodeList() throws JPointWSException
	{
		return getFilteredImages();
	}
	
	@Override
	public String getName()
	{
		return "Associated Scanned Dockets";
	}

	@Override
	protected boolean deferQuery()
	{
		return true;
	}

	@Override
	public DCSTableModel getTM()
	{
		DCSTableModel tm = super.getTM();
		try
		{
			// Starting from the base class's model, each docket adds one row of six values: type,
			// reference, three description fields and date. The ImagingBarcode itself is passed as
			// the row's second array.
			for (ImagingBarcode bc : getFilteredImages())
			{
				tm.addDataRow(new Object[] {bc.getDocketType(), 
											bc.getReference(), 
											bc.getDescription(), 
											bc.getDescription1(), 
											bc.getDescription2(), 
											bc.getDate()}, 
						
						new Object[] {bc});
			}
		}
		catch (JPointWSException e)
		{
			log.error(e.getLocalizedMessage(), e);
		}
		return tm;
	}
	
	

}
