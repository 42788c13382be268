/*
 * Holds the display values of one hire document header, optionally paired with one of its detail
 * lines: docket type, document number, date, depot description, operator name and manual
 * reference. The constructors copy these from the header and turn the depot and operator codes
 * into text. The setters let callers overwrite any value afterwards, and the original header and
 * detail stay available through getHead and getDetail.
 */
package ie.torletec.hire.jobcard;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;

import java.util.Date;

public class HeaderDetailBean
{
	private Hmhead head = null;
	private Hmdetail detail = null;
	
	private String	docket;
	private int		document;
	private Date	date;
	private String	depot;
	private String	operator;
	private int		manual;
	
	/**
	 * Leaves every field at its default, null or 0, for filling through the setters.
	 */
	public HeaderDetailBean()
	{
		
	}
	
	public HeaderDetailBean(Hmhead head)
	{
		this.head = head;
		this.docket = head.getDocumentType();
		this.document = head.getDocNumber();
		this.depot = Depot.getDescription(head.getDepot());
		this.date = head.getDat();
		try
		{
			this.operator = Operator.getOperatorName(head.getOperator());
		}
		catch (JDataNotFoundException ex)
		{			
			// operator is left unset when it cannot be found
		}
		this.manual = head.getManualRef();
	}
	
	/**
	 * When a detail is given, its document number and date replace the header's. The operator
	 * lookup here is outside a try, so a JDataNotFoundException from it reaches the caller instead
	 * of leaving operator unset.
	 */
	public HeaderDetailBean(Hmhead head, Hmdetail detail)
	{
		this.head = head;
		this.detail = detail;
		this.docket = head.getDocumentType();
		if (detail != null)
		{
			this.document = detail.getDocNumber();	
		}
		else
		{
			this.document = head.getDocNumber();	
		}
		
		this.depot = Depot.getDescription(head.getDepot());
		
		if (detail != null)
		{
			this.date = detail.getDat();
		}
		else
		{
			this.date = head.getDat();
		}
		this.operator = Operator.getOperatorName(head.getOperator());
		this.manual = head.getManualRef();
	}
	
	public String getDocket()
	{
		return docket;
	}

	public void setDocket(String docket)
	{
		this.docket = docket;
	}

	public int getDocument()
	{
		return document;
	}

	public void setDocument(int document)
	{
		this.document = document;
	}
	
	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public String getDepot()
	{
		return depot;
	}
	
	public void setDepot(String depot)
	{
		this.depot = depot;
	}
	
	public String getOperator()
	{
		return operator;
	}

	public void setOperator(String operator)
	{
		this.operator = operator;
	}

	public int getManual()
	{
		return manual;
	}

	public void setManual(int manual)
	{
		this.manual = manual;
	}

	public Hmhead getHead()
	{
		return head;
	}
	
	public Hmdetail getDetail()
	{
		return detail;
	}
}
