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
 * Business object for one row of the policy table. All field access goes through myRow, so this
 * object holds no state of its own.
 */
public class HirePolicy implements BusinessObject 
{
	// This is an EntityTable type reference to the table that we defined
	// in our database.  This will be used to create JData Rows etc.
	private static EntityTable thisTable;
	static 
	{
		// Setup the data foir this table, get the Jdata object factory going
		String[] keys = {"nam"};
		// The only key is "nam", so findbyPK takes the policy name.
		thisTable = new EntityTable("policy",HirePolicy.class, keys);
	}
	
	// This is the Jdata row that most methods refer to.
	private JDataRow myRow = null;

	//
	// Don't touch the Constructors, just let them or unless doing major work
	// MUST HAVE ONE THAT TAKES A JDataRow
	//
	public HirePolicy()
	{
		// A row built here is new. cancel() therefore marks it deleted rather than reverting it.
		myRow = new JDataRow(thisTable);
		this.myRow.setInCreation(true);
		
		//  set up anything else here
		initialise();
	}
	public HirePolicy(JDataRow row)
	{
		// The in-creation flag is left as the given row has it. Whoever built the row decides
		// whether it counts as new.
		myRow = row;
	}
	//------------------Constructors End--------------------
	
	private void initialise()
	{
	}

		//------------------EntityTable Functions ------------
	public final static HirePolicy findbyPK(String argPK)
	{
		return ((HirePolicy)thisTable.loadbyPK(argPK));
	}

