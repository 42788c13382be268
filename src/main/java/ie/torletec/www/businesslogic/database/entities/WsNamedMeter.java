/*
 * Maps a row of ws_named_meter to a JPA entity. The row holds an int meterType, a name of 1 to 30
 * characters and an int resetAllowed. Its nsuk is assigned by a database identity column. The
 * entity is the inverse side of a one-to-many link to WsJobTemplateToWsNamedMeterMap, and JPA
 * fills that collection from the map rows' wsNamedMeterId field. JAXB skips the collection, so XML
 * output does not follow the link. Equality and hashing use nsuk only.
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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JPA entity class named meter
 *
 */
@Entity
@Table(name = "ws_named_meter")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "WsNamedMeter.findAll", query = "SELECT w FROM WsNamedMeter w")
    , @NamedQuery(name = "WsNamedMeter.findByNsuk", query = "SELECT w FROM WsNamedMeter w WHERE w.nsuk = :nsuk")
    , @NamedQuery(name = "WsNamedMeter.findByMeterType", query = "SELECT w FROM WsNamedMeter w WHERE w.meterType = :meterType")
    , @NamedQuery(name = "WsNamedMeter.findByMeterName", query = "SELECT w FROM WsNamedMeter w WHERE w.meterName = :meterName")
    , @NamedQuery(name = "WsNamedMeter.findByResetAllowed", query = "SELECT w FROM WsNamedMeter w WHERE w.resetAllowed = :resetAllowed")})
public class WsNamedMeter implements Serializable {

    // The map entity's wsNamedMeterId owns this relation. Changing this collection alone writes
    // nothing to the database, so the map rows themselves must be changed.
    @OneToMany(mappedBy = "wsNamedMeterId")
    private Collection<WsJobTemplateToWsNamedMeterMap> wsJobTemplateToWsNamedMeterMapCollection;

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // As a primitive, this defaults to 0 when never set, so @NotNull never rejects it.
    @Basic(optional = false)
    @NotNull
    @Column(name = "meter_type")
    private int meterType;
    // Bean validation rejects a null name, an empty name and any name longer than 30 characters.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "meter_name")
    private String meterName;
    // This is stored as an int. The findByResetAllowed query matches it by exact value.
    @Basic(optional = false)
    @NotNull
    @Column(name = "reset_allowed")
    private int resetAllowed;

    public WsNamedMeter() {
    }

    public WsNamedMeter(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Fills every non-optional column. The map collection stays null until JPA loads it.
    public WsNamedMeter(Integer nsuk, int meterType, String meterName, int resetAllowed) {
        this.nsuk = nsuk;
        this.meterType = meterType;
        this.meterName = meterName;
        this.resetAllowed = resetAllowed;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public int getMeterType() {
        return meterType;
    }

    public void setMeterType(int meterType) {
        this.meterType = meterType;
    }

    public String getMeterName() {
        return meterName;
    }

    public void setMeterName(String meterName) {
        this.meterName = meterName;
    }

    public int getResetAllowed() {
        return resetAllowed;
    }

    public void setResetAllowed(int resetAllowed) {
        this.resetAllowed = resetAllowed;
    }

    // The hash equals nsuk's hash, or 0 while nsuk is null.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsNamedMeter)) {
            return false;
        }
        WsNamedMeter other = (WsNamedMeter) object;
        // Two meters are equal only when both nsuk values are null or both are equal. meterName
        // and the other fields are not compared.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsNamedMeter[ nsuk=" + nsuk + " ]";
    }

    // @XmlTransient leaves this collection out of the XML produced for a WsNamedMeter.
    @XmlTransient
    public Collection<WsJobTemplateToWsNamedMeterMap> getWsJobTemplateToWsNamedMeterMapCollection() {
        return wsJobTemplateToWsNamedMeterMapCollection;
    }

    public void setWsJobTemplateToWsNamedMeterMapCollection(Collection<WsJobTemplateToWsNamedMeterMap> wsJobTemplateToWsNamedMeterMapCollection) {
        this.wsJobTemplateToWsNamedMeterMapCollection = wsJobTemplateToWsNamedMeterMapCollection;
    }
    
}
