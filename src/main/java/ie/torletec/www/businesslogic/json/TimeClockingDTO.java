package ie.torletec.www.businesslogic.json;

import ie.torletec.www.businesslogic.json.utils.FuzzyDateFormatter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class TimeClockingDTO {

    private BigDecimal lat;
    private BigDecimal lng;
    private Integer serviceEnquiryWorklistId;
    private String timeStamp;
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

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The time stamp as sent, read with any pattern FuzzyDateFormatter knows; null when none was sent.
     */
    public Date getTimeStampAsDate() throws ParseException {
        return timeStamp == null ? null : new FuzzyDateFormatter().format(timeStamp);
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
        return getServiceEnquiryWorklistId() + "\n" + getType() + "\n" + getTimeStamp() + "\n" + getLat() + "\n" + getLng();
    }
}
