package ie.torletec.hire;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * A rental line whose pricing and location getters mostly return fixed values, while header data
 * is read from and written to the owning Contract.
 */
public class ContractRental extends AbstractRentalLine {

   /**
    * Separate from the table of any other class; it is bound to c_rental in the static block
    * below.
    */
   private static EntityTable   	thisTable = null;
   private        JDataRow        myRow = null;


   public ContractRental() {
       myRow = new JDataRow(thisTable);
       myRow.setInCreation(true);
       initialise();
   }


   public ContractRental(JDataRow dr ) {
       myRow = dr;
   }


   private void initialise() {
       // The logged-in operator is narrowed to short. A value above 32767 would wrap when cast.
       setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
       // Starts at 0 and is replaced in save() by the nsuk of the saved charge lines.
       setChargeLine(0);
   }


   /**
    * The primary key is the single column nsuk, so a plain Integer serves as the key.
    */
   public static final ContractRental findbyPK(Integer key){
       return (ContractRental) thisTable.loadbyPK(key);
   }


   public static ContractRental findbyHashMap(HashMap key, String mappedstatement) {
       return (ContractRental) thisTable.loadbyHashMap(key, mappedstatement);
   }


   public final void setDeleted()	{
   	myRow.setDeleted();
   }

   public final void unDelete() {
   	myRow.unDelete();
   }


   public final boolean isDeleted() {
   	return myRow.isDeleted() ; 
   }

  
   public void setRow(JDataRow row) {
       myRow = row;
   }


   public JDataRow getRow() {
       return myRow;
   }

  
   public static EntityTable getET() {
       return thisTable;
   }

    
   public boolean equals(Object o) {
       // Equality is decided by the wrapped row's equals, with the argument passed through
       // unchanged.
       return myRow.equals(o) ;
   }
  
   public void revert() {
       myRow.revert(); 
   }
  
   public final void cancel() {
      // A line that was never saved is marked deleted. A stored line is rolled back to its
      // snapshot.
      if (isInCreation()) {
   	  setDeleted();
      }
      else {
          revert();
      }
   }
  
   public final void virtualSave() throws JDataUserException{
   	// Validation runs before the flags change, so a failure leaves the line still in creation.
   	readyToSave();
   	myRow.setInCreation(false);
   	myRow.snapShot();
   }
    
   public final int getContract() {
       return myRow.getInt("contract"); 
   }

   public final void setContract(int newContract)  {
        myRow.setInt("contract",newContract); 
   }

