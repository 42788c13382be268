/*
 * Maps one row of the ws_meter_readings table to a JPA entity with a database-generated integer
 * key, one required integer meter column, and nullable numeric, text, decimal, date and character
 * columns. Callers load rows through the named queries, each of which filters on a single
 * attribute by exact equality, and read or change columns through plain accessors that hold no
 * state beyond the fields. Equality, hashing and the string form rest on the key alone, so two
 * instances with the same key count as the same reading whatever their other columns hold.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "ws_meter_readings")
@XmlRootElement
@NamedQueries({
    // Each query binds one named parameter that matches the attribute it compares; because the
    // test is an equals comparison, under SQL rules a null parameter matches no rows, not the rows
    // whose column is null.
    @NamedQuery(name = "WsMeterReadings.findAll", query = "SELECT w FROM WsMeterReadings w")
    , @NamedQuery(name = "WsMeterReadings.findByNsuk", query = "SELECT w FROM WsMeterReadings w WHERE w.nsuk = :nsuk")
    , @NamedQuery(name = "WsMeterReadings.findByEquipmentType", query = "SELECT w FROM WsMeterReadings w WHERE w.equipmentType = :equipmentType")
    , @NamedQuery(name = "WsMeterReadings.findByPdesc", query = "SELECT w FROM WsMeterReadings w WHERE w.pdesc = :pdesc")
    , @NamedQuery(name = "WsMeterReadings.findByCod", query = "SELECT w FROM WsMeterReadings w WHERE w.cod = :cod")
    , @NamedQuery(name = "WsMeterReadings.findByValue", query = "SELECT w FROM WsMeterReadings w WHERE w.value = :value")
    , @NamedQuery(name = "WsMeterReadings.findByPlantMeter", query = "SELECT w FROM WsMeterReadings w WHERE w.plantMeter = :plantMeter")
    , @NamedQuery(name = "WsMeterReadings.findByReadingDate", query = "SELECT w FROM WsMeterReadings w WHERE w.readingDate = :readingDate")
    , @NamedQuery(name = "WsMeterReadings.findByReadingTime", query = "SELECT w FROM WsMeterReadings w WHERE w.readingTime = :readingTime")
    , @NamedQuery(name = "WsMeterReadings.findByReadBy", query = "SELECT w FROM WsMeterReadings w WHERE w.readBy = :readBy")
    , @NamedQuery(name = "WsMeterReadings.findByJob", query = "SELECT w FROM WsMeterReadings w WHERE w.job = :job")
    , @NamedQuery(name = "WsMeterReadings.findByTriggerFired", query = "SELECT w FROM WsMeterReadings w WHERE w.triggerFired = :triggerFired")
    , @NamedQuery(name = "WsMeterReadings.findByAssetReg", query = "SELECT w FROM WsMeterReadings w WHERE w.assetReg = :assetReg")})
public class WsMeterReadings implements Serializable {

    // Fixed so that serialized instances stay readable across class changes that Java
    // serialization treats as compatible.
    private static final long serialVersionUID = 1L;
    // The database's identity column fills the key on insert, so an instance built with the
    // no-argument constructor has a null key until it is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    @Column(name = "equipment_type")
    private Integer equipmentType;
    // Bean Validation rejects values longer than 4 characters; null passes the size check, and the
    // column accepts it.
    @Size(max = 4)
    @Column(name = "pdesc")
    private String pdesc;
    @Size(max = 6)
    @Column(name = "cod")
    private String cod;
    @Column(name = "value")
    private BigDecimal value;
    // A primitive int, so it can never hold null and is 0 on any instance built without a value; 0
    // is what gets stored unless a setter or the two-argument constructor supplies another number.
    @Basic(optional = false)
    @NotNull
    @Column(name = "plant_meter")
    private int plantMeter;
    // Mapped as a date only, so the column keeps just the calendar day of the Date; the full
    // instant is what readingTime keeps.
    @Column(name = "reading_date")
    @Temporal(TemporalType.DATE)
    private Date readingDate;
    @Column(name = "reading_time")
    @Temporal(TemporalType.TIMESTAMP)
    private Date readingTime;
    @Column(name = "read_by")
    private Integer readBy;
    @Column(name = "job")
    private Integer job;
    @Column(name = "trigger_fired")
    private Integer triggerFired;
    @Column(name = "asset_reg")
    private Character assetReg;

    public WsMeterReadings() {
    }

    public WsMeterReadings(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the key and the one column the table requires; every other field is a reference type
    // and stays null.
    public WsMeterReadings(Integer nsuk, int plantMeter) {
        this.nsuk = nsuk;
        this.plantMeter = plantMeter;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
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

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public int getPlantMeter() {
        return plantMeter;
    }

    public void setPlantMeter(int plantMeter) {
        this.plantMeter = plantMeter;
    }

    public Date getReadingDate() {
        return readingDate;
    }

    public void setReadingDate(Date readingDate) {
        this.readingDate = readingDate;
    }

    public Date getReadingTime() {
        return readingTime;
    }

    public void setReadingTime(Date readingTime) {
        this.readingTime = readingTime;
    }

    public Integer getReadBy() {
        return readBy;
    }

    public void setReadBy(Integer readBy) {
        this.readBy = readBy;
    }

    public Integer getJob() {
        return job;
    }

    public void setJob(Integer job) {
        this.job = job;
    }

    public Integer getTriggerFired() {
        return triggerFired;
    }

    public void setTriggerFired(Integer triggerFired) {
        this.triggerFired = triggerFired;
    }

    public Character getAssetReg() {
        return assetReg;
    }

    public void setAssetReg(Character assetReg) {
        this.assetReg = assetReg;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the key's own hash, or 0 while the key is null; for a key of 42,
        // Integer.hashCode gives 42, so the result is 42. It changes once the database assigns a
        // key.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsMeterReadings)) {
            return false;
        }
        WsMeterReadings other = (WsMeterReadings) object;
        // Two readings differ only when their keys differ, either a null key against a set one or
        // two set keys that Integer.equals rejects; no other column is compared.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the fully qualified class name and the key only, for example ending in "[ nsuk=7
        // ]" for key 7.
        return "ie.torletec.www.businesslogic.database.entities.WsMeterReadings[ nsuk=" + nsuk + " ]";
    }

}
