/*
 * Searches the local food table by name and collects the chosen foods as meal entries for a food
 * record. The screen switches between three panes: the main pane with a common-foods tab, a search
 * pane shown when the search box gains focus, and a results pane. Each text change runs
 * afterTextChanged, then searchData, which runs a LIKE query and calls showThird. Tapping a result
 * saves its name as a recent keyword. In preview mode it then opens the food's detail screen;
 * otherwise it opens a weight dialog whose callback, getFoodCalculation, appends a FoodMealBean to
 * mMeals. Entries also arrive through the two onEvent handlers. The right nav button hands mMeals
 * to the record screen and closes this one.
 */
package com.alnedex.pd.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.FragmentPagerAdapter;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.FlowLayout;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.tablayout.SlidingTabLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodDao;
import com.alnedex.pd.db.entity.FoodRecentlySearchKeyWord;
import com.alnedex.pd.db.entity.FoodRecentlySearchKeyWordDao;
import com.alnedex.pd.db.entity.MyFood;
import com.alnedex.pd.food.adapter.FoodAdapter;
import com.alnedex.pd.food.entity.FoodHotKeyword;
import com.alnedex.pd.food.event.EventMyFood;
import com.alnedex.pd.food.event.EventTypeCustomFood;
import com.alnedex.pd.food.fragment.FoodCalculationDialogFragment;
import com.alnedex.pd.food.fragment.FoodCalculationDialogFragment_;
import com.alnedex.pd.food.fragment.FoodCommonFragment_;
import com.alnedex.pd.i.OnSearchClickListener;
import com.alnedex.pd.record.content.food.FoodMealBean;
import com.alnedex.pd.view.HotKeywordView;
import com.alnedex.pd.view.HotKeywordView_;
import com.alnedex.pd.view.SearchBar;
import com.alnedex.pd.view.SearchEditText;
import com.alnedex.pd.view.empty.SearchNoDataView;
import com.alnedex.picturemanager.MultiImageSelectorActivity;
import com.alnedex.report.ActionInfo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class FoodSearchActivity extends PDBaseActivity
        implements
            FoodCalculationDialogFragment.FoodCalculationInterface,
            OnSearchClickListener,
            TextWatcher {
    /**
     * Preview mode is for browsing: it sets a search title, hides the photo entry and opens food
     * details on tap. Otherwise a finish button with a count badge is added and a tap opens the
     * weight dialog.
     */
    @Extra
    boolean                                   isPreview;

    @ViewById
    FlowLayout                                mContainerFlowLayout;
    /**
     * When non-null, this keyword is placed in the search bar during initData.
     */
    @Extra
    public String                             mKeyword;
    @ViewById
    View                                      mLayoutMain;

    @ViewById
    SearchNoDataView                          mLayoutNoData;
    @ViewById
    ViewGroup                                 mLayoutRecentlySearch;

    @ViewById
    View                                      mLayoutSearchResult;
    @Extra
    public int                                mMeasurePoint;
    @ViewById
    RecyclerView                              mRecyclerViewFoodSearch;
    @ViewById
    View                                      mScrollViewSearchNormal;

    @ViewById
    SearchBar                                 mSearchBar;
    @ViewById
    SlidingTabLayout                          mSlidingTabLayout;
    /**
     * Passed on to the food detail screen in preview mode.
     */
    @Extra
    public String                             mThreadId;

    @ViewById
    ViewPager                                 mViewPager;
    DialogFragment                            mDialogFragment;
    /**
     * Reused across searches and cleared at the start of each one.
     */
    ArrayList<Food>                           mSearchFoods           = new ArrayList<>();
    String[]                                  mSlidingTabTitles      = null;
    FoodDao                                   mFoodDao;
    FoodRecentlySearchKeyWordDao              mFoodRecentlySearchKeyWordDao;
    private FoodAdapter                       mFoodAdapter;
    /**
     * Entries collected in this session. Its size drives the badge, and the whole list is sent on
     * finish.
     */
    private ArrayList<FoodMealBean>           mMeals                 = new ArrayList<FoodMealBean>();
    /**
     * Focus on the search box switches to the search pane, where recent and hot keywords are
     * shown.
     */
    private SearchEditText.OnSearchEditTextFocusChangeListener mSearchEditTextFocusChange = new SearchEditText.OnSearchEditTextFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showSecond();
            }
        }
    };
    /**
     * Assigned only in non-preview mode from the inflated right nav view. The meal-adding paths
     * update it with the entry count.
     */
    EffectColorButton                         mEffectBtnUnread;
    @ViewById
    View                                      mEffectLayoutTakePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcd_food_search);
    }

    @AfterViews
    void initData() {
        super.initActionBar();
        // Both DAOs come from the application's greenDAO session and are used for the food search
        // and for the recent-keyword table.
        mFoodDao = mApplication.getDaoSession().getFoodDao();
        mFoodRecentlySearchKeyWordDao = mApplication.getDaoSession().getFoodRecentlySearchKeyWordDao();
        if (isPreview) {
            mActionBar.setNavTitle("搜索食物");
            mEffectLayoutTakePhoto.setVisibility(View.GONE);
        } else {
            mActionBar.setNavTitle("添加食物");
            LayoutInflater inflater = getLayoutInflater();
            // A custom right-hand nav view carries the finish text and the count badge. Its clicks
            // are routed to onClick as ll_nav_right.
            View rightTopView = inflater.inflate(R.layout.include_new_message, null);
            TextView rightTextView = (TextView) rightTopView.findViewById(R.id.text_title);
            rightTextView.setText("完成");
            rightTextView.setTextColor(getResources().getColor(R.color.c_666));
            mEffectBtnUnread = (EffectColorButton) rightTopView.findViewById(R.id.effectBtn_unread);
            mActionBar.getNavRightLayout().addView(rightTopView);
            mActionBar.getNavRightLayout().setVisibility(View.VISIBLE);
        }
        mSearchBar.setOnSearchClickListener(this);
        mSearchBar.getSearchText().addTextChangedListener(this);
        if (!CommonUtility.Utility.isNull(mKeyword)) {
            mSearchBar.setSearchText(mKeyword);
        }
        mSearchBar.getSearchText().setOnSearchEditTextFocusChangeListener(mSearchEditTextFocusChange);
        // There is a single "common" tab. The offscreen limit equals the tab count, so every page
        // stays alive.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FoodCommonFragment_.builder().build());
        mSlidingTabTitles = new String[]{"常见"};
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(this.getSupportFragmentManager(), mSlidingTabTitles, fragments);
        this.mViewPager.setAdapter(adapter);
        this.mViewPager.setOffscreenPageLimit(mSlidingTabTitles.length);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        mSlidingTabLayout.setViewPager(mViewPager, mSlidingTabTitles);
        mSlidingTabLayout.setCurrentTab(0);
        // Fills the recent-keyword list once at start. It is filled again after each result tap.
        freshRecentlyKeyword();
    }

    @Click
    public void ll_nav_left(View view) {
        this.finish();
    }

    /**
     * The keyword is reported as action 56 before the query runs.
     */
    private void searchData(String keyword) {
        PDApplication.mReport.saveOnClick(activity, new ActionInfo(56, "searchword", keyword));
        QueryBuilder<Food> queryBuilder = mFoodDao.queryBuilder();
        // The name is matched anywhere in it: for the keyword "rice" the pattern is "%rice%",
        // which matches any name that contains it.
        List<Food> searchResult = queryBuilder.where(FoodDao.Properties.Name.like("%" + keyword + "%")).list();
        mSearchFoods.clear();
        boolean hasResult = searchResult.size() > 0;
        // With no match, mSearchFoods is emptied but the adapter is left unchanged.
        // showThird(false) hides the list and shows the no-data view instead.
        if (hasResult) {
            mSearchFoods.addAll(searchResult);
            // The adapter and its click listener are created once, on the first search that finds
            // something, and reused after that.
            if (CommonUtility.Utility.isNull(mFoodAdapter)) {
                mFoodAdapter = new FoodAdapter(activity);
                mFoodAdapter.updateKeyWord(keyword);
                mFoodAdapter.setOnItemClickListener(new TRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(TRecyclerAdapter adapter, RecyclerView.ViewHolder vh, int position) {
                        // The Food was stored on the item view by the adapter and is read back
                        // here.
                        Food food = (Food) CommonUtility.UIUtility.getObjFromView(vh.itemView);
                        // A new row is inserted on every tap, even for a name already saved.
                        // freshRecentlyKeyword groups rows by keyword, so each name appears once.
                        FoodRecentlySearchKeyWord keyword = new FoodRecentlySearchKeyWord();
                        keyword.setFoodKeyWord(food.getName());
                        mFoodRecentlySearchKeyWordDao.insertInTx(new FoodRecentlySearchKeyWord[]{keyword});
                        freshRecentlyKeyword();
                        if (isPreview) {
                            FoodDetailActivity_.intent(activity)
                                    .mFood(food)
                                    .mPatientId(mPatientId)
                                    .mThreadId(mThreadId)
                                    .start();
                        } else {
                            // The dialog gets the Food as "EXTRA_FOOD" and reports the chosen
                            // weight back through getFoodCalculation.
                            mDialogFragment = FoodCalculationDialogFragment_.builder()
                                    .arg("EXTRA_FOOD", food)
                                    .build();
                            mDialogFragment.show(FoodSearchActivity.this.getSupportFragmentManager(),
                                    "FoodCalculationDialog");
                        }
                    }
                });
                mRecyclerViewFoodSearch.setAdapter(mFoodAdapter);
            }
            // Keyword and data are refreshed on every search, including the one that just created
            // the adapter.
            mFoodAdapter.updateKeyWord(keyword);
            mFoodAdapter.updateData(mSearchFoods);
            mLayoutNoData.setVisibility(View.GONE);
        }
        showThird(hasResult);
    }

    /**
     * The raw suffix makes the query group by keyword, order by _id descending and keep at most
     * five rows. That gives up to five distinct keywords.
     */
    private void freshRecentlyKeyword() {
        List<FoodRecentlySearchKeyWord> list = mFoodRecentlySearchKeyWordDao.queryRaw(CommonUtility.formatString("group by ",
                FoodRecentlySearchKeyWordDao.Properties.FoodKeyWord.columnName,
                " order by ",
                FoodRecentlySearchKeyWordDao.Properties._id.columnName,
                " desc ",
                " limit 0,5"));
        // When the query returns nothing, the rows already shown are kept rather than cleared.
        if (!CommonUtility.Utility.isNull(list) && !list.isEmpty()) {
            mLayoutRecentlySearch.removeAllViews();
            for (FoodRecentlySearchKeyWord foodRecentlySearchKeyWord : list) {
                ViewGroup keywordLayout = (ViewGroup) CommonUtility.UIUtility.inflate(activity, R.layout.view_food_search_keyword);
                // The record is attached to the row view so onClick can read the keyword back from
                // the clicked view.
                CommonUtility.UIUtility.setObj2View(keywordLayout, foodRecentlySearchKeyWord);
                TextView textKeyword = (TextView) keywordLayout.findViewById(R.id.text_keyword);
                textKeyword.setText(foodRecentlySearchKeyWord.getFoodKeyWord());
                // onClick recognises these rows by the id relative_food_recently_search_item,
                // which the inflated layout must carry.
                keywordLayout.setOnClickListener(this);
                mLayoutRecentlySearch.addView(keywordLayout);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Recent-keyword rows and hot-keyword chips both fill the search bar and log action 56,
        // with the source "recent" or "hot" in param1.
        if (view.getId() == R.id.relative_food_recently_search_item) {
            FoodRecentlySearchKeyWord foodRecentlySearchKeyWord = (FoodRecentlySearchKeyWord) CommonUtility.UIUtility
                    .getObjFromView(view);
            mSearchBar.setSearchText(foodRecentlySearchKeyWord.getFoodKeyWord());
            ActionInfo mActionInfo = new ActionInfo(56);
            mActionInfo.param1 = "recent";
            PDApplication.mReport.saveOnClick(activity, mActionInfo);
        } else if (view.getId() == R.id.view_temp_id) {
            String foodHotKeyword = (String) CommonUtility.UIUtility
                    .getObjFromView(view);
            mSearchBar.setSearchText(foodHotKeyword);
            ActionInfo mActionInfo = new ActionInfo(56);
            mActionInfo.param1 = "hot";
            PDApplication.mReport.saveOnClick(activity, mActionInfo);
        } else if (view.getId() == R.id.ll_nav_right) {
            // If the record screen is not already open, it is started with the meals. Otherwise
            // the meals go back as result code IDENTITY_RESULT_CODE_CONTENT_CHOOSE. Either way this screen closes.
            if (mMeals.size() == 0) {
                // With nothing chosen, a toast is shown and the screen stays open.
                CommonUtility.UIUtility.toast(activity, "你还没有选择食物");
            } else {
                // The record screen is looked up by its registered key in the application. When
                // found, it is assumed to be waiting for this screen's result.
                if (mApplication.getActivityByKey("RcdFoodActivity_") == null) {
                    Intent intent = new Intent("com.evdetec.patient.record.activity.RcdFoodActivity_");
                    intent.putExtra("identity_key", mMeals);
                    startActivity(intent);
                } else {
                    Intent data = new Intent();
                    // The mMeals field is initialised when declared and is not reassigned in this
                    // class, so this check passes whenever the list reaches this point.
                    if (!CommonUtility.Utility.isNull(mMeals)) {
                        data.putExtra("identity_key", mMeals);
                    }
                    setResult(PDConstants.IDENTITY_RESULT_CODE_CONTENT_CHOOSE, data);
                }
                finish();
            }
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // Only the response tagged request_1 is handled here: its "itemList" array becomes
        // hot-keyword chips in the flow layout.
        if (event.getTag() == R.id.request_1) {
            List<FoodHotKeyword> foodHotKeywords = CommonUtility.JSONObjectUtility
                    .convertJSONArray2Array(event.getData().optJSONArray("itemList"), FoodHotKeyword.class);
            if (foodHotKeywords != null && foodHotKeywords.size() > 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // One params object is shared by every chip and gives each chip a 10dp right and
                // top margin.
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
                for (int i = 0; i < foodHotKeywords.size(); ++i) {
                    String keyword = foodHotKeywords.get(i).getKeyword().trim();
                    // Blank keywords are skipped, but the index i still counts them, so each chip
                    // keeps its position in the response list.
                    if (TextUtils.isEmpty(keyword)) {
                        continue;
                    }
                    HotKeywordView childView = HotKeywordView_.build(activity);
                    childView.setData(keyword, i);
                    // All chips share view_temp_id, which onClick uses to route them to the
                    // hot-keyword branch.
                    childView.setId(R.id.view_temp_id);
                    childView.setOnClickListener(this);
                    mContainerFlowLayout.addView(childView, params);
                }
            }
        }
    }

    /**
     * Nutrient values are per 100 g and are scaled to the chosen weight, rounded to one decimal.
     * Example: 20 g carbohydrate and 350 kcal per 100 g at 150 g give 30.0 and 525.0. The bean's
     * source is 0 for searched foods. Any exception is printed and the entry is dropped.
     */
    @Override
    public void getFoodCalculation(Food food, float textWeight) {
        try {
            food.setWeight(textWeight + "");
            FoodMealBean bean = new FoodMealBean(food.getId().intValue(), textWeight + "");
            bean.setName(food.getName());
            float sugar = CommonUtility.Utility.formatFloat(
                    (float) food.getCarbohydratePer() * textWeight / 100.0F, 1);
            float heat = CommonUtility.Utility.formatFloat(
                    food.getEnergyKal().intValue() * textWeight / 100.0F, 1);
            CommonUtility.DebugLog.e("mark", "==============>>>>sugar:" + sugar + ";heat:" + heat);
            bean.setCarbohydratePer("" + sugar);
            bean.setEnergyKal("" + heat);
            bean.setPicture(food.getPicture());
            bean.setMealSource(0);
            mMeals.add(bean);
            mEffectBtnUnread.setText(mMeals.size() + "");
            mEffectBtnUnread.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdated(float weight) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every edit runs a new database query. A blank or all-space text returns to the main pane
     * instead.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showFirst();
        } else {
            searchData(keyword);
        }
    }

    /**
     * A non-empty search only hides the keyboard, because the text watcher has already shown the
     * results.
     */
    @Override
    public void onSearchClick(String text) {
        if (TextUtils.isEmpty(text)) {
            showFirst();
            mSearchBar.showMiddle();
        } else {
            CommonUtility.UIUtility.hideKeyboard(mSearchBar.getSearchText());
        }
    }

    @Override
    public void onCancelClick(String text) {
        showFirst();
        mSearchBar.showMiddle();
    }

    public void showFirst() {
        mLayoutMain.setVisibility(View.VISIBLE);
        mScrollViewSearchNormal.setVisibility(View.GONE);
        mLayoutSearchResult.setVisibility(View.GONE);
    }

    public void showSecond() {
        mLayoutMain.setVisibility(View.GONE);
        mScrollViewSearchNormal.setVisibility(View.VISIBLE);
        mLayoutSearchResult.setVisibility(View.GONE);
    }

    /**
     * The results pane is shown in both cases. hasResult decides whether the list or the no-data
     * view is visible inside it.
     */
    public void showThird(boolean hasResult) {
        mLayoutMain.setVisibility(View.GONE);
        mScrollViewSearchNormal.setVisibility(View.GONE);
        mLayoutSearchResult.setVisibility(View.VISIBLE);
        if (hasResult) {
            mRecyclerViewFoodSearch.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
        } else {
            mRecyclerViewFoodSearch.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the image picker in single-select mode. The class name passed in names the screen that
     * handles the chosen photo.
     */
    @Click
    public void mEffectLayoutTakePhoto(View view) {
        MultiImageSelectorActivity.go2AlbumActivitySingleMode(
                activity, false, "com.evdetec.patient.rcd.food.activity.FoodPhotoRecordDetailActivity_");
    }

    /**
     * Event types 0 and 4 both append the food as an entry with weight "0" and source 2. A null
     * sugar or heat becomes 0, and other values are cut to whole numbers by intValue.
     */
    public void onEvent(EventMyFood event){
        MyFood myFood = event.getMyFood();
        switch (event.getType()) {
            case 0:
            case 4:
                try {
                    FoodMealBean bean = new FoodMealBean(myFood.getId().intValue(), 0 + "");
                    bean.setName(myFood.getName());
                    int sugar;
                    if (myFood.getSugar() == null) {
                        sugar = 0;
                    } else {
                        sugar = myFood.getSugar().intValue();
                    }
                    int heat;
                    if (myFood.getHeat() == null) {
                        heat = 0;
                    } else {
                        heat = myFood.getHeat().intValue();
                    }
                    bean.setCarbohydratePer("" + sugar);
                    bean.setEnergyKal("" + heat);
                    bean.setPicture(myFood.getPic());
                    bean.setMealSource(2);
                    mMeals.add(bean);
                    mEffectBtnUnread.setText(mMeals.size() + "");
                    mEffectBtnUnread.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * For type 0 the bean is appended exactly as the event supplies it. Other types are ignored.
     */
    public void onEvent(EventTypeCustomFood event){
        FoodMealBean foodMealBean = event.getFoodMealBean();
        switch (event.getType()) {
            case 0:
                    mMeals.add(foodMealBean);
                    mEffectBtnUnread.setText(mMeals.size() + "");
                    mEffectBtnUnread.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
