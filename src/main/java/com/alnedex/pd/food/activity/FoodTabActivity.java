/*
 * Shows a paged list of foods from the local database, split into tabs, in one of two modes set by
 * the mType extra: traffic-light recommendation groups or fat levels. initData builds the header
 * and list, wires FoodTabAdapter with this activity as its tab listener, and then calls getData
 * for the first page. getData appends 20-row pages to mDataSource, the list handed to the adapter.
 * onPullUpToLoadMore fetches the next page, and a tab picked through the adapter's onTabSelected
 * clears the list and starts again at page 0. Tapping a food row either opens its detail screen or
 * hands the food to the application for adding.
 */
package com.alnedex.pd.food.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodDao;
import com.alnedex.pd.food.adapter.FoodTabAdapter;
import com.alnedex.report.ActionInfo;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

@EActivity
public class FoodTabActivity extends PDBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, FoodTabAdapter.TabSelectListener{
    /**
     * Selects the mode; a value other than the two TYPE_ constants leaves the title, the start tab
     * and the query condition all unset.
     */
    @Extra
    public int mType = TYPE_FOOD_TRAFFIC_LIGHTS;
    @Extra
    public boolean isPreview;
    @Extra
    public String  mThreadId;

    public static final int TYPE_FOOD_TRAFFIC_LIGHTS = 0;
    public static final int TYPE_FOOD_FAT = 1;

