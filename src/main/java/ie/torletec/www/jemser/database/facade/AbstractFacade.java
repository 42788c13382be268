package ie.torletec.www.jemser.database.facade;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

/**
 * Base of the facades: the common create, edit, remove and find operations for one entity class,
 * run on the entity manager that the subclass supplies.
 *
 * @param <T> the entity class
 */
public abstract class AbstractFacade<T> {

    private Class<T> entityClass;

    public AbstractFacade(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    protected abstract EntityManager getEntityManager();

    public void create(T entity) {
        getEntityManager().persist(entity);
    }

    public void edit(T entity) {
        getEntityManager().merge(entity);
    }

    /**
     * Merges the entity and returns the managed copy, flushed so that generated values are set.
     */
    public T editReturningObj(T entity) {
        T merged = getEntityManager().merge(entity);
        getEntityManager().flush();
        return merged;
    }

    public void remove(T entity) {
        getEntityManager().remove(getEntityManager().merge(entity));
    }

    /**
     * Reloads the entity from the database; an entity that is not managed is merged first.
     */
    public void refresh(T entity) {
        EntityManager em = getEntityManager();
        em.refresh(em.contains(entity) ? entity : em.merge(entity));
    }

    public T find(Object id) {
        return getEntityManager().find(entityClass, id);
    }

    public List<T> findAll() {
        CriteriaQuery<T> cq = getEntityManager().getCriteriaBuilder().createQuery(entityClass);
        cq.select(cq.from(entityClass));
        return getEntityManager().createQuery(cq).getResultList();
    }

    /**
     * Same as findAll, but reads past the shared cache.
     */
    public List<T> findAllNonCached() {
        CriteriaQuery<T> cq = getEntityManager().getCriteriaBuilder().createQuery(entityClass);
        cq.select(cq.from(entityClass));
        return getEntityManager().createQuery(cq)
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS").getResultList();
    }

    public List<T> findRange(int[] range) {
        CriteriaQuery<T> cq = getEntityManager().getCriteriaBuilder().createQuery(entityClass);
        cq.select(cq.from(entityClass));
        return getEntityManager().createQuery(cq)
                .setMaxResults(range[1] - range[0] + 1)
                .setFirstResult(range[0])
                .getResultList();
    }

    public int count() {
        CriteriaQuery<Long> cq = getEntityManager().getCriteriaBuilder().createQuery(Long.class);
        Root<T> rt = cq.from(entityClass);
        cq.select(getEntityManager().getCriteriaBuilder().count(rt));
        return getEntityManager().createQuery(cq).getSingleResult().intValue();
    }
}
