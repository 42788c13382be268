/*
 * Models one line of a sales order, persisted through the base table class under "so_detail", with
 * product, pricing, markup, discount and VAT figures held as doubles. Setters that take an
 * AffectAll flag can recompute the derived chain from cost to margin, markup, selling price,
 * discount value, discounted price, VAT value and VAT-inclusive price. Each step rounds HALF_UP
 * through BigDecimal. The private calculate helpers read the current fields, so cost price, VAT
 * rate and discount percent must be set before the setter that triggers recalculation. Two loaders
 * read rows from the database: one builds PricingItemStruct objects for a sales order at a
 * location, and the static one builds keyed SalesOrderDetail objects from caller-supplied SQL.
 */
package ie.galrirel.quotations;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

public class SalesOrderDetail extends ie.galrirel.common.DBTable {

    private String ms_SalesOrder = "";
    private int mi_DocumentNumber = 0;
    private int mi_DocumentLine = 0;
    private int mi_Location = 0;

    // Product
    private String ms_PLU = "";
    private int mi_ProductType = 0;
    private String ms_PLUDescription = "";
    private String ms_Product = "";
    private String ms_ProductDescription = "";
    private double md_Qty = 0.0;
    private double md_CostPrice = 0.0;

    // Pricing
    private double md_MasterPrice = 0.0;
    private double md_PromotionPrice = 0.0;
    /**
     * Master, promotion and customer prices are only stored and returned here; no calculation in
     * this class reads them.
     */
    private double md_CustomerPrice = 0.0;

    // Markup
    private double md_Margin = 0.0;
    private double md_MarkupPercent = 0.0;
    /**
     * Kept at 2 decimal places when set through setSellingPrice, but at 4 places when derived from
     * margin or markup.
     */
    private double md_SellingPrice = 0.0;

    // Discount
    private double md_DiscPercent = 0.0;
    private double md_DiscValue = 0.0;
    /**
     * Selling price less the discount value, excluding VAT; VAT is computed on this figure, not on
     * the undiscounted price.
     */
    private double md_DiscSellPrice = 0.0;

    // Vat
    private int mi_VatCode = -1;
    private double md_VatRate = 0.0;
    private double md_VatValue = 0.0;
    /**
     * Discounted selling price plus its VAT value, rounded to 4 places.
     */
    private double md_SPVatInclusive = 0.0;
    private int mi_SellPriceType = 0;
    
    // Quantity Delivered.
    private double md_QtyDelivered = 0.0;

    /** Creates new SalesOrderDetail */
    public SalesOrderDetail() {
        // Writes defaults through the base class's named-value setters; it does not touch the md_
        // fields, and the keyed constructor skips this step.
        this.setDefaults();
    }

    /** Creates new SalesOrderDetail loaded by key */
    public SalesOrderDetail(java.util.HashMap hm) throws DCException {
        super(hm);
    }

    /** Sets the table name used by the base class */
    protected void setTableName() {
        this.tableName = "so_detail";
    }

    private void setDefaults() {
        this.setDouble("qty", 1);
        this.setDouble("discount", 0);
    }

    /** Accessors */
    public String getSalesOrder() {
        return ms_SalesOrder;
    }

    public void setSalesOrder(String SalesOrder) {
        ms_SalesOrder = SalesOrder;
    }

    /** Accessors */
    public int getSellPriceType() {
        return mi_SellPriceType;
    }

    public void setSellPriceType(int aiType) {
        mi_SellPriceType = aiType;
    }

    /** Accessors */
    public double getSellingPrice() {
        return md_SellingPrice;
    }

