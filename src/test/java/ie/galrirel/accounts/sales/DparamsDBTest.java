package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.Period;

import java.util.Date;

import org.junit.Test;

/**
 * Sales › View › Parameters saves the current period through DparamsDB, whose one-row table is
 * read and updated with an empty key.
 */
public class DparamsDBTest
{
    @Test
    public void theSalesPeriodIsSaved() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Period period = DparamsDB.getCurrentPeriod();
        DparamsDB.setCurrentPeriod(period);
        assertEquals(period.getDate(), DparamsDB.getCurrentPeriod().getDate());
    }
}
