package com.syvolix.core.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class VersionInfo extends BmobObject {

    private String version_name; //版本名字
    /**
     * An update is offered only when this is larger than the app's version code and can_update is true.
     */
    private int version_code;
    private String update_log;
    private BmobFile path; //安装包
    private boolean is_force; //是否需要强制升级
    private String target_size; //安装包大小
    private boolean can_update; //是否开放更新
    /**
     * Must be stored in lowercase, because isCheckSumValid lowercases only the computed sum before
     * comparing.
     */
    private String checksum; //安装包校验码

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

    public boolean isForce() {
        return is_force;
    }

    public String getTargetSize() {
        return target_size;
    }

    public boolean isCanUpdate() {
        return can_update;
    }

    public String getCheckSum() {
        return checksum;
    }
}
