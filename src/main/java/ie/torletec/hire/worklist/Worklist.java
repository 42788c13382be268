package ie.torletec.hire.worklist;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.LineStatus;
import ie.torletec.hire.CustOrderRental;
import ie.torletec.hire.CustOrderSale;
import ie.torletec.hire.Driver;
import ie.torletec.hire.SingleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A worklist row, keyed on nsuk, that also holds a cached driver and truck and its rental and sale
 * lines. Line additions and removals stay in memory until saveAllDetails writes them.
 */
public class Worklist implements BusinessObject, DirtyObserver {
	
    private static EntityTable thisTable;
    
    private Driver _driver = null;
    private SingleItem _truck = null;
    
	private List _rentals = null;
	private List _removedRentals = new ArrayList();
	private List _sales = null;
	private List _removedSales = new ArrayList();
	
	private boolean _dirty = false;

	private JDataRow myRow = null;

    static {
        String[] pks = {"nsuk"};
        
        thisTable = new EntityTable("worklist",
                Worklist.class,
                pks);
        
        // The same key map serves both line types. It ties this table's nsuk to the worklist
        // column of rental and sale rows.
        HashMap foreignKey = new HashMap();
        foreignKey.put("nsuk", "worklist");
        thisTable.addRelationship(CustOrderRental.class, foreignKey, null);
        thisTable.addRelationship(CustOrderSale.class, foreignKey, null);
    }

    /**
     * Creates a new row in creation and calls <code>initialise()</code>
     * to set its default values.
     */
    public Worklist() {
        // A new row starts in creation, with both dates set to now and the status set to pending.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public Worklist(JDataRow dr) {
        myRow = dr;
    }

    /**
     * Sets the scheduled and created dates to now and the status to pending.
     */
    private void initialise() {
    	setDateScheduled(new Date());
    	setCreated(new Date());
    	setStatus(LineStatus.LS_PENDING);
    }

    /**
     * 
     * @param key a Integer
     * @return a Worklist
     */
    public static final Worklist findbyPK(Integer key) {
        return (Worklist) thisTable.loadbyPK(key);
    }

    /**
     * 
     * @param key a HashMap
     * @param mappedstatement a String
     * @return a Worklist
     */
    public static Worklist findbyHashMap(HashMap key, String mappedstatement) {
        return (Worklist) thisTable.loadbyHashMap(key, mappedstatement);
    }

    /**
     * Marks the row as deleted.
     */
    public final void setDeleted() {
        myRow.setDeleted();
    }

