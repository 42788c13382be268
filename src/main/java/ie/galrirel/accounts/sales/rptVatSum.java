/*
 * Produces a sales-ledger VAT summary. The constructor defines eight columns, fills them with one
 * row per VAT code, rate and transaction description totalled over a period range, and attaches
 * the table to the report. All rows go into the single transTable model, so createColumns must run
 * before Period.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class rptVatSum extends DCSReportJfree8{
    
    /**
     * Model shared by createColumns, Period and the report; each call to Period appends rows
     * rather than replacing them.
     */
    private DCSTableModel transTable = new DCSTableModel();
    
    //Constructor
    public rptVatSum(String fromPeriod, String toPeriod) {
        super();
    	setXMLFile();
    	setReportAbbreviatedName();
    	createColumns();
    	Period(fromPeriod, toPeriod);
    	setTableModel(transTable);
    }

    public String getReportName() {
       return "Vat Summary";
    }
    
    public void setXMLFile(){
        super.setXMLFile("VatSum.xml");
    }
    
    public void setReportAbbreviatedName(){
        abbreviation = "VATSUM";
    }
    
    /**
     Create Column Headers
     */
    private void createColumns() {
        transTable.addColumn("Vat Code");
        transTable.addColumn("Vat Rate");
        transTable.addColumn("Transaction");
        transTable.addColumn("Goods");
        transTable.addColumn("Vat");
        transTable.addColumn("Period End");
        transTable.addColumn("Total");
        transTable.addColumn("Period Start");
    }
    
    /**
     Loads the sales ledger goods and vat totals per vat code and transaction
     for the given periods
     */
    public void Period(String fromPeriod, String toPeriod) {
        // Only ledger S rows are read, and the period bounds are placed in the SQL as
        // double-quoted literals whose embedded quotes quoteLiteral has doubled.
        String sql = "SELECT vatsum.cod, rate, description, SUM(goods) AS goods, SUM(vat) AS vat"
                + " FROM vatsum, trans, vat "
                + "WHERE (ledger = \"S\" AND period between \"" + quoteLiteral(fromPeriod) + "\" " 
                + "AND \"" + quoteLiteral(toPeriod) + "\" ) "
                + "AND trans = trans.cod "
                + "AND vatsum.cod = vat.cod "
                + "GROUP BY description, rate, vatsum.cod "
                + "ORDER BY vatsum.cod "
                       ;
        
        try{
            ResultSet rsTransaction = DCSUtils.getRecords(sql);
            
            while (rsTransaction.next()) {
                Object transItem [] = new Object [8];
                
                // Goods and VAT are shown as absolute values, so a negative sum such as -100.10
                // appears as 100.10.
                double goods = Math.abs(rsTransaction.getDouble("goods"));
                double vat = Math.abs(rsTransaction.getDouble("vat"));
                
                // The total is rounded to two places half-up through BigDecimal, e.g. 100.10 +
                // 23.02 gives 123.12.
                double total = new BigDecimal(goods + vat).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                
                transItem[0] = new Integer(rsTransaction.getInt("cod"));
                transItem[1] = new Double(rsTransaction.getDouble("rate"));
                transItem[2] = rsTransaction.getString("description");
                transItem[3] = new Double(goods);
                transItem[4] = new Double(vat);
                // Column 5 holds the end period and column 7 the start period, matching the
                // heading order in createColumns.
                transItem[5] = toPeriod;
                transItem[6] = new Double(total);
                transItem[7] = fromPeriod;
                
                transTable.addRow(transItem);
            }
        }
        catch(SQLException s)
        {
            // SQL failures are rethrown unchecked with the cause attached.
            throw new RuntimeException("SQL", s);
        }
    }
    
    /**
     Doubles any double quote so the value stays inside its quoted SQL literal
     */
    private static String quoteLiteral(String value) {
        // Example: a"b becomes a""b; null is returned as null.
        return value == null ? null : value.replace("\"", "\"\"");
    }
}
