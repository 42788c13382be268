/*
 * Maps the pdesc table, one row per product description identified by a generated id and a
 * four-character cod. It holds descriptions, pricing, deposit and classification codes. Several
 * code columns are stored twice: once as a plain writable field and once as a read-only ManyToOne
 * join to the table that defines the code. Lazily loaded inverse lists give the singles,
 * availability rows, rental orders and request lines that point at this description. The named
 * queries also serve lookups on Pavail and Single that are filtered by a description and a
 * location or depot.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlTransient;

/**
 * WTF happens if a Pdesc is deleted, what becomes of the Singles bound to it?
 * @todo Check if the Single table has a foreign key on Pdesc id
 */
@Entity
@Table(name = "pdesc")
@NamedQueries(
{
    // The first query keeps only Pavail rows with stat 1, while getAvailabilityListForLocation
    // returns every stat for the same description and location. getSinglesForLocation keeps only
    // Single rows whose assetRegister is 'H'.
    @NamedQuery(name = "Pdesc.getAvailabilityForLocation", query = "SELECT a from Pavail a WHERE a.pdesc = :plantDescriptionCode AND a.location = :location AND a.stat = 1"),
    @NamedQuery(name = "Pdesc.getAvailabilityListForLocation", query = "SELECT a from Pavail a WHERE a.pdesc = :plantDescriptionCode AND a.location = :location "),
    @NamedQuery(name = "Pdesc.getSinglesForLocation", query = "SELECT s from Single s WHERE s.pdescCode = :pdesc   AND s.depot = :depot   AND s.assetRegister = 'H'"),
    @NamedQuery(name = "Pdesc.findAll", query = "SELECT DISTINCT p FROM Pdesc p"),
    @NamedQuery(name = "Pdesc.findGreaterThanId", query = "SELECT p FROM Pdesc p where p.id > :id order by p.id"),
    @NamedQuery(name = "Pdesc.findByPdescCode", query = "SELECT p FROM Pdesc p WHERE p.cod = :pdescCode")
})
public class Pdesc implements Serializable
{

    private static final long serialVersionUID = 1L;
    /**
     * id int(11) NOT NULL AUTO_INCREMENT,
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(unique = true, nullable = false)
    private Integer id;
    /**
    asset_reg char(1) DEFAULT NULL,
    a flag indicating whether the item is a serialised single item. The 
    item will be managed in Single. If it is a non-serialised multiple item 
    then asset_reg is NULL or 'N'.
     */
    @Column(name = "asset_reg", unique = true, length = 1)
    private String assetReg;
    /**
     * Code(Max 4 alphanumeric)
     */
    @Column(unique = true, nullable = false, length = 4)
    private String cod;
    /**
     *   dep_months INT(3),
     */
    @Column(name = "dep_months")
    private Integer depMonths;
    // precision 16 and scale 2 allow up to 14 digits before the decimal point and two after it.
    // The same holds for sellingPrice.
    @Column(precision = 16, scale = 2)
    private BigDecimal deposit;
    /**
     *  Description
     */
    @Column(length = 2147483647)
    private String desc1;
    /**
     * desc2 char(30) DEFAULT NULL,
     */
    @Column(length = 30)
    private String desc2;
    /**
     * desc3 char(30) DEFAULT NULL,
     */
    @Column(length = 30)
    private String desc3;
    
    /**
     * hireperiod char(1) DEFAULT 'D',
     */
    @Column(length = 1)
    private String hireperiod;
    
    /**
     * msg_typ char(2) DEFAULT NULL,
     */
    @Column(name = "msg_typ", length = 2)
    private String msgTyp;
    
    /**
     * nominal char(6) DEFAULT NULL,
     */
    @Column(length = 6)
    private String nominal;
    
    
    // Stored as BigDecimal so amounts keep their exact two decimal places rather than taking on
    // binary floating-point error.
    @Column(name = "selling_price", precision = 16, scale = 2)
    private BigDecimal sellingPrice;
    
    /**
     * typ char(1) DEFAULT 'E',
     */
    @Column(length = 1)
    private String typ;
    // insertable and updatable false make this join read-only. The nominal String field above is
    // what gets written to the shared column, and the joined Nominal row only reflects that value
    // once the entity is reloaded.
    @JoinColumn(name = "nominal", referencedColumnName = "cod", updatable = false, insertable = false)
    @ManyToOne
    private Nominal nominalMapping;
    // Read-only view of the msg_typ column, joined to the Pmsg row whose msg_typ matches. Set
    // msgTyp to change it.
    @JoinColumn(name = "msg_typ", referencedColumnName = "msg_typ", updatable = false, insertable = false)
    @ManyToOne
    private Pmsg pmsgMapping;
    // vcode has no Column annotation, so it maps by default to a column named vcode. This
    // read-only join uses the same column to reach the Vat row whose cod matches.
    @JoinColumn(name = "vcode", referencedColumnName = "cod", updatable = false, insertable = false)
    @ManyToOne
    private Vat vcodeMapping;
    // Shares asset_reg with the assetReg field. Only the String field takes part in inserts and
    // updates.
    @JoinColumn(name = "asset_reg", referencedColumnName = "cod", updatable = false, insertable = false)
    @ManyToOne
    private AssetReg assetRegMapping;
    /**
     * vcode INT(11) NOT NULL,
     */
    private Integer vcode;
    
