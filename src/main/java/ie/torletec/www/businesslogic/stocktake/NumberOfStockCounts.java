/*
 * Works out stock count numbers for a zone. The allowed maximum comes from the configuration
 * properties, and the next number is one more than the highest number already stored for the zone.
 * The zone registration table and the cumulative count table are each queried separately by the
 * two "next number" methods.
 */
package ie.torletec.www.businesslogic.stocktake;

import ie.torletec.www.businesslogic.database.facade.CumulativeStockCountFacade;
import ie.torletec.www.businesslogic.database.facade.StockCountZoneFacade;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;

import java.util.Properties;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class NumberOfStockCounts {

    @EJB
    private Configuration configuration;
    @EJB
    private StockCountZoneFacade stockCountZoneFacade;
    @EJB
    private CumulativeStockCountFacade cumulativeStockCountFacade;

    /**
     * method to retrieve the number of stock counts a zone can have
     * @return
     */
    public Integer getMaxNumberOfStockCounts () {
        Properties prop = configuration.getProperties();
        // Integer.parseInt throws NumberFormatException if the "numberOfStockCounts" property is
        // missing or is not a whole number.
        return Integer.parseInt(prop.getProperty("numberOfStockCounts"));
    }

    /**
     * method to get the next total stock count number
     * @return
     */
    public Integer getNextStockCountNumberForThisZone (String zone) {
        Integer maxStockCount = stockCountZoneFacade.findMaxStockCountNumberByZone(zone);
        // A null maximum means the zone has no rows yet, so the first number handed out is 1. A
        // stored maximum of 2 gives 3.
        if (maxStockCount == null) {
            maxStockCount = 0;
        }
        return ++maxStockCount;
    }

    /**
     * Works like the zone version, but reads the highest number from the cumulative stock count
     * records for the zone.
     */
    public Integer getNextStockCountNumberForCumulativeStockCount (String zone) {
        Integer maxStockCount = cumulativeStockCountFacade.findMaxStockCountNumberByZone(zone);
        if (maxStockCount == null) {
            maxStockCount = 0;
        }
        return ++maxStockCount;
    }

}
