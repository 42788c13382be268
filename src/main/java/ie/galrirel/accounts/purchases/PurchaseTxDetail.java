/*
 * Models one purchase transaction line in the pdetails table: goods, vat, vat code and nominal for
 * a purchase ledger entry, held in a JDataRow. The line can be split across cost-centre records,
 * which are kept in a lazily loaded list mirrored by a table model. Save checks that the split
 * adds up to the goods value, then writes an audit record of the old values, the extension record,
 * the line itself and the cost-centre changes in a fixed order. The extension record, loaded or
 * created on first use, links the line to a workshop job and a project cost category. A Money
 * object converts the line into the ledger's currency.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.ConvertToForeign;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.dao.ProjectCostCategoryDAO;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.workshop.data.WsJob;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PurchaseTxDetail implements BusinessObject
{
	private static final String MS_LEDGERDETAILS = "pdetails.SELECT_BY_LEDGER";
	
	private static BigDecimal ZERO = BigDecimal.valueOf(0);
	

	/**
	 * Null means the list is not loaded yet, and listCCs then fetches the rows by this line's ser;
	 * new lines start with an empty list so nothing is fetched for them.
	 */
	private List costcentres = null;
	/**
	 * Cost centres taken off the list wait here until save deletes the ones that exist in the
	 * database.
	 */
	private List deletedccs = new Vector<PurchaseCCDetail>();
	private List prevCCDetails = new Vector<PurchaseCCDetail>(); // used to store perstent state of costcentre details
	private DCSTableModel modelccs = null;
	private Money myPDetailMoneyObject = null;
	private PurchaseLedger myPurchaseLedger = null;
	/**
	 * Loaded once when the class initialises and shared by every instance, so registers added
	 * later are not seen by isEquipmentSuspense.
	 */
	private static List<AssetRegister> listAssetRegisters = AssetRegister.getList();



	private static EntityTable thisTable = null;
	static
	{

		String[] pks =
		{ "ser" };
		thisTable = new EntityTable("pdetails", PurchaseTxDetail.class, pks);

		// Postgres needs "default" for the identity column
		String def = "0";
		if (DBConnection.getDBType() == DBConnection.DB_POSTGRES)
		{
			def = "default";
		}
		// The values are positional, so their order must match the audit_pdetails columns; the
		// first fills the identity column, and handleAudit binds each named parameter.
		String staticsql = "INSERT INTO audit_pdetails VALUES(" + def + ", :current, :audit_operator, :audit_type, :trans_ser, :nominal, :goods, :vcode, :vat, :ser )";

		MappedStatement.registerMS("pdetails.AUDIT_PDETAILS", staticsql);

	}

	private JDataRow myRow = null;

	/**
	 * instantiate a NEW PurchaseTxDetail object
	 */
	public PurchaseTxDetail()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public PurchaseTxDetail(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
		costcentres = new Vector<PurchaseCCDetail>();
		prevCCDetails = new Vector<PurchaseCCDetail>();
	}

	public static final PurchaseTxDetail findbyPK(Integer key) throws JDataNotFoundException
	{
		return (PurchaseTxDetail) thisTable.loadbyPK(key);
	}

	public static PurchaseTxDetail findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
	{
		return (PurchaseTxDetail) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}

	public final void setVcode(short i)
	{
		myRow.setshort("vcode", i);
	}

	public final void setVcode(Short i)
	{
		myRow.setShort("vcode", i);
	}

	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode") == null)
		{
			return true;
		}
		return false;
	}

	public final int getTransSer()
	{
		return myRow.getInt("trans_ser");
	}

	public final void setTransSer(int i)
	{
		myRow.setInt("trans_ser", i);
	}

	public final void setTransSer(Integer i)
	{
		myRow.setInteger("trans_ser", i);
	}

	public final boolean isnullTransSer()
	{
		if (myRow.getColumnValue("trans_ser") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}

	public final void setGoods(BigDecimal i)
	{
		myRow.setBigDecimal("goods", i);
	}

	public final boolean isnullGoods()
	{
		if (myRow.getColumnValue("goods") == null)
		{
			return true;
		}
		return false;
	}

	public final String getNominal()
	{
		return myRow.getString("nominal");
	}

	public final void setNominal(String i)
	{
		myRow.setString("nominal", i);
	}

	public final boolean isnullNominal()
	{
		if (myRow.getColumnValue("nominal") == null)
		{
			return true;
		}
		return false;
	}

	public final int getSer()
	{
		return myRow.getInt("ser");
	}

	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}

	public final void setVat(BigDecimal i)
	{
	  	if( i == null)
	  	{
	  		i = BigDecimal.ZERO;
	  	}
		myRow.setBigDecimal("vat", i);
	}

	public final boolean isnullVat()
	{
		if (myRow.getColumnValue("vat") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public String toString()
	{
		return myRow.toString();
	}

	private final void readyToSave()
	{
		// An empty split is not checked. compareTo ignores scale, so goods of 100.00 against cost
		// centres of 60 and 40 passes, while 60 and 30 throws.
		if(costcentres != null && costcentres.size() > 0)
		{
			BigDecimal cctotal = ZERO;
			Iterator it = costcentres.iterator();
			while(it.hasNext())
			{
				PurchaseCCDetail pcc = (PurchaseCCDetail) it.next();
				cctotal = cctotal.add(pcc.getGoods());
			}
			if(cctotal.compareTo(getGoods()) != 0)
			{
				throw new ApplicationException("Goods (" + getGoods() + ") and Cost Centre "
					+ "(" + cctotal + ") Breakdown missmatch");
			}
		}
	}

	private final void saveCCs() throws JDataUserException
	{
		if(costcentres != null)
		{
			Iterator it = costcentres.iterator();
			while(it.hasNext())
			{
				PurchaseCCDetail pcc = (PurchaseCCDetail) it.next();
				// Only new cost centres are linked to this line; existing ones keep their detail
				// ser.
				if( ! pcc.isPersistent())
				{
					pcc.setDetailsSer(getSer()); 
				}
				pcc.save();
			}
		}
		// Removed cost centres that were never saved are simply dropped, and stored ones are
		// marked deleted and saved to remove them.
		Iterator it = deletedccs.iterator();
		while(it.hasNext())
		{
			PurchaseCCDetail pcc = (PurchaseCCDetail) it.next();
			if(pcc.isPersistent())
			{
				pcc.setDeleted();
				pcc.save();
			}
		}
	}
	
	public final void save() throws JDataUserException
	{
		// Validation and the audit run before the row save, while the row still holds its pre-save
		// dirty flag and original values.
		readyToSave();
		handleAudit();

		// On delete the extension record is removed first; otherwise it is saved after the row, so
		// it gets the ser the row holds after its own save.
		if( isDeleted() && myExt != null )
		{
			myExt.setDeleted();
			myExt.save();
		}
		
		myRow.save();

		if( ! isDeleted() && myExt != null )
		{
			myExt.setPdetailsSer(getSer());
			myExt.save();
		}
		
		// Cost centres are saved last, so new ones are linked to the ser the row holds after
		// saving.
		saveCCs();
	}

	private boolean auditThis()
	{
		
		// New lines and unchanged lines produce no audit record, so only updates and deletes of
		// stored rows are audited.
		if( ! isPersistent())
		{
			return false;
		}

		if( ! myRow.isDirty())
		{
			return false;
		}

		return true;
	}

	private final void handleAudit()
	{
		if( ! auditThis())
		{
			return;
		}

		MappedStatement ms = MappedStatement.getRegisteredMS("pdetails.AUDIT_PDETAILS");
		Short operator = new Short(ie.galrirel.accounts.common.SystemInfo.getOperator().getCod());
		Integer auditType = new Integer(1); // update
		if (isDeleted())
		{
			auditType = new Integer(2); // delete
		}
		ms.setObject("current", new java.util.Date(), java.sql.Types.TIMESTAMP);
		ms.setObject("audit_operator", operator, java.sql.Types.SMALLINT);
		ms.setObject("audit_type", auditType, java.sql.Types.SMALLINT);

		// Original values are written, so the audit keeps the line as it was before this change.
		ms.setObject("trans_ser", getRow().getColumnOriginalValue("trans_ser"), java.sql.Types.INTEGER);
		ms.setObject("nominal", getRow().getColumnOriginalValue("nominal"), java.sql.Types.CHAR);

		ms.setObject("goods", getRow().getColumnOriginalValue("goods"), java.sql.Types.DECIMAL);

		ms.setObject("vcode", getRow().getColumnOriginalValue("vcode"), java.sql.Types.SMALLINT);

		ms.setObject("vat", getRow().getColumnOriginalValue("vat"), java.sql.Types.DECIMAL);

		ms.setObject("ser", getRow().getColumnOriginalValue("ser"), java.sql.Types.INTEGER);

		Helper.executeUpdate(ms);

	}

	// ***************** BusinessObject specific ****************

	public final List childPurchaseCCDetails()
	{
		return listCCs();
	}

	public final String getNominalDesc()
	{

		try
		{
			Nominal n = Nominal.findbyPK(getNominal());
			return n.getDescription();
		}
		catch (JDataNotFoundException e)
		{

		}
		// A nominal that cannot be found yields this text instead of an exception.
		return "Nominal not found";
	}

	public Boolean isVatInclusive()
	{
		return Boolean.FALSE;
	}

	public BigDecimal getVatRate()
	{
		return BigDecimal.valueOf(21);
	}

	public String getFirstCC()
	{
		return "cc";
	}

	private final List listCCs()
	{
		if (costcentres == null)
		{
			// The first access loads the breakdown, and each entry is loaded a second time by its
			// key into prevCCDetails as a record of the stored state.
			costcentres = PurchaseCCDetail.listCCBreakdown(getSer());
			if(costcentres != null)
			{
				Iterator it = costcentres.iterator();
				while(it.hasNext())
				{
					PurchaseCCDetail pcc = (PurchaseCCDetail) it.next();
					PurchaseCCDetail prev = PurchaseCCDetail.findbyPK(new Integer(pcc.getSer()));
					prevCCDetails.add(prev);
				}
			}
		}
		return costcentres;
	}

	public final void removeAll()
	{
		// Like removeCC, entries are queued in deletedccs, so save deletes any that were persisted.
		deletedccs.addAll(listCCs());
		listCCs().clear();
		modelCCs().removeAllDataRows();
	}

	public final List getPrevCCs()
	{
		return prevCCDetails;
	}

	public final void addCC(PurchaseCCDetail cc)
	{
		// The model is updated first because, if it is still unbuilt, modelCCs builds it from the
		// list, so adding to the list beforehand would put cc in the model twice.
		Helper.addShadowObject2TM(modelCCs(), cc);
		listCCs().add(cc);
	}

	public final void touchCC(PurchaseCCDetail cc) 
	{
		// Column 0 holds the shadow object; -1 means the cost centre is not shown, so nothing is
		// refreshed.
		int row = modelCCs().findShadowRow(0, cc);
		if(row != -1)
		{
			Helper.refreshDCSTableModelRow(modelCCs(), row);
		}
	}


	public final void removeCC(PurchaseCCDetail cc)
	{
		listCCs().remove(cc);
		// Queued here so save can delete it if it was already stored.
		deletedccs.add(cc);
		int row = modelCCs().findShadowRow(0, cc);
		if (row != -1)
		{
			modelCCs().removeDataRow(row);
		}

	}

	public final DCSTableModel modelCCs()
	{
		if (modelccs == null)
		{
			List ccs = listCCs();
			String cols[] =
			{ "<M>getCCDesc", "goods" };
			String[] headings =
			{ "Cost Centre", "Value" };
			// Built once from the list, then kept in step by addCC, removeCC, touchCC and
			// removeAll.
			modelccs = Helper.buildTM(ccs, cols, headings, PurchaseCCDetail.getET());
		}
		return modelccs;
	}

	public final BigDecimal sumCCs()
	{
		// Returns zero for an empty breakdown.
		BigDecimal total = ZERO;
		Iterator it = listCCs().iterator();
		while (it.hasNext())
		{
			PurchaseCCDetail cc = (PurchaseCCDetail) it.next();
			total = total.add(cc.getGoods());
		}
		return total;
	}

	/**
	 * applies the difference between the cost centre total and the new value
	 * to the first cost centre that stays positive after the change
	 */
	public void setGoodsCC(BigDecimal newValue )
	{
		if( newValue.compareTo( getGoods() ) == 0)
			return ;

		BigDecimal currentTotal = sumCCs( );
		// There is nothing to adjust when there is no split or the split sums to zero.
		if( currentTotal.compareTo(Helper.ZERO) == 0)
			return ;

		// The whole gap is moved onto one cost centre. With cost centres of 60 and 40 and a new
		// value of 90, fixValue is 10 and the first becomes 50; a new value of 110 gives -10, and
		// the first becomes 70.
		BigDecimal fixValue = currentTotal.subtract(newValue);

	    Iterator it = listCCs().iterator();
		while (it.hasNext())
		{
			PurchaseCCDetail cc = (PurchaseCCDetail) it.next();
			// A cost centre that would fall to zero or below is skipped, and if none qualifies the
			// split is left unchanged. Goods itself is not set here.
			if( cc.getGoods().subtract( fixValue ).compareTo(Helper.ZERO) > 0)
			{
				cc.setGoods(cc.getGoods().subtract( fixValue ));
				touchCC(cc);
				return ;
			}
		}
	}


	public final String getVatDesc()
	{
		BigDecimal vatRate = BigDecimal.ZERO;
		if (getGoods().compareTo(ZERO) != 0)
		{
			// The ratio is scaled to a percentage, then rounded to 2 places. Goods 100 with vat
			// 13.50 gives 13.50.
			vatRate = getVat()
						.multiply(BigDecimal.valueOf(100))
						.divide(getGoods(), 2, RoundingMode.HALF_UP);
		}
		else // if goods is zero, get the vatcode rate direct,
		//  	 because we cant work out the 'internal' rate
		{
			// With zero goods the rate comes from the vat code's own record.
			Vat vat = Vat.findbyPK(getVcode());
			vatRate = vat.getRate();
		}

		return vatRate.toString();
	}


    public static final List listDetails(int pledger)  
    {
        //--
        // register if necessary
        //-- 
        if (!MappedStatement.isRegisteredMS(MS_LEDGERDETAILS))
        {
            // Registered on the first call and reused by name afterwards; it returns every detail
            // line whose trans_ser equals the given ledger serial.
            String sql = 
				"select pd.* " +
				" from pdetails pd " +
                " where pd.trans_ser = :pledger" ;

            MappedStatement.registerMS(MS_LEDGERDETAILS, sql);
        }

        //--
        // grab and localise the MS
        //-- 
        MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEDGERDETAILS);

        ms.setInt("pledger", pledger);

        return thisTable.buildListFromPS(ms.getPS());
    }

    public boolean isEquipmentSuspense()
    {
    	for( AssetRegister each: listAssetRegisters )
    	{
    		// Non-capitalised registers are ignored; the line counts as suspense when its nominal
    		// equals the suspense nominal of any remaining register.
    		if( each.isNonCapitalised() )
    		{
    			continue ;
    		}
    		
    		if ( each.getNominalSuspense().equals(getNominal()) )
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    private WsJob myWsJob = null;
    private PdetailsExt myExt = null;
    
    private PdetailsExt getMyExt()
    {
    	// Stored lines look up their extension by ser and fall back to a new one when none exists,
    	// while unsaved lines always get a new one. Once set, myExt is kept, so save writes it
    	// from then on.
    	if( myExt == null )
    	{
        	boolean create = false;
    		if (	isPersistent() )
    		{
    			try
    			{
    				myExt = PdetailsExt.findbyPK( getSer() );
				}
    			catch (JDataNotFoundException jde)
				{
    				create = true;
				}
    		}
    		else
    		{
    			create = true;
       		}
    		
    		if( create )
    		{
    			myExt = new PdetailsExt();
    			myExt.setPdetailsSer(getSer());
       		}
        }
    	return myExt;
    }
    
    public void setMyWsJob(WsJob aJob)
    {
    	myWsJob = aJob;
    	if( aJob != null )
    	{
        	// A null job clears only the cached job, and the job id already on the extension stays
        	// as it is.
        	getMyExt().setJobId( aJob.getNsuk() );
    	}
    }
    
    public WsJob getMyWsJob()
    {
    	// A job id of zero means no job. Reading this creates the extension object if it is
    	// absent, and a job that cannot be found leaves the result null.
    	if( myWsJob == null &&
    		getMyExt().getJobId() != 0 ) 
    	{
    		try
			{
    			myWsJob = WsJob.findbyPK( getMyExt().getJobId() );
			}
    		catch (JDataNotFoundException e)
			{
    			;// Do nothing
			}
    	}
    	return myWsJob;
    }

    
    private ProjectCostCategoryDAO myProjectCostCategory = null;
    
    public void setMyProjectCostCategory(ProjectCostCategoryDAO aProjectCostCategory)
    {
    	myProjectCostCategory = aProjectCostCategory;
    	if( aProjectCostCategory != null )
    	{
        	// As with the job, a null category leaves the stored category id unchanged.
        	getMyExt().setCostCategoryId( aProjectCostCategory.getId() );
    	}
    }
    
    public ProjectCostCategoryDAO getMyProjectCostCategory()
    {
    	// A category id of zero means none, and a category that cannot be found leaves the result
    	// null.
    	if( myProjectCostCategory == null &&
    		getMyExt().getCostCategoryId() != 0 ) 
    	{
    		try
			{
    			myProjectCostCategory = ProjectCostCategoryDAO.findbyPK( getMyExt().getCostCategoryId() );
			}
    		catch (JDataNotFoundException e)
			{
    			;// Do nothing
			}
    	}
    	return myProjectCostCategory;
    }
    
	public Money getPDetailMoneyObject()
	{
		// Built once and cached, so later goods or vat changes are not reflected until
		// setPDetailMoneyObject replaces it. The purchase ledger must be set first, because its
		// currency and conversion rate are read here.
		if ( myPDetailMoneyObject == null )
		{
			ConvertToForeign myConverter = new ConvertToForeign(
											getGoods().add(getVat()), 
											getMyPurchaseLedger().getCurrency(), 
											getMyPurchaseLedger().getConversionRate() );
			myPDetailMoneyObject = new Money( this.getMyPurchaseLedger().getCurrency(), myConverter.getConverted() );
			// A vat code of zero is changed to 1 on the row itself before the vat record is
			// fetched.
			if( this.getVcode() == 0)
			{
				this.setVcode( (short)1 );
			}
			myPDetailMoneyObject.setVat( Vat.findbyPK(this.getVcode()) );
			// A line with zero goods but some vat is treated as vat only. Goods of 0 with vat of 5
			// sets a foreign value of 5, taken unconverted, while goods of 100 with vat of 21 uses
			// the converted 121.
			if ( this.getGoods().compareTo(ZERO) == 0 && this.getVat().compareTo(ZERO) != 0)
			{
				myPDetailMoneyObject.setVatOnly(true);
				myPDetailMoneyObject.setForeignValueIncVat( this.getVat() );
			}
			else
			{
				myPDetailMoneyObject.setForeignValueIncVat( myConverter.getConverted() );
			}
		}
		return myPDetailMoneyObject;
	}

	public void setPDetailMoneyObject(Money aMoneyObj)
	{
		myPDetailMoneyObject = aMoneyObj;
		// Base goods, base vat and the vat code are copied back onto the row, so the row matches
		// the cached Money.
		this.setGoods( aMoneyObj.getBaseValue() );
		this.setVat( aMoneyObj.getBaseVatValue() );
		this.setVcode( aMoneyObj.getVat().getCod() );
	}

	public BigDecimal getForeignGoods()
	{
		// This goes through the cached Money object, so it has the same purchase-ledger
		// precondition.
		return getPDetailMoneyObject().getForeignValue2();
	}
	
	public PurchaseLedger getMyPurchaseLedger()
	{
		return myPurchaseLedger;
	}

	public void setMyPurchaseLedger(PurchaseLedger aLedger)
	{
		myPurchaseLedger = aLedger;
	}

	
}
