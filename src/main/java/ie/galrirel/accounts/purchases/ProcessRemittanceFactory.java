/*
 * Picks the remittance processor from the configured EFT file format code, matching it against the
 * four constants below.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.accounts.common.SystemConfiguration;

public class ProcessRemittanceFactory
{
	public static final int GENERIC = 0;
	public static final int ULSTERBANK = 1;
	public static final int BANKOFIRELAND = 2;
    public static final int AIBSEPA = 3;
	
	public static ProcessRemittanceInterface getProcessRemittance()
	{
		switch (SystemConfiguration.getEftFileFormat())
		{
			case GENERIC:
				return new ProcessRemittance();
				
			case ULSTERBANK:
				return new ProcessRemittanceBanklink();

            case BANKOFIRELAND:
                return new ProcessRemittanceBankOfIreland();

            case AIBSEPA:
                return new ProcessRemittanceAIBSEPA();

            // Any code other than 0 to 3, for example 7, falls back to the generic processor, the
            // same result as 0.
            default:
				return new ProcessRemittance();
			
		}
	}
}
