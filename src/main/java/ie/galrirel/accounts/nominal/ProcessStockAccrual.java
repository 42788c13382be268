/*
 * Background worker that posts a period's stock closing batch, then a reversal dated one month
 * later with its closing stock lines moved to opening stock, all in one transaction.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Period;

public class ProcessStockAccrual extends DCSSwingWorker
{
	private Period period;
	boolean success = false;
	
	public ProcessStockAccrual(Period period)
	{
		this.period = period;
	}
	
	@Override
	public Object nonGui()
	{
		DBConnection.startTransaction("StockAccrual");
		NominalBatch batch = null;
		try
		{
			batch = StockClosingBatch.generate(period);

			NominalBatch reverse = ReverseBatch.generate(batch);
			reverse.setPeriod(new Period(reverse.getPeriod()).addMonths(1));
			reverse.changeNominalCode(ReservedAccount.getReservedAccount("closing_stock"),ReservedAccount.getReservedAccount("opening_stock"));
			reverse.CompleteBatch();
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback("StockAccrual",success);
		}
		
		return null;
	}

	public void postGui()
	{
		if(success)
		{
			// Listeners hear "complete" only if nonGui reached its end without an exception.
			firePropertyChange("complete",null,null);
		}
	}
	
}
