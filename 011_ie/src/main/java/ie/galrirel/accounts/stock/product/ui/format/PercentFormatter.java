package ie.galrirel.accounts.stock.product.ui.format; public class PercentFormatter { /*SKELETON-h11acc*/ }
