package com.alleto.eframe;

/**
 * 碎片基类: 标题碎片(TitleFragment)在此之上, 网络、图片、确认窗口等都由 {@link EFrameFragment} 提供
 */
public abstract class EFrameTakePhotoFragment extends EFrameFragment
{
}
