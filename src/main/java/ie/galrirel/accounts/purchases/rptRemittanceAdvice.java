/*
 * Builds a purchase-ledger remittance advice from allocation records by filling one shared
 * DCSTableModel and handing it to the DCSReportJasper base, which uses the RemittanceAdvice.xml
 * layout. Two entry points fill the model. getAllocations finds every allocation linked to one
 * ledger serial, on either the allocee or the allocer side, and passes the header rows to
 * generateReport. generateAdHocReport walks a caller's filtered table of ledger entries for one
 * supplier. For each allocation, both paths add one row per allocer item and then one row per
 * allocee item, copying allocation and supplier details from the header query into every row. Each
 * SQL text is registered with MappedStatement under a fixed key on first use and fetched by that
 * key afterwards.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class rptRemittanceAdvice extends DCSReportJasper
{
   //------------------------------------------------------------
   private static final String MS_ALLOC_BY_PERIOD = "rptRemittanceAdvice.MS_ALLOC_BY_PERIOD";
   /**
    * Each key names one SQL text. It is registered with MappedStatement the first time the text is
    * needed, and the statement is fetched by key after that.
    */
   private static final String MS_ALLOC_BY_SERIAL_EE = "rptRemittanceAdvice.MS_ALLOC_BY_SERIAL_EE";
   private static final String MS_ALLOC_BY_SERIAL_ER = "rptRemittanceAdvice.MS_ALLOC_BY_SERIAL_ER";
   private static final String MS_ALLOC_BY_SERIAL_ER_AD_HOC = "rptRemittanceAdvice.MS_ALLOC_BY_SERIAL_ER_AD_HOC";
   private static final String MS_ALLOCER = "rptRemittanceAdvice.MS_ALLOCER";
   private static final String MS_ALLOCEE = "rptRemittanceAdvice.MS_ALLOCEE";
   private static final String MS_ALLOCEE_AD_HOC = "rptRemittanceAdvice.MS_ALLOCEE_AD_HOC";
   private static final String MS_ALLOCER_AD_HOC = "rptRemittanceAdvice.MS_ALLOCER_AD_HOC";

   //------------------------------------------------------------
   private String transaction;
   /**
    * Created once in the constructor and never cleared, so rows from successive generate calls
    * accumulate in it. Each run ends by setting it as the report's table model.
    */
   private DCSTableModel transTable;

//	------------------------------------------------------------
   public rptRemittanceAdvice()
   {
      this.setXMLFile("RemittanceAdvice.xml");
      this.abbreviation = "PLALLOC";
      transTable = buildTableModel();

      // The company record is looked up with a null key. If nothing comes back, none of the seven
      // company properties below is set.
      Company myCompany = Company.findbyPK(null);
      if (myCompany != null)
      {
         addProperty("Company Name", myCompany.getNam());
         addProperty("Company1", myCompany.getAdd1());
         addProperty("Company2", myCompany.getAdd2());
         addProperty("Company3", myCompany.getAdd3());
         addProperty("Company4", myCompany.getAdd4());
         addProperty("Company Phone", myCompany.getPhone());
         addProperty("Company Fax", myCompany.getFax());
      }
      myCompany = null;

      setInternal(false);
   }

   @Override
   public String getReportName()
   {
      return "Remittance Report";
   }

