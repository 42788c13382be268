package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;

/**
 * This object models a business 'thing' therefore all database access is done through this class.
 * 
*/
public class PurchaseCCDetail implements BusinessObject
{
	/**
	 * This block runs before the thisTable declaration below, which Java allows. The value set
	 * here stands only because that declaration has no initializer; adding one would overwrite it.
	 * The audit insert is also registered here so it exists before any save.
	 */
	static
	{
		String[] pks = { "ser" };
		thisTable = new EntityTable("pccdetails", PurchaseCCDetail.class, pks);
		// The serial column gets 0 so the database assigns the next number, and current stamps the
		// time of writing.
		String staticsql = "INSERT INTO audit_pccdetails VALUES(0, current, :audit_operator, :audit_type, :ser, :details_ser, :cc, :goods )";
		MappedStatement.registerMS("pccdetails.AUDIT_PCCDETAILS", staticsql);
	}
	
	private static final String MS_CC_BDOWN = "pccdetails.SELECT_BDOWN";
	
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	public PurchaseCCDetail()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public PurchaseCCDetail(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	//
	// Finders
	//
	public static final PurchaseCCDetail findbyPK(Integer key)
	{
		return (PurchaseCCDetail) thisTable.loadbyPK(key);
	}

	public static PurchaseCCDetail findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PurchaseCCDetail) thisTable.loadbyHashMap(key, mappedstatement);
	}

	//
	// Deletion
	//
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

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}
	/**
	*  This can be applied to an object which has NOT YET been saved. It basically sets
	*  the delete flag on it resulting in its destruction.
	*/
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
	/** This will only save the values for the atomic instance. No
	* relationship data is saved!
	*/
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	/** Getter for detailsSer
	*/
	public final int getDetailsSer()
	{
		return myRow.getInt("details_ser");
	}
	/** Setter for detailsSer
	*/
	public final void setDetailsSer(int detailsSer)
	{
		myRow.setInt("details_ser", detailsSer);
	}
	/** Setter for detailsSer
	*/
	public final void setDetailsSer(Integer detailsSer)
	{
		myRow.setInteger("details_ser", detailsSer);
	}
	/** Is variable detailsSer set to null
	*/
	public final boolean isnullDetailsSer()
	{
		if (myRow.getColumnValue("details_ser") == null)
			return true;
		else
			return false;
	}
	/** Getter for cc
	*/
	public final String getCc()
	{
		return myRow.getString("cc");
	}
	/** Setter for cc
	*/
	public final void setCc(String cc)
	{
		myRow.setString("cc", cc);
	}
	/** Is variable cc set to null
	*/
	public final boolean isnullCc()
	{
		if (myRow.getColumnValue("cc") == null)
			return true;
		else
			return false;
	}
	/** Getter for goods
	*/
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}
	/** Setter for goods
	*/
	public final void setGoods(BigDecimal goods)
	{
		myRow.setBigDecimal("goods", goods);
	}
	/** Is variable goods set to null
	*/
	public final boolean isnullGoods()
	{
		if (myRow.getColumnValue("goods") == null)
			return true;
		else
			return false;
	}
	/** Getter for ser
	*/
	public final int getSer()
	{
		return myRow.getInt("ser");
	}
	/**
	 * indicates weither this object only exists in memory.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	/**
	 * indicates weither this object exists in the database
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public String toString()
	{
		return myRow.toString();
	}

	private final void readyToSave() throws JDataUserException
	{
	}
	/**
	 * Saves the row, writing an audit record first where appropriate.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		// The audit is written before the row is saved and records the original column values, so
		// it holds the row as it stood before this change.
		handleAudit();
		myRow.save();
	}

	private void checkAuditTableExists()
	{
		// CHECK TABLE EXISTS and CREATE IF DOES NOT EXIST
		try
		{
			// Runs on every save unless the database type is 4. When the table already exists the
			// create fails, and that failure, like any other, is ignored. The braced text is an
			// SQL comment.
			Helper.executeUpdate("{ TABLE audit_pccdetails row size = 21 number of columns = 8 index size = 24 } create table audit_pccdetails ( audit_nsuk serial not null, audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, ser integer, details_ser integer, cc char(4), goods money(16,2) );");

		}
		catch (Exception excp)
		{
		}
	}
	/**
	 * WIll audit this record?
	 * Just checks if the deleted flag is set on this row or it has been updated
	 * at all.
	 */
	private boolean auditThis()
	{
		// If just been created still return false
		if (!isPersistent())
			return false;
		// If it has not been changed at all then we return false
		if (!myRow.isDirty())
			return false;
		// Other wise return true
		return true;
	}

	/**
	 * master method.
	 * <br>checks if we should audit for the current database type
	 * <br>this will just make sure the audit table exists
	 * <br>and tests if we should audit this record (deleted or updated)
	 * <br>finally it will audit the record if appropriate.
	 * 
	 * <br>Note: even if it does not audit, it still checks if the
	 * audit table exists
	 */
	private final void handleAudit()
	{
		// no auditing for database type 4
		if (DBConnection.getDBType() == 4)
			return;
		// check if audit table exists
		checkAuditTableExists();
		// test to see if deleted or updated.
		if (!auditThis())
			return;
		// get mapped statement
		MappedStatement ms = MappedStatement.getRegisteredMS("pccdetails.AUDIT_PCCDETAILS");
		// wrap the operator code into a Short
		Short operator = new Short(ie.galrirel.accounts.common.SystemInfo.getOperator().getCod()); // for audit
		// default operation to an update of the record
		Integer auditType = new Integer(1); // 1=update, 2=delete
		// if a deletion then change operation type integer to 2
		if (isDeleted())
			auditType = new Integer(2);
		// set audit fields
		ms.setObject("audit_operator", operator, Types.SMALLINT);
		ms.setObject("audit_type", auditType, Types.SMALLINT);
		// set full row
		ms.setObject("ser", getRow().getColumnOriginalValue("ser"), Types.INTEGER);
		// Original values are used, so an update is audited with the pre-edit row and a delete
		// with the removed row.
		ms.setObject("details_ser", getRow().getColumnOriginalValue("details_ser"), Types.INTEGER);
		ms.setObject("cc", getRow().getColumnOriginalValue("cc"), Types.CHAR);
		ms.setObject("goods", getRow().getColumnOriginalValue("goods"), Types.DECIMAL);
		// run update
		Helper.executeUpdate(ms);
	}
	
	public static final List listCCBreakdown(int pdetail)
	{
		// The literal matches MS_CC_BDOWN. The lookup column is added only on first registration,
		// so it is never added twice.
		if (!MappedStatement.isRegisteredMS("pccdetails.SELECT_BDOWN"))
		{
			String sql = "select pd.*,cc.description as cc_desc from pccdetails as pd, ccentre as cc where pd.details_ser = :serial and cc.cod = pd.cc";
			MappedStatement.registerMS(MS_CC_BDOWN,sql);
			thisTable.addLookupCol("cc_desc");
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CC_BDOWN);
		ms.setInt("serial",pdetail);
		
		// The inner join returns only details whose cc has a ccentre row, each carrying cc_desc as
		// a lookup column.
		return thisTable.buildListFromPS(ms.getPS()); 
	}
	
	public final void setCCDesc(String desc)
	{
		this.myRow.setLookupCol("cc_desc", desc);
	}
	
	public final String getCCDesc()
	{		
		Object x = myRow.getLookupCol("cc_desc");
		// A missing description shows as "<MISSING>"; otherwise the padding is trimmed.
		if (x == null)
			return "<MISSING>";
		else
			return x.toString().trim();
	}
}
