/*
 * Turns an incoming DocumentBean's customer, site, contact and signature contact into entity
 * objects, has them persisted through CreateCustomer, and writes the resulting ids back into the
 * same bean. getPersistedDocumentBean fixes the order of work. First, gaps in each contact's cust
 * and depot are filled from the customer. Next, each part is loaded through the FacadeManager by
 * id, or built new when it has no id or the lookup finds no row. The entities then go to
 * CreateCustomer, and finally the ids are copied back. The entity fields carry state between these
 * steps and start out null.
 */
package ie.torletec.www.businesslogic.utilities.documentmanager;

import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.entities.CustsiteExt;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.customer.CreateCustomer;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.math.BigDecimal;

import javax.persistence.NoResultException;

public class DocumentBeanManager {

    /**
     * Modified in place and also returned by getPersistedDocumentBean.
     */
    private DocumentBean documentBean;

    /**
     * Set by findExistingElements, replaced by CreateCustomer's results and read by
     * assignDocumentBeanIds; each stays null when its part of the bean is absent or lacks the
     * fields that select it.
     */
    private Cust cust;
    private Custsite custsite;
    /**
     * Set only by createNewSiteObject; when an existing site is loaded, its new extension is
     * attached to custsite and this field stays null.
     */
    private CustsiteExt custsiteExt;
    private Contact contact;
    private Contact signatureContact;
    
    /**
     * Obtained once, when the manager is constructed.
     */
    private FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();

    public DocumentBeanManager(DocumentBean documentBean) {
        
        this.documentBean = documentBean;
        
    }
    
    
    /**
     * The steps depend on each other in this order. Contact gaps are filled before the lookups,
     * CreateCustomer needs the entity fields set, and the id copy needs the persisted entities.
     */
    public DocumentBean getPersistedDocumentBean() {

        fixIssues();
        
        findExistingElements();
        
        handlePersistingDocumentBeanElements();

        assignDocumentBeanIds();

        return documentBean;
        
    }
    

    private void fixIssues() {
        
        if (documentBean.getContact() != null) {

            verifyContact();
            
        }

        if (documentBean.getSignatureContact() != null) {

            verifySignatureContact();
            
        }
        
    }

    
    private void verifyContact() {

        // Both cust and depot are overwritten from the customer when either is missing, and only
        // when a customer is present. This runs before getCustObject, so the values copied are the
        // ones the incoming customer carried, not those read from the database later.
        if ((documentBean.getContact().getCust() == null || documentBean.getContact().getDepot() == null) && documentBean.getCustomer() != null) {

            //We just use the backup of the customer fields.
            documentBean.getContact().setDepot(documentBean.getCustomer().getDepot());
            documentBean.getContact().setCust(documentBean.getCustomer().getCod());
            
        }

    }


    private void verifySignatureContact() {

        // Same rule as verifyContact, applied to the signature contact.
        if ((documentBean.getSignatureContact().getCust() == null || documentBean.getSignatureContact().getDepot() == null) && documentBean.getCustomer() != null) {

            //We just use the backup of the customer fields.
            documentBean.getSignatureContact().setDepot(documentBean.getCustomer().getDepot());
            documentBean.getSignatureContact().setCust(documentBean.getCustomer().getCod());
            
        }
        
    }
    
    private void findExistingElements() {

        getCustObject();

        getSiteObject();

        getContactObject();

        getSignatureContactObject();
        
    }


