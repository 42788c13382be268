package ie.galrirel.accounts.stock.productimport; public class ImportProductSSFrame { /*SKELETON-h11acc*/ }
