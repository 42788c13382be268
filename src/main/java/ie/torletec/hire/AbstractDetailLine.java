/*
 * Base for the lines of a hire document: each line wraps a JDataRow, keeps a reference to the
 * BusinessDocument that holds it, and takes its goods, VAT and cost from its PriceItem. Subclasses
 * supply the row, the price item, the note number, persistence and save. Note text is loaded once
 * from NoteDB and held on the line; handleNote then brings the stored note in line with the text
 * or with the line's deleted state, so it belongs in the save path.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public abstract class AbstractDetailLine implements DetailLine
{
	/** pointer to the containing head */
	protected BusinessDocument myHead = null;
	/** pointer to the jdata row */
	protected JDataRow myRow = null;
	protected HashMap myKey = null;
	protected HashMap myHeadKey = null;
	protected String myNoteText = null;
	protected String myDescription = null;
	protected PriceItem myPriceItem = null;
	protected DetailLine mySourceDetail = null;
	protected String validationErrors = "";
	protected ie.torletec.hire.workshop.process.ProcessWsJobSpecial myJobProcess = null;
	/**
	 * Starts at zero; getBDOrigQty returns it unchanged unless a subclass sets it.
	 */
	protected BigDecimal origQty = new BigDecimal(0);

	public String toString()
	{
		// Delegates to the row, so a line with no row throws NullPointerException here.
		return myRow.toString();
	}

	/**
	 * @return BusinessDocument
	 */
	public BusinessDocument getHead()
	{
		return myHead;
	}

	/**
	 * @param head BusinessDocument
	 */
	public void setHead(BusinessDocument head)
	{
		myHead = head;
	}

	/*
	 * @see ie.torletec.hire.DetailLine#getNsuk()
	 */
	public int getNsuk()
	{
		return 0;
	}

	/*
	 * @see ie.torletec.hire.DetailLine#getHeadNsuk()
	 */
	public int getHeadNsuk()
	{
		return 0;
	}

	public abstract String getCode(); 
	public abstract BigDecimal getBDQty();
	public BigDecimal getBDOrigQty()
	{
		return origQty;
	}
	/**
	 * @return int
	 */
	public int getDocumentNumber()
	{
		// Needs the head set; the line's number is its document's number.
		return getHead().getNumber();
	}
	public Integer getDays()
	{
		return new Integer(0);
	}
	public Date getStart()
	{
		return null;
	}
	public Date getFrom()
	{
		return null;
	}
	public String getPeriod()
	{
		return "";
	}
	public BigDecimal getGoods()
	{
		// Goods, VAT, rate and cost are all read from the price item, so a line without one fails
		// in these getters.
		return getPriceItem().getTotalSellPriceExVat();
	}
	public BigDecimal getVat()
	{
		return getPriceItem().getVatValue();
	}
	public BigDecimal getVrate()
	{
		return getPriceItem().getVatRate().getRate();
	}
	public BigDecimal getUnitCost()
	{
		return getPriceItem().getCostPrice();
	}

	/**
	 * setVat and setVrate do nothing, because VAT is derived from the price item.
	 */
	public void setVat(BigDecimal aVat)
	{}
	public void setVrate(BigDecimal aVrate)
	{}
	
	/**
	 * Method getUnit.
	 * @return String - stock unit
	 */
	public String getUnit()
	{
		return "Each";
	}
	
	/**
	 * Method getDescription.
	 * @return String - description
	 */
	abstract public String getDescription();

	/**
	 * @see ie.torletec.hire.DetailLine#getPriceItem()
	 */
	abstract public PriceItem getPriceItem();

	abstract public void setPriceItem(PriceItem aPriceItem);

	/**
	 * Get the jdatarow
	 * @return JDataRow
	 */
	abstract public JDataRow getRow();

	/**
	 * Whether the line is already stored.
	 */
	abstract public boolean isPersistent();

	/**
	 * Writes the line to its table (or deletes it, when it is marked deleted).
	 */
	abstract public void save() throws ie.galrirel.JData.JDataUserException;

	/*
	 * @see ie.torletec.hire.DetailLine#getSourceDetail()
	 */
	public DetailLine getSourceDetail()
	{
		return mySourceDetail;
	}

	/*
	 * @see ie.torletec.hire.DetailLine#setSourceDetail(ie.torletec.hire.DetailLine)
	 */
	public void setSourceDetail(DetailLine aSource)
	{
		mySourceDetail = aSource;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessObject#isDetailValid()
	 */
	public boolean isDetailValid()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.BusinessObject#getValidationErrors()
	 */
	public String getValidationErrors()
	{
		return validationErrors;
	}

	public ie.torletec.hire.workshop.process.ProcessWsJobSpecial getProcessWsJobSpecial()
	{
		return myJobProcess;
	}

	public void setProcessWsJobSpecial(ie.torletec.hire.workshop.process.ProcessWsJobSpecial aJobProcess)
	{
		myJobProcess = aJobProcess;
	}

	/*
	 * @see ie.torletec.hire.DetailLine#getNoteText()
	 */
	public String getNoteText()
	{
		// Loaded once: a stored line with a non-zero note number reads its text from NoteDB, and
		// any other line gets an empty string. setNoteText(null) makes the next call load it
		// again.
		if(myNoteText == null)
		{
			if(getNote() != 0 && isPersistent())
				myNoteText = NoteDB.GetNote(getNote());
			else
				myNoteText = "";
		}
		return myNoteText;
	}
	public void setNoteText(String aNoteText)
	{
		myNoteText = aNoteText;
	}
	/*
	 * @see ie.torletec.hire.DetailLine#getNote()
	 */
	abstract public int getNote();
	/*
	 * @see ie.torletec.hire.DetailLine#setNote(int)
	 */
	abstract public void setNote(int aNote);
	/*
	 * @see ie.torletec.hire.DetailLine#isDeleted()
	 */
	public boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void handleNote()
	{
		// Three cases. A deleted line unlinks its note but keeps the note number. Non-blank text
		// edits the existing note, or creates one and stores its number. Blank text with a note
		// unlinks it and resets the number to 0 and the text cache to null. A failed unlink or
		// edit throws JDataRuntimeException.
		boolean noteSuccess = true;
		if(isDeleted())
		{
			if(getNote() != 0)
			{
				noteSuccess = NoteDB.unLink(getNote());
				if(!noteSuccess)
				{
					throw new JDataRuntimeException("Failed to Delete Note");
				}
			}
		}
		else if(getNoteText() != null && !getNoteText().trim().equals(""))
		{
			if(getNote() != 0)
			{
				//edit
				noteSuccess = NoteDB.EditNote(getNote(), getNoteText());
				if(!noteSuccess)
				{
					throw new JDataRuntimeException("Failed to Edit Note");
				}
			}
			else
			{
				//create
				setNote(NoteDB.CreateNote(getNoteText()));
			}
		}
		else if(getNote() != 0)
		{
			noteSuccess = NoteDB.unLink(getNote());
			if(!noteSuccess)
			{
				throw new JDataRuntimeException("Failed to Delete Note");
			}
			setNote(0);
			setNoteText(null);
		}
	}

	public HashMap getKey()
	{
		return myKey;
	}
	public HashMap getHeadKey()
	{
		return myHeadKey;
	}
}
