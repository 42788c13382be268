/*
 * Maps dates to accounting periods, where a period is a date moved to the first of its month. The
 * earliest open period is read once, from the first Dparams record, when the object is built. When
 * multiple periods are enabled, a sales date's period is its own month start, raised to the
 * Dparams period if it falls earlier. Otherwise the Dparams period is always returned.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.www.businesslogic.database.entities.Dparams;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.util.Calendar;
import java.util.Date;

public class PeriodUtils {

    private FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    private Date dparamsPeriod;
    public PeriodUtils() {
        // get(0) throws when the Dparams table has no rows.
        Dparams dparams = facadeManager.getDparamsFacade().findAll().get(0);
        dparamsPeriod = dparams.getPeriod().getDate();
    }


    public Date getSalesPeriodForDate(Date date) {
        if (SystemConfiguration.usingMultiplePeriods()) {
            return getPeriodWhichIsNotBeforeAClosedSalePeriod(date);
        } else {
            return dparamsPeriod;
        }
    }


    public Date getPeriodWhichIsNotBeforeAClosedSalePeriod(Date date) {
        Date dateInPeriodFormat = convertDateToPeriodFormat(date);
        // For example, with a Dparams period of 1 March, a date of 15 February maps to 1 February,
        // which is earlier, so 1 March is returned.
        if (dateInPeriodFormat.compareTo(dparamsPeriod) == -1)
            return dparamsPeriod;
        return dateInPeriodFormat;                        
    }

    public Date getPurchasePeriodForDate(Date date) {
        return new Date();
    }

    public Date convertDateToPeriodFormat(Date date) {
        Calendar originalDate = Calendar.getInstance();
        originalDate.setTime(date);
        // Only the day of the month changes; the time of day is kept and still counts in the
        // comparison above.
        originalDate.set(Calendar.DATE, 1);
        return originalDate.getTime();        
    }
}
