/*
 * Maps each custsite row: a generated id, address lines, flags, and a link to its customer through
 * the cust and depot columns. The depot column is mapped twice: the customer join writes it, and
 * the plain depot field only reads it. A CustsiteExt row that holds this site's id supplies its
 * coordinates. Named queries find sites by customer code and depot, or page through sites by id.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table custsite.
 */
@Entity
@Table(name = "custsite")
@XmlRootElement
@NamedQueries({
    // Returns all sites, with no ordering.
    @NamedQuery(name = "Custsite.findAll", query = "SELECT c FROM Custsite c"),
    @NamedQuery(name = "Custsite.findByCustomerCodeAndDepot", query = "SELECT c FROM Custsite c WHERE c.cust.cod = :cod AND c.cust.depot.cod = :depot"),
    @NamedQuery(name = "Custsite.findGreaterThanId", query = "SELECT c FROM Custsite c WHERE c.id > :id")})
public class Custsite implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is assigned by the database on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "active")
    private Character active;
    @Column(name = "add1")
    private String add1;
    @Column(name = "add2")
    private String add2;
    @Column(name = "add3")
    private String add3;
    @Column(name = "add4")
    private String add4;
    @Column(name = "calendar")
    private String calendar;
    // The site's cust and depot columns hold its customer's code and depot.
    @JoinColumns({
        @JoinColumn(name = "cust", referencedColumnName = "cod"),
        @JoinColumn(name = "depot", referencedColumnName = "depot")})
    @ManyToOne
    private Cust cust;
    // The inverse side: the link is stored in CustsiteExt's custsite_id, so setting it here alone
    // writes nothing.
    @OneToOne(mappedBy = "custsiteId")
    private CustsiteExt custsiteExt;
    // Read-only, since the cust join writes depot; setDepot changes the object but not the column
    // on save.
    @Column(name = "depot", insertable = false, updatable = false)
    private Integer depot;
    @Column(name = "description")
    private String description;
    @Column(name = "site")
    private Integer site;

    public Custsite() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Character getActive() {
        return active;
    }

    public void setActive(Character active) {
        this.active = active;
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

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public Cust getCust() {
        return cust;
    }

    public void setCust(Cust cust) {
        this.cust = cust;
    }

    public CustsiteExt getCustsiteExt() {
        return custsiteExt;
    }

    public void setCustsiteExt(CustsiteExt custsiteExt) {
        this.custsiteExt = custsiteExt;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSite() {
        return site;
    }

    public void setSite(Integer site) {
        this.site = site;
    }

    // The hash is 0 while unsaved and the id's hash afterwards.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Address, customer and depot play no part; two unsaved sites compare equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Custsite)) {
            return false;
        }
        Custsite other = (Custsite) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Custsite[ id=" + id + " ]";
    }
}
