package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

/**
 * A bean over one bank_rec row keyed by nsuk. All reads and writes go through myRow.
 */
public class BankRec implements BusinessObject {

	  /**
	   * The ET for this bean
	   */
	  private static EntityTable thisTable;

	  /**
	   * The table definition is shared by every BankRec and is built when the class loads.
	   */
	  static
	  {
		String[] pks = new String[1];
		pks[0] = "nsuk";
		thisTable = new EntityTable("bank_rec", BankRec.class, pks );
	  }

	  /**
	   * The row data that provides the actual data storage
	   */
	  private JDataRow myRow = null;

	  /**
	   * Constructor of bean
	   */
	  public BankRec()
	  {
		// New beans are flagged as in creation so that cancel deletes them instead of reverting
		// them.
		myRow = new JDataRow(thisTable);
		this.myRow.setInCreation(true);
		initialise();
	  }

	  /**
	   * Constructor of bean with supplied row
	   */
	  public BankRec( JDataRow dr )
	  {
		// Wraps an existing row as it is. The in-creation flag is not set and initialise is not
		// called.
		myRow = dr;
	  }

	  /**
	   *  Perform some initialisation
	   */
	  private void initialise()
	  {
	  }

	  /**
	   * Request to load a particular bean, based on its primary key
	   *
	   * @param nsuk The key of the required object
	   */
	  public final static BankRec findbyPK( java.lang.Integer nsuk)
	  {
		return (BankRec) thisTable.loadbyPK( nsuk );
	  }

	  /**
	   * Request to load a particular bean, based on some search criteria held in a HashMap
	   *
	   * @param QBE The list of attributes the returned object must have
	   */
	  public static BankRec findbyHashMap( HashMap QBE, String mappedstatement )
	  {
		return (BankRec) thisTable.loadbyHashMap(QBE,mappedstatement);
	  }

	  /**
	   * Delete request for bean
	   */
	  public final void setDeleted()
	  {
		myRow.setDeleted();
	  }

	  /**
	   * UnDelete request for bean, note this is only valid before the bean is saved.
	   */
	  public final void unDelete()
	  {
		myRow.unDelete();
	  }

	  /**
	   * Has this bean been deleted.
	   * @return boolean
	   */
	  public final boolean isDeleted()
	  {
		return myRow.isDeleted();
	  }

	  /**
	   * This method overrides the default row value
	   * It's used to set up a row of data that might be extracted from the database
	   * and placed in this beans table. The bean will find this row based on the load
	   * requests passed to its table object.
	   *
	   * @param row The row to use as storage for this newly created bean
	   */
	  public  void setRow(JDataRow row)
	  {
	    myRow = row;
	  }

	  /**
	   * Returns the underlying row on which this bean is based.
	   * This method is provided to allow a RowData instance to be built
	   * in an environment that does not have this code. Methods available
	   * in that environment return instances of RowData (rather than the
	   * BusinessObject). Having the row means you can build a BO from it.
	   *
	   * @return JDataRow The row used as a storage area by this bean
	   */
	  public JDataRow getRow()
	  {
	    return myRow;
	  }

	  /**
	   * Return the EntityTable for this bean
	   *
	   * @return EntityTable The entity table that is used by all beans of this type.
	   */
	  public static EntityTable getET()
	  {
		return thisTable;
	  }

	  /**
	   * Passes the argument unchanged to the row's equals.
	   */
	  public boolean equals( Object o )
	  {
		return myRow.equals( o );
	  }

	  /**
	   * This method reverts the beans data to the last saved state
	   */
	  public void revert()
	  {
		myRow.revert();
	  }

	  /**
	   * This method cancels any changes to the bean
	   * If the bean was read from the database, the the current state
	   * reverts to the last saved state.
	   *
	   * If the row was being created at the time cancel is called
	   * the bean is flagged as deleted. Any further actions to create
	   * a row for this bean will cause the table to throw an exception.
	   */
	  public final void cancel()
	  {
		  // A row still being created has no saved state to revert to, so it is flagged deleted
		  // instead.
		  if (isInCreation())
			  setDeleted();
		  else
			  revert();
	  }

	  /**
	   * Saves the current data into the database.
	   * This is a virtual save, in that the rowdata of the underlying row data
	   * upon which this bean is based. The data of a row is not actually saved
	   * until its table has force save called, or the server is closed down
	   */
	  public final void virtualSave() throws JDataUserException
	  {
		// Checks run before any state change, so a JDataUserException leaves the row untouched.
		// The snapshot becomes the point that revert returns to.
		readyToSave();

		// Set details about save
		myRow.setInCreation(false);
		myRow.snapShot();
	  }

	  /**
	   * Method to return 'bank_rec.opening_balance'
	   */
	  public final java.math.BigDecimal getOpeningBalance()
	  {
		return (java.math.BigDecimal)myRow.getBigDecimal( "opening_balance" );
	  }

	  /**
	   * Method to set 'bank_rec.opening_balance'
	   */
	  public final void setOpeningBalance( java.math.BigDecimal value )
	  {
		myRow.setBigDecimal( "opening_balance", value );
	  }

	  /**
	   * Is null 'bank_rec.opening_balance'
	   * @return boolean
	   */
	  public final boolean isnullOpeningBalance()
	  {
		// These isnull checks read the raw column value. Primitive getters such as getOperatorId
		// cannot show a null.
		if( myRow.getColumnValue( "opening_balance" ) == null )
		  return true;
		return false;
	  }

