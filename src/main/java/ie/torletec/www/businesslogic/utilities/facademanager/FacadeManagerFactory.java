/*
 * Finds the FacadeManager session bean through a portable global JNDI name, trying the module
 * names BusinessLogicServices, then BusinessLogicServicesTest, then BusinessLogicServicesMaven
 * until one lookup succeeds. This lets the same code run whichever of those names the bean is
 * deployed under. Each attempt builds a fresh InitialContext. Failed lookups print a message to
 * standard output, and when the attempts end in naming failures the method returns null.
 */
package ie.torletec.www.businesslogic.utilities.facademanager;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class FacadeManagerFactory {
    public static FacadeManager getFacadeManager(){
        FacadeManager facadeManager = null;
        try {
            InitialContext ctx = new InitialContext();
            // Only the module segment after java:global changes between attempts.
            facadeManager = (FacadeManager) ctx.lookup("java:global/BusinessLogicServices/FacadeManager!ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager");

        } catch (NamingException e) {
            try {
                InitialContext ctx = new InitialContext();
                facadeManager = (FacadeManager) ctx.lookup("java:global/BusinessLogicServicesTest/FacadeManager!ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager");
            } catch (NamingException f) {
                System.out.println("JNDI Lookup Failure : "+e.getLocalizedMessage());
                try {
                    InitialContext ctx = new InitialContext();
                    facadeManager = (FacadeManager) ctx.lookup("java:global/BusinessLogicServicesMaven/FacadeManager!ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager");
                } catch (NamingException g) {
                    System.out.println("JNDI Lookup Failure : "+e.getLocalizedMessage());
                }
            }
        } catch (ClassCastException e){
                // A result of the wrong type falls back only to the Test name, not the Maven one.
                try {
                    InitialContext ctx = new InitialContext();
                    facadeManager = (FacadeManager) ctx.lookup("java:global/BusinessLogicServicesTest/FacadeManager!ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager");
                } catch (NamingException f) {
                    System.out.println("JNDI Lookup Failure : "+e.getLocalizedMessage());
                }
            }
        // Null here means no attempt produced a FacadeManager, so callers must check it.
        return facadeManager;
    }
}
