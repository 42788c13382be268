/*
 * Carries one transaction record: reference, type, source and party codes as strings, a Date, and
 * BigDecimal total and os amounts. It also has two int fields, ser and typeCod. The bean only
 * stores values, so nothing keeps type and typeCod consistent with each other, and nothing relates
 * os to total. Callers fill it through setters after the empty constructor.
 */
package ie.torletec.www.businesslogic.bean;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class TransactionBean {

    private String contract;
    private String customer;
    /**
     * The date field keeps whichever Date object the setter was given.
     */
    private Date date;
    private String depot;
    private String operator;
    private BigDecimal os;
    private String ref;
    /**
     * Unlike the reference fields, ser and typeCod are primitive ints, so an unset value reads as
     * 0, never null. A caller therefore cannot tell "not set" apart from a real 0.
     */
    private int ser;
    private String source;
    private BigDecimal total;
    private String type;
    private int typeCod;

    public TransactionBean() {
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * This returns the stored Date object itself, not a copy. Changing the returned object changes
     * this bean's date too, and the same holds for a Date passed to setDate and altered
     * afterwards.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDepot() {
        return depot;
    }

    public void setDepot(String depot) {
        this.depot = depot;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public BigDecimal getOs() {
        return os;
    }

    public void setOs(BigDecimal os) {
        this.os = os;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public int getSer() {
        return ser;
    }

    public void setSer(int ser) {
        this.ser = ser;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeCod() {
        return typeCod;
    }

    public void setTypeCod(int typeCod) {
        this.typeCod = typeCod;
    }
}