    public final void unDelete() {
        myRow.unDelete();
    }

    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow row) {
        myRow = row;
    }
    
    public JDataRow getRow() {
    	return myRow;
    }

    public static EntityTable getET() {
        return thisTable;
    }

    public boolean equals(Object o) {
        return myRow.equals(o);
    }

    public void revert() {
        myRow.revert();
    }

    public final void cancel() {
        // A row still in creation is marked deleted. An existing row is reverted instead.
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }

    /**
     * Marks the row as no longer in creation and takes a snapshot of it,
     * without saving it.
     *
     * @throws ie.galrirel.JData.JDataUserException if <code>readyToSave()</code> throws it.
     */
    public final void virtualSave() throws JDataUserException {
        // Validation runs first, so if it throws, the row stays in creation and no snapshot is
        // taken.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final Date getCreated() {
        return myRow.getDate("created");
    }

    public final void setCreated(Date value) {
        myRow.setDate("created", value);
    }

    public final boolean isnullCreated() {
        // These checks read the raw column value because the typed getters cannot report null.
        // getAssignedTo returns an int even when the column is empty.
        if (myRow.getColumnValue("created") == null) {
            return true;
        } else {
            return false;
        }
    }
    
    public final String getVCod() {
        return myRow.getString("v_cod");
    }

    public final void setVCod(String value) {
        myRow.setString("v_cod", value);
    }

    public final boolean isnullVCod() {
        if (myRow.getColumnValue("v_cod") == null) {
            return true;
        } else {
            return false;
        }
    }
    
    public final Date getDateScheduled() {
        return myRow.getDate("date_scheduled");
    }

    public final void setDateScheduled(Date value) {
        myRow.setDate("date_scheduled", value);
    }

    public final Date getDateCompleted() {
        return myRow.getDate("date_completed");
    }

    public final void setDateCompleted(Date value) {
        myRow.setDate("date_completed", value);
    }

    public final boolean isnullDateCompleted() {
        if (myRow.getColumnValue("date_completed") == null) {
            return true;
        } else {
            return false;
        }
    }
    
    public final int getNsuk() {
        return myRow.getInt("nsuk");
    }

    public final int getStatus() {
        return myRow.getInt("status");
    }

    public final void setStatus(int value) {
        myRow.setInt("status", value);
    }

    public final String getVPdesc() {
        return myRow.getString("v_pdesc");
    }

    public final void setVPdesc(String value) {
        myRow.setString("v_pdesc", value);
    }

    public final boolean isnullVPdesc() {
        if (myRow.getColumnValue("v_pdesc") == null) {
            return true;
        } else {
            return false;
        }
    }
    
    public final String getVAssetReg() {
        return myRow.getString("v_asset_reg");
    }

    public final void setVAssetReg(String value) {
        myRow.setString("v_asset_reg", value);
    }

    public final boolean isnullVAssetReg() {
        if (myRow.getColumnValue("v_asset_reg") == null) {
            return true;
        } else {
            return false;
        }
    }
    
    public final int getAssignedTo() {
        return myRow.getInt("assigned_to");
    }

    public final void setAssignedTo(int value) {
        myRow.setInt("assigned_to", value);
    }

    public final void setAssignedTo(Integer value) {
        myRow.setInteger("assigned_to", value);
    }

    public final boolean isnullAssignedTo() {
        if (myRow.getColumnValue("assigned_to") == null) {
            return true;
        } else {
            return false;
        }
    }
    
    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    /**
     * To discriminate between new BusinessObject and persistent one.
     * @return <code>myRow.isPersistent()</code>
     */
    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException {
    }

    public final void save() throws JDataUserException {
        readyToSave();
        myRow.save();
    }

    public String toString() {
        return myRow.toString();
    }
    
	public Driver getDriver() {
		// The cached driver is checked against assigned_to on every call. A change made through
		// setAssignedTo is therefore picked up here.
		boolean loadReqd = false;
		if (_driver == null) {
			// Current null, check if the db is too..
			if (!isnullAssignedTo()) {
				loadReqd = true;
			}
		} else {
			// Check if null.
			if (isnullAssignedTo()) {
				_driver = null;
				return null;
			}
			// Not null, check if correct driver loaded
			loadReqd = _driver.getNsuk() != getAssignedTo();
		}

		if (loadReqd) {
			try {
				// setDriver also writes assigned_to back; here it is the same value. If no driver
				// is found, null is returned and the cache is left as it was.
				setDriver(Driver.findbyPK(new Integer(getAssignedTo())));
			} catch (JDataNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
		return _driver;
	}

	public void setDriver(Driver driver) {
		_driver = driver;
		// The Integer overload is used so that a null driver clears the column; the int overload
		// cannot store null.
		setAssignedTo(null == driver ? null : new Integer(driver.getNsuk()));
	}

	public SingleItem getTruck() {
		// A truck is identified by asset reg, pdesc and cod together. A lookup happens when any of
		// them is set and nothing is cached. A cached truck is dropped as soon as any of them is
		// null.
		boolean loadReqd = false;
		if (_truck == null) {
			// Current null, check if the db is too..
			if (!isnullVPdesc() || !isnullVCod() || !isnullVAssetReg()) {
				loadReqd = true;
			}
		} else {
			// Check if null.
			if (isnullVPdesc() || isnullVCod() || isnullVAssetReg()) {
				_truck = null;
				return null;
			}
			// Not null, check if correct truck loaded
			loadReqd = !getVAssetReg().equals(_truck.getAssetReg()) || !getVPdesc().equals(_truck.getPdesc()) || !getVCod().equals(_truck.getCod());
		}

		if (loadReqd) {
			try {
				setTruck(SingleItem.findbyRegPdescCod(getVAssetReg(), getVPdesc(), getVCod()));
			} catch (JDataNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
		return _truck;
	}

	public void setTruck(SingleItem truck) {
		_truck = truck;
		if (truck == null) {
			setVAssetReg(null);
			setVPdesc(null);
			setVCod(null);
			return;
		}
		// Stored values are trimmed before comparing, so padding in the columns alone does not
		// cause a rewrite.
		String ar = getVAssetReg();
		if (ar != null) {
			ar = ar.trim();
		}
		String pd = getVPdesc();
		if (pd != null) {
			pd = pd.trim();
		}
		String cod = getVCod();
		if (cod != null) {
			cod = cod.trim();
		}
		String nar = truck.getAssetReg();
		String npd = truck.getPdesc();
		String ncod = truck.getCod();
		// Update the row if any of the identifying fields differ
		if (!nar.equals(ar) || !npd.equals(pd) || !ncod.equals(cod)) {
			setVAssetReg(nar);
			setVPdesc(npd);
			setVCod(ncod);
		}
	}	
	
	public void saveAllDetails() {
		try {
			readyToSave();
			// Will go in as new, so can grab the nsuk
			save();

			Iterator rentalIterator = getRentalLines().iterator();
			while (rentalIterator.hasNext()) {
				CustOrderRental line = (CustOrderRental) rentalIterator.next();
				if (isInCreation()) {
					// Will need to link to the new worklist nsuk.
					line.setWorklist(getNsuk());
				}
				line.saveSimple();
			}
			
			// Removed lines already had their worklist set to null when they were removed, so
			// saving them writes the unlink.
			Iterator removedRentalIterator = _removedRentals.iterator();
			while (removedRentalIterator.hasNext()) {
				// 'Deleting' them will simply set the worklist link to NULL
				CustOrderRental line = (CustOrderRental) removedRentalIterator.next();
				line.saveSimple();
			}
			
			Iterator saleIterator = getSaleLines().iterator();
			while (saleIterator.hasNext()) {
				CustOrderSale line = (CustOrderSale) saleIterator.next();
				if (isInCreation()) {
					// Will need to link to the new worklist nsuk.
					line.setWorklist(getNsuk());
				}
				// Sale lines use save(), while rental lines use saveSimple().
				line.save();
			}

			Iterator removedSaleIterator = _removedSales.iterator();
			while (removedSaleIterator.hasNext()) {
				// 'Deleting' them will simply set the worklist link to NULL
				CustOrderSale line = (CustOrderSale) removedSaleIterator.next();
				line.save();
			}
			
		} catch (Throwable e) {
			// Any failure, including an Error, is rethrown as a runtime exception that wraps the
			// cause.
			throw new JDataRuntimeException("Error saving worklist [ROLLBACK]", e);
		}
	}
    /**
     * Get the value of CustOrderRentals.
     * <b>Navigational conveniency method for the relation 1→N.</b>
     *
     * @return value.
     */
    public final List getRentalLines() {
        // The lines are loaded once and cached. A worklist that is not persistent starts with an
        // empty list that later additions go into. Callers get the cached list itself, so any
        // change they make changes this worklist's lines.
        if (_rentals != null) {
        	return _rentals;
        }

        if (isPersistent()) {
            _rentals = myRow.getRelations(CustOrderRental.class);
        } else {
        	_rentals = new ArrayList();
        }
        return _rentals;
    }

    /**
     * Need to hook rental line's worklist_fk to this 
     * worklist (set to its nsuk, so must exist in database)
     */
    public void addRentalLine(CustOrderRental rental) {
    	List lines = getRentalLines();
    	if (isPersistent()) {
    		// only persistent if already been saved to the database,
        	// so this nsuk value exists and we can link up.
        	rental.setWorklist(getNsuk());
    	}
    	// contains relies on the line's equals, which stops the same line being added twice.
    	if (!lines.contains(rental)) {
    		lines.add(rental);
    	}
    }

	public void addRentalLine(Integer lineId) {
		CustOrderRental line = null;

		List lines = getRentalLines();
		Iterator i = lines.iterator();
		while (i.hasNext()) {
			CustOrderRental tline = (CustOrderRental) i.next();
			if (tline.getNsuk() == lineId.intValue()) {
				line = tline;
				break;
			}
		}
		// A line removed earlier is taken from the removed list so that the same object is reused.
		// It stays in that list.
		if (null == line) {
			Iterator removedIterator = _removedRentals.iterator();
			while (removedIterator.hasNext()) {
				CustOrderRental tline = (CustOrderRental) removedIterator.next();
				if (tline.getNsuk() == lineId.intValue()) {
					line = tline;
					break;
				}
			}
		}

		if (null == line) {
			line = CustOrderRental.findbyPK(lineId);
		}

		// The worklist is marked dirty even when the line is already present.
		setDirty(true);
		addRentalLine(line);
	}

	/** 
	 * Also need to set the rental line's worklist_fk to null AND mark this 
	 * worklist dirty
	 * 
	 * @param rental
	 */
	public void removeRentalLine(CustOrderRental rental) {
		List lines = getRentalLines();
		// The entry found by equals is the one unlinked and moved, which may be a different object
		// from the argument. The dirty flag is set even when nothing matched.
		int ndx = lines.lastIndexOf(rental);
		if (ndx > -1) {
			CustOrderRental line = (CustOrderRental) lines.get(ndx);
			lines.remove(ndx);
			line.setWorklist(null);
			_removedRentals.add(line);
		}
		setDirty(true);
	}
	
	public void removeRentalLine(Integer lineId) {
		List lines = getRentalLines();
		int ndx = 0;
		Iterator i = lines.iterator();
		while (i.hasNext()) {
			CustOrderRental line = (CustOrderRental) i.next();
			if(line.getNsuk() == lineId.intValue()) {
				// Removing by index changes the list's structure. The loop breaks right away, so
				// the iterator is never advanced after that change. The dirty flag is set only on
				// a match.
				lines.remove(ndx);
				line.setWorklist(null);
				_removedRentals.add(line);
				setDirty(true);
				break;
			}
			ndx++;
		}		
	}	

	/**
     * Get the value of CustOrderSales.
     * <b>Navigational conveniency method for the relation 1→N.</b>
     *
     * @return value.
     */
    public final List getSaleLines() {
        if (_sales != null) {
        	return _sales;
        }

        if (isPersistent()) {
            _sales = myRow.getRelations(CustOrderSale.class);
        } else {
        	_sales = new ArrayList();
        }
        return _sales;
    }

    /**
     * Need to hook sale's worklist_fk to this 
     * worklist (set to its nsuk, so must exist in database)
     */
    public void addSaleLine(CustOrderSale sale) {
    	List lines = getSaleLines();
    	if (isPersistent()) {
    		// only persistent if already been saved to the database,
        	// so this nsuk value exists and we can link up.
        	sale.setWorklist(getNsuk());
    	}
    	if (!lines.contains(sale)) {
    		lines.add(sale);
    	}
    }

	public void addSaleLine(Integer lineId) {
		CustOrderSale line = null;

		List lines = getSaleLines();
		Iterator i = lines.iterator();
		while (i.hasNext()) {
			CustOrderSale tline = (CustOrderSale) i.next();
			if (tline.getNsuk() == lineId.intValue()) {
				line = tline;
				break;
			}
		}
		if (null == line) {
			Iterator removedIterator = _removedSales.iterator();
			while (removedIterator.hasNext()) {
				CustOrderSale tline = (CustOrderSale) removedIterator.next();
				if (tline.getNsuk() == lineId.intValue()) {
					line = tline;
					break;
				}
			}
		}

		if (null == line) {
			line = CustOrderSale.findbyPK(lineId);
		}

		setDirty(true);
		addSaleLine(line);
	}

	/** 
	 * Also need to set the sale line's worklist_fk to null AND mark this 
	 * worklist dirty
	 * 
	 * @param sale
	 */
	public void removeSaleLine(CustOrderSale sale) {
		List lines = getSaleLines();
		int ndx = lines.lastIndexOf(sale);
		if (ndx > -1) {
			CustOrderSale line = (CustOrderSale) lines.get(ndx);
			lines.remove(ndx);
			line.setWorklist(null);
			_removedSales.add(line);
		}
		setDirty(true);
	}
	
	public void removeSaleLine(Integer lineId) {
		List lines = getSaleLines();
		int ndx = 0;
		Iterator i = lines.iterator();
		while (i.hasNext()) {
			CustOrderSale line = (CustOrderSale) i.next();
			if(line.getNsuk() == lineId.intValue()) {
				lines.remove(ndx);
				line.setWorklist(null);
				_removedSales.add(line);
				setDirty(true);
				break;
			}
			ndx++;
		}		
	}	
	
	public LineStatus getStatusByValue() {
		return LineStatus.getByValue(getStatus());
	}
	
	public void setStatus(LineStatus status) {
		setStatus(status.getNsuk());
	}

	public boolean isDirty() {
		return _dirty;
	}

	public void setDirty(boolean dirty) {
		_dirty = dirty;
	}
	
	public void nowDirty(Object list, boolean hasAdds) {
		// Only notifications that include additions mark the worklist dirty.
		if (hasAdds) {
			setDirty(true);
		}
	}
	
	public void setListener() {
		myRow.addDirtyObserver(this);
		// Registering the observer also switches the row to debug mode.
		myRow.setDebug(true);
	}
	
	public void removeListener() {
		myRow.removeDirtyObserver(this);
	}	
}
