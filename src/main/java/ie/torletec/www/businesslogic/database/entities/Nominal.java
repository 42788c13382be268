/*
 * Maps one row of the nominal table, keyed by a short caller-supplied code string, to a JPA entity
 * that can also be bound to XML. Besides its scalar columns and an optional Currency link, it
 * exposes many one-to-many collections. These are the inverse sides of fields on Pdesc, AssetReg,
 * Supplier and Product that point back at this row. Several collections come from the same target
 * type through different fields, and their numbered suffixes only tell those fields apart. Every
 * collection getter is excluded from XML and JSON output, and equality and hashing use the code
 * alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table(name = "nominal")
@XmlRootElement
@NamedQueries({
    // Each query tests one column for equality. findByParent compares against the plain parent
    // code string, since parent is not mapped as a relation.
    @NamedQuery(name = "Nominal.findAll", query = "SELECT n FROM Nominal n"),
    @NamedQuery(name = "Nominal.findByCod", query = "SELECT n FROM Nominal n WHERE n.cod = :cod"),
    @NamedQuery(name = "Nominal.findByParent", query = "SELECT n FROM Nominal n WHERE n.parent = :parent"),
    @NamedQuery(name = "Nominal.findByDescription", query = "SELECT n FROM Nominal n WHERE n.description = :description"),
    @NamedQuery(name = "Nominal.findByLeafs", query = "SELECT n FROM Nominal n WHERE n.leafs = :leafs"),
    @NamedQuery(name = "Nominal.findByTrading", query = "SELECT n FROM Nominal n WHERE n.trading = :trading"),
    @NamedQuery(name = "Nominal.findByCcReq", query = "SELECT n FROM Nominal n WHERE n.ccReq = :ccReq"),
    @NamedQuery(name = "Nominal.findByLft", query = "SELECT n FROM Nominal n WHERE n.lft = :lft"),
    @NamedQuery(name = "Nominal.findByRgt", query = "SELECT n FROM Nominal n WHERE n.rgt = :rgt")})
public class Nominal implements Serializable {
    // mappedBy makes Pdesc.nominalMapping the owning side. Adding to or removing from this
    // collection alone does not change the stored foreign key, so links must be changed through
    // the Pdesc side.
    @OneToMany(mappedBy = "nominalMapping")
    private Collection<Pdesc> pdescCollection;
    // The six AssetReg collections that follow are each the inverse of a different AssetReg field:
    // equipmentSuspense, nominalCost, nominalAccumDepn, nominalDepnExp, nominalDisposals and
    // nominalPlondi, in that order. An AssetReg that points at this code through more than one
    // field appears in several of them.
    @OneToMany(mappedBy = "equipmentSuspense")
    private Collection<AssetReg> assetRegCollection;
    @OneToMany(mappedBy = "nominalCost")
    private Collection<AssetReg> assetRegCollection1;
    @OneToMany(mappedBy = "nominalAccumDepn")
    private Collection<AssetReg> assetRegCollection2;
    @OneToMany(mappedBy = "nominalDepnExp")
    private Collection<AssetReg> assetRegCollection3;
    @OneToMany(mappedBy = "nominalDisposals")
    private Collection<AssetReg> assetRegCollection4;
    @OneToMany(mappedBy = "nominalPlondi")
    private Collection<AssetReg> assetRegCollection5;
    private static final long serialVersionUID = 1L;
    // The primary key is supplied by the caller, not generated. It is 1 to 6 characters long and
    // must be set before persisting, for example through the one-argument constructor.
    @Id
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 6)
    @Column(name = "cod")
    private String cod;
    // Held as a raw code of up to 6 characters rather than a Nominal reference, so nothing in this
    // class checks that it names an existing row.
    @Size(max = 6)
    @Column(name = "parent")
    private String parent;
    @Size(max = 30)
    @Column(name = "description")
    private String description;
    @Column(name = "leafs")
    private Integer leafs;
    @Column(name = "trading")
    private Character trading;
    @Column(name = "cc_req")
    private Character ccReq;
    // lft and rgt are plain nullable integers. This class neither computes nor checks any relation
    // between them or with leafs.
    @Column(name = "lft")
    private Integer lft;
    @Column(name = "rgt")
    private Integer rgt;
    // Optional link: currency_id holds the cod value of the referenced Currency and may be null.
    @JoinColumn(name = "currency_id", referencedColumnName = "cod")
    @ManyToOne
    private Currency currencyId;
    // Inverse of Supplier.creditControl. Like the other one-to-many collections it is loaded
    // lazily by default, as JPA specifies.
    @OneToMany(mappedBy = "creditControl")
    private Collection<Supplier> supplierCollection;
    // Three Product collections follow, for stockNominal, salesNominal and purchaseNominal in that
    // order. So getProductCollection1 lists the products whose salesNominal is this code.
    @OneToMany(mappedBy = "stockNominal")
    private Collection<Product> productCollection;
    @OneToMany(mappedBy = "salesNominal")
    private Collection<Product> productCollection1;
    @OneToMany(mappedBy = "purchaseNominal")
    private Collection<Product> productCollection2;

    public Nominal() {
    }

    public Nominal(String cod) {
        this.cod = cod;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getLeafs() {
        return leafs;
    }

    public void setLeafs(Integer leafs) {
        this.leafs = leafs;
    }

    public Character getTrading() {
        return trading;
    }

    public void setTrading(Character trading) {
        this.trading = trading;
    }

    public Character getCcReq() {
        return ccReq;
    }

    public void setCcReq(Character ccReq) {
        this.ccReq = ccReq;
    }

    public Integer getLft() {
        return lft;
    }

    public void setLft(Integer lft) {
        this.lft = lft;
    }

    public Integer getRgt() {
        return rgt;
    }

    public void setRgt(Integer rgt) {
        this.rgt = rgt;
    }

    public Currency getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Currency currencyId) {
        this.currencyId = currencyId;
    }

    // XmlTransient and JsonIgnore keep this collection out of XML and JSON output, so serializing
    // a Nominal does not read it.
    @XmlTransient
    @JsonIgnore
    public Collection<Supplier> getSupplierCollection() {
        return supplierCollection;
    }

    public void setSupplierCollection(Collection<Supplier> supplierCollection) {
        this.supplierCollection = supplierCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<Product> getProductCollection() {
        return productCollection;
    }

    public void setProductCollection(Collection<Product> productCollection) {
        this.productCollection = productCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<Product> getProductCollection1() {
        return productCollection1;
    }

    public void setProductCollection1(Collection<Product> productCollection1) {
        this.productCollection1 = productCollection1;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<Product> getProductCollection2() {
        return productCollection2;
    }

    public void setProductCollection2(Collection<Product> productCollection2) {
        this.productCollection2 = productCollection2;
    }

    // The hash is the String hash of the code, or 0 when no code is set.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    // Compares only cod: the same code means equal whatever the other columns hold. A null
    // argument or another type gives false, and two instances with no code are equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Nominal)) {
            return false;
        }
        Nominal other = (Nominal) object;
        if ((this.cod == null && other.cod != null) || (this.cod != null && !this.cod.equals(other.cod))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, so rows that differ only in other columns print alike.
        return "ie.torletec.www.servicecrm.entities.Nominal[ cod=" + cod + " ]";
    }

    // Carries the same serialization exclusion as the Supplier and Product collection getters.
    @XmlTransient
    @JsonIgnore
    public Collection<Pdesc> getPdescCollection() {
        return pdescCollection;
    }

    public void setPdescCollection(Collection<Pdesc> pdescCollection) {
        this.pdescCollection = pdescCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<AssetReg> getAssetRegCollection() {
        return assetRegCollection;
    }

    public void setAssetRegCollection(Collection<AssetReg> assetRegCollection) {
        this.assetRegCollection = assetRegCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<AssetReg> getAssetRegCollection1() {
        return assetRegCollection1;
    }

    public void setAssetRegCollection1(Collection<AssetReg> assetRegCollection1) {
        this.assetRegCollection1 = assetRegCollection1;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<AssetReg> getAssetRegCollection2() {
        return assetRegCollection2;
    }

    public void setAssetRegCollection2(Collection<AssetReg> assetRegCollection2) {
        this.assetRegCollection2 = assetRegCollection2;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<AssetReg> getAssetRegCollection3() {
        return assetRegCollection3;
    }

    public void setAssetRegCollection3(Collection<AssetReg> assetRegCollection3) {
        this.assetRegCollection3 = assetRegCollection3;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<AssetReg> getAssetRegCollection4() {
        return assetRegCollection4;
    }

    public void setAssetRegCollection4(Collection<AssetReg> assetRegCollection4) {
        this.assetRegCollection4 = assetRegCollection4;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<AssetReg> getAssetRegCollection5() {
        return assetRegCollection5;
    }

    public void setAssetRegCollection5(Collection<AssetReg> assetRegCollection5) {
        this.assetRegCollection5 = assetRegCollection5;
    }
    
}
