package ie.galrirel.accounts.nominal;

import ie.galrirel.accounts.common.SystemConfiguration;

import java.util.Iterator;

/**
 * The debtors control accounts (the sales ledger counterpart of CreditControlAccount): the
 * reserved debtors account for the home currency, and its sub-account of the same currency for
 * any other.
 */
public class DebtorControlAccount
{
	private DebtorControlAccount()
	{
	}

	/**
	 * Return the debtors control account, set with the reserved account controls.
	 */
	public static Nominal getDebtorsControl()
	{
		return Nominal.findbyPK(NominalControl.DebtorsReservedAccount());
	}

	/**
	 * Retrieves the debtors control account for the given currency ISO code. A currency with no
	 * sub-account of its own uses the home control account.
	 */
	public static Nominal getDebtorsControl(String iso)
	{
		Nominal control = getDebtorsControl();
		if (iso == null || iso.trim().equals(SystemConfiguration.getHomeCurrency().trim()))
		{
			return control;
		}
		for (Iterator iter = control.getSubAccounts().iterator(); iter.hasNext();)
		{
			Nominal nominal = (Nominal) iter.next();
			if (nominal.getCurrencyId() != null && nominal.getCurrencyId().trim().equals(iso.trim()))
			{
				return nominal;
			}
		}
		return control;
	}
}
