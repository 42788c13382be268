/*
 * Holds one customer record as read from a query result, together with a list of SimpleSiteBean
 * entries that is attached afterwards. The sixteen-argument constructor fills every scalar field
 * in the column order of its mapping, while the sites list is set separately through setSites. All
 * fields are reference types, so a null column value stays null rather than turning into zero.
 */
package ie.torletec.www.businesslogic.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Data carrier with the properties its callers read and write.
 */
public class CombinedCustomerBean {

    /**
     * Seventeen fields in all; sixteen of them come from the column constructor, and sites is the
     * exception.
     */
    private String add1;
    private String add2;
    private String add3;
    private String add4;
    private String cod;
    private Integer depot;
    private Integer id;
    private Integer location;
    private String name;
    /**
     * The only field the column constructor does not set. setSites keeps the list it is given by
     * reference, and getSites hands that same list back, so changes made through either one show
     * in the bean.
     */
    private List<SimpleSiteBean> sites;
    private String tender;
    private BigDecimal hireDisc;
    private BigDecimal salesDisc;
    private String accountType;
    private String suspend;
    private String badDebt;
    private String pricelist;

    /**
     * Leaves every field null, including those that have no setter.
     */
    public CombinedCustomerBean() {
    }

    /**
     * The columns of the result set mapping "SimpleCustBeanResult" (ActeeMap), in its order.
     */
    public CombinedCustomerBean(Integer id, Integer depot, String cod, String name, String add1, String add2,
            String add3, String add4, String tender, BigDecimal hireDisc, BigDecimal salesDisc, String accountType,
            String suspend, String badDebt, String pricelist, Integer location) {
        // Each argument goes to the field of the same name, with no checks. The parameter order
        // follows the mapping rather than the field order, with location last, so two swapped
        // String arguments in a call would still compile.
        this.id = id;
        this.depot = depot;
        this.cod = cod;
        this.name = name;
        this.add1 = add1;
        this.add2 = add2;
        this.add3 = add3;
        this.add4 = add4;
        this.tender = tender;
        this.hireDisc = hireDisc;
        this.salesDisc = salesDisc;
        this.accountType = accountType;
        this.suspend = suspend;
        this.badDebt = badDebt;
        this.pricelist = pricelist;
        this.location = location;
    }

    /**
     * tender through pricelist have getters but no setters. They can only be filled by the column
     * constructor, and a bean made with the no-argument constructor keeps them null.
     */
    public String getTender() {
        return tender;
    }

    public BigDecimal getHireDisc() {
        return hireDisc;
    }

    public BigDecimal getSalesDisc() {
        return salesDisc;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getSuspend() {
        return suspend;
    }

    public String getBadDebt() {
        return badDebt;
    }

    public String getPricelist() {
        return pricelist;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getAdd4() {
        return add4;
    }

    public void setAdd4(String add4) {
        this.add4 = add4;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SimpleSiteBean> getSites() {
        return sites;
    }

    public void setSites(List<SimpleSiteBean> sites) {
        this.sites = sites;
    }
}
