/*
 * A JPA entity for the singles table, one row per item, keyed by an id that the application
 * assigns. Several columns are mapped twice. The plain fields for location, stat, asset_reg and
 * pdesc are the ones written to the database. The Depot, PlantStatus and Pdesc relations read the
 * same columns but are neither inserted nor updated. A caller changes a link by setting the scalar
 * field, while the relation object is only for reading joined data. Two named queries report item
 * counts by depot and status for one pdesc code, and look up items by asset register, pdesc code
 * and cod.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;

/**
 * statusByLocation returns Object[] rows of depot description, depot number, status description,
 * status nsuk and a count, ordered by depot and then status nsuk; findByPdescAndCod binds
 * :assetRegister, :pdescCode and :plantRegisterCode.
 */
@Entity
@Table(name = "singles")
@NamedQueries({@NamedQuery(name = "Single.statusByLocation",
                           query = "SELECT s.depotBean.descr, s.depot, s.plantStatus.description, s.plantStatus.nsuk, count(s) FROM Single s where s.pdescBean.cod = :pdescCode order by s.depot, s.plantStatus.nsuk"),
               @NamedQuery(name = "Single.findByPdescAndCod",
                           query = "SELECT s FROM Single s WHERE s.assetRegister = :assetRegister "
                           + " AND  s.pdescCode = :pdescCode "
                           + " AND  s.cod = :plantRegisterCode")})
public class Single implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generator is declared, so id must be set before persisting.
    @Id
    @Column(unique = true, nullable = false)
    private Integer id;
    // asset_reg and pdesc also serve as the composite join columns of pdescBean; these two string
    // fields are the writable copies.
    @Column(name = "asset_reg")
    private String assetRegister;
    @Column(name = "pdesc")
    private String pdescCode;
    @Column(name = "cod")
    private String cod;
    @Column(length = 30)
    private String barcode;
    // TemporalType.DATE keeps only the calendar date, so any time of day in the Date is not
    // stored.
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date date1;
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date date2;
    @Column(name = "last_hire_date")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date lastHireDate;
    @Column(name = "last_service_date")
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date lastServiceDate;
    // The column is mapped as non-nullable, so lockCount needs a value before insert.
    @Column(name = "lock_count", nullable = false)
    private Integer lockCount;
    @Column(length = 1)
    private String picked;
    @Column(length = 30)
    private String ref1;
    @Column(length = 30)
    private String ref2;
    @Column(length = 30)
    private String ref3;
    @Column(length = 30)
    private String ref4;
    @Column(name = "serial_no", length = 100)
    private String serialNo;
    @Column(name = "service_period", length = 20)
    private String servicePeriod;
    // This relation is a read-only view of the location column, and depot holds the value that
    // gets written.
    @ManyToOne
    @JoinColumn(name = "location",
                nullable = true,
                updatable = false,
                insertable = false)
    private Depot depotBean;
    @Column(name = "location")
    private Integer depot;
    // This join matches asset_reg to Pdesc.asset_reg and pdesc to Pdesc.cod. Lazy fetching means
    // the Pdesc is loaded on first access, which needs an open persistence context.
    @JoinColumns({@JoinColumn(name = "asset_reg",
                              referencedColumnName = "asset_reg",
                              nullable = false,
                              insertable = false,
                              updatable = false),
                  @JoinColumn(name = "pdesc",
                              referencedColumnName = "cod",
                              nullable = false,
                              insertable = false,
                              updatable = false)})
    @ManyToOne(fetch = FetchType.LAZY)
    private Pdesc pdescBean;
    // With no @Column, this maps to a column named stat by default, the same column that
    // plantStatus reads.
    private Integer stat;
    @ManyToOne
    @JoinColumn(name = "stat",
                nullable = true,
                updatable = false,
                insertable = false)
    private PlantStatus plantStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Date getDate1() {
        return date1;
    }

    public void setDate1(Date date1) {
        this.date1 = date1;
    }

    public Date getDate2() {
        return date2;
    }

    public void setDate2(Date date2) {
        this.date2 = date2;
    }

    public Date getLastHireDate() {
        return lastHireDate;
    }

    public void setLastHireDate(Date lastHireDate) {
        this.lastHireDate = lastHireDate;
    }

    public Date getLastServiceDate() {
        return lastServiceDate;
    }

    public void setLastServiceDate(Date lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    public Integer getLockCount() {
        return lockCount;
    }

    public void setLockCount(Integer lockCount) {
        this.lockCount = lockCount;
    }

    public String getPicked() {
        return picked;
    }

    public void setPicked(String picked) {
        this.picked = picked;
    }

    public String getRef1() {
        return ref1;
    }

    public void setRef1(String ref1) {
        this.ref1 = ref1;
    }

    public String getRef2() {
        return ref2;
    }

    public void setRef2(String ref2) {
        this.ref2 = ref2;
    }

    public String getRef3() {
        return ref3;
    }

    public void setRef3(String ref3) {
        this.ref3 = ref3;
    }

    public String getRef4() {
        return ref4;
    }

    public void setRef4(String ref4) {
        this.ref4 = ref4;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getServicePeriod() {
        return servicePeriod;
    }

    public void setServicePeriod(String servicePeriod) {
        this.servicePeriod = servicePeriod;
    }

    public Pdesc getPdescBean() {
        return pdescBean;
    }

    // This does not change asset_reg or pdesc in the database; use setAssetRegister and
    // setPdescCode for that.
    public void setPdescBean(Pdesc pdescBean) {
        this.pdescBean = pdescBean;
    }

    public PlantStatus getPlantStatus() {
        return plantStatus;
    }

    // The stat column is written only through setStat; this setter changes just the in-memory
    // object.
    public void setPlantStatus(PlantStatus plantStatus) {
        this.plantStatus = plantStatus;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public Integer getStat() {
        return stat;
    }

    public void setStat(Integer stat) {
        this.stat = stat;
    }

    public String getAssetRegister() {
        return assetRegister;
    }

    public void setAssetRegister(String assetRegister) {
        this.assetRegister = assetRegister;
    }

    public String getPdescCode() {
        return pdescCode;
    }

    public void setPdescCode(String pdescCode) {
        this.pdescCode = pdescCode;
    }

    public Depot getDepotBean() {
        return depotBean;
    }

    // The location column is written only through setDepot; this setter changes just the in-memory
    // object.
    public void setDepotBean(Depot depotBean) {
        this.depotBean = depotBean;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }
}
