/*
 * Maps one row of the hmhead table, a document head with account code and depot, document type and
 * number, status, operator, driver and several timestamps. Its Hmdetail and Hmsale lines point
 * back to it through the location, doc_type and doc_number columns and own those links. The head's
 * lists are therefore filled by loading and are not written from here. Cust and Pdesc are reached
 * through read-only joins whose columns are written by the plain accountCode, accountDepot,
 * assetRegister and pdesc fields.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Kept out of the shared second-level cache, so status and line lists read in a new persistence
 * context come from the table.
 */
@Entity
@Table(name = "hmhead")
@NamedQueries({
    // DISTINCT makes each head appear at most once in the findAll result.
    @NamedQuery(name = "Hmhead.findAll", query = "SELECT DISTINCT h FROM Hmhead h"),
    @NamedQuery(name = "Hmhead.findByDocType", query = "SELECT h FROM Hmhead h WHERE h.docType = :docType")
})
@Cacheable(false)
public class Hmhead implements Serializable {
    private static final long serialVersionUID = 1L;
    // Sequence-generated, one value of hmhead_id_seq per persist. Lines do not join on this id;
    // see location below.
    @Id
    @Column(unique = true, nullable = false)
    @SequenceGenerator(name="HmheadGen",sequenceName="hmhead_id_seq",allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="HmheadGen")
    private Integer id;
    @Column(length = 5)
    private String cod;
    // completed, promised and requested keep both date and time as java.sql.Timestamp, while dat
    // holds only a date and tim only a time of day.
    private Timestamp completed;
    @Column(name = "depot")
    private Integer accountDepot;
    @Column(name = "cust")
    private String accountCode;
    @Column(name = "doc_type")
    private Integer docType;
    @Column(name = "doc_number")
    private Integer docNumber;
    @Temporal(TemporalType.DATE)
    private Date dat;
    private Integer driver;
    @Column(name = "image_ref_id")
    private Integer imageRefId;
    private Integer invoiced;
    @Column(name = "manual_ref")
    private Integer manualRef;
    private Integer notes;
    private Integer operator;
    private Timestamp promised;
    private Timestamp requested;
    private Integer status;
    private Time tim;
    @Column(name = "work_list")
    private Integer workList;
    // Eager, so every loaded head carries all its detail lines, sorted by the Hmdetail attributes
    // contract and then contractLine. mappedBy means Hmdetail.hmhead owns the link: adding a line
    // to this list without setting its hmhead stores nothing.
    @OneToMany(mappedBy = "hmhead",fetch=FetchType.EAGER)
    @OrderBy("contract, contractLine")
    private List<Hmdetail> hmdetails;
    // Lazy by the OneToMany default and owned by Hmsale.hmhead, so the sale's hmhead must be set
    // for the link to be stored.
    @OneToMany(mappedBy = "hmhead")
    private List<Hmsale> hmsales;
    // Read-only over cust and depot, matched to Cust's cod and depot. accountCode and accountDepot
    // write those columns, and custBean reflects them after a reload.
    @ManyToOne
    @JoinColumns({
            @JoinColumn(name = "cust", referencedColumnName = "cod",updatable = false,insertable = false),
            @JoinColumn(name = "depot", referencedColumnName = "depot",updatable = false,insertable = false)})
    private Cust custBean;  
    // Declared unique and non-null. Together with docType and docNumber it is what Hmdetail and
    // Hmsale join on. Changing any of the three on a saved head leaves existing lines holding
    // values the head no longer has.
    @Column(name = "location", unique=true, nullable=false)
    private Integer location;
    @Column(name = "asset_reg")
    private String assetRegister;
    @Column(name = "pdesc")
    private String pdesc;
    // Read-only over asset_reg and pdesc, matched to Pdesc's asset_reg and cod. assetRegister and
    // pdesc are the fields that write them.
    @ManyToOne
    @JoinColumns({
            @JoinColumn(name = "asset_reg", referencedColumnName = "asset_reg",updatable = false,insertable = false),
            @JoinColumn(name = "pdesc", referencedColumnName = "cod",updatable = false,insertable = false)})
    private Pdesc pdescBean;    
    
    // Owned by OffhireRequestHead.hmheadId. Its getter is left out of XML and Jackson JSON output,
    // so serialising a head does not walk into its off-hire requests.
    @OneToMany(mappedBy = "hmheadId")
    private Collection<OffhireRequestHead> offhireRequestHeadCollection;
    
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }



    public Timestamp getCompleted() {
        return completed;
    }

    public void setCompleted(Timestamp completed) {
        this.completed = completed;
    }

    public Date getDat() {
        return dat;
    }

    public void setDat(Date dat) {
        this.dat = dat;
    }

    public Integer getDriver() {
        return driver;
    }

    public void setDriver(Integer driver) {
        this.driver = driver;
    }

    public Integer getImageRefId() {
        return imageRefId;
    }

    public void setImageRefId(Integer imageRefId) {
        this.imageRefId = imageRefId;
    }

    public Integer getInvoiced() {
        return invoiced;
    }

    public void setInvoiced(Integer invoiced) {
        this.invoiced = invoiced;
    }

    public Integer getManualRef() {
        return manualRef;
    }

    public void setManualRef(Integer manualRef) {
        this.manualRef = manualRef;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public Timestamp getPromised() {
        return promised;
    }

    public void setPromised(Timestamp promised) {
        this.promised = promised;
    }

    public Timestamp getRequested() {
        return requested;
    }

    public void setRequested(Timestamp requested) {
        this.requested = requested;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Time getTim() {
        return tim;
    }

    public void setTim(Time tim) {
        this.tim = tim;
    }

    public Integer getWorkList() {
        return workList;
    }

    public void setWorkList(Integer workList) {
        this.workList = workList;
    }


    public List<Hmdetail> getHmdetails() {
        return hmdetails;
    }

    public void setHmdetails(List<Hmdetail> hmdetails) {
        this.hmdetails = hmdetails;
    }





    public Cust getCustBean() {
        return custBean;
    }

    public void setCustBean(Cust custBean) {
        this.custBean = custBean;
    }

    public Pdesc getPdescBean() {
        return pdescBean;
    }

    public void setPdescBean(Pdesc pdescBean) {
        this.pdescBean = pdescBean;
    }

    public Integer getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(Integer docNumber) {
        this.docNumber = docNumber;
    }


    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getDocType() {
        return docType;
    }

    public void setDocType(Integer docType) {
        this.docType = docType;
    }

    

    public Integer getLocation() {
        return location;
    }



    public List<Hmsale> getHmsales() {
        return hmsales;
    }


    public Integer getAccountDepot() {
        return accountDepot;
    }

    public void setAccountDepot(Integer accountDepot) {
        this.accountDepot = accountDepot;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAssetRegister() {
        return assetRegister;
    }

    public void setAssetRegister(String assetRegister) {
        this.assetRegister = assetRegister;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<OffhireRequestHead> getOffhireRequestHeadCollection() {
        return offhireRequestHeadCollection;
    }

    public void setOffhireRequestHeadCollection(Collection<OffhireRequestHead> offhireRequestHeadCollection) {
        this.offhireRequestHeadCollection = offhireRequestHeadCollection;
    }
    

    
}
