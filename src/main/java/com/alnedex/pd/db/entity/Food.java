/*
 * Holds one food item's catalogue data as a Serializable bean and turns a few of those values into
 * labels and colors for display. The data covers nutrient amounts, giIndex and glLoad values,
 * tags, editor texts and picture references. Most members are plain accessors; some getters
 * replace a null field with zero, and several of them also store that zero back. operateData and
 * setGiIndexStr push recommendation and giIndex labels with color pairs into EffectColorButton
 * views, while getGiColor and getFoodChatDesc derive a color and a text line. All giIndex logic
 * shares one set of bands: above 70, 55 to 70 inclusive, and anything lower, so a change to one
 * band edge has to be repeated in each of these methods.
 */
package com.alnedex.pd.db.entity;

import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;

import java.io.Serializable;

/**
 * Serializable lets instances travel in serialized form; every instance field goes along,
 * including operateType and weight, which no constructor sets.
 */
public class Food implements Serializable {

    /**
     * The four recommend constants, 12 to 15, are the only recommendType values that get a label
     * in operateData and getFoodChatDesc; zero or a negative value means no recommendation is
     * shown at all.
     */
    public static final int         FOOD_RECOMMEND_EAT_TYPE_MORE           = 12;
    /**
     * 适量吃
     */
    public static final int         FOOD_RECOMMEND_EAT_TYPE_NORMAL         = 13;
    /**
     * 少量吃
     */
    public static final int         FOOD_RECOMMEND_EAT_TYPE_LESS           = 14;
    /**
     * 谨慎吃
     */
    public static final int         FOOD_RECOMMEND_EAT_TYPE_NO_COMMEND     = 15;

    /**
     * 低脂食物（100g食物总脂肪含量＜5g）
     */
    public static final int         FOOD_FAT_TAG_LOW                        = 1;
    /**
     * 中脂食物（100g食物总脂肪含量5g——15g）
     */
    public static final int         FOOD_FAT_TAG_MIDDLE                     = 2;
    /**
     * 高脂食物（100g食物总脂肪含量＞15g）
     */
    public static final int         FOOD_FAT_TAG_HIGH                       = 3;

    /**
     * Set only through setOperateType; no constructor or other method here reads or writes it.
     */
    private String                  operateType;
    /**
     * A Long kept apart from the Integer id below: the Long constructor sets only _id, and the
     * (Integer, String) constructor sets only id and name.
     */
    private Long                    _id;
    private Integer                 id;
    private String                  name;
    private String                  businessName;
    private Integer                 type;
    private String                  brand;
    private Integer                 useType;
    private String                  picture;
    private String                  picture90kal;
    private String                  picture15g;
    private String                  intro;
    private String                  expertIntro;
    private Integer                 expertIntroDoctorId;
    private Integer                 source;
    private String                  eatMethod;
    private String                  amountPerDay;
    private String                  placeOrigin;
    private String                  city;
    private Double                  eatPartPer;
    private Integer                 energyKal;                              // 热量
    private Double                  proteinPer;
    private Double                  fatPer;
    private Double                  dietaryFiberPer;
    private Double                  carbohydratePer;
    /**
     * Read by setGiIndexStr, getGiColor and getFoodChatDesc; the first two treat null as 0, while
     * the last leaves the giIndex text out for null.
     */
    private Double                  giIndex;
    private Double                  glLoad;
    private Long                    createTime;
    private Long                    lastModifyTime;
    private String                  cookType;
    /**
     * Matched against the FOOD_RECOMMEND_EAT_TYPE constants by operateData and getFoodChatDesc.
     */
    private Integer                 recommendType;
    private String                  pinyin;
    private String                  alias;
    private String                  collective;
    private Integer                 foodPer;                                // 换算百分比
    private Double                  eatPartWeight;
    private Double                  totalWeight;
    private Integer                 vegetableProteinsTag;                   // 是否是植物蛋白
    private Integer                 fatTag;                                 // 脂肪（判断高脂还是低脂等等）
    private Integer                 dietaryFiberTag;                        // 膳食纤维标签
    private Integer                 fastFoodTag;                            // 是否为快餐食品（1，否 2，是）
    /**
     * 每15g碳水化合物的可食用部分重量
     */
    private Double                  eatPartWeightPer15gCarbohydrate;
    /**
     * Held as text rather than a number; getWeight may rewrite it in place.
     */
    private String                  weight;
    /**
     * isAddMeal compares this value with 1.
     */
    private Integer                 extraMealTag;

