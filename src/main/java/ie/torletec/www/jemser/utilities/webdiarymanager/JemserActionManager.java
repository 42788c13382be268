/*
 * A stateless session bean that answers a web diary search by passing it unchanged to the injected
 * JemserActionBeanFactory and returning that factory's list of action beans.
 */
package ie.torletec.www.jemser.utilities.webdiarymanager;

import ie.torletec.www.jemser.factory.JemserActionBeanFactory;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class JemserActionManager {

    /**
     * The EJB container supplies this at injection, so an instance created with new leaves it
     * null.
     */
    @EJB
    private JemserActionBeanFactory jemserActionBeanFactory;

    public List<JemserActionBean> getJemserActionBeans(WebDiaryRequestSearchBean webDiaryRequestSearchBean){
        return jemserActionBeanFactory.getJemserActionBeansBySearch(webDiaryRequestSearchBean);
    }


}