    private void getCustObject() {

        // A customer with a null or empty name is skipped, leaving cust null.
        if (documentBean.getCustomer() != null && documentBean.getCustomer().getName() != null && !documentBean.getCustomer().getName().isEmpty()) {

            if (documentBean.getCustomer().getId() == null) {

                createNewCustObject();
                
            } else {

                try {

                    cust = facadeManager.getCustFacade().find(documentBean.getCustomer().getId());

                    // The bean's customer code and depot code are refreshed from the stored row.
                    documentBean.getCustomer().setCod(cust.getCod());
                    documentBean.getCustomer().setDepot(cust.getDepot().getCod());

                    
                } catch (NoResultException ex) {

                    // An id with no matching row is handled like a new customer, built from the
                    // bean's name and address.
                    createNewCustObject();
                    
                }

            }
            
        }

    }

    
    private void createNewCustObject() {

        // Only the name and four address lines are copied from the bean.
        cust = new Cust();
        
        cust.setNam(documentBean.getCustomer().getName());
        cust.setAdd1(documentBean.getCustomer().getAdd1());
        cust.setAdd2(documentBean.getCustomer().getAdd2());
        cust.setAdd3(documentBean.getCustomer().getAdd3());
        cust.setAdd4(documentBean.getCustomer().getAdd4());
        
    }

    
    private void getSiteObject() {

        // A site with an id takes this branch whether or not it has a name.
        if (documentBean.getSite() != null && documentBean.getSite().getId() != null) {

            try {

                custsite = facadeManager.getCustsiteFacade().find(documentBean.getSite().getId());

                // An address line overwrites the stored one only when it is non-null and
                // non-empty, so a blank field in the bean keeps the stored value.
                if (documentBean.getSite().getAdd1() != null && !documentBean.getSite().getAdd1().isEmpty()) {

                    custsite.setAdd1(documentBean.getSite().getAdd1());
                    
                }

                if (documentBean.getSite().getAdd2() != null && !documentBean.getSite().getAdd2().isEmpty()) {

                    custsite.setAdd2(documentBean.getSite().getAdd2());
                    
                }

                if (documentBean.getSite().getAdd3() != null && !documentBean.getSite().getAdd3().isEmpty()) {

                    custsite.setAdd3(documentBean.getSite().getAdd3());
                    
                }

                if (documentBean.getSite().getAdd4() != null && !documentBean.getSite().getAdd4().isEmpty()) {

                    custsite.setAdd4(documentBean.getSite().getAdd4());
                    
                }

                // A fresh extension always replaces the loaded one here. It carries coordinates
                // only when the bean gives a latitude and is otherwise empty. This local variable
                // shadows the field, which stays null.
                CustsiteExt custsiteExt = new CustsiteExt();
            
                if (documentBean.getSite().getLatitude() != null) {
                
                    // Longitude is read whenever latitude is set, so the bean is expected to
                    // supply both together. Going through toString builds the BigDecimal from the
                    // value's printed digits.
                    custsiteExt.setLat(new BigDecimal(documentBean.getSite().getLatitude().toString()));                
                    custsiteExt.setLng(new BigDecimal(documentBean.getSite().getLongitude().toString()));
                
                }                           

                custsite.setCustsiteExt(custsiteExt);
                
            } catch (NoResultException ex) {

                // A missing row falls back to a new site built from the bean.
                createNewSiteObject();
                
            }
            
        } else if (documentBean.getSite()!= null && documentBean.getSite().getName() != null && !documentBean.getSite().getName().isEmpty()) {

            
            // A site with no id but a non-empty name is built as new. A site with neither leaves
            // custsite null, so assignDocumentBeanIds leaves the site's id alone.
            if (documentBean.getSite().getId() == null) {

                createNewSiteObject();
                
            } else {

                try {

                    custsite = facadeManager.getCustsiteFacade().find(documentBean.getSite().getId());

                    if (documentBean.getSite().getAdd1() != null && !documentBean.getSite().getAdd1().isEmpty()) {

                        custsite.setAdd1(documentBean.getSite().getAdd1());
                        
                    }

                    if (documentBean.getSite().getAdd2() != null && !documentBean.getSite().getAdd2().isEmpty()) {

                        custsite.setAdd2(documentBean.getSite().getAdd2());
                        
                    }

                    if (documentBean.getSite().getAdd3() != null && !documentBean.getSite().getAdd3().isEmpty()) {

                        custsite.setAdd3(documentBean.getSite().getAdd3());
                        
                    }

                    if (documentBean.getSite().getAdd4() != null && !documentBean.getSite().getAdd4().isEmpty()) {

                        custsite.setAdd4(documentBean.getSite().getAdd4());
                        
                    }

                    if (custsite.getCustsiteExt() != null) {

                        CustsiteExt custsiteExt = new CustsiteExt();
            
                        if (documentBean.getSite().getLatitude() != null) {
                
                            custsiteExt.setLat(new BigDecimal(documentBean.getSite().getLatitude().toString()));                
                            custsiteExt.setLng(new BigDecimal(documentBean.getSite().getLongitude().toString()));
                
                        }                           

                        custsite.setCustsiteExt(custsiteExt);
                        
                    } else if (documentBean.getSite().getLatitude() != null) {

                        custsite.getCustsiteExt().setLat(new BigDecimal(documentBean.getSite().getLatitude().toString()));                
                        custsite.getCustsiteExt().setLng(new BigDecimal(documentBean.getSite().getLongitude().toString()));

                    }

                } catch (NoResultException ex) {

                    createNewSiteObject();
                    
                }

            }
            
        }
        
    }

    
    private void createNewSiteObject() {
        
        custsite = new Custsite();

        // The site's name is stored as the description.
        custsite.setDescription(documentBean.getSite().getName());
        custsite.setAdd1(documentBean.getSite().getAdd1());
        custsite.setAdd2(documentBean.getSite().getAdd2());
        custsite.setAdd3(documentBean.getSite().getAdd3());
        custsite.setAdd4(documentBean.getSite().getAdd4());
        
        // The extension is kept in the field rather than on custsite, and CreateCustomer receives
        // it separately.
        custsiteExt = new CustsiteExt();

        if (documentBean.getSite().getLatitude() != null) {
                
            custsiteExt.setLat(new BigDecimal(documentBean.getSite().getLatitude().toString()));                
            custsiteExt.setLng(new BigDecimal(documentBean.getSite().getLongitude().toString()));
                
        }

    }
    

