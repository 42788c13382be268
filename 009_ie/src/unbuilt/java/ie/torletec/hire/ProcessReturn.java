package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.HirePolicy;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Drives a hire return. Selected contract lines become invoice details, and completeProcess writes
 * the return docket (Hmhead), the invoice, the IOH copies and the contract line updates in one
 * transaction.
 */
public class ProcessReturn extends AbstractBusinessProcess
{

	protected BusinessDocument 		thisContract = null;   	// Chead;

	protected short					thisLocation;
	protected Depot					thisContractLocation = null; 
	protected Integer               thisContractNumber = null;
	protected Ihead					thisIhead = null;

	protected ProcessCreateInvoices		thisInvoiceProcess = null;
	protected ProductType			thisProductType = null;

	protected DetailLine 			currentDetail = null;
	protected BusinessDocument 		currentContract = null;// Chead;
	
	
	protected DCSTableModel			thisContractDetailTM = null;
	protected InvoiceTableManager	thisContractTableManager = null;

	/** List of selected rental lines*/
	protected List selectedRentalLines = new Vector();

	/** List of selected sales lines*/
	protected List selectedSaleLines = new Vector();

	/** List of selected disposal lines*/
	protected List selectedDisposalLines = new Vector();


	protected List concludedContracts = new Vector();

	/** HashMap of the selected contracts*/
	protected HashMap selectedContracts = new HashMap(); 	// Chead

	/** HashMap of the selected policies*/
	protected HashMap selectedPolicies = new HashMap(); 

	/** Date contrct items are Returned*/
	protected Date dateReturned = new Date();

	protected HirePolicy thisPolicy = null;


	/**
	 * Constructor
	 */
	public ProcessReturn()
	{
		super();

		thisContractTableManager = new InvoiceTableManager();

		// The contract style decides which find process is used, and the detail table model and
		// query helper are taken from that process.
		if(SystemConfiguration.usingNewContractStyle())
		{
			thisFindProcess = new Contract().getFindProcess();
		}
		else
		{
			thisFindProcess = new Chead().getFindProcess();
		}		
		
		thisContractDetailTM = thisFindProcess.getDetailTM();
		thisQueryHelper = thisFindProcess.getQueryHelper();

		thisInvoiceProcess = new ProcessCreateInvoices();
		thisInvoiceTableManager = new InvoiceTableManager();
		thisInvoiceProcess.setInvoiceTM(thisInvoiceTableManager);
		thisDocument = thisInvoiceProcess.getDocument();
		thisHireCalculation = thisInvoiceTableManager.getHireCalculation();

	}

	/**
	 * Set dateReturned
	 */
	public void setDateReturned(Date str)
	{
		dateReturned = str;
	}

	/**
	 * Get dateReturned
	 */
	public Date getDateReturned()
	{
		return dateReturned;
	}


	/**
	 * Set contract location
	 * @param depot
	 */
	public void setContractLocation(Depot depot)
	{
		thisContractLocation = depot;
	}

	/**
	 * Set contract number
	 */
	public void setContractNumber(Integer cont)
	{
		thisContractNumber = cont;
	}

	/**
	 * Get the table to be displayed on the screen
	 */
	public DCSTableModel getDetailTM()
	{
		return thisInvoiceProcess.getDetailTM();
	}