    public double getDisplayTotalSellPriceIncVat() {
        // Line total before VAT, rounded to 2 places. With selling price 10.00 and qty 3 this
        // gives 30.00.
        BigDecimal lBD_Value = new BigDecimal(md_SellingPrice * md_Qty).setScale(2, BigDecimal.ROUND_HALF_UP);
        // The VAT factor is rounded to 3 places before use, so a 23 rate gives 1.230.
        double ld_VatRate = new BigDecimal(1D + (md_VatRate / 100)).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Continuing the example, 30.00 times 1.230 is 36.9000 at 4 places, and the return rounds
        // this to 36.90.
        lBD_Value = new BigDecimal(lBD_Value.doubleValue() * ld_VatRate).setScale(4, BigDecimal.ROUND_HALF_UP);
        return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getDisplayTotalSellPriceExVat() {
        // Rounded twice to the same scale, so the result is simply the line total rounded HALF_UP
        // to 2 places, with no VAT.
        BigDecimal lBD_Value = new BigDecimal(md_SellingPrice * md_Qty).setScale(2, BigDecimal.ROUND_HALF_UP);
        return lBD_Value.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setSellingPrice(double SellingPrice, boolean AffectAll) {
        // The price is always rounded to 2 places, even when AffectAll is false.
        md_SellingPrice = new BigDecimal(SellingPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (AffectAll) {
            // Example with cost 8 and price 10: margin 2.0000, markup 25.0000; with a 10 discount,
            // discount value 1.0000 and discounted price 9.0000; with a 23 VAT rate, VAT 2.0700
            // and inclusive price 11.0700.
            md_Margin = new BigDecimal(md_SellingPrice - md_CostPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

            // Divides the margin by the cost price, so a zero cost makes the quotient non-finite,
            // and new BigDecimal then throws NumberFormatException.
            md_MarkupPercent = this.calculateMarkupPercentage();

            // Order matters here: the discount value must exist before the discounted price, which
            // must exist before VAT, which must exist before the inclusive price.
            md_DiscValue = this.calculateDiscount();
            md_DiscSellPrice = this.calculateDiscountSellPrice();
            md_VatValue = this.calculateVatValue();
            md_SPVatInclusive = this.calculateFinalSellPrice();
        }
    }

    public double getCostPrice() {
        return md_CostPrice;
    }

    public void setCostPrice(double CostPrice, boolean AffectAll) {
        md_CostPrice = CostPrice;
    }

    public double getMasterPrice() {
        return md_MasterPrice;
    }

    public void setMasterPrice(double aPrice) {
        md_MasterPrice = aPrice;
    }

    public double getPromotionPrice() {
        return md_PromotionPrice;
    }

    public void setPromotionPrice(double aPrice) {
        md_PromotionPrice = aPrice;
    }

    public double getCustomerPrice() {
        return md_CustomerPrice;
    }

    public void setCustomerPrice(double aPrice) {
        md_CustomerPrice = aPrice;
    }

    public double getQty() {
        return md_Qty;
    }

    public void setQty(double Qty) {
        md_Qty = Qty;
    }

    public int getDocumentNumber() {
        return mi_DocumentNumber;
    }

    public void setDocumentNumber(int value) {
        mi_DocumentNumber = value;
    }

    public int getLocation() {
        return mi_Location;
    }

    public void setLocation(int Location) {
        mi_Location = Location;
    }

    public String getPLU() {
        return ms_PLU;
    }

    public void setPLU(String PLU) {
        ms_PLU = PLU;
    }

    public int getDocumentLine() {
        return mi_DocumentLine;
    }

    public void setDocumentLine(int QuoteLine) {
        mi_DocumentLine = QuoteLine;
    }

    public int getProductType() {
        return mi_ProductType;
    }

    public void setProductType(int ProductType) {
        mi_ProductType = ProductType;
    }

    public String getPLUDescription() {
        return ms_PLUDescription;
    }

    public void setPLUDescription(String PLUDescription) {
        ms_PLUDescription = PLUDescription;
    }

    public String getProduct() {
        return ms_Product;
    }

    public void setProduct(String as_Value) {
        ms_Product = as_Value;
    }

    public String getProductDescription() {
        return ms_ProductDescription;
    }

    public void setProductDescription(String as_Value) {
        ms_ProductDescription = as_Value;
    }
    
    public double getQuantityDelivered() {
        return md_QtyDelivered;
    }
    
    public void setQuantityDelivered(double value) {
        md_QtyDelivered = value;
    }

    public double getMargin() {
        return md_Margin;
    }

    public void setMargin(double Margin, boolean AffectAll) {
        // Rounded to 4 places before storage and before any dependent value is derived from it.
        BigDecimal lBD_Margin = new BigDecimal(Margin).setScale(4, BigDecimal.ROUND_HALF_UP);
        md_Margin = lBD_Margin.doubleValue();
        if (AffectAll) {
            // The markup is derived from the new margin first, then the selling price is cost plus
            // margin. Cost 8 with margin 2 gives markup 25 and price 10.0000.
            md_MarkupPercent = this.calculateMarkupPercentage();
            md_SellingPrice = this.calculateSellPrice();
            
            md_DiscValue = this.calculateDiscount();
            md_DiscSellPrice = this.calculateDiscountSellPrice();
            md_VatValue = this.calculateVatValue();
            md_SPVatInclusive = this.calculateFinalSellPrice();
        }
        lBD_Margin = null;
    }

    public double getMarkupPercent() {
        return md_MarkupPercent;
    }

    public void setMarkupPercent(double MarkupPercent, boolean AffectAll) {
        BigDecimal lBD_MarkupPercent = new BigDecimal(MarkupPercent).setScale(4, BigDecimal.ROUND_HALF_UP);
        // Stored at 4 places. With AffectAll set, margin becomes markup times cost over 100, so 25
        // on a cost of 8 gives margin 2 and selling price 10.
        md_MarkupPercent = lBD_MarkupPercent.doubleValue();
        if (AffectAll) {
            md_Margin = this.calculateMargin();
            md_SellingPrice = this.calculateSellPrice();
            
            md_DiscValue = this.calculateDiscount();
            md_DiscSellPrice = this.calculateDiscountSellPrice();
            md_VatValue = this.calculateVatValue();
            md_SPVatInclusive = this.calculateFinalSellPrice();
        }
        lBD_MarkupPercent = null;
    }

    public int getVatCode() {
        return mi_VatCode;
    }

    public void setVatCode(int aiVatCode) {
        mi_VatCode = aiVatCode;
    }

    public double getVatRate() {
        return md_VatRate;
    }

    public void setVatRate(double VatRate) {
        md_VatRate = VatRate;
    }

    public double getVatValue() {
        return md_VatValue;
    }

    public void setVatValue(double ad_Value) {
        md_VatValue = new BigDecimal(ad_Value).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getSPVatInclusive() {
        return md_SPVatInclusive;
    }

    public void setSPVatInclusive(double VatInclusive, boolean AffectAll) {
        BigDecimal lBD_VatInc = new BigDecimal(VatInclusive).setScale(4, BigDecimal.ROUND_HALF_UP);

        // Strips VAT from the inclusive price to get the discounted price. With 11.07 and a 23
        // rate: 11.07 / 1.23 = 9.0000.
        BigDecimal lBD_DiscSP = new BigDecimal(lBD_VatInc.doubleValue() / (1D + (md_VatRate / 100D))).setScale(4, BigDecimal.ROUND_HALF_UP);
        // Reverses the discount: 9.0000 / ((100 - 10) / 100) = 10.00. A discount percent of 100
        // makes the divisor zero, so new BigDecimal throws NumberFormatException.
        BigDecimal lBD_SP = new BigDecimal(lBD_DiscSP.doubleValue() / ((100 - md_DiscPercent) / 100D)).setScale(2, BigDecimal.ROUND_HALF_UP);
        // The stored inclusive price is recomputed from this rounded selling price rather than
        // taken from the argument, so it can differ slightly from the value passed in.
        this.setSellingPrice(lBD_SP.doubleValue(), true);
    }

    public double getDiscPercent() {
        return md_DiscPercent;
    }

    public void setDiscPercent(double DiscPercent, boolean AffectAll) {
        BigDecimal lBD_DiscPercent = new BigDecimal(DiscPercent);
        // The percent is stored at 4 places; the selling price itself is left unchanged by a
        // discount change.
        md_DiscPercent = lBD_DiscPercent.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (AffectAll) {
            md_DiscValue = this.calculateDiscount();
            md_DiscSellPrice = this.calculateDiscountSellPrice();
            md_VatValue = this.calculateVatValue();
            md_SPVatInclusive = this.calculateFinalSellPrice();
        }
        lBD_DiscPercent = null;
    }

    public double getDiscValue() {
        return md_DiscValue;
    }

    public void setDiscValue(double DiscValue, boolean AffectAll) {
        BigDecimal lBD_DiscValue = new BigDecimal(DiscValue);

        md_DiscValue = lBD_DiscValue.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

        if (AffectAll) {
            // Recovers the percent from the value: a value of 1 on a selling price of 10 gives 1 /
            // 0.10 = 10.0000. A zero selling price makes this non-finite and NumberFormatException
            // follows.
            md_DiscPercent = this.calculateDiscountPercentage();
            md_DiscSellPrice = this.calculateDiscountSellPrice();
            md_VatValue = this.calculateVatValue();
            md_SPVatInclusive = this.calculateFinalSellPrice();
        }
        lBD_DiscValue = null;
    }

    public double getDiscountSellPrice() {
        return md_DiscSellPrice;
    }

    public void setDiscountSellPrice(double DiscountSellPrice, boolean AffectAll) {

        md_DiscSellPrice = new BigDecimal(DiscountSellPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

        if (AffectAll) {
            // Works backward from the discounted price: selling 10 and discounted 9 give a value
            // of 1.0000, then a percent of 10.0000.
            md_DiscValue = new BigDecimal(md_SellingPrice - md_DiscSellPrice).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
            md_DiscPercent = new BigDecimal((md_DiscValue / md_SellingPrice) * 100D).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
            md_VatValue = this.calculateVatValue();
            md_SPVatInclusive = this.calculateFinalSellPrice();
        }
    }

    /**
     * Margin as a percentage of cost, at 4 places; requires a non-zero cost price.
     */
    private double calculateMarkupPercentage() {
        BigDecimal lBD_Value = new BigDecimal((md_Margin / md_CostPrice) * 100D);
        return lBD_Value.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Inverse of calculateMarkupPercentage: 25 percent of a cost of 8 gives 2.0000.
     */
    private double calculateMargin() {
        BigDecimal lBD_Value = new BigDecimal((md_MarkupPercent * md_CostPrice) / 100D);
        return lBD_Value.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private double calculateSellPrice() {
        BigDecimal lBD_Value = new BigDecimal(md_CostPrice + md_Margin);
        return lBD_Value.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Equivalent to value / price * 100, expressed as value divided by one percent of the price.
     */
    private double calculateDiscountPercentage() {
        BigDecimal lBD_Value = new BigDecimal(md_DiscValue / (md_SellingPrice / 100D));
        return lBD_Value.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Uses the current selling price and discount percent. For example, 10 at 10 percent gives
     * 1.0000.
     */
    private double calculateDiscount() {
        BigDecimal lBD_Value = new BigDecimal(md_SellingPrice * (md_DiscPercent / 100D));
        return lBD_Value.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private double calculateDiscountSellPrice() {
        BigDecimal lBD_Value = new BigDecimal(md_SellingPrice - md_DiscValue);
        return lBD_Value.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * VAT is charged on the discounted price, so 23 percent of 9 gives 2.0700.
     */
    private double calculateVatValue() {
        BigDecimal lBD_Value = new BigDecimal((md_VatRate / 100D) * md_DiscSellPrice);
        return lBD_Value.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private double calculateFinalSellPrice() {
        BigDecimal lBD_Value = new BigDecimal(md_DiscSellPrice + md_VatValue);
        return lBD_Value.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Loads the pricing items of a sales order at a location.
     */
    public java.util.List LoadPricingItemStruct(int SalesOrderNumber, int Location) throws SQLException {
        Connection conn;
        Statement obj_ST = null;
        ResultSet rsSODetailList = null;
        String ls_SQL = "";

        // Joins each so_detail row to its product type (for the description), to product, and to
        // the VAT table (for the rate). A row without a matching product type or VAT code is not
        // returned.
        ls_SQL = "Select so.* , c.rate as vatRate , ";
        ls_SQL += "a.descr as PLUDesc ";
        ls_SQL += "from product_type a, product b, vat c, so_detail so ";
        ls_SQL += "where a.nsuk = so.product_type ";
        // Location and order number are numeric and are concatenated directly into the query text.
        ls_SQL += "and so.location = " + Location;
        ls_SQL += " and so.order_number = " + SalesOrderNumber;
        ls_SQL += " and a.product  = b.nsuk ";
        ls_SQL += " and so.vcode = c.cod ";
        
        // Echoes the full query text to standard output on every call.
        System.out.println("SQL = " + ls_SQL);

        java.util.List obj_Vector = new Vector();
        try {

            conn = ConnectDB.getConnection();
            obj_ST = conn.createStatement();
            // The result of executeQuery is not kept; getResultSet on the next line returns the
            // same current result.
            obj_ST.executeQuery(ls_SQL);

            rsSODetailList = obj_ST.getResultSet();

            while (rsSODetailList.next()) {

                PricingItemStruct obj_QDetailList = new PricingItemStruct();
                
                // The column is tested for null before trim so that a missing quotation becomes an
                // empty string.
                if (rsSODetailList.getObject("quotation") != null)
                    obj_QDetailList.setQuotation(rsSODetailList.getString("quotation").trim());
                else
                    obj_QDetailList.setQuotation("");

                BigDecimal lBD_Value = new BigDecimal(rsSODetailList.getDouble("unit_cost"));
                // Cost is set without recalculation, because the selling price that the
                // recalculation depends on is not yet loaded.
                obj_QDetailList.setCostPrice(lBD_Value.doubleValue(), false);

                obj_QDetailList.setQty(rsSODetailList.getDouble("qty"));
                // The ordered qty is passed as the maximum and qty_delivered as the minimum.
                obj_QDetailList.setMaximumQty(rsSODetailList.getDouble("qty"));
                obj_QDetailList.setMinimumQty(rsSODetailList.getDouble("qty_delivered"));
                obj_QDetailList.setDocumentNumber(rsSODetailList.getInt("order_number"));
                obj_QDetailList.setLocation(rsSODetailList.getInt("location"));
                obj_QDetailList.setDocumentLine(rsSODetailList.getInt("lin"));
                if (rsSODetailList.getObject("product") != null)
                    obj_QDetailList.setPLU(rsSODetailList.getString("product").trim());
                obj_QDetailList.setProductType(rsSODetailList.getInt("product_type"));
                obj_QDetailList.setPLUDescription(rsSODetailList.getString("PLUDesc").trim());

                obj_QDetailList.setVatCode(rsSODetailList.getInt("vcode"));
                lBD_Value = new BigDecimal(rsSODetailList.getDouble("vatRate"));
                obj_QDetailList.setVatRate(lBD_Value.doubleValue());
                lBD_Value = new BigDecimal(rsSODetailList.getDouble("discount"));
                // VAT rate and discount percent are loaded before the selling price. In this
                // class, setSellingPrice with true derives the other figures from fields that are
                // already set.
                obj_QDetailList.setDiscPercent(lBD_Value.doubleValue(), false);
                lBD_Value = new BigDecimal(rsSODetailList.getDouble("unit_sell"));
                // Set last with the flag true.
                obj_QDetailList.setSellingPrice(lBD_Value.doubleValue(), true);

                obj_Vector.add(obj_QDetailList);

                lBD_Value = null;
                obj_QDetailList = null;
            }
        } catch (SQLException e) {
            // Rethrown unchanged; the finally block still closes the result set and then the
            // statement.
            throw e;
        } finally {
            if (rsSODetailList != null)
                rsSODetailList.close();
            if (obj_ST != null)
                obj_ST.close();
        }
        rsSODetailList = null;
        obj_ST = null;

        return obj_Vector;
    }
    
    
    /**
     * Runs arbitrary caller-supplied SQL. The result must contain quote_detail, location and lin
     * columns, and each row triggers a separate keyed load through the base class constructor.
     */
    public static java.util.List LoadList(String as_SQL) throws SQLException {
        Connection conn;
        Statement obj_ST = null;
        ResultSet rsQDetail = null;
        java.util.List obj_VectorList = new Vector();
        String ls_SQL = as_SQL;

        try {

            conn = ConnectDB.getConnection();
            obj_ST = conn.createStatement();
            obj_ST.executeQuery(ls_SQL);

            rsQDetail = obj_ST.getResultSet();

            while (rsQDetail.next()) {

                // A new key map is built for each row because each one is passed to a separate
                // constructor.
                HashMap lhm_Key = new HashMap();
                try {
                    // The key name quote_number is filled from the quote_detail column, and every
                    // key value is read as a string.
                    lhm_Key.put("quote_number", rsQDetail.getString("quote_detail"));
                    lhm_Key.put("location", rsQDetail.getString("location"));
                    lhm_Key.put("lin", rsQDetail.getString("lin"));

                    SalesOrderDetail obj_QDetail = new SalesOrderDetail(lhm_Key);
                    obj_VectorList.add(obj_QDetail);

                    obj_QDetail = null;
                } catch (DCException excp) {
                    // A failed keyed load is wrapped in SQLException with its cause preserved.
                    // This aborts the whole list after the finally block closes the resources.
                    throw new SQLException(excp.getMessage(), excp);
                }
            }
        } catch (SQLException e) {
            throw e;
        } finally {
            if (rsQDetail != null)
                rsQDetail.close();
            if (obj_ST != null)
                obj_ST.close();
        }
        rsQDetail = null;
        obj_ST = null;

        return obj_VectorList;
}

}
