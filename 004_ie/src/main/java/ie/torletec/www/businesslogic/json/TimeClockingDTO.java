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
    private Integer type;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The values of this clocking, one a line, for the log.
     */
    public String details() {
        return getServiceEnquiryWorklistId() + "\n" + getType() + "\n" + getTimeStampAsDate() + "\n" + getLat() + "\n" + getLng();
    }
}
