/*
 * Reverses a recorded plant disposal and, optionally, posts the matching nominal (GL) entries. The
 * caller builds the object with the disposal to reverse, sets the plain fields, then calls
 * completeProcess. That method validates the fields and opens one transaction. In it, it restores
 * purchase quantities for each cross-reference of the disposal, writes a negated Disposals row, a
 * plant movement and plant history, and adjusts pstock and plant_avail. When a batch is given it
 * also posts nominal transactions. updateNominal is a separate entry point that posts GL entries
 * for one disposal found through an invoice detail; it overwrites qty and reads unit_sell, pdesc,
 * reg and location from the fields.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.sales.Sledger;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reverses a disposal of plant
 *
 */
public class ProcessReverseDisposal {
  /**
   * Fields set by the caller before completeProcess; checkProcess rejects a null in any of them
   * except reg and disp_type.
   */
  private String assetReg;
  private String pdesc;
  /**
   * Optional: non-null marks a single registered item (isSingle), and it is appended after pdesc
   * in the ref of each nominal transaction.
   */
  private String reg;
  private Integer qty;
  private Short location;
  private Short depot;
  private String cust;
  private BigDecimal unit_sell;
  private String invoice_ref;
  private Short operator;
  /**
   * Optional and only read when not consolidating: null means the mid-disposal (stat 9)
   * availability row is also reduced.
   */
  private String disp_type;
  private java.util.Date date;

  /**
   * Disposal being reversed; completeProcess reads its cross-references, location, depot and
   * customer, so it must come from the one-argument constructor.
   */
  Disposals thisDisposal = null;

  public ProcessReverseDisposal(Disposals aDisposal) {
    super();
    thisDisposal = aDisposal;
  }

  /**
   * Leaves thisDisposal null; completeProcess then fails on listDispxref inside its try, so the
   * work is rolled back and rethrown as JDataRuntimeException.
   */
  public ProcessReverseDisposal() {
    super();
  }

  /**
   * @return Returns the assetReg.
   */
  public String getAssetReg() {
    return assetReg;
  }

  /**
   * @param assetReg
   *            The assetReg to set.
   */
  public void setAssetReg(String assetReg) {
    this.assetReg = assetReg;
  }

  /**
   * @return Returns the cust.
   */
  public String getCust() {
    return cust;
  }

  /**
   * @param cust
   *            The cust to set.
   */
  public void setCust(String cust) {
    this.cust = cust;
  }

  /**
   * @return Returns the date.
   */
  public java.util.Date getDate() {
    return date;
  }

  /**
   * @param date
   *            The date to set.
   */
  public void setDate(java.util.Date date) {
    this.date = date;
  }

  /**
   * @return Returns the depot.
   */
  public java.lang.Short getDepot() {
    return depot;
  }

  /**
   * @param depot
   *            The depot to set.
   */
  public void setDepot(java.lang.Short depot) {
    this.depot = depot;
  }

  /**
   * @return Returns the disp_type.
   */
  public String getDisp_type() {
    return disp_type;
  }

  /**
   * @param disp_type
   *            The disp_type to set.
   */
  public void setDisp_type(String disp_type) {
    this.disp_type = disp_type;
  }

  /**
   * @return Returns the invoice_ref.
   */
  public String getInvoice_ref() {
    return invoice_ref;
  }

  /**
   * @param invoice_ref
   *            The invoice_ref to set.
   */
  public void setInvoice_ref(String invoice_ref) {
    this.invoice_ref = invoice_ref;
  }

  /**
   * @return Returns the location.
   */
  public Short getLocation() {
    return location;
  }

  /**
   * @param location
   *            The location to set.
   */
  public void setLocation(Short location) {
    this.location = location;
  }

  /**
   * @return Returns the operator.
   */
  public Short getOperator() {
    return operator;
  }

  /**
   * @param operator
   *            The operator to set.
   */
  public void setOperator(Short operator) {
    this.operator = operator;
  }

  /**
   * @return Returns the pdesc.
   */
  public String getPdesc() {
    return pdesc;
  }

  /**
   * @param pdesc
   *            The pdesc to set.
   */
  public void setPdesc(String pdesc) {
    this.pdesc = pdesc;
  }

  /**
   * @return Returns the qty.
   */
  public Integer getQty() {
    return qty;
  }

  /**
   * @param qty
   *            The qty to set.
   */
  public void setQty(Integer qty) {
    this.qty = qty;
  }

