/*
 * Fills audit fields on any JavaBean by reflection. Each method reads the bean's property
 * descriptors and, for properties with matching names, calls the setter with a status value, the
 * current time or a user id. init sets state, createTime and createMan; initAll also sets
 * lastupdateTime and lastupdateMan; initUpdate sets only those last two. The one-argument forms
 * pass JHContents.DEFAULT_INVENT_CODE as the user id. Properties with any other name are left
 * untouched.
 */
package com.dorvilin.common.utils;

import com.dorvilin.common.content.JHContents;
import com.dorvilin.common.em.BusinessData;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 常用工具
 */
public class PojoUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(PojoUtils.class);

    private PojoUtils() {}

    /**
     * 初始化用户关键信息 - 状态 / 创建时间 / 创建人
     */
    public static final <T> void init(T pojo) {
        init(pojo, JHContents.DEFAULT_INVENT_CODE);
    }

    /**
     * 初始化用户关键信息 - 状态 / 创建时间 / 创建人
     */
    public static final <T> void init(T pojo, Long createId) {
        // pojo.getClass() runs before the try, so a null pojo throws NullPointerException to the
        // caller instead of being logged.
        Class<?> clazz = pojo.getClass();
        try {
            // 获取对象属性
            PropertyDescriptor[] pds = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
            // Matching is by exact property name only. If a matched property has no setter or has
            // an incompatible type, the failure happens inside the inner try and is logged, and
            // the loop goes on with the remaining properties.
            for (PropertyDescriptor pd : pds) {
                try {
                    switch (pd.getName()) {
                        case "state":
                            // State is set to the type of BusinessData.正常, whatever value the bean
                            // held before.
                            pd.getWriteMethod().invoke(pojo, BusinessData.正常.getType());
                            break;
                        case "createTime":
                            pd.getWriteMethod().invoke(pojo, new Date());
                            break;
                        case "createMan":
                            // The createId argument goes to createMan as given, including null.
                            pd.getWriteMethod().invoke(pojo, createId);
                    }
                } catch (Exception e) {
                    LOGGER.error("初始化[" + pd.getName() + "]异常", e);
                }
            }
        } catch (Exception e) {
            LOGGER.error("初始化异常", e);
        }
    }

    /**
     * 初始化用户关键信息 - 状态 / 创建时间 / 创建人 / 更新时间 / 更新人
     */
    public static final <T> void initAll(T pojo) {
        initAll(pojo, JHContents.DEFAULT_INVENT_CODE);
    }

    /**
     * 初始化用户关键信息 - 状态 / 创建时间 / 创建人 / 更新时间 / 更新人
     */
    public static final <T> void initAll(T pojo, Long userId) {
        Class<?> clazz = pojo.getClass();
        try {
            // 获取对象属性
            PropertyDescriptor[] pds = Introspector.getBeanInfo(clazz).getPropertyDescriptors();

            // 当前时间
            Date date = new Date();
            // One Date is created before the loop, so createTime and lastupdateTime receive the
            // same instant.
            for (PropertyDescriptor pd : pds) {
                try {
                    switch (pd.getName()) {
                        case "createTime":
                            pd.getWriteMethod().invoke(pojo, date);
                            break;
                        case "createMan":
                            pd.getWriteMethod().invoke(pojo, userId);
                            break;
                        case "state":
                            pd.getWriteMethod().invoke(pojo, BusinessData.正常.getType());
                            break;
                        case "lastupdateTime":
                            pd.getWriteMethod().invoke(pojo, date);
                            break;
                        case "lastupdateMan":
                            pd.getWriteMethod().invoke(pojo, userId);
                    }
                } catch (Exception e) {
                    LOGGER.error("初始化[" + pd.getName() + "]异常", e);
                }
            }
        } catch (Exception e) {
            LOGGER.error("初始化异常", e);
        }
    }

    /**
     * 更新用户状态 - 更新人 / 更新时间
     */
    public static final <T> void initUpdate(T pojo) {
        initUpdate(pojo, JHContents.DEFAULT_INVENT_CODE);
    }

    /**
     * 更新用户状态 - 更新人 / 更新时间
     */
    public static final <T> void initUpdate(T pojo, Long userId) {
        Class<?> clazz = pojo.getClass();
        try {
            // 获取对象属性
            PropertyDescriptor[] pds = Introspector.getBeanInfo(clazz).getPropertyDescriptors();
            for (PropertyDescriptor pd : pds) {
                try {
                    switch (pd.getName()) {
                        case "lastupdateTime":
                            // Only the update fields change here, so createTime, createMan and
                            // state keep their earlier values.
                            pd.getWriteMethod().invoke(pojo, new Date());
                            break;
                        case "lastupdateMan":
                            pd.getWriteMethod().invoke(pojo, userId);
                    }
                } catch (Exception e) {
                    LOGGER.error("更新初始化[" + pd.getName() + "]异常", e);
                }
            }
        } catch (IntrospectionException e) {
            // Only IntrospectionException is caught around the lookup here, whereas init and
            // initAll catch any Exception at that level.
            LOGGER.error("更新初始化异常", e);
        }
    }
}
