/*
 * Backs a generic product-type search: it builds a SQL query over product_type, turns each result
 * row into a RowBean showing PLU, description and sell price, and maps a chosen row's id back to a
 * ProductType. When a search phrase is given, every word becomes a prefix term, the terms are
 * ANDed, and they are matched against the full text of each row, with results ranked by match
 * strength. An empty phrase returns every product type, unfiltered and unordered.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.genericsearch.AbstractGenericSearchProcess;
import ie.torletec.genericsearch.GenericRowBeanInterface;
import ie.torletec.genericsearch.GenericSearchProcessInterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SimpleProductTypeGenericSearchProcess extends AbstractGenericSearchProcess<SimpleProductTypeGenericSearchProcess.RowBean> implements GenericSearchProcessInterface<SimpleProductTypeGenericSearchProcess.RowBean>
{
	public class SearchBean
	{
		
	}
	
	public class RowBean implements GenericRowBeanInterface {

		private String plu;
		private String descr;
		private String curSellPrice;
		private Integer productTypeNsuk;
		public String getPlu() {
			return plu;
		}

		public void setPlu(String plu) {
			this.plu = plu;
		}

		public String getDescr() {
			return descr;
		}
		
		public void setDescr(String descr) {
			this.descr = descr;
		}
		
		public String getCurSellPrice() {
			return curSellPrice;
		}
		
		// DO NOT DELETE
		public void setCurSellPrice(String curSellPrice) {
			this.curSellPrice = curSellPrice;
		}
				

		public Integer getProductTypeNsuk() {
			return productTypeNsuk;
		}
		
		// DO NOT DELETE
		public void setProductTypeNsuk(Integer productTypeNsuk) {
			this.productTypeNsuk = productTypeNsuk;
		}
		
		/**
		 * The row id is the product type nsuk, which getSelectedObjectFromId looks up by primary
		 * key.
		 */
		@Override
		public Integer getId() {
			return getProductTypeNsuk();
		}

	}
	
	@Override
	public Object getSelectedObjectFromId(Integer productTypeId)
	{
		return ProductType.findbyPK(productTypeId);
	}
	
	@Override
	protected LinkedMap getBeanTableColumns()
	{
		// Maps each column heading to the RowBean property whose value fills that column.
		LinkedMap map = new LinkedMap();
		map.put("Plu", "plu");
		map.put("Description", "descr");
		map.put("Sell Price", "curSellPrice");
		
		return map;		
	}
	
	@Override
	protected PreparedStatement getPreparedStatement(Object searchEntity, String searchValue) {
		SimplePreparedStatement simple = new SimplePreparedStatement();
		simple.addSql("select plu,descr,curr_sell_price,nsuk from product_type \n");
		// The always-true condition lets the optional filter below begin with "and" whether or not
		// it is added.
		simple.addSql(" where 1=1 ");
	
		if (searchValue != null && !searchValue.isEmpty()) {
			String formattedSearchValue = buildGeneralTextSearchPhrase(searchValue);

			// product_type::text casts the whole row to text, so a word can match in any column.
			simple.addSql("and to_tsvector('english',product_type::text) @@ to_tsquery('english',?)\n");			
			simple.addSql("order by ts_rank(  to_tsvector('english',product_type::text),to_tsquery('english',?)) desc");
			// The same phrase is bound twice because the query has two placeholders, one for the
			// filter and one for the ranking.
			simple.addParameter(formattedSearchValue, 1);
			simple.addParameter(formattedSearchValue, 1);

		}
		
		return simple.getPs();
	}
	
	private String buildGeneralTextSearchPhrase(String searchPhrase) {

		if (searchPhrase == null || searchPhrase.isEmpty()) {
			return "";
		}
		
		// Example: "red drill" splits into ["red", "drill"]; the first word gives "red:* " and the
		// loop adds " & drill:*", giving "red:*  & drill:*", meaning both words must match as
		// prefixes.
		String[] nameParts = searchPhrase.split(" ");
		StringBuilder formattedSearchPhrase = new StringBuilder(nameParts[0]);
		formattedSearchPhrase.append(":* ");
		
		if(nameParts.length > 1) {
			for(int i=1;i<nameParts.length; i++) {
				formattedSearchPhrase.append(" & ").append(nameParts[i]).append(":*");
			}
		}
		
		return formattedSearchPhrase.toString();
	
	}
	
	@Override
	protected RowBean buildBean(ResultSet rs) throws SQLException
	{
		RowBean bean = new RowBean();
		bean.setPlu(rs.getString("plu"));
		bean.setDescr(rs.getString("descr"));
		bean.setCurSellPrice(rs.getString("curr_sell_price"));
		// getInt returns 0 when nsuk is SQL NULL, so such a row gets id 0.
		bean.setProductTypeNsuk(rs.getInt("nsuk"));
		return bean;
	}
	
	@Override
	public String renderedResult() {

		// Shows the selected row's PLU with surrounding spaces removed.
		return rowBean.getPlu().trim();
	}
	

}
