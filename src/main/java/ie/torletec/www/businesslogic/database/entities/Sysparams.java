/*
 * Maps rows of the sysparams table, a set of nullable integer settings keyed by a
 * database-generated id, with one named finder per column. Equality and hashing use only the id.
 * Two unsaved instances, both with a null id, therefore compare equal and hash to 0.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "sysparams")
@XmlRootElement
@NamedQueries({
    // Each finder matches one column by equality. findById returns at most one row because id is
    // the key.
    @NamedQuery(name = "Sysparams.findAll", query = "SELECT s FROM Sysparams s"),
    @NamedQuery(name = "Sysparams.findByNextNote", query = "SELECT s FROM Sysparams s WHERE s.nextNote = :nextNote"),
    @NamedQuery(name = "Sysparams.findByCashBatch", query = "SELECT s FROM Sysparams s WHERE s.cashBatch = :cashBatch"),
    @NamedQuery(name = "Sysparams.findByCashInvBatch", query = "SELECT s FROM Sysparams s WHERE s.cashInvBatch = :cashInvBatch"),
    @NamedQuery(name = "Sysparams.findByPlantNo", query = "SELECT s FROM Sysparams s WHERE s.plantNo = :plantNo"),
    @NamedQuery(name = "Sysparams.findByScreenNo", query = "SELECT s FROM Sysparams s WHERE s.screenNo = :screenNo"),
    @NamedQuery(name = "Sysparams.findByRemoteDepot", query = "SELECT s FROM Sysparams s WHERE s.remoteDepot = :remoteDepot"),
    @NamedQuery(name = "Sysparams.findById", query = "SELECT s FROM Sysparams s WHERE s.id = :id")})
public class Sysparams implements Serializable {
    private static final long serialVersionUID = 1L;
    // Every setting is an Integer, not an int, so a NULL column loads as null, and unboxing it
    // into an int throws NullPointerException.
    @Column(name = "next_note")
    private Integer nextNote;
    @Column(name = "cash_batch")
    private Integer cashBatch;
    @Column(name = "cash_inv_batch")
    private Integer cashInvBatch;
    @Column(name = "plant_no")
    private Integer plantNo;
    @Column(name = "screen_no")
    private Integer screenNo;
    @Column(name = "remote_depot")
    private Integer remoteDepot;
    // With IDENTITY generation the database assigns the id on insert. The id is null on a new
    // instance until the insert is flushed, and hashCode and equals change once it is set.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;

    public Sysparams() {
    }

    // Builds an instance carrying only an id, for example to compare against loaded rows with
    // equals.
    public Sysparams(Integer id) {
        this.id = id;
    }

    public Integer getNextNote() {
        return nextNote;
    }

    public void setNextNote(Integer nextNote) {
        this.nextNote = nextNote;
    }

    public Integer getCashBatch() {
        return cashBatch;
    }

    public void setCashBatch(Integer cashBatch) {
        this.cashBatch = cashBatch;
    }

    public Integer getCashInvBatch() {
        return cashInvBatch;
    }

    public void setCashInvBatch(Integer cashInvBatch) {
        this.cashInvBatch = cashInvBatch;
    }

    public Integer getPlantNo() {
        return plantNo;
    }

    public void setPlantNo(Integer plantNo) {
        this.plantNo = plantNo;
    }

    public Integer getScreenNo() {
        return screenNo;
    }

    public void setScreenNo(Integer screenNo) {
        this.screenNo = screenNo;
    }

    public Integer getRemoteDepot() {
        return remoteDepot;
    }

    public void setRemoteDepot(Integer remoteDepot) {
        this.remoteDepot = remoteDepot;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // A null id hashes to 0, and id 7 hashes to 7 because Integer.hashCode returns the value
    // itself.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Compares ids only, so Sysparams(7) equals any loaded row with id 7. A null or non-Sysparams
    // argument gives false.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Sysparams)) {
            return false;
        }
        Sysparams other = (Sysparams) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Ends with the id, for example "[ id=7 ]"; a new instance shows "[ id=null ]".
        return "ie.torletec.www.servicecrm.entities.Sysparams[ id=" + id + " ]";
    }
    
}
