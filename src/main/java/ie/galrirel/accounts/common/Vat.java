package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Business object for one row of the vat table, keyed by the short column cod. Rates are
 * percentages.
 */
public class Vat implements BusinessObject, java.util.Comparator 
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;


	static
	{
		String[] primaryKeyColumns = {
			"cod"
		};
		
		thisTable = new EntityTable( "vat", Vat.class, primaryKeyColumns);
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
	}

	public static int VAT_EXEMPT_CODE = 30;


	/**
	 * Constructor.
	 */
	public Vat()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	/**
	 * Constructor.
	 */
	public Vat(JDataRow row)
	{
		this.myRow = row;
	}



	// -----------------------
	// -----------------------
	// ---[ FIELD METHODS ]---
	// -----------------------
	// -----------------------

	private void initialise()
	{
	}


	/**
		* Returns the instance of Vat with PK equal to the PK parameter
		*/
	public final static Vat findbyPK(Short pk)
	{
		return (Vat)thisTable.loadbyPK(pk);
	}

	/**
	 * Returns an instance of Vat from the HashMap.
	 * key identifies the HashMap key for the retrieval of the Primary Key.
	 */
	public static Vat findbyHashMap(HashMap dataIn, String key)
	{
		return (Vat)thisTable.loadbyHashMap(dataIn, key);
	}


	// -------------------------------------------------
	// -------------------------------------------------
	// ---[ START DEFAULT BUSINESS OBJECT METHODS ]-----
	// -------------------------------------------------
	// -------------------------------------------------



		/**
		 * sets the DELETE flag
		 * the row will actually be deleted on Save()
		 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
		 * Remove delete flag
		 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
		 * Is the row deleted
		 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
		 * This is the row that backs the BO
		 */
	public void setRow(JDataRow rowIn)
	{
		myRow = rowIn;
	}

	/**
		 * This is the row that backs the BO
		 */
	public JDataRow getRow()
	{
		return myRow;
	}


           /**
		 * Returns the EntityTable that is used for this BO
		 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * equals 
	 */
	public boolean equals(Object comparator)
	{
		return myRow.equals(comparator);
	}

	/**
	 *	reLoad from the DB
	 */
	 public void revert()
	{
		myRow.revert();
	}


	/**
	 * cancel an insert
	 * if in creation then set to deleted
	 * else revert
	 */
	public final void cancel()
	{
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}	


