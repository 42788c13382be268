package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Describable;
import ie.torletec.authorization.AuthorizationManager;
import ie.torletec.authorization.AuthorizationManagerFactory;
import ie.torletec.authorization.AuthorizationManagerType;
import ie.torletec.dao.FeatureDAO;
import ie.torletec.dao.FeatureXRefInterface;
import ie.torletec.dao.ProductTypeFeatureDAO;
import ie.torletec.dao.SaleLineFeatureDAO;
import ie.torletec.interfaces.BundleItem;
import ie.torletec.util.performancecachemanager.PerformanceCacheManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Base for sale detail lines. Subclasses supply the row-backed field accessors. The defaults here
 * suit lines without allocations, serials, packages, dimensions, bundles or a feature
 * cross-reference.
 */
public abstract class AbstractSaleLine
        extends AbstractDetailLine
        implements BusinessObject,
                DetailLine,
                Describable,
                SaleLine {

    protected ProductType myProductType = null;

    protected Product myProduct = null;

    protected Hmsales origHmsales = null;

    protected List<SaleLineFeatureDAO> mySaleLineFeatures = new Vector<SaleLineFeatureDAO>();

    protected List<FeatureDAO> myFeatures = null;

    protected HashMap<FeatureDAO, SaleLineFeatureDAO> myFeatureMap = new HashMap<FeatureDAO, SaleLineFeatureDAO>();

    /** Sale line features removed by setFeatureList, to be deleted when the line is saved. */
    protected List<SaleLineFeatureDAO> myDeleteList = new Vector<SaleLineFeatureDAO>();

    /** Bundle items removed by setMyBundle. */
    protected Collection deletedItems = new ArrayList();

    protected ie.torletec.dao.CustomerLocationDAO myCustomerLocationDAO = null;

    public void setMyCustomerLocationDAO(ie.torletec.dao.CustomerLocationDAO customerLocationDAO) {
        myCustomerLocationDAO = customerLocationDAO;
    }

    public ie.torletec.dao.CustomerLocationDAO getMyCustomerLocationDAO() {
        return myCustomerLocationDAO;
    }

    public abstract BigDecimal getUnitSell();

    public abstract void setUnitSell(BigDecimal unitSell);

    public abstract boolean isnullUnitSell();

    public abstract BigDecimal getStdPrice();

    public abstract void setStdPrice(BigDecimal stdPrice);

    public abstract boolean isnullStdPrice();

    public abstract String getInvoiceWhen();

    public abstract void setInvoiceWhen(String invoiceWhen);

    public abstract int getNsuk();

    public abstract int getProductType();

    public abstract void setProductType(int productType);

    public abstract BigDecimal getUnitCost();

    public abstract void setUnitCost(BigDecimal unitCost);

    public abstract boolean isnullUnitCost();

    public abstract BigDecimal getListPrice();

    public abstract void setListPrice(BigDecimal listPrice);

    public abstract boolean isnullListPrice();

    public abstract BigDecimal getQty();

    public abstract void setQty(BigDecimal qty);

    public abstract int getOperator();

    public abstract void setOperator(int operator);

    public abstract int getLineNumber();

    public abstract void setLineNumber(int lineNumber);

    public abstract int getVcode();

    public abstract void setVcode(int vcode);

    public abstract int getStatus();

    public abstract void setStatus(int status);

    public abstract int getNote();

    public abstract void setNote(int note);

    public abstract BigDecimal getDiscount();

    public abstract void setDiscount(BigDecimal discount);

    public abstract void virtualSave() throws JDataUserException;

    public abstract boolean isPersistent();

    public abstract boolean isDeleted();

    public abstract void setDeleted();

    public abstract JDataRow getRow();

    public abstract void readyToSave() throws JDataUserException;

    @Override
    public void save() throws JDataUserException {
        // before saving we need to be sure we are valid
        readyToSave();
        // readyToSave runs first, so when it throws JDataUserException neither the note handling
        // nor the row save happens.
        handleNote();
        myRow.save();
    }

    @Override
    public String getDescription() {
        // First look at the noteText. Assume this may be part way edited. Return
        // this when available, otherwise return the producttype description
        if ((getNoteText() != null) && (!getNoteText().trim().equals(""))) {
            myDescription = getNoteText();

            if (myDescription == null) {
                myDescription = "";
            }
        } else if (getMyProductType() != null) {
            myDescription = myProductType.getDescription();
        }

        return myDescription;
    }

    @Override
    public int getHeadNsuk() {
        return myHead.getNsuk();
    }

    @Override
    public BigDecimal getBDQty() {
        return getQty();
    }

    @Override
    public String getCode() {
        // PLU 100 with supplier ref 55 gives "100: 55". An empty supplier ref gives just the PLU.
        String code = getMyProductType().getPlu();

        if (!getMyProductType().getSupplierRef().equals("")) {
            code += ": " + getMyProductType().getSupplierRef();
        }

        return code;
    }

    @Override
    public void setGoods(BigDecimal goods) {
        // A zero quantity stores goods as the unit sell, e.g. goods 12.50 gives unit sell 12.50.
        // Otherwise the result keeps the scale of goods, e.g. 10.00 over qty 3 gives 3.33.
        if (getQty().compareTo(Helper.ZERO) == 0) {
            setUnitSell(goods.divide(new BigDecimal(1), BigDecimal.ROUND_HALF_DOWN));
        } else {
            setUnitSell(goods.divide(getQty(), BigDecimal.ROUND_HALF_DOWN));
        }
    }

    @Override
    public void setProductType(final ProductType aProductType) {
        // aProductType must not be null. Its nsuk and product are read at once, and the product
        // replaces any cached one.
        myProductType = aProductType;
        setProductType(myProductType.getNsuk());
        setProduct(myProductType.getMyProduct());
    }

    public final void setProduct(final Product aProduct) {
        this.myProduct = aProduct;
    }

    @Override
    public ProductType getMyProductType() {

        // Lazy lookup by nsuk, from the cache map when enabled, otherwise from the database. A
        // miss leaves null, so the lookup repeats on the next call and callers may get null.
        if (myProductType == null) {

            if (PerformanceCacheManager.isIsCacheEnabled()) {
                myProductType = (ProductType) PerformanceCacheManager
                        .getProductTypeNsukMap().get(
                        new Integer(getProductType()));
            } else {

                try {
                    myProductType = ProductType.findbyPK(new Integer(
                            getProductType()));
                }

                catch (JDataNotFoundException e) {
                }
            }
        }

        return myProductType;
    }

    @Override
    public Product getMyProduct() {

        if (this.myProduct == null) {
            // Relies on a product type being found for this line.
            myProduct = getMyProductType().getMyProduct();
        }

        return this.myProduct;
    }

    // Methods that need to be overridden on a type by type basis

    @Override
    public boolean isAllocationRequired() {
        return false;
    }

    @Override
    public boolean isSerialTracked() {
        return false;
    }

    public DefaultTableModel getAllocatedSerialsTM() {
        return null;
    }

    @Override
    public PriceItem getPriceItem() {

        // Built once and cached. Later setter calls do not rebuild it until setPriceItem replaces
        // it.
        if (myPriceItem == null) {
            myPriceItem = new PriceItem(getUnitCost(), getListPrice(),
                    getDiscount(), (short) getVcode());
            myPriceItem.setSellPriceExVat(getUnitSell(), false);
            myPriceItem.setQuantity(getQty());

            if (isPersistent()) {
                // Persistent lines take their total inc VAT from the stored goods plus VAT before
                // setTotals runs.
                myPriceItem.setTotalSellPriceIncVat(getGoods().add(getVat()));
            }

            myPriceItem.setTotals();
        }

        return myPriceItem;
    }

    @Override
    public void setPriceItem(final PriceItem aPriceItem) {

        // A null price item is ignored, leaving the fields and the cached price item unchanged.
        if (aPriceItem != null) {
            setListPrice(aPriceItem.getListPrice());
            setUnitCost(aPriceItem.getCostPrice());
            setUnitSell(aPriceItem.getSellPriceExVat());
            setQty(aPriceItem.getQuantity());
            setVcode(aPriceItem.getVatRate().getCod());
            setVrate(aPriceItem.getVatRate().getRate());
            setVat(aPriceItem.getTotalVatValue());
            setDiscount(aPriceItem.getDiscountPercentage());
            // Must stay after setQty, because setGoods divides by the new quantity. It also
            // overwrites the unit sell set above with total ex VAT divided by quantity.
            setGoods(aPriceItem.getTotalSellPriceExVat());
            myPriceItem = aPriceItem;
        }
    }

    @Override
    public boolean isnullProductType() {

        if (myRow.getColumnValue("product_type") == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List getMyGiDetails() {
        return null;
    }

    @Override
    public void setMyGiDetails(final List items) {
    }

    @Override
    public List getMyAllocations() {
        return null;
    }

    @Override
    public void setMyAllocations(final List items) {
    }

    @Override
    public List getMyPtSerials() {
        return null;
    }

    @Override
    public void setMyPtSerials(final List items) {
    }

    @Override
    public String getBarcode() {
        return new String("");
    }

    @Override
    public String getNominal() {
        return new String("");
    }

    @Override
    public void setBarcode(final String aString) {
    }

    @Override
    public void setNominal(final String aString) {
    }

    @Override
    public int getLocation() {
        // -1 is the default for lines without a location of their own.
        return -1;
    }

    public void deleteMyAllocations() {
    }

    public void freeMySerialAllocations() {
    }

    public void freeMyBatchAllocations(final BigDecimal qty) {
    }

    @Override
    public final void freeMyAllocations(final BigDecimal qty) {

        // Serial lines free serials, other lines free batch quantity. Allocations are deleted in
        // both cases.
        if (isSerialTracked()) {
            freeMySerialAllocations();
        } else {
            freeMyBatchAllocations(qty);
        }

        deleteMyAllocations();
    }

    @Override
    public boolean isLoyaltyPointsLine() {

        // A line without a product type is never a loyalty points line.
        if (getMyProductType() == null) {
            return false;
        } else {
            return getMyProductType().isLoyaltyProductType();
        }
    }
    
    @Override
    public List<SaleLineFeatureDAO> listMySaleLineFeatures() {
    	return mySaleLineFeatures;
    }

    /**
     * This method returns a list of the detail line features after instantiating them if required.
     */
    @Override
    public final List<FeatureDAO> listMyFeatures() {
    	// Built once from the sale line features. Afterwards both lists and the map must be
    	// changed together, as the setters below do.
    	if (myFeatures == null) {
    		myFeatures = new Vector<FeatureDAO>();
    		
    		Iterator it = listMySaleLineFeatures().iterator();
    		while (it.hasNext()) {
    			SaleLineFeatureDAO mySLFDAO = (SaleLineFeatureDAO) it.next();
    			myFeatures.add(mySLFDAO.getMyFeatureDAO());
    		}
    	}
    	return myFeatures;
    }

    @Override
    public HashMap<FeatureDAO, SaleLineFeatureDAO> getMyFeatureMap() {
    	// The map is rebuilt only while it is empty and sale line features exist.
    	if (myFeatureMap.isEmpty() && !listMySaleLineFeatures().isEmpty()) {
    		Iterator it = listMySaleLineFeatures().iterator();
    		while (it.hasNext()) {
    			SaleLineFeatureDAO mySLFDAO = (SaleLineFeatureDAO) it.next();
    			myFeatureMap.put(mySLFDAO.getMyFeatureDAO(), mySLFDAO);
    		}
    	}
    	return myFeatureMap;
    }


    /**
     * Synchronises the features of this detail line with newFeatureList.
     * Features no longer in the list are queued for deletion; new ones are added.
     */
    @Override
    public void setFeatureList(Collection newFeatureList) {

    	/*
    	 * Remove all deleted features from the detail line list
    	 */
    	Iterator it = listMyFeatures().iterator();
		// Removal goes through the iterator so the cached feature list can change during
		// iteration. The delete list and the sale line feature list are updated before the map
		// entry is removed, because both look it up in the map.
		while (it.hasNext()) {
			FeatureDAO aFeature = (FeatureDAO) it.next();
			if (!newFeatureList.contains(aFeature)) {
				myDeleteList.add(getMyFeatureMap().get(aFeature));
				listMySaleLineFeatures().remove(getMyFeatureMap().get(aFeature));
				getMyFeatureMap().remove(aFeature);
				it.remove();
			}
		}

		/*
		 * Insert all new elements of newFeatureList
		 */
    	Iterator it1 = newFeatureList.iterator();
		while (it1.hasNext()) {
			FeatureDAO aFeature = (FeatureDAO) it1.next();
			// Features already present keep their existing sale line feature and text. Membership
			// uses FeatureDAO equals.
			if (!listMyFeatures().contains(aFeature)) {
		    	SaleLineFeatureDAO mySLFDAO = new SaleLineFeatureDAO();
		    	mySLFDAO.setFeatureId(aFeature.getId());
		    	mySLFDAO.setMyFeatureDAO(aFeature);
		    	mySLFDAO.setXRef(getXRef());
		    	getMyFeatureMap().put(aFeature, mySLFDAO);
		    	listMyFeatures().add(aFeature);
		    	listMySaleLineFeatures().add(mySLFDAO);
			}
		}
    }

	/**
	* Adds features collected from the product type feature table,
	* copying over any feature text.
	*/
	@Override
	public void setFeatureFromProductTypeMap(HashMap newFeatureMap) {
		Iterator it1 = newFeatureMap.keySet().iterator();
		while (it1.hasNext()) {
			FeatureDAO aFeature = (FeatureDAO) it1.next();
			// Only features not already on the line take the product type's feature text. Existing
			// ones keep their own.
			if (!listMyFeatures().contains(aFeature)) {
				ProductTypeFeatureDAO myPTFDAO = (ProductTypeFeatureDAO) newFeatureMap.get(aFeature);
				SaleLineFeatureDAO mySLFDAO = new SaleLineFeatureDAO();
				mySLFDAO.setFeatureId(aFeature.getId());
				mySLFDAO.setMyFeatureDAO(aFeature);
				mySLFDAO.setXRef(getXRef());
				mySLFDAO.setFeatureText(myPTFDAO.getFeatureText());
				getMyFeatureMap().put(aFeature, mySLFDAO);
				listMyFeatures().add(aFeature);
				listMySaleLineFeatures().add(mySLFDAO);				
			}
		}
	}

	/**
	* Copies over the features in a sale line feature map, including feature text.
	*/
	@Override
	public void copyFeaturesFromSaleLineFeatureMap(HashMap newFeatureMap) {
		Iterator it1 = newFeatureMap.keySet().iterator();
		while (it1.hasNext()) {
			FeatureDAO aFeature = (FeatureDAO) it1.next();
			if (!listMyFeatures().contains(aFeature)) {
				SaleLineFeatureDAO myOldSLFDAO = (SaleLineFeatureDAO) newFeatureMap.get(aFeature);
				// A new sale line feature is created so this line does not share the source line's
				// objects. The cross-reference comes from this line.
				SaleLineFeatureDAO myNewSLFDAO = new SaleLineFeatureDAO();
				myNewSLFDAO.setFeatureId(aFeature.getId());
				myNewSLFDAO.setMyFeatureDAO(aFeature);
				myNewSLFDAO.setXRef(getXRef());
				myNewSLFDAO.setFeatureText(myOldSLFDAO.getFeatureText());
				getMyFeatureMap().put(aFeature, myNewSLFDAO);
				listMyFeatures().add(aFeature);
				listMySaleLineFeatures().add(myNewSLFDAO);				
			}
		}
	}

	/**
	 * Default is null, so features added here get a null cross-reference unless a subclass
	 * overrides this.
	 */
	public FeatureXRefInterface getXRef() {
		return (FeatureXRefInterface) null;
	}

	public void saveFeatures(int location, int contract, int lin) throws JDataUserException {
		Iterator it = listMySaleLineFeatures().iterator();
		while (it.hasNext()) {
			SaleLineFeatureDAO mySLFDAO = (SaleLineFeatureDAO) it.next();
			// Every sale line feature needs a cross-reference here. It is stamped with location,
			// contract and lin before the save.
			mySLFDAO.getXRef().setSaleId(location, contract, lin);
			mySLFDAO.save();
		}
	}
	
	/*
	 * Marks all sale line features as deleted and saves them
	 */
	public void deleteFeatures() throws JDataUserException {
		// Features are marked deleted and saved but stay in the local lists.
		Iterator it = listMySaleLineFeatures().iterator();
		while (it.hasNext()) {
			SaleLineFeatureDAO mySLFDAO = (SaleLineFeatureDAO) it.next();
			mySLFDAO.setDeleted();
			mySLFDAO.save();
		}
	}

    /**
     * The default methods below may be overridden by subclasses
     */

	@Override
	public boolean isDimensionsRequired() {
		return false;
	}

	@Override
	public BigDecimal getLength() {
		// dummy return 1.
		return BigDecimal.ONE;
	}

	@Override
	public void setLength(BigDecimal l) {}

	@Override
	public BigDecimal getWidth() {
		// dummy return 1.
		return BigDecimal.ONE;
	}

	@Override
	public void setWidth(BigDecimal w) {}

	@Override
	public BigDecimal getHeight() {
		// dummy return 1.
		return BigDecimal.ONE;
	}

	@Override
	public void setHeight(BigDecimal h) {}

	
    /**
     * Bundle Product Methods
     */
    
    protected Collection fullList = null;

	public Collection getFullBundleList() {
		// Cached on first use. A null product type caches an empty list, and a product type set
		// later does not refresh it.
		if (fullList == null) {
			if (getMyProductType() != null) {
				fullList = getMyProductType().getBundleProductTypes();
			}
			else {
				fullList = new ArrayList();
			}
		}
		return fullList;
	}

	protected Collection usedItems = null; 
	@Override
	public Collection getUsedBundleItems() {
		// Returns a new empty list on every call. With this default, persistent lines always fall
		// back to the full bundle list.
		return new ArrayList();
	}

	public Collection getUnsoldBundleItems() {
		// Rebuilt on every call.
		unSoldItems = new ArrayList();
		Iterator it = getFullBundleList().iterator();
		while (it.hasNext()) {
			BundleItem item = (BundleItem) it.next();
			if (!getUsedBundleItems().contains(item.getBundleProductId())) {
				unSoldItems.add(item.getBundleProductId());
			}
		}
		return unSoldItems;
	}

	/**
	 * Map of bundle items keyed by bundle product id.
	 */
	protected HashMap myBundleMap = null;
	protected Collection unSoldItems = null;

	@Override
	public Collection getBundleProductTypes() {
		return getMyBundleMap().keySet();
	}

	@Override
	public Collection<BundleItem> getMyBundleItems() {
		return getMyBundleMap().values();
	}

	@Override
	public HashMap getMyBundleMap() {
		
		// The map is assigned before setMyBundle runs, so the getMyBundleMap calls inside it
		// return this same map instead of building it again.
		if (myBundleMap == null) {
			myBundleMap = new HashMap();
			boolean loadFull = false;
			
			
			// Persistent lines with used items are keyed by bundle product id. Otherwise the
			// product type's bundle items are loaded through setMyBundle. With a null product type
			// the map stays empty.
			if (isPersistent()) {
				usedItems = getUsedBundleItems();
				if (!usedItems.isEmpty()) {
					Iterator it = usedItems.iterator();
					while (it.hasNext()) {
						BundleItem item = (BundleItem) it.next();
						myBundleMap.put(item.getBundleProductId(), item);
					}
				}
				else {
					loadFull = true;
				}
			}
			else {
				loadFull = true;
			}
			
			if (loadFull) {
				if (getMyProductType() != null) {
					setMyBundle(getMyProductType().getBundleItems());
				}
			}
		}

		return myBundleMap;
	}

    /**
     * This method takes a collection of bundleItems and synchronizes the local map with the input list.
     * Mapped items that are not in thisList are removed from the map and added to the delete list.
     * Every bundle item in thisList is (re)created via createBundleItem and put into the map.
     */
	@Override
	public void setMyBundle(Collection thisList) {
		// We want to construct an array of bundle items from all used+unused items
		Collection aList = new ArrayList();
		aList.addAll(thisList);

		/*
		 * Keep only the mapped items that are not in the new list
		 */
		Collection deleted = new ArrayList(getMyBundleItems());
		// What remains after this loop is the mapped items not found, by equals, in the new list.
		for (Iterator it = deleted.iterator(); it.hasNext();) {
			BundleItem elem = (BundleItem) it.next();
			if (aList.contains(elem)) {
				it.remove();
			}
		}
		
		/*
		 * Remove all of the rest from the local map and add them to the delete list
		 */
		Iterator it = deleted.iterator();
		while (it.hasNext()) {
			BundleItem anItem = (BundleItem) it.next();
			deletedItems.add(anItem);
			getMyBundleMap().remove(new Integer(anItem.getBundleProductId()));
		}
		
		/*
		 * Add new items to the map and replace existing ones with freshly created items
		 */
		Iterator it2 = aList.iterator();
		while (it2.hasNext()) {
			Object obj = it2.next();
			// The first element that is not a BundleItem stops processing of the rest of the list.
			if (obj instanceof BundleItem) {
				BundleItem anItem = (BundleItem) obj;
				
				// Null when the item is not yet in the map
				BundleItem anotherItem = (BundleItem) getMyBundleMap().get(anItem.getBundleProductId());
				
				// Both branches put a fresh item from createBundleItem into the map, so a subclass
				// must return a non-null item with a bundle product id.
				if (anotherItem == null) {
					BundleItem newBundleItem = createBundleItem(anItem);
					getMyBundleMap().put(new Integer(newBundleItem.getBundleProductId()), newBundleItem);
				}
				// This is an update. Replace the mapped item with a freshly created one
				else if (getMyBundleMap().containsKey(anItem.getBundleProductId())) {
					getMyBundleMap().remove(new Integer(anItem.getBundleProductId()));
					BundleItem newBundleItem = createBundleItem(anItem);
					getMyBundleMap().put(new Integer(newBundleItem.getBundleProductId()), newBundleItem);
				}
			} 
			else {
				// Assumes all items in the list are of the same class
				break;
			}
		}
	}
	
	/**
	 * Creates the bundle item for this line from the given item. Default returns null.
	 * 
	 * @param aBundleItem
	 * @return
	 */
	@Override
	public BundleItem createBundleItem(BundleItem aBundleItem) {return null;}

    /**
     * Package methods - default implementations for lines without packages.
     */
    @Override
    public short getPackageSeq() {
		// Zero together with isnullPackageSeq returning true means the line has no package.
		return 0;
    }
    
    @Override
    public void setPackageSeq(short i) {}
    
    @Override
    public void setPackageSeq(Short i) {}
    
    @Override
    public boolean isnullPackageSeq() {
		return true;
    }

    @Override
    public String getPackageName() {
    	return null;
    }
    
	@Override
	public void setPackageName(String i) {}

    @Override
    public boolean isnullPackageName() {
    	return true;
    }

	/**
	 * This field exists to override the return of getStockLocation,
	 * which otherwise gets the value from the head, or from the
	 * depot of the line location when there is no head.
	 */
	protected int stockLocation;
	
	@Override
    public int getStockLocation() {

		// Zero means unset. The value is resolved once, from the head or else from the depot of
		// the line location, then cached. setStockLocation(0) makes the next call resolve it
		// again.
		if (stockLocation == 0) {
			if (getHead() != null) {
				stockLocation = getHead().getStockLocation();
			} else {
				stockLocation = Depot.getStockLocation(getLocation());
			}
		}

		return stockLocation;
    }
	
	@Override
    public void setStockLocation(int loc) {
		stockLocation = loc;
	}

	
	/**
	 * Default assumes the delivery docket is signed; may be overridden.
	 */
    @Override
    public boolean isDeliveryDocketSigned() {
    	return true;
    }
    
    @Override
    public Hmsales getOrigHmsales() {
    	return null;
    }

    /**
     * Default not do anything. May be overridden.
     */
    @Override
    public void setJobStatusComboEnabled(boolean b) {}
    @Override
    public boolean isJobStatusComboEnabled() {return false;}
    
    /**
     * Override in derived classes to perform other validations.
     * 
     * When sales price reduction is restricted, a line whose margin is below the
     * configured minimum is invalid unless the operator has override authority.
     * getPriceItem() is used to interrogate the cost.
     */
    @Override
	public boolean isDetailValid() {
		
		// The margin check applies only when price reduction is restricted and the cost price is
		// above zero. Any positive cost with a margin below the minimum fails unless the current
		// operator has override authority.
		if (SystemConfiguration.isRestrictSalesPriceReduction()) {
			BigDecimal minimumMargin = SystemConfiguration.getMinimumMarginPercentage();
			
			/*
			 * We should only perform the check if the cost price of the product is > 0
			 */
			if (getPriceItem().getCostPrice().compareTo(BigDecimal.ZERO) > 0) {
				if (getPriceItem().getMarginPercentage().compareTo(minimumMargin) < 0) {
					AuthorizationManager lineMarginManager = AuthorizationManagerFactory.getAuthorizationManager(0, AuthorizationManagerType.OPERATOR_OVERRIDE_MINIMUM_MARGIN.getManagerOption());
								
					if (lineMarginManager.hasAuthority(SystemInfo.getOperator().getCod()) == false) {
						// The PLU is appended to validationErrors so the failing line can be
						// identified.
						validationErrors += "\nMargin on Detail line below minimum: " + getMyProductType().getPlu();
						return false;
					}
				}	
			}
		}
		
		return true;
	}
}
