/*
 * Stateless EJB reading rates from Hrates. Two JPQL lookups return the rate for a product
 * description under a tender code with no package, and fall back to a new Hrates with a zero
 * weekly value. Two native queries return all described rates, or those touched after a given
 * time, as SimpleHRatesBean rows. The JPQL lookups compare against an unsaved Tender built from
 * the code.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.SimpleHRatesBean;
import ie.torletec.www.businesslogic.database.entities.Hrates;
import ie.torletec.www.businesslogic.database.entities.Tender;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class HratesFacade extends AbstractFacade<Hrates> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public HratesFacade() {
        super( Hrates.class );
    }


    /**
     * Behaves as findHrateByTenderAndPdesc with the tender code STANDARD.
     */
    public Hrates findStandardHrateByPdesc(String pdesc)
    {
        List<Hrates> hratesList = new ArrayList<>();
        Query query = em.createQuery( "select h from Hrates h where h.pdesc = :pdesc and h.tender = :tender and h.package1 is null" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter( "pdesc", pdesc);
        query.setParameter( "tender", buildTenderObj("STANDARD") );
        hratesList = query.getResultList();

        // When nothing matches, the caller gets an unsaved Hrates whose week is zero and whose
        // other fields are unset, rather than null; when several rows match, the first in
        // unspecified order is returned.
        if(hratesList.isEmpty() ) {
            Hrates hrates = new Hrates();
            hrates.setWeek(BigDecimal.ZERO);
            return hrates;
        }
        else
            return hratesList.get(0);
    }


    public List<SimpleHRatesBean> findAllHrates() {
    	Query query = em.createNativeQuery("select pdesc,tender,package,same,day1,day2,day3,day4,day5,day6,week,hr,min_charge,half_day,nsuk from hrates where pdesc is not null", "SimpleHRatesBeanResult");
    	return query.getResultList();
    }

	public List<SimpleHRatesBean> findAllHratesByTStamp(Date tstamp) {
		// Joining on nsuk yields one row per hrates_trig entry strictly later than tstamp, so a
		// rate touched twice after tstamp appears twice.
		Query query = em.createNativeQuery("select pdesc,tender,package,same,day1,day2,day3,day4,day5,day6,week,hr,min_charge,half_day,h.nsuk from hrates as h join hrates_trig as ht on (h.nsuk = ht.nsuk)  where pdesc is not null and ht.date_time > ?", "SimpleHRatesBeanResult");
		query.setParameter(1, tstamp);
		return query.getResultList();
	}

	/**
	 * Only the code is set; the JPQL h.tender = :tender comparison is made against this unsaved
	 * object.
	 */
	private Tender buildTenderObj(String tenderCode) {
		Tender tender = new Tender();
		tender.setCod(tenderCode);
		return tender;
	}
	/**
	 * Finds the rate for pdesc under the given tender code with no package, with the same
	 * zero-week fallback and first-match rule as the STANDARD lookup above.
	 */
	public Hrates findHrateByTenderAndPdesc(String tenderCode, String pdesc)
    {
        List<Hrates> hratesList = new ArrayList<>();
        Query query = em.createQuery( "select h from Hrates h where h.pdesc = :pdesc and h.tender = :tender and h.package1 is null" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter( "pdesc", pdesc);
        query.setParameter( "tender", buildTenderObj(tenderCode) );
        hratesList = query.getResultList();

        if(hratesList.isEmpty() ) {
            Hrates hrates = new Hrates();
            hrates.setWeek(BigDecimal.ZERO);
            return hrates;
        }
        else
            return hratesList.get(0);
    }

}
