/*
 * Answers GET mobileapplicationconfiguration/getconfig with the configuration bean from
 * MobileApplicationConfigurationFactory, as JSON. As a stateless bean it holds no per-request
 * state between calls.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.MobileApplicationConfigurationBean;
import ie.torletec.www.businesslogic.factory.MobileApplicationConfigurationFactory;
import ie.torletec.www.businesslogic.security.Secured;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The settings of the mobile application, read by the devices when they start.
 */
@Stateless
@LocalBean
@Path("mobileapplicationconfiguration")
public class MobileapplicationconfigurationResource {

    @EJB
    private MobileApplicationConfigurationFactory mobileApplicationConfigurationFactory;

    /**
     * Secured, so AuthenticationFilter must accept the Bearer token before the factory is called.
     */
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getconfig")
    public MobileApplicationConfigurationBean getMobileApplicationConfiguration() {
        return mobileApplicationConfigurationFactory.getMobileApplicationConfiguration();
    }
}
