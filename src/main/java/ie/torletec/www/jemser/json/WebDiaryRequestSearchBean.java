/*
 * Holds the filters for a diary search: a date range, a driver, request type ids, completion flags
 * and a depot, all read from JSON by Jackson.
 */
package ie.torletec.www.jemser.json;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;

import java.util.Date;
import java.util.List;

public class WebDiaryRequestSearchBean {

    @JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
    @JsonSerialize(using = CustomJodaTimeDateSerializer.class)
    private Date fromDate;
    
    @JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
    @JsonSerialize(using = CustomJodaTimeDateSerializer.class)
    private Date toDate;
    private Integer driverId;
    private List<Integer> requestTypeId;
    /**
     * These three flags are primitives, so any flag left out of the JSON stays false.
     */
    private boolean showComplete;
    private boolean useDate;
    private boolean completeOnly;
    private Integer depot;

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public Integer getDriverId() {
        return driverId;
    }

    /**
     * Takes an int, so once the driver id is set through this setter it is never null; the getter
     * returns null only if it was never set.
     */
    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public List<Integer> getRequestTypeId() {
        return requestTypeId;
    }

    /**
     * The setter and getter names differ, so a tool that pairs accessors by name sees requestType
     * and requestTypeId as two separate properties.
     */
    public void setRequestType(List<Integer> requestType) {
        this.requestTypeId = requestType;
    }

    public boolean isShowComplete() {
        return showComplete;
    }

    public void setShowComplete(boolean showComplete) {
        this.showComplete = showComplete;
    }

    public boolean isUseDate() {
        return useDate;
    }

    public void setUseDate(boolean useDate) {
        this.useDate = useDate;
    }

    public boolean isCompleteOnly() {
        return completeOnly;
    }

    public void setCompleteOnly(boolean completeOnly) {
        this.completeOnly = completeOnly;
    }

    public Integer getDepot() {
        // The field itself keeps null or 0, and only reads are replaced: depot 0 or null reads as
        // 1, while depot 3 reads as 3.
        if (depot == null || depot == 0){
            return 1; // default depot when none is set
        }
        
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

}
