/*
 * Holds the values of one imported stock line and writes them to the database through Save.
 * Callers fill the fields with the setters, including the insert flag, and then call Save with the
 * import map, which supplies the VAT code, the supplier and the description rule. For a new item,
 * Save creates the product, product type, supplier link, barcode, sell price and cost price in
 * that order, and the key of each saved record feeds the next one. For an existing item, Save
 * finds the product and product type by our code, updates them, and for the barcode and prices
 * either updates a matching row or inserts a new one. A failed barcode or price write is only
 * logged and does not change the result.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.errLog;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * A fresh item has empty strings, zero prices and -1 for both department and department group.
 */
public class productItem extends DBTable
{
	private String  theirCode = "";
	private String  ourCode = "";
	private String  desc = "";
	private int		type = 0;
	private BigDecimal	costPrice = new BigDecimal(0);
	private BigDecimal	sellPrice = new BigDecimal(0);
	private String  barcode = "";
	private boolean weIgnore = false;
	private int     dept = -1;
	private int     deptGroup = -1;
	private String  salesNominal = "";
	/**
	 * Chooses the branch of Save: true creates new records, false updates the records found by our
	 * code.
	 */
	private boolean isInsert = false;
	
	/**
	 * Of the old-value fields, Save reads only barcodeOld; the others are only held for callers.
	 */
	private String descOld = "";
	private String costOld = "";
	private String sellOld = "";
	private String barcodeOld = "";
	
	/**
	 * Save neither reads nor clears this flag.
	 */
	private boolean isDirty = false;
	
	/**
	 * Stamped on every sell and cost price row that Save writes, so a price change is dated by
	 * this value.
	 */
	private String effectiveDate;
	
/**
	 * Constructor for the productItem object
	 */
	public productItem()
	{
		setBarcode("");
		// Defaults to today, so price rows get the creation date unless a caller sets another
		// date.
		setEffectiveDate(DCSUtils.getDate());
	}
	
	public void setTheirCode(String as_Value)
	{
		this.theirCode = as_Value;
	}
	
	public String getTheirCode()
	{
		return this.theirCode;
	}
	
	public void setSalesNominal(String as_Value)
	{
		this.salesNominal = as_Value;
	}
	
	public String getSalesNominal()
	{
		return this.salesNominal;
	}
	
	public void setOurCode(String as_Value)
	{
		this.ourCode = as_Value;
	}
	
	public String getOurCode()
	{
		return this.ourCode;
	}
	
	public void setDesc(String as_Value)
	{
		this.desc = as_Value;
	}
	
	public String getDesc()
	{
		return this.desc;
	}
	
	public void setCostPrice(BigDecimal value)
	{
		this.costPrice = value;
	}
	
	public BigDecimal getCostPrice()
	{
		return this.costPrice;
	}
	
	public void setSellPrice(BigDecimal value)
	{
		this.sellPrice = value;
	}
	
	public BigDecimal getSellPrice()
	{
		return this.sellPrice;
	}
	
	public void setBarcode(String as_Value)
	{
		this.barcode = as_Value;
	}
	
	public String getBarcode()
	{
		return this.barcode;
	}
	
	public void setIgnore(boolean ab_Value)
	{
		this.weIgnore = ab_Value;
	}
	
	public boolean getIgnore()
	{
		return this.weIgnore;
	}
	
	public void setDept(int ai_Value)
	{
		this.dept = ai_Value;
	}
	
	public int getDept()
	{
		return this.dept;
	}
	
	public void setDeptGroup(int ai_Value)
	{
		this.deptGroup = ai_Value;
	}
	
	public int getDeptGroup()
	{
		return this.deptGroup;
	}
	
	public void setInsert(boolean ab_Value)
	{
		this.isInsert = ab_Value;
	}
	
	public boolean getInsert()
	{
		return this.isInsert;
	}
	
