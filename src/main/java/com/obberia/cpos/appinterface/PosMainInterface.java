package com.obberia.cpos.appinterface;

import com.obberia.db.entity.User;

/**
 * @Descrip: PosMainInterface接口
 */
public interface PosMainInterface {


    /**
     * @Description 选择操作权限页面接口
     * @param: selectPermissionInterface 回调接口
     */
    void selectPermission(String jqCode, SelectPermissionInterface selectPermissionInterface);


    /**
     * @Description 选择操作权限接口
     */
    interface SelectPermissionInterface{
        //鉴权失败
        void onError(String errorMsg);
        //鉴权成功返回User
        void onSuccess(User user);

        //认证取消
        void onAuth();
    }




}
