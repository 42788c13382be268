package ie.galrirel.accounts.common; public class PrinterModel { /*SKELETON-h11acc*/ }
