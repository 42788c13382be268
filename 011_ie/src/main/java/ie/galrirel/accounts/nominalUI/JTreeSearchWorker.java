package ie.galrirel.accounts.nominalUI; public class JTreeSearchWorker { /*SKELETON-h11acc*/ }
