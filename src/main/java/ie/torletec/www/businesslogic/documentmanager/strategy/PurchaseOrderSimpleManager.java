/*
 * Builds supplier purchase orders from the bean's detail lines without creating a business
 * process, since setDocumentProcess and setDocumentDetails do nothing. createDocument sums ordered
 * quantities by PLU and collects each line's product type once. It sorts those types by supplier
 * code, looks up the selected operator's email, then passes the types, quantity map and bean to
 * ProducePurchaseOrderManager.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.facade.ProductTypeFacade;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.purchaseorder.ProducePurchaseOrderManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PurchaseOrderSimpleManager extends AbstractDocumentManager implements DocumentManager {

    private ProducePurchaseOrderManager producePurchaseOrderManager;
    private ProductTypeFacade productTypeFacade;
    /**
     * Maps each PLU to the BigDecimal total ordered across all detail lines with that PLU.
     */
    private HashMap quantityOrderedMap = new HashMap();
    /**
     * Distinct product types, in supplier-code order once handleAddingDetailLines has run.
     */
    private List<ProductType>  productTypes = new ArrayList<ProductType>();
    /**
     * Set from the selected operator only while it is still null or empty.
     */
    private String operatorEmailAddress;

    public PurchaseOrderSimpleManager(DocumentBean documentBean) {
        super(documentBean);
        productTypeFacade = facadeManager.getProductTypeFacade();
        producePurchaseOrderManager = facadeManager.getProducePurchaseOrderManager();
    }

    @Override
    public void setDocumentProcess() {
    }
    @Override
    protected void setDocumentDetails() {
    }

    @Override
    public void createDocument() {
        try {
            // The map is rebuilt on each call, so quantities from an earlier createDocument do not
            // add up.
            quantityOrderedMap = new HashMap();
            handleAddingDetailLines();
            assignOperatorEmailAddress();
            // Lookup or production failures that raise JDataUserException are logged, not
            // rethrown.
            producePurchaseOrderManager.processProducePurchaseOrders(false,productTypes, quantityOrderedMap, documentBean);
        } catch (JDataUserException ex) {
            Logger.getLogger(PurchaseOrderSimpleManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void assignOperatorEmailAddress() {
        Operator operator = operatorFacade.find(documentBean.getSelectedOperator());
        // Once an email is set, later calls keep it. A missing operator or a null email leaves the
        // field unchanged.
        if ((operatorEmailAddress==null || operatorEmailAddress.isEmpty()) && operator!=null && (operator.getEmail()!=null)){
            operatorEmailAddress = operator.getEmail();
        }
    }
    private void handleAddingDetailLines() throws JDataUserException {
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
            System.out.println("this is the detail "+detailLineDTO);
            addConsummableLine(detailLineDTO);
        }
        // Sorting by supplier code places types of the same supplier next to each other. A pair
        // where either product has no supplier compares as equal.
        Collections.sort(productTypes, new Comparator<ProductType>() {

            @Override
            public int compare(ProductType o1, ProductType o2) {
                if (o1.getProduct().getSupplier()!=null &&  o2.getProduct().getSupplier()!=null){
                return o1.getProduct().getSupplier().getCod().compareTo(o2.getProduct().getSupplier().getCod());}
                return 0;
            }
        });
    }

    private void addConsummableLine(DetailLineDTO detailLineDTO) {
        ProductType productType = productTypeFacade.findByPlu(detailLineDTO.getPlu());
        // contains uses ProductType equality, so a PLU that appears on several lines adds its type
        // only once.
        if (!productTypes.contains(productType)){
            productTypes.add(productType);
        }
        // Quantities for a repeated PLU are summed; e.g. lines of 2 and 3 for the same PLU leave 5
        // in the map.
        if (quantityOrderedMap.containsKey(detailLineDTO.getPlu())){
            BigDecimal qtyOrdered = (BigDecimal)quantityOrderedMap.get(detailLineDTO.getPlu());
            qtyOrdered = qtyOrdered.add(detailLineDTO.getQty());
            quantityOrderedMap.put(detailLineDTO.getPlu(), qtyOrdered);
        }
        else{
            quantityOrderedMap.put(detailLineDTO.getPlu(), detailLineDTO.getQty());
        }
    }

}
