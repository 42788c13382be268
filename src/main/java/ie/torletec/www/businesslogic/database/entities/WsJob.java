/*
 * Maps one row of the ws_job table to a JPA entity that can also be written as XML and JSON. The
 * row's scalar columns are plain fields with getters and setters. The job points outward to one
 * Worker as engineer. Tasks, WsJobCserMap rows, groups, quotations and a single WsJobExt row
 * sharing its key all point back to it. Identity rests on the generated nsuk key alone, which
 * drives equals, hashCode and toString. Only the WsJobCserMap rows and the extension are cascaded,
 * so persisting, merging or removing a job carries them along but leaves tasks, groups and
 * quotations to be saved separately.
 */
package ie.torletec.www.businesslogic.database.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name="ws_job")
@XmlRootElement
@NamedQueries({
    // Each query matches one field by equality, so the caller binds a parameter of that field's
    // Java type. For example, findByStatus with status 3 returns the jobs whose status column
    // equals 3, and findByScheduledDate compares date-only values.
    @NamedQuery(name = "WsJob.findAll", query = "SELECT w FROM WsJob w")
    , @NamedQuery(name = "WsJob.findByNsuk", query = "SELECT w FROM WsJob w WHERE w.nsuk = :nsuk")
    , @NamedQuery(name = "WsJob.findByJobNumber", query = "SELECT w FROM WsJob w WHERE w.jobNumber = :jobNumber")
    , @NamedQuery(name = "WsJob.findByLocation", query = "SELECT w FROM WsJob w WHERE w.location = :location")
    , @NamedQuery(name = "WsJob.findBySite", query = "SELECT w FROM WsJob w WHERE w.site = :site")
    , @NamedQuery(name = "WsJob.findByCust", query = "SELECT w FROM WsJob w WHERE w.cust = :cust")
    , @NamedQuery(name = "WsJob.findByDepot", query = "SELECT w FROM WsJob w WHERE w.depot = :depot")
    , @NamedQuery(name = "WsJob.findByEquipmentType", query = "SELECT w FROM WsJob w WHERE w.equipmentType = :equipmentType")
    , @NamedQuery(name = "WsJob.findByPdesc", query = "SELECT w FROM WsJob w WHERE w.pdesc = :pdesc")
    , @NamedQuery(name = "WsJob.findByCod", query = "SELECT w FROM WsJob w WHERE w.cod = :cod")
    , @NamedQuery(name = "WsJob.findByAssetReg", query = "SELECT w FROM WsJob w WHERE w.assetReg = :assetReg")
    , @NamedQuery(name = "WsJob.findByJobType", query = "SELECT w FROM WsJob w WHERE w.jobType = :jobType")
    , @NamedQuery(name = "WsJob.findByScheduledDate", query = "SELECT w FROM WsJob w WHERE w.scheduledDate = :scheduledDate")
    , @NamedQuery(name = "WsJob.findByScheduledTime", query = "SELECT w FROM WsJob w WHERE w.scheduledTime = :scheduledTime")
    , @NamedQuery(name = "WsJob.findByCompletedDate", query = "SELECT w FROM WsJob w WHERE w.completedDate = :completedDate")
    , @NamedQuery(name = "WsJob.findByCompletedTime", query = "SELECT w FROM WsJob w WHERE w.completedTime = :completedTime")
    , @NamedQuery(name = "WsJob.findByStatus", query = "SELECT w FROM WsJob w WHERE w.status = :status")
    , @NamedQuery(name = "WsJob.findByManualRef", query = "SELECT w FROM WsJob w WHERE w.manualRef = :manualRef")
    , @NamedQuery(name = "WsJob.findByWorkList", query = "SELECT w FROM WsJob w WHERE w.workList = :workList")
    , @NamedQuery(name = "WsJob.findByChargeable", query = "SELECT w FROM WsJob w WHERE w.chargeable = :chargeable")
    , @NamedQuery(name = "WsJob.findByInvoiced", query = "SELECT w FROM WsJob w WHERE w.invoiced = :invoiced")
    , @NamedQuery(name = "WsJob.findByNote", query = "SELECT w FROM WsJob w WHERE w.note = :note")
    , @NamedQuery(name = "WsJob.findByStartDate", query = "SELECT w FROM WsJob w WHERE w.startDate = :startDate")
    , @NamedQuery(name = "WsJob.findByStartTime", query = "SELECT w FROM WsJob w WHERE w.startTime = :startTime")
    , @NamedQuery(name = "WsJob.findByUpdatedBy", query = "SELECT w FROM WsJob w WHERE w.updatedBy = :updatedBy")
    , @NamedQuery(name = "WsJob.findByCost", query = "SELECT w FROM WsJob w WHERE w.cost = :cost")})
