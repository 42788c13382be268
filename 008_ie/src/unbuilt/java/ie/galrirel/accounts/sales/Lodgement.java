/*
 * Lodgement is a persistent business object for one lodgement row, and it builds the table models
 * used to view lodgements. Its static block sets up the shared table definition and registers
 * three named SQL statements once, when the class loads. Instances wrap a single JDataRow: the
 * constructors, finders and typed accessors all read or write that row, and save() or
 * virtualSave() persist or snapshot it. The report methods run the registered statements through
 * Helper and turn the results into display models. getLodgementTM merges the sales-ledger model
 * and the adjustment model into one nine-column model.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;


/**
 * JDO Class for Lodgement (Table = lodgement)
 */
public class Lodgement
    implements BusinessObject
{

    /**
     * Shared table definition built once in the static block with cod as its primary key. Both
     * constructors, the finders and getET depend on it.
     */
    private static EntityTable thisTable;

    ///////////MAPPED STATEMENT FINALS/////////////////
    private static String MS_LODGEMENTHISTORY = "lodgement.SELECT_HISTORY";
    /**
     * Registry key for the sales-ledger query that getSledgerItemsTM fetches with
     * MappedStatement.getRegisteredMS.
     */
    private static String MS_CASHLODGEMENTS = "lodgement.SELECT_CASH";
    /**
     * Registry key for the cash-table query that getAdjustmentItemsTM runs.
     */
    private static String MS_ADJUSTMENTS = "lodgement.SELECT_ADJUSTMENTS";

    ///////////////////////////////////////////////////

    /**
     * Method to handle static definition of Class
     */
    static
    {
        // The single-column key array tells EntityTable that cod alone identifies a row, which is
        // what loadbyPK looks up.
        String[] pks = new String[1];
        pks[0] = "cod";
        thisTable = new EntityTable("lodgement", Lodgement.class, pks);
        // Joins operator and depot so each history row carries the operator username and the depot
        // description. The date bounds are inclusive at both ends.
        String sql = "SELECT l.location, d.descr, l.dat, l.cod, l.source, l.batch, o.username, l.amount " +
                     "FROM   lodgement l, operator o, depot d " +
                     "WHERE  o.cod = l.operator  " +
                     "AND  d.cod = l.location  " +
                     "AND  l.location = :depot  " +
                     "AND  l.dat >= :fromdate  " +
                     "AND  l.dat <= :todate";
        MappedStatement.registerMS(MS_LODGEMENTHISTORY, sql);

        // Selects the sales-ledger lines attached to one lodgement, joined to cust on depot and
        // cod to get the customer name. Only the listed typ codes are kept.
        sql = "SELECT sl.*, cust.nam AS custname " + 
        			"FROM   sledger sl, cust " +
        			"WHERE  sl.lodgement = :lodgement" 
        + " AND sl.depot = cust.depot AND sl.cod = cust.cod "
          + "and typ in (3, 7, 11, 13, 17, 18) ";
        MappedStatement.registerMS(MS_CASHLODGEMENTS, sql);

        // Adjustments are the cash rows whose lodgement column matches the bound lodgement.
        sql = "SELECT * FROM   cash WHERE  lodgement = :lodgement";
        MappedStatement.registerMS(MS_ADJUSTMENTS, sql);

    }

    /**
     * Holds every column value for this object. Each accessor, save, revert and delete call goes
     * through it, and setRow can swap it out.
     */
    private JDataRow myRow = null;

    /**
     * Basic Constructor (for creating objects)
     */
    public Lodgement()
    {
        myRow = new JDataRow(thisTable);
        // The new row is flagged as in creation, so cancel() deletes it instead of reverting it.
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Alternative Constructor (Used by EntityTable to generate objects)
     */
    public Lodgement(JDataRow dr)
    {
        // The supplied row is wrapped as is, and no creation flag is set here.
        myRow = dr;
    }

    /**
     * Method to initialise any values or objects required by Class
     */
    private void initialise()
    {
    }

    /**
     * Find method for Primary Key
     */
    public static final Lodgement findbyPK(int key)
    {
        // Boxes the int key and then looks it up the same way as the Integer overload.
        return (Lodgement)thisTable.loadbyPK(new Integer(key));
    }

    public static final Lodgement findbyPK(Integer key)
    {
        return (Lodgement)thisTable.loadbyPK(key);
    }

    public static Lodgement findbyHashMap(HashMap key, String mappedstatement)
    {
        // mappedstatement names a registered statement, and key supplies values for its named
        // parameters.
        return (Lodgement)thisTable.loadbyHashMap(key, mappedstatement);
    }

    /**
     * Mark this object as deleted
     */
    @Override
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    /**
     * Restore this object from deleted list
     */
    public final void unDelete()
    {
        myRow.unDelete();
    }

    @Override
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    /**
     * Allocate a new row to this object
     */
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

    public void revert()
    {
        myRow.revert();
    }

    /**
     * This method will cancel the creation or changes to this object
     * if object has not been saved to server, then it will be deleted
     * else if it had been previous persistent, it will be reverted to its
     * previous state.
     */
    public final void cancel()
    {
        // An unsaved new row has no earlier state to go back to, so it is deleted. A row that
        // already existed is reverted to its last snapshot.
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * Method to virtually save the row, this will update the snapshot
     */
    public final void virtualSave()
        throws JDataUserException
    {
        // Validation runs first so that a JDataUserException stops the snapshot. Clearing the
        // creation flag before the snapshot makes a later cancel() revert to this state rather
        // than delete the row.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /***********************************************************************************
     * public  final methods for accessing the class fields 
     * The following methods are generic for all entity classes
     ***********************************************************************************/

    /**
     * Getter method for Cod
     * @return int 
     * 
     * Field is PK
     */

    public final int getCod()
    {
        return myRow.getInt("cod");
    }

    /**
     * Setter method for cod
     * @param cod
     * 
     * Field is PK
     */
    public final void setCod(int cod)
    {
        myRow.setInt("cod", cod);
    }

    public final void setCod(Integer cod)
    {
        myRow.setInteger("cod", cod);
    }

    public final boolean isnullCod()
    {
        // The primitive int getter cannot return null, so callers use this check to tell a missing
        // cod from a real value.
        if(myRow.getColumnValue("cod") == null)
            return true;
        return false;
    }

    /**
     * Getter method for Amount
     * @return BigDecimal 
     */

    public final BigDecimal getAmount()
    {
        return myRow.getBigDecimal("amount");
    }

    public final void setAmount(BigDecimal amount)
    {
        myRow.setBigDecimal("amount", amount);
    }

    public final boolean isnullAmount()
    {
        if(myRow.getColumnValue("amount") == null)
            return true;
        return false;
    }

    /**
     * Getter method for Period
     * @return Date 
     */

    public final Date getPeriod()
    {
        return myRow.getDate("period");
    }

    public final void setPeriod(Date period)
    {
        myRow.setDate("period", period);
    }

    public final boolean isnullPeriod()
    {
        if(myRow.getColumnValue("period") == null)
            return true;
        return false;
    }

    /**
     * Getter method for Dat
     * @return Date 
     */

    public final Date getDat()
    {
        return myRow.getDate("dat");
    }

    public final void setDat(Date dat)
    {
        myRow.setDate("dat", dat);
    }

    public final boolean isnullDat()
    {
        if(myRow.getColumnValue("dat") == null)
            return true;
        return false;
    }

    /**
     * Getter method for Operator
     * @return short 
     */

    public final short getOperator()
    {
        // Returned as a primitive short. Use isnullOperator to detect a null column.
        return myRow.getshort("operator");
    }

    public final void setOperator(short operator)
    {
        myRow.setshort("operator", operator);
    }

    public final void setOperator(Short operator)
    {
        myRow.setShort("operator", operator);
    }

    public final boolean isnullOperator()
    {
        if(myRow.getColumnValue("operator") == null)
            return true;
        return false;
    }

    /**
     * Getter method for Source
     * @return String 
     */

    public final String getSource()
    {
        return myRow.getString("source");
    }

    public final void setSource(String source)
    {
        myRow.setString("source", source);
    }

    public final boolean isnullSource()
    {
        if(myRow.getColumnValue("source") == null)
            return true;
        return false;
    }

    /**
     * Getter method for Location
     * @return short 
     */

    public final short getLocation()
    {
        return myRow.getshort("location");
    }

    public final void setLocation(short location)
    {
        myRow.setshort("location", location);
    }

    public final void setLocation(Short location)
    {
        myRow.setShort("location", location);
    }

    public final boolean isnullLocation()
    {
        if(myRow.getColumnValue("location") == null)
            return true;
        return false;
    }

    /**
     * Getter method for Batch
     * @return int 
     */

    public final int getBatch()
    {
        return myRow.getInt("batch");
    }

    public final void setBatch(int batch)
    {
        myRow.setInt("batch", batch);
    }

    public final void setBatch(Integer batch)
    {
        myRow.setInteger("batch", batch);
    }

    public final boolean isnullBatch()
    {
        if(myRow.getColumnValue("batch") == null)
            return true;
        return false;
    }

    /**
     * Method to determine if row has been added, but not flushed to server
     */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * Return true if the business object is persistent
     */
    @Override
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /**
     * Method to validate whether object is correctly initialised
     */
    private final void readyToSave()
        throws JDataUserException
    {
    }

    /**
     * This will save the object to the desired source
     */
    @Override
    public final void save()
        throws JDataUserException
    {
        readyToSave();
        // readyToSave runs before the row is written, so a validation failure leaves the row
        // unsaved.
        myRow.save();
    }

    @Override
    public String toString()
    {
        return myRow.toString();
    }

    /***********************************************************************************
     * Implementation specific methods
     ***********************************************************************************/

    public static DCSTableModel getLodgementHistoryTM(int depot, Date fromDate, Date toDate)
    {
        MappedStatement ms = MappedStatement.getRegisteredMS(MS_LODGEMENTHISTORY);

        ms.setInt("depot", depot);
        // Both dates are bound as UK-formatted strings rather than Date objects.
        ms.setString("fromdate", Helper.formatUKDate(fromDate));
        ms.setString("todate", Helper.formatUKDate(toDate));

        ResultSet rs = Helper.executeQuery(ms);

        String[] visible = { "descr", "dat", "cod", "source", "batch", "username", "amount" };
        String[] shadow = { "cod", "location" };
        // Headers pair with the visible column names by position: descr is shown as Depot, source
        // as Nominal, and username as Operator.
        String[] headers = { "Depot", "Date", "Lodgement", "Nominal", "Batch", "Operator", "Amount" };

        return Helper.buildTM(rs, visible, shadow, headers);
    }

    public DCSTableModel getSledgerItemsTM()
    {
        // Only persistent lodgements can be queried. Calling this on any other object throws an
        // unchecked RuntimeException.
        if(!isPersistent())
            throw new RuntimeException("Model can only be retrieve for Persistent Items");

        MappedStatement ms = MappedStatement.getRegisteredMS(MS_CASHLODGEMENTS);
        // Binds this lodgement's cod, so the model only contains ledger lines posted to it.
        ms.setInt("lodgement", this.getCod());

        ResultSet rs = Helper.executeQuery(ms);

        String[] visible = { "dat", "<T>tim", "custname", "description", "ref", "contract", "cash_invoice", "amount" };
        String[] shadow = { "cash_invoice", "cash_nominal" };
        String[] headers =
        { "Date", "Time", "Customer", "Description", "Reference", "Contract", "Invoice", "Amount" };

        DCSTableModel aModel = Helper.buildTM(rs, visible, shadow, headers);

        // Negate transaction amounts,
        //  e.g. -1155.67 becomes 1155.67
        for(int i = 0; i < aModel.getRowCount(); i++)
        {
            // Column 7 is amount, the eighth visible column. It is negated by multiplying by -1,
            // so a stored 42.50 is shown as -42.50. The cast requires every cell in that column to
            // be a BigDecimal.
            aModel.setValueAt(((BigDecimal)aModel.getValueAt(i, 7)).multiply(BigDecimal.valueOf(-1)), i, 7);
        }

        return aModel;
    }

    public DCSTableModel getAdjustmentItemsTM()
    {
        if(!isPersistent())
            throw new RuntimeException("Model can only be retrieve for Persistent Items");

        MappedStatement ms = MappedStatement.getRegisteredMS(MS_ADJUSTMENTS);
        ms.setInt("lodgement", this.getCod());

        ResultSet rs = Helper.executeQuery(ms);

        String[] visible = { "dat", "<T>tim", "description", "amount" };
        String[] shadow = { "amount" };
        String[] headers =
        { "Date", "Time", "Description", "Amount" };

        return Helper.buildTM(rs, visible, shadow, headers);
    }

    // One model containing the sales lines and the adjustments from the cash table,
    // each row prefixed with its group type
    public DCSTableModel getLodgementTM()
    {
        // getSledgerItemsTM and getAdjustmentItemsTM repeat this persistence check. Checking here
        // first stops the method before either query runs.
        if(!isPersistent())
            throw new RuntimeException("Model can only be retrieve for Persistent Items");

        DCSTableModel salesLines = getSledgerItemsTM();
        DCSTableModel adjLines = getAdjustmentItemsTM();

        String[] visible =
            { "Group Type", "Date", "Time", "Customer", "Description", "Reference", "Contract", "Invoice", "Amount" };

        // One class for each header, in the same order. The model expects exactly nine cells per
        // row.
        Class[] classes =
            { String.class, Date.class, Date.class, String.class, String.class,
                String.class, String.class, String.class, BigDecimal.class };

        DCSTableModel newModel = new DCSTableModel(visible, classes);

        // The source models' row vectors are changed in place and then added to the new model. The
        // source models are not used again after this.
        for(Iterator it = salesLines.getDataVector().iterator(); it.hasNext();)
        {
            Vector row = (Vector)it.next();
            // Sales rows already have eight columns, so adding the group label makes nine and
            // lines them up with the headers.
            row.insertElementAt("Transactions", 0);
            newModel.addDataRow(row);
        }

        for(Iterator it = adjLines.getDataVector().iterator(); it.hasNext();)
        {
            Vector row = (Vector)it.next();
            row.insertElementAt("Adjustments", 0);
            // Each insert shifts the later cells, so the order matters. With date, time,
            // description and amount, the row goes from [Adjustments, date, time, description,
            // amount] to [Adjustments, date, time, "", description, "", "", "", amount]. That
            // leaves the Customer, Reference, Contract and Invoice cells blank.
            row.insertElementAt("", 3);
            row.insertElementAt("", 5);
            row.insertElementAt("", 6);
            row.insertElementAt("", 7);
            newModel.addDataRow(row);
        }

        return newModel;
    }

    public Collection<Sledger> getSledgers()
    {
        // Stays empty if no sledger row references this lodgement.
        Collection list = new ArrayList();
        DCSPreparedStatement stat = new DCSPreparedStatement();
        stat.addColumns("*");
        stat.addTables("sledger");
        // Filters sledger by lodgement equal to this object's cod.
        stat.addParameter(new DCSParameter("lodgement", new Integer(getCod())));

        ResultSet results = null;
        try
        {
            results = Helper.executeQuery(stat.getPreparedStatement());
        }
        catch(SQLException ex)
        {
            // The SQLException is rethrown unchecked, so callers do not declare it.
            throw new WrappedException(ex);
        }

        try
        {
            // Each result row becomes a Sledger business object through Sledger's table
            // definition.
            while(results.next())
                list.add((Sledger.getET()).generateBOfromRS(results));
        }
        catch(SQLException sql)
        {
            throw new WrappedException(sql);
        }
        finally
        {
            // Closes the result set and its statement whether reading succeeds or fails.
            Helper.killResultSetandStatement(results);
        }
        return list;
    }

}
