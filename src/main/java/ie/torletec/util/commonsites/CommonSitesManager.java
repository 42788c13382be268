/*
 * Loads a list of site ids from a JSON array held in configuration and resolves them to
 * CustomerSite records on request. The constructor parses the JSON once, ignoring unknown
 * properties. getCommonSitesAsCustomerSites looks each id up in list order, and
 * getCommonSitesAsIds returns the stored list itself, so callers share it.
 */
package ie.torletec.util.commonsites;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.configuration.ConfigurationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommonSitesManager {
    protected ObjectMapper mapper = new ObjectMapper();
    /**
     * Stays the empty list when the configured JSON cannot be parsed.
     */
    List<Integer> commonSiteIds = new ArrayList<>();

    public CommonSitesManager() {
        this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        String dtoJson = ConfigurationManager.getCommonSiteIdsJson();
        try {
            Integer[] commonSiteIdsArray = mapper.readValue(dtoJson, Integer[].class);
            commonSiteIds = new ArrayList<>(Arrays.asList(commonSiteIdsArray));
        } catch (IOException ex) {
            // Parse failures are logged at SEVERE rather than rethrown, leaving the id list empty.
            Logger.getLogger(CommonSitesManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public List<CustomerSite> getCommonSitesAsCustomerSites() {
        List<CustomerSite> commonSitesAsCustomerSites = new ArrayList<>();
        for (Integer each : commonSiteIds) {
            // One lookup per id, so the result matches the id list in size and order.
            CustomerSite customerSite = CustomerSite.findbyId(each);
            commonSitesAsCustomerSites.add(customerSite);
        }
        return commonSitesAsCustomerSites;
    }

    public List<Integer> getCommonSitesAsIds(){
        return commonSiteIds;
    }
}
