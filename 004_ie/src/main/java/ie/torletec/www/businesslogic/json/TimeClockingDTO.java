package ie.torletec.www.businesslogic.json;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class TimeClockingDTO {

    private BigDecimal lat;
    private BigDecimal lng;
    private U_TimeClockingDTO_serviceEnquiryWorklistId serviceEnquiryWorklistId;
    private Date timeStampAsDate;
    private U_TimeClockingDTO_type type;

    public TimeClockingDTO() {
    }

    public BigDecimal getLat() {
        return lat;
    }

    public void setLat(BigDecimal lat) {
        this.lat = lat;
    }

    public BigDecimal getLng() {
        return lng;
    }

    public void setLng(BigDecimal lng) {
        this.lng = lng;
    }

    public U_TimeClockingDTO_serviceEnquiryWorklistId getServiceEnquiryWorklistId() {
        return serviceEnquiryWorklistId;
    }

    public void setServiceEnquiryWorklistId(U_TimeClockingDTO_serviceEnquiryWorklistId serviceEnquiryWorklistId) {
        this.serviceEnquiryWorklistId = serviceEnquiryWorklistId;
    }

    public Date getTimeStampAsDate() {
        return timeStampAsDate;
    }

    public void setTimeStampAsDate(Date timeStampAsDate) {
        this.timeStampAsDate = timeStampAsDate;
    }

    public U_TimeClockingDTO_type getType() {
        return type;
    }

    public void setType(U_TimeClockingDTO_type type) {
        this.type = type;
    }

    public static class U_TimeClockingDTO_serviceEnquiryWorklistId {
    }

    public static class U_TimeClockingDTO_type {
    }
}
