package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

/**
 * table: vatsum
 */
public class Vatsum implements BusinessObject
{
    private static EntityTable thisTable;
    private JDataRow myRow = null;
    
    private static final String MS_UPT = "vatsum.UPDATE_SUMMARY";
    private static final String MS_INS = "vatsum.INSERT_SUMMARY";
    
    static
    {
        // Four-column composite key. findbyPK(short, Period, short, String) builds the same key
        // map.
        String[] pks = {"cod","period","trans","ledger" };
        thisTable = new EntityTable("vatsum", Vatsum.class, pks );
    }
    /** Creates new Vatsum */
    public Vatsum()
    {
        // New rows are flagged as in creation, so cancel deletes them instead of reverting.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Instantiate a Vatsum for this row
     */
	public Vatsum (JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise()
    {
    }


	public final static Vatsum findbyPK( HashMap key )
	{
		return (Vatsum) thisTable.loadbyPK(key);
    }

	public static Vatsum findbyHashMap( HashMap key, String mappedstatement )
	{
		return (Vatsum) thisTable.loadbyHashMap( key, mappedstatement );
	}

    @Override
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

	public final void unDelete()
	{
		myRow.unDelete();
	}

    @Override
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow row)
    {  
	    myRow = row;
    }

    @Override
    public JDataRow getRow()
    {  return myRow; }

    public static EntityTable getET()
    {  return thisTable; }
    
    @Override
    public boolean equals( Object o )
    {
        return myRow.equals(o);
    }
    
    public void revert()
    {
        myRow.revert();
    }
    
    /**
     * if just created, delete else revert to last saved
     */
     public final void cancel()
     	{
     		if(isInCreation())
     			setDeleted();
     		else
     			revert();
     	}
    
    /**
     * Marks the row as no longer new and snapshots it without writing to the database. A later
     * revert returns to this state.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
		myRow.snapShot();
    }

 // -------- START OF CODE FOR EVERY COLUMN METHODS -------- 

   /** 
     * Getter for cod
     * primary key
     */
    public final short getCod()
    {
        return myRow.getshort( "cod" );
    }

   /** 
     * Setter for cod
     * primary key
     */
    public final void setCod( short i )
    {
        myRow.setshort( "cod", i );
    }

   /** 
     * Setter for cod
     * primary key
     */
    public final void setCod( Short i )
    {
        myRow.setShort( "cod", i );
    }

   /** 
     * method to see if cod is null in the database
     * primary key
     */
    public final boolean isnullCod()
    {
        if (myRow.getColumnValue("cod") == null)
        {
            return true;
        }
        return false;
    }

   /** 
     * Getter for period
     * primary key
     */
    public final Date getPeriod()
    {
        return myRow.getDate( "period" );
    }

   /** 
     * Setter for period
     * primary key
     */
    public final void setPeriod( Date i )
    {
        myRow.setDate( "period", i );
    }

   /** 
     * method to see if period is null in the database
     * primary key
     */
    public final boolean isnullPeriod()
    {
        if (myRow.getColumnValue("period") == null)
        {
            return true;
        }
        return false;
    }

   /** 
     * Getter for goods
     */
    public final BigDecimal getGoods()
    {
        return myRow.getBigDecimal( "goods" );
    }

   /** 
     * Setter for goods
     */
    public final void setGoods( BigDecimal i )
    {
        myRow.setBigDecimal( "goods", i );
    }

   /** 
     * method to see if goods is null in the database
     */
    public final boolean isnullGoods()
    {
        if (myRow.getColumnValue("goods") == null)
        {
            return true;
        }
        return false;
    }

   /** 
     * Getter for trans
     * primary key
     */
    public final short getTrans()
    {
        return myRow.getshort( "trans" );
    }

   /** 
     * Setter for trans
     * primary key
     */
    public final void setTrans( short i )
    {
        myRow.setshort( "trans", i );
    }

   /** 
     * Setter for trans
     * primary key
     */
    public final void setTrans( Short i )
    {
        myRow.setShort( "trans", i );
    }

   /** 
     * method to see if trans is null in the database
     * primary key
     */
    public final boolean isnullTrans()
    {
        if (myRow.getColumnValue("trans") == null)
        {
            return true;
        }
        return false;
    }

   /** 
     * Getter for vat
     */
    public final BigDecimal getVat()
    {
        return myRow.getBigDecimal( "vat" );
    }

   /** 
     * Setter for vat
     */
    public final void setVat( BigDecimal i )
    {
        myRow.setBigDecimal( "vat", i );
    }

   /** 
     * method to see if vat is null in the database
     */
    public final boolean isnullVat()
    {
        if (myRow.getColumnValue("vat") == null)
        {
            return true;
        }
        return false;
    }

   /** 
     * Getter for ledger
     * primary key
     */
    public final String getLedger()
    {
        return myRow.getString( "ledger" );
    }

   /** 
     * Setter for ledger
     * primary key
     */
    public final void setLedger( String i )
    {
        myRow.setString( "ledger", i );
    }

   /** 
     * method to see if ledger is null in the database
     * primary key
     */
    public final boolean isnullLedger()
    {
        if (myRow.getColumnValue("ledger") == null)
        {
            return true;
        }
        return false;
    }
// -------- END OF CODE FOR EVERY COLUMN METHODS -------- 

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    @Override
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /**
     * Runs before both save and virtualSave. It checks nothing, so any column values are accepted.
     */
    private final void readyToSave()
        throws JDataUserException
    {
        
    }

    @Override
    public final void save()
        throws JDataUserException
    {
        readyToSave();
        myRow.save();

    }

    @Override
    public String toString()
    {
        return myRow.toString();
    }

	//account functions-------------------------------------------
	public void setPeriod_(Period period)
	{
		// Stores the Period object itself as the column value, unlike setPeriod, which takes a
		// Date.
		myRow.setColumnValue("period", period);
	}



	//static methods
	public static final Vatsum findbyPK(short cod, Period period, short trans, String ledger)
	{
		HashMap key = new HashMap();
		key.put("cod", new Short(cod));
		// The key holds the Period object, matching what setPeriod_ stores.
		key.put("period", period);
		key.put("trans", new Short(trans));
		key.put("ledger", ledger);
		return findbyPK(key);
	}

	private static final int updateVatSummary(short cod, Period period,
											  short trans, String ledger,
											  BigDecimal goods, BigDecimal vat)
	{
		if(!MappedStatement.isRegisteredMS(MS_UPT))
		{
			// Adds to the existing totals rather than overwriting them, so each call is an
			// increment. The SQL is registered once under MS_UPT and reused.
			String sql = "update vatsum set vat = vat + :vat, goods = goods + :goods where " +
						 "cod = :cod and period = :period and " +
						 "trans = :trans and ledger = :ledger";
			MappedStatement.registerMS(MS_UPT, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_UPT);
		ms.setObject("vat", vat, Types.DECIMAL);
		ms.setObject("goods", goods, Types.DECIMAL);
		ms.setObject("cod", new Short(cod), Types.SMALLINT);
		// The period is bound by its date, while the key columns cod and trans are bound as
		// SMALLINT.
		ms.setDate("period", period.getDate());
		ms.setObject("trans", new Short(trans), Types.SMALLINT);
		ms.setString("ledger", ledger);
		return Helper.executeUpdate(ms);
	}

	private static final void insertVatSummary(short cod, Period period,
											   short trans, String ledger,
											   BigDecimal goods, BigDecimal vat)
	{
		Vatsum v = new Vatsum();
		v.setCod(cod);
		v.setPeriod_(period);
		v.setTrans(trans);
		v.setLedger(ledger);
		v.setGoods(goods);
		v.setVat(vat);
		try
		{
			v.save();
		}
		catch(JDataUserException e)
		{
			// The checked save failure is rethrown unchecked, so addVatSummary declares no checked
			// exceptions.
			throw new JDataRuntimeException("Error creating new vat summary", e);
		}
	}

	/**
	 * Adds goods and VAT to the row for this code, period, trans and ledger. If the update matched
	 * no row, a new row is inserted. Matching more than one row throws a runtime error.
	 */
	public static final void addVatSummary(short cod, Period period,
		   short trans, String ledger,
		   BigDecimal goods, BigDecimal vat)
	{
		int rows = updateVatSummary(cod, period, trans, ledger, goods, vat);
		if(rows == 1)
		{
			return;
		}
		else if(rows > 1)
		{
			throw new JDataRuntimeException("To many rows updated on VatSummary " + rows);
		}
		//	wasnt found, insert new row
		insertVatSummary(cod, period, trans, ledger, goods, vat);
	}
//------------------------------------------------------------
}
