/*
 * Copies old-style contracts, a chead header with its rental, sale and disposal lines, into new
 * Contract objects and saves each one. process() walks every location and contract pair that has
 * lines in any of the three detail tables and loads the old header into anOldContract.
 * createContract builds newContract from it, and saveContract writes it in its own transaction.
 * The two fields carry the current pair between these methods, so createContract runs only after
 * both are set.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Upgrades old contracts (chead with its rental, sale and disposal lines) to the new Contract form.
 */

public class ProcessContractUpgrade
{
	Chead anOldContract = null;
	Contract newContract = null;
	
	public ProcessContractUpgrade()
	{	
	}
	
	public void process()
	{
		// Called for its effect only; the result is not used.
		Chead.getET();
		//get list of all contracts that have detail lines.
		ResultSet cheadRS = Helper.executeQueryWithHold("select distinct location, contract from chdetail union select distinct location, contract from codetail union select distinct location, contract from cdisposal ");
		
		// UNION removes duplicate pairs, so a contract with lines in several tables is processed
		// once. The cursor is read while saveContract commits each contract, which is why it is
		// opened with hold.
		try
		{
			while(cheadRS.next())
			{
				try {
					// A pair whose header cannot be found is skipped with a message rather than
					// stopping the run.
					anOldContract = Chead.findbyLocationContract(cheadRS.getInt("location"), cheadRS.getInt("contract"));
				}catch(JDataNotFoundException jex){
					System.out.println("skipping - no head");
					continue;
				}
				// A header whose three line lists are all empty yields no new contract.
				if (	anOldContract.getRentalLines().size()==0 &&
						anOldContract.getSaleLines().size()==0 &&
						anOldContract.getDisposals().size()==0 )
				{
					System.out.println("skipping");
					continue;
				}
				
				
				newContract = new Contract();
				createContract();
				System.out.println("Contract Number: " + newContract.getNumber() + " created ");
				saveContract();		
				System.out.println("Contract Number: " + newContract.getNumber() + " saved ");
				// newContract is cleared after each save, so the next pair starts from a fresh
				// Contract.
				newContract = null;
			}
		}
		catch(SQLException e)
		{
			throw new JDataRuntimeException("SQLError:", e);
		}
		
		newContract = null;
		anOldContract = null;
	}

