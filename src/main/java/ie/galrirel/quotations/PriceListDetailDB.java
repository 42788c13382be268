/*
 * Binds the DBTable base to the pricelist_det table; the key constructor passes its map of key
 * columns to the superclass.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

/**
 *
 * Class to represent a PriceListDetail DB object.
 *
 */

public class PriceListDetailDB extends DBTable
{
    public PriceListDetailDB()
    {
        super();
    }
    
    public PriceListDetailDB(HashMap lhm_Key) throws DCException
    {
        super(lhm_Key);
    }
    
    protected void setTableName()
    {
        tableName = "pricelist_det";
    }
}
