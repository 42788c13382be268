/*
 * Maps one row of the dparams table to a JPA entity that holds six short text descriptions,
 * several integer settings, a status message and two links to FirstOfMonth rows. The persistence
 * provider fills and writes the fields through the annotated columns. The named queries select
 * rows by the value of any single column. The database generates the identifier, and equality and
 * hashing rely on it alone, so an instance's identity is settled only once its row has been
 * written. The class is also marked as an XML root element, so JAXB can marshal it.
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
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity class for Dparams
 */
@Entity
@Table(name = "dparams")
@XmlRootElement
@NamedQueries({
    // Each named query compares one column with a named parameter using equality, so callers must
    // bind the parameter under the exact name after the colon. Binding null matches no rows,
    // because an SQL comparison with null is never true.
    @NamedQuery(name = "Dparams.findAll", query = "SELECT d FROM Dparams d"),
    @NamedQuery(name = "Dparams.findByCurDesc", query = "SELECT d FROM Dparams d WHERE d.curDesc = :curDesc"),
    @NamedQuery(name = "Dparams.findByP1Desc", query = "SELECT d FROM Dparams d WHERE d.p1Desc = :p1Desc"),
    @NamedQuery(name = "Dparams.findByP2Desc", query = "SELECT d FROM Dparams d WHERE d.p2Desc = :p2Desc"),
    @NamedQuery(name = "Dparams.findByP3Desc", query = "SELECT d FROM Dparams d WHERE d.p3Desc = :p3Desc"),
    @NamedQuery(name = "Dparams.findByP4Desc", query = "SELECT d FROM Dparams d WHERE d.p4Desc = :p4Desc"),
    @NamedQuery(name = "Dparams.findByP5Desc", query = "SELECT d FROM Dparams d WHERE d.p5Desc = :p5Desc"),
    @NamedQuery(name = "Dparams.findByLife", query = "SELECT d FROM Dparams d WHERE d.life = :life"),
    @NamedQuery(name = "Dparams.findByCreditDays", query = "SELECT d FROM Dparams d WHERE d.creditDays = :creditDays"),
    @NamedQuery(name = "Dparams.findByLodgement", query = "SELECT d FROM Dparams d WHERE d.lodgement = :lodgement"),
    @NamedQuery(name = "Dparams.findByAllocation", query = "SELECT d FROM Dparams d WHERE d.allocation = :allocation"),
    @NamedQuery(name = "Dparams.findByStatMsg", query = "SELECT d FROM Dparams d WHERE d.statMsg = :statMsg"),
    @NamedQuery(name = "Dparams.findByArchiveLife", query = "SELECT d FROM Dparams d WHERE d.archiveLife = :archiveLife"),
    @NamedQuery(name = "Dparams.findByVatExemptCode", query = "SELECT d FROM Dparams d WHERE d.vatExemptCode = :vatExemptCode"),
    @NamedQuery(name = "Dparams.findById", query = "SELECT d FROM Dparams d WHERE d.id = :id")})
public class Dparams implements Serializable {
    // Fixed version for Java serialization; changing it makes previously serialized instances
    // unreadable.
    private static final long serialVersionUID = 1L;
    // Bean Validation rejects strings longer than six characters here and on the five description
    // fields that follow; a null value passes the check.
    @Size(max = 6)
    @Column(name = "cur_desc")
    private String curDesc;
    @Size(max = 6)
    @Column(name = "p1_desc")
    private String p1Desc;
    @Size(max = 6)
    @Column(name = "p2_desc")
    private String p2Desc;
    @Size(max = 6)
    @Column(name = "p3_desc")
    private String p3Desc;
    @Size(max = 6)
    @Column(name = "p4_desc")
    private String p4Desc;
    @Size(max = 6)
    @Column(name = "p5_desc")
    private String p5Desc;
    // These settings are nullable Integer wrappers, so a missing column value reads as null rather
    // than zero, and callers that unbox them must check for null first.
    @Column(name = "life")
    private Integer life;
    @Column(name = "credit_days")
    private Integer creditDays;
    @Column(name = "lodgement")
    private Integer lodgement;
    @Column(name = "allocation")
    private Integer allocation;
    // Validation caps the message at 60 characters; null is allowed.
    @Size(max = 60)
    @Column(name = "stat_msg")
    private String statMsg;
    @Column(name = "archive_life")
    private Integer archiveLife;
    @Column(name = "vat_exempt_code")
    private Integer vatExemptCode;
    // A database identity column assigns the key on insert, so it stays null on a new instance
    // until the provider writes the row.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Both period links join on the date column of FirstOfMonth rather than on its key, so the
    // stored boy_period and period values are the referenced rows' dates.
    @JoinColumn(name = "boy_period", referencedColumnName = "date")
    @ManyToOne
    private FirstOfMonth boyPeriod;
    @JoinColumn(name = "period", referencedColumnName = "date")
    @ManyToOne
    private FirstOfMonth period;

