/*
 * Holds a site's id, name, single address string and coordinates, filled either by the setters or
 * by the five-argument constructor; nothing is validated or derived.
 */
package ie.torletec.www.businesslogic.rascor.json;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ProjectSiteBean {

    private String siteAddress;
    private Integer siteId;
    /**
     * Latitude and longitude are BigDecimal with no range check, and either may be set while the
     * other stays null.
     */
    private BigDecimal siteLatitude;
    private BigDecimal siteLongitude;
    private String siteName;

    public ProjectSiteBean() {
    }

    /**
     * Arguments come in the order id, name, address, latitude, longitude, which differs from the
     * field declaration order, so positional callers must follow this order; any argument may be
     * null.
     */
    public ProjectSiteBean(Integer siteId, String siteName, String siteAddress, BigDecimal siteLatitude, BigDecimal siteLongitude) {
        this.siteId = siteId;
        this.siteName = siteName;
        this.siteAddress = siteAddress;
        this.siteLatitude = siteLatitude;
        this.siteLongitude = siteLongitude;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public BigDecimal getSiteLatitude() {
        return siteLatitude;
    }

    public void setSiteLatitude(BigDecimal siteLatitude) {
        this.siteLatitude = siteLatitude;
    }

    public BigDecimal getSiteLongitude() {
        return siteLongitude;
    }

    public void setSiteLongitude(BigDecimal siteLongitude) {
        this.siteLongitude = siteLongitude;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
