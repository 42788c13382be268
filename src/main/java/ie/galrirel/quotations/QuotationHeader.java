package ie.galrirel.quotations;

import java.util.Iterator;
import java.util.List;

/**
 * Header-level pricing of a quotation: spreads a change to a document total over its lines
 * (PricingItemStruct) and names the quotation statuses.
 * <p>
 * A new total is spread in proportion to each line's current value, so the lines keep their
 * relative prices. Each method changes the lines in place and returns the same list.
 */
public class QuotationHeader
{
	public QuotationHeader()
	{
	}

	/**
	 * The description of a quotation status: 1 Being Created, 2 Active, 3 Accepted, 4 Rejected,
	 * 5 Out Of Date; any other value gives an empty string.
	 */
	public static String getStatusDescription(int status)
	{
		switch (status)
		{
		case 1:
			return "Being Created";
		case 2:
			return "Active";
		case 3:
			return "Accepted";
		case 4:
			return "Rejected";
		case 5:
			return "Out Of Date";
		default:
			return "";
		}
	}

	/**
	 * The undiscounted selling total ex VAT: unit selling price times quantity, over all lines.
	 */
	public double getTotalSPExVat(List details)
	{
		double total = 0;
		for (Iterator it = details.iterator(); it.hasNext();)
		{
			PricingItemStruct item = (PricingItemStruct) it.next();
			total += item.getSellingPrice() * item.getQty();
		}
		return total;
	}

	/**
	 * Scales every line's selling price so the selling total ex VAT goes from currentTotal to
	 * newTotal. Nothing changes when the current total is zero.
	 */
	public List setSellingPriceTotal(double newTotal, double currentTotal, List details)
	{
		if (currentTotal == 0)
		{
			return details;
		}
		double ratio = newTotal / currentTotal;
		for (Iterator it = details.iterator(); it.hasNext();)
		{
			PricingItemStruct item = (PricingItemStruct) it.next();
			item.setSellingPrice(item.getSellingPrice() * ratio, true);
		}
		return details;
	}

	/**
	 * Gives every line the same discount percentage.
	 */
	public List setDiscPercentTotal(double discPercent, List details)
	{
		for (Iterator it = details.iterator(); it.hasNext();)
		{
			PricingItemStruct item = (PricingItemStruct) it.next();
			item.setDiscPercent(discPercent, true);
		}
		return details;
	}

	/**
	 * Sets every line's discounted selling price to the given percentage of its selling price,
	 * e.g. 85 leaves each line at 85% of its price (a 15% discount).
	 */
	public List setDiscountSellPriceExVatTotal(double percentOfSellPrice, List details)
	{
		for (Iterator it = details.iterator(); it.hasNext();)
		{
			PricingItemStruct item = (PricingItemStruct) it.next();
			item.setDiscountSellPrice(item.getSellingPrice() * percentOfSellPrice / 100, true);
		}
		return details;
	}

	/**
	 * Moves the document markup from currentMarkup to newMarkup by scaling every line's selling
	 * price by (100 + newMarkup) / (100 + currentMarkup), which keeps the cost total and gives
	 * the new markup over it.
	 */
	public List setMarkupPercentTotal(double newMarkup, double currentMarkup, List details)
	{
		if (100 + currentMarkup == 0)
		{
			for (Iterator it = details.iterator(); it.hasNext();)
			{
				((PricingItemStruct) it.next()).setMarkupPercent(newMarkup, true);
			}
			return details;
		}
		double ratio = (100 + newMarkup) / (100 + currentMarkup);
		for (Iterator it = details.iterator(); it.hasNext();)
		{
			PricingItemStruct item = (PricingItemStruct) it.next();
			item.setSellingPrice(item.getSellingPrice() * ratio, true);
		}
		return details;
	}

	/**
	 * Scales every line's VAT inclusive selling price so the document total including VAT goes
	 * from currentTotal to newTotal. Nothing changes when the current total is zero.
	 */
	public List setVatInclusiveTotal(double newTotal, double currentTotal, List details)
	{
		if (currentTotal == 0)
		{
			return details;
		}
		double ratio = newTotal / currentTotal;
		for (Iterator it = details.iterator(); it.hasNext();)
		{
			PricingItemStruct item = (PricingItemStruct) it.next();
			item.setSPVatInclusive(item.getSPVatInclusive() * ratio, true);
		}
		return details;
	}
}
