/*
 * Reverses part or all of an earlier plant match in one database transaction. The values are set
 * through the constructor or setters, then completeProcess validates them and lowers the PlantCost
 * unit cost and quantity. It gives quantity back to the unmatched plant records linked through
 * matchxref and writes a plant history record. When a batch is given it also posts a negative
 * nominal transaction and links it to that history. A cost record whose quantity reaches zero is
 * marked deleted. Any failure rolls back every step and is rethrown as a JDataRuntimeException.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.purchases.PurchaseLedger;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A reverse matching process. This process will process the transactions that
 * reverse the amounts of a prior match.
 */
public class ProcessReverseMatch
{
     /**
      * Mandatory. When positive it is subtracted from the cost record's quantity and multiplies
      * the nominal amount; zero or negative skips both.
      */
     private Integer qty; // the quantity to reverse match
     /**
      * Mandatory per-unit amount, subtracted once from the cost record's unit cost, written to the
      * history record, and negated for the nominal posting.
      */
     private BigDecimal actualUnitCost;
     /**
      * Copied to the history record's unit depreciation; checkProcess does not require it, so it
      * may be null there.
      */
     private BigDecimal deprecation;
     private String ref;
     private String source;
     /**
      * Mandatory primary key of the PlantCost record being reversed.
      */
     private Integer ser;
     /**
      * Not validated by checkProcess, but completeProcess uses it for the history date, the
      * nominal date and the sales period lookup, so set it first.
      */
     private Date matchDate;

     public ProcessReverseMatch()
     {
     }

     /**
      * Sets every value checkProcess requires; matchDate and deprecation still need their own
      * setters before completeProcess.
      */
     public ProcessReverseMatch(Integer ser, Integer qty, BigDecimal actualUnitCost, String ref, String source)
     {
          setactualUnitCost(actualUnitCost);
          setQty(qty);
          setRef(ref);
          setSource(source);
          setSer(ser);
     }



     public void setMatchDate(Date aDate)
     {
          matchDate = aDate;
     }

     public Date getMatchDate()
     {
          return matchDate;
     }



     public BigDecimal getactualUnitCost()
     {
          return actualUnitCost;
     }

     public void setactualUnitCost(BigDecimal actualUnitCost)
     {
          this.actualUnitCost = actualUnitCost;
     }

     public BigDecimal getDeprecation()
     {
          return deprecation;
     }

     public void setDeprecation(BigDecimal aValue)
     {
          this.deprecation = aValue;
     }

     public Integer getQty()
     {
          return qty;
     }

     public void setQty(Integer qty)
     {
          this.qty = qty;
     }

     public String getRef()
     {
          return ref;
     }

     public void setRef(String ref)
     {
          this.ref = ref;
     }

     public String getSource()
     {
          return source;
     }

     public void setSource(String source)
     {
          this.source = source;
     }

     /**
      * Checks every mandatory value and collects one line for each missing one before throwing, so
      * a null qty and a null ser give a two-line message. HashMap iteration makes the line order
      * unspecified.
      */
     private void checkProcess()
     {
          StringBuffer result = new StringBuffer();

          HashMap mandatoryValues = new HashMap();
          mandatoryValues.put("Quantity", qty);
          mandatoryValues.put("actualUnitCost", actualUnitCost);
          mandatoryValues.put("Unmatched Ser", ser);

          Iterator iter = mandatoryValues.keySet().iterator();

          while (iter.hasNext())
          {
               Object currentKey = iter.next();
               Object currentEntry = mandatoryValues.get(currentKey);
               if (currentEntry == null)
                    result.append(new StringBuffer().append("\nMatch process is missing ").append(currentKey).toString());
          }

          String resultStr = result.toString();
          if (resultStr.length() != 0)
               throw new JDataRuntimeException(resultStr);
     }