    // Inverse side owned by Single.pdescBean. Adding a Single to this list does not set its
    // foreign key, so the owning field must be set for the link to be saved.
    @OneToMany(mappedBy = "pdescBean", fetch = FetchType.LAZY)
    private List<Single> singles;
           
    // OrderBy sorts the loaded Pavail rows by location and then by stat.
    @OneToMany(mappedBy = "pdescBean", fetch = FetchType.LAZY)
    @OrderBy("location, stat")
    private List<Pavail> availabilty;
    
    // availabilty and hireSalesOrders have no setters, so the provider fills them through field
    // access.
    @OneToMany(mappedBy = "pdescBean", fetch = FetchType.LAZY)
    private List<ORental> hireSalesOrders;
    
    // Owned by the pdescId field of OffhireRequestDetail. The same pattern holds for
    // customerRequestEquipmentCollection below.
    @OneToMany(mappedBy = "pdescId")
    private Collection<OffhireRequestDetail> offhireRequestDetailCollection;
    
    @OneToMany(mappedBy = "pdescId")
    private Collection<CustomerRequestEquipment> customerRequestEquipmentCollection;
    

    // No-argument constructor that JPA uses to create the entity when it loads a row.
    public Pdesc()
    {
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getAssetReg()
    {
        return assetReg;
    }

    public void setAssetReg(String assetReg)
    {
        this.assetReg = assetReg;
    }

    public String getCod()
    {
        return cod;
    }

    public void setCod(String cod)
    {
        this.cod = cod;
    }

    public Integer getDepMonths()
    {
        return depMonths;
    }

    public void setDepMonths(Integer depMonths)
    {
        this.depMonths = depMonths;
    }

    public BigDecimal getDeposit()
    {
        return deposit;
    }

    public void setDeposit(BigDecimal deposit)
    {
        this.deposit = deposit;
    }

    public String getDesc1()
    {
        return desc1;
    }

    public void setDesc1(String desc1)
    {
        this.desc1 = desc1;
    }

    public String getDesc2()
    {
        return desc2;
    }

    public void setDesc2(String desc2)
    {
        this.desc2 = desc2;
    }

    public String getDesc3()
    {
        return desc3;
    }

    public void setDesc3(String desc3)
    {
        this.desc3 = desc3;
    }

    public String getHireperiod()
    {
        return hireperiod;
    }

    public void setHireperiod(String hireperiod)
    {
        this.hireperiod = hireperiod;
    }

    public String getMsgTyp()
    {
        return msgTyp;
    }

    public void setMsgTyp(String msgTyp)
    {
        this.msgTyp = msgTyp;
    }

    public String getNominal()
    {
        return nominal;
    }

    public void setNominal(String nominal)
    {
        this.nominal = nominal;
    }

    public BigDecimal getSellingPrice()
    {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice)
    {
        this.sellingPrice = sellingPrice;
    }

    public String getTyp()
    {
        return typ;
    }

    public void setTyp(String typ)
    {
        this.typ = typ;
    }

    public Integer getVcode()
    {
        return vcode;
    }

    public void setVcode(Integer vcode)
    {
        this.vcode = vcode;
    }

    /**
     * Returns the singles, replacing a missing list with an empty one.
     */
    @XmlTransient
    public List<Single> getSingles()
    {
        // A missing list becomes a new ArrayList that is stored in the field, so later calls
        // return the same list and additions made by callers remain on this instance.
        if (singles == null)
        {
            singles = new ArrayList<>();
        }
        return singles;
    }

    public void setSingles(List<Single> singles)
    {
        this.singles = singles;
    }
    
    // Unlike getSingles, this getter can return null when the field was never populated. The same
    // is true of getHireSalesOrders.
    @XmlTransient
    public List<Pavail> getAvailabilty() {
        return availabilty;
    }

    @XmlTransient
    public List<ORental> getHireSalesOrders() {
        return hireSalesOrders;
    }

    @XmlTransient
    public Collection<OffhireRequestDetail> getOffhireRequestDetailCollection() {
        return offhireRequestDetailCollection;
    }

    public void setOffhireRequestDetailCollection(Collection<OffhireRequestDetail> offhireRequestDetailCollection) {
        this.offhireRequestDetailCollection = offhireRequestDetailCollection;
    }
    
    @XmlTransient
    public Collection<CustomerRequestEquipment> getCustomerRequestEquipmentCollection()
    {
        return customerRequestEquipmentCollection;
    }

    public void setCustomerRequestEquipmentCollection(Collection<CustomerRequestEquipment> customerRequestEquipmentCollection)
    {
        this.customerRequestEquipmentCollection = customerRequestEquipmentCollection;
    }
}
