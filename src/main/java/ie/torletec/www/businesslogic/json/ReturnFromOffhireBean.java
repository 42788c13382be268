/*
 * Groups four nullable Integer identifiers (a location, an offhire docket number, a request id and
 * a docket number) as a plain bean with getters and setters and no logic.
 */
package ie.torletec.www.businesslogic.json;

public class ReturnFromOffhireBean {

    private Integer location;
    /**
     * The two docket numbers are kept apart; the bean never relates or compares them.
     */
    private Integer offhireDocketNumber;
    private Integer requestId;
    private Integer docketNumber;


    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getOffhireDocketNumber() {
        return offhireDocketNumber;
    }

    public void setOffhireDocketNumber(Integer offhireDocketNumber) {
        this.offhireDocketNumber = offhireDocketNumber;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public void setRequestId(Integer requestId) {
        this.requestId = requestId;
    }

    public Integer getDocketNumber() {
        return docketNumber;
    }

    public void setDocketNumber(Integer docketNumber) {
        this.docketNumber = docketNumber;
    }

}
