package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for the "pricelist" table. nsuk is excluded from saving and has no setter, so it
 * is only read back.
 */
public class PriceList implements BusinessObject
{
	
	/**
	 *	The EntityTable that maps this class to the database
	 */
	private static EntityTable thisTable;

	/**
	 *	The JDataRow that this instance is mapped to. It is set private
	 */
	private JDataRow myRow = null;

    /**
     * Statement name registered with MappedStatement on the first findByCode call and reused after
     * that.
     */
    private static final String MS_FIND_BY_CODE = "pricelist.FIND_BY_CODE";

    /**
     *  Cached standard price list
     */
    private static PriceList standardPriceList;
	
		
	/**
	 *	Class Initialiser
	 */
	static
	{
		// the String[] is used to indicate removeOnSave columns, i.e. columns that are not going to be persisted
		thisTable = new EntityTable("pricelist",
                                    PriceList.class, 
                                    new String [] {"nsuk"} );
	}

    
	/**
	 * Zero Argument Constructor where this object is in created state in its JDataRow
	 */
	public PriceList()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * The JDataRow will be supplied by the caller rather than be created locally
	 */
	public PriceList(JDataRow row)
	{
		this.myRow = row;
	}
	
	/**
	 * Assign any object default values
	 */
	private void initialise()
	{
		
		
	}
	
	/**
	 *	A FactoryMethod which returns a constructed PriceList object from the given key
	 */
	public static final PriceList findbyPK(Integer nsuk)
	{
		// Looks up a row by nsuk alone.
		return (PriceList)thisTable.loadbyPK(nsuk);
	}

	/**
	 *	A FactoryMethod which returns a constructed PriceList object from the given key
	 */
	public static PriceList findbyHashMap(HashMap hm, String msName)
	{
		return (PriceList)thisTable.loadbyHashMap(hm, msName);
	}
	
	//	CONVENIENCE METHODS
	public final void setDeleted()
	{
		this.myRow.setDeleted();
	}
	public final void unDelete()
	{
		this.myRow.unDelete();
	}
	public final boolean isDeleted()
	{
		return this.myRow.isDeleted();
	}
	
	/**
	 * Maps a generic JDataRow to this BusinessObject
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 * Returns the JDataRow of this BusinessObject
	 */
	public JDataRow getRow()
	{
		return this.myRow;
	}
	
	/**
	 * Returns the EntityTable that maps this class to the database
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object other)
	{
		return myRow.equals(other);
	}
	
	/**
	 * Method revert discards changes made to this PriceList by forwarding
	 * execution to its own JDataRow
	 */
	public void revert()
	{
		this.myRow.revert();
	}

	/**
	 * Method cancel deletes a row still in creation, otherwise reverts it
	 */
	public final void cancel()
	{
		if (this.isInCreation()) //cancel is called on new row
			setDeleted();
		
		else
			revert();
	}
	/**
	 * Records the changes in the JDataRow of this instance but does not persist them
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		this.myRow.snapShot();
	}
	//	END CONVENIENCE MEHTODS
	
	
	/**Getter for cod
	*/
	public final String getCod()
	{
		return myRow.getString("cod");
	}

	/**Setter for cod
	*/
	public final void setCod(String argCod)
	{
		myRow.setString("cod", argCod);
	}
	/**Getter for discountable
	*/
	public final short getDiscountable()
	{
		return myRow.getshort("discountable");
	}

	/**Setter for discountable
	*/
	public final void setDiscountable(short argDiscountable)
	{
		myRow.setshort("discountable", argDiscountable);
	}
	/**Getter for description
	*/
	public final String getDescription()
	{
		return myRow.getString("description");
	}

	/**Setter for description
	*/
	public final void setDescription(String argDescription)
	{
		myRow.setString("description", argDescription);
	}
	/**Getter for nSUK
	*/
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}


	/**
	 * Method that unravels its own internal JDataRow intimating whether or not it is in creation
	 */
	public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }


	/**
	 * Method that unravels its own internal JDataRow intimating whether or not it is persistent
	 */
	public boolean isPersistent()
    {
        return myRow.isPersistent();
    }


	/**
	 * Method readyToSave as an internal check before the save goes to the database.
	 * @exception JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{




	}	
	
	/**
	 * Method save keeps the matching Tender in step, then forwards execution to its own JDataRow
	 * @exception JDataUserException
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();

        // Every save keeps a Tender with the same cod in step with this price list.
        Tender tnd = null;
        try
        {
            tnd = Tender.findbyPK(getCod());
        }
        catch(JDataNotFoundException e)
        {
            // not found in database so make one
            tnd = new Tender();
            // No Tender exists yet, so a new one is created under this cod.
            tnd.setCod(getCod());
        }

        // On delete, only a Tender that already exists is removed. The one just created in the
        // catch block is dropped unsaved.
        if(isDeleted())
        {
            // remove the Tender as well if it belongs
            if(tnd.isPersistent())
            {
                tnd.setDeleted();
                tnd.save();
            }
        }
        else
        {
            //update the tender
            tnd.setDescription(getDescription());
            // Only discountable == 1 gives "Y". Zero or any other value gives "N".
            if(getDiscountable() == 1)
                tnd.setAllowDisc("Y");
            else
                tnd.setAllowDisc("N");

            // The Tender is written before this row and outside any transaction started here. If
            // myRow.save() then fails, the Tender change stays.
            tnd.save();
        }
        
        myRow.save();		
	}
	
	/**
	 * Method toString forwards execution to its own JDataRow
	 */	
	public String toString()
	{
		return myRow.toString();
	}


	// Business Methods


    public static String getDescription(Integer nsuk)
    {
        return (PriceList.findbyPK(nsuk)).getDescription();
    }

    public static String getDescription(int nsuk)
    {
        // Boxes nsuk and looks it up as in the Integer overload.
        return (PriceList.findbyPK(new Integer(nsuk))).getDescription();
    }


    public static PriceList findByCode(String cod)
    {
        // Create a simple MappedStatement and register it with MappedStatement class             
        if( !MappedStatement.isRegisteredMS(MS_FIND_BY_CODE) )
        {		
            // Registers the statement on the first call only. Later calls reuse it.
            thisTable.generateMSfromArray(MS_FIND_BY_CODE, new String[] {"cod"} ,null, null);
        }

        // Create a HashMap to pass the parameters
        HashMap hm = new HashMap();
        hm.put("cod", cod);

        return PriceList.findbyHashMap(hm, MS_FIND_BY_CODE);
    }


    
    // get standard pricelist
    public static PriceList getStandardPriceList()
    {
        // Find the "Standard Price List" always cod = STANDARD, loaded once
        if(standardPriceList == null)
            standardPriceList = findByCode("STANDARD");
        // A null result is not cached, so the lookup runs again on the next call.
        return standardPriceList;
    }
}
