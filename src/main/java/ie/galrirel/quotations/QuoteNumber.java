package ie.galrirel.quotations;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

/**
 * Holds one counter row per location in quote_number. The stored value is the last number handed
 * out for that location.
 */
public class QuoteNumber
extends DBTable
{



//********************************************************************
//		CONSTRUCTORS
//********************************************************************



	public QuoteNumber()
	{
		this.setDefaults();
	}


	public QuoteNumber( HashMap phm_PrimaryKeys )
	throws DCException
	{
	  	// Construct the object with the primary key details supplied.
		super( phm_PrimaryKeys );
	}


//********************************************************************
//		SETUP METHODS
//********************************************************************


	/**
	* Sets the name of the physical database table associated with this object.
	*/
	protected void setTableName()
	{
		this.tableName = "quote_number";
	}


	/**
	* Initialise the fields of a newly created object with default values.
	*/
	private void setDefaults()
	{
		this.setInteger( "nsuk" , 0 );
	}




//********************************************************************
//		CUSTOM METHODS
//********************************************************************


	/**
	* Obtain the next Quote Number, should an entry not exist then create one.
	* @return	The Next Quote Number
	* @param	piLocation - The Branch Location
	*/
	public static int getNextQuoteNumber( int piLocation )
	throws DCException
	{
		// Attempt to instantiate an existing QuoteNumber object
		HashMap phmPrimaryKeys = new HashMap();
		phmPrimaryKeys.put( "location" , new Integer(piLocation) );

		try
		{
			// Make sure the QuoteNumber object exists - then obtain the next quote number
			QuoteNumber poQuoteNumber = new QuoteNumber( phmPrimaryKeys );
			// Read, add one, write back. A stored 41 returns 42 and leaves 42 in the row.
			int piNextQuoteNumber = poQuoteNumber.getInt("quote_number");
			piNextQuoteNumber++;
			poQuoteNumber.setInteger( "quote_number" , piNextQuoteNumber );
			poQuoteNumber.update();
			return piNextQuoteNumber;
		}
		catch( DCException dcex )
		{
			// The QuoteNumber entry does not exist - create it with the default quote number of 1.
			if( dcex.getErrorNumber() == 5 )
			{
				// Only error 5 from the key lookup leads here. The new row starts the counter at
				// 1, which is also returned, so the next call for this location yields 2.
				QuoteNumber poNewQuoteNumber = new QuoteNumber();
				poNewQuoteNumber.setInteger( "location" , piLocation );
				poNewQuoteNumber.setInteger( "quote_number" , 1 );

				try
				{
					// Notice that the Quotation number obtained is the default value, '1'
					poNewQuoteNumber.insert();
					return 1;
				}
				catch( DCException ice )
				{
					// Unable to insert default quotation number
					throw ice;
				}
			}
			// Re-throw the original exception.
			else
			{
				// Any other lookup failure is passed on without creating a row.
				throw dcex;
			}
		}
	}


}
