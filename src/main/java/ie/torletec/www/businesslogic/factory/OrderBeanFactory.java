/*
 * Turns customer orders into DocumentBean records of type ORDER. produceBeans first sets up the
 * data library's configuration, database connection and base currency, then converts each order in
 * list order. Each conversion refreshes the order and its rental and sale lines from the database.
 * It then fills the bean using helper factories for the customer, site, contact, detail lines and
 * note. Rental and sale lines are also copied into Chdetail and Codetail objects held in instance
 * lists.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.www.businesslogic.database.entities.Chdetail;
import ie.torletec.www.businesslogic.database.entities.Codetail;
import ie.torletec.www.businesslogic.database.entities.CustOrder;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.entities.Note;
import ie.torletec.www.businesslogic.database.entities.ORental;
import ie.torletec.www.businesslogic.database.entities.OSale;
import ie.torletec.www.businesslogic.database.facade.CustOrderFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteFacade;
import ie.torletec.www.businesslogic.database.facade.NoteFacade;
import ie.torletec.www.businesslogic.database.facade.ORentalFacade;
import ie.torletec.www.businesslogic.database.facade.OSaleFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import ie.torletec.www.businesslogic.constants.DocumentType;

@Stateless
public class OrderBeanFactory {
	@EJB
	private CustOrderFacade custOrderFacade;
    
    /**
     * Only ever appended to by createCoDetail, as chEquipmentList is by createChDetail. Entries
     * from earlier orders therefore stay in both lists.
     */
    private List<Codetail> coProductTypeList = new ArrayList<Codetail>();
    /**
     * Replaced with a new list on each produceBeans call, so one call's results do not carry into
     * the next.
     */
    private List<DocumentBean> beans = new ArrayList<DocumentBean>();
    private List<Chdetail> chEquipmentList = new ArrayList<Chdetail>();
    
    @EJB
    private ORentalFacade oRentalFacade;
    
    @EJB
    private OSaleFacade oSaleFacade;
    
    @EJB
    private CustsiteFacade custsiteFacade;
    

    public List<DocumentBean> produceBeans(final List<CustOrder> orders) {
        // Runs before any conversion so the library's configuration and connection exist. The base
        // currency is read after the connection is opened.
        initializeDBConnection();
        
        beans = new ArrayList<DocumentBean>();

        buildDocumentBeans(orders);

        return beans;
    }

    private void initializeDBConnection() {
	    Configuration.create("BusinessLogicServices.ini");
    	DBConnection.newConnection("TEST");
	    Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
    }
    
	private void buildDocumentBeans(final List<CustOrder> orders) {
		for (CustOrder order : orders) {
                addDocumentBean(order);
	    }
	}
	
	private void addDocumentBean(final CustOrder order) {
		DocumentBean bean = createDocumentBeanFromOrder(order);
        beans.add(bean);
	}

	/**
	 * Public, so a single order can be converted directly. In that case this method does not run
	 * initializeDBConnection itself.
	 */
	public DocumentBean createDocumentBeanFromOrder(final CustOrder order) {
		
		//refresh the entity manager so we pick up the cust order changes 
		custOrderFacade.refresh(order);
		
		//refresh all the Orentals and OSales
		for (ORental oRental : order.getORentals()) {
			oRentalFacade.refresh(oRental);
		}
		for (OSale oSale : order.getOSales()) {
			oSaleFacade.refresh(oSale);
		}
		// These copies of the order's rental and sale collections are what the detail-line factory
		// receives below, not the Chdetail and Codetail lists.
		List equipmentList = new ArrayList<ORental>(order.getORentals());
		List productTypeList = new ArrayList<OSale>(order.getOSales());
		
		if (equipmentList != null) {
			createChDetail(equipmentList);
		}
		
		if (productTypeList != null) {
			createCoDetail(productTypeList);
		}
		
		new NoteFacade();
        DocumentBean bean = new DocumentBean();
        // Document number and document id both take the order's nsuk value.
        bean.setDocumentNumber(order.getNsuk());
        
        bean.setDocumentType(DocumentType.ORDER);
        bean.setDocumentId(order.getNsuk());
        bean.setCustomer(SimpleCustomerBeanFactory.produceBeans(order.getCustomerBean()));

        // The site bean is built from the customer-site record that matches both the order's
        // customer and its site.
        Custsite custsite = custsiteFacade.findByCustAndSite(order.getCustomerBean(), order.getSite());

        bean.setSite(SimpleSiteBeanFactory.produceBean(custsite));
        // The contact stays unset when the order has none.
        if (order.getCustomerContactBean() != null) {
        	bean.setContact(SimpleContactBeanFactory.produceBean(order.getCustomerContactBean()));
        }
        bean.setDetailLines(SimpleDetailLineBeanFactory.produceDetailLineDTOBeansFromOrder(equipmentList, productTypeList));
        bean.setCreationDate(order.getDateEntered());
        System.out.println("the order is " + order.getNote());
        if (order.getNote() != null) {
        	System.out.println("the chead note is " + NoteBeanFactory.produceBean(order.getNote()));
        	// The order's note value is the key passed to NoteBeanFactory. Only the note text is
        	// kept, as the comment, and without a note the comment stays unset.
        	Note note = NoteBeanFactory.produceBean(order.getNote());
        	bean.setComment(note.getTxt());
        } 
        bean.setCustomerOrderNo(order.getOrderNo());
        bean.setLocation(order.getLocation());
        
        return bean;
	}
	
	/**
	 * Appends one Chdetail per rental, copying its dates, line number, description, quantity and
	 * reg.
	 */
	public void createChDetail(List<ORental> details) {
		
		for (ORental equipment : details) {
			createChDetailBeanAndAddToList(equipment);
		}
	}

	private void createChDetailBeanAndAddToList(ORental oRental) {
		
		new BigDecimal(oRental.getQty().toString());
		Chdetail simpleDetailLinebean = new Chdetail();
		simpleDetailLinebean.setDateFrom(oRental.getDateFrom());
		simpleDetailLinebean.setLin(oRental.getLineNumber());
		simpleDetailLinebean.setPdesc(oRental.getPdesc());
		simpleDetailLinebean.setQty(oRental.getQty());
		simpleDetailLinebean.setReg(oRental.getReg());
		simpleDetailLinebean.setDateDueBack(oRental.getDateDueBack());
		simpleDetailLinebean.setLin(oRental.getLineNumber());
		chEquipmentList.add(simpleDetailLinebean);
	}
	
	public void createCoDetail(List<OSale> details) {
		for (OSale equipment : details) {
			createCoDetailBeanAndAddToList(equipment);
		}
	}
	/**
	 * Only the product type and quantity are copied from each sale.
	 */
	private void createCoDetailBeanAndAddToList(OSale oSale) {
		Codetail simpleDetailLinebean = new Codetail();
		simpleDetailLinebean.setProductTypeBean(oSale.getProductTypeBean());
		simpleDetailLinebean.setQty(oSale.getQty());
		coProductTypeList.add(simpleDetailLinebean);
	}
	
}
