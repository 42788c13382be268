/*
 * Holds a product line with before and change quantities; setting the PLU looks up the product
 * type row by its plu column and fills in the nsuk and description.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCException;

import java.util.HashMap;

public class StkAdjWebDetail
{
  private int mi_PTNSUK;
  private String ms_PTPLU;
  private String ms_PTDesc;
  private double mdbl_QTYChange;
  private double mdbl_QTYBefore;
  private boolean mb_ChangeBy;

  /**
   * Runs only if the garbage collector finalises the object, and prints a line to standard output
   * each time.
   */
  @Override
  public final void finalize()
  {
    ms_PTPLU = null;
    ms_PTDesc = null;
    System.out.println("finalising StkAdjWebDetail");
  }

  /**
   * Stays 0 until setProductTypePLU succeeds, since there is no direct setter.
   */
  public int getProductTypeNsuk ()
  {
    return mi_PTNSUK;
  }

  public java.lang.String getProductTypePLU()
  {
    return ms_PTPLU;
  }

  public void setProductTypePLU(java.lang.String asPLU) throws DCException
  {
    // The PLU is stored before the lookup, so on DCException the new PLU remains while the nsuk
    // and description keep their earlier values.
    ms_PTPLU = asPLU;
    try
    {
      HashMap map = new HashMap();
      map.put("plu", asPLU);
      ProductTypeDB pt = new ProductTypeDB(map);
      mi_PTNSUK = pt.getInt("nsuk");
      ms_PTDesc = pt.getString("descr");
      map = null;
      pt = null;
    }
    catch(DCException d)
    {
      throw d;
    }
  }

  public java.lang.String getProductTypeDescription()
  {
    return ms_PTDesc;
  }

  public double getQtyChange ()
  {
    return mdbl_QTYChange;
  }

  public void setQtyChange(double adblQtyChange )
  {
    mdbl_QTYChange = adblQtyChange;
  }

  public double getQtyBefore()
  {
    return mdbl_QTYBefore;
  }

  public void setQtyBefore(double adblQtyBefore )
  {
    mdbl_QTYBefore = adblQtyBefore;
  }

  public boolean isChangeByQty ()
  {
    return mb_ChangeBy;
  }

  public void setChangeByQty( boolean abChangeBy )
  {
    mb_ChangeBy = abChangeBy;
  }
}
