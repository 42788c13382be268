/*
 * Maps one row of the hrates table: a set of decimal charges keyed by a database-generated nsuk
 * and tied to a pdesc code, a package code and a Tender. Each charge column has a named query that
 * selects rows holding an exact value. equals and hashCode rest on nsuk alone. The class only
 * holds values; no charge is computed here.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * XmlRootElement lets JAXB marshal an instance as a top-level element.
 */
@Entity
@Table(name = "hrates")
@XmlRootElement
@NamedQueries({
    // One query per column, each an equality filter bound by a parameter named after the
    // attribute. findAll has no ORDER BY, so row order is not fixed.
    @NamedQuery(name = "Hrates.findAll", query = "SELECT h FROM Hrates h")
    , @NamedQuery(name = "Hrates.findByNsuk", query = "SELECT h FROM Hrates h WHERE h.nsuk = :nsuk")
    , @NamedQuery(name = "Hrates.findByPdesc", query = "SELECT h FROM Hrates h WHERE h.pdesc = :pdesc")
    , @NamedQuery(name = "Hrates.findByPackage1", query = "SELECT h FROM Hrates h WHERE h.package1 = :package1")
    , @NamedQuery(name = "Hrates.findBySame", query = "SELECT h FROM Hrates h WHERE h.same = :same")
    , @NamedQuery(name = "Hrates.findByDay1", query = "SELECT h FROM Hrates h WHERE h.day1 = :day1")
    , @NamedQuery(name = "Hrates.findByDay2", query = "SELECT h FROM Hrates h WHERE h.day2 = :day2")
    , @NamedQuery(name = "Hrates.findByDay3", query = "SELECT h FROM Hrates h WHERE h.day3 = :day3")
    , @NamedQuery(name = "Hrates.findByDay4", query = "SELECT h FROM Hrates h WHERE h.day4 = :day4")
    , @NamedQuery(name = "Hrates.findByDay5", query = "SELECT h FROM Hrates h WHERE h.day5 = :day5")
    , @NamedQuery(name = "Hrates.findByDay6", query = "SELECT h FROM Hrates h WHERE h.day6 = :day6")
    , @NamedQuery(name = "Hrates.findByWeek", query = "SELECT h FROM Hrates h WHERE h.week = :week")
    , @NamedQuery(name = "Hrates.findByHr", query = "SELECT h FROM Hrates h WHERE h.hr = :hr")
    , @NamedQuery(name = "Hrates.findByMinCharge", query = "SELECT h FROM Hrates h WHERE h.minCharge = :minCharge")
    , @NamedQuery(name = "Hrates.findByHalfDay", query = "SELECT h FROM Hrates h WHERE h.halfDay = :halfDay")})
public class Hrates implements Serializable {

    private static final long serialVersionUID = 1L;
    // With IDENTITY, nsuk stays null until the insert is flushed and the database supplies the
    // value, so equals and hashCode change at that point.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Bean Validation rejects codes longer than four characters when the entity is validated; a
    // null value passes.
    @Size(max = 4)
    @Column(name = "pdesc")
    private String pdesc;
    // Named package1 because package is a Java keyword; it maps the package column.
    @Size(max = 4)
    @Column(name = "package")
    private String package1;
    // Every rate column is a nullable BigDecimal with no default, so a missing rate reads as null,
    // not zero.
    @Column(name = "same")
    private BigDecimal same;
    @Column(name = "day1")
    private BigDecimal day1;
    @Column(name = "day2")
    private BigDecimal day2;
    @Column(name = "day3")
    private BigDecimal day3;
    @Column(name = "day4")
    private BigDecimal day4;
    @Column(name = "day5")
    private BigDecimal day5;
    @Column(name = "day6")
    private BigDecimal day6;
    @Column(name = "week")
    private BigDecimal week;
    @Column(name = "hr")
    private BigDecimal hr;
    @Column(name = "min_charge")
    private BigDecimal minCharge;
    @Column(name = "half_day")
    private BigDecimal halfDay;
    // Writable join: the tender column stores the cod of the Tender set here, or null when none is
    // set.
    @JoinColumn(name = "tender", referencedColumnName = "cod")
    @ManyToOne
    private Tender tender;

    // The no-argument constructor is the one JPA uses when it loads rows; Hrates(nsuk) sets only
    // the key.
    public Hrates() {
    }

    public Hrates(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public String getPackage1() {
        return package1;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public BigDecimal getSame() {
        return same;
    }

    public void setSame(BigDecimal same) {
        this.same = same;
    }

    public BigDecimal getDay1() {
        return day1;
    }

    public void setDay1(BigDecimal day1) {
        this.day1 = day1;
    }

    public BigDecimal getDay2() {
        return day2;
    }

    public void setDay2(BigDecimal day2) {
        this.day2 = day2;
    }

    public BigDecimal getDay3() {
        return day3;
    }

    public void setDay3(BigDecimal day3) {
        this.day3 = day3;
    }

    public BigDecimal getDay4() {
        return day4;
    }

    public void setDay4(BigDecimal day4) {
        this.day4 = day4;
    }

    public BigDecimal getDay5() {
        return day5;
    }

    public void setDay5(BigDecimal day5) {
        this.day5 = day5;
    }

    public BigDecimal getDay6() {
        return day6;
    }

    public void setDay6(BigDecimal day6) {
        this.day6 = day6;
    }

    public BigDecimal getWeek() {
        return week;
    }

    public void setWeek(BigDecimal week) {
        this.week = week;
    }

    public BigDecimal getHr() {
        return hr;
    }

    public void setHr(BigDecimal hr) {
        this.hr = hr;
    }

    public BigDecimal getMinCharge() {
        return minCharge;
    }

    public void setMinCharge(BigDecimal minCharge) {
        this.minCharge = minCharge;
    }

    public BigDecimal getHalfDay() {
        return halfDay;
    }

    public void setHalfDay(BigDecimal halfDay) {
        this.halfDay = halfDay;
    }

    public Tender getTender() {
        return tender;
    }

    public void setTender(Tender tender) {
        this.tender = tender;
    }

    // The hash is nsuk's int value: nsuk 7 gives 7, and the hash is 0 before the identity is
    // assigned.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Hrates)) {
            return false;
        }
        Hrates other = (Hrates) object;
        // Rows match when both nsuk values are null or both are equal. A non-Hrates argument, null
        // included, already returned false at the instanceof test.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.Hrates[ nsuk=" + nsuk + " ]";
    }
    
}
