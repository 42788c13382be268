/*
 * Runs a purchase ledger transaction enquiry and returns the matches as a table model. Callers set
 * optional criteria through the setters, where null means no filter, and then call run(). run()
 * hands off to runTransactionEnquiry(), which uses buildSQLQuery() to turn each non-null criterion
 * into a parameter or raw clause on a DCSPreparedStatement. Each result row becomes a 16-cell
 * visible row plus a 2-cell shadow row, in the column layout set by getBlankTM(). The criteria
 * fields are only read when the query is built, so they must be set before run().
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

public class ProcessTransactionEnquiry extends AbstractProcess
{
  private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.purchases.ProcessTransactionEnquiry");
  
  Supplier mySupplier = null;
  Supplier myToSupplier = null;
  Date myDateFrom = null;
  Date myDateTo = null;
  Period myPeriodFrom = null;
  Period myPeriodTo = null;
  PurchaseType myType = null;
  BigDecimal myAmount = null;
  BigDecimal myOutStanding = null;
  BigDecimal myOriginal = null;
  BigDecimal myVat = null;
  /**
   * Comparison operators for the vat, original, amount, balance and outstanding filters are placed
   * into the query as given, and each defaults to equality.
   */
  private String vatOp = "=";
  private String OriginalOp = "=";
  String myOurRef = null;
  String myYourRef = null;
  BigDecimal myConverionRate = null;
  ForeignExchange myCurrency = null;
  Boolean myLocked = null;
  Integer myBatch = null;
  Integer myPaymentMethod = null;
  Source mySource = null;
  private String amountOp = "=";
  String balanceOp = "=";
  private String outstandingOp = "=";
  BigDecimal myBalance = null;

  /**
   * Starts as FALSE, so unless a caller sets it to TRUE or null, the query keeps only rows whose
   * payment is not processed.
   */
  Boolean myPaymentProcessed = Boolean.FALSE;
  /**
   * Null leaves the passed flag unfiltered; TRUE or FALSE filters on pl.passed being 1 or 0.
   */
  Boolean passed = null;
  private Confirmer myConfirmer = null;
  private BankAccounts bankAccount = null;
  
    
  public void setSupplier(Supplier value) 
  {
    mySupplier = value;
  }

  public void setToSupplier(Supplier value)
  {
    myToSupplier = value;
  }
  
  public void setDateFrom(java.util.Date value) 
  {
    myDateFrom = value;
  }

  public void setDateTo(java.util.Date value) 
  {
    myDateTo = value;
  }

  public void setPeriodFrom(Period value) 
  {
    myPeriodFrom = value;
  }

  public void setPeriodTo(Period value) 
  {
    myPeriodTo = value;
  }

  public void setType(PurchaseType value) 
  {
    myType = value;
  }

  public void setAmount(BigDecimal value) 
  {
    myAmount = value;
  }
 
  public void setAmountOp(String value) 
  {
	amountOp = value;
	
  }
  
  public void setBalance(BigDecimal value) 
  {
    myBalance = value;
  }

  public void setBalanceOp(String value) 
  {
	balanceOp = value;
	
  }
  
  public void setOriginal(BigDecimal value) 
  {
    myOriginal = value;
  }

  public void setOutstanding(BigDecimal value) 
  {
    myOutStanding = value;
  }
  
  public void setOutstandingOp(String value) 
  {
	  outstandingOp = value;
	
  }

  public void setVat(BigDecimal value) 
  {
    myVat = value;
  }

  /**
   * Blank or whitespace-only input is stored as null, so it adds no filter. Non-blank input is
   * kept untrimmed, so " INV1 " is matched with its spaces.
   */
  public void setOurRef(String value) 
  {
    if (value != null)
      if (value.trim().length() > 0)
        myOurRef = value;
      else
        myOurRef = null;
    else 
      myOurRef = null;
  }

  public void setYourRef(String value) 
  {
    if (value != null)
      if (value.trim().length() > 0)
        myYourRef = value;
      else
        myYourRef = null;
    else 
      myYourRef = null;
  }

  public void setConversionRate(BigDecimal value) 
  {
    myConverionRate = value;
  }

  public void setCurrency(ForeignExchange value) 
  {
    myCurrency = value;
  }

  public void setLocked(Boolean value) 
  {
    myLocked = value;
  }

  public void setBatch(Integer value) 
  {
    myBatch = value;
  }

  public void setPaymentMethod(Integer value) 
  {
    myPaymentMethod = value;
  }
  
  public void setPaymentProcessed(Boolean value) 
  {
    myPaymentProcessed = value;
  }
  
  public void setSource(Source value) 
  {
    mySource = value;
  }
  
  public Supplier getSupplier() 
  {
    return mySupplier;
  }

  /**
   * Returns the lower date bound; no getter exists for the upper date bound.
   */
  public Date getDate() 
  {
    return myDateFrom;
  }

  public Period getPeriodFrom() 
  {
    return myPeriodFrom;
  }

  public Period getPeriodTo() 
  {
    return myPeriodTo;
  }

  public PurchaseType getType() 
  {
    return myType;
  }

  public BigDecimal getAmount() 
  {
    return myAmount;
  }
 
  public BigDecimal getOriginal() 
  {
    return myOriginal;
  }

  public BigDecimal getOutstanding() 
  {
    return myOutStanding;
  }

  public BigDecimal getVat() 
  {
    return myVat;
  }

  public String getOurRef() 
  {
    return myOurRef;
  }

  public String getYourRef() 
  {
    return myYourRef;
  }

  public BigDecimal getConversionRate() 
  {
    return myConverionRate;
  }

  public ForeignExchange getCurrency() 
  {
    return myCurrency;
  }

  public Boolean getLocked() 
  {
    return myLocked;
  }

  public Integer getBatch() 
  {
    return myBatch;
  }

  public Integer getPaymentMethod() 
  {
    return myPaymentMethod;
  }

  public Boolean getPaymentProcessed() 
  {
    return myPaymentProcessed;
  }
  
  @Override
  public Object run()
  {
    return runTransactionEnquiry();
  }

  public DCSTableModel runTransactionEnquiry()
  {
    PreparedStatement sql = buildSQLQuery();
    ResultSet rs = Helper.executeQuery(sql);
    // With no result set, the caller still gets a model with all column headers and no rows.
    if (rs == null)
      return getBlankTM();
    
    DCSTableModel myModel = getBlankTM();
    int count = 0;
    
    try
    {
      while(rs.next())
      {
        // The visible cell order must match the column names and types in getBlankTM(). The shadow
        // cells carry the ledger serial and type.
        Object[] arr = new Object[16];
        Object[] shadowArr = new Object[2];

        arr[0] = rs.getString(1);
        arr[1] = rs.getString(2);      
        // The name is trimmed and the supplier's currency is appended when present, so "Acme Ltd
        // " with currency "GBP" is shown as "Acme Ltd (GBP)".
        String supplierName = rs.getString(3);
        if(supplierName != null) {
            supplierName = supplierName.trim();
        }
        String currency = rs.getString("currency");
        if(currency != null && !currency.isEmpty()) {
            supplierName += " (" + currency.trim() + ")";
        }
		arr[2] = supplierName;
		arr[3] = rs.getString(4);
		// Any type description starting with "Payment" is shown as plain "Payment". If the payment
		// method in column 17 is non-zero, it becomes "Payment (description)", using the
		// PLPaymentType looked up by that number.
		if(arr[3] != null && ((String)arr[3]).startsWith("Payment")) {
			arr[3] = "Payment";
			short type = rs.getShort(17);
			String description = null;
			if(type != 0) {
				description = " (" + PLPaymentType.findByNumber(type).getDescription() +")";
			}
			if(description!=null) {
				arr[3] = "Payment" + description;
			}
		}
        arr[4] = rs.getString(5);
        arr[5] = rs.getString(6);
        arr[6] = rs.getBigDecimal(7);
        // Original OS is filled from currency_os only when that value is non-null and non-zero.
        // Otherwise the cell stays null and shows blank.
        if(rs.getBigDecimal("currency_os") != null && rs.getBigDecimal("currency_os").compareTo(Helper.ZERO) != 0) {
            arr[7] = rs.getBigDecimal("currency_os");
        }
        arr[8] = rs.getBigDecimal("amount");
        // Column 8 is pl.os. As with Original OS, a zero or null value leaves the Amount OS cell
        // empty.
        if(rs.getBigDecimal(8) != null && rs.getBigDecimal(8).compareTo(Helper.ZERO) != 0) {
            arr[9] = rs.getBigDecimal(8);
        }
        // A passed value of 0 shows "No" and 1 shows "Yes". SQL null or any other number shows an
        // empty string.
        String passedStr = "";
        if(rs.getObject(9) != null) {
              int passedNumber = rs.getInt(9);
              if(passedNumber == 0) {
                  passedStr = "No";
              } else if(passedNumber == 1){
                  passedStr = "Yes";
              }
         }
         arr[10] = passedStr;
         arr[11] = rs.getString(13);
         // The stored period date is wrapped in a Period so the cell shows Period's own text form.
         Period thisPeriod = new Period((Date) rs.getDate(14));
         arr[12] = thisPeriod.toString();
         arr[13] = rs.getString(15);
         arr[14] = rs.getInt(16);
         arr[15] = rs.getBigDecimal(18);
         // The ledger serial and type go in the hidden shadow columns, so a selected row can be
         // traced back to its ledger entry.
         shadowArr[0] = new Integer(rs.getInt(10));
        shadowArr[1] = new Integer(rs.getInt(11));
        myModel.addDataRow(arr, shadowArr);
      }
    }
    catch(SQLException ex)
    {
      // SQL failures while reading are rethrown unchecked. The finally block still closes the
      // result set and its statement.
      throw new RuntimeException("Error building Tranasaction Enquiry Model", ex);
    }  
    finally
    {
      Helper.killResultSetandStatement(rs);
    }
    
    return myModel;
  }

  private DCSTableModel getBlankTM()
  {
    // The names here and the types below are parallel arrays indexed like the row array in
    // runTransactionEnquiry(). Changing one means changing all three.
    String[] ls_Columns = new String[] {"Date", "Supplier Code", "Supplier Name",
                "Type", "Our Ref", "Your Ref", "Original", "Original OS", "Amount", "Amount OS", "Passed", "Bank Account","Period","Source","Batch", "Vat Amount"};

    Class[] lcl_DataTypes = new Class[] {String.class,String.class,String.class,
                                         String.class,String.class,String.class,BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class,String.class, String.class,String.class,String.class,Integer.class, BigDecimal.class};
    String[] ls_ShadowColumns = new String[] {"ser",  "typ"};                 
        
    Class[] lcl_ShadowDataTypes = new Class[] {Integer.class, Integer.class}; 
    
    return new DCSTableModel(ls_Columns,lcl_DataTypes,ls_ShadowColumns,lcl_ShadowDataTypes);

  }

  /**
   * Joins add onto sb with " AND " as the separator via Helper.sepAppend.
   */
  private static void and(StringBuffer sb, String add)
  {
	  Helper.sepAppend(sb, " AND ", add);
  }
  
  private PreparedStatement buildSQLQuery()
  {
    DCSPreparedStatement stat = new DCSPreparedStatement();
    	// The position of each selected column is the index that runTransactionEnquiry() reads it
    	// by. Inserting a column shifts every later getX(n) call; currency, amount and currency_os
    	// are read by name.
    	stat.addColumns(
			  "pl.dat, " + 
		      "s.cod, " + 
			  "s.nam, " + 
			  "T.description, " +
			  "pl.ref, " + 
 			  "pl.your_ref, " + 
			  "pl.original, " +  
			  "pl.os, " + 
			  "pl.passed, " + 
			  "pl.ser, " + 
			  "pl.typ, " + 
			  "s.currency, " + 
			  "nl.cod, " +
			  "pl.period, " +
			  "pl.source, " +
			  "pl.batch, " + 
			  "pl.payment_method," + 
			  "pl.vat , " +
			  "pl.amount," +
			  "pl.currency_os "
			  );
    
    	// The left outer joins keep ledger rows that have no type or nominal link, and each
    	// matching plnlxref row yields its own result row. The inner join to supplier drops ledger
    	// rows with no matching supplier.
    	stat.addTables("pledger as pl left outer join ptrans as t on (t.cod = pl.typ) " +
               "left outer join plnlxref on (pl.ser=plnlxref.pledger) " +
               "left outer join nltrans as nl on (plnlxref.nltrans = nl.trans_no) " +
               "join supplier as s on (pl.supplier = s.cod)");
    // Holds raw SQL for the tri-state filters that must also accept NULL. These cannot be
    // expressed as a single parameter.
    String wheres = "";
    // The to supplier only takes effect together with a from supplier. From "A" to "C" gives
    // pl.supplier >= 'A' and <= 'C'. From alone goes through the two-argument parameter, and to
    // alone adds no supplier filter.
    if (mySupplier != null)
    {	
		if (myToSupplier != null) {
			stat.addParameter(new DCSParameter(" and ", "pl.supplier", ">=",
					mySupplier.getCod()));
			stat.addParameter(new DCSParameter(" and ", "pl.supplier", "<=",
					myToSupplier.getCod()));
		} else {
			stat.addParameter(new DCSParameter("pl.supplier", mySupplier
					.getCod()));
		}
    }	
    if (myDateFrom != null)
      stat.addParameter(new DCSParameter(" and ", "pl.dat", ">=", new java.sql.Date(myDateFrom.getTime())));
    if (myDateTo != null)
      stat.addParameter(new DCSParameter(" and ", "pl.dat", "<=", new java.sql.Date(myDateTo.getTime())));
    if (myPeriodFrom != null)
        stat.addParameter(new DCSParameter(" and ", "pl.period", ">=", myPeriodFrom.getSQLDate()));
    if (myPeriodTo != null)
        stat.addParameter(new DCSParameter(" and ", "pl.period", "<=", myPeriodTo.getSQLDate()));
    if (myType != null)
      stat.addParameter(new DCSParameter("pl.typ", myType.transTypeNumber()));
    // Money filters are rounded to two places half-up before comparison, so an amount of 10.005 is
    // compared as 10.01 using amountOp.
    if (myAmount != null)
      stat.addParameter(new DCSParameter(" and ", "pl.amount", getAmountOp(), myAmount.setScale(2, BigDecimal.ROUND_HALF_UP)));
    if (myBalance != null)
        stat.addParameter(new DCSParameter(" and ", "s.balance", balanceOp, myBalance.setScale(2, BigDecimal.ROUND_HALF_UP)));
    if (myOutStanding != null)
      stat.addParameter(new DCSParameter(" and ", "pl.os", getOutstandingOp(), myOutStanding.setScale(2, BigDecimal.ROUND_HALF_UP)));
    if (myOriginal != null)
        stat.addParameter(new DCSParameter(" and ", "pl.original", getOriginalOp(), myOriginal.setScale(2, BigDecimal.ROUND_HALF_UP)));
    if (myVat != null)
      stat.addParameter(new DCSParameter(" and ", "pl.vat", getVatOp(), myVat.setScale(2, BigDecimal.ROUND_HALF_UP)));
    if (myOurRef != null && myOurRef.length() > 0)
      stat.addParameter(new DCSParameter(" and ", "pl.ref", "=", myOurRef));
    if (myYourRef != null && myYourRef.length() > 0)
      stat.addParameter(new DCSParameter(" and ", "pl.your_ref", "=", myYourRef));
    if (myConverionRate != null)
      stat.addParameter(new DCSParameter(" and ", "pl.conversion_rate", "=", myConverionRate.setScale(2, BigDecimal.ROUND_HALF_UP)));
    if (myCurrency != null)
      stat.addParameter(new DCSParameter(" and ", "pl.Currency", "=", myCurrency.getCod()));
    // Locked TRUE requires 'Y'. FALSE accepts 'N' or NULL, and null applies no locked filter.
    if (myLocked == Boolean.TRUE)
      stat.addParameter(new DCSParameter(" and ", "pl.locked", "=", "Y"));
    else if (myLocked == Boolean.FALSE)
      wheres += "(pl.locked = 'N' or pl.locked is null) ";
    if (mySource != null)
      stat.addParameter(new DCSParameter(" and ", "pl.source", "=", mySource.getCod()));
    if (myBatch != null)
      stat.addParameter(new DCSParameter(" and ", "pl.batch", "=", myBatch.toString()));
    // 99 means any payment method
    if (myPaymentMethod != null && myPaymentMethod != 99)
      stat.addParameter(new DCSParameter(" and ", "pl.payment_method", "=", myPaymentMethod.toString()));
    // Processed TRUE requires 1. FALSE accepts 0 or NULL and is joined with " and " to any locked
    // clause already in wheres.
    if (myPaymentProcessed == Boolean.TRUE)
      stat.addParameter(new DCSParameter("pl.payment_processed", new Integer(1)));
    else if (myPaymentProcessed == Boolean.FALSE)
    {
      if (wheres.length() > 0)
        wheres += " and ";
      wheres += "(pl.payment_processed = 0 or pl.payment_processed is null) ";
    }
    if(passed == Boolean.TRUE){
      stat.addParameter(new DCSParameter("pl.passed", new Integer(1)));
    }
    else if(passed == Boolean.FALSE){
      stat.addParameter(new DCSParameter("pl.passed", new Integer(0)));
    }
    // Filtering on nl.cod keeps only ledger rows linked through plnlxref to a nominal transaction
    // with this bank account code.
    if(bankAccount!=null){
      stat.addParameter(new DCSParameter(" and ", "nl.cod", "=", getBankAccount().getCod()));
    }
    // The raw clauses are added only when at least one was built, so the WHERE clause gets no
    // empty term.
    if (wheres.length() > 0)
      stat.addWheres(wheres);
    
    // Rows are grouped by supplier code, then by date, with the serial breaking ties within a day.
    stat.addOrderBys("s.cod, pl.dat, pl.ser");

    try {
		// Statement preparation failures are rethrown as an unchecked WrappedException.
		return stat.getPreparedStatement();
	} catch (SQLException ex) {
		throw new WrappedException(ex);
	}
  }
  public void setConfirmer(Confirmer confirmer) {
      this.myConfirmer = confirmer;
  }
  /**
   * Returns true when no confirmer is set. Otherwise the confirmer's answer decides.
   */
  private boolean checkForConfirmation()
  {
      if(myConfirmer == null)
          return true;

      return myConfirmer.confirm();
  }

/**
 * @return the passed
 */
public Boolean getPassed() {
	return passed;
}

/**
 * @param passed the passed to set
 */
public void setPassed(Boolean passed) {
	this.passed = passed;
}

public String getAmountOp() {
	return amountOp;
}

public String getOutstandingOp() {
	return outstandingOp;
}

public BankAccounts getBankAccount() {
	return bankAccount;
}

public void setBankAccount(BankAccounts bankAccount) {
	this.bankAccount = bankAccount;
}

public String getVatOp() {
	return vatOp;
}

public void setVatOp(String vatOp) {
	this.vatOp = vatOp;
}

public String getOriginalOp() {
	return OriginalOp;
}

public void setOriginalOp(String originalOp) {
	OriginalOp = originalOp;
}

}
