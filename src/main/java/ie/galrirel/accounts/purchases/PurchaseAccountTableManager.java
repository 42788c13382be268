/*
 * Keeps the Swing table models behind a supplier account screen: a master model with every
 * purchase ledger row for the supplier, a filtered ledger model with the rows chosen by
 * loadAndFilter, and an aged debt model filled from a stored procedure. loadTransactions fills the
 * master model and its running totals, then loadAndFilter copies the matching master rows into a
 * new filtered model and records each row's master index. As the filtered model's listener,
 * tableChanged limits allocation and discount edits to the outstanding amount and writes them back
 * to the master row through that index. setSupplier must come before any load, and an aged debt
 * model must be set or built before setAgeDebtTable.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BigDecimalCbxCellEditor;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.CustomIsCellEditable;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The table manager class for a supplier account.
 */
public class PurchaseAccountTableManager implements TableModelListener
{
	/**
	 * Column definitions
	 */
	public static int QUERYICON_COLUMN = 0;
	/**
	 * Each index is the column's position in the arrays of initBlankTM, so the two must stay in
	 * the same order.
	 */
	public static int PASSED_COLUMN = 1;
	public static int DATE_COLUMN = 2;
	public static int DUEDATE_COLUMN = 3;
	public static int TYPEDESC_COLUMN = 4;
	public static int YOURREF_COLUMN = 5;
	public static int REF_COLUMN = 6;
	public static int ORIGINAL_COLUMN = 7;
	public static int AMOUNT_COLUMN = 8;
	public static int OS_COLUMN = 9;
	public static int ALLOCATED_COLUMN = 10;
	public static int DISCOUNT_COLUMN = 11;
	public static int TYP_COLUMN = 12;
	public static int QUERYNOTE_COLUMN = 13;
	public static int INDEX_COLUMN = 14;
	public static int VISIBLE_COLUMN = 15;
	public static int CUMULATIVE_COLUMN = 16;

        /**
	 * The custom cell checker
	 */
	private CustomIsCellEditable cellChecker = new MyCustomCellChecker();

        /**
	 * This is the editor used for the ALLOCATED column in the table
	 */
	private BigDecimalCbxCellEditor thisAllocationEditor = new BigDecimalCbxCellEditor();

	/**
	 * This is the editor used for the DISCOUNT column in the table
	 */
	private BigDecimalCbxCellEditor thisDiscountEditor = new BigDecimalCbxCellEditor();

	/**
	 * The filtered table model used for the purchase ledger transactions table.
	 */
	private DCSTableModel thisPledgerTransactionsTM;

        /**
         * Unfiltered model for the current supplier; filtered rows find their row here through the
         * value in INDEX_COLUMN.
         */
        private DCSTableModel masterTransactionsTM;

        /**
         * Guard for tableChanged: its own setValueAt calls fire events back to this listener, and
         * those must not be processed again.
         */
        private boolean tabledChangedBusy = false;

        /**
         * Read only in loadAndFilter: while true, rows with zero outstanding are dropped unless
         * the age filter is 0.
         */
        private boolean allocating = false;

        private DCSTableModel BlankModel = new DCSTableModel();

        private int numberOfAccounts = 0;

	/**
	 * The aged debt table model with the appropriate
	 * column titles and data object types.
	 */
	private DCSTableModel thisAgedDebtTM;

        /**
	 * The supplier
	 */
	private Supplier thisSupplier = null;

        /**
         * These three hold the last arguments given to loadAndFilter so reloadAndFilter can run
         * the same filter again.
         */
        private String currentSupplier;
        private int currentAgeFilter;
        private boolean currentPlFilter;

        /**
         * Becomes true once the master model holds the supplier's ledger; setSupplier clears it so
         * the next load reads the ledger again.
         */
        private boolean isLoaded = false;

	/**
	 * Both transaction models start as empty structures, so the getters return a usable model
	 * before any supplier is loaded; buildCbxEditors then replaces the editors created by the
	 * field initialisers.
	 */
	public PurchaseAccountTableManager()
	{
                initTransactionModels();
                buildCbxEditors();
	}

        /**
         * Clearing isLoaded makes the next loadTransactions or loadAndFilter read the new
         * supplier's ledger instead of keeping the old rows.
         */
        public void setSupplier(Supplier aSupplier)
	{
		thisSupplier = aSupplier;
                isLoaded = false;
	}

        public void setAllocating(boolean aFlag)
	{
                allocating = aFlag;
	}

        /**
         * setAgeDebtTable appends its rows to whichever model was last set here or made by
         * buildAgedDebtTM.
         */
        public void setAgedDebtModel(DCSTableModel aModel)
        {
            thisAgedDebtTM = aModel;
        }

