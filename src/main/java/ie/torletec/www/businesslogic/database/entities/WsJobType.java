/*
 * Maps rows of the ws_job_type table to a JPA entity that pairs a database-generated key with a
 * required description of at most 30 characters. The named queries select all rows or match one
 * row by key or by exact description. Equality and hashing use nsuk alone, so two instances match
 * when their keys match.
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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "ws_job_type")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "WsJobType.findAll", query = "SELECT w FROM WsJobType w"),
    @NamedQuery(name = "WsJobType.findByNsuk", query = "SELECT w FROM WsJobType w WHERE w.nsuk = :nsuk"),
    @NamedQuery(name = "WsJobType.findByDescription", query = "SELECT w FROM WsJobType w WHERE w.description = :description")})
public class WsJobType implements Serializable {
    private static final long serialVersionUID = 1L;
    // Null until the database assigns it on insert, so a type built with the no-argument
    // constructor has no identity until it is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // NotNull together with Size min 1 makes validation reject a null or zero-length description
    // before any write, and Size max 30 rejects longer values.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "description")
    private String description;

    public WsJobType() {
    }

    public WsJobType(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets both columns that are marked non-optional.
    public WsJobType(Integer nsuk, String description) {
        this.nsuk = nsuk;
        this.description = description;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Equal to nsuk's hash, or 0 when nsuk is null, which keeps hashing consistent with
        // equals.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsJobType)) {
            return false;
        }
        WsJobType other = (WsJobType) object;
        // Only the keys are compared, so two types with the same nsuk but different descriptions
        // are equal, and two unsaved types with null keys are equal too.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.WsJobType[ nsuk=" + nsuk + " ]";
    }
    
}