	/**
	 * Load the details from the contract into Invoices
	 */
	public void loadInvoiceDetails() 
	{

		// The first rental line fixes the customer and depot. Any later rental line from a
		// different account location or customer code throws, which stops mixed-customer returns.
		for(int i = 0 ; i < thisContractDetailTM.getRowCount() ; i++)
		{
			if(thisContractDetailTM.getShadowValueAt(i, 0) instanceof RentalLine)
			{
				RentalLine rec = (RentalLine)thisContractDetailTM.getShadowValueAt(i, 0);

				if(thisCustomer == null)
				{
					// get the customer from the contract
					thisCustomer = Customer.findbyLocationCust(rec.getAcLocation(), rec.getCust());
					thisInvoiceProcess.setCustomer(thisCustomer);
					this.setDepot(rec.getLocation());
				}
				else
				{
					if (thisCustomer.getDepot() != rec.getAcLocation() 
							|| !thisCustomer.getCod().equals(rec.getCust())) 
					{
						throw new JDataRuntimeException("Items must be from the same customer");
					}
				}

					// add the details of this contract ref. to invoice
					if(addContractLine(rec))
					{
							thisInvoiceProcess.createInvoiceDetails((Chead)thisContract, (Chdetail)rec, dateReturned, thisPolicy, thisCustomer);
					}
			}

			if(thisContractDetailTM.getShadowValueAt(i, 0) instanceof SaleLine)
			{
				SaleLine rec = (SaleLine)thisContractDetailTM.getShadowValueAt(i, 0);
				if(addContractLine(rec))	
				{						
					// add the details of this contract ref. to invoice
					thisInvoiceProcess.createInvoiceDetails((Chead)thisContract, rec, dateReturned, thisCustomer);
				}
			}




			if(thisContractDetailTM.getShadowValueAt(i, 0) instanceof DisposalLine)
			{
				DisposalLine rec = (DisposalLine)thisContractDetailTM.getShadowValueAt(i, 0);
				if(addContractLine(rec))	
				{						
					// add the details of this contract ref. to invoice
					thisInvoiceProcess.createInvoiceDetails((Chead)thisContract, rec, dateReturned, thisCustomer);
				}
			}

		}

		// now check if concluded contract lines have been added 
		// and add them back whole
		this.addOtherLines();

	}


	/**
	 * Add all the lines of contract that have been selected.
	 * If all the conract lines have been selected it is likely that
	 * there will be some concluded items. i.e They have finished their 
	 * rental period and the contract price has to be invoiced to the
	 * customer.
	 */
	private void addOtherLines()
	{
		// A contract counts as concluded only when every one of its rental lines is selected; a
		// contract with no rental lines also counts. Its unselected sale and disposal lines are
		// then invoiced as well. Afterwards thisContract and thisPolicy hold the last contract
		// visited.
		Iterator it = selectedContracts.values().iterator();

		while(it.hasNext())
		{
			thisContract = (Chead)it.next();

			thisPolicy = (HirePolicy)selectedPolicies.get(thisContract.getPolicy());
			
			boolean concluded = true;

			// check if this cont has any lines that havent been included
			// check rentals first
			for (RentalLine line : (List<RentalLine>) thisContract.getRentalLines())
			{
				if ( ! selectedRentalLines.contains(line) ) 
				{
					concluded = false;
					break;
				}
			}

			if(concluded == false)
			{
				continue;
			}

			concludedContracts.add(thisContract);
			
			// check saleLines
			for (SaleLine line : (List<SaleLine>) thisContract.getSaleLines())
			{
				if ( ! selectedSaleLines.contains(line) ) 
				{
					// create detail (after having created header)
					thisInvoiceProcess.createInvoiceDetails((Chead)thisContract, line, dateReturned, thisCustomer);
				}
			}


			// check Disposal Lines
			for (DisposalLine line : (List<DisposalLine>) thisContract.getDisposalLines())
			{
				if (( ! selectedDisposalLines.contains(line) )) 
				{
					// create detail (after having created header)
					thisInvoiceProcess.createInvoiceDetails((Chead)thisContract, line, dateReturned, thisCustomer);
				}
			}

		}

	}




	/**
	 * Add the contract to the contract list.
	 * The contract list is made up of each selected contract
	 * No duplicates are allowed
	 * @param keys
	 */
	public void addContract(HashMap keys)
	{
		// Keys are compared by HashMap content, so a new map with the same location and contract
		// finds the cached Chead.
		if(selectedContracts.isEmpty() || 			// if selectedConts is empty OR 
		   selectedContracts.containsKey(keys)==false)// if it doesnt exist 
		{
			thisContract = Chead.findbyPK(keys); 
			selectedContracts.put(keys,thisContract);

		}
		else
		{
			thisContract = (Chead)selectedContracts.get(keys);
		}

		// get the policy
		addPolicy(thisContract.getPolicy());

	}
	
	/**
	 * Add this policy to the policy list
	 * @param policy number
	 */
	public void addPolicy(String policy)
	{
		// The policy is loaded from thisContract, not from the argument, so thisContract must
		// already be set. The argument is used only for the cache lookup.
		if(selectedPolicies.isEmpty() || 	selectedPolicies.containsKey(policy)==false)
		{
			thisPolicy = HirePolicy.findbyPK(thisContract.getPolicy());
			selectedPolicies.put(thisContract.getPolicy(), thisPolicy);
		}
		else
		{
			thisPolicy = (HirePolicy)selectedPolicies.get(policy);
		}
		
	}


