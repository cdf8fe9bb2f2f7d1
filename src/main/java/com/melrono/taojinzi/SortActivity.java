/*
 * Shows a two-tab screen: a list of categories grouped under their top-level parents, and a grid
 * of recommended brand logos. onCreate builds the views, binds both adapters to empty lists, then
 * calls loadStage(1), which shows the loading indicator and requests categories. Outside listener
 * classes hand each response back through the static callOn hooks. A non-empty category response
 * rebuilds the groups, rebinds the adapters and calls loadStage(2) to request brands, so brands
 * are fetched only after categories arrive. The tab buttons switch which of listView and gridView
 * is visible, and the refresh button restarts the chain.
 */
package com.melrono.taojinzi;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryBrandRequest;
import com.melrono.taojinzi.api.request.QueryCategoryRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.SortEntity;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.GridViewForScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class SortActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SortActivity";

    @ViewInject(id = R.id.pre, click = "onClick")
    private LinearLayout preLayout;

    @ViewInject(id = R.id.listview, click = "onClick")
    private ListView listView;

    @ViewInject(id = R.id.gridview, click = "onClick")
    private GridView gridView;

    @ViewInject(id = R.id.sort_btn, click = "onClick")
    private Button sortButton;

    @ViewInject(id = R.id.brand_btn, click = "onClick")
    private Button brandButton;

    @ViewInject(id = R.id.loading_icon, click = "")
    private ImageView loadingIcon;

    @ViewInject(id = R.id.loading_page, click = "")
    private LinearLayout loadingPage;

    /**
     * Created in initViews, which onCreate runs before loadStage(1); calling loadStage first would
     * dereference a null controller.
     */
    LoadingIndicator loadingController;

    @ViewInject(id = R.id.refresh, click = "onClick")
    private LinearLayout refreshLayout;

    @ViewInject(id = R.id.loading, click = "")
    private LinearLayout loadingLayout;

    private CategoryGroupAdapter categoryAdapter;    //分类栏目

    private BrandAdapter brandAdapter;  //推荐品牌网格

    private FinalBitmap imageLoader;

    /**
     * Replaced as a whole by onCategoriesResponse rather than changed in place, so updateAdapters
     * must pass the new reference to the adapter.
     */
    private List<CategoryGroup> categoryGroups = new ArrayList<CategoryGroup>();    //分组栏目内容

    List<SortEntity.SortData> brands = new ArrayList<SortEntity.SortData>();         //推荐品牌

    //列表项的宽高, 单位px
    private int brandItemWidth = 0;
    private int categoryItemWidth = 0;
    private int categoryItemHeight = 0;

    /**
     * Lets the first switchTab call run even though currentTab already equals 1, and stops it from
     * playing slide animations.
     */
    private boolean firstLoad = true;   //是否第一次加载
    private int currentTab = 1;

    // 供外部回调类调用
    static void callOnCategoriesResponse(SortActivity activity, APIResponse response) {
        activity.onCategoriesResponse(response);
    }

    static void callOnBrandsResponse(SortActivity activity, APIResponse response) {
        activity.onBrandsResponse(response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sort);
        initViews();
        updateAdapters();
        // Starts the request chain: categories first, then brands once categories succeed.
        loadStage(1);
    }

    private void initViews() {
        loadingController = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Two category cells per row after 88dp of margins; on a 1080px screen at density 3 this
        // gives (1080 - 264) / 2 = 408px per cell.
        categoryItemWidth = (dm.widthPixels - CommonUtils.dpToPx(this, 88)) / 2;
        // Three brand cells per row after 80dp; on the same screen (1080 - 240) / 3 = 280px.
        brandItemWidth = (dm.widthPixels - CommonUtils.dpToPx(this, 80)) / 3;
        categoryItemHeight = CommonUtils.dpToPx(this, 38);

        imageLoader = FinalBitmap.create(this);
        // Caps concurrent brand logo downloads at two threads.
        imageLoader.configBitmapLoadThreadSize(2);

        gridView.setOnItemClickListener(new BrandItemClickListener(this));

        // firstLoad is still true here, so the category tab is selected with no animation.
        switchTab(1);
    }

    /**
     * Creates each adapter once, then always hands it the current list field, because the response
     * handlers swap the lists for new objects and the adapters would otherwise keep showing the
     * old ones.
     */
    private void updateAdapters() {
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryGroupAdapter(this, categoryGroups);
        }
        categoryAdapter.setGroups(categoryGroups);       //数据源变动，更新
        listView.setAdapter(categoryAdapter);

        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter(this, brands);
        }
        brandAdapter.setBrands(brands);       //数据源变动，更新
        gridView.setAdapter(brandAdapter);
    }

    /**
     * 按父栏目把栏目分组：parent_id 小于 0 的为顶级栏目，其余归入对应顶级栏目下
     */
    private List<CategoryGroup> buildCategoryGroups(List<SortEntity.SortData> categories) {
        // Two passes: first split entries into top-level (parent_id below 0) and the rest, then
        // give each top-level entry the entries whose parent_id equals its cat_id. Nesting is one
        // level deep: with {1, parent -1}, {5, parent 1} and {9, parent 5}, the result is a single
        // group 1 holding only 5, and 9 is dropped. Groups follow the order of top-level entries
        // in the input, and children keep input order. A non-numeric id makes parseInt throw
        // NumberFormatException.
        List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
        List<SortEntity.SortData> topGroups = new ArrayList<SortEntity.SortData>();
        List<SortEntity.SortData> lowClasses = new ArrayList<SortEntity.SortData>();
        List<SortEntity.SortData> superLowClasses = new ArrayList<SortEntity.SortData>();
        for (SortEntity.SortData category : categories) {
            int parentId = Integer.parseInt(category.getParent_id());
            int catId = Integer.parseInt(category.getCat_id());
            if (parentId < 0) {
                topGroups.add(category);
            } else {
                lowClasses.add(category);
            }
        }

        // A top-level entry with no children still gets a group with an empty list; the list
        // adapter hides such rows.
        for (SortEntity.SortData topGroup : topGroups) {
            List<SortEntity.SortData> children = new ArrayList<SortEntity.SortData>();
            CategoryGroup group = new CategoryGroup();
            int parentId = Integer.parseInt(topGroup.getCat_id());
            for (SortEntity.SortData cat : lowClasses) {
                if (Integer.parseInt(cat.getParent_id()) == parentId) {
                    children.add(cat);
                }
            }
            group.setCategory(topGroup);
            group.setChildren(children);
            groups.add(group);
        }

        return groups;
    }

    /**
     * One top-level category paired with its direct children, as built by buildCategoryGroups.
     */
    public static class CategoryGroup {
        SortEntity.SortData category;
        List<SortEntity.SortData> children;

        public SortEntity.SortData getCategory() {
            return category;
        }

        public void setCategory(SortEntity.SortData category) {
            this.category = category;
        }

        public List<SortEntity.SortData> getChildren() {
            return children;
        }

        public void setChildren(List<SortEntity.SortData> children) {
            this.children = children;
        }
    }

    /**
     * Gives one list row per group: a title and a nested grid holding that group's child
     * categories.
     */
    class CategoryGroupAdapter extends BaseAdapter {

        final SortActivity activity = SortActivity.this;

        List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
        Context context;

        /**
         * One nested grid adapter per row position, kept across calls so a recycled row view does
         * not get a new adapter each time it scrolls into view.
         */
        SparseArray<CategoryAdapter> gridAdapters = new SparseArray<CategoryAdapter>();

        public CategoryGroupAdapter(Context context, List<CategoryGroup> groups) {
            this.context = context;
            this.groups = groups;
        }

        public void setGroups(List<CategoryGroup> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public Object getItem(int i) {
            return groups.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            GroupViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new GroupViewHolder();
                // Inflated with no parent, so the layout params on the item's root are not applied
                // by the list.
                convertView = LayoutInflater.from(SortActivity.this).inflate(R.layout.listview_item_sort, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                viewHolder.gridView = (GridViewForScrollView) convertView.findViewById(R.id.gridview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            // A group with no children is hidden by setting the row GONE; it still counts in
            // getCount and occupies a list position.
            if (groups.get(position).getChildren() != null && groups.get(position).getChildren().size() != 0) {
                viewHolder.gridView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setVisibility(View.VISIBLE);
                convertView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(groups.get(position).getCategory().getCat_name());

                //更新
                CategoryAdapter adapter;
                // Looked up by position, not by group, so after the groups are rebuilt a cached
                // adapter may still hold another group's children until the setItems call below.
                if (gridAdapters.get(position) == null) {
                    adapter = new CategoryAdapter(context, groups.get(position).getChildren());
                    gridAdapters.put(position, adapter);
                } else {
                    adapter = gridAdapters.get(position);
                }
                // Always refreshes the cached adapter with this position's current children, which
                // keeps a reused adapter in line with a rebuilt categoryGroups.
                adapter.setItems(groups.get(position).getChildren());
                viewHolder.gridView.setAdapter(adapter);

                // The row position goes into the listener so a tap in the nested grid can find its
                // group.
                viewHolder.gridView.setOnItemClickListener(new CategoryItemClickListener(this, position));
            } else {
                viewHolder.gridView.setVisibility(View.GONE);
                viewHolder.titleView.setVisibility(View.GONE);
                convertView.setVisibility(View.GONE);
            }

            return convertView;
        }

        class GroupViewHolder {
            TextView titleView;
            GridViewForScrollView gridView;
        }
    }

    /**
     * 商品栏目适配器（分组栏目里面的对象）
     */
    class CategoryAdapter extends BaseAdapter {

        /**
         * Child categories of one group; getCount treats a null list as empty.
         */
        List<SortEntity.SortData> items = new ArrayList<SortEntity.SortData>();

        Context context;

        public CategoryAdapter(Context context, List<SortEntity.SortData> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(List<SortEntity.SortData> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh TextView on every call and ignores convertView, sized to the
            // precomputed cell width and the 38dp height.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(categoryItemWidth, categoryItemHeight);

            TextView nameView;

            nameView = new TextView(context);
            nameView.setLayoutParams(lp);
            nameView.setBackgroundResource(R.drawable.bg_grey_stroke1_corner2);
            nameView.setText(items.get(position).getCat_name());
            nameView.setTextColor(getResources().getColor(R.color.color_second_title));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            nameView.setGravity(Gravity.CENTER);

            return nameView;
        }

        class CategoryViewHolder {
            ImageView logoView;
            TextView nameView;
            TextView subtitleView;
            TextView priceView;
            TextView footerView;
        }
    }

    /**
     * 品牌列表适配器
     */
    class BrandAdapter extends BaseAdapter {

        /**
         * Brand entries for the grid; setBrands swaps the list and notifies the grid.
         */
        List<SortEntity.SortData> brands = new ArrayList<SortEntity.SortData>();

        Context context;

        public BrandAdapter(Context context, List<SortEntity.SortData> brands) {
            this.context = context;
            this.brands = brands;
        }

        public void setBrands(List<SortEntity.SortData> brands) {
            this.brands = brands;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return brands == null ? 0 : brands.size();
        }

        @Override
        public Object getItem(int i) {
            return brands.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageView logo;
            TextView nameView;

            // Each cell is one third of the usable width; the logo inside is a square 5dp narrower
            // than the cell, so 280px cells get 265px logos at density 3.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(brandItemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(lp);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    brandItemWidth - CommonUtils.dpToPx(SortActivity.this, 5), brandItemWidth - CommonUtils.dpToPx(SortActivity.this, 5));
            logo = new ImageView(context);
            logo.setLayoutParams(lp2);
            // The border drawable shows until FinalBitmap loads the logo from the brand's URL and
            // replaces it.
            logo.setImageResource(R.drawable.bg_imageview_border);
            imageLoader.display(logo, brands.get(i).getBrand_logo());

            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(brandItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.topMargin = CommonUtils.dpToPx(context, 5);
            nameView = new TextView(context);
            nameView.setLayoutParams(lp3);
            // Fully transparent, so the cell background shows behind the name.
            nameView.setBackgroundColor(0x00000000);
            nameView.setText(brands.get(i).getBrand_name());
            nameView.setTextColor(getResources().getColor(R.color.color_second_title));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            nameView.setGravity(Gravity.CENTER_HORIZONTAL);

            linearLayout.addView(logo);
            linearLayout.addView(nameView);

            return linearLayout;
        }

        class BrandViewHolder {
            ImageView logoView;
            TextView brandNameView;
            TextView subtitleView;
            TextView priceView;
            TextView footerView;
        }
    }

    private void requestCategories() {
        addRequest(new QueryCategoryRequest(new CategoryResponseListener(this), new CategoryErrorListener(this)), true);
    }

    /**
     * Takes the first dataset entry, converts its entity to a list of SortData via copyObject, and
     * only for a non-empty list rebuilds the groups and moves on to the brand stage. A null or
     * empty response leaves the old groups shown and never requests brands.
     */
    private void onCategoriesResponse(APIResponse<Object> response) {
        List<BaseEntity> datas = response.dataset;

        if (datas != null && datas.size() > 0) {
            // The type token supplies the full generic list type, which a plain class literal
            // cannot carry, so copyObject knows what to build.
            Type listType = new CategoryListTypeToken(this).getType();
            List<SortEntity.SortData> sortEntities = (List<SortEntity.SortData>) CommonUtil.copyObject(datas.get(0).getEntity(), listType);
            if (sortEntities != null && sortEntities.size() > 0) {
                categoryGroups = buildCategoryGroups(sortEntities);
                updateAdapters();
                loadStage(2);
            }
        }
    }

    private void requestBrands() {
        addRequest(new QueryBrandRequest(new BrandResponseListener(this), new BrandErrorListener(this)), true);
    }

    /**
     * Same conversion as the category handler, but a non-empty result replaces the brand list and
     * ends the chain; a null or empty response keeps the previous brands.
     */
    private void onBrandsResponse(APIResponse<Object> response) {
        List<BaseEntity> datas = response.dataset;

        if (datas != null && datas.size() > 0) {
            Type listType = new BrandListTypeToken(this).getType();
            List<SortEntity.SortData> sortEntities = (List<SortEntity.SortData>) CommonUtil.copyObject(datas.get(0).getEntity(), listType);
            if (sortEntities != null && sortEntities.size() > 0) {
                brands = sortEntities;
                updateAdapters();
            }
        }
    }

    /**
     * 根据阶段不同请求不同数据：1 显示加载并请求分类，2 请求品牌，其它值不处理
     *
     * @param stage 加载阶段
     */
    public void loadStage(int stage) {
        // Only stage 1 shows the loading indicator; stage 2 is reached from the category handler
        // while it is already showing.
        if (stage == 1) {
            loadingController.startLoading();
            requestCategories();
        } else if (stage == 2) {
            requestBrands();
        }
    }

    /**
     * 切换标签页
     *
     * @param tab 1 为分类，2 为品牌
     */
    private void switchTab(int tab) {
        // Ignores taps on the tab already shown, except on the very first call from initViews.
        if (!firstLoad && currentTab == tab) {
            return;
        }

        // Slide-in sets go on the view being shown and slide-out sets on the view being hidden.
        AnimationSet topAnimInSet = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_left);
        AnimationSet bottomAnimInSet = (AnimationSet) AnimationUtils
                .loadAnimation(this, R.anim.slide_in_from_right);
        AnimationSet topAnimOutSet = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.slide_out_to_left);
        AnimationSet bottomAnimOutSet = (AnimationSet) AnimationUtils
                .loadAnimation(this, R.anim.slide_out_to_right);

        // Any tab other than 1 or 2 changes no views but is still stored in currentTab below.
        switch (tab) {
            case 1:
                sortButton.setSelected(true);
                brandButton.setSelected(false);
                sortButton.setTextColor(getResources().getColor(R.color.sys_main));
                brandButton.setTextColor(getResources().getColor(R.color.bg_white));
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                // Skipped on the first call so the screen opens without movement.
                if (!firstLoad) {
                    listView.startAnimation(topAnimInSet);
                    gridView.startAnimation(bottomAnimOutSet);
                }
                break;
            case 2:
                sortButton.setSelected(false);
                brandButton.setSelected(true);
                sortButton.setTextColor(getResources().getColor(R.color.bg_white));
                brandButton.setTextColor(getResources().getColor(R.color.sys_main));
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                if (!firstLoad) {
                    listView.startAnimation(topAnimOutSet);
                    gridView.startAnimation(bottomAnimInSet);
                }
                break;
        }

        // Cleared after the first call so later switches are filtered by currentTab and animated.
        firstLoad = false;
        currentTab = tab;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pre) {
            finish();
        } else if (view.getId() == R.id.sort_btn) {
            switchTab(1);
        } else if (view.getId() == R.id.brand_btn) {
            switchTab(2);
        } else if (view.getId() == R.id.refresh) {
            // Reruns the whole chain from stage 1, showing the indicator and requesting categories
            // again.
            loadStage(1);
        }
    }
}
