package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class DocumentBeanQueueSearchFilterBean {

    private U_DocumentBeanQueueSearchFilterBean_fromDate fromDate;
    private U_DocumentBeanQueueSearchFilterBean_location location;
    private U_DocumentBeanQueueSearchFilterBean_operator operator;
    private U_DocumentBeanQueueSearchFilterBean_toDate toDate;

    public DocumentBeanQueueSearchFilterBean() {
    }

    public U_DocumentBeanQueueSearchFilterBean_fromDate getFromDate() {
        return fromDate;
    }

    public void setFromDate(U_DocumentBeanQueueSearchFilterBean_fromDate fromDate) {
        this.fromDate = fromDate;
    }

    public U_DocumentBeanQueueSearchFilterBean_location getLocation() {
        return location;
    }

    public void setLocation(U_DocumentBeanQueueSearchFilterBean_location location) {
        this.location = location;
    }

    public U_DocumentBeanQueueSearchFilterBean_operator getOperator() {
        return operator;
    }

    public void setOperator(U_DocumentBeanQueueSearchFilterBean_operator operator) {
        this.operator = operator;
    }

    public U_DocumentBeanQueueSearchFilterBean_toDate getToDate() {
        return toDate;
    }

    public void setToDate(U_DocumentBeanQueueSearchFilterBean_toDate toDate) {
        this.toDate = toDate;
    }

    public static class U_DocumentBeanQueueSearchFilterBean_fromDate {
    }

    public static class U_DocumentBeanQueueSearchFilterBean_location {
    }

    public static class U_DocumentBeanQueueSearchFilterBean_operator {
    }

    public static class U_DocumentBeanQueueSearchFilterBean_toDate {
    }
}
