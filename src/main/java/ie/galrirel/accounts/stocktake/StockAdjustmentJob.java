/*
 * Collects per-PLU quantity changes as StkAdjWebDetail lines, then process hands them, with the
 * date, reference, depot and operator, to a StockAdjustment and runs it. Property changes from
 * that adjustment are re-fired to the listeners registered on this job. Listeners should be added
 * before process is called, and lines should be added before process as well.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.StkAdjWebDetail;
import ie.galrirel.accounts.stock.StockAdjustment;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class StockAdjustmentJob implements PropertyChangeListener
{
	private PropertyChangeSupport support = new PropertyChangeSupport( this );
	private Collection<StkAdjWebDetail> data = new ArrayList<StkAdjWebDetail>();
	private Date date;
	private String reference;
	private int depot;
	private int operator;
	
	public StockAdjustmentJob( Date date, String reference, int depot )
	{
		this.date = date;
		this.reference = reference;
		this.depot = depot;
		// The operator is taken from SystemInfo when the job is built, not when process runs.
		this.operator = SystemInfo.getOperator().getCod();
	}
	
	public void add( String plu, BigDecimal qty )
	{
		// A zero change adds no line whatever its scale, since compareTo treats 0.00 as equal to
		// zero; a null qty throws.
		if ( qty.compareTo(BigDecimal.ZERO) != 0 )
		{
			StkAdjWebDetail detail = new StkAdjWebDetail();
			detail.setChangeByQty(true);
			try 
			{
				detail.setProductTypePLU(plu);
			} 
			catch (DCException dc)
			{
				// A PLU that setProductTypePLU rejects is rethrown unchecked and adds no line.
				throw new WrappedException(dc);
			}
			// The change is stored as a double, so digits past double precision are lost.
			detail.setQtyChange(qty.doubleValue());
			this.data.add(detail);
		}
	}
	
	public void process()
	{
		StockAdjustment adjustment = new StockAdjustment( date, reference, depot, data, operator );
		adjustment.addPropertyChangeListener(this); // Forward the adjustment's property changes to our listeners.
		// A false result from UpdateComplete becomes an ApplicationException.
		if ( !adjustment.UpdateComplete() )
			throw new ApplicationException( "An error occurred during the import!");
	}
	
	public void addPropertyChangeListener( PropertyChangeListener l )
	{
		support.addPropertyChangeListener(l);
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		support.firePropertyChange(event);
	}
}