// 	------------------------------------------------------------
   private DCSTableModel buildTableModel()
   {
      // Columns are indexed in insertion order, and the generate methods write each row by those
      // indexes. Adding, removing or reordering an entry here therefore means changing every
      // transItem index below. Note that OperatorNo sits at 16, ahead of Supplier Addr4 at 17.
      ListMap cols = new ListMap();
      cols.put("Period", String.class); //0
      cols.put("Allocation", String.class); //1
      cols.put("Alloc Date", String.class); //2
      cols.put("Operator", String.class); //3
      cols.put("Supplier", String.class); //4
      cols.put("Transaction", String.class); //5
      cols.put("Trans Date", String.class); //6
      cols.put("Our ref", String.class); //7
      cols.put("Your ref", String.class); //8
      cols.put("Total", BigDecimal.class); //9
      cols.put("Allocated", String.class); //10
      cols.put("Discount", String.class); //11
      cols.put("Supplier Name", String.class);// 12
      cols.put("Supplier Addr1", String.class); //13
      cols.put("Supplier Addr2", String.class);// 14
      cols.put("Supplier Addr3", String.class); //15
      cols.put("OperatorNo", String.class); //16
      cols.put("Supplier Addr4", String.class); //17
      return new DCSTableModel(cols);
   }

   /**
    * Loads every allocation that involves ledger serial serial and adds its item rows to the
    * report. typ selects which side the serial is matched on: below 10 it is matched against
    * pallocee.ee, and 10 or above against pallocer.er. For example, typ 3 runs the allocee query,
    * while typ 10 or typ 25 runs the allocer query.
    */
   public void getAllocations(int serial, int typ)
   {
      ResultSet rs = null;
      MappedStatement ms = null;

      // typ is an indicator to say whether it is an allocee or an allocer
      if (typ < 10)
      {
         // The SQL text is built and registered only while this key is not yet registered; later
         // calls skip straight to fetching the statement.
         if (!MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_EE))
         {
            // The left outer join keeps allocations whose operator code has no operator row,
            // leaving operator and OperatorNo null. The supplier is joined by an inner condition,
            // so an allocation with no matching supplier row is dropped. Rows come back ordered by
            // supplier, then by allocation number.
            String sql = "SELECT P.allocation AS allocation, P.period AS period, O.username AS operator, "
               + "P.dat AS dat, P.supplier, S.nam , S.addr1 AS addr1, S.addr2 AS addr2, S.addr3 AS addr3, S.addr4 as addr4, O.cod AS OperatorNo "
               + " FROM pallocper P LEFT OUTER JOIN operator O ON (O.cod = P.operator) "
               + ", supplier S "
               + "WHERE P.allocation in (select allocation from pallocee where ee = :serial ) "
               + " AND P.supplier = S.cod "
               + " ORDER BY supplier, allocation";
            MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_EE, sql);
         }

         ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_EE);
      }
      else
      {
         if (!MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_ER))
         {
            // Same as the allocee header query, except that the subquery takes allocation numbers
            // from pallocer by er.
            String sql = "SELECT P.allocation AS allocation, P.period AS period,  O.username AS operator, "
               + "P.dat AS dat, P.supplier, S.nam, S.addr1 AS addr1, S.addr2 AS addr2, S.addr3 AS addr3, S.addr4 AS addr4, O.cod as OperatorNo "
               + " FROM pallocper P  LEFT OUTER JOIN operator O ON (O.cod = P.operator) "
               + ", supplier S "
               + "WHERE P.allocation in (select allocation from pallocer where er = :serial ) "
               + "AND P.supplier = S.cod "
               + " ORDER BY supplier, allocation";
            MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_ER, sql);
         }

         ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_ER);
      }

      try
      {
         // The parameter is bound on the registered statement immediately before it runs, so this
         // bind must stay ahead of executeQuery.
         ms.setInt("serial", serial);

         rs = Helper.executeQuery(ms);
         generateReport(rs);
      }
      finally
      {
         // Releases the header result set even when generateReport throws; the item result sets
         // are released inside generateReport itself.
         Helper.killResultSet(rs);
      }
   }

