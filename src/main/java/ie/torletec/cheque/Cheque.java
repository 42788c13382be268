/*
 * Builds a cheque remittance report for one purchase ledger payment. The constructor collects the
 * ledger entries linked to the payment through its allocations and puts them in a bean table
 * model. It then sets report properties for the supplier, the dates and the amount, written out
 * digit by digit. All this work happens during construction.
 */
package ie.torletec.cheque;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PurchaseAllocatee;
import ie.galrirel.accounts.purchases.PurchaseAllocation;
import ie.galrirel.accounts.purchases.PurchaseAllocator;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.util.Digit;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

public class Cheque extends DCSReportJasper
{
	
	private PurchaseLedger pledger;
	
	public Cheque(final PurchaseLedger pl)
	{
		pledger = pl;
		setReportFilename("ChequeRemittance.jasper");
		super.abbreviation = "CHEQUE";
	
		// For each allocator of the payment, the allocation it points to is loaded. Each
		// allocatee's ledger is added with the allocatee's amount and discount, and each
		// allocator's ledger with its amount.
		Collection<PurchaseLedger> ledgers = new ArrayList<PurchaseLedger>();
		Collection<PurchaseAllocator> data = pl.getPurchaseAllocators();
		for(PurchaseAllocator allocator : data)
		{
			PurchaseAllocation allocation = PurchaseAllocation.findbyPK(allocator.getAllocation());
			Collection<PurchaseAllocatee> allocatees = allocation.getAllocatees();
			for(PurchaseAllocatee allocatee : allocatees)
			{
				PurchaseLedger ledger = PurchaseLedger.findbyPK(allocatee.getEe());
				// Ledgers are loaded again by key, and these figures are set on them with no save
				// here.
				ledger.setAllocatedAmount(allocatee.getAmount());
				ledger.setDiscount(allocatee.getDiscount());
				ledgers.add(ledger);
			}
			
			Collection<PurchaseAllocator> allocaters = allocation.getAllocators();
			for(PurchaseAllocator all : allocaters)
			{
				PurchaseLedger ledger  = PurchaseLedger.findbyPK(all.getEr());
				ledger.setAllocatedAmount(all.getAmount());
				ledgers.add(ledger);
			}
		}
		
		setTableModel(new BeanTableModel(ledgers, getColumns()));	
		generate();
	}

	/**
	 * Seven columns kept in insertion order, each paired with a PurchaseLedger property such as
	 * allocatedAmount, which the constructor fills.
	 */
	private LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("transaction", "paymentType");
		map.put("date", "dat");
		map.put("Your Ref", "yourRef");
		map.put("Our Ref", "ref");
		map.put("amount", "original");
		map.put("allocated", "allocatedAmount");
		map.put("discount", "discount");
		return map;
	}
	
	private void generate()
	{
		addProperty("supplier", pledger.getSupplierName());
		Supplier sup = Supplier.findbyPK(pledger.getSupplier());
		addProperty("add1", sup.getAddr1());
		addProperty("add2", sup.getAddr2());
		addProperty("add3", sup.getAddr3());
		addProperty("add4", sup.getAddr4());
		addProperty("date", SystemInfo.getOperatingDate());
		addProperty("supplierCode", pledger.getSupplier());
		addProperty("report_date", SystemInfo.getOperatingDate());
		addProperty("pay", pledger.getSupplierName());
		// Pads the absolute amount to six integer digits and two decimals, so each character
		// position is fixed. For example, 1234.5 becomes 001234.50, which gives digits 0,0,1,2,3,4
		// for hundred thousands down to units, and 50 after the point.
		DecimalFormat format = new DecimalFormat("000000.00");
		BigDecimal total = pledger.getAmount().abs();
		String totalString = format.format(total);
		// Each single character is parsed to an Integer and looked up in Digit; its name is the
		// word placed in the report.
		String hunThou = Digit.getDigit(Integer.valueOf(totalString.substring(0, 1))).name;
		String tenThou = Digit.getDigit(Integer.valueOf(totalString.substring(1, 2))).name;
		String thou = Digit.getDigit(Integer.valueOf(totalString.substring(2, 3))).name;
		String hun = Digit.getDigit(Integer.valueOf(totalString.substring(3, 4))).name;
		String ten = Digit.getDigit(Integer.valueOf(totalString.substring(4, 5))).name;
		String units = Digit.getDigit(Integer.valueOf(totalString.substring(5, 6))).name;
		// Index 6 is the point, so substring(7) gives the cents: 001234.50 gives the Digit name
		// for 4, a space, and 50.
		units = units + " " + totalString.substring(7);
		
		addProperty("hundred_thousands", hunThou);
		addProperty("ten_thousands", tenThou);
		addProperty("thousands", thou);
		addProperty("hundreds", hun);
		addProperty("tens", ten);
		addProperty("units", units);
		addProperty("total", total);
	}
}
