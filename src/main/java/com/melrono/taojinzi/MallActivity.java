/*
 * Builds the mall home page as one pull-to-refresh list whose rows are described by two
 * index-aligned lists: items holds each row's kind and itemData holds that row's field map. reload
 * clears both, seeds a poster row and requests the first page. Results come back through the
 * static call* bridges into parseBanner, parseTmYg and parseItems, which append rows, and into
 * updateAdapter, which hands copies of both lists to GoodsAdapter. During the first load the
 * adapter is only refreshed once the reported counts add up to BATCH_SIZE; paging through loadMore
 * refreshes on every call. The activity also drives the top bar, a contact dialog and sharing of
 * the mall link.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrono.share.WxShareHelper;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.RecommendGoodsListRequest;
import com.melrono.taojinzi.api.request.QueryUnreadMessageRequest;
import com.melrono.taojinzi.api.request.BuyerMallViewRequest;
import com.melrono.taojinzi.api.request.SpecialGoodsImgRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.util.AppConfig;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class MallActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Row kinds the adapter can draw; each code equals the constant's ordinal, so code and
	 * position in values() agree for all eight kinds.
	 */
	public enum ItemType {
		POSTER(0), HEAD_TM(1), TM(2), HEAD_YG(3), YG(4), HOT(5), HEAD_HOT(6), RECOMMEND(7);

		ItemType(int code) {
			this.code = code;
		}

		private int code;

		public int getCode() {
			return code;
		}

		/**
		 * Scans values() and matches on ordinal, so fromCode(5) yields HOT. Any code outside 0 to
		 * 7 falls back to TM. It is an instance method, so it needs some constant to call it on.
		 */
		public ItemType fromCode(int code) {

			ItemType[] types = ItemType.values();
			for (ItemType type : types) {
				if (type.ordinal() == code) {
					return type;
				}
			}
			return TM;

		}
	}

	/**
	 * Row descriptor stored in items; the row's data sits at the same index in itemData.
	 */
	private static class ItemModel {
		ItemType type = ItemType.TM;

		public ItemModel(ItemType type) {
			this.type = type;
		}

		public ItemType getType() {
			return type;
		}

	}

	/**
	 * Draws every row kind from one inflated layout, showing or hiding sections per kind. It reads
	 * the activity's bannerHeight, sliders, imageLoader and the hot-section index fields directly.
	 */
	public class GoodsAdapter extends ArrayAdapter<Object> {

		final MallActivity activity = MallActivity.this;

		public GoodsAdapter(Context context, int resource) {
			super(context, resource);
			this.itemLayout = resource;
			this.context = context;
		}

		/**
		 * Replaces the list reference; updateAdapter passes a fresh copy, so later appends in the
		 * activity stay invisible until the next update.
		 */
		public void setItemTypes(List<ItemModel> itemTypes) {
			this.itemTypes = itemTypes;
		}

		/**
		 * Receives hotCount, the number of hot product entries, which getCount uses to fold pairs
		 * of hot products into single rows.
		 */
		public void setHeaderCount(int count) {
			this.headerCount = count;
		}

		private int headerCount;

		// 适配器的子布局
		int itemLayout = 0;
		private Context context;

		/**
		 * Must stay the same length as itemData and aligned index by index, because getView reads
		 * both lists with the same position.
		 */
		private List<ItemModel> itemTypes = new ArrayList();

		// 数据
		List<Map<String, String>> itemData = new ArrayList<Map<String, String>>();

		public void setItemData(List<Map<String, String>> data) {
			this.itemData = data;
		}

		/**
		 * Each visible hot row shows two products, so half the hot entries are subtracted.
		 * Example: poster 1, sale 3, preview 2, recommend 1 and 10 hot entries give 17 items and
		 * 17 - 10/2 = 12 rows. With 9 hot entries, 16 - 4 = 12 rows, and the last right-hand slot
		 * stays empty.
		 */
		@Override
		public int getCount() {
			return itemTypes.size() - headerCount / 2;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Picks the row kind by position, hides every section it does not need, then fills the
		 * visible ones. The hot kinds work out their own data indexes, while every other kind
		 * reads itemData at the row position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemModel item = itemTypes.get(position);
			ItemType type = item.getType();

			// A fresh holder is replaced by the stored one when the row view is recycled, so views
			// are only looked up once per inflated row.
			ItemHolder holder = new ItemHolder();
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(itemLayout,
						null);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);

				holder.recommendProductLImg = (ImageView) convertView.findViewById(R.id.recommend_product_l_img);
				holder.recommendProductRImg = (ImageView) convertView.findViewById(R.id.recommend_product_r_img);
				holder.galleryContainer = (RelativeLayout) convertView
						.findViewById(R.id.gallery);
				holder.contentsView = (RelativeLayout) convertView
						.findViewById(R.id.contents_view);
				holder.upLine = convertView.findViewById(R.id.up_line);
				holder.galleryTop = convertView.findViewById(R.id.gallery_top);
				holder.middleView = convertView.findViewById(R.id.middle_view);
				holder.bottomLine = convertView.findViewById(R.id.bottom_line);
				holder.categoryTitle = (LinearLayout) convertView.findViewById(R.id.category_title);
				holder.categoryTitleText = (TextView) convertView.findViewById(R.id.category_title_text);
				holder.guarantee = (LinearLayout) convertView.findViewById(R.id.guarantee);

				holder.postArea = (LinearLayout) convertView
						.findViewById(R.id.post_area);
				holder.productLabelArea = (LinearLayout) convertView
						.findViewById(R.id.product_lable_area);
				holder.recommendProductL = (LinearLayout) convertView
						.findViewById(R.id.recommend_product_l);
				holder.recommendProduct = (LinearLayout) convertView
						.findViewById(R.id.recommend_product);
				holder.recommendProductR = (LinearLayout) convertView
						.findViewById(R.id.recommend_product_r);
				holder.recommendProductLName = (TextView) convertView
						.findViewById(R.id.recommend_product_l_name);
				holder.recommendProductLSalePrice = (TextView) convertView
						.findViewById(R.id.recommend_product_l_saleprice);
				holder.recommendProductLCostPrice = (TextView) convertView
						.findViewById(R.id.recommend_product_l_costprice);
				holder.recommendProductLDiscount = (TextView) convertView
						.findViewById(R.id.recommend_product_l_discount);
				holder.recommendProductRName = (TextView) convertView
						.findViewById(R.id.recommend_product_r_name);
				holder.recommendProductRSalePrice = (TextView) convertView
						.findViewById(R.id.recommend_product_r_saleprice);
				holder.recommendProductRCostPrice = (TextView) convertView
						.findViewById(R.id.recommend_product_r_costprice);
				holder.recommendProductRDiscount = (TextView) convertView
						.findViewById(R.id.recommend_product_r_discount);
				
				convertView.setTag(holder);

			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			// A recycled row may still hold a slider from a poster or recommend row, so the
			// gallery is emptied before any kind is drawn.
			holder.galleryContainer.removeAllViews();

			Map<String, String> data = this.itemData.get(position);
			// Banner images take half of bannerHeight. Example: 1080px wide at density 3 gives
			// bannerHeight 1080 - 60 = 1020, so images are 510px high.
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight / 2);

			LinearLayout.LayoutParams highCrop = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight / 2);
			// Side of each square product image: half of the screen width after 24dp is taken off.
			// Example: 1080px at density 3 gives (1080 - 72) / 2 = 504px.
			int width = ( CommonUtils.getScreenMetrics(MallActivity.this).widthPixels - CommonUtils.dpToPx(MallActivity.this,24))/2;
			LinearLayout.LayoutParams squareCrop = new LinearLayout.LayoutParams(
					width, width);
			switch (type) {
			case POSTER:
				holder.postArea.setVisibility(View.VISIBLE);
				holder.guarantee.setVisibility(View.VISIBLE);
				holder.galleryTop.setVisibility(View.VISIBLE);

				holder.productLabelArea.setVisibility(View.GONE);

				holder.contentsView.setVisibility(View.GONE);
				holder.recommendProduct.setVisibility(View.GONE);
				// A view can only have one parent, so the slider's root is detached from whichever
				// row last showed it before it is added here; otherwise addView throws
				// IllegalStateException.
				if (posterSlider != null) {
					View root = posterSlider.getRoot();
					ViewGroup rootParent = (ViewGroup) root.getParent();
					if (rootParent != null) {
						rootParent.removeView(root);
					}
					holder.galleryContainer.addView(posterSlider.getRoot());
				}
				holder.galleryContainer.setLayoutParams(highCrop);

				break;

			case HEAD_TM:
				holder.guarantee.setVisibility(View.GONE);
				holder.postArea.setVisibility(View.GONE);
				holder.productLabelArea.setVisibility(View.VISIBLE);
				holder.contentsView.setVisibility(View.VISIBLE);
				holder.recommendProduct.setVisibility(View.GONE);
				

				holder.categoryTitleText.setText("今日特卖 10:00开抢");
				holder.categoryTitle.setBackgroundResource(R.drawable.bg_mall_category_title_tm);
				
				// A map without img_url throws NullPointerException here, because toString is
				// called on the missing value.
				imageLoader.display(holder.icon, data.get("img_url").toString());

				holder.icon.setLayoutParams(iconParams);
				holder.icon.setOnClickListener(new DiscountClickListener(this, data));
				break;

			case TM:
				holder.guarantee.setVisibility(View.GONE);
				holder.postArea.setVisibility(View.GONE);
				holder.productLabelArea.setVisibility(View.GONE);
				holder.contentsView.setVisibility(View.VISIBLE);
				holder.recommendProduct.setVisibility(View.GONE);
				

				imageLoader.display(holder.icon, data.get("img_url").toString());

				holder.icon.setLayoutParams(iconParams);

				holder.icon.setOnClickListener(new DiscountLinkClickListener(
						this, data));
				break;

			// Hot rows hide the banner parts and show the two-product pair.
			case HOT:
				holder.guarantee.setVisibility(View.GONE);
				holder.postArea.setVisibility(View.GONE);
				holder.productLabelArea.setVisibility(View.GONE);
				holder.contentsView.setVisibility(View.GONE);
				holder.recommendProduct.setVisibility(View.VISIBLE);

				// 每行显示两件商品, 由行偏移换算数据下标
				int offsetHot = position - headHotPosition;
				// Records the offset of the most recently drawn hot row.
				hotOffset = offsetHot;
				// The row offset is doubled to reach the data index. Example: with the hot header
				// at row 7, row 9 has offset 2 and shows entries 11 and 12. HOT rows rely on
				// headHotPosition already having been set by a render of the HEAD_HOT row.
				int position_l = headHotPosition + 2 * offsetHot;
				// The size check keeps the index in range; when the left entry is past the end,
				// the slot keeps whatever the recycled view last showed.
				if (this.itemData.size() >= position_l + 1) {

					holder.recommendProductLDiscount.setText(CommonUtils
							.toText(this.itemData.get(position_l).get(
									"discount"))
							+ "折");
					holder.recommendProductLSalePrice
							.setText("￥"
									+ CommonUtils.formatPrice(CommonUtils
											.parsePrice(this.itemData.get(
													position_l).get("price"))));
					holder.recommendProductLCostPrice
							.setText("￥"
									+ CommonUtils.formatPrice(CommonUtils
											.parsePrice(this.itemData.get(
													position_l).get("shop_price"))));
					// Strike-through is added to the paint's flags, which keep anti-aliasing.
					holder.recommendProductLCostPrice.getPaint().setFlags(
							holder.recommendProductLCostPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

					holder.recommendProductLImg.setLayoutParams(squareCrop);
					holder.recommendProductLName.setText(CommonUtils
							.toText(this.itemData.get(position_l).get(
									"goods_name")));;

					imageLoader.display(
							holder.recommendProductLImg,
							CommonUtils.toText(
									this.itemData.get(position_l).get("goods_img")
									.toString()));
				}

				int position_r = headHotPosition + 2 * offsetHot + 1;
				// Same check for the right slot; an odd hot count leaves the last row without a
				// right product.
				if (this.itemData.size() >= position_r + 1) {

					holder.recommendProductR.setVisibility(View.VISIBLE);

					holder.recommendProductRDiscount.setText(CommonUtils
							.toText(this.itemData.get(position_r).get(
									"discount"))
							+ "折");
					holder.recommendProductRSalePrice
							.setText("￥"
									+ CommonUtils.formatPrice(CommonUtils
											.parsePrice(this.itemData.get(
													position_r).get("price"))));
					holder.recommendProductRCostPrice
							.setText("￥"
									+ CommonUtils.formatPrice(CommonUtils
											.parsePrice(this.itemData.get(
													position_r).get("shop_price"))));
					holder.recommendProductRCostPrice.getPaint().setFlags(
							holder.recommendProductRCostPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

					holder.recommendProductRImg.setLayoutParams(squareCrop);
					holder.recommendProductRName.setText(CommonUtils
							.toText(this.itemData.get(position_r).get(
									"goods_name")));;

					imageLoader.display(
							holder.recommendProductRImg,
							CommonUtils.toText(
									this.itemData.get(position_r).get("goods_img")
									.toString()));

				} else {
					// INVISIBLE rather than GONE keeps the left product at half width.
					holder.recommendProductR.setVisibility(View.INVISIBLE);
				}

				// Both listeners receive the left index; the right listener's class decides how it
				// reaches the neighbouring entry.
				holder.recommendProductL
						.setOnClickListener(new HotRowLeftClickListener(
								this, position_l));

				holder.recommendProductR
						.setOnClickListener(new HotRowRightClickListener(
								this, position_l));

				break;

			case HEAD_HOT:
				// 热卖产品头
				holder.guarantee.setVisibility(View.GONE);
				holder.postArea.setVisibility(View.GONE);
				holder.productLabelArea.setVisibility(View.VISIBLE);
				holder.contentsView.setVisibility(View.GONE);
				holder.recommendProduct.setVisibility(View.VISIBLE);
				

				holder.categoryTitleText.setText("每日必看 热门精选");
				holder.categoryTitle.setBackgroundResource(R.drawable.bg_mall_category_title_recommend);
				
				
				holder.icon.setLayoutParams(iconParams);
				// This row is the anchor for all HOT row index math. Its own pair is entries p and
				// p + 1, so the first HOT row, at offset 1, continues with p + 2.
				headHotPosition = position;
				hotOffset = 0;
				int position_l_hot_head = headHotPosition;
				if (this.itemData.size() >= position_l_hot_head + 1) {

					holder.recommendProductLDiscount.setText(CommonUtils
							.toText(this.itemData.get(position_l_hot_head).get(
									"discount"))
							+ "折");
					holder.recommendProductLSalePrice
							.setText("￥"
									+ CommonUtils.formatPrice(CommonUtils
											.parsePrice(this.itemData.get(
													position_l_hot_head).get("price"))));
					holder.recommendProductLCostPrice
							.setText("￥"
									+ CommonUtils.formatPrice(CommonUtils
											.parsePrice(this.itemData.get(
													position_l_hot_head).get("shop_price"))));
					holder.recommendProductLCostPrice.getPaint().setFlags(
							holder.recommendProductLCostPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

					holder.recommendProductLImg.setLayoutParams(squareCrop);
					holder.recommendProductLName.setText(CommonUtils
							.toText(this.itemData.get(position_l_hot_head).get(
									"goods_name")));;

					imageLoader.display(
							holder.recommendProductLImg,
							CommonUtils.toText(
									this.itemData.get(position_l_hot_head).get("goods_img")
									.toString()));
				}

				// The header's right product is the entry straight after the header.
				int position_r_hot_head = headHotPosition + 1;
				if (this.itemData.size() >= position_r_hot_head + 1) {

					holder.recommendProductR.setVisibility(View.VISIBLE);

					holder.recommendProductRDiscount.setText(CommonUtils
							.toText(this.itemData.get(position_r_hot_head).get(
									"discount"))
							+ "折");
					holder.recommendProductRSalePrice
							.setText("￥"
									+ CommonUtils.formatPrice(CommonUtils
											.parsePrice(this.itemData.get(
													position_r_hot_head).get("price"))));
					holder.recommendProductRCostPrice
							.setText("￥"
									+ CommonUtils.formatPrice(CommonUtils
											.parsePrice(this.itemData.get(
													position_r_hot_head).get("shop_price"))));
					holder.recommendProductRCostPrice.getPaint().setFlags(
							holder.recommendProductRCostPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

					holder.recommendProductRImg.setLayoutParams(squareCrop);
					holder.recommendProductRName.setText(CommonUtils
							.toText(this.itemData.get(position_r_hot_head)
									.get("goods_name")));

					imageLoader.display(holder.recommendProductRImg, CommonUtils
							.toText(
									this.itemData.get(position_r_hot_head).get("goods_img")
							.toString()));

				} else {
					holder.recommendProductR.setVisibility(View.INVISIBLE);

				}

				holder.recommendProductL
						.setOnClickListener(new HotHeadLeftClickListener(
								this, position_l_hot_head));

				holder.recommendProductR
						.setOnClickListener(new HotHeadRightClickListener(
								this, position_l_hot_head));

				break;

			// Shows the recommend slider, which showRecommendBanner builds; until it exists the
			// gallery stays empty but still takes the banner height.
			case RECOMMEND:

				holder.guarantee.setVisibility(View.GONE);
				holder.postArea.setVisibility(View.VISIBLE);
				holder.productLabelArea.setVisibility(View.VISIBLE);
				holder.contentsView.setVisibility(View.GONE);
				holder.recommendProduct.setVisibility(View.GONE);
				holder.galleryTop.setVisibility(View.GONE);

				holder.guarantee.setVisibility(View.GONE);

				
				holder.categoryTitleText.setText("精华推荐 不容错过");
				holder.categoryTitle.setBackgroundResource(R.drawable.bg_mall_category_title_hot);
				
				
				if (recommendSlider != null) {
					View root = recommendSlider.getRoot();
					ViewGroup rootParent = (ViewGroup) root.getParent();
					if (rootParent != null) {
						rootParent.removeView(root);
					}
					holder.galleryContainer.addView(recommendSlider.getRoot());
				}
				holder.galleryContainer.setLayoutParams(highCrop);
				
				
				break;

			// Preview section header; it mirrors HEAD_TM but attaches a different click listener.
			case HEAD_YG:
				holder.guarantee.setVisibility(View.GONE);
				holder.postArea.setVisibility(View.GONE);
				holder.productLabelArea.setVisibility(View.VISIBLE);
				holder.contentsView.setVisibility(View.VISIBLE);
				holder.recommendProduct.setVisibility(View.GONE);
				
				holder.categoryTitleText.setText("明日预告 10:00开抢");
				holder.categoryTitle.setBackgroundResource(R.drawable.bg_mall_category_title_yg);
				
				

				imageLoader.display(holder.icon, data.get("img_url").toString());

				holder.icon.setLayoutParams(iconParams);
				holder.icon.setOnClickListener(new DiscountItemClickListener(
						this, data));
				break;

			case YG:
				holder.guarantee.setVisibility(View.GONE);
				holder.postArea.setVisibility(View.GONE);
				holder.productLabelArea.setVisibility(View.GONE);
				holder.contentsView.setVisibility(View.VISIBLE);
				holder.recommendProduct.setVisibility(View.GONE);
				

				imageLoader.display(holder.icon, data.get("img_url").toString());

				holder.icon.setLayoutParams(iconParams);
				holder.icon.setOnClickListener(new DiscountLinkClickListener(
						this, data));
				break;
			}

			return convertView;
		}
	}

	/**
	 * Caches the row's child views on the row view's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ItemHolder {
		ImageView icon;
		
		LinearLayout guarantee;

		LinearLayout postArea;
		ImageView recommendProductLImg;
		ImageView recommendProductRImg;
		String label;

		RelativeLayout contentsView;
		LinearLayout recommendProduct;
		LinearLayout recommendProductL;
		LinearLayout recommendProductR;
		LinearLayout productLabelArea;
		
		TextView recommendProductLName;
		TextView recommendProductRName;
		TextView recommendProductLSalePrice;
		TextView recommendProductRSalePrice;
		TextView recommendProductLCostPrice;
		TextView recommendProductRCostPrice;
		TextView recommendProductLDiscount;
		TextView recommendProductRDiscount;

		LinearLayout categoryTitle;
		TextView categoryTitleText;
		
		RelativeLayout galleryContainer;
		View upLine;
		View galleryTop;
		View bottomLine;
		View middleView;


	}

	// 记录热销产品的头(索引)
	private int headHotPosition = -1;
	// 记录热销产品的偏差
	private int hotOffset = 0;
	
	/**
	 * The pull-to-refresh wrapper; refreshableList is the ListView inside it that holds the
	 * adapter.
	 */
	PullToRefreshListView pullList;
	private ListView refreshableList;

	/**
	 * Binds the field to the view id; a non-empty click value names the activity method that
	 * handles taps, as with refreshClick and click.
	 */
	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;

	@ViewInject(id = R.id.pre_icon, click = "")
	private CircleImageView avatarView;

	@ViewInject(id = R.id.next_icon, click = "")
	private ImageView nextIcon;

	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;

	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingView;

	@ViewInject(id = R.id.refresh, click = "refreshClick")
	private LinearLayout refreshView;

	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;

	@ViewInject(id = R.id.next, click = "click")
	private RelativeLayout nextButton;

	@ViewInject(id = R.id.mobile_num, click = "")
	private TextView mobileNum;

	@ViewInject(id = R.id.dial_to_recommend, click = "click")
	private LinearLayout dialToRecommend;
	
	 @ViewInject(id = R.id.parent_mchat_info, click = "")
	 private LinearLayout  parentMchatInfo;
	
	 @ViewInject(id = R.id.parent_mchat_info_area, click = "")
	 private RelativeLayout  parentMchatInfoArea;
	 
	@ViewInject(id = R.id.up, click = "click")
	private ImageView upButton;

	
	
	/**
	 * Tracks outstanding loads: onCreate and refreshClick add BATCH_SIZE, and each first-load
	 * updateAdapter call finishes one.
	 */
	LoadingIndicator loadingController;

	private FinalBitmap imageLoader;


	private IWeiboShareAPI weiboApi;

	/**
	 * Whether responses belong to a full reload (rows rebuilt from scratch) or to a next-page
	 * request (hot rows appended).
	 */
	public static final int TYPE_REQUEST_MAIN = 1;
	public static final int TYPE_REQUEST_MORE = 2;
	int loadMode = TYPE_REQUEST_MAIN;
	/**
	 * Cleared when a next-page request returns no hot entries.
	 */
	boolean hasMore = true;

	/**
	 * Auto-scrolling banners rebuilt on each parse; GoodsAdapter moves their root views into the
	 * poster and recommend rows.
	 */
	private AdGalleryPopup posterSlider = null;
	private AdGalleryPopup recommendSlider = null;

	/**
	 * Screen width less 20dp, worked out once in initWidth; rows use half of it as image height.
	 */
	private int bannerHeight = 0;
	
	/**
	 * Request types compared in requestItems, parseItems and parseTmYg; TYPE_HOT selects paged hot
	 * goods, and any value other than TYPE_TM is treated as the preview list.
	 */
	int TYPE_TM = 0;
	int TYPE_HOT_PAGE = 1;
	int TYPE_HOT = 3;
	int TYPE_RECOMMEND = 4;

	/**
	 * Running total of hot entries; it becomes the adapter's header count for the row math in
	 * getCount.
	 */
	private int hotCount = 0;

	/**
	 * Number of first-load results updateAdapter waits for before it shows the list.
	 */
	private final int BATCH_SIZE = 5;
	int loadedCount = 0;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		// Layout inflation comes before anything that reads views, including the injected fields
		// used a few lines below.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tab_mall);

		this.loadingController = new LoadingIndicator(loadingPage, loadingIcon,
				loadingView, refreshView, this);

		pullList = (PullToRefreshListView) findViewById(R.id.listview);
		titleText.setText("淘金子商城");

		nextIcon.setBackgroundResource(R.drawable.tjz_search_white);
		// The top-bar right button, shown with a search icon, opens the listener passed here.
		nextButton.setOnClickListener(new MallSortClickListener(this));

		initWidth();
		CommonUtils.markInitDone(getApplication(), CommonUtils.KEY_INIT);

		// Pull-down reloads and reaching the last item pages in more hot goods; the activity also
		// listens for scrolls to toggle the up button.
		pullList.setOnRefreshListener(new MallRefreshListener(this));
		pullList.setOnLastItemVisibleListener(new MallLoadMoreListener(this));
		pullList.setOnScrollListener(this);

		refreshableList = pullList.getRefreshableView();
		// The context menu is registered on the inner ListView, which holds the rows, and not on
		// the wrapper.
		registerForContextMenu(refreshableList);

		imageLoader = FinalBitmap.create(this);
		// Limits image loading to two background threads.
		imageLoader.configBitmapLoadThreadSize(2);

		// The loading count is raised before reload so the first BATCH_SIZE results can each
		// finish one unit.
		this.loadingController.addLoadingCount(BATCH_SIZE);
		reload();

	}

	// 供外部回调类调用
	static void callUpdateAdapter(MallActivity activity, int count) {
		activity.updateAdapter(count);
	}

	/**
	 * Bridge into the private banner parser, following the pattern of callUpdateAdapter.
	 */
	static void callParseBanner(MallActivity activity, APIResponse response) {
		activity.parseBanner(response);
	}

	static void callParseItems(MallActivity activity, APIResponse response, int type) {
		activity.parseItems(response, type);
	}

	/**
	 * Bridge that lets a callback start another goods request of the given type.
	 */
	static void callRequestItems(MallActivity activity, int type) {
		activity.requestItems(type);
	}

	/**
	 * Current hot-goods page, starting at 1; loadMore increments it and parseItems rolls it back
	 * when a page is empty.
	 */
	int pageIndex = 1;
	private int pageSize = 30;

	/**
	 * Resets paging, counts and both row lists, then starts the request chain; anything already in
	 * the adapter stays on screen until updateAdapter swaps in the new copies.
	 */
	final void reload() {
		this.loadMode = TYPE_REQUEST_MAIN;
		this.pageIndex = 1;
		this.hasMore = true;
		this.loadedCount = 0;
		
		this.hotCount = 0;
		
		itemData.clear();
		items.clear();
		
		
		// Index 0 is always the poster row, with an empty map, so items and itemData stay aligned.
		itemData.add(0, new HashMap<String, String>());
		items.add(0, new ItemModel(ItemType.POSTER));
		

		requestFirstPage();

	}

	/**
	 * Moves to next-page mode before the request, so parseItems appends plain HOT rows and
	 * updateAdapter refreshes right away.
	 */
	final void loadMore() {
		this.loadMode = TYPE_REQUEST_MORE;

		this.pageIndex++;
		requestItems(TYPE_HOT);
	}


	/**
	 * Synchronized so concurrent result callbacks cannot interleave their count updates and
	 * adapter swaps.
	 */
	private synchronized void updateAdapter(int count) {

		if(this.loadMode == TYPE_REQUEST_MAIN){
			this.loadedCount += count;
			this.loadingController.finishLoading();
			// Only the exact total triggers a refresh. Five calls with count 1 show the list on
			// the fifth; a total that jumps from 3 to 6 never matches, so updateAdapter keeps
			// returning early until reload resets loadedCount.
			if (loadedCount == BATCH_SIZE) {
				pullList.onRefreshComplete();
			}else{
				return;
			}
			
		}

		if (adapter == null) {
			adapter = new GoodsAdapter(this, R.layout.listview_item_goods_img);
			refreshableList.setAdapter(adapter);
		}

		// Copies are handed over so parsing that keeps appending to items and itemData does not
		// change the adapter's lists between refreshes.
		adapter.setItemTypes(new ArrayList<ItemModel>(items));
		adapter.setHeaderCount(hotCount);
		adapter.setItemData(new ArrayList<Map<String, String>>(itemData));
		adapter.notifyDataSetChanged();
	}

	// 设置刷新
	public void refreshClick(View view) {
		// Same start as onCreate: raise the pending count first, then reload.
		this.loadingController.addLoadingCount(BATCH_SIZE);
		this.reload();
	}

	private void initWidth() {
		DisplayMetrics metrics = CommonUtils.getScreenMetrics(this);
		// Example: a 720px screen at density 2 gives 720 - 40 = 680.
		this.bannerHeight = (metrics.widthPixels - CommonUtils.dpToPx(this, 20));
	}

	/**
	 * Turns the poster dataset into slider images plus a parallel click-info list; an empty
	 * dataset leaves any existing slider untouched.
	 */
	private void showPosterBanner(List<Map<String, String>> entity) {
		if (entity.size() > 0) {

			int count = entity.size();

			int[] types = new int[count];
			BannerItem[] items = new BannerItem[count];

			List<Map<String, String>> adInfo = new ArrayList<Map<String, String>>();

			for (int j = 0; j < entity.size(); j++) {

				Map<String, String> data = entity.get(j);

				BannerItem item = new BannerItem(CommonUtils.toText(data.get("img_url")), null, "");
				Map info = new HashMap<String, String>();

				items[j] = item;
				types[j] = AppConfig.SORT_TYPE;
				// The click info takes goods_id from the entry's goodslinks field and type from
				// singleormall.
				info.put("goods_id", CommonUtils.toText(data.get("goodslinks")));
				info.put("id", CommonUtils.toText(data.get("id")));
				info.put("type", CommonUtils.toText(data.get("singleormall")));

				adInfo.add(info);
			}
			// The old slider is stopped before it is replaced, so only one poster slider rotates
			// at a time.
			if (posterSlider != null) {
				posterSlider.stop();
				posterSlider = null;
			}
			posterSlider = new AdGalleryPopup(this, items, types, adInfo, 4000);
			posterSlider.start();

		}
	}

	/**
	 * Same as showPosterBanner, but it uses goods images and a fixed display mode as the type. It
	 * also refreshes the adapter, because the recommend row may already be drawn without a slider.
	 */
	private void showRecommendBanner(List<Map<String, String>> entity) {
		if (entity.size() > 0) {

			int count = entity.size();

			int[] types = new int[count];
			List<Map<String, String>> adInfo = new ArrayList<Map<String, String>>();
			BannerItem[] items = new BannerItem[count];

			for (int j = 0; j < entity.size(); j++) {

				Map<String, String> data = entity.get(j);

				BannerItem item = new BannerItem(CommonUtils.toText(data.get("goods_img")), null, "");
				Map info = new HashMap<String, String>();

				items[j] = item;
				types[j] = AppConfig.SORT_TYPE;
				info.put("goods_id",CommonUtils.toText(data.get("goods_id")));
				info.put("type", AppConfig.DISPLAY_MODE + "");

				adInfo.add(info);
			}
			if (recommendSlider != null) {
				recommendSlider.stop();
				recommendSlider = null;
			}
			recommendSlider = new AdGalleryPopup(this, items, types, adInfo,4000);
			recommendSlider.start();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Sends an unread-message query whose listeners are built here.
	 */
	private void requestPoster() {
		QueryUnreadMessageRequest req = new QueryUnreadMessageRequest(new NoopSuccessListener(
				this), new NoopErrorListener(this));

		addRequest(req, true);
	}

	private GoodsAdapter adapter = null;

	/**
	 * First step of every reload; its listeners continue the chain.
	 */
	private void requestFirstPage() {

		BuyerMallViewRequest req = new BuyerMallViewRequest(
				new MallBannerResponseListener(this),
				new MallBannerErrorListener(this));
		
		addRequest(req, true);
	}

	/**
	 * Only the first dataset entry is read; its entity is cast to a list of field maps and feeds
	 * the poster slider.
	 */
	private void parseBanner(APIResponse<Object> response) {

		List<BaseEntity> list = response.dataset;
		if (list == null || list.size() <= 0) {
			return;
		}
		// entity是一个basesentity数组

		List<Map<String, String>> entity = (List<Map<String, String>>) list.get(0).getEntity();
		

		showPosterBanner(entity);

	}

	/**
	 * Hot requests page by pageIndex with 30 entries; every other type asks for page 1 with up to
	 * 999 entries.
	 */
	private void requestItems(int type) {
		RecommendGoodsListRequest req = new RecommendGoodsListRequest(
				new RecommendGoodsResponseListener(this, type), new RecommendGoodsErrorListener(
						this));

		if (type == TYPE_HOT) {
			req.setHot(true);
			req.setFine(false);
			req.setPage(pageIndex);
			req.setPerPageNumber(pageSize);
		} else {
			req.setHot(false);
			req.setFine(true);

			req.setPage(1);
			req.setPerPageNumber(999);
		}

		SharedPreferences sp = this.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// The stored id is sent as text, and "0" when none is saved.
		req.setMchatId(String.valueOf(sp.getLong("mchat_id", 0l)));

		addRequest(req, true);
	}

	/**
	 * Hot results become list rows; any other type feeds the recommend slider and always appends
	 * one RECOMMEND row, even when the dataset is empty.
	 */
	private void parseItems(APIResponse<Object> response, final int type) {

		List<BaseEntity> list = response.dataset;
		List<Map<String, String>> entity = null;
		if (list != null && list.size() > 0) {
			entity = (List<Map<String, String>>) list.get(0).getEntity();

			if (type == TYPE_HOT) {

				// On a reload the first hot entry becomes the HEAD_HOT row and the rest become HOT
				// rows, and hotCount is reset to this page's size.
				if(this.loadMode == TYPE_REQUEST_MAIN){
					//第一次
					hotCount = entity.size();
					
					for (int j = 0; j < entity.size(); j++) {
						
						//获得了数组 里面是个map
						Map<String, String> data = entity.get(j);

						if (j == 0 ) {
							// 第一个 也就是头
							this.itemData.add(data);
							this.items.add(new ItemModel(ItemType.HEAD_HOT));
						}else{
							this.itemData.add(data);
							this.items.add(new ItemModel(ItemType.HOT));
						}
					}
				}else if(this.loadMode == TYPE_REQUEST_MORE){
					// A next page adds plain HOT rows and grows hotCount.
					if(entity!= null &&entity.size()>0){	
						//后续
						this.hotCount = this.hotCount + entity.size();
						
						for (int j = 0; j < entity.size(); j++) {
							//添加数组
							Map<String, String> data = entity.get(j);
							this.itemData.add(data);
							this.items.add(new ItemModel(ItemType.HOT));
						}
					}else{
						
						//没有数据 rollback
						this.pageIndex--;
						// The rollback only takes place when a dataset arrives whose entity list
						// is empty; pageIndex never drops below 1.
						if(this.pageIndex < 1){
							this.pageIndex = 1;
						}
						
						this.hasMore = false;
					}
					
				}

				
			} else {
				showRecommendBanner(entity);
			}

		}

		// The RECOMMEND row carries an empty map to keep itemData aligned with items.
		if (type != TYPE_HOT) {
			
			this.itemData.add(new HashMap<String, String>());
			this.items.add(new ItemModel( ItemType.RECOMMEND));
		
		}

	}

	/**
	 * The activity's working copy of the row lists; the adapter only sees snapshots taken in
	 * updateAdapter.
	 */
	private List<ItemModel> items = new ArrayList<ItemModel>();
	private List<Map<String, String>> itemData = new ArrayList<Map<String, String>>();



	/**
	 * Requests the special-offer image list for the given type; the response listener is built
	 * with that same type.
	 */
	final void requestTmYg(int type) {

		SpecialGoodsImgRequest req = new SpecialGoodsImgRequest(new MallResponseListener(this, type),
				new MallErrorListener(this));
		req.setType(type);

		addRequest(req, true);
	}

	/**
	 * Appends one row per entry, and the first entry of each list becomes the section header. Type
	 * TYPE_TM makes sale rows, while any other value makes preview rows.
	 */
	final void parseTmYg(APIResponse<Object> response, int type) {

		List<BaseEntity> list = response.dataset;
		if (list == null || list.size() <= 0) {
			return;
		}
		List<Map<String, String>> entity = (List<Map<String, String>>) list.get(0).getEntity();

		for (int j = 0; j < entity.size(); j++) {
			Map<String, String> data = entity.get(j);
			this.itemData.add(data);

			if (j == 0) {
				// 第一个 也就是头
				if (type == TYPE_TM) {
					this.items.add(new ItemModel(ItemType.HEAD_TM));
				} else {
					this.items.add(new ItemModel(ItemType.HEAD_YG));
				}
			} else {
				if (type == TYPE_TM) {
					this.items.add(new ItemModel( ItemType.TM));
				} else {
					this.items.add(new ItemModel( ItemType.YG));
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * The back-to-top button is shown as soon as the first visible row is not row 0.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > 0) {
			upButton.setVisibility(View.VISIBLE);
		} else {
			upButton.setVisibility(View.GONE);
		}

	}

	// 模态窗口
	private void showCallDialog() {
		// The contact dialog reads the saved account details from the same preference file as the
		// rest of the activity.
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);

		Dialog dialog = new Dialog(this, R.style.MyDialogNoTransparent);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View view = inflater.inflate(R.layout.dialog_call, null);
		dialog.setContentView(view);

		TextView name = (TextView) view.findViewById(R.id.name);
		Button mobileNum = (Button) view.findViewById(R.id.mobile);

		// The default of 1 here, unlike 0 in requestItems, is what the check below tests against.
		long mchatId = sharedPreferences.getLong("mchat_id", 1L);

		// Only a saved id other than 1, together with a logged-in user, shows the stored user
		// name; every other case shows the fixed service line.
		if (mchatId != 1l && CommonUtils.isLoggedIn(MallActivity.this)) {
			name.setText("联系小二");
			mobileNum.setText(sharedPreferences.getString("mchat_user_name", ""));
		} else {
			name.setText("联系客服");
			mobileNum.setText("400-000-0000");
		}

		// 登陆和未登录
		mobileNum.setOnClickListener(new DialClickListener(this, mchatId, sharedPreferences, dialog));

		// The window is widened to full width and centred once the content is set.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.alpha = 1.0f;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);

		dialog.show();
	}

	// 按钮单击事件
	public void click(View v) {

		// Every branch shares these preference reads, even the ones that do not use them.
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);

		String mchatNameStr = sharedPreferences.getString("mchat_name", "");

		// The shared link puts the parent id, or 1 if none is saved, into the host name.
		String shareUrl = "http://"
				+ sharedPreferences.getLong("parent_mchat_id", 1l) + ".mall.example/";

		// Branches on the tapped view's id; ids without a branch, and the cursor branch, do
		// nothing.
		if (v.getId() == R.id.pre
				|| v.getId() == R.id.parent_mchat_info_area) {
			showCallDialog();

		} else if (v.getId() == R.id.dial_to_recommend) {
			Intent dialIntent = new Intent(Intent.ACTION_DIAL);
			dialIntent.setData(Uri.parse("tel:"
					+ sharedPreferences.getString("mchat_user_name", "")));
			startActivity(dialIntent);

		} else if (v.getId() == R.id.cursor) {

		}


		//微信朋友圈
		else if (v.getId() == R.id.wechatmoments) {
			// The drawing cache is switched on only long enough to copy the avatar as the share
			// thumbnail.
			avatarView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(avatarView.getDrawingCache());
			WxShareHelper.shareWebpageWithThumb(this,
					"欢迎光临" + mchatNameStr + "的淘金子",
					"欢迎光临" + mchatNameStr + "的淘金子", "http://"
					+ sharedPreferences.getLong("parent_mchat_id", 1l)
					+ ".mall.example/", bitmap, 0);
			avatarView.setDrawingCacheEnabled(false);
		}

		// 微信好友
		else if (v.getId() == R.id.wechat) {
			avatarView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(avatarView.getDrawingCache());
			WxShareHelper.shareWebpageWithThumb(this,
					"欢迎光临" + mchatNameStr + "的淘金子",
					"欢迎光临" + mchatNameStr + "的淘金子", shareUrl,
					bitmap, 1);
			avatarView.setDrawingCacheEnabled(false);
		}

		// 微博
		else if (v.getId() == R.id.sinaweibo) {
			avatarView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(avatarView.getDrawingCache());

			// The Weibo API is created and registered on each tap, before shareToWeibo, which
			// relies on this field.
			this.weiboApi = WeiboShareSDK.createWeiboAPI(this,
					"YOUR_WEIBO_APP_KEY");
			this.weiboApi.registerApp();

			this.shareToWeibo(bitmap, "欢迎光临" + mchatNameStr + "的淘金子",
					"欢迎光临" + mchatNameStr + "的淘金子", shareUrl);

			avatarView.setDrawingCacheEnabled(false);

		}

		// qq好友
		else if (v.getId() == R.id.qq) {

			Bundle params = new Bundle();

			// QQ sharing uses the saved avatar URL as the image, and an empty string when none is
			// saved.
			Tencent tencent = Tencent.createInstance(
					AppConstants.THIRD_PARTY_APP_ID, this);

			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

			params.putString("title", mchatNameStr);
			params.putString("summary", "欢迎光临" + mchatNameStr
					+ "的淘金子");

			params.putString("targetUrl", shareUrl);

			params.putString("imageUrl",
					sharedPreferences.getString("mchat_avatar", ""));
			params.putString("appName", "淘金子");

			tencent.shareToQQ(MallActivity.this, params, shareListener);

		}

		// QQ空间需要定义一个数组保存图片和链接
		else if (v.getId() == R.id.qzone) {

			Bundle params = new Bundle();

			Tencent tencent = Tencent.createInstance(
					AppConstants.THIRD_PARTY_APP_ID, this);

			// Qzone takes a list of image URLs, so the single avatar is wrapped in a list.
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls
					.add(sharedPreferences.getString("mchat_avatar", ""));

			// 发表到QQ空间的具体处理
			params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);

			params.putString("title", mchatNameStr);
			params.putString("summary", "欢迎光临" + mchatNameStr
					+ "的淘金子");

			params.putString("targetUrl", shareUrl);

			params.putStringArrayList("imageUrl", imageUrls);

			tencent.shareToQzone(MallActivity.this, params, shareListener);

		}
		// 回到顶部
		else if (v.getId() == R.id.up) {

			ListView listView = pullList.getRefreshableView();

			// The jump to row 8 only happens once an adapter is set, and only from further down
			// than row 8.
			if (adapter != null) {
				// 距离较远时先跳到第8项, 再平滑滚动
				if (listView.getFirstVisiblePosition() > 8) {
					listView.setSelection(8);
				}
			}
			listView.smoothScrollToPosition(0);

		}

	}

	/**
	 * Receives the QQ and Qzone share results.
	 */
	IUiListener shareListener = new ShareUiListener(this);

	/**
	 * Sends one text-plus-image message through weiboApi, so click must have created it first. The
	 * link appears both in the text and as the action URL.
	 */
	private void shareToWeibo(Bitmap bitmap, String title, String text,
			String url) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.text = text + "\n" + url;
		textObject.title = title;
		textObject.actionUrl = url;
		weiboMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();

		imageObject.setImageObject(bitmap);
		imageObject.actionUrl = url;

		weiboMessage.imageObject = imageObject;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求

		request.transaction = String.valueOf(System.currentTimeMillis());
		// The current time in milliseconds serves as the transaction id.
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博
		weiboApi.sendRequest(request);

	}

	/**
	 * Runs on every return to the page, so the avatar and name pick up any change made on another
	 * screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (CommonUtils.isLoggedIn(MallActivity.this)) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"UserInfo", Context.MODE_PRIVATE);

			// An empty saved avatar URL falls back to the default head image instead of loading an
			// empty address.
			if (sharedPreferences.getString("mchat_avatar", "").length() <= 0) {
				avatarView.setImageDrawable(getResources().getDrawable(
						R.drawable.tjz_mchat_default_head));
			} else {
				imageLoader.display(avatarView,
						sharedPreferences.getString("mchat_avatar", ""));
			}

			mobileNum.setText(sharedPreferences.getString("mchat_name", ""));
		} else {
			avatarView.setImageDrawable(getResources().getDrawable(
					R.drawable.tjz_mchat_default_head));
		}
	}
	
}