         /**
	 * This method configures the table model for the supplier aged-debt
	 * table.
	 */
	public DCSTableModel buildAgedDebtTM()
	{
		/**
		 * Now the String[] which will contain the table headings
		 */
		String[] heads = {"Current", "30 Days", "60 Days", "90 Days",
						  "120 Days", "150 Days", "UnAllocated", "Total"};

		/**
		 * Finally the Class[] which provides TableModel with the information
		 * on the column datatypes.
		 */
		Class[] dataTypes = {BigDecimal.class, BigDecimal.class,
							 BigDecimal.class, BigDecimal.class,
							 BigDecimal.class, BigDecimal.class,
							 BigDecimal.class, BigDecimal.class};


		/**
		 * Aged Debt Transaction table model - this table model does not
		 * consist of visible and invisible entries.
		 */
		thisAgedDebtTM = new DCSTableModel(heads, dataTypes);

		// The eight columns line up with the eight values setAgeDebtTable places in each row.
		return this.thisAgedDebtTM;
	}

        private void initTransactionModels()
        {
		/**
		 * Build the blank support table
		 */
                masterTransactionsTM = initBlankTM();

		/**
		 * Build the blank filtered transactions table.
		 */
		this.initTransactions();
        }

        /**
         * Gives the filtered model a new, empty model on each call so rows from an earlier filter
         * do not build up; the listener and custom checker are then attached again at the end of
         * loadAndFilter.
         */
        private void initTransactions()
        {
		/**
		 * Create the transactions table model with the structure of the
		 * blank table model.
		 */
		thisPledgerTransactionsTM = initBlankTM();
        }

        /**
         * Builds the shared structure of 17 visible columns plus three shadow columns; shadow
         * column 0 holds the PurchaseLedger object that resetLedgerTM, tableChanged and the cell
         * checker read.
         */
        public DCSTableModel initBlankTM()
        {
  	   	String[] ls_Columns =
		{"", "", "Date", "Due Date", "Type", "Supplier Ref", "Our Ref", "Original", "Amount", "Outstanding",
		 "Allocation", "Discount", "Type", "NoteGroup", "MasterIndex", "Visible","Cumulative"};

		// One type for each heading above, in the same order; the types are what the column
		// constants rely on when cells are cast.
		Class[] lcl_DataTypes =
		{ImageIcon.class, Boolean.class, Date.class, Date.class, String.class, String.class, String.class,
		 BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, Integer.class, Integer.class, Integer.class, Boolean.class,BigDecimal.class};

                // Shadow columns travel with each row but are not among the visible columns.
                String[] ls_ShadowColumns =
		{"Pledger", "Note Group", "Note Active"};

                Class[] lcl_ShadowDataTypes =
		{PurchaseLedger.class, Integer.class, Short.class};

                return new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
        }
        
      /**
       * Reads the supplier's ledger only while isLoaded is false; after that it returns the master
       * model it already holds, with no new read.
       */
      public DCSTableModel loadTransactions()
      {
              if (!isLoaded)
	    {
            // Needs setSupplier first; with a null supplier this call throws a
            // NullPointerException.
            thisSupplier.reloadPurchaseLedger();
            
                  /**
                   * Place a working copy of the purchase ledger
                   * table for this supplier in the table model.
                   */
                  DCSTableModel workingTableModel = this.thisSupplier.getPurchaseLedgerTableModel();
                  isLoaded = true;
                
                  /**
                   * Set the table model across
                   */
                  masterTransactionsTM = workingTableModel;
                  
              // Running totals are rebuilt from the new rows straight away so the Cumulative
              // column matches the master model.
              this.calculateCumulative();    
	    }
		        
		return masterTransactionsTM;

      }
        
      /**
       * Running calculateCumulative a second time gives the same values, because each pass starts
       * again from zero and reads Original.
       */
      public void loadSupplierTransactions(String account)
      {
          loadTransactions();
          calculateCumulative();
      }


        /**
         * Writes a running sum of the Original column, in row order, into the Cumulative column.
         * For example, originals 100, -40 and 25 give 100, 60 and 85. A null Original stops it
         * with a NullPointerException from add.
         */
        private void calculateCumulative()
        {
           BigDecimal cumulativeOriginal = BigDecimal.ZERO;
           
           for(int ix = 0; ix < masterTransactionsTM.getRowCount(); ix++)
            {
                BigDecimal orig = (BigDecimal)masterTransactionsTM.getValueAt(ix, ORIGINAL_COLUMN);
                cumulativeOriginal = cumulativeOriginal.add(orig);
                masterTransactionsTM.setValueAt(cumulativeOriginal, ix,CUMULATIVE_COLUMN);
              }
        }


   

