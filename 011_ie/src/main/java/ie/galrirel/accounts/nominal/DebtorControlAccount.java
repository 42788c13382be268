package ie.galrirel.accounts.nominal; public class DebtorControlAccount { /*SKELETON-h11acc*/ }
