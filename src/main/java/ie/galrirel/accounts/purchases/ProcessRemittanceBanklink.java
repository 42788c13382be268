package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ConvertToHome;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSUtils;
import ie.torletec.eft.banklink.ProduceBankLinkCSVFile;
import ie.torletec.eft.banklink.bean.BanklinkBean;
import ie.torletec.eft.banklink.bean.StandardDomesticPaymentBean;
import ie.torletec.eft.banklink.csvgenerator.CSVGenerator;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Remittance processing that writes a Banklink CSV bank file. It builds one payment per supplier
 * row, all inside a single database transaction.
 */
public class ProcessRemittanceBanklink extends ProcessRemittance implements ProcessRemittanceInterface 
{
	/**
	 * Rows for the bank file. Each run resets this list, so a new run never carries rows from the
	 * previous one.
	 */
	private List<BanklinkBean> csvRows = new ArrayList<BanklinkBean>(); 

	@Override
	public void processRemittance() 
	{
		super.refreshPaymentTM();
		
		String tran = "processRemittance";
		DBConnection.startTransaction(tran);
		
		boolean success = false;
		
		try
		{
			int creditCount = 0;
			
			BigDecimal totalPayment = new BigDecimal(0);	

			// Cheque numbers restart from the first cheque number on every run, and only cheque
			// rows use one up.
			currentChequeNumber = firstChequeNumber;
			
			String sql = "select * from eft_control";
			
			ResultSet rsEft = Helper.executeQuery(sql);
			// Only the first eft_control row is read. Without one there is no file number or debit
			// account, so the run stops before anything is updated.
			if (!rsEft.next())
			{
				throw new NoEftControlException(); 
			}
			
			String eftNumber = rsEft.getString("next_file_num");
			
			// left pad with 6 zeroes
			eftNumber = DCSUtils.leftPadding(eftNumber, "0", 6);
			
			// The counter is raised inside this transaction, so a run that fails is not committed
			// and the next run gets the same number.
			Helper.executeUpdate("update eft_control set next_file_num = next_file_num + 1, next_vol_num = next_vol_num + 1 where 1=1" );
			
			// A next_file_num of 42 gives EFT000042, which becomes both the file name and the EFT
			// reference.
			String eftStringNumber = "EFT" + eftNumber;
			
			ProcessPurchasePaymentBatch newBatch = new ProcessPurchasePaymentBatch();
			
			this.bankFileName = "C:\\dcs-java\\spooler\\" + eftStringNumber + ".txt";
			
			csvRows = new ArrayList<BanklinkBean>();
			
			// Process each Supplier one at a time. Each is a seperate payment
			for (int i=0; i < thisPaymentTM.getRowCount(); i++)
			{
				ProcessPurchasePayment newPayment = new ProcessPurchasePayment();				
				newPayment.initBlankTM();

				System.out.println(  thisPaymentTM.getShadowValueAt(i, 0).toString()  );
				
				// Set the current Supplier for payment
				Supplier sup = Supplier.findbyPK(thisPaymentTM.getShadowValueAt(i, 0).toString());
				newPayment.setCurrentSupplier(sup);				
				
				// For each Supplier, get the Transactions which are filtered in that have been included for payment (not excluded)
		
				List txlist = new Vector();

				// Only filtered rows that belong to this supplier and are not flagged as excluded
				// in column 9 are allocated to this payment.
				for (int k=0;k<thisFilteredTM.getRowCount();k++)
				{
					// If the row has been excluded then continue
					Boolean excluded = (Boolean)thisFilteredTM.getValueAt(k, 9);
					if ( excluded == true )
						continue;
				
					PurchaseLedger thisFilteredLedger = (ie.galrirel.accounts.purchases.PurchaseLedger) thisFilteredTM.getShadowValueAt(k, 1);
					
					if (thisFilteredLedger.getSupplier().equalsIgnoreCase(sup.getCod()) )
					{
						txlist.add(thisFilteredLedger);
					}														
				}
						
				// Set the TM with the now filtered Transactions for reference later if printing occurs e-mails etc.
				// ( required for the print layer at least )
				newPayment.setTransactionTM( newPayment.buildAllocationTM(txlist) );				

				// if the type field is E then make it an EFT, if not then put the cheque number
		
				newPayment.setCurrentPayment( ( (BigDecimal) thisPaymentTM.getValueAt(i, 5)).negate() );
				// Column 5 amounts are negated, so -150.00 in the payment table becomes a payment
				// of 150.00.
				BigDecimal payment = newPayment.getCurrentPayment(); 

				// Convert payment to home currency
				BigDecimal converted = new ConvertToHome(payment, 
																		        sup.getCurrency(), 
																						  SystemInfo.getOperatingDate() ).getConverted();

				newPayment.setCurrentPaymentConvertedHomeCurrency( converted );
																							
				newPayment.setCurrentPaymentDate( new Date() );

				if (  thisPaymentTM.getShadowValueAt(i, 1).toString().equals("E") )
				{
					newPayment.setRef(eftStringNumber);		

					newPayment.setPaymentType("EFT");

					PurchaseLedger purchaseLedger = (PurchaseLedger) thisPaymentTM.getShadowValueAt(i, 5);
							
					StandardDomesticPaymentBean bean = new StandardDomesticPaymentBean();
					// The debit account is the sort code followed by the account number, both
					// taken from eft_control.
					bean.setDebitAccountIdentifier(rsEft.getString("bank_sort_code") + rsEft.getString("bank_ac_num"));
					bean.setPaymentAmount(newPayment.getCurrentPayment());
					bean.setAccountWithBankIdentifier(newPayment.getCurrentSupplier().getTerms().getBankSortingCode());
					bean.setBenificiaryAccountNumber(newPayment.getCurrentSupplier().getTerms().getBankAcNum());
					bean.setBenificiaryNameAddress(newPayment.getCurrentSupplier().getNam());
					// The arrival date is the date of the ledger entry held in shadow column 5 of
					// the payment row.
					bean.setDatePaymentToArrive(purchaseLedger.getDat());
					bean.setBenificiaryReference(newPayment.getRef());
				 
					csvRows.add(bean);
										
					totalPayment = totalPayment.add(newPayment.getCurrentPayment());							

					creditCount ++;

				}
				else
				{
					// cheque
					newPayment.setRef(new Integer(currentChequeNumber).toString() );
					newPayment.setPaymentType("CHEQUE");
					currentChequeNumber++;
				}

				newPayment.setYourRef("");
				newPayment.setPaymentMethod((short) 1);
				
				// now set the TM for the payment object, allocations from the shadow value for the payment transaction TM
				for (int j = 0; j < newPayment.getTransactionTM().getRowCount(); j++)
				{
					PurchaseLedger newPaymentLedger = (PurchaseLedger)
						newPayment.getTransactionTM().getShadowValueAt(j,
							0);

					// Copies the allocated amount from column 8 of the matching filtered row onto
					// each transaction as a positive value. Rows are matched by ser.
					for (int k=0;k<thisFilteredTM.getRowCount();k++)
					{

						// If the row has been excluded then continue
							Boolean excluded = (Boolean)thisFilteredTM.getValueAt(k, 9);
							if ( excluded == true )
								continue;
						
						PurchaseLedger thisFilteredLedger = (ie.galrirel.accounts.purchases.PurchaseLedger) thisFilteredTM.getShadowValueAt(k, 1);
						
						
						if(thisFilteredLedger.getSer()==newPaymentLedger.getSer())
						{
							BigDecimal allocated = (BigDecimal)thisFilteredTM.getValueAt(k,8);
							newPayment.getTransactionTM().setValueAt(
								allocated.abs(), j,
								PurchaseAccountTableManager.ALLOCATED_COLUMN
							);
						}
						
						
					}
				}
				
				newBatch.addProcessPurchasePayment(newPayment);
				// Shadow column 4 of the payment row keeps the payment built for it.
				thisPaymentTM.setShadowValueAt(newPayment, i, 4);
			}
			
			// The batch is completed before the file is written. Both happen inside the try, so a
			// failure in either leaves success false when commitOrRollback runs.
			newBatch.completeBatch();

			ProduceBankLinkCSVFile productCSVFile = new ProduceBankLinkCSVFile(this.bankFileName, this.csvRows);
			productCSVFile.generateCSVFile();

			success = true;			
		}
		catch (NoEftControlException nefte)
		{
			throw new JDataRuntimeException(nefte.getMessage(), nefte);
		}
		catch (SQLException sqle)
		{
			throw new JDataRuntimeException("SQL",sqle);
		}
		finally
		{
			DBConnection.commitOrRollback(tran, success);
		}
	}
	
	
	
