/*
 * Maps one row of run_category: an id, a description and a run time. The run time is stored as a
 * SQL TIME, so only the time of day survives a round trip through the database. Equality and
 * hashing use only the generated id.
 */
package ie.torletec.www.jemser.database.entities;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table run_category.
 */
@Entity
@Table(name = "run_category")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "RunCategory.findAll", query = "SELECT r FROM RunCategory r")})
public class RunCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the row is inserted, because the IDENTITY strategy reads it back from the
    // database's auto-increment column.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "description")
    private String description;
    // TemporalType.TIME maps the Date to java.sql.Time, so the date part is dropped on save. A
    // value of 14:30 on any day reads back as 14:30, without its date.
    @Column(name = "run_time")
    @Temporal(TemporalType.TIME)
    private Date runTime;

    public RunCategory() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getRunTime() {
        return runTime;
    }

    public void setRunTime(Date runTime) {
        this.runTime = runTime;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from the id alone, so an unsaved category hashes to 0.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RunCategory)) {
            return false;
        }
        RunCategory other = (RunCategory) object;
        // Two categories with null ids count as equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.RunCategory[ id=" + id + " ]";
    }
}
