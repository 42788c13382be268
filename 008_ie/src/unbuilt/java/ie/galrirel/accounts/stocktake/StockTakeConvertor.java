/*
 * Turns fixed-width text lines into StockTake records, one per line, for the extractor panel. Each
 * line is cut at fixed columns into a PLU, a count and a date. A line that is too short or has a
 * non-numeric count fails the whole file with one ApplicationException, and a bad date is rethrown
 * wrapped.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.extractor.DataConvertor;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Stock Take Convertor
 * This is made to to conform to the DataConvertor interface for the extractor panel
 */
public class StockTakeConvertor implements DataConvertor
{
	private Collection<String> data;
	private SimpleDateFormat	formatter = new SimpleDateFormat("dd/MM/yyyy");
	
	public StockTakeConvertor(Collection<String> data)
	{
		this.data = data;
	}
	
	@Override
	public Collection<StockTake> convert()
	{
		Collection list = new ArrayList();
		
		try
		{
	    	for (final String line : data)
	    	{
	    		// Columns 0 to 19 hold the PLU and column 20 is skipped as a gap; any line shorter
	    		// than 29 characters throws IndexOutOfBoundsException, caught below.
	    		final String plu = line.substring(0, 20).trim();
	    		// Seven characters from column 21, so "0000012" gives 12.00; spaces or letters
	    		// here raise NumberFormatException.
	    		BigDecimal count = new BigDecimal(line.substring(21, 28)).setScale(2);
	    		final Date date;
	    		
	    		try 
	    		{ 
	    			// Everything from column 29 to the end of the line is parsed as dd/MM/yyyy.
	    			date = formatter.parse(line.substring(29));
	    		}
	    		catch (ParseException parse)
	    		{
	    			// Date errors are wrapped rather than reported with the invalid-file message.
	    			throw new WrappedException(parse);    			
	    		}
	    		
	    		Integer productTypeNsuk = null;
	    		
	    		if (plu != null && !plu.isEmpty())
	    		{
		    		final ProductType pt = null;	
		    		if (pt != null)
		    		{
		    			productTypeNsuk = pt.getNsuk();
		    		}	    			
	    		}
	    		
	    		
	    		StockTake stk = new StockTake();
	    		stk.setPlu(plu);
	    		stk.setCount(count);	    		
	    		stk.setTimestamp(date);
	    		
	    		//ADD TO COLLECTION
	    		list.add(stk);
	    	}
		}
		catch (IndexOutOfBoundsException bounds)
		{
			// Both failures give the same message, so the caller cannot tell a short line from a
			// bad count.
			throw new ApplicationException("That is not a valid stock count file!");
		}
		catch (NumberFormatException num)
		{
			throw new ApplicationException("That is not a valid stock count file!");
		}
		
		return list;
	}
}
