package ie.torletec.hire;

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
 * Drives the creation of one document: it holds the current document, customer, depot and detail
 * line, builds new lines and prices them, and saves everything in completeProcess.
 */
public interface BusinessProcess {


/**
 * Set the customer for the current process
 * @param customer
 */
 void setCustomer(Customer customer);
	
/**
 * Get the customer for the current process
 * @return
 */
 Customer getCustomer();

/**
 * Set the current depot for the process
 * This determines the depot for stock allocations/phantoms
 * @param depot
 */
 void setDepot(short depot);

	

	
/**
 * Sets the current document
 * @param doc
 */
 void setDocument( BusinessDocument doc);

/**
 * Get the Current document
 * @return
 */
 BusinessDocument getDocument();


/**
 * Turn on set Summary Mode
 * @param summaryMode
 */
 void setSummaryMode(boolean summaryMode);

/**
 * Get the summary mode true/false
 * @return
 */
 boolean getSummaryMode();

/**
 * Set the manual docket number for this document
 * @param manualDocket
 */
 void setManualDocket(int manualDocket);

/**
 * Set Date Entered on the document
 * @param dateEntered
 */
 void setDateEntered(Date dateEntered);

/**
 * Set the operator for the process / document
 * @param operator
 */
 void setOperator(short operator);




	
/**
 * Add a detail line to the current process.  This is a basic method that must
 * be implemented from the super detail line class. However the methods of 
 * addNewSale, addNewRental etc. are used to add a line to the document 
 * 
 * @param detailLine
 */
 void addDetailLine(DetailLine detailLine);

/**
 * This method adds a detail line to the sales line process and also keeps a
 * record of the source of the item. 
 * 
 * @param detailLine
 * @param dl
 */
 void addDetailLine( DetailLine detailLine, DetailLine dl );

/**
 * Sets the current detail line
 * @param dl
 */
 void setCurrentDetail(DetailLine dl);

	
	
/**
 * Get the data table model mapped to the detail line
 * 
 * @return
 */
 DCSTableModel getDetailTM();
	
/**
 * load all the detail lines to the current TM
 *
 */
 void loadDetailTable();
	
	
/**
 * Create a new Sale Line for document
 * @return
 */
 SaleLine addNewSale();
	
/**
 * Create a new Rental Line for document
 * 
 * @return
 */
 RentalLine addNewRental();
	
/**
 * Create a new disposal line
 * 
 * @return
 */
 DisposalLine addNewDisposal();
	
/**
 * Save the Sale line
 * 
 * @param sl
 */
 void saveNewSale(SaleLine sl);
	
/**
 * Save the Rental line
 * 
 * @param rl
 */
 void saveNewRental(RentalLine rl);
	
/**
 *  Save the disposal image
 * @param dl
 */
 void saveNewDisposal(DisposalLine dl);
	
 /**
  * Loads the price item for the current detail line; getPriceItem and setPriceItem below expose
  * it.
  */
 void loadPriceItem();

/**
 * List Price of this process line
 * @return
 */
 BigDecimal getListPrice();

/**
 * The VAT amount relating to the current object
 * 
 * @return
 */
 BigDecimal getVatAmount();

/**
 * The Sell price including VAT of the current object
 * 
 * @return
 */
 BigDecimal getSellIncVat();

/**
 * The Sell Price excluding VAT of the current object
 * 
 * @return
 */
 BigDecimal getSellExVat();

 /**
  * Totals for the current document.
  */
 DocumentTotal getDocumentTotal();

 PriceItem getPriceItem();

 void setPriceItem(PriceItem priceItem);

/**
 * Complete the process ie. save to db
 */
 void completeProcess();

 /**
  * Query helper supplied by each process.
  */
 QueryHelper getQueryHelper();

/**
 * Get Date of the current Document DocSales
 * @return
 */
 Date getDate();

/**
 * Set the date of the current Document
 * 
 * @param aDate
 */
 void setDate( Date aDate );
	
/**
 * @param period
 * @param chargeLines
 * @param chargePeriod
 */
 void setChargeLine( String period, ChargeLines chargeLines, String chargePeriod);
	
/**
 * Obtain the document, each engine knows how to get the document.
 * @return
 */
 DCSReportJfree8 getReport();
	
/**
 * @throws PrintException
 */
	
 void printDocket(boolean invoice)  throws PrintException;
	
 /**
  * Report name for the report returned by getReport.
  */
 String getReportName();
	
	/**
	 * Tells whether this process lists the customer's documents.
	 */
	boolean showCustomerDocuments();
	
	ProcessFindDocument getFindProcess();
	/**
	 * Change handlers called when the matching header field changes on the document.
	 */
	void handleCustomerChange( Customer aCustomer );
	void handleCalendarChange();
	void handlePricelistChange();
	void handlePolicyChange();
	void handleDiscountChange();
	/**
	 * Both the old and the new date are passed, so the handler can compare them.
	 */
	void handleFromDateChange(Date oldFrom, Date newFrom );
	void handleToDateChange(Date oldTo, Date newTo );
	
 /**
  * The driver and truck are held on the process next to the delivery docket flags.
  */
 void setDriver(Driver d);

	Driver getDriver();
	/**
	 * @param truck The truck to set.
	 */
	void setTruck(SingleItem truck);
	/**
	 * @return Returns the truck.
	 */
	SingleItem getTruck();
	/**
	 * @return Returns the deliveryDocket.
	 */
	boolean isDeliveryDocket();
	/**
	 * Method isDeliveryAdded
	 * @return boolean
	 */
	
	 boolean isDeliveryAdded();
	/**
	 * Records whether a delivery line has already been added through addDelivery.
	 */
	public abstract void setDeliveryAdded(boolean deliveryAdded);

	/**
	 * @param deliveryDocket The deliveryDocket to set.
	 */
	void setDeliveryDocket(boolean deliveryDocket);
	
	/**
	 * This method adds the delivery to the document, as we 
	 * arent sure how the detail lines will be handled
	 * we will let them deal with the saving of this 
	 * detail line.
	 * 
	 * @param nl
	 */
	void addDelivery(ProductType nl);
	
	/**
	 * This will return the cash payment process this will
	 * stop the need for them to recreate it every time
	 * 
	 * If this value has not been set, return null
	 * @return
	 */
	 ProcessCashPayment getCashPaymentProcess();
	
	/**
	 * Sets the reference to the above process
	 * @param pay
	 */
	 void setCashPaymentProcess(ProcessCashPayment pay);
	/**
	 * Method setRealInvoice
	 * @param realInvoice
	 */
	
	 void setRealInvoice(boolean realInvoice);
	/**
	 * Get the list of invoices ie inv_entered / docsentered
	 * dependent on the real invoice
	 * @return
	 */
	 List getInvoiceList();
	
	
}
