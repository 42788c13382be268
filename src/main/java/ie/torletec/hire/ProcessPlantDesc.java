/*
 * Edits one plant description record (an equipment type) together with its extension row, workshop
 * equipment type, fuel record, rental rates, package contents, parts, web links and workshop
 * triggers. setPlantDesc loads the related rows into DCSTableModel instances. Each model has
 * display columns plus a shadow column that holds the backing data object. The add, remove and
 * update methods edit those rows, and removals are queued in the deleted lists. save() then writes
 * the record and every table back inside one transaction. initTables must create the models before
 * setPlantDesc fills them, and the no-argument constructor never calls setPlantDesc, so its tables
 * stay empty.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.Fuel;
import ie.torletec.hire.workshop.data.WsEquipmentType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * PlantDesc session class
 *
 */

public class ProcessPlantDesc
{
    
    
    /**
     * The record being edited. Every fill method and every save step reads from it, and
     * setPlantDesc replaces it.
     */
    private PlantDesc thisPlantDesc = null;
    /**
     * Extension row for the record. setPlantDesc loads it, or builds it when none exists, and
     * save() stamps it with the plant code if it is new.
     */
    private PlantDescExt thisPlantDescExt = null;
    /**
     * Starts as a new HireDeptGroup. setPlantDesc uses its key only when it has to build a fresh
     * extension row.
     */
    private HireDeptGroup thisHireDeptGroup = new HireDeptGroup();
    private Vat thisVat = null;
    /**
     * Taken from the plant record in setPlantDesc. save() copies the plant code and asset register
     * onto it only when it is not yet persistent.
     */
    private WsEquipmentType thisEquipmentType = null;
    
    private DCSTableModel thisRatesTM = null;
    private DCSTableModel thisFleetTM = null;
    private DCSTableModel thisStockStatusTM = null;
    
    private List thisSingleList = null;    
    /**
     * Package rental lines removed from the table, kept until save() deletes their stored access
     * row and rate.
     */
    private List thisDeletedRentalProcesses = new ArrayList();    
    /**
     * Package sale lines removed from the table, kept until save() deletes the persistent ones.
     */
    private List thisDeletedPackageSales = new ArrayList();    
    /**
     * Part lines removed from the table, kept until save() deletes the persistent ones.
     */
    private List thisDeletedParts = new ArrayList();    
    
    private DCSTableModel thisPackageRentalTM = null;
    private DCSTableModel thisPackageSaleTM = null;
    private DCSTableModel thisStockTM = null;
    private DCSTableModel thisPartsTM = null;
    
    /**
     * Cache filled lazily by getFuel. setPlantDesc resets it to null so that the next getFuel call
     * reloads it for the new record.
     */
    private Fuel fuel = null;
    /**
     * True when the plant is priced as a whole package. setPlantDesc reads it from the rate store,
     * setItemsPricedAsPackage changes it, and it gates access to packageRate.
     */
    private boolean isPackagePrice = false;
    
    
    /**
     * Rate for the package as a whole. It is reachable only through getPackageRate and
     * setPackageRate, which both throw unless isPackagePrice is true.
     */
    private RentalRate packageRate;
    
    

    /**
     * Constructs the session
     */
    public ProcessPlantDesc() 
    {                        
        // Starts with blank records and empty tables, because setPlantDesc is not called here.
        thisPlantDesc = new PlantDesc();
        thisPlantDescExt = new PlantDescExt();        
        thisEquipmentType = new WsEquipmentType();
        
        initTables();
    }
    
    /**
     * Constructs the session
     */
    public ProcessPlantDesc(PlantDesc iValue) 
    {
        // The models must exist before setPlantDesc, because every fill method clears and refills
        // them.
        initTables();
        
        setPlantDesc(iValue);
    }
    
    /**
     * Constructs the session
     */
    public ProcessPlantDesc(PlantDesc iValue, HireDeptGroup hdeptGroup) 
    {
        initTables();
        
        // The group is set before the record so that an extension row built inside setPlantDesc is
        // keyed to this group.
        setHireDeptGroup( hdeptGroup);
        setPlantDesc(iValue);
    }
    
    /**
     * Builds all six models afresh. Calling it again drops every row and replaces the model
     * objects that the getters handed out earlier.
     */
    public void initTables()
    {
        initPackageRentalTM();
        initPackageSaleTM();
        initFleetTM();
        initStockTM();
        initPartsTM();
        initRatesTM();
    }
    
    
    /**
     * Return the plant description
     */
    public final PlantDesc getPlantDesc() 
    {
        return thisPlantDesc;
    }
    
    /**
     * Return the plant description extension
     */
    public final PlantDescExt getPlantDescExt() 
    {
        return thisPlantDescExt;
    }
    
    /**
     * Sets the hire department group
     */
    public void setHireDeptGroup(HireDeptGroup hdeptGroup) 
    {
        thisHireDeptGroup = hdeptGroup;
    }
    
