/* Stand-in for libmsaoaidsec, the MSA OAID SDK's native part (no registry serves it): the app
 * loads it before using the SDK; the stand-in SDK (com.bun.miitmdid) does its work in Java. */
int msaoaidsec_loaded = 1;
