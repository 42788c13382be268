/*
 * Parses fixed-width text lines into goods-inward beans, one bean per line. The order number is
 * taken from columns 0–8, the PLU from 8–27, the quantity from 28–36 and the date from 37 onward
 * as dd/MM/yyyy. A line too short for these columns ends the whole conversion with an
 * ApplicationException. A bad date is rethrown inside a WrappedException.
 */
package ie.galrirel.accounts.goodsin;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.extractor.DataConvertor;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class GoodsInwardConvertor implements DataConvertor
{
	private Collection<String> data;
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	
	public GoodsInwardConvertor(Collection<String> data)
	{
		this.data = data;
	}
	
	public Collection<GoodsInwardBean> convert()
	{
		Collection list = new ArrayList();
		try
		{
			for (String line : data)
			{
				String orderText = line.substring(0,8).trim();
				// Character 27 falls between the PLU and the quantity and is never read.
				String pluText = line.substring(8,27).trim();
				String qtyText = line.substring(28,36).trim();
				String dateText = line.substring(37);
				
				Integer order = Integer.valueOf(orderText);
				String plu = pluText;
				// setScale(2) without a rounding mode pads "5" to 5.00, but throws
				// ArithmeticException for "1.234".
				BigDecimal qty = new BigDecimal(qtyText).setScale(2);
				
				Date date = null;
				try
				{
					date = formatter.parse(dateText);
				}
				catch (ParseException ex)
				{
					throw new WrappedException(ex);
				}
				
				GoodsInwardBean gi = new GoodsInwardBean();
				gi.setPlu(plu);
				gi.setQty(qty);
				gi.setOrder(order);
				gi.setDate(date);
				
				list.add(gi);
			}
		}
		catch (IndexOutOfBoundsException bounds)
		{
			throw new ApplicationException("That file seems to contain invalid data!");
		}
		return list;
	}

}