    /**
     * Sets the data and refreshes the table models associated with this environment
     */
    public final void setPlantDesc(PlantDesc aPlantDesc) 
    {
        // A null record clears only the extension. The tables, flags and equipment type keep their
        // previous contents.
        thisPlantDesc = aPlantDesc;
        if (aPlantDesc == null)
        {
            thisPlantDescExt = null;
            return;
        }
        // Both a missing code and a missing row end in the catch below, which builds a fresh
        // extension row.
        try
        {
            // A new equipment type has no code yet, so it has no extension row either.
            if (thisPlantDesc.getCod() == null)
                throw new JDataNotFoundException("New equipment type");
            thisPlantDescExt = PlantDescExt.findbyPK(thisPlantDesc.getCod());
        }
        catch(JDataNotFoundException jdnfe)
        {
            // There is no extension row yet, so a new one is built, keyed to this plant and the
            // current hire department group (the default group until one is chosen). It is stored
            // only on save.
            thisPlantDescExt = new PlantDescExt();        
            thisPlantDescExt.setPdesc(thisPlantDesc.getCod());
            if (thisHireDeptGroup != null)
                thisPlantDescExt.setDeptGroup(thisHireDeptGroup.getNsuk());
        }
        
        // The equipment type comes from the plant record itself, not from a separate lookup.
        thisEquipmentType = thisPlantDesc.getEquipmentType();
        // Drops the cached fuel of the previous record so that getFuel looks it up again.
        fuel = null;
        // Package pricing is read from ChargeRate or Hrates to match the contract style. It must
        // be set before fillPackageRentalTM, which takes each line's pricing mode from it.
        if(SystemConfiguration.usingNewContractStyle())
            isPackagePrice = ChargeRate.isPackagePrice(thisPlantDesc.getCod());
        else        
            isPackagePrice = Hrates.isPackagePrice(thisPlantDesc.getCod());
        
        // Refills every table from the new record. The package tables are left empty for plant of
        // type "M".
        fillFleetTM();
        fillStockTM();
        fillPartsTM();
        fillRatesTM();
        
        fillPackageRentalTM();
        fillPackageSaleTM();
    }


    /**
     * Return table model for fleet items
     */
    public final DCSTableModel getFleetTM()
    {
        return thisFleetTM;
    }
    
    /**
     * Return table model for package hire items
     */
    public final DCSTableModel getPackageRentalTM()
    {
        return thisPackageRentalTM;
    }
    
    /**
     * Return table model for package sales items
     */
    public final DCSTableModel getPackageSaleTM()
    {
        return thisPackageSaleTM;
    }

    /**
     * Return table model for stock
     */
    public final DCSTableModel getStockTM()
    {
        return thisStockTM;
    }
    
    /**
     * Return table model for parts
     */
    public final DCSTableModel getPartsTM()
    {
        return thisPartsTM;
    }

    /**
     * Return table model for rates
     */
    public final DCSTableModel getRatesTM()
    {
            return thisRatesTM;
    }

    /**
     * Sets the VAT instance
     */
    public final void setVat(Vat iValue)
    {
            // Copies only the VAT code onto the plant record. The thisVat field is left untouched.
            thisPlantDesc.setVcode(iValue.getCod());
    }
    
// Package Hire
    
    /**
     * adds a plantdesc line to table
     */
    public void addPackageRental(ProcessPackageRentalLine newProcess) 
    {
        // Column 0 shows the description of the component plant and column 1 its quantity. The
        // shadow keeps the whole line so that save() can reach its access row and its rate.
        Object dataRow[] = new Object[2];
        Object shadowRow[] = new Object[1];
        dataRow[0] = PlantDesc.getDescription(newProcess.getHaccess().getPdesc());
        dataRow[1] = new Short(newProcess.getHaccess().getQty());
        shadowRow[0] = newProcess;
        
        thisPackageRentalTM.addDataRow(dataRow, shadowRow);
    }
    
    /**
     * removes a plantdesc line from table
     */
    public void removePackageRental(int line) 
    {
        // The line is queued before the row is removed, because getPackageRental reads it by
        // index. After the removal the same index would point at the next row.
        thisDeletedRentalProcesses.add(getPackageRental(line));
        thisPackageRentalTM.removeDataRow(line);
    }
    
    /**
     * returns a plantdesc line
     */
    public ProcessPackageRentalLine getPackageRental(int line) 
    {
        return ((ProcessPackageRentalLine)thisPackageRentalTM.getShadowValueAt(line, 0));
    }
    
    /**
     * updates plantdesc line in table
     */
    public void updatePackageRental(int line) 
    {
        // Refreshes the two display columns after the caller has edited the line in the shadow.
        // The shadow object itself stays the same.
        ProcessPackageRentalLine process = getPackageRental(line);
        
        thisPackageRentalTM.setValueAt(PlantDesc.getDescription(process.getHaccess().getPdesc()), line, 0);
        thisPackageRentalTM.setValueAt(new Short(process.getHaccess().getQty()), line, 1);
        
    }
    
// Package Sale
    
    /**
     * adds a PackageSale line to table
     */
    public void addPackageSale(SAccess newSale) 
    {
        Object dataRow[] = new Object[2];
        Object shadowRow[] = new Object[1];
        // The product description is looked up on every add, so the sale line needs a product code
        // that Product.findbyCod can resolve.
        dataRow[0] = Product.findbyCod(newSale.getProduct()).getDescription();
        dataRow[1] = new Short(newSale.getQty());
        shadowRow[0] = newSale;
        
        thisPackageSaleTM.addDataRow(dataRow, shadowRow);
    }
    
    /**
     * removes a PackageSale line from table
     */
    public void removePackageSale(int line) 
    {
        // Queued before removal, for the same indexing reason as removePackageRental.
        thisDeletedPackageSales.add(getPackageSale(line));
        thisPackageSaleTM.removeDataRow(line);
    }
    
    /**
     * returns a PackageSale line
     */
    public SAccess getPackageSale(int line) 
    {
        return (SAccess)thisPackageSaleTM.getShadowValueAt(line, 0);
    }
    
    /**
     * updates PackageSale line in table
     */
    public void updatePackageSale(int line) 
    {
        SAccess sale = getPackageSale(line);
        
        thisPackageSaleTM.setValueAt(Product.findbyCod(sale.getProduct()).getDescription(), line, 0);
        thisPackageSaleTM.setValueAt(new Short(sale.getQty()), line, 1);
        
    }
    
    // Part Line
    