    // No-argument constructor that JPA needs to build instances when it reads rows.
    public Dparams() {
    }

    // Builds an instance that carries only a known key, for use where an existing row is
    // identified by id alone; every other field is left null.
    public Dparams(Integer id) {
        this.id = id;
    }

    public String getCurDesc() {
        return curDesc;
    }

    public void setCurDesc(String curDesc) {
        this.curDesc = curDesc;
    }

    public String getP1Desc() {
        return p1Desc;
    }

    public void setP1Desc(String p1Desc) {
        this.p1Desc = p1Desc;
    }

    public String getP2Desc() {
        return p2Desc;
    }

    public void setP2Desc(String p2Desc) {
        this.p2Desc = p2Desc;
    }

    public String getP3Desc() {
        return p3Desc;
    }

    public void setP3Desc(String p3Desc) {
        this.p3Desc = p3Desc;
    }

    public String getP4Desc() {
        return p4Desc;
    }

    public void setP4Desc(String p4Desc) {
        this.p4Desc = p4Desc;
    }

    public String getP5Desc() {
        return p5Desc;
    }

    public void setP5Desc(String p5Desc) {
        this.p5Desc = p5Desc;
    }

    public Integer getLife() {
        return life;
    }

    public void setLife(Integer life) {
        this.life = life;
    }

    public Integer getCreditDays() {
        return creditDays;
    }

    public void setCreditDays(Integer creditDays) {
        this.creditDays = creditDays;
    }

    public Integer getLodgement() {
        return lodgement;
    }

    public void setLodgement(Integer lodgement) {
        this.lodgement = lodgement;
    }

    public Integer getAllocation() {
        return allocation;
    }

    public void setAllocation(Integer allocation) {
        this.allocation = allocation;
    }

    public String getStatMsg() {
        return statMsg;
    }

    public void setStatMsg(String statMsg) {
        this.statMsg = statMsg;
    }

    public Integer getArchiveLife() {
        return archiveLife;
    }

    public void setArchiveLife(Integer archiveLife) {
        this.archiveLife = archiveLife;
    }

    public Integer getVatExemptCode() {
        return vatExemptCode;
    }

    public void setVatExemptCode(Integer vatExemptCode) {
        this.vatExemptCode = vatExemptCode;
    }

    public Integer getId() {
        return id;
    }

    // Changing the id changes both the hash code and equality, so it must not change while the
    // object sits in a hash-based collection.
    public void setId(Integer id) {
        this.id = id;
    }

    public FirstOfMonth getBoyPeriod() {
        return boyPeriod;
    }

    public void setBoyPeriod(FirstOfMonth boyPeriod) {
        this.boyPeriod = boyPeriod;
    }

    public FirstOfMonth getPeriod() {
        return period;
    }

    public void setPeriod(FirstOfMonth period) {
        this.period = period;
    }

    @Override
    public int hashCode() {
        // The hash is the id's hash, or 0 when the id is null, which keeps it consistent with
        // equals; for example, id 7 hashes to 7.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Dparams)) {
            // This branch is taken for null as well as for other classes, since instanceof is
            // false for null.
            return false;
        }
        Dparams other = (Dparams) object;
        // The objects are equal when both ids are null or both are equal; the two halves handle
        // the case where only one side has an id, and no other field is compared.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.automatedstockmanager.database.entities.Dparams[ id=" + id + " ]";
    }
    
}
