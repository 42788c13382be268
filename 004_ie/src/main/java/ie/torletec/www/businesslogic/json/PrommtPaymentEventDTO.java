package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PrommtPaymentEventDTO {

    private String event;
    private String resourceId;
    private U_PrommtPaymentEventDTO_type type;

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

    public U_PrommtPaymentEventDTO_type getType() {
        return type;
    }

    public void setType(U_PrommtPaymentEventDTO_type type) {
        this.type = type;
    }

    public static class U_PrommtPaymentEventDTO_type {
    }
}
