/*
 * Checks the product import in two steps. The first test saves one productItem through an
 * ImportMap and reads back the description, the sell price without VAT, and the supplier cost. The
 * second writes a one-row .xls file with Apache POI and reads it with excelData, checking that a
 * numeric barcode cell comes back as its plain digits. login connects, sets the operator, date and
 * base currency, and deletes leftovers; clean runs again after each test.
 */
package ie.galrirel.accounts.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Stock > Procedures > Import Products: one spreadsheet row as the import saves it (productItem.Save
 * with the import's map): the product, its type at the sell price less the VAT of the map's rate
 * (the VAT rates are read into a cache keyed by the smallint vat code), and the supplier's cost.
 */
public class ImportProductsTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        clean();
    }

    @After
    public void clean() throws Exception
    {
        // Barcodes are reached through the product types of product ZZIMPORT and are deleted
        // before those types; the remaining deletes also go from dependent rows up to the product
        // itself.
        sql("delete from barcode where product_type in (select t.nsuk from product_type t join product p on (t.product = p.nsuk) where p.cod = 'ZZIMPORT')");
        sql("delete from pt_supplier where supplier_ref = 'ZZ-SR-1'");
        sql("delete from prod_search where product = 'ZZIMPORT'");
        sql("delete from pt_search where plu = 'ZZIMPORT'");
        sql("delete from product_type where plu = 'ZZIMPORT'");
        sql("delete from product where cod = 'ZZIMPORT'");
    }

    @Test
    public void aNewRowBecomesAProductPricedExVat() throws Exception
    {
        ImportMap map = new ImportMap();
        map.setSupplier("ZZIMPS");
        map.setVatCode(1); // 23%
        map.setDescProd(2);
        productItem item = new productItem();
        item.setTheirCode("ZZ-SR-1");
        item.setDesc("ZZ imported hammer");
        item.setType(2);
        item.setCostPrice(new BigDecimal("3.50"));
        item.setSellPrice(new BigDecimal("12.30"));
        // Marks the item as new, so Save inserts the product rather than updating one.
        item.setInsert(true);
        item.setOurCode("ZZIMPORT");

        // Save must report success before the rows it wrote are checked.
        assertTrue(item.Save(map));

        // Joins the product to its type and the type's supplier row, so all three rows must have
        // been written.
        ResultSet rs = DBConnection.getConnection().createStatement().executeQuery(
                "select p.description, t.curr_sell_price, s.unit_cost from product p join product_type t on (t.product = p.nsuk)"
                        + " join pt_supplier s on (s.product_type = t.nsuk) where p.cod = 'ZZIMPORT'");
        assertTrue(rs.next());
        assertEquals("ZZ imported hammer", rs.getString(1).trim());
        // 12.30 at the 23% VAT of code 1 gives 12.30 / 1.23 = 10.00. Rounding to 2 places HALF_UP
        // allows a stored value with more decimal places still to equal 10.00.
        assertEquals(0, new BigDecimal("10.00").compareTo(rs.getBigDecimal(2).setScale(2, BigDecimal.ROUND_HALF_UP)));
        // The supplier's unit cost is expected to be the cost price exactly as given, 3.50.
        assertEquals(0, new BigDecimal("3.50").compareTo(rs.getBigDecimal(3)));
        rs.close();
    }

    @Test
    public void aNumericBarcodeIsReadFromTheSpreadsheetAsItsDigits() throws Exception
    {
        // Import Products, its first step: the sheet's code, description, cost, sell and barcode
        // columns of the import's map, here A, C, D, E and F
        File file = File.createTempFile("zzimport", ".xls");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFRow row = workbook.createSheet().createRow(0);
        // Cell indexes 0, 2, 3, 4 and 5 are columns A, C, D, E and F; column B is left empty.
        row.createCell(0).setCellValue("ZZ-SR-1");
        row.createCell(2).setCellValue("ZZ imported hammer");
        row.createCell(3).setCellValue(3.5);
        row.createCell(4).setCellValue(12.3);
        // The barcode is stored as a number, so reading it back could give a decimal or exponent
        // form such as 5.0123456789E12.
        row.createCell(5).setCellValue(5012345678900d);
        // The stream is closed before excelData opens the file.
        try (FileOutputStream out = new FileOutputStream(file))
        {
            workbook.write(out);
        }
        ImportMap map = new ImportMap();
        map.setSupplier("ZZIMPS");
        map.setCodeCol("A");
        map.setDescCol("C");
        map.setCostCol("D");
        map.setSellCol("E");
        map.setBarcodeCol("F");
        excelData sheet = new excelData();
        sheet.setLongFileName(file.getPath());

        List items = sheet.readAllExcelData(map);

        assertEquals(1, items.size());
        // The barcode must come back as the 13 digits alone, with no decimal point and no
        // exponent.
        assertEquals("5012345678900", ((productItem) items.get(0)).getBarcode());
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
