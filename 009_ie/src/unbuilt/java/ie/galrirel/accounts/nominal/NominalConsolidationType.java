/*
 * Holds a fixed set of consolidation choices, each pairing a number with a description; no
 * instances beyond the three constants can exist because the constructor is private.
 */
package ie.galrirel.accounts.nominal;

public class NominalConsolidationType 
{
	private final int ConsolidationNumber;
	private final String ConsolidationDesc; 
	
	public final static NominalConsolidationType NO_CONSOLIDATION = new NominalConsolidationType(1, "No Consolidation");
	public final static NominalConsolidationType ACCOUNT_CONSOLIDATION = new NominalConsolidationType(2, "Account Consolidation");
	public final static NominalConsolidationType ACCOUNT_CC_CONSOLIDATION = new NominalConsolidationType(3, "CostCenter and Account Consolidation");

	private NominalConsolidationType(int code, String desc)
	{
		this.ConsolidationNumber = code;
		this.ConsolidationDesc = desc;
	}
	
	/**
	 * Returns 1, 2 or 3, following the order in which the constants are declared.
	 */
	public int getIntValue()
	{
		return ConsolidationNumber;
	}
}
