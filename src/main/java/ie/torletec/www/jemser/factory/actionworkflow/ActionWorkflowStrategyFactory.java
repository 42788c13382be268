package ie.torletec.www.jemser.factory.actionworkflow;

import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;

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

    private int strategyWorkflowType;

    @PostConstruct
    public void init() {
        // Read once when the bean instance is created, so a later change to the setting needs a
        // new instance.
        strategyWorkflowType = configuration.getInt(BusinessLogicPropertyDefinitions.CLIENTCONFIG);
    }

    public ActionWorkflowStrategy getActionWorkflowStrategy() {
        // 1 selects the GKHire strategy and 2 selects Drogheda. Any other value falls back to
        // GKHire.
        switch (strategyWorkflowType) {
            case 1:
                return gkhireWorkflowStrategy;
            case 2:
                return droghedaHireWorkflowStrategy;
            default:
                return gkhireWorkflowStrategy;
        }
    }

}
