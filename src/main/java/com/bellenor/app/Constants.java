/*
 * Holds app-wide settings: the cookie name, which depends on DEBUG, the database and image cache
 * names, and the mobile-data flag. COOKIE_NAME reads the mutable DEBUG once, during class
 * initialisation, so later changes to DEBUG do not affect it.
 */
package com.bellenor.app;

public class Constants {
    /* --------------------------------------系统------------------------------------------ */
    /**
     * Cookies 在测试环境使用特殊的
     */
    public static final String COOKIE_NAME = Constants.DEBUG ? "__xstn__" : "__xst__";

    /**
     * 数据库的名字
     */

    public static final String DATABASE_NAME = "db_bellenor";

    /**
     * 是否用 3G 流量
     */
    public static final boolean USE_3G_NET = false;

    /* ------------------------------------------Debug-------------------------------------------- */

    /**
     * 测试版本为 true ；线上版本时，为 false
     */
    public static boolean DEBUG = false;


    /**
     * 图片缓存默认的名字
     */
    public static final String IMAGE_CACHE = "XLBImage_Cache";


}
