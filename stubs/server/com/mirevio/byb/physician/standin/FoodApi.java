package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server's food library (tests and the start command only): the food categories
 * and foods the administrators publish, which the app copies into its own database
 * ({@code /weitang/foods/public/function_types}, {@code /weitang/foods/public/all_foods}), the
 * recipes posted on a food (a food sent to a patient is the chat part's). State lives in memory and
 * comes from requests and from what the administrators and nutritionists do, which tests seed
 * ({@link #publishFoodType}, {@link #publishFood}, {@link #postRecipe}).
 */
public class FoodApi implements StandInServer.Part {

    private final List<JSONObject> mTypes = new ArrayList<>();
    private final List<JSONObject> mFoods = new ArrayList<>();
    /** The recipes posted on each food (its posts list), by food id. */
    private final Map<Integer, List<JSONObject>> mRecipes = new LinkedHashMap<>();
    private final Object mLock;
    private int mNextId = 1;

    FoodApi(Object lock) {
        mLock = lock;
    }

    /** The administrators add a food category; returns its id. */
    public int publishFoodType(String name) throws JSONException {
        synchronized (mLock) {
            int id = mNextId++;
            mTypes.add(new JSONObject().put("id", id).put("name", name).put("seq", mTypes.size() + 1));
            return id;
        }
    }

    /**
     * The administrators add a food: its fields as the app's food record names them (name, type,
     * energyKal, carbohydratePer, proteinPer, fatPer, giIndex, commonType, recommendType, fatTag...);
     * returns its id.
     */
    public int publishFood(JSONObject food) throws JSONException {
        synchronized (mLock) {
            int id = mNextId++;
            mFoods.add(new JSONObject(food.toString()).put("id", id).put("createTime", System.currentTimeMillis())
                    .put("lastModifyTime", System.currentTimeMillis()));
            return id;
        }
    }

    /** A nutritionist posts a recipe on a food (the post's id in the community, its text). */
    public void postRecipe(int foodId, int postsId, String content) throws JSONException {
        synchronized (mLock) {
            List<JSONObject> recipes = mRecipes.computeIfAbsent(foodId, k -> new ArrayList<>());
            JSONObject rel = new JSONObject().put("id", mNextId++).put("foodsId", foodId).put("postsId", postsId)
                    .put("content", content).put("seq", recipes.size() + 1).put("inUsed", 1)
                    .put("createTime", System.currentTimeMillis());
            recipes.add(new JSONObject().put("foodsPostsRel", rel).put("commentRes", new JSONArray()));
        }
    }

    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        switch (path) {
            case "/weitang/foods/public/function_types":
                return StandInServer.list(new JSONArray(mTypes));
            case "/weitang/foods/public/all_foods":
                return StandInServer.list(new JSONArray(mFoods));
            default:
                break;
        }
        if (path.startsWith("/weitang/foods/public/posts/")) {
            int foodId = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
            return StandInServer.list(new JSONArray(mRecipes.getOrDefault(foodId, new ArrayList<>())));
        }
        return null;
    }
}
