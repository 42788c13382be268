package ie.galrirel.accounts.nominal; public class ExcelPeriod { /*SKELETON-h11acc*/ }
