/*
 * Holds search criteria, a customer id, a date range and a type string, through plain getters and
 * setters; nothing checks that fromDate precedes toDate, and any field may stay null.
 */
package ie.torletec.www.businesslogic.json.search;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class CustomerTransactionSearchBean {

    private Integer custId;
    /**
     * Both dates are stored by reference, not copied.
     */
    private Date fromDate;
    private Date toDate;
    private String type;

    public CustomerTransactionSearchBean() {
    }

    public Integer getCustId() {
        return custId;
    }

    public void setCustId(Integer custId) {
        this.custId = custId;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