//********************************************************************************
   private void generateReport(ResultSet rpallocper)
   {
      // Each header row is one allocation. For it, the allocer items query runs first and then the
      // allocee items query, and each item becomes an 18-slot row. cnt counts items across both
      // queries, so only the first item of an allocation carries the padded allocation number and
      // operator name. If an allocation has any allocer items, all of its allocee rows use the
      // continuation layout. A SQLException is rethrown as the unchecked JDataRuntimeException,
      // and in that case the table model is not set.
      try
      {
         while (rpallocper.next())
         {
            // Reset for every allocation so that the header columns land on that allocation's
            // first item row.
            int cnt = 0;

            if (!MappedStatement.isRegisteredMS(MS_ALLOCER))
            {
               // Allocer items: pallocer rows of this allocation joined to their ledger entries by
               // er = ser, with the ptrans description for the ledger type, ordered by ledger
               // date. This query has no discount column.
               String sql = "SELECT PT.description AS transaction, PL.dat AS dat, PL.ref AS our_ref, "
                  + "PL.your_ref as your_ref, PL.original as amount, PR.amount AS allocated, PL.typ as type, "
                  + "PL.payment_method as payment_method "
                  + " FROM pledger PL, pallocer PR, ptrans PT "
                  + "WHERE allocation = :allocation "
                  + " AND PR.er = PL.ser "
                  + " AND PT.cod = PL.typ"
                  + " ORDER BY PL.dat";
               MappedStatement.registerMS(MS_ALLOCER, sql);
            }

            MappedStatement ms = MappedStatement.getRegisteredMS(MS_ALLOCER);
            // The allocation number from the current header row is bound on the shared statement
            // before each execution.
            ms.setInt("allocation", rpallocper.getInt("allocation"));
            ResultSet rsItems = Helper.executeQuery(ms);
            while (rsItems.next())
            {
               cnt++;
               Object[] transItem = new Object[18];

               int type = rsItems.getInt("type");

               // For cheque payments, the label comes from the PLPaymentType description of the
               // payment method rather than from ptrans. Every other type uses the trimmed ptrans
               // description. The label is kept in the transaction field and written to column 5.
               if (type == PurchaseLedger.PAYMENT_CHEQUE) // PL_TYPPAYMENT
               {
                  transaction = PLPaymentType.findByNumber(rsItems.getShort("payment_method")).getDescription();
               }
               else
               {
                  transaction = rsItems.getString("transaction").trim();
               }

               if (cnt == 1)
               {
                  // First item of the allocation: the header columns are filled here. The
                  // allocation number is zero-padded to six digits (42 becomes 000042), the period
                  // is passed through datetimeYearToMonth with no prefix, and the operator name is
                  // included.
                  transItem[0] = ie.galrirel.common.DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
                  transItem[1] = padOut(rpallocper.getInt("allocation"), 6);
                  transItem[2] = rpallocper.getString("dat");
                  transItem[3] = rpallocper.getString("operator");
                  transItem[4] = rpallocper.getString("supplier");
                  transItem[5] = transaction;
                  transItem[6] = rsItems.getString("dat");
                  transItem[7] = rsItems.getString("our_ref");
                  transItem[8] = rsItems.getString("your_ref");

                  // Total is filled only for cheque and EFT payments, as an absolute value, so an
                  // original of -250.00 shows as 250.00. All other types leave it null.
                  if (type == PurchaseLedger.PAYMENT_CHEQUE || type == PurchaseLedger.PAYMENT_EFT)
                  {
                     transItem[9] = rsItems.getBigDecimal("amount").abs();
                  }
                  else
                  {
                     transItem[9] = null;
                  }
                  // Read with getDouble, so an SQL NULL amount becomes 0.0.
                  transItem[10] = new Double(rsItems.getDouble("allocated"));
                  transItem[12] = rpallocper.getString("nam");
                  transItem[13] = rpallocper.getString("addr1");
                  transItem[14] = rpallocper.getString("addr2");
                  transItem[15] = rpallocper.getString("addr3");
                  transItem[16] = rpallocper.getString("OperatorNo");
                  transItem[17] = rpallocper.getString("addr4");
               }
               else
               {
                  // Continuation row: the allocation number is blanked and the operator name is
                  // left null. The period gains a Period: prefix, and the supplier name and
                  // address repeat on every row.
                  transItem[0] = "Period:  " + ie.galrirel.common.DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
                  transItem[1] = "";
                  transItem[2] = rpallocper.getString("dat");
                  transItem[4] = rpallocper.getString("supplier");
                  transItem[5] = transaction;
                  transItem[6] = rsItems.getString("dat");
                  transItem[7] = rsItems.getString("our_ref");
                  transItem[8] = rsItems.getString("your_ref");

                  if (type == PurchaseLedger.PAYMENT_CHEQUE || type == PurchaseLedger.PAYMENT_EFT)
                  {
                     transItem[9] = rsItems.getBigDecimal("amount").abs();
                  }
                  else
                  {
                     transItem[9] = null;
                  }
                  transItem[10] = new Double(rsItems.getDouble("allocated"));
                  transItem[12] = rpallocper.getString("nam");
                  transItem[13] = rpallocper.getString("addr1");
                  transItem[14] = rpallocper.getString("addr2");
                  transItem[15] = rpallocper.getString("addr3");
                  transItem[16] = rpallocper.getString("OperatorNo");
                  transItem[17] = rpallocper.getString("addr4");
               }
               // A fresh array is built for each item, so the rows added here share no slots.
               transTable.addRow(transItem);
            }
            // Released before the same variable is reused for the allocee query.
            Helper.killResultSet(rsItems);

            if (!MappedStatement.isRegisteredMS(MS_ALLOCEE))
            {
               // Allocee items, joined by PE.ee = PL.ser. Unlike the allocer query, this one also
               // returns a per-item discount, which fills column 11.
               String sql = "SELECT PT.description AS transaction, PL.dat AS dat, PL.ref as our_ref, "
                  + " PL.your_ref AS your_ref, PL.original as amount, PE.amount AS allocated, "
                  + " PE.discount AS discount ,PL.typ as type , PL.payment_method as payment_method "
                  + " FROM pledger PL, pallocee PE, ptrans PT "
                  + " WHERE allocation = :allocation "
                  + " AND PE.ee = PL.ser "
                  + " AND PT.cod = PL.typ"
                  + " ORDER BY PL.dat";
               MappedStatement.registerMS(MS_ALLOCEE, sql);
            }

            ms = MappedStatement.getRegisteredMS(MS_ALLOCEE);
            ms.setInt("allocation", rpallocper.getInt("allocation"));

            rsItems = Helper.executeQuery(ms);
            while (rsItems.next())
            {
               // cnt carries on from the allocer loop, so the first-row branch below runs only
               // when the allocation had no allocer items.
               cnt++;
               Object[] transItem = new Object[18];

               int type = rsItems.getInt("type");

               if (type == PurchaseLedger.PAYMENT_CHEQUE) // PL_TYPPAYMENT
               {
                  // Same labelling rule as for the allocer items above.
                  transaction = PLPaymentType.findByNumber(rsItems.getShort("payment_method")).getDescription();
               }
               else
               {
                  transaction = rsItems.getString("transaction").trim();
               }
               if (cnt == 1)
               {
                  // Unlike the allocer first row, the period here carries the Period: prefix.
                  transItem[0] = "Period:  " + ie.galrirel.common.DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
                  transItem[1] = padOut(rpallocper.getInt("allocation"), 6);
                  transItem[2] = rpallocper.getString("dat");
                  transItem[3] = rpallocper.getString("operator");
                  transItem[4] = rpallocper.getString("supplier");
                  transItem[5] = transaction;
                  transItem[6] = rsItems.getString("dat");
                  transItem[7] = rsItems.getString("our_ref");
                  transItem[8] = rsItems.getString("your_ref");

                  if (type == PurchaseLedger.PAYMENT_CHEQUE || type == PurchaseLedger.PAYMENT_EFT)
                  {
                     transItem[9] = rsItems.getBigDecimal("amount").abs();
                  }
                  else
                  {
                     transItem[9] = null;
                  }
                  transItem[10] = new Double(rsItems.getDouble("allocated"));
                  // getDouble turns a NULL discount into 0.0.
                  transItem[11] = new Double(rsItems.getDouble("discount"));
                  transItem[12] = rpallocper.getString("nam");
                  transItem[13] = rpallocper.getString("addr1");
                  transItem[14] = rpallocper.getString("addr2");
                  transItem[15] = rpallocper.getString("addr3");
                  transItem[16] = rpallocper.getString("OperatorNo");
                  transItem[17] = rpallocper.getString("addr4");
               }
               else
               {
                  transItem[0] = "Period:  " + ie.galrirel.common.DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
                  transItem[1] = "";
                  transItem[2] = rpallocper.getString("dat");
                  transItem[4] = rpallocper.getString("supplier");
                  transItem[5] = transaction;
                  transItem[6] = rsItems.getString("dat");
                  transItem[7] = rsItems.getString("our_ref");
                  transItem[8] = rsItems.getString("your_ref");

                  if (type == PurchaseLedger.PAYMENT_CHEQUE || type == PurchaseLedger.PAYMENT_EFT)
                  {
                     transItem[9] = rsItems.getBigDecimal("amount").abs();
                  }
                  else
                  {
                     transItem[9] = null;
                  }
                  transItem[10] = new Double(rsItems.getDouble("allocated"));
                  transItem[11] = new Double(rsItems.getDouble("discount"));
                  transItem[12] = rpallocper.getString("nam");
                  transItem[13] = rpallocper.getString("addr1");
                  transItem[14] = rpallocper.getString("addr2");
                  transItem[15] = rpallocper.getString("addr3");
                  transItem[16] = rpallocper.getString("OperatorNo");
                  transItem[17] = rpallocper.getString("addr4");
               }
               transTable.addRow(transItem);
            }
            Helper.killResultSet(rsItems);

            // An all-null row separates one allocation's items from the next.
            Object[] transItem = new Object[14];
            transTable.addRow(transItem);
         }
      }
      catch (SQLException rsErr)
      {
         throw new JDataRuntimeException("Error generating report : " + rsErr.getMessage(), rsErr);
      }
      // Reached only when no SQLException occurred; hands the accumulated model to the report.
      setTableModel(transTable);
   }
