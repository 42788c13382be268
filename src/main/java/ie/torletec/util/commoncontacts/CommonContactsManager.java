/*
 * Loads a list of contact ids from a JSON array held in configuration and resolves them to
 * CustomerContact records on request. The constructor parses the JSON once, ignoring unknown
 * properties. getCommonContactsAsCustomerContacts looks each id up in list order, and
 * getCommonContactsAsIds returns the stored list itself, so callers share it.
 */
package ie.torletec.util.commoncontacts;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.accounts.sales.CustomerContact;
import ie.torletec.configuration.ConfigurationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommonContactsManager {
    protected ObjectMapper mapper = new ObjectMapper();
    /**
     * Stays the empty list when the configured JSON cannot be parsed.
     */
    List<Integer> commonContactIds = new ArrayList<>();

    public CommonContactsManager() {
        this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        String dtoJson = ConfigurationManager.getCommonContactIdsJson();
        try {
            Integer[] commonContactIdsArray = mapper.readValue(dtoJson, Integer[].class);
            commonContactIds = new ArrayList<>(Arrays.asList(commonContactIdsArray));
        } catch (IOException ex) {
            // Parse failures are logged at SEVERE rather than rethrown, leaving the id list empty.
            Logger.getLogger(CommonContactsManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public List<CustomerContact> getCommonContactsAsCustomerContacts() {
        List<CustomerContact> commonContactsAsCustomerContacts = new ArrayList<>();
        for (Integer each : commonContactIds) {
            // One lookup per id, so the result has the same size and order as the id list.
            CustomerContact customerContact = CustomerContact.findbyId(each);
            commonContactsAsCustomerContacts.add(customerContact);
        }
        return commonContactsAsCustomerContacts;
    }

    public List<Integer> getCommonContactsAsIds(){
        return commonContactIds;
    }
}
