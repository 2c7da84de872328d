package model;

/** The type that Sentinel stands for; it adds no members. */
public interface SentinelBase {
}
