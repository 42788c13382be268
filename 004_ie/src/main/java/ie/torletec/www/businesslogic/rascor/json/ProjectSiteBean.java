package ie.torletec.www.businesslogic.rascor.json;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ProjectSiteBean {

    private String siteAddress;
    private BigDecimal siteLatitude;
    private BigDecimal siteLongitude;
    private String siteName;

    public ProjectSiteBean() {
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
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
