/*
 * Holds one row of the import_map table, which records for a supplier where the code, description,
 * cost, sell price and barcode values are found. Each value has a row number, a column string and
 * a Y/N import flag, and there are also VAT settings, a processing row and a VAT code. GetColumns
 * copies the loaded columns into fields, and SetColumns copies the fields back. insert and update
 * call SetColumns first, so the fields are what gets written, and insert then reads the generated
 * serial into ser.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCException;

import java.util.HashMap;

public class ImportMap extends ie.galrirel.common.DBTable
{
  /**
   * The serial key; it stays 0 until a row is loaded or inserted.
   */
  protected int ser = 0;
  protected String supplier;
  protected int codeRow = 0;
  protected String codeCol = "";
  protected boolean codeImport = true;
  protected int descRow = 0;
  protected String descCol = "";
  protected boolean descImport = true;
  protected int descProd = 0;
  protected int costRow = 0;
  protected String costCol = "";
  protected boolean costImport = true;
  protected int costVat = 0;
  protected int sellRow = 0;
  protected String sellCol = "";
  protected boolean sellImport = true;
  protected int sellVat = 0;
  protected int barcodeRow = 0;
  protected String barcodeCol = "" ;
  protected boolean barcodeImport = true;
  /**
   * The -1 default remains when the loaded row has no "row" column.
   */
  protected int processRow = -1;
  /**
   * Starts at 1.0 and is neither read from nor written to any column in this class.
   */
  protected double fxRate = 1.0;
  /**
   * The default of 1 remains when the loaded row has no "vcode" column.
   */
  protected int vcode = 1;

  /**
   *	Empty Constructor
   */
  public ImportMap()  { setDefaults(); }

  /**
   *	Constructor loading the row for the given key
   */
  public ImportMap(final HashMap lhm_Key) throws DCException
  {
    super(lhm_Key) ;

    // The key constructor relies on super(lhm_Key) for the row; the fields only take its values
    // through this GetColumns call, so it must come after super.
    GetColumns() ;
  }

  /**
   *	Set name of Table
   */
  protected void setTableName()
  {
    tableName = "import_map";
  }

  /**
   *	Set attribute defaults
   */
  private void setDefaults()
  {
    // Called only from the empty constructor.
    setInteger("nsuk", 0);
  } 

  /**
   *	Get the individual column values from table
   */
  public void GetColumns()
  {
    ser = getInt("ser");
    supplier = getString("supplier");
    codeRow = getInt("code_row");
    codeCol = getString("code_col");
    // Only exactly "Y" gives true; "N", "y" or any other value gives false.
    if (getString("code_import").equals("Y"))
    {
      codeImport = true;
    }
    else
    {
      codeImport = false;
    } //if
    descRow = getInt("desc_row");
    descCol = getString("desc_col");
    if (getString("desc_import").equals("Y"))
    {
      descImport = true;
    }
    else
    {
      descImport = false;
    } //if
    descProd = getInt("desc_prod");
    costRow = getInt("cost_row");
    costCol = getString("cost_col");
    if (getString("cost_import").equals("Y"))
    {
      costImport = true;
    }
    else
    {
      costImport = false;
    } //if
    costVat = getInt("cost_vat");
    sellRow = getInt("sell_row");
    sellCol = getString("sell_col");
    if (getString("sell_import").equals("Y"))
    {
      sellImport = true;
    }
    else
    {
      sellImport = false;
    } //if
    sellVat = getInt("sell_vat");
    barcodeRow = getInt("barcode_row");
    barcodeCol = getString("barcode_col");
    if (getString("barcode_import").equals("Y"))
    {
      barcodeImport = true;
    }
    else
    {
      barcodeImport = false;
    } //if
    // The "row" and "vcode" columns are read only when present, so a row without them keeps
    // processRow at -1 and vcode at 1.
    if (getColumn("row") != null)
    {
      processRow = getInt("row") ;
    } //if
    if (getColumn("vcode") != null)
    {
      vcode = getInt("vcode") ;
    } //if
  } 

  /**
   *	Load object attribute values 
   *   into the table columns
   */
  public void SetColumns()
  {

    setInteger("ser", ser);
    setString("supplier", supplier);
    setInteger("code_row", codeRow);
    setString("code_col", codeCol) ;
    // Flags are written as "Y" or "N", matching what GetColumns reads, so they round-trip
    // unchanged.
    if (codeImport)
    {
      setString("code_import", "Y");
    }
    else
    {
      setString("code_import", "N");
    } //if
    setInteger("desc_row", descRow);
    setString("desc_col", descCol) ;
    if (descImport)
    {
      setString("desc_import", "Y");
    }
    else
    {
      setString("desc_import", "N");
    } //if
    setInteger("desc_prod", descProd);
    setInteger("cost_row", costRow);
    setString("cost_col", costCol);
    if (costImport)
    {
      setString("cost_import", "Y");
    }
    else
    {
      setString("cost_import", "N");
    } //if
    setInteger("cost_vat", costVat);
    setInteger("sell_row", sellRow);
    setString("sell_col", sellCol);
    if (sellImport)
    {
      setString("sell_import", "Y");
    }
    else
    {
      setString("sell_import", "N");
    } 

    setInteger("sell_vat", sellVat) ;
    setInteger("barcode_row", barcodeRow);
    setString("barcode_col", barcodeCol);
    if (barcodeImport)
    {
      setString("barcode_import", "Y");
    }
    else
    {
      setString("barcode_import", "N");
    } //if
    // "row" and "vcode" are always written, even if the loaded row lacked them.
    setInteger("row",processRow);
    setInteger("vcode", vcode);
  } 

  /**
   *	Insert new Object
   */
  public void insert() throws DCException
  {
    try
    {
      // Fields are copied into the columns before super.insert, so the current field values are
      // what gets stored.
      SetColumns();
      super.insert();
      // The generated serial replaces ser only after a successful insert; if super.insert throws,
      // ser keeps its old value.
      ser = getSerial();
    } //try
    catch (DCException excp)
    {
      throw excp;
    } //catch
  } // insert()

  /**
   *	Update Object
   */
  public void update() throws DCException
  {
    try
    {
      SetColumns();
      super.update();
    } //try
    catch (DCException excp)
    {
      throw excp;
    } //catch
  }  

  /**
   * Returns the serial key held in ser.
   */
  public int getNsuk()
  {
    return ser;
  }

  public String getSupplier()
  {
    return supplier;
  }

  public void setSupplier(final String as_Value)
  {
    supplier = as_Value;
  } // setSupplier()

  public int getCodeRow()
  {
    return codeRow;
  } // getCodeRow

  public void setCodeRow(final int ai_Value)
  {
    codeRow = ai_Value;
  } //setCodeRow()

  public String getCodeCol()
  {
    return codeCol;
  }

  public void setCodeCol(final String as_Value)
  {
    codeCol = as_Value;
  } // setCodeCol()

  public boolean getCodeImport()
  {
    return codeImport;
  }

  public void setCodeImport(final boolean ab_Value)
  {
    codeImport = ab_Value;
  } // setCodeImport()

  public int getDescRow()
  {
    return descRow;
  } // getDescRow()

  public void setDescRow(final int ai_Value)
  {
    descRow = ai_Value;
  } // setDescRow()

  public String getDescCol()
  {
    return descCol;
  }

  public void setDescCol(final String as_Value)
  {
    descCol = as_Value;
  } // setDescCol()

  public boolean getDescImport()
  {
    return descImport;
  }

  public void setDescImport(final boolean ab_Value)
  {
    descImport = ab_Value;
  } // setDescImport()

  public int getDescProd()
  {
    return descProd;
  }

  public void setDescProd(final int ai_Value)
  {
    descProd = ai_Value;
  } // setDescProd()

  public int getCostRow()
  {
    return costRow;
  }

  public void setCostRow(final int ai_Value)
  {
    costRow = ai_Value;
  } // setCostRow()

  public String getCostCol()
  {
    return costCol;
  }

  public void setCostCol(final String as_Value)
  {
    costCol = as_Value;
  } // setCostCol()

  public boolean getCostImport()
  {
    return costImport;
  }

  public void setCostImport(final boolean ab_Value)
  {
    costImport = ab_Value;
  } // setCostImport()

  public int getCostVat()
  {
    return costVat;
  }

  public void setCostVat(final int ai_Value)
  {
    costVat = ai_Value;
  } // setCostVat()

  public int getSellRow()
  {
    return sellRow;
  }

  public void setSellRow(final int ai_Value)
  {
    sellRow = ai_Value;
  } // setSellRow()

  public String getSellCol()
  {
    return sellCol;
  }

  public void setSellCol(final String as_Value)
  {
    sellCol = as_Value;
  } // setSellCol()

  public boolean getSellImport()
  {
    return sellImport;
  }

  public void setSellImport(final boolean ab_Value)
  {
    sellImport = ab_Value;
  } // setSellImport()

  public int getSellVat()
  {
    return sellVat;
  }

  public void setSellVat(final int ai_Value)
  {
    sellVat = ai_Value;
  } // setSellVat()

  public int getBarcodeRow()
  {
    return barcodeRow;
  }

  public void setBarcodeRow(final int ai_Value)
  {
    barcodeRow = ai_Value;
  } // setBarcodeRow()

  public String getBarcodeCol()
  {
    return barcodeCol;
  }

  public void setBarcodeCol(final String as_Value)
  {
    barcodeCol = as_Value;
  } // setBarcodeCol()

  public boolean getBarcodeImport()
  {
    return barcodeImport;
  }

  public void setBarcodeImport(final boolean ab_Value)
  {
    barcodeImport = ab_Value;
  } // setBarcodeImport()

  public int getProcessRow()
  {
    return processRow;
  }

  public void setProcessRow(final int ai_Value)
  {
    processRow = ai_Value;
  } // setProcessRow()

  public double getFXRate()
  {
    // A rate of 0 is replaced with 1.0 and stored, so setFXRate(0) reads back as 1.0. Negative and
    // other non-zero values are returned unchanged.
    if (fxRate == 0)
    {
      fxRate = 1.0;
    } //if

    return fxRate ;
  } // getFXRate()

  public void setFXRate(final double adbl_Value)
  {
    fxRate = adbl_Value;
  } // setFXRate()

  public int getVatCode()
  {
    return vcode;
  }

  public void setVatCode(final int ai_Value)
  {
    vcode = ai_Value;
  }
} // class ImportMap extends DBTable
