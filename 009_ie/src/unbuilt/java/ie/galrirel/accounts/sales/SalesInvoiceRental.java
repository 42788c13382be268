/*
 * Represents one rental line of a sales invoice, backed by a JDataRow in the "si_rental" table
 * keyed on "nsuk", with each getter and setter reading or writing one named column. The parent
 * SalesInvoice is found lazily through the "invoice" column, and the plant description through
 * "pdesc", and both are cached after the first lookup. A ChargeLines object must be attached with
 * setChargeLines before save, getUnitSell or getPriceItem are called. Saving runs the row checks,
 * saves the charge lines, copies their nsuk into "charge_line", then saves the row. Many
 * DetailLine and RentalLine methods return fixed values or ignore their argument.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.ChargeLines;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.RentalLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class SalesInvoiceRental implements BusinessObject, DetailLine, RentalLine
{
	/**
	 * Shared by every instance and built once by the static block; findbyPK, findbyHashMap and the
	 * no-argument constructor all go through it.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	private SalesInvoice myHead = null;
	/**
	 * Never read or written by any method below.
	 */
	private String myNoteText = null;
	private String myDescription = null;
	/**
	 * Held only in memory and set through setChargeLines; save, getUnitSell and getPriceItem
	 * dereference it, so calling them while it is still null throws NullPointerException.
	 */
	private ChargeLines myChargeLines;
	/**
	 * Held only on this object and never written to a column, so it is not saved and a reloaded
	 * line starts with null.
	 */
	private Date dateDueBack = null;
	/**
	 * Replaced with a new PriceItem on every getPriceItem call, so it only holds the last result
	 * built.
	 */
	private PriceItem myPriceItem = null;

   static
   {
	   String[] primaryKeys = { "nsuk" };
	   thisTable = new EntityTable("si_rental", SalesInvoiceRental.class, primaryKeys);
   }

   /**
    * Starts a new, unsaved line: the row is flagged in creation so cancel deletes it instead of
    * reverting, and the operator is set to the logged-in user.
    */
   public SalesInvoiceRental()
   {
	   myRow = new JDataRow(thisTable);
	   myRow.setInCreation(true);
	   initialise();
   }


   /**
    * Wraps a row that already exists, so neither the in-creation flag nor the operator default is
    * applied.
    */
   public SalesInvoiceRental(JDataRow rowIn)
   {
	   myRow = rowIn;
   }

	private void initialise()
	{
		this.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
	}

   public static final SalesInvoiceRental findbyPK(Integer key)
   {
	   return (SalesInvoiceRental) thisTable.loadbyPK(key);
   }
   
   /**
    * Delegates to the shared table's loadbyHashMap and casts whatever it returns to this type.
    */
   public static SalesInvoiceRental findbyHashMap(HashMap hm, String bit)
   {   
      return (SalesInvoiceRental) SalesInvoiceRental.getET().loadbyHashMap(hm,bit);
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
      return (myRow.isDeleted() ? true : false);
   }
   public void setRow(JDataRow rowIn)
   {
      myRow = rowIn;
   }
   public JDataRow getRow()
   {
      return myRow;
   }
   public static EntityTable getET()
   {
      return thisTable;
   }
   public boolean equals(Object obj)
   {
	  return (myRow.equals(obj));
   }
   public void revert()
   {
      myRow.revert();
   }
   /**
    * A line still in creation has nothing to go back to, so it is flagged deleted; a line that was
    * loaded or virtually saved has its column values reverted instead.
    */
   public final void cancel()
   {
	  if (isInCreation())
	      this.setDeleted();
	  else
	      this.revert();
   }
   /**
    * Runs the row checks and snapshots the row, but never calls myRow.save or saves the charge
    * lines. Because it clears the in-creation flag, a later cancel reverts to this snapshot
    * instead of deleting the line.
    */
   public final void virtualSave() throws ie.galrirel.JData.JDataUserException
   {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
   }


   public final int getReturnDocket()
   {
      return myRow.getInt("return_docket");
   }
   public final  void setReturnDocket(int returnDocketIn)
   {
      myRow.setInt("return_docket", returnDocketIn);
   }
   public final  void setReturnDocket(Integer returnDocketIn)
   {
      myRow.setInteger("return_docket", returnDocketIn);
   }
   /**
    * Reads the raw column value, because getInt returns a primitive and cannot show whether the
    * column is null; the other isnull methods work the same way.
    */
   public final boolean isnullReturnDocket()
   {
      if (this.myRow.getColumnValue("return_docket") == null)
         return true;
      else
         return false;
  }
   public final Date getDateFrom()
   {
      return myRow.getDate("date_from");
   }
   public final  void setDateFrom(Date dateFromIn)
   {
      myRow.setDate("date_from", dateFromIn);
   }
   public final String getChargePeriod()
   {
      return myRow.getString("charge_period");
   }
   public final  void setChargePeriod(String chargePeriodIn)
   {
      myRow.setString("charge_period", chargePeriodIn);
   }
   public final int getMinApplied()
   {
      return myRow.getInt("min_applied");
   }
   public final  void setMinApplied(int minAppliedIn)
   {
      myRow.setInt("min_applied", minAppliedIn);
   }
   public final  void setMinApplied(Integer minAppliedIn)
   {
      myRow.setInteger("min_applied", minAppliedIn);
   }
   public final boolean isnullMinApplied()
   {
      if (this.myRow.getColumnValue("min_applied") == null)
         return true;
      else
         return false;
  }
   public final int getContractLine()
   {
      return myRow.getInt("contract_line");
   }
   public final  void setContractLine(int contractLineIn)
   {
      myRow.setInt("contract_line", contractLineIn);
   }
   public final  void setContractLine(Integer contractLineIn)
   {
      myRow.setInteger("contract_line", contractLineIn);
   }
   public final boolean isnullContractLine()
   {
      if (this.myRow.getColumnValue("contract_line") == null)
         return true;
      else
         return false;
  }
   public final BigDecimal getTimeCharged()
   {
      return myRow.getBigDecimal("time_charged");
   }
   public final  void setTimeCharged(BigDecimal timeChargedIn)
   {
      myRow.setBigDecimal("time_charged", timeChargedIn);
   }
   public final boolean isnullTimeCharged()
   {
      if (this.myRow.getColumnValue("time_charged") == null)
         return true;
      else
         return false;
  }
   public final int getQty()
   {
      return myRow.getInt("qty");
   }
   public final  void setQty(int qtyIn)
   {
      myRow.setInt("qty", qtyIn);
   }
   public final BigDecimal getGoods()
   {
      return myRow.getBigDecimal("goods");
   }
   public final  void setGoods(BigDecimal goodsIn)
   {
      myRow.setBigDecimal("goods", goodsIn);
   }
   public final Date getDateIn()
   {
      return myRow.getDate("date_in");
   }
   public final  void setDateIn(Date dateInIn)
   {
      myRow.setDate("date_in", dateInIn);
   }
   public final boolean isnullDateIn()
   {
      if (this.myRow.getColumnValue("date_in") == null)
         return true;
      else
         return false;
  }
   public final Date getDateStarted()
   {
      return myRow.getDate("date_started");
   }
   public final  void setDateStarted(Date dateStartedIn)
   {
      myRow.setDate("date_started", dateStartedIn);
   }
   public final short getVcode()
   {
      return myRow.getshort("vcode");
   }
   public final  void setVcode(short vcodeIn)
   {
      myRow.setshort("vcode", vcodeIn);
   }
   public final BigDecimal getVrate()
   {
      return myRow.getBigDecimal("vrate");
   }
   public final  void setVrate(BigDecimal vrateIn)
   {
      myRow.setBigDecimal("vrate", vrateIn);
   }
   public final int getNsuk()
   {
      return myRow.getInt("nsuk");
   }
   public final BigDecimal getDiscount()
   {
      return myRow.getBigDecimal("discount");
   }
   public final  void setDiscount(BigDecimal discountIn)
   {
      myRow.setBigDecimal("discount", discountIn);
   }
   public final Date getTimeOut()
   {
      return myRow.getDate("time_out");
   }
   public final  void setTimeOut(Date timeOutIn)
   {
      myRow.setDate("time_out", timeOutIn);
   }
   public final String getPdesc()
   {
      return myRow.getString("pdesc");
   }
   public final  void setPdesc(String pdescIn)
   {
      myRow.setString("pdesc", pdescIn);
   }
   public final String getAssetReg()
   {
      return myRow.getString("asset_reg");
   }
   public final  void setAssetReg(String assetRegIn)
   {
      myRow.setString("asset_reg", assetRegIn);
   }
   public final int getStatus()
   {
      return myRow.getInt("status");
   }
   public final  void setStatus(int statusIn)
   {
      myRow.setInt("status", statusIn);
   }
   public final short getOperator()
   {
      return myRow.getshort("operator");
   }
   public final  void setOperator(short operatorIn)
   {
      myRow.setshort("operator", operatorIn);
   }
   public final int getNote()
   {
      return myRow.getInt("note");
   }
   public final  void setNote(int noteIn)
   {
      myRow.setInt("note", noteIn);
   }
   public final  void setNote(Integer noteIn)
   {
      myRow.setInteger("note", noteIn);
   }
   public final boolean isnullNote()
   {
      if (this.myRow.getColumnValue("note") == null)
         return true;
      else
         return false;
  }
   public final short getLineNumber()
   {
      return myRow.getshort("line_number");
   }
   public final  void setLineNumber(short line_numberIn)
   {
      myRow.setshort("line_number", line_numberIn);
   }
   public final int getInvoice()
   {
      return myRow.getInt("invoice");
   }
   public final  void setInvoice(int invoiceIn)
   {
      myRow.setInt("invoice", invoiceIn);
   }
   public final Date getTimeIn()
   {
      return myRow.getDate("time_in");
   }
   public final  void setTimeIn(Date timeInIn)
   {
      myRow.setDate("time_in", timeInIn);
   }
   public final boolean isnullTimeIn()
   {
      if (this.myRow.getColumnValue("time_in") == null)
         return true;
      else
         return false;
  }
   public final String getNominal()
   {
      return myRow.getString("nominal");
   }
   public final  void setNominal(String nominalIn)
   {
      myRow.setString("nominal", nominalIn);
   }
   public final boolean isnullNominal()
   {
      if (this.myRow.getColumnValue("nominal") == null)
         return true;
      else
         return false;
  }
   public final String getReg()
   {
      return myRow.getString("reg");
   }
   public final  void setReg(String regIn)
   {
      myRow.setString("reg", regIn);
   }
   public final boolean isnullReg()
   {
      if (this.myRow.getColumnValue("reg") == null)
         return true;
      else
         return false;
  }
   public final int getDayes()
   {
      return myRow.getInt("dayes");
   }
   public final  void setDayes(int dayesIn)
   {
      myRow.setInt("dayes", dayesIn);
   }
   public final  void setDayes(Integer dayesIn)
   {
      myRow.setInteger("dayes", dayesIn);
   }
   public final boolean isnullDayes()
   {
      if (this.myRow.getColumnValue("dayes") == null)
         return true;
      else
         return false;
  }
   public final BigDecimal getVat()
   {
      return myRow.getBigDecimal("vat");
   }
   public final  void setVat(BigDecimal vatIn)
   {
      myRow.setBigDecimal("vat", vatIn);
   }
   public final int getChargeLine()
   {
      return myRow.getInt("charge_line");
   }
   public final  void setChargeLine(int chargeLineIn)
   {
      myRow.setInt("charge_line", chargeLineIn);
   }

   public final boolean isInCreation()
   {
	   return myRow.isInCreation();
   }

   public boolean isPersistent()
   {
      return myRow.isPersistent();
   }

   /**
    * Holds no checks, so both save and virtualSave go ahead without raising JDataUserException.
    */
   private final void readyToSave() throws JDataUserException
   {
   	  // Row Level Business rules...

   }
   /**
    * The order matters: the charge lines must be saved first so that their nsuk can be stored in
    * "charge_line" before this row is written. Without an attached ChargeLines this throws
    * NullPointerException before anything is saved.
    */
   public final void save() throws JDataUserException
   {
	   readyToSave();
	   myChargeLines.save();
	   this.setChargeLine(myChargeLines.getNsuk());
	   myRow.save();
   }
   
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Looks the description up only once; after that the cached text is returned even if setPdesc
	 * later changes the code.
	 */
	public String getDescription()
	{
		if (myDescription == null)
		{
			myDescription = (PlantDesc.findbyPK(getPdesc())).getDescription();
		}
		return myDescription;	
	}	

	
	/**
	 * Loads the invoice named by the "invoice" column on first use and keeps it, so a later
	 * setInvoice does not change which head is returned.
	 */
	private SalesInvoice getHead()
	{
		if (myHead == null)
		{
			myHead = SalesInvoice.findbyPK(this.getInvoice());
		}
		return myHead;
	}
	public int getHeadNsuk() 
	{
		return getHead().getNsuk();
	}
	public BigDecimal getBDQty()
	{
		return new BigDecimal(getQty());
	}
	public String getUnit()
	{
		return "Day";
	}
	/**
	 * Always zero, so every PriceItem built by getPriceItem has a cost of zero.
	 */
	public BigDecimal getUnitCost()
	{
		return new BigDecimal(0);
	}
	
	/**
	 * Returns the charge line rate that matches the first letter of its period.
	 */
	public BigDecimal getUnitSell()
	{
		BigDecimal returnValue = null;
		
		// Only the first letter of the attached charge lines' period chooses the rate. For
		// example, a period starting with 'W' returns getWeek and one starting with 'M' returns
		// getMonth. A period whose first letter is not one of the seven listed, including any
		// lowercase letter, leaves the result null. An empty period makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		switch (new StringBuffer(myChargeLines.getPeriod()).charAt(0))   // Get first char only
			{
			case 'D':
				returnValue = myChargeLines.getDay1();
				break;
				
			case 'E':
				returnValue = myChargeLines.getWeekend();
				break;	
				
			case 'F':
				returnValue = myChargeLines.getHalfDay();
				break;	
				
			case 'H':
				returnValue = myChargeLines.getHr();
				break;
				
			case 'M':
				returnValue = myChargeLines.getMonth();
				break;
				
			case 'S':
				returnValue = myChargeLines.getSame();
				break;
				
			case 'W':
				returnValue = myChargeLines.getWeek();
				break;
			}	
			
		return returnValue;		
	}
	
	/**
	 * Joins pdesc and reg with no separator; StringBuffer.append writes the text "null" for a null
	 * string, so a line with pdesc "AB" and no reg gives "ABnull".
	 */
	public String getCode()
	{
		return new StringBuffer().append(getPdesc()).append(getReg()).toString();
	}
	
	/**
	 * Unboxes the argument into setInt instead of calling setInteger, so passing null throws
	 * NullPointerException rather than storing a null column.
	 */
	public final  void setQty(Integer qtyIn)
	{
	   myRow.setInt("qty", qtyIn);
	}

	public void setChargeLines(ChargeLines chargeLinesIn)
	{
		myChargeLines = chargeLinesIn;
	}
	public ChargeLines getChargeLines()
	{
		return myChargeLines;
	}

	/**
	 * Returns the same head invoice number as getDocumentNo.
	 */
	public int getDocumentNumber() 
	{
		return getHead().getNumber();
	}

	public int getDocumentPriceList()
	{
		return getHead().getPriceList();
	}

	/**
	 * Always null; the "dayes" column is reached only through getDayes.
	 */
	public Integer getDays() 
	{
		return null;
	}

	public Date getFrom() 
	{
		return getDateFrom();
	}

	/**
	 * Always empty, unlike getChargePeriod, which reads the "charge_period" column, and unlike the
	 * period on the charge lines that getUnitSell uses.
	 */
	public String getPeriod() 
	{
		return "";  
	}
	
	public Date getDateDueBack() 
	{
		return dateDueBack;
	}
	
	public Date getTimeDueBack() 
	{
		return null;
	}

	/**
	 * Always true, whatever the "date_started" column holds.
	 */
	public boolean isnullDateStarted() 
	{
		return true;
	}

	public boolean isnullDateDueBack() 
	{
		if (dateDueBack == null)
			return true;
		else
			return false;
	}

	public boolean isnullTimeDueBack() 
	{
		return true;
	}

	public void setDateDueBack(Date dateIn)
	{
		dateDueBack = dateIn;
	}
	
	public void setTimeDueBack(Date timeDueBack)
	{}

	public int getDocumentNo()
	{
		return getHead().getNumber();
	}

	/**
	 * The original line is taken to be the one stored in "contract_line".
	 */
	public int getOriginalLineNsuk()
	{
		return getContractLine();
	}

	/**
	 * Builds a new PriceItem from zero cost, the charge-line rate chosen by getUnitSell, the
	 * discount, the VAT code and the quantity as a BigDecimal. It therefore needs charge lines
	 * attached, and its sell price is null when the period letter matches none of the listed
	 * cases.
	 */
	public PriceItem getPriceItem()
	{
		myPriceItem = new PriceItem(this.getUnitCost(), this.getUnitSell(), this.getDiscount(), this.getVcode(), this.getBDQty());
		return myPriceItem;
	}
	/**
	 * Ignores its argument; getPriceItem always rebuilds the item from the current values.
	 */
	public void setPriceItem(PriceItem priceItem)
	{}

	public String getCust() 
	{
		return null;
	}
	
	public void setAcLocation(short s)
	{}
	
	public void setCust(String s)
	{}

	/**
	 * Returns -1 whatever location is set, because the location setters below do nothing.
	 */
	public short getLocation() 
	{
		return -1;
	}
	public void setLocation(int i) 
	{}

	public BigDecimal getRate() 
	{
		return new BigDecimal(0);
	}
	public void setRate(BigDecimal val) 
	{}

	public DetailLine getSourceDetail()
	{
		return null;
	}
	
	public void setSourceDetail(DetailLine dl)
	{}

	public short getAcLocation()
	{
		return -1;
	}
	public void setLocation(short s)
	{}

	/**
	 * This int overload does nothing; only setLineNumber(short) writes the "line_number" column.
	 */
	public void setLineNumber(int number)
	{}
	
	public PlantDesc getMyPlantDesc()
	{
		return null;
	}
	public void setMyPlantDesc(PlantDesc p)
	{}
	public String getNoteText()
	{
		return null;
	}
	public void setNoteText(String s)
	{}

	/**
	 * Always valid, with an empty error text.
	 */
	public boolean isDetailValid() {
		return true;
	}
	public String getValidationErrors() {
		return "";
	}
}
