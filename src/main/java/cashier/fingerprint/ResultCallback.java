package cashier.fingerprint;

/** The callback SyncQueueState keeps with its queue; its users call no members on it. */
public interface ResultCallback {
}
