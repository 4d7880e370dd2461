/*
 * Builds name "chips" as bitmaps embedded in text views and sends messages to the server. The chip
 * methods measure the name with a Paint at fontSize and ask GLFont.getImage for a bitmap 40 px
 * wider and 20 px taller than the measured text. The bitmap is wrapped in an ImageSpan over the
 * string id + "|", so the view's underlying text carries the ids while the images show the names.
 * sendDate hands the MessageSend fields to NetWorkBusiness.getDataSync. It then updates the
 * message list or closes the calling screen, depending on type.
 */
package com.mirevio.byb.physician.business.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.MessageReplyAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.message.MessageInfo;
import com.mirevio.byb.physician.model.message.MessageSend;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.util.GLFont;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.util.Util;

import java.util.List;

public class MessageSendBusiess {
	/**
	 * Pixel text size used both to measure and to draw, so chip height is always 28 + 20 = 48 px.
	 */
	private static int fontSize=28;
	/**
	 * 生成文本图像，并显示到相应的输入框中
	 * 
	 * @param username
	 * @param id
	 * @param context
	 * @param msg_content
	 */
	public static void BuildBitmap(String username, String id, Context context, TextView msg_content) {
		Paint p = new Paint();
		p.setTextSize(fontSize);
		Rect rect = new Rect();
		p.getTextBounds(username, 0, username.length(), rect);
				
		// For a name measuring 60 px wide, the chip bitmap is 100 x 48.
		int width = rect.width();
		Bitmap b = GLFont.getImage(width + 40, fontSize+20, username, fontSize, context.getResources().getColor(R.color.LIGHT_BLACK), context
				.getResources().getColor(R.color.MSG_GREEN), "宋体");
		// Appends to the text already present instead of replacing it, so repeated calls build up
		// a row of chips.
		ShowOnEditText(b, username, id, context, msg_content);
	}
	/**
	 * Same measuring and sizing as BuildBitmap, but it passes R.color.white where BuildBitmap
	 * passes LIGHT_BLACK, and it returns the bitmap instead of inserting it.
	 */
	public static Bitmap getBitmap(String username,String id, Context context){
		Paint p = new Paint();
		p.setTextSize(fontSize);
		Rect rect = new Rect();
		p.getTextBounds(username, 0, username.length(), rect);
				
		int width = rect.width();
		Bitmap b = GLFont.getImage(width + 40, fontSize+20, username, fontSize, context.getResources().getColor(R.color.white), context
				.getResources().getColor(R.color.MSG_GREEN), "宋体");
		return b;
	}
	/**
	 * The span covers the whole id + "|" string, so none of the id text shows. It returns null if
	 * creating the span throws.
	 */
	public static SpannableString getSpannableString(Bitmap b,String title,String id, Context context){
		SpannableString spantext = null;
		try {
				ImageSpan span = new ImageSpan(context, b);
				String user_new_string=id+"|";
				spantext = new SpannableString(user_new_string);
				spantext.setSpan(span, 0, user_new_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		} catch (Exception e) {
		
		}
		return spantext;
		
	}
	/**
	 * Replaces msg_content's text with chips for as many patients, in list order, as fit within
	 * the screen width minus Util.dip2px(context, 150). At the first patient that overflows, one
	 * of two things happens before the loop stops. If btn_more_user is given, it is made visible.
	 * Otherwise a "..." chip with id "-1" is appended in that patient's place.
	 */
	public static void buildUserNames(List<Patient> users,Context context,TextView msg_content,ImageView btn_more_user){
		int width=0;
		SpannableStringBuilder spannableStringBuilder =new SpannableStringBuilder();
		for(Patient u:users){
			
			Bitmap b= getBitmap(u.name,u.getUserId(), context);
			// The width is added before the check, so the current chip counts toward the limit.
			// For example, with a limit of 630 px and chips 200 px wide, three fit (600) and the
			// fourth (800) triggers the overflow branch.
			width+=b.getWidth();
			SpannableString spantext = getSpannableString(b, u.name, u.getUserId(), context);
			if(width<=context.getResources().getDisplayMetrics().widthPixels-Util.dip2px(context, 150)){
				if(btn_more_user!=null){
					btn_more_user.setVisibility(View.GONE);
				}
				spannableStringBuilder.append(spantext);
			}else{
				if (btn_more_user != null) {
					btn_more_user.setVisibility(View.VISIBLE);
				}else {
					spantext = getSpannableString(getBitmap("...", "-1", context), u.name, u.getUserId(), context);
					spannableStringBuilder.append(spantext);
				}
				break;
			}
		}
		msg_content.setText(spannableStringBuilder);
	}

	/**
	 * 将图像像传到文本输入框中
	 * 
	 * @param bb
	 * @param board
	 * @param packndname
	 * @param context
	 */
	public static void ShowOnEditText(Bitmap bb, String board, String packndname, Context context, TextView msg_content) {

		try {
			ImageSpan span = new ImageSpan(context, bb);
			String user_new_string=packndname+"|";
			SpannableString spantext = new SpannableString(user_new_string);
			spantext.setSpan(span, 0, user_new_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			msg_content.append(spantext);
		} catch (Exception e) {
		}

	}
	
	/**
	 * 发送消息到服务器
	 * 
	 * @param sendInfo
	 *            发送的信息
	 * @param context
	 * @param messageReplyAdapter
	 *            消息列表的适配器
	 * @param lv_Message
	 *            消息列表
	 */
	public static void sendDate(MessageSend sendInfo, final Context context,
			final MessageReplyAdapter messageReplyAdapter, final ListView lv_Message) {
		// Delegates with no input box and type 1, so a successful result is appended to the list.
		sendDate(sendInfo, context, messageReplyAdapter, lv_Message, null, 1);
	}
	
	/**
	 * 发送消息到服务器
	 * 
	 * @param sendInfo
	 *            发送的信息
	 * @param context
	 * @param messageReplyAdapter
	 *            消息列表的适配器
	 * @param lv_Message
	 *            消息列表
	 * @param edt_Content
	 *            编辑输入框
	 * @param type
	 *            type=0 时发送成功后关闭页面并返回结果，否则追加到消息列表
	 */
	public static void sendDate(MessageSend sendInfo, final Context context,
			final MessageReplyAdapter messageReplyAdapter, final ListView lv_Message,
			final TextView edt_Content, final int type) {
		// The callback does nothing visible on a null result. With type 0, context must be an
		// Activity: it gets RESULT_OK with "isRefresh" = true and then finishes. Any other type
		// adds the result to the adapter, but only when an adapter is given, and also clears the
		// input box.
		NetWorkBusiness.getDataSync(context, NetWorkBusiness.send_group_message,
				new OnProcessComplete<MessageInfo>() {
					@Override
					public void complete(MessageInfo result) {
						if (result != null) {
							UIUtil.showToast(context, "发送成功");
							if (type != 0) {
								if (messageReplyAdapter != null) {
									messageReplyAdapter.addItem(result);
									// Selecting position getCount() scrolls the list to its end,
									// so the new message is visible.
									lv_Message.setSelection(messageReplyAdapter.getCount());
									if (edt_Content != null) {
										edt_Content.setText("");
									}
								}
							}else{
								Intent intent = new Intent();
								intent.putExtra("isRefresh", true);
								((Activity) context).setResult(Activity.RESULT_OK, intent);
								((Activity) context).finish();
							}
						}
					}

					@Override
					public void onError(ErrorMessage errorMsg) {
						// The base handling runs first; a toast is shown only when there is an
						// error object to read text from.
						super.onError(errorMsg);
						if (errorMsg != null) {
							UIUtil.showToast(context, errorMsg.getErrorMsg());
						}
					}
				}, sendInfo.id, sendInfo.type, sendInfo.sendInfo, sendInfo.path, sendInfo.audio_duration);
	}
}
