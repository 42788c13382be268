/*
 * Loads business-logic settings into a Properties object after construction and offers typed
 * lookups over it. The file BusinessLogic.properties on the class-loader root is tried first, then
 * a bundled default resource. Lookups return their defaults until loadProperties has run, which
 * the container triggers through @PostConstruct.
 */
package ie.torletec.www.businesslogic.utilities.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.ejb.Stateless;

@Stateless
public class Configuration {

    Properties prop = new Properties();
    InputStream inputs;

    /**
     * An IOException is only printed, which leaves prop empty, so every lookup returns its
     * default.
     */
    @PostConstruct
    public void loadProperties() {
        try {
            populateProperties();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void populateProperties() throws IOException {
        assignInputStreamForConfigurationFile();
        prop.load(inputs);
    }

    private void assignInputStreamForConfigurationFile() {
        inputs = this.getClass().getClassLoader().getResourceAsStream("BusinessLogic.properties");

        if (inputs == null) {
            inputs = this.getClass().getResourceAsStream("/resource/DefaultBusinessLogic.properties");
        }
    }

    public Properties getProperties() {
        return prop;
    }
    
    /**
     * A missing key counts as "0", which gives false. Any other integer is true, so "2" and "-1"
     * both enable. A non-numeric value throws NumberFormatException, whereas getInt catches it.
     */
    public boolean checkEnabled(String value) {
        String query = getProperties().getProperty(value, "0");
        boolean result;
        if (query != null && Integer.parseInt(query) != 0) { 
            result = true;
        } else {
            result = false;
        }
        
        return result;
    }

    /**
     * Null-to-empty helper for any string; it does not read the properties.
     */
    public String checkString(String query) {
        String result;
        if (query == null) {
            result = "";
        } else {
            result = query;
        }
        
        return result;
    }
    
    /**
     * A missing or non-numeric value gives 0, so callers cannot tell an absent key from an
     * explicit 0.
     */
    public int getInt(String value) {
        
        String query = getProperties().getProperty(value, "0");
        int intValue;
        try {
            intValue = Integer.parseInt(query);
        } catch (NumberFormatException nf) {
            intValue = 0;
        }
               
        return intValue;
    }       
    
    /**
     * A missing key gives an empty string.
     */
    public String getString(String value) {
        String query = getProperties().getProperty(value, "");
        
        return query;
    }
}
