/*
 * Builds the list of signed dockets for one sales ledger entry. setSledger takes the entry's
 * invoice header, loads its invoice details and turns them into hire headers through
 * HmheadsFactory. It then looks up a signature-capture header for each hire header and adds the
 * ones it finds to the inherited bean list. When there are no hire headers, it falls back to a
 * per-invoice hook that does nothing here and is meant for subclasses. getBeanTableModel wraps the
 * beans in a table model that is built once.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.InvDetails;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.BeanTableModel;
import ie.torletec.hire.Hmhead;
import ie.torletec.signaturecapture.SigCapHead;
import ie.torletec.signaturecapture.mvc.signeddockets.model.CustomerDocketsBeanTableModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerDocketsStrategy extends AbstractDocketStrategy implements DocketStrategy {
    private Sledger sledger;

    protected Ihead ihead;

    private List<InvDetails> invDetails = new ArrayList<>();

    @Override
    public BeanTableModel getBeanTableModel() {
        // The model is built on the first call and cached in the inherited field. Later calls
        // return that same instance.
        if (model == null) {
            CustomerDocketsBeanTableModel customerDocketsBeanTableModel = new CustomerDocketsBeanTableModel(beans);
            model = customerDocketsBeanTableModel.getBeanTableModel();
        }

        return model;
    }

    public Sledger getSledger() {
        return sledger;
    }

    @Override
    public void setSledger(Sledger sledger) {
        this.sledger = sledger;
        // Setting the ledger entry runs all the lookups straight away.
        populateBeanList();
    }


    private void populateBeanList() {
        getContractsAssociatedWithTheInvoice();
        getSigCapHeadsAssociatedWithTheContracts();
    }

    private void getContractsAssociatedWithTheInvoice() {
        ihead = sledger.getMyIhead();

        // If there is no invoice header, invDetails keeps its earlier contents, which are empty on
        // a new instance. In that case the fallback hook may receive a null header.
        if( ihead != null) {
            invDetails = InvDetails.findByIheadKey(ihead.getDocType(), ihead.getLocation(), ihead.getCust(), ihead.getRef());
        }
    }

    private void getSigCapHeadsAssociatedWithTheContracts() {
        List<Hmhead> hmHeads = getHmheadsAssociatedWithTheContracts();

        if (!hmHeads.isEmpty()) {
            for (Hmhead hmhead : hmHeads) {
                getSigCapHeadFromHmheadAndAddToBeanList(hmhead);
            }
        } else {
            // To get here we have found no contracts associated to the invoice
            // do a lookup based on the invoice itself
            getSigCapHeadFromIheadAndAddToBeanList(ihead);
        }
    }


    private List<Hmhead> getHmheadsAssociatedWithTheContracts() {
        HmheadsFactory hmheadsFromInvDetails = new HmheadsFactory(invDetails);

        return hmheadsFromInvDetails.getHmheads();
    }


    protected void getSigCapHeadFromHmheadAndAddToBeanList(Hmhead hmhead) {
        //called in order to map a sigcaphead object to the hmhead object
        // in order to map the key of the png.
        SigCapHead sigCapHead = getSigCapHead(hmhead);

        if (sigCapHead != null) {
            addToBeanList(sigCapHead, hmhead.getDat());
        }
    }


    /**
     * Looks up by location, document number and doc type. JDataNotFoundException becomes null, so
     * that hire header is skipped and the rest of the list is still built.
     */
    protected SigCapHead getSigCapHead(Hmhead hmhead) {
        try {
            return SigCapHead.findbyUniqueKey3Elements(hmhead.getLocation(), hmhead.getDocNumber(), hmhead.getDocType());
        } catch (JDataNotFoundException ex) {
            return null;
        }
    }


    protected void getSigCapHeadFromIheadAndAddToBeanList(Ihead ihead) {
        //does nothing by default; subclasses may override
    }
}
