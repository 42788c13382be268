/*
 * Holds one product_type row as named columns inherited from DBTable and keeps the rows that hang
 * off it, in pt_search, pt_supplier, cost_price, sell_price and stock, in step with it. The
 * constructors record the description, sell price and cost price as first seen, and update
 * compares the current values with those records to decide whether to rebuild the search words and
 * whether to write a dated cost or sell price row, all inside one transaction. delete removes the
 * dependent rows before the product_type row itself, and createDependencies creates the search
 * words, supplier link and first price rows for a product type whose nsuk is already set, such as
 * after insert. The static Search overloads build LIKE queries over pt_search and all pass them to
 * GetResults, which keeps one object per PLU. The remaining methods read stock, stock_freeze,
 * price history, barcode and supplier rows by this row's nsuk, mostly printing SQL errors and
 * returning a default.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProductTypeDB extends DBTable
{
    /**
     * Parent product, loaded on first use by getSellPriceIncVat or setSellPriceIncVat and then
     * reused for its VAT code; if loading fails an empty ProductDB is cached in its place, so
     * later calls do not retry.
     */
    private ProductDB thisProduct = null;

    private int nsuk = 0;
    /**
     * Trimmed description as first seen; update rebuilds the pt_search words when this is null or
     * differs from the current descr, so a description held with trailing spaces counts as changed
     * on the first update.
     */
    private String  descOriginal;
    /**
     * Sell and cost prices as first seen; update compares the current prices against these to
     * decide whether to write price history, and update does not refresh them, so later updates on
     * the same instance still compare with these first values.
     */
    private BigDecimal sellOriginal = new BigDecimal(0);
    private BigDecimal costOriginal = new BigDecimal(0);

    /**
     * Cache for getSupplier, where the empty string means not loaded yet, so a product type with
     * no pt_supplier row queries the database on every call.
     */
    private String msSupplier = "";

    /**
     * Builds a new, not yet inserted, product type from a product: cod becomes the PLU, the
     * product's nsuk the parent key, its sell price the current sell price, and its cost fills
     * curr_cost_price, unit_cost and last_cost alike, with redundant set to N. nsuk is not set
     * here; insert fills it. Because the price records are taken from the same values just set, an
     * update straight after construction sees no price change unless a setter is called in
     * between.
     */
    public ProductTypeDB(ProductDB product) {
        super();
        setString("plu", product.getString("cod"));
        setInteger("product", product.getInt("nsuk"));
        setString("descr", product.getString("description"));
        descOriginal = product.getString("description").trim();
        setColumn("curr_sell_price",product.getColumn("sell"));
        sellOriginal = this.getSellPrice();
        setColumn("curr_cost_price",product.getColumn("cost"));
        costOriginal = getCostPrice();
        setColumn("unit_cost", product.getColumn("cost"));
        setColumn("last_cost", product.getColumn("cost"));
        setString("redundant", "N");
    }


    /**
     * Leaves every column unset and the three records null, so a later update always rebuilds the
     * search words, and priceChanged reports a change for any price that is set because the record
     * is null; GetResults fills these objects column by column.
     */
    public ProductTypeDB() {
        super();
    }

    /**
     * The records are taken after the superclass constructor has set the columns from param, so
     * they hold the values that constructor loaded.
     */
    public ProductTypeDB(HashMap param) throws DCException {
        super(param);
        sellOriginal = getSellPrice();
        costOriginal = getCostPrice();
        descOriginal = getDesc();
    }

    /**
     * Set the table name.
     */
    protected void setTableName() {
        tableName = "product_type";
    }

    /**
     * After the superclass insert, the value from getSerial is copied into nsuk so that
     * createDependencies, update and delete, which all work by nsuk, can run on this same object.
     */
    public void insert() throws DCException {
        try {
            super.insert();
            this.setInteger("nsuk", getSerial());
        }
        catch(DCException de) {
            throw de;
        }
    }

    /**
     * Runs all its writes in one transaction: rebuilt search words, a cost price row, a sell price
     * row, and last the product_type row, so a failure in the history writes leaves the main row
     * unwritten. Any Throwable rolls the transaction back and is rethrown as a RuntimeException
     * wrapping it, so callers see that rather than a DCException.
     */
    public void update() throws DCException
    {
        DBConnection.startTransaction();
        try
        {
            PreparedStatement stat = null;

            // A null record (no-arg constructor) always counts as changed; the rebuild first
            // deletes every pt_search row for the PLU and then inserts one row per word.
            if (descOriginal == null || !descOriginal.equals(getDesc())) {
                String delete = "DELETE FROM pt_search WHERE plu = ?";
                stat = ie.galrirel.common.ConnectDB.getConnection().prepareStatement(delete);
                stat.setString(1, this.getPLU());
                stat.executeUpdate();
                stat.close();
                stat = null;
                //
                //Create a new PT_SEARCH table entry for this PLU.
                String update = "INSERT INTO pt_search VALUES ( ?, ? )";
                // StringTokenizer splits on spaces, tabs and line breaks, so "blue  widget 10mm"
                // gives the words BLUE, WIDGET and 10MM, each stored with the trimmed PLU; a
                // repeated word is inserted once per occurrence and an empty description leaves no
                // search rows.
                StringTokenizer map = new StringTokenizer(this.getDesc());
                while (map.hasMoreTokens())
                {
                    // get the PLU and Description search words
                    String word = map.nextToken().toUpperCase();
                    stat = ie.galrirel.common.ConnectDB.getConnection().prepareStatement(update);
                    stat.setString(1, word.trim());
                    stat.setString(2, this.getPLU().trim());
                    stat.executeUpdate();
                    stat.close();
                }
                stat = null;
            }

            // Record cost and sell price changes
            if(getSupplier().trim().length() > 0) {
                // The cost row belongs to the pt_supplier link for this product type and the
                // supplier getSupplier returns, and is looked up by that link and today's date; if
                // loading it or its update throws DCException, a new row with the same link, price
                // and date is inserted instead, so repeated changes on one day rewrite that day's
                // row when the load succeeds.
                if(priceChanged(costOriginal, getCostPrice())) {
                HashMap mapPTCost = new HashMap();
                mapPTCost.put("product_type", new Integer(getNsuk()));
                mapPTCost.put("supplier", getSupplier() );
                PTSupplierDB ptsDB = new PTSupplierDB(mapPTCost);

                HashMap map = new HashMap();
                map.put("pt_supplier", new Integer(ptsDB.getNsuk()));
                map.put("effective_date", DCSUtils.getDate());
                try {
                    CostPrice db = new CostPrice(map);
                    db.setCostPrice(this.getCostPrice());
                    db.setEffectiveDate(DCSUtils.getDate());
                    db.update();
                }
                catch(DCException de) {
                    CostPrice cpDB = new CostPrice();
                    cpDB.setNsuk(0);
                    cpDB.setPTSupplier(ptsDB.getNsuk());
                    cpDB.setCostPrice(this.getCostPrice());
                    cpDB.setEffectiveDate(DCSUtils.getDate());
                    cpDB.insert();
                }
                }
                // Unlike the cost branch, the lookup map holds only product_type and no
                // effective_date, so the loaded row is given today's date and the new price; when
                // loading or updating throws DCException a fresh sell_price row is inserted.
                if(priceChanged(sellOriginal, getSellPrice())) {
                HashMap mapProdType = new HashMap();
                mapProdType.put("product_type", new Integer(getNsuk()));
                try {
                    SellPrice db = new SellPrice(mapProdType);
                    db.setSellPrice(this.getSellPrice());
                    db.setEffectiveDate(DCSUtils.getDate());
                    db.update();
                }
                catch(DCException de2) {
                    SellPrice cpDB = new SellPrice();
                    cpDB.setNsuk(0);
                    cpDB.setProductType(this.getNsuk());
                    cpDB.setSellPrice(this.getSellPrice());
                    cpDB.setEffectiveDate(DCSUtils.getDate());
                    cpDB.insert();
                }
                }
            }
            // The product_type row is written only after the history rows, so a DCException from
            // those inserts reaches the catch below before the main row changes.
            super.update();
        }
        catch (Throwable e)
        {
            DBConnection.rollback();
            throw new RuntimeException("Error updating ProductType", e);
        }
        DBConnection.commit();
    }

    /**
     * Compares by value and ignores scale: 10.0 and 10.0000 are unchanged here although
     * BigDecimal.equals would differ. Two nulls count as unchanged and one null as changed.
     */
    private static boolean priceChanged(BigDecimal original, BigDecimal current) {
        if (original == null || current == null)
            return original != current;
        return original.compareTo(current) != 0;
    }

    /**
     * Returns 1 on success and 0 on any failure. It starts and later commits or rolls back a
     * transaction only when none was open; inside a caller's transaction an SQLException just
     * returns 0 and leaves the rollback to the caller.
     */
    public int delete() {
        boolean localTransactionControl = false;

        if ( !ConnectDB.isInTransaction() )
            try {
                ConnectDB.startTransaction();
                localTransactionControl = true;
            } catch ( DCException de ) {
                return 0;
            }

        // This local nsuk, taken from the row's column, shadows the field of the same name for the
        // rest of the method.
        int nsuk = getNsuk();

        String plu = this.getPLU();

        // Delete the rows in cost_price, pt_supplier, sell_price, stock and pt_search that refer to this product type
        String selectSQL6 = "SELECT nsuk FROM pt_supplier WHERE product_type = " + new Integer(nsuk).toString(); //Get pt_supplier(s)
        try
        {
            // The cost_price rows of each pt_supplier link go first, then the link itself, then
            // sell_price, stock and pt_search rows, with the product_type row last, so no child
            // row is left pointing at a removed parent.
            Statement pStatement = myConnection.createStatement();
            pStatement.executeQuery( selectSQL6 );
            ResultSet resultSet = pStatement.getResultSet();
            // A second Statement runs the deletes because executing another command on pStatement
            // would close the result set still being walked.
            Statement uStatement = myConnection.createStatement();
            while( resultSet.next() ) {
                int pt_supplier = resultSet.getInt(1);
                String deleteSQL67 = "DELETE FROM cost_price WHERE pt_supplier = " + new Integer(pt_supplier).toString();
                uStatement.executeUpdate( deleteSQL67 );
                String deleteSQLa8 = "DELETE FROM pt_supplier WHERE nsuk = " + new Integer(pt_supplier).toString();
                uStatement.executeUpdate( deleteSQLa8 );
            }
            uStatement.close();

            String deleteSQL7 = "DELETE FROM sell_price WHERE product_type = " + new Integer(nsuk).toString();
            // pStatement is only reused once the loop has read every supplier row, so closing its
            // old result set here costs nothing.
            pStatement.executeUpdate( deleteSQL7 );

            String deleteSQL3 = "DELETE FROM stock WHERE product_type = " + new Integer(nsuk).toString();
            pStatement.executeUpdate( deleteSQL3 );


            String deleteSQL1 = "DELETE FROM pt_search WHERE plu = ?";
            PreparedStatement searchDelete = myConnection.prepareStatement( deleteSQL1 );
            // The PLU is trimmed to match the trimmed value update stores in pt_search.
            searchDelete.setString(1, plu.trim());
            searchDelete.executeUpdate();
            searchDelete.close();


            // super.delete runs only after every dependent table has been cleared.
            super.delete();

            pStatement.close();
            pStatement = null;

            resultSet.close();
            resultSet = null;
        }
        catch( SQLException se )
        {
            // Rollback happens only when this method began the transaction; a rollback failure is
            // ignored and 0 is still returned.
            if ( localTransactionControl == true )
                try {
                    ConnectDB.rollback();
                }
                catch ( DCException e2 ) {}

            return 0;
        }

        // If the commit fails the work is rolled back and 0 returned, so 1 means the deletes were
        // committed or left in the caller's open transaction.
        if ( localTransactionControl == true )
            try {
                ConnectDB.commit();
            }
            catch ( DCException e1 ) {
                try {
                    ConnectDB.rollback();
                }
                catch ( DCException e2 ) {}

                return 0;
            }
        return 1;
    }

    /**
     * Counts barcode rows for this product type; the loop reads the single count row, and on an
     * SQL error the message is printed and 0 returned, the same as no barcodes.
     */
    public int BarcodeCount() {
        int Count=0;
        try {
            Statement pStatement = myConnection.createStatement();
            pStatement.executeQuery("select count(*) from barcode where barcode.product_type = " +
                                    this.getColumn("nsuk").toString());
            ResultSet resultSet = pStatement.getResultSet();
            while( resultSet.next() ) {
                Count = resultSet.getInt(1);
            }
            pStatement = null;
            resultSet = null;
        }
        catch(SQLException e) {
            System.out.println(e.getMessage());
        }
        return Count;
    }
    /**
     * Returns the ean values of this product type's barcodes in ean order, printing the running
     * count for each row; on an SQL error the values read so far, possibly none, are returned.
     */
    public java.util.List BarcodeList(){
        List list = new Vector();
        String table1 = "barcode" ;
        String column = "ean";
        try {
            Statement pStatement = myConnection.createStatement();
            pStatement.executeQuery("select " + column + " from " + table1 + " where barcode.product_type = " +
                                    this.getColumn("nsuk").toString() + " order by ean" );
            ResultSet resultSet = pStatement.getResultSet();
            while( resultSet.next() ) {
                list.add(resultSet.getString(1));
                System.out.println(list.size());
            }
            pStatement = null;
            resultSet = null;
        }
        catch(SQLException e) {
            System.out.println(e.getMessage());
        }
        return list;
    }
    
    /**
     * Returns the stored current cost column, the same value getCostPrice gives.
     */
    public java.math.BigDecimal getCost() {
        return getBigDecimal("curr_cost_price");
    }
    /**
    * Returns the cost price of this product type at the given date.
    */
    public BigDecimal getCost(java.util.Date date) {
        // Asks the get_cost_by_ptdate procedure for the cost in force on the date, which is passed
        // as a java.sql.Date built from the same milliseconds. When the call returns no row,
        // next() is false and getBigDecimal throws SQLException, so 0.00 is returned as on any SQL
        // error; an SQL NULL cost comes back as null.
        BigDecimal cost = new BigDecimal("0.00");
        //Convert the date to a sql date
        java.sql.Date d = new java.sql.Date(date.getTime());
        try {
            PreparedStatement myStatement = myConnection.prepareCall("{call get_cost_by_ptdate(?,?)}");
            myStatement.setObject(1, new Integer(this.getNsuk()));
            myStatement.setObject(2,d);
            ResultSet resultSet = myStatement.executeQuery();
            resultSet.next(); // only one
            cost = resultSet.getBigDecimal(1);
            resultSet.close();
            resultSet = null;
            myStatement.close();
            myStatement = null;
        }
        catch( SQLException se ) {
            System.out.println(se.getMessage());
        }
        
        return cost ;
    }
    /**
    * This method returns a List of type ie.galrirel.accounts.stock.PriceHistory
    */
    public List getPriceHistory() {
        /*
         * Load price_history view using supplied stored procedure to return the rows we need
         * for the specific product type.  Create PriceHistory object from resultSet and add
         * to list of price history objects.
         */
        List pHistList = new Vector();
        try {
            // Each row from get_price_history becomes one PriceHistory, read by column position in
            // the order listed below; on an SQL error the message is printed and the rows read so
            // far are returned.
            PreparedStatement myStatement = myConnection.prepareCall("{call get_price_history(?)}");
            myStatement.setObject(1, this.getColumn("nsuk"));
            ResultSet resultSet = myStatement.executeQuery();
            PriceHistory pHist;
            while(resultSet.next()) {
                pHist = new PriceHistory();

                //Set PriceHistory attributes from resultSet
                //Column_name                    Data_type      Optional
                //effective_date                 date           Yes
                //change_type                    char(4)        Yes
                //cost_price                     decimal        Yes
                //sell_price                     decimal        Yes
                //sell_price_including_vat       double         Yes
                //margin                         double         Yes
                //mark_up                        double         Yes
                //supplier_name                  char(30)       Yes
                //
                pHist.setEffectiveDate(resultSet.getDate(1));
                pHist.setChangeType(resultSet.getString(2));
                pHist.setCostPrice(resultSet.getBigDecimal(3));
                pHist.setSellPrice(resultSet.getBigDecimal(4));
                pHist.setSellPriceIncludingVat(resultSet.getBigDecimal(5));
                pHist.setMargin(resultSet.getBigDecimal(6));
                pHist.setMarkUp(resultSet.getBigDecimal(7));
                pHist.setSupplierName(resultSet.getString(8));

                //Add pHist to list
                pHistList.add(pHist);
            }
            resultSet.close();
            resultSet = null;
            myStatement.close();
            myStatement = null;
        }
        catch( SQLException se ) {
            System.out.println(se.getMessage());
        }
        
        return pHistList ;
    }

    public String getProductCode()
    {
        return (String) this.getColumn("plu");
    }

    /**Return true if the PLU is mapped to a product
     * @param plu The PLU of a proposed mapping.
     * @return true if the PLU is mapped to a product.
     */
    final public static boolean isMappedPLU(final String plu) {
        boolean rc = false;

        // An empty PLU returns false without a query, and a null PLU throws NullPointerException
        // at equals. Any product_type row with exactly this PLU makes the result true; an SQL
        // error prints the message and gives false, which getNextAvailablePLU then treats as free.
        if (!plu.equals("")) {
            try {
                PreparedStatement query = ConnectDB.getConnection().prepareStatement("SELECT plu FROM product_type WHERE plu = ?");
                query.setString(1, plu);
                ResultSet result = query.executeQuery();

                if ( result.next() )// if any rows returned
                    rc = true;

                result = null;
                query = null;
            } catch ( SQLException se ) {
                System.out.println(se.getMessage());
                rc = false;
            }
        } else rc = false;

        return rc;
    }

    /**
     * Finds the PLU for a supplier's own reference. The join also needs the product row, so a
     * product type whose product is missing is not found. The first matching row's PLU is returned
     * trimmed; no match or an SQL error gives the empty string.
     */
    public String mappedSupplierRef(String supplier, String supplierRef) {
        String plu = "";

        try {
            PreparedStatement ptsSt = myConnection.prepareStatement("SELECT pt_supplier.supplier, product_type.plu, pt_supplier.supplier_ref, " +
                               "descr, curr_cost_price, curr_sell_price, curr_vat_price, barcode, description "+
                               "FROM pt_supplier, product_type, product " +
                               "WHERE pt_supplier.supplier = ? " +
                               "AND pt_supplier.supplier_ref = ? " +
                               "AND pt_supplier.product_type = product_type.nsuk " +
                               "AND product_type.product = product.nsuk");
            ptsSt.setString(1, supplier);
            ptsSt.setString(2, supplierRef);
            ResultSet rs = ptsSt.executeQuery();

            if ( rs.next() ) {
                plu = rs.getString("plu").trim();
            }
            rs = null;
            ptsSt = null;
        } catch ( SQLException e ) {
            System.out.println( e.getMessage() );
            plu = "";
        }

        return plu;
    }

    public ResultSet getItemDetail( String supplier, String plu)
    {
        // Returns the open result set, one row per pt_supplier link of the PLU, joined through
        // product and dept_group; the statement is not closed here so the rows stay readable, and
        // the caller owns closing them. An SQL error gives null.
        ResultSet itemRS = null;
        try {
            String SQL = "SELECT pts.supplier, pts.supplier_ref, pt.descr, " +
                            "curr_cost_price, curr_sell_price, curr_vat_price, " +
                            "barcode, description, p.cod, dg.nsuk as dept_group, " +
                            " dg.dept as dept "+
                            "FROM pt_supplier pts, product_type pt, product p, "+
                            "dept_group dg " +
                            "WHERE pt.plu = ? " +
                            "AND pts.product_type = pt.nsuk " +
                            "AND pt.product = p.nsuk " +
                            "AND p.dept_group = dg.nsuk";
            PreparedStatement ptStmt = myConnection.prepareStatement(SQL);
            ptStmt.setString(1, plu);
            itemRS = ptStmt.executeQuery();
        }
        catch (SQLException e) {
            System.out.println(e.getMessage());
        }

        return itemRS;
    }

    /**
     * Same join as mappedSupplierRef, returning the product key of the first matching row, or 0
     * when nothing matches or the query fails.
     */
    public int getProductNsuk(String supplier, String supplierRef) {
        int product = 0;

        try {
            String SQL = "SELECT product.nsuk AS product " +
                            "FROM pt_supplier, product_type, product " +
                            "WHERE pt_supplier.supplier = ? " +
                            "AND pt_supplier.supplier_ref = ? " +
                            "AND pt_supplier.product_type = product_type.nsuk " +
                            "AND product_type.product = product.nsuk";

            PreparedStatement ptsSt = myConnection.prepareStatement(SQL);
            ptsSt.setString(1, supplier);
            ptsSt.setString(2, supplierRef);
            ResultSet rs = ptsSt.executeQuery();

            if (rs.next()) {
                product = rs.getInt("product");
            }
            rs = null;
            ptsSt = null;
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return product;
    }

    /**
     * Same join, returning the product_type key of the first matching row, or 0 when nothing
     * matches or the query fails.
     */
    public int getProductTypeNsuk(String supplier, String supplierRef) {
        int pt = 0;

        try {
            String SQL =    "SELECT product_type.nsuk AS product_type " +
                            "FROM pt_supplier, product_type, product " +
                            "WHERE pt_supplier.supplier = ? " +
                            "AND pt_supplier.supplier_ref = ? " +
                            "AND pt_supplier.product_type = product_type.nsuk " +
                            "AND product_type.product = product.nsuk";

            PreparedStatement ptsSt = myConnection.prepareStatement(SQL);
            ptsSt.setString(1, supplier);
            ptsSt.setString(2, supplierRef);
            ResultSet rs = ptsSt.executeQuery();

            if (rs.next()) {
                pt = rs.getInt("product_type");
            }
            rs = null;
            ptsSt = null;
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }

        return pt;
    }

    // SELL_PRICE
    /**
     * Returns the current sell price of the product
     * @return a BigDecimal of the sell price.
     */
    public BigDecimal getSell() {
        // Returns the stored current sell price column, the same value getSellPrice gives.
        return getBigDecimal("curr_sell_price");
    }
    public BigDecimal getSell(java.util.Date date) {
        // Works as getCost(Date) with the get_sell_by_ptdate procedure: no row or an SQL error
        // gives 0.00, an SQL NULL gives null.
        BigDecimal sell = new BigDecimal("0.00");
        java.sql.Date datesql = new java.sql.Date(date.getTime());
        try {
            PreparedStatement myStatement = myConnection.prepareCall("{call get_sell_by_ptdate(?,?)}");
            myStatement.setObject(1, this.getColumn("nsuk"));
            myStatement.setObject(2, datesql);
            ResultSet resultSet = myStatement.executeQuery();
            resultSet.next(); // only one
            sell = resultSet.getBigDecimal(1);
            resultSet.close();
            resultSet = null;
            myStatement.close();
            myStatement = null;
        }
        catch( SQLException se ) {
            System.out.println(se.getMessage());
        }
        return sell;
    }

    // SELL_PRICE

    public String getSupplier()
    {
        // Loads once and caches; with several pt_supplier rows each row overwrites the last, and
        // since the query has no ORDER BY which supplier is kept depends on the order the database
        // returns.
        if( new StringBuffer(msSupplier).length() == 0 ) {
            ResultSet resultSet2;
            String column = "supplier";
            try {
                Statement pStatement = myConnection.createStatement();
                pStatement.executeQuery("select " + column + " from pt_supplier where product_type = '" + this.getColumn("nsuk").toString() + "'");
                resultSet2 = pStatement.getResultSet();
                while( resultSet2.next() ) {
                    msSupplier = resultSet2.getString(1);
                }
                pStatement.close();
                pStatement = null;
                resultSet2.close();
                resultSet2 = null;
            }
            catch(SQLException e) {
                System.out.println(e.getMessage());
            }
        }
        return msSupplier.trim();
    }

    public java.math.BigDecimal getSupplierCost() {
        // Two steps: first the pt_supplier key for this product type and the current supplier (the
        // last row wins and each is printed), then get_cost_by_ptsupp with that key. If no link is
        // found the key stays 0 and the procedure is still called with 0; errors in either step
        // are printed, and 0.00 is returned when the second step fails.
        int pt_supplier=0;
        ResultSet resultSet;
        String table1 = "pt_supplier" ;
        String column = "nsuk";
        try {
            PreparedStatement pStatement = myConnection.prepareStatement("select " + column + " from " + table1 + " where pt_supplier.product_type = " +
                                    this.getColumn("nsuk").toString() + " and pt_supplier.supplier = ?");
            pStatement.setString(1, this.getSupplier().toString());
            resultSet = pStatement.executeQuery();
            while( resultSet.next() ) {
                pt_supplier = resultSet.getInt(1);
                System.out.println(pt_supplier);
            }
            pStatement = null;
            resultSet = null;
        }
        catch(SQLException e) {
            System.out.println(e.getMessage());
        }
        /*
         * Load the cost price for the product supplier using the supplied stored procedure.
         */
        BigDecimal cost = new BigDecimal("0.00");
        try {
            PreparedStatement myStatement = myConnection.prepareCall("{call get_cost_by_ptsupp(?)}");
            myStatement.setInt(1,pt_supplier);
            resultSet = myStatement.executeQuery();
            resultSet.next(); // only one
            cost = resultSet.getBigDecimal(1);
            resultSet.close();
            resultSet = null;
            myStatement.close();
            myStatement = null;
        }
        catch( SQLException se ) {
            System.out.println(se.getMessage());
        }
        return cost ;
    }
    public int SupplierCount() {
        // Counts this product type's pt_supplier links; an SQL error prints the message and gives
        // 0.
        int Count=0;
        ResultSet resultSet;
        String column = "count(*)";
        try {
            Statement pStatement = myConnection.createStatement();
            pStatement.executeQuery("select " + column + " from pt_supplier where pt_supplier.product_type = " +
                                    this.getColumn("nsuk").toString());
            resultSet = pStatement.getResultSet();
            while( resultSet.next() ) {
                Count = resultSet.getInt(1);
            }
            pStatement = null;
            resultSet = null;
        }
        catch(SQLException e) {
            System.out.println(e.getMessage());
        }
        return Count;
    }
    /**
     * Returns a list of Suppliers' names, those that this ProductType maps to.
     * @param withSupplierCode If true each entry is prefixed with the supplier code.
     * @return A List of the Suppliers
     */
    public List SupplierNameList(boolean withSupplierCode) throws DCException
    {
        // With withSupplierCode each entry is the supplier code, " : " and the name, for example
        // "S01 : " followed by the name, otherwise the name alone; only suppliers present in the
        // supplier table appear. An SQL error is raised as a DCException with
        // NO_ROWS_RETURNED_ERROR and method name SupplierList.
        List result = new Vector();
        String table2 = "pt_supplier";

        try
        {
            Statement pStatement = myConnection.createStatement();
            pStatement.executeQuery("SELECT supplier.cod, supplier.nam FROM " + table2 + ", supplier WHERE " +
                                    "supplier.cod = pt_supplier.supplier and pt_supplier.product_type = " + this.getColumn("nsuk").toString());
            ResultSet resultSet2 = pStatement.getResultSet();
            while( resultSet2.next() ) {
                if (withSupplierCode)
                    result.add((resultSet2.getString(1) + " : " + resultSet2.getString(2)));
                else result.add(resultSet2.getString(2));
            }

            pStatement = null;
            resultSet2 = null;
        }
        catch(SQLException e)
        {
            DCException dce = new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(), DCSError.NO_ROWS_RETURNED_ERROR.errorText());
            dce.setMethodName("SupplierList");
            this.fillException(e);
            throw dce;
        }

        return result;
    }
    /**
     * Returns a list of Suppliers, those that this ProductType maps to,
     * other than the current supplier.
     * @return A List of the Suppliers
     */
    public List SupplierList() throws DCException
    {
        // Lists every linked supplier code except the one getSupplier returns; when there is none,
        // getSupplier gives the empty string, so every link with a non-empty code is listed.
        List result = new Vector();
        String table1 = "pt_supplier" ;
        String column = "supplier";

        try
        {
            PreparedStatement pStatement = myConnection.prepareStatement("select " + column + " from " + table1 + " where pt_supplier.product_type = " +
                                    this.getColumn("nsuk").toString() + " and pt_supplier.supplier <> ?");
            pStatement.setString(1, this.getSupplier());
            ResultSet resultSet2 = pStatement.executeQuery();
            while( resultSet2.next() ) {
                result.add(resultSet2.getString(1));
            }
            pStatement = null;
            resultSet2 = null;
        }
        catch(SQLException e)
        {
            DCException dce = new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(), DCSError.NO_ROWS_RETURNED_ERROR.errorText());
            dce.setMethodName("SupplierList");
            this.fillException(e);
            throw dce;
        }

        return result;
    }
    /**
     * Searches the product_type table using the word as
     * the search pattern.
     * @return A java.util.list of the ProductType rows found
     */
    public static List Search( String search) throws DCException {
        List result = null;
        // A trailing % is appended, so "BOLT" matches the words BOLT and BOLTS but not EYEBOLT.
        // Words are stored upper-cased by update and createSearchWords, so a lower-case search
        // matches only where the database compares case-insensitively.
        String query = "SELECT pt.*  FROM product_type pt, pt_search pts " +
                       "WHERE pt.plu = pts.plu " +
                       "AND pts.word like ? " +
                       "ORDER BY pt.plu";

        try {
            result = GetResults(query, search + "%");
        }
        catch (DCException dce) {
            throw dce;
        }

        return result;
    }

    /**
     * Searches the product_type table using the word as
     * the search pattern.
     * @return A java.util.list of the ProductType rows found
     */
    public static List Search( String search, boolean includeRedundant) throws DCException
    {
        List result = null;

        // Excluding redundant rows uses redundant <> 'Y', which in SQL also drops rows whose
        // redundant is NULL.
        String query = "SELECT pt.* FROM product_type pt, pt_search pts WHERE pt.plu = pts.plu AND pts.word like ? ";

        if ( includeRedundant == false)
            query += " AND pt.redundant <> 'Y'";

        query += " ORDER BY pt.plu";

        try
        {
            result = GetResults(query, search + "%");
        }
        catch (DCException dce)
        {
            throw dce;
        }

        return result;
    }

    /**
     * Searches the product_type table using the two words as
     * the search pattern.
     * @return A java.util.list of the ProductType rows found
     */
    public static List Search( String word1, String word2) throws DCException
    {
        List result = null;
        String query;

        // The first word is matched on the joined pt_search row and the second through the IN
        // subquery on the same PLU, so "STEEL", "BOLT" finds product types having a word starting
        // STEEL and another starting BOLT. One row comes back per matching first word; GetResults
        // removes the repeats.
        query = "SELECT pt.* FROM product_type pt, pt_search pts " +
                "WHERE pt.plu = pts.plu " +
                "AND pts.word like ? " +
                "AND pts.plu IN ( SELECT plu FROM pt_search " +
                "WHERE word LIKE ?)" +
                " ORDER BY pt.plu";

        try
        {
            result = GetResults(query, word1 + "%", word2 + "%");
        }
        catch (DCException dce)
        {
            throw dce;
        }
        return result;
    }

    /**
     * Searches the product_type table using the two words as
     * the search pattern.
     * @return A java.util.list of the ProductType rows found
     */
    public static List Search( String word1, String word2, boolean includeRedundant) throws DCException
    {
        List result = null;
        String query;

        // Same query as the two-word Search, with the optional redundant filter inserted before
        // ORDER BY.
        query = "SELECT pt.* FROM product_type pt, pt_search pts " +
                "WHERE pt.plu = pts.plu " +
                "AND pts.word like ? " +
                "AND pts.plu IN ( SELECT plu FROM pt_search " +
                "WHERE word LIKE ?)";


        if ( includeRedundant == false)
            query += " AND pt.redundant <> 'Y'";

        query += " ORDER BY pt.plu";

        try
        {
            result = GetResults(query, word1 + "%", word2 + "%");
        }
        catch (DCException dce)
        {
            throw dce;
        }
        return result;
    }

    /**
     * Runs a product_type search query and builds a ProductTypeDB for each PLU found.
     *
     * @param query The query to be run.
     * @param params The values bound to the query's placeholders, in order.
     * @return A list of ProductTypeDB objects, one per PLU
     */
    private static List GetResults(String query, String... params) throws DCException
    {
        // i is always the list size, so each kept object is appended at the end in query order.
        int i = 0;
        List resultsList = new Vector();
        HashMap memberHash = new HashMap();

        try
        {
            PreparedStatement pStatement = ConnectDB.getConnection().prepareStatement(query);
            // Each parameter is bound as a string at positions 1, 2 and so on, matching the ?
            // marks in the order they appear in the query.
            for (int p = 0; p < params.length; p++)
                pStatement.setString(p + 1, params[p]);
            ResultSet resultSet = pStatement.executeQuery();

            while(resultSet.next())
            {
                /*
                 * A product type matching several search words is returned once per word,
                 * so only the first row for each PLU is kept.
                 */
                ProductTypeDB ptDB = new ProductTypeDB();
                // Columns are read by position from pt.*, so these 21 positions must follow
                // product_type's column order; a NULL in nsuk or product makes new Integer throw
                // NumberFormatException, which is not caught here.
                ptDB.setColumn("nsuk", new Integer(resultSet.getString(1)));
                ptDB.setColumn("plu", resultSet.getString(2));
                ptDB.setColumn("product", new Integer(resultSet.getString(3)));
                ptDB.setColumn("descr", resultSet.getString(4));
                ptDB.setColumn("last_sell_date",resultSet.getString(5));
                ptDB.setColumn("unit_cost",resultSet.getString(6));
                ptDB.setColumn("last_cost", resultSet.getString(7));
                ptDB.setColumn("stock_value", resultSet.getString(8));
                ptDB.setColumn("stock_unit", resultSet.getString(9));
                ptDB.setColumn("stock_lock", resultSet.getString(10));
                ptDB.setColumn("reorder_level", resultSet.getString(11));
                ptDB.setColumn("open_level", resultSet.getString(12));
                ptDB.setColumn("open_contract", resultSet.getString(13));
                ptDB.setColumn("stock_level", resultSet.getString(14));
                ptDB.setColumn("stock_contract", resultSet.getString(15));
                ptDB.setColumn("stock_batches", resultSet.getString(16));
                ptDB.setColumn("stock_freeze", resultSet.getString(17));
                ptDB.setColumn("curr_cost_price", resultSet.getString(18));
                ptDB.setColumn("curr_sell_price", resultSet.getString(19));
                ptDB.setColumn("curr_vat_price", resultSet.getString(20));
                ptDB.setColumn("redundant", resultSet.getString(21));

                // The hash of PLUs already seen keeps only the first row per PLU whatever order
                // the rows arrive in.
                String key = (String)ptDB.getColumn("plu");
                if(!memberHash.containsKey(key))
                {
                    resultsList.add(i, ptDB);
                    memberHash.put(key, key);
                    i++;
                }
            }

            resultSet.close();
            resultSet = null;

            pStatement = null;
            memberHash = null;

            return resultsList;
        }
        catch(SQLException se)
        {
            // SQL errors leave as the unchecked JDataRuntimeException, not as the DCException the
            // signature declares.
            throw new JDataRuntimeException("SQL Exception", se);
        }
    }


    /**
     * This method returns the closing quantity for a given
     * period.
     */
    public double getClosingQuantity(String period) throws DCException
    {
        // Sums qty_instock over every stock_freeze row of this product type and period. When none
        // match, SUM yields NULL and new Double(null) throws NullPointerException, which this
        // catch does not handle; SQL errors become a DCException with the opening quantity error
        // code.
        String query = "SELECT SUM(qty_instock) FROM stock_freeze WHERE product_type = " + this.getColumn("nsuk") + " AND period = ?";
        try
        {
            PreparedStatement pStatement = ConnectDB.getConnection().prepareStatement(query);
            pStatement.setString(1, period);
            ResultSet resultSet = pStatement.executeQuery();

            resultSet.next();
            Double openingQuantity = new Double(resultSet.getString(1));

            resultSet.close();
            resultSet = null;

            pStatement = null;

            return openingQuantity.doubleValue();
        }
        catch(SQLException se)
        {
            DCException dce = new DCException(DCSStockError.GET_PERIOD_OPENING_QUANTITY_ERROR.errorNumber(), DCSStockError.GET_PERIOD_OPENING_QUANTITY_ERROR.errorText());

            dce.setMethodName("getClosingQuantity");
            dce.setClassName("ProductTypeDB");

            throw dce;
        }
    }

    public double getOpeningQuantity() throws DCException
    {
        // The opening quantity of the current period is the closing quantity of the period
        // StockControlDB.previousPeriod returns.
        String period = StockControlDB.previousPeriod();

        Double openingQuantity;

        try
        {
            openingQuantity = new Double(this.getClosingQuantity(period));
        }
        catch(DCException dce)
        {
            throw dce;
        }

        return openingQuantity.doubleValue();
    }

    /**
     * This method returns the closing value for a given
     * period.
     */
    public double getClosingValue(String period) throws DCException
    {
        // Sums the value column of stock_freeze for this product type and period, in the same way
        // and with the same NULL case as getClosingQuantity.
        String query = "SELECT SUM(value) FROM stock_freeze WHERE product_type = " + this.getColumn("nsuk") + " AND period = ?";
        try
        {
            PreparedStatement pStatement = ConnectDB.getConnection().prepareStatement(query);
            pStatement.setString(1, period);
            ResultSet resultSet = pStatement.executeQuery();

            resultSet.next();
            Double openingValue = new Double(resultSet.getString(1));

            resultSet.close();
            resultSet = null;

            pStatement = null;

            return openingValue.doubleValue();
        }
        catch(SQLException se)
        {
            DCException dce = new DCException(DCSStockError.GET_PERIOD_OPENING_VALUE_ERROR.errorNumber(), DCSStockError.GET_PERIOD_OPENING_VALUE_ERROR.errorText());

            dce.setMethodName("getClosingValue");
            dce.setClassName("ProductTypeDB");

            throw dce;
        }
    }

    public double getOpeningValue() throws DCException
    {
        // The opening value is the closing value of the previous period.
        String period = StockControlDB.previousPeriod();

        Double openingValue;

        try
        {
            openingValue = new Double(this.getClosingValue(period));
        }
        catch(DCException dce)
        {
            throw dce;
        }

        return openingValue.doubleValue();
    }

    //
    // Stock Methods
    //
    public List getStockList() throws DCException {
        // Returns one StockDB per stock row of this product type, in location order, with columns
        // read by position 1 to 7; repeats of the same stock nsuk are dropped, and SQL errors
        // become a DCException with PRODUCT_TYPE_STOCKLIST_ERROR.
        List resultsList = new Vector();
        HashMap memberHash = new HashMap();

        String query = "SELECT * from stock WHERE product_type = " + this.getColumn("nsuk") + " ORDER BY location";
        try {
            Statement pStatement = ConnectDB.getConnection().createStatement();
            pStatement.executeQuery(query);
            ResultSet resultSet = pStatement.getResultSet();
            int i = 0;
            while(resultSet.next())
            {
                StockDB sDB = new StockDB();
                sDB.setInteger("nsuk", new Integer(resultSet.getString(1)));
                sDB.setInteger("product_type", new Integer(resultSet.getString(2)));
                sDB.setInteger("location", new Integer(resultSet.getString(3)));
                sDB.setDouble("qty_physical",new Double(resultSet.getString(4)));
                sDB.setDouble("qty_allocated", new Double(resultSet.getString(5)));
                sDB.setDouble("qty_onorder", new Double(resultSet.getString(6)));
                sDB.setDouble("qty_onhire", new Double(resultSet.getString(7)));

                String key = sDB.getColumn("nsuk").toString();
                if(!memberHash.containsKey(key))
                {
                    resultsList.add(i, sDB);
                    memberHash.put(key, key);
                    i++;
                }
            }
            resultSet.close();
            resultSet = null;
            pStatement = null;
            memberHash = null;
        }
        catch(SQLException se)
        {
            DCException dce = new DCException(DCSStockError.PRODUCT_TYPE_STOCKLIST_ERROR.errorNumber(), DCSStockError.PRODUCT_TYPE_STOCKLIST_ERROR.errorText());
            dce.setMethodName("getStockList");
            dce.setClassName("ProductTypeDB");
            throw dce;
        }
        return resultsList;
    }

    public double getTotalStock(String qty_type) throws DCException
    {
        // qty_type is placed into the SQL text as a column name, so it must be a stock column such
        // as qty_physical, qty_allocated, qty_onorder or qty_onhire. With no rows, or only NULLs,
        // SUM gives NULL and the method returns 0.
        String query = "SELECT sum(" + qty_type + ") from stock " +
                        "WHERE product_type = " + this.getColumn("nsuk");

        try
        {
          Statement pStatement = ConnectDB.getConnection().createStatement();
          pStatement.executeQuery(query);
          ResultSet resultSet = pStatement.getResultSet();
          Double sum;

          if(resultSet.next() && resultSet.getString(1) != null)
          {
              sum = new Double(resultSet.getString(1));
          }
          else
          {
              sum = new Double(0);
          }

          resultSet.close();
          resultSet = null;
          pStatement = null;

          return sum.doubleValue();
        }
        catch(SQLException se)
        {
            DCException de = new DCException(DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorNumber(), DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorText());
            de.setMethodName("getTotalStock");
            de.setClassName("ProductTypeDB");

            throw de;
        }
    }

    public double getStock() throws DCException
    {
        // Reads the physical quantity at the depot SystemInfo.DEPOT_LOGGED_IN only, taking the
        // first row; the query and fetch size are printed.
        String query = "SELECT qty_physical from stock " +
                        "WHERE product_type = " + this.getColumn("nsuk") +
                        " AND depot = " + ie.galrirel.accounts.common.SystemInfo.DEPOT_LOGGED_IN;

        try
        {

          Statement pStatement = ConnectDB.getConnection().createStatement();
          pStatement.executeQuery(query);
          ResultSet resultSet = pStatement.getResultSet();
          System.out.println(query);
          System.out.println(resultSet.getFetchSize());
          Double qty;

          // With no row next() returns false and getString throws SQLException, which this inner
          // catch turns into 0.
          try
          {
            resultSet.next();
            qty = new Double(resultSet.getString(1));
          }
          catch(SQLException e)
          {
            qty = new Double(0);
          }

          resultSet.close();
          resultSet = null;
          pStatement = null;

          return qty.doubleValue();
        }
        catch(SQLException se)
        {
            DCException de = new DCException(DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorNumber(), DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorText());
            de.setMethodName("getStock");
            de.setClassName("ProductTypeDB");
            throw de;
        }
    }

    /**
     * Whether the product is frozen at the end of the period; always false.
     */
    public boolean endOfPeriod()
    {
        return false;
    }

    /**
     * Returns the department group of the product this product type belongs to.
     */
    public DepartmentGroup getDepartmentGroup()
    {
        // Loads the parent product and splits its grp code: the first three characters are the
        // department code and the next three the group code, so "ABC123" gives department "ABC"
        // and group "123". A grp shorter than six characters throws
        // StringIndexOutOfBoundsException, and a failed product load is rethrown as
        // RuntimeException.
        Department  dept     = null;

        HashMap w = new HashMap();

        w.put("nsuk",   this.getString("product") );

        ProductDB product = null;
        try
        {
            product = new ProductDB( w );
        }
        catch( DCException de )
        {
            throw new RuntimeException( "DCException", de );
        }

        // the product group holds the department code followed by the group code
        StringBuffer sb = new StringBuffer( product.getString("grp") );
        String deptCode      = sb.substring(0,3);
        String deptGroupCode = sb.substring(3,6);

        // get the Department
        dept = Department.findbyCod( deptCode );

        w = null;
        w = new HashMap();

        // The group is looked up by the department's nsuk together with the group code, so a group
        // code is only unique within its department.
        DepartmentGroup deptGroup = DepartmentGroup.findbyDeptCod(dept.getNsuk(), deptGroupCode );

        return deptGroup;
    }

    // -----------------------------------------------------------------------
    //                      N S U K
    // -----------------------------------------------------------------------
    /**
    * Return the application key for the product_type table
    *
    * @return This is the "nsuk" column in the ProductsType table
    */
    public int getNsuk() {
        return this.getInt("nsuk");
    }

    /**
    * NSUK setter method
    * @param nsuk The new nsuk value
    */
    public void setNsuk( int nsuk ) {
        setInteger("nsuk", nsuk);
    }

    // -----------------------------------------------------------------------
    //                      PLU
    // -----------------------------------------------------------------------
    /**
    * PLU Getter
    * @return The "plu" value
    */
    public String getPLU() {
        return getString("plu");
    }

    /**
    * PLU Setter
    * @param plu The new plu value
    */
    public void setPLU( String plu ) {
        setString("plu", plu);
    }

    // -----------------------------------------------------------------------
    //                      P R O D U C T
    // -----------------------------------------------------------------------
    /**
    * Product getter
    * @return The "Product" code
    */
    public int getProduct() {
        return getInt("product");
    }

    /**
    * Product Setter
    * @param product The new product value
    */
    public void setProduct( int product ) {
        setInteger("product", product);
    }

    // -----------------------------------------------------------------------
    //                  D E S C R I P T I O N
    // -----------------------------------------------------------------------
    /**
    * Getter for the description column
    * @return The current description
    */
    public String getDesc()
    {
        return getString("descr");
    }

    /**
    * Setter
    * @param desc The new description value
    */
    public void setDesc( String desc )
    {
        setString( "descr", desc );
    }

    // -----------------------------------------------------------------------
    //                  C U R R E N T   C O S T  P R  C E
    // -----------------------------------------------------------------------
    /**
    * getter for current cost price
    * @return The current cost price
    */
    public BigDecimal getCostPrice() {
        return getBigDecimal("curr_cost_price");
    }

    /**
    * setter for current cost price
    * @param price The new value
    */
    public void setCostPrice( BigDecimal price ) {
        setBigDecimal("curr_cost_price", price, 4);
    }

    // -----------------------------------------------------------------------
    //                  C U R R E N T   S E L L   P R  C E
    // -----------------------------------------------------------------------
    /**
    * Current Sell Price Getter
    * @return The current sell price
    */
    public BigDecimal getSellPrice() {
        return getBigDecimal("curr_sell_price");
    }

    /**
    * Current Sell Price Setter
    * @param price The new value
    */
    public void setSellPrice( BigDecimal price ) {
        setBigDecimal("curr_sell_price", price, 4);
    }

    public BigDecimal getMarkupPercentage()
    {
        BigDecimal markup;
        try
        {
            // divide(cost, ROUND_HALF_UP) keeps the scale of the sell price, so sell 10.00 and
            // cost 3.00 give 3.33, times 100 is 333.00, less 100 gives 233.00. A zero cost throws
            // ArithmeticException and the markup is reported as 100.
            markup =   getSellPrice().divide(getCostPrice(), BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).subtract(new BigDecimal(100));
        }
        catch (ArithmeticException ae)
        {
            markup = new BigDecimal(100);
        }
        return markup;
    }

    public double getMargin()
    {
        // Sell minus cost rounded half up to two places, so 12.5000 and 10.0000 give 2.50.
        return getSellPrice().subtract(getCostPrice()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getVatValue()
    {
        // VAT is the VAT-inclusive price minus the ex-VAT price; the double is turned into an
        // exact BigDecimal and the difference rounded half up to two places.
        return new BigDecimal(getSellPriceIncVat()).subtract(getSellPrice()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getSellPriceIncVat()
    {
        // Loads the parent product on first call for its VAT code; a failed load prints a message
        // and caches an empty ProductDB.
        if ( thisProduct  == null )
        {
            HashMap w = new HashMap();
            w.put("nsuk", new Integer( this.getProduct()) );
            try
            {
                 thisProduct = new ie.galrirel.accounts.stock.ProductDB(w);
            }
            catch ( DCException de )
            {
                System.out.println("Error: Failed to load Product in 'ProductTypeDB.getSellPriceIncVat()'");
                thisProduct = new ie.galrirel.accounts.stock.ProductDB();
            }
            w = null;
        }
        // The sell price passes through double before Vat.vatInclusive, and the result is rounded
        // half up to two places.
        double sellPriceIncVat = ie.galrirel.accounts.common.Vat.vatInclusive( (short)thisProduct.getVatCode(), new BigDecimal( getSellPrice().doubleValue() ) ).doubleValue();

        return new BigDecimal(sellPriceIncVat).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

    }
    public void setSellPriceIncVat( double newSellPriceIncVat )
    {
        // Same lazy load of the parent product as getSellPriceIncVat, sharing the cached
        // thisProduct.
        if ( thisProduct  == null )
        {
            HashMap w = new HashMap();
            w.put("nsuk", new Integer( this.getProduct()) );
            try
            {
                 thisProduct = new ie.galrirel.accounts.stock.ProductDB(w);
            }
            catch ( DCException de )
            {
                System.out.println("Error: Failed to load Product in 'ProductTypeDB.setSellPriceIncVat()'");
                thisProduct = new ie.galrirel.accounts.stock.ProductDB();
            }
            w = null;
        }

        // pass the vat code and new price and get the new ex vat price back
        BigDecimal exVat = ie.galrirel.accounts.common.Vat.vatExclusive( (short)thisProduct.getVatCode(), new BigDecimal(newSellPriceIncVat) );
        // set a BIG value to the setBigDecimal so we are not losing precision.
        setBigDecimal("curr_sell_price", exVat.setScale( 4, BigDecimal.ROUND_HALF_UP ), 4);

    }

    /**
    * Last Cost Setter
    * @param price The new value
    */
    public void setLastCost( BigDecimal price ) {
        setBigDecimal("last_cost", price, 4);
    }

    public BigDecimal getLastCost() {
        return getBigDecimal("last_cost");
    }

    /**
    * Unit Cost Price Setter
    * @param price The new value
    */
    public void setUnitCost( BigDecimal price ) {
        setBigDecimal("unit_cost", price, 4);
    }

    public BigDecimal getUnitCost() {
        return getBigDecimal("unit_cost");
    }

    public void setStockValue( double stockValue )
    {
        setDouble("stock_value", stockValue);
    }

    public double getStockValue()
    {
        // An unset stock value reads as 0.0; otherwise it is rounded half up to two places, so
        // 123.455 becomes 123.46.
        if(getColumn("stock_value") == null)
        {
            return Double.valueOf("0").doubleValue();
        }
        else
        {
            return getBigDecimal("stock_value").setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    public void setRedundant( boolean isRedundant ) {
        // Stored as the single letters Y and N, which Search's redundant filter and isRedundant
        // both test.
        if( isRedundant == true )
            setString("redundant", "Y");
        else
            setString("redundant", "N");
    }

    public boolean isRedundant() {
        // Only the exact string Y counts as redundant; any other value reads as not redundant.
        if( getString("redundant").equals(new String("Y")) ) return true;
        else return false;
    }

    public boolean getRedundant() {
        return isRedundant();
    }
// -----------------------------------------------------------------------
// -----------------------------------------------------------------------
    /**
    * A static convenience method that saves the caller some typing by simply saving the
    * the new cost price of the product.  It could be written as an instance method.
    * @param nsuk The pt_supplier nsuk identifying the product type we want to change the cost price for.
    * @param costPrice The new cost price for the product.
    */
    static public void setProductCostPrice(final int nsuk, final BigDecimal costPrice) throws DCException {
        // nsuk is a pt_supplier key: that row gives the product type, which is loaded, given the
        // new cost and updated. update writes the cost history for the supplier getSupplier
        // returns, which is not always the supplier of the row passed in when several are linked.
        // update reports failure as RuntimeException, which passes this catch.
        try {

            HashMap w = new HashMap();
            int nsukPT = 0;
            w.put("nsuk",    new Integer(nsuk) );
            PTSupplierDB ptDB = new PTSupplierDB(w);
            nsukPT = ptDB.getProductType();
            w = null;

            w = new HashMap();
            w.put("nsuk",    new Integer(nsukPT) );
            ProductTypeDB pt = new ProductTypeDB(w);
            pt.setCostPrice( costPrice );
            pt.update();

            ptDB = null;
            pt = null;
            w = null;

        }
        catch ( DCException dce )
        {
            throw dce;
        }

    }
    /**
    * A static convenience method that saves the caller some typing by simply saving the
    * the new sell price of the product.  It could be written as an instance method.
    * @param nsukPT Used to identify the product type we want to change the sell price for.
    * @param sellPrice The new sell price for the product.
    */
    static public void setProductTypeSellPrice(final int nsukPT, final BigDecimal sellPrice) throws DCException {
        try {

            HashMap w = new HashMap();
            w = null;

            w = new HashMap();
            w.put("nsuk",    new Integer(nsukPT) );
            // Loads the product type, sets the new sell price and updates it; the sell price row
            // is written only if getSupplier finds a supplier, and update failures arrive as
            // RuntimeException.
            ProductTypeDB pt = new ProductTypeDB(w);
            pt.setSellPrice( sellPrice );
            pt.update();

            w = null;

        }
        catch ( DCException dce )
        {
            throw dce;
        }

    }

    public void createDependencies(String supplier) throws DCException
    {
        // Joins a transaction the caller already opened and commits only one it started itself.
        // The order matters: the cost price step finds the pt_supplier link by product type and
        // supplier, so it must run after createPTSupplierLink. nsuk must already be set, as insert
        // does.
        boolean localControl = true;
        try
        {
            if ( ConnectDB.isInTransaction() == true )
                localControl = false;
            else
                ConnectDB.startTransaction();
        }
        catch (DCException dce)
        {
            throw dce;
        }

        try
        {
            createSearchWords();
            createPTSupplierLink(supplier);
            createSellPrice();
            createCostPrice(supplier);


        }
        catch (DCException dce)
        {
            // On failure the rollback runs even when the transaction belongs to the caller, and
            // the original DCException is rethrown unless the rollback itself fails.
            try
            {
                ConnectDB.rollback();
                throw dce;
            }
            catch (DCException dce1)
            {
                throw dce1;
            }
        }
        if (localControl == true)
        {
            try
            {
                // A failed commit is rolled back and its DCException rethrown.
                ConnectDB.commit( );
            }
            catch (DCException dce )
            {
                try
                {
                    ConnectDB.rollback( );
                    throw dce;
                }
                catch ( DCException dce2 )
                {
                    throw dce2;
                }
            }
        }
    }

    private void createPTSupplierLink(String supplier) throws DCException
    {
        try
        {
            // The VALUES list is positional: 0 for the first column, this nsuk, the bound
            // supplier, then unit_cost spliced in as SQL text among NULLs and zeros, so it must
            // follow pt_supplier's column order.
            String insert = "INSERT INTO pt_supplier VALUES ( 0, " + this.getInt("nsuk")+ ", ?" + ", null, " + this.getString("unit_cost")
                                                    + ", null, null, null, 0 )";
            PreparedStatement stat = ConnectDB.getConnection().prepareStatement(insert);
            stat.setString(1, supplier);
            stat.executeUpdate();
            stat.close();
            stat = null;

        }
        catch (SQLException se)
        {
            DCException dce = new DCException(DCSError.INSERT_ERROR.errorNumber(), DCSError.INSERT_ERROR.errorText());
            dce.setMethodName("createPTSupplierLink");
            dce.setOriginalDescription(se.getMessage());
            throw dce;
        }
    }

    private void createSearchWords() throws DCException
    {
        try
        {
            // Unconditional form of update's rebuild: all pt_search rows for the PLU are deleted,
            // then one upper-cased row is inserted per word of the description.
            String delete = "DELETE FROM pt_search WHERE plu = ?";
            PreparedStatement stat = ConnectDB.getConnection().prepareStatement(delete);
            stat.setString(1, this.getString("plu"));
            stat.executeUpdate();
            stat.close();
            stat = null;
            //
            //Create a new PT_SEARCH table entry for this PLU.
            StringTokenizer map = new StringTokenizer(this.getDesc());
            while (map.hasMoreTokens())
            {
                // get the PLU and Description search words
                String word = map.nextToken().toUpperCase();
                String update = "INSERT INTO pt_search VALUES ( ?, ? )";
                stat = ie.galrirel.common.ConnectDB.getConnection().prepareStatement(update);
                stat.setString(1, word);
                stat.setString(2, this.getPLU().trim());
                stat.executeUpdate();
                stat.close();

            }
        }
        catch (SQLException se)
        {
            DCException dce = new DCException(DCSError.INSERT_ERROR.errorNumber(), DCSError.INSERT_ERROR.errorText());
            dce.setMethodName("createSearchWords");
            dce.setOriginalDescription(se.getMessage());
            throw dce;
        }
    }

    private void createCostPrice(String supplier) throws DCException
    {
        try
        {
            // Finds the link just made for this product type and supplier and records unit_cost as
            // its first unit_net_cost dated today; when loading or updating a cost row for that
            // link throws DCException a new row is inserted.
            HashMap w = new HashMap();
            w.put("product_type",    new Integer(this.getNsuk()) );
            w.put("supplier",    supplier);
            PTSupplierDB ptDB = new PTSupplierDB(w);
            //add the first cost price to the cost price table
            w = null;
            w = new HashMap();
            w.put("pt_supplier",    new Integer(ptDB.getNsuk()) );
            try {
                CostPrice db = new CostPrice(w);
                db.setBigDecimal("unit_net_cost", this.getBigDecimal("unit_cost"), 4);
                db.setEffectiveDate(DCSUtils.getDate());
                    db.update();
            }
            catch(DCException de) {
                CostPrice cpDB = new CostPrice();
                cpDB.setNsuk(0);
                cpDB.setPTSupplier(ptDB.getNsuk());
                cpDB.setBigDecimal("unit_net_cost", this.getBigDecimal("unit_cost"), 4);
                cpDB.setEffectiveDate(DCSUtils.getDate());
                cpDB.insert();
            }
            ptDB = null;
            w = null;
        }
        catch ( DCException dce )
        {
            throw dce;
        }
    }

    private void createSellPrice() throws DCException
    {
        try
        {
            // Writes the current sell price dated today to the sell_price row of this product
            // type, or inserts one when loading or updating throws DCException.
            HashMap w = new HashMap();
            w.put("product_type",    new Integer(this.getNsuk()) );
            try {
                SellPrice db = new SellPrice(w);
                db.setSellPrice(this.getSellPrice());
                db.setEffectiveDate(DCSUtils.getDate());
                db.update();
            }
            catch(DCException de) {
                SellPrice cpDB = new SellPrice();
                cpDB.setNsuk(0);
                cpDB.setProductType(this.getNsuk());
                cpDB.setSellPrice(this.getSellPrice());
                cpDB.setEffectiveDate(DCSUtils.getDate());
                cpDB.insert();
            }
            w = null;
        }
        catch ( DCException dce )
        {
            throw dce;
        }
    }

    /**
    * Checks whether a product type with the given PLU exists.
    * @param plu The PLU to seek
    * @return True if a product_type row has this PLU
    */
    static public boolean exists(String plu) {
        // Unlike isMappedPLU, the PLU is trimmed and an empty one is queried; a null PLU throws
        // NullPointerException, and an SQL error gives false.
        boolean flag = true;
        ResultSet results;
        try
        {
            String query = "SELECT COUNT(*) FROM product_type WHERE plu = ?";
            PreparedStatement ps = ie.galrirel.common.ConnectDB.getConnection().prepareStatement(query);
            ps.setString(1, plu.trim());

            results = ps.executeQuery();
            results.next();
            if(results.getInt(1) > 0)
                flag = true;
            else
                flag = false;

            ie.galrirel.common.DCSUtils.killResultSet(results);

            results = null;
            ps.close();
            ps = null;
        }
        catch(SQLException e)
        {
            flag = false;
        }
        return flag;
    }

    /**
    * Returns the next PLU after the given one that is not yet mapped,
    * or an empty string if none is left.
    */
    public static String getNextAvailablePLU(String plu) {
        // A numeric PLU tries value+1, +2 and so on until isMappedPLU reports one free, so "1005"
        // gives "1006" unless that is taken. Leading zeros are lost, so "007" gives "8". A numeric
        // string too large for int also fails to parse and is handled as a prefixed PLU.
        String newPLU = "";
        try {
            int pNum = (new Integer(plu)).intValue();

            int nextPLU = pNum;
            int increment = 1;
            boolean isUniquePLU = false;
            while (isUniquePLU == false) {
                nextPLU = pNum + increment;
                newPLU = (new Integer(nextPLU)).toString();
                if (isMappedPLU(newPLU.trim()) == false) isUniquePLU = true;
                // The limit check follows the mapping check, so reaching 9999999 returns the empty
                // string even when that value itself is free.
                if (nextPLU >= 9999999) {
                    newPLU = "";
                    isUniquePLU = true;
                }
                increment++;
            }
        } catch (NumberFormatException nfe) {
            // a non-numeric PLU is a 3 character prefix followed by a 4 digit number
            String z = plu;
            while (z.length() < 7) z +="0";
            // The PLU is right-padded with zeros to seven characters and characters past seven are
            // dropped; "ABC12" becomes prefix "ABC" and number 1200, so the first try is
            // "ABC1201". A non-numeric number part returns the empty string.
            String zPre = z.substring(0, 3);
            String zPost = z.substring(3, 7);
            int pNum = 0;
            try {
                pNum = (new Integer(zPost)).intValue();
            } catch (NumberFormatException nfe2) {
                return "";
            }

            int nextPLU = pNum;
            int increment = 1;
            boolean isUniquePLU = false;
            while (isUniquePLU == false) {
                nextPLU = pNum + increment;
                zPost = (new Integer(nextPLU)).toString();

                while (zPost.length() < 4) zPost = "0" + zPost;

                newPLU = zPre + zPost;
                if (isMappedPLU(newPLU.trim()) == false) isUniquePLU = true;
                // As in the numeric branch, reaching 9999 returns the empty string even if that
                // last value is free.
                if (nextPLU >= 9999) {
                    newPLU = "";
                    isUniquePLU = true;
                }
                increment++;
            }
        }
        return newPLU;
    }

    /**
     * Returns the ProductTypeDB object associated with the nsuk
     *
     * @param nsuk The nsuk associated with the product_type.
     * @return The loaded product type, or an empty one if it could not be loaded
     */
    public static ProductTypeDB getProductTypeDB(int nsuk) {
        HashMap w = null;
        w = new HashMap();

        w.put("nsuk",    new Integer(nsuk ));
        ProductTypeDB db;
        try {
            // A failed load prints a message and returns an empty ProductTypeDB rather than null,
            // so callers must check its columns to tell that it did not load.
            db = new ProductTypeDB(w);
        }
        catch ( DCException e ) {
            System.out.println( "Error in PorductTypeDB.getDesciption()" );
            db = new ProductTypeDB();
        }

        return db;
    }
}