	/**
	 * Header fields are copied one to one. Order, price list and discount structure are set to 0,
	 * and the old operator also becomes the sales rep.
	 */
	private void createContract()
	{
		newContract.setNumber(anOldContract.getContract());
		newContract.setLocation(anOldContract.getLocation());
		newContract.setDepot(anOldContract.getDepot());
		newContract.setCustomer(anOldContract.getCust());
		newContract.setSite(anOldContract.getSite());
		newContract.setOrder(0);
		newContract.setOrderNo(anOldContract.getOrderNo());
		
		newContract.setDateEntered(anOldContract.getDat());
		newContract.setPriceList(0);
		newContract.setManualDocket(anOldContract.getManualRef());
		newContract.setPolicy(anOldContract.getPolicy());
		
		newContract.setCalendar(anOldContract.getCalendar());
		newContract.setOperator(anOldContract.getOperator());
		newContract.setDiscountStructure(0);
		newContract.setSalesRep(anOldContract.getOperator());
		// All contracts were Open, 0 was the only value on chead
		newContract.setStatus(0);

		
		List hireLines = anOldContract.getRentalLines();
		if (hireLines != null && hireLines.size() !=0)
		{
			Iterator i = hireLines.iterator();
			while (i.hasNext())
			{
				Chdetail oldChdetail = (Chdetail)i.next();
			
				ContractRental newRentalLine = (ContractRental)newContract.newRentalLine();
				newRentalLine.setLineNumber(oldChdetail.getLin());
				// Every migrated rental and disposal line gets asset register "H".
				newRentalLine.setAssetReg("H");
				newRentalLine.setPdesc(oldChdetail.getPdesc());
				newRentalLine.setReg(oldChdetail.getReg());
				newRentalLine.setDateFrom(oldChdetail.getDateFrom());
				newRentalLine.setDateStarted(oldChdetail.getDateStarted());
				newRentalLine.setDateDueBack(oldChdetail.getDateDueBack());
				newRentalLine.setQty(oldChdetail.getQty());
				newRentalLine.setVcode(oldChdetail.getVcode());
				newRentalLine.setChargePeriod(oldChdetail.getChargePeriod());
				newRentalLine.setDiscount(oldChdetail.getDiscount());
				newRentalLine.setChargeLine(0);
				newRentalLine.setOperator(oldChdetail.getOperator());
				newRentalLine.setStatus(oldChdetail.getStatus());
		
				// Each rental line gets its own charge lines carrying the old day, half-day, hour,
				// week, minimum and same rates. The price list is 0, and the month and weekend
				// rates are not copied but set to zero.
				ChargeLines myChargeLines = new ChargeLines();
				myChargeLines.setPdesc(oldChdetail.getPdesc());
				myChargeLines.setPricelist(new Integer(0));
				myChargeLines.setDay1(oldChdetail.getDay1());
				myChargeLines.setDay2(oldChdetail.getDay2());
				myChargeLines.setDay3(oldChdetail.getDay3());
				myChargeLines.setDay4(oldChdetail.getDay4());
				myChargeLines.setDay5(oldChdetail.getDay5());
				myChargeLines.setDay6(oldChdetail.getDay6());
				myChargeLines.setHalfDay(oldChdetail.getHalfDay());
				myChargeLines.setHr(oldChdetail.getHr());
				myChargeLines.setMinCharge(oldChdetail.getMinCharge());
				myChargeLines.setMonth(new BigDecimal(0));
				myChargeLines.setSame(oldChdetail.getSame());
				myChargeLines.setWeek(oldChdetail.getWeek());
				myChargeLines.setWeekend(new BigDecimal(0));
				newRentalLine.setChargeLines(myChargeLines);
			}
		}
		// sale lines
		List saleLines = anOldContract.getSaleLines();
		if (saleLines != null && saleLines.size() !=0)
		{
			Iterator i = saleLines.iterator();
			while (i.hasNext())
			{
				Codetail oldCodetail = (Codetail)i.next();
		// create new sale Line
				ContractSale newSaleLine = (ContractSale)newContract.newSaleLine();
				newSaleLine.setLineNumber(oldCodetail.getLin());
				newSaleLine.setProductType(oldCodetail.getProductType());
				// Standard and list prices are zeroed; only unit sell and unit cost are carried
				// over.
				newSaleLine.setStdPrice(new BigDecimal(0));
				newSaleLine.setListPrice(new BigDecimal(0));
				newSaleLine.setUnitSell(oldCodetail.getUnitSell());
				newSaleLine.setUnitCost(oldCodetail.getUnitCost());
				newSaleLine.setQty(oldCodetail.getQty());
				newSaleLine.setVcode(oldCodetail.getVcode());
				newSaleLine.setDiscount(oldCodetail.getDiscount());
				newSaleLine.setInvoiceWhen(oldCodetail.getInvoiceWhen());
				newSaleLine.setOperator(oldCodetail.getOperator());
				newSaleLine.setStatus(oldCodetail.getStatus());
			}
		}
		// disposal lines
		List disposals = anOldContract.getDisposals();
		if (disposals != null && disposals.size() !=0)
		{
			Iterator i = disposals.iterator();
			while (i.hasNext())
			{
				Cdisposal oldCdisposal = (Cdisposal)i.next();
				ContractDisposal newDisposal = (ContractDisposal)newContract.newDisposalLine();
				
				newDisposal.setLineNumber(oldCdisposal.getLin());
				newDisposal.setAssetReg("H");
				newDisposal.setPdesc(oldCdisposal.getPdesc());
				newDisposal.setReg(oldCdisposal.getReg());
				newDisposal.setQty(oldCdisposal.getQty());
				newDisposal.setVcode(oldCdisposal.getVcode());
				newDisposal.setDiscount(oldCdisposal.getDiscount());
				newDisposal.setOperator(oldCdisposal.getOperator());
				// Disposal status is reset to 0 rather than copied.
				newDisposal.setStatus(0);

			}
		}
	
	}
	
	/**
	 * Each contract commits on its own. Any failure rolls back that contract and is rethrown as a
	 * JDataRuntimeException, which process() does not catch, so the run stops while contracts
	 * saved earlier stay committed.
	 */
	private void saveContract()
	{
		DBConnection.startTransaction();
		try
		{
			newContract.saveAllDetailsUpgrade();
		}
		catch(Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing New Contract", e);
		}
		DBConnection.commit();
	}
	
}
