/*
 * Integer status codes for document bean queue entries; zero means awaiting processing.
 */
package ie.torletec.www.businesslogic.utilities.definitions;

public interface DocumentBeanQueueDefinitions {
    
    int AWAITING_PROCESSING = 0; 
    int PROCESSING = 1;
    int COMPLETE = 2;
    int ERROR = 3;
    int AWAITING_MAPPING = 4;
    
}
