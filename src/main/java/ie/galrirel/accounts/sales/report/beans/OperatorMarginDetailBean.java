/*
 * Holds one invoice or credit-note line for the operator margin report, together with the operator
 * it is credited to. Turnover and total cost are set from the query. Margin, margin percentage and
 * mark-up percentage are worked out from them on each call, so both must be non-null before any of
 * those getters is used.
 */
package ie.galrirel.accounts.sales.report.beans;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Operator;

import java.math.BigDecimal;

public class OperatorMarginDetailBean extends Operator{
    
    /**
     * Operator the line is credited to, read by getSalesRepName.
     */
    private Operator salesRep;
    
    private BigDecimal turnover; // goods
    private BigDecimal cost;
    private String code;
    private String custName;
    private String txDate;
    private String txRef;
    private String docType;
    private String plu;
    private String description;
    private String dept;
    private String group;
    
    
    public Operator getSalesRep() {
        return salesRep;
    }
    public void setSalesRep(Operator salesRep) {
        this.salesRep = salesRep;
    }
    public BigDecimal getTurnover() {
        return turnover;
    }
    public void setTurnover(BigDecimal turnover) {
        this.turnover = turnover;
    }

    public void setTotalCost(BigDecimal totalCost) {
        this.cost = totalCost;
    }
    public BigDecimal getTotalCost() {
        return cost;
    }
    
    /**
     * Computed percentages are fractions to four decimal places multiplied by this, so they carry
     * scale four, for example 33.3300.
     */
    protected static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);
    
    /**
     * Mark up is the margin divided by the total cost expressed as a %
     * @return
     */
    public BigDecimal getMarkupPercentage() {
        // A zero cost, including values such as 0.00, returns 100 instead of dividing. Example:
        // turnover 150 and cost 100 give margin 50, then 50/100 = 0.5000, result 50.0000.
        if (getTotalCost().compareTo(Helper.ZERO) == 0){
            return ONE_HUNDRED;
        }
        BigDecimal calc = getMargin().divide(getTotalCost(), 4, BigDecimal.ROUND_HALF_UP);
        return calc.multiply(ONE_HUNDRED);
    }
    /**
     * Margin expressed as a percentage of turnover
     * @return
     */
    public BigDecimal getMarginPercentage() {
        // A zero turnover returns 100. With turnover 150 and cost 100, 50/150 rounds half up to
        // 0.3333 and the result is 33.3300.
        if (getTurnover().compareTo(Helper.ZERO) == 0) {
            return ONE_HUNDRED;
        }
        BigDecimal calc =  getMargin().divide(getTurnover(), 4, BigDecimal.ROUND_HALF_UP);
        return calc.multiply(ONE_HUNDRED);
    }
    /**
     * Margin is the turnover - the cost 
     * @return
     */
    public BigDecimal getMargin() {
        return getTurnover().subtract(getTotalCost());
    }
    public String getSalesRepName() {
        // Requires setSalesRep to have been called, as salesRep has no default.
        return salesRep.getUsername();
    }
    public void setCustName(String aName) {
        custName = aName;
        
    }
    public String getCustName() {
        return custName;
    }
    public void setCode(String aCode) {
        code = aCode;
    }
    public String getCode() {
        return code;
    }
    public void setDate(String aDate) {
        txDate = aDate;
    }
    public String getDate() {
        return txDate;
    }
    
    public void setRef(String aRef) {
        txRef = aRef;
    }
    
    public String getRef() {
        return txRef;
    }
    
    public void setPlu(String aPlu) {
        plu = aPlu;
    }
    public String getPlu() {
        return plu;
    }
    public void setDescription(String aDesc) {
        description = aDesc;
    }
    @Override
    public String getDescription() {
        return description;
    }
    public void setDept(String aDesc) {
        dept = aDesc;
    }
    public String getDept() {
        return dept;
    }
    
    
    public void setGroup(String aDesc) {
        group = aDesc;
    }
    public String getGroup() {
        return group;
    }

    
    public void setDocType(String aStr) {
        docType = aStr;
    }
    public String getDocType() {
        return docType;
    }

    
}
