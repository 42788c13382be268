package ie.torletec.www.businesslogic.json;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class TimeClockingDTO {

    private BigDecimal lat;
    private BigDecimal lng;
    private Integer serviceEnquiryWorklistId;
    private Date timeStampAsDate;
    private String type;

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

    public Integer getServiceEnquiryWorklistId() {
        return serviceEnquiryWorklistId;
    }

    public void setServiceEnquiryWorklistId(Integer serviceEnquiryWorklistId) {
        this.serviceEnquiryWorklistId = serviceEnquiryWorklistId;
    }

    public Date getTimeStampAsDate() {
        return timeStampAsDate;
    }

    public void setTimeStampAsDate(Date timeStampAsDate) {
        this.timeStampAsDate = timeStampAsDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
