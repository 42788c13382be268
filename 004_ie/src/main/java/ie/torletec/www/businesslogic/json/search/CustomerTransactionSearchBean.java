package ie.torletec.www.businesslogic.json.search;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class CustomerTransactionSearchBean {

    private Integer custId;
    private Date fromDate;
    private Date toDate;
    private U_CustomerTransactionSearchBean_type type;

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

    public U_CustomerTransactionSearchBean_type getType() {
        return type;
    }

    public void setType(U_CustomerTransactionSearchBean_type type) {
        this.type = type;
    }

    public static class U_CustomerTransactionSearchBean_type {
    }
}
