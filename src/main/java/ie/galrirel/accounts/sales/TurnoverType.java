package ie.galrirel.accounts.sales;

/**
 * Fixed set of turnover types. The constructor is private, so only the three constants below exist
 * and they can be compared by reference.
 */
public class TurnoverType
{
	/**
	* The jopint transaction type number
	*/
	private final int typeNumber;

	/**
	* The jopint human readable description
	*/
	private final String typeDescription;

	
	
	/**
	 * Preconstructed "constants" representing the turnover types
	 */

	public final static TurnoverType HIRE = new TurnoverType(1, "Hire");
	/**
	 * These numbers are what Turnover stores in typ. Renumbering would stop rows saved under the
	 * old numbers from matching.
	 */
	public final static TurnoverType SALE = new TurnoverType(2, "Sales");
	public final static TurnoverType DISPOSAL = new TurnoverType(3, "Disposal");
	

	/**
	 * private constructor for maintaining purity of jopint tranction types
	 *
	 * @param typeNumber int the jopint transaction type number
	 * @param typeDescription java.lang.String the human readable description of the jopint transaction type
	 */
	private TurnoverType(int typeNumber, String typeDescription)
	{
		this.typeNumber = typeNumber;
		this.typeDescription = typeDescription;
	}

	/**
	 * Returns a human readable description of this object
	 *
	 * @return a concatenation String of the type number and the type description
	 */
	public String toString()
	{
		// For example, SALE gives "2 Sales".
		return new StringBuffer().append(typeNumber).append(" ").append(typeDescription).toString();
	}

	/**
	 * Returns the jopint tranction type number
	 *
	 * @return int the type number
	 */
	public int transTypeNumber()
	{
		return typeNumber;
	}

	/**
	* Returns the jopint tranction type description
	*
	* @return java.lang.String the type description
	*/
	public String transTypeDesc()
	{
		return typeDescription;
	}

	/**
	 * Returns the jopint transaction type description associated
	 * with the typeNumber passed as an argument
	 *
	 * @param typeNumber int the type number
	 * @return java.lang.String the type description
	 */
	public static String getDescription(int typeNumber)
	{
		// Returned unchanged for any number other than 1, 2 or 3.
		String description = "TurnoverType Transaction Type";

		switch(typeNumber)
		{
			// The case labels must follow the numbers given to the constants above.
			case 1 :
				description = HIRE.transTypeDesc();
				break;

			case 2 :
				description = SALE.transTypeDesc();
				break;

			case 3:
				description = DISPOSAL.transTypeDesc();
				break;

			default :break;
		}

		return description;
	}
}
