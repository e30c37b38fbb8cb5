package com.gallalia.im.cache;

/**
 * 数据缓存管理器，提供了用户信息与群信息的缓存
 */
public abstract class IMCacheManager implements IMCacheGroupManager, IMCacheUserManager {

}
