/*
 * Shows pictures full screen, one per ViewPager page, with a "current/total" counter. onCreate
 * reads the address list, gives the pager an adapter that builds one ImageView per page and loads
 * its picture asynchronously over a placeholder, and keeps the counter in step through a
 * page-change listener. Tapping any picture ends the activity.
 */
package com.velsavo.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.lib.img.JImageLoaderHelper;

import java.util.ArrayList;

/**
 * 浏览大图: "image_urls" 中的图片左右滑动, 从 "image_index" 开始; 点击图片关闭
 */
public class ImageBrowserActivity extends JBaseActivity implements View.OnClickListener {
	private ArrayList<String> imageUrls;
	private TextView tvIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browser);
		imageUrls = getIntent().getExtras().getStringArrayList("image_urls");
		tvIndex = (TextView) findViewById(R.id.tvIndex);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImageBrowserActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(ImageBrowserActivity.this);
				JImageLoaderHelper.getLoader().showImageAsyn(ImageBrowserActivity.this, iv, imageUrls.get(position), R.drawable.photo, true);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are removed when the pager drops them, so only the pages the pager keeps
				// nearby hold views.
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View v, Object o) {
				// instantiateItem returns the view itself as the page key, so an identity
				// comparison is enough.
				return v == o;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// 超出范围的序号由 ViewPager 收到两端
		pager.setCurrentItem(getIntent().getExtras().getInt("image_index"));
		// Covers the case where no page-change callback fires, such as index 0, which is already
		// current. For example, index 2 of 5 pictures shows "3/5".
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Positions are zero-based, hence the +1.
		tvIndex.setText((position + 1) + "/" + imageUrls.size());
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
