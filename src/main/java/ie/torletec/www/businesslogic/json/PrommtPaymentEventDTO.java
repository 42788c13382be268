/*
 * Holds three strings, event, resourceId and type, through plain getters and setters; none is
 * parsed or checked here, so any text, empty or null, is kept as given.
 */
package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PrommtPaymentEventDTO {

    private String event;
    private String resourceId;
    private String type;

    public PrommtPaymentEventDTO() {
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
