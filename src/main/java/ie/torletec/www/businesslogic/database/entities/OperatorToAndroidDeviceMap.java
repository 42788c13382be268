/*
 * Pairs an operator with an Android device, one row per pairing, so either side can appear in
 * several rows. Both links are plain many-to-one references, and identity is the generated id
 * alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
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
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table operator_to_android_device_map.
 */
@Entity
@Table(name = "operator_to_android_device_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "OperatorToAndroidDeviceMap.findAll", query = "SELECT o FROM OperatorToAndroidDeviceMap o")})
public class OperatorToAndroidDeviceMap implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert; null before then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Holds the AndroidDevice entity; android_device_id stores its id.
    @JoinColumn(name = "android_device_id", referencedColumnName = "id")
    @ManyToOne
    private AndroidDevice androidDeviceId;
    // Joins Operator on its cod column rather than an id column.
    @JoinColumn(name = "operator_id", referencedColumnName = "cod")
    @ManyToOne
    private Operator operatorId;

    public OperatorToAndroidDeviceMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AndroidDevice getAndroidDeviceId() {
        return androidDeviceId;
    }

    public void setAndroidDeviceId(AndroidDevice androidDeviceId) {
        this.androidDeviceId = androidDeviceId;
    }

    public Operator getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Operator operatorId) {
        this.operatorId = operatorId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the id's value, e.g. 21 for id 21, and 0 while unset.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OperatorToAndroidDeviceMap)) {
            return false;
        }
        OperatorToAndroidDeviceMap other = (OperatorToAndroidDeviceMap) object;
        // Two objects that both have null ids compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives the full class name with the id, or "id=null" before insert.
        return "ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap[ id=" + id + " ]";
    }
}