    /**
     * adds a part line to table
     */
    public void addPartLine(PdescParts newPart) 
    {
        Object dataRow[] = new Object[2];
        Object shadowRow[] = new Object[1];
        // The part name key is an int wrapped as an Integer for the PartName lookup. Column 1
        // shows the description of the product type.
        dataRow[0] = PartName.findbyPK(new Integer(newPart.getPartName())).getDescription();
        dataRow[1] = ProductType.findbyPK(newPart.getProductType()).getDescr();
        shadowRow[0] = newPart;
        
        thisPartsTM.addDataRow(dataRow, shadowRow);
    }
    
    /**
     * removes a part line from table
     */
    public void removePartLine(int line) 
    {
        // Queued before removal, so that save() can delete the stored part row.
        thisDeletedParts.add(getPartLine(line));
        
        thisPartsTM.removeDataRow(line);
    }
    
    /**
     * returns a part line
     */
    public PdescParts getPartLine(int line) 
    {
        return ((PdescParts)thisPartsTM.getShadowValueAt(line, 0));
    }
    
    /**
     * updates part line in table
     */
    public void updatePartLine(int line) 
    {
        // Re-reads both descriptions, so a changed part name or product type on the line is shown
        // again.
        PdescParts Part = getPartLine(line);
        
        thisPartsTM.setValueAt(PartName.findbyPK(new Integer(Part.getPartName())).getDescription(), line, 0);
        thisPartsTM.setValueAt(ProductType.findbyPK(Part.getProductType()).getDescr(), line, 1);
    }
    
    /**
     * Pushes mode 1 (package) or 0 (not package) to every line now in the package rental table.
     * save() later zeroes the rate amounts of every line that is in mode 1.
     */
    public void setItemsPricedAsPackage(boolean pack)
    {
    	isPackagePrice = pack;
    	
    	for(int i = 0; i < thisPackageRentalTM.getRowCount(); i++)
    	{
    		getPackageRental(i).setPricingMode(pack ? 1 : 0);
    	}
    }
    
    public boolean isPackagePrice()
    {
    	return isPackagePrice;
    }

    
// Package Rental Lines 
    /**
     * Initialise the package section table model
     */
    public final void initPackageRentalTM()
    {
            // Two display columns (component description and quantity) and one shadow column
            // holding the ProcessPackageRentalLine.
            String[] columns = new String[] { "Code", "Quantity"};
            Class[] dataTypes = new Class[] { String.class, Short.class};
            
            String[] shadowColumns = new String[] {"process"};
            Class[] shadowDataTypes = new Class[] { ProcessPackageRentalLine.class};

            thisPackageRentalTM = new DCSTableModel(columns, dataTypes, shadowColumns, shadowDataTypes);

    }

    /**
     * Fill HAccess table model.
     */
	public final void fillPackageRentalTM() {
		// Rows are removed from last to first so that the remaining indexes do not shift. Rows
		// cleared here are not queued for deletion.
		for (int i = thisPackageRentalTM.getRowCount() - 1; i >= 0; i--)
			thisPackageRentalTM.removeDataRow(i);

		// Plant of type "M" (Multiple in getPDescTypeCBM) has no package contents, so its table
		// stays empty.
		if (!this.thisPlantDesc.getTyp().equalsIgnoreCase("M")) {
			int mode = isPackagePrice ? 1 : 0;
			System.out.println("Package price = " + this.isPackagePrice);

			List hAccessLines = this.thisPlantDesc.getPackageRentalList();
			Iterator iter = hAccessLines.iterator();

			while (iter.hasNext()) {
				HAccess currentHAccess = (HAccess) iter.next();

				// One rate lookup per component. In mode 1 a failed lookup throws, while in mode 0
				// a blank rate is used instead.
				RentalRate currentRentalRate = getStandardRate(
						currentHAccess.getPdesc(), getPlantDesc().getCod(),
						mode);

				ProcessPackageRentalLine currentProcess = new ProcessPackageRentalLine(
						currentRentalRate, currentHAccess, mode);
				
				currentProcess.setPricingMode(mode);
				
				addPackageRental(currentProcess);

			}
		}
	}

	/**
	 * Looks up the standard rate of one package component, using ChargeRate or Hrates to match the
	 * contract style. Any Throwable from the lookup is caught. In package mode (mode != 0) the
	 * failure becomes a JDataRuntimeException. Otherwise a blank, unsaved rate object is returned,
	 * and save() later stamps it with the package code and the standard price list or tender and
	 * stores it.
	 */
	public final RentalRate getStandardRate(String packageElement,
			String packageCode, int mode) 
	{
		if (SystemConfiguration.usingNewContractStyle()) 
		{
			RentalRate currentRentalRate = null;

			try 
			{
				currentRentalRate = ChargeRate.getStandardChargeRateByPDescPackage(packageElement,packageCode);
			}
			catch (Throwable t)
			{
				if (mode != 0)
					throw new JDataRuntimeException("Charge Rate lookup for "+ packageElement + " failed");
				else
					currentRentalRate = new ChargeRate();
			}
			return currentRentalRate;
		} 
		else 
		{
			Hrates currentHrates = null;

			try 
			{
				currentHrates = Hrates.getStandardRateByPDescPackage(packageElement,packageCode);
			}
			catch (Throwable t)
			{
				if (mode != 0)
					throw new JDataRuntimeException("Charge Rate lookup for "+ packageElement + " failed");
				else
					currentHrates = new Hrates();
			}
			return currentHrates;
		}
	}
    
// Package Sale Lines 
    /**
     * Initialise the package section table model
     */
    public final void initPackageSaleTM()
    {
            // Display columns for product description and quantity, with the SAccess row kept in
            // the shadow.
            String[] columns = new String[] { "Product", "Quantity"};
            Class[] dataTypes = new Class[] { String.class, Short.class};
            
            String[] shadowColumns = new String[] {"saccess"};
            Class[] shadowDataTypes = new Class[] { SAccess.class};

            thisPackageSaleTM = new DCSTableModel(columns, dataTypes, shadowColumns, shadowDataTypes);

    }

