/*
 * Holds four address lines, an Integer id, a name and a coordinate pair through plain getters and
 * setters, with no checks or derived values.
 */
package ie.torletec.www.businesslogic.json;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SiteDTO {

    /**
     * The address lines are held separately; nothing here joins or trims them.
     */
    private String add1;
    private String add2;
    private String add3;
    private String add4;
    /**
     * id is an Integer, so an unset site reads back as null rather than 0.
     */
    private Integer id;
    /**
     * latitude and longitude are separate BigDecimal fields with no range check, so one can be set
     * while the other stays null.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    private String name;

    public SiteDTO() {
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
