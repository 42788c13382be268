/*
 * Maps a row of table chead_trig to a JPA entity keyed by a contract and location pair held in an
 * embedded CheadTrigPK. The entity also carries a paction of up to six characters, a timestamp and
 * a link to the Chead row with the same contract and location. Five named queries look rows up in
 * different ways: the whole table, either key part, paction, or an exact timestamp. equals and
 * hashCode use only the embedded key, so give a new instance its key, through a constructor or
 * setCheadTrigPK, before putting it in a hashed collection.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "chead_trig")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "CheadTrig.findAll", query = "SELECT c FROM CheadTrig c")
    , @NamedQuery(name = "CheadTrig.findByContract", query = "SELECT c FROM CheadTrig c WHERE c.cheadTrigPK.contract = :contract")
    , @NamedQuery(name = "CheadTrig.findByPaction", query = "SELECT c FROM CheadTrig c WHERE c.paction = :paction")
    , @NamedQuery(name = "CheadTrig.findByDateTime", query = "SELECT c FROM CheadTrig c WHERE c.dateTime = :dateTime")
    , @NamedQuery(name = "CheadTrig.findByLocation", query = "SELECT c FROM CheadTrig c WHERE c.cheadTrigPK.location = :location")})
public class CheadTrig implements Serializable {
    @Column(name = "location")
    private Integer location;
    private static final long serialVersionUID = 1L;
    // Composite primary key; its contract and location columns are also the join columns for chead
    // below.
    @EmbeddedId
    protected CheadTrigPK cheadTrigPK;
    @Size(max = 6)
    @Column(name = "paction")
    private String paction;
    @Column(name = "date_time")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateTime;
    // Both join columns are read-only here (insertable and updatable false), so the link follows
    // the key columns; setChead changes only the loaded object, and the key decides which row is
    // linked when saved.
    @JoinColumns({
        @JoinColumn(name = "contract", referencedColumnName = "contract", insertable = false, updatable = false)
        , @JoinColumn(name = "location", referencedColumnName = "location", insertable = false, updatable = false)})
    @OneToOne(optional = false)
    private Chead chead;

    public CheadTrig() {
    }

    public CheadTrig(CheadTrigPK cheadTrigPK) {
        this.cheadTrigPK = cheadTrigPK;
    }

    // Builds the embedded key from the two values, e.g. new CheadTrig(12, 3) gets the key contract
    // 12, location 3.
    public CheadTrig(int contract, int location) {
        this.cheadTrigPK = new CheadTrigPK(contract, location);
    }

    public CheadTrigPK getCheadTrigPK() {
        return cheadTrigPK;
    }

    public void setCheadTrigPK(CheadTrigPK cheadTrigPK) {
        this.cheadTrigPK = cheadTrigPK;
    }

    public String getPaction() {
        return paction;
    }

    public void setPaction(String paction) {
        this.paction = paction;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public Chead getChead() {
        return chead;
    }

    public void setChead(Chead chead) {
        this.chead = chead;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key adds 0, so an instance with no key hashes to 0.
        hash += (cheadTrigPK != null ? cheadTrigPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CheadTrig)) {
            // Also reached when the argument is null, because instanceof is false for null.
            return false;
        }
        CheadTrig other = (CheadTrig) object;
        // Two instances whose keys are both null pass this check and compare equal; otherwise
        // CheadTrigPK.equals compares contract and location.
        if ((this.cheadTrigPK == null && other.cheadTrigPK != null) || (this.cheadTrigPK != null && !this.cheadTrigPK.equals(other.cheadTrigPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CheadTrig[ cheadTrigPK=" + cheadTrigPK + " ]";
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

}
