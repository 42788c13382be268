/*
 * Holds extra columns for a job in ws_job_ext, keyed by the same integer as the WsJob row it
 * extends. The key is written through the plain wsJobId field, while the wsJob relation reads that
 * same column without writing it, so the two have to agree. The extension also refers to a Contact
 * and is the inverse side of a one-to-one from BinLocation. Equality and hashing depend on wsJobId
 * alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "ws_job_ext")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "WsJobExt.findAll", query = "SELECT w FROM WsJobExt w")
    , @NamedQuery(name = "WsJobExt.findByWsJobId", query = "SELECT w FROM WsJobExt w WHERE w.wsJobId = :wsJobId")
    , @NamedQuery(name = "WsJobExt.findByProject", query = "SELECT w FROM WsJobExt w WHERE w.project = :project")
    , @NamedQuery(name = "WsJobExt.findByContactId", query = "SELECT w FROM WsJobExt w WHERE w.contactId = :contactId")
    , @NamedQuery(name = "WsJobExt.findByEstimatedJobTime", query = "SELECT w FROM WsJobExt w WHERE w.estimatedJobTime = :estimatedJobTime")
    , @NamedQuery(name = "WsJobExt.findBySurveyTextNoteId", query = "SELECT w FROM WsJobExt w WHERE w.surveyTextNoteId = :surveyTextNoteId")})
public class WsJobExt implements Serializable {

    // A read-only view of ws_job_id, which is also the primary key. Setting wsJob alone does not
    // change the stored id, so setWsJobId has to receive the job's nsuk as well, and
    // optional=false requires the referenced job row to exist.
    @JoinColumn(name="ws_job_id", referencedColumnName="nsuk", updatable = false, insertable = false)
    @OneToOne(optional = false)
    private WsJob wsJob;
    // Owning side of a many-to-one to Contact through contact_id, with no cascade, so the Contact
    // has to be saved already.
    @JoinColumn(name="contact_id", referencedColumnName="nsuk")
    @ManyToOne
    private Contact contactId;

    private static final long serialVersionUID = 1L;
    // Not generated: the key is copied from the parent job, and @NotNull makes bean validation
    // reject an extension persisted before it is set.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name="ws_job_id")
    private Integer wsJobId;
    @Column(name="project")
    private Integer project;
    @Column(name="estimated_job_time")
    private BigDecimal estimatedJobTime;
    @Column(name="survey_text_note_id")
    private Integer surveyTextNoteId;
    // BinLocation owns this link through its wsJobExt field, and operations on the extension
    // cascade to it. The bin_location_id column below is a separate plain value that this mapping
    // does not keep in step.
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "wsJobExt")
    private BinLocation binLocation;
    @Column(name="bin_location_id")
    private Integer binLocationId;
    public WsJobExt() {
    }

    public WsJobExt(Integer wsJobId) {
        this.wsJobId = wsJobId;
    }

    public Integer getWsJobId() {
        return wsJobId;
    }

    public void setWsJobId(Integer wsJobId) {
        this.wsJobId = wsJobId;
    }

    public Integer getProject() {
        return project;
    }

    public void setProject(Integer project) {
        this.project = project;
    }

    public BigDecimal getEstimatedJobTime() {
        return estimatedJobTime;
    }

    public void setEstimatedJobTime(BigDecimal estimatedJobTime) {
        this.estimatedJobTime = estimatedJobTime;
    }

    public Integer getSurveyTextNoteId() {
        return surveyTextNoteId;
    }

    public void setSurveyTextNoteId(Integer surveyTextNoteId) {
        this.surveyTextNoteId = surveyTextNoteId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // wsJobId 42 hashes to 42 and a null key to 0, matching equals so that two extensions of
        // the same job land in the same bucket.
        hash += (wsJobId != null ? wsJobId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsJobExt)) {
            return false;
        }
        WsJobExt other = (WsJobExt) object;
        // Equal when both keys are null or both hold the same integer; any other field, including
        // the contact or bin location, is ignored.
        if ((this.wsJobId == null && other.wsJobId != null) || (this.wsJobId != null && !this.wsJobId.equals(other.wsJobId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.WsJobExt[ wsJobId=" + wsJobId + " ]";
    }

    @XmlTransient
    @JsonIgnore
    public WsJob getWsJob() {
        return wsJob;
    }

    public void setWsJob(WsJob wsJob) {
        this.wsJob = wsJob;
    }

    // Returns the Contact entity itself rather than an id, and like getWsJob it is left out of XML
    // and JSON output.
    @XmlTransient
    @JsonIgnore
    public Contact getContactId() {
        return contactId;
    }

    public void setContactId(Contact contactId) {
        this.contactId = contactId;
    }

    public Integer getBinLocationId() {
        return binLocationId;
    }

    public void setBinLocationId(Integer binLocationId) {
        this.binLocationId = binLocationId;
    }

    // Unlike the contact and the parent job, the bin location is written out when the extension is
    // serialized.
    public BinLocation getBinLocation() {
        return binLocation;
    }

    public void setBinLocation(BinLocation binLocation) {
        this.binLocation = binLocation;
    }
    
}