    /**
     * Fill SAccess table model.
     */
	public final void fillPackageSaleTM() {
		// Rows are cleared from last to first. Rows cleared here are not queued for deletion.
		for (int i = thisPackageSaleTM.getRowCount() - 1; i >= 0; i--)
			thisPackageSaleTM.removeDataRow(i);

		// As for rental contents, type "M" plant shows no sale contents.
		if (!this.thisPlantDesc.getTyp().equalsIgnoreCase("M")) {

			List sAccessLines = this.thisPlantDesc.getPackageSaleList();
			Iterator iter = sAccessLines.iterator();

			while (iter.hasNext()) {
				SAccess currentSAccess = (SAccess) iter.next();

				addPackageSale(currentSAccess);

			}
		}
	}
    
    
// Fleet Section    
    
    /**
     * Initialise the fleet section table model
     */
    public final void initFleetTM()
    {
            // Nine display columns. The shadow holds a PlantCost for costed rows or an
            // UnmatchedPlant for uncosted rows, never both, plus the SingleItem when one is found.
            String[] ls_Columns = new String[] { "Register", "Number", "Quantity", "Serial", "Date", "Unit Cost", "Unit Depn", "Location", "Costed"};
            Class[] lcl_DataTypes = new Class[] { String.class, String.class, Integer.class, String.class, Date.class, BigDecimal.class, BigDecimal.class, String.class, Boolean.class};
            
            String[] ls_ShadowColumns = new String[] {"PlantCost", "UnmatchedPlant", "SingleItem"};
            Class[] lcl_ShadowDataTypes = new Class[] { PlantCost.class, UnmatchedPlant.class, SingleItem.class};

            thisFleetTM = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

    }
    
    
    /**
     * Fill fleet table model.
     */
    public final void fillFleetTM()
    {
        // Costed rows from the plant cost list come first, then the uncosted rows from the
        // unmatched list.
        for (int i = thisFleetTM.getRowCount() - 1; i >= 0; i--)
            thisFleetTM.removeDataRow(i);
        
        //Do Plantcost List
        List mySingleList = thisPlantDesc.getPlantCostList();
        
        thisSingleList = new Vector();
        
        for (Iterator it = mySingleList.iterator(); it.hasNext();)
        {
            Object dataRow[] = new Object[9];
            Object shadowRow[] = new Object[3];
            
            PlantCost thisPlantCost = (PlantCost)it.next();
            
            SingleItem thisSingleItem = null;
            
            // A single item is looked up only when the cost row has a registration. If it is not
            // found the row is still added, with blank serial and location.
            if (!thisPlantCost.isnullReg())
            {    
                try{
                    thisSingleItem = SingleItem.findbyRegPdescCod(thisPlantCost.getAssetReg(),thisPlantCost.getPdesc(),thisPlantCost.getReg());
                }catch (JDataNotFoundException e){}
            }
            
            // Column 0 shows the name of the asset register, not its key.
            dataRow[0] = new String(AssetRegister.getRegisterName(thisPlantCost.getAssetReg()));
            dataRow[1] = thisPlantCost.getReg();
            dataRow[2] = new Integer(thisPlantCost.getQty());
            
            if (thisSingleItem != null)
            {
                dataRow[3] = thisSingleItem.getSerialNo();
                // The location of the single item is stored as a depot key and shown as the depot
                // description.
                dataRow[7] = new String(Depot.getDescription(new Short(thisSingleItem.getLocation())));
            }
            else
            {
                dataRow[3] = new String("");
                dataRow[7] = new String("");
            }
        
            dataRow[4] = thisPlantCost.getDat();
            dataRow[5] = thisPlantCost.getUnitCost();
            dataRow[6] = thisPlantCost.getUnitDepn();
            // The Costed column is true here, while rows from the unmatched list below get false.
            dataRow[8] = new Boolean(true);
            
            shadowRow[0] = thisPlantCost;
            if (thisSingleItem != null)
                shadowRow[2] = thisSingleItem;
            
            thisFleetTM.addDataRow(dataRow, shadowRow);
        }
        
        //Do Unmatced List
        List myUnmatchedList = thisPlantDesc.getUnmatchedPlantList();
                
        // Uncosted rows show the quantity still left rather than the full quantity, and have no
        // depreciation.
        for (Iterator it = myUnmatchedList.iterator(); it.hasNext();)
        {
            UnmatchedPlant thisUnmatched = (UnmatchedPlant)it.next();
            
            Object dataRow[] = new Object[9];
            Object shadowRow[] = new Object[3];
            
            SingleItem thisSingleItem = null;
            
            if (!thisUnmatched.isnullReg())
            {    
                try{
                    thisSingleItem = SingleItem.findbyRegPdescCod(thisUnmatched.getAssetReg(),thisUnmatched.getPdesc(),thisUnmatched.getReg());
                }catch (JDataNotFoundException e){}
            }
            
            dataRow[0] = new String(AssetRegister.getRegisterName(thisUnmatched.getAssetReg()));
            dataRow[1] = thisUnmatched.getReg();
            dataRow[2] = new Integer(thisUnmatched.getQtyLeft());
            
            if (thisSingleItem != null)
            {
                dataRow[3] = thisSingleItem.getSerialNo();
                dataRow[7] = new String(Depot.getDescription(new Short(thisSingleItem.getLocation())));
            }
            else
            {
                dataRow[3] = new String("");
                dataRow[7] = new String("");
            }
            
            dataRow[4] = thisUnmatched.getDat();
            dataRow[5] = thisUnmatched.getCostPerUnit();
            // Unmatched plant has no depreciation value, so zero is shown.
            dataRow[6] = new BigDecimal(0);
            dataRow[8] = new Boolean(false);
            
            // Slot 1 holds the UnmatchedPlant, and slot 0 stays empty for these rows.
            shadowRow[1] = thisUnmatched;
            if (thisSingleItem != null)
                shadowRow[2] = thisSingleItem;
            
            thisFleetTM.addDataRow(dataRow, shadowRow);
        }
    }

    
// Stock Status Section
    
