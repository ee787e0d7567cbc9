/*
 * Feeds a RecyclerView in which position 0 is an ad carousel header and each later position is one
 * person, so position i shows peopleList.get(i-1) and the count is one more than the list size.
 * Binding the header builds one dot and one ImageView per ad, gives the images to a PagerAdapter,
 * and starts an auto-advance that reposts itself every 5 seconds on a Handler shared by the whole
 * adapter. That loop is removed when the header is recycled or the adapter leaves its
 * RecyclerView. A person row shows up to three reward or service entries and a video or audio
 * badge, and reports taps to OnItemClickListener.
 */
package com.alleto.haoyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.PersonInfoDetailActivity;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.HomePeople;
import com.alleto.haoyue.entity.RewardOrServerEntity;
import com.alleto.haoyue.entity.TrendAdDetail;

import java.util.ArrayList;
import java.util.List;

public class HomePeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * getItemViewType returns HEAD only for position 0 and COMMON for every other position.
	 */
	public static int HEAD = 1;
	public static int COMMON = 2;

	private OnItemClickListener mListener;
	private OnPageListener mPagerListener;
	/**
	 * The Handler runs the carousel's changeItem loop on the looper of the thread that built the
	 * adapter.
	 */
	private Handler handler = new Handler();
	/**
	 * The next page index changeItem will show; it lives in the adapter, so it survives a rebind
	 * of the header and wraps to 0 once it reaches the ad count.
	 */
	private int currentAdItem = 0;

	private List<HomePeople> peopleList;
	private List<TrendAdDetail> topAdList;
	private Context inputcontext;
	private BitmapUtils utils;

	public HomePeopleAdapter(Context content, List<HomePeople> peoples,
			List<TrendAdDetail> topAds) {
		this.peopleList = peoples;
		this.topAdList = topAds;
		inputcontext = content;
		utils = new BitmapUtils(inputcontext);
	}

	public void setOnClickListener(OnItemClickListener Listener) {
		this.mListener = Listener;
	}

	public void setPageListener(OnPageListener Listener) {
		this.mPagerListener = Listener;
	}

	 

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == HEAD) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.fragment_home4_headview, viewGroup, false);
			holder = new HeadHolder(view);
		} else {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.item_home4, viewGroup, false);
			holder = new Holder(view);
		}
		return holder;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

		if (viewHolder instanceof HomePeopleAdapter.HeadHolder) {
			HeadHolder headHolder = (HeadHolder) viewHolder;
			headHolder.setPagerAndGroup();
		} else if (viewHolder instanceof Holder) {
			Holder holder = (Holder) viewHolder;
			 
			// With an empty list getItemCount is 1, so only the header exists; this guard leaves
			// any person row unfilled.
			if (peopleList.size() != 0) {
				// The header takes position 0, so the row at position 3, for example, shows
				// peopleList.get(2).
				final HomePeople people = peopleList.get(i-1);

				utils.display(holder.portrait, people.getAvatar());
				holder.nickname.setText(people.getNickname());

				holder.level.setText("LV" + getLevelUtil.getLevel(people.getEmpirical_value()));

				ArrayList<RewardOrServerEntity> entitys = people.getRewarOrServerList();
				int size = entitys.size();
				// Up to three reward or service entries are shown; any entries past the third are
				// ignored.
				if (size == 0) {
					holder.layout1.setVisibility(View.GONE);
					holder.layout2.setVisibility(View.GONE);
					holder.layout3.setVisibility(View.GONE);
				} else if (size == 1) {
					holder.layout1.setVisibility(View.VISIBLE);
					holder.layout2.setVisibility(View.GONE);
					holder.layout3.setVisibility(View.GONE);

					RewardOrServerEntity entity1 = entitys.get(0);
					holder.typeName1.setText(entity1.getTypename());
					utils.display(holder.giftImage1, entity1.getImage());
				} else if (size == 2) {
					holder.layout1.setVisibility(View.VISIBLE);
					holder.layout2.setVisibility(View.VISIBLE);
					holder.layout3.setVisibility(View.GONE);

					RewardOrServerEntity entity1 = entitys.get(0);
					holder.typeName1.setText(entity1.getTypename());
					utils.display(holder.giftImage1, entity1.getImage());
					RewardOrServerEntity entity2 = entitys.get(1);
					holder.typeName2.setText(entity2.getTypename());
					utils.display(holder.giftImage2, entity2.getImage());
				} else if (size >= 3) {
					holder.layout1.setVisibility(View.VISIBLE);
					holder.layout2.setVisibility(View.VISIBLE);
					holder.layout3.setVisibility(View.VISIBLE);
					RewardOrServerEntity entity1 = entitys.get(0);
					holder.typeName1.setText(entity1.getTypename());
					utils.display(holder.giftImage1, entity1.getImage());
					RewardOrServerEntity entity2 = entitys.get(1);
					holder.typeName2.setText(entity2.getTypename());
					utils.display(holder.giftImage2, entity2.getImage());
					RewardOrServerEntity entity3 = entitys.get(2);
					holder.typeName3.setText(entity3.getTypename());
					utils.display(holder.giftImage3, entity3.getImage());
				}
				
				// Only the exact value "男" gets the "悬赏" labels; any other sex value, including
				// null-safe empty strings, gets "我愿意".
				if (people.getSex().equals("男")) {
					holder.rewardOrServer1.setText("悬赏");
					holder.rewardOrServer2.setText("悬赏");
					holder.rewardOrServer3.setText("悬赏");
				} else {
					holder.rewardOrServer1.setText("我愿意");
					holder.rewardOrServer2.setText("我愿意");
					holder.rewardOrServer3.setText("我愿意");
				}
				
				// Video is checked first, so a person with both flags set to "1" shows only the
				// video badge.
				if (people.getVideo().equals("1")) {
					holder.approve.setVisibility(View.VISIBLE);
					holder.approve.setBackgroundDrawable(inputcontext.getResources().getDrawable(R.drawable.video_por));
				}else if (people.getAudio().equals("1")) {
					holder.approve.setVisibility(View.VISIBLE);
					holder.approve.setBackgroundDrawable(inputcontext.getResources().getDrawable(R.drawable.voice_por));
				}else {
					holder.approve.setVisibility(View.GONE);
				}
				
				holder.portrait.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PersonInfoDetailActivity.actionStart(inputcontext,	people.getUid());
					}
				});
				
				// The tag holds the adapter position, which includes the header offset, so
				// position 1 maps to peopleList index 0; a listener set after binding only reaches
				// rows bound later.
				holder.itemView.setTag(i);
				if (mListener != null) {
					holder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the position back from the tag rather than from i, so the
							// value is the one stored at the last bind.
							final int pos = Integer.parseInt(String.valueOf(v.getTag()));
							mListener.ItemClickListener(holder.itemView, pos);
						}
					});
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? HEAD : COMMON;
	}

	@Override
	public int getItemCount() {
		return peopleList.size() + 1;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		if (holder instanceof HeadHolder) {
			// Stops this header's auto-advance when it is recycled; the next bind posts it again
			// through refreshAlbumPictureList.
			handler.removeCallbacks(((HeadHolder) holder).changeItem);
		}
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		// A null token removes every pending callback and message, which ends the carousel loop
		// once the adapter is detached.
		handler.removeCallbacksAndMessages(null);
	}

	public interface OnItemClickListener {
		void ItemClickListener(View view, int position);
	}

	public interface OnPageListener {
		void PageListener(ViewPager viewPager, ViewGroup viewGroup);
	}

	// 添加头视图
	public class HeadHolder extends RecyclerView.ViewHolder {

		ViewGroup viewGroup;
		ViewPager viewPager;
	 

		public HeadHolder(View itemView) {
			super(itemView);
			viewGroup = (ViewGroup) itemView.findViewById(R.id.viewGroup);
			viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
		}

		/**
		 * The resize is posted so that it runs after the pager has a measured width; its height
		 * becomes two fifths of that width, for example 1080 wide gives 432 tall.
		 */
		public void setPagerAndGroup() {
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							viewPager.getWidth(), viewPager.getWidth() * 2 / 5);
					viewPager.setLayoutParams(lp);
				}
			});
 
			// 初始化轮播效果
			refreshAlbumPictureList();
		}

		private void refreshAlbumPictureList() {

			int length = topAdList.size();

			// With no ads this returns before any dots, pager adapter or auto-advance are set up.
			if (topAdList.isEmpty()) {
				return;
			}
			ImageView[] tips = new ImageView[length];
			/**
			 * 点点
			 */
			viewGroup.removeAllViews();
			// The dots appear only when there is more than one ad; INVISIBLE still keeps their
			// space in the layout.
			viewGroup.setVisibility(length > 1 ? View.VISIBLE : View.INVISIBLE);
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(inputcontext);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
				tips[i] = imageView;
				// The first dot starts focused to match page 0, which is shown first.
				if (i == 0) {
					tips[i]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					tips[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				// addView applies these wrap-content params with 5-pixel side margins, replacing
				// the 10-by-10 params set above.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				layoutParams.leftMargin = 5;
				layoutParams.rightMargin = 5;
				viewGroup.addView(imageView, layoutParams);
			}
			/**
			 * 广告页
			 */
			ImageView mImageViews[] = new ImageView[length];
			for (int i = 0; i < mImageViews.length; i++) {
				ImageView imageView = new ImageView(inputcontext);
				mImageViews[i] = imageView;
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				utils.display(imageView, topAdList.get(i).getImgurl());
			}
			// Keeps the dots in step with the page on screen by focusing only the dot whose index
			// equals the selected page.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					setImageBackground(arg0);
				}

				private void setImageBackground(int selectItems) {
					for (int i = 0; i < tips.length; i++) {
						if (i == selectItems) {
							tips[i]
									.setBackgroundResource(R.drawable.page_indicator_focused);
						} else {
							tips[i]
									.setBackgroundResource(R.drawable.page_indicator_unfocused);
						}
					}
				}

			});
			viewPager.setAdapter(new MyViewPagerAdapter(mImageViews));
			// Clearing the shared handler first leaves a single advance loop running even when the
			// header is bound more than once; post then runs changeItem at once.
			handler.removeCallbacksAndMessages(null);
			handler.post(changeItem);
		}

		/**
		 * With 3 ads, currentAdItem shows pages 0, 1 and 2 in turn and then resets to 0 when it
		 * reaches 3; each run schedules the next one 5000 ms later.
		 */
		Runnable changeItem = new Runnable() {
			@Override
			public void run() {
				// Wraps back to the first page once the index passes the number of ads.
				if (currentAdItem >= topAdList.size()) {
					currentAdItem = 0;
				}
				// The post-increment shows the current index and moves on to the next one.
				viewPager.setCurrentItem(currentAdItem++);
				handler.postDelayed(changeItem, 5000);
			}
		};
	}

	/**
	 * Pages are the prebuilt ImageViews themselves, so instantiateItem returns the view and
	 * isViewFromObject compares by identity.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {
		private ImageView[] viewArray;
		 

		public MyViewPagerAdapter(ImageView[] viewArray) {
			this.viewArray = viewArray;
		}

		@Override
		public int getCount() {
			return viewArray.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewArray[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager viewPage = ((ViewPager) container);
			// Adds the prebuilt image at child index 0 of the pager.
			viewPage.addView(viewArray[position], 0);
			final int positionId = position;
			ImageView picture = viewArray[position];
			picture.setClickable(true);
			picture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					TrendAdDetail adDetail = null;
					
					// The page position matches the ad's index in topAdList, because one ImageView
					// was built per ad in list order.
					adDetail = topAdList.get(positionId);
					
					// Key type "1" opens the ad's URL in a browser only when URLUtil.isHttpUrl
					// accepts it; key types "2" to "4" and any other value return without doing
					// anything.
					if (adDetail.getKeytype().equals("1")) {
						// 仅 http 链接用浏览器打开
						String url = adDetail.getUrl();
						if (URLUtil.isHttpUrl(url)) {
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							inputcontext.startActivity(it);
						}
						return;
					}
					if (adDetail.getKeytype().equals("2")) {
						return;
					}
					if (adDetail.getKeytype().equals("3")) {
						return;
					}
					if (adDetail.getKeytype().equals("4")) {
						return;
					}
				}

			});
			return viewArray[position];
		}

	}

	public static class Holder extends RecyclerView.ViewHolder {

		/**
		 * The numbered fields form three slots, each made of a layout, a gift image, a type name
		 * and a reward-or-service label, which onBindViewHolder fills from the person's first
		 * three entries.
		 */
		ImageView portrait, approve,giftImage1,giftImage2,giftImage3;
		TextView nickname, level,rewardOrServer1,rewardOrServer2,rewardOrServer3,
			typeName1,typeName2,typeName3;
		RelativeLayout layout1,layout2,layout3;

		public Holder(View itemView) {
			super(itemView);
			portrait = (ImageView) itemView.findViewById(R.id.portrait);
			approve = (ImageView) itemView.findViewById(R.id.approve);
			giftImage1 = (ImageView) itemView.findViewById(R.id.giftImage1);
			giftImage2 = (ImageView) itemView.findViewById(R.id.giftImage2);
			giftImage3 = (ImageView) itemView.findViewById(R.id.giftImage3);
			nickname = (TextView) itemView.findViewById(R.id.nickname);
			level = (TextView) itemView.findViewById(R.id.level);
			rewardOrServer1 = (TextView) itemView.findViewById(R.id.rewardOrServer1);
			rewardOrServer2 = (TextView) itemView.findViewById(R.id.rewardOrServer2);
			rewardOrServer3 = (TextView) itemView.findViewById(R.id.rewardOrServer3);
			typeName1 = (TextView) itemView.findViewById(R.id.typeName1);
			typeName2 = (TextView) itemView.findViewById(R.id.typeName2);
			typeName3 = (TextView) itemView.findViewById(R.id.typeName3);
			layout1 = (RelativeLayout) itemView.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) itemView.findViewById(R.id.layout2);
			layout3 = (RelativeLayout) itemView.findViewById(R.id.layout3);
		}

	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if (holder instanceof HeadHolder) {
			// Makes the header span every column; the cast requires the RecyclerView to use a
			// StaggeredGridLayoutManager, or it throws ClassCastException.
			StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			params.setFullSpan(true);
		}
	}
}
