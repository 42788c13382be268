/*
 * Maps each cust_order row to an order object keyed by a database-generated number. The order
 * links outward to its customer through the depot and customer columns, and to a contact, and it
 * exposes the rental and sale lines whose custOrder field points back to it. The depot column is
 * written through the plain depot field, because the customer join marks that column read-only.
 * Equality and hashing rest only on the generated key, so an order has no stable identity until it
 * has been saved.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JPA entity for table cust_order.
 */
@Entity
@Table(name = "cust_order")
@XmlRootElement
@NamedQueries({
    // Loads every order, with no filter and no ordering.
    @NamedQuery(name = "CustOrder.findAll", query = "SELECT c FROM CustOrder c")})
public class CustOrder implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key the desktop's cust_order rows and o_rental/o_sale."order" use.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // The inverse side: on save, rows link to this order through each ORental's custOrder field,
    // so adding to this collection alone writes nothing.
    @OneToMany(mappedBy = "custOrder")
    private Collection<ORental> ORentals;
    // Also inverse, owned by each OSale's custOrder field.
    @OneToMany(mappedBy = "custOrder")
    private Collection<OSale> OSales;
    // This is the field that writes the depot column, which customerBean also reads.
    @Column(name = "depot")
    private Integer depot;
    // Read-only: the customer is found by depot and customer (Cust's cod).
    @JoinColumns({
        // Because both join columns are marked insertable and updatable false, calling
        // setCustomerBean writes neither column on save.
        @JoinColumn(name = "depot", referencedColumnName = "depot", insertable = false, updatable = false),
        @JoinColumn(name = "customer", referencedColumnName = "cod", insertable = false, updatable = false)})
    @ManyToOne
    private Cust customerBean;
    // The owning side: the contact's nsuk is stored in customer_contact when the order is saved.
    @JoinColumn(name = "customer_contact", referencedColumnName = "nsuk")
    @ManyToOne
    private Contact customerContactBean;
    @Column(name = "status")
    private Integer status;
    // Stores both the date and the time of day.
    @Column(name = "date_entered")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateEntered;
    @Column(name = "location")
    private Integer location;
    @Column(name = "note")
    private Integer note;
    @Column(name = "number")
    private Integer number;
    @Column(name = "order_no")
    private String orderNo;
    @Column(name = "site")
    private Integer site;

    public CustOrder() {
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    // Kept out of XML output, so marshalling an order does not pull in its lines, whose own fields
    // lead back to it.
    @XmlTransient
    public Collection<ORental> getORentals() {
        return ORentals;
    }

    public void setORentals(Collection<ORental> ORentals) {
        this.ORentals = ORentals;
    }

    @XmlTransient
    public Collection<OSale> getOSales() {
        return OSales;
    }

    public void setOSales(Collection<OSale> OSales) {
        this.OSales = OSales;
    }

    public Cust getCustomerBean() {
        return customerBean;
    }

    public void setCustomerBean(Cust customerBean) {
        this.customerBean = customerBean;
    }

    public Contact getCustomerContactBean() {
        return customerContactBean;
    }

    public void setCustomerContactBean(Contact customerContactBean) {
        this.customerContactBean = customerContactBean;
    }

    public Date getDateEntered() {
        return dateEntered;
    }

    public void setDateEntered(Date dateEntered) {
        this.dateEntered = dateEntered;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getSite() {
        return site;
    }

    public void setSite(Integer site) {
        this.site = site;
    }

    // Before insert, nsuk is null and the hash is 0; after the database assigns a key, the hash
    // changes, so don't keep unsaved orders in hash-based sets.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // Two unsaved orders, both with a null nsuk, compare equal here.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CustOrder)) {
            return false;
        }
        CustOrder other = (CustOrder) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CustOrder[ nsuk=" + nsuk + " ]";
    }
}