    /**
     * Initialise the table model
     */
    public final void initStockTM()
    {
            // Display columns for register name, depot description and quantity, with the
            // PlantStock row kept in the shadow.
            String[] ls_Columns = new String[] { "Register", "Location", "Quantity"};
            Class[] lcl_DataTypes = new Class[] { String.class, String.class, Integer.class};
            
            String[] ls_ShadowColumns = new String[] {"PlantStock"};
            Class[] lcl_ShadowDataTypes = new Class[] { PlantStock.class};

            thisStockTM = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

    }
    
    /**
     * Fill stock table model.
     */
    public final void fillStockTM()
    {
        for (int i = thisStockTM.getRowCount() - 1; i >= 0; i--)
            thisStockTM.removeDataRow(i);
        // One row per stock record of the plant, showing register, depot and quantity.
        List myStockList = thisPlantDesc.getPlantStockList();
        
        Object dataRow[] = new Object[3];
        Object shadowRow[] = new Object[1];
        
        for (Iterator it = myStockList.iterator(); it.hasNext();)
        {
            PlantStock thisPlantStock = (PlantStock)it.next();
            
            dataRow[0] = new String(AssetRegister.getRegisterName(thisPlantStock.getAssetReg()));
            dataRow[1] = new String(Depot.getDescription(new Short(thisPlantStock.getLocation())));
            dataRow[2] = new Integer(thisPlantStock.getQty());
            
            shadowRow[0] = thisPlantStock;
            
            thisStockTM.addDataRow(dataRow, shadowRow);
        }
    }

// Parts
    
    /**
     * Initialise the table model
     */
    public final void initPartsTM()
    {
            // Display columns for part name and product type descriptions, with the PdescParts row
            // kept in the shadow.
            String[] ls_Columns = new String[] { "Part", "Product"};
            Class[] lcl_DataTypes = new Class[] { String.class, String.class};
            
            String[] ls_ShadowColumns = new String[] {"PdescParts"};
            Class[] lcl_ShadowDataTypes = new Class[] { PdescParts.class};

            thisPartsTM = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

    }
    
    /**
     * Fill parts table model.
     */
    public final void fillPartsTM()
    {
        for (int i = thisPartsTM.getRowCount() - 1; i >= 0; i--)
            thisPartsTM.removeDataRow(i);
        // Each part resolves both of its descriptions by lookup, one part at a time.
        List myPartsList = thisPlantDesc.getPlantPartsList();
        
        Object dataRow[] = new Object[2];
        Object shadowRow[] = new Object[1];
        
        for (Iterator it = myPartsList.iterator(); it.hasNext();)
        {
            PdescParts thisPdescParts = (PdescParts)it.next();
            
            dataRow[0] = PartName.findbyPK(new Integer(thisPdescParts.getPartName())).getDescription();
            dataRow[1] = ProductType.findbyPK(thisPdescParts.getProductType()).getDescr();
            
            shadowRow[0] = thisPdescParts;
            
            thisPartsTM.addDataRow(dataRow, shadowRow);
        }
    }

    
// Rental Rates Section

    /**
     * Initialise the table model
     */
    public final void initRatesTM()
    {
            // Only six of the rate amounts are shown. The day 2 to day 6, half day and "same"
            // amounts live only in the shadow rate object.
            String[] ls_Columns = new String[] { "Price List", "Package", "Hour", "Day", "Week", "Weekend", "Month", "Minimum"};
            Class[] lcl_DataTypes = new Class[] { String.class, String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};
            
            String[] ls_ShadowColumns = new String[] {"RentalRates"};
        	Class[] lcl_ShadowDataTypes = new Class[] { RentalRate.class };
            thisRatesTM = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

    }

