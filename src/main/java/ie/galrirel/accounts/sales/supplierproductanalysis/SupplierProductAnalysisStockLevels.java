/*
 * Copies per-location stock for one product type into a SupplierProductAnalysisBean.
 * calculateStockLevels stores the product type and target bean in fields, then loads every Stock
 * record for that type and, for each one, writes physical quantity minus on-hire quantity into the
 * bean field for that record's location.
 */
package ie.galrirel.accounts.sales.supplierproductanalysis;

import ie.galrirel.accounts.stock.Stock;

import java.util.List;

/**
 * 
 * Class that puts Stock Levels by Location into the Product Analysis Object.
 */

public class SupplierProductAnalysisStockLevels {
	
	/**
	 * Both fields are overwritten on each calculateStockLevels call, so one instance can be reused
	 * for successive beans but not shared by calls running at the same time.
	 */
	private Integer productTypeNsuk =0;
	private SupplierProductAnalysisBean analysis; 
	public SupplierProductAnalysisStockLevels() {
		super();
	}
	
	
	
	public void calculateStockLevels(Integer productTypeNsuk, SupplierProductAnalysisBean analysis) {
		this.productTypeNsuk = productTypeNsuk;
		this.analysis = analysis;
		handleAssigningStockLevels();
	}



	private void handleAssigningStockLevels() {
	    List<Stock> stockList = Stock.getListStockByProductType(productTypeNsuk);
	    
		 for (Stock stock : stockList) {
			 handleSettingAnalysisBeanValue(stock);	
		 }
	}
	
	private void handleSettingAnalysisBeanValue(Stock stock)
	{
		// Locations 1 to 14 map to the bean's fourteen stock fields; any other location falls to
		// the empty default and is dropped. Example: physical 10 and on hire 3 store 7. A later
		// record at the same location overwrites an earlier one.
		switch (stock.getLocation()) {
		case 1: analysis.setStkLocation1(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 2:	analysis.setStkLocation2(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 3:	analysis.setStkLocation3(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 4:	analysis.setStkLocation4(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 5:	analysis.setStkLocation5(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 6:	analysis.setStkLocation6(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 7:	analysis.setStkLocation7(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 8:	analysis.setStkLocation8(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 9:	analysis.setStkLocation9(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 10:	analysis.setStkLocation10(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 11:	analysis.setStkLocation11(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 12:	analysis.setStkLocation12(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 13:	analysis.setStkLocation13(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		case 14:	analysis.setStkLocation14(stock.getQtyPhysical().subtract(stock.getQtyOnhire()));
			break;
		
			default:
			
	    }
		
	}

}