    private Double                  eatPartWeightPer5gCarbohydrate;         // 每5g碳水化合物的可食用部分重量
    private String                  fastFoodIntro;                          // 快餐说明
    private Integer                 fastFoodIntroDoctorId;                  // 快餐编辑者ID
    private String                  extraMealIntro;                         // 加餐说明
    private Integer                 extraMealIntroDoctorId;                 // 加餐编辑者ID
    private String                  cimaId;                                 // 如有cimaId表示是第三方接入的
    private Integer                 commonType;                             // 食物是否是常用（0，否，1，是）

    /**
     * Leaves every field null, so the getters that default to zero report 0 until a setter runs.
     */
    public Food() {
    }

    /**
     * Sets only id and name; every other field starts null.
     */
    public Food(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Food(Long _id) {
        this._id = _id;
    }

    /**
     * Assigns every field except operateType and weight, by position. Many neighbouring parameters
     * share a type, such as the run of Double nutrient values, so two swapped arguments still
     * compile and silently land in each other's fields.
     */
    public Food(Long _id,

    Integer id, String name, String businessName, Integer type, String brand, Integer useType,

    String picture, String picture90kal, String picture15g, String intro, String expertIntro, Integer expertIntroDoctorId,
            Integer source, String eatMethod, String amountPerDay, String placeOrigin, String city, Double eatPartPer,
            Integer energyKal, Double proteinPer, Double fatPer, Double dietaryFiberPer, Double carbohydratePer, Double giIndex,
            Double glLoad, Long createTime, Long lastModifyTime, String cookType, Integer recommendType, String pinyin,
            String alias,

            String collective, Integer foodPer, Double eatPartWeight, Double totalWeight, Integer vegetableProteinsTag,
            Integer fatTag, Integer dietaryFiberTag, Integer fastFoodTag, Double eatPartWeightPer15gCarbohydrate,
            Integer extraMealTag, Double eatPartWeightPer5gCarbohydrate, String fastFoodIntro, Integer fastFoodIntroDoctorId,
            String extraMealIntro, Integer extraMealIntroDoctorId, String cimaId, Integer commonType) {
        super();
        this._id = _id;
        this.id = id;
        this.name = name;
        this.businessName = businessName;
        this.type = type;
        this.brand = brand;
        this.useType = useType;
        this.picture = picture;
        this.picture90kal = picture90kal;
        this.picture15g = picture15g;
        this.intro = intro;
        this.expertIntro = expertIntro;
        this.expertIntroDoctorId = expertIntroDoctorId;
        this.source = source;
        this.eatMethod = eatMethod;
        this.amountPerDay = amountPerDay;
        this.placeOrigin = placeOrigin;
        this.city = city;
        this.eatPartPer = eatPartPer;
        this.energyKal = energyKal;
        this.proteinPer = proteinPer;
        this.fatPer = fatPer;
        this.dietaryFiberPer = dietaryFiberPer;
        this.carbohydratePer = carbohydratePer;
        this.giIndex = giIndex;
        this.glLoad = glLoad;
        this.createTime = createTime;
        this.lastModifyTime = lastModifyTime;
        this.cookType = cookType;
        this.recommendType = recommendType;
        this.pinyin = pinyin;
        this.alias = alias;
        this.collective = collective;
        this.foodPer = foodPer;
        this.eatPartWeight = eatPartWeight;
        this.totalWeight = totalWeight;
        this.vegetableProteinsTag = vegetableProteinsTag;
        this.fatTag = fatTag;
        this.dietaryFiberTag = dietaryFiberTag;
        this.fastFoodTag = fastFoodTag;
        this.eatPartWeightPer15gCarbohydrate = eatPartWeightPer15gCarbohydrate;
        this.extraMealTag = extraMealTag;
        this.eatPartWeightPer5gCarbohydrate = eatPartWeightPer5gCarbohydrate;
        this.fastFoodIntro = fastFoodIntro;
        this.fastFoodIntroDoctorId = fastFoodIntroDoctorId;
        this.extraMealIntro = extraMealIntro;
        this.extraMealIntroDoctorId = extraMealIntroDoctorId;
        this.cimaId = cimaId;
        this.commonType = commonType;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * @return id
     **/
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return name
     **/
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return businessName
     **/
    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * @return type
     **/
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @return brand
     **/
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * @return useType
     **/
    public Integer getUseType() {
        return useType;
    }

    public void setUseType(Integer useType) {
        this.useType = useType;
    }

    /**
     * @return picture
     **/
    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * @return picture90kal
     **/
    public String getPicture90kal() {
        return picture90kal;
    }

    public void setPicture90kal(String picture90kal) {
        this.picture90kal = picture90kal;
    }

    /**
     * @return picture15g
     **/
    public String getPicture15g() {
        return picture15g;
    }

    public void setPicture15g(String picture15g) {
        this.picture15g = picture15g;
    }

    /**
     * @return intro
     **/
    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * @return expertIntro
     **/
    public String getExpertIntro() {
        return expertIntro;
    }

    public void setExpertIntro(String expertIntro) {
        this.expertIntro = expertIntro;
    }

    /**
     * @return amountPerDay
     **/
    public String getAmountPerDay() {
        return amountPerDay;
    }

    public void setAmountPerDay(String amountPerDay) {
        this.amountPerDay = amountPerDay;
    }

    /**
     * @return placeOrigin
     **/
    public String getPlaceOrigin() {
        return placeOrigin;
    }

    public void setPlaceOrigin(String placeOrigin) {
        this.placeOrigin = placeOrigin;
    }

    /**
     * @return city
     **/
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @return eatPartPer
     **/
    public Double getEatPartPer() {
        return eatPartPer;
    }

    public void setEatPartPer(Double eatPartPer) {
        this.eatPartPer = eatPartPer;
    }

    /**
     * @return proteinPer
     **/
    public Double getProteinPer() {
        return proteinPer;
    }

    public void setProteinPer(Double proteinPer) {
        this.proteinPer = proteinPer;
    }

    /**
     * @return fatPer
     **/
    public Double getFatPer() {
        return fatPer;
    }

    public void setFatPer(Double fatPer) {
        this.fatPer = fatPer;
    }

    /**
     * @return dietaryFiberPer
     **/
    public Double getDietaryFiberPer() {
        // The first read of a null value writes 0.0 into the field, so from then on the object,
        // and any copy serialized from it, holds 0.0 instead of null.
        if (dietaryFiberPer == null) {
            dietaryFiberPer = 0.0;
        }
        return dietaryFiberPer;
    }

    public void setDietaryFiberPer(Double dietaryFiberPer) {
        this.dietaryFiberPer = dietaryFiberPer;
    }

    /**
     * @return carbohydratePer
     **/
    public double getCarbohydratePer() {
        // Returns a primitive double; null maps to 0 without changing the stored field, unlike
        // getDietaryFiberPer.
        return carbohydratePer == null ? 0 : carbohydratePer;
    }

    public void setCarbohydratePer(Double carbohydratePer) {
        this.carbohydratePer = carbohydratePer;
    }

    /**
     * @return giIndex
     **/
    public Double getGiIndex() {
        return giIndex;
    }

    public void setGiIndex(Double giIndex) {
        this.giIndex = giIndex;
    }

    /**
     * @return glLoad
     **/
    public Double getGlLoad() {
        return glLoad;
    }

    public void setGlLoad(Double glLoad) {
        this.glLoad = glLoad;
    }

    /**
     * @return cookType
     **/
    public String getCookType() {
        return cookType;
    }

    public void setCookType(String cookType) {
        this.cookType = cookType;
    }

    /**
     * @return recommendType
     **/
    public Integer getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(Integer recommendType) {
        this.recommendType = recommendType;
    }

    /**
     * @return eatMethod
     **/
    public String getEatMethod() {
        return eatMethod;
    }

    public void setEatMethod(String eatMethod) {
        this.eatMethod = eatMethod;
    }

    /**
     * @return energyKal
     **/
    public Integer getEnergyKal() {
        // Null reads as 0, but the field itself stays null, unlike getFoodPer, which stores its 0.
        if (energyKal == null) return 0;
        return energyKal;
    }

    public void setEnergyKal(Integer energyKal) {
        this.energyKal = energyKal;
    }

    /**
     * @return pinyin
     **/
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * @return alias
     **/
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * @return collective
     **/
    public String getCollective() {
        return collective;
    }

    public void setCollective(String collective) {
        this.collective = collective;
    }

    /**
     * @return foodPer
     **/
    public Integer getFoodPer() {
        // Stores 0 on the first null read, as getDietaryFiberPer does with 0.0.
        if (foodPer == null) {
            foodPer = 0;
        }
        return foodPer;
    }

    public void setFoodPer(Integer foodPer) {
        this.foodPer = foodPer;
    }

    /**
     * @return eatPartWeight
     **/
    public Double getEatPartWeight() {
        return eatPartWeight;
    }

    public void setEatPartWeight(Double eatPartWeight) {
        this.eatPartWeight = eatPartWeight;
    }

    /**
     * @return totalWeight
     **/
    public Double getTotalWeight() {
        // Same store-on-read default, here 0.0.
        if (totalWeight == null) {
            totalWeight = 0.0;
        }
        return totalWeight;
    }

    public void setTotalWeight(Double totalWeight) {
        this.totalWeight = totalWeight;
    }

    /**
     * @return vegetableProteinsTag
     **/
    public Integer getVegetableProteinsTag() {
        // Null becomes a stored 0 on the first read.
        if (vegetableProteinsTag == null) {
            vegetableProteinsTag = 0;
        }
        return vegetableProteinsTag;
    }

    public void setVegetableProteinsTag(Integer vegetableProteinsTag) {
        this.vegetableProteinsTag = vegetableProteinsTag;
    }

    /**
     * @return dietaryFiberTag
     **/
    public Integer getDietaryFiberTag() {
        // Null becomes a stored 0 on the first read, like getVegetableProteinsTag.
        if (dietaryFiberTag == null) {
            dietaryFiberTag = 0;
        }
        return dietaryFiberTag;
    }

    public void setDietaryFiberTag(Integer dietaryFiberTag) {
        this.dietaryFiberTag = dietaryFiberTag;
    }

    /**
     * @return fastFoodTag
     **/
    public Integer getFastFoodTag() {
        return fastFoodTag;
    }

    public void setFastFoodTag(Integer fastFoodTag) {
        this.fastFoodTag = fastFoodTag;
    }

    /**
     * @return eatPartWeightPer15gCarbohydrate
     **/
    public Double getEatPartWeightPer15gCarbohydrate() {
        // Defaults to a stored 0.0, while getEatPartWeightPer5gCarbohydrate below returns null
        // unchanged.
        if (eatPartWeightPer15gCarbohydrate == null) {
            eatPartWeightPer15gCarbohydrate = 0.0;
        }
        return eatPartWeightPer15gCarbohydrate;
    }

    public void setEatPartWeightPer15gCarbohydrate(Double eatPartWeightPer15gCarbohydrate) {
        this.eatPartWeightPer15gCarbohydrate = eatPartWeightPer15gCarbohydrate;
    }

    /**
     * @return extraMealTag
     **/
    public Integer getExtraMealTag() {
        return extraMealTag;
    }

    public void setExtraMealTag(Integer extraMealTag) {
        this.extraMealTag = extraMealTag;
    }

    /**
     * @return eatPartWeightPer5gCarbohydrate
     **/
    public Double getEatPartWeightPer5gCarbohydrate() {
        return eatPartWeightPer5gCarbohydrate;
    }

    public void setEatPartWeightPer5gCarbohydrate(Double eatPartWeightPer5gCarbohydrate) {
        this.eatPartWeightPer5gCarbohydrate = eatPartWeightPer5gCarbohydrate;
    }

    public String getFastFoodIntro() {
        return fastFoodIntro;
    }

    public void setFastFoodIntro(String fastFoodIntro) {
        this.fastFoodIntro = fastFoodIntro;
    }

    public Integer getFastFoodIntroDoctorId() {
        return fastFoodIntroDoctorId;
    }

    public void setFastFoodIntroDoctorId(Integer fastFoodIntroDoctorId) {
        this.fastFoodIntroDoctorId = fastFoodIntroDoctorId;
    }

    public String getExtraMealIntro() {
        return extraMealIntro;
    }

    public void setExtraMealIntro(String extraMealIntro) {
        this.extraMealIntro = extraMealIntro;
    }

    public Integer getExtraMealIntroDoctorId() {
        return extraMealIntroDoctorId;
    }

    public void setExtraMealIntroDoctorId(Integer extraMealIntroDoctorId) {
        this.extraMealIntroDoctorId = extraMealIntroDoctorId;
    }

    public Integer getExpertIntroDoctorId() {
        return expertIntroDoctorId;
    }

    public void setExpertIntroDoctorId(Integer expertIntroDoctorId) {
        this.expertIntroDoctorId = expertIntroDoctorId;
    }

    /**
     * @return source
     **/
    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getWeight() {
        // Only a whole-number value ending in "0" is reformatted, and the result is stored back. For example,
        // "120.0" becomes "120". Values such as "12.5" are returned as they are. Text that cannot
        // be parsed as a float throws inside the try and is returned unchanged.
        try {
            if (!CommonUtility.Utility.isNull(weight) && weight.endsWith("0") && Float.parseFloat(weight) % 1 == 0) {
                weight = String.format("%.0f", Float.parseFloat(weight));
            }
        } catch (Exception e) {
        }
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public Integer getFatTag() {
        return fatTag;
    }

    public void setFatTag(Integer fatTag) {
        this.fatTag = fatTag;
    }

    /**
     * The Integer is unboxed for the comparison, so this checks the numeric value 1, not object
     * identity.
     */
    public boolean isAddMeal() {
        return (extraMealTag == 1);
    }

    /**
     * Static helper. The point button is shown only for a positive recommendType and gets the
     * color pair picked by the switch; the text button gets the same pair plus the label text. Any
     * exception inside is caught and ignored, including a null recommendType failing to unbox on
     * the first line, and that leaves both views as they were.
     */
    public static void operateData(Food food, EffectColorButton effectBt_food_point, EffectColorButton text_eat_recommend) {
        try {
            int recommendType = food.getRecommendType();
            if (recommendType > 0) {
                effectBt_food_point.setVisibility(View.VISIBLE);
                // This default equals the NORMAL pair, so a positive value outside 12 to 15 keeps
                // it and pairs it with an empty label.
                int[] bgColor = { 0xFF80B2F2, 0xFF80B2F2 };
                String sb = "";
                switch (recommendType) {
                    case FOOD_RECOMMEND_EAT_TYPE_MORE:
                        sb = "可多吃";
                        bgColor = new int[] { 0xFF28C75A, 0xFF28C75A };
                        break;
                    case FOOD_RECOMMEND_EAT_TYPE_NORMAL:
                        sb = "适量吃";
                        bgColor = new int[] { 0xFF80B2F2, 0xFF80B2F2 };
                        break;
                    case FOOD_RECOMMEND_EAT_TYPE_LESS:
                        sb = "少量吃";
                        bgColor = new int[] { 0xFFEDA315, 0xFFEDA315 };
                        break;
                    case FOOD_RECOMMEND_EAT_TYPE_NO_COMMEND:
                        sb = "谨慎吃";
                        bgColor = new int[] { 0xFFF25F40, 0xFFF25F40 };
                        break;
                    default:
                        break;
                }
                // The point button takes the chosen pair even when the label stays empty.
                effectBt_food_point.setBgColor(bgColor);
                // text_eat_recommend is updated only when CommonUtility.Utility.isNull reports it
                // present.
                if (!CommonUtility.Utility.isNull(text_eat_recommend)) {
                    text_eat_recommend.setText(sb);
                    text_eat_recommend.setBgColor(bgColor);
                }
            } else {
                // Zero or negative hides the point button with View.GONE, which also removes the
                // space it takes in the layout.
                effectBt_food_point.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断升糖指数类型
     * 
     */
    public void setGiIndexStr(EffectColorButton giIndex) {
        giIndex.isJustBorder(true);
        StringBuilder sb = new StringBuilder();
        int[] bgColor = null;

        // The parameter named giIndex is the button and shadows the field, so the value is read
        // through getGiIndex. Null counts as 0 and falls in the lowest band. For example, 70 lands
        // in the 55 to 70 band, 70.1 in the top band and 54.9 in the lowest.
        double giIndex2 = getGiIndex() == null ? 0 : getGiIndex();
        if (giIndex2 > 70) {
            // Within each pair the second entry is the same in all three bands; only the first
            // entry changes.
            bgColor = new int[] { 0xFFF25F40, 0xFFffffff };
            sb.append("血糖影响大");
        } else if (giIndex2 >= 55 && giIndex2 <= 70) {
            bgColor = new int[] { 0xFFEDA315, 0xFFffffff };
            sb.append("血糖影响中等");
        } else {
            // Reached for values below 55, for null read as 0, and for NaN, since NaN fails both
            // comparisons.
            bgColor = new int[] { 0xFF28C75A, 0xFFffffff };
            sb.append("血糖影响小");
        }

        giIndex.setBgColor(bgColor);
        // The text color comes from getGiColor, which uses the same null rule and band edges, so
        // text and background are picked from the same band.
        giIndex.setTextColor(getGiColor());
        giIndex.setText(sb.toString());
    }

    /**
     * Uses the same null-as-0 rule and band edges as setGiIndexStr and returns one color int per
     * band.
     */
    public int getGiColor() {
        int color = 0;
        double giIndex2 = getGiIndex() == null ? 0 : getGiIndex();
        if (giIndex2 > 70) {
            color = 0xFFF25F40;
        } else if (giIndex2 >= 55 && giIndex2 <= 70) {
            color = 0xFFFBA715;
        } else {
            color = 0xFF28C75A;
        }
        return color;
    }

    /**
     * Builds a one-line description from giIndex and recommendType. The giIndex part is left out
     * when the value is null or exactly 0, and the separator is added only when that part is
     * already there. For example, giIndex 75.0 with recommendType 14 gives the prefix text,
     * "75.0", the large-impact text, the full-width comma and the LESS label. A null giIndex with
     * recommendType 12 gives the MORE label alone.
     */
    public String getFoodChatDesc() {
        StringBuilder foodChatDescBuilder = new StringBuilder("");
        // The null check runs first, so && stops before the comparison with 0 would unbox a null.
        if (getGiIndex() != null && getGiIndex() != 0) {
            double giIndex2 = getGiIndex();
            // Appending a double writes its Double.toString form, so a stored 60 shows as "60.0".
            foodChatDescBuilder.append("升糖指数").append(giIndex2).append("，对");
            if (giIndex2 > 70) {
                foodChatDescBuilder.append("血糖影响大");
            } else if (giIndex2 >= 55 && giIndex2 <= 70) {
                foodChatDescBuilder.append("血糖影响中等");
            } else {
                foodChatDescBuilder.append("血糖影响小");
            }
        }
        // Zero or negative leaves the text as built so far.
        if (getRecommendType() > 0) {
            if (foodChatDescBuilder.length() > 0) {
                foodChatDescBuilder.append("，");
            }
            switch (getRecommendType()) {
                case FOOD_RECOMMEND_EAT_TYPE_MORE:
                    foodChatDescBuilder.append("可多吃");
                    break;
                case FOOD_RECOMMEND_EAT_TYPE_NORMAL:
                    foodChatDescBuilder.append("适量吃");
                    break;
                case FOOD_RECOMMEND_EAT_TYPE_LESS:
                    foodChatDescBuilder.append("少量吃");
                    break;
                case FOOD_RECOMMEND_EAT_TYPE_NO_COMMEND:
                    foodChatDescBuilder.append("谨慎吃");
                    break;
                default:
                    break;
            }
        }
        // Empty when giIndex is null or 0 and recommendType is zero or negative.
        return foodChatDescBuilder.toString();
    }

    public Integer getCommonType() {
        return commonType;
    }

    public void setCommonType(Integer commonType) {
        this.commonType = commonType;
    }

    public String getCimaId() {
        return cimaId;
    }

    public void setCimaId(String cimaId) {
        this.cimaId = cimaId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
