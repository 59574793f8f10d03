package com.elrotec.plugable.api.usermgr.listener;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

/**
 * 用户Profile修改监听器.
 */
public interface IModifyProfileListener {
    /**
     * 信息修改成功.
     */
    void modifyProfileSuccess();

    /**
     * 信息修改失败.
     *
     * @param result 返回码
     */
    void modifyProfileFailed(ResultData result);
}
