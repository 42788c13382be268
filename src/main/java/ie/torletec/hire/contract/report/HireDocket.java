/*
 * Builds the rows of a hire docket report: it loads one document header (directly or by its
 * location, type and number), looks up the contract behind its lines, and fills a DCSTableModel
 * with header cells followed by one row per rental, sales and disposal line and per document note.
 * Every constructor stores the key, loads configuration entries 37 and 79, and then runs build, so
 * getModel returns a filled model once construction ends. All rows are written into one static
 * 52-cell array that is handed to the model after each line, so a cell a row does not assign keeps
 * the previous row's value. The database lookups use class-wide prepared statements that are
 * created once when the class loads.
 */
package ie.torletec.hire.contract.report;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Cdisposal;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.document.DocumentDetailLine;
import ie.torletec.hire.document.DocumentDisposalLine;
import ie.torletec.hire.document.DocumentHeader;
import ie.torletec.hire.document.DocumentSalesLine;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class HireDocket {

	private   static final Logger log = Logger.getLogger(HireDocket.class);

	private   static final String LOCATION = "location";
	private   static final String DOC_TYPE = "doc_type";
	private   static final String DOC_NUMBER = "doc_number";


	/**
	 * Finds the rental contract line for a plant code, line number, contract and location; its
	 * charge period, rates and VAT code drive the rate text.
	 */
	private   static final String sql = 
			"select * from chdetail where pdesc=? and lin=? and contract=? and location=?";

	/**
	 * Lists the lines of one document with their plant description and message type; build reads
	 * only the notes column from each row.
	 */
	private   static final String sql2 = "select * from hmdetail as c " + 
			"left outer join pdesc as b on (c.pdesc = b.cod) " + 
			"left outer join pmsg as d on (b.msg_typ = d.msg_typ) " + 
			"where c.doc_number=? and c.doc_type=? and c.location=?";



	private   static final String sqlCodetail = "select * from codetail where product=? and lin=? and contract=? and location=?";

	private   static final String sqlCdisposal = "select * from cdisposal where pdesc=? and lin=? and contract=? and location=?";

	/**
	 * Finds issue-type documents (types 1 and 3) for one contract line; their date and time give
	 * the start of a hire period.
	 */
	private   static final String sqlHmdetailStart = "select * from hmdetail where contract_location = ? "
			+ "  and contract = ? "
			+ " and contract_line = ? "
			+ " and doc_type in (1,3) ";


	private Collection data = new ArrayList();

	/**
	 * Shared by every instance: build fills it cell by cell and passes it to model.addDataRow for
	 * each output row, and no cell is cleared between documents.
	 */
	private   static final Object[] ROW = new Object[52];

	private   int location = 0;
	private   int type = 0;
	private   int number = 0;
	/**
	 * 1 forces rates on for rental lines, and 2 hides rental rates and blanks sales prices; any
	 * other value leaves the configuration to decide.
	 */
	private   int promptStatus = 0;

	private   DCSTableModel model = HireDocketFactory.createModel();

	/**
	 * Header key for Hmhead.findbyPK, with location and doc_type boxed as Short and doc_number as
	 * Integer; it is filled only by the two key-based constructors.
	 */
	private   HashMap hmheadKey = new HashMap();


	/**
	 * Configuration entry 37; its getSet value of 0 turns rental rates off unless promptStatus is
	 * 1 or 2, and values 1 and 2 are tested per stationery type.
	 */
	private SystemConfiguration rates = null;
	private SystemConfiguration vat = null;

	private static PreparedStatement statement;
	private static PreparedStatement noteStatement;
	private static PreparedStatement codetailStatement;
	private static PreparedStatement cdisposalStatement;
	private static PreparedStatement hmdetailStatement;


	static{

		// Prepared once on the connection DBConnection returns and reused by every build; because
		// a static initialiser cannot throw a checked exception, a SQLException is wrapped, and
		// that fails class initialisation.
		try {
			Connection c = DBConnection.getConnection();

			statement = c.prepareStatement(sql);
			noteStatement = c.prepareStatement(sql2);
			codetailStatement = c.prepareStatement(sqlCodetail);
			cdisposalStatement = c.prepareStatement(sqlCdisposal);
			hmdetailStatement = c.prepareStatement(sqlHmdetailStart);

		} catch (SQLException ex) {

			throw new WrappedException(ex);

		}
	}

	private DocumentHeader head = null;


	/**
	 * Builds the docket for the header with this key, leaving promptStatus at 0 so only the
	 * configuration decides whether rates are shown.
	 */
	public 
	HireDocket(int location, int type, int number) {

		this.location = location;
		this.type = type;
		this.number = number;

		log.info("running HireDocket build");

		hmheadKey.put(LOCATION,  (short)location);
		hmheadKey.put(DOC_TYPE, (short) type) ;
		hmheadKey.put(DOC_NUMBER, number);
		// configuration entries for rates and VAT on dockets
		rates = SystemConfiguration.findbyPK(37);
		vat = SystemConfiguration.findbyPK(79);

		build();

	}

	/**
	 * Same as the three-key constructor, but promptStatus can force rental rates on (1) or off
	 * (2).
	 */
	public 
	HireDocket(int location, int type, int number, int promptStatus) {

		this.location = location;
		this.type = type;
		this.number = number;
		this.promptStatus = promptStatus;

		log.info("running HireDocket build");

		hmheadKey.put(LOCATION,  (short)location);
		hmheadKey.put(DOC_TYPE, (short) type) ;
		hmheadKey.put(DOC_NUMBER, number);
		rates = SystemConfiguration.findbyPK(37);
		vat = SystemConfiguration.findbyPK(79);

		build();

	}

	/**
	 * With this constructor, location, type and number are taken from head. ROW[0] and the
	 * document-notes query read those fields.
	 */
	public HireDocket(DocumentHeader head, int promptStatus) {
		this.head = head;
		this.promptStatus = promptStatus;
		this.location = head.getDocumentLocation();
		this.type = head.getHeaderDocType();
		this.number = head.getDocNumber();

		rates = SystemConfiguration.findbyPK(37);
		vat = SystemConfiguration.findbyPK(79);

		build();
	}

	/**
	 * The model is already filled by build during construction, so no further call is needed
	 * before reading it.
	 */
	public DCSTableModel getModel(){

		return model;
	}




	/**
	 * Works in a fixed order: the contract and header cells first, then rental lines (ROW[28] =
	 * 1), sales lines (2), disposal lines, and finally document notes (4). Each later section
	 * clears only some cells first, so the order matters.
	 */
	private void build(){

		
		DocumentHeader head = null;
		if (this.head == null){
			head = Hmhead.findbyPK(hmheadKey);
		} else {
			head = this.head;
		}

		List<DocumentDetailLine> details = head.getRentalLines();
		List<DocumentSalesLine> sales = head.getSaleLines();
		List<DocumentDisposalLine> disposals = head.getDisposals();

		// The contract comes from the first rental line; only when that yields contract 0 is the
		// first sales line used. Disposal lines are never consulted.
		int contractLocation = 0;
		int contractNumber = 0;

		if (details != null && details.size() > 0){
			DocumentDetailLine line = details.get(0);
			contractNumber = line.getContract();
			contractLocation = line.getDetailLocation();
		}

		if (contractNumber == 0 && sales.size() > 0){
			DocumentSalesLine line = sales.get(0);
			contractNumber = line.getContract();	
			contractLocation = line.getContractLocation();
		}


		Chead contract = null;
		try {
			// If the contract is not found it stays null, and the contract cells (9, 25–27, 40,
			// 48, 49) are cleared below.
			contract = Chead.findbyLocationContract(contractLocation, contractNumber);
		} catch (JDataNotFoundException e) {

		}

		// Cleared before the lookup so a document without a contract does not show the previous
		// document's contract values.
		ROW[9] = ROW[25] = ROW[26] = ROW[27] = ROW[40] = ROW[48] = ROW[49] = null;
		int site = 0;
		if (contract != null){


		

			int manualRef = contract.getManualRef();

			// A manual reference or site of 0, an empty order number and a zero deposit are all
			// stored as null so the report prints them blank.
			if (manualRef == 0){
				ROW[9] = null;
			} else {
				ROW[9] = manualRef;
			}


			BigDecimal deposit = contract.getDeposit();

			if(deposit.compareTo(BigDecimal.ZERO) == 0){
				deposit = null;
			}

			ROW[27] = deposit;

			site = contract.getSite();

			if (site > 0){
				ROW[25] = site;
			} else {
				ROW[25] = null;
			}

			String orderNo = contract.getOrderNo();

			if (orderNo == null || orderNo.isEmpty()){
				ROW[40] = null;
			} else {
				ROW[40] = orderNo;
			}

			ROW[48] = contract.getDate();
			ROW[49] = contract.getTim();

			String siteName = null;

			if (site > 0){
				try {
					// The site name is looked up by the contract's depot, customer and site; if
					// that record is missing, ROW[26] is null.
					siteName = CustomerSite.findbyDepotCustSite((short)contract.getDepot(), contract.getCust(), (short)site).getName();
				} catch (JDataNotFoundException e) {
				}
			}
			ROW[26] = siteName;
			
		}

		if (head == null){

			String message = " Hmap listing : " + hmheadKey.toString();
			log.info(message);
			
			throw new ApplicationException("Hmhead row is null , please email this error");
		}

		// ROW[0] uses this.type, which the third constructor takes from the supplied header.
		ROW[10] = head.getDocumentDepot();
		ROW[0] = Hmhead.getTypeDescription(type);


		ROW[1] = head.getHeaderDocType();
		ROW[2] = head.getDocNumber();
		ROW[3] = head.getDat();
		ROW[4] = head.getTim();

		String locationName = "";
		short location = (short)head.getDocumentLocation();

		// Location and operator 0 mean none, so no lookup is made; a missing record also leaves
		// the name "".
		if (location == 0){
			locationName = "";
		} else {
			try {
				locationName = Depot.findbyPK(head.getDocumentLocation()).getName();
			} catch (JDataNotFoundException e) {

			}
		}
		ROW[5] = location;
		ROW[6] = locationName;

		short operator = (short)head.getDocumentOperator();

		String operatorName = "";
		if (operator == 0){
			operatorName = "";
		} else {
			try {
				operatorName = Operator.findbyPK(operator).getUsername();
			} catch (JDataNotFoundException e) {
			}
		}
		ROW[7] = (int)operator;
		ROW[8] = operatorName;




		Customer customer = null;
		try{
			customer = Customer.findbyLocationCust((short)head.getDocumentDepot(), head.getCust());
		}catch(JDataNotFoundException e){
			// customer not found, the address fields are left blank
		}

		if (customer != null){

			String asterix = "";
			// On stationery type 0 a cash customer's code gets a leading "*", so code ABC prints
			// as *ABC; other types never mark it.
			switch (SystemConfiguration.getStationaryType()) {
			case 0:
				if (customer.isCashCustomer()){
					asterix = "*";
				} 
				break;
			default:
				asterix = "";
				break;
			}
			
			
			ROW[11] = asterix + customer.getCod();
			ROW[12] = customer.getNam();

			ROW[13] = customer.getAdd1();
			ROW[14] = customer.getAdd2();
			ROW[15] = customer.getAdd3();
			ROW[16] = customer.getAdd4();
		}else{
			ROW[11] = "";
			ROW[12] = "";

			ROW[13] = "";
			ROW[14] = "";
			ROW[15] = "";
			ROW[16] = "";
		}



		if (head != null){

			String note = head.getNoteText();

			if (note == null){
				note = "";
			}

			ROW[17] = note;

			ROW[18] = head.getRequested();
			ROW[19] = head.getPromised();
			ROW[20] = head.getCompleted();

			Integer invoiced = head.getInvoiced();

			ROW[21] = invoiced;
			short driver = (short)head.getDriver();

			String driverName = null;

			// Unlike the operator, the driver is looked up even when it is 0; a missing record
			// leaves the name null.
			try {
				driverName = Operator.findbyPK(driver).getUsername();
			} catch (JDataNotFoundException e) {
			}

			ROW[22] = driver;
			ROW[23] = driverName;


			int status = head.getStatus();

			// Zero or negative statuses are printed blank.
			if (status > 0){
				ROW[24] = status;
			}else {
				ROW[24] = null;
			}
		}


		int docType = new Short(head.getHeaderDocType()).intValue();

		BigDecimal deposit = BigDecimal.ZERO;

		if (contract != null){
			deposit = contract.getDeposit();

			if(deposit == null){
				deposit = BigDecimal.ZERO;
			}

			// Rounded to two places so the text shows, say, 50 as 50.00.
			deposit = deposit.setScale(2,BigDecimal.ROUND_HALF_UP);
		}


		boolean printDeposit = (deposit.compareTo(BigDecimal.ZERO) != 0);


		// The final text depends on stationery type and header doc type: types 1 and 3 to 7 add
		// "Deposit: 50.00 Received By :" to the signature line only for doc type 1, type 2 adds it
		// for every doc type, and type 0 and any other type get the signature line alone.
		switch (SystemConfiguration.getStationaryType()) {
		case 0:

			if (docType == 1){
				ROW[47] = "Deposit: " + deposit + " Received By :       _________________________\n" + "Print Name : _____________________________________";
			}else{
				ROW[47] = "";
			}

			// the signature line replaces the deposit line
			ROW[47] = "Signed for and on behalf of  ............................";

			break;
		case 1:
		case 3:
		case 4:
		case 5:

			if (docType == 1){
				ROW[47] = "Signed for and on behalf of  ............................ Deposit: " + deposit + " Received By :";
			}else{
				ROW[47] = "Signed for and on behalf of  ............................";
			}

			break;
		case 2:
			ROW[47] = "Signed for and on behalf of  ............................ Deposit: " + deposit + " Received By :";

			break;
		case 6:
		case 7:

			if (docType == 1 && printDeposit){

				ROW[47] = "Deposit: " + deposit + "\nReceived By :       _________________________";

			}else{
				ROW[47] = "";
			}   

			// the signature line replaces the deposit line
			if (docType == 1){
				ROW[47] = "Signed for and on behalf of  ............................ Deposit: " + deposit + " Received By :";
			}else{
				ROW[47] = "Signed for and on behalf of  ............................";
			}

			break;
		default:
			ROW[47] = "Signed for and on behalf of  ............................";

			break;
		}

		/*
		 * Rental lines
		 */
		ROW[28] = 1;


		// Each rental line writes its key, quantity, day counts, plant/registration code and
		// description, then adds one row.
		for(DocumentDetailLine detail : details) {                      
			ROW[29] = detail.getDetailLocation();
			ROW[30] = detail.getContract();
			ROW[31] = detail.getLin();
			ROW[32] = detail.getQty();
			ROW[33] = detail.getDayes();

			ROW[34] = detail.getTotalDays();
			ROW[35] = detail.getPdesc() + "/" + detail.getReg();

			// append plant description
			String description = "Not Found";
			try {
				description = PlantDesc.getDescription(detail.getPdesc());
			} catch (JDataNotFoundException e) {

			}
			ROW[36] = description;

			String wString = null;

			Chdetail contractLine = null;

			try {
				// The statement is shared, so its parameters are set and it is executed here,
				// before any other use; when no row matches, contractLine stays null and no rate
				// text is produced.
				statement.setString(1, detail.getPdesc());
				statement.setInt(2, detail.getLin());
				statement.setInt(3, detail.getContract());
				statement.setInt(4, detail.getDetailLocation());


				ResultSet results = statement.executeQuery();
				if(results.next()){
					contractLine =
							(Chdetail)Chdetail.getET().generateBOfromRS(results);

				} 

			} catch (SQLException ex) {

				throw new WrappedException(ex);

			}


			// Only lines whose own doc type is 2 get a hire period; ROW[42] and ROW[51] hold this
			// line's date and time as the end of that period.
			int hireLineDocType = new Short(detail.getDocType()).intValue();

			String hirePeriodStr = "";
			switch (hireLineDocType) {
			case 2:
				ROW[42] = detail.getDat();
				ROW[51] = detail.getTim();

				try {


					hmdetailStatement.setInt(1, new Short(detail.getDetailLocation()).intValue());
					hmdetailStatement.setInt(2, detail.getContract());
					hmdetailStatement.setInt(3, new Short(detail.getLin()).intValue());

					ResultSet startRS = hmdetailStatement.executeQuery();		
					ROW[41] = null;
					ROW[50] = null;
					// When several issue rows match, the last one read wins, since the query has
					// no ordering; with none, both start cells stay null.
					while (startRS.next()){

						ROW[41] = startRS.getDate("dat");
						ROW[50] = startRS.getTime("tim");		
					}		
				}
				catch (SQLException serr) {

					throw new WrappedException(serr);

				}

				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
				// Produces "Hire Period : dd/MM/yyyy @ HH:mm to dd/MM/yyyy @ HH:mm"; a missing
				// start leaves its date and time empty, as in "Hire Period :  @  to ...".
				hirePeriodStr =  "Hire Period : " + (ROW[41] == null ? "" : dateFormat.format((Date)ROW[41])) + " @ " + (ROW[50] == null ? "" : timeFormat.format((Date)ROW[50])) + " to " + dateFormat.format((Date)ROW[42]) + " @ " + timeFormat.format((Date)ROW[51]);
				break;
			default:
				break;
			}

	
			// Rates are considered only when configuration entry 37 is set or promptStatus is 1 or
			// 2. Otherwise ROW[43] stays empty.
			ROW[43] = "";
			if (rates.getSet() != 0 || promptStatus == 1 || promptStatus == 2){


				if (customer != null && customer.getAccountType() != null && rates != null){

					boolean showRates = false;


					// The stationery type sets a default: type 0 and unknown types show rates for
					// account type "C" or entry value 2, types 2 and 3 need entry value 1 (type 3
					// also needs a line doc type of 1), and types 1, 4 and 5 never show them.
					switch (SystemConfiguration.getStationaryType()) {


					case 0:

						if (customer.getAccountType().equals("C") || rates.getSet() == 2) {

							showRates = true;

						}

						break;


					case 1:

						showRates = false;

						break;

					case 2:

						// On stationery type 2 this overwrites ROW[41] with the line date when the
						// contract line has no start date, whether or not rates are shown.
						if (contractLine != null && contractLine.isnullDateFrom()){

							ROW[41] = detail.getDat();	
						}

						if (rates.getSet() == 1) {

							showRates = true;

						}


						break;

					case 3:
						if (rates.getSet() == 1 && new Short(detail.getDocType()).intValue() == 1) {

							showRates = true;

						}

						break;

					case 4:

						showRates = false;

						break;    
						
					case 5:

						showRates = false;

						break;
					default:

						if (customer.getAccountType().equals("C") || rates.getSet() == 2) {

							showRates = true;

						}

						break;
					}



					// promptStatus is applied after the stationery default, so it overrides it.
					switch (promptStatus) {
					case 1:
						showRates = true;
						break;
					case 2:
						showRates = false;
						break;
					case 0:
						break;
					default:
						break;
					}


					if (showRates){


						String chargePeriod = "";

						BigDecimal wRate = BigDecimal.ZERO;
						String wPer = "";

						BigDecimal gRate = BigDecimal.ZERO;



						BigDecimal wRate2 = BigDecimal.valueOf(0);

						BigDecimal gRate2 = BigDecimal.valueOf(0);

						if (contractLine != null) {

							chargePeriod = contractLine.getChargePeriod();

							// Charge period D, W or H picks the day, week or hour rate; any other
							// value leaves the rate at zero and the unit empty, giving " EU0 per
							// ".
							if (chargePeriod.equals("D")) {

								wRate = contractLine.getDay1();
								wPer = "day ";
							} else if (chargePeriod.equals("W")) {

								wRate = contractLine.getWeek();
								wPer = "week";

							} else if (chargePeriod.equals("H")) {

								wRate = contractLine.getHr();
								wPer = "hour";
							}

							Vat vat = Vat.findbyPK(contractLine.getVcode());

							BigDecimal vRate = vat.getRate();

							// VAT is the net rate times the percentage over 100, rounded half-up
							// to two places; 50.00 at 23 gives 1150.00 / 100 = 11.50, and the
							// shown rate becomes 61.50 when VAT-inclusive prices are configured.
							// Dividing by 100 always terminates, so the exact divide cannot fail.
							gRate = wRate.multiply(vRate).divide(BigDecimal.valueOf(100)).setScale(2,BigDecimal.ROUND_HALF_UP);

							if (SystemConfiguration.isVatIncPricesOnContractsShown()){

								wRate = wRate.add(gRate);
							}
							wString = " EU" + wRate + " per " + wPer;

							switch (SystemConfiguration.getStationaryType()) {
							
							// Stationery type 3 shows a rate only on lines of doc type 1, in the
							// form " @ 61.50 per week plus VAT @ 23.00%"; other lines get "".
							case 3:
								
								if (hireLineDocType == 1){
									
									StringBuilder sb = new StringBuilder();
									sb.append(" @ ") ;
									sb.append(wRate);
									sb.append(" per ").append(wPer).append(" plus VAT @ ").append(vat.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString()).append("%");

									ROW[43] = sb.toString();

								}else {
									ROW[43] = "";
								}

								break;
							default:
								ROW[43] = wString;
								break;
							}


						}
					}
				}
			}


			// On stationery types 0 and 3, a line of doc type 4 is labelled Returned when its
			// quantity is negative and Issued otherwise; only type 0 also prints the hire period
			// in ROW[45].
			switch (SystemConfiguration.getStationaryType()) {
			case 0:

				if(hireLineDocType == 4){

					if (detail.getQty() < 0){
						ROW[44] = "Returned";	
					}else{
						ROW[44] = "Issued";
					}

				}else{
					ROW[44] = "";	
				}

				ROW[45] = hirePeriodStr;

				break;

			case 3:

				if(hireLineDocType == 4){

					if (detail.getQty() < 0){
						ROW[44] = "Returned";	
					}else{
						ROW[44] = "Issued";
					}

				}else{
					ROW[44] = "";	
				}

				break;

			default:
				ROW[44] = "";
				break;
			}

			/*
			 * Notes
			 */

			int note = detail.getLineNotes();
			// The line's note goes to ROW[38] trimmed and is also added to the description after a
			// blank line, so "Breaker" with note "Check oil" becomes "Breaker\n\nCheck oil\n".
			String detailNote = NoteDB.GetNote(note);

			log.info("Line note: " + detailNote);

			if (detailNote == null){
				ROW[38] = "";
			} else {
				ROW[38] = detailNote.trim();
			}

			if (detailNote != null && !detailNote.isEmpty()){
				description = description + "\n\n" + detailNote + "\n";
			}

			ROW[39] = BigDecimal.ZERO;
			ROW[36] = description;

			model.addDataRow(ROW);
		}

		/*
		 * Sales lines
		 */
		ROW[43] = "";
		// These cells hold rental-only text, so they are cleared before sales rows reuse the
		// array.
		ROW[44] = "";
		ROW[45] = "";
		ROW[46] = "";
		ROW[41] = null;
		ROW[28] = 2;

		for(DocumentSalesLine detail : sales) {

			BigDecimal type2grate = BigDecimal.ZERO;	

			Codetail contractLine = null;

			try {
				codetailStatement.setString(1, detail.getProduct());
				codetailStatement.setInt(2, detail.getContractLine());
				codetailStatement.setInt(3, detail.getContract());
				codetailStatement.setInt(4, detail.getContractLocation());


				ResultSet results = codetailStatement.executeQuery();
				if(results.next()){
					contractLine =
							(Codetail)Codetail.getET().generateBOfromRS(results);

				} 

			} catch (SQLException ex) {

				throw new WrappedException(ex);

			}

			ROW[29] = detail.getContractLocation();
			ROW[30] = detail.getContract();
			ROW[31] = detail.getContractLine();

			// Sales lines have no day counts, so ROW[33] and ROW[34] are nulled; the description
			// is built from the product description, the line note and any serial numbers.
			ROW[32] = detail.getQty().intValue();
			ROW[33] = null;
			ROW[34] = null;
			ROW[35] = detail.getProduct();


			StringBuffer description = new StringBuffer();		

			Product product = null;

			try {
				product = Product.findbyCod(detail.getProduct());

				description.append(product.getDescription());


			} catch (JDataNotFoundException e) {

			}


			String binLocationStr = "";
			String supplierRef = "";
			ProductType pt = null;

			// The supplier reference and bin location come from the contract line's product type;
			// only stationery type 1 prints them.
			if (contractLine != null){

				pt = contractLine.getMyProductType();

				if (pt != null){
					supplierRef = pt.getSupplierRef();

					PtBinLoc binLocation = PtBinLoc.findbyPT(pt.getNsuk(), contractLine.getLocation());

					if (binLocation != null){
						binLocationStr = binLocation.getBinLocationTag();
					}	
				}
			}
			ROW[37] = null;

			String note = detail.getNoteText();

			if (note != null){
				description.append( "\n" + note);
			}

			/*
			 * Find the serials for the sales line
			 */
			List<PtSerial> serials = null;
			try{
				serials = PtSerial.listPTSerialsForContract(detail.getContractLocation(), detail.getContract(), detail.getContractLine());
			}catch(JDataNotFoundException e){

			}

			// Serials are listed on one line after the description, as "Serial : S1 S2 ".
			if (serials != null && serials.size() > 0){
				description.append("\nSerial : ");
				for (PtSerial serial : serials){
					description.append(serial.getSerialNo() + " ");
				}	
			}

			ROW[38] = "";
			ROW[39] = BigDecimal.ZERO;
			ROW[36] = description.toString();

			if (contractLine != null){

				// The price is rounded before VAT is added, and VAT is worked out as for rental
				// rates; with no contract line the price cell is blank.
				BigDecimal unitSellPrice = contractLine.getUnitSell().setScale(2,BigDecimal.ROUND_HALF_UP);

				Vat type2vat = Vat.findbyPK(new Integer(contractLine.getVcode()).shortValue());

				BigDecimal type2vRate = type2vat.getRate();

				type2grate = unitSellPrice.multiply(type2vRate).divide(BigDecimal.valueOf(100)).setScale(2,BigDecimal.ROUND_HALF_UP);

				if (SystemConfiguration.isVatIncPricesOnContractsShown()){

					unitSellPrice = unitSellPrice.add(type2grate);
				}

				switch (SystemConfiguration.getStationaryType()) {

				case 1:

					ROW[43] = "@   " + unitSellPrice + "EU each";
					ROW[44] = "Location : " + binLocationStr;
					ROW[45] = "Supplier Reference : " + supplierRef;
					break;
				case 3:
					ROW[43] = "@   " + unitSellPrice + "EU each";
					break;
				default:
					ROW[43] = "@   " + unitSellPrice + "EU each";
					break;
				}
			}else{
				ROW[43] = "";
			}


			pt = null;

			pt = null;

			// promptStatus 2 blanks the sales price after it has been set.
			switch (promptStatus) {
			case 2:
				ROW[43] = "";
				break;
			default:
				break;
			}
			pt = null;

			model.addDataRow(ROW);
		}


		/*
		 * Disposal lines
		 */
		ROW[43] = "";
		// Rental and sales text cells are cleared before disposal rows are written.
		ROW[44] = "";
		ROW[45] = "";
		ROW[46] = "";
		ROW[41] = null;
		// Disposal rows take their code and description straight from the disposal line; the price
		// comes from the matching contract disposal row.
		for(DocumentDisposalLine detail : disposals) {


			BigDecimal type3grate = BigDecimal.ZERO;

			Cdisposal contractLine = null;

			try {
				cdisposalStatement.setString(1, detail.getPdesc());
				cdisposalStatement.setInt(2, detail.getLineNumber());
				cdisposalStatement.setInt(3, detail.getContract());
				cdisposalStatement.setInt(4, detail.getLineLocation());


				ResultSet results = cdisposalStatement.executeQuery();
				if(results.next()){
					contractLine =
							(Cdisposal)Cdisposal.getET().generateBOfromRS(results);

				} 

			} catch (SQLException ex) {

				throw new WrappedException(ex);

			}

			ROW[29] = detail.getLineLocation();
			ROW[30] = detail.getContract();
			ROW[31] = detail.getLineNumber();

			ROW[32] = detail.getQty();
			ROW[33] = null;
			ROW[34] = null;
			ROW[35] = detail.getPdesc();
			ROW[36] = detail.getDescription();



			ROW[38] = "";
			// Every stationery type prints the same "@   price EU each" text; with no contract
			// disposal row the price is blank.
			if (contractLine != null){

				BigDecimal unitSellPrice = contractLine.getUnitSell().setScale(2,BigDecimal.ROUND_HALF_UP);

				Vat type3vat = Vat.findbyPK(new Integer(contractLine.getVcode()).shortValue());

				BigDecimal type3vRate = type3vat.getRate();

				type3grate = unitSellPrice.multiply(type3vRate).divide(BigDecimal.valueOf(100)).setScale(2,BigDecimal.ROUND_HALF_UP);

				if (SystemConfiguration.isVatIncPricesOnContractsShown()){

					unitSellPrice = unitSellPrice.add(type3grate);
				}

				switch (SystemConfiguration.getStationaryType()) {
				case 0:
					ROW[43] = "@   " + unitSellPrice + "EU each";
					break;
				case 3:
					ROW[43] = "@   " + unitSellPrice + "EU each";
					break;
				default:
					ROW[43] = "@   " + unitSellPrice + "EU each";
					break;
				}



			}else{
				ROW[43] = "";
			}


			model.addDataRow(ROW);
		}





		/*
		 * Notes for this document
		 */
		ROW[43] = "";
		ROW[44] = "";
		ROW[45] = "";
		ROW[46] = "";
		ROW[41] = null;
		// One extra row is added for each document line that has note text; ROW[28] = 4 tells
		// these rows apart.
		ROW[28] = 4;

		try {

			// Parameters follow the query's order: document number, type, then location.
			noteStatement.setInt(1, number);
			noteStatement.setInt(2, type);
			noteStatement.setInt(3, this.location);

			ResultSet results = noteStatement.executeQuery();
			while(results.next()){

				// this is a fudge in order to get notes after the
				// pdesc code on the detail line
				ROW[35] = null;

				ROW[30] = null;
				ROW[32] = null;

				String noteStr = NoteDB.GetNote(results.getInt("notes"));
				ROW[36] = noteStr;

				// Document lines without note text add no row. A SQLException in this section is
				// ignored, so the rows added before it stay in the model.
				if (noteStr != null && !noteStr.isEmpty()){
					model.addDataRow(ROW);	
				}

			}


		} catch (SQLException ex) {

		}






	}	
}
