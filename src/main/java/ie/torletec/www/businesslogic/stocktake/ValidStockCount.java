/*
 * Checks whether a zone may start another stock count and, if so, records it.
 * registerStockCountZone asks NumberOfStockCounts for the configured limit and the zone's next
 * number. It saves a new zone row only while that number stays within the limit. verifyStockCount
 * accepts every document.
 */
package ie.torletec.www.businesslogic.stocktake;

import ie.torletec.www.businesslogic.database.entities.StockCountZone;
import ie.torletec.www.businesslogic.database.facade.StockCountZoneFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ValidStockCount {

    @EJB
    private StockCountZoneFacade stockCountZoneFacade;
    @EJB
    private NumberOfStockCounts numberOfStockCount;


    public boolean registerStockCountZone(String zone) {
        Integer maxNumberOfStockCounts = numberOfStockCount.getMaxNumberOfStockCounts();
        Integer nextStockCountNumber = numberOfStockCount.getNextStockCountNumberForThisZone(zone);
        // With a limit of 3 and a zone already at 3, the next number is 4. The check fails,
        // nothing is saved and the method returns false.
        if (nextStockCountNumber <= maxNumberOfStockCounts) {
            persistStockCountZone(zone, nextStockCountNumber);
            return true;
        }
        //nextStockCountNumber > maxNumberOfStockCounts
        return false;
    }

    private void persistStockCountZone (String zone, int nextStockCountNumber) {
        StockCountZone stockCountZone = new StockCountZone();
        // Registration rows carry no operator and are stamped with the current server time.
        stockCountZone.setOperator(null);
        stockCountZone.setStockCountDate(new Date());
        stockCountZone.setStockCountType(nextStockCountNumber);
        stockCountZone.setZone(zone);
        stockCountZoneFacade.create(stockCountZone);
    }

    /**
     * Returns true both when the comment holds a zone name and when it is null or empty, so no
     * document is rejected here.
     */
    public boolean verifyStockCount (DocumentBean documentBean) {
        //first check if the comments field contains something
        if (documentBean.getComment() != null && !documentBean.getComment().isEmpty()) {
            return true;
        }
        //an empty comment field is currently accepted as well
        return true;
    }
}
