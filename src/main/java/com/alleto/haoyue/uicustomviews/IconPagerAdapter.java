package com.alleto.haoyue.uicustomviews;

/**
 * 实现这个接口提供页面图标的资源标识符
 */
public interface IconPagerAdapter {
    /**
     * @return Icon 默认 res 标识符
     */
    int getIconResId(int index);

    // @return 页面总数
    int getCount();
}
