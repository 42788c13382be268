/*
 * Stateless EJB for reading contract header (Chead) records, built on AbstractFacade with a
 * container-injected EntityManager for the BusinessLogicServicesPU unit. Most finders run JPQL
 * that left-joins a contract's chdetail, codetail and cdisposal collections and keeps only
 * contracts with at least one line in any of them. They then narrow that set by depot, customer,
 * plant or change-trigger timestamp. Most JPQL queries set the retrieveMode hint to BYPASS, so
 * rows are read from the database rather than the shared cache. Two methods run native SQL unions
 * mapped through the AllLiveDetailLineDTOResult mapping to return flat DetailLineDTO rows instead
 * of entities.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.PlantSearchBean;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.json.DetailLineDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class CheadFacade extends AbstractFacade<Chead> {
    /**
     * The container injects this per-call EntityManager, and getEntityManager hands it to the base
     * class for its generic operations.
     */
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    protected EntityManager getEntityManager() {
        return em;
    }

    /**
     * Passes the entity class so the base class knows which type its generic methods handle.
     */
    public CheadFacade() {
        super(Chead.class);
    }    
    
    /**
     * Matches both parts of the composite key. getResultList is used instead of getSingleResult,
     * so no match gives null rather than a NoResultException.
     */
    public Chead findContractByLocationContractNumber(int location, int contract){
        Query query = em.createQuery("select c from Chead c where c.cheadPK.location = :location"
               +" and c.cheadPK.contract = :contract ").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
       
        query.setParameter("location", location);
        query.setParameter("contract", contract);
        
        List<Chead> cheads = query.getResultList();
        if(cheads.isEmpty()){
            return null;
        }
        return cheads.get(0);
    }
    
    /**
     * distinct is needed because the three left joins produce one row per combination of lines.
     * For example, a contract with 2 detail lines and 3 codetail lines yields 6 joined rows but is
     * returned once.
     */
    public List<Chead> getContractsForDepot(Depot depot){
        Query query = em.createQuery("select distinct c from Chead c left join c.chdetailCollection c2 "
               +" left join c.codetailCollection c3 left join c.cdisposalCollection c4 "
                + "where ( c2.id is not null "
                + "or c3.id is not null or c4.id is not null ) and c.cust.depot = :depot").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
       
        query.setParameter("depot", depot);
        
        
        return query.getResultList();
    }
    
    
    /**
     * pdesc is always applied to the detail-line join. Because the where clause tests c2.pdesc,
     * only contracts with a detail line for that plant can be returned.
     */
    public List<Chead> getContractsForPlant(PlantSearchBean plantSearchBean){
        StringBuilder queryBuilder = new StringBuilder("select distinct c from Chead c left join c.chdetailCollection c2 "
               +" left join c.codetailCollection c3 left join c.cdisposalCollection c4 "
                + "where ( c2.id is not null "
                + "or c3.id is not null or c4.id is not null ) and c2.pdesc = :pdesc ");
        // The same null-or-empty test guards both the clause and the binding. Binding reg without
        // its clause makes setParameter throw IllegalArgumentException, and keeping the clause
        // without the binding leaves the parameter unset.
        if(plantSearchBean.getReg()!=null && !plantSearchBean.getReg().isEmpty()){
            queryBuilder.append(" and c2.reg = :reg ");
        }
        Query query = em.createQuery(queryBuilder.toString()).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter("pdesc", plantSearchBean.getPdesc());
        if(plantSearchBean.getReg()!=null && !plantSearchBean.getReg().isEmpty()){
            query.setParameter("reg", plantSearchBean.getReg());
        }
        return query.getResultList();
    }

    /**
     * Same line-count rule as getContractsForDepot, but filtered by the customer entity.
     */
    public List<Chead> getLiveContractsForCustomer(Cust cust){
        Query query = em.createQuery("select distinct c from Chead c left join c.chdetailCollection c2 "
               +" left join c.codetailCollection c3 left join c.cdisposalCollection c4 "
                + "where ( c2.id is not null "
                + "or c3.id is not null or c4.id is not null ) and c.cust = :cust ").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
       
        query.setParameter("cust", cust);
        
        return query.getResultList();
    }
    
 
     /**
      * Combines two trigger-based sets for one location, both taking only trigger times strictly
      * after tstamp. The first set holds contracts that still have any line. The second holds
      * contracts with a DELETE trigger and no lines at all.
      */
     public  List<Chead> findAllCheadByTimeStamp(Integer location, Date tstamp) {
        List<Chead> contracts = new ArrayList();
        Query query = em.createQuery("select distinct c from Chead c left join c.chdetailCollection c2 "
               +" left join c.codetailCollection c3 left join c.cdisposalCollection c4 left join c.cheadTrig c5 "
                + " where c5.location = :location and c5.dateTime > :tstamp and ( c2.id is not null "
                + "or c3.id is not null or c4.id is not null ) ").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
       
        query.setParameter("location", location);
        query.setParameter("tstamp", tstamp);
        List<Chead> liveContracts = query.getResultList();
        query = em.createQuery("select distinct c from Chead c left join c.chdetailCollection c2 "
               +" left join c.codetailCollection c3 left join c.cdisposalCollection c4 left join c.cheadTrig c5 "
                + "where c5.location = :location and c5.dateTime > :tstamp and c5.paction = 'DELETE' "
                + " and ( c2.id is null "
                + "and c3.id is null and c4.id is null )").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter("location", location);
        query.setParameter("tstamp", tstamp);
        List<Chead> emptyContracts = query.getResultList();

        // The first query requires a non-null line and the second requires all three joins to be
        // null, so no contract appears in both lists. Live contracts come first.
        contracts.addAll(liveContracts);
        contracts.addAll(emptyContracts);
     

        return contracts;
    }
    
       
   
     
    /**
     * A UNION of two selects, both limited to one location. The first returns hire detail lines
     * with plant description, extension data and the serial number from singles. The second
     * returns codetail lines with product type data. Contracts listed in contract_suspend are
     * excluded by the left join followed by the csusp.contract is null test.
     */
    public List<DetailLineDTO> findAllLiveDetailLineDTOByTimestamp( Integer location, Date tstamp){

        
        // Both branches must list the same number of columns in the same order for the UNION and
        // the result mapping. Constant 0, 0.0 and null values fill the fields a branch lacks, and
        // the codetail branch places unit_sell in the week column and descr in desc1. Plain UNION
        // drops identical rows.
        Query query =  em.createNativeQuery("select 0 as id ,chd.pdesc,chd.package_name,chd.package_seq,null as lineNumber,chd.reg,null as plu,pd.desc1,chd.week,chd.qty,chd.date_from,chd.time_out,chd.date_due_back,\n" +
        "chdext.date_in,chd.notes,chd.lin as documentLineNumber,s.serial_no,chd.id as detailLineId,chd.contract as documentNumber,chd.contract,chd.location,chdext.status,chdext.length,chdext.width,chdext.height,s.id as singleId,pd.id as pdescId,\n" +
        "null as timeCharged,chd.charge_period,0.0 as goods,0.0 as vat , 0.0 as total,chd.discount,0.0 as vrate,c.id as custId,null as sparesWsJobTasksId,pd.typ ,chd.day1,chd.day2,\n" +
        "chd.day3,chd.day4,chd.day5,chd.day6,chd.half_day,chd.hr,chd.min_charge,chd.same,chd.week,custsite.id as site \n" +
        "\n" +
        "from chdetail as chd \n" +
        "join chead on ( chd.location = chead.location and chd.contract = chead.contract ) \n" +
        "left join custsite on ( chead.cust = custsite.cust and chead.depot = custsite.depot and chead.site = custsite.site ) join pdesc as pd on ( chd.pdesc = pd.cod )\n" +
        "left join chdetailext as chdext on ( chd.location = chdext.location and chd.contract = chdext.contract and chd.lin = chdext.lin ) \n" +
        "left join singles as s on ( chd.pdesc = s.pdesc and chd.reg = s.cod and chd.reg is not null )\n" +
        "join cust as c on ( chd.depot = c.depot and chd.cust = c.cod )\n" +
        "left join contract_suspend as csusp on ( chd.location = csusp.depot and chd.contract = csusp.contract )\n" +
        "where csusp.contract is null\n" +
        "and chd.location = ? \n" +
        " union select 0 as id ,null as pdesc,cpl.package_name,cpl.package_seq,null as lineNumber,null as reg,pt.plu,pt.descr as desc1,cod.unit_sell as week , cod.qty,\n" +
        "null as date_from,null as time_out,null as date_due_back,\n" +
        "null as date_in,cod.notes,cod.lin as documentLineNumber,null as serial_no,null as detailLineId,cod.contract as documentNumber,cod.contract,cod.location,null as status,\n" +
        "null as length,null as width,null as height\n" +
        ",cod.product_type,null as pdescId,\n" +
        "null as timeCharged,null as charge_period,0.0 as goods,0.0 as vat , 0.0 as total,0.0 as discount,0.0 as vrate,c.id as custId,null as sparesWsJobTasksId,null as typ ,null as day1,\n" +
        "null as day2,null as day3,null as day4,null as day5,null as day6,null as half_day,null as hr,null as min_charge,null as same,null as week,custsite.id as site \n" +
        "\n" +
        "from codetail as cod\n" +
        "join chead on ( cod.location = chead.location and cod.contract = chead.contract )\n" +
        "left join custsite on ( chead.cust = custsite.cust and chead.depot = custsite.depot and chead.site = custsite.site ) join product_type as pt on ( cod.product_type = pt.nsuk )\n" +
        "left join codetail_package_link as cpl on ( cod.location = cpl.location and cod.contract = cpl.contract and cod.lin = cpl.lin )\n" +
        "\n" +
        "join cust as c on ( chead.depot = c.depot and chead.cust = c.cod )\n" +
        "left join contract_suspend as csusp on ( cod.location = csusp.depot and cod.contract = csusp.contract )\n" +
        "where csusp.contract is null\n" +
        "and cod.location = ? ",
        "AllLiveDetailLineDTOResult");
        // Positional parameters follow the order of the ? marks, so the same location is bound
        // once for each branch.
        query.setParameter(1, location);
        query.setParameter(2, location);
        
        List<DetailLineDTO> beans =(List<DetailLineDTO>)query.getResultList();     
        
        return beans;
        
    }
    
     /**
      * Same two-branch union as findAllLiveDetailLineDTOByTimestamp, with both branches also
      * filtered on the customer's id.
      */
     public List<DetailLineDTO> findAllLiveDetailLineDTOByCustomer( Integer location, Integer custId){

        
        Query query =  em.createNativeQuery("select 0 as id ,chd.pdesc,chd.package_name,chd.package_seq,null as lineNumber,chd.reg,null as plu,pd.desc1,chd.week,chd.qty,chd.date_from,chd.time_out,chd.date_due_back,\n" +
        "chdext.date_in,chd.notes,chd.lin as documentLineNumber,s.serial_no,chd.id as detailLineId,chd.contract as documentNumber,chd.contract,chd.location,chdext.status,chdext.length,chdext.width,chdext.height,s.id as singleId,pd.id as pdescId,\n" +
        "null as timeCharged,chd.charge_period,0.0 as goods,0.0 as vat , 0.0 as total,chd.discount,0.0 as vrate,c.id as custId,null as sparesWsJobTasksId,pd.typ ,chd.day1,chd.day2,\n" +
        "chd.day3,chd.day4,chd.day5,chd.day6,chd.half_day,chd.hr,chd.min_charge,chd.same,chd.week,custsite.id as site \n" +
        "\n" +
        "from chdetail as chd \n" +
        "join chead on ( chd.location = chead.location and chd.contract = chead.contract ) \n" +
        "left join custsite on ( chead.cust = custsite.cust and chead.depot = custsite.depot and chead.site = custsite.site ) join pdesc as pd on ( chd.pdesc = pd.cod )\n" +
        "left join chdetailext as chdext on ( chd.location = chdext.location and chd.contract = chdext.contract and chd.lin = chdext.lin ) \n" +
        "left join singles as s on ( chd.pdesc = s.pdesc and chd.reg = s.cod and chd.reg is not null )\n" +
        "join cust as c on ( chd.depot = c.depot and chd.cust = c.cod )\n" +
        "where 1=1 \n" +
        "and chd.location = ? \n" +
        "and c.id = ? \n"+
        " union select 0 as id ,null as pdesc,cpl.package_name,cpl.package_seq,null as lineNumber,null as reg,pt.plu,pt.descr as desc1,cod.unit_sell as week , cod.qty,\n" +
        "null as date_from,null as time_out,null as date_due_back,\n" +
        "null as date_in,cod.notes,cod.lin as documentLineNumber,null as serial_no,null as detailLineId,cod.contract as documentNumber,cod.contract,cod.location,null as status,\n" +
        "null as length,null as width,null as height\n" +
        ",cod.product_type,null as pdescId,\n" +
        "null as timeCharged,null as charge_period,0.0 as goods,0.0 as vat , 0.0 as total,0.0 as discount,0.0 as vrate,c.id as custId,null as sparesWsJobTasksId,null as typ ,null as day1,\n" +
        "null as day2,null as day3,null as day4,null as day5,null as day6,null as half_day,null as hr,null as min_charge,null as same,null as week,custsite.id as site \n" +
        "\n" +
        "from codetail as cod\n" +
        "join chead on ( cod.location = chead.location and cod.contract = chead.contract )\n" +
        "left join custsite on ( chead.cust = custsite.cust and chead.depot = custsite.depot and chead.site = custsite.site ) join product_type as pt on ( cod.product_type = pt.nsuk )\n" +
        "left join codetail_package_link as cpl on ( cod.location = cpl.location and cod.contract = cpl.contract and cod.lin = cpl.lin )\n" +
        "\n" +
        "join cust as c on ( chead.depot = c.depot and chead.cust = c.cod )\n" +
        "left join contract_suspend as csusp on ( cod.location = csusp.depot and cod.contract = csusp.contract )\n" +
        "where csusp.contract is null\n" +
        "and cod.location = ? \n"+
        " and c.id = ? ",
        "AllLiveDetailLineDTOResult");
        // Binding order follows the placeholders: location and custId for the chdetail branch,
        // then the same pair for the codetail branch.
        query.setParameter(1, location);
        query.setParameter(2, custId);
        query.setParameter(3, location);
        query.setParameter(4, custId);
        
        List<DetailLineDTO> beans =(List<DetailLineDTO>)query.getResultList();     
        
        return beans;
        
    }
     
     /**
      * Matches on the customer's code string rather than a Cust entity. The result is copied into
      * a new ArrayList.
      */
     public List<Chead> findAllCheadByCustomer(String cust) {
        List<Chead> contracts = new ArrayList();
        Query query = em.createQuery("select distinct c from Chead c left join c.chdetailCollection c2 "
               +" left join c.codetailCollection c3 left join c.cdisposalCollection c4 "
                + "where c.cust.cod = :cust and ( c2.id is not null "
                + "or c3.id is not null or c4.id is not null ) ")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS" );

        query.setParameter("cust", cust);
        List<Chead> liveContracts = query.getResultList();
        
        contracts.addAll(liveContracts);
           
        return contracts;
    }
    
      /**
       * Keeps contracts of the customer that have a detail line whose pdescBean equals the given
       * entity.
       */
      public List<Chead> getContractsForCustomerAndEquipmentType(Cust cust, Pdesc pdesc){
        
        List<Chead> contracts = new ArrayList();
        Query query = em.createQuery("select distinct c from Chead c left join c.chdetailCollection c2 "
                + "where c.cust = :cust "
                + "and c2.pdescBean = :pdesc and  c2.id is not null ")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS" );

        query.setParameter("cust", cust);
        query.setParameter("pdesc", pdesc);
        List<Chead> liveContracts = query.getResultList();
        
        contracts.addAll(liveContracts);
          
        
        return contracts;
    }
    
      /**
       * A list holding exactly one element "0" means every equipment type. For example, ["0"] goes
       * to getAllContractsForCustomer, while ["0","X"] or ["X"] goes to the code-filtered query.
       * An empty list throws IndexOutOfBoundsException at get(0) before the size is checked.
       */
      public List<Chead> getContractsForCustomer(Cust cust, List<String> pdescs){
        if(!(pdescs.get(0).equals("0")) || pdescs.size()!=1)
            return getContractsForCustomerAndEquipmentType(cust, pdescs);
        
        return getAllContractsForCustomer(cust);
    }
    /**
     * The list is bound to an IN clause, so a contract qualifies if any of its detail lines has
     * one of the given codes.
     */
    public List<Chead> getContractsForCustomerAndEquipmentType(Cust cust, List<String> pdescs){
        
        List<Chead> contracts = new ArrayList();
        //might need an inner join
        Query query = em.createQuery("select distinct c from Chead c left join c.chdetailCollection c2 "
                + "where c.cust = :cust "
                + "and c2.pdescBean.cod in :pdescs and  c2.id is not null ")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS" );

        query.setParameter("cust", cust);
        query.setParameter("pdescs", pdescs);
        List<Chead> liveContracts = query.getResultList();
        
        contracts.addAll(liveContracts);
        return contracts;
    }
    

    
    /**
     * Contracts of the customer with at least one detail line, whatever the equipment type.
     */
    private List<Chead> getAllContractsForCustomer(Cust cust){
        
        List<Chead> contracts = new ArrayList();
        
        //might need an inner join
        Query query = em.createQuery("select distinct c from Chead c left join c.chdetailCollection c2 "
                + "where c.cust = :cust "
                + " and  c2.id is not null ")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS" );

        query.setParameter("cust", cust);
        List<Chead> liveContracts = query.getResultList();
        
        contracts.addAll(liveContracts);
          
        
        return contracts;
    }

      /**
       * Finds contracts with a detail line for the given plant code and reg, and returns the first
       * one. With no ORDER BY, which one is first among several matches is not defined.
       */
      public Chead getAllContractsForPlant(String pdesc, String reg){
        
        List<Chead> contracts = new ArrayList();
        // This placeholder is returned when nothing matches, so callers get an empty Chead instead
        // of null.
        Chead chead= new Chead();
        Query query = em.createQuery("select distinct c from Chead c left join c.chdetailCollection c2 "
                + "where c2.reg = :reg and  c2.pdesc = :pdesc ")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS" );

        query.setParameter("pdesc", pdesc);
        query.setParameter("reg", reg);        
        List<Chead> liveContracts = query.getResultList();
        
        contracts.addAll(liveContracts);
        
        if(!contracts.isEmpty()){
            chead = contracts.get(0);
        }        
        return chead;
    }
      
    
    /**
     * Finds contracts whose detail lines are past their due-back date and have a null extension
     * status. An empty accountType selects accounts of type A or C, and any other value selects
     * one type. Results are ordered by customer code, then contract number.
     */
    public List<Chead> findOutstandingContractsByDueDate(String accountType){
        StringBuilder query;
        if(accountType.isEmpty()){
            query = new StringBuilder("select distinct c from Chead c JOIN c.chdetailCollection chd JOIN c.cust cus where chd.dateDueBack < :dateDueBack and cus.accountType in ('A','C') and chd.chdetailExtension.status is null ");
        
        }
        else{
            query = new StringBuilder("select distinct c from Chead c JOIN c.chdetailCollection chd JOIN c.cust cus where chd.dateDueBack < :dateDueBack and cus.accountType = :accountType and chd.chdetailExtension.status is null ");
        } 
        // ORDER BY is appended after either branch, so both branches share the same sort.
        query.append(" ORDER BY c.cust.cod , c.cheadPK.contract ");
        
        System.out.println("Query = "+query.toString());
        Query q = em.createQuery(query.toString());
        
        // The cutoff is the current time when the call runs, and only dates strictly before it
        // count as overdue.
        q.setParameter("dateDueBack", new Date());
        if(!accountType.isEmpty()){
            // Only the first character is bound, so "Cash" and "C" select the same accounts.
            q.setParameter("accountType",  accountType.toCharArray()[0]);
        }
        return q.getResultList();
    }


}