	/**
	 * Ad hoc run: every payment row becomes an EFT line whatever its type column holds, and no
	 * cheque numbers are used.
	 */
	@Override
	public void processAdHocRemittance() 
	{
		// Reset the payments TM
		super.refreshPaymentTM();
		
		String transaction = "processAdHocRemittance";
		DBConnection.startTransaction(transaction);
		boolean success = false;
		
		try
		{
			// Initialise the count and Total required for an EFT file
			int creditCount = 0;
			BigDecimal totalPayment = new BigDecimal(0);	
			
			// Get the current cheque number at the point of execution
			currentChequeNumber = firstChequeNumber;
						
			// get the EFT control details
			String sql = "select * from eft_control";			
			ResultSet rsEft = Helper.executeQuery(sql);			
			if (!rsEft.next())
			{
				throw new NoEftControlException(); 
			}
			
			// Get the latest EFT number and lpad to 6 digits
			String eftNumber = rsEft.getString("next_file_num");
			eftNumber = DCSUtils.leftPadding(eftNumber, "0", 6);
			Helper.executeUpdate("update eft_control set next_file_num = next_file_num + 1, next_vol_num = next_vol_num + 1 where 1=1" );
			String eftStringNumber = "EFT" + eftNumber;			

			this.bankFileName = "C:\\dcs-java\\spooler\\" + eftStringNumber + ".txt";
			
			csvRows = new ArrayList<BanklinkBean>();
			
			// Process each Supplier one at a time. Each is a separate payment			
			for (int i=0; i < thisPaymentTM.getRowCount(); i++)
			{
				// Create a process payment per Supplier
				ProcessPurchasePayment newPayment = new ProcessPurchasePayment();				
				newPayment.initBlankTM();

				// Only the absolute amount goes to the file, so the sign in column 5 does not
				// matter for the bean.
				BigDecimal currentPayment = (BigDecimal) thisPaymentTM.getValueAt(i, 5);

				PurchaseLedger pl = (PurchaseLedger) thisPaymentTM.getShadowValueAt(i, 5);
				
				newPayment.setPledgerSer(pl.getSer());

				Short typ = new Short(pl.getTyp());					
				newPayment.setPledgerTyp( typ.intValue() );
				
				// Set the current Supplier for payment
				Supplier sup = Supplier.findbyPK(thisPaymentTM.getShadowValueAt(i, 0).toString());
				newPayment.setCurrentSupplier(sup);	

				PurchaseLedger purchaseLedger = (PurchaseLedger) thisPaymentTM.getShadowValueAt(i, 5);
				// Marks the paid ledger entry as processed and saves it without a control update.
				purchaseLedger.setPaymentProcessed((short)1);
				purchaseLedger.saveNoControlUpdate();
				
				StandardDomesticPaymentBean bean = new StandardDomesticPaymentBean();
				bean.setDebitAccountIdentifier(rsEft.getString("bank_sort_code") + rsEft.getString("bank_ac_num"));
				bean.setPaymentAmount(currentPayment.abs());
				bean.setAccountWithBankIdentifier(newPayment.getCurrentSupplier().getTerms().getBankSortingCode());
				bean.setBenificiaryAccountNumber(newPayment.getCurrentSupplier().getTerms().getBankAcNum());
				bean.setBenificiaryNameAddress(newPayment.getCurrentSupplier().getNam());
				bean.setDatePaymentToArrive(purchaseLedger.getDat());
				bean.setBenificiaryReference(purchaseLedger.getRef());
			 
				csvRows.add(bean);

				totalPayment = totalPayment.add(currentPayment);							

				creditCount ++;

				thisPaymentTM.setShadowValueAt(newPayment, i, 4);
			}

			// total payment value in cents
			BigDecimal totalValue = BigDecimal.valueOf(0L, 0);
			// Total in cents, so 123.45 becomes 12345. setScale(0) throws ArithmeticException if
			// the total has non-zero digits past the second decimal place.
			totalValue = totalPayment.multiply( new BigDecimal(100) );
			totalValue = totalValue.setScale(0);

			// Mark all the loaded rows as payment processed
			for (int i=0; i<this.thisFilteredTM.getRowCount(); i++)
			{
				// Every filtered row is marked, including rows flagged as excluded.
				PurchaseLedger pl = (PurchaseLedger) thisFilteredTM.getShadowValueAt(i, 1);				
				pl.setPaymentProcessed((short)1);
				pl.saveNoControlUpdate();	
			}

			CSVGenerator generator=new CSVGenerator(this.bankFileName,this.csvRows);
			generator.handleGenerateCSVFile();

			success = true;			
		}
		catch (NoEftControlException nefte)
		{
			// Checked errors are rethrown unchecked; the finally block still runs commitOrRollback
			// with success false.
			throw new RuntimeException(nefte.getMessage(), nefte);
		}
		catch (JDataUserException jue)
		{
			throw new RuntimeException(jue);
		}
		catch (SQLException sqle)
		{
			throw new RuntimeException(sqle);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}
	
}
