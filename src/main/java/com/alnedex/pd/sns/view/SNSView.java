/*
 * SNSView renders one social post in a list or detail page and handles every tap on it. The host
 * calls one of the setSNS overloads to bind an SNSEntity: setSNS fills the header, rebuilds the
 * content text with coloured, clickable mention spans, sizes the picture grid and finally builds
 * the ActionInfo used for click reports. onClick then routes taps by view id to pages, confirm
 * dialogs and network requests, and the view also acts as the adapter for its own
 * NineGridImageView. Praise and follow requests update the shared SNSEntity and the stored list
 * adapter.
 */
package com.alnedex.pd.sns.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.image.viewpager.ImagePagerActivity;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.AlnedexClickableSpan;
import com.alnedex.common.utility.AlnedexLinkMovementMethod;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.sns.activity.SNSDetailActivity_;
import com.alnedex.pd.sns.activity.SNSMyZanListActivity_;
import com.alnedex.pd.sns.activity.SNSPersonalPageActivity_;
import com.alnedex.pd.sns.activity.SNSTopicActivity_;
import com.alnedex.pd.sns.adapter.SNSNewAdapter;
import com.alnedex.pd.sns.adapter.SNSRecycleAdapter;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.entity.SNSPostNotice;
import com.alnedex.pd.sns.event.SNSOperateEvent;
import com.alnedex.pd.social.adapter.SocialRecommendAdapter;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.utility.MyURLSpan;
import com.alnedex.pd.view.ZanView;
import com.alnedex.pd.view.ZanView_;
import com.alnedex.pd.view.ninegridimage.NineGridImageView;
import com.alnedex.pd.view.ninegridimage.NineGridImageViewAdapter;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * 社交内容
 */
