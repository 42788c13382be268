/*
 * Chooses which ActionWorkflowStrategy bean handles actions, based on a client setting. The
 * setting is read from Configuration once, when the bean instance is constructed. The two
 * candidate strategies are injected by bean name.
 */
package ie.torletec.www.jemser.factory.actionworkflow;

import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.jemser.utilities.definitions.ActionWorkflowStrategyTypeDefinitions;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ActionWorkflowStrategyFactory {

    @EJB(beanName = "DroghedaHireWorkflowStrategy")
    ActionWorkflowStrategy droghedaHireWorkflowStrategy;
    @EJB(beanName = "GKHireWorkflowStrategy")
    ActionWorkflowStrategy gkhireWorkflowStrategy;
    @EJB
    Configuration configuration;

    /**
     * Holds the configured client value, read in init and compared in getActionWorkflowStrategy.
     */
    private int strategyWorkflowType;

    @PostConstruct
    public void init() {
        strategyWorkflowType = configuration.getInt(BusinessLogicPropertyDefinitions.CLIENTCONFIG);
    }

    /**
     * Any value that matches neither constant falls to the default, which returns the same bean as
     * the GKHIRE case.
     */
    public ActionWorkflowStrategy getActionWorkflowStrategy() {
        switch (strategyWorkflowType) {
            case ActionWorkflowStrategyTypeDefinitions.GKHIRE_ACTIONWORKFLOWSTRATEGY:
                return gkhireWorkflowStrategy;
            case ActionWorkflowStrategyTypeDefinitions.DROGHEDAHIRE_ACTIONWORKFLOWSTRATEGY:
                return droghedaHireWorkflowStrategy;
            default:
                return gkhireWorkflowStrategy;
        }
    }

}
