package net.zenvotro.winbase.libadapter.winnetwork;

/**
 * 完全插件化实现;要求:实现类必须带一个构造函数，接受Context参数
 *
 */
public interface IWinNetWorkIF {
}
