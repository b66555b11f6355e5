/*
 * Bmob data object for one release, holding its version name, version code, package file and
 * update log, all read through getters.
 */
package com.dalribex.x_anquanqi.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class Test extends BmobObject {
	private String version_name;
	private int version_code;
	private BmobFile path;
	private String update_log;

	public String getVersionName() {
		return version_name;
	}

	public int getVersionCode() {
		return version_code;
	}

	public String getUpdateLog() {
		return update_log;
	}

	public BmobFile getPath() {
		return path;
	}

	/**
	 * The output labels update_log as "update_logo" and leaves out path.
	 */
	@Override
	public String toString() {
		return "Test{" +
				"version_name='" + version_name + '\'' +
				", version_code=" + version_code +
				", update_logo='" + update_log + '\'' +
				'}';
	}
}