  /**
   * @return Returns the reg.
   */
  public String getReg() {
    return reg;
  }

  /**
   * @param reg
   *            The reg to set.
   */
  public void setReg(String reg) {
    this.reg = reg;
  }

  /**
   * @return Returns the unit_sell.
   */
  public BigDecimal getUnit_sell() {
    return unit_sell;
  }

  /**
   * @param unit_sell
   *            The unit_sell to set.
   */
  public void setUnit_sell(BigDecimal unit_sell) {
    this.unit_sell = unit_sell;
  }

  /**
   * Gathers every missing mandatory value into one message, one name per line, and throws
   * JDataRuntimeException once; HashMap iteration means the order of names in the message is not
   * fixed.
   */
  private void checkProcess() {
    StringBuffer result = new StringBuffer();
    
    HashMap mandatoryValues = new HashMap();
    mandatoryValues.put("Asset Reg", assetReg);
    mandatoryValues.put("PDesc", pdesc);
    mandatoryValues.put("Quantity", qty);
    mandatoryValues.put("Location", location);
    mandatoryValues.put("Depot", depot);
    mandatoryValues.put("Customer", cust);
    mandatoryValues.put("Unit Sell", unit_sell);
    mandatoryValues.put("Invoice Ref", invoice_ref);
    mandatoryValues.put("Operator", operator);
    mandatoryValues.put("Date", date);
    
    Iterator iter = mandatoryValues.keySet().iterator();
    while (iter.hasNext()) {
      Object currentKey = iter.next();
      Object currentEntry = mandatoryValues.get(currentKey);
      if (currentEntry == null) {
        result.append("\nreversal process is missing "+currentKey);
      }
    }

    String resultStr = result.toString();
    if (resultStr.length() != 0) {

      throw new JDataRuntimeException(resultStr);
    }
  }

  /**
   * A null reg means a quantity of pooled plant rather than one registered item.
   */
  private boolean isSingle() {
    return reg != null;
  }

