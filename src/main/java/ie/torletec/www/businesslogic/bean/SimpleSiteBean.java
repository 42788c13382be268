/*
 * Carries one site record: an Integer id and depot, a customer code, a name, four address lines
 * and BigDecimal longitude and latitude. It is filled either through setters after the empty
 * constructor, or in one step by the ten-argument constructor. The SimpleSiteBeanResult mapping on
 * ActeeMap calls that constructor once per native-query row, passing the columns by position. The
 * bean does no checks, so any field may stay null.
 */
package ie.torletec.www.businesslogic.bean;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleSiteBean {

    private String add1;
    private String add2;
    private String add3;
    private String add4;
    private String cust;
    private Integer depot;
    private Integer id;
    private BigDecimal latitude;
    private BigDecimal longitude;
    private String name;

    /**
     * Every field starts null here, including id and depot, because they are Integer wrappers
     * rather than primitives.
     */
    public SimpleSiteBean() {
    }

    /**
     * The columns of the result set mapping "SimpleSiteBeanResult" (ActeeMap), in its order.
     */
    public SimpleSiteBean(Integer id, Integer depot, String cust, String name, String add1, String add2, String add3, String add4, BigDecimal longitude, BigDecimal latitude) {
        // Each argument is stored as given, so a null column value in the row becomes a null
        // property rather than a default.
        this.id = id;
        this.depot = depot;
        this.cust = cust;
        this.name = name;
        this.add1 = add1;
        this.add2 = add2;
        this.add3 = add3;
        this.add4 = add4;
        // Longitude is taken before latitude because that is the order of the constructor's last
        // two parameters, matching the mapping's last two columns. Both are BigDecimal, so the
        // compiler cannot catch a swap in either list, and a mismatch would silently exchange the
        // coordinates.
        this.longitude = longitude;
        this.latitude = latitude;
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

    public String getCust() {
        return cust;
    }

    public void setCust(String cust) {
        this.cust = cust;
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

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
