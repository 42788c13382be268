/*
 * Carries the list of action beans into WarehouseReport. The getter returns the same list
 * reference that was set, or null if none was set.
 */
package ie.torletec.www.jemser.report.webdiary.warehouse.bean;

import ie.torletec.www.jemser.json.JemserActionBean;

import java.util.List;

public class JemserActionBeansDTO 
{
    private List<JemserActionBean> jemserActionBeans;

    public List<JemserActionBean> getJemserActionBeans() 
    {
        return jemserActionBeans;
    }

    public void setJemserActionBeans(List<JemserActionBean> jemserActionBeans) 
    {
        this.jemserActionBeans = jemserActionBeans;
    }
}
