/*
 * Splits one sales-ledger row's outstanding amount into ageing buckets for a report. Five period
 * boundaries are held in static fields, set once when the class is initialised, counting back
 * whole months from the current period given by Dparams. Each bucket getter compares the row's
 * period with one boundary. On a match it returns the outstanding amount from getCorrectOs,
 * otherwise zero, so a row shows its amount in at most one bucket.
 */
package ie.galrirel.accounts.sales.report.beans;

import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.Period;
import ie.torletec.dao.SledgerDAO;

import java.math.BigDecimal;

public class AgedTransactionsBean extends SledgerDAO {
    private String name = "";
    private String orderNumber = "";
    private String locationName = "";
    /**
     * These fields are shared by every instance and are set only at class initialisation.
     */
    static Period current = Dparams.getCurrentPeriod();
    static Period minus1  = current.subtractMonths(1);
    static Period minus2  = current.subtractMonths(2);
    static Period minus3  = current.subtractMonths(3);
    static Period minus4  = current.subtractMonths(4);
        
    public String getName() {
        return name;
    }
    public void setName(String aName) {
        this.name = aName;
    }
    public BigDecimal getCurrent() {
        if (getPeriod_().equals(current)) {
            return getCorrectOs();
        } else {
            return BigDecimal.ZERO;
        }
    }
    public BigDecimal getMinus1() {
        if (getPeriod_().equals(minus1)) {
            return getCorrectOs();
        } else {
            return BigDecimal.ZERO;
        }
    }
    public BigDecimal getMinus2() {
        if (getPeriod_().equals(minus2)) {
            return getCorrectOs();
        } else {
            return BigDecimal.ZERO;
        }
    }
    public BigDecimal getMinus3() {
        if (getPeriod_().equals(minus3)) {
            return getCorrectOs();
        } else {
            return BigDecimal.ZERO;
        }
    }
    /**
     * Unlike the other buckets this one is open-ended: any period earlier than minus3, such as
     * five or twelve months back, lands here.
     */
    public BigDecimal getMinus4() {
        if (getPeriod_().compareTo(minus3) < 0) {
            return getCorrectOs();
        } else {
            return BigDecimal.ZERO;
        }
    }
    public void setLocationName(String aLocationName) {
        locationName = aLocationName;
    }
    public void setOrderNumber(String aOrderNumber) {
        // A null order number is ignored, leaving the empty-string default or the previous value
        // in place.
        if (aOrderNumber != null) {
            orderNumber = aOrderNumber;
        }
    }
    public String getLocationName() {
        return locationName;
    }
    public String getOrderNumber() {
        return orderNumber;
    }
   
 
}
