package ie.torletec.www.jemser.utilities.webdiarymanager;

import ie.torletec.www.jemser.database.entities.Request;
import ie.torletec.www.jemser.database.entities.RunCategory;
import ie.torletec.www.jemser.database.facade.RunCategoryFacade;
import ie.torletec.www.jemser.factory.WebDiaryActionManager;
import ie.torletec.www.jemser.factory.WebDiaryBeanFactory;
import ie.torletec.www.jemser.factory.WebDiaryRequestManager;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.json.WebDiaryBean;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Entry point of the web diary resources: requests, their actions and run categories.
 */
@Stateless
public class WebDiaryManager {

    @EJB
    private WebDiaryRequestManager webDiaryRequestManager;
    @EJB
    private WebDiaryActionManager webDiaryActionManager;
    @EJB
    private WebDiaryBeanFactory webDiaryBeanFactory;
    @EJB
    private RunCategoryFacade runCategoryFacade;

    public Request createOrUpdateRequest(WebDiaryBean webDiaryBean) {
        return webDiaryRequestManager.createOrUpdate(webDiaryBean);
    }

    public void deleteRequest(Integer requestId) {
        webDiaryRequestManager.deleteRequest(requestId);
    }

    public WebDiaryBean getWebDiaryBean(Request request) {
        return webDiaryBeanFactory.buildWebDiaryBean(request);
    }

    public List<WebDiaryBean> getWebDiaryBeans(WebDiaryRequestSearchBean webDiaryRequestSearchBean) {
        return webDiaryBeanFactory.getWebDiaryBeans(webDiaryRequestSearchBean);
    }

    public List<WebDiaryBean> getAllWebDiaryBeans() {
        return webDiaryBeanFactory.getAllWebDiaryBeans();
    }

    public List<RunCategory> getAllRunCategorys() {
        return runCategoryFacade.findAll();
    }

    /**
     * Stores the action and runs the workflow that follows it.
     */
    public void createOrUpdateAction(JemserActionBean action) {
        webDiaryActionManager.processAction(action);
    }

    public void deleteAction(Integer jemserActionId) {
        webDiaryActionManager.deleteAction(jemserActionId);
    }
}
