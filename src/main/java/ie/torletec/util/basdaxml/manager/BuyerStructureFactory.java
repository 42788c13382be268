/*
 * Fills the buyer part of an invoice from the customer attached to the header. The customer code
 * becomes the buyer's own code, the name becomes the single party entry, and the four address
 * fields become address lines in order. The finished structure is set on the invoice only after
 * all three parts are filled.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.torletec.util.basdaxml.AddressStructure;
import ie.torletec.util.basdaxml.BuyerReferencesStructure;
import ie.torletec.util.basdaxml.BuyerStructure;
import ie.torletec.util.basdaxml.Invoice;

/**
 * Auto generates the BuyerStructure part of the invoice
 */
public class BuyerStructureFactory
{
    Ihead ihead;

    public BuyerStructureFactory(Ihead ihead)
    {
        this.ihead = ihead;    
    }

    public void addBuyerStructure(Invoice anInvoice)
    {
        // The customer is read from the header on each call. If getMyCustomer returns null, the
        // first getter call on it throws NullPointerException.
        Customer customer = ihead.getMyCustomer();
        BuyerStructure buyerStructure = new BuyerStructure();
        addBuyerReferencesStructure(buyerStructure, customer);
        buyerStructure.getParty().add(customer.getNam());
        addAddressStructure(buyerStructure, customer);
        anInvoice.setBuyer(buyerStructure);
    }

    private void addAddressStructure(BuyerStructure buyerStructure, Customer customer)
    {
        AddressStructure addressStructure = new AddressStructure();
        addAddressLines(addressStructure, customer);
        buyerStructure.setAddress(addressStructure);
    }

    /**
     * All four address fields are added as given, with no filtering, so empty fields still produce
     * address lines and the order stays Add1 to Add4.
     */
    private void addAddressLines(AddressStructure addressStructure, 
            Customer customer)
    {
        addressStructure.getAddressLine().add(customer.getAdd1());
        addressStructure.getAddressLine().add(customer.getAdd2());
        addressStructure.getAddressLine().add(customer.getAdd3());
        addressStructure.getAddressLine().add(customer.getAdd4());
    }

    private void addBuyerReferencesStructure(BuyerStructure buyerStructure, 
            Customer customer)
    {
        BuyerReferencesStructure buyerReferences = new BuyerReferencesStructure();
        buyerReferences.setBuyersCodeForBuyer(customer.getCod());
        buyerStructure.setBuyerReferences(buyerReferences);
    }

}
