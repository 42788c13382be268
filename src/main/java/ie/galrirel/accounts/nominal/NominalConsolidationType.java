package ie.galrirel.accounts.nominal;

/**
 * This is a way to create a enumerated type in Java
 * where there is no direct support. The construction
 * of this class is only known locally within the class, thus
 * ensuring that only the legitimate ones can persist.
 * Only those included below.
 * Note there are no setters or real getters so that state can never be altered
 */
public class NominalConsolidationType
{

	private final int ConsolidationNumber;
	private final String ConsolidationDesc;

    /**
     * The constructor is private, so the three constants below are the only instances and can be
     * compared with ==. getIntValue returns 1, 2 or 3.
     */
    private NominalConsolidationType(int ai_Number, String as_Description)
    {
    	ConsolidationNumber = ai_Number;
        ConsolidationDesc = as_Description;
    }
    
    public int getIntValue()
    {
        return ConsolidationNumber;
    }
    
    public static final NominalConsolidationType NO_CONSOLIDATION = 
        new NominalConsolidationType(1, "No Consolidation");
    
    public static final NominalConsolidationType ACCOUNT_CONSOLIDATION = 
        new NominalConsolidationType(2, "Account Consolidation");
    
    public static final NominalConsolidationType ACCOUNT_CC_CONSOLIDATION = 
        new NominalConsolidationType(3, "CostCenter and Account Consolidation");

}
