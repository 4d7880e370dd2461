/*
 * Binds a list of MessageInfo chat messages to rows of one inflated layout that holds every bubble
 * and card variant, and shows only the parts that the message's msgType needs. Types 0, 1 and 2
 * are text, voice and picture bubbles, placed on the "to" or "from" side by comparing the stored
 * doctor id with the message's toUserId. Every other type becomes a card: suggestion,
 * picture-and-text service, paid service, gifted service, system notice, blood sugar target, or an
 * unsupported-type notice. getCount rebuilds the picture path list that every picture click opens
 * in a pager. Card clicks come back to this adapter's onClick, which either sends a gift-service
 * request or opens the blood sugar target screen.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.qlib.util.UtilDateTime;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.ChartNewAct;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.business.message.PlayerClickerListener;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.message.MessageInfo;
import com.mirevio.byb.physician.model.message.User;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.bloodsugartarget.BloodSugarTargetAct;
import com.mirevio.byb.physician.module.message.MessageReplyActivity;
import com.mirevio.byb.physician.module.notification.NotificationWebViewAct;
import com.mirevio.byb.physician.util.SharedPreferenceUtil;
import com.mirevio.byb.physician.util.SwitchActivity;
import com.mirevio.byb.physician.util.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.image.viewpager.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回复消息的界面适配器 <li/>一般用来填充MessageReplyActivity的页面
 */
public class MessageReplyAdapter extends SimpleBaseAdapter<MessageInfo> implements OnClickListener {

    /**
     * Holder of the row that getView bound most recently; textOrImage reads this field, so it must
     * be set before textOrImage is called.
     */
    private ViewHolder holder;

    /**
     * Doctor id read from the "doctor_preference" store under key "id", with "" as the default;
     * getView compares it with toUserId to choose the bubble side.
     */
    private String uId;

    /**
     * One MediaPlayer shared by every voice row's PlayerClickerListener, so only this instance is
     * stopped by clearPlayer.
     */
    public MediaPlayer player;

    /**
     * toImgUrl feeds the iv_To avatar and fromImgUrl the iv_From avatar; a null or empty value
     * falls back to pl_avater, and both are ignored in group mode.
     */
    private String toImgUrl, fromImgUrl;
    /**
     * Decoded once in the constructor from a file under the app's files directory; it stays null
     * if that file is absent or cannot be decoded.
     */
    private Bitmap doctorBimtap;
    private Activity activity;
    /**
     * When true, tapping the "to" avatar does nothing.
     */
    private boolean isFragment = false;

    /**
     * Group chat mode: avatar images get a null URL and tapping the "to" avatar does nothing.
     */
    private boolean isGroup;

    /**
     * Resolved once in the constructor and used as both colours of the bottom bar on blood sugar
     * target cards.
     */
    int whiteColor;

    /**
     * May be null; it is called only after a gift-service request reports success.
     */
    public AdapterCallBack mCallBack;

