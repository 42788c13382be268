package ie.galrirel.accounts.nominal;

/**
 * Nominal ancestor checker is used to determine, somewhat recursively, whether or
 * not a nominal is an ancestor of another nominal.
 *
 */
public class NominalAncestorChecker
{
	private Nominal ancestor;
	private boolean checkingTrue;
	
	/**
	 * Constructor takes an account code, and a boolean used to determine the form of the check
	 * 
	 * @param ancestor the account to be checked for ancestry
	 * @param checkingTrue the form of the check, if <tt>false</tt> then the check is taken to be a negative query (NOT)
	 */
	public NominalAncestorChecker(String ancestor, boolean checkingTrue)
	{
		// The account is loaded by its code before it is stored.
		setAncestor(Nominal.findbyPK(ancestor));
		setCheckingTrue(checkingTrue);
	}
	
	/**
	 * Constructor takes an account, and a boolean used to determine the form of the check
	 * 
	 * @param ancestor the account to be checked for ancestry
	 * @param checkingTrue the form of the check, if <tt>false</tt> then the check is taken to be a negative query (NOT)
	 */
	public NominalAncestorChecker(Nominal ancestor, boolean checkingTrue)
	{
		setAncestor(ancestor);
		setCheckingTrue(checkingTrue);
	}

	/**
	 * Tests <tt>nominal</tt> for ancestry.
	 * 
	 * @param nominal the account to be tested for ancestry
	 * 
	 * @return returns <tt>true</tt> if <tt>nominal</tt> is an ancestor of the account set in this object and this object is set to check for positive ancestry, or if nominal is NOT an ancestor of the account set in this object and this object is set to check for negative ancestry.  Otherwise returns <tt>false</tt>
	 */
	public boolean check(Nominal nominal)
	{
		// A null nominal returns true for either form of the check.
		if(nominal == null)
		{
			// Null nominal is ok if we are looking for positive
			// and vice-versa
			return true;
		}
		
		// The tested nominal is asked whether it is an ancestor of the stored account. The
		// negative form is the exact inverse.
		if(isCheckingTrue())
			return nominal.isAncestorOf(getAncestor());
		else
			return !nominal.isAncestorOf(getAncestor());
	}
	
	public boolean isCheckingTrue()
	{
		return checkingTrue;
	}

	public void setCheckingTrue(boolean checkingTrue)
	{
		this.checkingTrue = checkingTrue;
	}
	
	public Nominal getAncestor()
	{
		return ancestor;
	}
	
	public void setAncestor(Nominal ancestor)
	{
		this.ancestor = ancestor;
	}
}
