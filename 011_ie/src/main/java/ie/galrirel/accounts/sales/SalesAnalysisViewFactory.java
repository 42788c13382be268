package ie.galrirel.accounts.sales; public class SalesAnalysisViewFactory { /*SKELETON-h11acc*/ }
