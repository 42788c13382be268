/*
 * Holds one imported product line (codes, description, cost and sell prices, barcode, department
 * group, flags) and writes it into the product tables through Save. Save takes its VAT code,
 * supplier and description policy from an ImportMap. For a new item it can generate a code, then
 * saves a Product, a ProductType using the same code as PLU, a supplier link, a barcode and sell
 * and cost price rows dated with the effective date. For an existing item it loads the product and
 * product type by code, updates them and the supplier link, reconciles the barcode against
 * barcodeOld, and inserts or updates the dated price rows. The effective date starts as the date
 * given by DCSUtils.getDate when the object is built.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.errLog;

import java.math.BigDecimal;
import java.util.HashMap;

public class productItem extends DBTable
{
	private String theirCode = "";
	private String ourCode = "";
	private String desc = "";
	private int type = 0;
	/**
	 * Prices start at zero, so an item saved without setting them writes zero prices to every
	 * price table it touches.
	 */
	private BigDecimal costPrice = new BigDecimal(0.00);
	private BigDecimal sellPrice = new BigDecimal(0.00);
	private String barcode = "";
	private boolean weIgnore = false;
	/**
	 * Save passes deptGroup to the product unchanged, so an item whose group was never set is
	 * written with -1.
	 */
	private int dept = -1;
	private int deptGroup = -1;
	private String salesNominal = "";
	/**
	 * Chooses which branch of Save runs: the new-item path when true, the existing-item path when
	 * false.
	 */
	private boolean isInsert = false;
	private String descOld = "";
	private String costOld = "";
	private String sellOld = "";
	/**
	 * Only barcodeOld, of the old-value fields, is read by Save; a blank value sends the
	 * existing-item path straight to the no-previous-barcode case.
	 */
	private String barcodeOld = "";
	
	private boolean isDirty = false;
	/**
	 * Keys the sell and cost price rows; for existing items a second save with the same date
	 * updates those rows instead of adding new ones.
	 */
	private String effectiveDate;
	
	public productItem()
	{
		super();
		setBarcode("");
		setEffectiveDate(DCSUtils.getDate());
	}
	
	public void setTheirCode(String as_Value)
	{
		theirCode = as_Value;
	}
	public String getTheirCode()
	{
		return theirCode;
	}

	public void setSalesNominal(String as_Value)
	{
		salesNominal = as_Value;
	}
	public String getSalesNominal()
	{
		return salesNominal;
	}
	
	public void setOurCode(String as_Value)
	{
		ourCode = as_Value;
	}
	public String getOurCode()
	{
		return ourCode;
	}
	
	public void setDesc(String as_Value)
	{
		desc = as_Value;
	}
	public String getDesc()
	{
		return desc;
	}

	public void setCostPrice(BigDecimal value)
	{
		costPrice = value;
	}
	public BigDecimal getCostPrice()
	{
		return costPrice;
	}

	public void setSellPrice(BigDecimal value)
	{
		sellPrice = value;
	}
	public BigDecimal getSellPrice()
	{
		return sellPrice;
	}

	public void setBarcode(String as_Value)
	{
		barcode = as_Value;
	}
	public String getBarcode()
	{
		return barcode;
	}
	
	public void setIgnore(boolean ab_Value)
	{
		weIgnore = ab_Value;
	}
	public boolean getIgnore()
	{
		return weIgnore;
	}
	
	public void setDept(int ai_Value)
	{
		dept = ai_Value;
	}
	public int getDept()
	{
		return dept;
	}
	
	public void setDeptGroup(int ai_Value)
	{
		deptGroup = ai_Value;
	}
	public int getDeptGroup()
	{
		return deptGroup;
	}

	public void setInsert(boolean ab_Value)
	{
		isInsert = ab_Value;
	}
	public boolean getInsert()
	{
		return isInsert;
	}
	
	public void setType(int ai_Value)
	{
		type = ai_Value;
	}
	public int getType()
	{
		return type;
	}
	
	/**
	 * The value is trimmed on the way in, so a null argument throws NullPointerException here.
	 */
	public void setDescOld(String as_Value)
	{
		descOld = as_Value.trim();
	}

	public String getDescOld()
	{
		return descOld;
	}
	
	public void setCostOld(String as_Value)
	{
		costOld = as_Value;
	}
	public String getCostOld()
	{
		return costOld;
	}
	
	public void setSellOld(String as_Value)
	{
		sellOld = as_Value;
	}
	public String getSellOld()
	{
		return sellOld;
	}

	public void setBarcodeOld(String as_Value)
	{
		barcodeOld = as_Value;
	}
	public String getBarcodeOld()
	{
		return barcodeOld;
	}
	
	public void setIsDirty(boolean ab_Value)
	{
		isDirty = ab_Value;
	}
	public boolean getIsDirty()
	{
		return isDirty;
	}

	public String getEffectiveDate()
	{
		return this.effectiveDate;
	}
	
	public void setEffectiveDate(String as_Value)
	{
		this.effectiveDate = as_Value;
	}
	
	/**
	 * Returns false when a JDataUserException (new item) or a DCException (existing item)
	 * reaches the outer catch, or when a new item's product or product type save fails. Ignored
	 * items, a blank code on a new item and a blank description all return true with nothing
	 * written. Other failures of single saves and inserts are printed or logged, and the
	 * remaining steps still run.
	 */
	public boolean Save(ImportMap obj_IMap)
	{
		boolean ok = true;
		
		if (!weIgnore)
		{
			if (isInsert)
			{
				System.out.println("NEW ITEM");
				// New Product Item
				if (!getOurCode().equals(""))
				{
					// we have a valid parent CODE
					if (!getDesc().equals(""))
					{
						// Description for Product Item is valid
						try
						{
							System.out.println("checking for auto generate. "+getOurCode());
							// "Auto" requests a generated code, but only when the system
							// configuration allows it; otherwise the literal "Auto" goes on as the
							// product code.
							if (getOurCode().equals("Auto"))
							{
								System.out.println("generating plu");
								if( SystemConfiguration.isAutoGenerateProductCodes() )
								{
									boolean generatedUniqueCod=false;
									// Sequence values are drawn until one is unused both as a
									// product code and as a product type code, because the same
									// value becomes both; the loop repeats until such a value
									// turns up.
									while(!generatedUniqueCod)
									{
										// Appending the empty string turns the sequence value into
										// a String.
										String newProductCod = Sequences.getNext("PRODUCT")+"";
										if(!Product.exists(newProductCod) && !ProductType.exists(newProductCod))
										{
											generatedUniqueCod=true;
											setOurCode(newProductCod);										
										}									
									}
								}
								
								System.out.println(" generated code:"+getOurCode());
							}
							
					        // VAT code and supplier come from the import map; every other field
					        // comes from this item.
					        Product product = new Product();
					        product.setCod(getOurCode());
					        product.setDescription(getDesc());
					        product.setVcode((short)obj_IMap.getVatCode());
					        product.setSell(getSellPrice());
					        product.setCost(getCostPrice());
					        product.setSupplier(obj_IMap.getSupplier());
					        product.setSupplierRef(getTheirCode());
					        product.setBarcode(getBarcode());
					        product.setDeptGroup(getDeptGroup());
					        try
					        {
					        	// A failed save is printed and Save returns false before the
					        	// product type is built from this product's code and nsuk.
					        	product.save();
					        }
					        catch (JDataException jdExc)
					        {
					        	jdExc.printStackTrace();
					        	return false;
					        }
					        
					        // The product type takes the product's code as its PLU and links to
					        // the product's nsuk, both read after product.save, so this order must
					        // stay.
					        ProductType pType = new ProductType();
					        pType.setPlu(product.getCod());
					        pType.setProduct(product.getNsuk());
					        pType.setDescr(getDesc());
					        pType.setSellPriceIncVat(getSellPrice());
					        pType.setCurrCostPrice(getCostPrice());
					        try
					        {
					        	pType.save();
					        }
					        catch (JDataException jdExc)
					        {
					        	jdExc.printStackTrace();
					        	return false;
					        }
					        
					        // create a new ProductTypeSupplier
							ProductTypeSupplier obj_PTSupplier = new ProductTypeSupplier();
							// The supplier link needs the saved product type's nsuk and copies
							// supplier and reference from the product, so it must follow both
							// saves above.
							obj_PTSupplier.setProductType(pType.getNsuk());
							obj_PTSupplier.setSupplier(product.getSupplier());
							obj_PTSupplier.setSupplierRef(product.getSupplierRef());				
							obj_PTSupplier.setUnitCost(getCostPrice());
							obj_PTSupplier.save();
														
							// Search words are built only after both records are saved, so each
							// has its final code and description.
							product.createSearchWords();	
							pType.createSearchWords();

					        // Multiple Barcode, so create new Barcode record
					        Barcode obj_Barcode = null;
							// Loading a Barcode by EAN either finds a row, and then nothing is
							// written, or throws DCException, and only then is a new row inserted
							// for this product type.
							HashMap hMap = new HashMap();
							hMap.put("ean",getBarcode());
							
							try
							{
								obj_Barcode = new Barcode(hMap);
							}
							catch(DCException newBarcode)
							{
								obj_Barcode = new Barcode();
								obj_Barcode.setNsuk(0);
								obj_Barcode.setProductType(pType.getNsuk());
								obj_Barcode.setEAN(getBarcode());
								obj_Barcode.setSupplier(product.getSupplier());
								
								try
								{
									obj_Barcode.insert();
								}
								catch(DCException dbErr)
								{
									errLog.appendFile("(BARCODE) " + dbErr.getDescription());
								}
							}

							// We now have the following
							// productType
							// ProductTypeSupplier
							// Barcode
							
							// Multiple Prices, so default Sell Price needs to be in Sell_Price Table
							SellPrice obj_Sell = new SellPrice();
							// The supplier link's product type is pType's nsuk, so the default
							// sell price attaches to the new product type.
							obj_Sell.setProductType(obj_PTSupplier.getProductType());
							obj_Sell.setEffectiveDate(this.getEffectiveDate());
							obj_Sell.setSellPrice(this.getSellPrice());
							obj_Sell.setNsuk(0);
							
							try
							{
								obj_Sell.insert();
							}
							catch(DCException sellErr)
							{
								errLog.appendFile("(SELL PRICE) " + sellErr.getDescription());
							}

							// Multiple Prices, so default Cost Price needs to be in Cost_Price Table
							CostPrice obj_Cost = new CostPrice();
							// The cost price hangs off the supplier link, not the product type, so
							// costs are held per supplier.
							obj_Cost.setPTSupplier(obj_PTSupplier.getNsuk());
							obj_Cost.setEffectiveDate(this.getEffectiveDate());
							obj_Cost.setCostPrice(this.getCostPrice());
							obj_Cost.setNsuk(0);
							
							try
							{
								obj_Cost.insert();
							}
							catch(DCException costErr)
							{
								errLog.appendFile("(COST PRICE) " + costErr.getDescription());
							}
							
						}
						catch(JDataUserException dbErr)
						{
							ok = false;
							errLog.appendFile("(INSERT PRODUCT ITEM) "+dbErr.getMessage());
						}
					}
					else
					{
						errLog.appendFile("(INSERT PRODUCT ITEM) Could not write item to DB as DESCRIPTION is missing");
					}
				}
			}
			else
			{
				System.out.println("EXISTING ITEM");
				// Existing Product Item
				if (!getDesc().equals(""))
				{
					// Description for Product Item is valid
					try
					{
						HashMap hMap = new HashMap();
						Product product = new Product();
				        // The freshly built Product is replaced at once by the one loaded by
				        // ourCode.
				        product = Product.findbyCod(getOurCode());
					        
						// ImportMap decides which descriptions change on existing items
						if (obj_IMap.getDescProd() == 0 || obj_IMap.getDescProd() == 2) 
						{
							product.setDescription(getDesc());
						}
							
				        product.setVcode((short)obj_IMap.getVatCode());
				        product.setSell(getSellPrice());
				        product.setCost(getCostPrice());
				        product.setSupplier(obj_IMap.getSupplier());
				        product.setSupplierRef(getTheirCode());
				        product.setBarcode(getBarcode());
				        product.setDeptGroup(getDeptGroup());
				        product.setSalesNominal(getSalesNominal());
				        // Unlike the new-item path, a failed save here is only printed and the
				        // later steps still run.
				        try
				        {
				        	product.save();
				        }
				        catch (JDataException jdExc)
				        {
				        	jdExc.printStackTrace();
				        }
				        
				        ProductType pType = new ProductType();
				        // The product type is found by the product's code used as PLU, the same
				        // pairing the insert path creates.
				        pType = ProductType.findbyPlu(product.getCod());
				        pType.setProduct(product.getNsuk());
						// ImportMap decides which descriptions change on existing items
						if (obj_IMap.getDescProd() == 1 || obj_IMap.getDescProd() == 2) 
						{
							pType.setDescr(product.getDescription());
						}
				        pType.setSellPriceIncVat(getSellPrice());
				        pType.setCurrCostPrice(getCostPrice());
				        try
				        {
				        	pType.save();
				        }
				        catch (JDataException jdExc)
				        {
				        	jdExc.printStackTrace();
				        }
				        
				        // The supplier link is found by product type nsuk and supplier and is only
				        // updated here, never created.
				        hMap = new HashMap();
				        hMap.put("product_type",new Integer(pType.getNsuk()));
				        hMap.put("supplier",product.getSupplier());
				        PTSupplierDB obj_PTSupplier = new PTSupplierDB(hMap);
				        obj_PTSupplier.setUnitCost(getCostPrice());
				        obj_PTSupplier.setSupplierRef(product.getSupplierRef());
				        obj_PTSupplier.update();

				        Barcode obj_BarcodeOLD = null;
				        Barcode obj_BarcodeNEW = null;
				        
				        // Cases: old and new barcode both on file, nothing changes; old on file
				        // and new unknown, the old row is re-pointed to the new EAN; old not on
				        // file, the new one is inserted if unknown; no old barcode and a blank new
				        // one, nothing happens; no old barcode and a new one, it is inserted if
				        // unknown.
				        if (!getBarcodeOld().equals(""))
				        {
				        	// this item had a barcode
					        hMap = new HashMap();
							hMap.put("ean",getBarcodeOld());
							try
							{
								obj_BarcodeOLD = new Barcode(hMap);
								// OK. item had a barcode on the file, we have altered it
								// try and load the new barcode
								hMap = new HashMap();
								hMap.put("ean",getBarcode());
								try
								{
									obj_BarcodeNEW = new Barcode(hMap);
									// OK, the new barcode already exists on the system
									// so no problem
								}
								catch(DCException newBarcode)
								{
									// OK, the new barcode is unknown
									// update the old barcode to the new one
									obj_BarcodeOLD.setEAN(getBarcode());
									try
									{
										obj_BarcodeOLD.update();
									}
									catch(DCException dbErr)
									{
										errLog.appendFile("(BARCODE OLD) " + dbErr.getDescription());
									}
								}
							}
							catch(DCException oldBarcode)
							{
								// the old barcode is not on file
								// is this new barcode already known?
								hMap = new HashMap();
								hMap.put("ean",getBarcode());
								try
								{
									obj_BarcodeNEW = new Barcode(hMap);
								}
								catch(DCException newBarcode)
								{
									obj_BarcodeNEW = new Barcode();
									obj_BarcodeNEW.setProductType(pType.getNsuk());
									obj_BarcodeNEW.setEAN(getBarcode());
									obj_BarcodeNEW.setSupplier(product.getSupplier());
									
									try
									{
										obj_BarcodeNEW.insert();
									}
									catch(DCException dbErr)
									{
										errLog.appendFile("(BARCODE) " + dbErr.getDescription());
									}
								}
							}
				        } 
				        else 
				        {
				        	// this item do not have barcode
				        	// is it set in the update and if so is it known
				        	if (!getBarcode().equals(""))
							{
								hMap = new HashMap();
								hMap.put("ean",new String(getBarcode()));
								try
								{
									obj_BarcodeNEW = new Barcode(hMap);
								}
								catch(DCException newBarcode)
								{
									obj_BarcodeNEW = new Barcode();
									obj_BarcodeNEW.setProductType(pType.getNsuk());
									obj_BarcodeNEW.setEAN(getBarcode());
									obj_BarcodeNEW.setSupplier(product.getSupplier());
									
									try
									{
										obj_BarcodeNEW.insert();
									}
									catch(DCException dbErr)
									{
										errLog.appendFile("(BARCODE) " + dbErr.getDescription());
									}
								}
							}
				        }

						// Multiple Prices, so price needs to be in Sell_Price Table
						SellPrice obj_Sell = null;
						// Set when loading by product type and date throws, and then picks insert
						// over update.
						boolean newSell = false;

						try
						{
							hMap = new HashMap();
							hMap.put("product_type",new Integer(pType.getNsuk()));
							hMap.put("effective_date",getEffectiveDate());
							// Matches on product type and date only, so a rerun on one date
							// updates the sell price in place.
							obj_Sell = new SellPrice(hMap);
						}
						catch(DCException loadSell)
						{
							obj_Sell = new SellPrice();
							newSell = true;
						}

						// The product type comes from the supplier link, which was itself loaded
						// by pType's nsuk.
						obj_Sell.setProductType(obj_PTSupplier.getProductType());
						obj_Sell.setEffectiveDate(this.getEffectiveDate());
						obj_Sell.setSellPrice(this.getSellPrice());

						try
						{
							if(newSell)
								obj_Sell.insert();
							else
								obj_Sell.update();
						}
						catch(DCException sellErr)
						{
							errLog.appendFile("(SELL PRICE) " + sellErr.getDescription());
						}
				        
				        // Multiple Prices, so price needs to be in Cost_Price Table
						CostPrice obj_Cost = null;
						boolean newCost = false;
						
						// The cost row is looked up by supplier link nsuk and effective date, so,
						// as with sell prices, a repeat save on one date updates in place.
						try
						{
							hMap = new HashMap();
							hMap.put("pt_supplier",new Integer(obj_PTSupplier.getNsuk()));
							hMap.put("effective_date",getEffectiveDate());
							obj_Cost = new CostPrice(hMap);
						}
						catch(DCException loadCost)
						{
							obj_Cost = new CostPrice();
							newCost = true;
						}
						
						obj_Cost.setPTSupplier(obj_PTSupplier.getNsuk());
						obj_Cost.setEffectiveDate(this.getEffectiveDate());
						obj_Cost.setCostPrice(this.getCostPrice());
						
						try
						{
							if(newCost)
								obj_Cost.insert();
							else
								obj_Cost.update();
						}
						catch(DCException costErr)
						{
							errLog.appendFile("(COST PRICE) " + costErr.getDescription());
						}					
					}
					catch(DCException dbErr)
					{
						ok = false;
						errLog.appendFile("(UPDATE PRODUCT ITEM) "+dbErr.getDescription());
					}
				}
				else
				{
					errLog.appendFile("(UPDATE PRODUCT ITEM) Could not update item in DB as DESCRIPTION is missing");
				}
			}
		}	
		
		return ok;
	}

}
