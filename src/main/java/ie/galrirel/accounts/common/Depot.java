package ie.galrirel.accounts.common;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.StockLocationDB;
import ie.galrirel.common.DCSTableModel;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class Depot
        implements ie.galrirel.JData.BusinessObject {
    /**
     * data members
     */
    private JDataRow myRow = null;
    private static EntityTable thisTable;
    /**
     * reference to self to enable finders
     */
    static Class depotClass;

    /*
     * static initializer sets up the table meta data
     */
    static {
        String[] keys = {"cod"};
        // The entity is keyed on the single column cod. findbyPK and the key logic in save()
        // depend on this.
        thisTable = new EntityTable(
                "depot",
                (depotClass == null ? (depotClass = loadClass("ie.galrirel.accounts.common.Depot")) : depotClass),
                keys);
        thisTable.setCacheLevel(EntityTable.CACHE_ON);
    }

    /*
     *  Constructors
     */
    public Depot() {
        myRow = new JDataRow(thisTable);
        // Marks the new row as in creation. cancel() checks this to delete the row, not revert it.
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * wraps an existing row
     */
    public Depot(JDataRow r) {
        // The given row is used as is. Its in-creation and deleted flags are not changed.
        myRow = r;
    }

    private void initialise() {
    }

    /*
     * finders findbyXXX return a single instance while listXXX() return a List
     */
    public final static Depot findbyPK(Short cod) {
        return (Depot) thisTable.loadbyPK(cod);
    }

    public static Depot findbyHashMap(HashMap m, String relation) {
        return (Depot) thisTable.loadbyHashMap(m, relation);
    }

    /**
     * Only flags the row. The deletion reaches the database when save() is called, as createDepot
     * does.
     */
    public final void setDeleted() {
        myRow.setDeleted();
    }

    public final void unDelete() {
        myRow.unDelete();
    }

    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow r) {
        myRow = r;
    }

    public JDataRow getRow() {
        return myRow;
    }

    public static EntityTable getET() {
        return thisTable;
    }

    /*
     * equals method simply delegates to JDataRows equals()
     */
    public boolean equals(Object another) {
        return myRow.equals(another);
    }

    /**
     * discard changes and revert to db value
     * default implementation is just a delegate to JDataRow
     */
    public void revert() {
        myRow.revert();
    }

    /**
     * cancel undoes any changes to new or existing records
     */
    public final void cancel() {
        // A row still in creation has no database value to go back to, so cancelling marks it
        // deleted instead of reverting it.
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }

    /**
     * called by external save. Just delegates to implementation in primary entity
     */
    public final void virtualSave()
            throws JDataUserException {
        // Runs the same pre-save hook as save(), but myRow.save() is not called here, so the row
        // is not written by this method.
        readyToSave();
        // Once in-creation is cleared, a later cancel() reverts to this point instead of deleting
        // the row.
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * column getter for cod
     */
    public final short getCod() {
        return myRow.getshort("cod");
    }

    /**
     * column setter for cod with primitive short
     */
    public final void setCod(short theValue) {
        myRow.setshort("cod", theValue);
    }

    /**
     * column setter for cod with Short
     */
    public final void setCod(Short theValue) {
        myRow.setShort("cod", theValue);
    }

    /**
     * true if the column cod has not yet been set
     */
    public final boolean isnullCod() {
        // The column value is checked directly because the primitive getters such as getCod()
        // return a short or int and cannot report a missing value.
        if (myRow.getColumnValue("cod") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for phone
     */
    public final String getPhone() {
        return myRow.getString("phone");

    }

    /**
     * column setter for phone with String
     */
    public final void setPhone(String theValue) {
        myRow.setString("phone", theValue);

    }

    /**
     * true if the column phone has not yet been set
     */
    public final boolean isnullPhone() {
        if (myRow.getColumnValue("phone") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for delivery_no
     */
    public final int getDeliveryNo() {
        return myRow.getInt("delivery_no");

    }

    /**
     * column setter for delivery_no with primitive int
     */
    public final void setDeliveryNo(int theValue) {
        myRow.setInt("delivery_no", theValue);

    }

    /**
     * column setter for delivery_no with Integer
     */
    public final void setDeliveryNo(Integer theValue) {
        myRow.setInteger("delivery_no", theValue);

    }

    /**
     * true if the column delivery_no has not yet been set
     */
    public final boolean isnullDeliveryNo() {
        if (myRow.getColumnValue("delivery_no") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for return_no
     */
    public final int getReturnNo() {
        return myRow.getInt("return_no");
    }

    /**
     * column setter for return_no with primitive int
     */
    public final void setReturnNo(int theValue) {
        myRow.setInt("return_no", theValue);
    }

    /**
     * column setter for return_no with Integer
     */
    public final void setReturnNo(Integer theValue) {
        myRow.setInteger("return_no", theValue);
    }

    /**
     * true if the column return_no has not yet been set
     */
    public final boolean isnullReturnNo() {
        if (myRow.getColumnValue("return_no") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for add2
     */
    public final String getAdd2() {
        return myRow.getString("add2");
    }

    /**
     * column setter for add2 with String
     */
    public final void setAdd2(String theValue) {
        myRow.setString("add2", theValue);

    }

    /**
     * true if the column add2 has not yet been set
     */
    public final boolean isnullAdd2() {
        if (myRow.getColumnValue("add2") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for exchange_no
     */
    public final int getExchangeNo() {
        return myRow.getInt("exchange_no");
    }

    /**
     * column setter for exchange_no with primitive int
     */
    public final void setExchangeNo(int theValue) {
        myRow.setInt("exchange_no", theValue);
    }

    /**
     * column setter for exchange_no with Integer
     */
    public final void setExchangeNo(Integer theValue) {
        myRow.setInteger("exchange_no", theValue);
    }

    /**
     * true if the column exchange_no has not yet been set
     */
    public final boolean isnullExchangeNo() {
        if (myRow.getColumnValue("exchange_no") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for default_cash
     */
    public final String getDefaultCash() {
        return myRow.getString("default_cash");

    }

    /**
     * column setter for default_cash with String
     */
    public final void setDefaultCash(String theValue) {
        myRow.setString("default_cash", theValue);

    }

    /**
     * true if the column default_cash has not yet been set
     */
    public final boolean isnullDefaultCash() {
        if (myRow.getColumnValue("default_cash") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for fax
     */
    public final String getFax() {
        return myRow.getString("fax");

    }

    /**
     * column setter for fax with String
     */
    public final void setFax(String theValue) {
        myRow.setString("fax", theValue);

    }

    /**
     * true if the column fax has not yet been set
     */
    public final boolean isnullFax() {
        if (myRow.getColumnValue("fax") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for cash_invoice_no
     */
    public final int getCashInvoiceNo() {
        return myRow.getInt("cash_invoice_no");

    }

    /**
     * column setter for cash_invoice_no with primitive int
     */
    public final void setCashInvoiceNo(int theValue) {
        myRow.setInt("cash_invoice_no", theValue);

    }

    /**
     * column setter for cash_invoice_no with Integer
     */
    public final void setCashInvoiceNo(Integer theValue) {
        myRow.setInteger("cash_invoice_no", theValue);

    }

    /**
     * true if the column cash_invoice_no has not yet been set
     */
    public final boolean isnullCashInvoiceNo() {
        if (myRow.getColumnValue("cash_invoice_no") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for dev_name
     */
    public final String getDevName() {
        return myRow.getString("dev_name");

    }

    /**
     * column setter for dev_name with String
     */
    public final void setDevName(String theValue) {
        myRow.setString("dev_name", theValue);

    }

    /**
     * true if the column dev_name has not yet been set
     */
    public final boolean isnullDevName() {
        if (myRow.getColumnValue("dev_name") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for add1
     */
    public final String getAdd1() {
        return myRow.getString("add1");

    }

    /**
     * column setter for add1 with String
     */
    public final void setAdd1(String theValue) {
        myRow.setString("add1", theValue);

    }

    /**
     * true if the column add1 has not yet been set
     */
    public final boolean isnullAdd1() {
        if (myRow.getColumnValue("add1") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for remote_machine
     */
    public final String getRemoteMachine() {
        return myRow.getString("remote_machine");

    }

    /**
     * column setter for remote_machine with String
     */
    public final void setRemoteMachine(String theValue) {
        myRow.setString("remote_machine", theValue);

    }

    /**
     * true if the column remote_machine has not yet been set
     */
    public final boolean isnullRemoteMachine() {
        if (myRow.getColumnValue("remote_machine") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for contract_no
     */
    public final int getContractNo() {
        return myRow.getInt("contract_no");
    }

    /**
     * column setter for contract_no with primitive int
     */
    public final void setContractNo(int theValue) {
        myRow.setInt("contract_no", theValue);
    }

    /**
     * column setter for contract_no with Integer
     */
    public final void setContractNo(Integer theValue) {
        myRow.setInteger("contract_no", theValue);
    }

    /**
     * true if the column contract_no has not yet been set
     */
    public final boolean isnullContractNo() {
        if (myRow.getColumnValue("contract_no") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for from_seq
     */
    public final short getFromSeq() {
        return myRow.getshort("from_seq");

    }

    /**
     * column setter for from_seq with primitive short
     */
    public final void setFromSeq(short theValue) {
        myRow.setshort("from_seq", theValue);

    }

    /**
     * column setter for from_seq with Short
     */
    public final void setFromSeq(Short theValue) {
        myRow.setShort("from_seq", theValue);

    }

    /**
     * true if the column from_seq has not yet been set
     */
    public final boolean isnullFromSeq() {
        if (myRow.getColumnValue("from_seq") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for transfer_no
     */
    public final int getTransferNo() {
        return myRow.getInt("transfer_no");
    }

    /**
     * column setter for transfer_no with primitive int
     */
    public final void setTransferNo(int theValue) {
        myRow.setInt("transfer_no", theValue);
    }

    /**
     * column setter for transfer_no with Integer
     */
    public final void setTransferNo(Integer theValue) {
        myRow.setInteger("transfer_no", theValue);
    }

    /**
     * true if the column transfer_no has not yet been set
     */
    public final boolean isnullTransferNo() {
        if (myRow.getColumnValue("transfer_no") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for acdepot
     */
    public final short getAcdepot() {
        return myRow.getshort("acdepot");
    }

    /**
     * column setter for acdepot with primitive short
     */
    public final void setAcdepot(short theValue) {
        myRow.setshort("acdepot", theValue);
    }

    /**
     * column setter for acdepot with Short
     */
    public final void setAcdepot(Short theValue) {
        myRow.setShort("acdepot", theValue);
    }

    /**
     * true if the column acdepot has not yet been set
     */
    public final boolean isnullAcdepot() {
        if (myRow.getColumnValue("acdepot") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for cost_centre
     */
    /** The currency code the depot trades in; null or empty for the base currency. */
    public final String getCurrency() {
        return myRow.getString("currency");
    }

    public final void setCurrency(String i) {
        myRow.setString("currency", i);
    }

    public final String getCostCentre() {
        return myRow.getString("cost_centre");

    }

    /**
     * column setter for cost_centre with String
     */
    public final void setCostCentre(String theValue) {
        myRow.setString("cost_centre", theValue);

    }

    /**
     * true if the column cost_centre has not yet been set
     */
    public final boolean isnullCostCentre() {
        if (myRow.getColumnValue("cost_centre") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for remote
     */
    public final String getRemote() {
        return myRow.getString("remote");

    }

    /**
     * column setter for remote with String
     */
    public final void setRemote(String theValue) {
        myRow.setString("remote", theValue);

    }

    /**
     * true if the column remote has not yet been set
     */
    public final boolean isnullRemote() {
        if (myRow.getColumnValue("remote") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for invoice_no
     */
    public final int getInvoiceNo() {
        return myRow.getInt("invoice_no");
    }

    /**
     * column setter for invoice_no with primitive int
     */
    public final void setInvoiceNo(int theValue) {
        myRow.setInt("invoice_no", theValue);
    }

    /**
     * column setter for invoice_no with Integer
     */
    public final void setInvoiceNo(Integer theValue) {
        myRow.setInteger("invoice_no", theValue);
    }

    /**
     * true if the column invoice_no has not yet been set
     */
    public final boolean isnullInvoiceNo() {
        if (myRow.getColumnValue("invoice_no") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for crnote_no
     */
    public final int getCrnoteNo() {
        return myRow.getInt("crnote_no");
    }

    /**
     * column setter for crnote_no with primitive int
     */
    public final void setCrnoteNo(int theValue) {
        myRow.setInt("crnote_no", theValue);
    }

    /**
     * column setter for crnote_no with Integer
     */
    public final void setCrnoteNo(Integer theValue) {
        myRow.setInteger("crnote_no", theValue);
    }

    /**
     * true if the column crnote_no has not yet been set
     */
    public final boolean isnullCrnoteNo() {
        if (myRow.getColumnValue("crnote_no") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for descr
     */
    public final String getDescr() {
        return myRow.getString("descr");

    }

    /**
     * column setter for descr with String
     */
    public final void setDescr(String theValue) {
        myRow.setString("descr", theValue);

    }

    /**
     * true if the column descr has not yet been set
     */
    public final boolean isnullDescr() {
        if (myRow.getColumnValue("descr") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for add4
     */
    public final String getAdd4() {
        return myRow.getString("add4");

    }

    /**
     * column setter for add4 with String
     */
    public final void setAdd4(String theValue) {
        myRow.setString("add4", theValue);

    }

    /**
     * true if the column add4 has not yet been set
     */
    public final boolean isnullAdd4() {
        if (myRow.getColumnValue("add4") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for unload_info
     */
    public final String getUnloadInfo() {
        return myRow.getString("unload_info");

    }

    /**
     * column setter for unload_info with String
     */
    public final void setUnloadInfo(String theValue) {
        myRow.setString("unload_info", theValue);

    }

    /**
     * true if the column unload_info has not yet been set
     */
    public final boolean isnullUnloadInfo() {
        if (myRow.getColumnValue("unload_info") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for remote_prefix
     */
    public final String getRemotePrefix() {
        return myRow.getString("remote_prefix");

    }

    /**
     * column setter for remote_prefix with String
     */
    public final void setRemotePrefix(String theValue) {
        myRow.setString("remote_prefix", theValue);

    }

    /**
     * true if the column remote_prefix has not yet been set
     */
    public final boolean isnullRemotePrefix() {
        if (myRow.getColumnValue("remote_prefix") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for invoice_prefix
     */
    public final String getInvoicePrefix() {
        return myRow.getString("invoice_prefix");

    }

    /**
     * column setter for invoice_prefix with String
     */
    public final void setInvoicePrefix(String theValue) {
        myRow.setString("invoice_prefix", theValue);

    }

    /**
     * true if the column invoice_prefix has not yet been set
     */
    public final boolean isnullInvoicePrefix() {
        if (myRow.getColumnValue("invoice_prefix") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for to_seq
     */
    public final short getToSeq() {
        return myRow.getshort("to_seq");

    }

    /**
     * column setter for to_seq with primitive short
     */
    public final void setToSeq(short theValue) {
        myRow.setshort("to_seq", theValue);

    }

    /**
     * column setter for to_seq with Short
     */
    public final void setToSeq(Short theValue) {
        myRow.setShort("to_seq", theValue);

    }

    /**
     * true if the column to_seq has not yet been set
     */
    public final boolean isnullToSeq() {
        if (myRow.getColumnValue("to_seq") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for add3
     */
    public final String getAdd3() {
        return myRow.getString("add3");

    }

    /**
     * column setter for add3 with String
     */
    public final void setAdd3(String theValue) {
        myRow.setString("add3", theValue);

    }

    /**
     * true if the column add3 has not yet been set
     */
    public final boolean isnullAdd3() {
        if (myRow.getColumnValue("add3") == null) {
            return true;
        }
        return false;
    }

    /**
     * column getter for adjustment_no
     */
    public final int getAdjustmentNo() {
        return myRow.getInt("adjustment_no");
    }

    /**
     * column setter for adjustment_no with primitive int
     */
    public final void setAdjustmentNo(int theValue) {
        myRow.setInt("adjustment_no", theValue);
    }

    /**
     * column setter for adjustment_no with Integer
     */
    public final void setAdjustmentNo(Integer theValue) {
        myRow.setInteger("adjustment_no", theValue);
    }

    /**
     * true if the column adjustment_no has not yet been set
     */
    public final boolean isnullAdjustmentNo() {
        if (myRow.getColumnValue("adjustment_no") == null) {
            return true;
        }
        return false;
    }

    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    /**
     * this method called prior to save.
     * validation stuff should be handled in here
     */
    private final void readyToSave()
            throws JDataUserException {
    }

    public final void save()
            throws JDataUserException {
        readyToSave();
        // A key is generated only for a row that is not yet persistent and has no cod. A cod set
        // explicitly, as createDepot does, is kept as given.
        if (!isPersistent() && isnullCod()) {
            /**can only set the key if this is a new record*/
            setCod((short) getNextCod());
        }
        myRow.save();
    }

    public String toString() {
        return myRow.toString();
    }

    /*
     * class / static methods
     */
    public static ie.galrirel.common.DCSComboBoxModel getCBM() {
        // Shows descr and uses cod as each entry's value.
        return thisTable.getComboModel("descr", "cod", true);
    }

    /**
     * returns the next number to be used as an arbitary primary key
     * (used if not a 'smart' key)
     */
    public final static int getNextCod() {
        /**
         * this method doesnt check if the key has been used. if
         * the primary key value has been forced when the table was loaded this could cause an error
         */
        java.sql.ResultSet rslt = ie.galrirel.JData.Helper.executeQuery("SELECT Max(cod) FROM depot");
        // Stays 1 if the query returns no row at all.
        int next = 1;
        try {
            if (rslt.next()) {
                // On an empty table Max(cod) is SQL NULL, which JDBC getInt reads as 0, so the
                // result is 1. A maximum of 12 gives 13.
                next = rslt.getInt(1) + 1;
            }

        } catch (java.sql.SQLException se) {
            throw new RuntimeException("SQL Error getting next cod");
        }
        return next;
    }

    public static String getDescription(Short cod) {
        return findbyPK(cod).getDescr();
    }

    public static String getDescription(short cod) {
        // Boxes to Short to reach the overload above, which throws JDataNotFoundException for an
        // unknown cod.
        return getDescription(new Short(cod));
    }

    public DCSTableModel getStockLocationTableModel() {
        // Passes this depot's cod, so the model covers only this depot's stock locations.
        return StockLocationDB.getTableModel(getCod());
    }

    /**
     * loads the depots whose cod values are selected by the given sql
     */
    public static java.util.List LoadList(String sql)
            throws SQLException {
        String sqlToExecute;

        java.util.List ret = new Vector();
        try {
            sqlToExecute = sql;
            // The statement is executed exactly as passed in.
            java.sql.ResultSet rslt = ie.galrirel.JData.Helper.executeQuery(sqlToExecute);
            while (rslt.next()) {
                try /*lookup is supposed to succeed*/ {
                    // The given SQL only has to return a column named cod. Each depot is then
                    // loaded through findbyPK, so each one costs a separate lookup.
                    ret.add(findbyPK(new Short(rslt.getShort("cod"))));
                } catch (JDataNotFoundException e) {
                    ret = null;
                }
            }
        } catch (SQLException se) {
            // A SQLException from the query or cursor is rethrown unchanged to the caller.
            throw se;
        }
        return ret;
    }

    public static java.util.List loadObjects(String sql) {
        try {
            // The statement is prepared from the given SQL without parameters, so the SQL must be
            // complete.
            java.sql.PreparedStatement ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(sql);
            java.util.Vector ret = thisTable.buildListFromPS(ps);
            // The statement is closed once the list has been built from it.
            ps.close();
            return ret;
        } catch (java.sql.SQLException se) {
            // JDBC failures are rethrown unchecked with the original exception as the cause.
            throw new RuntimeException("SQL", se);
        }
    }

    public static java.util.List listAllDepots() {
        // Uses the named statement depot.SELECT_ALL with no parameters.
        return thisTable.buildList(null, "depot.SELECT_ALL");
    }

    /*
     * list model of all depots ordered by description
     */
    public static ie.galrirel.common.DCSListModel getListModel() {
        // Ordered by descr, so list positions follow description order.
        String sql = new String("select cod, descr from depot order by descr");

        ie.galrirel.common.DCSListModel rHashMap = new ie.galrirel.common.DCSListModel();

        HashMap h = null;
        int key = 0;

        try {
            java.sql.ResultSet rslt = ie.galrirel.JData.Helper.executeQuery(sql);

            while (rslt.next()) {
                h = new HashMap();
                // Each entry's key is its position, counting from 0, and its value is the depot's
                // cod as an Integer.
                rHashMap.add(key, rslt.getString(2), new Integer(rslt.getInt(1)));
                key++;
            }
        } catch (java.sql.SQLException se) {
            // A SQL failure is only printed. The model is still returned, holding whatever entries
            // were added before the failure, possibly none.
            System.out.println(se.getMessage());
        }
        return rHashMap;
    }

    public static Depot findbyPK(short cod) {
        // Boxes the value so the short, int and Short overloads all end in the same Short lookup.
        return findbyPK(new Short(cod));
    }

    public static int getNextReturnNumber(short cod) {
        // An unknown cod propagates the JDataNotFoundException from findbyPK (createDepot catches
        // that same exception), so no number is handed out for a missing depot.
        Depot d = findbyPK(cod);
        // The increment runs first and one is then subtracted from the value read back, so the
        // caller gets the number that was current before the call. For example, a stored 5 becomes
        // 6 and 5 is returned. This works only if the row already holds the incremented value when
        // it is read. The same pattern is used by every getNext...Number method below.
        d.getRow().atomicIncrement("return_no", 1);
        int r = d.getReturnNo();
        r--;
        return r;
    }

    public static int getNextExchangeNumber(short cod) {
        Depot d = findbyPK(cod);
        d.getRow().atomicIncrement("exchange_no", 1);
        int r = d.getExchangeNo();
        r--;
        return r;
    }

    public static int getNextAdjustmentNumber(short cod) {
        Depot d = findbyPK(cod);
        d.getRow().atomicIncrement("adjustment_no", 1);
        int r = d.getAdjustmentNo();
        r--;
        return r;
    }

    public static int getNextDeliveryNumber(short cod) {
        Depot d = findbyPK(cod);
        d.getRow().atomicIncrement("delivery_no", 1);
        int r = d.getDeliveryNo();
        r--;
        return r;
    }

    public static int getNextContractNumber(short cod) {
        Depot d = findbyPK(cod);
        d.getRow().atomicIncrement("contract_no", 1);
        int r = d.getContractNo();
        r--;
        return r;
    }

    public static int getNextInvoiceNumber(short cod) {
        Depot d = findbyPK(cod);
        d.getRow().atomicIncrement("invoice_no", 1);
        int r = d.getInvoiceNo();
        r--;
        return r;
    }

    public static int getNextCashInvoiceNumber(short cod) {
        Depot d = findbyPK(cod);
        d.getRow().atomicIncrement("cash_invoice_no", 1);
        int r = d.getCashInvoiceNo();
        r--;
        return r;
    }

    public static int getNextCreditNoteNumber(short cod) {
        Depot d = findbyPK(cod);
        d.getRow().atomicIncrement("crnote_no", 1);
        int r = d.getCrnoteNo();
        r--;
        return r;
    }

    /**
     * Propagates JDataNotFoundException when no depot has this cod.
     */
    public static String getDepotCostCentre(short cod) {
        Depot d = findbyPK(cod);
        return d.getCostCentre();
    }

    public static Depot createDepot() {
        // Builds a depot with cod 1, description "Depot One" and cost centre "C001".
        return createDepot(1, "Depot One", "C001");
    }

    /**
     * Any depot already stored under cod i is marked deleted and saved before the new one is
     * built. This way the new depot starts with fresh counters, not the old values.
     */
    public static Depot createDepot(int i, String s, String s1) {
        try {
            // If the depot exists lets blow it out - and start again
            Depot d = Depot.findbyPK((short) i);

            d.setDeleted();
            try {
                // The deletion is saved at once, before the replacement row is created under the
                // same cod.
                d.save();
            } catch (JDataUserException e) {
                // A failed deletion is rethrown unchecked with the original exception attached,
                // and no new depot is created.
                throw new JDataRuntimeException("Error deleting Depot: " + i, e);
            }
        } catch (JDataNotFoundException e) {
            // No depot - thats ok.
        }
        // Now lets create the depot.
        Depot d1 = new Depot();

        // Setting cod here means isnullCod() is false, so save() keeps i and does not call
        // getNextCod().
        d1.setCod((short) i);
        d1.setDescr(s);
        d1.setCostCentre(s1);
        // All counters start at 1, so the first getNext...Number call for this depot returns 1.
        d1.setInvoiceNo(1);
        d1.setContractNo(1);
        d1.setCrnoteNo(1);
        d1.setAdjustmentNo(1);
        d1.setCashInvoiceNo(1);
        d1.setDeliveryNo(1);
        d1.setExchangeNo(1);
        d1.setReturnNo(1);
        d1.setTransferNo(1);

        try {
            d1.save();
            return d1;
        } catch (JDataUserException e) {
            // Only the cod is reported here. The JDataUserException is not attached.
            throw new JDataRuntimeException("Error Creating Test Depot: " + i);
        }

    }

    /**
     * The int is cast to short, so values outside the short range wrap. For example, 70000 becomes
     * 4464.
     */
    public static Depot findbyPK(int i) {
        return findbyPK((short) i);
    }

    static Class loadClass(String s) {
        Class obj;
        try {
            obj = Class.forName(s);
        } catch (ClassNotFoundException e) {
            // The cause is kept on the error. Because loadClass is called from the static
            // initializer, this error stops Depot from being initialised at all.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
        return obj;
    }

    /**
     * The four address fields, one per line.
     */
    public String getAddress() {
        return getAdd1() + "\n" + getAdd2() + "\n" + getAdd3() + "\n" + getAdd4();
    }

    public String getName() {
        return getDescr();
    }

    /**
     * @return the depot's default cash customer (default_cash, at this depot)
     */
    public Customer getDefaultCashCust() {
        return Customer.findbyLocationCust(getCod(), getDefaultCash().trim());
    }

    /**
     * @return the stock location (nsuk) of a depot: the first one listed for it, or the depot's own
     *         code when it has none (stock is then kept under the depot, as the stock screens keep it)
     */
    public static int getStockLocation(int depot) {
        java.sql.PreparedStatement stat = null;
        java.sql.ResultSet rs = null;
        try {
            stat = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
                    "select nsuk from stock_location where depot = ? order by nsuk");
            stat.setInt(1, depot);
            rs = stat.executeQuery();
            return rs.next() ? rs.getInt(1) : depot;
        } catch (SQLException sql) {
            throw new JDataRuntimeException("Error reading the stock location of depot " + depot, sql);
        } finally {
            ie.galrirel.JData.Helper.close(rs);
            ie.galrirel.JData.Helper.close(stat);
        }
    }
}
