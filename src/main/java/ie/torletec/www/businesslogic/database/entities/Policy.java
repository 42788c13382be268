/*
 * JPA entity for the policy table, keyed by a name of one to six characters and holding the
 * settings stored for each policy. These are single-character flags, integer counts, exact decimal
 * hours and ratio, and two time-of-day values. Every column except the key and up_to_last may be
 * null, and the wrapper types let a missing value read back as null. It is the inverse side of a
 * one-to-many link to Cust, owned by the field policy on Cust. Named queries fetch all rows or
 * filter by exact match on one column, and equality uses only the key.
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
@Table(name = "policy")
@XmlRootElement
@NamedQueries({
    // Each query takes one named parameter whose type must match the field, for example a
    // Character for :sat and a Date for :flexiTime.
    @NamedQuery(name = "Policy.findAll", query = "SELECT p FROM Policy p"),
    @NamedQuery(name = "Policy.findByNam", query = "SELECT p FROM Policy p WHERE p.nam = :nam"),
    @NamedQuery(name = "Policy.findBySat", query = "SELECT p FROM Policy p WHERE p.sat = :sat"),
    @NamedQuery(name = "Policy.findBySun", query = "SELECT p FROM Policy p WHERE p.sun = :sun"),
    @NamedQuery(name = "Policy.findByMaxCharge", query = "SELECT p FROM Policy p WHERE p.maxCharge = :maxCharge"),
    @NamedQuery(name = "Policy.findByRatio", query = "SELECT p FROM Policy p WHERE p.ratio = :ratio"),
    @NamedQuery(name = "Policy.findByReturnDay", query = "SELECT p FROM Policy p WHERE p.returnDay = :returnDay"),
    @NamedQuery(name = "Policy.findByHrsPerDay", query = "SELECT p FROM Policy p WHERE p.hrsPerDay = :hrsPerDay"),
    @NamedQuery(name = "Policy.findByHrsPerWeek", query = "SELECT p FROM Policy p WHERE p.hrsPerWeek = :hrsPerWeek"),
    @NamedQuery(name = "Policy.findByFlexiTime", query = "SELECT p FROM Policy p WHERE p.flexiTime = :flexiTime"),
    @NamedQuery(name = "Policy.findByInvoiceWeeks", query = "SELECT p FROM Policy p WHERE p.invoiceWeeks = :invoiceWeeks"),
    @NamedQuery(name = "Policy.findByInvoiceDay", query = "SELECT p FROM Policy p WHERE p.invoiceDay = :invoiceDay"),
    @NamedQuery(name = "Policy.findByUpToLast", query = "SELECT p FROM Policy p WHERE p.upToLast = :upToLast"),
    @NamedQuery(name = "Policy.findByResetTime", query = "SELECT p FROM Policy p WHERE p.resetTime = :resetTime")})
public class Policy implements Serializable {

    private static final long serialVersionUID = 1L;

    // Primary key: validation rejects null or a length outside 1 to 6 before persisting.
    @Id
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 6)
    @Column(name = "nam")
    private String nam;
    // Character rather than char, so SQL NULL stays distinct from any stored character; sun and
    // returnDay work the same way.
    @Column(name = "sat")
    private Character sat;
    @Column(name = "sun")
    private Character sun;
    @Column(name = "max_charge")
    private Integer maxCharge;
    @Column(name = "ratio")
    private BigDecimal ratio;
    @Column(name = "return_day")
    private Character returnDay;
    // BigDecimal keeps decimal hours exact: 7.5 is stored and compared as 7.5 rather than a binary
    // approximation, and hrsPerWeek and ratio follow the same rule.
    @Column(name = "hrs_per_day")
    private BigDecimal hrsPerDay;
    @Column(name = "hrs_per_week")
    private BigDecimal hrsPerWeek;
    // TemporalType.TIME maps only the time of day, so any date part in the Date is not persisted;
    // resetTime is mapped the same way.
    @Column(name = "flexi_time")
    @Temporal(TemporalType.TIME)
    private Date flexiTime;
    @Column(name = "invoice_weeks")
    private Integer invoiceWeeks;
    @Column(name = "invoice_day")
    private Integer invoiceDay;
    // A primitive char can never be null, so @NotNull always passes here. A Policy built with the
    // no-argument or one-argument constructor holds the character zero unless setUpToLast is
    // called.
    @Basic(optional = false)
    @NotNull
    @Column(name = "up_to_last")
    private char upToLast;
    @Column(name = "reset_time")
    @Temporal(TemporalType.TIME)
    private Date resetTime;
    // Only Cust.policy writes the foreign key; changing this collection alone does not reassign
    // customers.
    @OneToMany(mappedBy = "policy")
    private Collection<Cust> custCollection;

    public Policy() {
    }

    public Policy(String nam) {
        this.nam = nam;
    }

    // This is the only constructor that sets both required columns in one step.
    public Policy(String nam, char upToLast) {
        this.nam = nam;
        this.upToLast = upToLast;
    }

    public String getNam() {
        return nam;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }

    public Character getSat() {
        return sat;
    }

    public void setSat(Character sat) {
        this.sat = sat;
    }

    public Character getSun() {
        return sun;
    }

    public void setSun(Character sun) {
        this.sun = sun;
    }

    public Integer getMaxCharge() {
        return maxCharge;
    }

    public void setMaxCharge(Integer maxCharge) {
        this.maxCharge = maxCharge;
    }

    public BigDecimal getRatio() {
        return ratio;
    }

    public void setRatio(BigDecimal ratio) {
        this.ratio = ratio;
    }

    public Character getReturnDay() {
        return returnDay;
    }

    public void setReturnDay(Character returnDay) {
        this.returnDay = returnDay;
    }

    public BigDecimal getHrsPerDay() {
        return hrsPerDay;
    }

    public void setHrsPerDay(BigDecimal hrsPerDay) {
        this.hrsPerDay = hrsPerDay;
    }

    public BigDecimal getHrsPerWeek() {
        return hrsPerWeek;
    }

    public void setHrsPerWeek(BigDecimal hrsPerWeek) {
        this.hrsPerWeek = hrsPerWeek;
    }

    public Date getFlexiTime() {
        return flexiTime;
    }

    public void setFlexiTime(Date flexiTime) {
        this.flexiTime = flexiTime;
    }

    public Integer getInvoiceWeeks() {
        return invoiceWeeks;
    }

    public void setInvoiceWeeks(Integer invoiceWeeks) {
        this.invoiceWeeks = invoiceWeeks;
    }

    public Integer getInvoiceDay() {
        return invoiceDay;
    }

    public void setInvoiceDay(Integer invoiceDay) {
        this.invoiceDay = invoiceDay;
    }

    public char getUpToLast() {
        return upToLast;
    }

    public void setUpToLast(char upToLast) {
        this.upToLast = upToLast;
    }

    public Date getResetTime() {
        return resetTime;
    }

    public void setResetTime(Date resetTime) {
        this.resetTime = resetTime;
    }

    // Left out of XML and JSON output, so serializing a Policy does not pull in its customers.
    @XmlTransient
    @JsonIgnore
    public Collection<Cust> getCustCollection() {
        return custCollection;
    }

    public void setCustCollection(Collection<Cust> custCollection) {
        this.custCollection = custCollection;
    }

    @Override
    public int hashCode() {
        // Hash depends only on nam, to agree with equals; a null name hashes to 0.
        int hash = 0;
        hash += (nam != null ? nam.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Policy)) {
            return false;
        }
        Policy other = (Policy) object;
        // Only the names are compared: two Policy("P1") objects with different ratios are equal.
        // Two instances whose names are both null also compare equal.
        if ((this.nam == null && other.nam != null) || (this.nam != null && !this.nam.equals(other.nam))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.Policy[ nam=" + nam + " ]";
    }

}
