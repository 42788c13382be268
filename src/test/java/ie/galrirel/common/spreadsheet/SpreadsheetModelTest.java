package ie.galrirel.common.spreadsheet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * A sheet picked for import (e.g. Sales Ledger's customer transaction import) is read whole: a
 * formula with a text result and a ten-digit number come back as their values.
 */
public class SpreadsheetModelTest
{
    @Test
    public void aTextFormulaAndATenDigitNumberAreReadAsTheirValues() throws Exception
    {
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFRow row = book.createSheet("Import").createRow(0);
        row.createCell(0).setCellValue("acme");
        row.createCell(1).setCellFormula("UPPER(A1)&\"-1\"");
        row.createCell(2).setCellValue(5551234567d);
        HSSFFormulaEvaluator.evaluateAllFormulaCells(book);
        File file = File.createTempFile("import", ".xls");
        try
        {
            try (OutputStream out = new FileOutputStream(file))
            {
                book.write(out);
            }
            SpreadsheetModel model = new SpreadsheetModel(file.getPath());
            assertEquals("ACME-1", model.getStringFromModel(0, 2));
            assertEquals("5551234567", model.getStringFromModel(0, 3));
        }
        finally
        {
            file.delete();
        }
    }
}
