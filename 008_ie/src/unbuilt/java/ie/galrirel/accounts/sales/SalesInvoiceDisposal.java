/*
 * Wraps one row of the si_disposal table as a disposal line. A single EntityTable, built once in
 * the static block with nsuk as its only key, serves the finders. Each instance reads and writes
 * named columns on the JDataRow it inherits as myRow. A new instance starts flagged as in
 * creation. While that flag holds, cancel marks the row deleted; virtualSave clears the flag and
 * snapshots the row, so a later cancel reverts instead. save runs readyToSave and then writes the
 * row. Document number and location always come back as -1, whatever the row holds.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.hire.AbstractDisposalLine;
import ie.torletec.hire.DisposalLine;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Class type to handle the si_disposal table.
 */
public class SalesInvoiceDisposal extends AbstractDisposalLine implements BusinessObject, DisposalLine
{

	/**
	 * Shared by every instance and both finders. It is assigned in the static initializer, so it
	 * is ready before any constructor or finder can run.
	 */
	private static EntityTable thisTable = null;
	static
	{
		// nsuk is the only key column, which is why findbyPK takes a single Integer.
		String[] pks =
		{ "nsuk" };
		thisTable = new EntityTable( "si_disposal", SalesInvoiceDisposal.class, pks );
	}

	/**
	 * Builds an empty row bound to si_disposal and flags it as in creation; that flag is what
	 * sends cancel down the delete path.
	 */
	public SalesInvoiceDisposal()
	{
		myRow = new JDataRow( thisTable );
		myRow.setInCreation( true );
		initialise();
	}

	/**
	 * Adopts the given row as it is: its creation flag is left untouched and initialise is not
	 * run.
	 */
	public SalesInvoiceDisposal( final JDataRow row )
	{
		myRow = row;

	}

	/**
	 * Runs only from the no-argument constructor and has an empty body, so new lines get no column
	 * defaults here.
	 */
	private void initialise()
	{
		
	}

	public static final SalesInvoiceDisposal findbyPK( final Integer key )
	{
		// The cast holds because thisTable was registered with SalesInvoiceDisposal.class in the
		// static block.
		return (SalesInvoiceDisposal) thisTable.loadbyPK( key );
	}

	public static SalesInvoiceDisposal findbyHashMap( final HashMap key, final String mappedstatement )
	{
		// The key map and statement name go to the table unchanged; which columns the map must
		// hold depends on the mapped statement.
		return (SalesInvoiceDisposal) thisTable.loadbyHashMap( key, mappedstatement );
	}

	/**
	 * Delete the record by setting the status.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Remove the deleted status.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Is the record deleted?
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Replaces the backing row, so every accessor, save and cancel afterwards works on the new
	 * row.
	 */
	public void setRow( final JDataRow row )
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

	public boolean equals( final Object o )
	{
		// The argument is passed to the row's equals as it is, so the result depends entirely on
		// how JDataRow compares itself with that object.
		return myRow.equals( o );
	}

	/**
	 * Revert all unsaved changes.
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Cancel any changes to the disposal line
	 */
	public final void cancel()
	{
		// A line never virtually saved is marked deleted. One already saved or loaded goes back to
		// its last snapshot.
		if ( isInCreation() )
			setDeleted();
		else
			revert();
	}

	/**
	 * Marks the record as no longer in creation and snapshots its current values.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs first, so if it throws, the creation flag and snapshot are both left as
		// they were.
		readyToSave();
		myRow.setInCreation( false );
		// Once the flag is cleared and the values are snapshotted, cancel reverts to this point
		// instead of deleting the line.
		myRow.snapShot();
	}

	public final java.math.BigDecimal getDiscount()
	{
		return myRow.getBigDecimal( "discount" );
	}

	public final void setDiscount( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "discount", value );
	}

	public final int getContractLine()
	{
		return myRow.getInt( "contract_line" );
	}

	public final void setContractLine( final int value )
	{
		myRow.setInt( "contract_line", value );
	}

	/**
	 * The Integer overload goes through setInteger, so a null can be stored; isnullContractLine is
	 * then the way to detect it, since getContractLine returns a primitive.
	 */
	public final void setContractLine( final Integer value )
	{
		myRow.setInteger( "contract_line", value );
	}

