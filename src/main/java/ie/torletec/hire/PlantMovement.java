package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.hire.plantMovementType;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps one JDataRow of the pmoves table. Field access, deletion, revert and save all go to that
 * row. The typ column holds one of the movement codes below, while to_stat and from_stat hold
 * PlantStatus codes.
 */
public class PlantMovement implements BusinessObject
{

    //Query for movements in a single item
    private static final String MS_SELECT_ITEM_MOVEMENTS = "pmoves.select_single_item_movements";
    
    private static final String MS_SELECT_LATEST_ITEM_MOVEMENT = "pmoves.select_latest_item_movement";
    private static final String MS_SELECT_LATEST_ITEM_MOVEMENT_BY_STATUS = "pmoves.select_latest_item_movement_status";
    /**
     * Movement type codes stored in typ. They are not PlantStatus codes: 3 here is ADJUSTED, but 3
     * in PlantStatus is IN_REPAIR. getStatusDescriptionX labels exactly these values 1 to 18.
     */
    public static final short ADDITION = 1;
    public static final short HIRE = 2;
    public static final short ADJUSTED = 3;
    public static final short RETURN = 4;
    public static final short TRANSFER_OUT = 5;
    public static final short DISPOSAL = 6;
    public static final short SOLD = 7;
    public static final short UNSOLD = 8;
    public static final short DELETED = 9;
    public static final short CONTRACT_DELETED = 10;
    public static final short INVOICE = 11;
    public static final short CREDIT_NOTE = 12;
    public static final short TRANSFER_IN = 13;
    public static final short IN_REPAIR = 14;
    public static final short OFF_REPAIR = 15;
    public static final short DELETE_ISSUE = 16;
    public static final short DELETE_RETURN = 17;
    public static final short OFF_HIRE = 18;
    
 // The row that this object wraps.

    private JDataRow myRow = null;
    
 // The table that fields in this object maps to.

    private static EntityTable thisTable = null;

    /**
     * Runs once when the class loads. Every PlantMovement, and every lookup column added later,
     * shares this single table.
     */
    static
    {
        /* Create the table that fields in this object maps to.
         */

        thisTable = new EntityTable("pmoves", PlantMovement.class, new String[]{"contract","to_stat","contract_line","typ","from_stat"} );
    }

