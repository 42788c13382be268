package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.extractor.DataConvertor;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StockTakeConvertor implements DataConvertor
{
	private Log log = LogFactory.getLog(StockTakeConvertor.class);

	private Collection<String> data;
	private SimpleDateFormat formatter;

	public StockTakeConvertor(Collection<String> data)
	{
		// Dates are day first, with a four-digit year. SimpleDateFormat is not thread safe, so
		// this formatter must not be shared across threads.
		this.formatter = new SimpleDateFormat("dd/MM/yyyy");
		this.data = data;
	}

	/**
	 * This method is used to convert imported data from a file into a series of
	 * StockTake objects. Parse errors are reported to the user with the
	 * offending line number.
	 *
	 * @return list of StockTake objects
	 */
	@Override
	public Collection<StockTake> convert()
	{
		Collection<StockTake> list = new ArrayList<StockTake>();
		// Counting starts at 1 so the error message matches the file's own line numbering.
		int lineCount = 1;
		try
		{
			for (String line : this.data)
			{
				// Get the plu
				String plu = line.substring(0, 20).trim();

				// Get the count
				BigDecimal count = new BigDecimal(line.substring(21, 28).trim()).setScale(2);

				// Get the date
				Date date = null;
				try
				{
					// parse stops after a valid date and ignores any text after it.
					date = formatter.parse(line.substring(29));
				}
				catch (ParseException parse)
				{
					// A bad date is reported with its line number and ends the import.
					this.log.debug(parse + " on line " + lineCount);
					Messages.error("There was an error parsing the file...\nPlease check the data on line " + lineCount + "!");
					return list;
				}

				Integer productTypeNsuk = null;
				if (plu != null && !plu.isEmpty())
				{
					ProductType pt = null;

					if (pt != null)
						productTypeNsuk = pt.getNsuk();
				}

				StockTake stk = new StockTake();
				stk.setPlu(plu);
				stk.setCount(count);
				stk.setTimestamp(date);

				list.add(stk);

				lineCount++;
			}
		}
		catch (IndexOutOfBoundsException bounds)
		{
			this.log.debug(bounds + " on line " + lineCount);
			Messages.error("There was an error parsing the file...\nPlease check the data on line " + lineCount + "!");
		}
		catch (NumberFormatException num)
		{
			this.log.debug(num + " on line " + lineCount);
			Messages.error("There was an error parsing the file...\nPlease check the data on line " + lineCount + "!");
		}
		catch (ArithmeticException arith)
		{
			this.log.debug(arith + " on line " + lineCount);
			Messages.error("There was an error parsing the file...\nPlease check the data on line " + lineCount + "!");
		}

		return list;
	}
}
