/*
 * Inflates a banner ImageView and fills it either from a URL, loaded asynchronously through
 * Universal Image Loader, or with a fixed bundled image.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.jalletor.taxwen.dengbao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 描述     ：创建一个ImageView的工厂类
 */

public class ViewFactory {

	/**
	 * 获取ImageView视图的同时加载显示url，locurl不为0时显示本地图片
	 */
	public static ImageView getImageView(Context context, String url, int locurl) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		// Any nonzero locurl selects the fixed mipmap; its value is not used as a resource id.
		if (locurl == 0) {
			ImageLoader.getInstance().displayImage(url, imageView);
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(
					R.mipmap.home_mianimage));
		}
		return imageView;
	}
}
