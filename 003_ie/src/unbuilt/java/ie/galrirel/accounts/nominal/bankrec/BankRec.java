/*
 * Wraps one bank_rec row, keyed by nsuk, in a BusinessObject whose state all lives in a JDataRow
 * described by a shared static EntityTable. The accessors read and write named columns on that
 * row. The lifecycle methods (cancel, revert, virtualSave, save) pass through to the row, and the
 * empty readyToSave hook runs first on both save paths. The static finders load objects either
 * through the EntityTable or with hand-written SQL. The SQL finders return the reconciliation with
 * the latest, or latest earlier, statement_date for a bank account, built from the first result
 * row.
 */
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

public class BankRec implements BusinessObject
{

    /**
     * Shared by every instance and by the static finders. It maps table bank_rec to this class,
     * with nsuk as the single primary-key column.
     */
    private static EntityTable thisTable;

    static
    {
        String[] pks = { "nsuk"};
        thisTable = new EntityTable("bank_rec", BankRec.class, pks);
    }
    /**
     * Holds all of this object's data and lifecycle flags. Every accessor and lifecycle method
     * works through it, so it must be non-null before any of them is called.
     */
    private JDataRow myRow = null;

    public BankRec()
    {
        myRow = new JDataRow(thisTable);
        // Marking the new row as in creation makes cancel delete it rather than revert it, until
        // virtualSave clears the flag.
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor for mapping objects
     */
    public BankRec(JDataRow dr)
    {
        // Adopts a row that is already loaded, such as one built by generateBOfromRS in the
        // finders, without changing its creation flag.
        myRow = dr;

    }

    private void initialise()
    {
    }

    /**
     * Looks the row up by its nsuk value through the shared table and casts the result to BankRec.
     */
    public static final BankRec findbyPK(Integer key)
    {
        return (BankRec) thisTable.loadbyPK(key);
    }

    public static BankRec findbyHashMap(HashMap key, String mappedstatement)
    {
        // As BankRecNominalXRef.findByNltransNo shows, the map keys must match the named
        // placeholders of the registered statement given in mappedstatement.
        return (BankRec) thisTable.loadbyHashMap(key, mappedstatement);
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

    @Override
    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    @Override
    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }

    @Override
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

    // Useful methods

    public void revert()
    {
        myRow.revert();
    }

    /**
     * If in creation mode the this object will be set to deleted, otherwise
     * - if not in creation mode - each of the elements in the row will
     * be reset to the values on the last PERSISTENT snapshot.
     */
    public final void cancel()
    {
        if (this.isInCreation())
        {
            setDeleted();
        }
        else
        {
            revert();
        }
    }

    /**
     * Takes a snapshot of the current values and marks the row as no longer in creation.
     * Note This does not save the object; call save to persist it.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    // Accessors

    public final BigDecimal getOpeningBalance()
    {
        return myRow.getBigDecimal("opening_balance");
    }

    public final void setOpeningBalance(BigDecimal i)
    {
        myRow.setBigDecimal("opening_balance", i);
    }

    public final boolean isnullOpeningBalance()
    {
        // Tests the raw column value, so it tells a missing opening balance apart from one set to
        // zero.
        if (myRow.getColumnValue("opening_balance") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final short getOperatorId()
    {
        // Reads into a primitive short, so use isnullOperatorId to tell a missing operator from a
        // stored value.
        return myRow.getshort("operator_id");
    }

    public final void setOperatorId(short i)
    {
        myRow.setshort("operator_id", i);
    }

    /**
     * This boxed overload lets callers pass a Short that may be null, which the primitive overload
     * cannot carry.
     */
    public final void setOperatorId(Short i)
    {
        myRow.setShort("operator_id", i);
    }

    public final boolean isnullOperatorId()
    {
        if (myRow.getColumnValue("operator_id") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final Date getStatementDate()
    {
        return myRow.getDate("statement_date");
    }

    public final void setStatementDate(Date i)
    {
        myRow.setDate("statement_date", i);
    }

    public final boolean isnullStatementDate()
    {
        if (myRow.getColumnValue("statement_date") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final Date getDateProcessed()
    {
        return myRow.getDate("date_processed");
    }

    public final void setDateProcessed(Date i)
    {
        myRow.setDate("date_processed", i);
    }

    public final boolean isnullDateProcessed()
    {
        if (myRow.getColumnValue("date_processed") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final int getNsuk()
    {
        // nsuk is the primary key and has no setter, so this object only ever reads it.
        return myRow.getInt("nsuk");
    }

    public final BigDecimal getClosingBalance()
    {
        return myRow.getBigDecimal("closing_balance");
    }

    public final void setClosingBalance(BigDecimal i)
    {
        myRow.setBigDecimal("closing_balance", i);
    }

    public final boolean isnullClosingBalance()
    {
        if (myRow.getColumnValue("closing_balance") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final String getBankAccount()
    {
        return myRow.getString("bank_account");
    }

    public final void setBankAccount(String bankAccount)
    {
        myRow.setString("bank_account", bankAccount);
    }

    // get BO Infrastructure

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
     * Runs before the row changes state in both virtualSave and save. It makes no checks, so
     * neither path can fail here.
     */
    private final void readyToSave() throws JDataUserException
    {
    }

    @Override
    public final void save() throws JDataUserException
    {
        // The validation hook runs first, so that a failure stops the row from being written.
        readyToSave();
        myRow.save();
    }

    @Override
    public String toString()
    {
        return myRow.toString();
    }

    public static BankRec findLatest(String bankAcc)     // Gets latest bank rec for a bank_account
    {
        // Matches bankAcc against nltrans.cod rather than bank_rec.bank_account. It joins
        // banknlxref (bank_rec_id to nsuk) and nltrans (nltrans_id to trans_no). The distinct
        // collapses the repeats that a reconciliation with many linked transactions would
        // otherwise produce.
        String query = "select distinct r.* "
                + " from bank_rec r "
                + " left join banknlxref as d on (r.nsuk = d.bank_rec_id) "
                + " left join nltrans as t on (d.nltrans_id = t.trans_no) "
                + " where t.cod = ? "
                + " order by r.statement_date desc";
        return findLatest(bankAcc, query);
    }

    public static BankRec findLatestSimple(String bankAcc)     // Gets latest bank rec for a bank_account
    {
        // Matches bankAcc directly against bank_rec.bank_account, with no joins.
        String query = "select distinct r.* "
                + " from bank_rec r where r.bank_account = ? "
                + " order by r.statement_date desc";
        return findLatest(bankAcc, query);
    }

    /**
     * Runs any query that takes one string parameter, bound to bankAcc, and builds a BankRec from
     * the first result row only. The query's ordering therefore decides which row is returned;
     * with statement_date desc, that is the most recent. No rows gives null, and a SQLException is
     * rethrown unchecked as a RuntimeException.
     */
    public static BankRec findLatest(String bankAcc, String query)     // Gets latest bank rec for a bank_account
    {
        PreparedStatement stat = null;
        ResultSet results = null;
        try
        {
            stat = DBConnection.getConnection().prepareStatement(query);
            stat.setString(1, bankAcc);
            results = stat.executeQuery();
            if (results.next())
            {
                return (BankRec) BankRec.getET().generateBOfromRS(results);

            }
            else
            {
                return null;
            }
        }
        catch (SQLException sql)
        {
            throw new RuntimeException(sql);
        }
        finally
        {
            // Runs on every exit path, including both returns and the rethrow.
            Helper.killResultSetandStatement(results);
        }
    }

    /**
     * statementDate must be non-null, because its getTime is read. The strict less-than excludes a
     * reconciliation on that same date. With reconciliations dated D1 < D2, passing D2 returns the
     * D1 row and passing D1 returns null, because the desc ordering puts the nearest earlier one
     * first.
     */
    public static BankRec findPreviousSimple(String bankAcc, Date statementDate)     // Gets the previous bank rec for a bank_account and statementDate
    {
        PreparedStatement stat = null;
        ResultSet results = null;
        try
        {
            stat = DBConnection.getConnection().prepareStatement("select distinct r.* " +
                    " from bank_rec r " +
                    " where r.bank_account = ? " +
                    "  and r.statement_date < ? " +
                    " order by r.statement_date desc");
            stat.setString(1, bankAcc);
            stat.setDate(2, new java.sql.Date(statementDate.getTime()));
            results = stat.executeQuery();
            if (results.next())
            {
                return (BankRec) BankRec.getET().generateBOfromRS(results);

            }
            else
            {
                return null;
            }
        }
        catch (SQLException sql)
        {
            throw new RuntimeException(sql);
        }
        finally
        {
            Helper.killResultSetandStatement(results);
        }
    }
}
