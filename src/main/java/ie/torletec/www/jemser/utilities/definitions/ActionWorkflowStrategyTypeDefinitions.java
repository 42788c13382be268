/*
 * Integer codes that select an action workflow strategy: 0 stands for no strategy, and 1 and 2
 * name the other two.
 */
package ie.torletec.www.jemser.utilities.definitions;

public interface ActionWorkflowStrategyTypeDefinitions {

    public static final int NOACTIONWORKFLOWSTRATEGY                      = 0;
    public static final int GKHIRE_ACTIONWORKFLOWSTRATEGY                 = 1;
    public static final int DROGHEDAHIRE_ACTIONWORKFLOWSTRATEGY           = 2;
    
}
