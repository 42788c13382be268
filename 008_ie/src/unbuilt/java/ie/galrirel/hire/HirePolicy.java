package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object over the policy table, keyed by nam alone. Each accessor reads or writes one
 * column of the wrapped JDataRow.
 */
public class HirePolicy implements BusinessObject
{
	private static EntityTable thisTable;
	
	
	static
	{
		String[] pks = {"nam"};
		thisTable = new EntityTable("policy", HirePolicy.class, pks);
	}
	
	private JDataRow myRow = null;
	
	/**
	* Constructor which makes a new row and hooks it up to entity and itself
	*/
	public HirePolicy()
	{
		// Marked in creation, so cancel deletes this row instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	* Constructor which hooks up with the given datarow
	*/
	public HirePolicy(JDataRow dr)
	{
		// Wraps an existing row as it is. The row keeps its own creation and deleted state.
		myRow = dr;
	}
	
	/**
	* Framework method for initialising values of table columns, called on a PolicyInCreation object
	*/
	private void initialise()
	{
	}
	
	/**
	* This finds a HirePolicy by its primary-key value(s).
	*/
	public static final HirePolicy findbyPK(String key)
	{
		// The key is the policy name, the only primary-key column.
		return (HirePolicy) thisTable.loadbyPK(key);
	}
	
	/**
	* Attempts to load a HirePolicy into memory based on the HashMap key
	*/
	public static HirePolicy findbyHashMap(HashMap key, String mappedstatement)
	{
		return (HirePolicy) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	/** Marks underlying DataRow as deleted*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/** Undeletes deleted dataRow and unmarks*/
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/** isDeleted() - tests the boolean mark on deleted dataRow*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/** This sets the DataRow for this Bean*/
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	/** This gets the DataRow for this Bean*/
	public JDataRow getRow()
	{
		return myRow;
	}
	
	/**
	* Standard method to return the EntityTable which models the database table
	*/
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	/** Tests the DataRow within the bean to see if they are equal; the underlying ET equals is tested in JDataRow*/
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	/** Reverts the underlying row*/
	public void revert()
	{
		myRow.revert();
	}
	
	/** A cancel from the UI acts as a delete if inCreation, or a revert if saved*/
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/** call readyToSave(), but then do not save, just set as not in creation and make a snapShot*/
	public final void virtualSave() throws JDataUserException
	{
		// Validates, then leaves creation and snapshots the row. After this, cancel reverts to
		// these values instead of deleting.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/** Getter method for sat column*/
	public final String getSat()
	{
		return (String) myRow.getString("sat");
	}
	
	/** Setter method for sat column*/
	public final void setSat(String i)
	{
		myRow.setString("sat", (String) i);
	}
	
	/** Test method if sat is null*/
	public final boolean isnullSat()
	{
		if (myRow.getColumnValue("sat") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for invoice_weeks column*/
	public final short getInvoiceWeeks()
	{
		return myRow.getshort("invoice_weeks");
	}
	
	/** Setter method for invoice_weeks column*/
	public final void setInvoiceWeeks(short i)
	{
		myRow.setshort("invoice_weeks", i);
	}
	
	/** Setter method for invoice_weeks column from Short*/
	public final void setInvoiceWeeks(Short i)
	{
		myRow.setShort("invoice_weeks", i);
	}
	
	/** Test method if invoice_weeks is null*/
	public final boolean isnullInvoiceWeeks()
	{
		if (myRow.getColumnValue("invoice_weeks") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for sun column*/
	public final String getSun()
	{
		return (String) myRow.getString("sun");
	}
	
	/** Setter method for sun column*/
	public final void setSun(String i)
	{
		myRow.setString("sun", (String) i);
	}
	
	/** Test method if sun is null*/
	public final boolean isnullSun()
	{
		if (myRow.getColumnValue("sun") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for hrs_per_week column*/
	public final BigDecimal getHrsPerWeek()
	{
		return (BigDecimal) myRow.getBigDecimal("hrs_per_week");
	}
	
	/** Setter method for hrs_per_week column*/
	public final void setHrsPerWeek(BigDecimal i)
	{
		myRow.setBigDecimal("hrs_per_week", (BigDecimal) i);
	}
	
	/** Test method if hrs_per_week is null*/
	public final boolean isnullHrsPerWeek()
	{
		if (myRow.getColumnValue("hrs_per_week") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for hrs_per_day column*/
	public final BigDecimal getHrsPerDay()
	{
		return (BigDecimal) myRow.getBigDecimal("hrs_per_day");
	}
	
	/** Setter method for hrs_per_day column*/
	public final void setHrsPerDay(BigDecimal i)
	{
		myRow.setBigDecimal("hrs_per_day", (BigDecimal) i);
	}
	
	/** Test method if hrs_per_day is null*/
	public final boolean isnullHrsPerDay()
	{
		if (myRow.getColumnValue("hrs_per_day") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for flexi_time column*/
	public final Date getFlexiTime()
	{
		return (Date) myRow.getDate("flexi_time");
	}
	
	/** Setter method for flexi_time column*/
	public final void setFlexiTime(Date i)
	{
		myRow.setDate("flexi_time", (Date) i);
	}
	
	/** Test method if flexi_time is null*/
	public final boolean isnullFlexiTime()
	{
		if (myRow.getColumnValue("flexi_time") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for invoice_day column*/
	public final short getInvoiceDay()
	{
		return myRow.getshort("invoice_day");
	}
	
	/** Setter method for invoice_day column*/
	public final void setInvoiceDay(short i)
	{
		myRow.setshort("invoice_day", i);
	}
	
	/** Setter method for invoice_day column from Short*/
	public final void setInvoiceDay(Short i)
	{
		myRow.setShort("invoice_day", i);
	}
	
	/** Test method if invoice_day is null*/
	public final boolean isnullInvoiceDay()
	{
		if (myRow.getColumnValue("invoice_day") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for return_day column*/
	public final String getReturnDay()
	{
		return (String) myRow.getString("return_day");
	}
	
	/** Setter method for return_day column*/
	public final void setReturnDay(String i)
	{
		myRow.setString("return_day", (String) i);
	}
	
	/** Test method if return_day is null*/
	public final boolean isnullReturnDay()
	{
		if (myRow.getColumnValue("return_day") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for nam column*/
	public final String getNam()
	{
		return (String) myRow.getString("nam");
	}
	
	/** Setter method for nam column*/
	public final void setNam(String i)
	{
		myRow.setString("nam", (String) i);
	}
	
	/** Test method if nam is null*/
	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for ratio column*/
	public final BigDecimal getRatio()
	{
		return (BigDecimal) myRow.getBigDecimal("ratio");
	}
	
	/** Setter method for ratio column*/
	public final void setRatio(BigDecimal i)
	{
		myRow.setBigDecimal("ratio", (BigDecimal) i);
	}
	
	/** Test method if ratio is null*/
	public final boolean isnullRatio()
	{
		if (myRow.getColumnValue("ratio") == null)
		{
			return true;
		}
		return false;
	}
	
	/** Getter method for max_charge column*/
	public final short getMaxCharge()
	{
		return myRow.getshort("max_charge");
	}
	
	/** Setter method for max_charge column*/
	public final void setMaxCharge(short i)
	{
		myRow.setshort("max_charge", i);
	}
	
	/** Setter method for max_charge column from Short*/
	public final void setMaxCharge(Short i)
	{
		myRow.setShort("max_charge", i);
	}
	
	/** Test method if max_charge is null*/
	public final boolean isnullMaxCharge()
	{
		if (myRow.getColumnValue("max_charge") == null)
		{
			return true;
		}
		return false;
	}
	
	/** This returns value of field inCreation*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	/** This returns persistence of field */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	/**
	* Framework method to throw exceptions for values that have not yet been entered.
	*/
	private final void readyToSave() throws JDataUserException{}
	
	/** Saves the Policy when the myRow is still inCreation or saved*/
	public final void save() throws JDataUserException
	{
		// readyToSave is empty, so save and virtualSave do no validation of their own.
		readyToSave();
		myRow.save();
	}
	
	/** returns string form of data*/
	public String toString()
	{
		return myRow.toString();
	}
	
	/** A ComboModel which allows user to select HirePolicy from all those available*/
	public static DCSComboBoxModel HirePolicyCBM()
	{
	
		DCSComboBoxModel model;
		// The constant column supplies the second column the combo builder expects. The names are
		// distinct and sorted.
		String sql = "select distinct nam, 1 as one from policy order by nam";
	
		model = Helper.buildDCSComboFromSQL(sql, "nam", "one");
	
		return model;
	}
	
	public boolean chargeSaturdays()
	{
		// Only exactly "Y" counts, so "y" or any other value means no charge. A null column throws
		// NullPointerException. The same holds for chargeSundays and chargeReturnDay.
		if(getSat().equals("Y"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean chargeSundays()
	{
		if(getSun().equals("Y"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean chargeReturnDay()
	{
		if(getReturnDay().equals("Y"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static List getList()
	{
		// No key values. All rows come from the mapped statement policy.SELECT_ALL.
		return thisTable.buildList(null, "policy.SELECT_ALL");
	}
	
	//Hard code a normal policy when doing integrity
	public static void setupNormal()
	{
		//Delete any existing Normal policies
		Helper.executeUpdate("delete from policy where nam = 'NORMAL'");
		//Insert a brand new Normal
		Helper.executeUpdate("insert into policy values ('NORMAL', 'N','N', 5, 5, 'N', 8, 40, '0:00', 10, 5)");
	}
}
