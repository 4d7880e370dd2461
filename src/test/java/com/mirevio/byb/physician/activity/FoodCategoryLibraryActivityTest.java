package com.mirevio.byb.physician.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.food.activity.FoodDetailActivity_;
import com.alnedex.pd.food.activity.FoodSearchActivity_;
import com.alnedex.pd.view.SearchBar;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 工作台 → 食物库: the library the administrators published is synced, its traffic lights
 * list the red foods, and a food searched by name opens on its details, where its sugar computation
 * opens 什么是糖类计算法？.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodCategoryLibraryActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000012", "secret");
        int fruit = driver.server.foods.publishFoodType("水果");
        driver.server.foods.publishFood(new JSONObject().put("name", "苹果").put("type", fruit).put("energyKal", 52)
                .put("carbohydratePer", 13.5).put("giIndex", 36).put("commonType", 1).put("recommendType", 12)
                .put("foodPer", 1).put("totalWeight", 130).put("eatPartWeight", 111));
        driver.server.foods.publishFood(new JSONObject().put("name", "奶油蛋糕").put("type", fruit).put("energyKal", 378)
                .put("carbohydratePer", 56).put("recommendType", 15));
        driver.signIn("13800000012", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void browseSearchAndOpenAFood() throws Exception {
        Activity library = openLibrary();
        driver.click(library, R.id.effectRelativeFoodTrafficLights);
        Activity lights = driver.next(library);
        assertTrue(driver.waitFor(() -> AppDriver.texts(lights.getWindow().getDecorView()).contains("奶油蛋糕")));
        // A food's recommendation point is a coloured mark with no word.
        assertTrue(!AppDriver.texts(lights.getWindow().getDecorView()).contains("确定"));

        driver.click(library, R.id.effectLayoutSearch);
        FoodSearchActivity_ search = (FoodSearchActivity_) driver.next(library);
        // A name that matches nothing says so.
        driver.type(search, R.id.edit_keyword, "榴莲");
        assertTrue(AppDriver.texts(search.findViewById(R.id.mLayoutSearchResult)).contains("没有找到相关内容"));
        ((SearchBar) search.findViewById(R.id.mSearchBar)).getSearchText().setText("苹果");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.mRecyclerViewFoodSearch);
        assertTrue(driver.waitFor(() -> found.getChildCount() == 1));
        // The results stand in their layer; the tabs' layer (常见) is hidden while they show.
        android.view.View searchScreen = search.getWindow().getDecorView();
        assertTrue(AppDriver.texts(searchScreen).toString(), AppDriver.texts(search.findViewById(R.id.mLayoutSearchResult)).contains("苹果")
                && !AppDriver.texts(searchScreen).contains("常见"));
        driver.tap(found.getChildAt(0));
        FoodDetailActivity_ detail = (FoodDetailActivity_) driver.next(search);
        assertEquals("苹果", ((TextView) detail.findViewById(R.id.mTextFoodName)).getText().toString());
        assertEquals("52.0千卡", ((TextView) detail.findViewById(R.id.mTextNengliang)).getText().toString());
        android.view.View screen = detail.getWindow().getDecorView();
        // The food's name heads the page: on the screen as it opens, above the nutrient rows.
        Rect window = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        Rect name = ChatActivityTest.onScreen(detail.findViewById(R.id.mTextFoodName));
        assertTrue(name.toString(), window.contains(name) && name.bottom <= ChatActivityTest.onScreen(ChatActivityTest.find(screen, "蛋白质")).top);
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.beside(screen, "升糖指数", "36.0")
                && AppDriver.beside(screen, "能量", "52.0千卡")
                && AppDriver.beside(screen, "碳水化合物", "13.5克"));
        // The GI's band stands in its row, the sugar computation under its name; no control reads 确定.
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(detail.findViewById(R.id.mLinearGi)).contains("血糖影响小")
                && AppDriver.texts(detail.findViewById(R.id.mEffectLayoutTangleijisuanfa)).contains("糖类计算法")
                && !AppDriver.texts(screen).contains("确定"));
        // Its sugar computation: the portion of 15 g sugar, which a tap explains.
        assertTrue(AppDriver.texts(detail.findViewById(R.id.mLayoutSugarCompute)).containsAll(java.util.Arrays.asList("每15克糖分", "总重130.0克", "可食111.0克")));
        driver.click(detail, R.id.mLayoutSugarCompute);
        assertTrue(AppDriver.texts(driver.next(detail).getWindow().getDecorView()).contains("什么是糖类计算法？"));
        // The page scrolls: scrolled back to its recommend point, the food's name stands whole on the screen with it.
        View point = detail.findViewById(R.id.mEffectBtnRecommendPoint);
        driver.reach(point);
        assertTrue(window.contains(ChatActivityTest.onScreen(detail.findViewById(R.id.mTextFoodName)))
                && point.getWidth() > 0 && window.contains(ChatActivityTest.onScreen(point)));

        // Back in the library, a new search offers 苹果 as a recent word, which searches again.
        driver.click(detail, R.id.ll_nav_left);
        driver.click(search, R.id.ll_nav_left);
        driver.click(library, R.id.effectLayoutSearch);
        FoodSearchActivity_ again = (FoodSearchActivity_) driver.next(library);
        driver.touch(again.findViewById(R.id.edit_keyword), 0.5f);
        ChatActivityTest.clickText(driver, again.findViewById(R.id.mLayoutRecentlySearch), "苹果");
        RecyclerView results = (RecyclerView) again.findViewById(R.id.mRecyclerViewFoodSearch);
        assertTrue(driver.waitFor(() -> results.getChildCount() == 1)
                && AppDriver.texts(again.findViewById(R.id.mLayoutSearchResult)).contains("苹果"));
    }
    /** The library synced as the app syncs it when it opens. */
    private Activity openLibrary() throws Exception {
        Activity library = driver.fromWorkbench(R.id.linear_food_library);
        for (Intent intent; (intent = shadowOf(driver.app).getNextStartedService()) != null; ) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            }
        }
        return library;
    }

    /** The library's search, 苹果 typed and its one food found. */
    private FoodSearchActivity_ searchApple() throws Exception {
        Activity library = openLibrary();
        driver.click(library, R.id.effectLayoutSearch);
        FoodSearchActivity_ search = (FoodSearchActivity_) driver.next(library);
        ((SearchBar) search.findViewById(R.id.mSearchBar)).getSearchText().setText("苹果");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.mRecyclerViewFoodSearch);
        assertTrue(driver.waitFor(() -> found.getChildCount() == 1));
        return search;
    }

    /** A food found by name reads its energy and sugar per 100 g of its edible part. */
    @Test
    public void aFoundFoodReadsPer100Grams() throws Exception {
        RecyclerView found = (RecyclerView) searchApple().findViewById(R.id.mRecyclerViewFoodSearch);
        assertEquals(java.util.Arrays.asList("苹果", "52大卡/13.5克糖/(100克可食部分)"), AppDriver.texts(found.getChildAt(0)));
    }

    /** A food opened from the results is among the recent words when the search field is touched again. */
    @Test
    public void anOpenedFoodIsARecentWordAtOnce() throws Exception {
        FoodSearchActivity_ search = searchApple();
        driver.tap(((RecyclerView) search.findViewById(R.id.mRecyclerViewFoodSearch)).getChildAt(0));
        FoodDetailActivity_ detail = (FoodDetailActivity_) driver.next(search);
        driver.click(detail, R.id.ll_nav_left);

        driver.type(search, R.id.edit_keyword, "");
        driver.touch(search.findViewById(R.id.edit_keyword), 0.5f);
        assertTrue(ChatActivityTest.shows(search.findViewById(R.id.mLayoutRecentlySearch), "苹果"));
    }
}