	  /**
	   * Method to return 'bank_rec.operator_id'
	   */
	  public final short getOperatorId()
	  {
		return myRow.getshort( "operator_id" );
	  }

	  /**
	   * Method to set 'bank_rec.operator_id'
	   */
	  public final void setOperatorId( short value )
	  {
		myRow.setshort( "operator_id", value );
	  }

	  /**
	   * Method to set 'bank_rec.operator_id'
	   */
	  public final void setOperatorId( Short value )
	  {
		myRow.setShort( "operator_id", value );
	  }

	  /**
	   * Is null 'bank_rec.operator_id'
	   * @return boolean
	   */
	  public final boolean isnullOperatorId()
	  {
		if( myRow.getColumnValue( "operator_id" ) == null )
		  return true;
		return false;
	  }

	  /**
	   * Method to return 'bank_rec.statement_date'
	   */
	  public final java.util.Date getStatementDate()
	  {
		return (java.util.Date)myRow.getDate( "statement_date" );
	  }

	  /**
	   * Method to set 'bank_rec.statement_date'
	   */
	  public final void setStatementDate( java.util.Date value )
	  {
		myRow.setDate( "statement_date", value );
	  }

	  /**
	   * Is null 'bank_rec.statement_date'
	   * @return boolean
	   */
	  public final boolean isnullStatementDate()
	  {
		if( myRow.getColumnValue( "statement_date" ) == null )
		  return true;
		return false;
	  }

	  /**
	   * Method to return 'bank_rec.date_processed'
	   */
	  public final java.util.Date getDateProcessed()
	  {
		return (java.util.Date)myRow.getDate( "date_processed" );
	  }

	  /**
	   * Method to set 'bank_rec.date_processed'
	   */
	  public final void setDateProcessed( java.util.Date value )
	  {
		myRow.setDate( "date_processed", value );
	  }

	  /**
	   * Is null 'bank_rec.date_processed'
	   * @return boolean
	   */
	  public final boolean isnullDateProcessed()
	  {
		if( myRow.getColumnValue( "date_processed" ) == null )
		  return true;
		return false;
	  }

	  /**
	   * primary key 'bank_rec.nsuk'
	   */
	  public final int getNsuk()
	  {
		// The primary key has no setter.
		return myRow.getInt( "nsuk" );
	  }

	  /**
	   * Method to return 'bank_rec.closing_balance'
	   */
	  public final java.math.BigDecimal getClosingBalance()
	  {
		return (java.math.BigDecimal)myRow.getBigDecimal( "closing_balance" );
	  }

	  /**
	   * Method to set 'bank_rec.closing_balance'
	   */
	  public final void setClosingBalance( java.math.BigDecimal value )
	  {
		myRow.setBigDecimal( "closing_balance", value );
	  }

	  /**
	   * Is null 'bank_rec.closing_balance'
	   * @return boolean
	   */
	  public final boolean isnullClosingBalance()
	  {
		if( myRow.getColumnValue( "closing_balance" ) == null )
		  return true;
		return false;
	  }

	  /**
	   * Checks if this row is in creation
	   * @return boolean
	   */
	  public final boolean isInCreation()
	  {
		return this.myRow.isInCreation();
	  }

	  @Override
	  public boolean isPersistent()
	  {
		return myRow.isPersistent();
	  }

	  /**
	   * Make any changes to object before it is saved
	   * Validation should be done in this method.
	   */
	  private final void readyToSave() throws JDataUserException
	  {
	  }

	  /**
	   * Saves the bean into the database <BR>
	   * This is an immediate save into the database. It's not a ForceSave. Any other pending changes,
	   * in this or other beans, that are pending to be written to the database are not affected<BR>
	   * The state of the underlying row, whether deleted or updated etc... is ignored<BR>
	   * The changes the row thinks it has, are written to the database.<BR>
	   * If the RowData was flagged for delete, it is then removed from its table.
	   *
	   *
	   */
	  public final void save() throws JDataUserException
	  {
		  // Runs the same pre-save checks as virtualSave before writing immediately.
		  readyToSave();
		  myRow.save();
	  }

	  public String toString()
	  {
	    return myRow.toString();
	  }

	  public static BankRec findLatest(String bankAcc)
	  {
		  PreparedStatement stat = null;
		  ResultSet results = null;
		  try
		  {
			  // Only the first row is used, so the result is the reconciliation with the latest
			  // statement date for this account. Because the where clause filters on t.cod,
			  // reconciliations with no linked transaction never match. DISTINCT stops a row
			  // repeating once per linked transaction. Returns null when nothing matches.
			  stat = DBConnection.getConnection().prepareStatement(
			  		 "select distinct r.* "
					 + " from bank_rec r "
					 + " left join banknlxref as d on (r.nsuk = d.bank_rec_id) "
					 + " left join nltrans as t on (d.nltrans_id = t.trans_no) "
					 + " where t.cod = ? "
					 + " order by r.statement_date desc"
			  );
			  stat.setString(1, bankAcc);
			  results = stat.executeQuery();
			  if(results.next())
				  return (BankRec)getET().generateBOfromRS(results);
			  else
				  return null;
		  }
		  catch (SQLException sql)
		  {
			  // SQL failures are rethrown unchecked.
			  throw new RuntimeException(sql);
		  }
		  finally
		  {
			  // Runs on every path, including early returns.
			  Helper.killResultSetandStatement(results);
		  }
	  }
}
