/*
 * Records customer cheques returned unpaid by the bank, posting them to the sales ledger and the
 * nominal ledger. A caller sets the account code and depot, calls load() for the name and address,
 * adds one item per bounced amount, sets the cheque amount, may call createNote, and then calls
 * update(). update() requires a positive amount equal to the sum of the items. Inside a ConnectDB
 * transaction it raises the customer balance, posts a debtors line, saves one bounced-cheque
 * Sledger per item, posts the negated amount to the bank account, completes the batch and saves
 * the customer. A failure after the transaction starts triggers a rollback.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * <p>Title: SLRubberCheques</p>
 * <p>Description: Used to update SL for cheques returned by bank from customer</p>
 */


public class SLRubberCheques
{
    /**
     * An empty value means no customer is selected; update() rejects that case with
     * NO_CUSTOMER_LOADED.
     */
    private String account = "";
	private int depot = 0;
    private String cName = "";
    private String cAdd1;
    private String cAdd2;
    private String cAdd3;
    private String cAdd4;
    /**
     * The cheque amount. update() requires it to be greater than zero and equal to the sum of the
     * item amounts.
     */
    private BigDecimal amt = BigDecimal.valueOf(0);    //total allocated to invoice
    /**
     * Holds unsaved Sledger objects made by addItem. getSalesTransaction copies their fields into
     * new Sledger rows that are then saved.
     */
    private List col_SLTrans; // Current set of Transactions for this Customer to be Rubber checked
    /**
     * Zero until createNote succeeds. The id is then put on both nominal lines and on every saved
     * Sledger.
     */
    private int note = 0; //note id if used
    /**
     * Zero until update() reads it from the nominal batch. The debtors line is built before that
     * point, so only the Sledger rows and the bank line are given the batch number here.
     */
    private int batchNo = 0; //batch number

    public SLRubberCheques()
    {
        col_SLTrans = new Vector();
    }

    public void setAccountCode(String asValue){account = asValue;}
    public String getAccountCode(){return account;}

    public int getDepot() {return depot;}
	public void setDepot(int aDepottValue) {depot = aDepottValue;}
    
    public String getCustomerName(){return cName;}
    public String getAddress1(){return cAdd1;}
    public String getAddress2(){return cAdd2;}
    public String getAddress3(){return cAdd3;}
    public String getAddress4(){return cAdd4;}
    
    public void setAmt(BigDecimal value){amt = value;}
    
    public List getAllSLTrans()
    {
        return col_SLTrans;
    }

    public void addItem(Date date, String description, String reference, BigDecimal amount )
    {
        // These item records only carry values; they are never saved themselves.
        Sledger trans = new Sledger(SalesType.BOUNCED_CHEQUE);
        trans.setDat(date);
        trans.setDescription(description);
        trans.setRef(reference);
        trans.setAmount(amount);
        col_SLTrans.add( trans );
    }

    /**
     * Removing an item shifts the indexes of the items after it.
     */
    public void removeItem(int index){col_SLTrans.remove( index );}
    public Sledger getItem(int index){return (Sledger)col_SLTrans.get(index);}
    public int getSLTransCount(){return col_SLTrans.size();}
    private void setBatchNumber(int iValue){batchNo = iValue;}
    private int getBatchNumber(){return batchNo;}

    private boolean canMakeNote()
    {
        if (getSLTransCount() > 0 )return true;
        return false;
    }

    /**
     * The first pass creates the note and each later item links it again. For example, three items
     * give one CreateNote and two link calls. With no items, nothing is created and false is
     * returned.
     */
    public boolean createNote(String txt)
    {
        if (canMakeNote() )
        {
            for(int i = 0; i<getSLTransCount();i++)
            {
                if(i == 0){ note = NoteDB.CreateNote(txt);}
                else{NoteDB.link(note);}
            }

            return true;
        }
        return false;
    }

    private int getNoteID(){return note;}

    /**
     * Fetches by account code and depot. Returns false if the customer is not found.
     */
    public boolean load()
    {
        boolean ok = true;

        HashMap m = new HashMap();
        m.put("cod",account);
        m.put("depot", new Integer(getDepot()));
        Customer cust = null;

        try
        {
            // Keyed on the account code and depot, as update() is. If the customer is not found,
            // the name and address fields keep their previous values.
            cust = Customer.findbyPK(m);
            this.cName = cust.getNam();
            this.cAdd1 = cust.getAdd1();
            this.cAdd2 = cust.getAdd2();
            this.cAdd3 = cust.getAdd3();
            this.cAdd4 = cust.getAdd4();
        }
        catch(JDataNotFoundException d)
        {
            ok = false;
        }

        cust = null;
        m = null;

        return ok;
    }

    /**
     * The debtors line carries the positive amount and is added with no consolidation; no batch
     * number is set on it here.
     */
    private NominalTransaction getDebtorsNominalTrans(){
        NominalTransaction trans = new NominalTransaction();
        trans.setCod(NominalControl.DebtorsReservedAccount());
        trans.setCc(null);
        trans.setSource("RC");
        trans.setRef(getAccountCode());
        trans.setAmount(amt );
        trans.setDescription(getCustomerName());
        trans.setNotes(getNoteID());
        trans.setAccrual("N");
        trans.setTmp("Y");
        trans.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
        trans.setCleared("N");
        return trans;
    }

    /**
     * Negates the amount, so 150.00 on the debtors line is matched by -150.00 on the bank line.
     */
    private NominalTransaction getBankNominalTrans(){
        NominalTransaction trans = new NominalTransaction();
        trans.setCod(SystemInfo.getBankAccount());
        trans.setCc(null);
        trans.setSource("RC");
        trans.setBatch((short)this.getBatchNumber());
        trans.setRef(getAccountCode());
        trans.setAmount(amt.negate() );
        trans.setDescription(getCustomerName());
        trans.setNotes(getNoteID());
        trans.setAccrual("N");
        trans.setTmp("Y");
        trans.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
        return trans;
    }

