/*
 * Maps each JemserActionBean to a flat WarehouseReportBean, one row per input and in input order.
 * Plain values are copied directly, while person, priority and type objects are reduced to their
 * name or description text.
 */
package ie.torletec.www.jemser.report.webdiary.warehouse.factory;

import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.report.webdiary.warehouse.bean.WarehouseReportBean;

import java.util.ArrayList;
import java.util.List;

public class WarehouseReportBeansFactory 
{
    /**
     * Replaced on each build, so it holds only the latest result.
     */
    List<WarehouseReportBean> warehouseReportBeans = new ArrayList<WarehouseReportBean>();
    
    public WarehouseReportBeansFactory()
    {
        
    }
    
    /**
     * A null list throws NullPointerException at the loop, and an empty one yields an empty list.
     */
    public List<WarehouseReportBean> buildWarehouseReportBeans(List<JemserActionBean> jemserActionBeans)
    {
        warehouseReportBeans = new ArrayList<WarehouseReportBean>();
        for (JemserActionBean bean : jemserActionBeans)
        {
            warehouseReportBeans.add(buildWarehouseReportBean(bean));
        }
        return warehouseReportBeans;
    }
    
    private WarehouseReportBean buildWarehouseReportBean(JemserActionBean bean)
    {
        WarehouseReportBean runBean = new WarehouseReportBean();
        runBean.setRequestId(bean.getRequestId());
        runBean.setRequestTypeName(bean.getRequestTypeName());
        runBean.setComment(bean.getComment());
        runBean.setSiteAddress(bean.getSiteAddress());
        runBean.setCustomerName(bean.getCustomerName());
        runBean.setDateCompleted(bean.getDateCompleted());
        runBean.setDateCreated(bean.getDateCreated());
        runBean.setDateScheduled(bean.getDateScheduled());
        runBean.setId(bean.getId());
        // Each of these five related objects is optional, and a null one leaves its field unset.
        // Otherwise persons supply their name, while priority and type supply their description.
        if (bean.getActeePersonId() != null)
        {
            runBean.setActeePerson(bean.getActeePersonId().getName());
        }
        if (bean.getActionPriority() != null)
        {
            runBean.setActionPriority(bean.getActionPriority().getDescription());
        }
        if (bean.getActionType() != null)
        {
            runBean.setActionType(bean.getActionType().getDescription());
        }
        if (bean.getActorPersonId() != null)
        {
            runBean.setActorPerson(bean.getActorPersonId().getName());
        }
        if (bean.getCreatedByPersonId() != null)
        {
            runBean.setCreatedByPerson(bean.getCreatedByPersonId().getName());
        }
        return runBean;
    }
    
}
