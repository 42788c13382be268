/*
 * Maps one row of the supplier table to a JPA entity keyed by a short string code. It holds a
 * name, four address lines, payment and balance figures, a suspended flag, and links to a
 * credit-control Nominal and a Currency. Callers look suppliers up through the named queries, each
 * matching one field by equality, and change state through plain setters. The Worker and Product
 * collections are the inverse side of links owned by those entities and are kept out of XML and
 * JSON output. Equality and hashing depend on the code alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table(name = "supplier")
@XmlRootElement
@NamedQueries({
    // Every finder compares with =, so string lookups need an exact match as stored, and under SQL
    // null rules a null parameter matches no rows.
    @NamedQuery(name = "Supplier.findAll", query = "SELECT s FROM Supplier s"),
    @NamedQuery(name = "Supplier.findByCod", query = "SELECT s FROM Supplier s WHERE s.cod = :cod"),
    @NamedQuery(name = "Supplier.findByNam", query = "SELECT s FROM Supplier s WHERE s.nam = :nam"),
    @NamedQuery(name = "Supplier.findByAddr1", query = "SELECT s FROM Supplier s WHERE s.addr1 = :addr1"),
    @NamedQuery(name = "Supplier.findByAddr2", query = "SELECT s FROM Supplier s WHERE s.addr2 = :addr2"),
    @NamedQuery(name = "Supplier.findByAddr3", query = "SELECT s FROM Supplier s WHERE s.addr3 = :addr3"),
    @NamedQuery(name = "Supplier.findByLastPaid", query = "SELECT s FROM Supplier s WHERE s.lastPaid = :lastPaid"),
    @NamedQuery(name = "Supplier.findByLastPay", query = "SELECT s FROM Supplier s WHERE s.lastPay = :lastPay"),
    @NamedQuery(name = "Supplier.findByAgreed", query = "SELECT s FROM Supplier s WHERE s.agreed = :agreed"),
    @NamedQuery(name = "Supplier.findByBalance", query = "SELECT s FROM Supplier s WHERE s.balance = :balance"),
    @NamedQuery(name = "Supplier.findByTurnoverYtd", query = "SELECT s FROM Supplier s WHERE s.turnoverYtd = :turnoverYtd"),
    @NamedQuery(name = "Supplier.findByTurnoverCm", query = "SELECT s FROM Supplier s WHERE s.turnoverCm = :turnoverCm"),
    @NamedQuery(name = "Supplier.findByUnallocated", query = "SELECT s FROM Supplier s WHERE s.unallocated = :unallocated"),
    @NamedQuery(name = "Supplier.findBySuspended", query = "SELECT s FROM Supplier s WHERE s.suspended = :suspended"),
    @NamedQuery(name = "Supplier.findByAddr4", query = "SELECT s FROM Supplier s WHERE s.addr4 = :addr4")})
public class Supplier implements Serializable {
    private static final long serialVersionUID = 1L;
    // The code is the primary key and is assigned by the caller, not generated. Validation rejects
    // null, empty and anything over six characters: "AB" passes and "ABCDEFG" fails.
    @Id
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 6)
    @Column(name = "cod")
    private String cod;
    // 2147483647 is Integer.MAX_VALUE, so this constraint puts no practical limit on the name
    // length.
    @Size(max = 2147483647)
    @Column(name = "nam")
    private String nam;
    @Size(max = 30)
    @Column(name = "addr1")
    private String addr1;
    @Size(max = 30)
    @Column(name = "addr2")
    private String addr2;
    @Size(max = 30)
    @Column(name = "addr3")
    private String addr3;
    // Only the date part is persisted, so any time of day set on the Date is lost on the round
    // trip.
    @Column(name = "last_paid")
    @Temporal(TemporalType.DATE)
    private Date lastPaid;
    // The money figures use BigDecimal to keep exact decimal values. Compare them with compareTo,
    // because equals also checks scale and treats 1.0 and 1.00 as different.
    @Column(name = "last_pay")
    private BigDecimal lastPay;
    @Column(name = "agreed")
    private BigDecimal agreed;
    @Column(name = "balance")
    private BigDecimal balance;
    @Column(name = "turnover_ytd")
    private BigDecimal turnoverYtd;
    @Column(name = "turnover_cm")
    private BigDecimal turnoverCm;
    @Column(name = "unallocated")
    private BigDecimal unallocated;
    // A single-character flag whose allowed values are not checked in this class.
    @Column(name = "suspended")
    private Character suspended;
    @Size(max = 30)
    @Column(name = "addr4")
    private String addr4;
    // Joins on Nominal's cod column and may be null, since the relation is optional by default.
    @JoinColumn(name = "credit_control", referencedColumnName = "cod")
    @ManyToOne
    private Nominal creditControl;
    @JoinColumn(name = "currency", referencedColumnName = "cod")
    @ManyToOne
    private Currency currency;
    // This is the inverse side, because the foreign key is Worker.supplierCod. Adding a Worker to
    // this collection alone writes nothing; set the Worker's field for the link to be stored.
    @OneToMany(mappedBy = "supplierCod")
    private Collection<Worker> workerCollection;
    // Likewise owned by Product.supplier, so links are changed through that field.
    @OneToMany(mappedBy = "supplier")
    private Collection<Product> productCollection;

    public Supplier() {
    }

    // Sets only the key and leaves every other field null, which is enough for equality checks
    // against loaded suppliers.
    public Supplier(String cod) {
        this.cod = cod;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getNam() {
        return nam;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public String getAddr3() {
        return addr3;
    }

    public void setAddr3(String addr3) {
        this.addr3 = addr3;
    }

    public Date getLastPaid() {
        return lastPaid;
    }

    public void setLastPaid(Date lastPaid) {
        this.lastPaid = lastPaid;
    }

    public BigDecimal getLastPay() {
        return lastPay;
    }

    public void setLastPay(BigDecimal lastPay) {
        this.lastPay = lastPay;
    }

    public BigDecimal getAgreed() {
        return agreed;
    }

    public void setAgreed(BigDecimal agreed) {
        this.agreed = agreed;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getTurnoverYtd() {
        return turnoverYtd;
    }

    public void setTurnoverYtd(BigDecimal turnoverYtd) {
        this.turnoverYtd = turnoverYtd;
    }

    public BigDecimal getTurnoverCm() {
        return turnoverCm;
    }

    public void setTurnoverCm(BigDecimal turnoverCm) {
        this.turnoverCm = turnoverCm;
    }

    public BigDecimal getUnallocated() {
        return unallocated;
    }

    public void setUnallocated(BigDecimal unallocated) {
        this.unallocated = unallocated;
    }

    public Character getSuspended() {
        return suspended;
    }

    public void setSuspended(Character suspended) {
        this.suspended = suspended;
    }

    public String getAddr4() {
        return addr4;
    }

    public void setAddr4(String addr4) {
        this.addr4 = addr4;
    }

    public Nominal getCreditControl() {
        return creditControl;
    }

    public void setCreditControl(Nominal creditControl) {
        this.creditControl = creditControl;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    // Excluded from XML and JSON so that serializing a supplier does not pull in its workers. The
    // collection is lazily loaded by default and is null on a new instance until set.
    @XmlTransient
    @JsonIgnore
    public Collection<Worker> getWorkerCollection() {
        return workerCollection;
    }

    public void setWorkerCollection(Collection<Worker> workerCollection) {
        this.workerCollection = workerCollection;
    }

    // Hidden from serialization in the same way. It is null on a new Supplier, so callers adding
    // products must first set a collection.
    @XmlTransient
    @JsonIgnore
    public Collection<Product> getProductCollection() {
        return productCollection;
    }

    public void setProductCollection(Collection<Product> productCollection) {
        this.productCollection = productCollection;
    }

    // Hashes the code alone, matching equals. A null code gives 0, and code "AB" gives 65*31+66 =
    // 2081.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    // Compares only the code. A null or non-Supplier argument fails the instanceof test and gives
    // false, and two suppliers with the same code are equal whatever their other fields hold.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        if ((this.cod == null && other.cod != null) || (this.cod != null && !this.cod.equals(other.cod))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Ends with the code, so cod "AB" yields text ending in "[ cod=AB ]".
        return "ie.torletec.www.servicecrm.entities.Supplier[ cod=" + cod + " ]";
    }
    
}