    /**
     * Builds and saves a new bounced-cheque Sledger from the item at slItem, and returns nothing.
     * A save failure is wrapped in a RuntimeException, which update() catches and rolls back.
     */
    private void getSalesTransaction(int slItem, int depot){
        Sledger bc = new Sledger(SalesType.BOUNCED_CHEQUE);
        bc.setCod(account);
        bc.setDepot((short)depot);
        bc.setDat(getItem(slItem).getDat());
        bc.setAmount(getItem(slItem).getAmount());
        bc.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
        bc.setRef( getItem( slItem).getRef() );
        bc.setOs(getItem(slItem).getOs());
        bc.setSource("RC");
        bc.setBatch((short)getBatchNumber());
        bc.setDescription(getItem(slItem).getDescription());
        bc.setTxt(getNoteID());
        bc.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);   //Operator's ser

        try{
            bc.save();
        }catch (JDataUserException jdata_e){
            throw new RuntimeException("Error saving Sledger tran", jdata_e);
        }
    }

    public void update()
		throws DCException
    {
        boolean ok = true;

        if (!"".equals(account))
        {
            // A zero or negative amount is rejected with CHEQUE_AMT_NOT_POSITIVE.
            if (amt.compareTo(BigDecimal.valueOf(0)) > 0 )
            {
                // the cheque amount must equal the sum of the item amounts
                BigDecimal invTotal = new BigDecimal("0.00");
                for (int i = 0; i<getSLTransCount();i++)
                {
                    invTotal = invTotal.add( getItem( i).getAmount() );
                }

                // BigDecimal.compareTo ignores scale, so an amt of 100.0 matches a total
                // of 100.00. Because amt must be positive, a match implies at least one item.
                if (amt.compareTo(invTotal) == 0)
                {
                    // Everything after this point runs inside the transaction, so each failure
                    // path below rolls back before throwing.
                    ConnectDB.startTransaction();
					HashMap c = new HashMap();
					c.put("depot", new Integer(getDepot()) );
					c.put("cod", account);
					Customer cust = null;
	
					try
					{
					    cust = Customer.findbyPK( c );
					}
					catch(JDataNotFoundException custErr)
						{
						    // The transaction is already open when the lookup fails, so it is
						    // rolled back before the exception is thrown.
						    ConnectDB.rollback();
						    throw new RuntimeException("Error Loading Customer");
						}

						try
						{
						// The bounced cheque raises what the customer owes, so a balance of 200.00
						// becomes 350.00 after a 150.00 cheque.
						BigDecimal newbalance = cust.getBalance().add(amt);
						cust.setBalance(newbalance);
				
						NominalBatch nlBatch = new NominalBatch("RC", "S", SystemInfo.DEPOT_LOGGED_IN);
						NominalTransaction nlTrans = getDebtorsNominalTrans();
						nlBatch.addTransactions(nlTrans, NominalConsolidationType.NO_CONSOLIDATION);
						for (int i = 0; i<getSLTransCount();i++)
						{
							// Reads the batch number once, before the first Sledger is saved, so
							// all rows share the number of this nominal batch.
							if (i == 0)
							{
							    System.out.println("Set Batch#");
							    setBatchNumber(nlBatch.getBatchNumber());
							    System.out.println("BATCH# -->" + this.getBatchNumber() );
							}
							// Passes the depot from the loaded customer record rather than this
							// object's depot field.
							getSalesTransaction(i, cust.getDepot());
						}
						nlTrans = null;
						nlTrans = getBankNominalTrans();
						// The bank line is added after the Sledger rows and uses account
						// consolidation, unlike the debtors line.
						nlBatch.addTransactions(nlTrans, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
						nlBatch.CompleteBatch();
						// The customer's save commits the transaction started above.
						try{
						    cust.save();
						}catch (JDataUserException jdata_e){
						    throw new RuntimeException("Error saving Customer", jdata_e);
						}
						}
						catch (RuntimeException postErr)
						{
						    // Runtime failures, including wrapped save errors, and DCException
						    // from the nominal batch are rolled back and then rethrown unchanged.
						    ConnectDB.rollback();
						    throw postErr;
						}
						catch (DCException postErr)
						{
						    ConnectDB.rollback();
						    throw postErr;
						}
				
						return;
                } else{
                	// Thrown when the amounts differ, for example a 150.00 cheque against items
                	// totalling 140.00; nothing is posted.
                	DCException dce = new DCException(DCSError.CHEQUE_AND_ALLOCATED_NOT_EQUAL.errorNumber(), DCSError.CHEQUE_AND_ALLOCATED_NOT_EQUAL.errorText());
                	dce.setMethodName("update");
            		dce.setClassName(this.getClass().getName());
            		throw dce;
                }
            }else{
            	DCException dce = new DCException(DCSError.CHEQUE_AMT_NOT_POSITIVE.errorNumber(), DCSError.CHEQUE_AMT_NOT_POSITIVE.errorText());
            	dce.setMethodName("update");
        		dce.setClassName(this.getClass().getName());
        		throw dce;
            }
        }else{
        	DCException dce = new DCException(DCSError.NO_CUSTOMER_LOADED.errorNumber(), DCSError.NO_CUSTOMER_LOADED.errorText());
        	dce.setMethodName("update");
    		dce.setClassName(this.getClass().getName());
    		throw dce;
        }
    }
}
