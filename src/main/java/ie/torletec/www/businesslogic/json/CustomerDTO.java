/*
 * Holds ten scalar fields and two lists, contacts of SimpleContactBean and sites of
 * SimpleSiteBean, through plain getters and setters; nothing is derived or validated, and a new
 * instance has every field null.
 */
package ie.torletec.www.businesslogic.json;

import ie.torletec.www.businesslogic.bean.SimpleContactBean;
import ie.torletec.www.businesslogic.bean.SimpleSiteBean;
import java.util.List;

/**
 * Data carrier with the properties its callers read and write.
 */
public class CustomerDTO {

    private String accountType;
    /**
     * The four address lines are held separately; nothing here joins or trims them.
     */
    private String add1;
    private String add2;
    private String add3;
    private String add4;
    private String cod;
    /**
     * setContacts keeps the very list passed in, and getContacts returns that same list, so adding
     * to it afterwards changes what this object holds.
     */
    private List<SimpleContactBean> contacts;
    /**
     * depot, id and location are Integer, so an unset one reads back as null rather than 0.
     */
    private Integer depot;
    private Integer id;
    private Integer location;
    private String name;
    /**
     * sites is shared the same way as contacts; it stays null, not empty, until set, so a reader
     * has to check for null before iterating.
     */
    private List<SimpleSiteBean> sites;

    public CustomerDTO() {
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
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

    public List<SimpleContactBean> getContacts() {
        return contacts;
    }

    public void setContacts(List<SimpleContactBean> contacts) {
        this.contacts = contacts;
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
