/*
 * Holds the filter values for a document queue search: two Date bounds, fromDate and toDate, plus
 * a location and an operator number. All four are reference types, so each starts null and a
 * caller can leave any of them unset.
 */
package ie.torletec.www.businesslogic.bean;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class DocumentBeanQueueSearchFilterBean {

    private Date fromDate;
    private Integer location;
    private Integer operator;
    private Date toDate;

    public DocumentBeanQueueSearchFilterBean() {
    }

    /**
     * Returns the stored Date object itself, not a copy, so a caller that changes it also changes
     * this filter.
     */
    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }
}
