/*
 * Holds the state of one goods-inward inspection: the goods inward record, its supplier, and a
 * table model with one row per detail line. Each row's hidden shadow column 0 carries its
 * GiDetail. setGoodsInward must be called first, because it looks up the supplier and builds the
 * table. Users edit the passed and claimed columns, and copyUserInput parses those cells back onto
 * the detail objects before splitSerials or completeProcess act on them. completeProcess posts
 * each line to stock, marks the record inspected, saves it and saves any credit claim built from
 * it, all inside one named transaction.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.accounts.stock.StockDB;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * ProcessGoodsInwardInspection allows the user to input
 * on GIs (matched to Orders)
 */

public class ProcessGoodsInwardInspection
{

	private Supplier thisSupplier = null;
	private GoodsInward thisGoodsInward = null;
	private CreditClaim thisCreditClaim = null;	
	private DCSTableModel thisDetailTM = null;
	private PurchaseOrder currentOrder = null;
	
    /**
     * Zero value given to the claimed, invoiced, absorbed and returned quantities of each line
     * created by splitSerials.
     */
    private static BigDecimal ZERO = BigDecimal.valueOf(0);

	/**
	 * Set supplier
	 */
	public void setSupplier(Supplier theSupplier)
	{
		// Only the first supplier is kept, so a supplier set before setGoodsInward wins over the
		// one looked up from the goods inward.
		if (thisSupplier == null)
		{
			thisSupplier = theSupplier;
		}
	}

	/**
	 * Set GI being inspected
	 */
	public void setGoodsInward(GoodsInward theGoodsInward)
	{
		// only allow setting of this once
		if (thisGoodsInward == null)
		{
			thisGoodsInward = theGoodsInward;
			// thisGoodsInward must already be assigned here, since both the supplier lookup and
			// buildDetailTM read it.
			setSupplier(Supplier.findbyPK(thisGoodsInward.getSupplier()));
			buildDetailTM();
		}
	}

	/**
	 * Return GI being inspected
	 */
	public GoodsInward getGoodsInward()
	{
		return thisGoodsInward;
	}

	/**
	 * The inspection date is not stored.
	 */
	public void setDateInspected(Date theDateInspected)
	{
	}
	
	/**
	 * Set operator who inspected the Goods
	 */
	public void setInspectedBy(short InspectedBy)
	{
		// Has no effect until setGoodsInward has been called.
		if (thisGoodsInward != null)
		{
			thisGoodsInward.setOperator(InspectedBy);
		}
	}
	
	/**
	 * Get GI Detail TableModel
	 */
	public DCSTableModel getDetailTM()
	{
		return thisDetailTM;
	}
	
	/**
	 * For every row, parses column 4 (qty passed) and column 6 (qty claimed) from their text form
	 * and stores both on the row's GiDetail. A cell holding non-numeric text fails the whole call
	 * with a WrappedException, and rows before it have already been updated.
	 */
	private void copyUserInput()
	{
		for (int i = 0; i < thisDetailTM.getRowCount(); i++)
		{
			String strQtyPassed = thisDetailTM.getValueAt(i, 4).toString();
			BigDecimal qtyPassed = null;
			try 
			{
				qtyPassed = new BigDecimal(strQtyPassed);
			}			
			catch (NumberFormatException num)
			{
				throw new WrappedException(num);
			}

			String strQtyClaimed = thisDetailTM.getValueAt(i, 6).toString();
			BigDecimal qtyClaimed = null;
			try 
			{
				qtyClaimed = new BigDecimal(strQtyClaimed);
			}			
			catch (NumberFormatException num)
			{
				throw new WrappedException(num);
			}

			GiDetail gid = (GiDetail)thisDetailTM.getShadowValueAt(i, 0);
			gid.setQtyPassed(qtyPassed);
			gid.setQtyClaimed(qtyClaimed);
			
		}	
	}
	
