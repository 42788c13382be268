/*
 * Stateless EJB over the template-to-named-meter map table, adding one native query that flattens
 * each map row into a WsJobTemplateToWsNamedMeterBean.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.WsJobTemplateToWsNamedMeterBean;
import ie.torletec.www.businesslogic.database.entities.WsJobTemplateToWsNamedMeterMap;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WsJobTemplateToWsNamedMeterMapFacade extends AbstractFacade<WsJobTemplateToWsNamedMeterMap> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsJobTemplateToWsNamedMeterMapFacade() {
        super(WsJobTemplateToWsNamedMeterMap.class);
    }
    
    public List<WsJobTemplateToWsNamedMeterBean> findAllWsJobTemplateToWsNamedMeterBeans() {
        // Every map row is returned, unfiltered and unordered, through the result-set mapping
        // WsJobTemplateToWsNamedMeterBean. The left joins keep a map row whose meter, template or
        // equipment type is missing and leave those columns null. pdesc comes from the equipment
        // type, reached through the template.
        final Query query = em.createNativeQuery(
"select map.id,wjt.nsuk as ws_job_template_id,wnm.nsuk as ws_named_meter_id ,wnm.meter_name\n" +
",wjt.job_type,wet.pdesc , map.ws_task_id from ws_job_template_to_ws_named_meter_map  as map\n" +
"left join ws_named_meter as wnm on ( map.ws_named_meter_id = wnm.nsuk )\n" +
"left join ws_job_template as wjt on ( map.ws_job_template_id = wjt.nsuk )\n" +
"left join ws_equipment_type as wet on ( wjt.equipment = wet.nsuk )"
                , "WsJobTemplateToWsNamedMeterBean");
        return query.getResultList();
    }

}