    public PullToRefreshListView mPullToRefreshListView;
    public FoodTabAdapter        mAdapter;
    List<SectionRow> mDataSource = new ArrayList<>();
    private FoodDao  mFoodDao;
    /**
     * Holds the view id of the selected radio button, not a position; getData compares it with
     * R.id values to choose the query filter.
     */
    private int      mCurrentTabIndex;
    /**
     * Zero-based page number with 20 rows per page, so page 2 reads from offset 40.
     */
    private int      mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_tab);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a report event on every resume, with codes that differ by mode; any other mode
        // value records nothing.
        if (mType == TYPE_FOOD_TRAFFIC_LIGHTS) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10070", "1000", 88));
        } else if (mType == TYPE_FOOD_FAT) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10073", "1000", 88));
        }
    }


    public void initData() {
        initActionBar();
        // Each mode starts on its first group: red for traffic lights, low for fat.
        if (mType == TYPE_FOOD_TRAFFIC_LIGHTS) {
            mActionBar.setNavTitle("食物红绿灯");
            mCurrentTabIndex = R.id.radiobtn_red;
        } else if (mType == TYPE_FOOD_FAT) {
            mActionBar.setNavTitle("细数食物脂肪");
            mCurrentTabIndex = R.id.radiobtn_low;
        }

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView_food_tab);
        mPullToRefreshListView.addHeaderView(getHeaderView());
        mPullToRefreshListView.setOnRefreshListener(this);
        // Pull-down refresh and pull-up loading are both turned off; only loading on scroll stays
        // enabled.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the tag that FoodTabAdapter.populateItemView stores on
                // each item view; a view with no stored row stops at the null check.
                SectionRow item = (SectionRow) CommonUtility.UIUtility.getObjFromView(view);
                if (CommonUtility.Utility.isNull(item))
                    return;
                // Type 0 rows carry a Food; taps on the type 1 tab bar row do nothing.
                if (item.type == 0) {
                    final Food food = (Food) item.obj;
                    // In preview mode the food opens in FoodDetailActivity with the patient and
                    // thread ids; otherwise the application starts adding it.
                    if (isPreview) {
                        FoodDetailActivity_.intent(activity).mFood(food)
                                .mPatientId(mPatientId).mThreadId(mThreadId).start();
                    } else {
                        mApplication.go2AddFood(activity, food);
                    }

                }
            }
        });


        mAdapter = new FoodTabAdapter(activity, mType);
        mAdapter.setTabSelectListener(this);
        mPullToRefreshListView.setAdapter(mAdapter);
        // The adapter gets the list that getData appends to, and notifyDataSetChanged makes the
        // new rows appear.
        mAdapter.updateData(mDataSource);

        // The DAO has to be set before getData runs, because getData queries through it.
        mFoodDao = mApplication.getDaoSession().getFoodDao();
        getData();
    }

    /**
     * AndroidAnnotations runs this on the UI thread, since it changes the list and the adapter;
     * the database query runs there as well.
     */
    @UiThread
    public void getData() {
        WhereCondition whereCondition = null;
        // Only the first page of a tab adds the type 1 row that draws the tab bar, so it stays the
        // first row and later pages append food rows after it.
        if (mPage == 0) {
            SectionRow tab = new SectionRow();
            tab.type = 1;
            mDataSource.add(tab);
        }

        // Maps the selected button to one filter value; a tab id that matches none leaves
        // whereCondition null.
        if (mType == TYPE_FOOD_TRAFFIC_LIGHTS) {
            if (mCurrentTabIndex == R.id.radiobtn_red) {
                whereCondition = FoodDao.Properties.RecommendType.eq(15);
            } else if (mCurrentTabIndex == R.id.radiobtn_yellow) {
                whereCondition = FoodDao.Properties.RecommendType.eq(14);
            } else if (mCurrentTabIndex == R.id.radiobtn_green) {
                whereCondition = FoodDao.Properties.RecommendType.eq(12);
            } else if (mCurrentTabIndex == R.id.radiobtn_blue) {
                whereCondition = FoodDao.Properties.RecommendType.eq(13);
            }
        } else if (mType == TYPE_FOOD_FAT) {
            if (mCurrentTabIndex == R.id.radiobtn_low) {
                whereCondition = FoodDao.Properties.FatTag.eq(1);
            } else if (mCurrentTabIndex == R.id.radiobtn_middle) {
                whereCondition = FoodDao.Properties.FatTag.eq(2);
            } else if (mCurrentTabIndex == R.id.radiobtn_higher) {
                whereCondition = FoodDao.Properties.FatTag.eq(3);
            }
        }
        mPullToRefreshListView.doComplete();
        // Example: mPage 3 reads up to 20 rows starting at offset 60.
        List<Food> list = mFoodDao.queryBuilder().where(whereCondition).limit(20).offset(mPage * 20).list();
        // A full page of 20 means more rows may exist, and a short or empty page stops further
        // loading. When the total is an exact multiple of 20, one extra load runs and returns
        // nothing.
        if (!list.isEmpty() && list.size() >= 20) {
            mPullToRefreshListView.setHasMoreData(true);
        } else {
            mPullToRefreshListView.setHasMoreData(false);
        }
        for (Food food : list) {
            SectionRow sectionRow = new SectionRow(0, food);
            mDataSource.add(sectionRow);
        }

        mAdapter.notifyDataSetChanged();
    }

    public View getHeaderView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_food_tab_header, null);
        ImageLoaderView mImageLoader = (ImageLoaderView) view.findViewById(R.id.imageLoader_header);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageLoader.getLayoutParams();
        int screenWidth = CommonUtility.UIUtility.getScreenWidth(activity);
        params.width = screenWidth;
        // Keeps the header image at a 640 by 245 ratio across the screen width; for example, a
        // 1080-pixel screen gives 1080 / 640 * 245 = 413.4, which is cast down to 413.
        params.height = (int) (((screenWidth * 1.0f) / 640) * 245);
        if (mType == TYPE_FOOD_TRAFFIC_LIGHTS) {
            mImageLoader.loadLocalDrawable(R.drawable.icon_food_header_traffic_lights);
        } else {
            mImageLoader.loadLocalDrawable(R.drawable.icon_food_header_fat);
        }
        return view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Moves to the next page; getData appends it after the rows already shown.
        mPage++;
        getData();
    }

    @Override
    public void onTabSelected(int tabId) {
        // Tapping the current tab again does nothing. A new tab drops every row, including the tab
        // bar row, and getData adds that row back because mPage is 0 again.
        if (tabId != mCurrentTabIndex) {
            mPage = 0;
            mDataSource.clear();
            mCurrentTabIndex = tabId;
            getData();
        }
    }
}
