/*
 * Maps one row of the hmdetail table as a detail line under an Hmhead, carrying quantities, day
 * counts, a date, a time and contract references. Several columns are mapped twice. A plain field
 * writes the value, while a read-only ManyToOne on the same column loads the linked Pdesc, Chead
 * or Chdetail. So callers set pdescCode, contract and contractLine, and read the beans after a
 * reload. equals and hashCode rest on the sequence-generated id alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Kept out of the shared second-level cache, so a new persistence context reads the line from the
 * table rather than from a copy shared across contexts.
 */
@Entity
@Table(name = "hmdetail")
@NamedQueries({
    @NamedQuery(name = "Hmdetail.findAll", query = "SELECT h FROM Hmdetail h"),
    @NamedQuery(name = "Hmdetail.findById", query = "SELECT h FROM Hmdetail h WHERE h.id = :id")
})
@Cacheable(false)
public class Hmdetail implements Serializable {
    private static final long serialVersionUID = 1L;                                                                     
    @Column(name = "qty")
    private Integer qty;
    @Column(name = "dayes")
    private Integer dayes;
    @Column(name = "total_days")
    private Integer totalDays;
    @Column(name = "reg")
    private String reg;
    // Only the day part is stored (TemporalType.DATE), so any time of day set here is dropped on
    // write. tim below keeps the time of day as TemporalType.TIME.
    @Column(name = "dat")
    @Temporal(TemporalType.DATE)
    private Date dat;
    @Column(name = "tim")
    @Temporal(TemporalType.TIME)
    private Date tim;
    @Column(name = "charge_period")
    private String chargePeriod;
    @Column(name = "notes")
    private Integer notes;
    @Column(name = "location")
    private Integer location;
    // Each persist draws one value from hmdetail_id_seq (allocationSize 1), and the id stays null
    // until then.
    @Id
    @Basic(optional = false)
    @Column(name = "id", nullable = false)
    @SequenceGenerator(name="HmdetailGen",sequenceName="hmdetail_id_seq",allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="HmdetailGen")
    private Integer id;
    // Joins to Hmhead on its location, doc_type and doc_number columns, not on its id. This is the
    // only writable mapping of contract_location in this entity, so setting hmhead is what stores
    // that column. The other joins that read contract_location are insert- and update-disabled.
    @JoinColumns({
        @JoinColumn(name = "contract_location", referencedColumnName = "location"),
        @JoinColumn(name = "doc_type", referencedColumnName = "doc_type"),
        @JoinColumn(name = "doc_number", referencedColumnName = "doc_number")})
    @ManyToOne
    private Hmhead hmhead;
    
    // Read-only over the pdesc column. pdescCode is what gets written, so after setPdescCode this
    // bean does not follow until the entity is reloaded.
    @JoinColumn(name = "pdesc", referencedColumnName = "cod",updatable = false,insertable = false)
    @ManyToOne
    private Pdesc pdescBean;
    @Column(name = "pdesc")
    private String pdescCode;
    @ManyToOne
    @JoinColumns({
        @JoinColumn(name = "contract_location", referencedColumnName = "location",updatable = false,insertable = false),
        @JoinColumn(name = "contract", referencedColumnName = "contract",updatable = false,insertable = false)})
    private Chead cheadBean;
    
    
    // Loaded eagerly with the line and read-only over contract_location, contract and
    // contract_line, matched to Chdetail's lin. Cascade ALL carries persist, merge, remove and
    // refresh of this line on to the linked Chdetail.
    @ManyToOne(cascade = CascadeType.ALL,fetch=FetchType.EAGER)
    @JoinColumns({
        @JoinColumn(name = "contract_location", referencedColumnName = "location",updatable = false,insertable = false),
        @JoinColumn(name = "contract", referencedColumnName = "contract",updatable = false,insertable = false),
        @JoinColumn(name = "contract_line", referencedColumnName = "lin",updatable = false,insertable = false)})
    private Chdetail chdetailBean;
    // contract and contractLine are the writable sources for the read-only cheadBean and
    // chdetailBean joins.
    @Column(name = "contract")
    private Integer contract;
    @Column(name = "contract_line")
    private Integer contractLine;
    
    
    public Hmdetail() {
    }

    public Hmdetail(Integer id) {
        this.id = id;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public Integer getDayes() {
        return dayes;
    }

    public void setDayes(Integer dayes) {
        this.dayes = dayes;
    }

    public Integer getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(Integer totalDays) {
        this.totalDays = totalDays;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public Date getDat() {
        return dat;
    }

    public void setDat(Date dat) {
        this.dat = dat;
    }

    public Date getTim() {
        return tim;
    }

    public void setTim(Date tim) {
        this.tim = tim;
    }

    public String getChargePeriod() {
        return chargePeriod;
    }

    public void setChargePeriod(String chargePeriod) {
        this.chargePeriod = chargePeriod;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }



    

    public Hmhead getHmhead() {
        return hmhead;
    }

    public void setHmhead(Hmhead hmhead) {
        this.hmhead = hmhead;
    }

    // The hash is the id's int value: id 42 gives 42, and a null id gives 0. It changes when
    // persist assigns the id, so a line should not sit in a hashed collection across its first
    // persist.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Hmdetail)) {
            return false;
        }
        Hmdetail other = (Hmdetail) object;
        // Two lines match when both ids are null or both are equal Integers; every other pairing
        // returns false.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Hmdetail[id=" + id + "]";
    }

    public Pdesc getPdescBean() {
        return pdescBean;
    }

    public void setPdescBean(Pdesc pdescBean) {
        this.pdescBean = pdescBean;
    }

    public String getPdescCode() {
        return pdescCode;
    }

    public void setPdescCode(String pdescCode) {
        this.pdescCode = pdescCode;
    }

    public Chead getCheadBean() {
        return cheadBean;
    }

    public Chdetail getChdetailBean() {
        return chdetailBean;
    }

    public void setChdetailBean(Chdetail chdetailBean) {
        this.chdetailBean = chdetailBean;
    }

    public Integer getContract() {
        return contract;
    }

    public void setContract(Integer contract) {
        this.contract = contract;
    }

    public Integer getContractLine() {
        return contractLine;
    }

    public void setContractLine(Integer contractLine) {
        this.contractLine = contractLine;
    }

    
    
    
    public void setCheadBean(Chead cheadBean) {
        this.cheadBean = cheadBean;
    }


    
}
