/*
 * Builds API credentials whose key is the device name of the first AndroidDevice returned by
 * listAll.
 */
package ie.torletec.util.feign.businesslogicservices;

import ie.torletec.dao.AndroidDevice;
import ie.torletec.www.businesslogic.security.Credentials;

import java.util.List;

public class EasiHireCredentialBuilder {
    
    
    /**
     * 
     * @return credentials that will provide access to the api
     */
    public static  Credentials getCredentials() {
        List<AndroidDevice> androidDevices =  AndroidDevice.getET().listAll();
        Credentials credentials = new  Credentials();
        // An empty device list makes get(0) throw IndexOutOfBoundsException, so at least one
        // device must exist.
        credentials.setApikey(androidDevices.get(0).getDeviceName());
        return credentials;
    }

    
}
