/*
 * Maps each row of the asset_reg table, keyed by a single-character cod, to a JPA entity that can
 * also be written as XML and JSON. Six many-to-one links each point at a Nominal row through that
 * row's cod column. The Driver and Pdesc collections are inverse sides, so the foreign keys for
 * them are held and written by those entities. The named queries return every row, or filter by
 * cod or description through a named parameter, and equals and hashCode depend on cod alone.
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
@Table(name = "asset_reg")
@XmlRootElement
@NamedQueries({
    // Callers bind :cod as a Character and :description as a String; findByDescription matches the
    // whole text exactly, not a pattern.
    @NamedQuery(name = "AssetReg.findAll", query = "SELECT a FROM AssetReg a"),
    @NamedQuery(name = "AssetReg.findByCod", query = "SELECT a FROM AssetReg a WHERE a.cod = :cod"),
    @NamedQuery(name = "AssetReg.findByDescription", query = "SELECT a FROM AssetReg a WHERE a.description = :description")})
public class AssetReg implements Serializable
{
    // Because of mappedBy, adding to or removing from this collection alone writes nothing; the
    // assetReg field on each Driver decides the stored link.
    @OneToMany(mappedBy = "assetReg")
    private Collection<Driver> driverCollection;
    private static final long serialVersionUID = 1L;
    // No generation strategy is set, so the caller must assign cod before persisting; bean
    // validation rejects a null key.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "cod")
    private Character cod;
    // Bean validation rejects descriptions longer than 20 characters; null passes, since there is
    // no NotNull here.
    @Size(max = 20)
    @Column(name = "description")
    private String description;
    // Owned by the assetRegMapping field of Pdesc, so that side must be set for the link to be
    // stored.
    @OneToMany(mappedBy = "assetRegMapping")
    private Collection<Pdesc> pdescCollection;
    // The JoinColumn annotations leave nullable at its default, so any of the six Nominal links
    // may be left unset.
    @JoinColumn(name = "equipment_suspense", referencedColumnName = "cod")
    @ManyToOne
    private Nominal equipmentSuspense;
    @JoinColumn(name = "nominal_cost", referencedColumnName = "cod")
    @ManyToOne
    private Nominal nominalCost;
    @JoinColumn(name = "nominal_accum_depn", referencedColumnName = "cod")
    @ManyToOne
    private Nominal nominalAccumDepn;
    @JoinColumn(name = "nominal_depn_exp", referencedColumnName = "cod")
    @ManyToOne
    private Nominal nominalDepnExp;
    @JoinColumn(name = "nominal_disposals", referencedColumnName = "cod")
    @ManyToOne
    private Nominal nominalDisposals;
    @JoinColumn(name = "nominal_plondi", referencedColumnName = "cod")
    @ManyToOne
    private Nominal nominalPlondi;

    public AssetReg()
    {
    }

    public AssetReg(Character cod)
    {
        this.cod = cod;
    }

    public Character getCod()
    {
        return cod;
    }

    public void setCod(Character cod)
    {
        this.cod = cod;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    // XmlTransient and JsonIgnore keep this collection out of XML and JSON output, so serializing
    // one asset register does not also walk every linked Pdesc row.
    @XmlTransient
    @JsonIgnore
    public Collection<Pdesc> getPdescCollection()
    {
        return pdescCollection;
    }

    public void setPdescCollection(Collection<Pdesc> pdescCollection)
    {
        this.pdescCollection = pdescCollection;
    }

    public Nominal getEquipmentSuspense()
    {
        return equipmentSuspense;
    }

    public void setEquipmentSuspense(Nominal equipmentSuspense)
    {
        this.equipmentSuspense = equipmentSuspense;
    }

    public Nominal getNominalCost()
    {
        return nominalCost;
    }

    public void setNominalCost(Nominal nominalCost)
    {
        this.nominalCost = nominalCost;
    }

    public Nominal getNominalAccumDepn()
    {
        return nominalAccumDepn;
    }

    public void setNominalAccumDepn(Nominal nominalAccumDepn)
    {
        this.nominalAccumDepn = nominalAccumDepn;
    }

    public Nominal getNominalDepnExp()
    {
        return nominalDepnExp;
    }

    public void setNominalDepnExp(Nominal nominalDepnExp)
    {
        this.nominalDepnExp = nominalDepnExp;
    }

    public Nominal getNominalDisposals()
    {
        return nominalDisposals;
    }

    public void setNominalDisposals(Nominal nominalDisposals)
    {
        this.nominalDisposals = nominalDisposals;
    }

    public Nominal getNominalPlondi()
    {
        return nominalPlondi;
    }

    public void setNominalPlondi(Nominal nominalPlondi)
    {
        this.nominalPlondi = nominalPlondi;
    }

    // The hash is the hash of cod, and a Character hashes to its char value, so cod 'A' gives 65;
    // a null cod gives 0.
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    // Two instances count as equal when their cod values are equal, whatever their other fields
    // hold, so a detached copy matches the managed one with the same key.
    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof AssetReg))
        {
            return false;
        }
        AssetReg other = (AssetReg) object;
        if ((this.cod == null && other.cod != null) || (this.cod != null && !this.cod.equals(other.cod)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ie.torletec.www.servicecrm.entities.AssetReg[ cod=" + cod + " ]";
    }

    // Hidden from XML and JSON output for the same reason as the Pdesc collection.
    @XmlTransient
    @JsonIgnore
    public Collection<Driver> getDriverCollection()
    {
        return driverCollection;
    }

    public void setDriverCollection(Collection<Driver> driverCollection)
    {
        this.driverCollection = driverCollection;
    }
}
