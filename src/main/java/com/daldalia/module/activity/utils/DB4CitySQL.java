package com.daldalia.module.activity.utils;

/**
 * 地区库的句柄（模块只持有并在清理时释放，地区库由 InitHTDBService 复制、HaiTaoDBService 查询）
 */
public class DB4CitySQL {
}
