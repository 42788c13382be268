package ie.galrirel.accounts.sales.report.ui; public class OperatorMarginIFrame { /*SKELETON-h11acc*/ }
