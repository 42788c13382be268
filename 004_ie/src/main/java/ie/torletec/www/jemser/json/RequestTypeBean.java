package ie.torletec.www.jemser.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class RequestTypeBean {


    public RequestTypeBean() {
    }
}
