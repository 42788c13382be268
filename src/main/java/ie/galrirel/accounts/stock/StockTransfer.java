/*
 * Records a stock transfer between depots and checks it before it is saved. The caller sets the
 * date and operator and fills the live detail list; UpdateComplete then calls isValidated. It
 * inserts one stock header, then works through each StkTransWebDetail in one transaction: it moves
 * the quantity between the two depots' stock rows, writes a movement row linked to the header, and
 * relocates the detail's serials. Any failure rolls the transaction back and rethrows, so either
 * the whole transfer is stored or none of it is.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * StockTransfer class for the Stock Transfers from the website
 */
public class  StockTransfer
{
 private String ms_DateReceived;
 private int mi_Reference;
 /**
  * Only checked by isValidated; the header row takes the logged-in operator from SystemInfo
  * instead.
  */
 private int mi_Operator;
 /**
  * Zero means no note; UpdateComplete writes it to the header only when it is above zero.
  */
 private int mi_Note = 0;
 /**
  * Holds StkTransWebDetail objects; both loops cast each element to that type.
  */
 private List lstDetails = new Vector();
 
 /**
  * clear the Details list
  * clearList
  */
 public void clearList()
  {
   // Swaps in a new list rather than emptying the old one, so a list obtained earlier from
   // StockTransWebDetailList keeps its old entries.
   lstDetails = new Vector();
  }
 
 /**
  * Return the current list of StkTransfDetails
  * StockTransWebDetailList
  * @return List
  */
 public List StockTransWebDetailList()
  {
   // Returns the field itself, so details a caller adds to this list are the ones validated and
   // saved.
   return lstDetails;
  }

 /**
  * return the date received
  * getDateReceived
  * @return String
  */
 public String getDateReceived()
  {
   return ms_DateReceived;
  }
  
 /**
  * set the date received
  * setDateReceived
  * @param   asDateReceived
  */ 
 public void setDateReceived(String asDateReceived)
  {
   ms_DateReceived = asDateReceived;
  }
  
 /**
  * return Reference
  * getReference
  * @return int
  */ 
 public int getReference()
  {
   return mi_Reference;
  }
  
 
 /**
  * set Reference
  * setReference
  * @param   aiReference
  */ 
  public void setReference(int aiReference)
  {
   mi_Reference = aiReference;
  }
  
 /**
  * return Operator
  * getOperator
  * @return int
  */ 
 public int getOperator()
  {
   return mi_Operator;
  }
  
 /**
  * set Operator
  * setOperator
  * @param   aiOperator
  */ 
  public void setOperator(int aiOperator)
  {
   mi_Operator = aiOperator;
  }
 
 /**
  * validate data
  * isValidated
  * @return boolean
  */
 public boolean isValidated()
  throws DCException
  {
   // declare and clear all variables 
   HashMap map = null;
   Integer i = null;
   Operator op = null;
   
   // operator number
   // make sure operator exists in database
   try
    {
     // Narrowing to short wraps operator numbers above 32767 before the lookup.
     op = Operator.findbyPK(new Short((short) getOperator()));
    }
   catch (JDataNotFoundException d)
    {
     // An operator that is not found fails validation without throwing.
     return false;
    }
   op = null;
   System.out.println("VALID -> Operator");
   
   
   // date
   if ("".equals(getDateReceived()))
    {
     // An empty date rejects the whole transfer.
     return false;
    }
   System.out.println("VALID -> DateReceived");
   
   
   
   // testing each STWEBDetail
   Iterator it = lstDetails.iterator();
   StkTransWebDetail stwDetail = null;
    
    // An empty detail list skips this loop, so a transfer with no details still validates.
    while (it.hasNext())
     {
      stwDetail = (StkTransWebDetail) it.next();
      
      map = new HashMap();
      map.put("plu",stwDetail.getProductTypePLU());
      ProductTypeDB pt = null;
      try
       {
        // The lookup by PLU throws DCException when the product type cannot be loaded, and that
        // counts as a failure here.
        pt = new ProductTypeDB(map);
       }
      catch (DCException d)
       {
        return false;
       }
      pt = null;
      System.out.println("VALID -> Product Type");
            
            
      // qty_changed
      if (stwDetail.getQtyChange() == 0)
       {
        // Only zero is rejected; a negative quantity passes and reverses the direction of the
        // stock change in UpdateComplete.
        return false;
       }
      System.out.println("VALID -> Qty Changed");
   
   
      // depot_from location
      if (stwDetail.getDepotFrom() <= 0)
       {
        return false;
       }
      System.out.println("VALID -> From Details");
   
   
      // depot to location
      if (stwDetail.getDepotTo() <= 0)
       {
        return false;
       }
      System.out.println("VALID -> To Details");
         
     }
    
   // good data
   map = null;
   i = null;
   op = null;
   stwDetail = null;
   // Reached only when every check passed for every detail; the first failing check returns false
   // at once.
   return true;
  }
  