	/**
	 * add a rental detail to the table 
	 * @param rental
	 * return true if added or false if not
	 */
	public boolean addContractLine(RentalLine rental)
	{
		// The "location" and "contract" Integers form both the Chead primary key and the
		// selectedContracts key.
		HashMap keys = new HashMap();
		keys.put("location", new Integer(rental.getLocation()));
		keys.put("contract", new Integer(rental.getDocumentNo()));

		addContract(keys);

		if(
				selectedRentalLines.isEmpty() 							// if rentals is empty OR 
				|| ! selectedRentalLines.contains(rental)				// if rental not included in list
				)
		{
			selectedRentalLines.add(rental);			
			return true;
		}

		return false;
	}

	/**
	 * add a Sale detail to the table 
	 * @param sale
	 * return true if added or false if not
	 */
	public boolean addContractLine(SaleLine sale)
	{
		HashMap keys = new HashMap();
		keys.put("location", new Integer(sale.getLocation()));
		keys.put("contract", new Integer(sale.getDocumentNumber()));

		addContract(keys);

		if(
				selectedSaleLines.isEmpty() 							// if sales is empty OR 
				|| !selectedSaleLines.contains(sale)					// if sale not included in list
				)
		{
			selectedSaleLines.add(sale);			
			return true;
		}

		return false;
	}


	/**
	 * add a Disposal detail to the table 
	 * @param disp
	 * return true if added or false if not
	 */
	public boolean addContractLine(DisposalLine disp)
	{
		HashMap keys = new HashMap();
		keys.put("location", new Integer(disp.getLocation()));
		keys.put("contract", new Integer(disp.getDocumentNumber()));

		addContract(keys);

		if(
				selectedDisposalLines.isEmpty() 						// if disposals is empty OR 
				|| ! selectedDisposalLines.contains(disp)				// if disposal not included in list
				)
		{
			selectedDisposalLines.add(disp);			
			return true;
		}
		return false;
	}

	public void loadDetailTable() 
	{
	}


	public void setCurrentDetail(DetailLine dl)
	{
		currentDetail = dl;

		// In the new style, the contract number comes from the current detail line, and
		// thisContractLocation must be set. The old style uses the thisLocation field.
		if(SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(
				thisContractLocation.getCod(),
				new Integer(currentDetail.getDocumentNumber()));			
		}
		else
		{
			thisContract = Chead.findbyLocationContract(thisLocation, currentDetail.getDocumentNumber());
		}

	}

	/**
	 * Set Current Detail
	 * @param rec
	 */
	public void setCurrentDetail(RentalLine rec)
	{
		
		currentDetail = (DetailLine)rec;
		
		if(SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(
				thisContractLocation.getCod(),
				new Integer(currentDetail.getDocumentNumber()));			
		}
		else
		{
			thisContract = Chead.findbyLocationContract(	rec.getLocation(), 
													currentDetail.getDocumentNumber()	);
		}
		


	}

	public void setCurrentDetail(SaleLine rec)
	{
		
		currentDetail = (DetailLine)rec;
		
		if(SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(
				thisContractLocation.getCod(),
				new Integer(currentDetail.getDocumentNumber()));			
		}
		else
		{
			thisContract = Chead.findbyLocationContract(	rec.getLocation(), 
													currentDetail.getDocumentNumber()	);
		}
	}

	public void setCurrentDetail(DisposalLine rec)
	{
		
		currentDetail = (DetailLine)rec;
		
		if(SystemConfiguration.usingNewContractStyle())
		{
			thisContract = Contract.findbyLocationNumber(
				thisContractLocation.getCod(),
				new Integer(currentDetail.getDocumentNumber()));			
		}
		else
		{
			thisContract = Chead.findbyLocationContract(	rec.getLocation(), 
													currentDetail.getDocumentNumber()	);
		}
	}

	
	

