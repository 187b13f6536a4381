/*
 * Scales a bitmap to the requested width and height, blurs it with RenderScript's intrinsic blur
 * and returns the result as a new bitmap. The class keeps no state besides its lazily created
 * single instance, and each call builds and tears down its own RenderScript objects.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmapUtil {

	//懒汉模式
	private static BlurBitmapUtil sInstance;

	private BlurBitmapUtil() {
	}

	//double check lock
	public static BlurBitmapUtil instance() {
		// Checked outside the lock to skip synchronization once the instance exists, and again
		// inside so racing threads build only one instance.
		if (sInstance == null) {
			synchronized (BlurBitmapUtil.class) {
				if (sInstance == null) {
					sInstance = new BlurBitmapUtil();
				}
			}
		}
		return sInstance;
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public Bitmap blurBitmap(Context context, Bitmap bitmap,float radiu, int width, int height) {
		//将缩放后的图片做为预渲染的图片。
		Bitmap overlay = Bitmap.createScaledBitmap(bitmap, width, height, false);
		//创建一张渲染后的输出图片。
		Bitmap output = Bitmap.createBitmap(overlay);

		//创建RenderScript内核对象
		RenderScript rs = RenderScript.create(context);
		//创建一个模糊效果的RenderScript的工具对象
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

		//由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间。
		Allocation tmpIn = Allocation.createFromBitmap(rs, overlay);
		Allocation tmpOut = Allocation.createFromBitmap(rs, output);
		//设置渲染的模糊程度
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			blurScript.setRadius(radiu);
		}
		//设置blurScript对象的输入内存
		blurScript.setInput(tmpIn);
		//将输出数据保存到输出内存中
		blurScript.forEach(tmpOut);

		//将输出内存中的数据复制到输出图片中
		tmpOut.copyTo(output);
		// Freed only after copyTo, since the result must leave the output allocation first.
		tmpIn.destroy();
		tmpOut.destroy();
		blurScript.destroy();
		rs.destroy();
		return output;
	}
}