	/**
	 * Defaults every row to passing all it received and claiming nothing. Only the table cells
	 * change; the GiDetail objects pick these values up on the next copyUserInput.
	 */
	public void generateUserInput()
	{
		for (int i = 0; i < thisDetailTM.getRowCount(); i++)
		{
			GiDetail gid = (GiDetail)thisDetailTM.getShadowValueAt(i, 0);
			thisDetailTM.setValueAt(gid.getQtyReceived(), i, 4);
			thisDetailTM.setValueAt(Helper.ZERO, i, 6);
		}	
	}
	

	
	/**
	 * Splits the line at row into one line per serial. The serial count must equal qty passed
	 * after the table is copied in. For example, with 5 received, 3 passed and serials {A,B,C},
	 * the original line drops to 2 received and 0 passed, and three lines of 1 received and 1
	 * passed are inserted.
	 */
	public void splitSerials(int row, String[] serials)
	{
		if (serials == null)
		{
			throw new NullPointerException("Serials cannot be null");
		}
		
		// Pulls the latest edits onto the details first, so the count check below compares against
		// what the user typed.
		this.copyUserInput();
        		
		BigDecimal noserials = BigDecimal.valueOf(serials.length);
		GiDetail gid = (GiDetail)thisDetailTM.getShadowValueAt(row, 0);
		if (noserials.compareTo(gid.getQtyPassed()) != 0)
		{
			String message = "Qty missmatch Passed =" + gid.getQtyPassed() + " no serials=" + noserials;
			throw new JDataRuntimeException(message);
		}
		
		// A single serial is attached to the existing line and no new lines are made.
		if (serials.length == 1)
		{
			gid.setSerialNumber(serials[0]);
			thisDetailTM.setValueAt(gid.getSerialNumber(), row, 7);
		}
		else
		{

			// Any Throwable during the split is rethrown as a JDataRuntimeException; changes
			// already made to gid and the table stay as they are.
			try
			{
                // Take the serialised quantity off the original line
                gid.setQtyReceived(gid.getQtyReceived().subtract(noserials));
                gid.setQtyPassed(gid.getQtyPassed().subtract(noserials));
                // Mirrors the reduced quantities into columns 3 and 4 so the table shows what the
                // detail now holds.
                thisDetailTM.setValueAt(gid.getQtyReceived(), row, 3);
                thisDetailTM.setValueAt(gid.getQtyPassed(), row, 4);
                for (int i = 0; i < serials.length;i++)
                {
                    // copy the item
                    GiDetail newgid = gid.copy();
                    // Snapshot of the original row's cells, so the new row keeps its order number,
                    // code, description and price.
                    Object[] datarow = this.copyArray(row);
                    // Set the value pass = 1 for serial type
                    newgid.setQtyReceived(BigDecimal.valueOf(1));
                    newgid.setQtyPassed(BigDecimal.valueOf(1));

                    
                    // The copy starts with no claimed, invoiced, absorbed or returned quantity, so
                    // it carries only its single passed unit.
                    newgid.setQtyClaimed(this.ZERO);
                    newgid.setQtyInvoiced(this.ZERO);
                    newgid.setQtyAbsorbed(this.ZERO);
                    newgid.setQtyReturned(this.ZERO);
                    newgid.setSerialNumber(serials[i]);
                    // Insert the new GI to the Gi then add to table in the right order
                    thisGoodsInward.newDetail(newgid);
                    // build and cut and paste data row into newly created area
                    Object[] shadrow = { newgid, new Boolean(false)};
                    datarow[3] = newgid.getQtyReceived();
                    datarow[4] = newgid.getQtyPassed();
                    datarow[6] = newgid.getQtyClaimed();
                    datarow[7] = newgid.getSerialNumber();
                    // Each new row is inserted at index row, paired with its own detail and a
                    // false editable flag.
                    thisDetailTM.insertDataRow(row, datarow, shadrow);
                }
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException("Exception while serializing [ROLLBACK]", e);
			}
		}
		
	}
	
    /**
     * Returns a new array holding the value of each column of the given row, one element per
     * column.
     */
    private Object[] copyArray(int row)
    {
        int len = thisDetailTM.getColumnCount();
        Object[] newarray = new Object[len];
        for (int i = 0; i < len; i++)
        {
            newarray[i] = thisDetailTM.getValueAt(row, i);
        }
        
        
        return newarray;
    }
	
	
	