  /**
   * reverses the disposal, restoring stock, availability and plant history;
   * GL entries are only created when a batch is given
   *  
   */
  public void completeProcess(NominalBatch nBatch) {
    // Validation runs before startTransaction, so a missing field throws with nothing written and
    // nothing to roll back.
    checkProcess();
    // Sum of all cross-reference quantities, both kinds; with a batch it is the divisor for the
    // per-unit depreciation adjustment, so zero cross-references make that division throw and roll
    // back.
    int qtyReversed = 0;	//used to calc disp adj. plant hist
    
    //  store up totals for gl...
    BigDecimal cost=new BigDecimal("0"); 
    // cost and depn only collect from purchase (non-"U") cross-references: unit value times
    // quantity, e.g. 2 at unit cost 100 plus 1 at 50 gives cost 250.
    BigDecimal depn=new BigDecimal("0"); 
    BigDecimal depn_adj=new BigDecimal("0"); 
    // Everything up to commit shares this transaction; any Throwable in the try rolls all of it
    // back.
    DBConnection.startTransaction("process reverse reversal");
    try {
      // The reversal row is saved here with only identity fields and is filled in and saved again
      // after the loop.
      Disposals reversal = createReversal();
      Iterator i = thisDisposal.listDispxref().iterator();	//iterate over the dispxref's
      while (i.hasNext()) {
        Dispxref xref = (Dispxref) i.next();
        
        // Unmatched ("U") lines only lower qty_sold; other lines return the quantity to the
        // purchase cost row and feed the GL totals.
        int currentQty = xref.getQty();

        //  do count first....
        if (xref.getTyp().equals("U")) {
          // update unmatch
          Helper.executeUpdate(
            "update unmatched set qty_sold = qty_sold - " + xref.getQty() 
            + " where ser = "+ xref.getPurchase());
          
        }
        else{
          // update pcost
          Helper.executeUpdate(
            "update pcost set qty = qty + " + xref.getQty() 
            + " where ser = "+ xref.getPurchase());
          
            //...and tabulate for gl integration
            ResultSet pcostRS = Helper.executeQuery(
              "select unit_cost, unit_depn from post where ser = "+ xref.getPurchase());
            
          cost = cost.add( pcostRS.getBigDecimal("unit_cost").multiply(new BigDecimal(""+currentQty)));
          depn = depn.add( pcostRS.getBigDecimal("unit_depn").multiply(new BigDecimal(""+currentQty)));
          
          //if the dispxref dep is different to pcost dep then we have a depreciation adjustment...
          if(pcostRS.getBigDecimal("unit_depn").compareTo(xref.getUnitDep()) != 0){
            // Adds the per-unit difference between the stored depreciation and the
            // cross-reference's, e.g. 30 against 25 adds 5.
            depn_adj= depn_adj.add( (pcostRS.getBigDecimal("unit_depn").subtract(xref.getUnitDep())));
          }
          
          // Frees the result set before the next cross-reference runs its own query.
          Helper.killResultSet(pcostRS); 
        }



        qtyReversed+=currentQty;
      }


      // The sales period comes from the period holding the reversal date, while dat is the system
      // operating date.
      reversal.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
      reversal.setDat(SystemInfo.getOperatingDate());
      reversal.setDisposalType("0");
      reversal.setLocation(thisDisposal.getLocation());
      reversal.setDepot(thisDisposal.getDepot());
      reversal.setCust(thisDisposal.getCust());
      // Negated average unit cost. divide(BigDecimal, int) takes 4 as the rounding mode (half-up)
      // and keeps cost's scale, e.g. cost 250.00 over qty 3 gives 83.33, stored as -83.33. A qty
      // of zero throws and rolls back.
      reversal.setUnitCost( 
      						new BigDecimal(0.0D).subtract( 
                            						cost.divide(
                            						        new BigDecimal(""+qty),4)));
      reversal.setUnitDepn( 
      						new BigDecimal(0.0D).subtract( 
                            						depn.divide(
                            						        new BigDecimal(""+qty),4)));
                                
                                
      // Quantity is stored negated, e.g. 5 becomes -5, so the reversal offsets the original
      // disposal row.
      reversal.setQty(new Integer(0- qty.intValue()));
      reversal.setUnitSell( (new BigDecimal(0.0D).subtract(unit_sell) ));
      reversal.setInvoiceRef(invoice_ref);
      // Second save of the row created by createReversal, now with period, amounts and quantity.
      reversal.save();

      //movements
      PlantMovement pmove = new PlantMovement();
      pmove.setAssetReg(assetReg);
      pmove.setPdesc(pdesc);
      pmove.setReg(reg);
      pmove.setCust(cust);
      pmove.setDepot(depot);
      pmove.setLocation(location);
      pmove.setOperator(operator);
      pmove.setQty(qty);
      pmove.setRef(invoice_ref);
      pmove.setTyp((short)(8));
      pmove.setWhenn(date);
      pmove.save();



      //add to plant_hist
      BigDecimal hist_unit_cost = cost.divide(new BigDecimal(""+qty),4);
      BigDecimal hist_unit_depn = depn.divide(new BigDecimal(""+qty),4);
      
      PlantHistory myPlantHistory = new PlantHistory();
      myPlantHistory.setAssetReg(assetReg);
      myPlantHistory.setPdesc(pdesc);
      myPlantHistory.setReg(reg);
      myPlantHistory.setTyp((short) 7);											// reversal type
      // Unlike the reversal row, the history period is the current sales period, not the period of
      // date.
      myPlantHistory.setSalesPeriod(ie.galrirel.accounts.sales.DparamsDB.getCurrentPeriod().getDate());
      myPlantHistory.setDat(date);							
      myPlantHistory.setLocation(location);
      myPlantHistory.setDepot(depot);
      myPlantHistory.setCust(cust);

      myPlantHistory.setUnitCost(hist_unit_cost);
      myPlantHistory.setUnitDepn(hist_unit_depn);
      myPlantHistory.setQty(qty);
      myPlantHistory.setUnitSell(unit_sell);
      // Unit profit or loss is sell minus net book value, e.g. sell 60, cost 83.33, depn 20 gives
      // 60 - 63.33 = -3.33.
      myPlantHistory.setUnitPlondi(unit_sell.subtract(hist_unit_cost.subtract(hist_unit_depn)));
      myPlantHistory.setInvoiceRef(invoice_ref);
      myPlantHistory.save();




      //  pstock...
      String pStockUpdate = "update pstock set qty = qty + " + qty
        + "" + " where pdesc = \""
        + escapeQuotes(pdesc) + "\"" + " and location = " + location
        + " and asset_reg = \""
        + escapeQuotes(assetReg) + "\"";

      // Returns qty to the stock row for this pdesc, location and asset reg; string values pass
      // through escapeQuotes to stay inside their double-quoted literals.
      Helper.executeUpdate(pStockUpdate);


      //  plant_avail...
      HashMap pAvailKey = new HashMap();
      // One key map is reused for each plant_avail row; only stat is changed between lookups.
      pAvailKey.put("location", location);
      pAvailKey.put("pdesc", pdesc);
      pAvailKey.put("stat", new Short((short) 7));

      PlantAvailability pAvail;
      try {
        // The stat 7 row drops by qty; if the lookup throws, a new stat 7 row is created holding
        // -qty instead.
        pAvail = PlantAvailability.findbyPK(pAvailKey);
        pAvail.setQty(pAvail.getQty() - qty.intValue());
      }
      catch (JDataRuntimeException exc) {
        pAvail = new PlantAvailability();
        pAvail.setLocation(location);
        pAvail.setPdesc(pdesc);
        pAvail.setQty(0 - qty.intValue());
        pAvail.setStat(new Short((short) 7));
      }
      pAvail.save();

      // The stat 1 row gains qty; a failed lookup here is not caught, so it rolls back the whole
      // reversal.
      pAvailKey.put("stat", new Short((short) 1));
      pAvail = PlantAvailability.findbyPK(pAvailKey);
      pAvail.setQty(pAvail.getQty() + qty.intValue());
      pAvail.save();

      // When consolidating, only a single item touches the mid-disposal row, and only if its
      // SingleItem lookup succeeds; failures of either lookup are swallowed.
      if (SystemConfiguration.isConsolidating()) {
        if (isSingle()) {
          try {
            getSingleItem();

            //  plant_avail...
            pAvailKey.put("stat", new Short((short) 9));		//mid_disposal... 
            try {
              PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey);
              pAvailMidDisposal.setQty(pAvailMidDisposal.getQty() - qty.intValue());
              pAvailMidDisposal.save();
            }
            catch (JDataRuntimeException exc) {
              //  item may or may not already be present on plant_avail under these headings
            }
          }
          catch (JDataRuntimeException exc) {
            //  item may or may not already be present on plant_avail under these headings
          }
        }
      }
      else {
        // When not consolidating, the mid-disposal row is reduced only if no disposal type was
        // set; a missing row is ignored.
        if (disp_type == null) {
          //  we are not disposing yet, so revert to mid_disposal
          pAvailKey.put("stat", new Short((short) 9));		//mid_disposal... 
          try {
            PlantAvailability pAvailMidDisposal = PlantAvailability.findbyPK(pAvailKey);
            pAvailMidDisposal.setQty(pAvailMidDisposal.getQty() - qty.intValue());
            pAvailMidDisposal.save();
          }
          catch (JDataRuntimeException exc) {
            //  item may or may not already be present on plant_avail under these headings
          }
        }
      }
      
      // The single item goes back to stat 1; unlike above, a failed lookup here rolls back the
      // reversal.
      if (isSingle()) {
        SingleItem single = getSingleItem();
        single.setStat((short) 1);
        single.save();
      }

      // GL posting is skipped entirely without a batch, as is the depreciation-adjustment history
      // row.
      if (nBatch != null) {
        AssetRegister assetRegister = AssetRegister.findbyPK(assetReg);
        // location is used as the depot key to find the cost centre for the disposal-side entries.
        String costCentre = Depot.findbyPK(location).getCostCentre();
        
        String nltrans_cod = assetRegister.getNominalCost();
        String nltrans_cc = null;
        BigDecimal nltrans_amount = cost;
        String nltrans_description = "Reverse Reversal - Cost";
        // Cost goes to the asset's cost account with no cost centre and, negated, to disposals
        // with the cost centre, so the pair nets to zero.
        createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
        
        
        nltrans_cod = assetRegister.getNominalDisposals();
        nltrans_amount = new BigDecimal(0.0D).subtract(cost);
        nltrans_cc = costCentre;
        createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

        // Depreciation pairs the same way: negated to accumulated depreciation with no cost
        // centre, positive to disposals with the cost centre.
        nltrans_cod = assetRegister.getNominalAccumDepn();
        nltrans_amount = new BigDecimal(0.0D).subtract(depn);
        nltrans_cc = null;
        nltrans_description = "Reverse Reversal - Depreciation";
        createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

        nltrans_cod = assetRegister.getNominalDisposals();
        nltrans_cc = costCentre;
        nltrans_amount = depn;
        createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
        
        //  proceeds
        nltrans_amount = unit_sell.multiply(new BigDecimal(""+qty));
        nltrans_description = "Reverse Reversal - Proceeds";
        createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

        //  profit or loss on disposal

        BigDecimal plondi = cost.subtract(depn).subtract(unit_sell.multiply(new BigDecimal(""+qty)));
        nltrans_amount = plondi;
        if(nltrans_amount.compareTo(Helper.ZERO) > 0 ) nltrans_description = "Reverse Reversal - Loss";
        else nltrans_description = "Reverse Reversal - Profit";
        createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
        
        // The negated amount goes to the profit-or-loss account under the same label, still
        // carrying the cost centre.
        nltrans_cod = assetRegister.getNominalPlondi();
        nltrans_amount = (new BigDecimal(0.0D).subtract(plondi));
        createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

        //  depreciation adjustment
        nltrans_cod = assetRegister.getNominalDepnExp();
        // Depreciation adjustment is posted negated to depreciation expense and positive to
        // accumulated depreciation; nltrans_cc is not reset, so both carry the cost centre.
        nltrans_amount = new BigDecimal(0.0D).subtract(depn_adj);
        nltrans_description = "Reverse Reversal - Depn Adj";
        createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

        nltrans_cod = assetRegister.getNominalAccumDepn();
        nltrans_amount = depn_adj;
        nltrans_description = "Reverse Reversal - Depn Adj";
        createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);


        //+ve depe adj entry in plant hist
        BigDecimal unit_depn_adj = depn_adj.divide(new BigDecimal(""+qtyReversed),4);
        PlantHistory myDepnAdjPlantHistory = new PlantHistory();
        myDepnAdjPlantHistory.setAssetReg(assetReg);
        myDepnAdjPlantHistory.setPdesc(pdesc);
        myDepnAdjPlantHistory.setReg(reg);
        myDepnAdjPlantHistory.setTyp((short) 9);	//depneciation adj
        myDepnAdjPlantHistory.setSalesPeriod(ie.galrirel.accounts.sales.DparamsDB.getCurrentPeriod().getDate());
        myDepnAdjPlantHistory.setDat(date);							
        myDepnAdjPlantHistory.setLocation(location);
        myDepnAdjPlantHistory.setDepot(depot);
        myDepnAdjPlantHistory.setCust(cust);
        myDepnAdjPlantHistory.setUnitCost(Helper.ZERO);
        myDepnAdjPlantHistory.setUnitDepn(unit_depn_adj);
        myDepnAdjPlantHistory.setQty(qty);
        myDepnAdjPlantHistory.setUnitSell(unit_sell);
        myDepnAdjPlantHistory.setUnitPlondi(unit_sell.subtract(hist_unit_cost.subtract(hist_unit_depn)));
        myDepnAdjPlantHistory.setInvoiceRef(invoice_ref);
        myDepnAdjPlantHistory.save();
      }