/**
	 * Marks this row as no longer in creation and takes a snapshot of it,
	 * without writing it to the DB.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		readyToSave();	
		myRow.setInCreation(false);
		myRow.snapShot();	
	}


	//------------------------------------------------------------------
	//------------------------------------------------------------------
	//------------- START GETTER AND SETTER METHODS --------------------
	//------------------------------------------------------------------
	//------------------------------------------------------------------


		/**
		* Gets the Cod column.
		* Primary key
		*/
	public final short getCod()
	{
		return myRow.getshort("cod");
	}


		/**
		* Sets the Cod column.
		* Primary key
		*/
	public final void setCod(short codIn)
	{
		myRow.setshort("cod", codIn);
	}
	/**
	* Sets the Cod column.
	*/
	public final void setCod(Short codIn)
	{
		myRow.setShort("cod", codIn);
	}


	/**
	* does the Cod column containg a null value
	*/
	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		return false;
	}


		/**
		* Gets the Resale column.
		* Y Indicates if this is a resale vat code
		*/
	public final String getResale()
	{
		return myRow.getString("resale");
	}


		/**
		* Sets the Resale column.
		* Y Indicates if this is a resale vat code
		*/
	public final void setResale(String resaleIn)
	{
		myRow.setString("resale", resaleIn);
	}


	/**
	* does the Resale column containg a null value
	*/
	public final boolean isnullResale()
	{
		if(myRow.getColumnValue("resale") == null)
		{
			return true;
		}
		return false;
	}


		/**
		* Gets the Rate column.
		* VAT rate percentage
		*/
	public final BigDecimal getRate()
	{
		return myRow.getBigDecimal("rate");
	}


		/**
		* Sets the Rate column.
		* VAT rate percentage
		*/
	public final void setRate(BigDecimal rateIn)
	{
		myRow.setBigDecimal("rate", rateIn);
	}


	/**
	* does the Rate column containg a null value
	*/
	public final boolean isnullRate()
	{
		if(myRow.getColumnValue("rate") == null)
		{
			return true;
		}
		return false;
	}


	//------------------------------------------------------------------
	//------------------------------------------------------------------
	//----------------- END GETTER AND SETTER METHODS ------------------
	//------------------------------------------------------------------
	//------------------------------------------------------------------


	// -----------------------------------------------
	// -----------------------------------------------
	// ---[ MORE DEFAULT BUSINESS OBJECT METHODS ]----
	// -----------------------------------------------
	// -----------------------------------------------


	/**
	 * Has this row been inserted
	 * This means that the row is not in the DB yet
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * is this row persistent (in the DB) or is it in creation
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

		// ------------------------------------------------
		// ------------------------------------------------
		// ---[ END DEFAULT BUSINESS OBJECT METHODS ]-----
		// ------------------------------------------------
		// ------------------------------------------------


		/**
		* Returns the instance of Vat with PK equal to the PK parameter
		*/
	public final static Vat findbyPK(short pk)
	{
		return findbyPK(new Short(pk));
	}

	public final static Vat findbyPK(int pk)
	{
		return findbyPK((short) pk);
	}




	// -----------------------
	// -----------------------
	// ---[ SAVE METHOD ]-----
	// -----------------------
	// -----------------------


	/**
	* This method will get called before any save function.
	* Throw a JDataUserException to indicate that something is wrong.
	*/
	private final void readyToSave()
	throws JDataUserException
	{
	}


	/**
	 * Saves the Vat.
	 * This saves the row to the DB.
	 * A new row with code 0 is given the next free code first.
	 * This method calls readyToSave() before it does anything.
	 */
	public final void save()
		throws JDataUserException
	{
		readyToSave();	
		
		// Only an unsaved row with code 0 is given a new code. Any other code is saved as set. For
		// example, with max(cod) = 7 the new row gets 8.
		if (!isPersistent() && getCod() == 0) //code equal to 0 required
		{
			// Reading the next code and inserting the row happen inside one transaction.
			DBConnection.startTransaction();
				
			setCod(nextVatCode()); //new code for insertion	
			myRow.save();
			
			DBConnection.commit();			
		}
		else
		{
			myRow.save();
		}
	}


	// -----------------------------------------------
	// -----------------------------------------------
	// ---[ END OF DEFAULT BUSINESS OBJECT METHODS ]---
	// -----------------------------------------------
	// -----------------------------------------------


	public String toString()
	{
		return myRow.toString();
	}



	public final void setResale(boolean b)
	{
		if(b)
		{
			setResale("Y");
		}
		else
		{
			setResale("N");
		}
	}

	public final boolean getResale_boolean()
	{
		// Only exactly "Y" is true. resale must not be null here, or equals throws.
		return getResale().equals("Y");
	}

	public final Boolean getResale_Boolean()
	{
		return getResale_boolean();
	}
	
	/**
	 * Compute the vat exclusive value of a vat inclusive transaction value
	 * Uses the vat rate corresponding to the given vat rate code
	 */
	public static BigDecimal vatExclusive(short vatCode, BigDecimal inclusiveValue)
	{
		// Rates are read once. Later changes to the vat table are not seen by these methods,
		// because nothing resets ratesLoaded.
		if (!ratesLoaded)
			loadRates();
		// vatCode must exist in the cache, otherwise vatRate is null and getRate throws.
		Vat vatRate = (Vat) vatRates.get(new Short(vatCode));
		// Factor = 100/(100+rate), rounded up at 10 decimals. Rate 21 gives 0.8264462810, and
		// 121.00 then gives 100.000000001000. The caller rounds the result.
		BigDecimal vatExclusiveValue = inclusiveValue.multiply(
				new BigDecimal(100.0).divide(new BigDecimal(100.0).add(vatRate.getRate()),10,BigDecimal.ROUND_UP));
		return vatExclusiveValue;								
	}
	
	/**
	 * Compute the vat exclusive value of a vat inclusive transaction value
	 * Uses this vat rate
	 */
	public BigDecimal vatExclusive(BigDecimal inclusiveValue)
	{
		// The cache is loaded here even though only this object's rate is used.
		if (!ratesLoaded)
			loadRates();
		BigDecimal vatExclusiveValue = inclusiveValue.multiply(
				new BigDecimal(100.0).divide(new BigDecimal(100.0).add(getRate()),10,BigDecimal.ROUND_UP));
		return vatExclusiveValue;								
	}
	
	/**
	 * Compute the vat inclusive value of a vat exclusive transaction value
	 * Uses the vat rate corresponding to the given vat rate code
	 */
	public static BigDecimal vatInclusive(short vatCode, BigDecimal exclusiveValue)
	{
		if (!ratesLoaded)
			loadRates();
		Vat vatRate = (Vat) vatRates.get(new Short(vatCode));
		// Factor = (100+rate)/100 at scale 10. Rate 21 gives 1.2100000000, and 100.00 then gives
		// 121.000000000000.
		BigDecimal vatInclusiveValue = exclusiveValue.multiply(
				new BigDecimal(100.0).add(vatRate.getRate()).divide(new BigDecimal(100.0),10,BigDecimal.ROUND_UP));
		return vatInclusiveValue;								
	}
	
	/**
	 * Compute the vat inclusive value of a vat exclusive transaction value
	 * Uses this vat rate
	 */
	public BigDecimal vatInclusive(BigDecimal exclusiveValue)
	{
		if (!ratesLoaded)
			loadRates();
		BigDecimal vatInclusiveValue = exclusiveValue.multiply(
				new BigDecimal(100.0).add(getRate()).divide(new BigDecimal(100.0),10,BigDecimal.ROUND_UP));
		return vatInclusiveValue;								
	}
	
	private static boolean ratesLoaded = false;
	/**
	 * Cache of all Vat objects, filled by loadRates() and replaced as a whole on load.
	 */
	private static HashMap vatRates =  new HashMap();

	// caches all vat rates in memory
	private static void loadRates()
	{
		vatRates = thisTable.buildBusinessObjectHashMap(null,"vat.SELECT_ALL");
		ratesLoaded = true;
	}	



	/**
	 * All vat rates.
	 */
	public static List getVatRates()
	{
		return thisTable.buildList(null, "vat.SELECT_ALL");
	}

	/**
	 * Filters in memory. Objects.equals means a null resaleString keeps only rows whose resale is
	 * null.
	 */
	public static List loadRates(String resaleString) 	
	{
		// This local list is separate from the static cache, which is left unchanged.
		List vatRates = thisTable.buildList(null,"vat.SELECT_ALL");
		
		// remove rates whose resale flag does not match
		Iterator i = vatRates.iterator();
		while(i.hasNext())
		{
			Vat b = (Vat)i.next();
			if(Objects.equals(b.getResale(), resaleString))
			{
				// keep
			}
			else
			{
				// remove
				i.remove();
			}
		}
		
		return vatRates;
	}
	
	public static DCSComboBoxModel getCBM()
	{
		return thisTable.getComboModel("rate", true);
	}	
	
	
	
    /**
     * Add these values as sales to the vatsum file
     * @param counter
     * @param st
     * @param goodsValue
     * @param vatValue
     * @return true if the vatsum row was updated
     */
    public static boolean addSales(int counter, SalesType st, BigDecimal goodsValue, BigDecimal vatValue)
    {
    	// Column values that identify the vatsum row: code, sales ledger "S", transaction type and
    	// current period.
    	HashMap hm = new HashMap();
		hm.put("cod"		,new Integer(counter));
		hm.put("ledger"		,"S");
		hm.put("trans"		,new Integer(st.transTypeNumber()));
		hm.put("period"		,ie.galrirel.accounts.sales.DparamsDB.currentPeriod());
		VatSumDB r = null;
		
		try
		{
			r = new VatSumDB(hm);
		}
		catch(DCException e)
		{
			// A zero row is inserted only when no row was found. It is then reloaded so the update
			// below acts on the stored row.
			r = new VatSumDB();  //Add a new row if cannot find one!
			if (e.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber()) 
			{
				r.setColumn("cod",		new Integer(counter));  //add new value 
				r.setColumn("ledger",	"S");
				r.setColumn("trans",	new Integer(st.transTypeNumber()).toString());
				r.setColumn("goods"	,	new BigDecimal("0.00")); 
				r.setColumn("vat"	,	new BigDecimal("0.00")); 
				r.setColumn("period",	ie.galrirel.accounts.sales.DparamsDB.currentPeriod()); 

				try
				{
					r.insert();	
					r.reLoad(hm);  //reload the newly inserted row to work on it
				}
				catch(DCException x)
				{
					System.out.println("VatSum Insert Error");
					return false;
				}
			}
		}
		// Values are read back through toString so that any numeric column type can be converted.
		BigDecimal targetGoods 	= new BigDecimal(r.getColumn("goods").toString());  
		BigDecimal targetVat	= new BigDecimal(r.getColumn("vat").toString());

		// Types below 11 add to the totals; all others subtract. For example, goods 100.00
		// followed by a 30.00 type-11 entry leaves 70.00.
		if(st.transTypeNumber() < 11) //Invoices only! go to debit values
		{
			r.setColumn("goods", targetGoods.add(goodsValue));
			r.setColumn("vat",	 targetVat.add(vatValue));
		}
		else //Other transaction types are deducted from the total
		{
			r.setColumn("goods", targetGoods.subtract(goodsValue));
			r.setColumn("vat",	 targetVat.subtract(vatValue));
		}

		try
		{
		    r.update();
			return true;
		}	
		catch(DCException e)
		{
			System.out.println(e.getMessage());
			return false;
		}
    }	
	
	
	
	
	
	/**
	 * Returns DCSCombobox with the result set with VatCods and VatRates description.
	 * The parameter selects resale (true) or non-resale (false) codes.
	 */
	public static DCSComboBoxModel getCBMpkResale(boolean b)
	{
		HashMap cbmPK = new HashMap();
		Vector cbmIndexes = new Vector();
		int i = 0;
		
		ResultSet rs = null;
		String s = null;
		if (b)
			s = new String("SELECT cod, rate FROM vat WHERE rate is not null AND resale = 'Y' ORDER BY cod");
		else
			s = new String("SELECT cod, rate FROM vat WHERE rate is not null AND resale = 'N' ORDER BY cod");
			
		try
		{
			rs = Helper.executeQuery(s);
			
			while(rs.next())
			{
				// Position i maps the displayed rate text to the Integer form of cod.
				cbmIndexes.add(i,rs.getString(2)); 
				Short x = new Short(rs.getShort(1));
				cbmPK.put(new Integer(i),new Integer(x.intValue())); //Insert the Integer PK of the object
				
				i++;	
			}
		}
		catch (SQLException sqlX)
		{
			// On an SQL error the model holds the rows read so far.
			System.out.println(sqlX.getMessage());
		}
		
		return new DCSComboBoxModel(cbmIndexes,cbmPK);
	}
	
	public static DCSComboBoxModel getCBMWithResaleDesc()
	{	
		HashMap rateHashMap = new HashMap();
		Vector  rateList = new Vector();
		int hashNo = 0;	

		// Resale codes get a "[Resale]" suffix. Rows whose resale is neither 'Y' nor 'N', or whose
		// rate is null, are left out.
		String myQueryString = new String("SELECT cod, rate, resale, cod || ' - ' || rate||'% [Resale]' desc FROM vat WHERE rate is not null and resale = 'Y' union "+
				                              "SELECT cod, rate, resale, cod || ' - ' || rate||'% ' desc FROM vat WHERE rate is not null and resale = 'N'"+
				                              "ORDER BY 1,2,3");
		ResultSet rs = null;

		try
		{
			rs = Helper.executeQuery(myQueryString);

			while (rs.next()) 
			{					
				rateList.add(hashNo,rs.getString(4));
				// Map values here are Vat objects; getCBMWithResaleDescPK maps the same positions
				// to Short codes instead.
				rateHashMap.put(new Integer(hashNo), findbyPK( new Short(rs.getShort(1))) );					
			    hashNo ++;
			}	
		}
		catch(SQLException e)
		{						
            throw new JDataRuntimeException("Error Loading Vat Rates Combo with Resale Description");   
		} 
	    finally
		{
            // Closes the result set and statement whether or not the loop throws.
            Helper.killResultSetandStatement(rs);
		}
			
		return new DCSComboBoxModel(rateList,rateHashMap);
	}
	
	public static DCSComboBoxModel getCBMWithResaleDescPK()
	{	
		HashMap rateHashMap = new HashMap();
		Vector  rateList = new Vector();
		int hashNo = 0;	

		String myQueryString = new String("SELECT cod, rate, resale, cod || ' - ' || rate||'% [Resale]' desc FROM vat WHERE rate is not null and resale = 'Y' union "+
				                              "SELECT cod, rate, resale, cod || ' - ' || rate||'% ' desc FROM vat WHERE rate is not null and resale = 'N'"+
				                              "ORDER BY 1,2,3");
		ResultSet rs = null;

		try
		{
			rs = Helper.executeQuery(myQueryString);

			while (rs.next()) 
			{					
				rateList.add(hashNo,rs.getString(4));
				rateHashMap.put(new Integer(hashNo), new Short(rs.getShort(1)) );					
			    hashNo ++;
			}	
		}
		catch(SQLException e)
		{						
            throw new JDataRuntimeException("Error Loading Vat Rates Combo with Resale Description");   
		} 
	    finally
		{
            Helper.killResultSetandStatement(rs);
		}
			
		return new DCSComboBoxModel(rateList,rateHashMap);
	}	
	
	
	/**
	 * Builds new, in-creation Vat objects straight from the query rather than loading them through
	 * the entity table.
	 */
	public static List loadRates(boolean b)
	{
		List vatRates = null;

		try
		{
		String myQueryString = "";

		if (b)
			myQueryString = "select * from vat where resale = 'Y'";
		else
			myQueryString = "select * from vat where resale = 'N'";

		ResultSet resultSet = Helper.executeQuery(myQueryString);

		vatRates  = new Vector();

		while(resultSet.next())
		{
			Vat vatTmp = new Vat();
			vatTmp.setCod((short) resultSet.getInt("cod"));
			vatTmp.setRate(resultSet.getBigDecimal("rate"));
			vatTmp.setResale(resultSet.getString("resale"));
			vatRates.add(vatTmp);
		}

		return vatRates;
	}
	catch(SQLException e)
	{
		DCException x = new DCException(DCSError.VAT_RATES_LOAD_ERROR.errorNumber(), DCSError.VAT_RATES_LOAD_ERROR.errorText());
		x.setMethodName("loadRates");
		x.logError();
		// Returns null if the query failed before the list was created, otherwise the rows read so
		// far.
		return vatRates;
	}
	}	

	public static DCSComboBoxModel getCBMpk()
	{
		DCSComboBoxModel ret = thisTable.getComboModel("rate", false);
		// Adds a blank entry with a null key at the top, so no rate can be chosen.
		ret.insertElementAt("", null, 0);
		return ret;
	}
	
	
	
	/**
	 * Returns max(cod)+1. An empty table reads NULL as 0, giving 1. At 32767 the short cast wraps
	 * the result to -32768.
	 */
	public static final short nextVatCode() 
	{
		ResultSet rs = Helper.executeQuery("select max(cod) from vat");
		
		try 
		{
			rs.next();
			return (short)(rs.getShort(1) + 1);
		}
		catch(SQLException sqlX)
		{
			throw new JDataRuntimeException("SQLException getting next Vat", sqlX);
		}
	}

	public static final DCSTableModel modelVatRates()
	{
		String[] c = {	
				"cod",
				"rate",
				"<M>getResale_Boolean",
		};
		String[] h = { 	
				"Code",
				"Rate",
				"Resale",
		};
		DCSTableModel tm = Helper.buildTM(
				thisTable.buildList(null, "vat.SELECT_ALL")
				,c
				,h
				,thisTable
				);
		return tm;
	}


	public static final Vat defaultRate()
	{
		if(!ratesLoaded)
		{
			loadRates();
		}
		
		// An empty vat table is an error, not a null result.
		if(vatRates.size() == 0)
		{
			throw new JDataRuntimeException("No Vat rates on Database");
		}
		
		// HashMap order is not defined, so which rate comes back is not fixed by this code.
		Iterator i = vatRates.values().iterator();
		return (Vat)i.next();
	}

	
	public static void setupVatRates()
	{													 
		// Removes every existing row first. The cache is not reloaded afterwards.
		Helper.executeUpdate("delete from vat");
		try
		{
			//standard rate & resale
			Vat br = new Vat();
			// Non-zero codes make save() keep them instead of calling nextVatCode. The codes used
			// are 1, 2, 3, 5, 6 and 7.
			br.setCod((short)1);
			// Built from a double; 21.0, 12.5 and 0.0 convert exactly.
			br.setRate(new BigDecimal(21.0));
			br.setResale("Y");
			br.save();
			br = null;							

			//zero rate & resale
			br = new Vat();
			br.setCod(new Integer(2).shortValue());
			br.setRate(new BigDecimal(0.0));
			br.setResale("Y");
			br.save();			
			br = null;
			
			//reduced rate & resale
			br = new Vat();
			br.setCod(new Integer(3).shortValue());
			br.setRate(new BigDecimal(12.5));
			br.setResale("Y");
			br.save();			
			br = null;			
			
			//standard rate & not resale
			br = new Vat();
			br.setCod(new Integer(5).shortValue());
			br.setRate(new BigDecimal(21.0));
			br.setResale("N");
			br.save();						
			br = null;
			
			//reduced rate & not resale
			br = new Vat();
			br.setCod(new Integer(6).shortValue());
			br.setRate(new BigDecimal(12.5));
			br.setResale("N");
			br.save();	
			br = null;
			
			//zero rate & not resale
			br = new Vat();
			br.setCod(new Integer(7).shortValue());
			br.setRate(new BigDecimal(0.0)); // hardcoded zero rate
			br.setResale("N");
			br.save();						
			br = null;			
		}
		catch(JDataUserException dX)
		{
			throw new RuntimeException("Error creating VAT Codes - "+dX.getMessage());
		}
														
	}
	
	
	

	/**
	 * Orders VAT codes by rate, lowest first; a code without a rate comes first.
	 */
	public int compare(Object o1, Object o2)
	{
		java.math.BigDecimal r1 = ((Vat) o1).getRate();
		java.math.BigDecimal r2 = ((Vat) o2).getRate();
		if (r1 == null)
			return (r2 == null) ? 0 : -1;
		if (r2 == null)
			return 1;
		return r1.compareTo(r2);
	}

}
