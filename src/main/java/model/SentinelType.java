/*
 * Marker interface that adds no members to IdentityBase.
 */
package model;

import identity.IdentityBase;

public interface SentinelType extends IdentityBase {
}