    /**
     * Fill rates table model.
     */
    public final void fillRatesTM()
    {
            for(int i = thisRatesTM.getRowCount()- 1; i >= 0; i--)
                thisRatesTM.removeDataRow(i);

            List myRatesList = new Vector();
            // Reads the list that matches the contract style, which decides the casts in the loop
            // below.
            if(SystemConfiguration.usingNewContractStyle())
                myRatesList = thisPlantDesc.getChargeRatesList();
            else
                myRatesList = thisPlantDesc.getHratesList();

            Object dataRow[] = new Object[8];
            Object shadowRow[] = new Object[1];


            /*
             * If this item is a new record, it won't have a valid set of rental
             * rates, so add one
             */
            if(!isPersistent())
            {
            	// The blank rate is keyed to the STANDARD price list in the new contract style, or
            	// to the tender "STANDARD" in the old one.
            	RentalRate standardRentalRate = null;
            	if(SystemConfiguration.usingNewContractStyle())
            	{
            		standardRentalRate = new ChargeRate();
            		((ChargeRate)standardRentalRate).setPricelist( PriceList.findByCode( "STANDARD").getNsuk());
            	}
            	else
            	{
            		standardRentalRate = new Hrates();
            		((Hrates)standardRentalRate).setTender("STANDARD");
            	}
            	
            	// Every amount on the blank rate is set to zero, so that a new plant starts with a
            	// zero standard rate.
            	BigDecimal zero = new BigDecimal("0");
            	standardRentalRate.setDay1(zero);
            	standardRentalRate.setDay2(zero);
            	standardRentalRate.setDay3(zero);
            	standardRentalRate.setDay4(zero);
            	standardRentalRate.setDay5(zero);
            	standardRentalRate.setDay6(zero);
            	standardRentalRate.setHalfDay(zero);
            	standardRentalRate.setHr(zero);
            	standardRentalRate.setMinCharge(zero);
            	standardRentalRate.setMonth(zero);
            	standardRentalRate.setSame(zero);
            	standardRentalRate.setWeek(zero);
            	standardRentalRate.setWeekend(zero);
            	
            	myRatesList.add(standardRentalRate);
            }

            /*
             * Cycle through the table model, adding values
             */
            for (Iterator it = myRatesList.iterator(); it.hasNext();)
            {
            	RentalRate thisRentalRates = (RentalRate)it.next();
                
                // Column 0 shows the price list description in the new contract style and the
                // tender text in the old one.
                if(SystemConfiguration.usingNewContractStyle())
                {
                    ChargeRate thisChargeRate = (ChargeRate) thisRentalRates;
                    dataRow[0] = PriceList.getDescription(thisChargeRate.getPricelist());
                }
                else
                {
                    Hrates thisHrates = (Hrates) thisRentalRates;
                    dataRow[0] = thisHrates.getTender();
                }

                // A rate without a package shows an empty package column.
                if (!thisRentalRates.isnullPackage())
                    dataRow[1] = PlantDesc.getDescription(thisRentalRates.getPackage());
                else
                    dataRow[1] = new String("");

                dataRow[2] = thisRentalRates.getHr();
                dataRow[3] = thisRentalRates.getDay1();
                dataRow[4] = thisRentalRates.getWeek();
                dataRow[5] = thisRentalRates.getWeekend();
                dataRow[6] = thisRentalRates.getMonth();
                dataRow[7] = thisRentalRates.getMinCharge();

                /*
                 * Store the actual object in the shadow array
                 */
                shadowRow[0] = thisRentalRates;

                thisRatesTM.addDataRow(dataRow, shadowRow);
            }
    }    
    
    public void updateRate(int row)
    {
        // Re-reads the shadow rate after the caller has edited it and refreshes columns 1 to 7.
        // The price list column is not refreshed.
        RentalRate myRate = (RentalRate)thisRatesTM.getShadowValueAt(row, 0);
        String plantDesc = "";
        
        if (!myRate.isnullPackage())
            plantDesc = PlantDesc.getDescription(myRate.getPackage());
        else
            plantDesc = new String("");
        
        thisRatesTM.setValueAt(plantDesc, row, 1);
        thisRatesTM.setValueAt(myRate.getHr(), row, 2);
        thisRatesTM.setValueAt(myRate.getDay1(), row, 3);
        thisRatesTM.setValueAt(myRate.getWeek(), row, 4);
        thisRatesTM.setValueAt(myRate.getWeekend(), row, 5);
        thisRatesTM.setValueAt(myRate.getMonth(), row, 6);
        thisRatesTM.setValueAt(myRate.getMinCharge(), row, 7);
        
        // An already-stored rate is saved at once, outside save()'s transaction, and a failure is
        // wrapped in a JDataRuntimeException. A new rate waits for save().
        if (myRate.isPersistent())
        {
        	try
        	{
        		myRate.save();
        	}
        	catch (Exception ec)
        	{
        		throw new JDataRuntimeException("Error occurred saving Charge Rate", ec);
        	}	
        }
    }
    
    public RentalRate getRentalRate(int row)
    {
        return (RentalRate)thisRatesTM.getShadowValueAt(row, 0);
    }
    
    /**
     * Returns the displayed text of column 0, which is the price list description or the tender,
     * not a key.
     */
    public String getRentalRatePriceList(int row)
    {
        return (String)thisRatesTM.getValueAt(row, 0);
    }

// Utility Methods
    
    /**
     * Returns whether this record exists as persistent object or not
     */
    public final boolean isPersistent()
    {
            // fillRatesTM uses this to decide whether to add a blank standard rate.
            return thisPlantDesc.isPersistent();
    }
    
    /**
     * Returns combo box model containing Plant Desc types
     */
    public final DCSComboBoxModel getPDescTypeCBM()
    {
       // The shadow maps each list index to a type code: 0 to "S", 1 to "M" and 2 to "P". The fill
       // and save steps compare the record's type with "M" and "P".
       Vector data = new Vector();
       HashMap shadow = new HashMap();
       
       data.add("Single");
       shadow.put(new Integer(0), new String("S"));
       data.add("Multiple");
       shadow.put(new Integer(1), new String("M"));
       data.add("Package");
       shadow.put(new Integer(2), new String("P"));
       
      
       
       return new DCSComboBoxModel(data, shadow);

    }
    
    private void saveFuel() 
    throws JDataUserException
    {
        // getFuel makes sure the field is loaded before it is tested.
        getFuel();
        // A new fuel record is stored only when a fuel type was chosen, and it is stamped with the
        // plant code first.
        if(!fuel.isPersistent())
        {
            if(!fuel.isnullFuelType())
            {
                fuel.setPdesc(thisPlantDesc.getCod());
                fuel.save();
            }
        }
        else
        {
            // A stored fuel record whose type has been cleared is marked deleted and then saved,
            // which removes it.
            if(fuel.isnullFuelType())
            {
                fuel.setDeleted();
            }
            fuel.save();
        }
    }

