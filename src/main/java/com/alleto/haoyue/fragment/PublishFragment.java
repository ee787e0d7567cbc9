package com.alleto.haoyue.fragment;

import android.app.Fragment;

/**
 * 发布碎片: 主页面只声明了它(发布由弹出的选择层完成), 没有创建过它
 */
public class PublishFragment extends Fragment {
}