//********************************************************************************

   public void generateAdHocReport(DCSTableModel thisFilteredTM, String supp)
   {
      // Builds the report from a caller's table of ledger entries, keeping only rows whose
      // supplier code equals supp. For each kept entry, it finds the allocations in which that
      // entry is the allocer and uses only the first one returned; entries with no such allocation
      // add nothing. That allocation's allocer items and then its allocee items become rows. One
      // empty 18-slot row is added at the very end, after which the accumulated model is set on
      // the report.
      ResultSet rsItems, rpallocper;
      boolean nextRow = false;
      MappedStatement ms = null;

      for (int j = 0; j < thisFilteredTM.getRowCount(); j++)
      {
         // The shadow value in column 1 of every row must be a PurchaseLedger, or the cast throws
         // ClassCastException. supp must be non-null, because equals is called on it.
         PurchaseLedger pl = (PurchaseLedger) thisFilteredTM.getShadowValueAt(j, 1);
         Supplier advSupplier = Supplier.findbyPK(pl.getSupplier());

         if (supp.equals(advSupplier.getCod()))
         {
            if (!MappedStatement.isRegisteredMS(MS_ALLOC_BY_SERIAL_ER_AD_HOC))
            {
               // Same text as the allocer header query in getAllocations, registered under its own
               // key.
               String sql = "SELECT P.allocation AS allocation, P.period AS period, O.username AS operator, "
                  + " P.dat AS dat, P.supplier, S.nam , S.addr1 AS addr1, S.addr2 AS addr2, S.addr3 AS addr3, S.addr4 AS addr4,O.cod AS OperatorNo "
                  + " FROM pallocper P  "
                  + " LEFT OUTER JOIN operator O ON (O.cod = P.operator) "
                  + ", supplier S "
                  + "WHERE P.allocation in (select allocation from pallocer where er = :serial ) "
                  + "AND P.supplier = S.cod "
                  + " ORDER BY supplier, allocation";
               MappedStatement.registerMS(MS_ALLOC_BY_SERIAL_ER_AD_HOC, sql);
            }

            // The ledger entry's own serial is bound here, so only allocations in which this entry
            // is an allocer are found.
            ms = MappedStatement.getRegisteredMS(MS_ALLOC_BY_SERIAL_ER_AD_HOC);
            ms.setInt("serial", pl.getSer());

            rpallocper = Helper.executeQuery(ms);

            int cnt = 0;

            cnt++;
            Object[] transItem = new Object[18];

            if (!MappedStatement.isRegisteredMS(MS_ALLOCER_AD_HOC))
            {
               // Allocer items with a constant 0 in the discount column, giving the same column
               // set as the allocee query.
               String sql = "SELECT PT.description AS transaction, PL.dat AS dat, PL.ref as our_ref, "
                  + " PL.your_ref AS your_ref, PL.original as amount, PER.amount AS allocated, "
                  + " 0 AS discount ,PL.typ as type , PL.payment_method as payment_method "
                  + " FROM pledger PL, pallocer PER, ptrans PT "
                  + " WHERE allocation = :allocation "
                  + " AND PER.er = PL.ser "
                  + " AND PT.cod = PL.typ"
                  + " ORDER BY PL.dat";
               MappedStatement.registerMS(MS_ALLOCER_AD_HOC, sql);
            }

            try
            {
               // Only the first allocation row is read. When there is none, the header result set
               // is released and the loop moves on to the next ledger entry without adding any
               // rows.
               nextRow = rpallocper.next();
               if (!nextRow)
               {
                  Helper.killResultSet(rpallocper);
                  continue;
               }
               ms = MappedStatement.getRegisteredMS(MS_ALLOCER_AD_HOC);
               ms.setInt("allocation", rpallocper.getInt("allocation"));

               rsItems = Helper.executeQuery(ms);
               // Counting restarts for this allocation's item rows.
               cnt = 0;

               while (rsItems.next())
               {
                  cnt++;

                  int type = rsItems.getInt("type");

                  if (type == PurchaseLedger.PAYMENT_CHEQUE) // PL_TYPPAYMENT
                  {
                     transaction = PLPaymentType.findByNumber(rsItems.getShort("payment_method")).getDescription();
                  }
                  else
                  {
                     transaction = rsItems.getString("transaction").trim();
                  }

                  if (cnt == 1)
                  {
                     // In the ad hoc layout, the first allocer row also carries the Period:
                     // prefix.
                     transItem[0] = "Period:  " + ie.galrirel.common.DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
                     transItem[1] = padOut(rpallocper.getInt("allocation"), 6);
                     transItem[2] = rpallocper.getString("dat");
                     transItem[3] = rpallocper.getString("operator");
                     transItem[4] = rpallocper.getString("supplier");
                     transItem[5] = transaction;
                     transItem[6] = rsItems.getString("dat");
                     transItem[7] = rsItems.getString("our_ref");
                     transItem[8] = rsItems.getString("your_ref");

                     if (type == PurchaseLedger.PAYMENT_CHEQUE || type == PurchaseLedger.PAYMENT_EFT)
                     {
                        transItem[9] = rsItems.getBigDecimal("amount").abs();
                     }
                     else
                     {
                        transItem[9] = null;
                     }
                     transItem[10] = new Double(rsItems.getDouble("allocated"));
                     transItem[12] = rpallocper.getString("nam");
                     transItem[13] = rpallocper.getString("addr1");
                     transItem[14] = rpallocper.getString("addr2");
                     transItem[15] = rpallocper.getString("addr3");
                     transItem[16] = rpallocper.getString("OperatorNo");
                     transItem[17] = rpallocper.getString("addr4");
                  }
                  else
                  {
                     // Continuation rows fill the allocation number, allocation date and, below,
                     // the operator number with empty strings instead of leaving them null.
                     transItem[0] = "Period:  " + ie.galrirel.common.DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
                     transItem[1] = "";
                     transItem[2] = "";
                     transItem[4] = rpallocper.getString("supplier");
                     transItem[5] = transaction;
                     transItem[6] = rsItems.getString("dat");
                     if (type == PurchaseLedger.PAYMENT_CHEQUE || type == PurchaseLedger.PAYMENT_EFT)
                     {
                        transItem[9] = rsItems.getBigDecimal("amount").abs();
                     }
                     else
                     {
                        transItem[9] = null;
                     }
                     transItem[7] = rsItems.getString("our_ref");
                     transItem[8] = rsItems.getString("your_ref");
                     transItem[10] = new Double(rsItems.getDouble("allocated"));
                     transItem[12] = rpallocper.getString("nam");
                     transItem[13] = rpallocper.getString("addr1");
                     transItem[14] = rpallocper.getString("addr2");
                     transItem[15] = rpallocper.getString("addr3");
                     transItem[16] = "";
                     transItem[17] = rpallocper.getString("addr4");
                  }
                  transTable.addRow(transItem);
               }
               Helper.killResultSet(rsItems);
            }
            catch (SQLException sErr2)
            {
               throw new JDataRuntimeException("Error generating report : " + sErr2.getMessage(), sErr2);
            }

            // nextRow is always true at this point, since the false case continued the loop above.
            if (nextRow)
            {
               if (!MappedStatement.isRegisteredMS(MS_ALLOCEE_AD_HOC))
               {
                  String sql = "SELECT PT.description AS transaction, PL.dat AS dat, PL.ref as our_ref, "
                     + " PL.your_ref AS your_ref, PL.original as amount, PE.amount AS allocated, "
                     + " PE.discount AS discount ,PL.typ as type , PL.payment_method as payment_method "
                     + " FROM pledger PL, pallocee PE, ptrans PT "
                     + " WHERE allocation = :allocation "
                     + " AND PE.ee = PL.ser "
                     + " AND PT.cod = PL.typ"
                     + " ORDER BY PL.dat";
                  MappedStatement.registerMS(MS_ALLOCEE_AD_HOC, sql);
               }

               ms = MappedStatement.getRegisteredMS(MS_ALLOCEE_AD_HOC);
               try
               {
                  // The same allocation number as the allocer query is bound, taken from the
                  // single header row read above.
                  ms.setInt("allocation", rpallocper.getInt("allocation"));
                  rsItems = Helper.executeQuery(ms);

                  while (rsItems.next())
                  {
                     // cnt carries on from the allocer loop, so the full header layout is used
                     // here only when the allocation has no allocer items.
                     cnt++;

                     int type = rsItems.getInt("type");

                     if (type == PurchaseLedger.PAYMENT_CHEQUE) // PL_TYPPAYMENT
                     {
                        transaction = PLPaymentType.findByNumber(rsItems.getShort("payment_method")).getDescription();
                     }
                     else
                     {
                        transaction = rsItems.getString("transaction").trim();
                     }

                     if (cnt == 1)
                     {
                        transItem[0] = "Period:  " + ie.galrirel.common.DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
                        transItem[1] = padOut(rpallocper.getInt("allocation"), 6);
                        transItem[2] = rpallocper.getString("dat");
                        transItem[3] = rpallocper.getString("operator");
                        transItem[4] = rpallocper.getString("supplier");
                        transItem[5] = transaction;
                        transItem[6] = rsItems.getString("dat");
                        transItem[7] = rsItems.getString("our_ref");
                        transItem[8] = rsItems.getString("your_ref");
                        if (type == PurchaseLedger.PAYMENT_CHEQUE || type == PurchaseLedger.PAYMENT_EFT)
                        {
                           transItem[9] = rsItems.getBigDecimal("amount").abs();
                        }
                        else
                        {
                           transItem[9] = null;
                        }
                        transItem[10] = new Double(rsItems.getDouble("allocated"));
                        // Discount is read only from allocee items; getDouble turns NULL into 0.0.
                        transItem[11] = new Double(rsItems.getDouble("discount"));
                        transItem[12] = rpallocper.getString("nam");
                        transItem[13] = rpallocper.getString("addr1");
                        transItem[14] = rpallocper.getString("addr2");
                        transItem[15] = rpallocper.getString("addr3");
                        transItem[16] = rpallocper.getString("OperatorNo");
                        transItem[17] = rpallocper.getString("addr4");
                     }
                     else
                     {
                        transItem[0] = "Period:  " + ie.galrirel.common.DCSUtils.datetimeYearToMonth(rpallocper.getString("period"));
                        transItem[1] = "";
                        transItem[2] = "";
                        transItem[4] = rpallocper.getString("supplier");
                        transItem[5] = transaction;
                        transItem[6] = rsItems.getString("dat");
                        if (type == PurchaseLedger.PAYMENT_CHEQUE || type == PurchaseLedger.PAYMENT_EFT)
                        {
                           transItem[9] = rsItems.getBigDecimal("amount").abs();
                        }
                        else
                        {
                           transItem[9] = null;
                        }
                        transItem[7] = rsItems.getString("our_ref");
                        transItem[8] = rsItems.getString("your_ref");
                        transItem[10] = new Double(rsItems.getDouble("allocated"));
                        transItem[11] = new Double(rsItems.getDouble("discount"));
                        transItem[12] = rpallocper.getString("nam");
                        transItem[13] = rpallocper.getString("addr1");
                        transItem[14] = rpallocper.getString("addr2");
                        transItem[15] = rpallocper.getString("addr3");
                        transItem[16] = "";
                        transItem[17] = rpallocper.getString("addr4");
                     }
                     transTable.addRow(transItem);
                  }
               }
               catch (SQLException sErr3)
               {
                  throw new JDataRuntimeException("Error generating report : " + sErr3.getMessage(), sErr3);
               }
               // Released once the allocee loop finishes; the header result set is released next,
               // after both item queries have run.
               Helper.killResultSet(rsItems);
            }
            Helper.killResultSet(rpallocper);
         }
      }
      // A single blank row closes the ad hoc output. Rows from any earlier run are still in
      // transTable ahead of it.
      Object[] transItem = new Object[18];
      transTable.addRow(transItem);
      setTableModel(transTable);
   }

   /**
    * Left-pads the decimal form of item with zeros up to len characters. For example, 42 with len
    * 6 gives 000042, while 1234567, already longer than 6, comes back unchanged.
    */
   private String padOut(int item, int len)
   {
      String num = (new Integer(item)).toString();
      while (num.length() < len)
      {
         num = "0" + num;
      }
      return num;
   }

}
