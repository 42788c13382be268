/*
 * Stateless EJB for Pdesc lookups. Besides a single-row find by cod, it runs two native SQL
 * queries. They join pdesc with pdesc_ext, optional singles and STANDARD-tender hrates, and the
 * SimpleEquipmentTypeBeanResult mapping turns each row into a SimpleEquipmentBean. One query
 * limits pdesc rows to those with a recent pdesc_trig entry. The other limits them by the single's
 * stat.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.SimpleEquipmentBean;
import ie.torletec.www.businesslogic.database.entities.Pdesc;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class PdescFacade extends AbstractFacade<Pdesc> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PdescFacade() {
        super(Pdesc.class);
    }

    /**
     * Only the pdesc argument reaches the query. No match returns a new empty Pdesc, not null.
     * With several matches, the first is returned.
     */
    public Pdesc findByAssetRegCod(String assetReg, String pdesc) {
        Query query = em.createQuery("select p from Pdesc p where  p.cod = :pdesc ")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("pdesc", pdesc);
        List<Pdesc> pdescs = query.getResultList();
        if (pdescs.isEmpty()) {
            return new Pdesc();
        }
        return pdescs.get(0);
    }
    
     /**
      * The inner join on pdesc_trig keeps only pdesc rows with a trigger time at or after tstamp,
      * bound as positional parameter 1. The left join on singles gives one row per matching
      * single. A pdesc with no single still gives one row, with null single columns. In that case
      * the first column falls back from s.id to pd.id.
      */
     public List<SimpleEquipmentBean> findSimpleEquipmentBeanByTimeStamp(Date tstamp) {
         Query query = em.createNativeQuery("select case when s.cod is null then pd.id else s.id end,pd.cod as pdesc,pd.desc1 as description,s.cod as reg,h.week as weeklyRate,pd.typ,s.stat, pdescExt.dept_group as group, s.location as location , s.serial_no,s.barcode \n" +
                                                            "from pdesc as pd \n" +
                                                            "inner join pdesc_trig as pdtrig on ( pd.id = pdtrig.id and pdtrig.date_time >= ?)\n" +
                                                            "inner join pdesc_ext as pdescExt on (pd.cod = pdescExt.pdesc)\n" +
                                                            "left outer join singles as s on ( pd.cod = s.pdesc ) \n" +
                                                            "left outer join hrates as h on ( pd.cod = h.pdesc and h.tender = 'STANDARD' )","SimpleEquipmentTypeBeanResult");

          query.setParameter(1, tstamp);

          return query.getResultList();
     }
     /**
      * Same column list and joins as the timestamp query, without the trigger filter. Because
      * s.stat is compared in WHERE, rows without a single have a null stat, fail both comparisons
      * and are dropped. Rows whose stat is 9 or 7 are dropped too.
      */
     public List<Object> findLiveSimpleEquipmentBean() {
         Query query = em.createNativeQuery("select case when s.cod is null then pd.id else s.id end,pd.cod as pdesc,pd.desc1 as description,s.cod as reg,h.week as weeklyRate,pd.typ,s.stat, pdescExt.dept_group as group, s.location as location, s.serial_no,s.barcode \n" +
                                                            "from pdesc as pd \n" +
                                                            "inner join pdesc_ext as pdescExt on (pd.cod = pdescExt.pdesc)\n" +
                                                            "left outer join singles as s on ( pd.cod = s.pdesc ) \n" +
                                                            "left outer join hrates as h on ( pd.cod = h.pdesc and h.tender = 'STANDARD') where s.stat != 9 and s.stat != 7","SimpleEquipmentTypeBeanResult");


          return query.getResultList();
     }




}
