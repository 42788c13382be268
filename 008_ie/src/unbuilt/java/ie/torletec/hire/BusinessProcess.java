/*
 * Declares the operations a business process offers around one BusinessDocument. These cover
 * choosing the customer, depot, operator and dates, adding and saving sale, rental and disposal
 * lines, and keeping a detail table model and a current line. The process also reads pricing and
 * document totals. Changes to customer, calendar, price list, policy, discount and dates each have
 * their own handler. Further members cover reports and docket printing, delivery details, cash
 * payment, invoicing, picking, and moving on to a next process.
 */
package ie.torletec.hire;

import ie.galrirel.SalesOrder.ProcessPickingList;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Interface for Business Processes
 */
public interface BusinessProcess 
{
	
	// Abstract methods
	public void setCustomer(Customer customer) ;
	public Customer getCustomer();
	
	/**
	 * Depot and operator are taken as short here, while BusinessDocument declares them as int.
	 */
	public abstract void setDepot(short depot);
	public abstract void setDocument(BusinessDocument document);
	public abstract BusinessDocument getDocument();
	public abstract void setSummaryMode(boolean sumMode) ;
	public abstract boolean getSummaryMode() ;
	
	public abstract void setManualDocket(int manualDocket);
	public abstract void setDateEntered(Date dateEntered);	
	public abstract void setOperator(short operator);
	public abstract void addDetailLine(int index, DetailLine newLine); // Add a new detail line at the position in the collection specified by the index.
	public abstract void addDetailLine(DetailLine newLine);
	/**
	 * Lines can be added at an index, at the end, or together with the line they came from.
	 */
	public abstract void addDetailLine(DetailLine newLine, DetailLine sourceLine);
	public abstract void setCurrentDetail(DetailLine currentDetail);
	public abstract DCSTableModel getDetailTM();
	public abstract void loadDetailTable();

	/**
	 * Each line kind has an addNew factory here and a matching saveNew method below.
	 */
	public abstract SaleLine addNewSale();
	public abstract RentalLine addNewRental();
	public abstract DisposalLine addNewDisposal();

	public abstract void saveNewSale(SaleLine saleLine ); // Save new or changed sale line.
	public abstract void saveNewRental(RentalLine rentalLine); // Save new or changed rental line.
	public abstract void saveNewDisposal(DisposalLine disposalLine); // Save new or changed disposal line.
	public abstract void loadPriceItem();
	
	/**
	 * Pricing is read both as separate BigDecimal amounts and as a PriceItem through getPriceItem
	 * and setPriceItem.
	 */
	public abstract BigDecimal getListPrice();
	public abstract BigDecimal getVatAmount();
	public abstract BigDecimal getSellIncVat();
	public abstract BigDecimal getSellExVat();
	public abstract DocumentTotal getDocumentTotal(); 
	public abstract DCSReportJfree8 getReport();
	public abstract String getReportName(); 
	
	public PriceItem getPriceItem();
	public void setPriceItem(PriceItem aPriceItem);
	
	public abstract void completeProcess();	
	/**
	 * The caller decides whether confirmation is needed; printing failures surface as the checked
	 * PrintException.
	 */
	public abstract void printDocket(boolean isConfirmRequired) throws PrintException;
	
	public abstract QueryHelper getQueryHelper();
	
	public abstract Date getDate();
	public abstract void setDate(Date newDate);
	
	public abstract void setChargeLine(String lineDescription, ChargeLines ch, String custAccount);
	
	public abstract boolean showCustomerDocuments();
	public abstract ProcessFindDocument getFindProcess();
	
	public abstract void handleCustomerChange(Customer newCust);
	public abstract void handleCalendarChange();
	public abstract void handlePricelistChange();
	public abstract void handlePolicyChange();
	public abstract void handleDiscountChange();
	/**
	 * Date handlers receive both the old and the new value, while the other handlers take nothing
	 * or only the new customer.
	 */
	public abstract void handleFromDateChange(Date oldFromDate, Date newFromDate);
	public abstract void handleToDateChange(Date oldToDate, Date newToDate);
	
	public abstract void setDriver(Driver driver);
	public abstract Driver getDriver();
	public abstract void setTruck(SingleItem truck);
	public abstract SingleItem getTruck();
	
	public abstract boolean isDeliveryDocket();
	public abstract boolean isDeliveryAdded();
	public abstract void setDeliveryAdded(boolean deliveryAdded);
	public abstract void setDeliveryDocket(boolean deliveryDocket);
	public abstract void addDelivery(ProductType product);
	
	public abstract ProcessCashPayment getCashPaymentProcess();
	public abstract void setCashPaymentProcess(ProcessCashPayment cashPaymentProcess);
	
	/**
	 * setRealInvoice is overloaded with and without a boolean argument; isRealInvoice reads the
	 * flag.
	 */
	public abstract void setRealInvoice(boolean realInvoice);
	public abstract boolean isRealInvoice();
	public void setRealInvoice();
	
	public abstract List getInvoiceList();
	public abstract void addPackage(PlantDesc plant, int quantity);

	public abstract boolean isDocumentEmpty();
	public abstract void displayDocNumber();
	public abstract BusinessProcess getNextProcess();

	/**
	 * Declares no checked exception and reports its outcome as a boolean.
	 */
	public abstract boolean copyDocument( BusinessDocument sourceDocument);
	public abstract String getNextLabel();
	public abstract boolean isPickable();
	/**
	 * setDeliveryDocket has this no-argument overload besides the boolean one above.
	 */
	public abstract void setDeliveryDocket();
	
	public RentalLineManager getRentalLineManager();
	public ProcessPickingList getPickListProcess();
	public abstract InvoiceTableManager getInvTM();
	public abstract void clearInvTM();
	public abstract boolean isDepositRequired();
	
}
