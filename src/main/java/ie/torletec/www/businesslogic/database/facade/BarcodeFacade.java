/*
 * Stateless EJB facade for Barcode entities that adds a native query listing barcodes whose
 * trigger time is after a given moment. The SimpleBarcodeBeanResult mapping turns the rows into
 * SimpleBarcodeBean objects rather than entities.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.SimpleBarcodeBean;
import ie.torletec.www.businesslogic.database.entities.Barcode;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class BarcodeFacade extends AbstractFacade<Barcode> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public BarcodeFacade() {
        super(Barcode.class);
    }

    /**
     * Barcodes whose trigger time is later than the given time stamp
     *
     * @param tstamp
     * @return A list of SimpleBarcodeBean's
     */
    public List<SimpleBarcodeBean> findAllSimpleBarcodeBeanByTimeStamp(Date tstamp) {
        // The inner joins drop any barcode that has no matching product_type or barcode_trig row.
        // The strict greater-than excludes triggers stamped exactly at tstamp. The id alias and
        // the selected columns must match the SimpleBarcodeBeanResult mapping.
        Query query = em.createNativeQuery(
                "select bc.nsuk as id,pt.plu ,bc.ean ,bc.supplier from barcode as bc join product_type as pt on (" 
                +" bc.product_type = pt.nsuk ) join barcode_trig as bctrig on ( bctrig.id = bc.nsuk ) where bctrig.date_time > ? ", 
                "SimpleBarcodeBeanResult");
        // Positional parameter 1 fills the single ? placeholder.
        query.setParameter(1, tstamp);

        List<SimpleBarcodeBean> beans = query.getResultList();

        return beans;
    }   
}
