package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

public class PurchaseParameters extends DBTable
{
	/**
	 * Created on the first get() call and shared from then on.
	 */
	private static PurchaseParameters singleton = null;

	/**
	 * Private constructors keep other classes from creating instances, so get() is the only way
	 * in.
	 */
	private PurchaseParameters()	{	super();	}

	private PurchaseParameters( HashMap hm ) throws DCException	{	super( hm );	}

	//************* Abstract Methods overridden ********************\\

	/**
	 * Must override this to give the details for this table
	 */
	protected void setTableName()
	{
	   	tableName = "pparams";
	}
	
	// ************** Singleton Stuff *********************************\\
	
	public static PurchaseParameters get()
	{
		if( singleton == null )
		{
			// On failure only the message is printed. The singleton stays null, get() returns
			// null, and the next call tries again.
			try	{	singleton = new PurchaseParameters( new HashMap() );	}
			catch(DCException d)	{	System.out.println( d.getMessage() );	}
		}
		return singleton;
	}

	// *********** Specific methods for this class *****************\\
	
	public String currentPeriod()	{	return getColumn("period").toString();	}
}