 /**
  * The note (its seq) saved on the transfer's stock header; 0 for none.
  */
 public void setNote(int aiNote)
  {
   mi_Note = aiNote;
  }

 /**
  * update data
  * UpdateComplete
  * @return boolean
  */
  public boolean UpdateComplete()
   throws DCException
  {
   boolean inTransaction = false;
     
   try
    {
     // Validation runs before the transaction starts, so invalid data returns false with nothing
     // written.
     if (!isValidated())
      {
       return false;
      }
     
     HashMap map = null;
     Integer i = null;
     
     // make stockheaderdb entry
     int stkHeadNusk = 0;
     StockHeaderDB stkHead = null;
    
     ConnectDB.startTransaction();
     // Tells the outer catch whether a rollback is needed.
     inTransaction = true;

     
     // making the StockHeader row
     stkHead = new StockHeaderDB();
      stkHead.setInteger("nsuk", 0);
      stkHead.setColumn("effective_date",ms_DateReceived);
      stkHead.setColumn("timestamp",DCSUtils.getTimeStamp());
      stkHead.setInteger("movement_type",StockMovementType.STOCK_TRANSFER.intValue());
      stkHead.setColumn("movement_ref","-1");
      stkHead.setInteger("operator",SystemInfo.OPERATOR_LOGGED_IN);
      stkHead.setInteger("depot",SystemInfo.DEPOT_LOGGED_IN);
      stkHead.setString("period",StockControlDB.getCurrentPeriod().toString());
      // The note column is left unset when there is no note.
      if (mi_Note > 0)
       stkHead.setInteger("note",mi_Note);
     try
      {
       stkHead.insert();
       // The header's serial is stored on every movement row below as stk_header.
       stkHeadNusk = stkHead.getSerial();
      }
     catch (DCException d1)
      {
       ConnectDB.rollback();
       throw d1;
      }
     
     
     Iterator it = lstDetails.iterator();
     StkTransWebDetail stwDetail = null;
    
     while (it.hasNext())
      {
        stwDetail = (StkTransWebDetail) it.next();
        
        // When both depots are the same, stock quantities are left alone, but a movement row is
        // still written and the serials are still saved.
        if (stwDetail.getDepotFrom() != stwDetail.getDepotTo())
         {
          // Update the Stock
          map = new HashMap();
          map.put("product_type",new Integer(stwDetail.getProductTypeNsuk()));
          map.put("location",new Integer(stwDetail.getDepotFrom()));
          
          // first, check to change FROM
          StockDB stk;
          try
           {
            // The lookup throws when no stock row exists for this product and location; the catch
            // inserts one with all quantities at zero and reloads it with the same key map.
            stk = new StockDB(map);
           }
          catch (DCException exc)
           {
            stk = new StockDB();
             stk.setInteger("nsuk",0);
             stk.setInteger("product_type",stwDetail.getProductTypeNsuk());
             stk.setInteger("location",stwDetail.getDepotFrom());
             stk.setDouble("qty_physical",0.0);
             stk.setDouble("qty_allocated",0.0);
             stk.setDouble("qty_onorder",0.0);
             stk.setDouble("qty_onhire",0.0);

            try
             {
              stk.insert();
              stk = new StockDB(map);
             }
            catch (DCException d3)
             {
              ConnectDB.rollback();
              throw d3;
             }
           }
          
          // update qty on db
          try
           {
            double value = stk.getDouble("qty_physical");
         
            // Example: 12 on hand at the from depot with a change of 5 leaves 7.
            value -= stwDetail.getQtyChange();
         
            stk.setDouble("qty_physical",value);
         
            stk.update();
     
            stk = null;
           }
          catch (DCException d4)
           {
            ConnectDB.rollback();
            throw d4;
           }
         
          // second, check to change TO
          map = new HashMap();
          map.put("product_type",new Integer(stwDetail.getProductTypeNsuk()));
          map.put("location",new Integer(stwDetail.getDepotTo()));
          
          try
           {
            stk = new StockDB(map);
           }
          catch (DCException d2)
           {
            stk = new StockDB();
             stk.setInteger("nsuk",0);
             stk.setInteger("product_type",stwDetail.getProductTypeNsuk());
             stk.setInteger("location",stwDetail.getDepotTo());
             stk.setDouble("qty_physical",0.0);
             stk.setDouble("qty_allocated",0.0);
             stk.setDouble("qty_onorder",0.0);
             stk.setDouble("qty_onhire",0.0);

            try
             {
              stk.insert();
              stk = new StockDB(map);
             }
            catch (DCException d3)
             {
              ConnectDB.rollback();
              throw d3;
             }
           }
          
          // update qty on db
          try
           {
            double value = stk.getDouble("qty_physical");
         
            // Example: 3 on hand at the to depot with a change of 5 becomes 8.
            value += stwDetail.getQtyChange();
         
            stk.setDouble("qty_physical",value);
         
            stk.update();
     
            stk = null;
           }
          catch (DCException d4)
           {
            ConnectDB.rollback();
            throw d4;
           }
         }
       
        // Make the StockMovement
        StockMovementDB stockmov = new StockMovementDB();
         stockmov.setInteger("nsuk",0);
         stockmov.setInteger("product_type",stwDetail.getProductTypeNsuk());
        
         Integer iadj = null;
         
         map = new HashMap();
         MovementTypeDB mt = null;
         iadj = new Integer(StockMovementType.STOCK_TRANSFER.intValue());
         map.put("nsuk",iadj);
        
        try
         {
          mt = new MovementTypeDB(map);
           stockmov.setInteger("typ",iadj);
           // A fresh reference is drawn for each detail, so every movement row gets its own
           // reference.
           stockmov.setInteger("movement_ref",mt.getNextReference());
         }
        catch (DCException d)
         {
          ConnectDB.rollback();
          throw d;
         }
           
           stockmov.setColumn("date_entered",ms_DateReceived);
           stockmov.setColumn("timestamp",DCSUtils.getTimeStamp());
           // The quantity is stored as given; the direction is carried by depot_before and
           // depot_after.
           stockmov.setDouble("qty_physical",stwDetail.getQtyChange());
           stockmov.setDouble("qty_allocated",0.0);
           stockmov.setDouble("qty_onorder",0.0);
           stockmov.setDouble("qty_onhire",0.0);
           stockmov.setInteger("depot_before",stwDetail.getDepotFrom());
           stockmov.setInteger("depot_after",stwDetail.getDepotTo());
           stockmov.setDouble("unitcost",0.0);
           stockmov.setDouble("unitcost_before",0.0);
           stockmov.setDouble("unitcost_after",0.0);
           // The movement's period comes from DparamsDB, while the header's comes from
           // StockControlDB.
           stockmov.setColumn("period",DparamsDB.getCurrentPeriod());
           stockmov.setInteger("stk_header",stkHeadNusk);
           System.out.println(stockmov.toString());
        try
         {
           stockmov.insert();
         }
        catch (DCException d6)
         {
           ConnectDB.rollback();
           throw d6;
         }

        try
         {
          List serials = stwDetail.getSerials();
          
          Iterator iter = serials.iterator();
          
          while (iter.hasNext())
           {
            PtSerial currentSerial = (PtSerial) iter.next();
            
            // Each serial is moved to the destination depot, narrowed to short.
            currentSerial.setLocation((short) stwDetail.getDepotTo());
            
            currentSerial.save();
           }
         }
        catch (JDataUserException jdue)
         {
          ConnectDB.rollback();
          // The checked serial error is wrapped in a runtime exception so the outer catch rethrows
          // it.
          throw new JDataRuntimeException("Error updating serials",jdue);
         }
        
        // clear the current product type
        stwDetail = null;
      }
     
     // clear all variables
     stkHead = null;
     map = null;
     i = null;
     StockDB stk = null;
     ProductTypeDB pt = null;
     StockMovementDB stockmov = null;
       
     // Commits only after every detail has been processed; a failure at any point undoes the
     // header and all earlier details together.
     ConnectDB.commit();
         
    }
   catch (Throwable t)
    {
     if (inTransaction)
      {
       try
        {
         // Errors from this rollback are swallowed so the caller sees the failure that caused it.
         ConnectDB.rollback();
        }
       catch (Throwable r)
        {
         // keep the original exception
        }
      }
     // DCException, RuntimeException and Error are rethrown as they are.
     if (t instanceof DCException)
      {
       throw (DCException) t;
      }  
     else if (t instanceof RuntimeException)
      {
       throw (RuntimeException) t;
      }
     else if (t instanceof Error)
      {
       throw (Error) t;
      }
    } 
   
   // True means the transfer was committed; invalid data returns false earlier.
   return true;
  }
  
}

// end of class StockTransfer
