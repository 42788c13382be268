package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SiteDTO {

    private String add1;
    private String add2;
    private String add3;
    private String add4;
    private int id;
    private U_SiteDTO_latitude latitude;
    private U_SiteDTO_longitude longitude;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public U_SiteDTO_latitude getLatitude() {
        return latitude;
    }

    public void setLatitude(U_SiteDTO_latitude latitude) {
        this.latitude = latitude;
    }

    public U_SiteDTO_longitude getLongitude() {
        return longitude;
    }

    public void setLongitude(U_SiteDTO_longitude longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class U_SiteDTO_latitude {
    }

    public static class U_SiteDTO_longitude {
    }
}
