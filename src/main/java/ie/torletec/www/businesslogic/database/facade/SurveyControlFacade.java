/*
 * Accesses SurveyControl entities and reads the survey action id from a single fixed row.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.SurveyControl;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class SurveyControlFacade extends AbstractFacade<SurveyControl> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public SurveyControlFacade() {
        super(SurveyControl.class);
    }
    
    /**
     * Loads the SurveyControl whose key is 1 through the inherited find. That row must exist for
     * its survey action id to be read.
     */
    public int surveyActionId(){
        return find(1).getSurveyActionId();                
    }
    
}