	public static HirePolicy findbyHashMap(HashMap argHash, String addtWhereClause)
	{
		return ((HirePolicy)thisTable.loadbyHashMap(argHash, addtWhereClause));
	}
	
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
		
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	/**
	 * CAUTION: this should only be used when comparing to undeleted, non-new entties
	 */
	public boolean equals(Object arg1) 
	{
		// Delegates to the row, so the result follows the row's equality rules and not this
		// wrapper's.
		return myRow.equals(arg1);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	// cancel should just call revert, or setDeleted if inCreation
	public final void cancel()
	{
		// A row still in creation has no saved state to go back to, so it is marked deleted
		// instead.
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	// virtualSave is DODGE save, it is everything but the database save.
	// so it checks the data is ready, sets the row operation to not inCreation,
	// makes a snapshot and returns, done.
	// for special behaviour to data check one should edit readyToSave()
	public final void virtualSave() throws JDataUserException 
	{
		// Vetting runs first. If it throws JDataUserException, the row stays in creation and no
		// snapshot is taken.
		readyToSave();
		myRow.setInCreation(false);
		// The snapshot is taken only after the flag is cleared, so the row is recorded as no
		// longer in creation.
		myRow.snapShot();
	}
	public final String getSat()
	{
		return myRow.getString( "sat" );
	}
	public final void setSat( String argVal  )
	{
		myRow.setString( "sat", argVal );
	}
	public final boolean isnullSat()
	{
		// Tests the raw column value. getSat() alone can't tell an unset column from an empty one.
		if(myRow.getColumnValue("sat") == null)
			return true;
		return false;
	}
	public final short getInvoiceWeeks()
	{
		// The primitive getters and setters read and write the raw short. The Short overloads
		// exist so a caller can pass a boxed value.
		return myRow.getshort( "invoice_weeks" );
	}
	public final void setInvoiceWeeks( short argVal  )
	{
		myRow.setshort( "invoice_weeks", argVal );
	}
	public final void setInvoiceWeeks( Short argVal  )
	{
		myRow.setShort( "invoice_weeks", argVal );
	}
	public final boolean isnullInvoiceWeeks()
	{
		if(myRow.getColumnValue("invoice_weeks") == null)
			return true;
		return false;
	}
	public final String getSun()
	{
		return myRow.getString( "sun" );
	}
	public final void setSun( String argVal  )
	{
		myRow.setString( "sun", argVal );
	}
	public final boolean isnullSun()
	{
		if(myRow.getColumnValue("sun") == null)
			return true;
		return false;
	}
	public final BigDecimal getHrsPerWeek()
	{
		return myRow.getBigDecimal( "hrs_per_week" );
	}
	public final void setHrsPerWeek( BigDecimal argVal  )
	{
		myRow.setBigDecimal( "hrs_per_week", argVal );
	}
	public final boolean isnullHrsPerWeek()
	{
		if(myRow.getColumnValue("hrs_per_week") == null)
			return true;
		return false;
	}
	public final BigDecimal getHrsPerDay()
	{
		return myRow.getBigDecimal( "hrs_per_day" );
	}
	public final void setHrsPerDay( BigDecimal argVal  )
	{
		myRow.setBigDecimal( "hrs_per_day", argVal );
	}
	public final boolean isnullHrsPerDay()
	{
		if(myRow.getColumnValue("hrs_per_day") == null)
			return true;
		return false;
	}
	public final Date getFlexiTime()
	{
		return myRow.getDate( "flexi_time" );
	}
	public final void setFlexiTime( Date argVal  )
	{
		myRow.setDate( "flexi_time", argVal );
	}
	public final boolean isnullFlexiTime()
	{
		if(myRow.getColumnValue("flexi_time") == null)
			return true;
		return false;
	}
	public final short getInvoiceDay()
	{
		return myRow.getshort( "invoice_day" );
	}
	public final void setInvoiceDay( short argVal  )
	{
		myRow.setshort( "invoice_day", argVal );
	}
	public final void setInvoiceDay( Short argVal  )
	{
		myRow.setShort( "invoice_day", argVal );
	}
	public final boolean isnullInvoiceDay()
	{
		if(myRow.getColumnValue("invoice_day") == null)
			return true;
		return false;
	}
	public final String getReturnDay()
	{
		return myRow.getString( "return_day" );
	}
	public final void setReturnDay( String argVal  )
	{
		myRow.setString( "return_day", argVal );
	}
	public final boolean isnullReturnDay()
	{
		if(myRow.getColumnValue("return_day") == null)
			return true;
		return false;
	}
	public final String getNam()
	{
		return myRow.getString( "nam" );
	}
	public final void setNam( String argVal  )
	{
		myRow.setString( "nam", argVal );
	}
	public final boolean isnullNam()
	{
		if(myRow.getColumnValue("nam") == null)
			return true;
		return false;
	}
	public final BigDecimal getRatio()
	{
		return myRow.getBigDecimal( "ratio" );
	}
	public final void setRatio( BigDecimal argVal  )
	{
		myRow.setBigDecimal( "ratio", argVal );
	}
	public final boolean isnullRatio()
	{
		if(myRow.getColumnValue("ratio") == null)
			return true;
		return false;
	}
	public final short getMaxCharge()
	{
		return myRow.getshort( "max_charge" );
	}
	public final void setMaxCharge( short argVal  )
	{
		myRow.setshort( "max_charge", argVal );
	}
	public final void setMaxCharge( Short argVal  )
	{
		myRow.setShort( "max_charge", argVal );
	}
	public final boolean isnullMaxCharge()
	{
		if(myRow.getColumnValue("max_charge") == null)
			return true;
		return false;
	}
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave() throws JDataUserException
	{
		//
		// This is where the programmer can hand write some data preparation 
		// and vetting.  The row will save exactly after this method so make
		// sure data is 100% correct.  You can throw a JDataUserExecption and
		// I will be very happy.
		//
	}

	public final void save() throws JDataUserException 
	{
		// The same vetting as virtualSave() runs before the database write. A JDataUserException
		// here stops the save.
		readyToSave();
		myRow.save();
		
		//
		// 
		// anything else that must happen after this becomes persistent
		//
	}
	
	public String toString()
	{
		return myRow.toString();
	}

	//---------------Data Model Build Function---------------
	/**
	 * Builds a combo box model listing the distinct policy names
	 */
	public static DCSComboBoxModel HirePolicyCBM()
	{
		// The constant column "one" gives the helper its second named column. Distinct keeps each
		// name to a single entry, in name order.
		return Helper.buildDCSComboFromSQL("select distinct nam, 1 one from policy order by nam",
		                                   "nam",
		                                   "one");
	}	
	
	
	public boolean chargeSaturdays()
	{
		// Only an exact "Y" counts. Lowercase or any other value means no Saturday charge.
		if( this.getSat().equals("Y") )
			return true;
		else
			return false;
	}

	public boolean chargeSundays()
	{
		// Same rule as chargeSaturdays(): only an exact "Y" charges.
		if( this.getSun().equals("Y"))
			return true;
		else
			return false;
	}

	public boolean chargeReturnDay()
	{
		// Same rule as chargeSaturdays(): only an exact "Y" charges.
		if( this.getReturnDay().equals("Y"))
			return true;
		else
			return false;
	}
	

	public static List getList()
	{
		// Passes no filter to buildList and uses the "policy.SELECT_ALL" query.
		List l = thisTable.buildList(null, "policy.SELECT_ALL");
		return l;
	}

	// used to set up a policy for the normal hire rates page, no matter 
	// what the initial rates are clear thisp policy and create a normal one
	
	public static void setupNormal() 
	{
		// drop this policy if it exists
		ie.galrirel.JData.Helper.executeUpdate("delete from policy where nam = 'NORMAL'");
		
		// Now create the normal policy
		String sql = "insert into policy values "+
		"('NORMAL', 'N','N', 5, 5, 'N', 8, 40, '0:00', 10, 5)";        
		
		// The delete above runs first so this insert never meets an existing 'NORMAL' row. The
		// values are positional and must follow the table's column order. Any column change to the
		// table means changing this list too.
		ie.galrirel.JData.Helper.executeUpdate(sql);                
		
	}



}