public class WsJob implements Serializable {
   // This is the inverse side of the job field in WsJobTasks, so the foreign key lives in the task
   // rows. With no cascade, each task has to be persisted on its own, with its job field set, for
   // the link to be stored.
   @OneToMany(mappedBy = "job")
    private Collection<WsJobTasks> wsJobTasksCollection;

    // Cascade ALL applies persist, merge, refresh, detach and remove on this job to each
    // WsJobCserMap in the collection. The rows' jobId field owns the link, so a row added here
    // also needs jobId set to this job.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "jobId")
    private Collection<WsJobCserMap> wsJobCserMapCollection;
  
    // The extension owns this mapping through its wsJob field, and removing the job cascades the
    // remove to it. WsJobExt takes its key from wsJobId rather than from that relation, so before
    // a cascaded persist the extension's wsJobId has to equal this job's nsuk. With identity
    // generation, that value is known only once the job row has been inserted.
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "wsJob")
    private WsJobExt wsJobExt;
    
    private static final long serialVersionUID = 1L ; 

    // The database assigns nsuk on insert, so it stays null on a new instance until the entity is
    // persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name="nsuk")
    private Integer nsuk;
    @Column(name="job_number")
    private Integer jobNumber;
    // Declared as a primitive, so an unset location reads as 0 and still passes @NotNull. A job
    // that should not point at location 0 needs the value set explicitly.
    @NotNull
    @Basic(optional = false)
    @Column(name="location")
    private int location;
    @Column(name="site")
    private Integer site;
    @Column(name="cust")
    private String cust;
    @Column(name="depot")
    private Integer depot;
    @Column(name="equipment_type")
    private Integer equipmentType;
    @Column(name="pdesc")
    private String pdesc;
    @Column(name="cod")
    private String cod;
    @Column(name="asset_reg")
    private Character assetReg;
    @Column(name="job_type")
    private Integer jobType;
    // Dates and times come in pairs. The date fields are mapped as TemporalType.DATE and drop the
    // time of day, while the time fields are TIMESTAMP and keep both, so a moment at 14:30 keeps
    // its 14:30 only in the time field.
    @Column(name="scheduled_date")
    @Temporal(TemporalType.DATE)
    private Date scheduledDate;
    @Column(name="scheduled_time")
    @Temporal(TemporalType.TIMESTAMP)
    private Date scheduledTime;
    @Column(name="completed_date")
    @Temporal(TemporalType.DATE)
    private Date completedDate;
    @Column(name="completed_time")
    @Temporal(TemporalType.TIMESTAMP)
    private Date completedTime;
    @Column(name="status")
    private Integer status;
    @Column(name="manual_ref")
    private Integer manualRef;
    @Column(name="work_list")
    private Integer workList;
    @Column(name="chargeable")
    private Character chargeable;
    @Column(name="invoiced")
    private Character invoiced;
    @Column(name="note")
    private Integer note;
    @Column(name="start_date")
    @Temporal(TemporalType.DATE)
    private Date startDate;
    @Column(name="start_time")
    @Temporal(TemporalType.TIMESTAMP)
    private Date startTime;
    @Column(name="updated_by")
    private Integer updatedBy;
    // BigDecimal carries the column's exact decimal value, so a cost of 12.50 is not subject to
    // floating-point rounding.
    @Column(name="cost")
    private BigDecimal cost;
    // This is the owning side of the link to Worker: the engineer column stores the Worker's nsuk,
    // set by assigning a Worker here. With no cascade, the Worker has to exist already.
    @JoinColumn(name="engineer", referencedColumnName="nsuk")
    @ManyToOne
    private Worker engineer;
    // WsGroup refers to jobs in two roles. This collection holds the groups whose subJobId points
    // at this job, and the next one holds those whose parentJobId does, so one job can show up in
    // both.
    @OneToMany(mappedBy="subJobId")
    private Collection<WsGroup> wsGroupCollection;
    @OneToMany(mappedBy="parentJobId")
    private Collection<WsGroup> wsGroupCollection1;
    // This is the inverse side of wsJobId in WsJobQuotation, with no cascade. Unlike the other
    // collections, its getter has no @XmlTransient or @JsonIgnore, so serializing a job also
    // writes its quotations.
    @OneToMany(mappedBy = "wsJobId")
    private Collection<WsJobQuotation> wsJobQuotations;
    public WsJob() {
    }

    public WsJob(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the key together with the location column declared non-optional, leaving every other
    // field null.
    public WsJob(Integer nsuk, int location) {
        this.nsuk = nsuk;
        this.location = location;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(Integer jobNumber) {
        this.jobNumber = jobNumber;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public Integer getSite() {
        return site;
    }

    public void setSite(Integer site) {
        this.site = site;
    }

    public String getCust() {
        return cust;
    }

    public void setCust(String cust) {
        this.cust = cust;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public Integer getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(Integer equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public Character getAssetReg() {
        return assetReg;
    }

    public void setAssetReg(Character assetReg) {
        this.assetReg = assetReg;
    }

    public Integer getJobType() {
        return jobType;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }

    public Date getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(Date scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public Date getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(Date scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public Date getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(Date completedDate) {
        this.completedDate = completedDate;
    }

    public Date getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(Date completedTime) {
        this.completedTime = completedTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getManualRef() {
        return manualRef;
    }

    public void setManualRef(Integer manualRef) {
        this.manualRef = manualRef;
    }

    public Integer getWorkList() {
        return workList;
    }

    public void setWorkList(Integer workList) {
        this.workList = workList;
    }

    public Character getChargeable() {
        return chargeable;
    }

    public void setChargeable(Character chargeable) {
        this.chargeable = chargeable;
    }

    public Character getInvoiced() {
        return invoiced;
    }

    public void setInvoiced(Character invoiced) {
        this.invoiced = invoiced;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Integer getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public Worker getEngineer() {
        return engineer;
    }

    public void setEngineer(Worker engineer) {
        this.engineer = engineer;
    }

    // Hidden from XML and JSON output, like the map and task collections, so serializing a job
    // does not touch or write these groups.
    @XmlTransient
    @JsonIgnore
    public Collection<WsGroup> getWsGroupCollection() {
        return wsGroupCollection;
    }

    public void setWsGroupCollection(Collection<WsGroup> wsGroupCollection) {
        this.wsGroupCollection = wsGroupCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<WsGroup> getWsGroupCollection1() {
        return wsGroupCollection1;
    }

    public void setWsGroupCollection1(Collection<WsGroup> wsGroupCollection1) {
        this.wsGroupCollection1 = wsGroupCollection1;
    }

    // The hash is nsuk's hash, or 0 when nsuk is null, so nsuk 42 gives 42. A new job's hash
    // changes once the identity insert fills nsuk.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsJob)) {
            return false;
        }
        WsJob other = (WsJob) object;
        // Only nsuk is compared: two instances with nsuk 42 but different status are equal, 42 and
        // 43 are not, and a null nsuk matches only another null nsuk.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    // Prints only the key, so nsuk 42 yields text ending in WsJob[ nsuk=42 ].
    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.WsJob[ nsuk=" + nsuk + " ]";
    }

    // Left visible to XML and JSON. WsJobExt hides its own getWsJob, so writing a job with its
    // extension does not loop back to the job.
    public WsJobExt getWsJobExt() {
        return wsJobExt;
    }

    public void setWsJobExt(WsJobExt wsJobExt) {
        this.wsJobExt = wsJobExt;
    }

    public Collection<WsJobQuotation> getWsJobQuotations() {
        return wsJobQuotations;
    }

    public void setWsJobQuotations(Collection<WsJobQuotation> wsJobQuotations) {
        this.wsJobQuotations = wsJobQuotations;
    }

    // Hidden from serialization even though cascaded, so these rows are saved with the job but not
    // written out with it.
    @XmlTransient
    @JsonIgnore
    public Collection<WsJobCserMap> getWsJobCserMapCollection() {
        return wsJobCserMapCollection;
    }

    public void setWsJobCserMapCollection(Collection<WsJobCserMap> wsJobCserMapCollection) {
        this.wsJobCserMapCollection = wsJobCserMapCollection;
    }

    // Excluded from XML and JSON like the group collections, so a serialized job carries no tasks.
    @XmlTransient
    @JsonIgnore
    public Collection<WsJobTasks> getWsJobTasksCollection() {
        return wsJobTasksCollection;
    }

    public void setWsJobTasksCollection(Collection<WsJobTasks> wsJobTasksCollection) {
        this.wsJobTasksCollection = wsJobTasksCollection;
    }
    
}
