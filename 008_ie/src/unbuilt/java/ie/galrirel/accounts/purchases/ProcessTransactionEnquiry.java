/*
 * Builds a SQL query over purchase ledger rows from whichever search fields a caller has set, runs
 * it, and turns each result row into a row of a table model for display. The setters only store
 * criteria, and a null field adds no filter. run() calls runTransactionEnquiry, which gets its
 * query from buildSQLQuery and then maps the numbered result columns into 13 visible cells and two
 * hidden ones. The operators for amount, balance and outstanding default to "=" and are checked by
 * comparisonOp when the query is built, so a bad operator fails before any SQL runs.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;

public class ProcessTransactionEnquiry extends AbstractProcess
{

  /**
	 * 
	 * Holds values of all the ledger information to use in the search.
	 */

  // default
  Supplier mySupplier = null;
  /**
   * Used only when mySupplier is also set; the two codes then bound an inclusive range of supplier
   * codes.
   */
  Supplier myToSupplier = null;
  Date myDate = null;
  /**
   * The period bounds are applied together as one inclusive BETWEEN, and only when myPeriodFrom is
   * set.
   */
  Period myPeriodFrom = null;
  Period myPeriodTo = null;
  PurchaseType myType = null;
  BigDecimal myAmount = null;
  BigDecimal myOutStanding = null;
  BigDecimal myOriginal = null;

  // optional
  Vat myVat = null;
  String myOurRef = null;
  String myYourRef = null;
  BigDecimal myConverionRate = null;
  ForeignExchange myCurrency = null;
  /**
   * Three states: null adds no filter, TRUE keeps locked 'Y' rows, and FALSE keeps rows that are
   * 'N' or null.
   */
  Boolean myLocked = null;
  Integer myBatch = null;
  Integer myPaymentMethod = null;
  Source mySource = null;
  /**
   * Must be one of the operators accepted by comparisonOp, or building the query throws
   * IllegalArgumentException.
   */
  private String amountOp = "=";
  String balanceOp = "=";
  private String outstandingOp = "=";
  BigDecimal myBalance = null;
  /**
   * Defaults to FALSE, so unless it is set to null or TRUE the query keeps only rows whose
   * payment_processed is 0 or null.
   */
  Boolean myPaymentProcessed = Boolean.FALSE;
  /**
   * Null adds no filter; TRUE and FALSE select pl.passed 1 and 0.
   */
  Boolean passed = null;

  // confirmation while calculating
  private Confirmer myConfirmer = null;
  /**
   * Filters on the nominal transaction code that is reached through the plnlxref cross-reference
   * join.
   */
  private BankAccounts bankAccount = null;

  public ProcessTransactionEnquiry()
  {
    super();
  }

  public void setSupplier(Supplier value)
  {
    this.mySupplier = value;
  }

  public void setToSupplier(Supplier value)
  {
    this.myToSupplier = value;
  }

  public void setDate(Date value)
  {
    this.myDate = value;
  }

  public void setPeriodFrom(Period value)
  {
    this.myPeriodFrom = value;
  }

  public void setPeriodTo(Period value)
  {
    this.myPeriodTo = value;
  }

  public void setType(PurchaseType value)
  {
    this.myType = value;
  }

  public void setAmount(BigDecimal value)
  {
    this.myAmount = value;
  }

  public void setAmountOp(String value)
  {
    this.amountOp = value;
  }

  public void setBalance(BigDecimal value)
  {
    this.myBalance = value;
  }

  public void setBalanceOp(String value)
  {
    this.balanceOp = value;
  }

  public void setOriginal(BigDecimal value)
  {
    this.myOriginal = value;
  }

  public void setOutstanding(BigDecimal value)
  {
    this.myOutStanding = value;
  }

  public void setOutstandingOp(String value)
  {
    this.outstandingOp = value;
  }

  public void setVat(Vat value)
  {
    this.myVat = value;
  }

  public void setOurRef(String value)
  {
    // Blank or whitespace-only input is stored as null, so it adds no filter. Non-blank text is
    // kept untrimmed, so " A1" matches only a ref stored with the leading space.
    if (value != null)
    {
      if (value.trim().length() > 0)
      {
        this.myOurRef = value;
      }
      else
      {
        this.myOurRef = null;
      }
    }
    else
    {
      this.myOurRef = null;
    }
  }

  public void setYourRef(String value)
  {
    if (value != null)
    {
      if (value.trim().length() > 0)
      {
        this.myYourRef = value;
      }
      else
      {
        this.myYourRef = null;
      }
    }
    else
    {
      this.myYourRef = null;
    }
  }

  public void setConversionRate(BigDecimal value)
  {
    this.myConverionRate = value;
  }

  public void setCurrency(ForeignExchange value)
  {
    this.myCurrency = value;
  }

  public void setLocked(Boolean value)
  {
    this.myLocked = value;
  }

  public void setBatch(Integer value)
  {
    this.myBatch = value;
  }

  public void setPaymentMethod(Integer value)
  {
    this.myPaymentMethod = value;
  }

  public void setPaymentProcessed(Boolean value)
  {
    this.myPaymentProcessed = value;
  }

  public void setSource(Source value)
  {
    this.mySource = value;
  }

  public Supplier getSupplier()
  {
    return mySupplier;
  }

  public Date getDate()
  {
    return myDate;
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

  public Vat getVat()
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

  /**
   * This method is called to launch the processes run method
   * The process run method executes the main purpose of the process and
   * may return a value
   * @return the transaction enquiry model
   */
  @Override
  public Object run()
  {
    return runTransactionEnquiry();
  }

  /* run the enquiry and return a model of the results  */
  public DCSTableModel runTransactionEnquiry()
  {

    String sql = this.buildSQLQuery();

    ResultSet rs = Helper.executeQuery(sql);
    // A null result set gives an empty model that still has all its columns, not an error.
    if (rs == null)
    {
      return this.getBlankTM();
    }
    DCSTableModel myModel = getBlankTM();
    Object[] arr;
    Object[] shadowArr;
    int count = 0;
    try
    {
      // The positions read here follow the SELECT list in buildSQLQuery: 1 dat, 2 code, 3 name, 4
      // type description, 5 ref, 6 your_ref, 7 original, 8 os, 9 passed, 10 ser, 11 typ, 12
      // currency, 13 nl.cod, 14 period, 15 source, 16 batch.
      while (rs.next())
      {
        arr = new Object[13];
        shadowArr = new Object[2];
        arr[0] = rs.getString(1);
        arr[1] = rs.getString(2);
        // The name and currency are trimmed before they are joined, so a name "ABC  " with
        // currency "EUR" shows as "ABC (EUR)".
        arr[2] = rs.getString(3).trim() + " (" +
            rs.getString("currency").trim() + ")";
        arr[3] = rs.getString(4);
        arr[4] = rs.getString(5);
        arr[5] = rs.getString(6);
        arr[6] = rs.getBigDecimal(7);
        // An outstanding value that is null, or equal to Helper.ZERO by compareTo (which ignores
        // scale), leaves the cell null so it shows blank. A value such as 12.50 is kept.
        if (rs.getBigDecimal(8) != null &&
            rs.getBigDecimal(8).compareTo(Helper.ZERO) != 0)
        {
          arr[7] = rs.getBigDecimal(8);
        }

        String passedStr = "";
        // getObject is checked first because getInt returns 0 for SQL NULL. NULL gives "", 0 gives
        // "No", 1 gives "Yes", and any other number gives "".
        if (rs.getObject(9) != null)
        {
          int passedNumber = rs.getInt(9);
          if (passedNumber == 0)
          {
            passedStr = "No";
          }
          else if (passedNumber == 1)
          {
            passedStr = "Yes";
          }
        }
        arr[8] = passedStr;
        arr[9] = rs.getString(13);
        // The period cell is rebuilt from the stored date through Period, so it shows Period's own
        // text form.
        Period thisPeriod = new Period(rs.getDate(14));
        arr[10] = thisPeriod.toString();
        arr[11] = rs.getString(15);
        arr[12] = rs.getInt(16);

        // These hidden cells carry pl.ser and pl.typ for each row, in the order of the ser and typ
        // shadow columns set up in getBlankTM.
        shadowArr[0] = new Integer(rs.getInt(10));
        shadowArr[1] = new Integer(rs.getInt(11));
        myModel.addDataRow(arr, shadowArr);
      }
    }
    catch (SQLException ex)
    {
      throw new RuntimeException("Error building Tranasaction Enquiry Model",
                                 ex);
    }
    finally
    {
      // Runs on success and after an SQLException alike, so the result set and its statement are
      // released either way.
      Helper.killResultSetandStatement(rs);
    }

    return myModel;
  }

  /*
      Generate blank table model for transaction enquiry results
   */
  private DCSTableModel getBlankTM()
  {

    // The order of these headings and types must match the arr indexes filled in
    // runTransactionEnquiry, where index 12 (Batch) holds an Integer.
    String[] ls_Columns = new String[]
        {"Date",
        "Supplier Code",
        "Supplier Name",
        "Type",
        "Our Ref",
        "Your Ref",
        "Original",
        "Amount OS",
        "Passed",
        "Bank Account",
        "Period",
        "Source",
        "Batch"};

    Class[] lcl_DataTypes = new Class[]
        {String.class,
        String.class,
        String.class,
        String.class,
        String.class,
        String.class,
        BigDecimal.class,
        BigDecimal.class,
        String.class,
        String.class,
        String.class,
        String.class,
        Integer.class};

    String[] ls_ShadowColumns = new String[]
        {"ser", "typ"};

    Class[] lcl_ShadowDataTypes = new Class[]
        {Integer.class, Integer.class};

    return new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
  }


  /*
  And method to use in the builder
   */
  private static void and(StringBuffer sb, String add)
  {
    Helper.sepAppend(sb, " AND ", add);
  }

  /*
  Comparison operator to use in the builder
   */
  private static String comparisonOp(String op)
  {
    // The operator is placed into the SQL as raw text, so only this fixed set passes. Surrounding
    // spaces are trimmed, so " >= " becomes ">=". Null becomes "" and is rejected, as is anything
    // else, such as "LIKE".
    String value = (op == null) ? "" : op.trim();
    if (!Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=").contains(value))
    {
      throw new IllegalArgumentException("Unsupported comparison operator: " + op);
    }
    return value;
  }

  /*
   Generate the build string
   */
  private String buildSQLQuery()
  {

    // The LEFT OUTER JOINs keep ledger rows that have no type or no nominal link; T.description or
    // nl.cod is then null. runTransactionEnquiry reads this column order by position.
    String sql = "SELECT pl.dat, s.cod, s.nam, T.description, pl.ref, pl.your_ref, pl.original, pl.os, pl.passed, pl.ser, pl.typ,s.currency, nl.cod, pl.period, pl.source, pl.batch FROM pledger pl LEFT OUTER JOIN ptrans T ON (T.cod = pl.typ) ";

    sql = sql +
        " left outer join plnlxref on (pl.ser=plnlxref.pledger) left outer join nltrans nl on" +
        " (plnlxref.nltrans = nl.trans_no) ";

    // The supplier join sits in the base WHERE, so every filter clause below is appended after an
    // AND.
    sql = sql + ", supplier s WHERE pl.supplier = s.cod ";

    StringBuffer where = new StringBuffer();

    if (mySupplier != null)
    {
      if (myToSupplier != null)
      {
        // The supplier codes are compared as strings, so the range covers every code that sorts
        // between the two codes, both ends included.
        String clause = "pl.supplier >= '" + mySupplier.getCod() + "' " +
            "AND pl.supplier <= '" + myToSupplier.getCod() + "' " +
            "AND pl.supplier = s.cod";

        and(where, clause);
      }
      else
      {
        String clause = "pl.supplier = '" + mySupplier.getCod() + "' " +
            "AND pl.supplier = s.cod";

        and(where, clause);
      }
    }

    if (myDate != null)
    {
      String clause = "pl.dat = '" + Helper.formatUKDate(myDate) + "'";
      and(where, clause);
    }

    if (myPeriodFrom != null)
    {
      String clause = "pl.period between '" + myPeriodFrom.toString() + "' " +
          "AND '" + myPeriodTo.toString() + "'";
      and(where, clause);
    }

    if (myType != null)
    {
      String clause = "pl.typ = " + myType.transTypeNumber();
      and(where, clause);
    }

    if (myAmount != null)
    {
      // Amounts are rounded half up to two places before they are inserted. For example, 10.005
      // with ">" gives "pl.amount > 10.01".
      String clause = "pl.amount " + comparisonOp(this.getAmountOp()) + " " +
          myAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
      and(where, clause);
    }
    if (myBalance != null)
    {
      // This test is on the supplier's own balance column, not on a ledger row value.
      String clause = "s.balance " + comparisonOp(balanceOp) + " " +
          myBalance.setScale(2, BigDecimal.ROUND_HALF_UP);
      and(where, clause);
    }
    if (myOutStanding != null)
    {
      String clause = "pl.os " + comparisonOp(this.getOutstandingOp()) + " " +
          myOutStanding.setScale(2, BigDecimal.ROUND_HALF_UP);
      and(where, clause);
    }

    if (myOriginal != null)
    {
      // The original amount always uses equality; it has no operator setting.
      String clause = "pl.original = " +
          myOriginal.setScale(2, BigDecimal.ROUND_HALF_UP);
      and(where, clause);
    }

    if (myVat != null)
    {
      String clause = "pl.vat = " + myVat.getCod();
      and(where, clause);
    }

    // quotes in the references are doubled so they stay inside the SQL literal
    if ( (myOurRef != null) && (myOurRef.length() > 0))
    {
      String clause = "pl.ref = '" + myOurRef.replace("'", "''") + "'";
      and(where, clause);
    }

    if ( (myYourRef != null) && (myYourRef.length() > 0))
    {
      String clause = "pl.your_ref = '" + myYourRef.replace("'", "''") + "'";
      and(where, clause);
    }

    if (myConverionRate != null)
    {
      // The rate is rounded to two places like the amounts, so 1.2345 is sent as 1.23.
      String clause = "pl.conversion_rate = " +
          myConverionRate.setScale(2, BigDecimal.ROUND_HALF_UP);
      and(where, clause);
    }

    if (myCurrency != null)
    {
      String clause = "pl.Currency = '" + myCurrency.getCod() + "'";
      and(where, clause);
    }

    if (myLocked == Boolean.TRUE)
    {
      and(where, "pl.locked = 'Y'");
    }
    else if (myLocked == Boolean.FALSE)
    {
      and(where, "(pl.locked = 'N' OR pl.locked is null )");
    }

    if (mySource != null)
    {
      String clause = "pl.source = '" + mySource.getCod() + "' ";
      and(where, clause);
    }

    if (myBatch != null)
    {
      String clause = "pl.batch = " + myBatch.toString();
      and(where, clause);
    }

    if (myPaymentMethod != null)
    {
      String clause = "pl.payment_method = " + myPaymentMethod.toString();
      and(where, clause);
    }

    if (myPaymentProcessed == Boolean.TRUE)
    {
      and(where, "pl.payment_processed = 1");
    }
    else if (myPaymentProcessed == Boolean.FALSE)
    {
      and(where, "(pl.payment_processed = 0 OR pl.payment_processed is null )");
    }

    if (passed == Boolean.TRUE)
    {
      and(where, "pl.passed = 1");
    }
    else if (passed == Boolean.FALSE)
    {
      and(where, "pl.passed = 0");
    }

    // nl.cod comes from the nltrans row linked through plnlxref, so ledger rows without such a
    // link cannot match this filter.
    if (bankAccount != null)
    {
      and(where, "nl.cod = '" + getBankAccount().getCod() + "'");
    }

    String orderBy = "ORDER BY s.cod,pl.dat,pl.ser";

    // The collected clauses join the base condition with one AND. The rows are then ordered by
    // supplier code, date and serial.
    if (where.toString().trim().length() > 0)
    {
      sql = sql + " AND " + where + " " + orderBy;
    }

    return sql;
  }

  public void setConfirmer(Confirmer confirmer)
  {
    myConfirmer = confirmer;
  }

  /**
   * Returns true when no confirmer is set; otherwise it returns the confirmer's answer.
   */
  private boolean checkForConfirmation()
  {
    if (myConfirmer == null)
    {
      return true;
    }
    return myConfirmer.confirm();
  }

  /**
   * Getter for property passed.
   * @return Value of property passed.
   */
  public Boolean getPassed()
  {
    return this.passed;
  }

  /**
   * Setter for property passed.
   * @param passed New value of property passed.
   */
  public void setPassed(Boolean passed)
  {
    this.passed = passed;
  }

  public String getAmountOp()
  {
    return amountOp;
  }

  public String getOutstandingOp()
  {
    return this.outstandingOp;
  }

  /**
   * Getter for property bankAccount.
   * @return Value of property bankAccount.
   */
  public BankAccounts getBankAccount()
  {
    return this.bankAccount;
  }

  /**
   * Setter for property bankAccount.
   * @param bankAccount New value of property bankAccount.
   */
  public void setBankAccount(BankAccounts bankAccount)
  {
    this.bankAccount = bankAccount;
  }
}
