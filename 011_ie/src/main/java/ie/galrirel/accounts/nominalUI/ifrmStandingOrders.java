package ie.galrirel.accounts.nominalUI; public class ifrmStandingOrders { /*SKELETON-h11acc*/ }