    /**
     * Constructor which creates object and sets the row
     */
    public PlantMovement()
    {
        // A new row is marked in creation so that cancel deletes it rather than reverting it.
        // isInCreation stays true until virtualSave clears it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor which wraps existing row
     */
    public PlantMovement(JDataRow row)
    {
        // The row is used as given. Its creation flag is not changed and initialise is not run.
        myRow = row;
    }

    /**
     * Initialise all server and client side default values
     */

    private void initialise()
    {
        /**
        * Default values are set here.
        */
    }

    /**
     * Use data RowManager to find by PK
     */
    public final static PlantMovement findbyPK(HashMap pk)
    {
        return (PlantMovement)thisTable.loadbyPK(pk);
    }

    /**
     * Use data RowManager to find by HashMap
     */
    public static PlantMovement findbyHashMap(HashMap qbeHashMap, String reconnect)
    {
        return (PlantMovement)thisTable.loadbyHashMap(qbeHashMap, reconnect);
    }

    /**
     * Delete
     */
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

   /**
    * Jdata compatibility : Mark this entity as not deleted
    */
    public final void unDelete()
    {
        myRow.unDelete();
    }

    /**
     * Return the deleted state
     */
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    /**
     * Set the data row
     */
    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    /**
     * Get the data row
     */
    public JDataRow getRow()
    {
        return myRow;
    }

    /**
     * Get the table
     */

    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
     * Delegate as necessary
     */

    public boolean equals(Object obj)
    {
       return myRow.equals(obj);
    }

    /**
     * Cancel changes to object
     */
    public void revert()
    {
        myRow.revert();
    }

    /**
     * Allow user to cancel current operation without saving
     */
    public final void cancel()
    {
        // An object that has never left creation has no earlier state to return to, so it is
        // marked deleted. Any other object is reverted.
        if (isInCreation())
            this.setDeleted();
        else
            revert();
    }


    /**
     * Provides a virtual save. Marks the row as no longer in creation and snapshots it without persisting.
     */

    public final void virtualSave() throws JDataUserException
    {
        // Runs the same checks as save. Clearing the creation flag means a later cancel reverts to
        // the snapshot instead of deleting the object.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /* Returns the value of the contract field
     */

    public final int getContract()
    {
        return myRow.getInt("contract");
    }

    /* Sets the value of the contract field
     */

    public final void setContract(int inArg)
    {
        myRow.setInt("contract", inArg);
    }
    /* Sets the value of the contract field
     */

    public final void setContract(Integer inArg)
    {
        // The boxed overload lets the column be set to null; the int overload cannot.
        myRow.setInteger("contract", inArg);
    }

    /* Returns true if the contract field is null
     */

    public final boolean isnullContract()
    {
        // The primitive getters cannot represent a null column, so call this before getContract
        // when the column may be empty.
        if (myRow.getColumnValue("contract") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the to_loc field
     */

    public final short getToLoc()
    {
        return myRow.getshort("to_loc");
    }

    /* Sets the value of the to_loc field
     */

    public final void setToLoc(short inArg)
    {
        myRow.setshort("to_loc", inArg);
    }
    /* Sets the value of the to_loc field
     */

    public final void setToLoc(Short inArg)
    {
        myRow.setShort("to_loc", inArg);
    }

    /* Returns true if the to_loc field is null
     */

    public final boolean isnullToLoc()
    {
        if (myRow.getColumnValue("to_loc") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the to_stat field
     */

    public final short getToStat()
    {
        return myRow.getshort("to_stat");
    }

    /* Sets the value of the to_stat field
     */

    public final void setToStat(short inArg)
    {
        myRow.setshort("to_stat", inArg);
    }
    /* Sets the value of the to_stat field
     */

    public final void setToStat(Short inArg)
    {
        myRow.setShort("to_stat", inArg);
    }

    /* Returns true if the to_stat field is null
     */

    public final boolean isnullToStat()
    {
        if (myRow.getColumnValue("to_stat") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the contract_line field
     */

    public final int getContractLine()
    {
        return myRow.getInt("contract_line");
    }

    /* Sets the value of the contract_line field
     */

    public final void setContractLine(int inArg)
    {
        myRow.setInt("contract_line", inArg);
    }
    /* Sets the value of the contract_line field
     */

    public final void setContractLine(Integer inArg)
    {
        myRow.setInteger("contract_line", inArg);
    }

    /* Returns true if the contract_line field is null
     */

    public final boolean isnullContractLine()
    {
        if (myRow.getColumnValue("contract_line") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the pdesc field
     */

    public final String getPdesc()
    {
        return myRow.getString("pdesc");
    }

    /* Sets the value of the pdesc field
     */

    public final void setPdesc(String inArg)
    {
        myRow.setString("pdesc", inArg);
    }

    /* Returns true if the pdesc field is null
     */

    public final boolean isnullPdesc()
    {
        if (myRow.getColumnValue("pdesc") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the asset_reg field
     */

    public final String getAssetReg()
    {
        return myRow.getString("asset_reg");
    }

    /* Sets the value of the asset_reg field
     */

    public final void setAssetReg(String inArg)
    {
        myRow.setString("asset_reg", inArg);
    }

    /* Returns true if the asset_reg field is null
     */

    public final boolean isnullAssetReg()
    {
        if (myRow.getColumnValue("asset_reg") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the typ field
     */

    public final short getTyp()
    {
        return myRow.getshort("typ");
    }

    /* Sets the value of the typ field
     */

    public final void setTyp(short inArg)
    {
        myRow.setshort("typ", inArg);
    }
    /* Sets the value of the typ field
     */

    public final void setTyp(Short inArg)
    {
        myRow.setShort("typ", inArg);
    }

    /* Returns true if the typ field is null
     */

    public final boolean isnullTyp()
    {
        if (myRow.getColumnValue("typ") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the qty field
     */

    public final int getQty()
    {
        return myRow.getInt("qty");
    }

    /* Sets the value of the qty field
     */

    public final void setQty(int inArg)
    {
        myRow.setInt("qty", inArg);
    }
    /* Sets the value of the qty field
     */

    public final void setQty(Integer inArg)
    {
        myRow.setInteger("qty", inArg);
    }

    /* Returns true if the qty field is null
     */

    public final boolean isnullQty()
    {
        if (myRow.getColumnValue("qty") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the operator field
     */

    public final short getOperator()
    {
        return myRow.getshort("operator");
    }

    /* Sets the value of the operator field
     */

    public final void setOperator(short inArg)
    {
        myRow.setshort("operator", inArg);
    }
    /* Sets the value of the operator field
     */

    public final void setOperator(Short inArg)
    {
        myRow.setShort("operator", inArg);
    }

    /* Returns true if the operator field is null
     */

    public final boolean isnullOperator()
    {
        if (myRow.getColumnValue("operator") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the from_stat field
     */

    public final short getFromStat()
    {
        return myRow.getshort("from_stat");
    }

    /* Sets the value of the from_stat field
     */

    public final void setFromStat(short inArg)
    {
        myRow.setshort("from_stat", inArg);
    }
    /* Sets the value of the from_stat field
     */

    public final void setFromStat(Short inArg)
    {
        myRow.setShort("from_stat", inArg);
    }

    /* Returns true if the from_stat field is null
     */

    public final boolean isnullFromStat()
    {
        if (myRow.getColumnValue("from_stat") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the cust field
     */

    public final String getCust()
    {
        return myRow.getString("cust");
    }

    /* Sets the value of the cust field
     */

    public final void setCust(String inArg)
    {
        myRow.setString("cust", inArg);
    }

    /* Returns true if the cust field is null
     */

    public final boolean isnullCust()
    {
        if (myRow.getColumnValue("cust") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the ref field
     */

    public final String getRef()
    {
        return myRow.getString("ref");
    }

    /* Sets the value of the ref field
     */

    public final void setRef(String inArg)
    {
        myRow.setString("ref", inArg);
    }

    /* Returns true if the ref field is null
     */

    public final boolean isnullRef()
    {
        if (myRow.getColumnValue("ref") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the site field
     */

    public final short getSite()
    {
        return myRow.getshort("site");
    }

    /* Sets the value of the site field
     */

    public final void setSite(short inArg)
    {
        myRow.setshort("site", inArg);
    }
    /* Sets the value of the site field
     */

    public final void setSite(Short inArg)
    {
        myRow.setShort("site", inArg);
    }

    /* Returns true if the site field is null
     */

    public final boolean isnullSite()
    {
        if (myRow.getColumnValue("site") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the depot field
     */

    public final short getDepot()
    {
        return myRow.getshort("depot");
    }

    /* Sets the value of the depot field
     */

    public final void setDepot(short inArg)
    {
        myRow.setshort("depot", inArg);
    }
    /* Sets the value of the depot field
     */

    public final void setDepot(Short inArg)
    {
        myRow.setShort("depot", inArg);
    }

    /* Returns true if the depot field is null
     */

    public final boolean isnullDepot()
    {
        if (myRow.getColumnValue("depot") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the location field
     */

    public final short getLocation()
    {
        return myRow.getshort("location");
    }

    /* Sets the value of the location field
     */

    public final void setLocation(short inArg)
    {
        myRow.setshort("location", inArg);
    }
    /* Sets the value of the location field
     */

    public final void setLocation(Short inArg)
    {
        myRow.setShort("location", inArg);
    }

    /* Returns true if the location field is null
     */

    public final boolean isnullLocation()
    {
        if (myRow.getColumnValue("location") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the whenn field
     */

    public final Date getWhenn()
    {
        return myRow.getDate("whenn");
    }

    /* Sets the value of the whenn field
     */

    public final void setWhenn(Date inArg)
    {
        myRow.setDate("whenn", inArg);
    }

    /* Returns true if the whenn field is null
     */

    public final boolean isnullWhenn()
    {
        if (myRow.getColumnValue("whenn") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns the value of the reg field
     */

    public final String getReg()
    {
        return myRow.getString("reg");
    }

    /* Sets the value of the reg field
     */

    public final void setReg(String inArg)
    {
        myRow.setString("reg", inArg);
    }

    /* Returns true if the reg field is null
     */

    public final boolean isnullReg()
    {
        if (myRow.getColumnValue("reg") == null)
        {
            return true;
        }
        return false;
    }

    /* Returns true if PlantMovement has not yet been written to the database.
     */

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /** Returns the persistent state of the wrapped row.
     */

    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /** Carry out business logic checks which prepare object for SAVE.
     *
     *  @throws JDataUserException on any failed validation
     */

    private void readyToSave() throws JDataUserException
    {
    }

    /** Do any final business logic checks then save this object to the database.
     */

    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    /* String form of the wrapped row.
     */
    public String toString()
    {
        return myRow.toString();
    }


    /////////////////////////////////////////////////////////////////////////////
    //  Lookup columns ///
    /////////////////////////////////////////////////////////////////////////////


    /* Returns the value of the location_descr field
     */

    public final String getLocationDesc()
    {
        // Lookup columns are filled only by the listItemMovements query. Rows loaded another way
        // may have no value here, and null is returned untrimmed.
        String s = (String)myRow.getLookupCol("location_descr");
        if(s != null)
            s = s.trim();
        return s;
    }

    /** Sets the value of the location_descr field.
     *  @param inArg String
     *
     */

    public final void setLocationDesc(String inArg)
    {
        myRow.setLookupCol("location_descr", inArg);
    }


    /* Returns the value of the movement type field
     */

    public final String getTypDesc()
    {
        // Returns null for a missing typ instead of looking up code 0.
        if(isnullTyp())
            return null;
        
        short movementType = this.getTyp();
        // typ is a movement code, so the lookup uses the movement type table rather than
        // PlantStatus.
        plantMovementType pmt = plantMovementType.findByMovementNumber(movementType);
        return pmt.movementDesc();
    }


    /** Returns the value of the customer_descr field.
     */

    public final String getCustomerDesc()
    {
        String s = (String)myRow.getLookupCol("customer_descr");
        if(s != null)
            s = s.trim();
        return s;
    }

    /** Sets the value of the customer_descr field.
     *  @param inArg String
     *
     */

    public final void setCustomerDesc(String inArg)
    {
        myRow.setLookupCol("customer_descr", inArg);
    }


    /* Returns the value of the operator_name field
     */

    public final String getOperatorName()
    {
        String s = (String)myRow.getLookupCol("operator_name");
        if(s != null)
            s = s.trim();
        return s;
    }

    /** Sets the value of the operator_name field.
     *  @param inArg String
     *
     */

    public final void setOperatorName(String inArg)
    {
        myRow.setLookupCol("operator_name", inArg);
    }
    
    public String getFromStatusDesc()
    {
        // From and to statuses are PlantStatus codes. Any value outside 1 to 9 comes back as a
        // single space, not null.
        return getStatusDescription(this.getFromStat());
    }
    
    public String getToStatusDesc()
    {
        return getStatusDescription(this.getToStat());
    }
    
    /**
     * Uses PlantStatus, so this covers only status codes 1 to 9.
     */
    public static String getStatusDescription(short stat)
    {
        return PlantStatus.getStatusString(stat);
    }
    
    /**
     * Labels movement type codes 1 to 18, matching ADDITION through OFF_HIRE. Any other value
     * gives null. Code 1 is labelled "Available" here, not "Addition".
     */
    public static String getStatusDescriptionX(short stat)
    {
        String desc = null;
        
        switch(stat)
        {
            case ADDITION:desc = "Available";
                        break;
            case HIRE:desc = "On-Hire";
                        break;
            case ADJUSTED:desc = "Adjusted";
                        break;
            case RETURN:desc = "Return";
                        break;
            case TRANSFER_OUT:desc = "Transfer out";
                        break;
            case DISPOSAL:desc = "Disposal";
                        break;
            case SOLD:desc = "Sold";
                        break;
            case UNSOLD:desc = "Unsold";
                        break;
            case DELETED:desc = "Deleted";
                        break;
            case CONTRACT_DELETED:desc = "Contract Deleted";
                        break;
            case INVOICE:desc = "Invoice";
                        break;
            case CREDIT_NOTE:desc = "Credit Note";
                        break;
            case TRANSFER_IN:desc = "Transfer in";
                        break;
            case IN_REPAIR:desc = "In repair";
                        break;
            case OFF_REPAIR:desc = "Off Repair";
                        break;
            case DELETE_ISSUE:desc = "Delete Issue";
                        break;
            case DELETE_RETURN:desc = "Delete Return";
                        break;
            case OFF_HIRE:desc = "Off Hire";
                        break;      
            
        }
        return desc;
    }
    
   
    /**
     * Return list of plant movements for the given item - between the given dates
     */
    public static final List listItemMovements(SingleItem item, Date dateFrom, Date dateTo)
    {
        
         
        // The statement is built and registered only on the first call. The three lookup columns
        // are added to the shared table only on that path, so the description getters depend on
        // this method having run at least once.
        if( !MappedStatement.isRegisteredMS(MS_SELECT_ITEM_MOVEMENTS) )
        {
            // The outer joins keep movements that have no matching customer, depot or operator;
            // their descriptions come back null. The customer must also match on depot. Rows come
            // newest first.
            String where = "";
            where += "select M.*, C.nam customer_descr, D.descr location_descr, O.username operator_name from pmoves M, outer cust C, outer depot D, outer operator O ";
            where += " where M.asset_reg = :assetReg";
            where += " and M.pdesc = :pDesc";
            where += " and M.reg = :reg";
            where += " and M.operator = O.cod";
            where += " and M.location = D.cod";
            where += " and M.cust = C.cod";
            where += " and M.depot = C.depot";
            where += " order by M.whenn desc";
            
            /*
             * Add the cols as lookup cols so we can use them
             */
            thisTable.addLookupCol("customer_descr");
            thisTable.addLookupCol("location_descr");
            thisTable.addLookupCol("operator_name");
            
            MappedStatement.registerMS(MS_SELECT_ITEM_MOVEMENTS, where);
        }
        
        // One registered statement is shared by every caller, so all three parameters are rebound
        // on each call.
        MappedStatement ps = MappedStatement.getRegisteredMS(MS_SELECT_ITEM_MOVEMENTS);
        ps.setString("assetReg", item.getAssetReg());
        ps.setString("pDesc", item.getPdesc());
        // The item's code is matched against the reg column.
        ps.setString("reg", item.getCod());
        
        // The date range is not part of the query. Every movement of the item is fetched first and
        // then filtered in memory.
        List l = thisTable.buildListFromPS(ps.getPS());
        
        
        /*
         * If fromDate or toDate are set - remove the  movements that are not between them.
         */
        if( dateFrom != null ) 
        {
            Iterator it = l.iterator();
            
            while(it.hasNext())
            {
                PlantMovement pm = (PlantMovement)it.next();
                if(pm.getWhenn().compareTo(dateFrom) < 0)
                {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing from the list directly would raise.
                    it.remove();
                }
            }
        }
        
        if( dateTo != null ) 
        {
            Iterator it = l.iterator();
            
            while(it.hasNext())
            {
                PlantMovement pm = (PlantMovement)it.next();
                if(pm.getWhenn().compareTo(dateTo) > 0)
                {
                    it.remove();
                }
            }
        }
     
        
        return l;
    }
    
    //Select all fields of the most recent row for this item
    public static final PlantMovement latestItemMovement(SingleItem item) throws JDataUserException
    {
        // Selects the item's rows whose whenn equals the item's latest whenn. Registration happens
        // once; later calls only rebind.
        if( !MappedStatement.isRegisteredMS(MS_SELECT_LATEST_ITEM_MOVEMENT) )
        {
            String where = "";
            where += "select * from pmoves ";
            where += " where asset_reg = :assetReg";
            where += " and pdesc = :pDesc";
            where += " and reg = :reg";
            where += " and whenn = (select MAX(whenn) from pmoves PM where PM.asset_reg =:assetReg2 and PM.pdesc =:pDesc2 and PM.reg =:reg2)";         
            MappedStatement.registerMS(MS_SELECT_LATEST_ITEM_MOVEMENT, where);
        }
        
        MappedStatement ps = MappedStatement.getRegisteredMS(MS_SELECT_LATEST_ITEM_MOVEMENT);
        ps.setString("assetReg", item.getAssetReg());
        ps.setString("pDesc", item.getPdesc());
        ps.setString("reg", item.getCod());
        // The subquery repeats the item criteria under separate parameter names, so all six must
        // be bound. Each pair carries the same value.
        ps.setString("assetReg2", item.getAssetReg());
        ps.setString("pDesc2", item.getPdesc());
        ps.setString("reg2", item.getCod());

        
        List l = thisTable.buildListFromPS(ps.getPS());
        
        // An item with no movements raises an exception rather than returning null.
        if( l.size() == 0 ) throw new JDataUserException("no results found");
        
        // If several rows share the latest whenn, the statement sets no order between them and the
        // first in the list is returned.
        return (PlantMovement)l.get(0);
    }
    
    /**
     * Returns the item's earliest movement (its addition), or null when it has none.
     */
    public static final PlantMovement firstItemMovement(SingleItem item)
    {
        String msName = "pmoves.select_first_item_movement";
        if( !MappedStatement.isRegisteredMS(msName) )
        {
            String where = "";
            where += "select * from pmoves ";
            where += " where asset_reg = :assetReg";
            where += " and pdesc = :pDesc";
            where += " and reg = :reg";
            where += " order by whenn";
            MappedStatement.registerMS(msName, where);
        }

        MappedStatement ps = MappedStatement.getRegisteredMS(msName);
        ps.setString("assetReg", item.getAssetReg());
        ps.setString("pDesc", item.getPdesc());
        ps.setString("reg", item.getCod());

        List l = thisTable.buildListFromPS(ps.getPS());
        return l.isEmpty() ? null : (PlantMovement)l.get(0);
    }

    /**
     * Returns a row at the latest time the item moved into the given PlantStatus code.
     */
    public static final PlantMovement latestItemMovement(SingleItem item, short status) throws JDataUserException
    {
        if( !MappedStatement.isRegisteredMS(MS_SELECT_LATEST_ITEM_MOVEMENT_BY_STATUS) )
        {
            String where = "";
            where += "select * from pmoves ";
            where += " where asset_reg = :assetReg";
            where += " and pdesc = :pDesc";
            where += " and reg = :reg";
            where += " and whenn = (select MAX(whenn) from pmoves PM where PM.asset_reg =:assetReg2 and PM.pdesc =:pDesc2 and PM.reg =:reg2 and PM.to_stat=:status)";         
            // Only the subquery filters on to_stat. The outer select returns any of the item's
            // rows at that time, whatever their to_stat.
            MappedStatement.registerMS(MS_SELECT_LATEST_ITEM_MOVEMENT_BY_STATUS, where);
        }

        MappedStatement ps = MappedStatement.getRegisteredMS(MS_SELECT_LATEST_ITEM_MOVEMENT_BY_STATUS);
        ps.setString("assetReg", item.getAssetReg());
        ps.setString("pDesc", item.getPdesc());
        ps.setString("reg", item.getCod());
        ps.setString("assetReg2", item.getAssetReg());
        ps.setString("pDesc2", item.getPdesc());
        ps.setString("reg2", item.getCod());
        // status is compared with to_stat, so it is a PlantStatus code, not a movement type code.
        ps.setShort("status", status);

        List l = thisTable.buildListFromPS(ps.getPS());

        // Throws when the item never reached this status, and also when it has no movements at
        // all.
        if( l.size() == 0 ) throw new JDataUserException("no results found");
        
        return (PlantMovement)l.get(0);
    }
}
