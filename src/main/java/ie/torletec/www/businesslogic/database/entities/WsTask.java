/*
 * Maps a row of ws_task to an entity with a generated integer key, a required description of 1 to
 * 30 characters, and two optional integer columns, requiredSkill and note. Named queries select
 * rows by any one of these through an exact match. The accessors only read and write fields, and
 * equality, hashing and the string form use the key alone.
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
@Table(name = "ws_task")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "WsTask.findAll", query = "SELECT w FROM WsTask w")
    , @NamedQuery(name = "WsTask.findByNsuk", query = "SELECT w FROM WsTask w WHERE w.nsuk = :nsuk")
    , @NamedQuery(name = "WsTask.findByDescription", query = "SELECT w FROM WsTask w WHERE w.description = :description")
    , @NamedQuery(name = "WsTask.findByRequiredSkill", query = "SELECT w FROM WsTask w WHERE w.requiredSkill = :requiredSkill")
    , @NamedQuery(name = "WsTask.findByNote", query = "SELECT w FROM WsTask w WHERE w.note = :note")})
public class WsTask implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Validation rejects null, the empty string, and anything longer than 30 characters.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "description")
    private String description;
    // Both are plain Integer columns rather than mapped relationships, so they may be null and
    // loading a task fetches no related rows.
    @Column(name = "required_skill")
    private Integer requiredSkill;
    @Column(name = "note")
    private Integer note;

    public WsTask() {
    }

    public WsTask(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the key and the one required column and leaves requiredSkill and note null; a null key
    // here is filled by the identity column on insert.
    public WsTask(Integer nsuk, String description) {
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

    public Integer getRequiredSkill() {
        return requiredSkill;
    }

    public void setRequiredSkill(Integer requiredSkill) {
        this.requiredSkill = requiredSkill;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsTask)) {
            return false;
        }
        WsTask other = (WsTask) object;
        // Uses the same key-only test as the other entities: a null key against a set one, or two
        // different set keys, makes the tasks unequal.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsTask[ nsuk=" + nsuk + " ]";
    }

}