	/**
	 * Complete return processing: create the Hmhead record, the invoice
	 * and update or delete the contract lines.
	 */
	public void completeProcess()
	{
		// Hmhead
		DBConnection.startTransaction();
		// Every write below shares one transaction. Any Throwable rolls it back and is rethrown
		// wrapped, and commit is reached only when nothing was thrown.
		try
		{
			thisDocument = thisInvoiceProcess.getDocument();  

			Hmhead hire_ret = new Hmhead(); 

			{
				hire_ret.setCust(thisDocument.getCustomer());
				hire_ret.setDat(dateReturned);
				hire_ret.setDepot((short)thisDocument.getDepot());
				hire_ret.setDocType(new Short((short)Hmhead.DOCTYPE_RETURN));
				hire_ret.setLocation((short)thisDocument.getLocation());
				hire_ret.setManualRef(thisDocument.getManualDocket());
				hire_ret.setNotes((short)thisDocument.getNote());
				hire_ret.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
				hire_ret.setTim(getDate());
					if(isDeliveryDocket())
				{
					hire_ret.setDriver(getDriver().getNsuk());
					hire_ret.setPdesc(this.getTruck().getPdesc());
					hire_ret.setAssetReg(this.getTruck().getAssetReg());
					hire_ret.setCod(this.getTruck().getCod());
				}			
			}

			// get details from details table and add to Header
			for(int i = 0; i < getDetailTM().getRowCount(); i++)
			{
				// Column 3 holds the contract line and column 0 holds the returned line with the
				// returned quantity.
				DetailLine detail = (DetailLine)getDetailTM().getShadowValueAt(i, 3);

				if(detail instanceof RentalLine)
				{
				 			
					RentalLine rec = (RentalLine)getDetailTM().getShadowValueAt(i, 3);
					// The depot and current contract must be set before the plant movement, which
					// uses the contract's ref and site.
					setDepot(rec.getLocation());
					setCurrentDetail(rec);
					// for each rental move line back to pool
					
					short cod = thisContractLocation.getCod();
					short depot = thisCustomer.getDepot();
					String cod1 = thisCustomer.getCod();
					String s = "";

					ProcessPlantMovement.processReturn(	cod, 
														rec,
														depot, 									
														cod1, 		
														new Integer(thisContract.getRef()).toString(),
		 												thisContract.getSite()
		 											);
				}
				else{				
					if (detail instanceof SaleLine)
					{	
						
						
						SaleLine rec = (SaleLine)getDetailTM().getShadowValueAt(i, 3);
						setCurrentDetail(rec);
					
					}
					else{
						if (detail instanceof DisposalLine)
						{	
							DisposalLine rec = (DisposalLine)getDetailTM().getShadowValueAt(i, 3);
							setCurrentDetail(rec);
						}
					}



				}

					// save as details
					addToHmhead(hire_ret, detail);

			}

			// Details are saved before the Hmhead is handed to the invoice process, which
			// completes the invoice next.
			hire_ret.saveAllDetails();

			thisInvoiceProcess.setHmhead(hire_ret);

			  thisInvoiceProcess.completeInvoiceProcessing();


			//for each return line, update or delete the contract line

			for(int i = 0; i < getDetailTM().getRowCount(); i++)
			{
				DetailLine detail = (DetailLine)getDetailTM().getShadowValueAt(i, 3);

				if(detail instanceof RentalLine)
				{
				 			
					RentalLine detail_rental = (RentalLine)getDetailTM().getShadowValueAt(i, 3);
					setCurrentDetail(detail_rental);
					
					RentalLine returnd_rental = (RentalLine)getDetailTM().getShadowValueAt(i, 0);

					// all items on the contract line are being returned
					boolean allReturned = returnd_rental.getQty()==detail_rental.getQty();
					
					// if not all rentals returned then change
					
					if(returnd_rental.getQty()!=detail_rental.getQty())
					{
						
						detail_rental.setQty(detail_rental.getQty() - returnd_rental.getQty());
						
						
					}
					//ioh
						saveIOH(detail_rental, hire_ret.getDocNumber(), returnd_rental.getQty());
					
					// A single-item plant line is always deleted, whatever the quantity.
					if(	detail_rental.getMyPlantDesc().getTyp().equals(PlantDesc.SINGLE_ITEM) )
					{
						detail_rental.setDeleted();
					}
					else
					{					
						if(allReturned)
						{
						//	set deleted if all items on contract line have been returned.
							detail_rental.setDeleted();
						}
					}
					detail_rental.save();	
				}
				else{				
					if (detail instanceof SaleLine)
					{	
						SaleLine detail_sale = (SaleLine)getDetailTM().getShadowValueAt(i, 3);
						setCurrentDetail(detail_sale);
						//set deleted if all items have been returned 				
						detail_sale.setDeleted();
						detail_sale.save();
					}
					else{
						if (detail instanceof DisposalLine)
						{	
							DisposalLine detail_disp = (DisposalLine)getDetailTM().getShadowValueAt(i, 3);
							setCurrentDetail(detail_disp);
							detail_disp.setDeleted();
							detail_disp.save();
							
						}
					}
	
				}				
				
				
			}
		
			
			//cash IF AVAILABLE
			if(thisCashPaymentProcess != null)
			{
				thisCashPaymentProcess.completeProcess();
			}


		}
		catch(Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing New SalesInvoice", e);
		}
		DBConnection.commit();

	}



