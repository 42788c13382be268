/*
 * Maps a ws_job_template row, which ties an equipment value and a job type to a note value and to
 * WsJobTemplateToWsNamedMeterMap rows that refer back to it. Lookups run through named queries,
 * including one that combines equipment and job type, and equality rests on the generated nsuk
 * key.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name="ws_job_template")
@XmlRootElement
@NamedQueries({
    // The single-field queries match by equality, so findByJobType with 2 returns the templates
    // whose job_type is 2.
    @NamedQuery(name = "WsJobTemplate.findAll", query = "SELECT w FROM WsJobTemplate w")
    , @NamedQuery(name = "WsJobTemplate.findByNsuk", query = "SELECT w FROM WsJobTemplate w WHERE w.nsuk = :nsuk")
    , @NamedQuery(name = "WsJobTemplate.findByEquipment", query = "SELECT w FROM WsJobTemplate w WHERE w.equipment = :equipment")
    , @NamedQuery(name = "WsJobTemplate.findByJobType", query = "SELECT w FROM WsJobTemplate w WHERE w.jobType = :jobType")
    , @NamedQuery(name = "WsJobTemplate.findByNote", query = "SELECT w FROM WsJobTemplate w WHERE w.note = :note")})
@NamedQuery(name = "WsJobTemplate.findByEquipmentAndJobType", query = "SELECT w FROM WsJobTemplate w WHERE w.equipment = :equipment and w.jobType = :jobType")
public class WsJobTemplate implements Serializable {
    // This is the inverse side of wsJobTemplateId in the map entity, with no cascade. Map rows are
    // saved on their own and link here by setting that field.
    @OneToMany(mappedBy = "wsJobTemplateId")
    private Collection<WsJobTemplateToWsNamedMeterMap> wsJobTemplateToWsNamedMeterMapCollection;
    
    
    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so a new template has a null nsuk until it is
    // persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name="nsuk")
    private Integer nsuk;
    @Column(name="equipment")
    private Integer equipment;
    @Column(name="job_type")
    private Integer jobType;
    @Column(name="note")
    private Integer note;
    public WsJobTemplate() {
    }

    public WsJobTemplate(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getEquipment() {
        return equipment;
    }

    public void setEquipment(Integer equipment) {
        this.equipment = equipment;
    }

    public Integer getJobType() {
        return jobType;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    // Template 42 hashes to 42 and an unsaved template to 0, consistent with the key-only equals
    // below.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsJobTemplate)) {
            return false;
        }
        WsJobTemplate other = (WsJobTemplate) object;
        // Two templates are equal only when their nsuk values match or are both null; equipment,
        // job type and note play no part.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, so template 42 yields text ending in WsJobTemplate[ nsuk=42 ].
        return "ie.torletec.www.businesslogic.database.entities.WsJobTemplate[ nsuk=" + nsuk + " ]";
    }

    // Marked @XmlTransient only; unlike the collections in WsJob, it carries no @JsonIgnore.
    @XmlTransient
    public Collection<WsJobTemplateToWsNamedMeterMap> getWsJobTemplateToWsNamedMeterMapCollection() {
        return wsJobTemplateToWsNamedMeterMapCollection;
    }

    public void setWsJobTemplateToWsNamedMeterMapCollection(Collection<WsJobTemplateToWsNamedMeterMap> wsJobTemplateToWsNamedMeterMapCollection) {
        this.wsJobTemplateToWsNamedMeterMapCollection = wsJobTemplateToWsNamedMeterMapCollection;
    }
    
}
