/*
 * Maps each row of the vat table to an entity keyed by the integer cod, with a rate and a
 * one-character resale flag. QRental, Pdesc, QDisposal, QSale and Product rows each point at a Vat
 * through their own field. This class holds only the inverse one-to-many lists, so a link is
 * changed by setting the field on the other entity. The named queries fetch all rows or filter on
 * a single column. Collection getters are left out of XML and JSON output, and identity rests on
 * cod alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table(name = "vat")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Vat.findAll", query = "SELECT v FROM Vat v"),
    @NamedQuery(name = "Vat.findByCod", query = "SELECT v FROM Vat v WHERE v.cod = :cod"),
    @NamedQuery(name = "Vat.findByRate", query = "SELECT v FROM Vat v WHERE v.rate = :rate"),
    @NamedQuery(name = "Vat.findByResale", query = "SELECT v FROM Vat v WHERE v.resale = :resale")})
public class Vat implements Serializable {
    @OneToMany(mappedBy = "vcode")
    private Collection<QRental> qRentalCollection;
    // Unlike the other lists, the owning side here is the vcodeMapping field on Pdesc, not a field
    // named vcode.
    @OneToMany(mappedBy = "vcodeMapping")
    private Collection<Pdesc> pdescCollection;
    @OneToMany(mappedBy = "vcode")
    private Collection<QDisposal> qDisposalCollection;
    // Only this relation cascades: persisting, merging or removing a Vat applies the same
    // operation to every QSale in this list, so deleting a Vat also deletes its sales.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "vcode")
    private Collection<QSale> qSaleCollection;
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "cod")
    private Integer cod;
    @Column(name = "rate")
    private BigDecimal rate;
    @Column(name = "resale")
    private Character resale;
    @OneToMany(mappedBy = "vcode")
    private Collection<Product> productCollection;

    public Vat() {
    }

    // Sets only the key and leaves rate and resale null, which is enough to refer to an existing
    // row by cod.
    public Vat(Integer cod) {
        this.cod = cod;
    }

    public Integer getCod() {
        return cod;
    }

    public void setCod(Integer cod) {
        this.cod = cod;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public Character getResale() {
        return resale;
    }

    public void setResale(Character resale) {
        this.resale = resale;
    }

    // Kept out of XML and JSON, so a serialized Vat shows only its own columns and does not walk
    // into every linked Product.
    @XmlTransient
        @JsonIgnore
    public Collection<Product> getProductCollection() {
        return productCollection;
    }

    public void setProductCollection(Collection<Product> productCollection) {
        this.productCollection = productCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from cod alone, or 0 when cod is null, matching equals. Vat(7) and
        // another Vat(7) with a different rate land in the same bucket.
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Vat)) {
            return false;
        }
        Vat other = (Vat) object;
        // Two instances with null cod count as equal, and any two with the same cod are equal
        // whatever their rate or resale.
        if ((this.cod == null && other.cod != null) || (this.cod != null && !this.cod.equals(other.cod))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.Vat[ cod=" + cod + " ]";
    }

    @XmlTransient
        @JsonIgnore
    public Collection<QRental> getQRentalCollection() {
        return qRentalCollection;
    }

    public void setQRentalCollection(Collection<QRental> qRentalCollection) {
        this.qRentalCollection = qRentalCollection;
    }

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
    public Collection<QDisposal> getQDisposalCollection() {
        return qDisposalCollection;
    }

    public void setQDisposalCollection(Collection<QDisposal> qDisposalCollection) {
        this.qDisposalCollection = qDisposalCollection;
    }

    @XmlTransient
        @JsonIgnore
    public Collection<QSale> getQSaleCollection() {
        return qSaleCollection;
    }

    public void setQSaleCollection(Collection<QSale> qSaleCollection) {
        this.qSaleCollection = qSaleCollection;
    }

}
