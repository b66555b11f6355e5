// Stands in for the Bmob SDK's FindListener.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

/**
 * Answer of a query: the rows, or the error. Subclass it with the row type as type argument,
 * e.g. new FindListener&lt;VersionInfo&gt;() {...}; the query reads the table name from it.
 */
public abstract class FindListener<T> extends BmobCallback {

    public abstract void done(List<T> list, BmobException e);
}
