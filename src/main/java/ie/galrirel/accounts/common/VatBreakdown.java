/*
 * Builds a summary of goods, VAT and totals for each VAT code, held in a DCSTableModel with a
 * four-column visible row for display and a five-column shadow row keyed by VAT code. addItem is
 * the entry point. It looks up the code's row with isVatCodeInList, then either adds the goods to
 * that row and recomputes it through updateValues, or loads the rate with Vat.findbyPK and appends
 * a new row. Visible figures are kept to 2 decimal places, while the shadow rate, VAT and total
 * are kept to 4. getTableModel exposes the model, and emptyTable replaces it.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;

public class VatBreakdown 
{
	private DCSTableModel mtm_VatBreakDown = null;
	
	private double mdbl_TotalGoods;
	private double mdbl_TotalVat;
	private double mdbl_Total;
	
	
	public VatBreakdown() 
	{
   		setDefaults();
	}

	
	/**
	 * Builds a new model instead of clearing rows, so after emptyTable any model already returned
	 * by getTableModel keeps its old rows. Shadow column 0 holds the VAT code that isVatCodeInList
	 * matches on.
	 */
	private void setDefaults()
	{
		String[] ls_Columns = {	"Vat Rate", 
								"Goods Value", 
								"Vat Value", 
								"Total Value"};
		Class[] lcl_DataTypes = {Double.class, Double.class, Double.class, Double.class};
		
		String[] ls_ShadowColumns = {"Vat Code", 
									"Vat Rate", 
									"Goods Value", 
									"Vat Value", 
									"Total Value"};
									
		Class[] lcl_ShadowDataTypes = {Integer.class, Double.class, Double.class, Double.class, Double.class};

		mtm_VatBreakDown = new DCSTableModel(ls_Columns, 
											 lcl_DataTypes, 
											 ls_ShadowColumns, 
											 lcl_ShadowDataTypes);

		mdbl_TotalGoods = 0;
		mdbl_TotalVat = 0;
		mdbl_Total = 0;
	}
	
	
	public void emptyTable()
	{
		setDefaults();	
	}
	
	
	public void addItem(int ai_VatCode, double ad_GoodsValue)
		throws DCException
	{
		int li_Found;
		
		// Row index of this VAT code, or -1 when the code has no row yet.
		li_Found = this.isVatCodeInList(new Integer(ai_VatCode));
		
		BigDecimal lbd_Double = new BigDecimal(0);

		if(li_Found >= 0)
		{
			// The running goods total is read from shadow column 2, which holds the same 2-dp
			// value as visible column 1. The new amount is added, and both copies are rounded
			// half-up to 2 dp before updateValues recomputes VAT and total. For example, 100.00 at
			// 13.5% plus another 50 gives goods 150.00, VAT 20.2500 (shown as 20.25) and total
			// 170.25.
			Double ldbl_Goods = (Double) mtm_VatBreakDown.getShadowValueAt(li_Found, 2);
			lbd_Double = lbd_Double.add( new BigDecimal(ldbl_Goods.doubleValue()) );
			lbd_Double = lbd_Double.add( new BigDecimal(ad_GoodsValue) );
			mtm_VatBreakDown.setValueAt(new Double(lbd_Double.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()), li_Found, 1);
			mtm_VatBreakDown.setShadowValueAt(new Double(lbd_Double.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()), li_Found, 2);
			updateValues(li_Found);
		}
		else
		{
			HashMap map = new HashMap();
			Vat obj_Vat = null;
			try 
			{
				// A code with no Vat record surfaces as DCException 999 from the catch below.
				obj_Vat = Vat.findbyPK((new Short((short)ai_VatCode)));
				double ld_Rate = obj_Vat.getRate().doubleValue();
				// VAT is goods times rate over 100, rounded half-up to 4 dp; for example, 100 at
				// 13.5 gives 13.5000. The row total starts as VAT plus goods.
				double ld_Vat = new BigDecimal( ad_GoodsValue * (ld_Rate / 100) ).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

				lbd_Double = lbd_Double.add( new BigDecimal(ld_Vat) );
				lbd_Double = lbd_Double.add( new BigDecimal(ad_GoodsValue) );
				
				Object[] lobj_Visible = null;
				Object[] lobj_Shadow = null;
				
				// Each figure is kept twice: a 2-dp copy for the visible row and a 4-dp copy for
				// the shadow row, except goods, which is 2 dp in both.
				BigDecimal lBD_Arounded = new BigDecimal(ld_Rate).setScale(2, BigDecimal.ROUND_HALF_UP);
				BigDecimal lBD_A = new BigDecimal(ld_Rate).setScale(4, BigDecimal.ROUND_HALF_UP);
				
				BigDecimal lBD_Brounded = new BigDecimal(ad_GoodsValue).setScale(2, BigDecimal.ROUND_HALF_UP);
				BigDecimal lBD_B = new BigDecimal(ad_GoodsValue).setScale(2, BigDecimal.ROUND_HALF_UP);
				
				BigDecimal lBD_Crounded = new BigDecimal(ld_Vat).setScale(2, BigDecimal.ROUND_HALF_UP);
				BigDecimal lBD_C = new BigDecimal(ld_Vat).setScale(4, BigDecimal.ROUND_HALF_UP);
				
				BigDecimal lBD_Drounded = new BigDecimal(lbd_Double.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
				BigDecimal lBD_D = new BigDecimal(lbd_Double.doubleValue()).setScale(4, BigDecimal.ROUND_HALF_UP);
				
				
				lobj_Visible = new Object[]{
					new Double(lBD_Arounded.doubleValue()),
					new Double(lBD_Brounded.doubleValue()),
					new Double(lBD_Crounded.doubleValue()),
					new Double(lBD_Drounded.doubleValue()),
					
					};
					
				// Shadow order is code, rate, goods, VAT, total, one column ahead of the visible
				// order. This is why updateValues reads shadow index n+1 for visible index n.
				lobj_Shadow = new Object[]{
					new Integer(ai_VatCode),
					
					new Double(lBD_A.doubleValue()),
					new Double(lBD_B.doubleValue()),
					new Double(lBD_C.doubleValue()),
					new Double(lBD_D.doubleValue())};			
					
                //fill table with data---------------
				mtm_VatBreakDown.addDataRow(lobj_Visible, lobj_Shadow);

				lBD_A = null;
				lBD_B = null;
				lBD_C = null;
				lBD_D = null;
				obj_Vat = null;
				map = null;
			}
			catch (JDataNotFoundException dce) 
			{
				throw new DCException(999, "Error Loading VAT");
			}
		}
		lbd_Double = null;
	}
	
	
	private int isVatCodeInList(Integer ai_VatCode)
	{
		int liFoundAt = -1;
		
		// Setting the counter to the row count ends the loop at the first match.
		for(int li_Cnt = 0; li_Cnt < mtm_VatBreakDown.getRowCount(); li_Cnt++)
		{
			if(ai_VatCode.equals(mtm_VatBreakDown.getShadowValueAt(li_Cnt, 0)))
			{
				liFoundAt = li_Cnt;
				li_Cnt = mtm_VatBreakDown.getRowCount();
			}
		}
		
		return liFoundAt;
	}
	
	
	// recalculates the vat and total values of the given row from its rate and goods
	private void updateValues(int ai_RowIndex)
	{
		BigDecimal lbd_Double = null;
	
		// Rate and goods come from the shadow row, so the VAT uses the 4-dp rate and not the 2-dp
		// displayed one.
		Double ldbl_VatRate = (Double) mtm_VatBreakDown.getShadowValueAt(ai_RowIndex, 1);
		Double ldbl_Goods = (Double) mtm_VatBreakDown.getShadowValueAt(ai_RowIndex, 2);
		
		double ld_Vat = new BigDecimal( ldbl_Goods.doubleValue() * (ldbl_VatRate.doubleValue() /100) ).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		lbd_Double= new BigDecimal(0);
		
		lbd_Double = lbd_Double.add( new BigDecimal(ld_Vat) );	
		mtm_VatBreakDown.setValueAt(new Double(lbd_Double.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), ai_RowIndex, 2);
		mtm_VatBreakDown.setShadowValueAt(new Double(lbd_Double.doubleValue()), ai_RowIndex, 3);

		// The visible total adds the already-rounded visible goods and VAT, so it equals the sum
		// of the displayed figures. The shadow total below adds shadow goods and 4-dp VAT with no
		// further rounding.
		ldbl_Goods = (Double) mtm_VatBreakDown.getValueAt(ai_RowIndex, 1);	
		Double ldbl_Vat = (Double) mtm_VatBreakDown.getValueAt(ai_RowIndex, 2);	
	
		lbd_Double = new BigDecimal( ldbl_Goods.doubleValue() + ldbl_Vat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		mtm_VatBreakDown.setValueAt(new Double(lbd_Double.doubleValue()), ai_RowIndex, 3);

		ldbl_Goods = (Double) mtm_VatBreakDown.getShadowValueAt(ai_RowIndex, 2);
		ldbl_Vat = (Double) mtm_VatBreakDown.getShadowValueAt(ai_RowIndex, 3);
		
		mtm_VatBreakDown.setShadowValueAt(new Double(ldbl_Goods.doubleValue() + ldbl_Vat.doubleValue()), ai_RowIndex, 4);		
	}
	
		
	public DCSTableModel getTableModel()
	{
		return mtm_VatBreakDown;
	}
}