        /**
         * Saves the arguments, makes a new filtered model, loads the master model if needed, then
         * checks each master row against the type, outstanding and age tests. Each row that passes
         * is marked visible, stamped with its master index and copied into the filtered model,
         * which is then set up for editing and returned.
         */
        public DCSTableModel loadAndFilter(String account, int ageFilter, boolean plFilter)
        {
           currentSupplier = account;
           currentAgeFilter = ageFilter;
           currentPlFilter = plFilter;
           
           initTransactions();
           
          // isLoaded is already set inside loadTransactions, so a reload happens here only after
          // setSupplier or on first use.
          if (!isLoaded)
	    {
              loadSupplierTransactions(account);
              isLoaded = true;
	    }
 
         Period currentPeriod = null;

                // With multiple periods the period comes from the operating date; otherwise it is
                // the single current period held by Pparams.
                if( SystemConfiguration.usingMultiplePeriods())
                    currentPeriod = PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate());
                else
                    currentPeriod = Pparams.getCurrentPeriod();


               long currentDateMsec = currentPeriod.getDate().getTime();



           // Month numbers as year*12+month let the age be found by plain subtraction across year
           // ends.
           int baseMonth = (currentPeriod.getYear() * 12) + currentPeriod.getMonth();
           Date operatingDate = SystemInfo.getOperatingDate();
           for(int ix = 0; ix < masterTransactionsTM.getRowCount(); ix++)
              {


               // Every row's visible flag is cleared first, so only rows that pass every test
               // below end up true.
               masterTransactionsTM.setValueAt(new Boolean(false),ix, VISIBLE_COLUMN);


                Number transType = (Number) masterTransactionsTM.getValueAt(ix, TYP_COLUMN);
             
               // Since && binds tighter than ||, this reads ageFilter != -1 || (type >= 10 &&
               // outstanding != 0): with a filter of -1, only types 10 and up that still have an
               // outstanding amount pass, while any other filter lets every row through to the
               // next tests.
               if(ageFilter != -1 || transType.intValue() >= 10 && ((BigDecimal)masterTransactionsTM.getValueAt(ix, OS_COLUMN)).doubleValue() != 0.0D)
                 {
                 // When plFilter is true, rows of type 4 and 15 are left out.
                 if(!plFilter || transType.intValue() != 4 && transType.intValue() != 15)
                    {
                      BigDecimal outstanding = (BigDecimal)masterTransactionsTM.getValueAt(ix, OS_COLUMN);
                      // A row passes if outstanding is null or non-zero, if the filter is 0, or if
                      // no allocation is in progress.
                      if(outstanding == null || outstanding.doubleValue() != 0.0D || ageFilter == 0 || !allocating)
                       {
                         Date transDate = (Date)masterTransactionsTM.getValueAt(ix, DATE_COLUMN);

                           GregorianCalendar gdate = new GregorianCalendar();

                           gdate.setTime(transDate);

                           int thisMonth = (gdate.get(Calendar.YEAR)*12) + gdate.get(Calendar.MONTH) + 1;

                         // If the period and the transaction have the same month number, diff is
                         // 1; each month further back adds one, so a row two months before the
                         // period gets 3. A row dated after the period is set to 0.
                         int diff = baseMonth - thisMonth + 1;

                         if (diff < 0)
                             diff = 0;



                           // Filters 30 to 180 each keep one age band: 30 keeps diff 0 or 1, 60 to
                           // 150 keep diff 2 to 5, and 180 keeps 6 or more. Any other value, such
                           // as 0 or -1, keeps the row. A continue moves on to the next master
                           // row, so the row is not copied.
                           switch(ageFilter)
                           {
                          /**
                         * Rows outside the selected age band are skipped,
                         * the rest are made visible in the table model
                         */
                        case 30: //30 Days
                              if (diff > 1)
                                  continue;
                             break;
                        case 60: //60 Days
                              if (diff != 2)
                                  continue;
                             break;
                        case 90: //90 Days
                              if (diff != 3)
                                  continue;
                             break;
                        case 120: //120 Days
                              if (diff != 4)
                                  continue;
                             break;
                        case 150: //150 Days
                              if (diff != 5)
                                  continue;
                             break;
                        case 180: //180 Days
                              if (diff < 6)
                                  continue;
                             break;
                          default:
                       }
                        // The index is written before the row vector is taken, so the filtered
                        // copy carries the master row number that tableChanged and resetLedgerTM
                        // use.
                        masterTransactionsTM.setValueAt(new Boolean(true), ix, VISIBLE_COLUMN);
                        masterTransactionsTM.setValueAt(new Integer(ix), ix, INDEX_COLUMN);

                   		Vector addRow = masterTransactionsTM.getDataVector().elementAt(ix);
                   		Vector shadow =  masterTransactionsTM.getShadowTable().getDataVector().elementAt(ix);

                   		thisPledgerTransactionsTM.addDataRow(addRow, shadow);


                       }
                    }
                }
              }

