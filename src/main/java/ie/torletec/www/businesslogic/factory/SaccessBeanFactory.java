/*
 * Produces sync beans for Saccess records: one bean per record changed since a given date, then
 * one marker bean per record deleted since that date, all in a single list.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SaccessBean;
import ie.torletec.www.businesslogic.database.entities.Saccess;
import ie.torletec.www.businesslogic.database.entities.SaccessTrig;
import ie.torletec.www.businesslogic.database.facade.SaccessFacade;
import ie.torletec.www.businesslogic.database.facade.SaccessTrigFacade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class SaccessBeanFactory
{
    /**
     * Rebuilt on each call to getBeans and filled by the populate methods, which append to it
     * rather than return lists.
     */
    List<SaccessBean> beans;
    
    @EJB
    private SaccessFacade saccessFacade;
    
    @EJB
    private SaccessTrigFacade saccessTrigFacade;
    
    public List<SaccessBean> getBeans(Date convertDate)
    {
        beans = new ArrayList<>();
        
        // Changed records are added before deletion markers, so the deletions come last in the
        // returned list.
        populateChangedBeans(convertDate);
        populateDeletedBeans(convertDate);
        
        return beans;
    }
    
    private void populateChangedBeans(Date convertDate)
    {
        List<Saccess> saccessList = saccessFacade.findByTimeStamp(convertDate);
        
        for( Saccess haccess : saccessList )
        {
            addBeanToList(haccess);
        }
    }
    
    private void populateDeletedBeans(Date convertDate)
    {
        List<SaccessTrig> saccessTrigList = saccessTrigFacade.findDeletedByTimeStamp(convertDate);
        
        for( SaccessTrig saccessTrig : saccessTrigList )
        {
            addBeanToList(saccessTrig);
        }
    }
    
    private void addBeanToList(Saccess saccess)
    {
        SaccessBean bean = createSaccessBean(saccess);
        beans.add(bean);
    }
    
    private void addBeanToList(SaccessTrig saccessTrig)
    {
        // Only the id of a deleted row is known, so the marker carries that id with placeholder
        // values.
        SaccessBean bean = createDeletedSaccessBean(saccessTrig.getId());
        beans.add(bean);
    }
    
    private SaccessBean createSaccessBean(Saccess saccess)
    {
        SaccessBean bean = new SaccessBean();
        
        bean.setId(saccess.getId());
        bean.setPackagePdesc(saccess.getPackage1());
        bean.setPlu(saccess.getProduct().getCod());
        // The quantity passes through a double, so the BigDecimal holds that double's exact binary
        // value.
        bean.setQty(new BigDecimal(saccess.getQty().doubleValue()));
        
        return bean;
    }
    
    /**
     * A deletion marker has zero quantity, the description "DELETED", an empty product code and
     * the deleted flag set.
     */
    private SaccessBean createDeletedSaccessBean(Integer id)
    {
        SaccessBean bean = new SaccessBean();
        
        bean.setId(id);
        bean.setQty(BigDecimal.ZERO);
        bean.setPackagePdesc("DELETED");
        bean.setPlu("");
        bean.setDeleted(true);
        
        return bean;
    }
}
