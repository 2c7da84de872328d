package identity;

/** The base that SentinelType extends; it adds no members. */
public interface IdentityBase {
}
