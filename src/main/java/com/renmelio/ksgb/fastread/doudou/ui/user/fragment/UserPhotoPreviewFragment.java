/*
 * Displays one image, whose path or URL arrives in the fileName argument, in an ImageView loaded
 * by Glide, and forwards taps on it to an optional onClicktoToolbar callback. Create it through
 * newInstance so the argument is set before initView reads it. A static field keeps the most
 * recently created instance until onDestroy clears it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.doudou.R;

import java.util.Map;

public class UserPhotoPreviewFragment extends BaseFragment {

	/**
	 * Holds the last instance built by newInstance. Any destroyed instance clears it, even if a
	 * newer one has been stored since.
	 */
	private static UserPhotoPreviewFragment fragment;

	@BindView(R.id.imageView_previewPhoto)
	ImageView imageViewPreviewPhoto;

	private String mFileName;

	public static UserPhotoPreviewFragment newInstance(String param, int curIndex) {
		fragment = new UserPhotoPreviewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("fileName", param);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_photo_preview_fragment;
	}

	@Override
	protected void initView() {
		if (getArguments() != null) {
			mFileName = getArguments().getString("fileName");
		}

		// An empty or missing name skips loading entirely, leaving the ImageView as laid out.
		if (!TextUtils.isEmpty(mFileName)) {
			RequestOptions options = new RequestOptions()
					.error(R.mipmap.ic_default_pic)
					.placeholder(R.mipmap.ic_default_pic);

			// The default picture is shown both while loading and on failure. override replaces
			// the size Glide would take from the view with the screen width and an unbounded
			// height.
			RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(mContext).asBitmap().apply(options).load(mFileName)
					.override(mContext.getResources().getDisplayMetrics().widthPixels, Integer.MAX_VALUE);

			bitmapRequestBuilder.into(imageViewPreviewPhoto);
			imageViewPreviewPhoto.setDrawingCacheEnabled(true);
		}

		imageViewPreviewPhoto.setOnClickListener(view -> {
			// The callback is optional; without one, a tap does nothing.
			if (mClicktoToolbar != null) {
				mClicktoToolbar.toToolbar();
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fragment != null) {
			fragment = null;
		}
	}

	private onClicktoToolbar mClicktoToolbar;

	public void setClicktoToolbar(onClicktoToolbar clicktoToolbar) {
		mClicktoToolbar = clicktoToolbar;
	}

	public interface onClicktoToolbar {
		void toToolbar();
	}

	@Override
	public void onSuccessful(Object data, int resultCode, Map headers) {

	}
}
