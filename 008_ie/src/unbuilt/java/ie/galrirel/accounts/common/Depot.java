/*
 * Wraps one row of the depot table as a bean: every column accessor reads or writes a named column
 * of the JDataRow held in myRow, while a static EntityTable keyed on cod loads rows and builds
 * lists and combo models. New objects start as in-creation rows. save runs readyToSave, assigns
 * the next free cod when none is set, then writes the row, and cancel either deletes or reverts
 * depending on the creation flag. Static helpers hand out per-depot document numbers by
 * incrementing a counter column and returning the value from before the increment. The class also
 * presents the row as a name plus a four-line address, and orders depots by description.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.StockLocationDB;
import ie.galrirel.beans.NameAndAddressable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSListModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Business object for table depot
 *
 */

public class Depot implements BusinessObject, NameAndAddressable, Comparator
 { 
  /**
   * Shared by all instances and set up once in the static block below, before any finder or
   * constructor can use it.
   */
  private static EntityTable thisTable;
  /**
   * Holds every column value, and all getters and setters delegate to it, so replacing it through
   * setRow switches the whole object to another record.
   */
  private JDataRow myRow = null;

  /**
   * Registers the table name, the bean class and the single key column cod so the table layer can
   * build Depot objects from rows, and sets the table's cache level.
   */
  static 
  { 
    String pks[] = {"cod"};
    thisTable = new EntityTable("depot", Depot.class, pks);
    thisTable.setCacheLevel(1);
  } 

    /**
     * Starts a fresh record whose row is flagged as in creation, so save treats it as not yet
     * persistent and cancel deletes it rather than reverting it.
     */
    public Depot()  
    { 
      myRow = new JDataRow(thisTable);
      myRow.setInCreation(true);
      initialise();
    }

    /**
     * Wraps an existing row as it is, without touching its creation flag, for when the table layer
     * or a caller already holds the row.
     */
    public Depot(JDataRow dr)  
    { 
      myRow = dr;
    }

    /** 
    * set initialisation values as required by table and/or user product requirements
    */
    private void initialise() 
    {  
    }

  /**
   * load a record using the primary key
   * @param key the key value as Short
   * @return a bean representing the table input
   */
  public static final Depot findbyPK(Short key)
  {
    // The cast is needed because the table returns its generic business object type; the static
    // block registered Depot as the class it builds.
    return (Depot)thisTable.loadbyPK(key);
  }

  public static Depot findbyHashMap(HashMap key, String mappedstatement)
  {
    // The key map supplies the parameters for the named mapped statement, and the result is cast
    // as in findbyPK.
    return (Depot)thisTable.loadbyHashMap(key, mappedstatement);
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

  public void setRow(JDataRow row)  { myRow = row; }
  public JDataRow getRow()  { return myRow; }
  public static EntityTable getET() { return thisTable; }
  public boolean equals(Object o)  { return myRow.equals(o); }
  public void revert()  { myRow.revert(); }

/**
 * cancel will delete new records and revert changes on existing rows 
 */
  public final void cancel()
    {
     // A row still in creation has nothing stored to go back to, so it is marked deleted; a stored
     // row has its pending edits reverted instead.
     if (this.isInCreation())
      this.setDeleted();
     else
      this.revert();
    }

  /** 
   * virtual save - this checks and validates data without writing to database 
   */
  public final void virtualSave() throws JDataUserException
  {
    // Validation runs first, so a JDataUserException leaves the row still in creation and no
    // snapshot is taken.
    readyToSave();
    // Clearing the flag before the snapshot means a later cancel takes the revert branch instead
    // of deleting the row.
    myRow.setInCreation(false);
    myRow.snapShot();
  }


public final short getCod()
{ 
 return( myRow.getshort("cod"));
}

public final void setCod(short i)
{ 
 myRow.setshort("cod",i);
}

public final void setCod(Short i)
{ 
 myRow.setShort("cod",i);
}

/**
 * Checks the raw column value because getCod returns a primitive short and cannot show that the
 * column is unset; save relies on this check to decide whether to assign a key.
 */
public final boolean isnullCod()
{ 
  if ( (myRow.getColumnValue("cod")) == null )
   return(true); 

  return(false); 
}


public final String getPhone()
{ 
 return( myRow.getString("phone"));
}

public final void setPhone(String i)
{ 
 myRow.setString("phone",i);
}

public final boolean isnullPhone()
{ 
  if ( (myRow.getColumnValue("phone")) == null )
   return(true); 

  return(false); 
}


public final int getDeliveryNo()
{ 
 return( myRow.getInt("delivery_no"));
}

public final void setDeliveryNo(int i)
{ 
 myRow.setInt("delivery_no",i);
}

public final void setDeliveryNo(Integer i)
{ 
 myRow.setInteger("delivery_no",i);
}

public final boolean isnullDeliveryNo()
{ 
  if ( (myRow.getColumnValue("delivery_no")) == null )
   return(true); 

  return(false); 
}


public final int getReturnNo()
{ 
 return( myRow.getInt("return_no"));
}

public final void setReturnNo(int i)
{ 
 myRow.setInt("return_no",i);
}

public final void setReturnNo(Integer i)
{ 
 myRow.setInteger("return_no",i);
}

public final boolean isnullReturnNo()
{ 
  if ( (myRow.getColumnValue("return_no")) == null )
   return(true); 

  return(false); 
}


public final String getAdd2()
{ 
 return( myRow.getString("add2"));
}

public final void setAdd2(String i)
{ 
 myRow.setString("add2",i);
}

public final boolean isnullAdd2()
{ 
  if ( (myRow.getColumnValue("add2")) == null )
   return(true); 

  return(false); 
}


public final int getExchangeNo()
{ 
 return( myRow.getInt("exchange_no"));
}

public final void setExchangeNo(int i)
{ 
 myRow.setInt("exchange_no",i);
}

public final void setExchangeNo(Integer i)
{ 
 myRow.setInteger("exchange_no",i);
}

public final boolean isnullExchangeNo()
{ 
  if ( (myRow.getColumnValue("exchange_no")) == null )
   return(true); 

  return(false); 
}


public final String getDefaultCash()
{ 
 return( myRow.getString("default_cash"));
}

public final void setDefaultCash(String i)
{ 
 myRow.setString("default_cash",i);
}

public final boolean isnullDefaultCash()
{ 
  if ( (myRow.getColumnValue("default_cash")) == null )
   return(true); 

  return(false); 
}


public final String getFax()
{ 
 return( myRow.getString("fax"));
}

public final void setFax(String i)
{ 
 myRow.setString("fax",i);
}

public final boolean isnullFax()
{ 
  if ( (myRow.getColumnValue("fax")) == null )
   return(true); 

  return(false); 
}


public final int getCashInvoiceNo()
{ 
 return( myRow.getInt("cash_invoice_no"));
}

public final void setCashInvoiceNo(int i)
{ 
 myRow.setInt("cash_invoice_no",i);
}

public final void setCashInvoiceNo(Integer i)
{ 
 myRow.setInteger("cash_invoice_no",i);
}

public final boolean isnullCashInvoiceNo()
{ 
  if ( (myRow.getColumnValue("cash_invoice_no")) == null )
   return(true); 

  return(false); 
}


public final String getDevName()
{ 
 return( myRow.getString("dev_name"));
}

public final void setDevName(String i)
{ 
 myRow.setString("dev_name",i);
}

public final boolean isnullDevName()
{ 
  if ( (myRow.getColumnValue("dev_name")) == null )
   return(true); 

  return(false); 
}


public final String getAdd1()
{ 
 return( myRow.getString("add1"));
}

public final void setAdd1(String i)
{ 
 myRow.setString("add1",i);
}

public final boolean isnullAdd1()
{ 
  if ( (myRow.getColumnValue("add1")) == null )
   return(true); 

  return(false); 
}


public final String getRemoteMachine()
{ 
 return( myRow.getString("remote_machine"));
}

public final void setRemoteMachine(String i)
{ 
 myRow.setString("remote_machine",i);
}

public final boolean isnullRemoteMachine()
{ 
  if ( (myRow.getColumnValue("remote_machine")) == null )
   return(true); 

  return(false); 
}


public final int getContractNo()
{ 
 return( myRow.getInt("contract_no"));
}

public final void setContractNo(int i)
{ 
 myRow.setInt("contract_no",i);
}

public final void setContractNo(Integer i)
{ 
 myRow.setInteger("contract_no",i);
}

public final boolean isnullContractNo()
{ 
  if ( (myRow.getColumnValue("contract_no")) == null )
   return(true); 

  return(false); 
}


public final short getFromSeq()
{ 
 return( myRow.getshort("from_seq"));
}

public final void setFromSeq(short i)
{ 
 myRow.setshort("from_seq",i);
}

public final void setFromSeq(Short i)
{ 
 myRow.setShort("from_seq",i);
}

public final boolean isnullFromSeq()
{ 
  if ( (myRow.getColumnValue("from_seq")) == null )
   return(true); 

  return(false); 
}


public final int getTransferNo()
{ 
 return( myRow.getInt("transfer_no"));
}

public final void setTransferNo(int i)
{ 
 myRow.setInt("transfer_no",i);
}

public final void setTransferNo(Integer i)
{ 
 myRow.setInteger("transfer_no",i);
}

public final boolean isnullTransferNo()
{ 
  if ( (myRow.getColumnValue("transfer_no")) == null )
   return(true); 

  return(false); 
}


public final short getAcdepot()
{ 
 return( myRow.getshort("acdepot"));
}

public final void setAcdepot(short i)
{ 
 myRow.setshort("acdepot",i);
}

public final void setAcdepot(Short i)
{ 
 myRow.setShort("acdepot",i);
}

public final boolean isnullAcdepot()
{ 
  if ( (myRow.getColumnValue("acdepot")) == null )
   return(true); 

  return(false); 
}


public final String getCostCentre()
{ 
 return( myRow.getString("cost_centre"));
}

public final void setCostCentre(String i)
{ 
 myRow.setString("cost_centre",i);
}

public final boolean isnullCostCentre()
{ 
  if ( (myRow.getColumnValue("cost_centre")) == null )
   return(true); 

  return(false); 
}


public final String getRemote()
{ 
 return( myRow.getString("remote"));
}

public final void setRemote(String i)
{ 
 myRow.setString("remote",i);
}

public final boolean isnullRemote()
{ 
  if ( (myRow.getColumnValue("remote")) == null )
   return(true); 

  return(false); 
}


public final int getInvoiceNo()
{ 
 return( myRow.getInt("invoice_no"));
}

public final void setInvoiceNo(int i)
{ 
 myRow.setInt("invoice_no",i);
}

public final void setInvoiceNo(Integer i)
{ 
 myRow.setInteger("invoice_no",i);
}

public final boolean isnullInvoiceNo()
{ 
  if ( (myRow.getColumnValue("invoice_no")) == null )
   return(true); 

  return(false); 
}


public final int getCrnoteNo()
{ 
 return( myRow.getInt("crnote_no"));
}

public final void setCrnoteNo(int i)
{ 
 myRow.setInt("crnote_no",i);
}

public final void setCrnoteNo(Integer i)
{ 
 myRow.setInteger("crnote_no",i);
}

public final boolean isnullCrnoteNo()
{ 
  if ( (myRow.getColumnValue("crnote_no")) == null )
   return(true); 

  return(false); 
}


public final String getDescr()
{ 
 return( myRow.getString("descr"));
}

public final void setDescr(String i)
{ 
 myRow.setString("descr",i);
}

public final boolean isnullDescr()
{ 
  if ( (myRow.getColumnValue("descr")) == null )
   return(true); 

  return(false); 
}


public final String getAdd4()
{ 
 return( myRow.getString("add4"));
}

public final void setAdd4(String i)
{ 
 myRow.setString("add4",i);
}

public final boolean isnullAdd4()
{ 
  if ( (myRow.getColumnValue("add4")) == null )
   return(true); 

  return(false); 
}


public final String getUnloadInfo()
{ 
 return( myRow.getString("unload_info"));
}

public final void setUnloadInfo(String i)
{ 
 myRow.setString("unload_info",i);
}

public final boolean isnullUnloadInfo()
{ 
  if ( (myRow.getColumnValue("unload_info")) == null )
   return(true); 

  return(false); 
}


public final String getRemotePrefix()
{ 
 return( myRow.getString("remote_prefix"));
}

public final void setRemotePrefix(String i)
{ 
 myRow.setString("remote_prefix",i);
}

public final boolean isnullRemotePrefix()
{ 
  if ( (myRow.getColumnValue("remote_prefix")) == null )
   return(true); 

  return(false); 
}


public final String getInvoicePrefix()
{ 
 return( myRow.getString("invoice_prefix"));
}

public final void setInvoicePrefix(String i)
{ 
 myRow.setString("invoice_prefix",i);
}

public final boolean isnullInvoicePrefix()
{ 
  if ( (myRow.getColumnValue("invoice_prefix")) == null )
   return(true); 

  return(false); 
}


public final short getToSeq()
{ 
 return( myRow.getshort("to_seq"));
}

public final void setToSeq(short i)
{ 
 myRow.setshort("to_seq",i);
}

public final void setToSeq(Short i)
{ 
 myRow.setShort("to_seq",i);
}

public final boolean isnullToSeq()
{ 
  if ( (myRow.getColumnValue("to_seq")) == null )
   return(true); 

  return(false); 
}


public final String getAdd3()
{ 
 return( myRow.getString("add3"));
}

public final void setAdd3(String i)
{ 
 myRow.setString("add3",i);
}

public final boolean isnullAdd3()
{ 
  if ( (myRow.getColumnValue("add3")) == null )
   return(true); 

  return(false); 
}


public final int getAdjustmentNo()
{ 
 return( myRow.getInt("adjustment_no"));
}

public final void setAdjustmentNo(int i)
{ 
 myRow.setInt("adjustment_no",i);
}

public final void setAdjustmentNo(Integer i)
{ 
 myRow.setInteger("adjustment_no",i);
}

public final boolean isnullAdjustmentNo()
{ 
  if ( (myRow.getColumnValue("adjustment_no")) == null )
   return(true); 

  return(false); 
}


   /**
    * Reports the flag set by the no-argument constructor and cleared by virtualSave; cancel
    * branches on it.
    */
   public final boolean isInCreation() { return myRow.isInCreation(); }

   public boolean isPersistent()  { return myRow.isPersistent(); }

  /** 
  * ready to save - This is automatically called by save() 
  * Ideal spot for some business logic
  */
  private final void readyToSave() throws JDataUserException {} 

  /** 
   * save the current row 
   */
  public final void save() throws JDataUserException 
  {
    readyToSave();
    // A key is generated only for a row that is not yet stored and has no cod of its own; a cod
    // set by the caller, as createDepot does, is kept.
    if( !isPersistent() && isnullCod() )
      setCod((short)getNextCod());
    myRow.save();
  }

  public String toString() { return myRow.toString(); }

  public static DCSComboBoxModel getCBM()
  {
    // Builds a combo model from the depot table that displays descr and is keyed by cod.
    return thisTable.getComboModel("descr", "cod", true);
  }

  public static final int getNextCod()
  {
     // Reads the highest key in use so that the next key can follow it.
     String maxCod = "SELECT Max(cod) FROM depot";
     ResultSet rs = Helper.executeQuery(maxCod);
     int nextID = 1;
     try
     {
      // On an empty table Max yields SQL NULL, which getInt reads as 0, so the first depot gets 1;
      // with a highest cod of 7 the result is 8.
      if( rs.next() ) { nextID = rs.getInt(1) + 1; }
      return nextID;
     }
     catch(SQLException e)
     {
      // The SQLException is not chained, so only this message reaches the caller.
      throw new RuntimeException("SQL Error getting next cod");
     }
  }

  public static String getDescription(Short nsuk)
    {
      // Goes through findbyPK, so an unknown key raises whatever that lookup throws rather than
      // returning null.
      Depot myDepot = findbyPK(nsuk);
      return myDepot.getDescr();

    }
    
  public static String getDescription(short nsuk)
    {
        // Boxes the primitive and delegates to the Short overload.
        return getDescription(new Short(nsuk));
    }
  
    public DCSTableModel getStockLocationTableModel() {
        // Lists the stock locations that belong to this depot, selected by its cod.
        return StockLocationDB.getTableModel(this.getCod());
    }

    /**
     * Runs the given SQL, which must return a cod column, and loads each depot again by its key
     * through findbyPK, so the list holds full Depot objects in the query's row order.
     */
    public static List LoadList(String as_SQL) throws SQLException {
        java.util.List obj_VectorList = new java.util.Vector();
        String ls_SQL = as_SQL;
        ResultSet rsDepot = null;
        try {
            rsDepot = Helper.executeQuery(ls_SQL);
            while (rsDepot.next()) {
                try {
                    Depot obj_Depot = Depot.findbyPK(new Short(rsDepot.getShort("cod")));
                    obj_VectorList.add(obj_Depot);
                } catch (JDataNotFoundException jnf) {obj_VectorList = null;}
            }

        } catch (SQLException e) {
            // The SQLException goes to the caller unchanged.
            throw e;
        }
        return obj_VectorList;
    }    
    
    public static java.util.List loadObjects(String sql) {
    PreparedStatement ps = null;
    try {
      // Prepares the caller's SQL as given and lets the table layer turn each result row into a
      // Depot.
      ps = DBConnection.getConnection().prepareStatement(sql);
      java.util.List results = thisTable.buildListFromPS(ps);
      return results;
    }
    catch(SQLException e) {
      // Wraps the checked exception so callers need no throws clause, and keeps it as the cause.
      throw new RuntimeException("SQL", e);
    }
    finally {
      // Runs on both the success and the failure path, so the statement is closed either way.
      Helper.close(ps);
    }    
  }
    
    public static java.util.List listAllDepots() {
        // No parameters are passed; the mapped statement named here supplies the whole query.
        return thisTable.buildList(null, "depot.SELECT_ALL");
    }    
    
    public static DCSListModel getListModel(){
        final DCSListModel model = new DCSListModel();
        int index = 0;
        // Execute the query
        ResultSet rs = null;
        // Rows come back sorted by description, so list positions follow alphabetical order.
        String sql = new String("select cod, descr from depot order by descr");
        try{
            rs = Helper.executeQuery(sql);
            while(rs.next()) {
                new HashMap();
                // Each entry shows the description and carries the cod boxed as an Integer, at
                // consecutive indexes starting from 0.
                model.add(index, rs.getString(2), new Integer(rs.getInt(1)));
                index++;
            }
        } catch(SQLException e) {
            // A failing query is only printed, and the caller gets whatever entries were added
            // before the error, possibly none.
            System.out.println(e.getMessage());
        }
        
        // Return the model
        return model;
    }

    public static Depot findbyPK(short depot) {
        return findbyPK(new Short(depot));
    }

    /**
     * Returns the number to use now and leaves the depot's counter on the next one.
     */
    public static int getNextReturnNumber(short depotNumber) {
        //the depot needs to be fetched and 1 added to the return_no field
        Depot thisDepot = findbyPK(depotNumber);
        // The code then reads return_no from the row and takes one off, giving the value from
        // before the increment: a stored 5 becomes 6 and 5 is returned.
        thisDepot.getRow().atomicIncrement("return_no", 1);
        int number = thisDepot.getReturnNo();
        number--;
        return number;
    }

    /**
     * Same pattern as getNextReturnNumber, applied to the exchange_no counter.
     */
    public static int getNextExchangeNumber(short depotNumber) {
        //the depot needs to be fetched and 1 added to the exchange_no field
        Depot thisDepot = findbyPK(depotNumber);
        thisDepot.getRow().atomicIncrement("exchange_no", 1);
        int number = thisDepot.getExchangeNo();
        number--;
        return number;
    }

    /**
     * Same pattern as getNextReturnNumber, applied to the adjustment_no counter.
     */
    public static int getNextAdjustmentNumber(short depotNumber) {
        //the depot needs to be fetched and 1 added to the adjustment_no field
        Depot thisDepot = findbyPK(depotNumber);
        thisDepot.getRow().atomicIncrement("adjustment_no", 1);
        int number = thisDepot.getAdjustmentNo();
        number--;
        return number;
    }

    /**
     * Same pattern as getNextReturnNumber, applied to the delivery_no counter.
     */
    public static int getNextDeliveryNumber(short depotNumber) {
        //the depot needs to be fetched and 1 added to the delivery_no field
        Depot thisDepot = findbyPK(depotNumber);
        thisDepot.getRow().atomicIncrement("delivery_no", 1);
        int number = thisDepot.getDeliveryNo();
        number--;
        return number;
    }

    /**
     * Same pattern as getNextReturnNumber, applied to the contract_no counter.
     */
    public static int getNextContractNumber(short depotNumber) {
        //the depot needs to be fetched and 1 added to the contract_no field
        Depot thisDepot = findbyPK(depotNumber);
        thisDepot.getRow().atomicIncrement("contract_no", 1);
        int contract = thisDepot.getContractNo();
        contract--;
        return contract;
    }

    /**
     * Same pattern as getNextReturnNumber, applied to the invoice_no counter.
     */
    public static int getNextInvoiceNumber(short depotNumber) {
        //the depot needs to be fetched and 1 added to the invoice_no field
        Depot thisDepot = findbyPK(depotNumber);
        thisDepot.getRow().atomicIncrement("invoice_no", 1);
        int invoice = thisDepot.getInvoiceNo();
        invoice--;
        return invoice;
    }

    /**
     * Same pattern as getNextReturnNumber, applied to the cash_invoice_no counter, which is kept
     * apart from invoice_no.
     */
    public static int getNextCashInvoiceNumber(short depotNumber) {
        //the depot needs to be fetched and 1 added to the cash_invoice_no field
        Depot thisDepot = findbyPK(depotNumber);
        thisDepot.getRow().atomicIncrement("cash_invoice_no", 1);
        int invoice = thisDepot.getCashInvoiceNo();
        invoice--;
        return invoice;
    }

    /**
     * Same pattern as getNextReturnNumber, applied to the crnote_no counter.
     */
    public static int getNextCreditNoteNumber(short depotNumber) {
        //the depot needs to be fetched and 1 added to the crnote_no field
        Depot thisDepot = findbyPK(depotNumber);
        thisDepot.getRow().atomicIncrement("crnote_no", 1);
        int crnote = thisDepot.getCrnoteNo();
        crnote--;
        return crnote;
    }

    /**
     * Looks the depot up by key and returns its cost_centre column.
     */
    public static String getDepotCostCentre(short depotNumber) {
        Depot thisDepot = findbyPK(depotNumber);
        String costCentre = thisDepot.getCostCentre();
        return costCentre;
    }

    public static Depot createDepot() {
        // Uses key 1 with a fixed name and cost centre.
        return createDepot(1,"Depot One","C001");
    }
    
    
    /**
     * Replaces any depot that has this key with a new one whose document counters all start at 1.
     */
    public static Depot createDepot(int cod, String name, String ccentre) {
        Depot D = null;
        try {
            // An existing depot with this cod is marked deleted and saved, which removes it before
            // the new one is written; a JDataNotFoundException just means there is nothing to
            // remove.
            D = Depot.findbyPK((short)cod);
            D.setDeleted();
            try {
                D.save();
            } catch (JDataUserException e) {
                throw new JDataRuntimeException("Error deleting Depot: "+cod, e);
            }
        } catch (JDataNotFoundException nf) {}
        
        // Built as a new in-creation row; setting cod explicitly stops save from generating a key.
        D = new Depot();
        D.setCod((short)cod);
        D.setDescr(name);
        D.setCostCentre(ccentre);
        // Each counter starts at 1, so the first getNext...Number call for this depot returns 1.
        D.setInvoiceNo(1);
        D.setContractNo(1);
        D.setCrnoteNo(1);
        D.setAdjustmentNo(1);
        D.setCashInvoiceNo(1);
        D.setDeliveryNo(1);
        D.setExchangeNo(1);
        D.setReturnNo(1);
        D.setTransferNo(1);
        try {
            D.save();
        } catch (JDataUserException e) {
            // Unlike the delete step, this does not pass the original exception on as a cause.
            throw new JDataRuntimeException( "Error Creating Test Depot: "+cod );
        }
        return D;
    }

    public static Depot findbyPK(int i) {
        // Narrows to short, so values outside the short range wrap around before the lookup.
        return Depot.findbyPK((short)i);
    }

    public String getAddress() {
        // Joins the four address columns with newlines, the same separator that setAddress splits
        // on.
        String address = getAdd1() + "\n" + getAdd2() + "\n" + getAdd3() + "\n" + getAdd4();
        return address;
    }

    public String getName() {
        // The name in the NameAndAddressable view is the descr column, and setName writes the same
        // column.
        return getDescr();
    }

    public void setName(String name) {
        setDescr(name);
    }

    public void setAddress(String address) {
        String addr[] = tokeniseAddress(address);
        // Only the first four lines are used. Lines beyond the fourth are dropped, and address
        // columns with no matching line keep their old values.
        if (addr != null && addr.length > 0) {
            if (addr.length > 0 && addr[0] != null)
                setAdd1(addr[0]);
            if (addr.length > 1 && addr[1] != null)
                setAdd2(addr[1]);
            if (addr.length > 2 && addr[2] != null)
                setAdd3(addr[2]);
            if (addr.length > 3 && addr[3] != null)
                setAdd4(addr[3]);
        }
    }

    private String[] tokeniseAddress(String address) {
        // StringTokenizer skips empty tokens, so blank lines vanish: the input A, an empty line,
        // then B gives just A and B, which fill add1 and add2 only.
        StringTokenizer tokeniser = new StringTokenizer(address, "\n");
        List tokens = new ArrayList();
        while (tokeniser.hasMoreElements()) {
            tokens.add(tokeniser.nextElement());
        }
        // The list holds the tokenizer's elements as Objects, and toArray with a String array
        // gives the typed array that setAddress indexes.
        return (String[])tokens.toArray(new String[0]);
    }
    
    /**
     * Orders depots by description with String.compareTo, which is case sensitive; any argument
     * that is not a Depot throws a RuntimeException.
     */
    public int compare(Object o1, Object o2) {
        if (o1 instanceof Depot && o2 instanceof Depot) 
            return ((Depot)o1).getDescr().compareTo(((Depot)o2).getDescr());
        else
            throw new RuntimeException("Invalid comparison!");
    }
}
