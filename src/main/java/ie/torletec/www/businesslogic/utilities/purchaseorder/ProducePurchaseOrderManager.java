/*
 * A stateless EJB that turns a list of product types into purchase orders grouped by supplier,
 * then emails a summary to the selected operator. The entry method stores the dry-run flag, the
 * quantity map and the document bean in fields, and looks up the operator's email address. It then
 * groups the product types by supplier through the factory. For each group it reuses the
 * supplier's open order or starts a new one, and adds one detail line per product type. In dry-run
 * mode orders are built but not created, and emails are marked. All run state lives in fields, so
 * the helpers depend on this order of calls.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder;

import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.PoHead;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.entities.Stock;
import ie.torletec.www.businesslogic.database.entities.Supplier;
import ie.torletec.www.businesslogic.database.facade.DepotFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.database.facade.PoHeadFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.purchaseorder.bean.PurchaseOrderBySupplierBean;
import ie.torletec.www.businesslogic.utilities.purchaseorder.email.GFMail;
import ie.torletec.www.businesslogic.utilities.purchaseorder.email.GenerateEmailBody;
import ie.torletec.www.businesslogic.utilities.purchaseorder.factory.ProducePurchaseOrder;
import ie.torletec.www.businesslogic.utilities.purchaseorder.factory.ProducePurchaseOrderFactory;
import ie.torletec.www.businesslogic.utilities.purchaseorder.producttype.ProductTypeBySupplierBeanFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.mail.MessagingException;

@Stateless
public class ProducePurchaseOrderManager {

    List<ProductType> productTypes = new ArrayList<ProductType>();
    List<PurchaseOrderBySupplierBean> productTypeBySupplierBeans = new ArrayList<PurchaseOrderBySupplierBean>();
    private ProducePurchaseOrder producePurchaseOrder;

    @EJB
    ProductTypeBySupplierBeanFactory productTypeBySupplierBeanFactory;

    @EJB
    Configuration configuration;

    @EJB
    DepotFacade depotFacade;

    @EJB
    PoHeadFacade poHeadFacade;

    @EJB
    GenerateEmailBody generateEmailBody;

    @EJB
    GFMail mail;

    @EJB
    OperatorFacade operatorFacade;


    /**
     * Keyed by product PLU, giving the BigDecimal quantity to order. It is replaced on every run.
     */
    HashMap quantityOrderedMap = new HashMap();

    String operatorEmailAddress;

    DocumentBean documentBean;
    
    boolean dryRun;

    public void processProducePurchaseOrders(boolean dryRun, List<ProductType> productTypes, HashMap quantityOrderedMap, DocumentBean documentBean) {
        this.dryRun = dryRun;
        this.quantityOrderedMap = quantityOrderedMap;
        this.documentBean = documentBean;
        // The address is looked up first so that the case with no products can still send a
        // notification.
        assignOperatorEmailAddress();
        // An empty list only sends the notification and returns; no purchase order is touched.
        if(productTypes.isEmpty()) {
            sendNotificationEmail (generateEmailBody.createEmailBodyForNoPurchaseOrders(dryRun));  
            return;
        }
        productTypeBySupplierBeans = productTypeBySupplierBeanFactory.produceProductTypeBySupplierBeansList(productTypes);
        listProductTypes();
        processProductTypeBySupplierBeans();
        // Emails are sent last, so their bodies see the PoHead and reorder maps stored on each
        // bean.
        this.handleEmailingNotifications();
    }

    private void assignOperatorEmailAddress() {
        Operator operator = operatorFacade.find(documentBean.getSelectedOperator());

        // Reset on every call. A missing operator or email leaves it null, and
        // sendNotificationEmail then sends nothing.
        operatorEmailAddress = null;
        if (operator != null && operator.getEmail() != null)
            operatorEmailAddress = operator.getEmail();
    }

    private void handleEmailingNotifications() {
        List <String> nominalCodes = createSeperateBasedOnNominalCodeList();

        // With no configured nominal codes one email is sent. Otherwise two are sent, one for each
        // value of the final flag.
        if(nominalCodes.isEmpty()) {
            this.sendNotificationEmail (generateEmailBody.createEmailBody(productTypeBySupplierBeans, dryRun));  
        } else {
            this.sendNotificationEmail (generateEmailBody.createEmailBody(productTypeBySupplierBeans, dryRun, nominalCodes,true));
            this.sendNotificationEmail (generateEmailBody.createEmailBody(productTypeBySupplierBeans, dryRun, nominalCodes,false));
        }
    }

    private List<String> createSeperateBasedOnNominalCodeList() {
        List <String> nominalCodes = new ArrayList<String>();
        String nominalCodesFromConfiguration = configuration.getProperties().getProperty("seperateBasedOnNominalCode");
        // "4000,4100" gives two codes, and tokens are not trimmed. An empty property gives an
        // empty list. A missing property makes the StringTokenizer constructor throw
        // NullPointerException.
        StringTokenizer st = new StringTokenizer(nominalCodesFromConfiguration,",");
        while (st.hasMoreTokens()) {
            String nominalCode = st.nextToken();
            nominalCodes.add(nominalCode);
        } 
        return nominalCodes;
    }

    private Depot getLocationFromConfiguration () {
        Integer depotCod = new Integer(configuration.getProperties().getProperty("location"));
        return depotFacade.find(depotCod);
    }


    public void listProductTypes() {
        for (ProductType productType : productTypes) {
            // The cast assumes the collection is a List. An empty one gets a blank Stock added to
            // the entity's own collection so that get(0) below works.
            List<Stock> stock = (List<Stock>) productType.getStockCollection();
            if(stock.isEmpty()) {
                stock.add(new Stock());
            }
            System.out.println("nsuk = " + productType.getNsuk() +
                    " plu = " + productType.getPlu() +
                    " Reorder level = " + productType.getReorderLevel() +
                    " qty_physical = " + stock.get(0).getQtyPhysical() +
                    " qty_uninspected = " + stock.get(0).getQtyUninspected() +
                    " qty_onorder = " + stock.get(0).getQtyOnorder() +
                    " supplier = " + productType.getProduct().getSupplier().getCod());
        }
    }

    private void sendNotificationEmail(String messageBody) {
        try {
            if (operatorEmailAddress != null) {                
                // The operator's address is used as both sender and recipient.
                mail.initialize(operatorEmailAddress, operatorEmailAddress);
                mail.setSubject(getSubjectText());
                mail.setHtmlBody(messageBody);
                mail.send();
            }
        } catch (MessagingException mes) {
            System.out.println("Error Sending Email : " + mes);
        }
    }
    
    private String getSubjectText() {
        StringBuilder message = new StringBuilder();
        if (dryRun)
            message.append ("(DRY RUN) ");
        // The subject ends with the current Date in its toString form, for example after "(DRY
        // RUN) " in a dry run.
        message.append("Purchase Order Notification Email for ").append(new Date());
        return message.toString();
    }

    private void processProductTypeBySupplierBeans() {
        for( PurchaseOrderBySupplierBean bean : productTypeBySupplierBeans) {
            processProductTypeBySupplierBean(bean);
        }
    }

    private void processProductTypeBySupplierBean(PurchaseOrderBySupplierBean bean) {
        // The order matters: creating the order sets the producePurchaseOrder field, and the
        // detail lines are then added to that field.
        createNewOrEditExistingPurchaseOrder(bean);
        addProductTypesToPurchaseOrder(bean.getProductTypes());
    }


    private void createNewOrEditExistingPurchaseOrder(PurchaseOrderBySupplierBean bean) {
        Supplier supplier = bean.getSupplier();
        PoHead existingPurchaseOrder = findOpenOrderForSupplier (supplier) ;
        // The open order is reused and the bean is flagged. Otherwise a new order takes the
        // operator and location from the document bean.
        if (existingPurchaseOrder != null)
        {
        	bean.setExistingPurchaseOrder(true);
            producePurchaseOrder = ProducePurchaseOrderFactory.constructExistingPurchaseOrder(existingPurchaseOrder);
        } else {
            producePurchaseOrder = ProducePurchaseOrderFactory.constructNewPurchaseOrder(bean.getSupplier(), documentBean.getSelectedOperator(), documentBean.getLocation());
        }
        // A dry run skips createPurchaseOrder but still copies the PoHead and reorder map onto the
        // bean for the email.
        if (!dryRun)
            producePurchaseOrder.createPurchaseOrder();
        bean.setPoHead(producePurchaseOrder.getPoHead());
        bean.setReorderQuantityMap(producePurchaseOrder.getReorderQtyMap());
    }

    private PoHead findOpenOrderForSupplier (Supplier supplier) {
        return poHeadFacade.findOpenOrdersForSupplier(supplier);
    }


    private void addProductTypesToPurchaseOrder(List<ProductType> productTypes) {
        for(ProductType productType : productTypes) {
            // A PLU that is absent from the map yields null, which is passed on unchanged.
            BigDecimal qtyOrdered = (BigDecimal) quantityOrderedMap.get(productType.getPlu());
            producePurchaseOrder.addPurchaseOrderDetail(productType, dryRun, qtyOrdered);
        }

    }
}
