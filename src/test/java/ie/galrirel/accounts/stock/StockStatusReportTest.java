package ie.galrirel.accounts.stock;

import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.DCSTableModel;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Stock > Reports > Stock Status: each line of the report prints a column of the model the report
 * is given (rptStockStatus.getDeptTableModel), so no column of the preview stays empty.
 */
public class StockStatusReportTest
{
    @Test
    public void everyFieldOfTheReportLineIsAColumnOfItsModel() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        DCSTableModel model = rptStockStatus.getDeptTableModel(-1, -1, null, null, true, false, false, null, false, null, null, null, null);
        Set<String> columns = new HashSet<String>();
        for (int i = 0; i < model.getColumnCount(); i++)
            columns.add(model.getColumnName(i));

        String layout;
        try (InputStream in = rptStockStatus.class.getResourceAsStream("StockStatus.xml"))
        {
            layout = new String(in.readAllBytes(), "UTF-8");
        }
        String items = layout.substring(layout.indexOf("<items"), layout.indexOf("</items>"));
        Matcher field = Pattern.compile("fieldname=\"([^\"]+)\"").matcher(items);
        while (field.find())
            assertTrue(field.group(1), columns.contains(field.group(1)));
    }
}
