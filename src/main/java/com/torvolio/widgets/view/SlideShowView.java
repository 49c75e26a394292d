/*
 * Holds a ViewPager whose adapter serves the ImageViews in pages. setImageRes rebuilds that list
 * from the banners, loading each picture by URL and making a click on it report its index. The
 * turn runnable moves to the next page, wrapping to the first, and posts itself again every
 * INTERVAL ms. stopPlay removes any pending turn, and setImageRes calls it first so a reload never
 * leaves two timers running.
 */
package com.torvolio.widgets.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvolio.bean.recommendbean.RocommendBanner;
import com.torvolio.constants.Constant;
import com.torvolio.imageloader.ImgLoader;

import java.util.ArrayList;

/** Banner pager: shows the banners' pictures, turns the page every 4 s, reports a tapped page. */
public class SlideShowView extends FrameLayout {
	private static final int INTERVAL = 4000;
	private final ViewPager pager;
	private final ArrayList<ImageView> pages = new ArrayList<ImageView>();
	private OnPageClickListner listener;
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps the last page back to the first, so 3 pages play in the order 0, 1,
			// 2, 0.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
			postDelayed(this, INTERVAL);
		}
	};

	public interface OnPageClickListner {
		void onPageClick(int position);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				int index = pages.indexOf(object);
				// Pages no longer in the list return POSITION_NONE, so notifyDataSetChanged makes
				// the pager drop them and build the new ones.
				return index >= 0 ? index : POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page view itself is the key object, which isViewFromObject compares by
				// identity.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void setListener(OnPageClickListner listener) {
		this.listener = listener;
	}

	public void setImageRes(ArrayList<RocommendBanner> banners) {
		stopPlay();
		pages.clear();
		for (int i = 0; i < banners.size(); i++) {
			// Copied into a final local for the click listener; the index reported is the banner's
			// position in the given list.
			final int position = i;
			ImageView page = new ImageView(getContext());
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The banner's image path is appended to the base image URL.
			ImgLoader.load(Constant.URL.ImageBaseUrl + banners.get(i).image, page);
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onPageClick(position);
					}
				}
			});
			pages.add(page);
		}
		pager.getAdapter().notifyDataSetChanged();
		pager.setCurrentItem(0);
		// With zero or one banner no timer starts, which also keeps turn's modulo from running
		// with an empty list.
		if (pages.size() > 1) {
			postDelayed(turn, INTERVAL);
		}
	}

	public void stopPlay() {
		removeCallbacks(turn);
	}
}