     /**
      * Process the reverse match within a single transaction. Generates the
      * nominal transaction when a batch is given.
      * 
      * @param nBatch
      *          The nominal batch, maybe null
      */
     public void completeProcess(NominalBatch nBatch)
     {
          // The same transaction name is passed to commit and rollback below.
          DBConnection.startTransaction("Process reverse match plant item");
          try
          {
               // Validation runs inside the try, so a missing value also triggers the rollback and
               // is wrapped like any other error.
               checkProcess();

               // Reduce the unit cost of the plant cost record
               PlantCost pcost = PlantCost.findbyPK(ser);
               // One actualUnitCost is subtracted regardless of qty: a unit cost of 100 reversed
               // by 30 becomes 70.
               pcost.setUnitCost(pcost.getUnitCost().subtract(actualUnitCost));

               // Make correction of plant_cost, usually by deleting the
               // record.
               int qtyLeft = qty.intValue();

               // With qty of zero or less, the quantity and the unmatched records are left alone;
               // only the unit cost, history and nominal steps apply.
               if (qtyLeft > 0)
               {
                    // For example, a quantity of 5 reversed by 2 leaves 3.
                    pcost.setQty(pcost.getQty() - qty.intValue());
                    // Each matchxref row for this cost record returns its qty to the linked
                    // unmatched plant's quantity left. Rows with a null unmatched are skipped, and
                    // a null qty adds 0.
                    ResultSet rs = Helper.executeQuery("select unmatched, qty from matchxref where pcost = "
                              + pcost.getSer());

                    if (rs != null)
                    {
                         while (rs.next())
                         {
                              if (rs.getObject("unmatched") == null)
                                   continue;

                              // This local ser shadows the field only inside the loop.
                              int ser = rs.getInt("unmatched");
                              UnmatchedPlant unmatched = UnmatchedPlant.findbyPK(new Integer(ser));
                              int thisQty = 0;
                              if (rs.getObject("qty") != null)
                                   thisQty = rs.getInt("qty");
                              unmatched.setQtyLeft(unmatched.getQtyLeft() + thisQty);
                              unmatched.save();
                         }
                    }
               }

               // Now add a Plant History record
               PlantHistory pHistory = new PlantHistory();
               pHistory.setAssetReg(pcost.getAssetReg());
               pHistory.setPdesc(pcost.getPdesc());
               pHistory.setReg(pcost.getReg());
               pHistory.setTyp(new Short("10"));
               // Stores the date of the purchase ledger period that contains matchDate.
               pHistory.setSalesPeriod(PurchaseLedger.getPeriodForDate(matchDate).getDate());
               pHistory.setDat(matchDate);
               pHistory.setLocation(SystemInfo.getDepot().getCod());
               pHistory.setSupp(pcost.getSupplier());
               pHistory.setUnitCost(actualUnitCost);
               pHistory.setUnitDepn(deprecation);
               pHistory.setQty(qty);
               pHistory.setInvoiceRef(ref);
               // The new history record starts with all of its reversed quantity left.
               pHistory.setQtyLeft(qty);
               pHistory.save();

               // Without a batch, nothing is posted to the nominal ledger and no nltrans_hist row
               // is written.
               if (nBatch != null)
               {

                    // Create the nominal transaction
                    NominalTransaction nTrans = new NominalTransaction();
                    // Posts to the nominal cost code of the plant item's asset register.
                    nTrans.setCod(AssetRegister.findbyPK(pcost.getAssetReg()).getNominalCost()); // nominal code
                    nTrans.setDat(matchDate); // date
                    nTrans.setSource(nBatch.getSource()); // source
                    nTrans.setBatch(new Short((short) nBatch.getBatchNumber())); // batch

                    nTrans.setRef(new StringBuffer().append(pcost.getPdesc()).append("/").append(pcost.getReg()).toString()); // ref

                    // The amount is the negated unit cost, scaled by qty when it is positive: 30
                    // with qty 2 gives -60, and with qty 0 stays -30.
                    nTrans.setAmount(actualUnitCost.negate()); // amount
                    if (qty.intValue() > 0)
                         nTrans.setAmount(nTrans.getAmount().multiply(new BigDecimal(new StringBuffer().append("").append(qty).toString())));
                    nTrans.setDescription("Plant Reverse Alloc");
                    nTrans.setAccrual("N");
                    nTrans.setTmp("Y");
                    nTrans.setLocation(SystemInfo.getDepot().getCod());

                    nTrans.setCleared("Y");

                    nBatch.addTxs(nTrans, NominalConsolidationType.NO_CONSOLIDATION);

                    // Links the transaction number to the history ser, both read after addTxs and
                    // pHistory.save have run.
                    String sqlNltransHist = new StringBuffer().append("insert into nltrans_hist values (").append(nTrans.getTransNo())
                              .append(",").append(pHistory.getSer()).append(" )").toString();
                    Helper.executeUpdate(sqlNltransHist);
               }

               // Marks the record deleted only when its quantity is exactly zero; the save that
               // follows persists either the update or the deletion.
               if (pcost.getQty() == 0)
               {
                    pcost.setDeleted();
               }

               pcost.save();

               // Reached only when every step above has succeeded.
               DBConnection.commit("Process reverse match plant item");
          }
          catch (Throwable t)
          {
               // Catching Throwable means any error, checked or not, undoes the whole reversal
               // before it is rethrown with the original cause.
               DBConnection.rollback("Process reverse match plant item");
               throw new JDataRuntimeException("Error reversing match plant item", t);
          }

     }

     public Integer getSer()
     {
          return ser;
     }

     public void setSer(Integer ser)
     {
          this.ser = ser;
     }

}
