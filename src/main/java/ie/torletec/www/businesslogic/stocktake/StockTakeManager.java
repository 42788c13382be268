/*
 * Records stock-take quantities sent by a client and registers new zone counts. processStockTake
 * keeps the document and its count number in fields, then walks every detail line. Each line
 * either adds to an existing cumulative row for the same product, zone and count number, or
 * creates a new row. registerZone hands the zone to ValidStockCount and reports the outcome in a
 * ReturnDTO.
 */
package ie.torletec.www.businesslogic.stocktake;

import ie.torletec.www.businesslogic.database.entities.CumulativeStockCount;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.facade.CumulativeStockCountFacade;
import ie.torletec.www.businesslogic.database.facade.ProductTypeFacade;
import ie.torletec.www.businesslogic.database.facade.StockCountZoneFacade;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.ReturnDTO;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

@Stateless
public class StockTakeManager {

     protected CumulativeStockCount thisCumulativeStockCount = null;
     private DocumentBean documentBean;
    /**
     * Set once per processStockTake call and read by every processStockItem call for that
     * document.
     */
    private Integer stockCountNumber;
     @EJB
     private CumulativeStockCountFacade cumulativeStockCountFacade;
     @EJB
     private ValidStockCount validStockCount;
     @EJB
     private ProductTypeFacade productTypeFacade;
     @EJB
     private StockCountZoneFacade stockCountZoneFacade;

    /**
     * Process the bean object received from the client that is to be related to stock
     *
     * @param documentBean
     */
    public void processStockTake(DocumentBean documentBean) {
        this.documentBean = documentBean;
        // The count number is carried in the document type field, so it matches the number that
        // registerZone handed out earlier.
        stockCountNumber = documentBean.getDocumentType(); //corresponds to stock count number
        handleStockList();
    }

    private void handleStockList () {
        for (DetailLineDTO detailLineDTO: documentBean.getDetailLines()) {
            processStockItem(detailLineDTO);
        }
    }

    private void processStockItem (DetailLineDTO detailLineDTO) {
        Integer productTypeId = detailLineDTO.getId();
        // The zone name travels in the document's comment field, and every line of one document
        // shares it.
        String zone = documentBean.getComment();
        BigDecimal qty = detailLineDTO.getQty();
        ProductType productType = productTypeFacade.find(productTypeId);
        // The lookup key is product type, zone and count number together, so the same product
        // counted in another zone or another count gets its own row.
        List<CumulativeStockCount> stockCounts = cumulativeStockCountFacade.findByProductTypeZoneStockCountNumber(productType, zone, stockCountNumber);
        // Quantities for a repeated product accumulate on the first matching row. A stored 5 plus
        // an incoming 3 saves 8.
        if (!stockCounts.isEmpty()) {
            //there is already an entry in the database for this product and item, updating required
            CumulativeStockCount stockCount = stockCounts.get(0);
            stockCount.setQty(stockCount.getQty().add(qty));
            cumulativeStockCountFacade.editReturningObj(stockCount);
        } else {
            //no such stock count exists in the database, persisting required
            CumulativeStockCount stockCount = new CumulativeStockCount();
            stockCount.setOperator(documentBean.getOperator());
            stockCount.setProductType(productType);
            stockCount.setQty(qty);
            // The count number is stored as the row's stock count type, which is the field
            // findByProductTypeZoneStockCountNumber matches on.
            stockCount.setStockCountType(stockCountNumber);
            stockCount.setStockCountDate(documentBean.getCreationDate());
            stockCount.setZone(zone);
            try {
                // Constraint violations on a new row are printed and then passed on to the caller.
                cumulativeStockCountFacade.editReturningObj(stockCount);
            } catch (ConstraintViolationException ce) {
                sysOutErrorMessage(ce);
                throw ce;
            }
        }
    }
    /**
     * Prints each violation's message, property path, constraint, rejected value and root bean
     * class to standard output.
     */
    private void sysOutErrorMessage(ConstraintViolationException ce) {
        for (ConstraintViolation vol : ce.getConstraintViolations()) {
            System.out.println("VIOLATION : " + vol.getMessage() + "Property: "
                    + vol.getPropertyPath()
                    + "Constraint: " + vol.getConstraintDescriptor() + " Value : "
                    + vol.getInvalidValue() + " RootBean : "
                    + vol.getRootBean().getClass().getName());
        }
    }

    /**
     * The status stays "FAILURE" unless registration succeeds. On success the maximum is read
     * again after the new row is saved, so the result is the number just registered. For a zone
     * whose highest count is 2, it returns "3".
     */
    public ReturnDTO registerZone (String zone) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("FAILURE");

        if (validStockCount.registerStockCountZone(zone)) {
            returnDTO.setStatus("SUCCESS");
            Integer maxStockCount = stockCountZoneFacade.findMaxStockCountNumberByZone(zone);
            returnDTO.setResult(maxStockCount.toString());
        }

        return returnDTO;
    }

}
