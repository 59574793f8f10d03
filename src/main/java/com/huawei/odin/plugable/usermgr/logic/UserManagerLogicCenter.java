/*
 * Keeps one eagerly created logic center that maps the user-management interface to its
 * implementation class and hands out that implementation on request. initLogicCenter gives the
 * mapping to the base class, and getUserManagerLogic looks the object up by interface and casts
 * it.
 */
package com.huawei.odin.plugable.usermgr.logic;

import com.huawei.odin.plugable.usermgr.logic.api.ILogicUserManager;
import com.huawei.odin.plugable.usermgr.logic.impl.LogicUserManagerImpl;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogicCenter;

/**
 * @Title: UserManagerLogicCenter.java
 * @Package com.huawei.odin.plugable.usermgr.logic
 * @Description: LoginManager业务层，映射关系管理类
 */
public class UserManagerLogicCenter extends BaseLogicCenter {

    /**
     * 本类的单实例
     */
    private static UserManagerLogicCenter userManagerLogicCenter;
    static {
        // Built in the static initializer, so the single instance exists once the class is loaded
        // and getInstance needs no locking or null check.
        userManagerLogicCenter = new UserManagerLogicCenter();
    }

    private UserManagerLogicCenter() {
    }

    /**
     * 对外的获取UserManagerLogic单实例方法
     *
     * @return 本实体类
     */
    public static UserManagerLogicCenter getInstance() {
        return userManagerLogicCenter;
    }

    /**
     * 导出接口和实现类 Api 和 Impl
     *
     * @see BaseLogicCenter#initLogicCenter()
     */
    @Override
    protected void initLogicCenter() {
        register(ILogicUserManager.class, LogicUserManagerImpl.class);
    }

    /**
     * {获取UserManagerLogic}
     *
     * @return ILogicUserManager
     */
    public ILogicUserManager getUserManagerLogic() {
        return (ILogicUserManager) getInstance(ILogicUserManager.class);
    }
}