    private void getContactObject() {

        // Unlike the customer and signature contact, an empty name is accepted here and replaced
        // by a placeholder; only a null name skips the contact.
        if (documentBean.getContact() != null && documentBean.getContact().getName() != null) {

            if (documentBean.getContact().getName() != null && documentBean.getContact().getName().isEmpty()) {

                documentBean.getContact().setName("No Name Set");

            }
            
            if (documentBean.getContact().getId() == null) {

                createNewContactObject();
                
            } else {

                try {

                    contact = facadeManager.getContactFacade().find(documentBean.getContact().getId());

                    // Each field replaces the stored value only when non-empty. Because the
                    // placeholder was set above, a blank incoming name overwrites the stored name
                    // with "No Name Set".
                    if (documentBean.getContact().getName() != null && !documentBean.getContact().getName().isEmpty()) {

                        contact.setNam(documentBean.getContact().getName());
                        
                    }

                    if (documentBean.getContact().getEmail() != null && !documentBean.getContact().getEmail().isEmpty()) {

                        contact.setEmail(documentBean.getContact().getEmail());
                        
                    }

                    if (documentBean.getContact().getPhone() != null && !documentBean.getContact().getPhone().isEmpty()) {

                        contact.setPhone(documentBean.getContact().getPhone());
                        
                    }

                    if (documentBean.getContact().getFax() != null && !documentBean.getContact().getFax().isEmpty()) {

                        contact.setFax(documentBean.getContact().getFax());
                        
                    }

                } catch (NoResultException ex) {

                    createNewContactObject();
                    
                }
                
            }
            
        }

    }


    private void createNewContactObject() {

        // Only name, email, phone and fax are copied from the bean.
        contact = new Contact();

        contact.setNam(documentBean.getContact().getName());
        contact.setEmail(documentBean.getContact().getEmail());
        contact.setPhone(documentBean.getContact().getPhone());
        contact.setFax(documentBean.getContact().getFax());
        
    }

    
    private void getSignatureContactObject() {

        // Requires a non-empty name; otherwise signatureContact stays null.
        if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getName() != null && !documentBean.getSignatureContact().getName().isEmpty()) {

            if (documentBean.getSignatureContact().getId() == null) {

                createNewSignatureContactObject();
                
            } else {

                try {

                    // A found signature contact is used as stored; unlike the contact, no fields
                    // from the bean are copied onto it.
                    signatureContact = facadeManager.getContactFacade().find(documentBean.getSignatureContact().getId());

                } catch (NoResultException ex) {

                    createNewSignatureContactObject();
                    
                }

            }
            
        }

    }

    
    private void createNewSignatureContactObject() {

        // Built from the same four fields as a new contact.
        signatureContact = new Contact();

        signatureContact.setNam(documentBean.getSignatureContact().getName());
        signatureContact.setEmail(documentBean.getSignatureContact().getEmail());
        signatureContact.setPhone(documentBean.getSignatureContact().getPhone());
        signatureContact.setFax(documentBean.getSignatureContact().getFax());
        
    }
    
    
    private void handlePersistingDocumentBeanElements() {

        // CreateCustomer receives the bean and every entity field, including nulls for parts that
        // were skipped.
        CreateCustomer createCustomerDetails = new CreateCustomer();

        createCustomerDetails.setDocumentBean(documentBean);
        createCustomerDetails.setCust(cust);
        createCustomerDetails.setCustsite(custsite);
        createCustomerDetails.setCustsiteExt(custsiteExt);
        createCustomerDetails.setContact(contact);
        createCustomerDetails.setSignatureContact(signatureContact);

        createCustomerDetails.generateCustomerDetails();
        
        // The returned entities replace the local ones, so assignDocumentBeanIds sees whatever
        // CreateCustomer produced; custsiteExt is passed in but not read back.
        cust = createCustomerDetails.getCust();
        contact = createCustomerDetails.getContact();
        signatureContact = createCustomerDetails.getSignatureContact();
        custsite = createCustomerDetails.getCustsite();

    }


    private void assignDocumentBeanIds() {

        // Expects the persisted cust to have a depot, since its code is read without a null check.
        if (documentBean.getCustomer() != null && cust != null) {

            documentBean.getCustomer().setId(cust.getId());
            documentBean.getCustomer().setCod(cust.getCod());
            documentBean.getCustomer().setDepot(cust.getDepot().getCod());

        }

        if (documentBean.getSite() != null && custsite != null) {

            documentBean.getSite().setId(custsite.getId());
            
        }

        if (documentBean.getContact() != null && contact != null) {

            // Contact ids are taken from getNsuk.
            documentBean.getContact().setId(contact.getNsuk());
            
        }

        if (documentBean.getSignatureContact() != null && signatureContact != null) {

            // Same mapping as for the contact, applied to the signature contact.
            documentBean.getSignatureContact().setId(signatureContact.getNsuk());
            
        }

    }
    
    
}