	public final boolean isnullContractLine()
	{
		// Reads the raw column value because a primitive int from getInt cannot show that the
		// column is null.
		if ( myRow.getColumnValue( "contract_line" ) == null )
		{
			return true;
		}
		return false;
	}

	public final String getPdesc()
	{
		return myRow.getString( "pdesc" );
	}

	public final void setPdesc( final String value )
	{
		myRow.setString( "pdesc", value );
	}

	public final String getAssetReg()
	{
		return myRow.getString( "asset_reg" );
	}

	public final void setAssetReg( final String value )
	{
		myRow.setString( "asset_reg", value );
	}
	
	public final int getQty()
	{
		return myRow.getInt( "qty" );
	}

	public final void setQty( final int value )
	{
		myRow.setInt( "qty", value );
	}

	public final void setQty( final Integer value )
	{
		myRow.setInteger( "qty", value );
	}

	public final boolean isnullQty()
	{
		if ( myRow.getColumnValue( "qty" ) == null )
		{
			return true;
		}
		return false;
	}

	public final int getStatus()
	{
		return myRow.getInt( "status" );
	}

	public final void setStatus( final int value )
	{
		myRow.setInt( "status", value );
	}

	public final void setStatus( final Integer value )
	{
		myRow.setInteger( "status", value );
	}

	public final boolean isnullStatus()
	{
		if ( myRow.getColumnValue( "status" ) == null )
		{
			return true;
		}
		return false;
	}

	public final int getOperator()
	{
		return myRow.getInt( "operator" );
	}

	public final void setOperator( final int value )
	{
		myRow.setInt( "operator", value );
	}

	public final void setOperator( final Integer value )
	{
		myRow.setInteger( "operator", value );
	}

	public final boolean isnullOperator()
	{
		if ( myRow.getColumnValue( "operator" ) == null )
		{
			return true;
		}
		return false;
	}

	public final java.math.BigDecimal getGoods()
	{
		return myRow.getBigDecimal( "goods" );
	}

