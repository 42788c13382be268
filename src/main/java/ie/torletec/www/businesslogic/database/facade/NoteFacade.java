/*
 * Stateless EJB for Note data access. It supplies the injected BusinessLogicServicesPU
 * EntityManager and the Note class to AbstractFacade. It also adds one lookup that finds a note by
 * the seq part of its composite key, reading past the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Note;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class NoteFacade extends AbstractFacade<Note> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public NoteFacade() {
        super(Note.class);
    }

    /**
     * Matches only notePK.seq, so several notes can qualify, and the query has no ORDER BY to
     * decide which of them comes first. The BYPASS hint makes the returned entities come from the
     * database rather than the shared cache.
     */
    public Note findNoteByChead(Integer seq) {
        System.out.println("thie is the sequence" + seq);
        Query query = em.createQuery("SELECT n FROM Note n WHERE n.notePK.seq = :seq")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("seq", seq);
        List<Note> theNotes = new ArrayList<>();
        try {
            theNotes = query.getResultList();
        } catch (NoResultException nr) {
            return new Note();
        }
        // Callers never receive null: when nothing matches they get a new, unpersisted Note with
        // default fields, so they must check its fields to tell that no note was found.
        if (theNotes.isEmpty()){
            return new Note();
        }
        return theNotes.get(0);
    }

}