	public void setType(int ai_Value)
	{
		this.type = ai_Value;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public void setDescOld(String as_Value)
	{
		// Trims the value, so a null argument throws NullPointerException.
		this.descOld = as_Value.trim();
	}
	
	public String getDescOld()
	{
		return this.descOld;
	}
	
	public void setCostOld(String as_Value)
	{
		this.costOld = as_Value;
	}
	
	public String getCostOld()
	{
		return this.costOld;
	}
	
	public void setSellOld(String as_Value)
	{
		this.sellOld = as_Value;
	}
	
	public String getSellOld()
	{
		return this.sellOld;
	}
	
	public void setBarcodeOld(String as_Value)
	{
		this.barcodeOld = as_Value;
	}
	
	public String getBarcodeOld()
	{
		return this.barcodeOld;
	}
	
	public void setIsDirty(boolean ab_Value)
	{
		this.isDirty = ab_Value;
	}
	
	public boolean getIsDirty()
	{
		return this.isDirty;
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
	 * Inserts or updates the product, product type, supplier, barcode,
	 * sell price and cost price records for this item.
	 *
	 * @return   false if the product item could not be written
	 */
	public boolean Save(ImportMap obj_IMap)
	{
		// Only a caught database exception sets this to false; a missing code or description is
		// logged at most and still returns true.
		boolean ok = true;
		
		// Ignored items return true without touching the database.
		if (weIgnore)
		{
			return ok;
		}
		
		if (isInsert)
		{
			System.out.println("NEW ITEM");
			// On the insert path, an empty code skips the item without logging anything.
			if (!getOurCode().equals(""))
			{
				if (!getDesc().equals(""))
				{
					boolean generatedUniqueCod;
					try
					{
						System.out.println("checking for auto generate. " + getOurCode());
						
						// The literal code "Auto" asks for a generated code; if auto-generation is
						// off, the item goes on with "Auto" as its code.
						if(getOurCode().equals("Auto"))
						{
							System.out.println("generating plu");
							if(SystemConfiguration.isAutoGenerateProductCodes())
							{
								generatedUniqueCod = false;
								
								// Draws sequence numbers until one is free both as a product code
								// and as a PLU. For example, if 1005 is already a product, 1006 is
								// tried next. The loop has no limit.
								while (!generatedUniqueCod)
								{
									
									// then get the next number and format it
									String newProductCod = Sequences.getNext("PRODUCT") + "";
									if (!Product.exists(newProductCod) && !ProductType.exists(newProductCod))
									{
										generatedUniqueCod = true;
										setOurCode(newProductCod);
									}
									
								} 
							}
							
							System.out.println(" generated code:"+getOurCode()) ;
						}
						// The product is saved first because its code becomes the PLU and its key
						// links the product type.
						Product product = new Product();
						product.setCod(getOurCode());
						product.setDescription(getDesc());
						product.setVcode((short)obj_IMap.getVatCode());
						product.setSell(getSellPrice());
						product.setCost(getCostPrice());
						product.setSupplier(obj_IMap.getSupplier());
						product.setSupplierRef(getTheirCode());
						product.setBarcode(getBarcode());

						//this is where you set items on the product dept group
						product.setDeptGroup(getDeptGroup());
						try
						{
							product.save();
						}
						catch (JDataException jdExc)
						{
							throw new WrappedException(jdExc);
						}

						// The product type takes the product's code as its PLU, so both records
						// share one code.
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
							throw new WrappedException(jdExc);
						}
							
						// The supplier link's key, not the product type's, is what the cost price
						// row refers to below.
						ProductTypeSupplier obj_PTSupplier = new ProductTypeSupplier();
						obj_PTSupplier.setProductType(pType.getNsuk());
						obj_PTSupplier.setSupplier(product.getSupplier());
						obj_PTSupplier.setSupplierRef(product.getSupplierRef());
						obj_PTSupplier.setUnitCost(getCostPrice());
						obj_PTSupplier.save();
						
						// Search words are built only after both records have been saved.
						product.createSearchWords();
						pType.createSearchWords();
						
						Barcode obj_Barcode = null;
						HashMap hMap = new HashMap();
						hMap.put("ean", getBarcode());
						try
						{
							// The lookup constructor throws DCException when no row has this EAN.
							// Only then is a barcode inserted, so an existing EAN keeps its
							// current product type.
							obj_Barcode = new Barcode(hMap); //test if exists
						}
						catch (DCException newBarcode)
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
							catch (DCException dbErr)
							{
								// A failed barcode insert is logged and leaves ok true.
								errLog.appendFile("(BARCODE) " + dbErr.getDescription());
							}
						}
						
						// Setting nsuk to 0 marks a new row for insert.
						SellPrice obj_Sell = new SellPrice();
						obj_Sell.setProductType(obj_PTSupplier.getProductType());
						obj_Sell.setEffectiveDate(getEffectiveDate());
						obj_Sell.setSellPrice(getSellPrice());
						obj_Sell.setNsuk(0);
						try
						{
							obj_Sell.insert();
						}
						catch (DCException sellErr1)
						{
							errLog.appendFile("(SELL PRICE) " + sellErr1.getDescription());
						}
						
						CostPrice obj_Cost = new CostPrice();
						obj_Cost.setPTSupplier(obj_PTSupplier.getNsuk());
						obj_Cost.setEffectiveDate(getEffectiveDate());
						obj_Cost.setCostPrice(getCostPrice());
						obj_Cost.setNsuk(0);
						try
						{
							obj_Cost.insert();
						}
						catch (DCException costErr1)
						{
							errLog.appendFile("(COST PRICE) " + costErr1.getDescription());
						}
					}
					catch (JDataUserException dbErr)
					{
						ok = false;
						errLog.appendFile("(INSERT PRODUCT ITEM) " + dbErr.getMessage());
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
			if (!getDesc().equals(""))
			{
				try
				{
					HashMap hMap = new HashMap();
					Product product = new Product();
					// The row found by our code replaces the empty Product created on the line
					// above.
					product = Product.findbyCod(getOurCode());
					// Description rule from the import map: 0 updates only the product, 1 copies
					// the stored product description onto the product type, and 2 does both. With
					// 1, the product keeps its old description and the product type gets that same
					// old text.
					if ((obj_IMap.getDescProd() == 0) || (obj_IMap.getDescProd() == 2))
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
									
					try
					{
						product.save();
					}
					catch (JDataException jdExc)
					{
						throw new WrappedException(jdExc);
					}
								
					ProductType pType = new ProductType();
					// The product type is found by a PLU equal to the product code, the same
					// pairing the insert path creates.
					pType = ProductType.findbyPlu(product.getCod());
					pType.setProduct(product.getNsuk());
					if ((obj_IMap.getDescProd() == 1) || (obj_IMap.getDescProd() == 2))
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
						throw new WrappedException(jdExc);
					}
							
					// The supplier link is found by product type plus the supplier from the import
					// map.
					hMap = new HashMap();
					hMap.put("product_type", new Integer(pType.getNsuk()));
					hMap.put("supplier", product.getSupplier());
					PTSupplierDB obj_PTSupplier = new PTSupplierDB(hMap);
					obj_PTSupplier.setUnitCost(getCostPrice());
					obj_PTSupplier.setSupplierRef(product.getSupplierRef());
					obj_PTSupplier.update();
						
					Barcode obj_BarcodeOLD = null;
					Barcode obj_BarcodeNEW = null;
					// If the old barcode exists, it is renamed to the new one unless the new one
					// already exists, in which case nothing changes. If the old one is not found,
					// the new one is inserted unless it already exists. With no old barcode, a
					// non-empty new barcode is inserted unless it already exists.
					if (!getBarcodeOld().equals(""))
					{
						hMap = new HashMap();
						hMap.put("ean", getBarcodeOld());
						try
						{
							obj_BarcodeOLD = new Barcode(hMap); //test if exists
								
							hMap = new HashMap();
							hMap.put("ean", getBarcode());
							try
							{
								obj_BarcodeNEW = new Barcode(hMap); //test if exists
							}
							catch (DCException newBarcode)
							{
								//update
								obj_BarcodeOLD.setEAN(getBarcode());
								try
								{
									obj_BarcodeOLD.update();
								}
								catch (DCException dbErr)
								{
									errLog.appendFile("(BARCODE OLD) " + dbErr.getDescription());
								}
							}
						}
						catch (DCException oldBarcode)
						{
							hMap = new HashMap();
							hMap.put("ean", getBarcode());
							try
							{
								obj_BarcodeNEW = new Barcode(hMap); //test if exists
							}
							catch (DCException newBarcode)
							{
								obj_BarcodeNEW = new Barcode();
								obj_BarcodeNEW.setProductType(pType.getNsuk());
								obj_BarcodeNEW.setEAN(getBarcode());
								obj_BarcodeNEW.setSupplier(product.getSupplier());
								try
								{
									obj_BarcodeNEW.insert();
								}
								catch (DCException dbErr)
								{
									errLog.appendFile("(BARCODE) " + dbErr.getDescription());
								}
							}
						}
					}
					else if (!getBarcode().equals(""))
					{
						hMap = new HashMap();
						hMap.put("ean", new String(getBarcode()));
						try
						{
							obj_BarcodeNEW = new Barcode(hMap); //test if exists
						}
						catch (DCException newBarcode)
						{
							obj_BarcodeNEW = new Barcode();
							obj_BarcodeNEW.setProductType(pType.getNsuk());
							obj_BarcodeNEW.setEAN(getBarcode());
							obj_BarcodeNEW.setSupplier(product.getSupplier());
							try
							{
								obj_BarcodeNEW.insert();
							}
							catch (DCException dbErr)
							{
								errLog.appendFile("(BARCODE) " + dbErr.getDescription());
							}
						}
					}

					//SELL PRICE
					SellPrice obj_Sell = null;
					// The lookup includes the price itself. So a price of 2.75 on a date that
					// already has 2.50 finds no match and inserts a second row; a matching row is
					// rewritten with the same values.
					boolean newSell = false;
					try
					{
						hMap = new HashMap();
						hMap.put("product_type", new Integer(pType.getNsuk()));
						hMap.put("sell_price", getSellPrice());
						hMap.put("effective_date", getEffectiveDate());
						obj_Sell = new SellPrice(hMap); //test if exists
					}
					catch (DCException loadSell)
					{
						obj_Sell = new SellPrice();
						newSell = true;
					}
					obj_Sell.setProductType(obj_PTSupplier.getProductType());
					obj_Sell.setEffectiveDate(getEffectiveDate());
					obj_Sell.setSellPrice(getSellPrice());
					try
					{
						if (newSell)
						{
							obj_Sell.insert();
						}
						else
						{
							obj_Sell.update();
						}
					}
					catch (DCException sellErr)
					{
						errLog.appendFile("(SELL PRICE) " + sellErr.getDescription());
					}
					
					//COST PRICE
					CostPrice obj_Cost = null;
					// The cost lookup uses only the supplier link and the date, so a same-day cost
					// change overwrites the existing row.
					boolean newCost = false;
					try
					{
						hMap = new HashMap();
						hMap.put("pt_supplier", new Integer(obj_PTSupplier.getNsuk()));
						hMap.put("effective_date", getEffectiveDate());
						obj_Cost = new CostPrice(hMap); //test if exists
					}
					catch (DCException loadCost)
					{
						obj_Cost = new CostPrice();
						newCost = true;
					}
					obj_Cost.setPTSupplier(obj_PTSupplier.getNsuk());
					obj_Cost.setEffectiveDate(getEffectiveDate());
					obj_Cost.setCostPrice(getCostPrice());
					try
					{
						if (newCost)
						{
							obj_Cost.insert();
						}
						else
						{
							obj_Cost.update();
						}
					}
					catch (DCException costErr)
					{
						errLog.appendFile("(COST PRICE) " + costErr.getDescription());
					}
				}
				catch (DCException dbErr)
				{
					ok = false;
					errLog.appendFile("(UPDATE PRODUCT ITEM) " + dbErr.getDescription());
				}
			}
			else
			{
				errLog.appendFile("(UPDATE PRODUCT ITEM) Could not update item in DB as DESCRIPTION is missing");
			}
		}
		
		return ok;
	}
}
