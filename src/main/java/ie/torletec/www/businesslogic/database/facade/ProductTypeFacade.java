/*
 * Stateless EJB facade for ProductType that serves product-type change feeds. JPQL and named
 * queries return managed entities, while native SQL joins product_type with its product_type_trig
 * change rows and optional transport, fuel, barcode, stock and workshop tables, then maps rows to
 * beans through named result mappings. The JPQL and named queries set the cache retrieve mode to
 * BYPASS so they read the database, not the shared cache. Stock-level variants bind a depot into
 * the stock join and report physical stock net of on-hire quantity, and one JPQL query lists
 * product types whose stock at a depot is under their reorder level.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.PTSerialBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeBarcodeBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeGroupBean;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.ProductType;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ProductTypeFacade extends AbstractFacade<ProductType>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    /**
     * The left join acts as an inner join here. A type with no trig row has a null dateTime, which
     * fails the strict > test, so only types changed after tstamp come back.
     */
    public List<ProductType> findAllProductTypeByTimeStamp(Date tstamp){
        Query query = em.createQuery("select p from ProductType p left join p.productTypeTrig p2 where p2.dateTime > :tstamp")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        query.setParameter("tstamp", tstamp);

        return query.getResultList();
    }

     /**
      * getSingleResult throws NoResultException for an unknown plu and NonUniqueResultException if
      * several product types share it.
      */
     public ProductType findByPlu(String plu){
        Query query = em.createNamedQuery("ProductType.findByPlu")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        query.setParameter("plu", plu);

        return  (ProductType) query.getSingleResult();
    }

    public ProductTypeFacade(){
        super(ProductType.class);
    }

    /**
     * Rows need a trig entry newer than tstamp and a non-null plu. get_supplier_ref and
     * get_product_bin_locations are database functions evaluated per row, and the pt_transport
     * left join leaves transportId null for types without a transport row.
     */
    public List<SimpleProductTypeBean> findAllSimpleProductTypeBeanByTimeStamp(Date tstamp){
        Query query = em.createNativeQuery("select nsuk as id ,pt.plu ,pt.descr as description ,product , curr_cost_price,curr_sell_price,t.id as transportId ,get_supplier_ref(nsuk) as supplier_ref , get_product_bin_locations(pt.nsuk) as bin_locations from product_type as pt \n" +
                "join product_type_trig as ptrig on ( ptrig.id = pt.nsuk ) \n"
                + "left outer join pt_transport as t on ( pt.nsuk = t.product_type_id )\n"
                + "where ptrig.date_time > ? \n" +
                "and pt.plu is not null", "SimpleProductTypeBeanResult");

        query.setParameter(1, tstamp);

        List<SimpleProductTypeBean> beans = (List<SimpleProductTypeBean>)query.getResultList();

        return beans;

    }

    public List<SimpleProductTypeBean> findAllSimpleProductTypeBeanByTimeStampWithStockLevels(Date tstamp, Integer depot){
        // Because stock is left-joined with the location test inside ON, types with no stock row
        // at the depot still appear, with null stock columns. physical_stock treats a null
        // qty_onhire as 0: physical 10 with on-hire 3 gives 7, and physical 10 with on-hire null
        // gives 10.
        Query query = em.createNativeQuery("select nsuk as id ,pt.plu ,pt.descr as description ,product , curr_cost_price,curr_sell_price,t.id as transportId ,get_supplier_ref(nsuk) as supplier_ref , get_product_bin_locations(pt.nsuk) as bin_locations, "
                + "(stk.qty_physical - case when stk.qty_onhire is null then 0.00 else stk.qty_onhire end) as physical_stock, "
                + "stk.qty_onorder as onorder_stock from product_type as pt \n" +
                "join product_type_trig as ptrig on ( ptrig.id = pt.nsuk ) \n"
                + "left outer join pt_transport as t on ( pt.nsuk = t.product_type_id )\n"
                +" left outer join stock as stk on ( pt.nsuk = stk.product_type and stk.location = ? ) "
                + "where ptrig.date_time > ? \n" +
                "and pt.plu is not null", "SimpleProductTypeBeanResult");

        // Positional ? markers count in SQL order, and the stock join's location marker comes
        // before the WHERE timestamp marker, so tstamp is bound to 2 and depot to 1.
        query.setParameter(2, tstamp);  
         query.setParameter(1, depot);

        List<SimpleProductTypeBean> beans = (List<SimpleProductTypeBean>)query.getResultList();

        return beans;

    }
    
    /**
     * Returns only id, plu and description for every product type with a plu, with no trig filter.
     * The list is left untyped and holds whatever the SimpleProductTypeBeanResult mapping builds.
     */
    public List<Object> findAllLiveSimpleProductTypeBeanByTimeStamp(){
        Query query = em.createNativeQuery("select nsuk as id ,pt.plu ,pt.descr as description from product_type as pt  where pt.plu is not null", "SimpleProductTypeBeanResult");        
        List<Object> beans = (List<Object>)query.getResultList();

        return beans;
    }
    
    
    public List<SimpleProductTypeGroupBean> findAllSimpleProductTypeGroupBeanByTimeStamp(Date tstamp){

        // Joins product to expose dept_group as group, and left-joins pt_fuel so fuelId is
        // non-null only for types that have a fuel row.
        Query query = em.createNativeQuery ("select pt.nsuk as id ,pt.plu ,pt.descr as description, " +
                "p.dept_group as group ,product , curr_cost_price,curr_sell_price,t.id as transportId, pf.product_type_id as fuelId , get_supplier_ref(pt.nsuk) as supplier_ref,get_product_bin_locations(pt.nsuk) as bin_locations \n" +
                "from product_type as pt \n" +
                "join product as p on(p.nsuk = pt.product) \n" +
                "join product_type_trig as ptrig on ( ptrig.id = pt.nsuk ) \n" +
                "left outer join pt_transport as t on ( pt.nsuk = t.product_type_id )\n" +
                "left outer join pt_fuel as pf on ( pt.nsuk = pf.product_type_id )\n" +
                "where ptrig.date_time > '1899-01-01'\n" +
                " and pt.plu is not null", "SimpleProductTypeGroupBeanResult");

        query.setParameter(1, tstamp);

        List<SimpleProductTypeGroupBean> beans = (List<SimpleProductTypeGroupBean>)query.getResultList();

        return beans;

    }

    /**
     * Same row shape as the group query plus physical_stock and onorder_stock from the stock row
     * at depot. The stock join's ? is the only placeholder, so depot is bound at position 1.
     */
    public List<SimpleProductTypeGroupBean> findAllSimpleProductTypeGroupBeanByTimeStampWithStockLevels(Date tstamp, Integer depot){
        Query query = em.createNativeQuery ("select pt.nsuk as id ,pt.plu ,pt.descr as description, " +
                "p.dept_group as group ,product , curr_cost_price,curr_sell_price,t.id as transportId, pf.product_type_id as fuelId , get_supplier_ref(pt.nsuk) as supplier_ref,get_product_bin_locations(pt.nsuk) as bin_locations, \n" +
                "(stk.qty_physical -  case when stk.qty_onhire is null then 0.00 else stk.qty_onhire end  ) as physical_stock, stk.qty_onorder as onorder_stock from product_type as pt \n" +
                "join product as p on(p.nsuk = pt.product) \n" +
                "join product_type_trig as ptrig on ( ptrig.id = pt.nsuk ) \n" +
                "left outer join pt_transport as t on ( pt.nsuk = t.product_type_id )\n" +
                "left outer join pt_fuel as pf on ( pt.nsuk = pf.product_type_id )\n" +
                " left outer join stock as stk on ( pt.nsuk = stk.product_type and stk.location = ? ) where ptrig.date_time > '1899-01-01' \n" +
                " and pt.plu is not null", "SimpleProductTypeGroupBeanResult");

        query.setParameter(1, depot);
       
        List<SimpleProductTypeGroupBean> beans = (List<SimpleProductTypeGroupBean>)query.getResultList();

        return beans;

    }

    public List<SimpleProductTypeBarcodeBean> findAllSimpleProductTypeBarcodeBeanByTimeStamp(Date tstamp){
        // The barcode left join yields one row per barcode, so a type with several EANs appears
        // several times, and one with none appears once with a null barcode.
        Query query = em.createNativeQuery("select pt.nsuk as id ,pt.plu ,pt.descr as description,bc.ean as barcode from product_type as pt join product_type_trig as ptrig on ( ptrig.id = pt.nsuk ) left outer join barcode as bc on ( bc.product_type = pt.nsuk ) where ptrig.date_time > ? and pt.plu is not null","SimpleProductTypeBarcodeBeanResult");

        query.setParameter(1, tstamp);

        List<SimpleProductTypeBarcodeBean> beans = (List<SimpleProductTypeBarcodeBean>)query.getResultList();

        return beans;
    }

    public List<PTSerialBean> findAllPTSerialBeanByTimeStamp(Date tstamp){
        // Selects pt_serial rows whose product type, via pt.product_type, has a trig row newer
        // than tstamp.
        Query query = em.createNativeQuery("select pt.nsuk as id ,pt.product_type ,pt.gi_detail,pt.serial_no,pt.stat,pt.location,pt.io_detail from pt_serial as pt join product_type_trig as ptrig on ( ptrig.id = pt.product_type ) where ptrig.date_time > ? ","PTSerialBeanResult");

        query.setParameter(1, tstamp);

        List<PTSerialBean> beans = (List<PTSerialBean>)query.getResultList();

        return beans;
    }

    public List<SimpleProductTypeBean> findAllSimpleWorkshopProductTypeBeanByTimeStamp(){
        // The inner join keeps only types that have a pt_workshop row. ptw.id is aliased to
        // transportId so the SimpleProductTypeBeanResult mapping can be reused, and where 1=1
        // filters nothing.
        Query query = em.createNativeQuery("select nsuk as id ,pt.plu ,pt.descr as description ,product , curr_cost_price,curr_sell_price,ptw.id as transportId from product_type as pt \n" +
" join pt_workshop as ptw on ( pt.nsuk = ptw.product_type_id )\n" +
"where 1=1 \n" , "SimpleProductTypeBeanResult");

        List<SimpleProductTypeBean> beans = (List<SimpleProductTypeBean>)query.getResultList();

        return beans;

    }
   
   /**
    * Assembles the JPQL from separate strings and keeps types whose reorder level exceeds
    * physical, uninspected and on-order stock at the depot combined. Example: level 20 against 5 +
    * 3 + 10 = 18 is listed, but level 18 is not. Level 0, redundant other than 'N', stock type 'S'
    * and negative physical stock are excluded, and rows are ordered by supplier code.
    */
   public List<ProductType> findProductTypesWhichAreBelowReorderLevelForALocationByJPL(Depot depot){
         // distinct keeps each product type once even though it is reached through a join over its
         // stock collection.
         String attributes = "distinct pt";
         String from = "ProductType pt JOIN pt.stockCollection stk JOIN pt.product p ";
         String where;
         String orderBy = "order by p.supplier.cod ";

        where = "1 = 1 "
                + " and pt.reorderLevel > ( stk.qtyPhysical + stk.qtyUninspected + stk.qtyOnorder ) "
                + " and stk.location = :location "
                + " and stk.qtyPhysical >= 0 "
                + " and pt.reorderLevel <> 0 "
                + " and pt.redundant = 'N' "
                + " and p.stockType <> 'S' ";

        String qryStr = "select " + attributes + " from " + from + " where " + where + " " + orderBy;

        Query query = em.createQuery(qryStr)
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        // The Depot entity itself is bound, so stk.location is compared by entity identity.
        query.setParameter("location",  depot);

        return query.getResultList();
    }
}
