/*
 * Configures the JAX-RS application that Jersey serves under the "api" path. getClasses returns
 * the resource, filter and exception-mapper classes together with JacksonFeature. getSingletons
 * supplies a ready-built Jackson JSON provider and a ContextResolver that hands out a second
 * mapper only for JAXBElement request bodies. getProperties switches off Jersey's MOXy JSON
 * support so that JSON goes through Jackson. The container calls these methods when it starts the
 * application, and the same JAXBElement deserializer module is registered on both mappers, so
 * either path can read a wrapped body.
 */
package ie.torletec.www.businesslogic.resource;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;

import ie.torletec.www.businesslogic.services.rest.PrommtResource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;
import javax.ws.rs.ext.ContextResolver;
import javax.xml.bind.JAXBElement;

import org.glassfish.jersey.jackson.JacksonFeature;

/**
 * The Class ApplicationConfig.
 */
@ApplicationPath("api")
public class ApplicationConfig extends Application {

    /* (non-Javadoc)
	 * @see javax.ws.rs.core.Application#getClasses()
	 */
    @Override
    public Set<Class<?>> getClasses() {
        // A HashSet ignores order and merges duplicates, so registering a class twice has no
        // effect; JacksonFeature plugs Jersey's Jackson support in beside the classes added below.
        Set<Class<?>> resources = new HashSet<>();
        resources.add(JacksonFeature.class);
        // The runtime instantiates each class added here itself; a class left out of this set has
        // its endpoints or provider behaviour missing from the application.
        addRestResourceClassesManual(resources); 
        return resources;
    }
    
