package ie.torletec.hire.calc;

import ie.galrirel.JData.Helper;

import org.apache.log4j.Logger;

/**
 * Run before the continuing hire calculation: a hire line (chdetail) with no discount of its own
 * takes its contract's hire discount (chead). A discount set on the line itself is kept, as the
 * rental line editor saves it per line.
 */
public class DiscountFixer
{
	private static final Logger logger = Logger.getLogger(DiscountFixer.class);

	private static final String SQL =
		"update chdetail set discount = " +
		"(select h.hire_disc from chead h where h.location = chdetail.location and h.contract = chdetail.contract) " +
		"where chdetail.discount is null and exists (select 1 from chead h where h.location = chdetail.location " +
		"and h.contract = chdetail.contract and h.hire_disc is not null)";

	private DiscountFixer()
	{
	}

	/**
	 * @return the number of hire lines corrected
	 */
	public static int fix()
	{
		int fixed = Helper.executeUpdate(SQL);
		logger.info("Contract detail discounts corrected: " + fixed);
		return fixed;
	}
}