	public final void setGoods( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "goods", value );
	}

	public final boolean isnullGoods()
	{
		if ( myRow.getColumnValue( "goods" ) == null )
		{
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @return the attached note
	 */
	public final int getNote()
	{
		return myRow.getInt( "note" );
	}

	/**
	 * 
	 * @param value
	 *            the notes number.
	 */
	public final void setNote( final int value )
	{
		myRow.setInt( "note", value );
	}

	public final void setNote( final Integer value )
	{
		myRow.setInteger( "note", value );
	}

	public final boolean isnullNote()
	{
		if ( myRow.getColumnValue( "note" ) == null )
		{
			return true;
		}
		return false;
	}

	public final int getUpdated()
	{
		return myRow.getInt( "updated" );
	}

	public final void setUpdated( final int value )
	{
		myRow.setInt( "updated", value );
	}

	public final void setUpdated( final Integer value )
	{
		myRow.setInteger( "updated", value );
	}

	public final boolean isnullUpdated()
	{
		if ( myRow.getColumnValue( "updated" ) == null )
		{
			return true;
		}
		return false;
	}

	/**
	 * invoice has only an int setter and no null test, unlike most numeric columns here.
	 */
	public final int getInvoice()
	{
		return myRow.getInt( "invoice" );
	}

	public final void setInvoice( final int value )
	{
		myRow.setInt( "invoice", value );
	}

	public final int getLineNumber()
	{
		return myRow.getInt( "line_number" );
	}

	public final void setLineNumber( final int value )
	{
		myRow.setInt( "line_number", value );
	}

	public final java.math.BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal( "unit_sell" );
	}

	public final void setUnitSell( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "unit_sell", value );
	}

	public final boolean isnullUnitSell()
	{
		if ( myRow.getColumnValue( "unit_sell" ) == null )
		{
			return true;
		}
		return false;
	}

	/**
	 * vcode is short-typed: getshort and setshort handle the primitive, and setShort handles the
	 * boxed form, which may be null.
	 */
	public final short getVcode()
	{
		return myRow.getshort( "vcode" );
	}

	public final void setVcode( final short value )
	{
		myRow.setshort( "vcode", value );
	}

	public final void setVcode( final Short value )
	{
		myRow.setShort( "vcode", value );
	}

	public final boolean isnullVcode()
	{
		if ( myRow.getColumnValue( "vcode" ) == null )
		{
			return true;
		}
		return false;
	}

	public final String getInvoiceWhen()
	{
		return myRow.getString( "invoice_when" );
	}

	public final void setInvoiceWhen( final String value )
	{
		myRow.setString( "invoice_when", value );
	}

	public final java.math.BigDecimal getVrate()
	{
		return myRow.getBigDecimal( "vrate" );
	}

	public final void setVrate( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "vrate", value );
	}

	public final boolean isnullVrate()
	{
		if ( myRow.getColumnValue( "vrate" ) == null )
		{
			return true;
		}
		return false;
	}

	public final java.math.BigDecimal getPlondi()
	{
		return myRow.getBigDecimal( "plondi" );
	}

	public final void setPlondi( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "plondi", value );
	}

	public final boolean isnullPlondi()
	{
		if ( myRow.getColumnValue( "plondi" ) == null )
		{
			return true;
		}
		return false;
	}

	public final java.math.BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal( "unit_cost" );
	}

	public final void setUnitCost( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "unit_cost", value );
	}

	public final boolean isnullUnitCost()
	{
		if ( myRow.getColumnValue( "unit_cost" ) == null )
		{
			return true;
		}
		return false;
	}

	/**
	 * There is no setter for nsuk here; the key is only read.
	 */
	public final int getNsuk()
	{
		return myRow.getInt( "nsuk" );
	}

	public final String getNominal()
	{
		return myRow.getString( "nominal" );
	}

	public final void setNominal( final String value )
	{
		myRow.setString( "nominal", value );
	}

	public final boolean isnullNominal()
	{
		if ( myRow.getColumnValue( "nominal" ) == null )
		{
			return true;
		}
		return false;
	}

	public final String getReg()
	{
		return myRow.getString( "reg" );
	}

	public final void setReg( final String value )
	{
		myRow.setString( "reg", value );
	}

	public final boolean isnullReg()
	{
		if ( myRow.getColumnValue( "reg" ) == null )
		{
			return true;
		}
		return false;
	}

	public final java.math.BigDecimal getVat()
	{
		return myRow.getBigDecimal( "vat" );
	}

	public final void setVat( final java.math.BigDecimal value )
	{
		myRow.setBigDecimal( "vat", value );
	}

	public final boolean isnullVat()
	{
		if ( myRow.getColumnValue( "vat" ) == null )
		{
			return true;
		}
		return false;
	}
	
	/** Is this a newly created, un-saved record ?
	 */
	public final boolean isInCreation()	{
		return myRow.isInCreation();
	}
	/**
	 * Return the current state - Either we are editing, or creating a new record
	 * Providing an indication to the caller if this record currently resides 
	 * on the Database table.
	 * 
	 * @return boolean True if modifying an existing record
	 */
	public boolean isPersistent() {
		return myRow.isPersistent();
	}
	
	/**
	 * Has an empty body. Both save and virtualSave call it before changing the row, so a check
	 * placed here applies to both paths.
	 */
	private final void readyToSave() throws JDataUserException
	{
			}


	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	@Override
	public int getDocumentNumber() {
		// A fixed -1 whatever the row holds; this line reads no invoice number from its columns.
		return -1;
	}

	@Override
	public int getLocation() {
		return -1;
	}

	
	public BigDecimal getBDQty()
	{
		// Builds a scale-0 BigDecimal from the int quantity; for example, a qty of 3 gives 3.
		return new BigDecimal( getQty() );
	}


}
