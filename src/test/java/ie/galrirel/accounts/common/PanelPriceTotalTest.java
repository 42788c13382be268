package ie.galrirel.accounts.common;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import javax.swing.JFormattedTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The totals panel of a line editor (e.g. Point of Hire's sales line): leaving a total field
 * unchanged keeps the unit values.
 */
public class PanelPriceTotalTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
    }

    @Test
    public void leavingTheDiscountTotalUnchangedKeepsTheUnitDiscount() throws Exception
    {
        PriceItem item = new PriceItem(new BigDecimal("5"), new BigDecimal("10"), BigDecimal.ZERO, (short) 1);
        item.setQuantity(new BigDecimal("2"));
        item.setDiscountPercentage(new BigDecimal("1.2345678"));     // 0.12345678 a unit, 0.25 shown
        PanelPriceTotal panel = new PanelPriceTotal();
        panel.setPriceItem(item);

        Field f = PanelPriceTotal.class.getDeclaredField("ftxDiscount");
        f.setAccessible(true);
        // what the field does when the user tabs out of it (FocusFormattedTextField.focusLost)
        ((JFormattedTextField) f.get(panel)).commitEdit();

        assertEquals(0, new BigDecimal("0.12345678").compareTo(item.getDiscount()));
    }
}
