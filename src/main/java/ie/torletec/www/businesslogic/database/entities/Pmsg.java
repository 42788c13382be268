/*
 * JPA entity for the pmsg table, keyed by a one- or two-character msg_typ string, with a nullable
 * integer notes column. It is the inverse side of a one-to-many link to Pdesc, which the field
 * pmsgMapping on Pdesc owns. Named queries fetch every row or filter by exact match on either
 * column. Equality and hashing use only the key.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table(name = "pmsg")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Pmsg.findAll", query = "SELECT p FROM Pmsg p"),
    @NamedQuery(name = "Pmsg.findByMsgTyp", query = "SELECT p FROM Pmsg p WHERE p.msgTyp = :msgTyp"),
    @NamedQuery(name = "Pmsg.findByNotes", query = "SELECT p FROM Pmsg p WHERE p.notes = :notes")})
public class Pmsg implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key: bean validation rejects a null value or a string outside 1 to 2 characters
    // before the row is written.
    @Id
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 2)
    @Column(name = "msg_typ")
    private String msgTyp;
    @Column(name = "notes")
    private Integer notes;
    // Only Pdesc.pmsgMapping writes the foreign key, so adding to this collection alone stores no
    // link; set pmsgMapping on each Pdesc.
    @OneToMany(mappedBy = "pmsgMapping")
    private Collection<Pdesc> pdescCollection;

    public Pmsg() {
    }

    public Pmsg(String msgTyp) {
        this.msgTyp = msgTyp;
    }

    public String getMsgTyp() {
        return msgTyp;
    }

    public void setMsgTyp(String msgTyp) {
        this.msgTyp = msgTyp;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    // Left out of XML and JSON output, so serializing a Pmsg does not pull in its Pdesc rows.
    @XmlTransient
    @JsonIgnore
    public Collection<Pdesc> getPdescCollection() {
        return pdescCollection;
    }

    public void setPdescCollection(Collection<Pdesc> pdescCollection) {
        this.pdescCollection = pdescCollection;
    }

    @Override
    public int hashCode() {
        // Hash comes from msgTyp alone to match equals, and a null key gives 0; changing the key
        // of an instance already in a HashSet strands it in the wrong bucket.
        int hash = 0;
        hash += (msgTyp != null ? msgTyp.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Pmsg)) {
            return false;
        }
        Pmsg other = (Pmsg) object;
        // Only the keys are compared: Pmsg("A") equals another Pmsg("A") whatever their notes, and
        // two instances whose keys are both null are equal.
        if ((this.msgTyp == null && other.msgTyp != null) || (this.msgTyp != null && !this.msgTyp.equals(other.msgTyp))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.Pmsg[ msgTyp=" + msgTyp + " ]";
    }
    
}
