/*
 * Maps one row of the hmsales table, a sale line under an Hmhead with a Product and a decimal
 * quantity. Like Hmdetail, it joins to its head on location, doc_type and doc_number. It reads its
 * Chead and Codetail through read-only joins whose contract and contract_line columns are written
 * by the plain contract and contractLine fields.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "hmsales")
@Cacheable(false)
public class Hmsale implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", nullable = false)
    @SequenceGenerator(name="HmsaleGen",sequenceName="hmsales_id_seq",allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="HmsaleGen")
    private Integer id;
    
    /**
     * The only writable mapping of contract_location in this entity, so setting hmhead stores the
     * column that the read-only contract joins below depend on.
     */
    @JoinColumns({
        @JoinColumn(name = "contract_location", referencedColumnName = "location"),
        @JoinColumn(name = "doc_type", referencedColumnName = "doc_type"),
        @JoinColumn(name = "doc_number", referencedColumnName = "doc_number")})
    @ManyToOne
    private Hmhead hmhead;        
    /**
     * location and notes map to columns of the same name; location is a different column from
     * contract_location.
     */
    private Integer location;
    private Integer notes;    
    @JoinColumn(name = "product", referencedColumnName = "cod")
    @ManyToOne
    private Product productBean;    
    /**
     * BigDecimal, so fractional quantities are kept, unlike the Integer qty of Hmdetail.
     */
    private BigDecimal qty;

    
    @ManyToOne
    @JoinColumns({
        @JoinColumn(name = "contract_location", referencedColumnName = "location",updatable = false,insertable = false),
        @JoinColumn(name = "contract", referencedColumnName = "contract",updatable = false,insertable = false)})
    private Chead cheadBean;
    
    /**
     * Read-only over contract_location, contract and contract_line, matched to Codetail's lin.
     * Cascade ALL carries persist, merge, remove and refresh of this sale on to its Codetail.
     */
    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumns({
        @JoinColumn(name = "contract_location", referencedColumnName = "location",nullable = false,updatable = false,insertable = false),
        @JoinColumn(name = "contract", referencedColumnName = "contract",nullable = false,updatable = false,insertable = false),
        @JoinColumn(name = "contract_line", referencedColumnName = "lin",updatable = false,insertable = false)})
    private Codetail codetailBean;
    /**
     * contract and contractLine feed the cheadBean and codetailBean joins. Set these fields, not
     * the beans, to change the stored link.
     */
    @Column(name = "contract")
    private Integer contract;
    @Column(name = "contract_line")
    private Integer contractLine;
    
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }



    public Product getProductBean() {
        return productBean;
    }

    public void setProductBean(Product product) {
        this.productBean = product;
    }
    
    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }



    public Hmhead getHmhead() {
        return hmhead;
    }

    public void setHmhead(Hmhead hmhead) {
        this.hmhead = hmhead;
    }

    public Chead getCheadBean() {
        return cheadBean;
    }

    public void setCheadBean(Chead cheadBean) {
        this.cheadBean = cheadBean;
    }

    public Codetail getCodetailBean() {
        return codetailBean;
    }

    public void setCodetailBean(Codetail codetailBean) {
        this.codetailBean = codetailBean;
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
        
}
