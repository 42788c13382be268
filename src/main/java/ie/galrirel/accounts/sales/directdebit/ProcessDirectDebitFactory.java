/*
 * Chooses the direct-debit processor from the configured bank file format, returning it as
 * ProcessDirectDebitInterface.
 */
package ie.galrirel.accounts.sales.directdebit;

import ie.galrirel.accounts.common.SystemConfiguration;

public class ProcessDirectDebitFactory 
{
	public static final int GENERIC = 0;

	public static ProcessDirectDebitInterface getProcessDirectDebit()
	{
		int type = SystemConfiguration.getDirectDebitFileFormat();

		switch (type)
		{
			case GENERIC:	return new ProcessDirectDebit();
            
			// Unrecognised format values fall back to the same generic processor as GENERIC.
			default: 		return new ProcessDirectDebit();
		}
	}
}
