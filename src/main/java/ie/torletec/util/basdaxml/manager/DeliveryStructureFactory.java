/*
 * Adds a delivery entry to an invoice, with the actual delivery date taken from the start date of
 * the hire contract the header refers to.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Ihead;
import ie.torletec.hire.Chead;
import ie.torletec.util.basdaxml.DeliveryStructure;
import ie.torletec.util.basdaxml.Invoice;

public class DeliveryStructureFactory
{
    private Ihead ihead;

    public DeliveryStructureFactory(Ihead ihead)
    {
        this.ihead = ihead;
    }

    public void addDeliveryStructure(Invoice anInvoice)
    {
        DeliveryStructure deliveryStructure = new DeliveryStructure();
        
        // Only headers with a positive contract number get a delivery entry; zero or negative
        // leaves the invoice's delivery list untouched.
        if(ihead.getContract() > 0)
        {
            try
            {
                // The contract is looked up by the header's location and contract number together.
                // If none is found, the exception is swallowed and no delivery entry is added,
                // because the add comes only after the date is set.
                Chead chead = Chead.findbyLocationContract(ihead.getLocation(),
                        ihead.getContract());
                deliveryStructure.setActualDeliveryDate(SimpleDateHelper.
                        format("yyyy-MM-dd",chead.getDateFrom()));
                anInvoice.getDelivery().add(deliveryStructure);
            }
            catch (JDataNotFoundException e)
            {
                // do nothing
            }
        }
    }
}
