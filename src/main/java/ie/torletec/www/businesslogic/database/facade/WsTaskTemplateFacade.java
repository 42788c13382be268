/*
 * Stateless EJB bound to WsJobTemplate through AbstractFacade. It adds a native query that
 * flattens job templates, their task templates and equipment types into WsTaskTemplateBean rows.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.WsTaskTemplateBean;
import ie.torletec.www.businesslogic.database.entities.WsJobTemplate;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WsTaskTemplateFacade extends AbstractFacade<WsJobTemplate> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsTaskTemplateFacade() {
        super(WsJobTemplate.class);
    }
    
    public List<WsTaskTemplateBean> findAllTaskTemplates() {
        // Inner joins drop templates with no task template or equipment type. The outer
        // certificate join gives a task with no certificate a null id, and a template with several
        // certificates repeats each task once per certificate. Rows with a null job_type are
        // skipped, and there is no ORDER BY.
        final Query query = em.createNativeQuery(
"SELECT jt.job_Type,tt.task,tt.sequence, et.pdesc , certmap.job_certificate_text_id\n" +
"from ws_Job_Template jt \n" +
"join ws_Task_Template tt on ( jt.nsuk = tt.job_Template ) \n" +
"join ws_Equipment_Type et on ( et.nsuk = jt.equipment )\n" +
"left outer join certificate_to_ws_job_template_map certmap on ( jt.nsuk = certmap.ws_job_template_id )\n" +
" where jt.job_Type is not null "
                , "WsTaskTemplateBeanResult");
        return query.getResultList();
    }    
}
