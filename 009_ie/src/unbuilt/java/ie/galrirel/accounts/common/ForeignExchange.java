/*
 * Wraps one row of the currency table, keyed by a code string and holding a description and a
 * rate, through a JDataRow backed by one shared EntityTable. A new instance starts in creation,
 * and save and virtualSave both call readyToSave before writing or snapshotting the row. cancel
 * marks an unsaved row deleted or reverts a saved one. Static helpers list every currency through
 * the currency.SELECT_ALL signature, build table and combo models from them, and setupCurrencies
 * empties the table and inserts four fixed currencies.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BOComparator;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ForeignExchange implements BusinessObject, Comparable

{
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    static {
        // The cod column alone is the key, so findbyPK takes the currency code string.
        thisTable = new EntityTable("currency", ForeignExchange.class, new String[] {"cod"});
    }

    /****************************************************
    No-args constructor
    ****************************************************/

    public ForeignExchange() {
    	myRow = new JDataRow(thisTable);
    	// Marks the row as not yet saved, which makes cancel delete it rather than revert it.
    	myRow.setInCreation(true);
    	initialise();
    }

    /****************************************************
    Finder constructor
    ****************************************************/

    public ForeignExchange(JDataRow myRow) {
		// Used for a row that has already been loaded; initialise does not run here.
		this.myRow = myRow;
    }

    /*****************************************************
    Initialise all variables
    *****************************************************/

    private void initialise() {
    }

    /*****************************************************
    Factory method::Finder
    *****************************************************/

        public static final ForeignExchange findbyPK(String pk)
        throws JDataNotFoundException
        {
            return (ForeignExchange) thisTable.loadbyPK(pk);
        }


        /*****************************************************
        Factory method::Finder using Hashmap
        *****************************************************/

        public static ForeignExchange findbyHashMap(HashMap key, String comptype)
        throws JDataNotFoundException
        {
            return (ForeignExchange) thisTable.loadbyHashMap(key, comptype);
        }

        public final void setDeleted() {
	    	myRow.setDeleted();
		}

		public final void unDelete() {
	    	myRow.unDelete();
		}

        public final boolean isDeleted() {
    		return myRow.isDeleted();
    	}

    	/*****************************************************
    	Save the object
    	*****************************************************/

    	public final void save()
    	throws JDataUserException
    	{
            readyToSave();
            myRow.save();
    	}

        public void setRow(JDataRow myRow) {
		this.myRow = myRow;
        }

        public JDataRow getRow() {
    		return myRow;
    	}

    	public static EntityTable getET() {
    		return thisTable;
    	}

        public boolean equals(Object obj) {
    		return myRow.equals(obj);
        }

        public void revert() {
    		myRow.revert();
        }

        public final void cancel() {
	    	if (isInCreation()) {
	    		setDeleted();
	    	} else {
	    		revert();
	      }
	   }

    	public final void virtualSave()
    	   throws JDataUserException
    	{
    	  // Clears the in-creation flag and snapshots, so a later revert() returns to this point
    	  // rather than to the last database save.
    	  readyToSave();
    	  myRow.setInCreation(false);
    	  myRow.snapShot();
    	}

    	public final String getCod() {
		    return myRow.getString("cod");
	    }

	    public final void setCod(String aCod) {
		    myRow.setString("cod", aCod);
	    }

        public final boolean isnullCod() {
		    if (myRow.getColumnValue("cod") == null)
			    return true;
		    else
			    return false;
	    }


    	public final String getDescription() {
		    return myRow.getString("description");
	    }

	    public final void setDescription(String aDescription) {
		    myRow.setString("description", aDescription);
	    }

        public final boolean isnullDescription() {
		    if (myRow.getColumnValue("description") == null)
			    return true;
		    else
			    return false;
	    }


    	/**
    	 * Money multiplies an amount by this rate to get base currency. For example, 100 ST at
    	 * rate 1.4489 stores 144.89, and Money divides by the same rate to get the 100 back.
    	 */
    	public final BigDecimal getRate() {
		    return myRow.getBigDecimal("rate");
	    }

	    public final void setRate(BigDecimal aRate) {
		    myRow.setBigDecimal("rate", aRate);
	    }

        public final boolean isnullRate() {
		    if (myRow.getColumnValue("rate") == null)
			    return true;
		    else
			    return false;
	    }


        public final boolean isInCreation()
	    {
		    return myRow.isInCreation();
	    }

	    public boolean isPersistent() {
    		return myRow.isPersistent();
    	}

	    public static final List getAllCurrencies()
		{
			// Passes null parameters to the currency.SELECT_ALL signature, so the list is not
			// filtered.
			return thisTable.buildList(null, "currency.SELECT_ALL");
		}

		public static final DCSTableModel modelCurrencies()
		{
			String[]	colKeys = 		{"cod","description","rate"};
			String[] 	colHeadings = 	{"Code","Description","Rate"};
			List		l = thisTable.buildList(null, "currency.SELECT_ALL");
			// Column keys and headings pair up by position: cod is shown as Code, description as
			// Description and rate as Rate.
			return Helper.buildTM(l, colKeys, colHeadings, thisTable);
		}

		public static DCSComboBoxModel getComboModel() {
    		return thisTable.getComboModel("description", true);
    	}

        public int compareTo(Object o) {
    	equals(o);
    	// Orders currencies by the cod column.
    	BOComparator c = new BOComparator(this.getClass(), "cod");
    	return c.compare(this, o);

    }

    	/**
    	 * Has no checks, so save and virtualSave accept any field values.
    	 */
    	private final void readyToSave()
    	throws JDataUserException
    	{
        }

        
        /**
         * Delete all currencies and set up the default list
         * Codes EU,ST,US,CY and rates 1,1.4489,0.79158,0.0955
         */
        public static void setupCurrencies()
        {
        	// The delete runs before the try and on its own. If a later save fails, the table
        	// holds only the currencies saved before that point.
        	Helper.executeUpdate("delete from currency");
        	try
			{
        		// Euro
        		ForeignExchange fe = new ForeignExchange();
        		fe.setCod("EU");
        		fe.setDescription("Euro");
        		fe.setRate(new BigDecimal(1.0));
        		fe.save();
        		fe = null;

        		// Pound
        		fe = new ForeignExchange();
				fe.setCod("ST");
				fe.setDescription("Pound Sterling");
				// new BigDecimal(double) keeps the exact binary value of the double, so the stored
				// rate can carry more digits than the literal shows.
				fe.setRate(new BigDecimal(1.4489));
				fe.save();
				fe = null;

				// US Dollar
				fe = new ForeignExchange();
				fe.setCod("US");
				fe.setDescription("US Dollar");
				fe.setRate(new BigDecimal(0.79158));
				fe.save();
				fe = null;
				
				// Chinese
				fe = new ForeignExchange();
				fe.setCod("CY");
				fe.setDescription("Chinese Yuan Renimbi");
				fe.setRate(new BigDecimal(0.0955));
				fe.save();
				fe = null;
        
			}
			catch (JDataUserException e)
			{
				// Turns the checked JDataUserException into an unchecked RuntimeException that
				// keeps only its message.
				throw new RuntimeException("Error creating Currency Codes - " + e.getMessage());
			}

        }
    } // End of the class
