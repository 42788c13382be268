/*
 * Builds a journal entry as a list of TransactionDetailEntry objects kept row for row in step with
 * a DCSTableModel, so the list index and the table row always name the same line. Callers fill the
 * current detail, then commit it with currentToTable or currentToTableUpdate; each change
 * recomputes the totals and validity and then notifies observers. The batch period is resolved
 * from the ledger code and date unless an override is set. update() saves every detail inside one
 * database transaction, first marking the transactions of a previously posted batch deleted when
 * one was given.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * This class holds all the information about a journal entry. It holds a <code>Vector</code> of <code>TransactionDetailEntry</code>
 * that forms this batch of nominal transactions.
 *
 */

public class TMJournalEntry extends Observable
{
   /**
    * Index i here must match row i of model, because removeRow and currentToTableUpdate remove and
    * replace both at the same index.
    */
   protected List obj_Vector = new Vector();               // Vector for TransactionDetail objects
   protected String mc_Source = "";
   protected short mc_Location;
   protected String mc_Ledger = "N";

   protected NominalBatch obj_NBatch = null;
   protected DCSTableModel model = null;
   protected TransactionDetailEntry currentDetail = null;

   protected String mc_Note = null;

   protected BigDecimal debitTotal = BigDecimal.valueOf(0, 2);
   protected BigDecimal creditTotal = BigDecimal.valueOf(0, 2);

   protected boolean mc_Valid = false;

   protected Date thisTransPeriod = null;
   protected Period thisBatchPeriod = null;

   protected Period overrideNominalPeriod = null;

   protected Date thisDate = null;

   private NominalBatch originalBatch = null;


   public TMJournalEntry()
   {
      // Nine visible columns and five shadow columns; fillTableArrays and tableToCurrent read and
      // write them in exactly this order.
      String scols[] = { "Ledger", "Depot","Account", "Description", "Ref", "Cost Centre", "Debit","Credit", "Notes"};
      Class<?> stypes[] = {String.class, String.class, String.class, String.class, String.class, String.class, BigDecimal.class, BigDecimal.class, String.class};
      String shcols[] = {"Depot", "Ledger", "Cost Centre", "Note Number", "Nominal Object"};
      Class<?> shtypes[] = {Integer.class, String.class, Integer.class, Integer.class, Nominal.class};

      model = new DCSTableModel(scols, stypes, shcols, shtypes);
      // The detail being edited; it joins obj_Vector only when currentToTable or
      // currentToTableUpdate commits it.
      currentDetail = new TransactionDetailEntry();
   }

   public void checkValid()
   {
      // compareTo ignores scale, so debits of 50.00 and credits of 50 give 0.00, which still
      // counts as balanced; an empty entry is never valid.
      if( batchBalance().compareTo(new BigDecimal(0)) == 0 && transCount() > 0)
         mc_Valid = true;
      else
         mc_Valid = false;
   }

   public boolean isValid()
   {
      return mc_Valid;
   }

   private int transCount()
   {
      return obj_Vector.size();
   }

   public List getObjectList()
   {
      return obj_Vector;
   }

   public void tableToCurrent(int row)
   {
      currentDetail.setLedgerDescription((String)model.getValueAt(row, 0));
      currentDetail.setCode((String)model.getValueAt(row, 2));
      currentDetail.setAccountDescription((String)model.getValueAt(row, 3));
      currentDetail.setReference((String)model.getValueAt(row, 4));
      currentDetail.setDebitAmount((BigDecimal)model.getValueAt(row, 6));
      currentDetail.setCreditAmount((BigDecimal)model.getValueAt(row, 7));
      currentDetail.setNoteText((String)model.getValueAt(row, 8));
      // Shadow columns 0 to 4 hold depot, ledger, code, cost centre and nominal, as filled by
      // fillTableArrays.
      currentDetail.setDepot((Integer)(model.getShadowValueAt(row,0)));
      currentDetail.setLedger((String)(model.getShadowValueAt(row,1)));
      currentDetail.setCode((String)(model.getShadowValueAt(row, 2)));
      currentDetail.setCC((CostCentre)(model.getShadowValueAt(row,3)));
      currentDetail.setNominal((Nominal)model.getShadowValueAt(row,4));
   }

   public void currentToTable()
   {
      Object data[] = new Object[9];
      Object sdata[] = new Object[5];

      fillTableArrays(data, sdata);
      model.addDataRow(data,sdata);
      // The same object is stored, so the fresh detail created below is what stops later edits
      // from changing the committed row.
      addEntry(currentDetail); // need reference to currentDetail.
      // Listeners attached while editing are dropped from the stored entry before it is replaced.
      currentDetail.deleteObservers();
      currentDetail = new TransactionDetailEntry();
      // Totals must be recomputed before checkValid, which reads batchBalance, and observers are
      // told last so they see the new totals and validity.
      batchTotals();
      checkValid();
      tellObservers();
   }