   public final BigDecimal getDiscount() {
       return myRow.getBigDecimal("discount"); 
   }
   /**
    * Set the value of Discount.
    * @param newDiscount The new value to be set
    */
   public final void setDiscount(BigDecimal newDiscount)  {
        myRow.setBigDecimal("discount",newDiscount);
   }
   /**
    * Get the value of Charge_period.
    * @return value of Field Charge_period
    */
   public final String getChargePeriod() {
       return myRow.getString("charge_period"); 
   }
   /**
    * Set the value of Charge_period.
    * @param newChargePeriod The new value to be set
    */
   public final void setChargePeriod(String newChargePeriod)  {
        myRow.setString("charge_period",newChargePeriod);
   }
   /**
    * Get the value of Quotation_line.
    * @return value of Field Quotation_line
    */
   public final int getQuotationLine() {
       return myRow.getInt("quotation_line"); 
   }
   /**
    * Set the value of Quotation_line.
    * @param newQuotationLine The new value to be set
    */
   public final void setQuotationLine(int newQuotationLine)  {
        myRow.setInt("quotation_line",newQuotationLine);
   }
   /**
    * Set the value of Quotation_line.
    * @param newQuotationLine The new value to be set
    */
   public final void setQuotationLine(Integer newQuotationLine)  {
        myRow.setInteger("quotation_line",newQuotationLine);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullQuotationLine() {
       return (myRow.getColumnValue("quotation_line")==null); 
   }
   /**
    * Get the value of Date_from.
    * @return value of Field Date_from
    */
   public final Date getDateFrom() {
       return myRow.getDate("date_from");
   }
   /**
    * Set the value of Date_from.
    * @param newDateFrom The new value to be set
    */
   public final void setDateFrom(Date newDateFrom)  {
        myRow.setDate("date_from",newDateFrom);
   }
   /**
    * Get the value of Time_out.
    * @return value of Field Time_out
    */
   public final Date getTimeOut() {
       return myRow.getDate("time_out");
   }
   /**
    * Set the value of Time_out.
    * @param newTimeOut The new value to be set
    */
   public final void setTimeOut(Date newTimeOut)  {
        myRow.setDate("time_out",newTimeOut);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullTimeOut() {
       return (myRow.getColumnValue("time_out")==null); 
   }
   /**
    * Get the value of Time_due_back.
    * @return value of Field Time_due_back
    */
   public final Date getTimeDueBack() {
       return myRow.getDate("time_due_back");
   }
   /**
    * Set the value of Time_due_back.
    * @param newTimeDueBack The new value to be set
    */
   public final void setTimeDueBack(Date newTimeDueBack)  {
        myRow.setDate("time_due_back",newTimeDueBack);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullTimeDueBack() {
       return (myRow.getColumnValue("time_due_back")==null); 
   }
   /**
    * Get the value of Pdesc.
    * @return value of Field Pdesc
    */
   public final String getPdesc() {
       return myRow.getString("pdesc"); 
   }
   /**
    * Set the value of Pdesc.
    * @param newPdesc The new value to be set
    */
   public final void setPdesc(String newPdesc)  {
        myRow.setString("pdesc",newPdesc);
   }
   /**
    * Get the value of Qty.
    * @return value of Field Qty
    */
   public final int getQty() {
       return myRow.getInt("qty"); 
   }
   /**
    * Set the value of Qty.
    * @param newQty The new value to be set
    */
   public final void setQty(int newQty)  {
        myRow.setInt("qty",newQty);
   }
   /**
    * Get the value of Asset_reg.
    * @return value of Field Asset_reg
    */
   public final String getAssetReg() {
       return myRow.getString("asset_reg"); 
   }
   /**
    * Set the value of Asset_reg.
    * @param newAssetReg The new value to be set
    */
   public final void setAssetReg(String newAssetReg)  {
        myRow.setString("asset_reg",newAssetReg);
   }
   /**
    * Get the value of Status.
    * @return value of Field Status
    */
   public final int getStatus() {
       return myRow.getInt("status"); 
   }
   /**
    * Set the value of Status.
    * @param newStatus The new value to be set
    */
   public final void setStatus(int newStatus)  {
        myRow.setInt("status",newStatus);
   }
   /**
    * Get the value of Operator.
    * @return value of Field Operator
    */
   public final short getOperator() {
       return myRow.getshort("operator"); 
   }
   /**
    * Set the value of Operator.
    * @param newOperator The new value to be set
    */
   public final void setOperator(short newOperator)  {
        myRow.setshort("operator",newOperator);
   }
   /**
    * Get the value of Note.
    * @return value of Field Note
    */
   public final int getNote() {
       return myRow.getInt("note"); 
   }
   /**
    * Set the value of Note.
    * @param newNote The new value to be set
    */
   public final void setNote(int newNote)  {
        myRow.setInt("note",newNote);
   }
   /**
    * Set the value of Note.
    * @param newNote The new value to be set
    */
   public final void setNote(Integer newNote)  {
        myRow.setInteger("note",newNote);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullNote() {
       return (myRow.getColumnValue("note")==null); 
   }
   /**
    * Get the value of Line_number.
    * @return value of Field Line_number
    */
   public final short getLineNumber() {
       return myRow.getshort("line_number"); 
   }
   /**
    * Set the value of Line_number.
    * @param newLineNumber The new value to be set
    */
   public final void setLineNumber(short newLineNumber)  {
        myRow.setshort("line_number",newLineNumber);
   }
   /**
    * Get the value of Date_due_back.
    * @return value of Field Date_due_back
    */
   public final Date getDateDueBack() {
       return myRow.getDate("date_due_back");
   }
   /**
    * Set the value of Date_due_back.
    * @param newDateDueBack The new value to be set
    */
   public final void setDateDueBack(Date newDateDueBack)  {
        myRow.setDate("date_due_back",newDateDueBack);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullDateDueBack() {
       return (myRow.getColumnValue("date_due_back")==null); 
   }
   /**
    * Get the value of Time_in.
    * @return value of Field Time_in
    */
   public final Date getTimeIn() {
       return myRow.getDate("time_in");
   }
   /**
    * Set the value of Time_in.
    * @param newTimeIn The new value to be set
    */
   public final void setTimeIn(Date newTimeIn)  {
        myRow.setDate("time_in",newTimeIn);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullTimeIn() {
       return (myRow.getColumnValue("time_in")==null); 
   }
   /**
    * Get the value of Date_started.
    * @return value of Field Date_started
    */
   public final Date getDateStarted() {
       return myRow.getDate("date_started");
   }
   /**
    * Set the value of Date_started.
    * @param newDateStarted The new value to be set
    */
   public final void setDateStarted(Date newDateStarted)  {
        myRow.setDate("date_started",newDateStarted);
   }
   /**
    * Get the value of Date_in.
    * @return value of Field Date_in
    */
   public final Date getDateIn() {
       return myRow.getDate("date_in");
   }
   /**
    * Set the value of Date_in.
    * @param newDateIn The new value to be set
    */
   public final void setDateIn(Date newDateIn)  {
        myRow.setDate("date_in",newDateIn);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullDateIn() {
       return (myRow.getColumnValue("date_in")==null); 
   }
   /**
    * Get the value of Vcode.
    * @return value of Field Vcode
    */
   public final short getVcode() {
       return myRow.getshort("vcode"); 
   }
   /**
    * Set the value of Vcode.
    * @param newVcode The new value to be set
    */
   public final void setVcode(short newVcode)  {
        myRow.setshort("vcode",newVcode);
   }
   /**
    * Get the value of Nsuk.
    * @return value of Field Nsuk
    */
   public final int getNsuk() {
       return myRow.getInt("nsuk"); 
   }

   /**
    * Get the value of Reg.
    * @return value of Field Reg
    */
   public final String getReg() {
       return myRow.getString("reg"); 
   }
   /**
    * Set the value of Reg.
    * @param newReg The new value to be set
    */
   public final void setReg(String newReg)  {
        myRow.setString("reg",newReg);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullReg() {
       return (myRow.getColumnValue("reg")==null); 
   }
   /**
    * Get the value of Charge_line.
    * @return value of Field Charge_line
    */
   public final int getChargeLine() {
       return myRow.getInt("charge_line"); 
   }
   /**
    * Set the value of Charge_line.
    * @param newChargeLine The new value to be set
    */
   public final void setChargeLine(int newChargeLine)  {
        myRow.setInt("charge_line",newChargeLine);
   }
   /**
    * Return true if this is a New Row
    */
   public final boolean isInCreation() {
   	return myRow.isInCreation();
   }

   /**
    * Return true if this is a Persistant Object
    */
   public boolean isPersistent()	{
	return myRow.isPersistent();
   }
   /**
    * Validate Data before Save. throw JDataUserException with full description
    */
   private final void readyToSave() throws JDataUserException {
   }

   /**
    * Use JData Save fn. throw JDataUserException with full description
    */
   public final void save() throws JDataUserException {
   	readyToSave();
   	// The charge lines are saved first so their nsuk exists before it is copied below.
   	getChargeLines().save();
   	// Must come before myRow.save(), otherwise charge_line would be written with the old value,
   	// such as the initial 0.
   	setChargeLine(myChargeLines.getNsuk());
   	// Only this row and the charge lines are saved here. Changes made to the header through
   	// setCust or setAcLocation need the Contract to be saved on its own.
   	myRow.save();
   }

   /**
    * Used to display the Object
    */
   public String toString() {
   	return myRow.toString();
   }

   /**
    * Cached header. It is never reset, so changing contract after the first lookup leaves the old
    * header in use.
    */
   private Contract myHead = null;
    
    public Contract getHead() {
    	if (myHead == null) {
    		// Loaded once, on first use, by the contract number held in this row.
    		myHead = Contract.findbyPK(getContract());
    	}
    	return myHead;
    }
    
    public String getUnit() {
    	// Contract rental lines always report their unit as days.
    	return "Day";
    }
    
    public int getDayes(){
    	return 0;
    }
    public void setDayes(BigDecimal goods) {
    }
    public void setVat(BigDecimal goods) {
    }
    public void setGoods(BigDecimal goods) {
    }
    public BigDecimal getVat() {
    	return new BigDecimal(0);}
    public BigDecimal getGoods() {
    	return new BigDecimal(0);
    }
    public final void setQty(Integer newQty)  {
        // The Integer is auto-unboxed for setInt, so passing null throws NullPointerException.
        myRow.setInt("qty",newQty);
   }

    static {

        // The single-column primary key used by findbyPK.
        String[] pks = {"nsuk"};

        // The table name differs from the class name, so queries run against c_rental.
        thisTable = new EntityTable(
               "c_rental",
               ContractRental.class,
               pks
               );

   }

	public int getDocumentNumber() {
		// Same value as getDocumentNo(). Both read the header's number.
		return getHead().getNumber();
	}
	
	public int getDocumentPriceList() {
		return getHead().getPriceList();
	}

	
	public int getHeadNsuk() {
		return getHead().getNsuk();
	}
	
	public Date getFrom() {
		return getDateFrom();
	}
	
	public String getPeriod() {
		return "";
	}
	public int getDocumentNo() {
		return getHead().getNumber();
	}
	/**
	 * returns the originating quotation line
	 */
	public int getOriginalLineNsuk() {
		// The originating quotation line is whatever is stored in quotation_line.
		return getQuotationLine();
	}
	
	
	public BigDecimal getTimeCharged() {
		return new BigDecimal(0);
	}

    public BigDecimal getVrate() {
    	return new BigDecimal(0);
    }
	public boolean isnullTimeCharged() {
		return true;
	}

    public void setTimeCharged(BigDecimal dayes){
    }
    public void setVrate(BigDecimal dayes){
    }

    /** Get cust from header */
	public String getCust() {
		// Read from the header, not from this row.
		return getHead().getCustomer();
	}
	/**
	 * Set ac location (what we try to write for consistency) 
	 * but on the contract different attrib is used for this
	 */
	public void setAcLocation(short value) {
		// The contract records this as its depot, so the value is written to the header's depot
		// field.
		getHead().setDepot(value);
	}

	public void setCust(String cust) {
		getHead().setCustomer(cust);
		
	}
	public short getLocation() {
		// A contract rental line holds no location of its own, so it always reports -1.
		return -1;
	}
	public void setLocation(int location) {}
	public BigDecimal getRate() {
		return new BigDecimal(0);
	}
	public void setRate(BigDecimal value) {
	}

	@Override
	public short getAcLocation() {
		// Always 1, whatever depot has been set on the header through setAcLocation.
		return 1;
	}
	@Override
	public void setLocation(short location) {
	}
	@Override
	public void setDayes(int value) {
	}
	@Override
	public boolean isDetailValid() {
		// No per-line checks are made, so this always passes and getValidationErrors() is always
		// empty.
		return true;
	}
	@Override
	public String getValidationErrors() {
		return "";
	}
	
}
