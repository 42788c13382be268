/*
 * Maps each document_terms row to an object with a generated id and a terms text. Besides the
 * findAll JPQL query, the class declares a result mapping that turns rows from a native SQL query
 * into DocumentTermsBean objects. Each row's id and terms columns are passed as Integer and String
 * to a DocumentTermsBean constructor, so the query must return columns with those exact names and
 * the bean must have a matching constructor. Equality and hashing rest only on id.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.ColumnResult;
import javax.persistence.ConstructorResult;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import ie.torletec.www.businesslogic.bean.DocumentTermsBean;

/**
 * JPA entity for table document_terms.
 */
@Entity
@Table(name = "document_terms")
@XmlRootElement
@NamedQueries({
    // Returns DocumentTerms entities. The DocumentTermsBeanResult mapping below is a separate path
    // that yields DocumentTermsBean objects rather than entities.
    @NamedQuery(name = "DocumentTerms.findAll", query = "SELECT d FROM DocumentTerms d")})
// Result shape of DocumentTermsFacade.findDocumentTermsBean's native query.
@SqlResultSetMapping(name = "DocumentTermsBeanResult", classes = {
    @ConstructorResult(targetClass = DocumentTermsBean.class, columns = {
        @ColumnResult(name = "id", type = Integer.class),
        @ColumnResult(name = "terms", type = String.class)})})
public class DocumentTerms implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database assigns id on insert, so the value is null until the row is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "terms")
    private String terms;

    public DocumentTerms() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Adds id's hash, or 0 while id is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DocumentTerms)) {
            return false;
        }
        DocumentTerms other = (DocumentTerms) object;
        // An entity with id 1 equals any other DocumentTerms with id 1, even if their terms texts
        // differ.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.DocumentTerms[ id=" + id + " ]";
    }
}