	/**
	 * Build TableModel from GoodsInward
	 */
	private void buildDetailTM()
	{
		// Column positions are fixed here: 3 received, 4 passed, 5 price, 6 claimed.
		// copyUserInput, generateUserInput and splitSerials all address cells by these indexes.
		Class[] dataTypes =
		{
			java.lang.Integer.class, java.lang.String.class, java.lang.String.class,
			java.math.BigDecimal.class, java.math.BigDecimal.class, java.math.BigDecimal.class, java.math.BigDecimal.class
		};
		String[] headings =
		{
			"Order No", "Code", "Description", "Qty Rec'd", "Qty Passed", "Price", "Qty Claimed"
		};
		// Note on editable... Boolean below because the cell renderer is picked on class NOT value of the object
		Class[] shadowDataTypes =
		{
			GiDetail.class, Boolean.class
		};
		// Shadow column 0 holds the row's GiDetail, which every row-based method reads back;
		// column 1 holds the editable flag.
		String[] shadowHeadings =
		{
			"gi_detail", "editable"
		};
		thisDetailTM = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
		// Only qty passed and qty claimed can be edited by the user.
		thisDetailTM.setColumnEditable(4);
		thisDetailTM.setColumnEditable(6);

		// A null detail list leaves the table with no rows.
		List detailList = thisGoodsInward.getDetails();

		if (detailList != null)
		{
			Iterator it = detailList.iterator();

			while (it.hasNext())
			{
				GiDetail thisGiDetail = (GiDetail) it.next();

				// Declare row objects and set as null
				Object dataRow[] = new Object[headings.length];
				Object shadowRow[] = new Object[shadowHeadings.length];
				PoHead thisPoHead = null;
				PoDetail thisPoDetail = null;
				CreditClaim thisCreditClaimItem = null;
				CcDetail thisCcDetail = null;
				ProductType thisProductType = null;
				Product thisProduct = null;
				Boolean editable = new Boolean(false);

				dataRow[0] = null;

				// Set up ProductType
				thisProductType = ProductType.findbyPK(new Integer(thisGiDetail.getProductType()));
				thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));

				// Is Credit due to PO or Credit Claim
				if (thisGiDetail.getPoDetail() != 0)
				{
					thisPoDetail = PoDetail.findbyPK(new Integer(thisGiDetail.getPoDetail()));
					thisPoHead = PoHead.findbyPK(new Integer(thisPoDetail.getPoHead()));
					dataRow[0] = new Integer(thisPoHead.getOrderNo());
					if (thisPoDetail.getNoteText() != null)
					{
						dataRow[2] = thisPoDetail.getNoteText();
					}
					else
					{
						if (thisProductType != null)
						{
							dataRow[2] = thisProductType.getDescr();
						}
					}
				}

				if (thisGiDetail.getCcDetail() != 0)
				{
					thisCcDetail = CcDetail.findbyPK(new Integer(thisGiDetail.getCcDetail()));
					thisCreditClaimItem = CreditClaim.findbyPK(new Integer(thisCcDetail.getCcHead()));
					dataRow[0] = new Integer(thisCreditClaimItem.getNsuk());
					if (thisCcDetail.getNoteText() != null)
					{
						dataRow[2] = thisCcDetail.getNoteText();
					}
					else
					{
						if (thisProductType != null)
						{
							dataRow[2] = thisProductType.getDescr();
						}
					}
				}

				// A line linked to neither an order nor a claim shows the goods inward number
				// instead.
				if (dataRow[0] == null)
				{
					dataRow[0] = new Integer(thisGoodsInward.getGiNumber());
				}

				dataRow[1] = thisProductType.getPlu();
				dataRow[3] = thisGiDetail.getQtyReceived();
				dataRow[4] = thisGiDetail.getQtyPassed();
				dataRow[5] = thisGiDetail.getUnitNetCost();
				dataRow[6] = thisGiDetail.getQtyClaimed();

				shadowRow[0] = thisGiDetail;
				// Every row starts with editable set to false.
				shadowRow[1] = editable;

				thisDetailTM.addDataRow(dataRow, shadowRow);

			}
		}
	}


	/**
	 * Qty passed is not currently validated.
	 */
	public void validQtyPassed(int row, BigDecimal qtyPassed)
	{
	}


	/**
	 * Qty claimed is not currently validated.
	 */
	public void validQtyClaimed(int row, BigDecimal qtyClaimed)
	{
	}


	/**
	 * Complete process and save.
	 */
	public void completeProcess()
	{

		// Default BigDecimals 
		BigDecimal qtyPassed = null;
		BigDecimal qtyClaimed = null;

		
		// Other defaults
		GiDetail thisGiDetail = null;
		CcDetail thisCcDetail = null;
		
		// Validate 
		if (thisGoodsInward.isInspected())
		{
			throw new JDataRuntimeException("GoodsInward already inspected");
		}
		
		// Copying happens outside the transaction, so a bad number in the table aborts before
		// anything is written.
		this.copyUserInput();
		
		boolean success = false;
		String tranName = "ProcessGIInspection";
		// success becomes true only after every step finishes. commitOrRollback runs in finally,
		// so a thrown exception still ends the transaction, with success false.
		DBConnection.startTransaction(tranName);
		try
		{
			// Pass all line items
			passGIDetails();
			
			// Set as complete but allow rollback
			thisGoodsInward.setInspected(true);
			thisGoodsInward.save();
			// Build Credit Claim
			thisCreditClaim = CreditClaim.buildClaimBasedonGI(thisGoodsInward);
		    // A null claim means none was built, and nothing more is saved.
		    if (thisCreditClaim != null)
		    {
		        thisCreditClaim.save();
		    }
			// all OK at this point.. commit
			success = true;
		}
		catch (JDataUserException jdue)
		{
			// A JDataUserException is rethrown unchecked; other exceptions pass straight through.
			throw new WrappedException(jdue);
		}	
		finally
		{
			DBConnection.commitOrRollback(tranName, success);
		}
	}

	
	
	/** 
	 * For each GI Line passed into Stock
	 */
	public void passGIDetails()
	{
		// get a list of the details
		List details = thisGoodsInward.getDetails();
		// Walks the goods inward's own detail list rather than the table. Each line is posted with
		// its passed and received quantities and the record's location, received date and delivery
		// reference.
		Iterator it = details.iterator();
		while (it.hasNext())
		{
			GiDetail gid = (GiDetail)it.next();

			StockDB.inspectStock(
				gid.getProductType(),
				thisGoodsInward.getLocation(),
				gid.getQtyPassed(),
				gid.getQtyReceived(),
				thisGoodsInward.getDateReceived(),
				thisGoodsInward.getDeliveryRef()
				);
		}		
	}
	

	
	/**
	 * Check checkSerialsFilled 
	 *
	 * @return the first GiDetail that has not been filled in
	 */
	public GiDetail checkSerialsFilled()
	{
		// Returns the first serial-tracked line whose attached serial count differs from qty
		// passed. For example, passed 2 with one serial returns that line; null means every such
		// line matches. Each row costs a product type lookup and a product lookup.
		for (int row = 0; row < thisDetailTM.getRowCount(); row++)
		{			
			GiDetail gid = (GiDetail)thisDetailTM.getShadowValueAt(row, 0);
			ProductType prodtype = ProductType.findbyPK(gid.getProductType());
			Product product = Product.findbyPK(prodtype.getProduct());
			boolean serializable = product.isSerialTracked();
			// If it is serializable
			if (serializable == true)
			{
				// is the qty to match?
				List serials = gid.getSerials();
				// compareTo ignores scale, so a count of 2 matches a passed quantity of 2.00.
				if (new java.math.BigDecimal(serials.size()).compareTo(gid.getQtyPassed()) != 0)
				{
					return gid;
				}
			}
		}
		return null;
	}
	
	/**
	 * Whether the product on this line is serial tracked
	 */
	public boolean isLineSerialisable(int row)
	{
		// Uses the same product type, then product, lookup chain as checkSerialsFilled.
		GiDetail gid = (GiDetail)thisDetailTM.getShadowValueAt(row, 0);
		ProductType prodtype = ProductType.findbyPK(gid.getProductType());
		Product product = Product.findbyPK(prodtype.getProduct());
        return product.isSerialTracked();
	}

	public List getSerials(int row)
	{
		// Returns the list held by the row's detail.
		GiDetail gid = (GiDetail)thisDetailTM.getShadowValueAt(row, 0);
		return gid.getSerials();
	}
	
	/**
	 * Makes the row's serial list match the given list, comparing objects by identity (==), not
	 * equals. For example, existing [A,B] and given [B,C] leaves [B,C]: A is removed and C is
	 * added.
	 */
	public void setSerials(List serials, int row)
	{
		GiDetail gid = (GiDetail)thisDetailTM.getShadowValueAt(row, 0);
		{
			// go backwards...
			for (int i = gid.getSerials().size() - 1;  i > -1; i--)
			{
				// The loop walks backwards so that removing an element does not shift the indexes
				// still to be visited.
				PtSerial currentSerial = (PtSerial)gid.getSerials().get(i);
				boolean stillinuse = false;
				for (int s = 0;s < serials.size(); s++)
				{
					if (serials.get(s) == currentSerial)
					{
						stillinuse = true;
						break;
					}
				}	
				if (stillinuse == false)
				{
					gid.removeSerial(currentSerial);	
				}
			}	
			
			// Adds only the given serials that are not already attached, so no serial is attached
			// twice.
			Iterator iter = serials.iterator();
			while (iter.hasNext())
			{
				PtSerial currentSerial = (PtSerial)iter.next();
				boolean alreadyexist = false;
				for (int i = 0; i < gid.getSerials().size(); i++)
				{
					if (gid.getSerials().get(i) == currentSerial)
					{
						alreadyexist = true;
						break;
					}
				}
				
				if (alreadyexist == false)
				{
					gid.addSerial(currentSerial);
				}
			}
		}
	}
	
}
