/*
 * Holds one customer's row for the collectable-debt report. It extends Customer and adds aged debt
 * figures, an owed amount, contact details, a selection flag and the figures of a linked slave
 * customer. Every BigDecimal figure starts at zero, so a bean that is only partly filled still
 * yields zero rather than null for the figures left unset. getCode and getCumulativeBalance
 * compute their results from other fields on each call, so the order in which setters run does not
 * affect them.
 */
package ie.galrirel.accounts.sales.collectableDebtReport.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.accounts.sales.Customer;

import java.math.BigDecimal;

public class CollectableDebtResultBean extends Customer {

    private String code;
    private BigDecimal current = BigDecimal.ZERO;
    private BigDecimal age1 = BigDecimal.ZERO;
    private BigDecimal age2 = BigDecimal.ZERO;
    private BigDecimal age3 = BigDecimal.ZERO;
    private BigDecimal age4 = BigDecimal.ZERO;
    private BigDecimal age5 = BigDecimal.ZERO;
    private BigDecimal unallocated = BigDecimal.ZERO;
    /**
     * balance and slaveBalance start at zero, so getCumulativeBalance can add them even before any
     * setter has run.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    private BigDecimal owedBalance = BigDecimal.ZERO;
    /**
     * This is held apart from the Customer that this bean itself extends. It is set either
     * directly or by looking up a depot and code.
     */
    private Customer cust;
    private String email;
    private boolean selected;
    private int custId;
    private String mobile;
    private Short slaveDepot;
    private String slaveCustCod;
    private Customer slaveCustomer;

    private BigDecimal slaveBalance = BigDecimal.ZERO;
    private BigDecimal slaveOwedBalance = BigDecimal.ZERO;
    private BigDecimal slaveCreditLimit = BigDecimal.ZERO;
    private BigDecimal cumulativeBalance = BigDecimal.ZERO;


    public CollectableDebtResultBean() {
        super();
    }

    public CollectableDebtResultBean(JDataRow dr) {
        super(dr);
    }

    public String getCode() {
        // The slave code is appended in brackets only when it is non-null and non-empty. For
        // example, own code A1 and slave code B7 give "A1 (B7) ", including the trailing space,
        // while a null or empty slave code gives just A1.
        if (slaveCustCod != null && slaveCustCod.isEmpty() == false) {
            return getCod() + " (" + slaveCustCod + ") ";
        } else {            
            return getCod();
        }
        
       
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrent(BigDecimal currentBalance) {
        this.current = currentBalance;
    }

    public BigDecimal getCurrent() {
        return this.current;
    }

    public void setAge1(BigDecimal currentBalance) {
        this.age1 = currentBalance;
    }

    public BigDecimal getAge1() {
        return this.age1;
    }

    public void setAge2(BigDecimal currentBalance) {
        this.age2 = currentBalance;
    }

    public BigDecimal getAge2() {
        return this.age2;
    }

    public void setAge3(BigDecimal currentBalance) {
        this.age3 = currentBalance;
    }

    public BigDecimal getAge3() {
        return this.age3;
    }

    public void setAge4(BigDecimal currentBalance) {
        this.age4 = currentBalance;
    }

    public BigDecimal getAge4() {
        return this.age4;
    }

    public void setAge5(BigDecimal currentBalance) {
        this.age5 = currentBalance;
    }

    public BigDecimal getAge5() {
        return this.age5;
    }

    /**
     * This pair stores into the unallocated field under the name unalloc, the same alias the
     * letter's query gives that column.
     */
    public void setUnalloc(BigDecimal currentBalance) {
        this.unallocated = currentBalance;
    }

    public BigDecimal getUnalloc() {
        return this.unallocated;
    }

    /**
     * Despite its name, this pair reads and writes the total balance field, not current.
     * processRow in the letter fills it from the query's balance column.
     */
    public void setCurrentBalance(BigDecimal currentBalance) {
        this.balance = currentBalance;
    }

    public BigDecimal getCurrentBalance() {
        return this.balance;
    }

    public void setOwedBalance(BigDecimal owedBalance) {
        this.owedBalance = owedBalance;
    }

    public BigDecimal getOwedBalance() {
        return this.owedBalance;
    }

    public void setCustomer(Customer cust) {
        this.cust = cust;
    }

    public void setCustomer(Short depot, String cod) {
        // Replaces cust with whatever the inherited findbyLocationCust returns for that depot and
        // code.
        this.cust = findbyLocationCust(depot, cod);
    }

    public Customer getCustomer() {
        return this.cust;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public BusinessObject getBusinessObject() {
        // Returns a fresh empty bean rather than this one, so each call gives an independent
        // instance with all figures at zero.
        return new CollectableDebtResultBean();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the custId
     */
    public int getCustId() {
        return custId;
    }

    /**
     * @param custId the custId to set
     */
    public void setCustId(int custId) {
        this.custId = custId;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Customer getSlaveCustomer() {
        return slaveCustomer;
    }

    public void setSlaveCustomer(Customer slaveCustomer) {
        this.slaveCustomer = slaveCustomer;
    }

    public BigDecimal getSlaveBalance() {
        return slaveBalance;
    }

    public void setSlaveBalance(BigDecimal slaveBalance) {
        this.slaveBalance = slaveBalance;
    }

    public BigDecimal getSlaveOwedBalance() {
        return slaveOwedBalance;
    }

    public void setSlaveOwedBalance(BigDecimal slaveOwedBalance) {
        this.slaveOwedBalance = slaveOwedBalance;
    }

    public Short getSlaveDepot() {
        return slaveDepot;
    }

    public void setSlaveDepot(Short slaveDepot) {
        this.slaveDepot = slaveDepot;
    }

    public String getSlaveCustCod() {
        return slaveCustCod;
    }

    public void setSlaveCustCod(String slaveCustCod) {
        this.slaveCustCod = slaveCustCod;
    }
    
    public BigDecimal getCumulativeBalance(){
          // Computed anew on each call as balance plus slave balance. For example, 100.00 and
          // 25.50 give 125.50.
          return getCurrentBalance().add(getSlaveBalance());
    }
    
    public BigDecimal getSlaveCreditLimit() {
        return slaveCreditLimit;
    }

    public void setSlaveCreditLimit(BigDecimal slaveCreditLimit) {
        this.slaveCreditLimit = slaveCreditLimit;
    }

}
