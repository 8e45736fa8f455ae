/*
 * Shows a banner as a pager with one child fragment per inner banner and a single button below.
 * The button moves forward one page at a time. On the last page it opens the banner's button URL,
 * or goes back if there is none, and its label follows the same rule. Each inner page renders HTML
 * in a WebView, loads a large image, shows a dot indicator when there are several pages and drives
 * a MotionLayout from the app bar's collapse. Both fragments put the image file name and text into
 * bundleInfo for screen logging.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Banner;
import ru.taltavia.faktura.multibank.ui.view.CirclePageIndicator;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.DeepLinkOrExternalWebViewClient;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

public class BannerDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Argument key for the banner, also used by InnerBannerFragment; ARG_POS carries the page
	 * index.
	 */
	public static final String ARG_BANNER = "arg_doc_for_fragment_key";
	public static final String ARG_POS = "arg_pos_for_fragment_key";
	private ViewPager viewPager;
	private Banner banner;

	public static Fragment newInstance(Banner banner) {
		BannerDetailFragment f = new BannerDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_BANNER, banner);
		f.setArguments(args);
		return f;
	}

	/**
	 * Reads the banner from the arguments itself, so it does not depend on onCreate having run.
	 */
	@Override
	protected void setBundleInfoForLogScreen() {
		banner = getArguments().getParcelable(ARG_BANNER);
		// The image name is the text after the last slash: "a/b/c.png" gives "c.png", and a
		// reference with no slash yields the whole string.
		String[] segment = banner.bannerImageRef().split("/");
		String imageName = segment[segment.length -1];
		bundleInfo.putString("imageName", imageName);
		bundleInfo.putString("text", banner.bannerText(requireContext()));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when setBundleInfoForLogScreen has already set the banner.
		if (banner == null) {
			Bundle args = getArguments();
			this.banner = args.getParcelable(ARG_BANNER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		View root = inflater.inflate(R.layout.fragment_banner_detail, container, false);
		viewPager = root.findViewById(R.id.pager);
		TextView btn = root.findViewById(R.id.btn);
		btn.setOnClickListener(this);
		viewPager.setAdapter(new DepositInfoAdapter(getChildFragmentManager(), banner));
		// Only page selection matters here: each new page relabels the button.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setBtnText(btn);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Sets the label for the starting page, since no page-selected event fires for it.
		setBtnText(btn);
		return root;
	}

	/**
	 * On the last page the label is "go to" when the banner has a button URL and "close"
	 * otherwise; on any earlier page it is "continue". With 3 pages, item 2 is the last. A missing
	 * adapter also gives "continue".
	 */
	private void setBtnText(TextView btn) {
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null && viewPager.getCurrentItem() == (adapter.getCount() - 1)){
			btn.setText(TextUtils.isEmpty(banner.getUrlButton()) ? R.string.close : R.string.go_to);
		} else {
			btn.setText(R.string.continue_btn);
		}
	}

	@Override
	public void setTitle() {
		setTitle(R.string.empty);
	}

	@Override
	public void onClick(View v) {
		PagerAdapter adapter = this.viewPager.getAdapter();
		if (adapter != null) {
			// The last-page rule here matches setBtnText, so the action always fits the label
			// shown.
			if (this.viewPager.getCurrentItem() == (adapter.getCount() - 1)){
				if (!TextUtils.isEmpty(banner.getUrlButton())){
					ActionUtils.actionView(getContext(), banner.getUrlButton());
				} else {
					onBackPressed();
				}
			} else {
				// Otherwise moves one page forward with smooth scrolling.
				this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1, true);
			}
		}
	}

	/**
	 * Creates one InnerBannerFragment per inner banner of the given banner.
	 */
	public static class DepositInfoAdapter extends FragmentStatePagerAdapter {
		private Banner banner;

		DepositInfoAdapter(FragmentManager fm, Banner banner) {
			super(fm);
			this.banner = banner;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets the whole banner plus its position and picks its own inner banner.
			return InnerBannerFragment.newInstance(banner, position);
		}

		@Override
		public int getCount() {
			return banner.getInnerBanners().size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	/**
	 * Reads banner and pos from its arguments in setBanner, both in onCreate and before logging;
	 * pos must be a valid index into the inner banner list.
	 */
	public static class InnerBannerFragment extends BaseFragment {
		private Banner banner;
		private int pos;

		public static Fragment newInstance(Banner banner, int pos) {
			InnerBannerFragment f = new InnerBannerFragment();
			Bundle args = new Bundle();
			args.putParcelable(ARG_BANNER, banner);
			args.putInt(ARG_POS, pos);
			f.setArguments(args);
			return f;
		}

		@Override
		protected void setBundleInfoForLogScreen() {
			setBanner();
			Banner.InnerBanner item = banner.getInnerBanners().get(pos);
			String[] segment = item.getBigBanner().split("/");
			String imageName = segment[segment.length -1];
			bundleInfo.putString("imageName", imageName);
			bundleInfo.putString("text", item.getBigBannerText());
		}

		private void setBanner() {
			Bundle args = getArguments();
			this.banner = args.getParcelable(ARG_BANNER);
			this.pos = args.getInt(ARG_POS);
		}

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setBanner();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
			View v = inflater.inflate(R.layout.fragment_inner_banner, container, false);
			Banner.InnerBanner bannerItem = banner.getInnerBanners().get(pos);
			WebView content = v.findViewById(R.id.doc_content);
			content.setWebViewClient(new DeepLinkOrExternalWebViewClient());
			// The HTML is loaded with no base URL, and link handling is left to
			// DeepLinkOrExternalWebViewClient.
			content.loadDataWithBaseURL(null, bannerItem.getBigBannerText(), "text/html", "UTF-8", null);
			ImageView imageView = v.findViewById(R.id.image);
			ImageView backButton = v.findViewById(R.id.bannerBackButton);
			ImageWorker.bannerCache().loadImage(bannerItem.getBigBanner(), imageView);
			backButton.setOnClickListener(onClick -> onBackPressed());
			CirclePageIndicator indicator = v.findViewById(R.id.indicator);
			// The dot indicator appears only with more than one page.
			if (banner.getInnerBanners().size() > 1) {
				indicator.setCount(banner.getInnerBanners().size());
				indicator.setCurrentItem(pos);
				indicator.setVisibility(View.VISIBLE);
			} else {
				indicator.setVisibility(View.GONE);
			}

			MotionLayout layout = v.findViewById(R.id.motion_layout);
			AppBarLayout appBarLayout = v.findViewById(R.id.appBar);
			appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
				// verticalOffset runs from 0 when expanded to minus the total scroll range when
				// collapsed, so progress runs from 0 to 1. For example, an offset of -150 with a
				// range of 300 gives 0.5.
				final float progress = -verticalOffset / Float.valueOf(appBarLayout1.getTotalScrollRange()).floatValue();
				layout.setProgress(progress);
			});

			return v;
		}
	}

}
