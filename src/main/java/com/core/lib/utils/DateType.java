package com.core.lib.utils;

/**
 * 日期的格式类型枚举
 * 
 * <pre>
 * YEAR_MONTH_DAY:年-月-日
 * YEAR_MONTH:年-月
 * YEAR：年
 * </pre>
 */
public enum DateType {
    /**
     * Order goes from most to least detailed date format.
     */
    YEAR_MONTH_DAY, YEAR_MONTH, YEAR
}
