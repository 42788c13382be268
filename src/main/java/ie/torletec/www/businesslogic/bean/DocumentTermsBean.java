/*
 * Pairs an id with a terms string. The two-argument constructor sets both at once, and either can
 * be replaced later through its setter.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * The document terms text (document_terms) sent to the mobile clients.
 */
public class DocumentTermsBean {

    private Integer id;
    private String terms;

    public DocumentTermsBean() {
    }

    /**
     * Stores both arguments as given; the no-argument form leaves them null.
     */
    public DocumentTermsBean(Integer id, String terms) {
        this.id = id;
        this.terms = terms;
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
}