@EViewGroup
public class SNSView extends LinearLayout implements
		android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener, NineGridImageViewAdapter<String> {
	@ViewById
	ImageLoaderView mImageLoaderAvatar;//头像
	@ViewById
	TextView mTextUsername;//用户姓名
	@ViewById
	TextView mTextUserRole;//用户身份
	@ViewById
	View mTextTop;//置顶标识
    @ViewById
    View mTextRecommend;//推荐标识
	@ViewById
	View mEffectBtnDelete;//删除
    @ViewById
    EffectColorButton mTextAttend;//加关注
	@ViewById
	TextView mTextOrigin;//原创标识
	@ViewById
    TextView mTextDate;//时间
    @ViewById
    TextView mTextContent;//内容
    @ViewById
    View mTextShowMore;//显示更多
    @ViewById
    SNSArticleView mSNSArticleView;//分享文章view
    @ViewById
    NineGridImageView mNineGridImage;//动态相关的图片
    @ViewById
    TextView mTextSNSTag;//话题
    @ViewById
    CheckBox mCheckBoxZanNum;//赞
    @ViewById
    View mEffectLayoutZan;//赞的view
    @ViewById
    TextView mTextMessageNum;//评论数
    @ViewById
    TextView mTextFrom;//来自 《城市》
    @ViewById
    TextView mTextDiabetesInfo;//糖尿病info
    @ViewById
    CheckBox mEffectCheckBoxFavour;//收藏

    /**
     * Read once in inject(); when false, the follow button stays hidden, and praising or following
     * first checks that the doctor is certificated.
     */
    private boolean isPatientClient;//true:患者客户端 false:医生客户端

    @Bean
    RequestInterceptor mRequestInterceptor;
    @Bean
    UserUtility mUserUtility;

    private Patient mPatient;

    private Doctor mDoctor;

    /**
     * The signed-in user's id, set in afterViews from the patient or doctor entity; a value of 0
     * never shows the delete button, even on the user's own posts.
     */
    long mUserId;

    PDApplication mApplication;

    /**
     * Built by initReport at the end of every setSNS; it stays null when the host activity matches
     * none of initReport's cases, and several click branches set its action_code and report it.
     */
    ActionInfo mActionInfo;

    /**
     * Created on the first praise and kept for later ones; a failed praise request removes it and
     * resets it to null, so the next praise rebuilds it.
     */
    ZanView mZanView;

	/**
	 * When true, the whole content is shown without the 140-character cut, the comment area does
	 * not open the detail page, and a successful delete finishes the host activity.
	 */
	private boolean isDetail;

	private SNSEntity mSNS;

	/**
	 * Resolved in afterViews and used by setAttendStatus and the follow callbacks as text and
	 * background colour pairs for the follow button.
	 */
	private int mColorMain;//主色
	private int mColorWhile;
	private int mColorNine;
	private int mColorThree;
	private boolean isMainPage;

    private Drawable mDrawableMale;
    private Drawable mDrawableFemale;

	/**
	 * A quarter of the screen width, computed in inject(); the multi-picture grid is two of these
	 * plus 20dp wide.
	 */
	private int mPictureDefaultWidth;

	AlnedexLinkMovementMethod mLinkMovementMethod;

	private String mLuckyPedometerText = "加入幸运走，健康天天有";

	/**
	 * Half of the screen width minus 10dp on each side, e.g. (1080 - 2 * 30) / 2 = 510 px at 3x
	 * density; it is the short side of a single picture.
	 */
	private int mOnePictureMinWidth;

    int mThemeColor = 0;

    /**
     * Set only by the adapter overloads of setSNS; the plain overloads keep the last value, which
     * starts as false.
     */
    private boolean isShowAttend = false;

	/**
	 * inject() reads isMainPage to pick the layout, so only this constructor can select the
	 * home-page layout; setting the flag later through setSNS(sns, isMainPage) leaves the inflated
	 * layout as it is.
	 */
	public SNSView(Context context, boolean isMainPage) {
		super(context);
		this.isMainPage = isMainPage;
	}

	public SNSView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SNSView(Context context) {
		super(context);
	}

	/**
	 * Runs before the views are bound, so inflating here is what lets afterViews find the child
	 * views of the chosen layout.
	 */
	@AfterInject
	void inject() {
		if(isMainPage){
			CommonUtility.UIUtility.inflate(R.layout.item_sns_home_page, this);
		}else{
			CommonUtility.UIUtility.inflate(R.layout.item_sns_flex, this);
		}

		// Worked value: on a 1080 px screen with 10dp = 30 px this gives 510 px.
		mOnePictureMinWidth = (CommonUtility.UIUtility.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.size_dp_10) * 2) /2;

        mPictureDefaultWidth = CommonUtility.UIUtility.getScreenWidth(getContext()) / 4;
        isPatientClient = CommonUtility.isPatientClient(getContext());
        mApplication = (PDApplication) getContext().getApplicationContext();
        mLinkMovementMethod = (AlnedexLinkMovementMethod) AlnedexLinkMovementMethod.getInstance();
        mThemeColor = getResources().getColor(R.color.theme_color);
    }

	/**
	 * Needs the layout from inject() and the injected mUserUtility; the user entity it reads must
	 * already exist, because its user id is read right away.
	 */
	@AfterViews
	void afterViews() {
		// The fixed id lets a tap anywhere on the card reach the view_temp_id_3 branch of onClick,
		// which opens the detail page.
		this.setId(R.id.view_temp_id_3);
        this.setOnClickListener(this);
        // Registers the praise layout with the application; onClick leaves early whenever
        // doFilterLogin returns true for this view and the clicked id.
        mApplication.putFilterKey(this, R.id.mEffectLayoutZan);//设置过滤点击事件
        mDrawableMale = getResources().getDrawable(R.drawable.icon_sex_male);
        mDrawableFemale = getResources().getDrawable(R.drawable.icon_sex_femail);
        findViewById(R.id.mEffectLayoutZan).setOnClickListener(this);
        findViewById(R.id.effectLayoutMessage).setOnClickListener(this);
        findViewById(R.id.mTextShowMore).setOnClickListener(this);
        mSNSArticleView.setOnClickListener(this);
        if(mEffectCheckBoxFavour != null){
            mEffectCheckBoxFavour.setOnClickListener(this);
        }
        mImageLoaderAvatar.setOnClickListener(this);
        mTextSNSTag.setOnClickListener(this);
        mEffectBtnDelete.setOnClickListener(this);
        mTextAttend.setOnClickListener(this);
        // Uses the checkbox's left compound drawable (index 0) and sets it to 18dp square, offset
        // by 1px, before putting it back as the left drawable.
        Drawable mDrawable = mCheckBoxZanNum.getCompoundDrawables()[0];
        mDrawable.setBounds(1, 1, getResources().getDimensionPixelSize(R.dimen.size_dp_18), getResources().getDimensionPixelSize(R.dimen.size_dp_18));
        mCheckBoxZanNum.setCompoundDrawables(mDrawable, null, null, null);
        // The patient or the doctor entity becomes the source of mUserId, which decides delete
        // visibility and, on the doctor client, who may open a doctor home page.
        if(isPatientClient){
            mPatient = mUserUtility.getUserEntity();
            mUserId = mPatient.getUserId();
        }else{
            mDoctor = mUserUtility.getDoctor();
            mUserId = mDoctor.getUserId();
        }
        // Long-pressing the content copies its text to the clipboard.
        mTextContent.setOnLongClickListener(mOnLongClickListener);
		mColorThree = getContext().getResources().getColor(R.color.c_333333);
		mColorNine = getContext().getResources().getColor(R.color.c_999);
		mColorMain = getContext().getResources().getColor(R.color.theme_color);
		mColorWhile = getContext().getResources().getColor(R.color.white);
		mNineGridImage.setAdapter(this);
	}

	/**
	 * Returns this so it can be chained with a setSNS call; it must be called before setSNS to
	 * affect the 140-character cut.
	 */
	public SNSView isDetail(boolean isDetail) {
		this.isDetail = isDetail;
		return this;
	}

	/** 内容长按复制 */
    public View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        // Returns true only when text was copied, so an empty content lets the long press go on to
        // other handlers.
        @Override
        public boolean onLongClick(View v) {
            boolean flag = false;
            if (!TextUtils.isEmpty(mTextContent.getText())) {
                CommonUtility.SystemOperateUtility.copy2Clipboard(getContext(), CommonUtility.UIUtility.getText(mTextContent));
                flag = true;
            }
            return flag;
        }
    };

	/**
	 * Picks the page and module codes from the host activity's class and fills them with the post
	 * id, author id and the first topic's id (null when there are no topics). MainActivity_ is
	 * matched by simple class name, and there isMainPage chooses between two code sets.
	 */
	private void initReport() {
		if (getContext() instanceof SNSTopicActivity_) {
			mActionInfo = new ActionInfo(
					"10101",
					"1003",
					181,
					CommonUtility.formatString(mSNS.getId()),
					CommonUtility.formatString(mSNS.getUserId()),
					CommonUtility.Utility.isNull(mSNS.getTopics()) ? null : CommonUtility.formatString(mSNS.getTopics()[0].getId()));
		} else if (getContext().getClass().getSimpleName().equals("MainActivity_")) {
			if (isMainPage) {
				mActionInfo = new ActionInfo(
						"10001",
						"1004",
						181,
						CommonUtility.formatString(mSNS.getId()),
						CommonUtility.formatString(mSNS.getUserId()),
						CommonUtility.Utility.isNull(mSNS.getTopics()) ? null : CommonUtility.formatString(mSNS.getTopics()[0].getId()));
			} else {
				mActionInfo = new ActionInfo(
						"10019",
						"1004",
						181,
						CommonUtility.formatString(mSNS.getId()),
						CommonUtility.formatString(mSNS.getUserId()),
						CommonUtility.Utility.isNull(mSNS.getTopics()) ? null : CommonUtility.formatString(mSNS.getTopics()[0].getId()));
			}
		} else if (getContext() instanceof SNSDetailActivity_) {
			mActionInfo = new ActionInfo(
					"10098",
					"1001",
					181,
					CommonUtility.formatString(mSNS.getId()),
					CommonUtility.formatString(mSNS.getUserId()),
					CommonUtility.Utility.isNull(mSNS.getTopics()) ? null : CommonUtility.formatString(mSNS.getTopics()[0].getId()));
		} else if (getContext() instanceof SNSPersonalPageActivity_) {
			mActionInfo = new ActionInfo(
					"10099",
					"1001",
					181,
					CommonUtility.formatString(mSNS.getId()),
					CommonUtility.formatString(mSNS.getUserId()),
					CommonUtility.Utility.isNull(mSNS.getTopics()) ? null : CommonUtility.formatString(mSNS.getTopics()[0].getId()));
		} else if (getContext() instanceof BaseDoctorHomeActivity_) {
			mActionInfo = new ActionInfo(
					"10018",
					"1003",
					181,
					CommonUtility.formatString(mSNS.getId()),
					CommonUtility.formatString(mSNS.getUserId()),
					CommonUtility.Utility.isNull(mSNS.getTopics()) ? null : CommonUtility.formatString(mSNS.getTopics()[0].getId()));
		} else if (getContext() instanceof SNSMyZanListActivity_) {
			mActionInfo = new ActionInfo(
					"10120",
					"1001",
					181,
					CommonUtility.formatString(mSNS.getId()),
					CommonUtility.formatString(mSNS.getUserId()),
					CommonUtility.Utility.isNull(mSNS.getTopics()) ? null : CommonUtility.formatString(mSNS.getTopics()[0].getId()));
		}
	}

	/**
	 * Only one of these is set by a given adapter overload; the follow callbacks call
	 * setOperationAttend on whichever is non-null.
	 */
	private TAdapter mTAdapter;
	private TRecyclerAdapter mTRecycleAdapter;


	/**
	 * Keeps the recycler adapter so a follow or unfollow can mark the post in that adapter, then
	 * binds the post.
	 */
	public void setSNS(SNSRecycleAdapter ta, SNSEntity sns, boolean isShowAttend) {
		mSNS = sns;
		mTRecycleAdapter = ta;
        this.isShowAttend = isShowAttend;
        setSNS(sns);
	}

	/**
	 * Same as the recycler overload but for a list adapter; both store the show-follow flag before
	 * binding, because setSNS reads it.
	 */
	public void setSNS(SNSNewAdapter ta, SNSEntity sns, boolean isShowAttend) {
		mSNS = sns;
		mTAdapter = ta;
        this.isShowAttend = isShowAttend;
        setSNS(sns);
	}


	/**
	 * Maps the follow status to the button: 1 shows already followed, 2 shows mutual follow, both
	 * in grey; any other value shows the follow prompt in the main colour.
	 */
	private void setAttendStatus(int isFollow) {
		if (1 == isFollow) {
			SocialRecommendAdapter.setEffectBtnAttention(mTextAttend, "已关注", new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
		} else if (2 == isFollow) {
			SocialRecommendAdapter.setEffectBtnAttention(mTextAttend, "互相关注", new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
		} else {
			SocialRecommendAdapter.setEffectBtnAttention(mTextAttend, "+ 关注", new int[]{mColorMain, mColorMain}, new int[]{mColorWhile, mColorMain});
		}
	}
	/**
	 * Changes only the flag used for picture display and reporting; the inflated layout stays the
	 * one chosen at construction.
	 */
	public void setSNS(SNSEntity sns, boolean isMainPage) {
		this.isMainPage = isMainPage;
		setSNS(sns);
	}

	/**
	 * Updates only the comment count text, so a post does not need a full rebind after a comment.
	 */
	public void setCommentCount(int count){
		if(mTextMessageNum != null){
			mTextMessageNum.setText(String.valueOf(count));
		}
	}

    /**
     * Binds every part of the card from the entity; since views are reused, each visibility is set
     * in both branches so no state is left over from an earlier post.
     */
    public void setSNS(final SNSEntity sns) {
        mSNS = sns;
		mImageLoaderAvatar.loadImage(sns.getUser().getAvatar());
        mTextUsername.setText(sns.getUser().getName());
        sns.getUser().setGenderToView(getContext(), mTextUsername, mDrawableMale, mDrawableFemale);


        // The follow button appears only on the patient client when the adapter asked for it; a
        // post the user already follows is hidden unless it was followed or unfollowed in this
        // session (isOperationAttend), so the button stays to allow undoing.
        if (isPatientClient) {
            if (isShowAttend) {
                if (sns.isOperationAttend()) {
                    mTextAttend.setVisibility(VISIBLE);
                    setAttendStatus(sns.getIsFollow());
                } else {
                    if (sns.isAttend(getContext())) {
                        mTextAttend.setVisibility(GONE);
                    } else {
                        mTextAttend.setVisibility(VISIBLE);
                        setAttendStatus(sns.getIsFollow());
                    }
                }
            } else {
                mTextAttend.setVisibility(GONE);
            }
        } else {
            mTextAttend.setVisibility(GONE);
        }


		if(sns.isTop()){
			mTextTop.setVisibility(VISIBLE);
		}else{
			mTextTop.setVisibility(GONE);
		}

		if(sns.isRecommend()){
			mTextRecommend.setVisibility(VISIBLE);
		}else{
			mTextRecommend.setVisibility(GONE);
		}

		// Delete is offered only for the signed-in user's own post, and never while the user id is
		// still 0.
		if (0 != mUserId && mSNS.getUserId() == mUserId) {
			mEffectBtnDelete.setVisibility(VISIBLE);
		} else {
			mEffectBtnDelete.setVisibility(GONE);
		}

		if(sns.getUser().isOfficial()){
			mTextOrigin.setVisibility(VISIBLE);
		}else{
			mTextOrigin.setVisibility(GONE);
		}

		String role = sns.getUser().getRole();
		if(!CommonUtility.Utility.isNull(role)){
			mTextUserRole.setText(role);
			mTextUserRole.setVisibility(VISIBLE);
		}else{
			mTextUserRole.setVisibility(GONE);
		}

		String content = sns.getContent();
		// In detail mode the full text is kept; in a list, text longer than 140 characters is cut
		// and the show-more view appears, e.g. a 200-character post shows 140 characters and
		// "...".
		if(isDetail){
			mTextContent.setClickable(true);
		}else{
			if(content.length()  > 140){
				mTextContent.setClickable(false);
				mTextShowMore.setVisibility(VISIBLE);
				content =  CommonUtility.formatString(content.substring(0, 140), "...");
			}else{
				mTextContent.setClickable(true);
				mTextShowMore.setVisibility(GONE);
			}
		}

		// Mentions are stored in the content as the name enclosed by a tab plus {i} before it and
		// {i} plus a tab after it, where i is the index in the notice list; the loop strips these
		// markers and builds the visible text.
		List<SNSPostNotice> postNoticeList = sns.getPostNotices();
		SpannableStringBuilder ssbContent = new SpannableStringBuilder();
		if(postNoticeList != null && postNoticeList.size() > 0){//添加@后的内容
			// endIndex carries from one pass to the next, so each pass appends the plain text
			// between the previous mention's end and the next start marker.
			int startIndex = 0, endIndex = 0;
			String temp = "";
			String name = "";
			try {
				for (int i = 0; i < postNoticeList.size(); i++) {
					// Worked example: content "hi \t{0}Tom{0}\t!" gives startIndex 3 and appends
					// "hi "; removing the start marker leaves "hi Tom{0}\t!", endIndex is 6, name
					// is "Tom"; removing the end marker leaves "hi Tom!" and the last pass appends
					// "!".
					String strStartFlag = "\t{"+i+"}";
					String strEndFlag = "{"+i+"}\t";
					startIndex = content.indexOf(strStartFlag);
					temp = content.substring(endIndex, startIndex);
					ssbContent.append(temp);
					// After each removal, content up to endIndex matches the builder's text, which
					// is why indexes found in content can be used as span ranges in ssbContent.
					content = content.replace(strStartFlag, "");
					endIndex = content.indexOf(strEndFlag);
					name = content.substring(startIndex,endIndex);
					ssbContent.append(name);
					content = content.replace(strEndFlag, "");
					// The theme colour and the click span below cover the same range: only the
					// name, without markers.
					ssbContent.setSpan(new ForegroundColorSpan(mThemeColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// Only after the last notice is the rest of the text after the final mention
					// appended.
					if (i == postNoticeList.size() - 1){//添加最后一部分文字
						temp = content.substring(endIndex,content.length());
						ssbContent.append(temp);
					}

					// The click span carries the notice and the name; on tap it opens the
					// mentioned user's page from the notice's user id and role.
					final String strJump = name;
					ssbContent.setSpan(new AlnedexClickableSpan(postNoticeList.get(i),strJump) {

						@Override
						public void onClick(View widget) {
							super.onClick(widget);
							SNSPostNotice postNotice =  (SNSPostNotice) this.getObjectKey();
							String name = this.getObjectValue().toString();

							CommonUtility.DebugLog.e("mark", "id:"+postNotice.getNoticeUserId() + ";name:" + name);

							IntentUtility.go2AtPage(getContext(),postNotice.getNoticeUserId(),postNotice.getNoticeUserRole());
						}
					}, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
			} catch (Exception e) {
				// A missing marker (for example one lost in the 140-character cut) makes indexOf
				// return -1 and substring throw, which ends the loop here.
				e.printStackTrace();
				// Appends content from the builder's current length onward, clamped to the content
				// length, so the text after what was already built is still shown, without the
				// mention spans.
				ssbContent.append(content.substring(Math.min(ssbContent.length(), content.length())));
			}
		}else{
			ssbContent.append(content);
		}


		// Lucky-pedometer posts get a fixed line appended to both content and the builder, so the
		// two stay the same length and the index found in content is valid in the builder.
		if(sns.isTypeLuckyPedometer()){
			content = CommonUtility.formatString(content, "  ", mLuckyPedometerText);

			//追加幸运走文字并标色、可点击
			ssbContent.append("  ").append(mLuckyPedometerText);
			// indexOf returns the first match, so the span starts at the appended line unless the
			// post text already contains the same words.
			final int colorStartIndex = content.indexOf(mLuckyPedometerText);
			try {
				// The colour span and the click span both run from the appended line to the end of
				// the text; any error while setting them is only printed.
				ssbContent.setSpan(new ForegroundColorSpan(Color.parseColor("#32d263")), colorStartIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				ssbContent.setSpan(new AlnedexClickableSpan() {

					@Override
					public void onClick(View widget) {
						super.onClick(widget);
						CommonUtility.DebugLog.e("mark", "lucky pedometer span click");
						// Only the patient client starts the pedometer activity, using an intent
						// built from its action name; on the doctor client the tap does nothing.
						if(isPatientClient){
							Intent intent = new Intent("com.evdetec.patient.activities.pedometer.activity.LuckyPedometerActivity_");
							getContext().startActivity(intent);
						}
					}

				}, colorStartIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}



		// Content that is empty after processing hides the text view; the lucky-pedometer suffix
		// makes content non-empty for those posts.
		if (CommonUtility.Utility.isNull(content)) {
			mTextContent.setVisibility(View.GONE);
		} else {
			// The tag carries the post to the text-click listener, which reads the post from the
			// clicked view instead of capturing it.
			mTextContent.setTag(sns);
			// A tap on text outside any span opens the detail page for the tagged post, unless the
			// host is already the detail page; on the patient client it also reports action 180
			// when an ActionInfo exists.
			mLinkMovementMethod.setOnTextClickListener(new AlnedexLinkMovementMethod.TextClickedListener() {

				@Override
				public void onTextClicked(View view) {
					if (!(getContext() instanceof SNSDetailActivity_)) {
						SNSDetailActivity_.intent(getContext()).mSNS((SNSEntity) view.getTag()).start();
						if (isPatientClient && mActionInfo != null) {
							mActionInfo.action_code = 180;
							mApplication.mReport.saveOnClick(getContext(), mActionInfo);
						}
					}
				}
			});

			mTextContent.setMovementMethod(mLinkMovementMethod);
			mTextContent.setText(ssbContent);
			mTextContent.setVisibility(View.VISIBLE);

			// The text is read back from the view so that any URLSpan present in the shown text
			// gets a MyURLSpan over the same range.
			CharSequence text = mTextContent.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) mTextContent.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				// This builder copies the existing spans, so each URLSpan stays and MyURLSpan is
				// added on top of it over the same range.
				SpannableStringBuilder style = new SpannableStringBuilder(text);

				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				mTextContent.setText(style);
			}
		}


		// The count text and checked state come from the entity; doCheck changes both
		// optimistically and rolls them back on failure.
		mCheckBoxZanNum.setText(sns.getPraiseCountStr());
		if (sns.isAlreadyPraise()) {
			mCheckBoxZanNum.setChecked(true);
		} else {
			mCheckBoxZanNum.setChecked(false);
		}

		if(CommonUtility.Utility.isNull(sns.getTopicName())){
			mTextSNSTag.setVisibility(GONE);
		}else{
			mTextSNSTag.setVisibility(VISIBLE);
		}
		mTextSNSTag.setText(sns.getTopicName());


		mTextMessageNum.setText(sns.getCommentCountStr());
		String city = sns.getUser().getCity();
		if (!CommonUtility.Utility.isNull(city)) {
			mTextFrom.setText(city);
			mTextFrom.setVisibility(View.VISIBLE);
		} else {
			mTextFrom.setVisibility(View.GONE);
		}

        mTextDiabetesInfo.setText(CommonUtility.formatString(Patient.getDiabetesType(getContext(), sns.getUser().getDiabetesType()), "  ",
                CommonUtility.CalendarUtility.getDiabetesDay(sns.getUser().getDiagnosedDate())));
		// Posts created today show only the hour and minute, older ones show the date.
		DateTime time = new DateTime(mSNS.getCreateTime());
		if(CommonUtility.CalendarUtility.isToday(time)){
			mTextDate.setText(time.toString("HH:mm"));
		}else{
			mTextDate.setText(time.toString("yyyy-MM-dd"));
		}

		// Both media views are hidden first; share posts show the article view, and other posts
		// show the grid only off the main page and only when they have pictures.
		mNineGridImage.setVisibility(View.GONE);
		mSNSArticleView.setVisibility(GONE);
		if(sns.isTypeShare()){
			mSNSArticleView.setSNS(sns);
			mSNSArticleView.setVisibility(VISIBLE);
		}else if(!isMainPage && !CommonUtility.Utility.isNull(sns.getPictures())) {
			// One picture is sized from the first virtual file's dimensions; with no virtual files
			// the single-image size is left as it was.
			if(sns.getPictures().length == 1){
				//单张图片按原图宽高比设置尺寸
				mNineGridImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				List<SNSEntity.VirtualFile> virtualFiles = sns.getVirtualFiles();
				if (virtualFiles != null && virtualFiles.size() > 0) {
					SNSEntity.VirtualFile virtualFile = virtualFiles.get(0);
					final int pictureHeight = virtualFile.getHeight();
					final int pictureWidth = virtualFile.getWidth();
					if (pictureHeight != 0 && pictureWidth != 0) {
						// Portrait pictures get width w and height 1.4w, landscape or square ones
						// 1.4w by w; with w = 510 that is 510x714 or 714x510, and missing
						// dimensions give a 510 square.
						if (pictureHeight > pictureWidth) {
							mNineGridImage.setSingleImgSize(mOnePictureMinWidth, (int) (mOnePictureMinWidth * 1.4));
						} else {
							mNineGridImage.setSingleImgSize((int) (mOnePictureMinWidth * 1.4), mOnePictureMinWidth);
						}
					} else {
						mNineGridImage.setSingleImgSize(mOnePictureMinWidth, mOnePictureMinWidth);
					}
				}
				mNineGridImage.isShowFitCenter(sns.isTypeBloodSugarChart());//血糖图表完整显示
			}else{
				//多张图片时固定宽度
				mNineGridImage.setLayoutParams(new LayoutParams(mPictureDefaultWidth * 2 + getResources().getDimensionPixelSize(R.dimen.size_dp_20), LayoutParams.WRAP_CONTENT));
				mNineGridImage.isShowFitCenter(false);
			}
			// The grid calls back into generateImageView and onDisplayImage to create and fill its
			// cells.
			mNineGridImage.setImagesData(Arrays.asList(sns.getPictures()));
		}

		//数据上报
		initReport();
	}

	/**
	 * Dispatches by view id; grid cells share view_temp_id and the whole card uses view_temp_id_3,
	 * which is how those two cases are told apart.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
        // The application may stop the click here; when it does, none of the branches below run.
        if(mApplication.doFilterLogin(this, id)){
            return;
        }
		// Reports action 273 on the patient client before praising; doCheck receives the state
		// from before the click.
		if (id == R.id.mEffectLayoutZan) {

            if (isPatientClient) {
                mActionInfo.action_code = 273;
                mApplication.mReport.saveOnClick(getContext(), mActionInfo);
            }

			// Passes the current checked state, so true means the post is already praised and will
			// be unpraised.
			doCheck(mCheckBoxZanNum.isChecked());
		} else if (id == R.id.effectLayoutMessage) {
			if (!isDetail) {
                if (isPatientClient) {
                    mActionInfo.action_code = 274;
                    mApplication.mReport.saveOnClick(getContext(), mActionInfo);
                }
				SNSDetailActivity_.intent(getContext()).mSNS(mSNS).start();
			}
		} else if (id == R.id.mTextShowMore || id == R.id.view_temp_id_3) {
			// Show-more and card taps open the detail page unless the host already is it; only
			// whole-card taps on the patient client send a report, with codes chosen by
			// isMainPage.
			if (!(getContext() instanceof SNSDetailActivity_)) {

                if (isPatientClient && id == R.id.view_temp_id_3) {
                    if(isMainPage){
                        mApplication.mReport.saveOnClick(getContext(), new ActionInfo("10001",
                                "1004", 180,
                                CommonUtility.formatString(mSNS.getId()),
                                CommonUtility.formatString(mSNS.getUserId())));
                    }else{
                        mApplication.mReport.saveOnClick(getContext(), new ActionInfo("10019",
                                "1004", 180,
                                CommonUtility.formatString(mSNS.getId()),
                                CommonUtility.formatString(mSNS.getUserId())));
                    }
                }

				SNSDetailActivity_.intent(getContext()).mSNS(mSNS).start();
			}
		} else if (id == R.id.mImageLoaderAvatar) {
            // Patients open a doctor author's home page on its second tab (index 1) and any other
            // author's personal page; both cases report action 179 first.
            if (isPatientClient) {
                mActionInfo.action_code = 179;
                mApplication.mReport.saveOnClick(getContext(), mActionInfo);

                if (mSNS.getUser().isDoctorUser()) {
                    BaseDoctorHomeActivity_.intent(getContext())
                            .mDoctorId(mSNS.getUser().getUserId())
                            .mIndex(1)
                            .start();
                } else {
                    SNSPersonalPageActivity_.intent(getContext()).mSNS(mSNS).start();
                }
            } else {
                //医生端：医生头像只有本人可打开主页
                if (mSNS.getUser().isDoctorUser()) {
                    // On the doctor client a doctor's avatar opens the home page only for the
                    // signed-in doctor's own posts; non-doctor authors still open the personal
                    // page.
                    if (mSNS.getUser().getUserId() == mUserId) {
                        BaseDoctorHomeActivity_.intent(getContext())
                                .mDoctorId(mSNS.getUser().getUserId())
                                .mIndex(1)
                                .start();
                    }
                } else {
                    SNSPersonalPageActivity_.intent(getContext()).mSNS(mSNS).start();
                }
            }


		} else if (id == R.id.view_temp_id) {
			// The tapped cell holds its URL from onDisplayImage, so the pager opens all pictures
			// starting at that one.
			ImagePagerActivity.go2ImageViewPager(getContext(), mSNS.getPictures(), (String) CommonUtility.UIUtility.getObjFromView(v));
		} else if (id == R.id.mSNSArticleView) {
            // Type 2 opens the article by kId, type 6 opens goods on the patient client only, type
            // 7 opens the post's URL in the web view; other types do nothing.
            if (mSNS.getType() == 2) {//文章
                IntentUtility.go2ArticleDetail(getContext(), CommonUtility.formatString(mSNS.getkId()));
            } else if (mSNS.getType() == 6) {//商品
                if(isPatientClient){
                    IntentUtility.go2GoodsDetail(getContext(), mSNS.getkId());
                }
            } else if(mSNS.getType() == 7){//h5单链接
                WebViewHelpActivity.go2Page(getContext(), mSNS.getTitle(), mSNS.getUrl());
            }
		} else if (id == R.id.mImageLoaderBloodSugarLineChart) {//滑动趋势图
			// The chart view's current path selects the starting page among the post's pictures.
			String path = ((ImageLoaderView) v).getCurrentPath();
			ImagePagerActivity.go2ImageViewPager(getContext(), mSNS.getPictures(), path);
		} else if (id == R.id.mTextSNSTag) {//话题
			// Opens the first topic only; the report uses action 181 on the patient client.
			if (!CommonUtility.Utility.isNull(mSNS.getTopics()) && mSNS.getTopics().length > 0) {
                if (isPatientClient) {
                    mActionInfo.action_code = 181;
                    mApplication.mReport.saveOnClick(getContext(), mActionInfo);
                }
				SNSTopicActivity_.intent(getContext()).mSNSTopic(mSNS.getTopics()[0]).start();
			}
		}else if(id == R.id.mEffectBtnDelete){
			// Nothing is sent until the user confirms in the dialog.
			final DialogExt dialog = CommonUtility.DialogUtility.confirm(getContext(), "真的要删除它么？");
			dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Sends a delete with the post id in the path; the second argument carries the
					// templated path with the id placeholder as the report URL.
					mRequestInterceptor.requestByHandler(String.format("/weitang/bbs/posts/delete/%s", mSNS.getId()), NetUtility.getJSONDeleteMap().reportUrl("/weitang/bbs/posts/delete/{postsId}"),false, true, new RequestHandler(getContext(), new HandlerCallback() {
						@Override
						public void onSuccess(Object jsonObject) {
							// On success the deletion is reported with action 278 and broadcast as
							// an SNSOperateEvent of type 2 carrying the post, so list pages can
							// react to it.
							mActionInfo.action_code = 278;
							PDApplication.mReport.saveOnClick(getContext(), mActionInfo);
							SNSOperateEvent event = new SNSOperateEvent(2);
							event.setSnsEntity(mSNS);
							EventBus.getDefault().post(event);

							//如果是详情，则关闭详情页面
							if(isDetail){
								((Activity)getContext()).finish();
							}
						}
					}));

				}
			});
		}else if(id == R.id.mTextAttend){
			// Doctors must be certificated to follow; others get a toast and nothing is sent.
			if(!isPatientClient){
				Doctor doctor = UserUtility_.getInstance_(getContext()).getDoctor();
				if(!doctor.isCertificated()){
					CommonUtility.UIUtility.toast(getContext(), "只有认证医生才能参与互动哦~");
					return;
				}
			}

			// Unfollows only when the post was followed in this session and the user is already
			// following; every other case sends a follow request.
			if(mSNS.isOperationAttend() && mSNS.isAttend(getContext())){
				//取消关注
				Params params = NetUtility.getJSONPostMap();
				// The author's user id is sent as passiveId, the user being followed or
				// unfollowed.
				params.put("passiveId", mSNS.getUser().getUserId());
				mRequestInterceptor.requestByHandler("/weitang/bbs/follow/cancel", params, new RequestHandler(getContext(), new HandlerCallback() {
					@Override
					public void onSuccess(Object object) {
						CommonUtility.UIUtility.toast(getContext(), "取消成功");
						JSONObject jsonObject = (JSONObject) object;
						// The server's domain.status becomes the new follow state and picks the
						// button label as in setAttendStatus; the optJSONObject/optInt calls
						// return a default instead of throwing when the key is absent.
						int isFollow = jsonObject.optJSONObject("domain").optInt("status");

						// v here is the clicked follow button from the outer onClick, so the
						// callback updates that same button.
						EffectColorButton mEffectBtnAttention = (EffectColorButton) v;

						if (1 == isFollow) {
							SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, "已关注", new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
						} else if (2 == isFollow) {
							SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, "互相关注", new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
						} else {
							SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, "+ 关注", new int[]{mColorMain, mColorMain}, new int[]{mColorWhile, mColorMain});
						}

                        // Stores the new status in the entity and marks the post in the adapter
                        // with false after unfollowing, so the button survives later rebinds
                        // through isOperationAttend.
                        if (mTRecycleAdapter != null && mTRecycleAdapter instanceof SNSRecycleAdapter) {
							mSNS.setIsFollow(isFollow);
                            SNSRecycleAdapter snsAdapter = (SNSRecycleAdapter) mTRecycleAdapter;
							snsAdapter.setOperationAttend(mSNS, false);
						}

						if (mTAdapter != null && mTAdapter instanceof SNSNewAdapter) {
							mSNS.setIsFollow(isFollow);
							((SNSNewAdapter) mTAdapter).setOperationAttend(mSNS, false);
						}
					}
				}));

			}else{
				Params params = NetUtility.getJSONPostMap();
				params.put("passiveId", mSNS.getUser().getUserId());
				// Same handling as the unfollow callback, but the adapter is told true after a
				// follow.
				mRequestInterceptor.requestByHandler("/weitang/bbs/follow/add", params, new RequestHandler(getContext(), new HandlerCallback() {
					@Override
					public void onSuccess(Object object) {
						CommonUtility.UIUtility.toast(getContext(), "关注成功");
						JSONObject jsonObject = (JSONObject) object;
						int isFollow = jsonObject.optJSONObject("domain").optInt("status");

						EffectColorButton mEffectBtnAttention = (EffectColorButton) v;
						if (1 == isFollow) {
							SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, "已关注", new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
						} else if (2 == isFollow) {
							SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, "互相关注", new int[]{mColorNine, mColorNine}, new int[]{mColorWhile, mColorThree});
						} else {
							SocialRecommendAdapter.setEffectBtnAttention(mEffectBtnAttention, "+ 关注", new int[]{mColorMain, mColorMain}, new int[]{mColorWhile, mColorMain});
						}

						if (mTRecycleAdapter != null && mTRecycleAdapter instanceof SNSRecycleAdapter) {
							mSNS.setIsFollow(isFollow);
							SNSRecycleAdapter snsAdapter = (SNSRecycleAdapter) mTRecycleAdapter;
							snsAdapter.setOperationAttend(mSNS, true);
						}

						if (mTAdapter != null && mTAdapter instanceof SNSNewAdapter) {
							mSNS.setIsFollow(isFollow);
							((SNSNewAdapter) mTAdapter).setOperationAttend(mSNS, true);
						}
					}
				}));
			}
		} else if (id == R.id.mEffectCheckBoxFavour) {

		}
	}

	/** 赞可点击 */
	private void setZanEnable(boolean enable) {
		// Disabling the praise layout blocks a second tap while a request is pending; every
		// callback enables it again.
		mEffectLayoutZan.setEnabled(enable);
	}

	/** 点赞 */
	private void doCheck(boolean isChecked) {
		// Doctors must be certificated to praise; this check runs before any UI change.
		if(!isPatientClient){
			Doctor doctor = UserUtility_.getInstance_(getContext()).getDoctor();
			if(!doctor.isCertificated()){
				CommonUtility.UIUtility.toast(getContext(), "只有认证医生才能参与互动哦~");
				return;
			}
		}

		// isChecked is the state before the tap: true means unpraise, false means praise.
		if (isChecked) {
			// The UI and count change before the request is sent; onFailure restores the checkbox,
			// count and flag.
			mCheckBoxZanNum.setChecked(false);
			mSNS.minusPraiseCount();
			mCheckBoxZanNum.setText(mSNS.getPraiseCountStr());
			setZanEnable(false);
			// Both praise and unpraise send the post id as postsId and differ only in the
			// endpoint.
			Params params = NetUtility.getJSONPostMap().params("postsId", mSNS.getId());
			mRequestInterceptor.requestByHandler("/weitang/bbs/posts/cancel/praise", params, new RequestHandler(getContext(), new HandlerCallback() {
				@Override
				public void onSuccess(Object jsonObject) {
					// On success the view is enabled again and an SNSOperateEvent of type 4
					// carries the updated entity to other pages.
					setZanEnable(true);
					mSNS.setIsAlreadyPraise(0);
                    SNSOperateEvent event = new SNSOperateEvent(4);
                    event.setSnsEntity(mSNS);
                    EventBus.getDefault().post(event);
                }

				@Override
				public void onFailure(Context mContext, Object object) {
					super.onFailure(mContext, object);
					mCheckBoxZanNum.setChecked(true);
					mSNS.plusPraiseCount();
					mCheckBoxZanNum.setText(mSNS.getPraiseCountStr());
					setZanEnable(true);
					mSNS.setIsAlreadyPraise(1);
				}

			}));
		} else {
            // The animation view is created once and added on top of the host window.
            if (CommonUtility.Utility.isNull(mZanView)) {
                mZanView = ZanView_.build(getContext());
                CommonUtility.UIUtility.addView(getContext(), mZanView, 0, false, false);
            }
            mZanView.doAnimation(mCheckBoxZanNum);

			// Optimistic praise: checked, count plus one, then disabled until the response; e.g. a
			// count of 5 shows 6 at once and goes back to 5 if the request fails.
			mCheckBoxZanNum.setChecked(true);
			mSNS.plusPraiseCount();
			mCheckBoxZanNum.setText(mSNS.getPraiseCountStr());
			setZanEnable(false);
			Params params = NetUtility.getJSONPostMap().params("postsId", mSNS.getId());
			mRequestInterceptor.requestByHandler("/weitang/bbs/posts/add/praise", params, new RequestHandler(getContext(), new HandlerCallback() {
				@Override
				public void onSuccess(Object jsonObject) {
					setZanEnable(true);
					mSNS.setIsAlreadyPraise(1);
					SNSOperateEvent event = new SNSOperateEvent(4);
					event.setSnsEntity(mSNS);
					EventBus.getDefault().post(event);
				}

				@Override
				public void onFailure(Context mContext, Object object) {
                    // A failed praise also removes the animation view and clears the field, so the
                    // next praise builds a new one.
                    CommonUtility.UIUtility.removeView(getContext(), mZanView);
                    mZanView = null;
					super.onFailure(mContext, object);
					mCheckBoxZanNum.setChecked(false);
					mSNS.minusPraiseCount();
					mCheckBoxZanNum.setText(mSNS.getPraiseCountStr());
					setZanEnable(true);
					mSNS.setIsAlreadyPraise(0);
				}

			}));
		}
	}

	/**
	 * Forwards the checkbox's new state to doCheck, which treats true as already praised.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		doCheck(isChecked);
	}

	/**
	 * Each grid cell shares view_temp_id and this listener, so onClick handles every picture in
	 * one branch.
	 */
	@Override
	public View generateImageView(Context context) {
		ImageLoaderView imageLoaderView = new ImageLoaderView(getContext());
		imageLoaderView.setImageSize(getResources().getString(R.string.image_size_3));
		imageLoaderView.setId(R.id.view_temp_id);
		imageLoaderView.setOnClickListener(this);
		return imageLoaderView;
	}

	/**
	 * The URL is stored on the cell so a later tap can find which picture was tapped.
	 */
	@Override
	public void onDisplayImage(Context context, View imageView, String url, boolean isShowFitCenter, int picCount) {
        ImageLoaderView imageLoaderView = (ImageLoaderView) imageView;
        CommonUtility.UIUtility.setObj2View(imageLoaderView, url);
		//需要完整展现时使用 fitCenter
		if(isShowFitCenter){
            // Scale type 0 is the full-fit display used for blood-sugar charts; every other
            // picture uses 1.
            imageLoaderView.setGlideScaleType(0);
		}else{
            imageLoaderView.setGlideScaleType(1);
		}

        // Loads a thumbnail at 0.6 of full size while the full image loads.
        imageLoaderView.setGlideThumbnail(0.6f);//设置缩略图
        imageLoaderView.loadImage(url);
	}
}
