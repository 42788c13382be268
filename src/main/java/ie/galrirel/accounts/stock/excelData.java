/*
 * Reads a supplier price list from the first sheet of an Excel .xls workbook using Apache POI and
 * turns its rows into productItem objects for import. The caller sets the long file name first,
 * because readExcelCell opens the workbook lazily from that name on its first call.
 * readAllExcelData uses an ImportMap to find the row and column of each field, converts prices by
 * an exchange rate and VAT setting, and looks each supplier code up through ProductTypeDB. That
 * lookup decides whether the item is a new insert or an update, and for an update it copies the
 * stored old values. closeExcel closes the underlying input stream.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.errLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class excelData {
  
  HSSFWorkbook wb = null;
  HSSFSheet    s  = null;
  HSSFRow      r  = null;
  HSSFCell     c  = null;
  /**
   * Static, so one opened state is shared by every instance of this class, while the workbook
   * itself is held per instance.
   */
  private static boolean isOpened = false;
  FileInputStream in = null;
  /**
   * The full path that readExcelCell passes to openExcel; the short name is only stored and
   * returned here.
   */
  private String ls_FileLong="";
  private String ls_FileShort="";
  
  public void setLongFileName(String as_Value){ls_FileLong=as_Value;}
  public String getLongFileName(){return ls_FileLong;}
  public void setShortFileName(String as_Value){ls_FileShort=as_Value;}
  public String getShortFileName(){return ls_FileShort;}
  
  /**
   * Opens the file as a stream and parses it into an HSSFWorkbook, setting the shared opened flag.
   */
  private void openExcel(String fileName){
    in = null;
    String f = fileName;
    try{
      in = new FileInputStream(f);
    }catch (FileNotFoundException err){
    }
    try{
      wb = new HSSFWorkbook(in);
      if (wb!=null){
        isOpened=true;
        System.out.println("OPENED");
      }
      else{
        isOpened=false;
        System.out.println("NOT OPENED");
      }
    }catch (IOException ioErr){
    }
  }
  
  /**
   * Closes only the input stream, and only when a workbook was created; a later readExcelCell call
   * reuses wb without reopening it.
   */
  public void closeExcel(){
    try{
      if (wb!=null){
        in.close();
      }
    }
    catch (IOException ioErr){
      System.out.println("excelData:closeExcel() - "+ioErr.getMessage());
      errLog.appendFile("excelData:closeExcel() - "+ioErr.getMessage());
    }
  }
  
  /**
   * Returns a cell from the first sheet as a String for text, a BigDecimal for numbers, or "" for
   * a missing row, missing cell or any other cell type; both row and column are 0-based.
   */
  public Object readExcelCell(int rowNum, int colNum){
    if (!isOpened||(wb==null)){
      openExcel(getLongFileName());
    }
    // Only sheet index 0 is ever read, whatever the workbook contains.
    HSSFSheet aSheet = wb.getSheetAt(0);
    HSSFRow aRow = null;
    HSSFCell aCell = null;
    Object obj_Cell;
    aRow = aSheet.getRow(rowNum);
    if (aRow!=null){
      aCell = aRow.getCell((short)colNum);
      if (aCell!=null){
        // Column 1 is special-cased: a numeric value there comes back as a whole-number String
        // rounded down, so 12345.9 becomes "12345" and can be used as a code rather than a price.
        if ((colNum==1)&&(aCell.getCellType()==HSSFCell.CELL_TYPE_NUMERIC)){
          return new BigDecimal(aCell.getNumericCellValue()).setScale(0,BigDecimal.ROUND_FLOOR).toString();
        }
        else{
          switch ( aCell.getCellType() ) {
            case HSSFCell.CELL_TYPE_NUMERIC:
              BigDecimal b = new BigDecimal(aCell.getNumericCellValue());
              // Other numeric cells are rounded half up to two places, so 3.456 becomes 3.46.
              b = b.setScale(2,BigDecimal.ROUND_HALF_UP);
              obj_Cell = b;
            break;
            case HSSFCell.CELL_TYPE_STRING:
              obj_Cell = aCell.getStringCellValue();
            break;
            default:
              obj_Cell = "";
          }
        }
      }
      else{		    	
        obj_Cell = "";
      }
    }    
    else{
       obj_Cell = "";
    }
    return obj_Cell;
  }
  
  /**
   * Maps a single upper-case column letter to its 0-based index, so "C" gives 2; any text not from
   * "A" to "Y" falls through to 25, the index of column Z.
   */
  public Object readExcelCell(int rowNum,String col){
    int colNum;
    if (col.equals("A")){
    	colNum = 0;
    }
    else if (col.equals("B")){
    	colNum = 1;
    }
    else if (col.equals("C")){
    	colNum = 2;
    }
    else if (col.equals("D")){
    	colNum = 3;
    }
    else if (col.equals("E")){
    	colNum = 4;
    }
    else if (col.equals("F")){
    	colNum = 5;
    }
    else if (col.equals("G")){
    	colNum = 6;
    }
    else if (col.equals("H")){
    	colNum = 7;
    }
    else if (col.equals("I")){
    	colNum = 8;
    }
    else if (col.equals("J")){
    	colNum = 9;
    }
    else if (col.equals("K")){
    	colNum = 10;
    }
    else if (col.equals("L")){
    	colNum = 11;
    }
    else if (col.equals("M")){
    	colNum = 12;
    }
    else if (col.equals("N")){
    	colNum = 13;
    }
    else if (col.equals("O")){
    	colNum = 14;
    }
    else if (col.equals("P")){
    	colNum = 15;
    }
    else if (col.equals("Q")){
    	colNum = 16;
    }
    else if (col.equals("R")){
    	colNum = 17;
    }
    else if (col.equals("S")){
    	colNum = 18;
    }
    else if (col.equals("T")){
    	colNum = 19;
    }
    else if (col.equals("U")){
    	colNum = 20;
    }
    else if (col.equals("V")){
    	colNum = 21;
    }
    else if (col.equals("W")){
    	colNum = 22;
    }
    else if (col.equals("X")){
    	colNum = 23;
    }
    else if (col.equals("Y")){
    	colNum = 24;
    }
    else{
    	colNum = 25;
    }
    return readExcelCell(rowNum,colNum);
  }
  
  /**
   * Walks down the sheet one spreadsheet row at a time, building one productItem per row, until
   * the code cell is empty or the ImportMap row limit is reached. The five row counters start at
   * the map's positions and advance together, so each field keeps its own fixed offset from the
   * code row.
   */
  public List readAllExcelData(ImportMap obj_IMap) throws DCException{
    List obj_VectorList = new Vector();
    productItem obj_Item = null;  
  
    int code_Row = obj_IMap.getCodeRow();
    int desc_Row = obj_IMap.getDescRow();
    int cost_Row = obj_IMap.getCostRow();
    int sell_Row = obj_IMap.getSellRow();
    int bar_Row = obj_IMap.getBarcodeRow();
    int rowCnt = code_Row;
    System.out.println(" "+this.readExcelCell(code_Row,obj_IMap.getCodeCol()));
    // The first code read decides whether the loop runs at all; a numeric code cell outside column
    // 1 comes back as a BigDecimal, so the cast fails and the value is turned into text through
    // Double instead.
    Object o = this.readExcelCell(code_Row,obj_IMap.getCodeCol());  
    if (o != null){
      String ls_Code = null;
      try{
          ls_Code = (String)this.readExcelCell(code_Row,obj_IMap.getCodeCol());	 
      }
      catch(ClassCastException ccExc){
          Double d = new Double(this.readExcelCell(code_Row,obj_IMap.getCodeCol()).toString());
          BigDecimal b = new BigDecimal(d.toString());
          b.setScale(2);
          ls_Code = b.toString();
      }
      try{  
          while (!ls_Code.equals("")){
            
            obj_Item = new productItem();
  
            obj_Item.setTheirCode((String)this.readExcelCell(code_Row,obj_IMap.getCodeCol()));
            obj_Item.setOurCode("");
            obj_Item.setDesc((String)this.readExcelCell(desc_Row,obj_IMap.getDescCol()));
            obj_Item.setType(obj_IMap.getDescProd());
            
            // A cost cell that is text or empty is not a BigDecimal, so this cast throws
            // ClassCastException, which is reported below as a number-format error.
            BigDecimal lD_costPrice = (BigDecimal)this.readExcelCell(cost_Row,obj_IMap.getCostCol());
            // The cost is converted by the exchange rate first, and VAT is applied to the
            // converted value.
            lD_costPrice = lD_costPrice.multiply(new BigDecimal(obj_IMap.getFXRate()));
          
          // A setting of 1 runs the cost through Vat.vatInclusive, 2 through Vat.vatExclusive, and
          // any other value leaves it unchanged.
          switch (obj_IMap.getCostVat()){
                case 1:	// cost price is vat inclusive
    	              lD_costPrice = Vat.vatInclusive((short)obj_IMap.getVatCode(),new BigDecimal(lD_costPrice.doubleValue()));
                    break;

                case 2: // cost price is vat exclusive
        	          lD_costPrice = Vat.vatExclusive((short)obj_IMap.getVatCode(),new BigDecimal(lD_costPrice.doubleValue()));
                    break;

                default:	
                    break;
		        } // end switch (obj_IMap.getCostVat())   
		     // Set the Cost Price of the ProductItem
              	obj_Item.setCostPrice(lD_costPrice.setScale(2,BigDecimal.ROUND_HALF_EVEN));
            
            // The sell price follows the same steps as the cost, exchange rate and then VAT by
            // getSellVat, but the arithmetic is done in double before the result is rounded to two
            // places.
            BigDecimal bd = (BigDecimal)this.readExcelCell(sell_Row,obj_IMap.getSellCol());
            Double lD_sellPrice = new Double(bd.doubleValue());
            lD_sellPrice = new Double(lD_sellPrice.doubleValue() * obj_IMap.getFXRate());
          
          switch (obj_IMap.getSellVat()){
                    case 1:	// sell price is vat inclusive
    	                lD_sellPrice = new Double(Vat.vatInclusive((short)obj_IMap.getVatCode(),new BigDecimal(lD_sellPrice.doubleValue())).doubleValue());
		                break;

                    case 2: // sell price is vat exclusive
        	            lD_sellPrice = new Double(Vat.vatExclusive((short)obj_IMap.getVatCode(),new BigDecimal(lD_sellPrice.doubleValue())).doubleValue());
                    break;

                    default:	
                    break;
	            } // end switch (obj_IMap.getSellVat())   
                obj_Item.setSellPrice(new BigDecimal(lD_sellPrice.doubleValue()).setScale(2,BigDecimal.ROUND_HALF_EVEN));
                Object lo_Bar = this.readExcelCell(bar_Row,obj_IMap.getBarcodeCol());
                // A numeric barcode is floored to a whole-number string so that no decimal places
                // are stored; text is kept as it is.
                obj_Item.setBarcode((lo_Bar instanceof BigDecimal) ? ((BigDecimal)lo_Bar).setScale(0,BigDecimal.ROUND_FLOOR).toString() : (String)lo_Bar);
                obj_Item.setIgnore(false);
           
            // Now get the internal code that we reference the existing item by
            ProductTypeDB obj_ProdType = new ProductTypeDB();
            String ls_Ref = obj_ProdType.mappedSupplierRef(obj_IMap.getSupplier(),obj_Item.getTheirCode());
            
            // An empty mapped reference means the supplier code has no existing item, so the row
            // becomes an insert with the placeholder code "Auto".
            if (ls_Ref.equals("")){
              obj_Item.setInsert(true);
              obj_Item.setOurCode("Auto");
            }
            else{
              obj_Item.setOurCode(ls_Ref);
              obj_Item.setInsert(false);
              ResultSet rs = obj_ProdType.getItemDetail(obj_IMap.getSupplier(),obj_Item.getOurCode());
              try{
                if(rs.next()){
                  // A description type of 1 reads the trimmed "descr" column; every other value
                  // reads "description" untrimmed.
                  switch (obj_IMap.getDescProd ()){
                    case 1:
                      if (rs.getObject("descr")!=null){
                        obj_Item.setDescOld(rs.getString("descr").trim());
                      }
                      break;
                    default:
                      if (rs.getObject("description")!=null){
                        obj_Item.setDescOld(rs.getString("description"));
                      }
                      break;
                  }
                  // JDBC getDouble returns 0 for SQL NULL, so a missing stored price is recorded
                  // as "0.0".
                  Double C = new Double(rs.getDouble("curr_cost_price"));
                  obj_Item.setCostOld(C.toString());
                  Double S = new Double(rs.getDouble("curr_sell_price"));
                  obj_Item.setSellOld(S.toString());
                  if (rs.getString("barcode")!=null){
                    obj_Item.setBarcodeOld(rs.getString("barcode").trim());
                  }
                  obj_Item.setDept(rs.getInt("dept"));
                  obj_Item.setDeptGroup(rs.getInt("dept_group"));
                }                
              }
              catch (SQLException dbErr){         
              }
            }
            // When a row limit is set, rowCnt counts rows from the starting code row; with a start
            // of 1 and a limit of 4, rows 1, 2 and 3 are added and the loop then stops.
            if (obj_IMap.getProcessRow()>-1){               
                obj_VectorList.add(obj_Item);
                rowCnt++;
                if (rowCnt>=obj_IMap.getProcessRow()){
                  ls_Code="";
                }
                else{
                  // Looks ahead to the next row's code cell before the counters move on, so an
                  // empty next code ends the loop.
                  ls_Code = (String)this.readExcelCell(code_Row+1,obj_IMap.getCodeCol());
                }
            }
            else{
               // Without a limit, a row whose code is empty is not added and ends the loop.
               if (!obj_Item.getTheirCode().equals("")){
                  obj_VectorList.add(obj_Item);                    
                  ls_Code = (String)this.readExcelCell(code_Row+1,obj_IMap.getCodeCol());	      
               }
               else{
                   ls_Code="";	
               }	           
            }
            code_Row++;
            desc_Row++;
            cost_Row++;
            sell_Row++;
            bar_Row++;
          }
      }
      catch(NumberFormatException errNum){
        DCException dce = new DCException(DCSError.INVALID_STRING_FORMAT_TO_NUMBER.errorNumber(),
           DCSError.INVALID_STRING_FORMAT_TO_NUMBER.errorText());
        dce.setMethodName("readAllExcelData");
        
        // POI rows are 0-based, so adding one gives the row number the user sees in the
        // spreadsheet.
        dce.setExtraInfo("\nPlease check the data on row "+(cost_Row+1)+ " and then try again.");
        dce.setClassName(getClass().getName());
        errNum.printStackTrace();
        throw dce;
      }
      catch(ClassCastException errClass){
        DCException dce = new DCException(DCSError.INVALID_STRING_FORMAT_TO_NUMBER.errorNumber(),
           DCSError.INVALID_STRING_FORMAT_TO_NUMBER.errorText());
        dce.setMethodName("readAllExcelData");
        dce.setClassName(getClass().getName());
        dce.setExtraInfo("\nPlease check the data on row "+(cost_Row+1)+ " and then try again.");
        errClass.printStackTrace();
        throw dce;
      }
    }
    return obj_VectorList;
  }
  
  /**
   * Opens a fixed workbook and reads row 0, column 2 as a quick check of the reading code.
   */
  public static void main(String[] args){
    excelData obj = new excelData();
    obj.openExcel("C:/dcs-java/spooler/A.xls");
    obj.readExcelCell(0,2);
    System.out.println("Reading Excel Finished");
  }  
}
