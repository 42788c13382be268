/*
 * Maps a row of android_device. Each row has a generated key, a many-to-one link to an
 * AndroidDeviceType, integer depot and mobile values, a device name and a person name, and holds
 * the set of OperatorToAndroidDeviceMap rows that refer to it. Devices can be looked up by exact
 * device name through a named query. Equality and hashing use only the id, and toString shows only
 * the id.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JPA entity for table android_device.
 */
@Entity
@Table(name = "android_device")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "AndroidDevice.findAll", query = "SELECT a FROM AndroidDevice a"),
    @NamedQuery(name = "AndroidDevice.findByDeviceName", query = "SELECT a FROM AndroidDevice a WHERE a.deviceName = :deviceName")})
public class AndroidDevice implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // This field is the owning side for android_device_type_id. As a many-to-one it loads eagerly
    // by default, and it is nullable because no optional flag is set.
    @JoinColumn(name = "android_device_type_id", referencedColumnName = "id")
    @ManyToOne
    private AndroidDeviceType androidDeviceTypeId;
    @Column(name = "depot")
    private Integer depot;
    // A plain string column, which the lookup query above compares by equality.
    @Column(name = "device_name")
    private String deviceName;
    @Column(name = "mobile")
    private Integer mobile;
    // This is the inverse side: OperatorToAndroidDeviceMap owns the link through its
    // androidDeviceId field. Adding to or removing from this collection writes nothing to the
    // database; only a change to that field on the map entity does. A one-to-many relation loads
    // lazily by default.
    @OneToMany(mappedBy = "androidDeviceId")
    private Collection<OperatorToAndroidDeviceMap> operatorToAndroidDeviceMapCollection;
    @Column(name = "person_name")
    private String personName;

    public AndroidDevice() {
    }

    // Sets only the key, so every other field, including the collection, stays null.
    public AndroidDevice(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AndroidDeviceType getAndroidDeviceTypeId() {
        return androidDeviceTypeId;
    }

    public void setAndroidDeviceTypeId(AndroidDeviceType androidDeviceTypeId) {
        this.androidDeviceTypeId = androidDeviceTypeId;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Integer getMobile() {
        return mobile;
    }

    public void setMobile(Integer mobile) {
        this.mobile = mobile;
    }

    // XmlTransient keeps the collection out of XML produced for this entity, so marshalled devices
    // carry no operator links.
    @XmlTransient
    public Collection<OperatorToAndroidDeviceMap> getOperatorToAndroidDeviceMapCollection() {
        return operatorToAndroidDeviceMapCollection;
    }

    // Replaces the collection reference only; because this is the inverse side, the call by itself
    // changes no rows.
    public void setOperatorToAndroidDeviceMapCollection(Collection<OperatorToAndroidDeviceMap> operatorToAndroidDeviceMapCollection) {
        this.operatorToAndroidDeviceMapCollection = operatorToAndroidDeviceMapCollection;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AndroidDevice)) {
            return false;
        }
        AndroidDevice other = (AndroidDevice) object;
        // Devices are equal when their ids are equal, or when both ids are null, whatever their
        // name, depot or type.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.AndroidDevice[ id=" + id + " ]";
    }
}