   public void removeRow(int row)
   {
      // List and model are trimmed at the same index so the two stay aligned.
      obj_Vector.remove(row);
      model.removeRow(row);
      batchTotals();
      checkValid();
      tellObservers();
   }

   public void currentToTableUpdate(int row)
   {
      Object data[] = new Object[9];
      Object sdata[] = new Object[5];
      fillTableArrays(data, sdata);

      // The row is replaced in place in the model and then in the list, keeping its position in
      // both.
      model.removeDataRow(row);
      model.insertDataRow(row, data, sdata);

      obj_Vector.remove(row);
      obj_Vector.add(row, currentDetail);

      currentDetail.deleteObservers();
      currentDetail = new TransactionDetailEntry();
      batchTotals();
      checkValid();
      tellObservers();
   }

   private void fillTableArrays(Object data[], Object sdata[])
   {
      data[0] = currentDetail.getLedgerDescription();
      data[1] = currentDetail.getDepotDescription();
      data[2] = currentDetail.getCode();
      data[3] = currentDetail.getAccountDescription();
      data[4] = currentDetail.getReference();
      data[5] = currentDetail.getCostCentreDescription();
      data[6] = currentDetail.getDebitAmount();
      data[7] = currentDetail.getCreditAmount();
      data[8] = currentDetail.getNoteText();
      // The depot is boxed to match the Integer type of shadow column 0.
      sdata[0] = new Integer(currentDetail.getDepot());
      sdata[1] = currentDetail.getLedger();
      sdata[2] = currentDetail.getCode();
      sdata[3] = currentDetail.getCC();
      sdata[4] = currentDetail.getNominal();
   }

   /**
    * Iterates through the loaded journal entry and determines the total debit and credit amounts.
    **/
   private void batchTotals()
   {
      Iterator it = obj_Vector.iterator();
      // Totals are rebuilt from scratch on every change; each detail must return non-null amounts,
      // since BigDecimal.add rejects null.
      debitTotal = BigDecimal.valueOf(0);
      creditTotal = BigDecimal.valueOf(0);

      while(it.hasNext())
      {
         TransactionDetailEntry jde = (TransactionDetailEntry)it.next();
         debitTotal = debitTotal.add( jde.getDebitAmount());
         creditTotal = creditTotal.add( jde.getCreditAmount() );
      }
   }

   public TransactionDetailEntry getCurrentDetail()
   {
      return currentDetail;
   }

   public void setDate(Date date)
   {
      thisDate = date;
   }

   public Date getDate()
   {
  	  // With no date set, the operating date is stored here and reused on later calls.
  	  if(thisDate == null)
  		  thisDate = SystemInfo.getOperatingDate();
  	  
	  return thisDate;
   }

   public void setLedger(String lgr)
   {
      mc_Ledger = lgr;
   }

   public String getLedger()
   {
      return mc_Ledger;
   }

   public BigDecimal getDebitTotal()
   {
      return debitTotal;
   }

   public BigDecimal getCreditTotal()
   {
      return creditTotal;
   }

   public BigDecimal batchBalance()
   {
      return debitTotal.subtract(creditTotal);
   }

   private void tellObservers()
   {
      this.setChanged();
      this.notifyObservers();
   }

   public DCSTableModel getModel()
   {
      return model;
   }

   public void setNote(String note)
   {
     // Observers are notified on every call, including when the note is cleared to null.
     if(note == null)
	    mc_Note = null;
	else if(mc_Note == null)
       mc_Note = new String(note);
	 else
	    mc_Note = note;

	 tellObservers();
   }

   public String getNote()
   {
      // A missing note reads back as an empty string, never null.
      if(mc_Note == null)
	     return "";
	  else
	     return mc_Note;
   }

   public void setSource(String as_Source)
   {
      mc_Source = as_Source;
   }

   public String getSource()
   {
      // A null or empty source is replaced with "JE" and kept.
      if(mc_Source == null || mc_Source.equals(""))
         mc_Source = "JE";
      return mc_Source;
   }

   public void setLocation(short ai_Location)
   {
      mc_Location = ai_Location;
   }

   public short getLocation()
   {
      return mc_Location;
   }

   public void addEntry(TransactionDetailEntry aobj_DetailEntry)
   {
      obj_Vector.add(aobj_DetailEntry);
   }

