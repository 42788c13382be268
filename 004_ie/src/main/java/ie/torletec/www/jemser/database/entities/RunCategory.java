package ie.torletec.www.jemser.database.entities;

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
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private U_RunCategory_id id;
    @Column(name = "description")
    private U_RunCategory_description description;
    @Column(name = "run_time")
    private U_RunCategory_runTime runTime;

    public RunCategory() {
    }

    public U_RunCategory_id getId() {
        return id;
    }

    public void setId(U_RunCategory_id id) {
        this.id = id;
    }

    public U_RunCategory_description getDescription() {
        return description;
    }

    public void setDescription(U_RunCategory_description description) {
        this.description = description;
    }

    public U_RunCategory_runTime getRunTime() {
        return runTime;
    }

    public void setRunTime(U_RunCategory_runTime runTime) {
        this.runTime = runTime;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RunCategory)) {
            return false;
        }
        RunCategory other = (RunCategory) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.RunCategory[ id=" + id + " ]";
    }

    public static class U_RunCategory_description {
    }

    public static class U_RunCategory_id {
    }

    public static class U_RunCategory_runTime {
    }
}
