/*
 * Lists scaffold document detail lines filtered by date range, customer, location and document
 * number. runEnquiry copies those properties onto the query helper of a lazily created
 * ProcessFindScaffoldDocument and loads its detail table. getTM exposes that table as this
 * enquiry's model, and no SQL is built here.
 */
package ie.torletec.hire.scaffolding.report;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.DocumentQueryHelper;

import java.sql.ResultSetMetaData;

import javax.swing.table.TableModel;

public class ProcessScaffoldDetailsEnquiry extends AbstractEnquiryProcess
{
	/**
	 * Property keys read in runEnquiry; callers must store values under these exact strings.
	 */
	public static final String PROPERTY_DATE_FROM = "dateFrom";
	public static final String PROPERTY_DATE_TO = "DateTo";
	public static final String PROPERTY_CUST = "customer";
	public static final String PROPERTY_LOCATION = "location";
	public static final String PROPERTY_DOCNO = "docNum";

	private ProcessFindScaffoldDocument _findProcess = null;

	public ProcessScaffoldDetailsEnquiry()
	{
		
	}

	protected String buildSQL()
	{
		return "";
	}

	/**
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#getTM()
	 */
	public TableModel getTM()
	{
		// Taken from the find process on each call rather than kept from construction.
		thisTM = getFindProcess().getDetailTM();
		return thisTM;
	}

	private ProcessFindScaffoldDocument getFindProcess()
	{
		// Created once on first use and reused, so the helper's filters and the loaded rows stay
		// with one find process.
		if(_findProcess == null)
			_findProcess = new ProcessFindScaffoldDocument("chead", "chdetail", 
									"codetail", "cdisposal", "location", "contract");
		return _findProcess;
	}

	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
	}


	public void runEnquiry()
	{
		clearTM();		
		DocumentQueryHelper helper = (DocumentQueryHelper)getFindProcess().getQueryHelper();
		// All five filters are set on the helper before loadDetailTable builds and runs its
		// queries.
		helper.setDateFrom(getDate(PROPERTY_DATE_FROM));
		helper.setDateTo(getDate(PROPERTY_DATE_TO));
		helper.setCustomer((Customer)getObject(PROPERTY_CUST));
		helper.setDocumentLocation((Depot)getObject(PROPERTY_LOCATION));
		helper.setDocumentNumber(getInt(PROPERTY_DOCNO));
		getFindProcess().loadDetailTable();
	}
}
