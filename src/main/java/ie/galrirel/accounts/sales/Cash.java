/*
 * Wraps one row of the cash table, keyed by the integer ser, as a business object whose typed
 * getters and setters read and write named columns of a single JDataRow. A record is made with the
 * no-argument constructor, which marks the row as in creation, or loaded through findbyPK or
 * findbyHashMap via the shared EntityTable. virtualSave clears the in-creation flag and snapshots
 * the row, cancel deletes or reverts depending on that flag, and save writes the row after
 * readyToSave.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/** Business object for a row of the <code>cash</code> table.
 */
public class Cash 
implements BusinessObject
{
	/**
	 * Shared by every Cash object; ser is the only key column, matching the Integer taken by
	 * findbyPK.
	 */
	private static EntityTable thisTable = new EntityTable("cash", Cash.class, 
		new String [] {"ser"} 	);	

	/** The <code>JDataRow</code> object which is the heart of this BO */
	private JDataRow	myRow = null;

	/** Default constructor */
	public Cash() 
	{
		myRow = new JDataRow(thisTable);
		// Marking the row in creation makes cancel delete an unsaved record rather than revert it.
		this.myRow.setInCreation(true);
		this.initialise();
	}
	
	/** Constructor for load; wraps an already loaded row.
	 */	
	public Cash(JDataRow dr) 
	{
		// Wraps a row already loaded; initialise is not run and the in-creation flag is left as
		// the loader set it.
		this.myRow = dr;
	}

	/**
	 * Any and all initialisation goes in here. Default values, etc.
	 */
	private void initialise()
	{
		// intentionally blank
	}

	/**
	 * Find a cash record by its primary key.
	 */
	public static final Cash findbyPK(Integer ser)
	{
		return (Cash)thisTable.loadbyPK(ser);
	}

	/**
	 * Find a cash record by a HashMap of keys using the given mapped statement.
	 */
	public static Cash findbyHashMap(HashMap key, String mappedstatement) 
	{
		return (Cash)thisTable.loadbyHashMap(key, mappedstatement);
	}

	/* Following are the PassThru methods to the magic JDataRow row holder */

	public final void setDeleted() { this.myRow.setDeleted();}
	public final void unDelete() { this.myRow.unDelete();}
	public final boolean isDeleted() { return this.myRow.isDeleted(); }
	public void setRow(JDataRow row) {this.myRow = row;}
	public JDataRow getRow() { return this.myRow;}
	public static EntityTable getET() { return thisTable;}
	public boolean equals(Object o) { return this.myRow.equals(o); }
	public void revert() { this.myRow.revert();}

	/**
	 * A record still in creation is marked deleted; any other is reverted.
	 */
	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}

	/**
	 * readyToSave runs first, so a JDataUserException leaves the flag and snapshot untouched;
	 * afterwards cancel takes the revert branch.
	 */
	public final void virtualSave() 
	throws JDataUserException 
	{
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	public final BigDecimal getAmount()
	{
		return this.myRow.getBigDecimal("amount");
	}	

	public final void setAmount(BigDecimal value)
	{
		this.myRow.setBigDecimal("amount", value);
	}

	public final boolean isnullAmount()
	{
		if (this.myRow.getColumnValue("amount") == null)
		{
			return true;
		}
		return false;
	}

	public final Date getDat()
	{
		return this.myRow.getDate("dat");
	}	

	public final void setDat(Date value)
	{
		this.myRow.setDate("dat", value);
	}

	public final boolean isnullDat()
	{
		if (this.myRow.getColumnValue("dat") == null)
		{
			return true;
		}
		return false;
	}

	public final String getCashAc()
	{
		return this.myRow.getString("cash_ac");
	}	

	public final void setCashAc(String value)
	{
		this.myRow.setString("cash_ac", value);
	}

	public final boolean isnullCashAc()
	{
		if (this.myRow.getColumnValue("cash_ac") == null)
		{
			return true;
		}
		return false;
	}

	public final String getDescription()
	{
		return this.myRow.getString("description");
	}	

	public final void setDescription(String value)
	{
		this.myRow.setString("description", value);
	}

	public final boolean isnullDescription()
	{
		if (this.myRow.getColumnValue("description") == null)
		{
			return true;
		}
		return false;
	}

	public final Date getTim()
	{
		return this.myRow.getDate("tim");
	}	

	public final void setTim(Date value)
	{
		this.myRow.setDate("tim", value);
	}

	public final boolean isnullTim()
	{
		if (this.myRow.getColumnValue("tim") == null)
		{
			return true;
		}
		return false;
	}

	public final short getOperator()
	{
		return this.myRow.getshort("operator");
	}	

	public final void setOperator(short value)
	{
		this.myRow.setshort("operator", value);
	}

	/**
	 * Boxed overload that goes through setShort instead of setshort, so a Short object is passed
	 * as is; isnullOperator checks for a null column.
	 */
	public final void setOperator(Short value)
	{
		this.myRow.setShort("operator", value);
	}

	public final boolean isnullOperator()
	{
		if (this.myRow.getColumnValue("operator") == null)
		{
			return true;
		}
		return false;
	}

	public final int getLodgement()
	{
		return this.myRow.getInt("lodgement");
	}	

	public final void setLodgement(int value)
	{
		this.myRow.setInt("lodgement", value);
	}

	/**
	 * Integer overload of setLodgement, stored through setInteger rather than setInt.
	 */
	public final void setLodgement(Integer value)
	{
		this.myRow.setInteger("lodgement", value);
	}

	public final boolean isnullLodgement()
	{
		if (this.myRow.getColumnValue("lodgement") == null)
		{
			return true;
		}
		return false;
	}

	public final String getNominal()
	{
		return this.myRow.getString("nominal");
	}	

	public final void setNominal(String value)
	{
		this.myRow.setString("nominal", value);
	}

	public final boolean isnullNominal()
	{
		if (this.myRow.getColumnValue("nominal") == null)
		{
			return true;
		}
		return false;
	}

	public final short getLocation()
	{
		return this.myRow.getshort("location");
	}	

	public final void setLocation(short value)
	{
		this.myRow.setshort("location", value);
	}

	public final void setLocation(Short value)
	{
		this.myRow.setShort("location", value);
	}

	public final boolean isnullLocation()
	{
		if (this.myRow.getColumnValue("location") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * ser has a getter but no setter in this class, so it cannot be assigned through Cash.
	 */
	public final int getSer()
	{
		return this.myRow.getInt("ser");
	}	

	public final boolean isInCreation()
	{
		return this.myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return this.myRow.isPersistent();
	}

	/**
	 * Empty, so neither save nor virtualSave checks any field before acting.
	 */
	private final void readyToSave()
	throws JDataUserException
	{
	}

	/**
	 * readyToSave runs before the row's own save, so any JDataUserException it throws prevents the
	 * write.
	 */
	public final void save() 
	throws JDataUserException 
	{
		this.readyToSave();
		this.myRow.save();
	}

	public String toString() { return this.myRow.toString(); }

}
