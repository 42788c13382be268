/*
 * Builds a new customer with its contacts and sites and saves them through the facades from
 * FacadeManagerFactory. The caller sets the customer, the contact, the signature contact, a site
 * or a list of sites, and the DocumentBean, then calls generateCustomerDetails. That method fills
 * defaults on a customer that has no id, saves it, and rewrites its search words and extension
 * row. It then saves the contact, the signature contact and the site or sites, in that order, so
 * each refers to the saved customer. The depot is read once in the constructor and supplies the
 * customer's depot, its location and the extension key.
 */
package ie.torletec.www.businesslogic.utilities.customer;

import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.ContactType;
import ie.torletec.www.businesslogic.database.entities.Csearch;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.CustExt;
import ie.torletec.www.businesslogic.database.entities.CustExtPK;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.entities.CustsiteExt;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.Policy;
import ie.torletec.www.businesslogic.database.entities.Tender;
import ie.torletec.www.businesslogic.database.facade.CSearchFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.validation.ConstraintViolationException;

public class CreateCustomer {

    private Cust cust;
    private Contact contact;
    private Contact signatureContact;
    private Custsite custsite;
    private CustsiteExt custsiteExt;
    private List<Custsite> custsites;
    private List<String> searchWords;
    private FacadeManager facadeManager;
    private CSearchFacade cSearchFacade;
    private Depot depot;
    /**
     * Filled only by the multi-site path and replaced on each run, so it holds the saved copies
     * from the latest call.
     */
    private List<Custsite> persistedCustsites = new ArrayList<>();
    private DocumentBean documentBean;

    /**
     * The depot lookup runs here, so a missing or non-numeric "location" property makes
     * Integer.valueOf throw and construction fail.
     */
    public CreateCustomer() {
        custsiteExt = new CustsiteExt();
        custsites = new ArrayList<>();
        searchWords = new ArrayList<>();
        this.facadeManager = FacadeManagerFactory.getFacadeManager();
        this.cSearchFacade = FacadeManagerFactory.getFacadeManager().getcSearchFacade();
        getDepot();
    }

    private void getDepot() {
        String depotCod = facadeManager.getConfiguration().getProperties().getProperty("location");
        depot = facadeManager.getDepotFacade().find(Integer.valueOf(depotCod));
    }

    public Cust getCust() {
        return cust;
    }

