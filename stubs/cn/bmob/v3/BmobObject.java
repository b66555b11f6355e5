// Stands in for the Bmob SDK's BmobObject: the base of a row of a Bmob table.
package cn.bmob.v3;

import java.io.Serializable;

/**
 * A row of a table; subclasses declare the columns as fields.
 */
public class BmobObject implements Serializable {
}