      // Committing here makes the reversal, stock, availability, history and batch entries
      // permanent together.
      DBConnection.commit("process reverse reversal");
    }
    catch (Throwable t) {
        DBConnection.rollback("process reverse reversal");
        throw new JDataRuntimeException("Failed to reverse reversal of item", t);
    }
  }

  /**
   * this method updates GL for one particular disposal
   * whereas other generates the main accounting txs to be processed
   * 
   */
  public void updateNominal(NominalBatch nBatch, ie.galrirel.accounts.sales.InvoiceDisposalDetail anIddetail) {
    // Without a batch nothing is read or posted.
    if(nBatch==null)return;
    BigDecimal cost=new BigDecimal("0"); 
    BigDecimal depn=new BigDecimal("0"); 
    BigDecimal sell=new BigDecimal("0"); 

    try {
      // The disposal is found by the number held on the invoice detail; its unit cost and
      // depreciation are posted as the amounts as they stand.
      Disposals disposal = Disposals.findbyPK(new Integer(anIddetail.getDisposal()));
      cost = disposal.getUnitCost();
      depn = disposal.getUnitDepn();
      sell = disposal.getUnitSell();
      
      // Overwrites the qty field so proceeds and profit or loss below use the disposal's quantity.
      this.qty = new Integer(disposal.getQty());

      AssetRegister assetRegister = AssetRegister.findbyPK(disposal.getAssetReg());
      String costCentre = Depot.findbyPK(anIddetail.getLocation()).getCostCentre();

      String nltrans_cod = assetRegister.getNominalCost();
      String nltrans_cc = null;
      BigDecimal nltrans_amount = cost;
      String nltrans_description = "Reversal - Cost";
      NominalTransaction costTransaction = createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
      // Links only the cost transaction's number to the disposal's ser in nltrans_disp.
      Helper.executeUpdate("insert into nltrans_disp values( "+costTransaction.getTransNo()+","+disposal.getSer()+")");
      
      nltrans_cod = assetRegister.getNominalDisposals();
      nltrans_amount = new BigDecimal("0").subtract(cost);
      nltrans_cc = costCentre;
      createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

      nltrans_cod = assetRegister.getNominalAccumDepn();
      nltrans_amount = new BigDecimal("0").subtract(depn);
      nltrans_cc = null;
      nltrans_description = "Reversal - Depreciation";
      createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

      nltrans_cod = assetRegister.getNominalDisposals();
      nltrans_cc = costCentre;
      nltrans_amount = depn;
      createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);
      
      //  proceeds
      nltrans_amount = unit_sell.multiply(new BigDecimal(""+qty));
      nltrans_description = "Reversal - Proceeds";
      createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

      //  profit or loss on disposal

      BigDecimal plondi = cost.subtract(depn).subtract(unit_sell.multiply(new BigDecimal(""+qty)));
      nltrans_amount = plondi;
      // compareTo returns 1 for a positive plondi, which is labelled Profit here; zero or negative
      // is labelled Loss.
      if(nltrans_amount.compareTo(new BigDecimal("0")) == 1) nltrans_description = "Reversal - Profit";
      else nltrans_description = "Reversal - Loss";
      createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);

      nltrans_cod = assetRegister.getNominalPlondi();
      nltrans_amount = (new BigDecimal("0").subtract(plondi));
      createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description);




      // This method starts no transaction of its own; it commits, or on any Throwable rolls back,
      // under the label "process reverse disposal".
      DBConnection.commit("process reverse disposal");


    }//end tr
    catch (Throwable t) {
        DBConnection.rollback("process reverse disposal");
        throw new JDataRuntimeException("Failed to dispose of item", t);
    }

  }

  /**
   * Saves a Disposals row holding only asset reg, pdesc, reg and a zero unit sell; completeProcess
   * sets the rest and saves it again.
   */
  private Disposals createReversal() throws JDataUserException {
    Disposals result = new Disposals();
    result.setAssetReg(assetReg);
    result.setPdesc(pdesc);
    result.setReg(reg);
    result.setUnitSell(new BigDecimal("0"));
    result.save();
    return result;
  }

  /**
   * Builds a temporary ("Y"), non-accrual, uncleared transaction dated now and adds it to the
   * batch unconsolidated. It returns the transaction so callers can read its number. The ref is
   * pdesc and reg joined by "/", so a null reg gives e.g. "X/null". The batch must be non-null,
   * which both callers check first.
   */
  private NominalTransaction createNominalTransaction(
    NominalBatch nBatch,
    String cod,
    String cc,
    BigDecimal amount,
    String description)
    {

    NominalTransaction result = new NominalTransaction();
    result.setCod(cod);
    result.setCc(cc);
    result.setDat(new Date());
    result.setSource(nBatch.getSource());
    result.setBatch(new Short((short) nBatch.getBatchNumber()));
    result.setRef(new StringBuffer().append(pdesc).append("/").append(reg).toString());
    result.setAmount(amount);
    result.setDescription(description);
    result.setAccrual("N");
    result.setTmp("Y");
    result.setLocation(location);
    result.setCleared("N");
    nBatch.addTxs(result, NominalConsolidationType.NO_CONSOLIDATION);

    return result;
  }
  /**
   * Looks the item up by asset reg, pdesc and reg; the only caller of isSingle-gated work, so reg
   * is non-null here.
   */
  private SingleItem getSingleItem() {
    SingleItem result = SingleItem.findbyRegPdescCod(assetReg, pdesc, reg);
    return result;
  }

  // doubles embedded double quotes so the value stays inside a "..." SQL literal
  private static String escapeQuotes(String value) {
    // A null value stays null; otherwise each double quote is doubled, e.g. a"b becomes a""b.
    return value == null ? null : value.replace("\"", "\"\"");
  }

}
