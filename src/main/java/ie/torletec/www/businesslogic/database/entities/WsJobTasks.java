/*
 * Maps one row of the ws_job_tasks table to a JPA entity, each row being a task that belongs to a
 * job through the job foreign key column, which points at the nsuk key of WsJob. The database
 * generates nsuk on insert, so a newly built task has a null id until it is persisted and flushed.
 * The named queries each pick rows by equality on one field, with a parameter named after that
 * field. Equality and hashing rest on nsuk alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "ws_job_tasks")
@XmlRootElement
@NamedQueries({
    // Each query uses a plain equality test, so binding a null parameter matches no rows under SQL
    // null rules rather than finding rows where the column is null.
    @NamedQuery(name = "WsJobTasks.findAll", query = "SELECT w FROM WsJobTasks w"),
    @NamedQuery(name = "WsJobTasks.findByNsuk", query = "SELECT w FROM WsJobTasks w WHERE w.nsuk = :nsuk"),
    @NamedQuery(name = "WsJobTasks.findByDescription", query = "SELECT w FROM WsJobTasks w WHERE w.description = :description"),
    @NamedQuery(name = "WsJobTasks.findByRequiredSkill", query = "SELECT w FROM WsJobTasks w WHERE w.requiredSkill = :requiredSkill"),
    @NamedQuery(name = "WsJobTasks.findByCompletedDate", query = "SELECT w FROM WsJobTasks w WHERE w.completedDate = :completedDate"),
    @NamedQuery(name = "WsJobTasks.findByCompletedTime", query = "SELECT w FROM WsJobTasks w WHERE w.completedTime = :completedTime"),
    @NamedQuery(name = "WsJobTasks.findByNote", query = "SELECT w FROM WsJobTasks w WHERE w.note = :note"),
    @NamedQuery(name = "WsJobTasks.findByTaskStatus", query = "SELECT w FROM WsJobTasks w WHERE w.taskStatus = :taskStatus"),
    @NamedQuery(name = "WsJobTasks.findByTask", query = "SELECT w FROM WsJobTasks w WHERE w.task = :task"),
    @NamedQuery(name = "WsJobTasks.findBySequence", query = "SELECT w FROM WsJobTasks w WHERE w.sequence = :sequence"),
    @NamedQuery(name = "WsJobTasks.findByPass", query = "SELECT w FROM WsJobTasks w WHERE w.pass = :pass")})
public class WsJobTasks implements Serializable {

    private static final long serialVersionUID = 1L;
    // Stays null until the database assigns it on insert; the constructors that take nsuk are for
    // building an instance that refers to an existing row by key.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Bean Validation checks this length before insert or update; a null description passes
    // because the column is optional.
    @Size(max = 30)
    @Column(name = "description")
    private String description;
    @Column(name = "required_skill")
    private Integer requiredSkill;
    // Only the date part is kept here, while completedTime keeps a full timestamp; the setters
    // change each one on its own, and nothing here keeps the two in step.
    @Column(name = "completed_date")
    @Temporal(TemporalType.DATE)
    private Date completedDate;
    @Column(name = "completed_time")
    @Temporal(TemporalType.TIMESTAMP)
    private Date completedTime;
    @Column(name = "note")
    private Integer note;
    // As a primitive int this defaults to 0 under the no-argument constructor and can never be
    // null, so the NotNull check always passes.
    @Basic(optional = false)
    @NotNull
    @Column(name = "task_status")
    private int taskStatus;
    @Column(name = "task")
    private Integer task;
    @Column(name = "sequence")
    private Integer sequence;
    @Column(name = "pass")
    private Integer pass;
    // With the JPA default eager fetch for ManyToOne, the owning WsJob loads with the task; a null
    // job leaves the job column null.
    @JoinColumn(name = "job", referencedColumnName = "nsuk")
    @ManyToOne
    private WsJob job;

    public WsJobTasks() {
    }

    public WsJobTasks(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Fills the two columns marked non-optional, the key and the status.
    public WsJobTasks(Integer nsuk, int taskStatus) {
        this.nsuk = nsuk;
        this.taskStatus = taskStatus;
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

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Integer getTask() {
        return task;
    }

    public void setTask(Integer task) {
        this.task = task;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getPass() {
        return pass;
    }

    public void setPass(Integer pass) {
        this.pass = pass;
    }

    public WsJob getJob() {
        return job;
    }

    public void setJob(WsJob job) {
        this.job = job;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is just nsuk's hash, for example 42 for nsuk 42, and 0 when nsuk is null, so
        // objects that equals treats as the same hash the same.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsJobTasks)) {
            return false;
        }
        WsJobTasks other = (WsJobTasks) object;
        // Tasks with nsuk 7 and 7 are equal, 7 and null are not, and two tasks that both have a
        // null nsuk count as equal.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsJobTasks[ nsuk=" + nsuk + " ]";
    }
    
}