	/**
	 * 	set fields on Hmhead record
	 * make a note of the contract line for IOH link
	 */
	public void addToHmhead(Hmhead hire_ret, DetailLine detail)
	{
		// Locations are narrowed to short, so they must fit in -32768..32767; shortValue of 40000
		// gives -25536.
		if(detail instanceof RentalLine) 
		{
			RentalLine rental = (RentalLine)detail;
			Hmdetail hmd = hire_ret.newRentalLine();

			hmd.setDocType(new Short((short)Hmhead.DOCTYPE_CONTRACT));

			hmd.setContractLine(rental.getLineNumber());
			hmd.setContractLocation(new Integer(rental.getLocation()).shortValue());
			hmd.setDat(this.getDate());
			hmd.setDocNumber(rental.getDocumentNo());
			hmd.setLocation(new Integer(rental.getLocation()).shortValue());
			hmd.setChargePeriod(rental.getChargePeriod());
			hmd.setContract(rental.getDocumentNo());
			hmd.setPdesc(rental.getPdesc());
			hmd.setQty(rental.getQty());
			hmd.setNotes(rental.getNote());
			hmd.setReg(rental.getReg());
			hmd.setTim(rental.getTimeOut());
		}

		if(detail instanceof SaleLine) 
		{
			SaleLine sale = (SaleLine)detail;

			Hmsales hms = hire_ret.newSaleLine();
			hms.setContract(sale.getDocumentNumber());
			hms.setContractLine((short)sale.getLineNumber());
			hms.setContractLocation(new Integer(sale.getLocation()).shortValue());
			hms.setProduct(sale.getMyProduct().getCod());
			hms.setQty(sale.getQty());

		}
		if(detail instanceof DisposalLine) 
		{
			DisposalLine disp = (DisposalLine)detail;

			// Disposal lines record only their contract, line and location.
			Hmdisposal hmd = hire_ret.newDisposalLine();
			hmd.setContract(disp.getDocumentNumber());
			hmd.setContractLine((short)disp.getLineNumber());
			hmd.setContractLocation(new Integer(disp.getLocation()).shortValue());

		}
	}
	/**
	 * 	clone a RentalLine to an IOH on the return invoice
	 * allows the user to specify how many items to return in 
	 * relation to that rental line
	 */
	public void saveIOH(RentalLine detail_rental,int returnDocket, int returns)
	{
		
		try
		{
			IohChdetail ioh = new IohChdetail();
					
			// This copies every column of the contract line's row, by name, into the new IOH row.
			for (Iterator it = ((Chdetail)detail_rental).getRow().getColumns().values().iterator();it.hasNext();){
				JDataRow.ColumnData cd = (JDataRow.ColumnData)it.next();
				ioh.getRow().setColumnValue(cd.colInfo.getName(), cd.currentValue);				
			}
		
			ioh.setQty(returns);
			ioh.setReturnDocket(returnDocket);
			
			ioh.save();
		
		}
		catch(Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing New SalesInvoice Saving IOHdetails.", e);
		}
		
	}
	
	
	public DCSReportJfree8 getReport()
	{
		return thisDocument.getReport();
	}
	
	public String getReportName()
	{
		return thisDocument.getReportName();
	}

	public boolean showCustomerDocuments()
	{
		return false;
	}
	
	public ProcessFindDocument getFindProcess() {
		return thisFindProcess;
	}
	
	/**
	 * No docket is printed here.
	 */
	public void printDocket(boolean yes)
	{
	}

	/**
	 * Filled by addOtherLines while loading invoice details, and never cleared.
	 */
	public List getConcludedContracts()
	{
		return concludedContracts;
	}
	
	public List getInvoiceList()
	{
		return thisInvoiceProcess.getInvoiceList();
	}
	
	public void setRealInvoice(boolean set)
	{
		thisInvoiceProcess.setRealInvoice(set);
	}
}