    /**
     * Commits the changes held in the table model(s)
     */
    public final void save()
    {
        // All writes share the named transaction. success becomes true only after the last step,
        // so the finally block rolls back on any exception.
        DBConnection.startTransaction("PlantDescSessionSave");
        boolean success = false;
        
        try
        {
            // The record is saved first, and the later steps stamp its code or id onto the
            // dependent rows.
            thisPlantDesc.save();
            System.out.println("saved pdesc "+thisPlantDesc);
            saveWebAddressLinks();
            // Only a new extension and equipment type are stamped with the plant code. Loaded ones
            // already carry it.
            if(!thisPlantDescExt.isPersistent())
                thisPlantDescExt.setPdesc(thisPlantDesc.getCod());
            if(!thisEquipmentType.isPersistent())
            {
                thisEquipmentType.setPdesc(thisPlantDesc.getCod());
                thisEquipmentType.setAssetReg(thisPlantDesc.getAssetReg());
            }
            
            thisPlantDescExt.save();
            thisEquipmentType.save();
            
            saveFuel();
            
            // The package rate is saved only when the plant is package priced and a rate was set,
            // because getPackageRate throws otherwise.
            if(isPackagePrice() && getPackageRate() != null)
                getPackageRate().save();
            
            // Every rate row gets the plant code. For type "P" its package field is set to the
            // plant's own code when package priced, and cleared otherwise.
            for (int row = 0; row < thisRatesTM.getRowCount();row++)
            {
                RentalRate currentRentalRate = (RentalRate) thisRatesTM.getShadowValueAt(row,0);
                
                currentRentalRate.setPdesc(thisPlantDesc.getCod());
                if(thisPlantDesc.getTyp().equalsIgnoreCase("P"))
                {
                    if(isPackagePrice)
                        currentRentalRate.setPackage(thisPlantDesc.getCod());
                    else
                        currentRentalRate.setPackage(null);
                }
                currentRentalRate.save();
            }
            
            // if we remove element from a package, we have to remove the
            // package rental associated with the package item and the RentalRate
            for(int i = 0; i < thisDeletedRentalProcesses.size(); i++)
            {
                ProcessPackageRentalLine currentProcess = (ProcessPackageRentalLine) thisDeletedRentalProcesses.get(i);
                
                // A line that was never stored has nothing to delete, so it is simply dropped.
                if(currentProcess.getHaccess().isPersistent())
                {
                    currentProcess.getHaccess().setDeleted();
                    currentProcess.getHaccess().save();
                }
                if(currentProcess.getRentalRate().isPersistent())
                {
                    currentProcess.getRentalRate().setDeleted();
                    currentProcess.getRentalRate().save();
                }
            }
            
            for(int i = 0; i < thisDeletedPackageSales.size(); i++)
            {
                SAccess currentSale = (SAccess) thisDeletedPackageSales.get(i);
                if(currentSale.isPersistent())
                {
                    currentSale.setDeleted();
                    currentSale.save();
                }
            }
            
            // For type "M" the stored rates and access rows of the package contents are deleted.
            // Otherwise each rate is stamped with the package code and the standard price list or
            // tender.
            for(int row = 0; row < thisPackageRentalTM.getRowCount();row++)
            {
                ProcessPackageRentalLine currentProcess = (ProcessPackageRentalLine) thisPackageRentalTM.getShadowValueAt(row, 0);
                RentalRate currentRentalRate = currentProcess.getRentalRate();
                
                if(thisPlantDesc.getTyp().equalsIgnoreCase("M"))
                {
                    if(currentRentalRate.isPersistent())
                    {
                        currentRentalRate.setDeleted();
                        currentRentalRate.save();
                    }
                }
                else
                {
                    // In package pricing the components carry no charge of their own. For example,
                    // a component with Day1 30 in mode 1 is saved with Day1 0.
                    if(currentProcess.getPricingMode() == 1)
                    {
                        BigDecimal zero = new BigDecimal("0");
                        currentRentalRate.setDay1(zero);
                        currentRentalRate.setDay2(zero);
                        currentRentalRate.setDay3(zero);
                        currentRentalRate.setDay4(zero);
                        currentRentalRate.setDay5(zero);
                        currentRentalRate.setDay6(zero);
                        currentRentalRate.setHalfDay(zero);
                        currentRentalRate.setHr(zero);
                        currentRentalRate.setMinCharge(zero);
                        currentRentalRate.setMonth(zero);
                        currentRentalRate.setSame(zero);
                        currentRentalRate.setWeek(zero);
                        currentRentalRate.setWeekend(zero);
                    }
                    currentRentalRate.setPackage(thisPlantDesc.getCod());
                    if(SystemConfiguration.usingNewContractStyle())
                    {
                        ChargeRate thisChargeRate = (ChargeRate) currentRentalRate;
                        thisChargeRate.setPricelist(PriceList.getStandardPriceList().getNsuk());
                    }
                    else
                    {
                        Hrates thisHrates = (Hrates) currentRentalRate;
                        thisHrates.setTender("STANDARD");
                    }
                    currentRentalRate.save();
                }
                // The access row always gets the package code, and for type "M" it is then marked
                // deleted before saving.
                currentProcess.getHaccess().setPackage(thisPlantDesc.getCod());
                if(thisPlantDesc.getTyp().equalsIgnoreCase("M"))
                {
                    currentProcess.getHaccess().setDeleted();
                }
                currentProcess.getHaccess().save();
            }
            
            // Sale contents follow the same rule: they are stamped with the package code, and
            // deleted when the type is "M".
            for(int row = 0; row < thisPackageSaleTM.getRowCount(); row++)
            {
                SAccess currentSaccess = (SAccess)thisPackageSaleTM.getShadowValueAt(row, 0);
                currentSaccess.setPackage(thisPlantDesc.getCod());
                if(thisPlantDesc.getTyp().equalsIgnoreCase("M"))
                    currentSaccess.setDeleted();
                currentSaccess.save();
            }
            
            
            // Only stored parts need a delete, so never-saved removed parts are dropped.
            for(int i = 0; i < thisDeletedParts.size(); i++)
            {
                PdescParts currentPart = (PdescParts) thisDeletedParts.get(i);
                if(currentPart.isPersistent())
                {
                    currentPart.setDeleted();
                    currentPart.save();
                }
            }
            
            // Parts are saved as they are, with no plant code stamped here.
            for(int row = 0; row < thisPartsTM.getRowCount(); row++)
            {
                PdescParts currentPart = (PdescParts)thisPartsTM.getShadowValueAt(row, 0);
                currentPart.save();
            }
            
            // Create the string we need for searching
            thisPlantDesc.createSearchWords();
            success = true;
        }
        catch(JDataUserException t)
        {
            // User-level data errors are rethrown wrapped. The finally block still rolls back
            // because success is false.
            throw new WrappedException(t);
        }
        finally
        {
            DBConnection.commitOrRollback("PlantDescSessionSave",success);
        }
    }

