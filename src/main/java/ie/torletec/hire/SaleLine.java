/*
 * Declares a sale line on top of DetailLine. It has accessor pairs for prices, quantity, VAT and
 * product data, with isnull checks on some, and links to its product type, product, serials,
 * goods-in details and allocations. Persistence is split over virtualSave, readyToSave and save,
 * each able to throw JDataUserException. One default method returns held stock by updating the
 * linked serials, allocations and goods-in lines and saving each as it goes. The remaining
 * defaults give neutral answers for optional features, so implementations override only what they
 * support.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.dao.CustomerLocationDAO;
import ie.torletec.dao.FeatureDAO;
import ie.torletec.dao.SaleLineFeatureDAO;
import ie.torletec.hire.workshop.process.ProcessWsJobSpecial;
import ie.torletec.interfaces.BundleItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public interface SaleLine extends DetailLine {

	public BigDecimal getUnitSell();

	public void setUnitSell(BigDecimal newValue);

	public boolean isnullUnitSell();

	public BigDecimal getStdPrice();

	public void setStdPrice(BigDecimal newValue);

	public boolean isnullStdPrice();

	public String getInvoiceWhen();

	public void setInvoiceWhen(String newValue);

	public int getNsuk();

	public int getProductType();

	public void setProductType(int newValue);

	public BigDecimal getUnitCost();

	public void setUnitCost(BigDecimal newValue);

	public boolean isnullUnitCost();

	public BigDecimal getListPrice();

	public void setListPrice(BigDecimal newValue);

	public boolean isnullListPrice();

	public BigDecimal getQty();

	public void setQty(BigDecimal newValue);

	public int getOperator();

	public void setOperator(int newValue);

	public int getLineNumber();

	public void setLineNumber(int newValue);

	public int getVcode();

	public void setVcode(int newValue);

	public int getStatus();

	public void setStatus(int newValue);

	public int getNote();

	public void setNote(int newValue);

	public void setNoteText(String newValue);

	public String getNoteText();

	public BigDecimal getDiscount();

	public void setDiscount(BigDecimal newValue);


	public void virtualSave() throws JDataUserException;

	public void readyToSave() throws JDataUserException ;

	public void setProductType(ProductType pt);

	public void setGoods(BigDecimal totalGoods);

	public BigDecimal getGoods();

	public void setVat(BigDecimal vatCharged);

	public BigDecimal getVat();

	public void setVrate(BigDecimal newValue);

	public BigDecimal getVrate();

	public ProductType getMyProductType();

	public Product getMyProduct() ;
	
	public boolean isSerialTracked();
	
	public boolean isAllocationRequired();

	public List getMyGiDetails();

	public void setMyGiDetails(List myGiDetails);

	public List getMyPtSerials();

	public void setMyPtSerials(List myPtSerials);

	public List getMyAllocations();

	public void setMyAllocations(List myAllocations);

	public boolean isnullProductType();

	public String getBarcode();

	public void setBarcode(String newValue);

	public String getNominal();

	public void setNominal(String newValue);

	public boolean isPersistent();

	public boolean isDeleted();
	
	public void setDeleted();

	public JDataRow getRow();

	public PriceItem getPriceItem();

	public void setPriceItem(PriceItem pi);

	public int getDocumentNumber();

	public int getLocation() ;
	
	public void save() throws JDataUserException;

	/**
	 * Gives back the stock this line holds. A serial-tracked line frees each of its serials
	 * (status 0) and its goods-in line absorbs one less; any other line releases up to quantity
	 * from its goods-in allocations, in order, lowering each allocation by what it releases.
	 */
	public default void freeMyAllocations(BigDecimal quantity) {
		try {
			// A serial-tracked line ignores the quantity argument: every serial in getMyPtSerials
			// is freed, however many there are.
			if (isSerialTracked()) {
				for (Object o : getMyPtSerials()) {
					ie.galrirel.accounts.stock.PtSerial serial = (ie.galrirel.accounts.stock.PtSerial) o;
					serial.setStat(0);
					serial.save();
					// Each serial's goods-in line has its absorbed quantity lowered by exactly
					// one, matching the one item that serial stands for.
					ie.galrirel.PurchaseOrder.GiDetail giDetail = ie.galrirel.PurchaseOrder.GiDetail.findbyPK(new Integer(serial.getGiDetail()));
					giDetail.setQtyAbsorbed(giDetail.getQtyAbsorbed().subtract(BigDecimal.ONE));
					giDetail.save();
				}
			} else {
				BigDecimal remaining = quantity;
				for (Object o : getMyAllocations()) {
					// A zero or negative quantity releases nothing, and the loop stops as soon as
					// the requested amount is used up.
					if (remaining.signum() <= 0)
						break;
					ProductAllocation allocation = (ProductAllocation) o;
					// Taking the smaller value keeps an allocation from going negative. For
					// example, a request of 5 over allocations of 3 and 4 releases 3 from the
					// first, leaving 2 to release. It then takes 2 from the second, which drops to
					// 2, and the loop ends.
					BigDecimal release = allocation.getQuantity().min(remaining);
					ie.galrirel.PurchaseOrder.GiDetail giDetail = ie.galrirel.PurchaseOrder.GiDetail.findbyPK(new Integer(allocation.getGidetail()));
					// The goods-in line is lowered by the same amount the allocation gives up, so
					// the two totals stay in step.
					giDetail.setQtyAbsorbed(giDetail.getQtyAbsorbed().subtract(release));
					giDetail.save();
					allocation.setQuantity(allocation.getQuantity().subtract(release));
					((ie.galrirel.JData.BusinessObject) allocation).save();
					remaining = remaining.subtract(release);
				}
			}
		} catch (JDataUserException e) {
			// Any checked failure from a lookup or save leaves as an unchecked
			// JDataRuntimeException, so callers need no throws clause.
			throw new ie.galrirel.JData.JDataRuntimeException("Error freeing allocations [ROLLBACK]", e);
		}
	}


	public String getDescription();

	/*
	 * The defaults below suit lines without loyalty points, features, dimensions, bundles,
	 * packages, a job or a customer location; AbstractSaleLine and its subclasses override them.
	 */
	public default boolean isLoyaltyPointsLine() {
		return false;
	}

	/**
	 * Each of these defaults builds a new empty collection on every call, so adding to the result
	 * changes nothing stored on the line.
	 */
	public default List<SaleLineFeatureDAO> listMySaleLineFeatures() {
		return new Vector<SaleLineFeatureDAO>();
	}

	public default List<FeatureDAO> listMyFeatures() {
		return new Vector<FeatureDAO>();
	}

	public default HashMap<FeatureDAO, SaleLineFeatureDAO> getMyFeatureMap() {
		return new HashMap<FeatureDAO, SaleLineFeatureDAO>();
	}

	public default void setFeatureList(Collection newFeatureList) {}

	public default void setFeatureFromProductTypeMap(HashMap newFeatureMap) {}

	public default void copyFeaturesFromSaleLineFeatureMap(HashMap newFeatureMap) {}

	public default boolean isDimensionsRequired() {
		return false;
	}

	/**
	 * Each dimension defaults to one, so a product of length, width and height is 1 and leaves any
	 * value it multiplies unchanged.
	 */
	public default BigDecimal getLength() {
		return BigDecimal.ONE;
	}

	/**
	 * Dimension setters do nothing by default, so the getters keep returning one whatever is set.
	 */
	public default void setLength(BigDecimal l) {}

	public default BigDecimal getWidth() {
		return BigDecimal.ONE;
	}

	public default void setWidth(BigDecimal w) {}

	public default BigDecimal getHeight() {
		return BigDecimal.ONE;
	}

	public default void setHeight(BigDecimal h) {}

	public default Collection getUsedBundleItems() {
		return new ArrayList();
	}

	public default Collection getBundleProductTypes() {
		// Both bundle views come from getMyBundleMap: overriding that map alone changes the
		// product types and items together, and by default both are empty.
		return getMyBundleMap().keySet();
	}

	public default Collection<BundleItem> getMyBundleItems() {
		return getMyBundleMap().values();
	}

	public default HashMap getMyBundleMap() {
		return new HashMap();
	}

	public default void setMyBundle(Collection thisList) {}

	/**
	 * Returns null by default, so a caller must check the result before using it.
	 */
	public default BundleItem createBundleItem(BundleItem aBundleItem) {
		return null;
	}

	public default short getPackageSeq() {
		return 0;
	}

	public default void setPackageSeq(short i) {}

	public default void setPackageSeq(Short i) {}

	/**
	 * By default the sequence reads as unset, even though getPackageSeq returns 0.
	 */
	public default boolean isnullPackageSeq() {
		return true;
	}

	public default String getPackageName() {
		return null;
	}

	public default void setPackageName(String i) {}

	public default boolean isnullPackageName() {
		// As with the sequence, the default package name is null and reported as unset.
		return true;
	}

	/**
	 * The stock location that stock for this line moves from: by default the one of the line's
	 * location depot.
	 */
	public default int getStockLocation() {
		// Derived from getLocation on every call; setStockLocation does nothing by default, so
		// this value cannot be changed without overriding both.
		return Depot.getStockLocation(getLocation());
	}

	public default void setStockLocation(int loc) {}

	public default boolean isDeliveryDocketSigned() {
		// Defaults to true, so a line that does not override it is treated as signed.
		return true;
	}

	public default Hmsales getOrigHmsales() {
		return null;
	}

	public default void setJobStatusComboEnabled(boolean b) {}

	public default boolean isJobStatusComboEnabled() {
		// Defaults to false, and the matching setter is a no-op, so the flag stays false unless
		// both are overridden.
		return false;
	}

	public default void setMyCustomerLocationDAO(CustomerLocationDAO customerLocationDAO) {}

	public default void setProcessWsJobSpecial(ProcessWsJobSpecial aJobProcess) {}
}
