package ie.torletec.hire.calc;

import ie.galrirel.JData.Helper;

import org.apache.log4j.Logger;

/**
 * Run before the continuing hire calculation: the hire lines of a contract (chdetail) are charged
 * at the contract's hire discount (chead), so any line whose discount no longer matches its
 * contract's is set back to it, and the invoices are built from the corrected discounts.
 */
public class DiscountFixer
{
	private static final Logger logger = Logger.getLogger(DiscountFixer.class);

	private static final String SQL =
		"update chdetail set discount = " +
		"(select h.hire_disc from chead h where h.location = chdetail.location and h.contract = chdetail.contract) " +
		"where exists (select 1 from chead h where h.location = chdetail.location and h.contract = chdetail.contract " +
		"and h.hire_disc is not null and (chdetail.discount is null or chdetail.discount <> h.hire_disc))";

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