    public void setCust(Cust cust) {
        this.cust = cust;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Custsite getCustsite() {
        return custsite;
    }

    /**
     * Adopts the site's own extension when it has one; otherwise the empty CustsiteExt made in the
     * constructor, or one set earlier, stays in use.
     */
    public void setCustsite(Custsite custsite) {
        this.custsite = custsite;
        if (this.custsite == null) {
            return;
        }
        if (custsite.getCustsiteExt() != null) {
            setCustsiteExt(custsite.getCustsiteExt());
        }
    }

    /**
     * The customer is saved before the contacts and sites because each of those is pointed at the
     * cust field, which persistCust replaces with the saved entity. Nothing happens when no
     * customer was set.
     */
    public void generateCustomerDetails() {
        if (cust != null) {
            handleCust();
            persistCust();
            processContact();
            processSignatureContact();
            processSite();
        }
    }

    /**
     * A null contact is replaced by an empty, unsaved Contact, so getContact returns non-null
     * afterwards even though nothing was written.
     */
    public void processContact() {
        if (contact == null) {
            contact = new Contact();
        } else {
            System.out.println(contact);
            handleContact();
            persistContact();
        }
    }

    public void processSignatureContact() {
        if (signatureContact == null) {
            signatureContact = new Contact();
        } else {
            handleSignatureContact();
            persistSignatureContact();
        }
    }

    /**
     * A non-empty site list takes precedence and the single custsite is ignored. On that path no
     * CustsiteExt is saved, and the results go to persistedCustsites instead of custsite.
     */
    public void processSite() {
        if (custsites != null && !custsites.isEmpty()) {
            processMultipleSites();
        } else if (custsite == null) {
            custsite = new Custsite();
        } else {
            handleCustsite();
            persistCustsite();
            persistCustsiteExt();
        }
    }

    private void processMultipleSites() {
        persistedCustsites = new ArrayList<>();
        for (Custsite each : custsites) {
            Custsite persistedCustsite = processSite(each);
            persistedCustsites.add(persistedCustsite);
        }
    }

    /**
     * Applies the same defaults, address split and site numbering as createNewCustsite, but to the
     * given site rather than the field. It returns the entity that the facade gives back.
     */
    private Custsite processSite(Custsite site) {
        site.setActive('Y');
        site.setCalendar("NORMAL");
        site.setCust(cust);

        CustsiteAddressHandler custsiteAddressHandler = new CustsiteAddressHandler(site);
        custsiteAddressHandler.setCustsiteAddress();
        site = custsiteAddressHandler.getCustsite();

        // The handler assigns the number inside its constructor, so no further call is needed
        // before reading the site back.
        CustsiteNumberHandler custsiteNumberHandler = new CustsiteNumberHandler(site);
        site = custsiteNumberHandler.getCustsite();

        return facadeManager.getCustsiteFacade().editReturningObj(site);
    }

    /**
     * A customer that already has an id keeps its values; only a new one gets defaults.
     */
    private void handleCust() {
        System.out.println("this is the cust" + this.cust);
        if (cust == null) {
            return;
        } else if (cust.getId() == null) {
            createNewCustomer();
        }
    }

    private void createNewCustomer() {
        System.out.println("In Create Cust");
        // The code prefix is the first three characters of the name, or the whole name when
        // shorter: "Acme Tools" gives "Acm" and "Jo" gives "Jo".
        GenerateCustomerCode generateCustomerCode = new GenerateCustomerCode(cust.getNam().substring(0, Math.min(3, cust.getNam().length())));
        cust.setCod(generateCustomerCode.getAutoGeneratedCode());
        cust.setAccountType('A');
        cust.setBadDebt('N');
        cust.setCalendar("NORMAL");
        cust.setConsolidate(0);
        cust.setDat(new Date());
        cust.setDepot(depot);
        cust.setIncludeImages('N');
        cust.setLocation(depot);
        cust.setLocationPrimitive(depot.getCod());
        cust.setNewAccount('P');
        cust.setOperator(getDefaultOperator());
        cust.setOrderReq('N');
        cust.setStatement('O');
        cust.setStatementForm(0);
        cust.setSuspend('N');
        cust.setHireDisc(BigDecimal.ZERO);
        cust.setSalesDisc(BigDecimal.ZERO);
        cust.setIncludeImages('N');
        cust.setStaff(0);
        setTender();
        setPolicy();
        // The address runs last, after the other defaults. It compares add1 against the default
        // text and may rebuild it from custsite.
        setAddress();
    }

    private Operator getDefaultOperator() {
        // The default operator is the one with code 1.
        return facadeManager.getOperatorFacade().findByCode(1);
    }

    private void setAddress() {
        CustomerAddressHandler customerAddressHandler = new CustomerAddressHandler(cust, custsite);
        customerAddressHandler.setAddress();
        cust = customerAddressHandler.getCust();
    }

    private void setTender() {
        Tender tender = facadeManager.getTenderFacade().findByTenderCode("STANDARD");
        cust.setTender(tender);
    }

    private void setPolicy() {
        Policy policy = facadeManager.getPolicyFacade().findByPolicyCode("CASH");
        cust.setPolicy(policy);
    }

    /**
     * Only a customer without an id is saved. The returned entity replaces cust, so the search
     * words and the extension row use the saved customer and its code.
     */
    private void persistCust() {
        if (cust == null) {
            return;
        }
        if (cust.getId() != null) {
            return;
        }
        System.out.println("In Persist Cust");
        try {
            cust = facadeManager.getCustFacade().editReturningObj(cust);
            createSearchWords();
            persistCustExt();
        } catch (ConstraintViolationException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    //creating search words for database
    public final void createSearchWords() {
        // Words come from the name, first address line and code, split on whitespace, upper-cased,
        // cut to 20 characters and deduplicated. For example, "Acme Tools", "Main St" and "ACM001"
        // give ACME, TOOLS, MAIN, ST and ACM001. The customer's existing Csearch rows are removed
        // before the new ones are written.
        StringTokenizer strtok = null;
        strtok = new StringTokenizer(cust.getNam() + ' ' + cust.getAdd1() + ' ' + cust.getCod() + ' ');
        while (strtok.hasMoreTokens()) {
            String word = strtok.nextToken().toUpperCase();
            if (word.length() > 20) {
                word = word.substring(0, 20);
            }
            if (!searchWords.contains(word)) {
                searchWords.add(word);
            }
        }
        List<Csearch> csearchs = cSearchFacade.getSearchWords(cust);
        for (Csearch csearch : csearchs) {
            cSearchFacade.remove(csearch);
        }
        // The flush sends the deletes to the database before the new word rows are inserted.
        cSearchFacade.getEm().flush();
        for (String eachWord : searchWords) {
            Csearch aDTO = new Csearch();
            aDTO.setCust(cust);
            aDTO.setWord(eachWord);
            cSearchFacade.editReturningObj(aDTO);
        }
    }

    /**
     * The extension row is keyed by the customer code plus the depot code. Both the sales rep and
     * the credit controller are the operator selected in documentBean, which must therefore be set
     * before a new customer is saved.
     */
    private void persistCustExt() {
        CustExtPK custExtPK = new CustExtPK();
        custExtPK.setCod(cust.getCod());
        custExtPK.setDepot(depot.getCod());

        CustExt myCustExt = new CustExt();
        myCustExt.setCustExtPK(custExtPK);
        myCustExt.setSalesRep(documentBean.getSelectedOperator());
        myCustExt.setCreditController(documentBean.getSelectedOperator());
        myCustExt.setApplyCrLimit(0);
        facadeManager.getCustExtFacade().editReturningObj(myCustExt);
    }

    /**
     * Only a contact without an nsuk gets the defaults and the customer link; an existing one is
     * saved as given.
     */
    private void handleContact() {
        if (contact != null) {
            if (contact.getNsuk() == null) {
                createNewContact();
            }
        }
    }

    private void handleSignatureContact() {
        if (signatureContact.getNsuk() == null) {
            createNewSignatureContact();
        }
    }

    private void createNewContact() {
        contact.setCsv('N');
        contact.setCust(cust);
        contact.setPlantlist(0);
        contact.setXsl('N');
        setContactType();
    }

    private void createNewSignatureContact() {
        signatureContact.setCsv('N');
        signatureContact.setCust(cust);
        signatureContact.setEmail("");
        signatureContact.setFax("");
        signatureContact.setPlantlist(0);
        signatureContact.setXsl('N');
        setSignatureContactType();
    }

    /**
     * The type is a new ContactType carrying only code 'Z', not one looked up through a facade.
     */
    private void setContactType() {
        ContactType contactType = new ContactType();
        contactType.setCod('Z');
        contact.setTyp(contactType);
    }

    private void setSignatureContactType() {
        ContactType contactType = new ContactType();
        contactType.setCod('Z');
        signatureContact.setTyp(contactType);
    }

    private void persistContact() {
        contact = facadeManager.getContactFacade().editReturningObj(contact);
    }

    private void persistSignatureContact() {
        signatureContact = facadeManager.getContactFacade().editReturningObj(signatureContact);
    }

    /**
     * A site that already has an id is saved unchanged, without the defaults, the address split or
     * a new number.
     */
    private void handleCustsite() {
        if (getCustsite().getId() == null) {
            createNewCustsite();
        }
    }

    private void createNewCustsite() {
        custsite.setActive('Y');
        custsite.setCalendar("NORMAL");
        custsite.setCust(cust);
        setCustsiteAddress();
        setCustsiteSiteNumber();
    }

    private void setCustsiteAddress() {
        CustsiteAddressHandler custsiteAddressHandler = new CustsiteAddressHandler(custsite);
        custsiteAddressHandler.setCustsiteAddress();
        custsite = custsiteAddressHandler.getCustsite();
    }

    private void setCustsiteSiteNumber() {
        CustsiteNumberHandler custsiteNumberHandler = new CustsiteNumberHandler(custsite);
        custsite = custsiteNumberHandler.getCustsite();
    }

    private void persistCustsite() {
        custsite = facadeManager.getCustsiteFacade().editReturningObj(custsite);
    }

    /**
     * The extension is linked to the saved site, so this must run after persistCustsite has
     * replaced custsite.
     */
    private void persistCustsiteExt() {
        if (custsiteExt == null) {
            return;
        }
        custsiteExt.setCustsiteId(custsite);
        custsiteExt = facadeManager.getCustsiteExtFacade().editReturningObj(custsiteExt);
    }

    public CustsiteExt getCustsiteExt() {
        return custsiteExt;
    }

    public void setCustsiteExt(CustsiteExt custsiteExt) {
        this.custsiteExt = custsiteExt;
    }

    public void setSignatureContact(Contact signatureContact) {
        this.signatureContact = signatureContact;
    }

    public Contact getSignatureContact() {
        return signatureContact;
    }

    public void setCustsites(List<Custsite> custsites) {
        this.custsites = custsites;
    }

    public List<Custsite> getCustsites() {
        return custsites;
    }

    public List<Custsite> getPersistedCustsites() {
        return persistedCustsites;
    }

    public void setDocumentBean(DocumentBean documentBean) {
        this.documentBean = documentBean;
    }
}
