/*
 * Rewrites the purchase-order lookup tables (statuses and unpassed reasons) and deletes order rows
 * using direct SQL through Helper. It also passes entity creation on to the purchases and stock
 * helper classes. setupBaseData runs PoControl.setup, reloads each lookup table and then calls
 * deleteOrderData. The delete helpers remove child rows before the rows they point to, so no
 * reference is left behind.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.JunitUtils;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;

public class JUnitUtils
{
	public static void setupBaseData()
	{
		PoControl.setup();
		
		// Setup Status
		Helper.executeUpdate("delete from po_status");
		Helper.executeUpdate("insert into po_status values ( 1, 'Requisition')");
		Helper.executeUpdate("insert into po_status values ( 2, 'Unauthorised')");
		Helper.executeUpdate("insert into po_status values ( 3, 'Authorised')");
		Helper.executeUpdate("insert into po_status values ( 4, 'Sent')");
		Helper.executeUpdate("insert into po_status values ( 5, 'Confirmed')");
		Helper.executeUpdate("insert into po_status values ( 6, 'Cancelled')");
		Helper.executeUpdate("insert into po_status values ( 7, 'Complete')");
		
		Helper.executeUpdate("delete from pi_status");
		Helper.executeUpdate("insert into pi_status values ( 1, 'Unpassed')");
		Helper.executeUpdate("insert into pi_status values ( 2, 'Passed')");
		
		Helper.executeUpdate("delete from cc_status");
		Helper.executeUpdate("insert into cc_status values ( 1, 'Requisition')");
		Helper.executeUpdate("insert into cc_status values ( 2, 'Unauthorised')");
		Helper.executeUpdate("insert into cc_status values ( 3, 'Authorised')");
		Helper.executeUpdate("insert into cc_status values ( 4, 'Claim Sent')");
		Helper.executeUpdate("insert into cc_status values ( 5, 'Confirmed')");
		Helper.executeUpdate("insert into cc_status values ( 6, 'Cancelled')");
		Helper.executeUpdate("insert into cc_status values ( 7, 'Complete')");
		
		// Setup Unpassed Reasons
    	Helper.executeUpdate("delete from unpassed_reason");
    	Helper.executeUpdate("insert into unpassed_reason values ( 1, 'Price Query')");
    	Helper.executeUpdate("insert into unpassed_reason values ( 2, 'Claim')");
    	Helper.executeUpdate("insert into unpassed_reason values ( 3, 'Manual Hold')");
    	Helper.executeUpdate("insert into unpassed_reason values ( 4, 'Goods Not Received')");
    	Helper.executeUpdate("insert into unpassed_reason values ( 5, 'Waiting Order')");
    	Helper.executeUpdate("insert into unpassed_reason values ( 6, 'Wrong VAT Rate')");

    	// Clears the order tables after the lookups are reloaded, leaving them with fixed rows and
    	// no orders.
    	deleteOrderData();

	}

	/**
	 * Creates a Supplier with the given cod.
	 */
	public static Supplier createSupplier(String cod)
	{
		// Delegates to the purchases package's JunitUtils, which is a separate class from this one
		// because of its different capitalisation.
		return JunitUtils.createSupplier(cod);
	}

	public static Supplier createSupplier(String cod, String name, String currency)
	{
		return JunitUtils.createSupplier(cod, name, currency);
	}

	/**
	 * Creates a Depot.
	 */
	public static Depot createDepot()
	{
		return Depot.createDepot();
	}

	/**
	 * Creates an Operator.
	 */
	public static Operator createOperator()
	{
		return Operator.createOperator();
	}

	public static Product createProduct(String cod)
	{
		// The stock helper is fully qualified because its simple name JunitUtils would clash with
		// the imported purchases JunitUtils.
		return ie.galrirel.accounts.stock.JunitUtils.createProduct(cod);
	}

	public static Product createProduct(String cod, String desc, boolean serial)
	{
		return ie.galrirel.accounts.stock.JunitUtils.createProduct(cod, desc, serial);
	}

	public static ProductType createProductType(String plu, int product)
	{
		return ie.galrirel.accounts.stock.JunitUtils.createProductType(plu, product);
	}

	public static ProductType createProductType(String plu, int product, String desc, BigDecimal cost)
	{
		return ie.galrirel.accounts.stock.JunitUtils.createProductType(plu, product, desc, cost);
	}

	public static void deletePI(int pi)
	{
		System.out.println("deleting PurchaseInvoice : " + pi);

		// The reasons go first, then the invoice lines, then the head. The reasons are found
		// through pi_detail, so that table must still hold the lines when the subquery runs. The
		// int key is joined straight into the SQL text.
		final String sql1 = "delete from pid_reasons where pi_detail in (select nsuk from pi_detail where pi_head = " + pi + ")";
		final String sql2 = "delete from pi_detail where pi_head = " + pi;
		final String sql3 = "delete from pi_head where nsuk = " + pi;
		Helper.executeUpdate(sql1);
		Helper.executeUpdate(sql2);
		Helper.executeUpdate(sql3);
	}

	public static void deletePO(int po)
	{
		System.out.println("deleting PurchaseOrder : " + po);

		// Lines are deleted before their head, so no po_detail row is left pointing at a removed
		// po_head.
		final String sql1 = "delete from po_detail where po_head = " + po;
		final String sql2 = "delete from po_head where nsuk = " + po;
		Helper.executeUpdate(sql1);
		Helper.executeUpdate(sql2);
	}

	public static void deletePTrefs(int pt)
	{
		final String sql1 = "delete from gi_detail where product_type = " + pt;
		final String sql2 = "delete from cc_detail where product_type = " + pt;
		final String sql3 = "delete from po_detail where product_type = " + pt;
		final String sql4 = "delete from pi_detail where product_type = " + pt;
		final String sql5 = "delete from pt_supplier where product_type = " + pt;
		final String sql6 = "delete from stock_movement where product_type = " + pt;
		// Removes every gi_head that has no gi_detail left anywhere, not only heads for this
		// product type. For example, a head whose only line was for pt is removed once sql1 has
		// run. A head that also has another product's line stays.
		final String sql7 = "delete from gi_head where not exists (select 1 from gi_detail where gi_head = gi_head.nsuk)";
		Helper.executeUpdate(sql1);
		Helper.executeUpdate(sql2);
		Helper.executeUpdate(sql3);
		// The statement is registered once by name and reused on later calls. Without this check,
		// each call would try to register it again.
		if (!MappedStatement.isRegisteredMS("deletePTreasons"))
			MappedStatement.registerMS("deletePTreasons", "delete from pid_reasons where pi_detail in (select nsuk from pi_detail where product_type = :pt)");
		MappedStatement reasons = MappedStatement.getRegisteredMS("deletePTreasons");
		reasons.setInt("pt", pt);
		// Must run before sql4, because its subquery finds reason rows through pi_detail lines
		// that sql4 deletes.
		Helper.executeUpdate(reasons);
		Helper.executeUpdate(sql4);
		Helper.executeUpdate(sql5);
		Helper.executeUpdate(sql6);
		Helper.executeUpdate(sql7);
	}

	public static void deleteOrderData()
	{
		// Detail tables are cleared before their heads, and pid_reasons before pi_detail, matching
		// the order used in deletePI and deletePO.
		Helper.executeUpdate("delete from po_detail");
		Helper.executeUpdate("delete from po_head");
		Helper.executeUpdate("delete from gi_detail");
		Helper.executeUpdate("delete from gi_head");
		Helper.executeUpdate("delete from pid_reasons");
		Helper.executeUpdate("delete from pi_detail");
		Helper.executeUpdate("delete from pi_head");
		Helper.executeUpdate("delete from cc_detail");
		Helper.executeUpdate("delete from cc_head");
		Helper.executeUpdate("delete from freeze_gid");
	}
}
