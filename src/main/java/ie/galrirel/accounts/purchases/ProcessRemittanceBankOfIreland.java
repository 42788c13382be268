/*
 * Writes a fixed-width bank file for one remittance run and records each selected payment in a
 * purchase payment batch, all inside one database transaction. processRemittance refreshes the
 * tables, then runs initialize, createBankFile, the three header lines, the per-row payment loop
 * and the footer in that order; a checked failure sets no success flag, so the transaction is
 * rolled back. The eft_control row in rsEft is read once and reused by the header, detail and
 * contra lines. totalPayment and creditCount grow only on EFT rows and feed the contra and UTL1
 * lines.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.ConvertToHome;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSUtils;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ProcessRemittanceBankOfIreland extends ProcessRemittance implements ProcessRemittanceInterface
{
	/**
	 * Opened in createBankFile and closed by createUTLHeader after the trailer, so every line must
	 * be written before that close.
	 */
	Writer outf;
	/* 
	 * This variable is needed to eventually arrive at the correct balance for the bank file
	 */
	int creditCount = 0;
	/**
	 * Run total in pennies, set in handleEFTTransactions as totalPayment × 100 at scale 0; the
	 * contra and UTL1 lines read it, so they must be written after it is computed.
	 */
	BigDecimal totalValue = BigDecimal.ZERO;
	/*
	 * The variable below is going to keep the total amount of all the payments together
	 * so that an accurate total can be calculated for the contra line on the bank file 
	 */
	BigDecimal totalPayment = BigDecimal.ZERO;
	
    /**
     * next_file_num left-padded with zeros to six characters, e.g. "42" becomes "000042"; used in
     * the file name, the VOL1 label and each EFT payment reference.
     */
    String eftNumber;
    /**
     * Left positioned on the single eft_control row after getEFTNumber, so later line builders can
     * read authorised_id, next_file_num and the bank columns without another query.
     */
    ResultSet rsEft;
    ProcessPurchasePayment newPayment;
    ProcessPurchasePaymentBatch newBatch;
    /**
     * Replaced with a new list for each supplier before use, so ledgers from the previous row are
     * not carried over.
     */
    List txlist = new Vector();
    
    
    public ProcessRemittanceBankOfIreland()
	{		
		super();
	}
	
	
	/**
	 * processRemittance
	 *
	 */
	@Override
	public void processRemittance()
	{
	    // refresh so the filteredTM etc are up to date before processing
		refreshPaymentTM();
		String tran = "processRemittance";
		// The same name is passed to commitOrRollback, which pairs the start and the end of this
		// transaction.
		DBConnection.startTransaction(tran);
		boolean success = false;
		try
		{
			handleRemittanceRun();
			success = true;
		}
		catch(NoEftControlException nefte)
		{
			// Checked exceptions are wrapped as runtime exceptions, while the finally block still
			// runs with success false and rolls back.
			throw new JDataRuntimeException(nefte.getMessage(), nefte);
		}
		catch(SQLException sqle)
		{
			throw new JDataRuntimeException("SQL", sqle);
		}
		catch(IOException ioe)
		{
			throw new JDataRuntimeException("I/O Exception", ioe);
		}
		finally
		{
			DBConnection.commitOrRollback(tran, success);
		}
	}
	

	/**
	 * handleRemittanceRun
	 * @throws SQLException 
	 * @throws IOException 
	 * @throws NoEftControlException 
	 *
	 */
	private void handleRemittanceRun() throws SQLException, IOException, NoEftControlException
	{
		// at this point we are part of a transaction 
		// in caller method

		initialize();
		
		// Must follow initialize, because the file name uses eftNumber, and must precede the
		// headers, which write to outf.
		createBankFile();

		setupHeaderInfo();
		
		handleEFTTransactions();
		
		// Runs after the payment loop because the contra and trailer lines need the final
		// totalValue and creditCount.
		setupFooterInfo();
	}


	/**
	 * @throws NoEftControlException 
	 * @throws SQLException 
	 * 
	 */
	private void initialize() throws SQLException, NoEftControlException
	{
		newBatch = new ProcessPurchasePaymentBatch();
		// Totals and counters are reset so that a second run on the same instance starts from
		// zero.
		totalPayment = new BigDecimal(0.0);
		creditCount = 0;
		currentChequeNumber = firstChequeNumber;
		
		getEFTNumber();
	}

	
	private void getEFTNumber() throws SQLException, NoEftControlException
	{
	    String sql = "select * from eft_control";
	 
	    rsEft = Helper.executeQuery(sql);


		// An empty eft_control table stops the run before any file is created or counter is
		// updated.
		if (rsEft.next() == false )
		{
			throw new NoEftControlException();	
		}

		eftNumber = rsEft.getString("next_file_num");
		eftNumber = DCSUtils.leftPadding(eftNumber, "0", 6);
		
		// Increments both counters on every eft_control row; because this runs inside the caller's
		// transaction, a later failure rolls the increment back.
		Helper.executeUpdate("update eft_control set next_file_num = next_file_num + 1, next_vol_num = next_vol_num + 1 where 1=1");

	}
	

	/**
	 * @throws IOException 
	 * 
	 */
	private void createBankFile() throws IOException
	{
	    // For example, eftNumber "000042" gives the spooler path followed by "EFT000042.txt".
	    bankFileName = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH +"EFT" + eftNumber + ".txt";
		File outfile = new File(bankFileName);
		outf = new FileWriter(outfile);		
	}


	/**
	 * @throws IOException 
	 * @throws SQLException 
	 * 
	 */
	private void setupHeaderInfo() throws SQLException, IOException
	{
		// so basically here we create the volume and hdr1 and uhl1 
		createVOLHeader();
		createHDRHeader();
		createUHLHeader();		
	}


	/**
	 * @throws IOException 
	 * @throws SQLException 
	 * 
	 */
	private void createVOLHeader() throws SQLException, IOException
	{
		// 80-character label: 4 + 6 + 31 spaces + 6 + 33 spaces. Each append(char[], 0, n) takes
		// the first n characters, so longer values are cut to width, and a shorter array would
		// throw IndexOutOfBoundsException.
		StringBuffer line = new StringBuffer("VOL1");
		line.append(eftNumber);
		line.append(DCSUtils.leftPadding("", " ", 31).toCharArray(), 0,31);
		line.append(DCSUtils.leftPadding(rsEft.getString("authorised_id"), "0", 6).toCharArray(), 0, 6);
		line.append(DCSUtils.leftPadding("", " ", 33).toCharArray(), 0,33);
		
		outf.write(line.toString() + "\r\n");
	}

	
	/**
	 * @throws IOException 
	 * @throws SQLException 
	 * 
	 */
	private void createHDRHeader() throws SQLException, IOException
	{
		// 6,6,1,9,18,7,6,4,5,1,17
		StringBuffer line = new StringBuffer("HDR1 A");
		
		// Field widths add to 80: 6 + 6 + 1 + 9 + 18 + 7 + 6 + 4 + 5 + 1 + 17.
		line.append(DCSUtils.leftPadding(rsEft.getString("authorised_id"), "0", 6).toCharArray(), 0, 6);
		
		line.append("S").append(DCSUtils.leftPadding("", " ", 9).toCharArray(),0,9).append("00000 00000 00000F");
		line.append(DCSUtils.leftPadding("", " ", 7).toCharArray(), 0, 7);
		// The date comes from the system operating date, not the clock, so a back-dated operating
		// date shows in the header.
		line.append(getYYMMDDString().toCharArray(),0,6).append("0100");
		line.append(DCSUtils.leftPadding("", " ", 5).toCharArray(), 0, 5).append("B");
		line.append(DCSUtils.leftPadding("", " ", 17).toCharArray(),0,17);
		
		outf.write(line.toString() + "\r\n");
	}

	private String getYYMMDDString()
	{
		SimpleDateFormat YYMMDD = new SimpleDateFormat("yyMMdd");
	   	Date currentDate = SystemInfo.getOperatingDate();
		return YYMMDD.format(currentDate);
	}
	
	
	/**
	 * @throws IOException 
	 * @throws SQLException 
	 * 
	 */
	private void createUHLHeader() throws SQLException, IOException
	{
		// Widths 5 + 5 + 4 + 2 + 4 + 2 + 6 + 9 + 3 + 40 make an 80-character line.
		StringBuffer line = new StringBuffer("UHL1 ").append(getJulianDate().toCharArray(),0,5).append("0000");
		line.append("90").append(DCSUtils.leftPadding("", " ", 4).toCharArray(), 0, 4).append("01");
		line.append("000000").append("1 DAILY  ");
		// The file number is cut to three characters, e.g. "42" becomes "042".
		line.append(DCSUtils.leftPadding(rsEft.getString("next_file_num"), "0", 3).toCharArray(),0,3);
		line.append(DCSUtils.leftPadding("", " ", 40).toCharArray(), 0, 40);
		
		outf.write(line + "\r\n");
	}


	private String getJulianDate()
	{
		
		// Two-digit year followed by the three-digit day of the year, so day 36 gives "yy036".
		SimpleDateFormat YYDDD = new SimpleDateFormat("yyDDD");
	   	Date currentDate = SystemInfo.getOperatingDate();
		return YYDDD .format(currentDate);
	}


	/**
	 * @throws IOException 
	 * @throws SQLException 
	 * 
	 */
	private void setupFooterInfo() throws SQLException, IOException
	{
		createCONTRALine();
		createUTLHeader();
	}



	/**
	 * @throws SQLException 
	 * @throws IOException 
	 * 
	 */
	private void createCONTRALine() throws SQLException, IOException
	{
		// 6,8,1,2 6,8,4,11,18,18,18
		StringBuffer linebuf = new StringBuffer(DCSUtils.leftPadding(rsEft.getString("bank_sort_code"), "0", 6));
		// The contra line uses the company's own sort code and account as both the first and the
		// second account pair; its widths add to 100, matching the detail lines.
		linebuf.append(DCSUtils.leftPadding(rsEft.getString("bank_ac_num"), "0", 8).toCharArray(), 0,8); 
		linebuf.append("0").append("17");
		linebuf.append(DCSUtils.leftPadding(rsEft.getString("bank_sort_code"), "0", 6).toCharArray(), 0, 6);
		linebuf.append(DCSUtils.leftPadding(rsEft.getString("bank_ac_num"), "0", 8).toCharArray(), 0,8);
		linebuf.append("0000");
		// totalValue has no decimal point, e.g. a total of 1234.56 becomes "00000123456".
		linebuf.append(DCSUtils.leftPadding(totalValue.toString(), "0", 11).toCharArray(), 0, 11);

		linebuf.append(DCSUtils.rightPadding(getCompanyName(), " ", 18).toCharArray(),0,18);
		linebuf.append(DCSUtils.rightPadding("CONTRA", " ", 18).toCharArray(),0,18);
		linebuf.append(DCSUtils.rightPadding(rsEft.getString("bank_user_name"), " ", 18).toCharArray(),0,18);
		outf.write(linebuf.toString() + "\r\n");
		
	}


	/**
	 * @throws IOException 
	 * 
	 */
	private void createUTLHeader() throws IOException
	{
		// 4,13,13,7,7,36
		StringBuffer line = new StringBuffer("UTL1");
		// The two 13-digit total fields both carry totalValue, because the single contra line
		// balances the sum of the credit lines.
		line.append(DCSUtils.leftPadding(totalValue.toString(), "0", 13).toCharArray(), 0, 13);
		line.append(DCSUtils.leftPadding(totalValue.toString(), "0", 13).toCharArray(), 0, 13);
		// The first count is fixed at 1 for the one contra line; the second is the number of EFT
		// detail lines written.
		line.append(DCSUtils.leftPadding("1", "0", 7).toCharArray(), 0, 7);
		line.append(DCSUtils.leftPadding(new Integer(creditCount).toString(), "0", 7).toCharArray(), 0,7 );
		line.append(DCSUtils.leftPadding("", " ", 36).toCharArray(),0,36);
		
		outf.write(line + "\r\n");
		outf.close();
	}
	
	
	/**
	 * allocatePaymentAgainstTransactionList
	 * @param j
	 */
	private void allocatePaymentAgainstTransactionList(int j)
	{
		// they are different ledger instances but still referencing the same ledger record
		PurchaseLedger newPaymentLedger = (PurchaseLedger)newPayment.getTransactionTM().getShadowValueAt(j, 0);
					
		// Filtered table columns used here: 9 is the excluded flag, 1 holds the ledger and 8 the
		// allocated amount.
		for(int k=0;k<thisFilteredTM.getRowCount();k++)
		{
			Boolean excluded = (Boolean)thisFilteredTM.getValueAt(k, 9);
			
			if (excluded == false )
			{
				PurchaseLedger thisFilteredLedger = (PurchaseLedger)thisFilteredTM.getShadowValueAt(k, 1);
				
				// When a filtered ledger matches by ser, its allocated amount is copied as a
				// positive value into row j of the payment's allocation table.
				if (thisFilteredLedger.getSer() == newPaymentLedger.getSer())
				{
					BigDecimal allocated = (BigDecimal)thisFilteredTM.getValueAt(k, 8);
					newPayment.getTransactionTM().setValueAt(allocated.abs(), j, PurchaseAccountTableManager.ALLOCATED_COLUMN);	
				}
			}
		}
			
	}


	/**
	 * setAllocatedAmountForFilteredRow
	 * @param sup
	 * @param k
	 */
	private void setAllocatedAmountForFilteredRow(int k, Supplier sup)
	{
		// Only adds the ledger to txlist when the row is not excluded and its supplier code
		// matches sup case-insensitively; no amount is set here.
		Boolean excluded = (Boolean)thisFilteredTM.getValueAt(k, 9);
		
		if (excluded == true )
		{
			return;
		}
		
		PurchaseLedger thisFilteredLedger = (PurchaseLedger)thisFilteredTM.getShadowValueAt(k, 1);
		if (thisFilteredLedger.getSupplier().equalsIgnoreCase(sup.getCod()))
		{
			txlist.add(thisFilteredLedger);
		}

	}


	
	/**
	 * handleEFTTransactions
	 * @throws IOException 
	 * @throws SQLException 
	 *
	 */
	private void handleEFTTransactions() throws SQLException, IOException
	{
		processEFTTransactions();

		newBatch.completeBatch();
		
		// For example, 150.25 × 100 = 15025.00, and setScale(0) gives 15025; a total with a
		// fraction of a penny would make setScale(0) throw ArithmeticException.
		totalValue = totalPayment.multiply(BigDecimal.valueOf(100L));
		totalValue = totalValue.setScale(0);

	}



	/**
	 * @throws IOException 
	 * @throws SQLException 
	 * 
	 */
	private void processEFTTransactions() throws SQLException, IOException
	{
		for(int i=0;i<thisPaymentTM.getRowCount();i++)
		{
			handleSingleTransaction(i);
		}
	}


	/**
	 * handleSingleTransaction
	 * @param i
	 * @throws IOException 
	 * @throws SQLException 
	 */
	private void handleSingleTransaction(int i) throws SQLException, IOException
	{
		// pk of the row is the supplier code so find the supplier based on this
		Supplier sup = initializeProcessPurchasePayment(i);		
		// thisFilteredTM identifies which rows to pay
		setTransactionListOnProcessPurchasePayment(sup);
		// The allocation list must exist before allocation runs, and the payment must get its type
		// and reference before populateThisPaymentTM adds it to the batch.
		setPaymentOnProcessPurchasePayment(i, sup);	
		handleEFTorChequeDetails(i);
		handleAllocatePaymentAgainstTransactionList();
		populateThisPaymentTM(i);	
	}


	/**
	 * @param i
	 * @return
	 */
	private Supplier initializeProcessPurchasePayment(int i)
	{
		newPayment = new ProcessPurchasePayment();				
		newPayment.initBlankTM();
		System.out.println(thisPaymentTM.getShadowValueAt(i, 0).toString());
		// Column 0 of the payment table holds the supplier key.
		Supplier sup = Supplier.findbyPK(thisPaymentTM.getShadowValueAt(i, 0).toString());
		newPayment.setCurrentSupplier(sup);
		return sup;
	}


	/**
	 * @param sup
	 */
	private void setPaymentOnProcessPurchasePayment(int i, Supplier sup)
	{
		// Column 5 is negated to get the payment, then converted to home currency at the operating
		// date, while the payment date is taken from the clock.
		newPayment.setCurrentPayment(((BigDecimal)thisPaymentTM.getValueAt(i, 5)).negate());						
		BigDecimal payment = newPayment.getCurrentPayment();
		BigDecimal converted = new ConvertToHome(payment, sup
				.getCurrency(), SystemInfo.getOperatingDate()).getConverted();						
		newPayment.setCurrentPaymentConvertedHomeCurrency(converted);
		newPayment.setCurrentPaymentDate(new Date());
	}


	/**
	 * @param sup
	 */
	private void setTransactionListOnProcessPurchasePayment(Supplier sup)
	{
		txlist = new Vector();
		
		for(int k=0;k<thisFilteredTM.getRowCount();k++)
		{
			setAllocatedAmountForFilteredRow(k, sup);
		}
		// The allocation table is built only from the ledgers collected for this supplier.
		newPayment.setTransactionTM(newPayment.buildAllocationTM(txlist));
	}
	
	
	/**
	 * handleAllocatePaymentAgainstTransactionList
	 */
	private void handleAllocatePaymentAgainstTransactionList()
	{
		for(int j=0;j<newPayment.getTransactionTM().getRowCount();j++)
		{
			allocatePaymentAgainstTransactionList(j);
		}
	}


	/**
	 * handleEFTorChequeDetails
	 * @param i
	 * @throws IOException 
	 * @throws SQLException 
	 */
	private void handleEFTorChequeDetails(int i) throws SQLException, IOException
	{
		// Only the value "E" in column 1 writes a bank file line; any other value is handled as a
		// cheque.
		if(thisPaymentTM.getShadowValueAt(i,1).toString().equals("E"))
		{
			eftDetails(i);
		}
		else
		{
			chequeDetails();
		}
	}


	/**
	 * @param i
	 * @throws IOException 
	 * @throws SQLException 
	 * 
	 */
	private void eftDetails(int i) throws SQLException, IOException
	{
		// Every EFT payment in one run shares the reference of this bank file.
		newPayment.setRef("EFT" + eftNumber);
		newPayment.setPaymentType("EFT");
		// write out the transaction line to the bank file
		
		createEFTTransactionDetail(i);
		
	}


	/**
	 * @param i
	 * @throws IOException 
	 * @throws SQLException 
	 * 
	 */
	private void createEFTTransactionDetail(int i) throws SQLException, IOException
	{
		// so this is an eft so write out the file
		StringBuffer linebuf = new StringBuffer();
		// 6,8,3,6,8,4,11,18,18,18
		linebuf.append(DCSUtils.leftPadding(thisPaymentTM.getShadowValueAt(i,3).toString() , "0", 6).toCharArray(),0,6);		
		// Column 3 supplies the payee sort code and column 2 the account number; the detail line
		// widths add to 100.
		linebuf.append(DCSUtils.leftPadding(thisPaymentTM.getShadowValueAt(i,2).toString(), "0", 8).toCharArray(), 0, 8);		
		linebuf.append("099");
		linebuf.append(DCSUtils.leftPadding(rsEft.getString("bank_sort_code"), "0", 6).toCharArray(),0,6);
		linebuf.append(DCSUtils.leftPadding(rsEft.getString("bank_ac_num"), "0", 8).toCharArray(),0,8);
		linebuf.append("0000".toCharArray(),0,4);
		// getPaymentValue returns this payment in pennies, zero-padded to eleven digits.
		linebuf.append(getPaymentValue().toCharArray(), 0, 11);
		linebuf.append(DCSUtils.rightPadding(getCompanyName(), " ", 18).toCharArray(), 0, 18);
		linebuf.append(DCSUtils.rightPadding(getCompanyName(), " ", 18).toCharArray(), 0, 18);		
		linebuf.append(DCSUtils.rightPadding(newPayment.getCurrentSupplier().getNam(), " ", 18).toCharArray(), 0, 18);

		// Only EFT rows add to these totals, so cheque payments never appear in the contra or
		// trailer lines.
		totalPayment  = totalPayment.add(newPayment.getCurrentPayment());
		creditCount++;
		
		outf.write(linebuf.toString() + "\r\n");
	}

	
	/**
	 * getPaymentValue
	 * @return
	 */
	private String  getPaymentValue()
	{
		BigDecimal paymentValue = BigDecimal.valueOf(0L,0);
		// The starting value on the line above is always replaced here, e.g. 99.50 becomes 9950.00
		// and then 9950 after setScale.
		paymentValue = newPayment.getCurrentPayment().multiply(BigDecimal.valueOf(100L));
		// the value has to be in pennies so split the decimal point off with setScale
		paymentValue = paymentValue.setScale(0);
		return DCSUtils.leftPadding(paymentValue.toString(), "0", 11);
	}

	
	/**
	 * @return
	 */
	private String getCompanyName()
	{
		// The company is loaded on each call, twice for each detail line plus once for the contra
		// line.
		Company company = Company.loadCompany();
		return company.getNam();
	}


	/**
	 * chequeDetails
	 *
	 */
	private void chequeDetails() 
	{
		// The reference is the current cheque number, which starts at firstChequeNumber and goes
		// up by one for each cheque row.
		newPayment.setRef(new Integer(currentChequeNumber).toString());
		newPayment.setPaymentType("CHEQUE");
	
		currentChequeNumber++;
	}



	/**
	 * populateThisPaymentTM
	 * @param i
	 */
	private void populateThisPaymentTM(int i)
	{
		newPayment.setYourRef("");
		newPayment.setPaymentMethod((short) 1);
	
		newBatch.addProcessPurchasePayment(newPayment);
		// The finished payment is stored in column 4 of its own payment-table row after it is
		// added to the batch that completeBatch finishes later.
		thisPaymentTM.setShadowValueAt(newPayment,  i, 4);
	}



}