    /**
     * Returns a new, empty single item
     */
    public final SingleItem getNewSingleItem()
    {
        // Returns a blank SingleItem that is not linked to this plant.
        SingleItem item = new SingleItem();
        
        if (thisFleetTM.getRowCount() < 1)
        {
        }
        
        
        return item;
    }
    
    public final Fuel getFuel()
    {
        // Loaded once and cached. A new plant gets a blank fuel record without a lookup, and a
        // stored plant with no fuel row also gets a blank one.
        if(fuel == null)
        {
            if(!thisPlantDesc.isPersistent())
                fuel = new Fuel();
            else
            try
            {
                fuel = Fuel.findbyPK(thisPlantDesc.getCod());
            }
            catch(JDataNotFoundException e)
            {
                fuel = new Fuel();
            }
        }
        return fuel;
    }

    public RentalRate getPackageRate() 
    {
    	// Throws when the plant is not package priced, which is why save() checks isPackagePrice
    	// first.
    	if(!isPackagePrice())
    		throw new RuntimeException("That is not a package item!");
    	else
    		return packageRate;
    }

    public void setPackageRate(RentalRate packageRate) 
    {
    	// Accepted only while the plant is flagged as package priced.
    	if(isPackagePrice())
    		this.packageRate = packageRate;
    	else
    		throw new RuntimeException("That is not a package item!");
    }




    

    // ------------------------------------------------------------------ web links and workshop triggers of the plant type

    private List<ie.torletec.dao.PdescWebAddress> webAddressLinks = null;

    /**
     * Web links of the plant type, loaded once; new links are added to this list and saved with
     * the plant type.
     */
    public List<ie.torletec.dao.PdescWebAddress> getWebAddressLinks()
    {
        if (webAddressLinks == null)
        {
            try
            {
                // Links are found by the record's numeric id, not its code. When none exist an
                // empty list is kept, so callers can add to it.
                webAddressLinks = ie.torletec.dao.PdescWebAddress.findByPdescId(thisPlantDesc.getId());
            }
            catch (JDataNotFoundException ex)
            {
                webAddressLinks = new ArrayList<ie.torletec.dao.PdescWebAddress>();
            }
        }
        return webAddressLinks;
    }

    /**
     * Reloads the web links from the database, for instance after one has been deleted.
     */
    public void fillWebAddress()
    {
        // Dropping the cache forces a reload, and any links added but not yet saved are lost.
        webAddressLinks = null;
        getWebAddressLinks();
    }

    private void saveWebAddressLinks() throws JDataUserException
    {
        // Null means the links were never loaded, so there is nothing to save.
        if (webAddressLinks == null)
            return;
        for (ie.torletec.dao.PdescWebAddress link : webAddressLinks)
        {
            // Every loaded link is stamped with the plant id and saved again, even if it is
            // unchanged.
            link.setPdescId(thisPlantDesc.getId());
            link.save();
        }
    }

    /**
     * The workshop triggers set on the plant type, as a table of trigger beans.
     */
    public ie.galrirel.common.BeanTableModel getTriggerBeanTableModel()
    {
        // Triggers are read from the database on every call. The anonymous factory subclass stores
        // them in its trigger list and then builds the model from them.
        final java.util.List<ie.torletec.dao.WorkshopTriggerDAO> triggers = listTriggers();
        return new ie.torletec.hire.workshop.trigger.factory.TriggerBeanTableModelFactory()
        {
            ie.galrirel.common.BeanTableModel build()
            {
                workshopTriggerDAOs = triggers;
                buildBeanTableModel();
                return beanTableModel;
            }
        }.build();
    }

    private java.util.List<ie.torletec.dao.WorkshopTriggerDAO> listTriggers()
    {
        java.sql.PreparedStatement ps = null;
        try
        {
            // Triggers of this plant are read by its id, in id order. The statement is released in
            // the finally block even when building the list fails.
            ps = DBConnection.getConnection().prepareStatement("select * from workshop_trigger where pdesc_id = ? order by id");
            ps.setInt(1, thisPlantDesc.getId());
            return ie.torletec.dao.WorkshopTriggerDAO.getET().buildListFromPS(ps);
        }
        catch (java.sql.SQLException e)
        {
            // SQL errors are rethrown unchecked, with the plant code in the message.
            throw new JDataRuntimeException("Failed to list the triggers of " + thisPlantDesc.getCod(), e);
        }
        finally
        {
            ie.galrirel.JData.Helper.killPreparedStatement(ps);
        }
    }

    /**
     * A new trigger for the plant type; the trigger dialog saves it.
     */
    public ie.torletec.dao.WorkshopTriggerDAO addNewTrigger()
    {
        // The trigger is only stamped with the plant id here and is not saved.
        ie.torletec.dao.WorkshopTriggerDAO trigger = new ie.torletec.dao.WorkshopTriggerDAO();
        trigger.setPdescId(thisPlantDesc.getId());
        return trigger;
    }

    public void deleteTrigger(ie.torletec.dao.WorkshopTriggerDAO trigger)
    {
        // The delete is written at once, outside save()'s transaction.
        trigger.setDeleted();
        try
        {
            trigger.save();
        }
        catch (JDataUserException ex)
        {
            throw new WrappedException(ex);
        }
    }
}