   public int getCount()
   {
      return obj_Vector.size();
   }

   public void setTransactionPeriod(Date transPeriod)
   {
      thisTransPeriod = transPeriod;
   }

   private Period getOverrideNominalPeriod()
   {
      return overrideNominalPeriod;
   }

   public void setOverrideNominalPeriod(Period aOverrideNominalPeriod)
   {
      overrideNominalPeriod = aOverrideNominalPeriod;
   }

   public void setBatchPeriod(Period batchPeriod)
   {
      thisBatchPeriod = batchPeriod;
   }

   public Period getBatchPeriod()
   {
      // An override period always wins; otherwise the period is looked up when unset, or on every
      // call when multiple periods are configured.
      if(getOverrideNominalPeriod() == null)
      {
         if(thisBatchPeriod == null || SystemConfiguration.usingMultiplePeriods())
         {
            // The lookup depends on the ledger: "S" uses the sales ledger, "P" the purchase
            // ledger, and any other code, such as the default "N", the nominal parameters.
            if(getLedger().equals("S"))
               thisBatchPeriod = Sledger.getPeriodForDate(getDate());
            else if(getLedger().equals("P"))
               thisBatchPeriod = PurchaseLedger.getPeriodForDate(getDate());
            else
               thisBatchPeriod = Nparams.getPeriodForDate(getDate());
         }

         return thisBatchPeriod;
      }
      else
      {
         return getOverrideNominalPeriod();
      }
   }

   public NominalBatch getBatch()
   {
      // The batch is created and saved on first request only.
      if(obj_NBatch == null)
      {
         createBatch();
      }
      return obj_NBatch;
   }

   /**
    * Perform an update, handling for a previously posted batch of nominal transactions.
    */
   public void update(NominalBatch aOriginalNominalBatch) throws DCException
   {
      // Each existing transaction is marked deleted and saved inside the database transaction
      // that update() opens.
      obj_NBatch = aOriginalNominalBatch;
      // Only update() reads this, and it clears it afterwards, so the old transactions are marked
      // deleted once.
      originalBatch = aOriginalNominalBatch;

      this.update();
   }

   private void createBatch()
   {
      obj_NBatch = new NominalBatch(mc_Source, mc_Ledger, mc_Location);
      // The same operating-date fallback as getDate, without storing it in thisDate.
      obj_NBatch.setDat(thisDate == null ? SystemInfo.getOperatingDate() : thisDate);
      obj_NBatch.setLedger(getLedger());
      // getBatchPeriod may set thisBatchPeriod as a side effect.
      obj_NBatch.setPeriod(getBatchPeriod().getDate());
      obj_NBatch.setLocation(SystemInfo.getDepot().getCod());
      try
      {
         obj_NBatch.save();
      }
      catch(JDataUserException ex)
      {
         // The save failure becomes unchecked, since getBatch declares no exceptions.
         throw new RuntimeException("Failed to save NominalBatch", ex);
      }
   }

   /**
    * Updates a new or changed batch to the datasource.
    */
   public int update() throws DCException
   {
      String transaction = "TransacationBatch";
      boolean success = false;
      int li_BatchNumber = 0;

      try
      {
         // Start the transaction
         DBConnection.startTransaction(transaction);

         // Deleting the original batch's transactions in the same database transaction as the new
         // saves means a failure rolls back both together.
         if(originalBatch != null)
         {
            try
            {
               for(Iterator i = originalBatch.getNltransList().iterator(); i.hasNext();)
               {
                  NominalTransaction anNltx = (NominalTransaction)i.next();
                  anNltx.setDeleted();
                  anNltx.save();
               }
            }
            catch(JDataUserException e)
            {
               // The checked save failure is wrapped so it leaves the try block and reaches the
               // finally with success still false.
               throw new WrappedException(e);
            }
         }

         // update all the Nominal Transaction Objects that hold a Transaction
         for (int i=0; i< obj_Vector.size(); i++)
         {
            TransactionDetailEntry obj_DetailEntry = (TransactionDetailEntry)obj_Vector.get(i);

            // Each detail saves itself inside the open transaction.
            obj_DetailEntry.update();
         }
         // Reached only when every save completes; any exception leaves success false, so the
         // finally rolls back.
         success = true;
      }
      finally
      {
         // Cleared even on failure, so a retry will not mark the old transactions deleted again.
         originalBatch = null;
         DBConnection.commitOrRollback(transaction, success);
      }

      // TODO: The batch ref is always 0
      return li_BatchNumber;
   }
}
