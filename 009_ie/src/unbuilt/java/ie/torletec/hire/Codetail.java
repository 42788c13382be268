package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.Describable;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <B>Description </B>: PT details for contract<br>
 *
 */
public class Codetail implements BusinessObject,
                                 DetailLine,
                                 SaleLine,
                                 Describable
{

  private static final EntityTable	thisTable = new EntityTable( "codetail", Codetail.class, 
		  new String[] { "contract", "lin", "location" } );

  private JDataRow 		myRow        = null;
  private Chead 		myHead       = null;
  private ProductType	myProductType = null;
  private Product		myProduct	 = null;
  private String 		myNoteText   = null;
  private String		myDescription	= null;
  private PriceItem		myPriceItem		=	null;
  private List			myGiDetails		= null;
  private List			myPtSerials		= null;
  private List			myPrevPtSerials = null;
  private List			myAllocations = null;  
  private boolean		dirtyAllocations = false;
  private DetailLine	mySourceDetail   = null;
  

  static
  {
    // Links this line to its ContractProductAllocation rows through the three key columns of the
    // same names. getMyAllocations loads through this relationship.
    thisTable.addRelationship( ContractProductAllocation.class, new HashMap()
        {
          {
            this.put( "location", "location" );
            this.put( "contract", "contract" );
            this.put( "lin", "lin" );
          }
        },
        null );
    
    // Named statement used by findby. Its keys are given in the order contract, lin, location.
    thisTable.generateMSfromArray( "Codetail.findbyContractLinLoc", 
    		new Object[] { "contract", "lin", "location" }, null, null );
  }

  /**
   * no-arg constructor to create a new object from scratch
   */
  public Codetail()
  {

    // A new row is flagged as in creation, and initialise sets picked to "N".
    myRow = new JDataRow( thisTable );
    myRow.setInCreation( true );
    initialise();
  }


  /**
   * Construct from given JDataRow
   */
  public Codetail( JDataRow row )
  {

    // A row loaded from the database is used as given; initialise is not run, so the stored picked
    // value is kept.
    myRow = row;
  }


  /**
   * initialise the object.<br>
   * Set non null data defaults.<br>
   * Just those that are not tagged as external defaults.<br>
   */
  private void initialise()
  {

    setPicked( "N" );
  }


  /**
   * Gets a Codetail( contract, lin, location )
   *
   */
public static final Codetail findby (int contract, short lin, int location)
{
  HashMap hm = new HashMap();
  hm.put( "contract", new Integer( contract ) );
  hm.put( "lin", new Short( lin ) );
  hm.put( "location", new Integer( location ) );
  return (Codetail)thisTable.loadbyHashMap( hm, 
		  "Codetail.findbyContractLinLoc" );
}


  public static final Codetail findbyPK (HashMap hm)
  {
    return (Codetail)thisTable.loadbyPK( hm );
  }


  /**
   * given a HashMap of column values and a mapped statement name,<br>
   * return the matching Codetail
   */
  public static Codetail findbyHashMap (HashMap m, String MSName)
  {
    return (Codetail)thisTable.loadbyHashMap( m, MSName );
  }


  /**
   * Mark this object as Deleted
   */
  public final void setDeleted ()
  {
  	myRow.setDeleted();
  }


  /**
   * Mark this object as un-Deleted
   */
  public final void unDelete ()
  {
    myRow.unDelete();
  }


  /**
   * Check if object has been tagged as deleted
   */
  public final boolean isDeleted ()
  {
    return myRow.isDeleted();
  }


  /**
   * set the row
   */
  public void setRow (JDataRow row)
  {
    myRow = row;
  }


  /**
   * get the row
   */
  public JDataRow getRow ()
  {
    return myRow;
  }


  /**
   * Return the EntityTable (Meta Data) for this object
   */
  public static EntityTable getET ()
  {
    return thisTable;
  }


  /**
   * Check if this is the same as Object o.
   */
  public boolean equals (Object o)
  {
    return myRow.equals( o );
  }


  /**
   * revert back to Datbase settings
   */
  public void revert ()
  {
    myRow.revert();
  }


  /**
   * Revert or Delete depending on Insert try
   */
  public final void cancel ()
  {
  	
    // A line that was never written has nothing to revert to, so it is only marked deleted.
    if (isInCreation())
    {
    	setDeleted();
    }
    else
    {
    	revert();
    }
  }


  /**
   * marks this object as saved without writing to the database
   */
  public final void virtualSave () throws ie.galrirel.JData.JDataUserException
  {
    // The snapshot makes a later revert return to the values held now, as if they had come from
    // the database.
    readyToSave();
    myRow.setInCreation( false );
    myRow.snapShot();
  }


  /**
   * get method for client data structure quotation
   */
  public final String getQuotation ()
  {
    return myRow.getString( "quotation" );
  }


  /**
   * set method for client data structure quotation
   */
  public final void setQuotation (String quotation)
  {
    myRow.setString( "quotation", quotation );
  }


  /**
   * Check if quotation is null
   */
  public final boolean isnullQuotation ()
  {
    if (myRow.getColumnValue( "quotation" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * get method for client data structure product
   */
  public final String getProduct ()
  {
    return myRow.getString( "product" );
  }


  /**
   * set method for client data structure product
   */
  public final void setProduct (String product)
  {
    myRow.setString( "product", product );
  }


  /**
   * get method for client data structure contract
   */
  public final int getContract ()
  {
    return myRow.getInt( "contract" );
  }


  /**
   * set method for client data structure contract
   */
  public final void setContract (int contract)
  {
    myRow.setInt( "contract", contract );
  }


  /**
   * set method for client data structure contract
   */
  public final void setContract (Integer contract)
  {
    myRow.setInteger( "contract", contract );
  }


  /**
   * Check if contract is null
   */
  public final boolean isnullContract ()
  {
    if (myRow.getColumnValue( "contract" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * get method for client data structure discount
   */
  public final BigDecimal getDiscount ()
  {
    return myRow.getBigDecimal( "discount" );
  }


  /**
   * set method for client data structure discount
   */
  public final void setDiscount (BigDecimal discount)
  {
    myRow.setBigDecimal( "discount", discount );
  }


  /**
   * get method for client data structure notes
   */
  public final int getNotes ()
  {
    return myRow.getInt( "notes" );
  }


  /**
   * set method for client data structure notes
   */
  public final void setNotes (int notes)
  {
    myRow.setInt( "notes", notes );
  }


  /**
   * set method for client data structure notes
   */
  public final void setNotes (Integer notes)
  {
    myRow.setInteger( "notes", notes );
  }


  /**
   * Check if notes is null
   */
  public final boolean isnullNotes ()
  {
    if (myRow.getColumnValue( "notes" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * get method for client data structure qty
   */
  public final BigDecimal getQty ()
  {
    return myRow.getBigDecimal( "qty" );
  }


  /**
   * set method for client data structure qty
   */
  public final void setQty (BigDecimal qty)
  {
    myRow.setBigDecimal( "qty", qty );
  }


  /**
   * get method for client data structure picked
   */
  public final String getPicked ()
  {
    return myRow.getString( "picked" );
  }


  /**
   * set method for client data structure picked
   */
  public final void setPicked (String picked)
  {
    myRow.setString( "picked", picked );
  }


  /**
   * Check if picked is null
   */
  public final boolean isnullPicked ()
  {
    if (myRow.getColumnValue( "picked" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * get method for client data structure unit_sell
   */
  public final BigDecimal getUnitSell ()
  {
    return myRow.getBigDecimal( "unit_sell" );
  }


  /**
   * set method for client data structure unit_sell
   */
  public final void setUnitSell (BigDecimal unit_sell)
  {
    myRow.setBigDecimal( "unit_sell", unit_sell );
  }


  /**
   * Check if unit_sell is null
   */
  public final boolean isnullUnitSell ()
  {
    if (myRow.getColumnValue( "unit_sell" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * get method for client data structure product_type
   */
  public final int getProductType ()
  {
    return myRow.getInt( "product_type" );
  }


  /**
   * set method for client data structure product_type
   */
  public final void setProductType (int product_type)
  {
    myRow.setInt( "product_type", product_type );
  }


  /**
   * set method for client data structure product_type
   */
  public final void setProductType (Integer product_type)
  {
    myRow.setInteger( "product_type", product_type );
  }


  /**
   * Check if product_type is null
   */
  public final boolean isnullProductType ()
  {
    if (myRow.getColumnValue( "product_type" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * get method for client data structure invoice_when
   */
  public final String getInvoiceWhen ()
  {
    return myRow.getString( "invoice_when" );
  }


  /**
   * set method for client data structure invoice_when
   */
  public final void setInvoiceWhen (String invoice_when)
  {
    myRow.setString( "invoice_when", invoice_when );
  }


  /**
   * Check if invoice_when is null
   */
  public final boolean isnullInvoiceWhen ()
  {
    if (myRow.getColumnValue( "invoice_when" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * get method for client data structure unit_cost
   */
  public final BigDecimal getUnitCost ()
  {
    return myRow.getBigDecimal( "unit_cost" );
  }


  /**
   * set method for client data structure unit_cost
   */
  public final void setUnitCost (BigDecimal unit_cost)
  {
    myRow.setBigDecimal( "unit_cost", unit_cost );
  }


  /**
   * Check if unit_cost is null
   */
  public final boolean isnullUnitCost ()
  {
    if (myRow.getColumnValue( "unit_cost" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * get method for client data structure lin
   */
  public final short getLin ()
  {
    return myRow.getshort( "lin" );
  }


  /**
   * set method for client data structure lin
   */
  public final void setLin (short lin)
  {
    myRow.setshort( "lin", lin );
  }


  /**
   * set method for client data structure lin
   */
  public final void setLin (Short lin)
  {
    myRow.setShort( "lin", lin );
  }


  /**
   * Check if lin is null
   */
  public final boolean isnullLin ()
  {
    if (myRow.getColumnValue( "lin" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * get method for client data structure barcode
   */
  public final String getBarcode ()
  {
    return myRow.getString( "barcode" );
  }


  /**
   * set method for client data structure barcode
   */
  public final void setBarcode (String barcode)
  {
    myRow.setString( "barcode", barcode );
  }


  /**
   * Check if barcode is null
   */
  public final boolean isnullBarcode ()
  {
    if (myRow.getColumnValue( "barcode" ) == null)
    {
      return true;
    }
    return false;
  }


  /**
   * Returns whether this object is in creation..
   */
  public final boolean isInCreation ()
  {
    return myRow.isInCreation();
  }

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

  public final void setNote(Integer note)
  {
    setNotes(note);
  }

  /**
   * Checks to determine if this object has been fully initialised<br>
   * and is ready to be saved to the database.
   */
  public final void readyToSave() throws JDataUserException
  {
  }


 public final void save() throws JDataUserException
  {
    readyToSave();

    // A deleted line has its note unlinked and its allocation rows removed, with any serials
    // reset, before the row delete is saved.
    if (isDeleted())
    {
		// Note number 0 is taken to mean the line has no note.
		if ( getNote() != 0 )
		{
	      if ( !NoteDB.unLink( getNote() ) )
		    throw new JDataRuntimeException ("Failed to Delete Note");
		}
      
      deleteMyAllocations();
    } 
    else
    {
      // A blank or missing note text unlinks any existing note and clears the notes column.
      // Non-blank text edits the existing note or creates a new one. getNoteText loads the stored
      // note if no text was set, so an untouched note is written back as it was.
      if ( getNoteText() == null || getNoteText().trim().equals("") )
        {
          if ( getNote() != 0 )
        	{
        	  if ( !NoteDB.unLink( getNote() ) )
    		    throw new JDataRuntimeException ("Failed to Delete Note");
        	  setNote( 0 );
        	  setNote( (Integer) null );
        	}
        }
      else
        {
          if ( getNote() != 0 )
          {
        	  if ( !NoteDB.EditNote ( getNote(), myNoteText ) )
        		    throw new JDataRuntimeException ("Failed to Edit Note");
          }
          else
          {
        	  setNote( NoteDB.CreateNote( myNoteText ) );
          }
        }
    }
 		// The row is saved last, so the notes column it writes already holds the number of any
 		// note created above.
 		myRow.save();		
	}



  public String toString ()
  {
    return myRow.toString();
  }

  
  private Chead getHead()
  {
  	if ( myHead == null )
  	{
    	if( isPersistent() )
  		{
    		// Chead.findbyPK takes location before contract, which is the opposite of the order
    		// findby uses here.
    		myHead = Chead.findbyPK( this.getLocation(), this.getContract() );
  		}
      	else
  		{
  			// An unsaved line gets an empty Chead, which is cached like a loaded one.
  			myHead = new Chead();		
  		}
  	}
  	return myHead;
  }


  public final String getNoteText()
  {
	if ( ( myNoteText == null ) &&
	   ( getNote() != 0 ) )
	{
      myNoteText = NoteDB.GetNote( getNote() );
	}
    return myNoteText;
  }

  
  public final void setNoteText(String text)
  {
    myNoteText = text;
  }

  
  
  protected void setHead( Chead head )
  {
  	myHead = head;
  }


  public String getDescription()
  {
	  // Note text, when there is any, takes precedence over the product type description. With
	  // neither, the last computed description is returned, which can be null.
	  if( getNoteText() == null )
	  {
		  if ( getMyProductType() != null )
		  {
			myDescription = getMyProductType().getDescription();
		  }
	  }
	  else
	  {
		  myDescription = getNoteText();
		  if( myDescription == null )
		  {
		  	 myDescription = "";
		  }
	  }
	  
	  return myDescription;
  }

  
public int getHeadNsuk()
{
	return getHead().getNsuk();
}


public String getUnit()
{
	return "Each";
}


public BigDecimal getBDQty()
{
	return this.getQty();
}


public String getCode()
{
	return this.getMyProductType().getPlu();
}


public int getDocumentNumber()
{
	return this.getContract();
}


public Integer getDays()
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


public int getLineNumber()
{
	return this.getLin();
}


public BigDecimal getListPrice()
{
	return this.getUnitSell();
}


public int getNote()
{
	return this.getNotes();
}


public int getNsuk()
{
	return 0;
}


public int getStatus()
{
	return 1;
}


public BigDecimal getStdPrice()
{
	return this.getUnitSell();
}


public boolean isnullListPrice()
{
	return true;
}


public boolean isnullStdPrice()
{
	return true;
}


public void setLineNumber(int lineNumber)
{
	// The cast keeps only the low 16 bits, so 40000 is stored as 40000 − 65536 = −25536.
	this.setLin( (short)lineNumber );	

}


public void setListPrice(BigDecimal listPrice)
{
	this.setUnitSell( listPrice );	
}


public void setNote(int note)
{
	this.setNotes( note );	

}


public void setStatus(int status)
{
}


public void setStdPrice(BigDecimal stdPrice)
{
}


  /**
   * get method for client data structure operator
   */
public final int getOperator()
{
  return myRow.getInt( "operator" );
}


  /**
   * set method for client data structure operator
   */
  public final void setOperator (int operator)
  {
    myRow.setInt( "operator", operator );
  }


  /**
   * get method for client data structure vcode
   */
public final int getVcode()
{
  return myRow.getInt( "vcode" );
}


  /**
   * set method for client data structure vcode
   */
  public final void setVcode (int vcode)
  {
    myRow.setInt( "vcode", vcode );
  }

  /**
   * get method for client data structure location
   */
public final int getLocation()
{
  return myRow.getInt( "location" );
}


  /**
   * set method for client data structure location
   */
  public final void setLocation (int location)
  {
    myRow.setInt( "location", location );
  }


public BigDecimal getGoods()
{
	// Sell price ex VAT times quantity, for example 12.50 × 4 = 50.00.
	return this.getPriceItem().getSellPriceExVat().multiply( this.getQty() );
}


public BigDecimal getVat()
{
	return this.getPriceItem().getVatValue();
}


public BigDecimal getVrate()
{
	return this.getPriceItem().getVatRate().getRate();
}

public void setVat(BigDecimal total_vat)
{
}

public void setVrate(BigDecimal vrate)
{
}

public void setGoods(BigDecimal goods)
{

	getPriceItem().setSellPriceExVat( goods, true );
	
}

public void setProductType(ProductType myProductType)
{
	this.myProductType = myProductType;
	// Setting the product type also loads its product and copies the product code and the type's
	// nsuk into the row.
	this.myProduct = Product.findbyPK( myProductType.getProduct() );
	this.setProduct( myProduct.getCod() );
	this.setProductType( myProductType.getNsuk() );
}

public ProductType getMyProductType()
{
	if ( myProductType == null )
	{
		myProductType = ProductType.findbyPK( new Integer( getProductType() ) );
	}
	return myProductType;
}


public Product getMyProduct()
{
	if ( myProduct == null )
	{
		myProduct = Product.findbyPK(
		new Integer( getMyProductType().getProduct() ) );
	}
	return myProduct;
}


public List getMyGiDetails()
{
	if( myGiDetails != null )
	{
		return myGiDetails;
	}
	else
	{
		// The empty Vector is not kept, so anything added to it is not seen by later calls.
		return new Vector();
	}
}


public void setMyGiDetails(List gigDetails)
{
	this.myGiDetails = gigDetails;
}


public List getMyPtSerials()
{
	if ( myPtSerials != null )
	{
		return myPtSerials;
	}
	
	// An unsaved line starts with an empty serial list and no snapshot of original serials.
	if ( isPersistent() )
	{
		myPtSerials = 
			PtSerial.listPTSerialsForContract( getLocation(), 
					getContract(), getLin() );
		
		// keep a list of original serials
		myPrevPtSerials = new Vector();
		// A separate Vector holds the serials as loaded. Changes to myPtSerials later on leave
		// this list as it was, so freeMySerialAllocations can still return the original serials.
		myPrevPtSerials.addAll( myPtSerials );
	}
	else
	{
		myPtSerials = new Vector();		
	}

	return myPtSerials;
}

public List getMyPrevPtSerials()
{
	if ( myPrevPtSerials != null)
	{
		return myPrevPtSerials;
	}
	// If getMyPtSerials was never called, the original serials are read straight from the database
	// here.
	if ( isPersistent() )
	{
		myPrevPtSerials = 
			PtSerial.listPTSerialsForContract( getLocation(), 
					getContract(), getLin() );
	}
	else
	{
		myPrevPtSerials = new Vector();		
	}
	return myPrevPtSerials;
}


public void setMyPtSerials(List ptSerials)
{
	this.myPtSerials = ptSerials;
}


  @SuppressWarnings("unchecked")
  public final List getMyAllocations()
  {
	if (myAllocations != null )
		{
			return myAllocations;
		}

	// Only a persisted line can have stored allocations; an unsaved one starts with an empty list
	// that is kept.
	if ( isPersistent() )
		{
		myAllocations = myRow.getRelations( ContractProductAllocation.class );
		}
	else
		{
		myAllocations = new Vector();		
		} 
	
    return myAllocations;
  }
  
  /**
   * Add a ContractProductAllocation
   * 
   * @param alloc
   */
  public final void addAllocation(ProductAllocation alloc)
  {
  	// Only ContractProductAllocation instances are added; any other ProductAllocation is ignored
  	// without error.
  	if( alloc instanceof ContractProductAllocation )
  	{
  		getMyAllocations().add(alloc);
  		dirtyAllocations = true;
  	}
  }

  /**
   * Remove a ContractProductAllocation
   * 
   * @param alloc
   */
  public final void removeAllocation(ProductAllocation alloc)
  {
  	if( alloc instanceof ContractProductAllocation )
  	{
  		getMyAllocations().remove(alloc);
  		dirtyAllocations = true;
  	}
  }
  

	public final void deleteMyAllocations()
	{
		// The serial reset has to run before the DELETE, because resetSerialTrackedItem finds the
		// serials by reading the cod_allocation rows for this line; after the DELETE it would find
		// none and the serials would keep status 3.
		if( isSerialTracked() )
		{
			resetSerialTrackedItem();
		}
	    Helper.executeUpdate( "DELETE FROM cod_allocation where location =  "
							  + getLocation() + 
							  " and contract =  " + getContract() +
							  " and lin = " + getLin() );
		myAllocations = new Vector();
	  
	}


	public final void resetSerialTrackedItem()
	{
		ResultSet rs = Helper.executeQuery("SELECT nsuk FROM cod_allocation WHERE location = "
							+ getLocation() + " AND  contract = " + getContract() + " AND  lin = " + getLin() );
		try
		{
		   //Loop over allocations 
		   //find pt serial objec and reset status
		   while( rs.next() )
		   {
			   CodAllocation alloc = CodAllocation.findbyPK( new Integer(rs.getInt(1)) ); 
			   if( !alloc.isnullPtSerial() )
			   {
				  PtSerial ps = PtSerial.findbyPK(new Integer(alloc.getPtSerial()) );

			      // Only serials still at 3, the value buildMySerialAllocations sets, are put back
			      // to 0. Serials already in any other state are left as they are.
			      if( ps.getStat() == 3)
				  {
			    	  try
					  	{
						   ps.setStat(0);
						   ps.save();
						}
					  catch (JDataUserException e)
						{
						   throw new JDataRuntimeException("Error resetting PtSerial Status.", e);
						}
				  }
			   }
		   }
		}
		catch( SQLException e )
		{
			throw new JDataRuntimeException("Error resetting PtSerial Status.", e);	
		}
		finally
		{
           // The result set is released on every path, including when a save inside the loop
           // throws.
           Helper.killResultSet(rs);
		}
	}


	public final void saveMyAllocations(BigDecimal qty)
	{
		// Existing rows are deleted first, and deleteMyAllocations replaces the cached list with
		// an empty one. That way the insert loop below writes only the allocations built in this
		// call, never the old ones again.
		deleteMyAllocations();
		
		if ( isSerialTracked() )
		{
			buildMySerialAllocations();
		}
		else
		{
			buildMyBatchAllocations(qty);
		}
		
		// Registered once and then reused. The INSERT gives no column list, so the parameter order
		// must match the column order of cod_allocation.
		if( !MappedStatement.isRegisteredMS("cod_allocation.INSERT_ALLOC"))
	     MappedStatement.registerMS("cod_allocation.INSERT_ALLOC",
	    		 "INSERT INTO cod_allocation VALUES ( :nsuk, :location, :contract, :lin, :gidetail, :quantity, :pt_serial )");
	    
	    // do the allocation saves
	    MappedStatement cUpdate =
	      MappedStatement.getRegisteredMS("cod_allocation.INSERT_ALLOC");
	        
	    for( Iterator it = this.getMyAllocations().iterator(); it.hasNext(); )
	    {
	      ContractProductAllocation alloc = (ContractProductAllocation)it.next();
	    		cUpdate.clearParameters();
	    		cUpdate.setInt( "nsuk", 0 );
	    		cUpdate.setInt( "location", getLocation() );
	    		cUpdate.setInt( "contract", getContract() );
	    		cUpdate.setInt( "lin", getLin() );
	    		cUpdate.setInt( "gidetail", alloc.getGidetail() );
	    		// The quantity is bound as a DOUBLE, not as a BigDecimal.
	    		cUpdate.setObject( "quantity", alloc.getQuantity(), java.sql.Types.DOUBLE);
	    		cUpdate.setInt( "pt_serial", alloc.getPtSerial() );
	      Helper.executeUpdate(cUpdate);
	  	}
	}


	/**
	 * Greedy fill over the product type's free GI details, taken in the order they are returned.
	 * Each GI detail is saved with its new absorbed quantity before the matching allocation is
	 * added to the list.
	 */
	private final void buildMyBatchAllocations( BigDecimal qtyToAlloc )
	{
		BigDecimal qtyRemaining = qtyToAlloc;
		BigDecimal qtyAvail = new BigDecimal(0);
	
		Iterator it = getMyProductType().getMyFreeGIDs().iterator();
		// If the free GI details run out first, the rest of the quantity is left unallocated and
		// nothing is thrown.
		while( it.hasNext() && !qtyRemaining.equals( Helper.ZERO ) )
		{
		  ContractProductAllocation myAlloc = new ContractProductAllocation();
		  GiDetail currGI = (GiDetail)it.next();
		  //Allocate 
		  qtyAvail = 
			currGI.getQtyPassed().subtract( currGI.getQtyAbsorbed() );
		  // Example: asked for 10. The first GI has passed 6 and absorbed 2, so 4 are available;
		  // all 4 are taken and 6 remain. The next has 8 available, which is more than 6, so the
		  // else branch takes 6, absorbs them and stops.
		  if ( qtyAvail.compareTo( qtyRemaining ) <= 0 )
		  {
			// qtyRemaining >= qtyAvail
			// adjust gi_detail
			  currGI.setQtyAbsorbed( currGI.getQtyAbsorbed().add( qtyAvail ) );
			  try
			{
				currGI.save();
			} 
			  catch (Throwable e)
			{
				throw new JDataRuntimeException ( "Error updating gi_detail [ROLLBACK]", e );
			}

			// adjust alloc
			myAlloc.setGidetail( currGI.getNsuk() );
			myAlloc.setQuantity( qtyAvail );
			addAllocation( myAlloc );
		    qtyRemaining = qtyRemaining.subtract( qtyAvail );
		  }
		  else
		  {
			 currGI.setQtyAbsorbed( currGI.getQtyAbsorbed().add( qtyRemaining ) );
			  try
			{
				currGI.save();		
			} catch (Throwable e)
			{
				throw new JDataRuntimeException ( "Error updating gi_detail [ROLLBACK]", e );
			}

			// adjust alloc
			myAlloc.setGidetail( currGI.getNsuk() );
			myAlloc.setQuantity( qtyRemaining );
			addAllocation( myAlloc );
			break;
		  }
		}
	}
	
	public final void freeMyAllocations(BigDecimal qtyToFree)
	{
		if ( isSerialTracked() )
		{
			freeMySerialAllocations();
		}
		else
		{
			freeMyBatchAllocations(qtyToFree);
		}
		
		deleteMyAllocations();
	}


	/**
	 * This undoes buildMySerialAllocations. For each serial of the original list it sets status 0
	 * and takes 1 off its GI detail's absorbed quantity. Three serials therefore lower absorbed
	 * totals by 3 in all.
	 */
	private final void freeMySerialAllocations()
	{
		// return each serial of the original list to stock and reset its gidetail
		
		for ( Iterator it = getMyPrevPtSerials().iterator(); it.hasNext(); )
		{
			PtSerial ps = (PtSerial)it.next();
			
			ps.setStat( 0 );
			ps.setIoDetail( getNsuk() );
			
			try
			{
				ps.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException ( "Error updating pt_serial [ROLLBACK]", e );
			}
			
			try
			{
			GiDetail gid = 
				GiDetail.findbyPK( new Integer( ps.getGiDetail() ) );
			gid.setQtyAbsorbed( gid.getQtyAbsorbed().subtract( new BigDecimal(1) ) );
			gid.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException ( "Error updating gi_detail [ROLLBACK]", e );
			}
			
		}
		
		
		return;
	}




	private final void freeMyBatchAllocations( BigDecimal qty )
	{
		GiDetail gid = null;

		BigDecimal toFree = qty;
		BigDecimal isFreed = null;
		
		for ( Iterator it = getMyAllocations().iterator(); it.hasNext(); )
		{
			ContractProductAllocation alloc = (ContractProductAllocation)it.next();
			
			if ( toFree.equals(Helper.ZERO) )
			{
				it.remove();
			}
			else
			{
				if ( alloc.getQuantity().compareTo( toFree ) > 0 )
				{
					isFreed = toFree;
				}
				else
				{
					isFreed = alloc.getQuantity();
				}

				// adjust gidetail, alloc
				try 
				{
					gid = GiDetail.findbyPK( new Integer( alloc.getGidetail() ) );
					gid.setQtyAbsorbed( gid.getQtyAbsorbed().subtract(isFreed) );
					gid.save();
				} catch (Throwable e)
				{
					throw new JDataRuntimeException ( "Error updating gi_detail [ROLLBACK]", e );
				}				

				alloc.setQuantity(isFreed);
				
				toFree = toFree.subtract( isFreed );
			}
			
		}
	}


	private final void buildMySerialAllocations()
	{
		ContractProductAllocation myAlloc = null;

		for ( Iterator it = getMyPtSerials().iterator(); it.hasNext(); )
		{
			PtSerial ps = (PtSerial)it.next();
			//update GIDetail - inc qtyAbsorbed
			//Set flag in ptserial record
			
			ps.setStat(3);
			try
			{
				ps.save();
			}
			catch (Throwable e)
			{
				throw new JDataRuntimeException ( "Error updating pt_serial [ROLLBACK]", e );
			}
			
			try
			{
			GiDetail gid = 
				GiDetail.findbyPK( new Integer( ps.getGiDetail() ) );
			gid.setQtyAbsorbed( gid.getQtyAbsorbed().add( new BigDecimal(1) ) );
			gid.save();
			} catch (Throwable e)
			{
				throw new JDataRuntimeException ( "Error updating gi_detail [ROLLBACK]", e );
			}
			
			// Each serial gets its own allocation with quantity 1. Five serials give five rows and
			// add 5 to the absorbed totals of their GI details.
			myAlloc = new ContractProductAllocation();
			myAlloc.setGidetail( ps.getGiDetail() );
			myAlloc.setQuantity( new BigDecimal(1) );
			myAlloc.setPtSerial( ps.getNsuk() );
			addAllocation( myAlloc );			
		}
	}

	  public final boolean isSerialTracked()
	  {
		  return this.getMyProduct().isSerialTracked();
	  }
	  
	  public final boolean isAllocationRequired()
	  {
		  return true;
	  }
	  
	public PriceItem getPriceItem()
	{
		if( myPriceItem == null )
		{
			// Built once from the stored columns and then cached. Later changes to unit_sell, qty,
			// discount or vcode do not reach it until setPriceItem replaces it.
			myPriceItem = new PriceItem(getUnitCost(), getUnitSell(), getDiscount(), (short) getVcode() );	
			myPriceItem.setQuantity(getQty());
			myPriceItem.setTotals();
		}
		return myPriceItem;
	}
	

	public void setPriceItem(PriceItem priceItem)
	{
		// A null price item is ignored, and the cached item and the columns stay unchanged.
		if( priceItem != null )
		{
			this.setListPrice( priceItem.getListPrice() ); 
			this.setUnitCost( priceItem.getCostPrice() ); 
			// unit_sell is written at 1450 and again here, and this second value is the one kept.
			// Example: sell ex VAT 90.00 and discount 10.00 store unit_sell 100.00.
			this.setUnitSell( priceItem.getSellPriceExVat().add(priceItem.getDiscount()) );
			this.setQty( priceItem.getQuantity() );
			this.setVcode( priceItem.getVatRate().getCod() );
			this.setDiscount( priceItem.getDiscountPercentage() );
	
			this.setVat( priceItem.getVatValue() );
	
			myPriceItem = priceItem;
		}
	}
	
	public void setMyAllocations(List myAllocations)
	{
		this.myAllocations = myAllocations;
	}


	public String getNominal()
	{
		return new String("");
	}

	public void setNominal( String nominal )
	{
	}


	public DetailLine getSourceDetail()
	{
		if ( mySourceDetail != null )
		{
			return mySourceDetail;
		}

		// Any failure, including a missing link row, leaves the result null. Only a found detail
		// is cached, so a miss repeats the lookup on every call.
		if( isPersistent() )
		{
		try
		{
			SOToDDSale lt = SOToDDSale.findby( getContract(), getLin(), getLocation() );
			mySourceDetail = CustOrderSale.findbyPK( new Integer( lt.getOSale() ) );
		}
		catch (Throwable t)
		{ // ignore exceptions 
		}
		}

		return mySourceDetail;
	}

	public void setSourceDetail(DetailLine mySourceDetail)
	{
		this.mySourceDetail = mySourceDetail;
	}


	public SOToDDSale getSourceDetailLinkTable()
	{
		// When a source detail exists, the link row is fetched a second time.
		if (getSourceDetail() == null)
			return null;
		else
			return SOToDDSale.findby(this.getContract(), this.getLin(), this.getLocation());
	}


	public boolean isDetailValid()
	{
		return true;
	}


	public String getValidationErrors()
	{
		return "";
	}

	
}