    /* (non-Javadoc)
	 * @see javax.ws.rs.core.Application#getSingletons()
	 */
    public Set<Object> getSingletons() {
    	  // Unlike the classes from getClasses, these objects are built here once, and the same
    	  // instances serve every request.
    	  Set<Object> set = new HashSet<Object>();
      	JacksonJsonProvider jacksonJsonProvider = new JacksonJsonProvider();
      	// The create operations take a JAXBElement<...> body: it is read as the type it wraps.
      	SimpleModule jaxbElements = new SimpleModule().addDeserializer(JAXBElement.class, new JAXBElementDeserializer());
      	// Replacing the provider's default mapper with one that carries the JAXBElement module
      	// lets this provider read wrapped bodies too.
      	jacksonJsonProvider.setMapper(new ObjectMapper().registerModule(jaxbElements));
      	// configure returns the provider itself, and because these calls come after setMapper, the
      	// features apply to the mapper just installed; INDENT_OUTPUT pretty-prints the JSON this
      	// provider writes.
      	jacksonJsonProvider = jacksonJsonProvider.configure(SerializationFeature.INDENT_OUTPUT, true);
      	// With FAIL_ON_UNKNOWN_PROPERTIES off, this provider skips JSON fields that have no
      	// matching property instead of failing deserialization.
      	jacksonJsonProvider = jacksonJsonProvider.configure(
      	    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      	set.add(jacksonJsonProvider);
      	// JacksonFeature's provider (Jackson and JAXB annotations) asks for a mapper by type: such a
      	// body gets one that reads it, every other type the provider's own.
      	final ObjectMapper jaxbElementMapper = new ObjectMapper().registerModule(jaxbElements)
      	    .registerModule(new JaxbAnnotationModule().setPriority(JaxbAnnotationModule.Priority.SECONDARY));
      	// The mapper above uses SECONDARY priority, so Jackson's own annotations win over JAXB
      	// ones where both are present. It is built without the indent and unknown-property
      	// settings applied to the singleton provider, so those settings do not carry over to
      	// bodies read through it.
      	set.add(new ContextResolver<ObjectMapper>() {
      	    public ObjectMapper getContext(Class<?> type) {
      	        // Comparing with == matches JAXBElement itself and no subclass; generic parameters
      	        // such as JAXBElement<...> erase to that class, so they match, and every such
      	        // lookup shares the one mapper instance.
      	        return type == JAXBElement.class ? jaxbElementMapper : null;
      	    }
      	});
        // The set holds two objects: the configured provider and the resolver.
        return set;
   }
    
    /* (non-Javadoc)
	 * @see javax.ws.rs.core.Application#getProperties()
	 */
    public Map<String, Object> getProperties() {
        // Jersey reads these entries as configuration properties when the application starts.
        Map<String, Object> map = new HashMap<String, Object>();
        // Disabling MOXy JSON on the server keeps it from competing with the Jackson providers
        // registered above, so JSON bodies go through Jackson.
        map.put("jersey.config.disableMoxyJson.server", true);
        return map;
    }
    

    /**
     * Adds the rest resource classes manual.
     *
     * @param resources the resources
     */
    private void addRestResourceClassesManual(Set<Class<?>> resources) {
    	// Registration spans several packages: security classes, the business-logic REST resources
    	// and a group from the jemser package. The set only records classes, so the order of these
    	// calls has no effect.
    	resources.add(ie.torletec.www.businesslogic.rascor.services.rest.RascorProjectResource.class);
    	resources.add(ie.torletec.www.businesslogic.security.AuthenticationEndpoint.class);
        // Classes that are not resources, such as AuthenticationFilter here and
        // RestExceptionMapper at the end, sit in the same set; Jersey sorts each one by its
        // annotations and interfaces.
        resources.add(ie.torletec.www.businesslogic.security.AuthenticationFilter.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ContactResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ContractResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.CustomerLocationResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.CustomersResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.DepotResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.DeptGroupResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.DeptResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.DocumentResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.HireDeptGroupResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.HireDeptResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.MobileapplicationconfigurationResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.OperatorResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.OrderResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PdescsResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PlantStatusResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PolicyResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PricelistResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PrintServiceResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ProductResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ProjectResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.QueuedDocumentsResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ServiceEnquiryTypeResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ServiceEnquiryWorklistResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ServiceJobResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.SiteResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.StockTakeResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.TenderResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.TestConnectionResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.WsJobStatusResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.WsJobTypeResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.WsTaskTemplate.class);
        
        // Two different classes are named ActionResource: this one and the businesslogic one added
        // further down. They are distinct Class objects, so both stay in the set.
        resources.add(ie.torletec.www.jemser.services.rest.ActionResource.class);
    	resources.add(ie.torletec.www.jemser.services.rest.BusinessEntityResource.class);
    	resources.add(ie.torletec.www.jemser.services.rest.WebDiaryReportResource.class);
    	resources.add(ie.torletec.www.jemser.services.rest.WebDiaryResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.HRatesResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.CashAccountResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.TransactionViewResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.IheadResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.SystemConfigurationResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ActionResource.class);
        // PrommtResource is the only class here referenced through its import rather than its
        // fully qualified name.
        resources.add(PrommtResource.class);
        // RestExceptionMapper is added last, but, as with every entry, its place in the set has no
        // bearing on when Jersey applies it.
        resources.add(ie.torletec.www.businesslogic.utilities.exceptionlogger.RestExceptionMapper.class);
    }
    

    /**
     * Adds the rest resource classes.
     *
     * @param resources the resources
     */
    private void addRestResourceClasses(Set<Class<?>> resources) {
    	resources.add(ie.torletec.www.businesslogic.rascor.services.rest.RascorProjectResource.class);
        resources.add(ie.torletec.www.businesslogic.security.AuthenticationEndpoint.class);
        resources.add(ie.torletec.www.businesslogic.security.AuthenticationFilter.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ActionResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.CashAccountResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ContactResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ContractResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.CustomerLocationResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.CustomersResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.DepotResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.DeptGroupResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.DeptResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.DocumentResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.HRatesResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.HireDeptGroupResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.HireDeptResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.IheadResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.MobileapplicationconfigurationResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.OperatorResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.OrderResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PdescsResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PlantStatusResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PolicyResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PricelistResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.PrintServiceResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ProductResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ProjectResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.QueuedDocumentsResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ServiceEnquiryTypeResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ServiceEnquiryWorklistResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.ServiceJobResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.SiteResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.StockTakeResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.SystemConfigurationResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.TenderResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.TestConnectionResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.TransactionViewResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.WsJobStatusResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.WsJobTypeResource.class);
        resources.add(ie.torletec.www.businesslogic.services.rest.WsTaskTemplate.class);
        
        resources.add(ie.torletec.www.jemser.services.rest.ActionResource.class);
    	resources.add(ie.torletec.www.jemser.services.rest.BusinessEntityResource.class);
    	resources.add(ie.torletec.www.jemser.services.rest.WebDiaryReportResource.class);
    	resources.add(ie.torletec.www.jemser.services.rest.WebDiaryResource.class);

    }


}
