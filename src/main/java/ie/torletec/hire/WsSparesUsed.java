/*
 * Wraps one row of the ws_spares_used table as a business object. Each getter and setter reads or
 * writes a named column of the held JDataRow, and delete, revert and save are passed on to that
 * row. A new object starts its row in creation mode with quantity zero, while one built from an
 * existing row takes that row unchanged. save and virtualSave both run readyToSave first;
 * virtualSave then clears the creation flag and snapshots the row, while save hands the row to its
 * own save. The plu column links a spare to a ProductType looked up by that code.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.util.HashMap;

public class WsSparesUsed
    implements BusinessObject
{
    /**
     * Table descriptor shared by every instance, with nsuk given as the key column that findbyPK
     * loads by.
     */
    private static EntityTable thisTable = new EntityTable("ws_spares_used",WsSparesUsed.class,new String[]{"nsuk"});
    private JDataRow myRow = null;

    public WsSparesUsed()
    {
        // A fresh row on the shared table, marked as in creation so that cancel deletes it instead
        // of reverting it.
        myRow = new JDataRow(this.thisTable);
        myRow.setInCreation(true);
        // Gives a new spare a quantity of zero rather than leaving that column unset.
        initialise();
    }

    public WsSparesUsed(JDataRow dr)
    {
        // Takes the loaded row as it stands; initialise is not run here, so the row's existing
        // quantity is kept.
        myRow = dr;
    }

    private void initialise()
    {
        setQuantity(0);
    }

// Finders
    public final static WsSparesUsed findbyPK(Integer key)
    {
        return (WsSparesUsed)thisTable.loadbyPK(key);
    }

    public static WsSparesUsed findbyHashMap(HashMap key, String mappedstatement)
    {
        return (WsSparesUsed)thisTable.loadbyHashMap(key, mappedstatement);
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

// Basic Operations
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
        // Equality is delegated to the wrapped row, which receives the other object unchanged.
        return myRow.equals(o);
    }
    
    public void revert()
    {
        myRow.revert();
    }
    
    public final void cancel()
    {
        // A row not yet saved is dropped by flagging it deleted, while a persisted one is rolled
        // back through revert.
        if(isInCreation())
        {
            setDeleted();
        }
        else
        {
            revert();
        }
    }
    
    public final void virtualSave()
        throws JDataUserException
    {
        // Runs the pre-save hook, then clears the creation flag and snapshots the row without
        // writing it, so a later cancel reverts instead of deleting.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

// Properties follow
    // Non Compound Single properties
            public final BigDecimal getUnitCost()
            {
                return myRow.getBigDecimal("unit_cost");
            }
            public final void setUnitCost(BigDecimal unitCost)
            {
                myRow.setBigDecimal("unit_cost",unitCost);
            }
            public final boolean isnullUnitCost()
            {
                if(myRow.getColumnValue("unit_cost") == null)
                    return true;
                return false;
            }

            public final String getPlu()
            {
                return myRow.getString("plu");
            }
            public final void setPlu(String plu)
            {
                myRow.setString("plu",plu);
            }
            public final boolean isnullPlu()
            {
                if(myRow.getColumnValue("plu") == null)
                    return true;
                return false;
            }

        //Keys
            public final int getNsuk()
            {
                return myRow.getInt("nsuk");
            }

            public final int getTask()
            {
                return myRow.getInt("task");
            }
            public final void setTask(int task)
            {
                myRow.setInt("task",task);
            }
            /**
             * The boxed overload goes through setInteger, so a caller can pass null for the task,
             * which the int overload cannot take.
             */
            public final void setTask(Integer task)
            {
                myRow.setInteger("task",task);
            }
            public final boolean isnullTask()
            {
                if(myRow.getColumnValue("task") == null)
                    return true;
                return false;
            }

        //Normal Primitive
            public final int getQuantity()
            {
                return myRow.getInt("quantity");
            }
            public final void setQuantity(int quantity)
            {
                myRow.setInt("quantity",quantity);
            }
            public final void setQuantity(Integer quantity)
            {
                myRow.setInteger("quantity",quantity);
            }
            public final boolean isnullQuantity()
            {
                if(myRow.getColumnValue("quantity") == null)
                    return true;
                return false;
            }

// Persistence
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }
    
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }
    
    /**
     * Has no body, so neither save path performs any check before it proceeds.
     */
    private final void readyToSave()
        throws JDataUserException
    {
    }
    
    public final void save()
        throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }
    
    public String toString()
    {
        return myRow.toString();
    }

// Methods
    public ProductType getProductType()
    {
        ProductType myItem = null;
        
        // Returns null both for a null plu and for one that is blank after trimming, such as "  ",
        // so only a non-blank code reaches findbyPlu.
        if(isnullPlu())
            return myItem;
        
        if("".equals(getPlu().trim()))
            return myItem;
        
        return ProductType.findbyPlu(getPlu());
    }
    
    public void setProductType(ProductType pt)
    {
        // Copies only the product's plu code into this row, so pt must not be null.
        setPlu(pt.getPlu());
    }
}