	    // Only these columns are marked editable; the custom checker set below decides each cell
	    // within them.
	    thisPledgerTransactionsTM.setColumnEditable(ALLOCATED_COLUMN);
	    thisPledgerTransactionsTM.setColumnEditable(DISCOUNT_COLUMN);
            thisPledgerTransactionsTM.setColumnEditable(PASSED_COLUMN);

            // The filtered model is new on every call, so this attaches one listener to each
            // model.
            thisPledgerTransactionsTM.addTableModelListener(this);

            thisPledgerTransactionsTM.setCustomChecker(cellChecker);

		return thisPledgerTransactionsTM;
        }

        /**
         * Before any loadAndFilter call the saved supplier is null, the age filter 0 and plFilter
         * false. While isLoaded stays true this re-runs the filter on the master rows it already
         * holds, without reading the ledger.
         */
        public DCSTableModel reloadAndFilter()
        {
            return loadAndFilter(currentSupplier, currentAgeFilter, currentPlFilter);
        }

        /**
         * Does the same copy step as loadAndFilter for one master row, with no filter tests; ix is
         * the master row index.
         */
        public void addToLedgerTM(int ix)
                {

                        masterTransactionsTM.setValueAt(new Boolean(true), ix, VISIBLE_COLUMN);
                        masterTransactionsTM.setValueAt(new Integer(ix), ix, INDEX_COLUMN);

                   		Vector addRow = masterTransactionsTM.getDataVector().elementAt(ix);
                   		Vector shadow =  masterTransactionsTM.getShadowTable().getDataVector().elementAt(ix);

                   		thisPledgerTransactionsTM.addDataRow(addRow, shadow);

                }


         /**
          * Asks the database for the supplier's aging and appends each result row to the aged debt
          * model. An SQL error is logged and the method returns normally, so callers get no
          * exception from it.
          */
         public void setAgeDebtTable()
                throws SQLException
	{
		Object[] arrAgeDebt = new Object[8];
		int age = 0;
                Date date = null;

                // The last procedure argument is 1 only when aged credit statements are enabled in
                // the configuration.
                if( SystemConfiguration.isAgedCreditStatementsUsed())
                    age = 1;

                // The aging date follows the same rule as the period choice in loadAndFilter.
                if( SystemConfiguration.usingMultiplePeriods())
                    date = SystemInfo.getOperatingDate();
                else
                    date = Pparams.getCurrentPeriod().getDate();

		/**
		 * Call the database SP to get the supplier aging.
		 */
		String sql = "{call suppaged_at_fx(?,?,?,?)}";
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			ps = Helper.prepareSP(sql);

			ps.setString(1, this.thisSupplier.getCod());
                        ps.setDate(2, new java.sql.Date(date.getTime()));
                        ps.setInt(3, 0);
                        ps.setInt(4, age);

			rs = ps.executeQuery();


			while(rs.next())
			{
			    // Result columns 6 to 11 fill the age bands, column 3 the unallocated amount and
			    // column 2 the total. thisAgedDebtTM must already be set, or addRow throws a
			    // NullPointerException.
			    arrAgeDebt[0] = rs.getBigDecimal(6); //Current
			    arrAgeDebt[1] = rs.getBigDecimal(7); // > 30
			    arrAgeDebt[2] = rs.getBigDecimal(8); // > 60
			    arrAgeDebt[3] = rs.getBigDecimal(9); // > 90
			    arrAgeDebt[4] = rs.getBigDecimal(10); // > 120
			    arrAgeDebt[5] = rs.getBigDecimal(11); // > 150
			    arrAgeDebt[6] = rs.getBigDecimal(3); // Unallocated transactions
			    arrAgeDebt[7] = rs.getBigDecimal(2); // Total outstanding for supplier

			    this.thisAgedDebtTM.addRow(arrAgeDebt);
			 }
		}
		catch(SQLException sqlExc)
		{
			Helper.errorMessageLogged(null, sqlExc, "An Error occured running Supplier Aging");
			return;
		}
		finally
		{
			// The result set and statement are released on every path, including the early return
			// after an error.
			Helper.killResultSet(rs);
			Helper.killStatement(ps);
		}
	}

  /**
   * Spreads remaining over the filtered rows in order, skipping types above 10. Any allocation
   * already on a row is added back to remaining and cleared first, then the row gets the smaller
   * of remaining and its outstanding. For example, 150 across rows owing 100 and 80 gives 100,
   * then 50, then 0 for later rows. The loop count comes from model, but the cells are read from
   * the filtered model.
   */
  public DCSTableModel autoAllocate(BigDecimal remaining, TableModel model)
    {
       for(int i = 0 ; i < model.getRowCount(); i++)
       {
          int actualRow = i;
          // The cast needs the Type cell to hold a Short, or it throws a ClassCastException.
          Short transType = (Short) thisPledgerTransactionsTM.getValueAt(i, TYP_COLUMN);

          if (transType.intValue() > 10)
            continue;

          BigDecimal currentAllocated = (BigDecimal) thisPledgerTransactionsTM.getValueAt(actualRow, ALLOCATED_COLUMN);

          if(currentAllocated.compareTo(BigDecimal.valueOf(0)) != 0)
          {
             remaining = remaining.add(currentAllocated);
             thisPledgerTransactionsTM.setValueAt(BigDecimal.valueOf(0), actualRow, ALLOCATED_COLUMN);
          }
          // A compareTo result below 1 means remaining is no more than the outstanding, so all of
          // it fits on this row.
          if(remaining.compareTo((BigDecimal)thisPledgerTransactionsTM.getValueAt(actualRow, OS_COLUMN)) < 1)
          {
              thisPledgerTransactionsTM.setValueAt(remaining,actualRow,ALLOCATED_COLUMN);
              remaining = new BigDecimal(0);
          }
          else
          {
              thisPledgerTransactionsTM.setValueAt(thisPledgerTransactionsTM.getValueAt(actualRow, OS_COLUMN), actualRow,ALLOCATED_COLUMN);
              remaining = remaining.subtract((BigDecimal)thisPledgerTransactionsTM.getValueAt(actualRow, OS_COLUMN));
          }
      }
     return thisPledgerTransactionsTM;
    }

  /**
   * Sets every non-zero allocation in the filtered model to zero; each write fires tableChanged,
   * which copies the zero to the master row.
   */
  public DCSTableModel reverseAllocate()
    {            for(int i = 0 ; i < thisPledgerTransactionsTM.getRowCount(); i++)
       {

          BigDecimal currentAllocated = (BigDecimal) thisPledgerTransactionsTM.getValueAt(i, ALLOCATED_COLUMN);

          if(currentAllocated.compareTo(BigDecimal.valueOf(0)) != 0)
             thisPledgerTransactionsTM.setValueAt(BigDecimal.valueOf(0), i, ALLOCATED_COLUMN);

          }

      return thisPledgerTransactionsTM;

    }
  /**
   * Totals the Allocation column across the master model: rows of type below 10 are subtracted,
   * all others added. For example, an invoice row allocated 100 and a payment row allocated 100
   * give -100 + 100 = 0. Null allocation and discount cells are filled with 0.00 on the way, and
   * values that do not parse are left out of the total.
   */
  public BigDecimal getCurrentAllocated()
    {
     BigDecimal currentAllocated = new BigDecimal(0);
     int myCol = ALLOCATED_COLUMN;
     for(int i = 0 ; i < masterTransactionsTM.getRowCount(); i++)
     {
        Object anItem =masterTransactionsTM.getValueAt(i,myCol);
        if (anItem == null)
        {
            masterTransactionsTM.setValueAt(BigDecimal.valueOf(0,2), i, myCol);
	}
    Number transType =(Number) masterTransactionsTM.getValueAt(i,TYP_COLUMN);
     if (transType.intValue() < 10)
     {
        String curAlloc = (masterTransactionsTM.getValueAt(i,myCol)).toString();
        BigDecimal bd = null;

            try
            {
                bd = new BigDecimal(curAlloc);
                currentAllocated = currentAllocated.subtract(bd);
            }
        catch(NumberFormatException num){}
     }

     else

         {
             String curAlloc = (masterTransactionsTM.getValueAt(i,myCol)).toString();
             BigDecimal bd = null;
                try
                {
                    bd = new BigDecimal(curAlloc);
                    currentAllocated = currentAllocated.add(bd);
                }
            catch(NumberFormatException num){}
         }
        // myCol+1 is the Discount column, so null discounts are replaced here as well.
        anItem = masterTransactionsTM.getValueAt(i,myCol+1);
        if (anItem == null)
        {
            masterTransactionsTM.setValueAt(BigDecimal.valueOf(0,2), i, myCol+1);
	}
  }
  return currentAllocated;
  }

  public DCSTableModel getMasterTransactionsTM()
  {
      return this.masterTransactionsTM;
  }

  public DCSTableModel getLedgerTransactionsTM()
  {
      return this.thisPledgerTransactionsTM;
  }

  /**
   * Restores Original, Amount and Outstanding from each row's PurchaseLedger and zeroes allocation
   * and discount. This is done both in the filtered row and in the master row that INDEX_COLUMN
   * points to.
   */
  public void resetLedgerTM()
  {
      for(int i = 0; i < thisPledgerTransactionsTM.getRowCount(); i++)
      {

          PurchaseLedger pledger = (PurchaseLedger) thisPledgerTransactionsTM.getShadowValueAt(i,0);
          Integer master = (Integer) thisPledgerTransactionsTM.getValueAt(i,INDEX_COLUMN);

          thisPledgerTransactionsTM.setValueAt(pledger.getOriginal(),i,ORIGINAL_COLUMN);
          thisPledgerTransactionsTM.setValueAt(pledger.getAmount(),i,AMOUNT_COLUMN);
          thisPledgerTransactionsTM.setValueAt(pledger.getOs(),i,OS_COLUMN);
          thisPledgerTransactionsTM.setValueAt(Helper.ZERO,i,ALLOCATED_COLUMN);
          thisPledgerTransactionsTM.setValueAt(Helper.ZERO,i,DISCOUNT_COLUMN);

          masterTransactionsTM.setValueAt(pledger.getOriginal(),master,ORIGINAL_COLUMN);
          masterTransactionsTM.setValueAt(pledger.getAmount(),master,AMOUNT_COLUMN);
          masterTransactionsTM.setValueAt(pledger.getOs(),master,OS_COLUMN);
          masterTransactionsTM.setValueAt(Helper.ZERO,master,ALLOCATED_COLUMN);
          masterTransactionsTM.setValueAt(Helper.ZERO,master,DISCOUNT_COLUMN);

      }
  }

  /**
   * Handles edits to the filtered model: limits the allocation or discount so that together they
   * do not exceed the outstanding amount, copies the result to the master row rounded to two
   * places, and runs the pass process when the Passed box changes.
   */
  @Override
    public void tableChanged(TableModelEvent e)
    {
        // Events for the header row (-1) or for all rows (Integer.MAX_VALUE as last row) fall
        // outside this range and are ignored, along with rows beyond the model's end.
        if(e.getLastRow() < 0 || e.getLastRow() > thisPledgerTransactionsTM.getRowCount() - 1)
            return;

        if(e.getType() == TableModelEvent.DELETE)
            return;

        if(!tabledChangedBusy)
        {
            tabledChangedBusy = true;

            int colOS = OS_COLUMN;
            int colAlloc = ALLOCATED_COLUMN;
            int colDisc = DISCOUNT_COLUMN;
            int rowChanged = e.getLastRow();
            int colChanged = e.getColumn();

            // The three cells are parsed from their text; one that does not parse ends the handler
            // with a WrappedException, and a null cell throws a NullPointerException.
            String strOS = thisPledgerTransactionsTM.getValueAt(rowChanged, colOS).toString();
            BigDecimal currOS = null;

            try
            {
                currOS = new BigDecimal(strOS);
            }
            catch(NumberFormatException num)
            {
                throw new WrappedException(num);
            }

            String strAlloc = thisPledgerTransactionsTM.getValueAt(rowChanged, colAlloc).toString();
            BigDecimal currAlloc = null;

            try
            {
                currAlloc = new BigDecimal(strAlloc);
            }
            catch(NumberFormatException num)
            {
                throw new WrappedException(num);
            }

            String strDisc = thisPledgerTransactionsTM.getValueAt(rowChanged, colDisc).toString();
            BigDecimal currDisc = null;

            try
            {
                currDisc = new BigDecimal(strDisc);
            }
            catch(NumberFormatException num)
            {
                throw new WrappedException(num);
            }

            Integer master = (Integer)thisPledgerTransactionsTM.getValueAt(rowChanged, INDEX_COLUMN);

            // The outstanding amount is made positive so that credit rows, whose outstanding is
            // negative, are compared by size.
            currOS = currOS.abs();

            if(colChanged == colAlloc)
            {
                // For example, with outstanding -200, discount 20 and an entry of 250, 270 is over
                // 200, so the allocation becomes 180.
                if(currAlloc.add(currDisc).compareTo(currOS) == 1)
                    currAlloc = currOS.subtract(currDisc);

                // This write fires another event, which the busy flag makes this handler skip.
                thisPledgerTransactionsTM.setValueAt(currAlloc, rowChanged, colAlloc);
                masterTransactionsTM.setValueAt(currAlloc.setScale(2, BigDecimal.ROUND_HALF_UP), master, colAlloc);
            }
            if(colChanged == colDisc)
            {
                // Same limit from the other side: with outstanding 200 and allocation 180, a
                // discount entry of 50 is cut to 20.
                if(currAlloc.add(currDisc).compareTo(currOS) == 1)
                    currDisc = currOS.subtract(currAlloc);

                thisPledgerTransactionsTM.setValueAt(currDisc, rowChanged, colDisc);
                masterTransactionsTM.setValueAt(currDisc.setScale(2, BigDecimal.ROUND_HALF_UP), master, colDisc);
            }
            
            // Only updates to the Passed column start the pass process, using the row's ledger and
            // the box's new value.
            if (colChanged == PASSED_COLUMN && e.getType() == TableModelEvent.UPDATE)
            {
                int row = e.getFirstRow();
                PurchaseLedger ledger = (PurchaseLedger)getLedgerTransactionsTM().getShadowValueAt(row,0);
                Boolean value = (Boolean) getLedgerTransactionsTM().getValueAt(row,PASSED_COLUMN);                    
                new ProcessPassInvoices(ledger,value).runProcess();
            }            

            tabledChangedBusy = false;
        }
    }

    /**
     * The caller must give the filtered row and its matching master row, since each is removed by
     * position in its own model.
     */
    public void removeFromTM(int ledgerRow,int masterRow)
    {
         thisPledgerTransactionsTM.removeDataRow(ledgerRow);
         masterTransactionsTM.removeDataRow(masterRow);
    }

    /**
     * Decides editing for the Discount, Allocation and Passed columns only. Types above 10 may
     * edit only the allocation. Invoices may edit Passed unless they are PO invoices, and may edit
     * allocation and discount unless the configuration forbids allocation against unpassed
     * invoices that are not yet passed. Other types may edit all three. Any exception makes the
     * cell read-only.
     */
    private class MyCustomCellChecker implements CustomIsCellEditable
	{
		public boolean isCellEditable(int row, int col, DCSTableModel model)
		{
			if(col == PurchaseAccountTableManager.DISCOUNT_COLUMN ||
			   col == PurchaseAccountTableManager.ALLOCATED_COLUMN ||
			   col == PurchaseAccountTableManager.PASSED_COLUMN )
			{
                            try
                            {
                                PurchaseLedger pl = (PurchaseLedger)model.getShadowValueAt(row, 0);
                                if(pl.getTyp() > 10)
                                {
                                    if(col == PurchaseAccountTableManager.DISCOUNT_COLUMN)
                                        return false;
                                    else if(col == PurchaseAccountTableManager.ALLOCATED_COLUMN)
                                        return true;
                                    else
                                        return false;
                                }
                                else if(pl.getTyp() == PurchaseLedger.INVOICE)
                                {
                                    if(col == PurchaseAccountTableManager.PASSED_COLUMN)
                                    {
                                        if (pl.isPoInvoice())
                                            return false;
                                        else
                                            return true;
                                    }
                                    else
                                    {
                                        if (SystemConfiguration.disallowUnpassedAllocations() && !pl.isPassed())
                                            return false;
                                        else
                                            return true;
                                    }
                                }
                                else
                                    return true;
                            }
                            catch (Throwable t)
                            {
                                return false;
                            }
			}
			else
				return false;
		}
	}

        /**
         * Both editors can be typed into as well as picked from, and have no border so they sit
         * flush in the cell.
         */
        private void buildCbxEditors()
        {
            thisAllocationEditor = new BigDecimalCbxCellEditor();
            thisAllocationEditor.setEditable(true);
            thisAllocationEditor.setBorder(BorderFactory.createEmptyBorder());

            thisDiscountEditor = new BigDecimalCbxCellEditor();
            thisDiscountEditor.setEditable(true);
            thisDiscountEditor.setBorder(BorderFactory.createEmptyBorder());
        }

        public BigDecimalCbxCellEditor getAllocationEditor()
        {
            return thisAllocationEditor;
        }

        public BigDecimalCbxCellEditor getDiscountEditor()
        {
            return thisDiscountEditor;
        }

        /**
         * Fills the allocation and discount combo boxes for one filtered row. For example, with
         * outstanding -300, allocation 100 and discount 0, the allocation choices are 100, 0 and
         * 300 and the discount choices are 0 and 200. The allocation and outstanding cells must
         * parse, or the comparisons below throw a NullPointerException.
         */
        public void buildEditorCBM(int row, BigDecimal remainingAmount)
        {
            BigDecimal zero = BigDecimal.valueOf(0);
            zero.setScale(2, BigDecimal.ROUND_HALF_UP);

            DefaultComboBoxModel allocationOptions = new DefaultComboBoxModel();
            Number transactionType = (Number)thisPledgerTransactionsTM.getValueAt(row, TYP_COLUMN);
            String strCurrentAllocation = thisPledgerTransactionsTM.getValueAt(row, ALLOCATED_COLUMN).toString();
            BigDecimal currentAllocation = null;

            try
            {
                currentAllocation = new BigDecimal(strCurrentAllocation);
            }
            catch(NumberFormatException num){}

            String strRemainingOS = thisPledgerTransactionsTM.getValueAt(row, OS_COLUMN).toString();
            BigDecimal remainingOS = null;

            try
            {
                remainingOS = new BigDecimal(strRemainingOS);
            }
            catch(NumberFormatException num){}

            if(currentAllocation != null)
                currentAllocation = currentAllocation.abs();
            if(remainingOS != null)
                remainingOS = remainingOS.abs();

            // The current value comes first and is also selected, so opening the editor does not
            // change the cell.
            allocationOptions.addElement(currentAllocation);

            if(currentAllocation.compareTo(zero) != 0)
                allocationOptions.addElement(zero);

            if(currentAllocation.compareTo(remainingOS) != 0 && zero.compareTo(remainingOS) != 0)
                allocationOptions.addElement(remainingOS);

            // Types below 10 also get remainingAmount when it is negative and differs from the
            // current value; other types get the current allocation plus the size of a negative
            // remainingAmount, as long as the outstanding amount is non-zero.
            if(transactionType.intValue() < 10)
            {
                if(currentAllocation.compareTo(remainingAmount) != 0 && zero.compareTo(remainingAmount) > 0)
                    allocationOptions.addElement(remainingAmount);                
            }
            else
            {
                if(zero.compareTo(remainingOS) != 0 && remainingAmount.compareTo(zero) < 0)
                    allocationOptions.addElement(currentAllocation.add(remainingAmount.abs()));
            }

            allocationOptions.setSelectedItem(currentAllocation);

            thisAllocationEditor.setModel(allocationOptions);

            DefaultComboBoxModel discountOptions = new DefaultComboBoxModel();
            String strCurrentDiscount = thisPledgerTransactionsTM.getValueAt(row, DISCOUNT_COLUMN).toString();
            BigDecimal currentDiscount = null;

            try
            {
                currentDiscount = new BigDecimal(strCurrentDiscount);
            }
            catch(NumberFormatException num){}

            discountOptions.addElement(currentDiscount);

            if(currentDiscount.compareTo(zero) != 0)
                discountOptions.addElement(zero);

            // The discount offered is what the outstanding leaves after the allocation, added when
            // it is non-zero and differs from the current discount.
            if(currentDiscount.compareTo(remainingOS.subtract(currentAllocation)) != 0 && zero.compareTo(remainingOS.subtract(currentAllocation)) != 0)
                discountOptions.addElement(remainingOS.subtract(currentAllocation));

            discountOptions.setSelectedItem(currentDiscount);

            thisDiscountEditor.setModel(discountOptions);
        }
        
        
       /**
        * Appends a master row whose only starting content is the ledger in shadow column 0, asks
        * Helper to refresh that row, and stores the amount as its allocation, negated for credit
        * transactions. The row is not added to the filtered model; addToLedgerTM can do that with
        * the returned index.
        */
       public int addTransaction(PurchaseLedger pl, BigDecimal amt)
	{
		DCSTableModel thisMasterTM = this.getMasterTransactionsTM();

		Vector rowData = new Vector();
		Vector shadowData = new Vector();

		shadowData.add(0, pl);

		thisMasterTM.addDataRow(rowData, shadowData);

		int rowNdx = thisMasterTM.getRowCount() - 1;

		Helper.refreshDCSTableModelRow(thisMasterTM, rowNdx);

		thisMasterTM.setValueAt(pl.isCreditTX() ? amt.negate() : amt, rowNdx, ALLOCATED_COLUMN);		

		return rowNdx; // Return the row index of the transaction
	}

	/**
	 * rowNdx must be an existing master row; pl is used here only to choose the sign of the stored
	 * allocation.
	 */
	public void updateTransaction(int rowNdx, PurchaseLedger pl, BigDecimal amt)
	{
		DCSTableModel thisMasterTM = this.getMasterTransactionsTM();

		Helper.refreshDCSTableModelRow(thisMasterTM, rowNdx);

		thisMasterTM.setValueAt(pl.isCreditTX() ? amt.negate() : amt, rowNdx, ALLOCATED_COLUMN);
	}
    }
