// Stands in for the Bmob SDK's BmobCallback.
package cn.bmob.v3.listener;

/**
 * The base of every Bmob listener.
 */
public abstract class BmobCallback {
}
