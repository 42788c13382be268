/*
 * Wraps one cust_age row, keyed by cod, period and depot, as a business object whose getters and
 * setters read and write named columns of a single JDataRow. Objects come from the no-argument
 * constructor, which starts a row marked as in creation, or from the finders, which go through the
 * static EntityTable. cancel, virtualSave and save all act on that same row. The in-creation flag,
 * set at construction and cleared by virtualSave, decides whether cancel deletes or reverts.
 * getPeriods lists a customer's periods from the same table for a combo box.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Business object for a customer ageing record, stored in the <code>cust_age</code> table.
 */
public class CustAge 
implements BusinessObject
{
	
	/**
	 * One EntityTable is shared by every CustAge; the three names given are the key columns that
	 * findbyPK's map must supply.
	 */
	private static EntityTable thisTable = new EntityTable("cust_age", CustAge.class, 
		new String [] {"cod","period","depot"} 	);

	/** The <code>JDataRow</code> object which is the heart of this BO */
	private JDataRow	myRow = null;

	/** Default constructor */
	public CustAge() 
	{
		myRow = new JDataRow(thisTable);
		// A new row starts in creation, so cancel on an unsaved record marks it deleted instead of
		// reverting it.
		this.myRow.setInCreation(true);
		this.initialise();
	}
	
	/** Constructor for load; wraps an already loaded row.
	 */	
	public CustAge(JDataRow dr) 
	{
		// The loaded row is taken as is: initialise is not run and the in-creation flag is
		// whatever the loader left.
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
	 * Find by 3 PKs; returns a new record if none is found.
	 * 
	 */
	public static final CustAge findbyPeriodDepotCod(String period, short depot, String cod)
	{
		// The map's keys name the three key columns; depot is boxed as a Short before it goes in.
		HashMap map = new HashMap();
		map.put("period", period);
		map.put("depot", new Short(depot));
		map.put("cod", cod);
		try
		{
			return findbyPK(map);
		}
		catch (JDataNotFoundException jdnfe)
		{
			// A miss yields a blank record in creation with none of period, depot or cod copied
			// into it, so the caller must set them before save.
			return new CustAge();
		}
	}

	public static final CustAge findbyPK(HashMap key)
	{
		// findbyPK catches nothing, so a JDataNotFoundException reaches its caller; only
		// findbyPeriodDepotCod turns it into a new record.
		return (CustAge)thisTable.loadbyPK(key);
	}

	/**
	 * Find by a HashMap
	 */
	public static CustAge findbyHashMap(HashMap key, String mappedstatement) 
	{
		return (CustAge)thisTable.loadbyHashMap(key, mappedstatement);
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
	 * A record still in creation is marked deleted, otherwise the row is reverted.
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
	 * readyToSave runs first, so a JDataUserException it throws stops both the flag change and the
	 * snapshot; afterwards isInCreation is false and cancel reverts instead of deleting.
	 */
	public final void virtualSave() 
	throws JDataUserException 
	{
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	public final String getCod()
	{
		return this.myRow.getString("cod");
	}	

	public final void setCod(String value)
	{
		this.myRow.setString("cod", value);
	}

	public final BigDecimal getLastpay()
	{
		return this.myRow.getBigDecimal("lastpay");
	}	

	public final void setLastpay(BigDecimal value)
	{
		this.myRow.setBigDecimal("lastpay", value);
	}

	public final boolean isnullLastpay()
	{
		if (this.myRow.getColumnValue("lastpay") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * period is read and written here as a Date, while findbyPeriodDepotCod puts it into the key
	 * map as a String.
	 */
	public final Date getPeriod()
	{
		return this.myRow.getDate("period");
	}	

	public final void setPeriod(Date value)
	{
		this.myRow.setDate("period", value);
	}

	public final Date getLastpaid()
	{
		return this.myRow.getDate("lastpaid");
	}	

	public final void setLastpaid(Date value)
	{
		this.myRow.setDate("lastpaid", value);
	}

	public final boolean isnullLastpaid()
	{
		if (this.myRow.getColumnValue("lastpaid") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getUnallocated()
	{
		return this.myRow.getBigDecimal("unallocated");
	}	

	public final void setUnallocated(BigDecimal value)
	{
		this.myRow.setBigDecimal("unallocated", value);
	}

	public final BigDecimal getCurrent()
	{
		return this.myRow.getBigDecimal("current");
	}	

	public final void setCurrent(BigDecimal value)
	{
		this.myRow.setBigDecimal("current", value);
	}

	public final BigDecimal getAge1()
	{
		return this.myRow.getBigDecimal("age1");
	}	

	public final void setAge1(BigDecimal value)
	{
		this.myRow.setBigDecimal("age1", value);
	}

	public final BigDecimal getAge5()
	{
		return this.myRow.getBigDecimal("age5");
	}	

	public final void setAge5(BigDecimal value)
	{
		this.myRow.setBigDecimal("age5", value);
	}

	public final String getAccountType()
	{
		return this.myRow.getString("account_type");
	}	

	public final void setAccountType(String value)
	{
		this.myRow.setString("account_type", value);
	}

	public final BigDecimal getAge4()
	{
		return this.myRow.getBigDecimal("age4");
	}	

	public final void setAge4(BigDecimal value)
	{
		this.myRow.setBigDecimal("age4", value);
	}

	public final BigDecimal getBalance()
	{
		return this.myRow.getBigDecimal("balance");
	}	

	public final void setBalance(BigDecimal value)
	{
		this.myRow.setBigDecimal("balance", value);
	}

	public final String getSuspend()
	{
		return this.myRow.getString("suspend");
	}	

	public final void setSuspend(String value)
	{
		this.myRow.setString("suspend", value);
	}

	public final String getMasterSlave()
	{
		return this.myRow.getString("master_slave");
	}	

	public final void setMasterSlave(String value)
	{
		this.myRow.setString("master_slave", value);
	}

	public final int getDepot()
	{
		return this.myRow.getInt("depot");
	}	

	public final void setDepot(int value)
	{
		this.myRow.setInt("depot", value);
	}

	public final String getBadDebt()
	{
		return this.myRow.getString("bad_debt");
	}	

	public final void setBadDebt(String value)
	{
		this.myRow.setString("bad_debt", value);
	}

	public final int getSlaveDepot()
	{
		return this.myRow.getInt("slave_depot");
	}	

	public final void setSlaveDepot(int value)
	{
		this.myRow.setInt("slave_depot", value);
	}

	/**
	 * Boxed overload stored through setInteger rather than setInt; isnullSlaveDepot reports
	 * whether the column holds null.
	 */
	public final void setSlaveDepot(Integer value)
	{
		this.myRow.setInteger("slave_depot", value);
	}

	public final boolean isnullSlaveDepot()
	{
		if (this.myRow.getColumnValue("slave_depot") == null)
		{
			return true;
		}
		return false;
	}

	public final String getSlaveCod()
	{
		return this.myRow.getString("slave_cod");
	}	

	public final void setSlaveCod(String value)
	{
		this.myRow.setString("slave_cod", value);
	}

	public final boolean isnullSlaveCod()
	{
		if (this.myRow.getColumnValue("slave_cod") == null)
		{
			return true;
		}
		return false;
	}

	public final int getSlaveCount()
	{
		return this.myRow.getInt("slave_count");
	}	

	public final void setSlaveCount(int value)
	{
		this.myRow.setInt("slave_count", value);
	}

	public final BigDecimal getAge3()
	{
		return this.myRow.getBigDecimal("age3");
	}	

	public final void setAge3(BigDecimal value)
	{
		this.myRow.setBigDecimal("age3", value);
	}

	public final BigDecimal getAge2()
	{
		return this.myRow.getBigDecimal("age2");
	}	

	public final void setAge2(BigDecimal value)
	{
		this.myRow.setBigDecimal("age2", value);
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
	 * Empty, so save and virtualSave perform no checks before acting on the row.
	 */
	private final void readyToSave()
	throws JDataUserException
	{
	}

	/**
	 * readyToSave runs before the row's own save, so any JDataUserException it throws stops the
	 * write.
	 */
	public final void save() 
	throws JDataUserException 
	{
		this.readyToSave();
		this.myRow.save();
	}

	public String toString() { return this.myRow.toString(); }
	
	/** Return the list of periods for which this customer has customer age records
	 * @param aCustomer the customer whose periods are listed
	 * @return a combo box model of the periods
	 */
	public static DCSComboBoxModel getPeriods(Customer aCustomer)
	{
		// Selects distinct periods for the customer's depot and cod; the cod is placed inside
		// double quotes in the SQL text as given.
		String sql = "SELECT DISTINCT period FROM cust_age WHERE depot = " 
			+ aCustomer.getDepot()
			+ " AND cod = \""
			+ aCustomer.getCod()
			+ "\"";
		DCSComboBoxModel dcs = Helper.buildDCSComboFromSQL(sql, "period", "period");

		// Each element is replaced in place: removing and inserting at the same index keeps size
		// and order, so i stays valid.
		for (int i=0; i<dcs.getSize(); i++)
		{
			// Only the first seven characters of each element's text reach Period; shorter text
			// would make substring throw StringIndexOutOfBoundsException.
			Period aPeriod = new Period(dcs.getElementAt(i).toString().substring(0,7));
			dcs.removeElementAt(i);			
			dcs.insertElementAt(aPeriod,i);							
		}		
		
		return dcs;
	}	
}
