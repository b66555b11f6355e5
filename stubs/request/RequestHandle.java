// Stands in for the Bmob SDK's RequestHandle: the handle of a cached query.
package request;

/**
 * A finished request: CacheStrategy answers before it hands out the handle.
 */
public final class RequestHandle {
}
