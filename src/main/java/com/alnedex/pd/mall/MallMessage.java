/*
 * Carries one goods or order card as plain strings so it can be shared as a chat-style message. It
 * is built from a goods record, an order record, an order detail, or a flat JSON object, and
 * turned back into JSON by getJSONObject. getJSONObject nests the fields under an "order" key,
 * while getEntityFromJSONObject reads the fields from the top level, so a caller must pass it the
 * inner object. msgType tells the two kinds apart, with GOODS as 0 and ORDER as 1.
 */
package com.alnedex.pd.mall;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.pay.entity.OrderDetail;
import com.alnedex.pd.pay.entity.OrderInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MallMessage implements Serializable {
    private String  id;
    private String  title;
    private String  orderTitle;
    private String  price;
    private String  desc;
    private String  imgUrl;
    private String  itemUrl;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    private int msgType;
    public static final int GOODS = 0;
    public static final int ORDER = 1;

    public MallMessage(String id, String title, String orderTitle, String price, String desc, String imgUrl, String itemUrl, int msgType) {
        this.id = id;
        this.title = title;
        this.orderTitle = orderTitle;
        this.price = price;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.itemUrl = itemUrl;
        this.msgType = msgType;
    }
    /**
     * msgType is not set here, so it stays 0, which reads as GOODS.
     */
    public MallMessage(String id, String title, String orderTitle, String price, String desc, String imgUrl, String itemUrl) {
        this.id = id;
        this.title = title;
        this.orderTitle = orderTitle;
        this.price = price;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.itemUrl = itemUrl;
    }

    public MallMessage(MallGoods mallGoods) {
        // Concatenating with an empty string turns the goods id into its text form.
        this.id = "" + mallGoods.getId();
        this.title = mallGoods.getTitle();
        // Goods cards carry no order title; the empty string keeps the JSON key present.
        this.orderTitle = "";
        this.price = CommonUtility.formatString(mallGoods.getSalePrice());
        this.desc = mallGoods.getSubject();
        this.imgUrl = mallGoods.getThumbnailImage();
        this.itemUrl = mallGoods.getIntrUrl();
        this.msgType = GOODS;
    }

    public MallMessage(OrderDetail orderDetail){
        // Delegates to whichever constructor matches the type returned by getDomain.
        this(orderDetail.getDomain());
    }

    public MallMessage(OrderInfo orderInfo){
        this.id = CommonUtility.formatString(orderInfo.getId());
        this.title = orderInfo.getOrderNo();
        this.orderTitle = orderInfo.getOrderTitle();
        this.price = CommonUtility.formatString(orderInfo.getTotalPayee());
        this.desc = orderInfo.getBuyerwMemo();
        this.imgUrl = orderInfo.getThumbnailImage();
        // Order cards have no item link, so an empty string is stored.
        this.itemUrl = "";
        this.msgType = ORDER;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getId() {
        return id;
    }

    public org.json.JSONObject getJSONObject(){
        org.json.JSONObject jsonObject = new JSONObject(), jsonMsgType = new JSONObject();
        try {
            jsonObject.put("id", id);
            // The title value is built from "[", id, "]" and the title through formatString. A
            // card read back through getEntityFromJSONObject therefore keeps this bracketed prefix
            // in its title.
            jsonObject.put("title", CommonUtility.formatString("[", id, "]", title));
            jsonObject.put("order_title", orderTitle);
            jsonObject.put("price", price);
            jsonObject.put("desc", desc);
            jsonObject.put("img_url", imgUrl);
            jsonObject.put("item_url", itemUrl);
            jsonObject.put("msgType", msgType);
            // Goods and order cards are both wrapped under "order"; only the inner msgType
            // separates them.
            jsonMsgType.put("order", jsonObject);
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the wrapper is still returned, possibly
            // without the "order" entry.
            e.printStackTrace();
        }
        return jsonMsgType;
    }

    /**
     * Missing keys give empty strings, and a missing msgType gives 0, so such a card is treated as
     * GOODS.
     */
    public static MallMessage getEntityFromJSONObject(org.json.JSONObject jsonMsgType){
        String id = jsonMsgType.optString("id"), title = jsonMsgType.optString("title"), orderTitle = jsonMsgType.optString("order_title"),
        price = jsonMsgType.optString("price"), desc = jsonMsgType.optString("desc"), imgUrl = jsonMsgType.optString("img_url"), itemUrl = jsonMsgType.optString("item_url");
        int msgType = jsonMsgType.optInt("msgType");
        return new MallMessage(id, title, orderTitle, price, desc, imgUrl, itemUrl, msgType);
    }
}
