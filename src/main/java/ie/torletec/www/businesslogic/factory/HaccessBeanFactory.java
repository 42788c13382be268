/*
 * Stateless EJB that collects, for a given date, the Haccess rows the facade reports as changed
 * and the records the HaccessTrig facade reports as deleted, and turns both into HaccessBean
 * objects in one list. Changed rows come first, then deleted ones, which carry only their id and
 * marker values. The list lives in a field that getBeans replaces on every call.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.HaccessBean;
import ie.torletec.www.businesslogic.database.entities.Haccess;
import ie.torletec.www.businesslogic.database.entities.HaccessTrig;
import ie.torletec.www.businesslogic.database.facade.HaccessFacade;
import ie.torletec.www.businesslogic.database.facade.HaccessTrigFacade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class HaccessBeanFactory {

    List<HaccessBean> beans;

    @EJB
    private HaccessFacade haccessFacade;

    @EJB
    private HaccessTrigFacade haccessTrigFacade;

    public HaccessBeanFactory() {

    }

    public List<HaccessBean> getBeans(Date convertDate) {

        beans = new ArrayList<>();

        // Both steps append to the list created just above; this order puts changed rows ahead of
        // deletions in the result.
        populateChangedBeans(convertDate);
        populateDeletedBeans(convertDate);

        return beans;
    }

    private void populateChangedBeans(Date convertDate) {
        List<Haccess> haccessList = haccessFacade.findByTimeStamp(convertDate);

        for (Haccess haccess : haccessList) {
            addBeanToList(haccess);
        }
    }

    private void populateDeletedBeans(Date convertDate) {
        List<HaccessTrig> haccessTrigList = haccessTrigFacade.findDeletedByTimeStamp(convertDate);

        for (HaccessTrig haccessTrig : haccessTrigList) {
            addBeanToList(haccessTrig);
        }
    }

    /**
     * The overload is picked by the argument's static type, so Haccess rows are copied in full and
     * HaccessTrig rows only by id.
     */
    private void addBeanToList(Haccess haccess) {
        HaccessBean bean = createHaccessBean(haccess);
        beans.add(bean);
    }

    private void addBeanToList(HaccessTrig haccessTrig) {
        HaccessBean bean = createDeletedHaccessBean(haccessTrig.getId());
        beans.add(bean);

    }


    private HaccessBean createHaccessBean(Haccess haccess) {

        HaccessBean bean = new HaccessBean();

        bean.setId(haccess.getId());
        bean.setPackagePdesc(haccess.getPackage1());

        // Only the code of the linked pdesc is kept, so that link must be present.
        bean.setPdesc(haccess.getPdesc().getCod());
        // The quantity passes through a double, so the BigDecimal holds that double's exact binary
        // value rather than a rounded decimal.
        bean.setQty(new BigDecimal(haccess.getQty().doubleValue()));


        return bean;
    }

    private HaccessBean createDeletedHaccessBean(Integer id) {

        HaccessBean bean = new HaccessBean();

        bean.setId(id);
        bean.setQty(BigDecimal.ZERO);
        // A deleted entry gets zero quantity, the DELETED package marker, an empty pdesc and the
        // deleted flag, so receivers can tell it from a changed row.
        bean.setPackagePdesc("DELETED");
        bean.setPdesc("");
        bean.setDeleted(true);

        return bean;
    }

}