    /**
     * Replaces any earlier callback; passing null turns the success callback off.
     */
    public void setAdapterCallBack(AdapterCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Read when the avatar is tapped, so a change takes effect without rebinding.
     */
    public void setIsFragment(boolean isFragment) {
        this.isFragment = isFragment;
    }

    /**
     * The only call in this adapter passes 0 as operateId.
     */
    public interface AdapterCallBack {
        /**
         * 赠送服务成功后回调
         */
        void callback(int operateId);
    }

    /**
     * The first argument goes to the "from" side and the second to the "to" side; no refresh is
     * triggered, so the change shows on the next bind.
     */
    public void setFromImgUrlandToImgUrl(String firstImgUrl, String secondImgUrl) {
        this.fromImgUrl = firstImgUrl;
        this.toImgUrl = secondImgUrl;
    }


    /**
     * The patient is read when the avatar is tapped (to open the chart) and when a type 11 card is
     * clicked; if it is null, the avatar tap does nothing, and the type 11 click ends in the
     * caught exception inside go2SetBloodTarget.
     */
    public void setPatient(User patient) {
        this.patient = patient;
    }

    private User patient;


    /**
     * Takes effect only on the next getView pass, because nothing here notifies the list.
     */
    public void setFromImgUrl(String fromImgUrl) {
        this.fromImgUrl = fromImgUrl;
    }

    public void setToImgUrl(String toImgUrl) {
        this.toImgUrl = toImgUrl;
    }

    /**
     * Prepends the batch so it appears above the current messages; for example [c, d] plus [a, b]
     * becomes [a, b, c, d], and the notify rebinds all rows.
     */
    public void addData(List<MessageInfo> list) {
        mObjects.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * @param context 上下文环境
     * @param isGroup 是否群聊
     */
    public MessageReplyAdapter(Activity context, boolean isGroup) {
        super(context);
        this.context = context;
        this.activity = context;
        this.isGroup = isGroup;

        // The colour is resolved here so the type 11 branch does not look it up on every bind.
        whiteColor = activity.getResources().getColor(R.color.white);

        doctorBimtap = BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + "/byb_DocImg/doctor.jpg");
        // Created per adapter and handed to every voice listener.
        this.player = new MediaPlayer();

        // Runs after context is assigned, because initUid reads preferences through it.
        initUid();
    }

    /**
     * Reloads uId from preferences; getView calls it again while uId is still empty.
     */
    private void initUid() {
        SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil("doctor_preference", context);
        uId = sharedPreferenceUtil.getSharedValue("id", "");
    }

    /**
     * Uses the position as the id, so ids shift when addData inserts messages at the front.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 重写getView方法
     */
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // A fresh holder is built on each call; in the recycled case it is immediately replaced by
        // the one stored in the row's tag.
        holder = new ViewHolder();
        if (rowView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            rowView = mInflater.inflate(R.layout.message_reply_item, null);
            /**
             * 得到各个控件的对象
             */
            holder.tv_Time = (TextView) rowView
                    .findViewById(R.id.tv_Time);

            //to left index 1
            holder.relout_To = (RelativeLayout) rowView
                    .findViewById(R.id.relout_To);
            holder.tv_ToMessage = (TextView) rowView
                    .findViewById(R.id.tv_ToMessage);
            holder.tv_to_time = (TextView) rowView.findViewById(R.id.tv_to_time);
            // The text size comes from MessageReplyActivity's static textSize when the row is
            // created; type 0 bubbles apply it again on every bind.
            holder.tv_ToMessage.setTextSize(MessageReplyActivity.textSize);
            holder.iv_To = (ImageView) rowView
                    .findViewById(R.id.iv_To);
            holder.image_To = (ImageView) rowView.findViewById(R.id.image_To);
            //right index 2
            holder.relout_From = (RelativeLayout) rowView
                    .findViewById(R.id.relout_From);
            holder.tv_FromMessage = (TextView) rowView.findViewById(R.id.tv_FromMessage);
            holder.tv_from_time = (TextView) rowView.findViewById(R.id.tv_from_time);

            holder.tv_FromMessage.setTextSize(MessageReplyActivity.textSize);
            holder.iv_From = (ImageView) rowView
                    .findViewById(R.id.iv_From);
            holder.image_From = (ImageView) rowView
                    .findViewById(R.id.image_From);

            //赠送服务 index 8
            holder.ll_give_service = rowView.findViewById(R.id.ll_give_service);
            holder.iv_service_icon = (ImageLoaderView) rowView.findViewById(R.id.iv_service_icon);
            holder.tv_service_name = (TextView) rowView.findViewById(R.id.tv_service_name);

            //付费发服务： index 6
            holder.ll_patient_buy_service = rowView.findViewById(R.id.ll_patient_buy_service);
            holder.ll_top = rowView.findViewById(R.id.ll_top);
            holder.iv_service_logo = (ImageLoaderView) rowView.findViewById(R.id.iv_service_icon);
            holder.tv_msg = (TextView) rowView.findViewById(R.id.tv_msg);
            holder.tv_tips = (TextView) rowView.findViewById(R.id.tv_tips);
            holder.ecll_bottom = (EffectColorLinearLayout) rowView.findViewById(R.id.ecll_bottom);
            holder.tv_setting = (TextView) rowView.findViewById(R.id.tv_setting);
            //图文服务 index 5
            holder.ll_patient_pic_text = rowView.findViewById(R.id.ll_patient_pic_text);
            holder.text_service_content = (TextView) rowView.findViewById(R.id.text_service_content);
            holder.ll_pictures = (LinearLayout) rowView.findViewById(R.id.ll_pictures);

            //索要建议 index 4
            holder.ll_doc_suggest = rowView.findViewById(R.id.ll_doc_suggest);
            holder.tv_suggest_content = (TextView) rowView.findViewById(R.id.tv_suggest_content);
            //系统消息 index 10
            holder.ecb_system_text = (EffectColorButton) rowView.findViewById(R.id.ecb_system_text);

            // Stores the holder so recycled rows skip the findViewById lookups.
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        MessageInfo message = getItem(position);
        /**
         * 当position不为零时获得上一个position的数据，与当前消息相隔不足一分钟则不显示时间
         */
        Long preTime = null;
        // The first row has no predecessor, so preTime stays null for it.
        if (position - 1 >= 0) {
            MessageInfo preMessage = getItem(position - 1);
            preTime = preMessage.createTime;
        }

        Long currentTime = message.createTime;

        // The header shows only when the gap is at least 60,000 ms; for example 10:00:00 then
        // 10:00:45 gives 45,000 and hides it, while 10:01:30 gives 90,000 and shows the date. If
        // either time is null, or this is the first row, the visibility is left as the recycled or
        // inflated row had it.
        if (preTime != null && currentTime != null) {
            if (currentTime - preTime < 1 * 60 * 1000) {
                holder.tv_Time.setVisibility(View.GONE);
            } else {
                holder.tv_Time.setVisibility(View.VISIBLE);
                holder.tv_Time.setText(UtilDateTime.getDate(message.createTime));
            }
        }

        if(doctorBimtap == null){
            holder.iv_To.setImageResource(R.drawable.pl_avater);
        }else{
            holder.iv_To.setImageBitmap(doctorBimtap);
        }

        // A new listener is attached on every bind, and it reads isGroup, isFragment and patient
        // at tap time.
        holder.iv_To.setOnClickListener(new OnClickListener() { //非群聊时点击头像查看患者图表

            @Override
            public void onClick(View arg0) {
                if (isGroup) {
                    return;
                } else {
                    if (isFragment) {
                        return;
                    } else {
                        // Today's date is formatted with UtilDateTime.DF_yyyy_MM_dd and passed as
                        // the chart date.
                        String today = UtilDateTime.DF_yyyy_MM_dd.format(System.currentTimeMillis());
                        if (patient != null) {
                            Intent itt = new Intent(context, ChartNewAct.class);
                            itt.putExtra("EXTRA_CHART_USERNAME", patient.getName());
                            itt.putExtra("EXTRA_CHART_USERID", patient.getUserId());
                            itt.putExtra("EXTRA_CHART_DATE", today);
                            itt.putExtra("COMEFROM", "MESSAGEREPLYACTIVITY");
                            // The static refresh flag is set before the chart screen starts.
                            ChartNewAct.isRefresh = true;
                            context.startActivity(itt);
                        }
                    }
                }
            }
        });
        if (isGroup) {
            // Group rows pass a null URL, so the image comes from the display options and not from
            // a download.
            ImageLoader.getInstance().displayImage(null, holder.iv_To, AppDctr.getDisplayRoundImageOptions(R.drawable.pl_avater, R.drawable.pl_avater));
            ImageLoader.getInstance().displayImage(null, holder.iv_From, AppDctr.getDisplayRoundImageOptions(R.drawable.pl_avater, R.drawable.pl_avater));
        } else {
            // Non-group rows load the stored URLs and use pl_avater when a URL is empty.
            if (TextUtils.isEmpty(toImgUrl)) {
                holder.iv_To.setImageResource(R.drawable.pl_avater);
            } else {
                ImageLoader.getInstance().displayImage(toImgUrl, holder.iv_To, AppDctr.getDisplayRoundImageOptions(R.drawable.pl_avater, R.drawable.pl_avater));
            }

            if (!TextUtils.isEmpty(fromImgUrl)) {
                ImageLoader.getInstance().displayImage(fromImgUrl, holder.iv_From, AppDctr.getDisplayRoundImageOptions(R.drawable.pl_avater, R.drawable.pl_avater));
            } else {
                holder.iv_From.setImageResource(R.drawable.pl_avater);
            }
        }

        // Rows are recycled, so every card container is hidden first and each branch below shows
        // only its own.
        holder.ll_patient_buy_service.setVisibility(View.GONE);
        holder.ll_patient_pic_text.setVisibility(View.GONE);
        holder.ll_give_service.setVisibility(View.GONE);
        holder.ll_doc_suggest.setVisibility(View.GONE);
        holder.ecb_system_text.setVisibility(View.GONE);

        // Types 0, 1 and 2 are bubbles; any other value is drawn as a card, with both bubble sides
        // and both duration labels hidden first.
        if (message.msgType != 0 && message.msgType != 1 && message.msgType != 2) {
            //服务、建议、系统等消息
            holder.relout_From.setVisibility(View.GONE);
            holder.tv_from_time.setVisibility(View.GONE);
            holder.tv_to_time.setVisibility(View.GONE);
            holder.relout_To.setVisibility(View.GONE);
            switch (message.msgType) {
                // Type 3 leaves every card hidden, so only the time header can show.
                case 3:
                    break;
                // The suggestion card is shown together with tv_from_time, while both bubble sides
                // stay hidden.
                case 4://索要建议
                    holder.relout_From.setVisibility(View.GONE);
                    holder.tv_from_time.setVisibility(View.VISIBLE);
                    holder.tv_FromMessage.setVisibility(View.GONE);
                    holder.image_From.setVisibility(View.GONE);
                    holder.relout_To.setVisibility(View.GONE);
                    holder.tv_to_time.setVisibility(View.GONE);
                    holder.tv_ToMessage.setVisibility(View.GONE);
                    holder.image_To.setVisibility(View.GONE);
                    holder.ll_doc_suggest.setVisibility(View.VISIBLE);
                    // A failed cast or a null payload is only printed, leaving whatever text the
                    // recycled row held.
                    try {
                        holder.tv_suggest_content.setText(((MessageInfo.ChatMsg) message.getMsg()).content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The picture-and-text service card sits inside the "to" side with its text bubble
                // and image hidden.
                case 5://图文服务
                    holder.relout_From.setVisibility(View.GONE);
                    holder.tv_from_time.setVisibility(View.GONE);
                    holder.tv_to_time.setVisibility(View.VISIBLE);
                    holder.relout_To.setVisibility(View.VISIBLE);
                    holder.tv_ToMessage.setVisibility(View.GONE);
                    holder.image_To.setVisibility(View.GONE);
                    holder.ll_patient_pic_text.setVisibility(View.VISIBLE);
                    try {
                        MessageInfo.ChatMsg chatMsg = (MessageInfo.ChatMsg) message.getMsg();
                        holder.text_service_content.setText(chatMsg.content);
                        String[] filePath = chatMsg.filePath;
                        if (filePath != null && filePath.length > 0) {
                            // Old thumbnails are cleared because a recycled row may hold another
                            // message's pictures; a new item_chat_pictures view is inflated for
                            // each path on every bind.
                            holder.ll_pictures.removeAllViews();
                            holder.ll_pictures.setVisibility(View.VISIBLE);
                            for (String path : filePath) {
                                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_pictures, null);
                                ImageLoaderView imageLoaderView = (ImageLoaderView) view.findViewById(R.id.imageLoader_picture);
                                imageLoaderView.loadImage(path);
                                // Each thumbnail opens the shared picture list starting at its own
                                // path.
                                imageLoaderView.setOnClickListener(new PicOnClickListener(path));
                                holder.ll_pictures.addView(view);
                            }
                        } else {
                            holder.ll_pictures.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The paid service card reuses ll_patient_buy_service; its colour, bottom bar and
                // clickability depend on billingType and isBloodSugarTarget.
                case 6://付费服务
                    holder.relout_From.setVisibility(View.GONE);
                    holder.tv_from_time.setVisibility(View.GONE);
                    holder.tv_to_time.setVisibility(View.VISIBLE);
                    holder.relout_To.setVisibility(View.VISIBLE);
                    holder.image_To.setVisibility(View.GONE);
                    holder.tv_ToMessage.setVisibility(View.GONE);
                    holder.ll_patient_buy_service.setVisibility(View.VISIBLE);
                    try {
                        MessageInfo.ChatMsgService chatMsgService = ((MessageInfo.ChatMsg) message.getMsg()).service;
                        boolean isBloodSugarTarget = chatMsgService.isBloodSugarTarget;
                        String patientName = chatMsgService.patientName;
                        String serviceName = chatMsgService.serviceName;
                        String appleCount = chatMsgService.salesAmount;
                        int dayCount = chatMsgService.billingNum;
                        // The logo URL is loaded, with icon_default_service_logo as the fallback
                        // resource.
                        holder.iv_service_logo.loadImage(chatMsgService.logo, R.drawable.icon_default_service_logo);
                        Logger.e("mark", "chatMsgService.billingType:" + chatMsgService.billingType + ";isBloodSugarTarget:" + isBloodSugarTarget);
                        String msg;
                        // For "days" billing the count is appended, so patient "A", service "S"
                        // and billingNum 7 give "A申请了S7服务". Other billing types omit the count and
                        // give "A申请了S服务".
                        if ("days".equals(chatMsgService.billingType)) {
                            msg = new StringBuffer(patientName).append("申请了").append(serviceName).append(dayCount).append("服务").toString();
                            holder.ll_top.setBackgroundResource(R.drawable.bybd_bg_msg_left_blue);
                            holder.ecll_bottom.setVisibility(View.GONE);
                            holder.ll_patient_buy_service.setOnClickListener(null);
                        } else {
                            msg = new StringBuffer(patientName).append("申请了").append(serviceName).append("服务").toString();
                            // Only non-"days" services flagged as blood sugar targets show the
                            // bottom bar and get this adapter as the click listener; a click leads
                            // to go2SetBloodTarget with type 6.
                            if (isBloodSugarTarget) {
                                holder.ll_top.setBackgroundResource(R.drawable.bg_chat_left_blue);
                                holder.ecll_bottom.setVisibility(View.VISIBLE);
                                holder.ll_patient_buy_service.setOnClickListener(this);
                            } else {
                                holder.ll_top.setBackgroundResource(R.drawable.bybd_bg_msg_left_green);
                                holder.ecll_bottom.setVisibility(View.GONE);
                                holder.ll_patient_buy_service.setOnClickListener(null);
                            }
                        }
                        holder.tv_msg.setText(msg);
                        // salesAmount is inserted into an HTML string and rendered through
                        // Html.fromHtml inside a coloured font tag.
                        holder.tv_tips.setText(Html.fromHtml("您收入<font color='#f1f201'>" + appleCount + "</font>苹果"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Clicks on the gifted service card reach onClick, which calls giveService with
                // the message from the tag.
                case 8://赠送服务
                    holder.relout_From.setVisibility(View.GONE);
                    holder.tv_from_time.setVisibility(View.GONE);
                    holder.tv_to_time.setVisibility(View.GONE);
                    holder.relout_To.setVisibility(View.GONE);
                    holder.ll_give_service.setVisibility(View.VISIBLE);
                    try {
                        MessageInfo.ChatMsg chatMsg = (MessageInfo.ChatMsg) message.getMsg();
                        // A null payload leaves the icon and name as the recycled row had them.
                        if (chatMsg != null) {
                            MessageInfo.ChatMsgService serviceFree = chatMsg.serviceFree;
                            holder.iv_service_icon.loadImage(serviceFree.logo, R.drawable.icon_default_service_logo);
                            holder.tv_service_name.setText(serviceFree.serviceName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The system notice shows the ChatMsg content as the text of ecb_system_text.
                case 10: {//系统消息
                    holder.relout_From.setVisibility(View.GONE);
                    holder.tv_from_time.setVisibility(View.GONE);
                    holder.tv_to_time.setVisibility(View.GONE);
                    holder.relout_To.setVisibility(View.GONE);
                    holder.ecb_system_text.setVisibility(View.VISIBLE);
                    MessageInfo.ChatMsg chatMsg = (MessageInfo.ChatMsg) message.getMsg();
                    holder.ecb_system_text.setText(chatMsg.content);
                    break;
                }
                // The blood sugar target card reuses the paid service layout, shows the setting
                // label and hides the tips line.
                case 11: {//血糖指标
                    holder.relout_From.setVisibility(View.GONE);
                    holder.tv_from_time.setVisibility(View.GONE);
                    holder.tv_to_time.setVisibility(View.VISIBLE);
                    holder.relout_To.setVisibility(View.VISIBLE);
                    holder.image_To.setVisibility(View.GONE);
                    holder.tv_ToMessage.setVisibility(View.GONE);
                    holder.ll_patient_buy_service.setVisibility(View.VISIBLE);
                    holder.tv_setting.setVisibility(View.VISIBLE);
                    // The bottom bar is given white for both of its colours.
                    holder.ecll_bottom.setBgColor(new int[]{whiteColor, whiteColor});
                    try {
                        MessageInfo.ChatMsgService chatMsgService = ((MessageInfo.ChatMsg) message.getMsg()).bloodSugarTarget;
                        holder.iv_service_logo.loadImage(chatMsgService.logo, R.drawable.icon_default_service_logo);
                        holder.tv_msg.setText(chatMsgService.serviceName);
                        holder.tv_tips.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The click listener is set outside the try, so the card stays clickable even
                    // if reading the payload failed.
                    holder.ll_patient_buy_service.setOnClickListener(this);
                    break;
                }
                // Any type not handled above shows a fixed notice text on the system button.
                default:
                    holder.relout_From.setVisibility(View.GONE);
                    holder.tv_from_time.setVisibility(View.GONE);
                    holder.tv_to_time.setVisibility(View.GONE);
                    holder.relout_To.setVisibility(View.GONE);
                    holder.ecb_system_text.setVisibility(View.VISIBLE);
                    holder.ecb_system_text.setText("当前版本不支持此消息类型");
                    break;
            }

            // The tags are read back in onClick: tagged_data carries the message, and
            // tagged_data_2 carries msgType so that types 6 and 11 can be told apart.
            holder.ll_give_service.setTag(R.id.tagged_data, message);//点击赠送服务使用
            holder.ll_patient_buy_service.setTag(R.id.tagged_data, message);//点击设置指标使用
            holder.ll_patient_buy_service.setTag(R.id.tagged_data_2, message.msgType);//区分 6 和 11 跳转设置指标页面

            // The listener is attached on every card bind, even when this card is hidden.
            holder.ll_give_service.setOnClickListener(this);
        } else {
            switch (message.msgType) {
                // Both sides are filled with the same content; the uId check below hides one of
                // them.
                case 0://文本或链接
                    textOrImage(View.VISIBLE);
                    holder.tv_from_time.setVisibility(View.GONE);
                    holder.tv_to_time.setVisibility(View.GONE);
                    holder.tv_to_time.setText("");
                    holder.tv_from_time.setText("");
                    // Click listeners are cleared first so a recycled row does not keep a link
                    // handler from another message.
                    holder.tv_ToMessage.setOnClickListener(null);
                    holder.tv_FromMessage.setText(message.msg);
                    holder.tv_ToMessage.setBackgroundResource(R.drawable.bybd_bg_msg_left);
                    holder.tv_FromMessage.setOnClickListener(null);
                    holder.tv_ToMessage.setText(message.msg);
                    holder.tv_FromMessage.setBackgroundResource(R.drawable.bybd_bg_msg_right);
                    // With a link extra, the link text is appended as underlined blue HTML and a
                    // tap opens the web view; without one, Linkify.ALL turns web, email, phone and
                    // map patterns in the plain text into links.
                    if (message.extra != null && message.extra.link != null) {
                        String msg = message.msg + "<br/><u ><font color='blue'>" + message.extra.link.text + "</font></u>";
                        holder.tv_FromMessage.setText(Html.fromHtml(msg));
                        holder.tv_ToMessage.setText(Html.fromHtml(msg));

                        holder.tv_ToMessage.setTag(R.id.tagged_data, message);
                        holder.tv_FromMessage.setTag(R.id.tagged_data, message);

                        holder.tv_ToMessage.setOnClickListener(goWebClick());
                        holder.tv_FromMessage.setOnClickListener(goWebClick());
                    } else {
                        Linkify.addLinks(holder.tv_FromMessage, Linkify.ALL);
                        Linkify.addLinks(holder.tv_ToMessage, Linkify.ALL);
                    }
                    holder.tv_FromMessage.setTextSize(MessageReplyActivity.textSize);
                    holder.tv_ToMessage.setTextSize(MessageReplyActivity.textSize);
                    break;

                // Voice messages show the duration label on both sides and play through the shared
                // player.
                case 1://语音视图显示
                    textOrImage(View.VISIBLE);
                    holder.tv_from_time.setVisibility(View.VISIBLE);
                    holder.tv_to_time.setVisibility(View.VISIBLE);

                    // audioDuration is in milliseconds and shown in seconds with one decimal; for
                    // example 12300 gives "12.3 ' ".
                    holder.tv_to_time.setText(String.format("%1.1f", message.audioDuration / 1000f) + " ' ");
                    holder.tv_from_time.setText(String.format("%1.1f", message.audioDuration / 1000f) + " ' ");

                    holder.tv_ToMessage.setText("");
                    // Each side gets its own side tag and its own listener, with false for the
                    // "to" side and true for the "from" side, and both share the one player.
                    holder.tv_ToMessage.setTag(R.id.tagged_isplaying, "to");
                    holder.tv_ToMessage.setBackgroundResource(R.drawable.sound_s1_3);
                    holder.tv_ToMessage.setOnClickListener(new PlayerClickerListener(context, message.resFile, false, player));
                    holder.tv_FromMessage.setText("");
                    holder.tv_FromMessage.setTag(R.id.tagged_isplaying, "from");
                    holder.tv_FromMessage.setBackgroundResource(R.drawable.sound_s2_3);
                    holder.tv_FromMessage.setOnClickListener(new PlayerClickerListener(context, message.resFile, true, player));
                    break;

                // textOrImage(View.GONE) hides the text bubbles and shows the image views.
                case 2://渲染图片
                    textOrImage(View.GONE);
                    holder.tv_from_time.setVisibility(View.GONE);
                    holder.tv_to_time.setVisibility(View.GONE);
                    holder.tv_to_time.setText("");
                    holder.tv_from_time.setText("");
                    // Both sides load the same resFile, which is also the start path passed to the
                    // picture pager.
                    holder.image_From.setOnClickListener(new PicOnClickListener(message.resFile));
                    holder.image_To.setOnClickListener(new PicOnClickListener(message.resFile));
                    ImageLoader.getInstance().displayImage(message.resFile, holder.image_From, AppDctr.getDisplayImageOptions(R.drawable.ph_img, R.drawable.ph_img, false));
                    ImageLoader.getInstance().displayImage(message.resFile, holder.image_To, AppDctr.getDisplayImageOptions(R.drawable.ph_img, R.drawable.ph_img, false));
                    break;
            }

            // Retries the preference read in case the id was not stored yet when the adapter was
            // built.
            if (TextUtils.isEmpty(uId))
                initUid();
            System.out.println(uId + "<-------------->" + message.toUserId + "<<<<" + uId.equals(message.toUserId));
            // For example, uId "42" with toUserId "42" puts the bubble on the "to" side; any other
            // toUserId puts it on the "from" side.
            if (uId.equals(message.toUserId)) {//接收者是医生自己，显示在to一侧
                holder.relout_From.setVisibility(View.GONE);
                holder.tv_from_time.setVisibility(View.GONE);
                holder.tv_to_time.setVisibility(View.VISIBLE);
                holder.relout_To.setVisibility(View.VISIBLE);

            } else {
                holder.relout_From.setVisibility(View.VISIBLE);
                holder.tv_from_time.setVisibility(View.VISIBLE);
                holder.tv_to_time.setVisibility(View.GONE);
                holder.relout_To.setVisibility(View.GONE);
            }

            // The message is tagged on both bubbles so the long-click handler can read it.
            holder.tv_FromMessage.setTag(R.id.tagged_data, message);
            holder.tv_ToMessage.setTag(R.id.tagged_data, message);

            holder.tv_FromMessage.setOnLongClickListener(hdl_longClick);
            holder.tv_ToMessage.setOnLongClickListener(hdl_longClick);
        }

        return rowView;
    }

    /**
     * Works on the holder field, so it applies to the row currently being bound. VISIBLE shows the
     * text bubbles and hides the images, and any other value does the reverse.
     */
    private void textOrImage(int visibility) {
        holder.tv_FromMessage.setVisibility(visibility);
        holder.tv_ToMessage.setVisibility(visibility);
        if (visibility == View.GONE) {
            holder.image_From.setVisibility(View.VISIBLE);
            holder.image_To.setVisibility(View.VISIBLE);
        } else {
            holder.image_From.setVisibility(View.GONE);
            holder.image_To.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new listener on each call; the message is read from the tapped view's tag, and its
     * link url is passed to the web view screen.
     */
    private OnClickListener goWebClick() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageInfo message = (MessageInfo) v.getTag(R.id.tagged_data);
                SwitchActivity.startActivity(context, NotificationWebViewAct.class, message.extra.link.url);
            }
        };
    }


    /**
     * 用来停掉播放
     */
    public void clearPlayer() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Shared by all bubbles; only type 0 messages without a link show the dialog.
     */
    public OnLongClickListener hdl_longClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final MessageInfo m = (MessageInfo) v.getTag(R.id.tagged_data);
            switch (m.msgType) {
                case 0:
                    if (!(m.extra != null && m.extra.link != null)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        // The single item is index 0, which copies the raw msg text to the
                        // clipboard and shows a toast.
                        builder.setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {

                            @SuppressWarnings("deprecation")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        ClipboardManager cmb = (ClipboardManager) context
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(m.msg);
                                        UIUtil.showToast(context, "复制成功");
                                }
                            }
                        });
                        builder.create().show();
                        break;
                    }


            }
            // Returns false in every case, reporting the long click as not consumed.
            return false;
        }
    };


    /**
     * Holds one path and opens the pager over mPicList starting at that path, using the list as
     * the last getCount built it.
     */
    private class PicOnClickListener implements OnClickListener {
        String mPath = "";

        public PicOnClickListener(String path) {
            mPath = path;
        }

        @Override
        public void onClick(View v) {
            ImagePagerActivity.go2ImageViewPager(context, mPicList, mPath);
        }
    }


    /**
     * Holds the views of one message_reply_item row, which contains every bubble and card variant.
     */
    class ViewHolder {
        TextView tv_FromMessage, tv_ToMessage;
        RelativeLayout relout_From;
        RelativeLayout relout_To;
        /**
         * 时间
         */
        TextView tv_Time;
        TextView tv_to_time, tv_from_time;
        ImageView iv_From, iv_To;
        ImageView image_From, image_To;
        //赠送服务
        View ll_give_service;
        ImageLoaderView iv_service_icon;
        TextView tv_service_name;

        View ll_patient_buy_service, ll_top;
        ImageLoaderView iv_service_logo;//服务icon
        TextView tv_msg, tv_tips;
        EffectColorLinearLayout ecll_bottom;
        TextView tv_setting;//设置按钮

        View ll_patient_pic_text;
        TextView text_service_content;
        LinearLayout ll_pictures;

        View ll_doc_suggest;
        TextView tv_suggest_content;

        EffectColorButton ecb_system_text;
    }

    /**
     * Picture paths in list order: the resFile of each type 2 message followed by the filePath
     * entries of each type 5 message. For example [type 2 a.jpg, type 0, type 5 with b and c]
     * gives [a.jpg, b, c].
     */
    private List<String> mPicList;


    /**
     * Returns the base count and, as a side effect, rebuilds mPicList from mObjects each time the
     * list asks for its size.
     */
    @Override
    public int getCount() {
        int count = super.getCount();
        mPicList = new ArrayList<>();
        if (count > 0) {
            for (MessageInfo message : mObjects) {
                if (message.msgType == 2) {
                    mPicList.add(message.resFile);
                } else if (message.msgType == 5) {//图文服务
                    // A type 5 payload that fails to cast is printed and skipped, so its pictures
                    // are left out of the list.
                    try {
                        MessageInfo.ChatMsg chatMsg = (MessageInfo.ChatMsg) message.getMsg();
                        holder.text_service_content.setText(chatMsg.content);
                        String[] filePath = chatMsg.filePath;
                        if (filePath != null && filePath.length > 0) {
                            for (String path : filePath) {
                                mPicList.add(path);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return count;
        } else {
            return count;
        }
    }


    /**
     * Dispatches on the clicked view's id; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        Logger.e("mark", "onClick.....");
        MessageInfo messageInfo = (MessageInfo) v.getTag(R.id.tagged_data);
        switch (v.getId()) {
            case R.id.ll_give_service:
                giveService(messageInfo);
                break;
            case R.id.ll_patient_buy_service:
                // msgType was stored as an Integer tag, so toString followed by parseInt recovers
                // it.
                int msgType = Integer.parseInt(v.getTag(R.id.tagged_data_2).toString());
                go2SetBloodTarget(messageInfo, msgType);
                break;
        }

    }

    /**
     * For type 6 the patient comes from the message's service payload; for any other type it comes
     * from the adapter's patient. Any failure is printed, and no screen opens.
     */
    private void go2SetBloodTarget(MessageInfo messageInfo, int msgType) {
        try {
            String patientId, patientName;
            if (msgType == 6) {
                MessageInfo.ChatMsg chatMsg = (MessageInfo.ChatMsg) messageInfo.getMsg();
                MessageInfo.ChatMsgService chatMsgService = chatMsg.service;
                // Concatenating with "" turns patientId into a String for the extra.
                patientId = chatMsgService.patientId + "";
                patientName = chatMsgService.patientName;
            } else {
                patientId = patient.getUserId();
                patientName = patient.getName();
            }
            Intent intent = new Intent(this.context, BloodSugarTargetAct.class);
            intent.putExtra("EXTRA_PATIENT_ID", patientId);
            intent.putExtra("EXTRA_PATIENT_NAME", patientName);
            this.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //赠送服务
    private void giveService(final MessageInfo messageInfo) {
        try {
            JSONObject jsonObject = new JSONObject(messageInfo.msg);
            jsonObject = jsonObject.optJSONObject("serviceFree");
            // A missing status reads as 0, so statuses 0 and 1 send the request, while 2 or more
            // shows the "already gifted" toast.
            int status = jsonObject.optInt("status");
            if (status > 1) {//已经赠送过
                CommonUtility.UIUtility.toast(activity, "您已经赠送过该服务!");
            } else {
                String patientId = jsonObject.optString("patientId");
                String serviceId = jsonObject.optString("serviceId");
                Map<String, Object> maps = new HashMap<>();
                maps.put("patientId", patientId);
                maps.put("serviceId", serviceId);
                // The request carries the patient and service ids from the payload, a fixed source
                // of "2", and the thread and message ids of the clicked message.
                maps.put("source", "2");
                maps.put("threadId", messageInfo.threadId);
                maps.put("messageId", messageInfo.id);

                NetWorkBusiness.getDataSync(true, activity, NetWorkBusiness.gift_service, new OnProcessComplete<Boolean>() {
                    @Override
                    public void complete(Boolean value) {
                        // A null or false result does nothing; only TRUE triggers the toast, the
                        // callback with 0, and a refresh through setData on the current list.
                        if (value != null && value) {
                            CommonUtility.UIUtility.toast(activity, "赠送服务成功!");
                            try {
                                if (mCallBack != null) {
                                    mCallBack.callback(0);
                                }
                                setData(mObjects);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        CommonUtility.UIUtility.toast(activity, errorMessage.getErrorMsg());
                    }
                }, maps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
