package ie.galrirel.accounts.stock.product.ui.format; public class CostFormatter { /*SKELETON-h11acc*/ }
